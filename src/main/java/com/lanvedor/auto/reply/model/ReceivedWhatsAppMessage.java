/*
 * A plain holder of one incoming message. Conversation name, contact, group flag and text are
 * fixed at construction, the time can be reset, and the type is TEXT until setType replaces it.
 */
package com.lanvedor.auto.reply.model;

/**
 * A message read from a messenger notification by a WhatsExtractor.
 */
public class ReceivedWhatsAppMessage {

    public enum MessageType {
        TEXT, IMAGE, AUDIO
    }

    private String mConverName;
    private String mContact;
    private boolean mFromGroup;
    private String mText;
    private long mTime;
    private MessageType mType = MessageType.TEXT;

    public ReceivedWhatsAppMessage(String converName, String contact, boolean fromGroup, String text, long time) {
        this.mConverName = converName;
        this.mContact = contact;
        this.mFromGroup = fromGroup;
        this.mText = text;
        this.mTime = time;
    }

    public String getConverName() {
        return mConverName;
    }

    public String getText() {
        return mText;
    }

    /**
     * True for group conversations; WhatsExtractor21 puts the sender in front of group texts.
     */
    public boolean isfromGroup() {
        return mFromGroup;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public MessageType getType() {
        return mType;
    }

    public void setType(MessageType type) {
        this.mType = type;
    }
}
