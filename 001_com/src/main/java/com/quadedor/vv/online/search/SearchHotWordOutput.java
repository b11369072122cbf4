/*
 * Pairs one suggested query word with the list of hot search words.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SearchHotWordOutput {
	public String darkWord; /*推荐词*/
	public List<SearchHotWordInfo> data;
}
