// Stand-in for FirebaseApp: keeps the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();
    private Context context;

    public static FirebaseApp initializeApp(Context c) {
        INSTANCE.context = c.getApplicationContext();
        return INSTANCE;
    }

    /**
     * Uninitialized, this returns a null-context app; Firebase throws.
     */
    public static FirebaseApp getInstance() { return INSTANCE; }

    public Context getApplicationContext() { return context; }
}
