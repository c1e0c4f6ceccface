// Stand-in for the app rater: opens the store page, counts launches.
package com.plusedroid.generics.apprater;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

    public static void rateNow(Context c) {
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + c.getPackageName())));
    }

    public static void app_launched(Context c) {
        SharedPreferences p = c.getSharedPreferences("apprater", 0);
        p.edit().putLong("launches", p.getLong("launches", 0) + 1).apply();
    }
}
