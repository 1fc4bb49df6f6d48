/*
 * Stand-in for EaseUI (the Hyphenate UI kit, not served here): the hook for custom chat rows. The app
 * provides none, and the plain chat screen draws every message the same way.
 */
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
