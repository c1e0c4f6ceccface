/*
 * Reacts to notifications posted on the device and auto-replies to WhatsApp messages. When the app
 * is enabled, it extracts the message from each WhatsApp notification. It skips notifications
 * older than the last accepted one and texts that repeat the conversation's previous text. It then
 * registers the wearable notification, saves the conversation and its last message in Realm, and
 * replies once enough time has passed since that conversation's previous message. onCreate must
 * run first, because it sets up the state every callback shares: the timestamp, the duplicate map,
 * the extractor, the managers and remote config.
 */
package com.lanvedor.auto.reply.services;

import android.content.Intent;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.application.AppPreferencesHandler;
import com.lanvedor.auto.reply.application.NotificationsWearManager;
import com.lanvedor.auto.reply.extractors.WhatsExtractor;
import com.lanvedor.auto.reply.extractors.WhatsExtractorFactory;
import com.lanvedor.auto.reply.model.NotificationWear;
import com.lanvedor.auto.reply.model.ReceivedWhatsAppMessage;
import com.lanvedor.auto.reply.model.realm.RealmConversation;
import com.lanvedor.auto.reply.model.realm.RealmMessage;
import com.lanvedor.auto.reply.model.realm.RealmRule;
import com.lanvedor.auto.reply.utils.AutoReplyRealmManager;
import com.lanvedor.auto.reply.utils.MessageSender;

