/*
 * Pulls reply data out of a notification's wearable actions. The constructor keeps the intent and
 * remote inputs of the first action that accepts input, and the caller sets the identifier
 * afterwards.
 */
package com.lanvedor.auto.reply.model;

import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

/**
 * What a reply to a notification needs: the PendingIntent and RemoteInputs of its reply action,
 * kept under the conversation's name.
 */
public class NotificationWear {

    private String identifier;
    private PendingIntent pendingIntent;
    private RemoteInput[] remoteInputs;

    public NotificationWear(NotificationCompat.WearableExtender wearableExtender) {
        for (NotificationCompat.Action action : wearableExtender.getActions()) {
            // If no action has remote inputs, both fields stay null; a non-null intent always
            // comes with its inputs.
            if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                pendingIntent = action.getActionIntent();
                remoteInputs = action.getRemoteInputs();
                break;
            }
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Must be set before NotificationsWearManager stores this object, because it is the map key.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public RemoteInput[] getRemoteInputs() {
        return remoteInputs;
    }
}
