/*
 * Holds the views of the main activity layout, found by id once when the binding is created over
 * its root, and keeps a reference to the activity as its handler.
 */
package com.lanvedor.auto.reply.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.activities.MainActivity;

// Hand-written in place of the generated binding of activity__main.xml.
public class ActivityMainBinding extends HandWrittenBinding {

    public final Toolbar toolbar;
    public final BottomNavigationView navigation;
    public final SwitchCompat switchMainEnableAutoReply;
    private MainActivity handler;

    /**
     * findViewById returns null for any id missing from the layout, which leaves that field null.
     */
    public ActivityMainBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        navigation = root.findViewById(R.id.navigation);
        switchMainEnableAutoReply = root.findViewById(R.id.switch_main_enable_auto_reply);
    }

    public void setHandler(MainActivity handler) {
        this.handler = handler;
    }
}
