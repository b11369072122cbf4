/*
 * Shows the detail page for one image-and-text note. The note's OnlineVideo is taken from
 * NoteDataHolder, which is filled by parseDeepLink in onCreate or by restoreVideoState from saved
 * state. It binds the title, detail text, publish date, location and uploader header itself, and
 * hands the carousel, comment panel and bottom bar to helper objects built in initContentView.
 * Event-bus subscribers keep the like, collect, comment-count and share state in step with other
 * screens. An AppBarLayout offset listener limits how far the header scrolls against the comment
 * list, and the lifecycle methods report stay time and exposure before onDestroy releases the
 * helpers and clears the shared holder.
 */
package com.quadedor.vv.note.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import events.LikeRefreshEvent;
import shareevent.ShareSuccessEvent;
import event.SystemThemeChangedEvent;
import event.UiModeChangeEvent;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.quadedor.vv.ad.view.sixelements.InteractiveAdDialog;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.RequestCallback;
import com.quadedor.vv.baselibrary.model.Loader2;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVToolbar;
import com.quadedor.vv.comment.emoji.EmojiConfigFetcher;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import app.ad.config.AdFeedbackHelper;
import com.quadedor.vv.note.ui.carousel.NoteCarouselManager;
import com.quadedor.vv.note.ui.toolbar.UgcNoteToolbarHelper;
import com.quadedor.vv.note.ui.view.NoteRootView;
import com.quadedor.vv.online.config.DynamicEmojiConfigFetcher;
import com.quadedor.vv.online.interest.InterestUpData;
import com.quadedor.vv.online.interest.LikeStateCache;
import com.quadedor.vv.online.interest.LocalLikeState;
import com.quadedor.vv.online.interest.widget.CommonInterestView;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.report.trace.WarmupTracer;
import com.quadedor.vv.uploader.ugcuploader.bean.PersonalDetailBean;
import com.quadedor.vv.uploader.ugcuploader.net.UserDetailInput;
import com.quadedor.vv.uploader.ugcuploader.net.UserDetailNetSource;
import com.torviria.core.utils.VViewUtils;

import utils.FeatureSwitch;
import utils.FloatUtils;
import util.InsetsUtils;
import utils.LayoutChangeObserver;
import utils.MainThreadRunner;
import utils.ResourceUtils;
import utils.StatusBarUtils;
import utils.StringUtils;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import utils.UriParamUtils;
import utils.ViewHelper;
import utils.ViewUtils;

import ugcreport.UgcEventReporter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import logging.Logger;

import helper.AppBarHelper;
import notecore.CommentPanel;
import notecore.LikeState;
import notecore.NoteExposureReporter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import params.VideoParams;

import appcontext.AppContextHolder;
import slidepolicy.SlideToBackPolicy;

import notedata.NoteDataHolder;
import notedata.NoteDataUtils;

import bottombar.NoteBottomBarHelper;

import notecomment.NoteCommentHelper;

import noteexport.NoteExportBridge;

import notereport.NoteReporter;

import service.SocialServiceProvider;

import playstate.PlayTypeRecorder;

import device.DeviceUtils;

import com.bumptech.glide.Glide;

import download.DownloadListenerFactory;
import download.DownloadListenerManager;

import host.HostEntranceRecorder;

import algreport.AlgReportManager;

import bus.MessageBus;

import adevent.FeedbackEvent;

import com.quadedor.vv.comment.model.CommentCountEvent;

import collectevent.CollectChangedEvent;

import uploader.UploaderSourceUtils;

import listener.OnViewClickListener;

/**
 * 图文详情页
 */
public class NoteActivity extends BaseActivity {

    private static final String TAG = "NoteActivity";

    // 数据源对象
    private OnlineVideo video;

    // 图文根布局
    private NoteRootView rootView;

    // 轮播控件
    private NoteCarouselManager carouselManager = new NoteCarouselManager();

    /**
     * These three helpers are created only in initContentView, after the video check. They stay
     * null if the page finishes early, which is why event handlers, skin refresh and onDestroy
     * null-check them before use.
     */
    private UgcNoteToolbarHelper toolbarHelper;
    private NoteCommentHelper commentManager;
    private NoteBottomBarHelper bottomBarHelper;

    private TextView publishTimeView;
    // ip属地
    private TextView locationView;

    /**
     * All three are read from intent extras in onCreate, and parseDeepLink then overrides them
     * with any non-empty link parameters. pageFrom defaults to 0 when the extra is absent. A true
     * fromHost skips the first exposure and algorithm report and forces a detail fetch in
     * bindVideoInfo.
     */
    private String hostEntrance;
    private int pageFrom;
    private boolean fromHost;

    // 轮播回调
    private NoteCarouselManager.Callback carouselListener;
    // 是否已刷新过UP主信息
    private boolean userInfoLoaded;

    private TextView uploaderNameView;

    // 折叠屏展开状态
    private boolean foldState = false;

    private ImageView uploaderIconView;

    private AppBarLayout appBarLayout;
    private RecyclerView commentList;
    private CommonInterestView interestView;

    /**
     * Holds the wall-clock time of the last onResume. onPause resets it to 0, so a pause with no
     * resume before it reports a duration of 0.
     */
    private long startTime;

    /**
     * Holds the last known follow state. updateFollowState keeps the previous value when video is
     * null.
     */
    private boolean followed;

    /**
     * The loader is created lazily on the first loadUploaderInfo call and reused afterwards. The
     * single input object is refilled from the current video before every load.
     */
    private Loader2<UserDetailInput> userDetailLoader;
    private UserDetailInput userDetailInput;

