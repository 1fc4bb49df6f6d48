/*
 * Stand-in for the Hyphenate IM SDK (not served here; its service can't be had): a local, in-process
 * message store, see EMClient. Only the members the app calls.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class EMMessage {

    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, GroupChat
    }

    private String from;
    private final String to;
    private final Type type;
    private final EMMessageBody body;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
        this.from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    /**
     * The peer's id for a single chat, the group's or room's id otherwise.
     */
    public String getTo() {
        return to;
    }

    public Type getType() {
        return type;
    }

    /**
     * The local store has single chats only.
     */
    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, long value) {
        attributes.put(key, value);
    }

    /**
     * Any attribute is read in its text form; an absent one throws.
     */
    public String getStringAttribute(String key) {
        if (!attributes.containsKey(key)) {
            throw new NoSuchElementException("no attribute " + key);
        }
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }
}
