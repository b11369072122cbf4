/*
 * Serializable carrier for one accusation: the reported video, comment, reply, bullet or user,
 * where the report came from, the offered and checked titles, and flags that steer submission and
 * event dispatch.
 */
package com.quadedor.vv.online.accusation;

import com.quadedor.vv.share.base.model.DislikeRequest;

import java.io.Serializable;
import java.util.List;

public class AccusationData implements Serializable
{
    //举报类型
    public int type;

    /**
     * The choice adapter posts a negative-feedback event only for values 0 and 1.
     */
    public int accusationType;

    //被举报的视频id
    public String videoId;

    //被举报的人的名字
    public String beReportUserName;

    //被举报的人的openId
    public String beReportOpenid;

    //被举报的人的userId
    public String beReportUserId;

    //被举报的人的昵称
    public String beReportNickname;

    //评论Id
    public String commentId;

    public String replyId;

    //评论或回复内容
    public String content;

    public String fileUrlStr;

    //当前数据所以数据原始列表index
    public int positionInData;

    public int videoType;

    public int replyType;

    //埋点入口来源参数
    public String entryFrom;

    public String source;

    public String itemId;

    public DislikeRequest dislikeRequest;

    public int sceneType;

    public String playletReportInfo;

    public String videoTitle;

    public String traceId;

    public String videoCoverUrl;
    public String shareUrl;

    public String bulletId;
    public int reportFrom;

    /**
     * rawTitleList feeds the choice rows; checkedTitleList is set from the checked titles on
     * confirm or when the others option opens the edit dialog.
     */
    public List<AccusationTitleData> rawTitleList;
    public List<AccusationTitleData> checkedTitleList;

    //用于本地的unlike处理的dbId
    public long dbId;

    public long publishTime;

    public String description;

    //需要上传给后台的时间戳（按照指定格式）
    public String ugcReqTime;

    //需要上传给后台的流水号
    public String ugcReqId;

    public long videoPublishTime;

    public String isPlaylet;

    public String subTag;

    public String hostSource;

    /**
     * Passed into the negative-feedback event.
     */
    public boolean needFeedDelete;

    /**
     * Must be true for the choice adapter to post that event.
     */
    public boolean needDispatch;

    public String mKsReqId;
    public String mKsExpTag;

    public boolean isSmallBullet;

    /**
     * Serialization succeeds only if a set DislikeRequest and the title list elements are
     * themselves serializable.
     */
    public DislikeRequest getDislikeRequest()
    {
        return dislikeRequest;
    }

    public void setDislikeRequest(DislikeRequest dislikeRequest)
    {
        this.dislikeRequest = dislikeRequest;
    }
}