    private AdFeedbackHelper adFeedbackHelper;

    // 是否已展开过评论
    private boolean collapsedOnce;
    /**
     * The listener is kept in a field so that onDestroy can remove the same instance it
     * registered.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener;

    /**
     * Set to true in onResume and false in onPause. onLikeRefreshEvent applies broadcast like
     * changes only while this is false, that is, while the page is not in the foreground.
     */
    private boolean resumed;
    /**
     * Passed unchanged, including null, to the export bridge's back-press check.
     */
    private Boolean moveOutMirafen = null;
    private EmojiExpandableTextView titleDetailView;
    private EmojiExpandableTextView titleView;

    @Override
    protected void onExtraCreate(Bundle savedInstanceState) {
        super.onExtraCreate(savedInstanceState);
        // Only acts when NoteDataHolder has no video yet, so a video already placed there by the
        // deep-link parse is never overwritten by saved state.
        restoreVideoState(savedInstanceState);
    }

    @Override
    protected void applyResourceRecursively(ViewGroup parent) {
        // A skin change is forwarded to the interactive ad dialog and to the bottom bar. The
        // bottom bar may not exist yet if the skin is applied before initContentView has built it.
        super.applyResourceRecursively(parent);
        InteractiveAdDialog.onSkinChanged();
        if (bottomBarHelper != null) {
            bottomBarHelper.refreshSkin();
        }
    }