import io.realm.Realm;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class NotificationService extends NotificationListenerService {


    private WhatsExtractor extractor;
    /**
     * Holds the last text seen per conversation name. Entries are only added or overwritten here,
     * never removed.
     */
    private HashMap<String,String> lastTextByConversation;
    private AutoReplyRealmManager realmManager;
    /**
     * Holds the time, in epoch milliseconds, of the most recently accepted notification. Only
     * newer or equal times are processed.
     */
    private long lastPostTime;
    private NotificationsWearManager wearManager;
    private FirebaseRemoteConfig remoteConfig;


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        if (AppPreferencesHandler.getInstance(this).isApplicationEnabled() && sbn.getPackageName().equals(WhatsExtractor.WhatsAppConstants.WHATSAPP_PACKAGE_NAME)) {
            // Verify that this notification is not before the service start
            long notificationTime;
            // Above Marshmallow the system post time is used; otherwise the code uses the
            // notification's own when field.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            {
                notificationTime=sbn.getPostTime();
            }
            else
            {
                notificationTime = sbn.getNotification().when;
            }
            // Using >= lets through a notification carrying the same timestamp as the last
            // accepted one.
            if(notificationTime>=lastPostTime)
            {
                // The fetch is asynchronous, so newly activated values may not reach the reply
                // formatted later in this same call.
                remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                        }
                    }
                });
                // A null result means the notification yielded no message, and nothing further
                // happens.
                ReceivedWhatsAppMessage receivedWhatsAppMessage = extractor.extractWhatsAppMessage(sbn.getNotification());
                if (receivedWhatsAppMessage != null) {

                    // Setting the time first means the saved RealmMessage and the conversation's
                    // lastMessageTime both use the notification time.
                    receivedWhatsAppMessage.setTime(notificationTime);

                    // Verify that this message is not a duplicate
                    if (!lastTextByConversation.containsKey(receivedWhatsAppMessage.getConverName()) ||
                            (lastTextByConversation.containsKey(receivedWhatsAppMessage.getConverName()) &&
                                    !lastTextByConversation.get(receivedWhatsAppMessage.getConverName()).equals(receivedWhatsAppMessage.getText()))) {

                            // The wear notification is keyed by conversation name, so a later
                            // notification for the same conversation can replace it.
                            NotificationWear wearNotification = buildWearNotification(sbn);
                            wearNotification.setIdentifier(receivedWhatsAppMessage.getConverName());
                            wearManager.addNotificationWear(wearNotification);

                        // Update last post time
                        lastPostTime = notificationTime;

                        // Try-with-resources closes this Realm instance even if saving or sending
                        // throws.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            // The previous message time must be read before
                            // createOrUpdateConversation overwrites it. For a new conversation it
                            // stays 0, so the elapsed time is measured from epoch 0 and is very
                            // large.
                            long lastConversationTime = 0;
                            RealmConversation savedConversation = realm.where(RealmConversation.class).equalTo("mConversationName",
                                    receivedWhatsAppMessage.getConverName()).findFirst();
                            if (savedConversation != null) {
                                lastConversationTime = savedConversation.getLastMessageTime();
                            }
                            createOrUpdateConversation(realm, receivedWhatsAppMessage);
                            // The conversation is queried again to get the managed object, which
                            // may have just been created by the transaction.
                            RealmConversation conversation = realm.where(RealmConversation.class).equalTo("mConversationName",
                                    receivedWhatsAppMessage.getConverName()).findFirst();
                            // Only the first stored rule governs replies.
                            RealmRule rule = realm.where(RealmRule.class).findFirst();

                            // This is the elapsed time in whole seconds. For example, a previous
                            // message 90000 ms ago gives 90, which allows a reply when the
                            // courtesy time is below 90.
                            long lastMessageElapsedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()-lastConversationTime);
                            // This stays false for a group conversation when the rule is not
                            // enabled for groups.
                            boolean canSendMessage = false;

                            // If is a group and the rule is enabled
                            if(conversation.isGroup() && rule.isEnabledForGroups())
                            {
                                // We verify if the last message received is greater than the allowed courtesy time
                                canSendMessage = lastMessageElapsedTime>rule.getGroupsCourtesyTime();
                            }
                            // If is not a group
                            else if(!conversation.isGroup())
                            {
                                // We verify if the last message received is greater than the allowed contact courtesy time
                                canSendMessage = lastMessageElapsedTime>rule.getContactCourtesyTime();
                            }
                            if(canSendMessage)
                            {
                                MessageSender messageSender = new MessageSender(this);
                                // The help link is included only if the user preference allows it.
                                String finalReplyText = formatReplyText(rule.getReplyText(),rule.getReplyStyle(),
                                        AppPreferencesHandler.getInstance(this).isHelpUsLinkEnabled());
                                messageSender.sendMessage(receivedWhatsAppMessage.getConverName(),finalReplyText);
                            }
                        }

                        // The text is recorded after processing, so the same text in this
                        // conversation is ignored until a different one arrives.
                        lastTextByConversation.put(receivedWhatsAppMessage.getConverName(), receivedWhatsAppMessage.getText());
                    }
                }
            }
        }
    }

    @NonNull
    private String formatReplyText(String replyText, int replyStyle, boolean showHelpUsLink) {

        // Both remote config values are read at call time, so they reflect whatever was last
        // activated.
        String helpUsLink = remoteConfig.getString("reply_link");
        boolean showAdvertising = remoteConfig.getBoolean("show_advertising_text");
        // Format the reply to italic, bold or bold/italic
        String replaceString = "";
        // Any style other than 1, 2 or 3 leaves the markers empty.
        switch (replyStyle)
        {
            case 1:
            {
                replaceString="_";
                break;
            }
            case 2:
            {
                replaceString="*";
                break;
            }
            case 3:
            {
                replaceString="_*";
                break;
            }
        }
        if(replyStyle != 0)
        {
            // The closing marker is the opening one reversed, which keeps nesting balanced. For
            // example, style 3 turns hi into _*hi*_. A style above 3 wraps the text in empty
            // markers, leaving it unchanged.
            replyText = String.format("%s%s%s",replaceString,replyText,new StringBuilder(replaceString).reverse());
        }
        StringBuilder finalReplyText = new StringBuilder(replyText);
        // The link block needs both the user preference and a non-empty remote link. The
        // advertising line additionally needs show_advertising_text.
        if(showHelpUsLink && !TextUtils.isEmpty(helpUsLink)) {
            // Two separators leave one blank line between the reply and the appended block.
            finalReplyText.append(System.getProperty ("line.separator"));
            finalReplyText.append(System.getProperty ("line.separator"));
            if(showAdvertising) {
                finalReplyText.append(String.format("_%s_ *%s*", getString(R.string.reply_provided_by), getString(R.string.app_name)));
                finalReplyText.append(System.getProperty("line.separator"));
            }

            // The link is always the final line when the block is added.
            finalReplyText.append(helpUsLink);
        }
        return finalReplyText.toString();
    }

    /**
     * Wraps the wearable extension data taken from the posted notification in a NotificationWear.
     */
    private NotificationWear buildWearNotification(StatusBarNotification sbn) {

        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender(sbn.getNotification());
        return new NotificationWear(wearableExtender);

    }

    /**
     * Runs as one synchronous transaction. If no conversation with this name exists, it creates
     * one, and in every case it then points the conversation at the new message and its time.
     */
    public void createOrUpdateConversation(Realm realm, final ReceivedWhatsAppMessage whatsAppMessage) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmConversation conversation = realm.where(RealmConversation.class).equalTo("mConversationName",
                        whatsAppMessage.getConverName()).findFirst();

                // If a conversation doesn't exist, create it
                if(conversation==null)
                {
                    // New conversation ids come from AutoReplyRealmManager rather than from Realm
                    // itself.
                    long conversationId = realmManager.getNextConversationPrimaryKey();
                    conversation = realm.copyToRealm(new RealmConversation(conversationId,whatsAppMessage.getConverName(),whatsAppMessage.isfromGroup()));
                }
                // Each call stores a new RealmMessage row and makes it the conversation's last
                // message.
                conversation.setLastMessage(realm.copyToRealm(new RealmMessage(whatsAppMessage.getText(),whatsAppMessage.getTime(),whatsAppMessage.getType())));
                conversation.setLastMessageTime(whatsAppMessage.getTime());
            }
        });

    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Init the current time because we don't want process old saved notifications
        lastPostTime = System.currentTimeMillis();

        // The duplicate map lives only as long as this service instance.
        lastTextByConversation = new HashMap<>();

        // Create the extractor depending on the current Android OS version
        WhatsExtractorFactory factory = new WhatsExtractorFactory();
        // The extractor is chosen for the SDK level the service runs on.
        extractor = factory.getWhatsExtractor(this, Build.VERSION.SDK_INT);

        realmManager = new AutoReplyRealmManager();
        wearManager = NotificationsWearManager.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delegates unchanged to the superclass result.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // No extra cleanup is done here beyond the superclass.
        super.onDestroy();
    }
}
