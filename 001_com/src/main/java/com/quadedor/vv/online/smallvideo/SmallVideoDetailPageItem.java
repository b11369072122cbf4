/*
 * Describes one entry in a small video playback list: its position, page and tab data, playback
 * flags, and an optional OnlineVideo. Getters such as getType and getSceneType read from that
 * video when it is present and fall back to local fields when it is not. Identity for equals and
 * hashCode comes from getVideoKey. Only a fixed subset of fields crosses a Parcel; every other
 * field comes back at its default.
 */
package com.quadedor.vv.online.smallvideo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.TopicMoreVideoInfo;
import com.quadedor.vv.online.storage.OnlineVideo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Objects;

/**
 * Silences FindBugs checks for public fields that this class never reads or uses itself.
 */
@SuppressFBWarnings({"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD",
		"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class SmallVideoDetailPageItem implements Parcelable {

	// Starts at 3 and is carried through the Parcel, so a restored item keeps whatever type was
	// set.
	public int videoType = 3; // 此对象的类型
	public int position; // 记录当前video在多个video中的位置
	// getType returns this value only while onlineVideo is null.
	public int fromType; // 没有视频对象时使用的类型

	public int pageIndex; //每个短视频独立的pageIndex
	public String tag; // 横版视频标签
	public int playOrder = 0; // tab内播放数据位置
	@SerializedName("similarNum")
	public int similarNum;// 跟随视频列表数据列表数
	public String sourceTag;// 数据来源
	public String extra;
	@SerializedName("updateNum")
	public int updateNum;//已更新集数
	@SerializedName("nextNum")
	public int nextNum;//下一集集数
	@SerializedName("currentNum")
	public int currentNum;//当前集数
	@SerializedName("nextVideoId")
	public String nextVideoId; //播放至下一集videoId

	public int tabType;//短视频播放列表来源Tab类型
	public boolean isPaused = false; // 是否暂停
	public int playCount;//播放次数
	public boolean loaded; //加载过
	public int status;
	public boolean isVisible = false; // 是否可见
	public int rankValue; // 热门榜视频热值
	// video
	public String videoId;

	public boolean detailShown; // videoId 的视频是否展示过了

	public OnlineVideo onlineVideo;

	public int pageSize; // 单页大小
	public int pageNum; // 第几页
	public String pageTag;
	public String pageKey;
	public int sourceIndex; // 数据板块在各自Tab列表数据中的位置
	public String searchWord;
	public String pageSource;
	public String pageSourceId;
	@SerializedName("similarTag")
	public String similarTag;

	public boolean isCollected = false;

	public boolean hasCover = false;

	@SerializedName("positionChanged")
	public boolean positionChanged = false;

	@SerializedName("fw")
	public boolean fw;

	//同一个aggregation下视频提示类型
	@SerializedName("aggregtionTipType")
	public int aggregationTipType;
	@SerializedName("aggregationId")
	public String aggregationId;//同一个aggregation下视频集ID
	@SerializedName("aggregationName")
	public String aggregationName;//同一个aggregation下视频集名称

	public String sourceKey;

	public int favorite;//小卡-收藏状态
	public boolean isSelected;//小卡-是否选中
	public String statusText;//小卡-状态数据
	public boolean isReady;//小卡-是否准备好播放
	public int tabIndex;//一级tab的index

	@SerializedName("isStore")
	public int isStore;//是否add过数据库

	public String playSource; // 短视频点击来源

	public boolean hasAudio;//选集是否有音频

	//视频当前播放的位置
	public int scrollIndex;

	public String pageFromFlag;//用于播放刷新数据与页面源信息对应

	@SerializedName("uploaderFrom")
	public String uploaderFrom;//进入UP主页的路径信息

	public boolean isMuted;//是否静音

	public boolean isPreloaded;
	public boolean isReported;
	public boolean isExposed;
	public boolean isCompleted;

	public String extraInfo;
	public String reportInfo;

	//监听器
	public VideoStateListener listener;

	public boolean isRemoved; // 已从播放列表移除（如被移除的广告）
	public int loadMode; // 所在播放列表的加载方式
	public String extraKey; // 播放列表的来源附加信息
	public boolean isExpanded; // 其后已插入广告
	public boolean isAggregationChanged; // 全屏合集卡片已切换此条目的视频

	// Hashes the same key that equals compares, so items that are equal by key always share a
	// hash.
	@Override
	public int hashCode() {
		return Objects.hash(getVideoKey());
	}

	@Override
	public boolean equals(Object o) {

		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		SmallVideoDetailPageItem that = (SmallVideoDetailPageItem) o;
		// With no videoId set on either item, this falls back to identity equality, even if
		// onlineVideo has an id.
		if (this.videoId == null || that.videoId == null) {
			return super.equals(o);
		}
		// Both videoIds are non-null here, but either may be empty, and getVideoKey then falls
		// back to the video's own id. For example, videoId "" with an onlineVideo whose id is "v1"
		// equals an item whose videoId is "v1", because both keys are "v1".
		return this.getVideoKey().equals(that.getVideoKey());
	}

	// Returns null when there is no onlineVideo; the same holds for the two lookups below.
	public HotRankInfo getHotRankInfo() {
		return onlineVideo != null ? onlineVideo.getHotRankInfo() : null;
	}

	public TopicMoreVideoInfo getTopicMoreVideoInfo(){
		return onlineVideo != null ? onlineVideo.getTopicMoreVideoInfo() : null;
	}

	public List<HotRankInfo> getHotRankInfoList() {
		return onlineVideo == null ? null : onlineVideo.hotRankInfoList;
	}

	// Fields keep their initializers here, so videoType starts at 3 and every flag starts as
	// false.
	public SmallVideoDetailPageItem() {
	}

	public void setUploaderFrom(String uploaderFrom) {
		this.uploaderFrom = uploaderFrom;
	}

	public String getUploaderFrom() {
		return uploaderFrom;
	}

	public String getSourceTag() {
		return sourceTag;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public void setLoadMode(int loadMode) {
		this.loadMode = loadMode;
	}

	public int getLoadMode() {
		return loadMode;
	}

	public void setSourceKey(String sourceKey) {
		this.sourceKey = sourceKey;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setPaused(boolean paused) {
		isPaused = paused;
	}

	public boolean isPaused() {
		return isPaused;
	}

	public void setFw(boolean fw) {
		this.fw = fw;
	}

	public boolean isFw() {
		return this.fw;
	}

	public int getVideoType() {
		return this.videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setPlayOrder(int playOrder) {
		this.playOrder = playOrder;
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

	public int getTabType() {
		return tabType;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public String getPageFromFlag() {
		return pageFromFlag;
	}

	public void setPageFromFlag(String pageFromFlag) {
		this.pageFromFlag = pageFromFlag;
	}

	public int getStatus() {
		return status;
	}

	public void setAggregationTipType(int aggregationTipType) {
		this.aggregationTipType = aggregationTipType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public void setSimilarNum(int similarNum) {
		this.similarNum = similarNum;
	}

	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	// Unlike getVideoKey, this prefers the attached video's id over the videoId field. With
	// videoId "a" and an onlineVideo whose id is "b", this returns "b" while getVideoKey returns
	// "a".
	public String getVideoId() {
		return this.onlineVideo != null ? this.onlineVideo.getVideoId() : this.videoId;

	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageKey(String pageKey) {
		this.pageKey = pageKey;
	}

	public OnlineVideo getOnlineVideo() {
		return onlineVideo;
	}

	// The page flag is copied into the video only if this item already has a non-empty one and the
	// video's own flag is empty, so setPageFromFlag must be called first for it to carry over. A
	// flag already present on the video is kept. Passing null clears onlineVideo.
	public void setOnlineVideo(OnlineVideo onlineVideoObj) {
		if (!TextUtils.isEmpty(this.pageFromFlag) && onlineVideoObj != null &&
				(TextUtils.isEmpty(onlineVideoObj.pageFromFlag))) {
			onlineVideoObj.pageFromFlag = this.pageFromFlag;
		}
		onlineVideo = onlineVideoObj;
	}

	public void setPageTag(final String pageTag) {
		this.pageTag = pageTag;
	}

	public void setSimilarTag(String similarTag) {
		this.similarTag = similarTag;
	}

	public void setDetailShown(boolean detailShown) {
		this.detailShown = detailShown;
	}

	public void setScrollIndex(int index) {
		this.scrollIndex = index;
	}

	// Never returns null: it tries a non-empty videoId first, then the attached video's id, and
	// otherwise returns "". Two items with neither id therefore share the key "".
	public String getVideoKey() {
		String videoKey = "";
		if (!TextUtils.isEmpty(this.videoId)) {
			videoKey = this.videoId;
		} else {
			videoKey = onlineVideo != null ? onlineVideo.getVideoId() : "";
		}
		return videoKey;
	}

	// Falls back to fromType when no video is attached.
	public int getType() {
		return onlineVideo == null ? fromType : onlineVideo.getType();
	}

	// Returns 0 when no video is attached.
	public int getSceneType() {
		return onlineVideo != null ? onlineVideo.sceneType : 0;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public void setPlaySource(String playSource) {
		this.playSource = playSource;
	}

	// Does nothing without a listener. Otherwise it passes onlineVideo along, which may be null.
	public void notifyListener(boolean isShowing) {
		if (listener != null) {
			listener.onShowingChanged(onlineVideo, isShowing);
		}

	}

	public void setSourceIndex(int sourceIndex) {
		this.sourceIndex = sourceIndex;
	}
	public void setPageSource(String pageSource) {
		this.pageSource = pageSource;
	}

	public void setPageSourceId(String pageSourceId) {
		this.pageSourceId = pageSourceId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pageIndex);
		dest.writeInt(this.videoType);
		dest.writeString(this.sourceTag);
		dest.writeString(this.videoId);
		dest.writeInt(this.position);
		dest.writeInt(this.fromType);
		dest.writeString(this.extra);
		// A null onlineVideo is written as a null marker and read back as null.
		dest.writeParcelable(this.onlineVideo, flags);
		// The boolean is stored as the byte 1 or 0 and restored with a != 0 test.
		dest.writeByte(this.detailShown ? (byte) 1 : (byte) 0);
		dest.writeInt(this.sourceIndex);
		dest.writeString(this.pageSource);
		dest.writeString(this.pageTag);
		dest.writeString(this.pageSourceId);
		dest.writeInt(this.pageNum);
		dest.writeInt(this.pageSize);
		dest.writeInt(this.playOrder);
		dest.writeString(this.pageKey);
		dest.writeInt(this.tabIndex);
		dest.writeInt(this.scrollIndex);
		dest.writeString(this.tag);
		dest.writeInt(this.playCount);
	}

	// Reads the fields in the same sequence that writeToParcel writes them; adding a field means
	// changing both methods at the same position.
	protected SmallVideoDetailPageItem(Parcel in) {
		this.pageIndex = in.readInt();
		this.videoType = in.readInt();
		this.sourceTag = in.readString();
		this.videoId = in.readString();
		this.position = in.readInt();
		this.fromType = in.readInt();
		this.extra = in.readString();
		// OnlineVideo's class loader is used to find that type's creator while reading.
		this.onlineVideo = in.readParcelable(OnlineVideo.class.getClassLoader());
		this.detailShown = in.readByte() != 0;
		this.sourceIndex = in.readInt();
		this.pageSource = in.readString();
		this.pageTag = in.readString();
		this.pageSourceId = in.readString();
		this.pageNum = in.readInt();
		this.pageSize = in.readInt();
		this.playOrder = in.readInt();
		this.pageKey = in.readString();
		this.tabIndex = in.readInt();
		this.scrollIndex = in.readInt();
		this.tag = in.readString();
		this.playCount = in.readInt();
	}

	// Android looks up this static field by name to rebuild items and to create typed arrays of
	// them.
	public static final Parcelable.Creator<SmallVideoDetailPageItem>
			CREATOR = new Parcelable.Creator<SmallVideoDetailPageItem>() {
		@Override
		public SmallVideoDetailPageItem createFromParcel(Parcel source) {
			return new SmallVideoDetailPageItem(source);
		}

		@Override
		public SmallVideoDetailPageItem[] newArray(int size) {
			return new SmallVideoDetailPageItem[size];
		}
	};
}
