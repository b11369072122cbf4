/*
 * Request body for fetching a video list: callers fill its fields and it is then serialized to
 * JSON. Transient fields such as fromPager, pageFrom and deepLinkVideo stay inside the app,
 * because Gson's default settings skip them. Two refresh counters live here, refreshCount and the
 * private oldRefreshCount. Each setter or increment of oldRefreshCount, though not the int
 * constructor, rewrites loadTimes inside the JSON held in browserRequestString. isColdFirstRefresh
 * copies the static cold-start flag when each instance is built.
 */
package com.quadedor.vv.online.net.input;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.model.AutoScrollable;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.storage.OnlineVideo;

import utils.FloatUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import log.Logger;

import org.jetbrains.annotations.NotNull;

@Keep
@SuppressFBWarnings(
        value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class VideoListInput implements Cloneable, AutoScrollable {
    public transient int fromPager = FROM_PAGER_VIDEO_FEEDS;
    public static final int FROM_PAGER_VIDEO_FEEDS = 0;
    public static final int FROM_PAGER_EXPLORE = 1;
    public static final int FROM_PAGER_EXPLORE_TOPIC = 2;
    public static final int FROM_PAGER_EXPLORE_TOPIC_COVER = 3;
    public static final int FROM_PAGER_DETAIL_TOPIC = 4;
    public static final int FROM_PAGER_HORIZONTAL_SCREEN = 5;
    public static final int FROM_PAGER_EXPLORE_AMAZING = 6;
    public static final int FROM_PAGER_I_VIDEO_ATTENTION = 7;
    public static final int FROM_PAGER_I_VIDEO_ATTENTION_DEEPLINK = 8;


    public static final int REQUEST_TYPE_CLICK_ENTER = 2;

    public transient String pageFrom;

    public int newRefreshType = 1;//置顶推荐（上拉）

    public int videoType;  // 1 长视频 2 短视频

    // Boxed, like videoCount and partnerSource, so it can be null; Gson's default settings then
    // leave the key out instead of sending 0.
    public Integer recType = 1;

    public transient boolean isFromChannel = false;

    public boolean isFromIVideoInternal;

    // Its value is read from sNeedFastRequestFirstRecommend at construction, so later changes to
    // the static flag never reach this instance.
    @SerializedName("isColdFirstRefresh")
    public  boolean isColdFirstRefresh = sNeedFastRequestFirstRecommend;
    public String interestTags;
    public int freeLongVideoSelectedCategory;

    public int categoryId;

    public String subjectId;

    //推送链接的docId
    public String docPushId;
    //推送Id
    public String pushId;

    public String strategyType;

    public int supportAiHotRank;

    //是否需要短视频发现页情感分组[疾病科普，保健养生，名医推荐，中医问道]
    public boolean needInterestLabel;

   public boolean innerFirstOpt;

    public String isRequestAd;

    public String mobilUserModel;

    public String activePushId;

    public String contentSource;

    /**
     * privacyPolicyFirstReq==1 第一次加载数据，彷佛没啥用
     */
    @SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
    public int privacyPolicyFirstReq;

    /**
     * 浏览器的预拉广告请求串
     */
    public String browserRequestString;

    /**
     * 视频应用的请求串
     */
    public String vivoVideoRequestString;

    // 是否加载更多详情视频
    public transient boolean isMainDetailPage;
    // 开启极速连播请求从轻视频开始
    public boolean needLightVideo;
    public boolean isFromBottom;
    public Integer videoCount;

    /**
     * 是否是用户在频道页手动选中的推荐Tab
     */
    public boolean isTabClick;

    /**
     * 从深度链接进入视频流
     */
    public transient OnlineVideo deepLinkVideo;

    public transient String requestTime;
    public String moduleId;
    public int needAdMix;
    public String diversionVideoId;

    // Serialized like the other non-transient fields, but changed only through the int
    // constructor, setRefreshCount, setOldRefreshCount and addOldRefreshCount.
    private int oldRefreshCount;

    public int pageNo;
    public String pageSize;
    public String deeplinkUrl;
    public String topVideoId;
    public int requestType;

    @SerializedName("ua")
    public String userAgent;

    public String reqParams;

    public boolean isFollow;
    public String topicId;
    public String videoId;
    public int refreshCount;
    public String channelId;
    public String channelName;
    public String pcursor;
    public String cursor;
    @SerializedName("needBackupVideo")
    public boolean mNeedBackupVideo;

    public boolean supportShortAggregation;
    /**
     * 团长接口传参侧边合规化参数标识
     */
    public String ugcReferral;
    @SerializedName("timeStamp")
    public String mTimeStamp;

    /**
     * 是否需要inner_ad接口预拉的广告
     */
    public String exportAdMaterialRequest;

    public Integer partnerSource;
    /**
     * 视频的点击预拉，是上一次的精品位广告拉取
     */
    @SuppressFBWarnings(value = {"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
    public String useOperationPool;
    public boolean needLive;

    /**
     * 关键词搜索 searchId
     */
    public String searchId;

    /**
     * 关键词搜索 sessionId
     */
    public String sessionId;

    /**
     * 外层是否有下拉，先快后慢刷推荐标记位
     */
    public transient boolean isFromPush;

    //推荐位Id、需要下发
    public String reqId;
    //云端传递的追下发包给服务端
    public String playIds;

    /**
     * 是否需要获取banner配置，默认false
     */
    public boolean needBanner;
    /**
     * 后台配置的渠道ID
     */
    public String hostEntrance;

    /**
     * 刷新类型，下拉刷新（拉取que坑位） full_insert
     */
    public String refreshType;

    /**
     * 视频聚合 - 下发种子视频ID
     */
    public String seedVideoId;

    /**
     * 首个视频ID
     */
    public String firstEnterVideoId;

    /**
     * 横屏视频
     */
    public String horizontalVideoId;
    public String horizontalVideoSource;

    /**
     * 详情创作者其他视频传递合作方视频ID
     */
    public String seedPartnerVideoId;

    /**
     * 是否为应用市场首次调用该应用，则为是。
     * 本字段只在第一次进入详情时能获取到正确值，后面都是为false。
     */
    public boolean isPlayerView;

    public transient String pageKey;

    public int loginMode = 0;

    public int supportDouYinPartner;

    public boolean oxygenHasMore;

    public boolean toutiaoHasMore;

    // Snapshot of QuestionnaireInput.isSurveyNewUser taken when the instance is built.
    public int questionnaireNewUser = QuestionnaireInput.isSurveyNewUser;

    // Example: a count of 2 becomes 3, and loadTimes in browserRequestString is then rewritten to
    // 3.
    public void addOldRefreshCount() {
        oldRefreshCount++;
        changeBrowserAdRequestLoadTime();
    }

    // Returns with nothing changed when the string is null or JsonUtils.decode gives null.
    // Otherwise it sets loadTimes to oldRefreshCount and encodes the object back into the string.
    private void changeBrowserAdRequestLoadTime() {
        if (browserRequestString == null) {
            return;
        }
        BrowserRecRequest request = JsonUtils.decode(browserRequestString, BrowserRecRequest.class);
        if (request == null) {
            return;
        }
        request.loadTimes = oldRefreshCount;
        browserRequestString = JsonUtils.encode(request);
    }

    // Sets both counters. For example, setRefreshCount(4) leaves refreshCount, oldRefreshCount
    // and, when the string decodes, loadTimes all at 4.
    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
        setOldRefreshCount(refreshCount);
    }

    public int getOldRefreshCount() {
        return oldRefreshCount;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    // Leaves refreshCount as it was.
    public void setOldRefreshCount(int oldRefreshCount) {
        this.oldRefreshCount = oldRefreshCount;
        changeBrowserAdRequestLoadTime();
    }

    public VideoListInput() {
    }

    // Assigns both counters directly and skips the loadTimes sync; browserRequestString is still
    // null here, so there is nothing to rewrite.
    public VideoListInput(int lastPageRefreshCount) {
        refreshCount = lastPageRefreshCount;
        oldRefreshCount = lastPageRefreshCount;
    }

    @NotNull
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
        }
        return this;
    }

    @Override
    public String getAutoScrollHostEntrance() {
        return hostEntrance;
    }

    @Override
    public int getAutoScrollPageFrom() {
        // Passes 0 as the fallback value to FloatUtils.parseInt.
        return FloatUtils.parseInt(pageFrom, 0);
    }

    /**
     * 首个冷启动标志，可以使用setIsColdFirstRefresh方法设置
     */
    @SuppressFBWarnings("MS_PKGPROTECT")
    public static boolean sNeedFastRequestFirstRecommend = false;

    // Affects only instances built after the call.
    public static void setIsColdFirstRefresh(boolean isCold){
        sNeedFastRequestFirstRecommend = isCold;
    }
}
