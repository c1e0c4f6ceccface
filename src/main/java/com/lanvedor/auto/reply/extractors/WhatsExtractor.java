/*
 * Turns an Android Notification into a ReceivedWhatsAppMessage. Each subclass implements
 * extractWhatsAppMessage for the platform level it targets. All subclasses share
 * inferWhatsAppMessageType, which labels the extracted text as image, audio or plain text using
 * string resources read through the application context. WhatsAppConstants holds the notification
 * extras keys and the separators the subclasses use to split titles and texts.
 */
package com.lanvedor.auto.reply.extractors;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.Nullable;

import com.lanvedor.auto.reply.R;
import com.lanvedor.auto.reply.model.ReceivedWhatsAppMessage;

/**
 * Each derived class will extract WhatsApp messages from Android Notifications in the Operating System version
 * it is designed for.
 */
public abstract class WhatsExtractor {
    /**
     * Holds the application context rather than the one passed in, so a long-lived extractor does
     * not hold on to an activity; it is used here only to read string arrays.
     */
    protected Context mContext;

    WhatsExtractor(Context context) {
        this.mContext = context.getApplicationContext();
    }

    @Nullable
    public abstract ReceivedWhatsAppMessage extractWhatsAppMessage(Notification notification);

    /**
     * Precondition: the message text must be non-null, because contains is called on it. Texts of
     * three characters or fewer skip both checks and come back as TEXT.
     */
    public ReceivedWhatsAppMessage.MessageType inferWhatsAppMessageType (ReceivedWhatsAppMessage whatsAppMessage) {
        String messageText = whatsAppMessage.getText();
        String[] audioStrings = mContext.getResources().getStringArray(R.array.audio_type_sentences);

        if (whatsAppMessage.isfromGroup() && messageText.contains(WhatsAppConstants.WHATSAPP_TEXT_SEPARATOR_STRING)) {
            // Group texts read "sender: text"; the +2 skips the two-character separator ": " so
            // only the message body is tested. A text without it is tested whole.
            messageText = messageText.substring(messageText.indexOf(WhatsAppConstants.WHATSAPP_TEXT_SEPARATOR_STRING) + 2);
        }

        if (messageText.length() > 3) {
            // matches needs the whole two-char prefix, a single surrogate-pair character, to equal
            // the marker. The length check above 3 keeps both substring calls in range.
            if (messageText.substring(0, 2).matches("\uD83D\uDCF7")) {
                return ReceivedWhatsAppMessage.MessageType.IMAGE;
            }

            // Each audio_type_sentences entry is used as a regex, and it must match the entire
            // text after its first three characters. The image check runs first, so it wins when
            // both could apply.
            for (String audioString : audioStrings) {
                if (messageText.substring(3).matches(audioString)) {
                    return ReceivedWhatsAppMessage.MessageType.AUDIO;
                }
            }
        }

        return ReceivedWhatsAppMessage.MessageType.TEXT;

    }

    public static class WhatsAppConstants {

        //notification keys
        public static final String KEY_NOTIFICATION_TITLE = "android.title";
        public static final String KEY_NOTIFICATION_TEXT = "android.text";
        public static final String KEY_NOTIFICATION_TEXT_LINES = "android.textLines";
        public static final String KEY_NOTIFICATION_SELF_DISPLAY_NAME = "android.selfDisplayName";
        public static final String KEY_NOTIFICATION_TEMPLATE = "android.template";

        //whatsapp constants
        public static final String WHATSAPP_PACKAGE_NAME = "com.lanvedor";
        public static final String WHATSAPP_APP_NAME = "WhatsApp";
        public static final String WHATSAPP_TEXT_SEPARATOR_STRING = ": ";
        public static final String WHATSAPP_TEXT_SEPARATOR_CHARACTER = ":";
        public static final String WHATSAPP_GROUP_SEPARATOR_CHARACTER = " @ ";
    }
}
