/*
 * Stand-in for the Hyphenate IM SDK (not served here; its service can't be had): a local, in-process
 * message store, see EMClient. Only the members the app calls.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages one user exchanged with one peer, oldest first, and how many received ones are unread.
 */
public class EMConversation {

    private final String username;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unreadCount;

    EMConversation(String username) {
        this.username = username;
    }

    synchronized void addMessage(EMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }

    /**
     * The peer's id.
     */
    public String getUserName() {
        return username;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadCount;
    }

    public synchronized void markAllMessagesAsRead() {
        unreadCount = 0;
    }
}
