/*
 * One hot search word with its category, score, source and two integer type codes, held as plain
 * fields.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

@Keep
public class SearchHotWordInfo {

    public String category;
    public String word;
    public float score;
    public String source;
    public int tagType;
    public int beanType;
}
