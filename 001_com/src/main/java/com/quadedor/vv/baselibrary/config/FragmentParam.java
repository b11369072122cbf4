/*
 * Carries the options for opening a video or aggregation detail fragment as a serializable set of
 * public fields that callers fill directly, with a few defaults set where the fields are declared.
 * Besides holding fields, addConfig registers the instance through AppConfig2 under a page-origin
 * flag and under the plain pageFrom number, so pageFrom must be set before either overload is
 * called. The no-argument overload also generates that flag itself. getExtendString reads optional
 * extras from extendedMap, and two nested serializable classes group aggregation reporting data
 * and small-video ad settings.
 */
package com.quadedor.vv.baselibrary.config;

import androidx.annotation.Keep;

import utils.ListUtils;
import utils.StringUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import log.Logger;

@SuppressFBWarnings({"BAD_PRACTICE", "NP_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
@Keep
public class FragmentParam implements Serializable {
    // Java serialization checks this number when reading data back, so changing it makes
    // previously serialized instances fail to load.
    private static final long serialVersionUID = 20210121L;

    // Starts at -14, not the int default 0, so a check for 0 does not detect an unset value.
    public int sceneType = -14;
    public String videoId;
    public int videoType = 2;
    public int categoryId;
    public String relatedVideoId;
    public int pageFrom;
    public boolean isRelatedVideoSingle = false;
    public boolean isDiscover;

    // Defaults to FRAGMENT_TYPE_VIDEO_DETAIL (0). The only other value defined in this class is
    // FRAGMENT_TYPE_AGGREGATION_DETAIL (1).
    public int fragmentType = FRAGMENT_TYPE_VIDEO_DETAIL;

    public String aggregationVideoId;
    public String aggregationCover;
    public String aggregationName;
    public int aggregationCurrentNum;
    public int needAdMix;
    public String videoUniqueKey;
    public int loadType;
    public int loadUiType;
    public String dpTargetPage;
    public String videoAppId;
    public String videoAppIdFollow;
    public String channelId;
    public String channelIdFollow;
    public String src; // 从故事进入的时候，src=oxygen,进入视频播放结束之后也会有点赞、关注的操作
    public String divMode; // 从故事进入的模式值为mode2。
    public String channelName; // 频道名称
    public String algId;
    public int currentPos;
    // Boxed Integer, so null means unset and is distinct from 0. Unboxing it into an int while
    // null throws NullPointerException.
    public Integer topIndex;

    public String autoCardCategory; // 自动滑动时，自动滑到首页卡片的分类

    public String coverStr; // 封面地址
    public String pCursor; // 视频列表&&由此 cursor 开始获取
    public String currentVideoId; // 当前视频的id
    public int currentVideoSeq; // 当前视频序号
    public String currentRankId; // 当前选中的榜单id
    public int currentRankSeq; // 当前选中的榜单序号
    public long currentRankVersion; // 当前选中的榜单版本
    public long currentRisingRankVersion; // 当前选中的飙升榜版本
    public String relatedTag;

    public int hotListType;

    public int enterDetailPageType;

    public boolean isNeedPreLoad; // 上层页面提前预加载的数据，当前界面请求到数据做为半屏弹窗展示的数据

    public boolean isLoadSuccess;

    public boolean fromPendant;

    public boolean useCommonPresenter; // 沉浸式模式下，存在不同场景下，都是使用的一个presenter，不用走场景的presenter逻辑

    public int currentPlayPosition;

    public String videoExportsJson; // 保存插入小视频列表数据的json串

    public List<OnlineVideoExport> onlineVideoExports; // 保存插入小视频，在线数据

    public String commonExtraParam; // 保存一些不经常使用的字段数据，以字符串方式传递

    public int userLiked; // 当前视频点赞情况
    public int likedCount; // 当前视频点赞数
    public String uploaderSource; // 获取当前详情页面，地址栏来源
    public int uploaderVideoPosition; // 当前播放作者视频位置
    public int uploaderVideoSize; // 当前作者视频列表视频数量

    public String uploaderId; // 上报页面使用
    public String pushId; // 上报页面使用
    public String pushTitle;
    public String coverUrl; // 视频封面url
    public String forbidStr; // 禁止向下滑动的服务端标记

    public boolean isMainDetailPage; // 是否是首页卡片进入详情页面

    public String commentId;

    public String replyId;

    public String toReplyId;

    public boolean isFollow;

    public boolean isClickCommentIcon;

    public boolean autoPopComment;

    // Boxed like topIndex, so a null value must be checked before it is used as an int.
    public Integer adInterval;

    public String deepLinkUrl;

    public long playUrlValidTime;

    public int pushScene;

    public int pushLevel;

    public boolean pushEnterVideoToAlgorithm; // push进入详情获取相关推荐后，给算法方

    public String deeplinkVideoId; // 以打底推荐的形式添加到dialog首个位置的deeplink视频id

    public String pushPreloadDetailOnlyMak; // 针对push的新数据，新判断是否有reply评论逻辑新增

    // Stays null until a caller assigns a map. Read it through getExtendString, which guards the
    // empty case.
    public Map<String, String> extendedMap; // 一些扩展字段

    public String jumpScene; // 沉浸式场景传递给，原刷视频页面。告诉跳转从哪里来的

    public boolean fromSwitchPlayModel; // 从内部切换播放模式进入

    public boolean showLongClickSwitchPlayModel; // 是否需要显示长按切换播放模式

    public BrowserUpRequest browserRequestString; // 详情接口，与详情卡片接口，服务端通用字段请求数据，全部放在这里。

    public boolean productBrowserRequestString; // 半屏控制，这个值如果hasMore 为false。则需要再次去请求browserRequestString中的，才能进行下一页请求。

    public int msgInteractType; // 是否是消息交互的点赞数据

    public boolean openUserBehaviorCallBack; // 是否回调用户深划浅划的点。用完之后值要记得及时手动关闭。

    public boolean coldRecover; // 是否冷启恢复的数据，恢复的数据，不需要去做线上数据的刷新

    public boolean shouldShowHostAds; // 是否展示开屏广告

    public boolean shouldJumpHostUploader; // 是否直接跳转作者主页

    public boolean openPageChangeListenerCallBack; // 是否回调页面滚动监听接口

    public String preloadVideoId; // 预加载播放的videoId

    public boolean shouldDrawUi; // 云控标记不需要展示详情页, 跳转到宿主端ui

    public boolean isForbiddenAds; // 是否禁用广告

    public boolean fromFullScreen; //全屏

    public boolean landscapeModeForbiddenPuLLMore; //横屏模式不允许上拉加载更多

    public boolean forbidSlideBar; //禁用播放控制器，拖动，倍速，清屏等控制器

    public boolean copyShareCacheSwitch;

    public BrowserExtraParam browserCardParam; //浏览器卡片插入参数

    // The only boolean field here that defaults to true. A fresh instance therefore has this flag
    // on unless a caller clears it.
    public boolean isShowLiveEntrance = true; //是否支持直播间入口

    public boolean isPushInterfaceSplit;

    public boolean isShowSearchEntrance; //是否展示搜索入口(主要承载在详情页上)

    public String hostEntrance;

    public boolean isImmersive;

    public boolean openImmersive; //是否切换沉浸式播放

    public long oxyFragmentAddTime;

    public boolean canGuide; // 是否可以引导重定向到新页面
    public boolean isChannel; // 是否是频道页面的垂直三图逻辑

    public int outStreamRefreshCount; // 外层刷新计数

    public String newsContentType; // 图集样式

    public String outStreamReqId;

    public ClientMixAdConfig clientMixAdConfig; // 客户端插入信息流配置

    public ExportAdConfig exportAdConfig;

    public SmallVideoAdConfig smallVideoAdConfig;

    public int preType; // push预加载类型过滤

    public String aggregationId;

    public boolean isFeedsChannel; // 是否是频道页面，进行top 的逻辑判断

    public boolean hasMore; // 是否有更多

    public int aggregationLastEpisode;

    public int position;

    public int touTiaoMidPushTestValue; // 实验标签

    public boolean isUseTrustAdSdk; // 信任投放sdk广告

    public String adSmallVideoPosition; // 小v插入锁位 浅划转深度需求

    public AggregationInfo aggregationInfo; // 聚合页上报相关

    // Serializable on its own with a separate serialVersionUID, so it can travel inside the outer
    // object through the aggregationInfo field.
    @Keep
    public static class AggregationInfo implements Serializable {
        private static final long serialVersionUID = 202101211L;

        public String aggregationId; // 聚合专题id

        public String uploaderId; // 上报页面使用
    }

    public String pageFromFlag;

    @Override
    public String toString() {
        // Prints only seven fields. Values such as extendedMap or the ad configs never appear in
        // log output built from it.
        return "FragmentParam{" +
                "sceneType=" + sceneType +
                ", videoId='" + videoId + '\'' +
                ", videoType=" + videoType +
                ", pageFrom=" + pageFrom +
                ", pageFromFlag='" + pageFromFlag + '\'' +
                ", fromSwitchPlayModel=" + fromSwitchPlayModel +
                ", showLongClickSwitchPlayModel=" + showLongClickSwitchPlayModel +
                '}';
    }

    // All starting state comes from the field initializers. Callers set any other field after
    // construction.
    public FragmentParam() {
    }

    // Stores the given flag as is, with no null or empty check. It then registers under that flag
    // and under String.valueOf(pageFrom); for example, pageFrom 5 gives the key "5".
    public void addConfig(String pageFromFlag) {
        this.pageFromFlag = pageFromFlag;
        String pageFrom_ = String.valueOf(pageFrom);
        // The log line is only written when AppConfig.isDebug() returns true.
        if (AppConfig.isDebug())
            Logger.d("FragmentParam", "addConfig: pageFromFlag:" + pageFromFlag);
        // register this param under both the flag and the plain pageFrom key
        AppConfig2.put(pageFromFlag, this);
        // The pageFrom key is the same for every instance that has an equal pageFrom. Only the
        // flag key can tell such instances apart.
        AppConfig2.put(pageFrom_, this);
    }

    // Builds the flag from pageFrom and the current time in milliseconds. With pageFrom 3 and a
    // clock reading 1000 the flag is "3_1000". Two calls in the same millisecond with the same
    // pageFrom produce identical flags.
    public void addConfig() {
        String pageFrom_ = String.valueOf(pageFrom);
        // Replaces any flag set earlier on this instance, including one passed to the other
        // overload.
        pageFromFlag = pageFrom_ + "_" + System.currentTimeMillis();
        if (AppConfig.isDebug())
            Logger.d("FragmentParam", "addConfig: pageFromFlag:" + pageFromFlag);
        AppConfig2.put(pageFromFlag, this);
        AppConfig2.put(pageFrom_, this);
    }

    // Returns null when ListUtils reports extendedMap as empty or StringUtils2 reports the key as
    // empty. Otherwise it returns the map's value, which is null for a key the map does not
    // contain. The map check runs first, so get is only reached on a non-empty map.
    public String getExtendString(String key) {
        if (ListUtils.isEmpty(extendedMap)) {
            return null;
        }
        if (StringUtils2.isEmpty(key)) return null;
        return extendedMap.get(key);
    }

    @Keep
    @SuppressFBWarnings({"UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", "URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
    public static class SmallVideoAdConfig implements Serializable {
        public int intervalNum;
        public int firstAdPosition;
        public long showOpportunity;
        public String positionIds;
        public String hostEntrance;
        public boolean showAd;
        public int firstPreRequest;
        public int cardStyle;
        public int adNumberBeforeReq;
        public int judgeHighModel;
    }

    // Values for fragmentType. The field initializer above can use them before this declaration
    // because they are compile-time constants.
    public static final int FRAGMENT_TYPE_VIDEO_DETAIL = 0;
    public static final int FRAGMENT_TYPE_AGGREGATION_DETAIL = 1;
}
