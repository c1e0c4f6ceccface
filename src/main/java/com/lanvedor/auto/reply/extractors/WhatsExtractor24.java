/*
 * Builds a WhatsApp message from a notification's extras on API 24 and newer.
 * extractWhatsAppMessage reads the title, text and template, and drops InboxStyle notifications.
 * It then calls isAGroup before buildMessageText, because buildMessageText needs the group flag.
 * The BigTextStyle template decides where each piece comes from. With it, the title is the sender
 * and the text is the body. Without it, the self display name is the sender, and group texts take
 * their sender from the title. A message is created only when sender and text are both non-empty,
 * and its type is inferred last from the finished message.
 */
package com.lanvedor.auto.reply.extractors;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvedor.auto.reply.model.ReceivedWhatsAppMessage;

import timber.log.Timber;

/**
 * WhatsExtractor implementation for Android API >= 24.
 */
public class WhatsExtractor24 extends WhatsExtractor{

    WhatsExtractor24(Context context) {
        super(context);
    }

    /**
     * With BigTextStyle the title is the sender. Otherwise the selfDisplayName extra is used,
     * which is null when that extra is absent; the caller then discards the notification.
     */
    private String getSenderName(CharSequence notificationTitle, String selfDisplayName, CharSequence template) {
        String title = notificationTitle.toString();
        String result;

        if (template != null && template.equals(Notification.BigTextStyle.class.getName())) {
            result = title;
        } else {
            result = selfDisplayName;
        }

        return result;
    }

    /**
     * Returns the text unchanged, except for non-BigTextStyle group notifications, where the part
     * of the title after ': ' is put in front. Example: title "Family: Ann Lee" and text "hi" give
     * "Ann Lee: hi". A group title without that pattern yields null, which makes the caller drop
     * the notification.
     */
    private String buildMessageText(CharSequence title, CharSequence text, CharSequence template, boolean isGroup) {
        String result = text.toString();
        String notificationTitle = title.toString();

        if (template == null || !template.equals(Notification.BigTextStyle.class.getName())) {
            if (isGroup) {
                if (notificationTitle.matches("^.+:\\s.+")) {
                    String[] notificationTitleSegments = notificationTitle.split(WhatsAppConstants.WHATSAPP_TEXT_SEPARATOR_STRING);
                    // Only segment 1 is kept, so anything after a second ': ' in the title is left
                    // out.
                    result = String.format("%s: %s", notificationTitleSegments[1].trim(), result);
                } else {
                    result = null;
                }
            }
        }

        return result;//it is possible to return null!
    }

    /**
     * Starts as a group and switches to single chat when the checked string ends in ': ' followed
     * by one unbroken run of non-blank characters. For BigTextStyle the content is checked,
     * otherwise the title. "Family: Ann Lee" stays a group because the space breaks that run.
     */
    protected boolean isAGroup(String title, String content, CharSequence template) {
        boolean result = true;

        if (template != null && template.equals(Notification.BigTextStyle.class.getName())) {
            if (content.matches("^.+:\\s\\S+$")) {
                result = false;
            }
        } else if (title.matches("^.+:\\s\\S+$")) {
            result = false;
        }

        return result;
    }

    @Nullable
    @Override
    public ReceivedWhatsAppMessage extractWhatsAppMessage(Notification notification) {
        ReceivedWhatsAppMessage result = null;
        Bundle notificationExtras = notification.extras;

        if (notificationExtras != null) {
            String notificationTitle = notificationExtras.getString(WhatsAppConstants.KEY_NOTIFICATION_TITLE);
            CharSequence notificationContent = notificationExtras.getCharSequence(WhatsAppConstants.KEY_NOTIFICATION_TEXT);

            if (notificationTitle != null && notificationContent != null) {
                CharSequence notificationTemplate = notificationExtras.getCharSequence(WhatsAppConstants.KEY_NOTIFICATION_TEMPLATE);

                // InboxStyle notifications end here and the method returns null.
                if (notificationTemplate != null && notificationTemplate.toString().equals(Notification.InboxStyle.class.getName())) {
                    Timber.d("Discarding notification - InboxStyle");
                } else {
                    String selfDisplayName = notificationExtras.getString(WhatsAppConstants.KEY_NOTIFICATION_SELF_DISPLAY_NAME);
                    boolean isGroup = isAGroup(notificationTitle, notificationContent.toString(), notificationTemplate);
                    String senderName = getSenderName(notificationTitle, selfDisplayName, notificationTemplate);
                    String messageText = buildMessageText(notificationTitle, notificationContent, notificationTemplate, isGroup);

                    if (senderName != null && messageText != null && !TextUtils.isEmpty(senderName) && !TextUtils.isEmpty(messageText)) {
                        // The second argument is always empty here, and the timestamp comes from
                        // the notification's when field. The type is set after construction
                        // because inferWhatsAppMessageType reads the message's own text and group
                        // flag.
                        result = new ReceivedWhatsAppMessage(senderName , "",
                                isGroup, messageText, notification.when);
                        result.setType(inferWhatsAppMessageType(result));
                    }
                }
            }
        }

        return result;
    }
}
