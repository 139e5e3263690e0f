/*
 * Lets callers show or hide suggestions and ask whether they are shown.
 */
package com.obvivex.tordara.message.mentionview.tokenization.interfaces;

public interface NSSuggestionsVisibilityManager {

    void displaySuggestions(boolean display);

    boolean isDisplayingSuggestions();

}
