/*
 * Describes one dislike reason with an id, keyWord, iaiWord and an int reportType.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

@Keep
public class KNOxygenDislikeReason {
    public String id;
    public String keyWord;
    public String iaiWord;
    public int reportType;
}
