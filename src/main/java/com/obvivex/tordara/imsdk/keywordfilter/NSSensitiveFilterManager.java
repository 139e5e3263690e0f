package com.obvivex.tordara.imsdk.keywordfilter;

import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The sensitive words of the login policy (policies.sensitivewords names the file, downloaded into
 * the user's sensitive-words folder; one word per line). Matches are replaced by one "*" per
 * character.
 */
public class NSSensitiveFilterManager {

    private static NSSensitiveFilterManager instance;

    /** Longest first, so a longer word wins over a word it contains. */
    private final List<String> words = new ArrayList<>();

    public static synchronized NSSensitiveFilterManager getInstance() {
        if (instance == null) {
            instance = new NSSensitiveFilterManager();
        }
        return instance;
    }

    /**
     * (Re)reads the word file named by the current policies; without one the list is empty.
     */
    public synchronized void loadSensitive() {
        words.clear();
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        if (loginInfo == null || loginInfo.getPolicies() == null
                || NSIMStringUtils.isEmpty(loginInfo.getPolicies().getSensitivewords())) {
            return;
        }
        File file = new File(NSUserFileAccessor.getSenitivewordsPath(), loginInfo.getPolicies().getSensitivewords());
        if (!file.exists()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String word = line.trim();
                if (word.length() > 0 && !words.contains(word)) {
                    words.add(word);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        Collections.sort(words, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
    }

    public synchronized void destroy() {
        words.clear();
    }

    /**
     * The text with every sensitive word masked, and the words found (each once).
     */
    public synchronized FilterResult filterSensitiveWords(String text) {
        List<String> matched = new ArrayList<>();
        if (text == null) {
            return new FilterResult(null, matched);
        }
        String masked = text;
        for (String word : words) {
            if (masked.contains(word)) {
                masked = masked.replace(word, stars(word.length()));
                matched.add(word);
            }
        }
        return new FilterResult(masked, matched);
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    public static class FilterResult {
        private final String resultText;
        private final List<String> matchedWords;

        public FilterResult(String resultText, List<String> matchedWords) {
            this.resultText = resultText;
            this.matchedWords = matchedWords;
        }

        public String getResultText() {
            return resultText;
        }

        public List<String> getMatchedWords() {
            return matchedWords;
        }
    }
}
