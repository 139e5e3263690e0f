package com.obvivex.tordara.worktable.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes the query part of an app page address: like URLEncoder, but the characters that give the
 * query its shape (= & # / ? :) stay, and a space becomes %20 as browsers expect.
 */
public class CustomURLEncoder {

    private static final String KEPT = "=&#/?:";

    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        if (s == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (KEPT.indexOf(s.charAt(i)) >= 0) {
                out.append(URLEncoder.encode(s.substring(start, i), enc).replace("+", "%20"));
                out.append(s.charAt(i));
                start = i + 1;
            }
        }
        out.append(URLEncoder.encode(s.substring(start), enc).replace("+", "%20"));
        return out.toString();
    }
}
