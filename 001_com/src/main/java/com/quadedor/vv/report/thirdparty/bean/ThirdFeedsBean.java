/*
 * One feed exposure item for third-party reporting, with video, source video, a from code and
 * exposure duration; category and duration are stored as strings.
 */
package com.quadedor.vv.report.thirdparty.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

//新增 $开始-fromVideoId，开始-from 指标
@Keep
@SuppressFBWarnings(value = "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
public class ThirdFeedsBean extends ThirdBaseBean {
    public static final String BATCH_EVENT_ID = "batchclientshow";
    public String videoId;
    public String fromVideoId;
    public int from; //  0 普通列表，1 频道页，刷新 2 更多，下一个 3更多，前一个  4、 刷新.新useCase，5、向下 ，6、划上
    public String category;
    /**
     * The Java field rootGid goes out as rootVideoId. Like fromGid, autoChannel and internalFlow,
     * it is left unset by the constructor.
     */
    @SerializedName("rootVideoId")
    public String rootGid;
    @SerializedName("fromGid")
    public String fromGid;
    public String expDuration;
    public Object ext;
    public int autoChannel;//0语音非自动化，1语音自动化

    /**
     * Example: category 2 and expDuration 800 are stored as "2" and "800".
     */
    public ThirdFeedsBean(String videoId, int category, long expDuration, Object ext, String fromVideoId, int from) {
        this.videoId = videoId;
        this.category = String.valueOf(category);
        this.expDuration = String.valueOf(expDuration);
        this.ext = ext;
        this.fromVideoId = fromVideoId;
        this.from = from;
    }

    public boolean internalFlow;
}
