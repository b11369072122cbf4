/*
 * Holds one page of an uploader's video list: the videos, paging cursors, more-data flags, topped
 * videos, user stats and aggregation info. onlineVideos is transient, so JSON parsing never fills
 * it, and invalidVideos starts as an empty list rather than null.
 */
package com.quadedor.vv.online.smallvideo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.account.AvatarFrame;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class UgcUploaderDetailVideoListOutput extends BaseVideoOutput {

	public List<Videos> videos;
	public String firstPcursor;
	public String pcursor;
	public int hasMore;
	public String backVideoId;
	public int backVideoType;
	public List<Videos> toppedVideoList;

	/**
	 * Declared non-static, so creating one outside parsing needs an enclosing output instance.
	 */
	@Keep
	public class UserInfoVO {

		@SerializedName("videoNum")
		public int mVideoNum;
		// 粉丝数
		@SerializedName("fansNum")
		public int mFansNum;

		@SerializedName("avatarFrameInfoDTO")
		public AvatarFrame avatarFrame;
	}

	public UserInfoVO userInfoVO;
	// 给代码使用的，不做json解析
	public transient List<OnlineVideo> onlineVideos;

	// 上拉有没有更多数据
	public int upHasMore;

	// 下拉是否还请求更多
	public int downHasMore;

	// 失效数据
	public List<OnlineVideo> invalidVideos = new ArrayList<>();
	public List<AggregationInfoBean> aggregationInfoList;
	/**
	 * When the JSON has no such key, the initializer leaves this false.
	 */
	public boolean showAvatarFrame = false;
}
