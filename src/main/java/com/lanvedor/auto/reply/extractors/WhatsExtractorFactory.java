package com.lanvedor.auto.reply.extractors;

import android.content.Context;
import android.os.Build;

/**
 * Obtain the appropriate WhatsExtractor derived class to get a ReceivedWhatsAppMessage from a
 * WhatsApp notification.
 */
public class WhatsExtractorFactory {

    /**
     *
     * @param context a context
     * @param androidAPILevel the level of Android SDK
     * @return WhatsExtractor The appropriate WhatsExtractor implementation to extract WhatsApp notifications.
     */
    public WhatsExtractor getWhatsExtractor(Context context, int androidAPILevel) {

        // Checked from the newest level down, so each level maps to the highest implementation it
        // supports. 24 and above use the N extractor, 21–23 the LOLLIPOP one, and everything lower
        // the 19 one.
        if (androidAPILevel >= Build.VERSION_CODES.N) {
            return new WhatsExtractor24(context);
        } else if (androidAPILevel >= Build.VERSION_CODES.LOLLIPOP) {
            return new WhatsExtractor21(context);
        } else {
            return new WhatsExtractor19(context);
        }
    }
}
