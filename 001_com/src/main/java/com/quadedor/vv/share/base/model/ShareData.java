/*
 * A mutable bundle of data about one piece of content for share and feedback actions, filled by
 * assigning its public fields directly. Integer code constants classify the share kind and the
 * source tab, and the nested @IntDef annotations let Android lint restrict mShareType and mTab to
 * those codes. Most fields keep Java defaults; a few start elsewhere, such as mSpeed at 1f,
 * enterFrom at 1 and mDbId at -1. The only logic is the two AutoScrollable getters, a JSON lookup
 * into longVideoDTO, and a diagnostic toString.
 */
package com.quadedor.vv.share.base.model;

import android.graphics.Bitmap;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.model.AutoScrollable;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.report.inhouse.share.ReportShareParamConstant$NegativeEnterFrom$EnterFromType;
import com.quadedor.vv.share.base.model.dislike.FeedbackInfo;

import util.DisplayUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Map;

import ttfeedback.FeedbackItem2;
import speed.SpeedItem;


@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD",
        "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
public class ShareData implements AutoScrollable {

    // Share kind codes start at 101 and are meant for mShareType. A new kind needs both a constant
    // here and an entry in the ShareType list at the bottom, or lint flags assignments of it.
    public static final int SHARE_TYPE_VIDEO = 101;
    public static final int SHARE_TYPE_LONG_VIDEO = 112;
    public static final int SHARE_TYPE_AD = 102;
    public static final int SHARE_TYPE_OP = 103;
    public static final int SHARE_TYPE_BUBBLE = 104;
    public static final int SHARE_TYPE_OTHER = 105;
    public static final int SHARE_TYPE_BUBBLE_ALBUM = 106;
    public static final int SHARE_TYPE_PERSONALIZED = 107;
    public static final int SHARE_TYPE_LIVE = 108;
    public static final int SHARE_TYPE_VIDEO_EX = 109;
    public static final int SHARE_TYPE_UPLOADER = 113;
    public static final int SHARE_TYPE_AGGREGATION = 114;
    public static final int SHARE_TYPE_TOPIC = 115;
    public static final int SHARE_TYPE_LOCATION = 116;
    public static final int SHARE_TYPE_ACTIVITY = 117;
    public static final int SHARE_TYPE_IMAGES = 118;
    public static final int SHARE_TYPE_CIRCLE = 119;
    public static final int SHARE_TYPE_NOTE = 120;
    public static final int SHARE_TYPE_AD_EX = 112;


    // Tab codes 1 to 3 are the values ShareTabType allows for mTab.
    public static final int TAB_SHORT_VIDEO = 1;
    public static final int TAB_SMALL_VIDEO = 2;
    public static final int TAB_LONG_VIDEO = 3;
    // These two style codes sit in the same numeric range as the share kinds but are not listed in
    // ShareType, so lint does not accept them as mShareType values.
    public static final int SHARE_MORE_STYLE_SHORT_DETAIL = 110;
    public static final int SHARE_MORE_STYLE_NORMAL_WITHOUT_MORE = 111;
    public static final int TITLE_MAX_SIZE = 10;
    public int sceneType;
    public String userId;
    public String reasonsStr;
    public String source;
    public String id;
    public String metaId;

    public String dislikeId;
    public String dislikeKeyword;
    public int dislikeType;

    public String aggregationId;
    public int categoryFrom;

    public boolean ixOxygen;

    public int duration;
    public float ugcPlaySpeed;
    public String userCode;
    public int userLiked;
    public int likedCount;
    public int userCollected;
    public int sharedCount;
    public int commentCount;
    public int toppingState;
    public int status;
    public String videoExt;
    public String coversStr;
    public String playUrlsStr;
    public String reqId;
    public String traceId;
    public String serverTraceId;
    public String serverReturnTime;
    public int volumeType;
    public String userIconsStr;
    public String topics;
    public String udid;
    public String backup;
    public int from;
    public String playUrl;
    public int videoSource;
    public String partnerVideoId;
    public String videoBuriedPointUrl;
    public String shareUrl;
    public String userHome;
    public String accusationStr;
    public String coverListStr;
    public String frameCoversStr;

    public String vivoVideoHideUrl;

