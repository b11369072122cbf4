/*
 * Hot-ranking entry that also serves as a marquee item. It holds the rank title, heat value,
 * positions, cover, version numbers and an optional hot topic. The two telescoping constructors
 * fill the core fields, while marqueeMessage and marqueeHotNum supply the text shown by the
 * carousel. Most fields are public and also have getters and setters, so direct access and
 * accessors read and write the same storage.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.quadedor.vv.export.R;
import com.quadedor.vv.online.view.carouselview.MarqueeItem;

import com.quadedor.news.base.utils.NumberFormatUtils;
import utils.ResourceUtils;

@Keep
public class HotRankInfo implements MarqueeItem {
    /**
     * Boxed Long and private, so it can be null and is reachable only through getId and setId.
     */
    private Long id;
    public String rankId;
    public String rankTitle;
    //热度值
    public long hotVal;
    //热搜名次
    public int rankSeq;
    public int videoSeq;
    public int videoNum;
    //榜单展示封面
    public String cover;
    public String updateTime;
    public String channelId;
    public String listType;
    //榜单类型
    public int type;
    // 榜单角标
    public int subscript;

    public long hotRankVersion;

    public String eventId;

    public int rankType;

    /**
     * Holds a single HotTopicInfo object rather than a list, despite the plural name.
     */
    public HotTopicInfo hotTopicBasicInfos;

    public boolean overTime;
    public long risingHotRankVersion;

    public String getChannelId() {
        return channelId;
    }

    public String getCover() {
        return cover;
    }

    public long getHotRankVersion() {
        return hotRankVersion;
    }

    /**
     * Fills thirteen core fields and leaves listType null. eventId, rankType, hotTopicBasicInfos,
     * overTime and risingHotRankVersion keep their defaults: null, 0 or false.
     */
    public HotRankInfo(Long id, String rankId, String rankTitle, long hotVal,
                       int rankSeq, int videoSeq, int videoNum, int type, String cover,
                       int subscript, long hotRankVersion, String updateTime,
                       String channelId) {
        this.id = id;
        this.rankId = rankId;
        this.rankTitle = rankTitle;
        this.hotVal = hotVal;
        this.rankSeq = rankSeq;
        this.videoSeq = videoSeq;
        this.videoNum = videoNum;
        this.type = type;
        this.cover = cover;
        this.subscript = subscript;
        this.hotRankVersion = hotRankVersion;
        this.updateTime = updateTime;
        this.channelId = channelId;
    }

    /**
     * Same as the thirteen-argument constructor, but also sets listType. Arguments are positional,
     * and type comes before cover, so swapping adjacent ints compiles silently.
     */
    public HotRankInfo(Long id, String rankId, String rankTitle, long hotVal,
                       int rankSeq, int videoSeq, int videoNum, int type, String cover,
                       int subscript, long hotRankVersion, String updateTime,
                       String channelId, String listType) {
        this.id = id;
        this.rankId = rankId;
        this.rankTitle = rankTitle;
        this.hotVal = hotVal;
        this.rankSeq = rankSeq;
        this.videoSeq = videoSeq;
        this.videoNum = videoNum;
        this.type = type;
        this.cover = cover;
        this.subscript = subscript;
        this.hotRankVersion = hotRankVersion;
        this.updateTime = updateTime;
        this.channelId = channelId;
        this.listType = listType;
    }

    /**
     * Leaves every field at its default, for example for deserializers that assign the fields
     * afterwards.
     */
    public HotRankInfo() {
    }

    /**
     * Accessors only return or assign the public fields, with no checks or conversions.
     */
    public long getHotVal() {
        return hotVal;
    }

    public Long getId() {
        return id;
    }

    public String getListType() {
        return listType;
    }

    public String getRankId() {
        return rankId;
    }

    public int getRankSeq() {
        return rankSeq;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public int getSubscript() {
        return subscript;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public int getVideoSeq() {
        return videoSeq;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHotRankVersion(long hotRankVersion) {
        this.hotRankVersion = hotRankVersion;
    }

    public void setHotVal(long hotVal) {
        this.hotVal = hotVal;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setRankSeq(int rankSeq) {
        this.rankSeq = rankSeq;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public void setSubscript(int subscript) {
        this.subscript = subscript;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public void setVideoSeq(int videoSeq) {
        this.videoSeq = videoSeq;
    }

    /**
     * The marquee text is the raw rankTitle, with no truncation applied here.
     */
    @Override
    public CharSequence marqueeMessage() {
        return rankTitle;
    }

    /**
     * Formats hotVal through NumberFormatUtils.formatCount with its second argument true, then
     * places the result in the hot_spot_value string resource.
     */
    @Override
    public CharSequence marqueeHotNum() {
        return ResourceUtils.getString(R.string.hot_spot_value, NumberFormatUtils.formatCount
                (hotVal, true));
    }

    private final int MESSAGE_MAX_LENGTH = 10;

}
