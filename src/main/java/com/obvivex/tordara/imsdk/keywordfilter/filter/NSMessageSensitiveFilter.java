package com.obvivex.tordara.imsdk.keywordfilter.filter;

import com.obvivex.tordara.imsdk.keywordfilter.NSSensitiveFilterManager;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSGroupNoticeContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Masks sensitive words in an outgoing message: the text of a text message, the title and
 * content of a group announcement (whose body is JSON).
 */
public class NSMessageSensitiveFilter {

    public static NSSensitiveFilterManager.FilterResult filterMessage(String content, String mime) {
        NSSensitiveFilterManager manager = NSSensitiveFilterManager.getInstance();
        if (!NSContentParser.SMIME_GROUPNOTICE.equals(mime)) {
            return manager.filterSensitiveWords(content);
        }
        NSGroupNoticeContent notice = NSGroupNoticeContent.parseContent(content);
        NSSensitiveFilterManager.FilterResult title = manager.filterSensitiveWords(notice.title);
        NSSensitiveFilterManager.FilterResult body = manager.filterSensitiveWords(notice.content);
        notice.title = title.getResultText();
        notice.content = body.getResultText();
        List<String> matched = new ArrayList<>(title.getMatchedWords());
        for (String word : body.getMatchedWords()) {
            if (!matched.contains(word)) {
                matched.add(word);
            }
        }
        return new NSSensitiveFilterManager.FilterResult(notice.toString(), matched);
    }
}
