/*
 * Holds one guidance strategy record: the portrait and task it belongs to, its ids, priorities,
 * usage counts and names, and the bubble text, mask text and icon URL it shows. Fields are
 * package-private and exposed through plain getters and setters with no validation. Unset strings
 * stay null and unset numbers stay 0. It implements Parcelable, with CREATOR building instances
 * through the Parcel constructor and sizing arrays for newArray.
 */
package com.vivo.mirafen.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StrategyInfo implements Parcelable {
    //画像的id
    String portraitId;
    //策略的任务id
    int taskId;
    //策略id
    int strategyId;
    /**
     * No range is enforced on the priority and usage-count fields; any int is stored as given.
     */
    int strategyPriority;
    int taskPrority;
    //策略信息
    String strategtName;
    int strategyUsedCount;
    int taskUsedCount;
    String taskName;
    //气泡内容
    String guideBubbleText;
    //遮罩提醒文本
    String guidanceMaskText;
    // 图标的URL
    String iconUrl;

    public StrategyInfo() {
    }

    public String getGuidanceMaskText() {
        return guidanceMaskText;
    }

    public String getGuideBubbleText() {
        return guideBubbleText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getStrategtName() {
        return strategtName;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public int getStrategyPriority() {
        return strategyPriority;
    }

    public int getStrategyUsedCount() {
        return strategyUsedCount;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskPrority() {
        return taskPrority;
    }

    public int getTaskUsedCount() {
        return taskUsedCount;
    }

    public void setGuidanceMaskText(String guidanceMaskText) {
        this.guidanceMaskText = guidanceMaskText;
    }

    public void setGuideBubbleText(String guideBubbleText) {
        this.guideBubbleText = guideBubbleText;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPortraitId(String portraitId) {
        this.portraitId = portraitId;
    }

    public void setStrategtName(String strategtName) {
        this.strategtName = strategtName;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyPriority(int strategyPriority) {
        this.strategyPriority = strategyPriority;
    }

    public void setStrategyUsedCount(int strategyUsedCount) {
        this.strategyUsedCount = strategyUsedCount;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskPrority(int taskPrority) {
        this.taskPrority = taskPrority;
    }

    public void setTaskUsedCount(int taskUsedCount) {
        this.taskUsedCount = taskUsedCount;
    }

    /**
     * Called by CREATOR.createFromParcel to build an instance from a Parcel.
     */
    protected StrategyInfo(Parcel in) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled form carries no special objects such as file descriptors.
        return 0;
    }

    /**
     * Platform hook that lets Parcel and Bundle recreate StrategyInfo objects and arrays of them.
     */
    public static final Creator<StrategyInfo> CREATOR = new Creator<StrategyInfo>() {
        @Override
        public StrategyInfo createFromParcel(Parcel in) {
            return new StrategyInfo(in);
        }

        @Override
        public StrategyInfo[] newArray(int size) {
            return new StrategyInfo[size];
        }
    };
}
