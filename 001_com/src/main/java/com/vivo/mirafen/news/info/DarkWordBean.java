/*
 * Holds one search-suggestion word record: its id, the hidden word, the keyword, the result word,
 * the tab to show it in, and a content source code. Every field is final and set only by the
 * constructor, so an instance never changes after it is built.
 */
package com.vivo.mirafen.news.info;

public class DarkWordBean {
    //热词ID
    private final String wordId;
    //暗词
    private final String hotWord;
    //关键词
    private final String keyWord;
    //结果词
    private final String resultWord;
    //展示tab
    private final int showTab;
    /**
     * Has no getter and appears only in toString.
     */
    private final int contentSource;
    /**
     * The content-source value used for items that come from MiraFen itself.
     */
    public static final int CONTENT_SOURCE_MIRAFEN = 11;

    /**
     * Stores the arguments unchanged, with no null checks or validation.
     */
    public DarkWordBean(String wordId, String hotWord, String keyWord, String resultWord, int showTab, int contentSource) {
        this.wordId = wordId;
        this.hotWord = hotWord;
        this.keyWord = keyWord;
        this.resultWord = resultWord;
        this.showTab = showTab;
        this.contentSource = contentSource;
    }

    public String getHotWord() {
        return hotWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getResultWord() {
        return resultWord;
    }

    public int getShowTab() {
        return showTab;
    }

    public String getWordId() {
        return wordId;
    }

    @Override
    public String toString() {
        // Prints every field, including contentSource, which is otherwise not readable from
        // outside the class.
        return "RecommendationWord{" +
                "wordId='" + wordId + '\'' +
                ", hotWord='" + hotWord + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", resultWord='" + resultWord + '\'' +
                ", showTab=" + showTab +
                ", contentSource=" + contentSource +
                '}';
    }
}
