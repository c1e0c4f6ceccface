// Stand-in for SafeguardedActivity: runs the two hooks.
package com.plusedroid.safeguard;

import android.os.Bundle;

public abstract class SafeguardedActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        onCreateSafeguarded(state);
    }

    @Override
    protected void onDestroy() {
        onDestroySafeguarded();
        super.onDestroy();
    }

    protected abstract void onCreateSafeguarded(Bundle state);

    protected abstract void onDestroySafeguarded();
}
