/*
 * Describes one page of recommended short videos from the server, with paging cursors, per-source
 * has-more flags, banners, backup videos and an optional interest label. Once response holds the
 * converted OnlineVideo items, insertInterestItem splices an interest card into that list and
 * updateOnlineVideoServerReturnTime stamps each item. Both methods work only on response, so it
 * must be set first.
 */
package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.interest.InterestLabel;
import com.quadedor.vv.online.interest.RecommendInterest;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.MediaInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.output.BaseVideoOutput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.interest.InterestHelper;

import utils.ListUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Map;

import log.Logger;

@Keep
@SuppressFBWarnings({"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class SmallRecommendVideoListOutput extends BaseVideoOutput {
    private static final String TAG = "SmallRecommendVideoListOutput";

	public int showPosition;
	public List<Videos> videos;
	public int cursor;
	public String pcursor;
	public String recContentSource;
	public int cleanIds;
	public int tidUseLocalTime;
	public MediaInfo media;
	public long responseTime;
	public List<Banner> bannerList;

	@SerializedName("realVideoNum")
	public int realVideoNum = 0;

	/**
	 * 云控返回给客户端的oxygen的视频是否全部加载完毕
	 */
	@SerializedName("oxygenHasMore")
	public boolean mOxygenHasMore;

	/**
	 * 云控返回给客户端的头条的视频是否全部加载完毕
	 */
	@SerializedName("toutiaoHasMore")
	public boolean mToutiaoHasMore;

	@SerializedName("hasMore")
	public boolean mHasMore;

	@SerializedName("interestLabel")
	public InterestLabel mInterestLabel;

	@SerializedName("interestedPlayProcess")
	public String mInterestedPlayProcess;

	/**
	 * 搜索结果唯⼀标识
	 */
	@SerializedName("searchId")
	public String mSearchId;

	@SerializedName("backupVideosMap")
	public Map<String, List<Videos>> mBackupVideosMap;

	@SerializedName("reqId")
	public String reqId;

	public List<OnlineVideo> mOnlineVideos;

	/** The videos of this page after conversion, set by the loader once the response arrives. */
	public List<OnlineVideo> response;

	public List<OnlineVideo> getResponse() {
		return response;
	}

	public void setResponse(List<OnlineVideo> response) {
		this.response = response;
	}

	// Does nothing without a label, without items, or with the interest feature off. Otherwise it
	// places the card right after the last ad, or at the label's own position when no ad is found
	// past index 0.
	public void insertInterestItem() {
		if (mInterestLabel == null || ListUtils.isEmpty(response) || !InterestHelper.isInterestEnabled()) {
			return;
		}
		// Placeholder item with a fixed type code, carrying the label for display.
		OnlineVideo onlineVideo = new OnlineVideo();
		onlineVideo.setType(10001);

        // 截取五个UI上显示
        List<RecommendInterest> tags = mInterestLabel.recTags;
        // Keeps the first five tags. subList returns a view backed by the original tag list, so
        // the label now holds that view.
        if (!ListUtils.isEmpty(tags) && tags.size() > 5) {
        	List<RecommendInterest> tagTurncates = tags.subList(0, 5);
		    mInterestLabel.recTags = tagTurncates;
        }
        onlineVideo.interestLabel = mInterestLabel;

        // Scans every item, so indexTmp ends at the last ad found. Example: ads at indexes 2 and 5
        // give 5.
        int indexTmp = 0;
		for (OnlineVideo onlineVideo1 : response) {
			if (onlineVideo1 != null && onlineVideo1.isAdsType()) {
				indexTmp = response.indexOf(onlineVideo1); // 最后一个广告的位置
			}
		}
		int targetIndexTmp = 0;
		// Zero covers both no ad and an ad only at index 0, and both fall back to the label's
		// position. Otherwise the card goes one past the last ad, so ads at 2 and 5 place it at 6.
		if (indexTmp == 0) {
			targetIndexTmp = mInterestLabel.position;
		} else {
			targetIndexTmp = ++indexTmp; // 广告后一个
		}
		response.add(targetIndexTmp, onlineVideo);

		InterestHelper.refreshInterest();
		Logger.info(TAG, "insertInterestItem success position:" + targetIndexTmp);
	}

    /**
     * 为每个视频设置serverReturnTime.
     *
     * @param serverReturnTimeStr serverReturnTime
     */
	public void updateOnlineVideoServerReturnTime(String serverReturnTimeStr) {
	    // Skips a null list and null entries. set writes the same object back into its slot.
	    if (response != null) {
            for (int i = 0; i < response.size(); i++) {
                OnlineVideo onlineVideo = response.get(i);
                if (onlineVideo != null) {
                    onlineVideo.setServerReturnTime(serverReturnTimeStr);
                    response.set(i, onlineVideo);
                }
            }
        }
    }
}
