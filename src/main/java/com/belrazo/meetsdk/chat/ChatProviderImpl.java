/*
 * Keeps a live chat for one session object: it subscribes to that object's comment list, mirrors
 * the comments in a map by id and a time-sorted list, and reports newly added ones to an
 * OnChatEventListener. setOnChatEventListener makes the component valid and opens the
 * subscription. cleanup makes it invalid, drops all state and unregisters the subscription. After
 * cleanup, sendMessage and quitChat fail with code 260 and getMessages returns an empty list. The
 * first reply and later server pushes both flow through onChatsOperated, which updates
 * messagesById and messageList together.
 */
package com.belrazo.meetsdk.chat;

import com.belrazo.binder.sync.entity.Comment;
import com.belrazo.binder.model.element.LiveSessionInteractor;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponseData;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.ChatMessage;
import com.belrazo.meetsdk.ChatProvider;
import com.belrazo.meetsdk.core.SessionEvents;
import com.belrazo.meetsdk.error.SessionErrorImpl;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChatProviderImpl implements ChatProvider, SessionEvents {
    private final static String TAG = ChatProviderImpl.class.getSimpleName();
    private MxBinderSdk binderSdk;
    private LiveSessionInteractor chatSession;
    private OnChatEventListener eventListener;
    private ChatQuitListener quitListener;

    /**
     * messagesById and messageList hold the same Comment objects: onChatsOperated adds to or
     * removes from both in one step, and cleanup clears both.
     */
    private Map<String, ChatMessage> messagesById = new HashMap<>();
    private List<ChatMessage> messageList = new ArrayList<>();
    /**
     * True only between setOnChatEventListener and cleanup; sendMessage, quitChat, getMessages and
     * every incoming response check it first.
     */
    private boolean componentValid = false;
    /**
     * One random id per instance serves as the request id of the comment subscription and as the
     * key under which its listener is registered, and later unregistered in cleanup.
     */
    private String subscriptionId;

    public interface ChatQuitListener {
        void onQuit();
    }

    public ChatProviderImpl(MxBinderSdk binderSdk, LiveSessionInteractor chatSession) {
        Log.w(TAG, "ChatProviderImpl ");
        this.binderSdk = binderSdk;
        this.chatSession = chatSession;
        subscriptionId = UUID.randomUUID().toString();
    }

    public void setQuitListener(ChatQuitListener quitListener) {
        this.quitListener = quitListener;
    }

    /**
     * Must run before cleanup, since subscribeChatMessages dereferences chatSession and binderSdk,
     * which cleanup sets to null.
     */
    public void setOnChatEventListener(OnChatEventListener eventListener, ApiCallback<Void> cb) {
        Log.w(TAG, "setOnChatEventListener listener=" + eventListener);
        logChatEvent("joinChat");

        this.eventListener = eventListener;
        // Set before the subscription is sent because onChatsOperated drops every response that
        // arrives while componentValid is false.
        componentValid = true;
        subscribeChatMessages();

        // The callback completes as soon as the subscription is sent, not when the first comment
        // list arrives.
        if (cb != null)
            cb.onCompleted(null);

    }

    public void cleanup() {
        Log.w(TAG, "cleanup, mEventLisener=" + eventListener + " mLiveSessionInteractor=" + chatSession + " mBinderSdk=" + binderSdk);
        logChatEvent("cleanup");

        componentValid = false;
        eventListener = null;
        messagesById.clear();
        messageList.clear();

        // The listener is unregistered under the same subscriptionId used when subscribing, and
        // binderSdk is nulled so a second cleanup skips this block.
        if (binderSdk != null) {
            binderSdk.unregisterSubscribeListener(subscriptionId);
            binderSdk = null;
        }
        chatSession = null;
    }

    public void logChatEvent(String state) {
        if (chatSession != null) {
            chatSession.logEvent("ChatProviderImpl", state);
        } else {
            Log.w("ChatProviderImpl", state);
        }
    }

    @Override
    public void sendMessage(final String msg, final ApiCallback<Void> callback) {
        logChatEvent("sendMessage msg=" + msg + " mComponentValid=" + componentValid);

        // Before setOnChatEventListener or after cleanup, the call fails at once with the default
        // message registered for 260 in SessionErrorImpl, and nothing is sent.
        if (!componentValid) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "sendMessage failed because of invalid component");
            return;
        }

        // Each message gets a fresh random request id and targets the session's object id.
        JsonRequest message = new JsonRequest("CREATE_COMMENT");
        message.setRequestId(UUID.randomUUID().toString());
        message.setObjectId(chatSession.getObjectId());
        message.addDataItem("text", msg);
        binderSdk.sendBytesRequest(message, new MxBinderSdk.OnResponseListener() {

            @Override
            public void onResponse(JsonResponse json, String requestId) {
                if (json.isRequestSuccess()) {
                    if (callback != null)
                        callback.onCompleted(null);

                } else {
                    // On failure the server's own error code and description are passed on; with
                    // no callback the failure is only logged.
                    if (callback != null) {
                        callback.onFailed(SessionErrorImpl.create(
                                json.getErrorCode(),
                                json.getErrorDescription()));

                    } else {
                        Log.e(TAG, "sendChat failed to send response=" + json);
                    }
                }
            }
        });
    }

    @Override
    public void quitChat(ApiCallback<Void> callback) {
        logChatEvent("quitChat");

        if (!componentValid) {
            if (callback != null) {
                callback.onFailed(SessionErrorImpl.createWithDefaultMessage(260));
            }
            Log.e(TAG, "quitChat failed because of invalid component");
            return;
        }

        // quitListener is cleared after firing, so it runs at most once; a later quitChat still
        // completes its callback without notifying anyone, and componentValid stays unchanged.
        if (null != quitListener) {
            quitListener.onQuit();
            quitListener = null;
        }
        if (callback != null) {
            callback.onCompleted(null);
        }
    }

    @Override
    public List<ChatMessage> getMessages() {
        if (!componentValid) {
            Log.e(TAG, "Component invalid and return empty message list!");
            return new ArrayList<>();
        }

        // Returns a sorted copy, so callers can change or keep the list without touching
        // messageList.
        List<ChatMessage> list = new ArrayList<>(messageList);
        Collections.sort(list, messageOrder);

        return list;
    }

    /**
     * Messages with the same time compare as equal, so the sort keeps their existing relative
     * order.
     */
    private final Comparator<ChatMessage> messageOrder = new Comparator<ChatMessage>() {
        @Override
        public int compare(ChatMessage lhs, ChatMessage rhs) {
            long lhsTime = lhs.getCreatedTime();
            long rhsTime = rhs.getCreatedTime();

            // Comparing instead of subtracting avoids the overflow that turning a long difference
            // into an int result could cause.
            return lhsTime < rhsTime ? -1 : (lhsTime == rhsTime ? 0 : 1);
        }
    };

    private void subscribeChatMessages() {
        logChatEvent("subscribeChatMessages");
        // A subscribing RETRIEVE_LIST on the "comments" property; the listener gets the first
        // reply in onResponse and later changes in onExecute, and both are handled alike.
        JsonRequest message = new JsonRequest("RETRIEVE_LIST");
        message.setRequestId(subscriptionId);
        message.setObjectId(chatSession.getObjectId());
        message.setSubscribe(true);
        message.addDataItem("property", "comments");
        // The listener is registered before sendLongRequest, so a reply that arrives right after
        // sending finds it in place.
        binderSdk.registerSubscribeListener(subscriptionId, new MxBinderSdk.OnSubscribeListener() {
            @Override
            public void onExecute(JsonResponse json, String requestId) {
                if (json.isRequestSuccess()) {
                    onChatsOperated(json.getDatas());

                } else {
                    Log.w(TAG, "onExecute error!");
                }
            }

            @Override
            public void onResponse(JsonResponse json, String requestId) {
                if (json.isRequestSuccess()) {
                    onChatsOperated(json.getDatas());

                } else {
                    Log.w(TAG, "onResponse invalid response!");
                }
            }
        });

        binderSdk.sendLongRequest(message);
    }

    private void onChatsOperated(JsonResponseData respData) {
        if (!componentValid) {
            Log.e(TAG, "do not handle onChatsOperated because of invalid component");
            return;
        }

        logChatEvent("onChatsOperated respData=" + respData);

        List<JsonResponseData> comments = respData.datasWithKey("comments");
        List<ChatMessage> addedMessages = new ArrayList<>();
        List<ChatMessage> updatedMessages = new ArrayList<>();
        List<ChatMessage> deletedMessages = new ArrayList<>();

        boolean sorted = false;

        String binderId = chatSession.getObjectId();
        for (JsonResponseData comment : comments) {
            String messageId = comment.stringValueWithKey("id");
            String operation = comment.stringValueWithKey("operation");
            ChatMessage message = messagesById.get(messageId);

            // Any id not yet in messagesById is treated as new, whatever its operation, so a first
            // UPDATE for an unseen id also creates a Comment. Example: entries {a, ADD} and {b,
            // DELETE}, with b held: a is appended to both collections, b leaves both, the list is
            // re-sorted and the listener receives [a].
            if ((message == null) || "ADD".equals(operation)) {
                Comment item = new Comment(binderSdk, binderId, messageId);
                addedMessages.add(item);
                messagesById.put(messageId, item);
                messageList.add(item);
                // This flag means that messageList needs sorting; removals keep the order, so only
                // additions set it.
                sorted = true;

            } else if ("DELETE".equals(operation)) {
                ChatMessage chatMessage = messagesById.remove(messageId);
                if (chatMessage != null) {
                    messageList.remove(chatMessage);
                    deletedMessages.add(chatMessage);
                }

            } else if ("UPDATE".equals(operation)) {
                message = messagesById.get(messageId);
                if (message != null) {
                    updatedMessages.add(message);
                }

            } else {
                Log.e(TAG, "onChatsOperated Invalid Chat!!!");
            }

        }
        if (sorted) {
            Collections.sort(messageList, messageOrder);
        }

        // The stored collections are already updated when no listener is set, so getMessages still
        // reflects this batch.
        if (eventListener == null) {
            Log.e(TAG, "onChatsOperated NO Event Listener!");
            return;
        }

        // Only additions reach the listener, in creation-time order.
        if (addedMessages.size() > 0) {
            Collections.sort(addedMessages, messageOrder);
            eventListener.onReceiveMessages(this, addedMessages);
        }
    }

    /**
     * The SessionEvents callbacks do nothing in this class.
     */
    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onError() {

    }
}
