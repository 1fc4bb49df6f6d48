/*
 * Stand-in for the Hyphenate IM SDK (not served here; its service can't be had): a local, in-process
 * message store, see EMClient. Only the members the app calls.
 */
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every user's conversations. A single-chat message is put in the sender's conversation with
 * the peer and, unread, in the peer's conversation with the sender; the message listeners are told
 * of it when the peer logs in.
 */
public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final Map<String, List<EMMessage>> undelivered = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<EMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    synchronized void reset() {
        conversationsByUser.clear();
        undelivered.clear();
        messageListeners.clear();
        conversationListeners.clear();
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        conversationListeners.add(listener);
    }

    public void removeConversationListener(EMConversationListener listener) {
        conversationListeners.remove(listener);
    }

    /**
     * The logged-in user's conversations by peer id; empty when nobody is logged in.
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return conversationsOf(client.getCurrentUser());
    }

    public synchronized EMConversation getConversation(String username) {
        return getAllConversations().get(username);
    }

    /**
     * Sends as the logged-in user; without one the message is dropped. The conversation listeners
     * are told that the sender's conversations changed.
     */
    public void sendMessage(EMMessage message) {
        String from = client.getCurrentUser();
        if (from == null || message.getTo() == null) {
            return;
        }
        message.setFrom(from);
        synchronized (this) {
            conversationOf(from, message.getTo()).addMessage(message, false);
            if (from.equals(message.getTo())) {
                return;
            }
            conversationOf(message.getTo(), from).addMessage(message, true);
            List<EMMessage> waiting = undelivered.get(message.getTo());
            if (waiting == null) {
                waiting = new ArrayList<>();
                undelivered.put(message.getTo(), waiting);
            }
            waiting.add(message);
        }
        for (EMConversationListener listener : conversationListeners) {
            listener.onCoversationUpdate();
        }
    }

    /**
     * Hands the messages that wait for this user to the message listeners.
     */
    void deliverTo(String username) {
        List<EMMessage> messages;
        synchronized (this) {
            messages = undelivered.remove(username);
        }
        if (messages != null && !messages.isEmpty()) {
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageReceived(messages);
            }
        }
    }

    private Map<String, EMConversation> conversationsOf(String username) {
        Map<String, EMConversation> conversations = conversationsByUser.get(username);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            if (username != null) {
                conversationsByUser.put(username, conversations);
            }
        }
        return conversations;
    }

    private EMConversation conversationOf(String username, String peer) {
        Map<String, EMConversation> conversations = conversationsOf(username);
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }
}
