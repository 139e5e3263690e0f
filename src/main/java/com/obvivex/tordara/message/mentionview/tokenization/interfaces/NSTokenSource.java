/*
 * Gives the text of the token currently being typed and, when that text forms a valid query, the
 * matching NSQueryToken.
 */
package com.obvivex.tordara.message.mentionview.tokenization.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obvivex.tordara.message.mentionview.tokenization.NSQueryToken;

public interface NSTokenSource {

    @NonNull
    String getCurrentTokenString();

    /**
     * Null when the current token is not a valid query.
     */
    @Nullable
    NSQueryToken getQueryTokenIfValid();

}
