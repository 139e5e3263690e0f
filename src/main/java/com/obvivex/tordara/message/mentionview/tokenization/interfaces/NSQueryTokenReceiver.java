package com.obvivex.tordara.message.mentionview.tokenization.interfaces;

import android.support.annotation.NonNull;

import com.obvivex.tordara.message.mentionview.tokenization.NSQueryToken;

import java.util.List;

/**
 * Receiver of query token
 */
public interface NSQueryTokenReceiver {
    /** This method is called when there is valid query token in the EditText. */
    List<String> onQueryReceived(@NonNull NSQueryToken queryToken);


    /**
     * Asks the host to show a member picker, separate from the list returned for a typed query.
     */
    void showSelectMember();
}
