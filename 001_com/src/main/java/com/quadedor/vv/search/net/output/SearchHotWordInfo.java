/*
 * One hot search word with source, category, score, tag type and bean type.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

@Keep
public class SearchHotWordInfo {
    public String source;
    public String category;
    public float score;
    public int tagType;
    public int beanType;
    public String word;
}
