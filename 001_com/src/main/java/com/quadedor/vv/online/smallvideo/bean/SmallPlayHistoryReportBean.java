/*
 * Watch-history report entry that pairs a video id with a timestamp, both set by the only
 * constructor.
 */
package com.quadedor.vv.online.smallvideo.bean;

import androidx.annotation.Keep;

/** * 小视频观看历史上报 */
@Keep
public class SmallPlayHistoryReportBean {

	public String videoId;
	public long timestamp;
	public SmallPlayHistoryReportBean(String videoId, long timestamp) {
		this.videoId = videoId;
		this.timestamp = timestamp;
	}
}
