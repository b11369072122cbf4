/*
 * Hot word response: a darkWord string plus the list of hot words.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import java.util.List;

@Keep

public class SearchHotWordOutput {

    public String darkWord;
    public List<SearchHotWordInfo> data;
}
