/*
 * Describes one playlet with its ids, text, cover images, counts, flags, times and tag lists.
 * parseFromJson builds an instance from a server response string: missing text fields stay null,
 * missing numbers are zero and missing lists are empty. If parsing throws, it reports the failure
 * and returns null. The getters and setters expose each field. writeToParcel and the Parcel
 * constructor carry every field, including the two public from-fields, across a Parcel in one
 * shared order.
 */
package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.mirafen.news.mainviewnews.FailureFFPMReportKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短剧详情类
 */
public class PlayletDetailBean implements Parcelable {
    /**
     * Fields start as null, zero or false. Only parseFromJson, the setters and the Parcel
     * constructor fill them, apart from the two public fields below, which can also be set
     * directly.
     */
    private String playletId;
    private String name;
    private String introduction;
    private int totalNum;
    private String coverWap;
    private String playletCover;
    private int status;
    private String source;
    private boolean isOver;
    private long updateTime;
    private long createTime;
    private String firstEpisodeId;
    private int originNum;
    private int collectCounts;
    private int userCollected;
    private String recordNumber;
    private int materialType;
    private int episode; //集数
    private String ivideoPlayletId; // ivideo短剧id
    private List<String> tags;
    private List<String> fcCategory;
    private List<String> category;
    private String videoId;
    /**
     * These two public fields are read from JSON and parcelled like the others but have no getters
     * or setters.
     */
    public String fromContentId;
    public String fromUgcReqId;


    /**
     * Leaves every field at its default, with the three lists null, whereas parseFromJson always
     * sets them to lists.
     */
    public PlayletDetailBean() {
    }

