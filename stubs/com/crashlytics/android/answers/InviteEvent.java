// Stand-in for InviteEvent: holds the method.
package com.crashlytics.android.answers;

public class InviteEvent {

    String method;

    public InviteEvent putMethod(String m) { method = m; return this; }
}
