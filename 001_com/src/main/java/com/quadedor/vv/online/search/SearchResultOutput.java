/*
 * Carries one page of search results: the row items, a corrected query string and a list of online
 * videos. Each is read from the JSON key given in its SerializedName.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class SearchResultOutput extends BaseVideo {
    private static final long serialVersionUID = 3035311772818316333L;

    @SerializedName("data")
    public List<SearchVideos> mData;

    public String queryJsonUrl;
    @SerializedName("queryCorrect")
    public String mQueryCorrect;

    /**
     * The key begins with a capital O, unlike the other keys, and it must match the JSON exactly.
     */
    @SerializedName("OnlineVideos")
    public List<OnlineVideo> mOnlineVideos;


}
