// Stand-in for the Hyphenate chat SDK's conversation (com.hyphenate.chat.EMConversation): the messages
// one user has exchanged with another, kept in memory (see EMClient).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String otherUser;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String otherUser) {
        this.otherUser = otherUser;
    }

    synchronized void add(EMMessage message, boolean isUnread) {
        messages.add(message);
        if (isUnread) {
            unread++;
        }
    }

    /** The other user of the conversation. */
    public String conversationId() {
        return otherUser;
    }

    /** The messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        // Returns every message, as a copy; the SDK's getAllMessages gives only the messages
        // loaded into memory, at first just the latest ones.
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }
}
