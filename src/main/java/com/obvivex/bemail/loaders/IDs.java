package com.obvivex.bemail.loaders;

/**
 * Loader ids for the callbacks in this package; each callback class rejects any id other than its
 * own.
 */
public class IDs {


    /**
     * Loader id for the account list
     */
    public static final int LOADER_ACCOUNT_CURSOR = 0;

    /**
     * Loader id for the folder list
     */
    public static final int LOADER_FOLDER_CURSOR = 10;

    /**
     * Loader id for the conversation list
     */
    public static final int LOADER_CONVERSATION_LIST = 20;

}
