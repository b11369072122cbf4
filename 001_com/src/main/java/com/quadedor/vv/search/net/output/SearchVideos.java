/*
 * One search result item. The type field tells kinds apart, and the item offers slots for plain
 * and horizontal videos, user lists, an online video, a hot list, a user block, an aggregation, a
 * hot topic, related words and a game card.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.MultiResultUserVideosBean;

import java.util.List;

@Keep
public class SearchVideos {
    public int type;
    public Videos video;
    public Videos videoInfo;
    public List<Videos.User> userList;
    public List<Videos.User> userItemInfoList;
    public OnlineVideo mOnlineVideo;
    public MultiResultHotListBean hotVideo;
    public Videos horizontalVideo;
    public Videos horizontalVideoInfo;
    public MultiResultUserVideosBean user;
    public Aggregation aggregation;
    public MultiHotTopicBean hotTopicVO;
    public List<String> relatedWords;
    public SearchResultCard gameCard;
}
