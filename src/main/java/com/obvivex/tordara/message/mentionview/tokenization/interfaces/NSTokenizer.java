/*
 * Decides how text splits into tokens: which characters break words or mark explicit tokens, where
 * the token around a cursor starts and ends, and whether a span is a valid mention.
 */
package com.obvivex.tordara.message.mentionview.tokenization.interfaces;

import android.support.annotation.NonNull;
import android.text.Spanned;

public interface NSTokenizer {

    boolean isWordBreakingChar(char c);

    boolean isExplicitChar(char c);

    int findTokenStart(@NonNull Spanned text, int cursor);

    int findTokenEnd(@NonNull Spanned text, int cursor);

    @NonNull
    Spanned terminateToken(@NonNull Spanned text);
    
    boolean isValidMention(@NonNull Spanned text, int start, int end);

}
