/*
 * Feeds WhatsApp-like notifications to NotificationService.onNotificationPosted and checks what it
 * stores in Realm and which replies it sends. Replies are read back from the broadcasts that
 * Robolectric records when the reply PendingIntent is sent, taking the text remote input out of
 * each. setUp turns the app on before the service is created and opens a Realm that tearDown
 * closes. The helpers build and post notifications, and query or backdate the stored conversation
 * and the rule with id 1.
 */
package com.lanvedor.auto.reply.services;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.lanvedor.auto.reply.application.AppPreferencesHandler;
import com.lanvedor.auto.reply.extractors.WhatsExtractor;
import com.lanvedor.auto.reply.extractors.WhatsExtractorFactory;
import com.lanvedor.auto.reply.model.ReceivedWhatsAppMessage;
import com.lanvedor.auto.reply.model.realm.RealmConversation;
import com.lanvedor.auto.reply.model.realm.RealmRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static com.lanvedor.auto.reply.model.ReceivedWhatsAppMessage.MessageType.AUDIO;
import static com.lanvedor.auto.reply.model.ReceivedWhatsAppMessage.MessageType.IMAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * Posts under this package are handled as the watched app, and the last test shows that
     * another package is ignored.
     */
    private static final String PKG = "com.lanvedor";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A mutable broadcast, so results can be filled in when the service replies; Robolectric
     * records each one for replies() to read.
     */
    private final PendingIntent replyIntent = PendingIntent.getBroadcast(app, 0, new Intent("reply"), PendingIntent.FLAG_MUTABLE);
    private NotificationService service;
    private Realm realm;

    @Before
    public void setUp() {
        AppPreferencesHandler.getInstance(app).saveApplicationStatus(true);
        service = Robolectric.setupService(NotificationService.class);
        realm = Realm.getDefaultInstance();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    // A notification with a reply action; title, text and self name as the API 24+ layout reads them.
    private Notification note(String title, String text, String self) {
        // The reply action, with one remote input keyed text, is attached through a
        // WearableExtender.
        Notification notification = new NotificationCompat.Builder(app, "c").extend(new NotificationCompat.WearableExtender()
                .addAction(new NotificationCompat.Action.Builder(0, "Reply", replyIntent)
                        .addRemoteInput(new RemoteInput.Builder("text").build()).build())).build();
        notification.extras.putString("android.title", title);
        notification.extras.putString("android.text", text);
        notification.extras.putString("android.selfDisplayName", self);
        return notification;
    }

    private void post(String pkg, Notification notification) {
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    private void say(String contact, String text) {
        post(PKG, note("Chat: " + contact, text, contact));
    }

    private List<String> replies() {
        List<String> texts = new ArrayList<>();
        // Each recorded broadcast counts as one reply, in order, and its text is taken from the
        // text remote input.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            texts.add(RemoteInput.getResultsFromIntent(intent).getCharSequence("text").toString());
        }
        return texts;
    }

    private RealmConversation conversation(String name) {
        return realm.where(RealmConversation.class).equalTo("mConversationName", name).findFirst();
    }

    private RealmRule rule() {
        return realm.where(RealmRule.class).equalTo("id", 1).findFirst();
    }

    /**
     * Moves the stored last-message time so that a previous message looks as old as a test needs,
     * without waiting.
     */
    private void backdate(String name, long time) {
        realm.executeTransaction(r -> conversation(name).setLastMessageTime(time));
    }

    @Test
    public void contactGetsReplyInRuleStyleWithHelpUsFooter() {
        realm.executeTransaction(r -> {
            rule().setReplyText("Away");
            rule().setReplyStyle(2);
        });
        say("Bob", "hi");
        AppPreferencesHandler.getInstance(app).setHelpUsLinkEnabled(true);
        say("Ann", "hi");
        // Bob is answered before the preference is set, so only Ann's reply carries the footer;
        // style 2 is bold and wraps the text in asterisks.
        assertEquals(Arrays.asList("*Away*", "*Away*\n\n_Reply sent by_ *Auto Reply*\n"
                + "https://play.google.com/store/apps/details?id=com.lanvedor.auto.reply"), replies());
    }

    @Test
    public void imageAndAudioStoredWithTheirType() {
        // Both prefixed texts must be stored with media types: IMAGE for the first and AUDIO for
        // the second.
        say("Bob", "\uD83D\uDCF7 Photo");
        say("Ann", "\uD83C\uDFA4 Voice message (0:07)");
        Notification bigText = note("Cy", "\uD83D\uDCF7 Photo", null);
        // A big-text template with no self name, so the conversation must be named from the title
        // Cy.
        bigText.extras.putString("android.template", Notification.BigTextStyle.class.getName());
        post(PKG, bigText);
        assertEquals(IMAGE, conversation("Bob").getLastMessage().getMessageType());
        assertEquals(AUDIO, conversation("Ann").getLastMessage().getMessageType());
        assertEquals(IMAGE, conversation("Cy").getLastMessage().getMessageType());
    }

    @Test
    public void olderExtractorsReadTheirLayout() {
        // The factory picks an extractor by API level; at 21, a title of the form sender @ group
        // gives the group as the conversation and puts the sender in front of the text.
        WhatsExtractor extractor21 = new WhatsExtractorFactory().getWhatsExtractor(app, 21);
        ReceivedWhatsAppMessage message = extractor21.extractWhatsAppMessage(note("Ann @ Family", "hi", null));
        assertEquals(Arrays.asList("Family", true, "Ann: hi"), Arrays.asList(message.getConverName(), message.isfromGroup(), message.getText()));
        // A WhatsApp title with a message count is a summary and yields null.
        assertNull(extractor21.extractWhatsAppMessage(note("WhatsApp", "2 new messages", null)));

        WhatsExtractor extractor19 = new WhatsExtractorFactory().getWhatsExtractor(app, 19);
        Notification summary = note("WhatsApp", "2 new messages", null);
        // At 19 the extractor reads textLines, and the expected message is built from the last
        // line.
        summary.extras.putCharSequenceArray("android.textLines", new CharSequence[]{"Bob: old", "Ann @ Family: \uD83D\uDCF7 Photo"});
        message = extractor19.extractWhatsAppMessage(summary);
        assertEquals(Arrays.asList("Family", "Ann: \uD83D\uDCF7 Photo", IMAGE), Arrays.asList(message.getConverName(), message.getText(), message.getType()));
        assertNull(extractor19.extractWhatsAppMessage(note("Bob", null, null)));
    }

    @Test
    public void repeatOfSameTextSkipped() {
        say("Bob", "hi");
        // Backdating rules out the courtesy wait as a reason to skip, so the missing second reply
        // comes from the repeated text; the time staying 1 shows the repeat was not stored.
        backdate("Bob", 1);
        say("Bob", "hi");
        assertEquals(1, replies().size());
        assertEquals(1, conversation("Bob").getLastMessageTime());
    }

    @Test
    public void noReplyInsideContactCourtesyTime() {
        // Courtesy time is in seconds, so a value of 60 with the last message backdated 30000 ms,
        // which is 30 seconds, puts b inside the window.
        realm.executeTransaction(r -> rule().setContactCourtesyTime(60));
        say("Bob", "a");
        backdate("Bob", System.currentTimeMillis() - 30000);
        say("Bob", "b");
        assertEquals(1, replies().size());
    }

    @Test
    public void noReplyToGroupWhileRuleOffForGroups() {
        // This title and self name must be stored as the group Family; the default rule is off for
        // groups, so no reply is sent.
        post(PKG, note("Family: Ann Lee", "hi", "Family"));
        assertTrue(conversation("Family").isGroup());
        assertTrue(replies().isEmpty());
    }

    @Test
    public void nothingWhileDisabledOrForAnotherPackage() {
        // Bob's message while the app is disabled must leave no conversation; once it is
        // re-enabled, a post from another package must be ignored too.
        AppPreferencesHandler.getInstance(app).saveApplicationStatus(false);
        say("Bob", "hi");
        AppPreferencesHandler.getInstance(app).saveApplicationStatus(true);
        post("com.other", note("Chat: Ann", "hi", "Ann"));
        assertNull(conversation("Bob"));
        assertNull(conversation("Ann"));
        assertTrue(replies().isEmpty());
    }
}
