package com.obvivex.mail.providers;

import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * One person of a conversation, as the list shows it.
 */
public class ParticipantInfo {
    public final String name;
    public final String email;

    public ParticipantInfo(String name, String email) {
        this.name = name;
        this.email = email;
    }

    /** The people of an address list such as "Ann <ann@example.com>, bob@example.com". */
    public static List<ParticipantInfo> fromAddressList(String addresses) {
        List<ParticipantInfo> list = new ArrayList<>();
        if (addresses == null) {
            return list;
        }
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(addresses)) {
            list.add(new ParticipantInfo(token.getName(), token.getAddress()));
        }
        return list;
    }
}
