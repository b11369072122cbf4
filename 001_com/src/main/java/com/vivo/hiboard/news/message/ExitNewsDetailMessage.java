/*
 * Message value carrying a list position and an article number through public fields.
 */
package com.vivo.hiboard.news.message;

public class ExitNewsDetailMessage {
    public int position;
    public String newsArticleNo;

    public ExitNewsDetailMessage() {
    }

    public ExitNewsDetailMessage(int position, String newsArticleNo) {
        this.position = position;
        this.newsArticleNo = newsArticleNo;
    }

}
