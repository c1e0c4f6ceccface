/*
 * Turns a messenger notification into a ReceivedWhatsAppMessage, or null. A summary notification
 * is first reduced to its newest text line, which is split into title and text. The title is then
 * split into sender and group, which picks the conversation name and puts the sender in front of
 * group texts. The base class's inferWhatsAppMessageType sets the type after the message is built.
 */
package com.lanvedor.auto.reply.extractors;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvedor.auto.reply.model.ReceivedWhatsAppMessage;

/**
 * WhatsExtractor implementation for Android API 21-23: the title is the sender, "Sender @ Group" in
 * a group, and a summary titled with the app's name lists its messages in its text lines.
 */
public class WhatsExtractor21 extends WhatsExtractor {

    WhatsExtractor21(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public ReceivedWhatsAppMessage extractWhatsAppMessage(Notification notification) {
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(WhatsAppConstants.KEY_NOTIFICATION_TITLE);
        CharSequence text = extras.getCharSequence(WhatsAppConstants.KEY_NOTIFICATION_TEXT);

        if (title != null && title.toString().equals(WhatsAppConstants.WHATSAPP_APP_NAME)) {
            // The newest message is the last line: "Sender: text" or "Sender @ Group: text"
            CharSequence[] lines = extras.getCharSequenceArray(WhatsAppConstants.KEY_NOTIFICATION_TEXT_LINES);
            // With no lines the line is empty, the separator search fails, and the method returns
            // null.
            String line = lines == null || lines.length == 0 ? "" : lines[lines.length - 1].toString();
            int separator = line.indexOf(WhatsAppConstants.WHATSAPP_TEXT_SEPARATOR_STRING);
            if (separator < 0) {
                return null;
            }
            title = line.substring(0, separator);
            // The text begins two characters after the start of the separator.
            text = line.substring(separator + 2);
        }
        if (title == null || TextUtils.isEmpty(text)) {
            return null;
        }

        // The limit of 2 keeps any later separator inside the group part. A title without the
        // separator gives a single part, which is a private chat.
        String[] senderAndGroup = title.toString().split(WhatsAppConstants.WHATSAPP_GROUP_SEPARATOR_CHARACTER, 2);
        boolean isGroup = senderAndGroup.length == 2;
        // The contact is always empty. A group message is named after the group, and its text
        // becomes sender, separator and text, so the sender is kept.
        ReceivedWhatsAppMessage result = new ReceivedWhatsAppMessage(isGroup ? senderAndGroup[1] : title.toString(), "",
                isGroup, isGroup ? senderAndGroup[0] + WhatsAppConstants.WHATSAPP_TEXT_SEPARATOR_STRING + text : text.toString(),
                notification.when);
        result.setType(inferWhatsAppMessageType(result));
        return result;
    }
}
