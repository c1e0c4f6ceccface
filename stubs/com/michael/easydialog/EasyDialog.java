// Stand-in for EasyDialog: a plain Dialog below a view.
package com.michael.easydialog;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class EasyDialog extends android.app.Dialog {

    public static final int GRAVITY_BOTTOM = 1;
    public static final int DIRECTION_Y = 1;

    private View anchor;

    public EasyDialog(android.app.Activity activity) {
        super(activity);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    public EasyDialog setLayout(View layout) { setContentView(layout); return this; }

    public EasyDialog setBackgroundColor(int color) {
        getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(color));
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) { anchor = view; return this; }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) { setCanceledOnTouchOutside(dismiss); return this; }

    // Always below: GRAVITY_BOTTOM is the only gravity used.
    public EasyDialog setGravity(int g) { return this; }
    /**
     * Animation, width and margin settings are ignored here, while the library applies them when
     * its dialog shows.
     */
    public EasyDialog setAnimationTranslationShow(int d, int ms, float... v) { return this; }
    public EasyDialog setAnimationAlphaShow(int ms, float... v) { return this; }
    public EasyDialog setAnimationTranslationDismiss(int d, int ms, float... v) { return this; }
    public EasyDialog setAnimationAlphaDismiss(int ms, float... v) { return this; }
    public EasyDialog setMatchParent(boolean b) { return this; }
    public EasyDialog setMarginLeftAndRight(int l, int r) { return this; }

    @Override
    public void show() {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = location[0];
        params.y = location[1] + anchor.getHeight();
        super.show();
    }
}
