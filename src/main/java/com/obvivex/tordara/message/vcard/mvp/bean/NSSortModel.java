package com.obvivex.tordara.message.vcard.mvp.bean;

import java.io.Serializable;

/**
 * One phone contact in the contact-card picker: name, number, the letter it is filed under and its
 * pinyin spellings for search.
 */
public class NSSortModel implements Serializable {

    private String name;
    private String number;
    /** The index letter (A-Z, or # for anything else). */
    private String indexTag;
    private SortToken sortToken = new SortToken();
    /** The search text this row was found with, for highlighting; empty when not searching. */
    private String keyWord;
    /** Whether the search matched the name (else the number). */
    private boolean nameSearch;

    public NSSortModel(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public SortToken getSortToken() {
        return sortToken;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public boolean isNameSearch() {
        return nameSearch;
    }

    public void setNameSearch(boolean nameSearch) {
        this.nameSearch = nameSearch;
    }

    /**
     * The name's pinyin: first letters (simpleSpell) and full spelling (wholeSpell).
     */
    public static class SortToken implements Serializable {
        private String simpleSpell = "";
        private String wholeSpell = "";

        public String getSimpleSpell() {
            return simpleSpell;
        }

        public void setSimpleSpell(String simpleSpell) {
            this.simpleSpell = simpleSpell;
        }

        public String getWholeSpell() {
            return wholeSpell;
        }

        public void setWholeSpell(String wholeSpell) {
            this.wholeSpell = wholeSpell;
        }
    }
}
