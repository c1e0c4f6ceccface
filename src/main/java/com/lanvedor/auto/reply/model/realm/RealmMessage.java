/*
 * Stores one message's text, timestamp and type as a Realm record. The type enum is kept as its
 * name string so Realm can persist it, and getMessageType turns that string back into the enum.
 */
package com.lanvedor.auto.reply.model.realm;

import com.lanvedor.auto.reply.model.ReceivedWhatsAppMessage;

import io.realm.RealmObject;

public class RealmMessage extends RealmObject {

    /**
     * These query field names must match the private field names exactly, or Realm queries built
     * with them will not find the field.
     */
    public static final String TEXT="mText";
    public static final String TIME="time";
    public static final String TYPE="mMessageTypeDescription";
    private String mText;
    private long time;
    private String mMessageTypeDescription;

    public RealmMessage(){}

    public RealmMessage(String text, long time){
        this.mText=text;
        this.time=time;
        // With no type given, the message is recorded as TEXT.
        this.mMessageTypeDescription= ReceivedWhatsAppMessage.MessageType.TEXT.name();
    }

    public RealmMessage(String text, long time, ReceivedWhatsAppMessage.MessageType messageType){
        this.mText=text;
        this.time=time;
        this.mMessageTypeDescription=messageType.name();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ReceivedWhatsAppMessage.MessageType getMessageType() {
        // Returns null when no type was stored. Otherwise valueOf rebuilds the enum, and it throws
        // if the stored name is not a MessageType constant.
        return mMessageTypeDescription==null?null:ReceivedWhatsAppMessage.MessageType.valueOf(mMessageTypeDescription);
    }

    public void setMessageType(ReceivedWhatsAppMessage.MessageType messageType) {
        this.mMessageTypeDescription=messageType.name();
    }
}
