package com.belrazo.meetsdk;

import java.util.List;

/**
 * The chat part of a session, returned by MxSession.joinChat.
 */
public interface ChatProvider {

    interface OnChatEventListener {
        void onReceiveMessages(ChatProvider provider, List<ChatMessage> messages);
    }

    void sendMessage(String message, ApiCallback<Void> callback);

    void quitChat(ApiCallback<Void> callback);

    List<ChatMessage> getMessages();
}
