// Stand-in for the Hyphenate chat SDK's chat manager (com.hyphenate.chat.EMChatManager): one-to-one
// text chat kept in memory, per user and per other user (the API is described in EMClient).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    /** owner -> other user -> conversation */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Loads the conversations into memory; they are all there already. */
    public void loadAllConversations() {
    }

    public synchronized EMMessage sendTextMessage(String to, String text) {
        String from = user();
        EMMessage message = new EMMessage(from, to, text, System.currentTimeMillis());
        conversation(from, to).add(message, false);
        if (!to.equals(from)) {
            conversation(to, from).add(message, true);
        }
        return message;
    }

    /**
     * Returns a list, newest first, that leaves out conversations with no message; the SDK's
     * getAllConversations returns a map keyed by conversation id.
     */
    public synchronized List<EMConversation> getAllConversations() {
        List<EMConversation> list = new ArrayList<>();
        Map<String, EMConversation> mine = conversations.get(user());
        if (mine != null) {
            for (EMConversation c : mine.values()) {
                if (c.getLastMessage() != null) {
                    list.add(c);
                }
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        return list;
    }

    public synchronized EMConversation getConversation(String username) {
        // Creates the conversation if there is none, so this never returns null; the SDK's
        // one-argument getConversation returns null for a conversation that does not exist yet.
        return conversation(user(), username);
    }

    private String user() {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("not logged in to chat");
        }
        return user;
    }

    private EMConversation conversation(String owner, String other) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new HashMap<>();
            conversations.put(owner, map);
        }
        EMConversation c = map.get(other);
        if (c == null) {
            c = new EMConversation(other);
            map.put(other, c);
        }
        return c;
    }
}
