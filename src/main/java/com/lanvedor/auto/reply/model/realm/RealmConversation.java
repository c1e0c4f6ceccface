/*
 * Realm record of one conversation. Its id, name and group flag are set at creation, while the
 * latest message and its time are updated separately through setters.
 */
package com.lanvedor.auto.reply.model.realm;

import io.realm.RealmObject;

public class RealmConversation extends RealmObject {

    /**
     * Numeric key; AutoReplyRealmManager derives the next value from the largest stored one.
     */
    private long id;
    private String mConversationName;
    private boolean mIsGroup;
    private RealmMessage mLastMessage;
    private long mLastMessageTime;

    /**
     * Realm needs the no-argument constructor to create managed instances.
     */
    public RealmConversation() {}

    public RealmConversation(long id, String conversationName, boolean isGroup) {
        this.id = id;
        this.mConversationName = conversationName;
        this.mIsGroup = isGroup;
    }

    public boolean isGroup() {
        return mIsGroup;
    }

    public RealmMessage getLastMessage() {
        return mLastMessage;
    }

    public void setLastMessage(RealmMessage lastMessage) {
        this.mLastMessage = lastMessage;
    }

    public long getLastMessageTime() {
        return mLastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.mLastMessageTime = lastMessageTime;
    }
}
