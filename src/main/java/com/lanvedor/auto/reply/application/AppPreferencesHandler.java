/*
 * Keeps the app's on/off switch, the help-us link flag and a set of saved reply texts in one
 * private SharedPreferences file. getInstance hands out a single instance bound to the application
 * context, and rebuilds it when a different application context arrives. The booleans are read
 * from preferences on every call and default to false. Saved replies are cached in memory and
 * written back in full on every save.
 */
package com.lanvedor.auto.reply.application;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings in SharedPreferences, one instance per application.
 */
public class AppPreferencesHandler {

    private static final String PREFERENCES_NAME = "auto_reply_preferences";
    private static final String KEY_APPLICATION_ENABLED = "application_enabled";
    private static final String KEY_HELP_US_LINK_ENABLED = "help_us_link_enabled";
    private static final String KEY_SAVED_REPLIES = "saved_replies";

    private static AppPreferencesHandler instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Set<String> savedReplies;

    private AppPreferencesHandler(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Copied because the set returned by getStringSet must not be changed in place; this copy
        // is the one that saveReplyMessage grows.
        this.savedReplies = new HashSet<>(preferences.getStringSet(KEY_SAVED_REPLIES, new HashSet<String>()));
    }

    public static synchronized AppPreferencesHandler getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new AppPreferencesHandler(application);
        }
        return instance;
    }

    public boolean isApplicationEnabled() {
        return preferences.getBoolean(KEY_APPLICATION_ENABLED, false);
    }

    public void saveApplicationStatus(boolean enabled) {
        preferences.edit().putBoolean(KEY_APPLICATION_ENABLED, enabled).apply();
    }

    public boolean isHelpUsLinkEnabled() {
        return preferences.getBoolean(KEY_HELP_US_LINK_ENABLED, false);
    }

    public void setHelpUsLinkEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_HELP_US_LINK_ENABLED, enabled).apply();
    }

    /**
     * The live set: replies saved later through saveReplyMessage show up in it.
     */
    public Set<String> getSavedReplies() {
        return savedReplies;
    }

    public void saveReplyMessage(String reply) {
        savedReplies.add(reply);
        // A fresh copy is stored each time. Adding a duplicate leaves the set unchanged but still
        // writes it, and apply commits asynchronously.
        preferences.edit().putStringSet(KEY_SAVED_REPLIES, new HashSet<>(savedReplies)).apply();
    }
}
