/*
 * Carries everything one search result entry may need as a BaseVideo subclass, such as video and
 * online video data, a user or user list, the search word, a spelling correction, hot lists,
 * topics, related words, a game card, double-column videos and ad state. All members are public
 * fields with no logic, so whoever builds or reads an entry decides which fields are filled and
 * the rest stay null, false or 0.
 */
package com.quadedor.vv.search.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.net.output.MultiHotTopicBean;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;
import com.quadedor.vv.search.net.output.SearchResultCard;

import java.util.List;

@Keep
public class UgcSearchResultBean extends BaseVideo {
    /**
     * Fixes the serialized form's version number so that adding fields does not by itself change
     * it.
     */
    private static final long serialVersionUID = 1L;
    /** 视频数据 */
    public Videos videos;
    /** 在线视频数据 */
    public OnlineVideo onlineVideo;
    /** 视频数据 */
    public Videos videoInfo;
    public Videos horizontalVideo;
    public String input;
    public int viewType;
    /** 用户数据 */
    public Videos.User user;
    /** 用户数据 */
    public List<Videos.User> userList;

    /** 搜索词 */
    public String searchWord;
    public boolean ifFistCanPlay;
    /** 是否显示错别字提示 */
    public boolean ifShowErrorCorrectView;
    /** 纠正后的词（错别字纠正） */
    public String correctWords;
    /** 是否需要margin */
    public boolean needMarginTob;
    /** 热榜列表 */
    public MultiResultHotListBean hotListBean;
    /** 热点话题 */
    public MultiHotTopicBean hotTopicBean;
    /** 相关搜索词 */
    public List<String> relatedWords;
    public MultiResultUserVideosBean userVideosBean;
    public SearchResultCard gameCard;
    /** 双列视频 */
    public List<Object> doubleColumnVideoList;

    /** AI 使用的traceId */
    public String aiTraceId;

    public boolean isCouponLoadSucceed;
    public int adInsertPos;
    public boolean hasAdReported;
    public boolean hasPullRefreshMessage;
    public Aggregation aggregation;
    public String coverUrl;
}
