/*
 * Sends a text reply through the conversation's stored reply action from NotificationsWearManager.
 * It fills every remote input with the text and fires the action's PendingIntent with those
 * results. A conversation without a stored action is logged and skipped.
 */
package com.lanvedor.auto.reply.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

import com.lanvedor.auto.reply.application.NotificationsWearManager;
import com.lanvedor.auto.reply.model.NotificationWear;

import timber.log.Timber;

/**
 * Answers a conversation through the reply action of its latest notification.
 */
public class MessageSender {

    private final Context context;

    public MessageSender(Context context) {
        this.context = context;
    }

    public void sendMessage(String conversationName, String text) {
        NotificationWear notificationWear = NotificationsWearManager.getInstance().getNotificationWear(conversationName);
        // A non-null intent means the remote inputs are non-null too, because NotificationWear
        // sets both together.
        if (notificationWear == null || notificationWear.getPendingIntent() == null) {
            Timber.w("No reply action for %s, nothing sent", conversationName);
            return;
        }
        Bundle results = new Bundle();
        for (RemoteInput remoteInput : notificationWear.getRemoteInputs()) {
            results.putCharSequence(remoteInput.getResultKey(), text);
        }
        Intent intent = new Intent();
        RemoteInput.addResultsToIntent(notificationWear.getRemoteInputs(), intent, results);
        try {
            notificationWear.getPendingIntent().send(context, 0, intent);
        } catch (PendingIntent.CanceledException e) {
            Timber.e(e, "Reply to %s not sent", conversationName);
        }
    }
}