    /**
     * Any exception, such as text that is not a JSON object, is caught and passed to
     * FailureFFPMReportKt.reportNewsGetDataFail with code 3 and the raw text. The method then
     * returns null, so callers must check for null.
     */
    public static PlayletDetailBean parseFromJson(String strResult) {
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            PlayletDetailBean playletDetailBean = new PlayletDetailBean();
            // The null fallback keeps absent keys as null instead of turning them into empty
            // strings.
            playletDetailBean.playletId = jsonObject.optString("playletId", null);
            playletDetailBean.name = jsonObject.optString("name", null);
            playletDetailBean.introduction = jsonObject.optString("introduction", null);
            playletDetailBean.coverWap = jsonObject.optString("coverWap", null);
            playletDetailBean.playletCover = jsonObject.optString("playletCover", null);
            playletDetailBean.source = jsonObject.optString("source", null);
            playletDetailBean.firstEpisodeId = jsonObject.optString("firstEpisodeId", null);
            playletDetailBean.recordNumber = jsonObject.optString("recordNumber", null);
            playletDetailBean.ivideoPlayletId = jsonObject.optString("ivideoPlayletId", null);
            playletDetailBean.videoId = jsonObject.optString("videoId", null);
            playletDetailBean.fromContentId = jsonObject.optString("fromContentId", null);
            playletDetailBean.fromUgcReqId = jsonObject.optString("fromUgcReqId", null);
            // Numeric and boolean keys fall back to 0 and false when absent, so a missing count
            // reads the same as a real zero.
            playletDetailBean.totalNum = jsonObject.optInt("totalNum", 0);
            playletDetailBean.status = jsonObject.optInt("status", 0);
            playletDetailBean.originNum = jsonObject.optInt("originNum", 0);
            playletDetailBean.collectCounts = jsonObject.optInt("collectCounts", 0);
            playletDetailBean.userCollected = jsonObject.optInt("userCollected", 0);
            playletDetailBean.materialType = jsonObject.optInt("materialType", 0);
            // episode and totalNum come from separate keys, and nothing here checks that one fits
            // within the other.
            playletDetailBean.episode = jsonObject.optInt("episode", 0);
            playletDetailBean.isOver = jsonObject.optBoolean("isOver", false);
            playletDetailBean.updateTime = jsonObject.optLong("updateTime", 0);
            playletDetailBean.createTime = jsonObject.optLong("createTime", 0);
            // parseStringList never returns null, so after parsing, tags, category and fcCategory
            // are always lists, empty when their key is missing.
            playletDetailBean.tags = parseStringList(jsonObject.optJSONArray("tags"));
            playletDetailBean.category = parseStringList(jsonObject.optJSONArray("category"));
            playletDetailBean.fcCategory = parseStringList(jsonObject.optJSONArray("fcCategory"));
            // Reached only when every key was read without an exception.
            return playletDetailBean;
        } catch (Exception e) {
            FailureFFPMReportKt.reportNewsGetDataFail(3, "result from server is not json: " + strResult);
        }
        return null;
    }

    /**
     * Walks the array by index and keeps each entry that optString returns, dropping entries for
     * which it gives null. For example, ["a","b"] gives [a, b], and a missing array gives an empty
     * list.
     */
    private static List<String> parseStringList(JSONArray jsonArray) {
        final List<String> list = new ArrayList<>();
        if (jsonArray == null) {
            return list;
        }
        for(int i = 0; i < jsonArray.length(); i++){
            String tempStr = jsonArray.optString(i, null);
            if (tempStr != null) {
                list.add(tempStr);
            }
        }
        return list;
    }

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public List<String> getCategory() {
        return category;
    }

    public int getCollectCounts() {
        return collectCounts;
    }

    public String getCoverWap() {
        return coverWap;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getEpisode() {
        return episode;
    }

    public List<String> getFcCategory() {
        return fcCategory;
    }

    public String getFirstEpisodeId() {
        return firstEpisodeId;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * isIsOver and isOver both return the same field.
     */
    public boolean isIsOver() {
        return isOver;
    }

    public String getIvideoPlayletId() {
        return ivideoPlayletId;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getName() {
        return name;
    }

    public int getOriginNum() {
        return originNum;
    }

    public String getPlayletCover() {
        return playletCover;
    }

    public String getPlayletId() {
        return playletId;
    }

    public String getRecordNumber() {
        return recordNumber;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserCollected() {
        return userCollected;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isOver() {
        return isOver;
    }

    /**
     * Each list setter stores the given list as is, so the caller's later changes to that list
     * show through the bean.
     */
    public void setCategory(List<String> category) {
        this.category = category;
    }

    public void setCollectCounts(int collectCounts) {
        this.collectCounts = collectCounts;
    }

    public void setCoverWap(String coverWap) {
        this.coverWap = coverWap;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setFcCategory(List<String> fcCategory) {
        this.fcCategory = fcCategory;
    }

    public void setFirstEpisodeId(String firstEpisodeId) {
        this.firstEpisodeId = firstEpisodeId;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * setIsOver and setOver both write the same isOver field.
     */
    public void setIsOver(boolean over) {
        isOver = over;
    }

    public void setIvideoPlayletId(String ivideoPlayletId) {
        this.ivideoPlayletId = ivideoPlayletId;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginNum(int originNum) {
        this.originNum = originNum;
    }

    public void setOver(boolean over) {
        isOver = over;
    }

    public void setPlayletCover(String playletCover) {
        this.playletCover = playletCover;
    }

    public void setPlayletId(String playletId) {
        this.playletId = playletId;
    }

    public void setRecordNumber(String recordNumber) {
        this.recordNumber = recordNumber;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserCollected(int userCollected) {
        this.userCollected = userCollected;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Prints the ids, text, covers and a few counts only; the lists, times, status and the other
     * counts are left out.
     */
    @Override
    public String toString() {
        return "PlayletDetailBean{" +
                "playletId='" + playletId + '\'' +
                ", name='" + name + '\'' +
                ", introduction='" + introduction + '\'' +
                ", totalNum=" + totalNum +
                ", coverWap='" + coverWap + '\'' +
                ", playletCover='" + playletCover + '\'' +
                ", episode=" + episode +
                ", videoId='" + videoId + '\'' +
                ", originNum=" + originNum +
                ", isOver=" + isOver +
                ", videoId=" + videoId +
                ", fromContentId=" + fromContentId +
                ", fromUgcReqId=" + fromUgcReqId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor field for field, so a new field has
        // to go in at the same place in both.
        dest.writeString(this.playletId);
        dest.writeString(this.name);
        dest.writeString(this.introduction);
        dest.writeInt(this.totalNum);
        dest.writeString(this.coverWap);
        dest.writeString(this.playletCover);
        dest.writeInt(this.status);
        dest.writeString(this.source);
        // The boolean goes out as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (this.isOver ? 1 : 0));
        dest.writeLong(this.updateTime);
        dest.writeLong(this.createTime);
        dest.writeString(this.firstEpisodeId);
        dest.writeInt(this.originNum);
        dest.writeInt(this.collectCounts);
        dest.writeInt(this.userCollected);
        dest.writeString(this.recordNumber);
        dest.writeInt(this.materialType);
        dest.writeInt(this.episode);
        dest.writeString(this.ivideoPlayletId);
        // writeStringList also accepts a null list, so a bean made with the default constructor
        // can be parcelled and its lists come back null.
        dest.writeStringList(this.tags);
        dest.writeStringList(this.category);
        dest.writeStringList(this.fcCategory);
        // videoId and the two from-fields are written after the lists, so the reader must also
        // take them after the lists.
        dest.writeString(this.videoId);
        dest.writeString(this.fromContentId);
        dest.writeString(this.fromUgcReqId);
    }

    /**
     * Mirrors writeToParcel step by step; reading a type out of order would misalign every later
     * field.
     */
    protected PlayletDetailBean(Parcel in) {
        this.playletId = in.readString();
        this.name = in.readString();
        this.introduction = in.readString();
        this.totalNum = in.readInt();
        this.coverWap = in.readString();
        this.playletCover = in.readString();
        this.status = in.readInt();
        this.source = in.readString();
        // Any nonzero byte reads back as true.
        this.isOver = in.readByte() != 0;
        this.updateTime = in.readLong();
        this.createTime = in.readLong();
        this.firstEpisodeId = in.readString();
        this.originNum = in.readInt();
        this.collectCounts = in.readInt();
        this.userCollected = in.readInt();
        this.recordNumber = in.readString();
        this.materialType = in.readInt();
        this.episode = in.readInt();
        this.ivideoPlayletId = in.readString();
        // createStringArrayList rebuilds each list and returns null for a list that was written as
        // null.
        this.tags = in.createStringArrayList();
        this.category = in.createStringArrayList();
        this.fcCategory = in.createStringArrayList();
        this.videoId = in.readString();
        this.fromContentId = in.readString();
        this.fromUgcReqId = in.readString();
    }

    /**
     * Lets Android create instances and arrays of this class when unparcelling.
     */
    public static final Creator<PlayletDetailBean> CREATOR = new Creator<PlayletDetailBean>() {
        @Override
        public PlayletDetailBean createFromParcel(Parcel source) {
            return new PlayletDetailBean(source);
        }

        @Override
        public PlayletDetailBean[] newArray(int size) {
            return new PlayletDetailBean[size];
        }
    };
}
