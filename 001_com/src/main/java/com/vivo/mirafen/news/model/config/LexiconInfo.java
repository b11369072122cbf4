package com.vivo.mirafen.news.model.config;

/**
 * One lexicon (word book) of the vocabulary card as preset in the default card data and written
 * to the lexicon table. downloadStatus stays 0 (not downloaded) for a preset entry.
 */
public class LexiconInfo {
    private String title;
    private int order;
    private int version;
    private int type;
    private String url;
    private int downloadStatus;

    public LexiconInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }
}
