/*
 * Report payload for small-video play counts, built on UgcSdkBaseInput, with public fields that
 * the constructors fill in part and callers can set directly. Fields that no constructor sets keep
 * Java defaults: null for strings, 0 for numbers.
 */
package com.quadedor.vv.online.smallvideo.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.model.UgcSdkBaseInput;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/** * 小视频统计上报——剧集相关 */
@Keep
@SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class SmallPlayCountReportBean extends UgcSdkBaseInput {

	/**
	 * Set by both argument constructors. Stays null only when the no-arg constructor is used.
	 */
	public String source;
	//短剧id
	public String videoId;
	//短剧合集id
	public String aggregationId;
	//短剧当前集数
	public String currentNum;
	//用户ID
	public String userId;
	//短剧集数
	public int totalNum;
	//短剧集数
	public int episodeNum;
	public int videoType;
	public int type;
	public String playletId;
	public long time;
	public int materialType;

	public SmallPlayCountReportBean() {
	}

	/**
	 * Sets six fields. userId, playletId, totalNum, episodeNum, time and materialType keep their
	 * defaults (null or 0) until assigned.
	 */
	public SmallPlayCountReportBean(String source, String videoId, String aggregationId, String currentNum, int videoType, int type) {
		this.source = source;
		this.videoId = videoId;
		this.aggregationId = aggregationId;
		this.currentNum = currentNum;
		this.videoType = videoType;
		this.type = type;
	}

	/**
	 * Same as the six-argument constructor, but also sets userId, which goes between currentNum
	 * and videoType in the argument order.
	 */
	public SmallPlayCountReportBean(String source, String videoId, String aggregationId, String currentNum, String userId, int videoType, int type) {
		this.source = source;
		this.videoId = videoId;
		this.aggregationId = aggregationId;
		this.currentNum = currentNum;
		this.userId = userId;
		this.videoType = videoType;
		this.type = type;
	}
}
