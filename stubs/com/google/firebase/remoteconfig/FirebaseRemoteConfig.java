// Stand-in for Remote Config: serves the XML defaults, fetches nothing.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() { return INSTANCE; }

    // <defaultsMap><entry><key/><value/></entry>...
    public void setDefaults(int xmlResId) {
        values.clear();
        XmlResourceParser p = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(xmlResId);
        try {
            for (String key = null; p.next() != XmlResourceParser.END_DOCUMENT; ) {
                if ("key".equals(p.getName())) {
                    key = p.nextText();
                } else if ("value".equals(p.getName())) {
                    values.put(key, p.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getString(String key) { return values.getOrDefault(key, ""); }

    public double getDouble(String key) { return Double.parseDouble(values.getOrDefault(key, "0")); }

    /**
     * Only "true", in any case, reads as true here; the library also accepts values such as "1",
     * "yes" and "on".
     */
    public boolean getBoolean(String key) { return Boolean.parseBoolean(values.get(key)); }

    public Task<Void> fetch() { return com.google.android.gms.tasks.Tasks.forResult(null); }

    public boolean activateFetched() { return false; }
}
