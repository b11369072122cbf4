/*
 * One page of search results built on BaseVideo. Gson fills the private fields from the JSON keys
 * named in SerializedName, and callers read and replace them through the getters and setters;
 * tags, refresh count and the url of the full JSON sit in public fields.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class SearchResultOutput extends BaseVideo {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private List<SearchVideos> mData;

    /**
     * Gson matches this key exactly as written, with a capital O, so a differently cased key
     * leaves the list null.
     */
    @SerializedName("OnlineVideos")
    private List<OnlineVideo> mOnlineVideos;

    @SerializedName("queryCorrect")
    private String mQueryCorrect;

    /**
     * 刷新次数
     */
    public int refreshCount;

    public List<SearchTag> tags;
    /**
     * 全量接口返回json的url
     */
    public String queryJsonUrl;

    public void setData(List<SearchVideos> data) {
        this.mData = data;
    }

    public void setOnlineVideos(List<OnlineVideo> onlineVideos) {
        this.mOnlineVideos = onlineVideos;
    }

    public List<SearchVideos> getData() {
        return mData;
    }

    public List<OnlineVideo> getOnlineVideos() {
        return mOnlineVideos;
    }

    public String getQueryCorrect() {
        return mQueryCorrect;
    }

    public void setQueryCorrect(String queryCorrect) {
        this.mQueryCorrect = queryCorrect;
    }
}