    public int partnerId;
    public String partnerCategory;
    public String partnerReqId;

    public String ugcSessionId;
    public String ugcReqId;
    public String ugcReqTime;

    public String mUpSource;
    public String videoFrom;
    public String pageFromFlag;
    public String playUrlListStr;
    public String mContentObject;
    public String itemId;
    public String hostSource;
    public String newReqId;
    public float mAvgPlayTime;
    public int playHeight;
    public int playWidth;
    // Boxed, so it can be null, unlike the int counters around it, which start at 0.
    public Integer mRefreshCnt;
    public long mPlayCount;
    public long playCount;
    public long publishTime;
    public boolean mCanUseBgm;
    public String mTitle;
    public String mPicPath;
    public String mAnchorId;
    public String mStyleCategoryList;
    public String mRoomId;
    public String mUpName;
    public String mHeatscore;
    public String mTouTiaoFeedBackId;
    public boolean mIsShowMask;
    public String mChannel;
    // Evaluated once per instance at construction, so each object records the version code as a
    // decimal string; for example, version code 1203 becomes "1203".
    public String clientVersion = String.valueOf(DisplayUtils.getVersionCode());
    // Starts at 0, which matches no TAB_* constant, until a caller assigns one. The annotation is
    // only a lint check and does not stop other ints at runtime.
    @ShareTabType
    public int mTab;
    // Like mTab, it holds 0 until assigned, and only lint limits it to the SHARE_TYPE_* codes.
    @ShareType
    public int mShareType;
    public String mUserNickName;
    public long mCreateTime;
    public String mRoomTitle;
    public String mLiveContentType;
    public String mLiveStatus;
    public boolean isUgcNativeAd;
    public String meanVolume;
    public String maxVolume;
    public int isAppealed;
    public String mContentId;
    public String mReqId;
    public String mReqTime;
    public String mExtraInfo;
    public String mDescription;
    public String mKsExpTag;
    public String mKsReqId;
    public long mPostTime;
    public int mLikeCount;
    public boolean mCollect;
    public int canCollect;
    public String mDialogTitle;
    public String mVideoDetailType;
    public boolean mIsSeries;
    public boolean mIsSharePic;
    public String mMusicId;
    public String mMusicSource;
    public String mDirectors;
    public String mActors;

    public boolean isInputVideo;
    public String mVideoUserId;
    public String commentUrl;
    public String articleUrl;
    public String shareInPage;
    public String mCodeInfo;
    public String mVideoSource;
    public String mAdDislikeUrl;
    // Unlike most boolean flags here it defaults to true, so it must be set false explicitly to
    // switch off; mShowDislike and showFeedsBackToast follow the same pattern.
    public boolean mNeedDispatchMsg = true;
    public boolean mNeedFeedDelete;
    public String mFigure;
    public Object mVideo;
    public Map<String, String> extras;
    public String mDitingTimeliness;
    public boolean mShowDislike = true;
    // Starts at 1f rather than the float default of 0f.
    public float mSpeed = 1f;
    // Constrained by the imported enter-from annotation. It is separate from the plain int
    // enterFrom below, which starts at 1 instead of 0, and nothing in this class keeps the two in
    // step.
    @ReportShareParamConstant$NegativeEnterFrom$EnterFromType
    public int mEnterFrom;
    public int enterFrom = 1;
    public int mVideoType;
    // Null until assigned; toString prints it through the list's own string form.
    public List<FeedbackItem2> mNtFeedbackList;
    public String mTvName;
    public String mPullUrl;
    public int mVideoPrivacyStatus;
    public String mSmallVideoRecheckResult;
    public boolean showLongClickSwitchPlayModel;
    public boolean isBowerSelfSource;
    // Starts at -1, like DislikeRequest.dbId, so an instance that was never assigned shows
    // mDbId=-1 in toString.
    public long mDbId = -1;
    public String mUpId;
    public int mType;
    public String mUrl;
    public String mAlgId;


    public String hostEntrance;
    public int pageFrom;
    public int positionInData;
    public String reqUrl;

    public boolean showFeedsBackToast = true;

    public PlayletRequestInput playletRequestInput;
    public String playletInfo;
    public String playletReportInfo;
    public boolean isPlayletOriginal;

