/*
 * Relays pushed messages to one registered listener through a lazily created singleton. A caller
 * delivers a text and a MESSAGE_TYPE to receiveMessage, which forwards them to whichever listener
 * setMessageListener stored last.
 */
package com.obvivex.tordara.base.model;

/**
 * 功能描述: 推送消息处理helper
 **/

public class NSPassThroughMessageHelper {
    private static NSPassThroughMessageHelper sInstance;
    private OnMessageListener mMessageListener;

    private NSPassThroughMessageHelper(){

    }

    public static NSPassThroughMessageHelper getInstance(){
        if (sInstance == null){
            sInstance = new NSPassThroughMessageHelper();
        }
        return sInstance;
    }

    /**
     * 设置消息监听
     */
    public void setMessageListener(OnMessageListener listener){
        this.mMessageListener = listener;
    }

    /**
     * If no listener is set, the message is dropped, with no queue or retry.
     */
    public void receiveMessage(String message, MESSAGE_TYPE type){
        if (mMessageListener != null){
            mMessageListener.onMessageReceived(message, type);
        }
    }

    public enum MESSAGE_TYPE{
        MAIL,
        SCHEDULE,
        MAILLOAD,
        MEETING_CHANGE,
        MEETING_CLOSE_VIDEO,
        MEETING_DELETE_USER;
    }

    public interface OnMessageListener{
        void onMessageReceived(String message, MESSAGE_TYPE type);
    }
}
