/*
 * A long-form drama result in search, built on the shared video base. It carries cover images,
 * cast, region, a membership flag and episode counts.
 */
package com.quadedor.vv.online.search;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

@Keep
public class SearchLongVideo extends BaseVideo {
	public String channelId;
	public String channelName;
	public String dramaId;
	public String dramaName;
	public String poster;/**封面**/
	public String still;
	public String actor;//主演
	public String director;//导演
	public String region;//地区
	public int vip;//会员标识
	public int updateNum;//已更新集数
	public int finish;
	public int dramaStatus;//播放剧集状态
	public String releaseTime;//发行时间
	public int totalNum;//总集数
	public String category;//视频题材
	/**
	 * The same release time as releaseTime, held as a number rather than as text.
	 */
	public long releaseTimestamp;//发行时间
	public int viewType;
	public String partnerDramaId;//统计剧集id
}