    @Override
    protected boolean supportsNightMode() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_note_activity_ugc_note;
    }

    @Override
    public boolean isAdPage() {
        return true;
    }

    @Override
    protected void initContentView() {
        // When no video is available the page finishes before any helper or listener is created,
        // so every later method must handle null helpers. The order below matters: toolbarHelper
        // has to exist before initHeaderViews uses it, and carouselListener before
        // carouselManager.bind.
        super.initContentView();
        setTheme(R.style.UgcAppTheme);
        video = NoteDataHolder.getInstance().getVideo();
        if (video == null) {
            this.finish();
            return;
        }

        FrameLayout toolbarContainer = findViewById(R.id.kxk_sdk_toolbar);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.kxk_sdk_coordinator_layout);
        appBarLayout = findViewById(R.id.note_appbarlayout);
        commentList = findViewById(R.id.kxk_comment_list);

        // The title bar is inflated with no parent, so it is not attached automatically. It is
        // then added by hand to the toolbar container.
        View titleLayout = LayoutInflater.from(this).inflate(R.layout.kxk_note_layout_note_title, null, false);
        toolbarContainer.addView(titleLayout);

        toolbarHelper = new UgcNoteToolbarHelper(this, video);
        // 评论弹窗初始化
        commentManager = new NoteCommentHelper(this);
        commentManager.init(this, video);
        // 底操栏
        bottomBarHelper = new NoteBottomBarHelper(this);
        bottomBarHelper.init(this, video);

        // 轮播容器初始化
        rootView = findViewById(R.id.kxk_note_root_view);
        // This must run before bind. Otherwise a null callback would reach the carousel manager.
        initCarouselListener();
        carouselManager.bind(rootView, this, video, carouselListener);

        titleView = findViewById(R.id.kxk_note_title);
        FontTypeFaceUtils.setTypefaceByWeight(titleView, FontTypeFaceUtils.FontWeight.REGULAR_400);
        titleDetailView = findViewById(R.id.kxk_note_title_detail);

        publishTimeView = findViewById(R.id.kxk_note_publish_time);

        locationView = findViewById(R.id.kxk_note_location);

        // initHeaderViews dereferences both video and toolbarHelper, so it can only run after the
        // null check and after the helper is built.
        initHeaderViews(titleLayout);
        initAppBarListener(coordinatorLayout, appBarLayout, commentList);
        toolbarHelper.initAccessibility(rootView);
        NoteExportBridge.getInstance().onVideoOpened(video);
        // 上报页面展示
        if (!fromHost) {
            // When the page comes from the host these reports are skipped here. bindVideoInfo then
            // starts a detail fetch, and refreshData sends both reports once the refreshed video
            // arrives.
            NoteExposureReporter.getInstance().report(video, hashCode());
            reportVideoAlg(video);
        }
        // 折叠屏展开时评论区两侧留白
        if (FeatureSwitch.INSTANCE.isFoldable() && WindowUtils.isFoldScreen()) {
            // At this point only the comment list gets padding. updateFoldPadding also pads the
            // carousel and resets both to 0 when the screen is not unfolded.
            int padding = (int) ResourceUtils.getDimension(R.dimen.kxk_note_content_fold_padding);
            VViewUtils.N0(commentList, padding, padding);
        }
        scheduleFlush();
    }

    @Override
    public void finish() {
        // Exit code 3 is reported only when the finish comes from a completed swipe-back. Code 1
        // comes from the back key and code 2 from the title-bar back button. Every finish with a
        // video also reports a per-video exit.
        if (getSwipeBackLayout() != null && getSwipeBackLayout().swipeFinish) {
            UgcEventReporter.getInstance().reportExit(3);
        }
        if (video != null) {
            UgcEventReporter.getInstance().reportVideoExit(video.getVideoId());
        }
        super.finish();
    }

    public CommentPanel getCommentPanel() {
        // Returns null before initContentView has created the comment helper, or when the page
        // finished because it had no video.
        if (commentManager != null) {
            return commentManager.getCommentPanel();
        }
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        // The first bind passes true so that comment preload, ad feedback and uploader info are
        // set up once. The like state is then queried asynchronously and applied through
        // applyLikeState.
        bindVideoInfo(true);
        fetchLikeState();
    }

    @Override
    public boolean isSwipeBackDefaultEnabled() {
        // A switched-off config flag turns slide-to-back off. Page-from value 1004 also disables it.
        if (!ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_back)) {
            return false;
        }
        // The host entrance and this activity are also checked against SlideToBackPolicy. For
        // example, with the flag on, the policy allowing it and pageFrom 0, swipe-back is enabled.
        if (SlideToBackPolicy.isDisabled(hostEntrance, this)) {
            return false;
        }
        return pageFrom != 1004;
    }

    public boolean interceptBackPressed() {
        // Returns true when the export bridge consumes the back action for this pageFrom and
        // moveOutMirafen combination. Callers then skip the normal back handling.
        return NoteExportBridge.getInstance().exportOnBackPressed(pageFrom, moveOutMirafen);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdFeedback(FeedbackEvent event) {
        if (adFeedbackHelper != null) {
            adFeedbackHelper.onAdFeedback(event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are offered to three consumers in order: first the carousel, then the
        // export bridge, and only then the exit report and the default finish.
        if (carouselManager.onBackPressed()) {
            Logger.d(TAG, "mNoteCarouselManager.onBackPressed");
            return;
        }
        if (interceptBackPressed()) {
            return;
        }
        // 统计返回键退出
        if (video != null) {
            UgcEventReporter.getInstance().reportExit(1);
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountChange(CommentCountEvent event) {
        if (commentManager != null) {
            commentManager.onCommentCountChange(event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The night or day status-bar style is re-applied after each configuration change.
        // onResume is called directly so its fold-state check runs again, and any exception is
        // logged instead of thrown. The detail text is then rebound with a null font-size map,
        // padding is refreshed, and theme events are posted to the bus.
        super.onConfigurationChanged(newConfig);
        // 状态栏兼容
        if (ViewUtils.isNightMode()) {
            StatusBarUtils.applyNightStyle(this);
        } else {
            StatusBarUtils.applyDayStyle(this);
        }
        try {
            // 触发折叠屏状态刷新
            onResume();
        } catch (Exception e) {
            Logger.logException(e);
        }
        NoteDataHolder.getInstance().bindDetailText(this, getPageScene(), titleDetailView, video, null);
        updateFoldPadding();
        MessageBus.getDefault().post(new SystemThemeChangedEvent());
        MessageBus.getDefault().post(new UiModeChangeEvent(uiMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and the intent-derived fields are set before super.onCreate runs.
        // parseDeepLink also puts the link's video into NoteDataHolder at this stage, before
        // initContentView reads it.
        PageTracer.getInstance().markLoadStart("note_detail_page");
        cleanupAsync();
        setTheme(R.style.UgcNoteTransParentTheme);
        Intent intent = getIntent();
        if (intent != null) {
            hostEntrance = intent.getStringExtra("video_detail_host_entrance");
            pageFrom = intent.getIntExtra("video_detail_page_from", 0);
            fromHost = intent.getBooleanExtra("key_from_host", false);
            parseDeepLink(intent);
        }
        super.onCreate(savedInstanceState);
        // The isRegistered guard avoids a second register call, which the event bus rejects for an
        // object that is already registered.
        if (needRegisterEventBus() && !MessageBus.getDefault().isRegistered(this)) {
            MessageBus.getDefault().register(this);
        }
        // The listener is registered under a fixed tag. onPause removes it by the same tag once
        // the activity is finishing.
        DownloadListenerManager.getInstance().addListener("download_load_tag_listener_ugc_sdk",
                DownloadListenerFactory.create());
        // foldState is seeded from the feature switch. onResume compares it with
        // WindowUtils.isFoldScreen() and relayouts the carousel when the two differ.
        foldState = FeatureSwitch.INSTANCE.isFoldable();
        // Posting to the content view delays the warm-up timestamp until the current main-thread
        // work has finished.
        findViewById(android.R.id.content).post(() -> {
            WarmupTracer.getInstance().recordStageTime(hashCode(), 102, System.currentTimeMillis());
        });
    }

    @Override
    protected void onDestroy() {
        // Helpers, the app-bar listener and this video's cached like state are all released. The
        // holder's listeners and contents are then cleared, so any later instance has to fill
        // NoteDataHolder again.
        super.onDestroy();
        MessageBus.getDefault().unregister(this);
        if (carouselManager != null) {
            carouselManager.release();
        }
        if (commentManager != null) {
            commentManager.release();
        }
        if (bottomBarHelper != null) {
            bottomBarHelper.release();
        }
        if (adFeedbackHelper != null) {
            adFeedbackHelper.release();
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(appBarOffsetListener);
        }
        if (video != null) {
            NoteExportBridge.getInstance().onPageDestroy(video.pageFromFlag);
            LikeStateCache.getInstance().remove(video.videoId);
        }
        NoteDataHolder.getInstance().setCommentListener(null);
        NoteDataHolder.getInstance().setLikeListener(null);
        NoteDataHolder.getInstance().clear();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        NoteExportBridge.getInstance().onEnterAnimationComplete();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRefreshEvent(LikeRefreshEvent likeRefreshEvent) {
        // Changes are applied only while the page is in the background. While it is resumed, the
        // bottom bar's own state is left untouched.
        if (video != null && !resumed) {
            video.userLiked = likeRefreshEvent.liked;
            video.likedCount = likeRefreshEvent.likeCount;
            if (bottomBarHelper != null) {
                bottomBarHelper.updateLikeData(video);
                bottomBarHelper.refreshLikeView(video);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // For example, a resume at 10,000 ms and a pause at 13,500 ms report 3,500 ms. A missing
        // resume reports 0.
        long duration = 0;
        if (startTime > 0) {
            duration = System.currentTimeMillis() - startTime;
        }
        startTime = 0;
        NoteReporter.reportStayDuration(video, duration);
        if (isFinishing()) {
            // 注销下载监听
            Logger.d(TAG, "onPause:, isFinishing");
            DownloadListenerManager.getInstance().removeListener("download_load_tag_listener_ugc_sdk");
        }
        resumed = false;
        SlideTracer.getInstance().unRegisterActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCollectedState(CollectChangedEvent collectChangedEvent) {
        if (bottomBarHelper != null && video != null) {
            // Events for other note IDs are ignored. The collect count and flag are copied only
            // when the collected state actually differs, so a repeated event causes no refresh.
            if (!TextUtils.equals(video.videoId, collectChangedEvent.videoId)) {
                return;
            }
            OnlineVideo onlineVideo = video;
            if (onlineVideo.userCollected != collectChangedEvent.userCollected) {
                onlineVideo.collectCount = collectChangedEvent.collectCount;
                onlineVideo.userCollected = collectChangedEvent.userCollected;
                bottomBarHelper.updateVideo(onlineVideo);
                bottomBarHelper.refreshCollectView(video);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // This does nothing when the holder already has a video.
        restoreVideoState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SlideTracer.getInstance().registerActivity(this);
        // 状态栏兼容
        StatusBarUtils.setStatusBarDarkIcon(this, !ViewUtils.isNightMode());
        // Insets changes are forwarded to onInsetsChanged. The observer is registered again on
        // every resume.
        InsetsUtils.observe(this, findViewById(android.R.id.content),
                (height, insetsChanged, contentView) -> onInsetsChanged(height, insetsChanged, contentView), false);

        // The stay-time clock starts here and is consumed in onPause.
        startTime = System.currentTimeMillis();
        NoteReporter.reportPageResume(video);
        PlayTypeRecorder.getInstance().setPlayType(1);
        resumed = true;

        // 折叠屏，折叠状态切换，轮播处理
        if (FeatureSwitch.INSTANCE.isFoldable()) {
            if (WindowUtils.isFoldScreen() != foldState) {
                if (commentList != null && carouselManager != null) {
                    // The carousel relayout runs 50 ms later on the comment list. foldState is
                    // updated only when both views exist; otherwise the mismatch is checked again
                    // on the next resume.
                    commentList.postDelayed(() -> refreshCarousel(), 50);
                    foldState = WindowUtils.isFoldScreen();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The video is saved as JSON under the key that restoreVideoState reads back.
        outState.putString("save_instance_online_video", JsonUtils.encode(video));
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread instead of running it inside the poster's
     * call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShareSuccessEvent(ShareSuccessEvent shareEvent) {
        SocialServiceProvider.getInstance().getUgcService().onShareSuccess(shareEvent, video);
    }

    /**
     * Subclasses can override this hook to keep onCreate from registering with the bus.
     */
    protected boolean needRegisterEventBus() {
        return true;
    }

    private void initCarouselListener() {
        // onRefresh calls onResume directly so that the fold-state relayout runs again, and it
        // logs any exception instead of crashing. onSwipeBackEnableChanged lets the carousel turn
        // swipe-back on or off.
        carouselListener = new NoteCarouselManager.Callback() {
            @Override
            public void onTouch(MotionEvent e) {
                if (bottomBarHelper != null) {
                    bottomBarHelper.dismissPopup();
                }
            }

            @Override
            public void onRefresh() {
                try {
                    onResume();
                } catch (Exception exception) {
                    Logger.logException(exception);
                }
            }

            @Override
            public void onSwipeBackEnableChanged(boolean enableSwipeBack) {
                setSwipeBackEnabled(enableSwipeBack);
            }
        };
    }

    private void initHeaderViews(View titleLayout) {
        View back = titleLayout.findViewById(R.id.fl_back_box);
        CommonVToolbar toolbar = titleLayout.findViewById(R.id.kxk_note_toolbar);
        uploaderIconView = titleLayout.findViewById(R.id.title_uploader_icon);
        uploaderNameView = titleLayout.findViewById(R.id.collapse_uploader_name);
        interestView = titleLayout.findViewById(R.id.collapse_uploader_attention);
        ImageView shareArea = titleLayout.findViewById(R.id.title_share_area);
        // setShouldEffectImmediately(true) is set on the follow button before it is bound to the
        // video below.
        interestView.setShouldEffectImmediately(true);
        shareArea.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                toolbarHelper.shareVideo(video);
            }
        });
        back.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                if (video != null) {
                    UgcEventReporter.getInstance().reportExit(2);
                }
                finish();
                if (interceptBackPressed()) {
                    Logger.d(TAG, "interceptBackPressed");
                }
            }
        });

        ViewHelper.setText(uploaderNameView, video.getNickname());
        toolbarHelper.loadUploaderIcon(uploaderIconView, video.getUserIconUrl(), false);
        toolbar.setNavigationViewVisiable(View.GONE);
        // 点击头像，昵称跳转到UP主页
        OnViewClickListener outListener = new OnViewClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                toolbarHelper.jumpToUploaderDetail(NoteActivity.this, video);
            }
        };
        // In basic network mode the avatar and nickname get no click listener, so they do not open
        // the uploader page.
        if (!NetWorkManager.getInstance().isBasicMode()) {
            ViewHelper.setClickListener(uploaderIconView, uploaderIconView, outListener);
            ViewHelper.setClickListener(uploaderNameView, uploaderNameView, outListener);
        }
        // The padding check is posted so that it runs after the toolbar has been laid out.
        toolbar.post(() -> adjustToolbarPadding(toolbar));
        SocialServiceProvider.getInstance().getUgcService().bindInterestView(video, interestView);
    }

    private void fetchLikeState() {
        // The like query is keyed by video ID and type. Its result is applied asynchronously
        // through applyLikeState.
        if (video == null) {
            return;
        }
        NoteExportBridge.getInstance().queryLikeState(video.videoId, state -> applyLikeState(state),
                video.type, VideoParams.build(video));
    }

    private void applyLikeState(LikeState state) {
        // 优先使用本地缓存的点赞状态
        if (LikeStateCache.getInstance().contains(video.videoId)) {
            LocalLikeState localState = LikeStateCache.getInstance().get(video.videoId);
            if (localState != null && localState.likedCount >= 0) {
                video.setLikedCount(localState.likedCount);
                video.setUserLiked(localState.userLiked);
                state.liked = localState.userLiked == 1;
            }
        } else {
            video.userLiked = state.liked ? 1 : 0;
        }
        video.userCollected = state.collected ? 1 : 0;
        bottomBarHelper.updateLikeState(state);
    }

    // firstBind为true时额外初始化评论、广告反馈和UP主信息
    private void bindVideoInfo(boolean firstBind) {
        // bindVideoInfo runs with firstBind true from initData and false from refreshData. Both
        // paths rebind the title, detail text, date and location, and only the first continues
        // past the firstBind check to the one-time setup.
        if (video == null || toolbarHelper == null) {
            return;
        }
        String titleText = NoteDataUtils.getTitle(video);
        int titleVisible = StringUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE;

        if (titleView != null) {
            titleView.setContent(titleText, 100);
            titleView.setExtract(false);
            titleView.setContractText(new SpannableStringBuilder());
        }
        FontTypeFaceUtils.setTypefaceByWeight(titleView, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);

        DeviceUtils.adjustTextSizeLimit(this, titleDetailView, 5);
        ViewHelper.setVisibility(titleView, titleVisible);
        // This map is passed to bindDetailText and later to the uploader-info report.
        HashMap<String, Integer> fontSizeMap = new HashMap<>();
        NoteDataHolder.getInstance().bindDetailText(this, getPageScene(), titleDetailView, video, fontSizeMap);
        FontTypeFaceUtils.setTypefaceByWeight(titleDetailView, FontTypeFaceUtils.FontWeight.REGULAR_400);

        View nestScrollLayout = findViewById(R.id.kxk_note_carousel_nest_scroll_layout);

        if (!NetWorkManager.getInstance().isBasicMode()) {
            toolbarHelper.bindTouchListener(rootView, nestScrollLayout, video);
        }

        // A positive timestamp is shown as a yyyy-MM-dd date. Any other value shows "--" without
        // changing the view's visibility.
        if (video.publishTime > 0) {
            String publishTime = TimeUtils.formatDate(video.publishTime, "yyyy-MM-dd");
            ViewHelper.setVisibility(publishTimeView, View.VISIBLE);
            ViewHelper.setText(publishTimeView, publishTime);
            FontTypeFaceUtils.setTypefaceByWeight(publishTimeView, FontTypeFaceUtils.FontWeight.REGULAR_400);
        } else {
            ViewHelper.setText(publishTimeView, "--");
        }

        // 设置ip属地
        String ipAddress = video.ipAddress;
        // A missing or empty IP location hides the location view entirely.
        int ipAddressVisible = StringUtils.isEmpty(ipAddress) ? View.GONE : View.VISIBLE;
        ViewHelper.setText(locationView, ipAddress);
        ViewHelper.setVisibility(locationView, ipAddressVisible);
        FontTypeFaceUtils.setTypefaceByWeight(locationView, FontTypeFaceUtils.FontWeight.REGULAR_400);

        // A rebind after a refresh stops here, so the comment preload, ad-feedback setup and
        // uploader fetch run only on the first bind.
        if (!firstBind) {
            return;
        }
        if (commentManager != null) {
            commentManager.preload();
        }
        if (!NetWorkManager.getInstance().isBasicMode()) {
            adFeedbackHelper = new AdFeedbackHelper(this, hostEntrance, pageFrom, video.sourceType, fromHost);
        }

        if (!userInfoLoaded) {
            // When the page is not from the host and the video already has icons and a nickname,
            // the uploader info is reported straight away. Otherwise full details are fetched.
            // oldV captures the pre-refresh object so that the report describes the video as it
            // was opened.
            if (!fromHost && video.getUserIcons() != null
                    && video.getNickname() != null) {
                NoteReporter.reportUploaderInfo(fontSizeMap, video);
            } else {
                OnlineVideo oldV = video;
                toolbarHelper.preloadVideoDetail(video.videoId, pageFrom,
                        0, video, true, newV -> onVideoRefreshed(oldV, newV));
            }
        }
        MainThreadRunner.postDelayed(t -> preloadEmojiConfig((String) t), 0);
    }

    private void onVideoRefreshed(OnlineVideo oldV, OnlineVideo newV) {
        if (newV == null) {
            return;
        }
        // The refreshed object keeps the trace ID, page flag and like and collect flags of the
        // current one, so a detail fetch does not overwrite local user state. It then replaces
        // video, and refreshData rebinds the carousel, text and uploader info from it.
        newV.traceId = video.traceId;
        newV.pageFromFlag = video.pageFromFlag;
        newV.userLiked = video.userLiked;
        newV.userCollected = video.userCollected;
        video = newV;
        updateFollowState();
        toolbarHelper.loadUploaderIcon(uploaderIconView, newV.getUserIconUrl(), false);
        ViewHelper.setText(uploaderNameView, newV.getNickname());
        userInfoLoaded = true;
        refreshData();
        bottomBarHelper.updateVideo(newV);
        HashMap<String, Integer> fontSizeMap = new HashMap<>();
        NoteDataHolder.getInstance().bindDetailText(this, getPageScene(), titleDetailView, newV, fontSizeMap);
        NoteReporter.reportUploaderInfo(fontSizeMap, oldV);
    }

    private void refreshData() {
        // The carousel is bound again to the new video, and the exposure and algorithm reports are
        // sent for the refreshed object. On the host path, this is the first time they are sent.
        carouselManager.bind(rootView, this, video, carouselListener);
        bindVideoInfo(false);
        loadUploaderInfo();
        NoteExposureReporter.getInstance().report(video, hashCode());
        reportVideoAlg(video);
    }

    private static void preloadEmojiConfig(String onlineConfig) {
        // This starts the asynchronous emoji config load and the dynamic emoji fetch.
        EmojiConfigFetcher.initEmojiConfigAsync();
        DynamicEmojiConfigFetcher.fetchConfig();
    }

    private static void adjustToolbarPadding(CommonVToolbar toolbar) {
        // The status bar height is applied only when InsetsUtils reports that the internal toolbar
        // needs adjusting.
        if (InsetsUtils.needAdjustPadding(toolbar.getVToolbarInternal())) {
            VViewUtils.Q0(toolbar, StatusBarUtils.getStatusBarHeight());
        }
    }

    public void initAppBarListener(CoordinatorLayout coorLayout,
            AppBarLayout appBar, RecyclerView commentList) {
        if (coorLayout == null || appBar == null || commentList == null) {
            return;
        }
        // 记录父布局高度，布局变化时更新
        int[] previousHeight = {coorLayout.getHeight()};
        new LayoutChangeObserver().observe(coorLayout, () -> recordLayoutHeight(previousHeight, coorLayout));

        int insetTop = AppBarHelper.getTopInset(this);
        appBarOffsetListener = (layout, verticalOffset) -> onAppBarOffsetChanged(coorLayout, commentList,
                previousHeight, insetTop, layout, verticalOffset);
        appBar.addOnOffsetChangedListener(appBarOffsetListener);

    }

    /**
     * 加载用户个人信息
     */
    public void loadUploaderInfo() {
        // The loader is built on the first call and reused. Each call refills the input from the
        // current video and issues a new load, so calling this after a refresh fetches the new
        // uploader.
        if (userDetailInput == null) {
            userDetailInput = new UserDetailInput();
        }
        if (userDetailLoader == null) {
            userDetailLoader = new DefaultRequestModel<>(new RequestCallback<PersonalDetailBean>() {
                @Override
                public void onSuccess(PersonalDetailBean data, int pageMode) {
                    Logger.info(TAG, "loadUserData succeed");
                    // A relation value of exactly 1 counts as followed, and anything else counts
                    // as not followed. The follow view is made visible and announced to
                    // AppBarHelper only the first time it is shown.
                    boolean isFollowed = data.mRelated == 1;
                    interestView.setInterested(isFollowed);
                    InterestUpData upData = new InterestUpData(data.mUserId, false,
                            data.mSource);
                    upData.interestType = String.valueOf(21);
                    upData.followEntrance = String.valueOf(0);
                    upData.avatarUrl = data.mTinyAvatar;
                    upData.nickname = data.mNickname;
                    upData.description = data.mDescription;
                    interestView.setUpData(upData);
                    if (!ViewHelper.isVisible(interestView)) {
                        ViewHelper.setVisibility(interestView, View.VISIBLE);
                        AppBarHelper.onFollowViewShown(interestView);
                    }
                    NoteReporter.reportFollowState(video, isFollowed);
                }

                @Override
                public void onFailed(int actionType, NetException exception) {
                    Logger.info(TAG, "loadUserData failed");
                }

                @Override
                public boolean isActive() {
                    return !isDestroyed();
                }
            }, UserDetailNetSource.getInstance());
        }
        // The new-user flag is 1 when NetWorkManager reports protocolUnAccess, and 0 otherwise.
        userDetailInput.setNewUser(NetWorkManager.getInstance().protocolUnAccess() ? 1 : 0);
        userDetailInput.setUploaderId(video.userId);
        userDetailInput.setSource(video.upSource);
        userDetailInput.setMergeAuthorSupportShort(UploaderSourceUtils.supportShortVideo(video.upSource));
        userDetailInput.setSourceVideoId(video.videoId);
        userDetailLoader.load(userDetailInput, 0);
    }

    public void reportVideoAlg(OnlineVideo videoItem) {
        // Copies the video's identifiers and scene fields into one algorithm report. isAdContent
        // is 1 for ad items and 0 otherwise, and a non-empty host entrance is also recorded.
        if (videoItem == null) {
            return;
        }
        AlgVideoData data = new AlgVideoData();
        data.itemId = videoItem.videoId;
        data.reqId = videoItem.ugcReqId;
        data.traceId = videoItem.traceId;
        data.sceneType = videoItem.sceneType;
        data.partnerVideoId = videoItem.partnerVideoId;
        data.hostSource = videoItem.hostSource;
        data.hostEntrance = videoItem.hostEntrance;
        data.src = videoItem.src;
        data.videoType = videoItem.videoType;
        data.isFirstVideo = videoItem.isFirstVideo;
        data.isAdContent = videoItem.isAdsType() ? 1 : 0;
        AlgReportManager.getInstance().report(data);
        if (!TextUtils.isEmpty(videoItem.hostEntrance)) {
            HostEntranceRecorder.record(videoItem.hostEntrance);
        }
    }

    private static void recordLayoutHeight(int[] previousHeight, CoordinatorLayout coorLayout) {
        previousHeight[0] = coorLayout.getHeight();
    }

    private void onAppBarOffsetChanged(CoordinatorLayout coorLayout, RecyclerView commentList,
            int[] previousHeight, int insetTop, AppBarLayout appBar, int verticalOffset) {
        // Ad feedback sees every offset change. The clamp below is skipped when the coordinator is
        // shorter than the comment list, or when its height differs from the last recorded layout
        // height.
        if (adFeedbackHelper != null) {
            adFeedbackHelper.onScroll();
        }
        if (coorLayout.getHeight() < commentList.getHeight()) {
            return;
        }
        if (coorLayout.getHeight() != previousHeight[0]) {
            return;
        }
        if (commentList.getHeight() == 0) {
            // 评论区高度为0时，AppBar底部距父布局底部最多为insetTop
            int distance = coorLayout.getHeight() - appBar.getBottom();
            if (distance > insetTop) {
                int top = coorLayout.getHeight() - insetTop - appBar.getHeight();
                AppBarLayout.Behavior behavior = AppBarHelper.getBehavior(appBar);
                if (behavior != null) {
                    behavior.setTopAndBottomOffset(top);
                }
            }
        } else {
            // AppBar底部距父布局底部最多为评论区高度
            int distance = coorLayout.getHeight() - appBar.getBottom();
            if (distance > commentList.getHeight()) {
                int top = coorLayout.getHeight() - commentList.getHeight()
                        - appBar.getHeight();
                AppBarLayout.Behavior behavior = AppBarHelper.getBehavior(appBar);
                if (behavior != null) {
                    behavior.setTopAndBottomOffset(top);
                }
            }
        }
        // 滑动超过100才展开评论，且只展开一次
        if (Math.abs(verticalOffset) > 100 && appBar.getHeight() + verticalOffset < coorLayout.getHeight()) {
            // The app bar must also end above the coordinator's bottom. For example, an offset of
            // −150 with an app bar of 1800 in a coordinator of 2000 gives 150 > 100 and 1650 <
            // 2000, so the comments expand.
            if (!collapsedOnce) {
                commentManager.expandComments();
                collapsedOnce = true;
            }
        }
    }

    private void onInsetsChanged(int height, boolean insetsChanged, View contentView) {
        // The root view is updated with the new height only when the observer reports that the
        // insets changed.
        if (insetsChanged) {
            View rootView = findViewById(R.id.kxk_note_root_view);
            VViewUtils.M0(rootView, height);
        }
    }

    private void refreshCarousel() {
        // This is called 50 ms after a fold-state change is detected in onResume.
        carouselManager.relayout();
    }

    private void parseDeepLink(Intent intent) {
        // Only links starting with the note-page scheme and host are parsed. The method builds a
        // minimal OnlineVideo from the query parameters, keeping only non-empty values, and places
        // it in NoteDataHolder for initContentView to read.
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (!uri.toString().startsWith("kxksdkvideo://kxk_note_page")) {
            return;
        }
        String jumpScene = UriParamUtils.getParam(uri, "jumpScene", null);
        if (!StringUtils.isEmpty(jumpScene)) {
            hostEntrance = jumpScene;
        }
        String pageFromStr = UriParamUtils.getParam(uri, "video_detail_page_from", null);
        if (!StringUtils.isEmpty(pageFromStr)) {
            pageFrom = FloatUtils.parseInt(pageFromStr);
        }
        String fromHostStr = UriParamUtils.getParam(uri, "key_from_host", null);
        if (!StringUtils.isEmpty(fromHostStr)) {
            fromHost = FloatUtils.parseBoolean(fromHostStr);
        }
        OnlineVideo vv = new OnlineVideo();
        vv.noteBO = new Videos.NoteBO();
        vv.videoId = UriParamUtils.getParam(uri, "videoId", null);
        // 封面
        String coverUrl = UriParamUtils.getParam(uri, "cover", null);
        if (!StringUtils.isEmpty(coverUrl)) {
            Videos.NotePictureMap map = new Videos.NotePictureMap();
            List<Cover> cover540p = new ArrayList<>();
            Cover cover1 = new Cover();
            // The cover URL parameter is decoded before use. Width and height come from separate
            // parameters.
            cover1.url = UriParamUtils.decode(coverUrl);
            String coverWidthStr = UriParamUtils.getParam(uri, "coverWidth", null);
            cover1.width = FloatUtils.parseInt(coverWidthStr);
            String coverHeightStr = UriParamUtils.getParam(uri, "coverHeight", null);
            cover1.height = FloatUtils.parseInt(coverHeightStr);
            cover540p.add(cover1);
            map.cover540p = cover540p;
            vv.noteBO.notePictureMap = map;
            // 拿到封面进行预加载
            Cover scaledCover = NoteDataUtils.scaleCover(cover1);
            Target<Drawable> futureTarget = Glide.with(AppContextHolder.getContext()).load(cover1.url).listener(
                    new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o,
                                Target<Drawable> target, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o,
                                Target<Drawable> target, DataSource dataSource, boolean b) {
                            return false;
                        }
                    }).preload(scaledCover.width, scaledCover.height);
            if (futureTarget != null) {
                NoteDataHolder.getInstance().setPreloadTarget(futureTarget);
            }
        }
        // 点赞数
        String likedCountStr = UriParamUtils.getParam(uri, "likeCount", null);
        if (!StringUtils.isEmpty(likedCountStr)) {
            // The like count is parsed before the like status, so the cache entry written below
            // records the count from the same link.
            vv.setLikedCount(FloatUtils.parseInt(likedCountStr));
        }
        // 点赞状态
        String likeStateStr = UriParamUtils.getParam(uri, "likeStatus", null);
        if (!StringUtils.isEmpty(likeStateStr)) {
            vv.setUserLiked(FloatUtils.parseInt(likeStateStr));
            // The like state is cached only when the link carries a status. applyLikeState later
            // prefers this cached entry over the server's answer.
            LikeStateCache.getInstance().put(vv.videoId, vv.userLiked, vv.getLikedCount());
        }
        String source = UriParamUtils.getParam(uri, "source", null);
        if (!StringUtils.isEmpty(source)) {
            vv.source = source;
        }
        String videoTypeStr = UriParamUtils.getParam(uri, "videoType", null);
        if (!StringUtils.isEmpty(videoTypeStr)) {
            vv.videoType = FloatUtils.parseInt(videoTypeStr);
        }
        String typeStr = UriParamUtils.getParam(uri, "type", null);
        if (!StringUtils.isEmpty(typeStr)) {
            vv.type = FloatUtils.parseInt(typeStr);
        }
        String reqId = UriParamUtils.getParam(uri, "ugcReqId", null);
        if (!StringUtils.isEmpty(reqId)) {
            vv.ugcReqId = reqId;
        }
        // The decoded algId parameter becomes the video's trace ID.
        String traceId = UriParamUtils.decode(UriParamUtils.getParam(uri, "algId", null));
        if (!StringUtils.isEmpty(traceId)) {
            vv.traceId = traceId;
        }
        String hostSource = UriParamUtils.getParam(uri, "hostSource", null);
        if (!StringUtils.isEmpty(hostSource)) {
            vv.hostSource = hostSource;
        }
        String userId = UriParamUtils.getParam(uri, "upId", null);
        if (!StringUtils.isEmpty(userId)) {
            vv.userId = userId;
        }
        String moveOutStr = UriParamUtils.getParam(uri, "moveOutMirafen", null);
        if (!StringUtils.isEmpty(moveOutStr)) {
            // moveOutMirafen stays null unless the link carries it; only the value 1 maps to true,
            // and any other number maps to false.
            moveOutMirafen = FloatUtils.parseInt(moveOutStr) == 1;
        }
        NoteDataHolder.getInstance().setVideo(vv);

        // A FragmentParam is built from the link's video ID, page origin, host entrance and
        // request ID, and added to the config.
        FragmentParam param = new FragmentParam();
        param.videoId = vv.videoId;
        param.pageFrom = pageFrom;
        param.hostEntrance = hostEntrance;
        param.outStreamReqId = reqId;
        param.addConfig();
    }

    private void restoreVideoState(Bundle savedInstanceState) {
        // This does nothing when the holder already has a video. With a null bundle it also does
        // nothing, leaving initContentView to finish the page if the holder is empty.
        if (NoteDataHolder.getInstance().getVideo() != null) {
            return;
        }
        if (savedInstanceState != null) {
            String videoJson = savedInstanceState.getString("save_instance_online_video");
            if (!TextUtils.isEmpty(videoJson)) {
                // A decoded video marks the page as coming from the host and is placed in the
                // holder. An empty string or a failed decode finishes the page.
                video = JsonUtils.decode(videoJson, OnlineVideo.class);
                if (video != null) {
                    fromHost = true;
                    NoteDataHolder.getInstance().setVideo(video);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
    }

    private void updateFoldPadding() {
        View carouselView = findViewById(R.id.kxk_note_carousel_view_root);
        // 适配折叠屏
        if (FeatureSwitch.INSTANCE.isFoldable() && WindowUtils.isFoldScreen()) {
            int padding = (int) ResourceUtils.getDimension(R.dimen.kxk_note_content_fold_padding);
            VViewUtils.N0(commentList, padding, padding);
            VViewUtils.N0(carouselView, padding, padding);
        } else {
            VViewUtils.N0(commentList, 0, 0);
            VViewUtils.N0(carouselView, 0, 0);
        }
    }

    /** The scene the note text is laid out for: the page the note was opened from. */
    private int getPageScene() {
        return pageFrom;
    }

    private void updateFollowState() {
        if (interestView == null) {
            return;
        }
        if (video != null) {
            // A follow value of exactly 1 means followed. The follow view is made visible and
            // announced to AppBarHelper only the first time it is shown.
            followed = video.getFollowed() == 1;
        }
        interestView.setInterested(followed);
        if (!ViewHelper.isVisible(interestView)) {
            ViewHelper.setVisibility(interestView, View.VISIBLE);
            AppBarHelper.onFollowViewShown(interestView);
        }
    }
}
