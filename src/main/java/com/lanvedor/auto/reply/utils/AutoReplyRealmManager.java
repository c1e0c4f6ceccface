/*
 * Computes the next conversation key as the largest stored id plus one, or 1 when none exist: ids
 * 1 and 4 give 5.
 */
package com.lanvedor.auto.reply.utils;

import com.lanvedor.auto.reply.model.realm.RealmConversation;

import io.realm.Realm;

public class AutoReplyRealmManager {

    public long getNextConversationPrimaryKey() {
        try (Realm realm = Realm.getDefaultInstance()) {
            Number maxId = realm.where(RealmConversation.class).max("id");
            return maxId == null ? 1 : maxId.longValue() + 1;
        }
    }
}
