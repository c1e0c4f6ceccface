/*
 * Adds nothing to WhatsExtractor21; it declares only a package-private constructor.
 */
package com.lanvedor.auto.reply.extractors;

import android.content.Context;

/**
 * WhatsExtractor implementation for Android API 19-20, whose notifications read as on API 21-23.
 */
public class WhatsExtractor19 extends WhatsExtractor21 {

    WhatsExtractor19(Context context) {
        super(context);
    }
}
