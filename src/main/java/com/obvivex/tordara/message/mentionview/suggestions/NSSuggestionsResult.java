package com.obvivex.tordara.message.mentionview.suggestions;

import com.obvivex.tordara.message.mentionview.tokenization.NSQueryToken;
import com.obvivex.tordara.message.mentionview.tokenization.interfaces.NSSuggestible;

import java.util.List;

/**
 * The members offered for one "@" query.
 */
public class NSSuggestionsResult {

    private final NSQueryToken queryToken;
    private final List<? extends NSSuggestible> suggestions;

    public NSSuggestionsResult(NSQueryToken queryToken, List<? extends NSSuggestible> suggestions) {
        this.queryToken = queryToken;
        this.suggestions = suggestions;
    }

    public NSQueryToken getQueryToken() {
        return queryToken;
    }

    public List<? extends NSSuggestible> getSuggestions() {
        return suggestions;
    }
}
