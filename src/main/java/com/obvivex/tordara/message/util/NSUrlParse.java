package com.obvivex.tordara.message.util;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the query parameters of a URL (or of a bare "a=1&b=2" string).
 */
public class NSUrlParse {

    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        String query = url;
        int question = url.indexOf('?');
        if (question >= 0) {
            query = url.substring(question + 1);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception ignored) {
                // keep the raw value
            }
            params.put(name, value);
        }
        return params;
    }
}
