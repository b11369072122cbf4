package com.quadedor.vv.small.videocontainer.secondary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;

import baseutils.AppStateManager;
import baseutils.ListUtils;
import baseutils.NumberUtils;
import baseutils.ResourceUtils;
import baseutils.StringUtils;
import baseutils.ThemeIconUtils;
import baseutils.ViewHelper;
import baseutils.ViewUtils;

import bus.EventDispatcher;

import click.OnViewClickListener;

import com.quadedor.vv.baselibrary.config.AdPageConfig;
import com.quadedor.vv.baselibrary.config.AppConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.view.CommonVToolbar;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.event.UserProtocolOpenEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageCallback;
import com.quadedor.vv.small.sdk.vvads.AnchorAdConfigManager;
import com.quadedor.vv.small.sdk.vvads.AnchorAdRequestHelper;
import com.quadedor.vv.small.sdk.vvads.VvAdsHelper;
import com.quadedor.vv.small.sdk.vvads.VvMixAdsHelper;
import com.quadedor.vv.small.videocontainer.ContainerView;
import com.quadedor.vv.small.videocontainer.DetailContainerCallback;
import com.quadedor.vv.small.videocontainer.VideoDetailBaseDelegate;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankDataConfig;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankPresenter;
import com.quadedor.vv.small.videocontainer.secondary.hottopic.HotTopicVideoLoaderPresenter;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.vbaseres.token.SymbolType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import events.PageItemInfoEvent;

import host.DetailPageHost;

import itemevent.UpdatePageItemEvent;

import log.Logger;

import pagecontrol.PageController;

import router.Router;

import videodetail.DetailVideoPresenter;
import videodetail.EntryVideoPresenter;

import videofeed.FeedVideoPresenter;

import videolist.ListVideoPresenter;

import videosource.SourceVideoPresenter;

/**
 * Detail delegate for secondary pages. It reads the launch extras, picks the presenter from
 * pageFrom, sets up ad helpers and handles item update events for the shared video list.
 */
