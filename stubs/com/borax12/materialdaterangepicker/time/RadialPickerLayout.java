// Stand-in for the picker's clock view: only a type here.
package com.borax12.materialdaterangepicker.time;

public class RadialPickerLayout extends android.widget.FrameLayout {

    public RadialPickerLayout(android.content.Context c) { super(c); }
}
