// Stand-in for the Hyphenate chat SDK's message (com.hyphenate.chat.EMMessage): a text message of the
// in-memory chat (see EMClient).
package com.hyphenate.chat;

public class EMMessage {

    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;

    EMMessage(String from, String to, String text, long msgTime) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * The SDK's EMMessage has no getText; its text sits in the EMTextMessageBody that getBody()
     * returns.
     */
    public String getText() {
        return text;
    }

    /** When it was sent, in milliseconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }
}
