/*
 * Resolves the app's hand-written bindings for the data binding library. getLayoutId turns a root
 * view's tag into a layout id, and getDataBinder turns that id into the matching binding built
 * over the root view. Unknown tags give 0, unknown layout ids give null, and every multi-root
 * lookup gives null.
 */
package android.databinding;

import android.view.View;

import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.databinding.ActivityMainBinding;
import com.lanvedor.auto.reply.databinding.FragmentNewRuleBinding;

// Normally generated: maps layout ids and root tags to the hand-written bindings.
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 19;

    ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity__main:
                return new ActivityMainBinding(component, view);
            case R.layout.fragment__new_rule:
                return new FragmentNewRuleBinding(component, view);
            default:
                return null;
        }
    }

    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Only the first root tag of each layout, the one ending in _0, is recognised.
     */
    int getLayoutId(String tag) {
        switch (tag) {
            case "layout/activity__main_0":
                return R.layout.activity__main;
            case "layout/fragment__new_rule_0":
                return R.layout.fragment__new_rule;
            default:
                return 0;
        }
    }

    String convertBrIdToString(int id) {
        return null;
    }
}
