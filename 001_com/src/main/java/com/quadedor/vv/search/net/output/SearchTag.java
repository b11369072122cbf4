/*
 * A search tag word with its source and checked state.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

@Keep
public class SearchTag {

    public String tagWord;
    public int isCheck;    // 0-不选中，1-选中
    public String source;
}