@SuppressFBWarnings({"SIC_INNER_SHOULD_BE_STATIC_ANON", "URF_UNREAD_FIELD"})
public class SecondaryVideoDetailDelegate extends VideoDetailBaseDelegate
        implements PageController.Listener, com.quadedor.vv.baselibrary.model.ModelCallback {

    protected String forbidUseNetMark;

    protected DetailPageCallback detailView;
    protected DetailContainerCallback presenter;

    private int currentRankSeq;
    protected String adSource = "other";

    public VvAdsHelper vvAdsHelper;
    protected VvMixAdsHelper vvMixAdsHelper;

    protected boolean hasStartedPlay;

    private long currentRankVersion; //排行榜版本号
    private long currentRisingRankVersion; //飙升榜排行版本号

    protected boolean isDetailVisible = false;

    protected boolean isShowing = false;

    protected int hotListType = 0;

    private String currentRankId;

    protected String fromPage = "";

    protected boolean inFragment = false;

    private String hotRankId;
    protected String aggregationCover;

    protected int ugcUploaderDetailType;

    protected ViewStub relatedVideoStub;
    protected RelativeLayout relatedVideoLayout;
    protected CommonVToolbar relatedTopToolbar;
    protected ViewStub bottomStub;
    protected boolean hasHotBottom;

    protected boolean searchable;
    protected ImageView bottomIconView;

    /**
     * 是否是浏览器推荐卡片进入
     */
    protected boolean browserCardCanGuide;

    protected HotRankDataConfig hotRankDataSource;

    protected String channelName;

    protected boolean directBack = false;

    private boolean useSearchRequestData;
    protected int channelId;

    /**
     * 相关视频来源页面类型
     */
    protected int relatedJumpFromPageFrom;

    protected String fromChannel;

    protected String videoSrc;

    protected OnlineVideo currentVideo;

    protected boolean adOffsetHidden = false;

    protected int adOffset = -1;

    /**
     * 该变量表示使用哪个页面的广告位配置
     */
    protected int adsPageType = 2;
    private String hotRankExtra;

    /**
     * 指定从哪里的排行榜入榜过来，默认为0，不指定
     */
    private int enterHotType;

    /**
     * 浏览器推送过来的视频数据从哪个tab进入到该详情页
     */
    public int browserPushEnterDetailPageType;
    public int browserPushEnterLevel;
    public int browserPushEnterScene;
    protected String preloadVideoId;

    protected ContainerView container;
    private AnchorAdConfigManager.AnchorAdConfigBean anchorAdConfig;
    private AnchorAdRequestHelper anchorAdRequestHelper;
    private boolean anchorAdEnabled;

    @Override
    public void initData() {
        super.initData();

        Intent intent = getLaunchIntent();
        // With no launch intent, initData returns before any presenter is created, so presenter
        // stays null and every later use of it depends on this method having got past this point.
        if(intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        // Without extras, pageFrom and pageFromFlag keep whatever super.initData set, and the
        // switch below picks the presenter from that value.
        if(bundle != null) {
            this.isDetailVisible = bundle.getBoolean("light_load_second_fragment_ui_key", false);
            String pageFromStr = bundle.getString("video_detail_page_from");
            forbidUseNetMark = bundle.getString("forbid_use_net_mark");
            // A missing or empty value gives pageFrom 0, not -1, so it falls into the default
            // branch of the switch, not the FallbackPresenter case.
            this.pageFrom = TextUtils.isEmpty(pageFromStr) ? 0 : NumberUtils.parseInt(pageFromStr);
            String moveOutHiLife = bundle.getString("moveOutMirafen", null);
            if (!StringUtils.isEmpty(moveOutHiLife)) {
                isMoveOut = NumberUtils.parseInt(moveOutHiLife) == 1;
            }
            this.pageFromFlag = bundle.getString("video_detail_page_from_flag");
            boolean isP9Native = isSpecialScene();
            if (isP9Native) {
                hasHotBottom = true;
            }
            this.browserCardCanGuide = bundle.getBoolean("browser_card_can_guide", false);

            this.inFragment = bundle.getBoolean("extra_is_in_fragment", false);

            isShowing = TextUtils.equals(bundle.getString("skip_main"), "1");

            this.directBack = TextUtils.equals(bundle.getString("direct_back"), "1");

            boolean currentNeedHiddenHotBottom = bundle.getBoolean("current_need_hidden_hot_bottom");

            // This overwrites the value set a few lines up. hasHotBottom ends true only in the
            // special scene when the caller did not ask to hide the hot bottom.
            hasHotBottom = isP9Native && !currentNeedHiddenHotBottom;
            ugcUploaderDetailType = bundle.getInt("ugc_uploader_detail_type", 0);

            currentRankId = bundle.getString("current_rank_id", "");

            String type = bundle.getString("hot_list_type", "");
            // Integer.parseInt throws NumberFormatException for non-numeric text. Only a missing
            // or empty value falls back to 0. The same holds for the rank seq, both rank versions
            // and enter_hot_type below.
            this.hotListType = StringUtils.isEmpty(type) ? 0 : Integer.parseInt(type);

            String seq = bundle.getString("current_rank_seq", "");
            this.currentRankSeq = TextUtils.isEmpty(seq) ? 0 : Integer.parseInt(seq);

            String versionStr = bundle.getString("current_rank_version", "");
            this.currentRankVersion = TextUtils.isEmpty(versionStr) ? 0L : Long.parseLong(versionStr);

            String risingHotVersionStr = bundle.getString("current_rising_rank_version", "");
            this.currentRisingRankVersion = TextUtils.isEmpty(risingHotVersionStr) ? 0L : Long.parseLong(risingHotVersionStr);

            String enterHotTypeStr = bundle.getString("enter_hot_type", "");
            this.enterHotType = StringUtils.isEmpty(enterHotTypeStr) ? 0 : Integer.parseInt(enterHotTypeStr);
            hotRankExtra = bundle.getString("rising_hot_event_id", "");

            adSource = bundle.getString("video_detail_host_entrance");
            videoSrc = bundle.getString("key_video_src");
            if (!StringUtils.isEmpty(videoSrc)) {
                SmallVideoManager.getInstance().onIVideoHostExtraInfo(NumberUtils.parseInt(videoSrc));
            }
            hasStartedPlay = bundle.getBoolean("open_ugc_recommend_video_page_key");
            boolean aggregationSingle = bundle.getBoolean("uploader_fragment_aggregation_single", false);
            if (aggregationSingle) {
                if (pageFrom == 201 || pageFrom == 52 || pageFrom == 53) {
                    aggregationCover = bundle.getString("aggregation_cover");
                }
            }
            channelName = bundle.getString("key_channel_name", "");
            // When the caller gives no related-jump source, it defaults to the page this detail
            // was opened from.
            relatedJumpFromPageFrom = bundle.getInt("related_jump_from_page_from", pageFrom);
            // The ad helpers created just below read adOffset and adsPageType, so any value those
            // fields should carry must be set before this point.
            initPageConfig();
            // Exactly one of the two helpers is created. On mix-ad pages vvAdsHelper stays null,
            // and on all other pages vvMixAdsHelper stays null.
            if (AdPageConfig.isMixAdsPage(pageFrom)) {
                vvMixAdsHelper = new VvMixAdsHelper(false, pageFromFlag, pageFrom, videoSrc,
                        new VvMixAdsHelper.MixAdCallback() {
                            @Override
                            public void onInsertVideo(OnlineVideo onlineVideo, int position) {
                                // Inserted mix ads are placed in the list only when the presenter
                                // is a DetailPageHost. Otherwise the insert is dropped.
                                if (presenter instanceof DetailPageHost) {
                                    ((DetailPageHost) presenter).insertVideo(onlineVideo, position);
                                }
                            }

                            @Override
                            public String getSessionId() {
                                return sessionId;
                            }

                            @Override
                            public void onItemChanged(SmallVideoDetailPageItem item) {
                                if (item != null) {
                                    onPageItemChanged(item.pageIndex);
                                }
                            }
                        }, adOffset);
            } else {
                vvAdsHelper = new VvAdsHelper(adsPageType, pageFromFlag);
            }

            useSearchRequestData = bundle.getBoolean("use_search_request_data_key", false);
            fromChannel = bundle.getString("key_channel_id", "");
            // For pageFrom 11 the channel comes from the related-jump key and replaces
            // key_channel_id.
            if (pageFrom == 11) {
                fromChannel = bundle.getString("related_jump_from_channel_id", "");
            }
            // This is written back into the intent before the presenters below are built from that
            // same intent, so they can read the resolved channel.
            intent.putExtra("ugc_channel_id_for_adapter", fromChannel);
            useSearchRequestData = bundle.getBoolean("use_search_request_data_key", false);

            releaseAdCache();
            fromPage = bundle.getString("key_search_input");
            browserPushEnterDetailPageType = bundle.getInt("browser_push_enter_detail_page_type", 0);
            browserPushEnterLevel = bundle.getInt("browser_push_enter_level", 0);
            browserPushEnterScene = bundle.getInt("browser_push_enter_scene", 0);
            preloadVideoId = bundle.getString("preload_video_id", "");

            // 贴底广告配置
            anchorAdEnabled = AnchorAdConfigManager.getInstance().isEnabled();
            // When the anchor ad is disabled, anchorAdConfig and anchorAdRequestHelper stay null.
            if (anchorAdEnabled) {
                anchorAdConfig = AnchorAdConfigManager.getInstance().getConfig();
                anchorAdRequestHelper = new AnchorAdRequestHelper(pageFrom, pageFromFlag, anchorAdConfig);
            }
        }

        // These three values also reach the DetailPageHost case of the switch.
        // applySpecialPageFrom runs first, before the presenter is built.
        if (pageFrom == 616
                || pageFrom == 624
                || pageFrom == 639) {
            applySpecialPageFrom();
        }

        // 根据来源页面创建对应的presenter
        switch (pageFrom) {
            case -1:
                // -1 is the only value that selects FallbackPresenter. A missing page source gives
                // 0, which does not come here.
                presenter = new FallbackPresenter(container, intent, pageFromFlag);
                break;
            case 4:
            case 17:
            case 50:
                presenter = new FeedVideoPresenter(container, intent);
                break;
            case 1:
            case 202:
                // Only 1 and 202 enable SmallPlayManager before building the uploader presenter.
                // The other uploader cases leave it untouched.
                com.quadedor.vv.small.manager.SmallPlayManager.getInstance().setEnabled(true);
                presenter = new UploaderDetailPresenter(container, intent, pageFrom, ugcUploaderDetailType, pageFromFlag);
                break;
            case 2:
            case 5:
            case 6:
            case 11:
            case 28:
            case 203:
            case 627:
                presenter = new UploaderDetailPresenter(container, intent, pageFrom, ugcUploaderDetailType, pageFromFlag);
                break;
            case 7:
                presenter = new com.quadedor.vv.small.videocontainer.secondary.location.LocationPresenter(container, intent);
                break;
            case 8:
                hotRankDataSource = new HotRankDataConfig();
                // The rank id is the creation time in milliseconds. It is new for each delegate,
                // but two created in the same millisecond would share it.
                hotRankId = String.valueOf(System.currentTimeMillis());
                presenter = SmallVideoManager.getInstance().createHotRankPresenter(container, intent, hotRankId, pageFrom, hotRankDataSource, pageFromFlag);
                break;
            case 9:
                presenter = SmallVideoManager.getInstance().getCollectPresenter(container, ugcUploaderDetailType, intent);
                break;
            case 10:
            case 644:
                hotRankDataSource = new HotRankDataConfig();
                hotRankId = String.valueOf(System.currentTimeMillis());
                presenter = new HotRankPresenter(container, intent, hotRankId, hotListType, hotRankDataSource, pageFromFlag, pageFrom, enterHotType, hotRankExtra);
                break;
            case 15:
                presenter = new com.quadedor.vv.small.videocontainer.secondary.webpager.WebPagerPresenter(container, intent);
                break;
            case 16:
                // Same presenter as the uploader cases above, but this overload takes a boolean
                // flag in place of pageFromFlag.
                presenter = new UploaderDetailPresenter(container, intent, pageFrom, ugcUploaderDetailType, true);
                break;
            case 19:
                presenter = new SourceVideoPresenter(container, intent);
                break;
            case 24:
                presenter = new com.quadedor.vv.small.topic.data.TopicVideoPresenter(container, intent, pageFrom);
                break;
            case 25:
                presenter = new SimpleListPresenter(container, intent);
                break;
            case 27:
                presenter = SmallVideoManager.getInstance().getPlaybackVideoHistoryPresenter(container, intent);
                break;
            case 32:
                presenter = new HotTopicVideoLoaderPresenter(container, intent, pageFromFlag);
                break;
            case 52:
            case 53:
            case 201:
                // These page sources pass aggregationCover. It is only non-null when
                // uploader_fragment_aggregation_single was set for one of these same values.
                presenter = new UploaderDetailPresenter(container, intent, pageFrom, aggregationCover);
                break;
            case 12:
            case 13:
            case 14:
            case 100:
            case 107:
            case 108:
            case 109:
            case 111:
            case 113:
            case 116:
            case 121:
            case 122:
            case 123:
            case 603:
            case 605:
            case 606:
            case 607:
            case 610:
            case 615:
            case 616:
            case 617:
            case 618:
            case 619:
            case 620:
            case 621:
            case 624:
            case 635:
            case 637:
            case 639:
            case 640:
            case 641:
            case 645:
            case 1001:
            case 1003:
            case 1004:
                presenter = new DetailPageHost(container, intent);
                break;
            case 101:
            case 602:
            case 604:
            case 608:
            case 609:
            case 613:
            case 614:
            case 634:
            case 636:
            case 638:
            case 700:
                presenter = new DetailVideoPresenter(container, intent, pageFromFlag);
                break;
            case 110:
                presenter = new ListVideoPresenter(container, intent, pageFrom);
                break;
            case 625:
                presenter = new EntryVideoPresenter(container, intent, pageFromFlag);
                break;
            case 646:
                // 646 becomes a hot-rank page when either the deep-link target is the hot-rank
                // scheme or the entrance is the hot-rank one. Otherwise it is a plain
                // DetailPageHost.
                boolean isHotRankScheme = TextUtils.equals(getTargetFragmentParam().dpTargetPage, "kxksdkvideo://kxk_hot_rank_page");
                // In app mode the entrance comes from this page's own extras. In other modes it
                // comes from the host-wide state.
                String eventId = (AppConfig.isAppMode() ? adSource : AppStateManager.getInstance().getHostEntrance());
                if (TextUtils.equals(eventId, "mirafen_hotvideo_hotrank") || isHotRankScheme) {
                    hotRankDataSource = new HotRankDataConfig();
                    hotRankId = String.valueOf(System.currentTimeMillis());
                    presenter = new HotRankPresenter(container, intent, hotRankId, hotListType, hotRankDataSource, pageFromFlag, pageFrom, enterHotType, hotRankExtra);
                } else {
                    presenter = new DetailPageHost(container, intent);
                }
                break;
            default:
                // Unlisted page sources use the common host only when the fragment parameters opt
                // in. A null fragment param falls back to SecondaryPresenter.
                if (getFragmentParam() != null && getFragmentParam().useCommonPresenter) {
                    presenter = new DetailPageHost(container, intent);
                } else {
                    presenter = new SecondaryPresenter(container, intent, pageFromFlag);
                }
                break;

        }

        if(AppConfig.isDebug()) {
           Logger.debugLog("SecondaryVideoDetailDelegate", "mPageFrom = " + pageFrom);
        }

        // Every switch branch assigns presenter, so it is non-null here whenever the intent was
        // present.
        presenter.setDetailView(detailView);

        // Ads are requested only after the presenter exists, because mix-ad inserts are forwarded
        // to it.
        requestAds();

    }

    // Inflates the related-video layer once, on first need. Outside related mode it only hides a
    // layer that may already exist.
    protected void initRelatedVideoView() {
        if (isRelatedVideoMode()) {
            if (relatedVideoLayout == null) {
                relatedVideoStub = (ViewStub) rootView.
                        findViewById(R.id.kxk_sdk_small_related_video_stub);
                if (relatedVideoStub != null) {
                    View view = relatedVideoStub.inflate();
                    // A ViewStub can be inflated only once and is then removed from the tree.
                    // Clearing the reference keeps this from being used again.
                    relatedVideoStub = null;
                    // If the inflated root is not a RelativeLayout, the layout stays null. Later
                    // calls then find no stub, so nothing is shown.
                    if (view instanceof RelativeLayout) {
                        relatedVideoLayout = (RelativeLayout) view;
                        relatedTopToolbar = relatedVideoLayout.findViewById(R.id.related_video_top_tip);
                        ViewHelper.setVisibility(relatedVideoLayout, View.VISIBLE);
                    }
                }
            }
        } else {
            ViewHelper.setVisibility(relatedVideoLayout, View.GONE);
        }
    }

    /**
     * 仅在当前位置为首个时替换列表首项
     */
    public void onPageItemInfoEvent(PageItemInfoEvent event) {
        if (ListUtils.isEmpty(this.smallVideoList)) {
            return;
        }
        // Only the first position is replaced. Events arriving while another item is current are
        // ignored.
        if (currentIndex != 0) {
            return;
        }
        this.smallVideoList.set(0, event.item);
    }

    /**
     * @param index video在集合中的位置
     */
    protected void updatePageItemPosition(int index) {
        Logger.i("SecondaryVideoDetailDelegate","updatePageItemPosition : %s", index);
        if (ListUtils.isEmpty(smallVideoList)) {
            return;
        }
        int size = smallVideoList.size();
        // 从下一个位置开始重新设置序号
        int start = index + 1;
        for (int i = start; i < size; i++) {
            // Skips negative positions when index is below -1.
            if (i < 0) {
                continue;
            }
            smallVideoList.get(i).setPageIndex(i);
        }
    }

    /**
     * 初始化搜索按钮
     */
    protected void initSearchButton() {
        if (ConfigReader.isViewDisabled(KxkCommonConfig.view_btn_search, getHostActivity())) {
            return;
        }
        // 搜索icon
        bottomIconView = (ImageView) rootView.findViewById(R.id.img_btn_search);
        if (bottomIconView == null) {
            return;
        }
        // The cast assumes the search icon sits in a RelativeLayout. It is pinned to the end edge
        // with a 16dp end margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomIconView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.setMargins(0, 0, ResourceUtils.dp2px(16.0F), 0);
        bottomIconView.setLayoutParams(layoutParams);
        int resId = SmallVideoManager.getInstance().getSearchIconResId();

        ThemeIconUtils.setThemeIcon(bottomIconView, SymbolType.VTOOLBAR_ICON, 1060873,
                R.color.kxk_color_titlebar_page_icon_dark, resId);
        updateTopBarVisibility();

        ViewHelper.setClickListener(bottomIconView, bottomIconView, new OnViewClickListener() {
            @Override
            @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
            public void onSingleClick(View v) {
                super.onClick(v);
                // Until the user protocol is accepted, a tap only opens the protocol prompt and
                // does not navigate.
                if (NetWorkManager.getInstance().protocolUnAccess()) {
                    EventDispatcher.getInstance().post(new UserProtocolOpenEvent());
                    return;
                }

                // Reporting the current video is optional. The search page opens even when no
                // video is current.
                if (currentVideo != null) {
                    SmallVideoManager.getInstance().onSearchVideo(currentVideo.videoId, currentVideo.title);
                }

                VBlurUtils.M(true);
                Bundle bundle = new Bundle();
                bundle.putInt("search_page_from", pageFrom);
                bundle.putString("search_result_stream_page_from", pageFromFlag);
                PlayerManager.getInstance().setFromJump(true);
                Router.navigate(getHostContext(), "kxksdkvideo://ugc_search_page", bundle);
                // Transition animations are turned off only when the host context is an Activity.
                if (getHostContext() instanceof Activity) {
                    ((Activity) getHostContext()).overridePendingTransition(0, 0);
                }
                // Play is made non-resumable after navigation starts, so returning from search
                // does not resume playback on its own.
                updateSmallVideoMode();
                setPlayResumable(false);
            }
        });

    }

    public void onUpdateCurrentPageItemInfoEvent(UpdatePageItemEvent event) {
        FragmentActivity activity = getHostActivity();
        if (activity == null || event == null) {
            Logger.d("SecondaryVideoDetailDelegate", "onUpdateCurrentPageItemInfoEvent return for activity is null ");
            return;
        }
        // Events carry the hash of the activity they target. Events for other detail activities
        // are ignored.
        if (activity.hashCode() != event.activityHash) {
            Logger.d("SecondaryVideoDetailDelegate", "onUpdateCurrentPageItemInfoEvent return for not current");
            return;
        }

        if (ListUtils.isEmpty(this.smallVideoList)) {
            Logger.d("SecondaryVideoDetailDelegate", "onUpdateCurrentPageItemInfoEvent return for mSmallVideoList is null ");
            return;
        }
        SmallVideoDetailPageItem updateItem = event.item;
        if (updateItem == null) {
            Logger.d("SecondaryVideoDetailDelegate", "onUpdateCurrentPageItemInfoEvent return for updateItem is null ");
            return;
        }

        String updateId = updateItem.getVideoKey();
        if (StringUtils.isEmpty(updateId)) {
            Logger.d("SecondaryVideoDetailDelegate", "onUpdateCurrentPageItemInfoEvent return for updateId is null ");
            return;
        }

        int size = this.smallVideoList.size();
        // Only the first item with a matching video key is replaced.
        for (int i = 0; i < size; i++) {
            SmallVideoDetailPageItem item = this.smallVideoList.get(i);
            if (item != null && updateId.equals(item.getVideoKey())) {
                this.smallVideoList.set(i, updateItem);
                // Only the uploader presenter is told about the new video. For other presenters
                // the list swap is the whole update.
                if (!(presenter instanceof UploaderDetailPresenter)) {
                    return;
                }
                UploaderDetailPresenter uploaderPresenter = (UploaderDetailPresenter) presenter;
                uploaderPresenter.updateVideo(updateItem.getOnlineVideo());
                break;
            }
        }
    }

    protected void updateRelatedVideoTopTip(OnlineVideo video) {
        if (video == null) {
            return;
        }
        // The top tip is set only in related mode when the video has a related tag. A missing
        // toolbar leaves it unset.
        if (isRelatedVideoMode() && !TextUtils.isEmpty(video.relatedTag)) {
            if (relatedTopToolbar != null) {
                ViewUtils.adjustToolbar(relatedTopToolbar);
                relatedTopToolbar.setTitle(ResourceUtils.getString(R.string.related_video_top_title, video.relatedTag));
                // 相关视频顶部提示 标题样式
                relatedTopToolbar.setTitleTextColor(ResourceUtils.getColor(R.color.kxk_sdk_relate_video_top_title_color));
                relatedTopToolbar.showInCenter(true);
                relatedTopToolbar.setHighlightColor(false, ResourceUtils.getColor(R.color.kxk_sdk_ugc_color_title_shadow));
            }
        }
    }

    @Override
    public int getPresenterType() {
        // SecondaryPresenter reports type 0. Every other presenter uses the base type.
        if (presenter instanceof SecondaryPresenter) {
            return 0;
        }
        return super.getPresenterType();
    }
}
