/*
 * Carries an error code and message for session API failures. create takes the message from the
 * caller, while createWithDefaultMessage looks up the code in ERROR_MESSAGES, a static table
 * filled once when the class is initialized. A code with no entry, or a null message, leaves the
 * message as the empty string, so getErrorMessage never returns null.
 */
package com.belrazo.meetsdk.error;

import com.belrazo.meetsdk.SessionError;

import java.util.HashMap;

public class SessionErrorImpl implements SessionError {
    final static String TAG = SessionErrorImpl.class.getSimpleName();
    /**
     * Shared by all instances and keyed by error code; the static block at the end of the class
     * fills it during class initialization, before any factory method can run.
     */
    static HashMap<Integer, String> ERROR_MESSAGES = new HashMap<Integer, String>();

    /**
     * Private, so instances come only from the two factory methods.
     */
    private SessionErrorImpl(int error_code, String message) {
        errorCode = error_code;
        // Instance field initializers run before the constructor body, so errorMessage already
        // holds "" here and a null message keeps it. Example: createWithDefaultMessage(6) finds no
        // entry, and toString gives "error code=[6] message=".
        if (message != null)
            errorMessage = message;
    }

    public static SessionError create(int error_code, String message) {
        return new SessionErrorImpl(error_code, message);
    }

    public static SessionError createWithDefaultMessage(int error_code) {
        return new SessionErrorImpl(error_code, ERROR_MESSAGES.get(error_code));
    }

    private int errorCode;
    private String errorMessage = "";

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "error code=[" + errorCode + "] message=" + errorMessage;
    }

    static {
        ERROR_MESSAGES.put(1, "Unknown error!");
        ERROR_MESSAGES.put(2, "Invalid parameters!");
        ERROR_MESSAGES.put(3, "Network Proxy connection failed. Please make sure it is valid.");
        ERROR_MESSAGES.put(4, "Connect server failed!");
        ERROR_MESSAGES.put(5, "The API must be called in Main Thread!");
        ERROR_MESSAGES.put(258, "Already in one session, end or leave the session firstly!");
        ERROR_MESSAGES.put(274, "Has not joined session!");
        ERROR_MESSAGES.put(259, "Session invalid, you have quited session or session has been ended!");
        ERROR_MESSAGES.put(260, "Component invalid, component has already been ended or session has been ended!");
        ERROR_MESSAGES.put(261, "Component initialization failed!");
        ERROR_MESSAGES.put(513, "Screen share conference is not ready!");
        ERROR_MESSAGES.put(514, "ScreenShare already in progress!");
        ERROR_MESSAGES.put(515, "No screen share in progress!");
        ERROR_MESSAGES.put(516, "Screen share privilege not acquired");
        ERROR_MESSAGES.put(517, "Start screen share failed!");
        ERROR_MESSAGES.put(531, "ScreenShare isn't in start/resume state!");

        ERROR_MESSAGES.put(769, "File presenting already in progress!");
        ERROR_MESSAGES.put(770, "File presenting privilege not acquired");
        ERROR_MESSAGES.put(771, "Input file doesn't exist!");
        ERROR_MESSAGES.put(772, "Fail to upload file to server!");
        ERROR_MESSAGES.put(784, "No sharing page found!");
        ERROR_MESSAGES.put(775, "Fail to convert file!");

        ERROR_MESSAGES.put(1025, "Audio conference not ready!");
        ERROR_MESSAGES.put(1026, "VOIP already in progress!");
        ERROR_MESSAGES.put(1027, "Audio recording device not found!");
        ERROR_MESSAGES.put(1028, "Audio playback device not found!");

        ERROR_MESSAGES.put(1281, "Video conference not ready!");
        ERROR_MESSAGES.put(1282, "Video already in progress!");
        ERROR_MESSAGES.put(1283, "Camera capture device not found or occupied by other application!");
        ERROR_MESSAGES.put(1284, "Video camera has not been turned on!");
        ERROR_MESSAGES.put(1296, "Has not joined video yet!");

        ERROR_MESSAGES.put(1537, "Chat already in progress!");

        ERROR_MESSAGES.put(1793, "Already started recording");

    }
}
