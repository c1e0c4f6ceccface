// Stand-in for Answers: logs events to Log.
package com.crashlytics.android.answers;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() { return INSTANCE; }

    public void logInvite(InviteEvent event) { android.util.Log.i("Answers", "invite " + event.method); }
}
