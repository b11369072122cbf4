/*
 * One search result row whose type code selects its kind. It has one slot for each kind of
 * content: user, single video, aggregation, horizontal video, hot list, live videos, topic, user
 * list, long videos and promotion card.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class SearchVideos {
	public int type;// 列表项类型
	public MultiResultUserVideosBean user;
	public OnlineVideo mOnlineVideo;
	public Videos video;
	public Aggregation aggregation;
	public Videos horizontalVideo;// 横版视频
	public MultiResultHotListBean hotVideo;// 分组后的热门视频
	public List<Videos> liveVideo;
	public MultiHotTopicBean hotTopicVO;// 热门话题
	public List<Videos.User> userList;// UP列表

	public List<SearchLongVideo> longVideos;

	public OperationCard operationCard;// 运营位
}
