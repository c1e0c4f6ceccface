/*
 * A process-wide map from conversation identifier to the reply data of that conversation's latest
 * notification; MessageSender reads it when answering.
 */
package com.lanvedor.auto.reply.application;

import com.lanvedor.auto.reply.model.NotificationWear;

import java.util.HashMap;

/**
 * The reply actions of the latest notification of each conversation, keyed by its name.
 */
public class NotificationsWearManager {

    private static final NotificationsWearManager instance = new NotificationsWearManager();

    private final HashMap<String, NotificationWear> notificationWears = new HashMap<>();

    public static NotificationsWearManager getInstance() {
        return instance;
    }

    public void addNotificationWear(NotificationWear notificationWear) {
        // A newer notification with the same identifier replaces the older entry, and an unset
        // identifier is stored under the null key.
        notificationWears.put(notificationWear.getIdentifier(), notificationWear);
    }

    public NotificationWear getNotificationWear(String identifier) {
        return notificationWears.get(identifier);
    }
}
