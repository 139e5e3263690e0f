package com.obvivex.tordara.message.mentionview.mentions;

import com.obvivex.tordara.message.mentionview.tokenization.interfaces.NSSuggestible;

/**
 * Something that can be @mentioned in the chat input; its text is what the input shows.
 */
public interface NSMentionable extends NSSuggestible {

    String getTextForDisplayMode();
}