    public List<SpeedItem> mSpeedList;
    public int appCode;
    public int appId;
    public String openudid;
    public String ip;
    public String contentSource;

    // These three are boxed Integers and may be null, unlike the int fields in this class.
    public Integer newsCategory;
    public Integer newsType;
    public Integer interestSceneType;

    public String toutiaoItemId;
    public int kubaibaoAlgVersion;
    public String kubaibaoSeqNo;
    public String videoCoverUrl;
    public String firstVideoIdFromOuter;

    public boolean isMixPlay;
    public String aggregationName;
    public boolean isIVideoPartner;

    public String topicId;
    public String topicName;
    public String locationId;
    public String locationName;
    public String circleId;
    public String circleName;

    // Held as a plain Object; getLongVideoDramaId reads it only through its JSON encoding, so any
    // type that encodes with a top-level dramaId key works there.
    public Object longVideoDTO;

    public Bitmap mScreenshot;

    public String mAuthorChecks;

    public FeedbackInfo feedbackInfo;
    public boolean isImageSet;



    // Round-trips longVideoDTO through JsonUtils.encode and reads the top-level "dramaId" key, so
    // it needs no knowledge of the DTO's class. For example, a DTO that encodes to
    // {"dramaId":"d1"} yields "d1". The encoding runs again on every call.
    public String getLongVideoDramaId() {
        return JsonUtils.getJsonObjectString(JsonUtils.encode(longVideoDTO), "dramaId");

    }

    // These two getters satisfy AutoScrollable by exposing hostEntrance and pageFrom.
    @Override
    public String getAutoScrollHostEntrance() {
        return hostEntrance;
    }

    @Override
    public int getAutoScrollPageFrom() {
        return pageFrom;
    }

    // Prints a fixed subset of 19 fields for logging, and new fields are not added automatically.
    // String values are wrapped in single quotes, so null shows as 'null'; an unassigned instance
    // with id "v9" begins ShareData{id='v9', mDbId=-1.
    @Override
    public String toString() {
        return "ShareData{" +
                "id='" + id + '\'' +
                ", mDbId=" + mDbId +
                ", mType=" + mType +
                ", mVideoType=" + mVideoType +
                ", mTitle='" + mTitle + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mScreenshot=" + mScreenshot +
                ", mPicPath='" + mPicPath + '\'' +
                ", mIsSharePic=" + mIsSharePic +
                ", mAdDislikeUrl='" + mAdDislikeUrl + '\'' +
                ", mNtFeedbackList=" + mNtFeedbackList +
                ", mNeedDispatchMsg=" + mNeedDispatchMsg +
                ", mNeedFeedDelete=" + mNeedFeedDelete +
                ", mShowDislike=" + mShowDislike +
                ", mShareType=" + mShareType +
                ", mTab=" + mTab +
                ", mUpId='" + mUpId + '\'' +
                ", mEnterFrom=" + mEnterFrom +
                '}';
    }

    // A lint-only constraint; with no retention declared, it cannot be read at runtime by
    // reflection.
    @IntDef({TAB_SHORT_VIDEO, TAB_SMALL_VIDEO, TAB_LONG_VIDEO})
    public @interface ShareTabType {
    }

    // Must list every SHARE_TYPE_* constant that may be assigned to mShareType; the style codes
    // 110 and 111 are not in it.
    @IntDef({SHARE_TYPE_VIDEO, SHARE_TYPE_LONG_VIDEO, SHARE_TYPE_AD, SHARE_TYPE_OP, SHARE_TYPE_BUBBLE,
            SHARE_TYPE_OTHER, SHARE_TYPE_BUBBLE_ALBUM, SHARE_TYPE_PERSONALIZED, SHARE_TYPE_LIVE, SHARE_TYPE_VIDEO_EX,
            SHARE_TYPE_UPLOADER, SHARE_TYPE_AGGREGATION, SHARE_TYPE_TOPIC, SHARE_TYPE_LOCATION, SHARE_TYPE_ACTIVITY,
            SHARE_TYPE_IMAGES, SHARE_TYPE_CIRCLE, SHARE_TYPE_NOTE,SHARE_TYPE_AD_EX})
    public @interface ShareType {
    }

}
