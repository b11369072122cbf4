/*
 * Shows a video's comments in a bottom popup, lets the user start a comment or reply, and reports
 * how long the popup was open and which comments were seen. initPopupContent finds the views and
 * creates the controller. It then either starts a fresh load or hands an existing comment list
 * back to the controller. The controller answers through the presenter overrides (initView,
 * refreshCommentList, insertComment, the show*View methods), which change what is visible. New
 * sends go through CommentAddDataLoader and retries through mAddCommentModel; in both cases the
 * server result is matched back to its placeholder by hashcode. mCommentAllCount and mCommentList
 * are shared by the count, delete, report and EventBus paths, and EventBus is registered only
 * while the view is attached.
 */
package com.quadedor.vv.comment.popupview.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import events.AlgCommentEvent;
import events.CommentAccusationEvent;
import event.DismissEvent;
import commonevent.MultiWindowChangedEvent;
import events.SecondCommentAccusationEvent;

import account.CacheManager;
import algreport.AlgReportManager;
import appevent.AppStatusChangeEvent;
import theme.ColorUtils2;
import badge.BadgeManager;
import listener.OnViewClickListener;
import commentdraft.CommentManager;
import commentevents.CommentCountChangeEvent;
import commentevent.CommentDetailPopupDismissEvent;
import commentevents.SmallCommentEvent;
import commentpresenter.CommentController;
import commentpresenter.CommentControllerImpl;
import record.PlayRecordManager;
import commentstate.CommentCountBus;
import commentstate.NoDataStateManager;
import commentstate.PendingCommentCache;
import commentutils.AccusationUtils;
import commentutils.CommentUtils;
import drawable.DrawableFactory;
import logging.Logger;
import loginreport.ReportTracker;
import page.ConfigManager;
import playtrace.PlaybackTraceUtils;
import playtrace.PlayerTypeUtils;
import skin.ResourceAware;
import sendstate.SendStateChangeListener;
import violation.ViolationChecker;

import com.quadedor.vv.baselibrary.config.PlayletBean;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.model.DataSourceFactory2;
import com.quadedor.vv.baselibrary.model.DefaultRequestModel;
import com.quadedor.vv.baselibrary.model.RequestCallback;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.StrongLottieView;
import com.quadedor.vv.baselibrary.ui.view.popupview.BottomPopupView;
import com.quadedor.vv.baselibrary.ui.view.popupview.SmartDragLayout;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeCallback;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ItemViewPool;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LayoutCallback;
import com.quadedor.vv.baselibrary.utils.CommonDialog;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.baselibrary.view.os.CommonOriginVNetErrorPageView;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.baselibrary.view.os.CommonVDivider;
import com.quadedor.vv.baselibrary.view.os.CommonVEditText;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.comment.edit.model.CommentAddNetDataSource;
import com.quadedor.vv.comment.edit.model.CommentAddOutput;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.comment.model.CommentAddDataLoader;
import com.quadedor.vv.comment.model.CommentCountEvent;
import com.quadedor.vv.comment.model.DynamicEmojiBean;
import com.quadedor.vv.comment.model.EmojiMatch;
import com.quadedor.vv.comment.model.OnlineVideoCopy;
import com.quadedor.vv.comment.model.ToReply;
import com.quadedor.vv.comment.network.input.CommentAddInput;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewDataManager;
import com.quadedor.vv.comment.popupview.model.CommentPopupViewItem;
import com.quadedor.vv.comment.recyclerview.base.CommentAdapterBase;
import com.quadedor.vv.comment.recyclerview.smallvideo.SmallVideoCommentWrapper;
import com.quadedor.vv.comment.report.bean.UgcReportSmallVideoCommentSendBean;
import com.quadedor.vv.comment.videotitle.UgcSmallCommentHeaderDelegate;
import com.quadedor.vv.comment.videotitle.UgcSmallCommentRvAdapter;
import com.quadedor.vv.comment.widget.CommentStateView;
import com.quadedor.vv.comment.widget.EmojiSpanProcessor;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionComment;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentCloseBean;
import com.quadedor.vv.report.inhouse.smallvideo.UgcReportSmallVideoCommentItemExposureBean;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.torviria.vbaseres.token.SymbolType;

import com.quadedor.news.base.utils.AccessibilityUtils2;
import util.DemoModeUtils;
import utils.EmojiTextUtils;
import util.FoldScreenUtils;
import utils.ImmersiveUtils;
import util.InsetsUtils;
import utils.ListUtils;
import utils.MainThreadRunner;
import utils.ResourceUtils;
import utils.ScreenUtils;
import utils.ScrollUtils;
import utils.SpeedItemDelegate;
import utils.StringUtils2;
import util.ThemeColorUtils;
import util.ThemeIconUtils;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.TipUtils;
import utils.ToastUtils2;
import util.ViewRadiusUtils;
import utils.ViewUtils;
import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom popup that acts as the controller's presenter and as the click listener. It also receives
 * row callbacks from the comment adapter (retry, delete, status changes) and the exposure callback
 * that counts and reports comments as they become visible.
 */
@SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
public class SmallCommentDetailPopupView extends BottomPopupView implements CommentPopupPresenter,
        View.OnClickListener, CommentAdapterBase.CommentRvListener, ExposeCallback<Comment>, ResourceAware {

    /**
     * getMaxHeight multiplies the usable screen height by this ratio; for example, a 2400 px
     * screen with a 120 px navigation bar gives (2400 - 120) * 0.7 = 1596 px.
     */
    public static final float HEIGHT_RATIO = 0.7F;
    private static final String TAG = "SmallCommentDetailPopupView";
    /**
     * The delay, in milliseconds, before mPagerLeave runs. The same amount is subtracted from the
     * measured open time, so the wait is not counted in the duration.
     */
    public static final int DELAY_TIME = 500;
    /**
     * reportSmallCommentClose sends this value as the open duration whenever the computed duration
     * is negative.
     */
    private static final String DEFAULT_CLOSE_DURATION = "0";
    protected Context mContext;

    /**
     * Must be set through setCommentUpViewItem before initPopupContent or initView runs, because
     * getSrcFrom, the send-input builders and the report builders read its fields without a null
     * check.
     */
    private CommentPopupViewItem mPopupViewItem;
    private String mExtInfo;
    protected boolean mIsShowVideoTitle;
    private boolean mNeedReply;
    private String mReplyCommentId;
    /**
     * getSrcFrom compares this value with OPEN_BY_VIDEO_TITLE, and ugcBuildOnlineCopyParams copies
     * it into the online copy.
     */
    private int mOpenType;
    private boolean mIsFollowed;
    private boolean mIsStored;
    private String mChannelId;
    /**
     * mPcursor, mPageNum and mHasMore are updated by the controller's paging callbacks. They are
     * read only when initPopupContent creates a new CommentPopupViewDataManager, so a reopened
     * popup continues from the last page.
     */
    private long mPcursor;
    private int mPageNum;
    private boolean mHasMore;
    private CommentPopupViewDataManager mCommentPopupViewDataManager;
    /**
     * Mirrors the aggregated visibility reported by onVisibilityAggregated; export mode never
     * updates it.
     */
    private boolean mCommentPopupViewShowing = false;
    /**
     * Set when scrollToListTop is called while the popup is inactive; onShow replays the scroll
     * and clears the flag.
     */
    private boolean mAutoScrollToListTop = false;
    /**
     * Set in onDismiss and cleared in onShow. While it is true, losing visibility does not
     * schedule the delayed close report, so an explicit dismissal is reported only once.
     */
    private boolean mIsDismiss = false;
    /**
     * mPagerLeave passes the inverse of this flag as isBack, so the close type distinguishes the
     * app going to the background from the popup just being hidden.
     */
    private boolean mIsAppInBackground = false;
    // 该视频评论数
    private int mCommentAllCount = 0;

    /**
     * Created in initPopupContent or in setCommentDataManager, whichever runs first; almost every
     * data change goes through it.
     */
    private CommentController mController;
    /**
     * Inner row adapter; mAdapter wraps it with header, footer and load-more rows.
     */
    private UgcSmallCommentRvAdapter mCommentRvAdapter;

    private View mRlRootView;
    protected RecyclerView mRecyclerView;
    protected CommonOriginVNetErrorPageView mCommentErrorView;
    private TextView mCommentLoadingText;

    protected TextView mCommentCountTv;
    protected CommentStateView mCommentStateView;
    protected CommonVEditText mEditText;
    protected View mEditArea;
    private ImageView mCloseBtn;
    private CommonVDivider mCommonVDivider;
    private View mDivideLine;
    private View mCommentEditBg;
    private View mCommentEditInputArea;
    private StrongLottieView mViewLoading;
    private View mSendLayout;
    private View mSendMantle;
    private View mCommentEmojiArea;
    private ImageView mCommentEmojiIcon;
    private ImageView mImageEmojiView;
    private ImageView mImageEmojiCloseView;
    /**
     * Mirrors the adapter's data. When mIsShowVideoTitle is set, index 0 holds the commentType 1
     * title entry. Each change is saved to PlayRecordManager under mVideoId so a later popup for
     * the same video can reuse it.
     */
    private List<Comment> mCommentList;

    private String mVideoId;

    private OnlineVideoCopy mOnlineVideoCopy;
    /**
     * Starts at 0, so the first configuration change with a non-zero uiMode re-applies the theme
     * in onConfigurationChanged.
     */
    private int mUiMode;
    /**
     * True when the list is loaded fresh. When false (reused data), refreshCommentList merges
     * comments from PendingCommentCache into the result.
     */
    private boolean mNeedInitData;
    /**
     * Night-mode state captured when the view is created. initPopupContent compares it with the
     * current mode to re-apply the theme, and onReceivedDismissEvent uses it to ignore skin events
     * that changed nothing.
     */
    private boolean mSkin = ViewUtils.isNightMode();
    public static final int OPEN_BY_COMMENT_ICON = 0;
    public static final int OPEN_BY_VIDEO_TITLE = 1;
    private boolean mIsMultiWindowMode;
    private boolean mIsOpenKeyboardDefault;
    private boolean mForbiddenComment = false;
    private boolean mFromImmersive;
    private PlayletBean mPlayletBean;
    /**
     * Options for loading the image emoji preview in the input area; the same light-mode drawable
     * serves as both placeholder and error image.
     */
    private final ImageOptions mImageLoaderOptions = new ImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .placeholder(R.drawable.vv_comment_shape_bg_edit_emoji)
            .errorImage(R.drawable.vv_comment_shape_bg_edit_emoji)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

    /**
     * Night-mode counterpart chosen by showImageEmojiLayout when ViewUtils reports night mode.
     */
    private final ImageOptions mImageLoaderNightOptions= new ImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .placeholder(R.drawable.vv_comment_shape_bg_edit_emoji_night)
            .errorImage(R.drawable.vv_comment_shape_bg_edit_emoji_night)
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

    /**
     * Posted with DELAY_TIME whenever the popup becomes hidden or the app goes to the background.
     * For example, with mStartTime 10000 and a run at 15700, the duration is 15700 - 10000 - 500 =
     * 5200 ms. A zero mStartTime means the popup was never shown, so the duration is forced to 0.
     */
    private Runnable mPagerLeave = new Runnable() {
        @Override
        public void run() {
            long duration = System.currentTimeMillis() - mStartTime - DELAY_TIME;
            duration = mStartTime == 0 ? 0 : duration;
            reportSmallCommentClose(duration, !mIsAppInBackground);
        }
    };

    /**
     * Static, so it is shared by every popup instance. onRetry removes the previous listener
     * before adding a new one, which keeps only one login listener registered from here.
     */
    private static CacheManager.CacheListener mAccountListener;
    /**
     * Request model used only by onRetry, which passes request code 1. Its callback maps each
     * result back to the retried comment through the hashcode.
     */
    private final DefaultRequestModel<CommentAddInput, CommentAddOutput> mAddCommentModel =
            new DefaultRequestModel<>(new RequestCallback<CommentAddOutput>() {
                public void onStart(boolean isRefresh, int requestCode) {

                }

                @Override
                public void onSuccess(CommentAddOutput outputModel, int requestCode) {
                    // Status 2 on a success response shows the comment-filter hint toast before
                    // the usual success toast.
                    if (outputModel.status == 2) {
                        ToastUtils2.showToast(ResourceUtils.getString(R.string.vv_comment_filter_hint));
                    }
                    AlgVideoData videoData = AlgReportManager.getInstance().getCurrentData();
                    // Toasts appear only when there is no current algorithm video, or when the
                    // current video is this popup's video, so a result that arrives after the user
                    // moved to another video stays silent.
                    if (videoData == null || TextUtils.equals(mVideoId, videoData.itemId)) {
                        ToastUtils2.showToast(R.string.vv_comment_send_succeed);
                    }
                    // handleCommentRetrySuccess decides between updating a reply inside its parent
                    // and updating a top-level row.
                    handleCommentRetrySuccess(outputModel);
                }

                @Override
                public void onFailed(int requestCode, NetException exception) {
                    Logger.error(TAG, "comment exception code: " + exception.getErrorCode());
                    // The exception's data holds the hashcode of the retried comment, which is the
                    // key used in mSecondReloadMap.
                    String retryCommentId = exception.getData();
                    handleCommentRetryFail(retryCommentId);
                    AlgVideoData videoData = AlgReportManager.getInstance().getCurrentData();
                    if (videoData == null || TextUtils.equals(mVideoId, videoData.itemId)) {
                        // Error code 10009 logs the account out instead of showing a toast. Any
                        // other error shows the server message, or the generic send-failed text
                        // when that message is empty.
                        if (exception.getErrorCode() == 10009) {
                            CacheManager.logout();
                        } else {
                            if (!StringUtils2.isEmpty(exception.getErrorMsg())) {
                                ToastUtils2.showToast(exception.getErrorMsg());
                            } else {
                                ToastUtils2.showToast(R.string.vv_comment_send_failed);
                            }
                        }
                    }
                }

                @Override
                public boolean isActive() {
                    // Always true, so callbacks are delivered even after the popup has been
                    // detached; the handlers guard on mAdapter themselves.
                    return true;
                }
            }, DataSourceFactory2.create(new CommentAddNetDataSource()));

    private CommentStateChangeListener mOnCommentStateChangeListener;
    public PopupViewShowListener mPopupViewShowListener;

    private AdsUserIconClickListener mOnAdsUserIconClickListener;
    private AdsTypeVideoTitleClickListener mOnAdsTypeVideoTitleClickListener;

    private boolean mIsExportH5Model;
    // 快速评论的一些属性
    private String mTopCategory;
    private String mEmojis;
    /**
     * Posted 200 ms after each refreshCommentList. It finds the CommonExposeAdapter inside the
     * wrapper, records the group bounds against the list and stops exposure, so reporting starts
     * from a measured layout. It assumes mAdapter is a HeaderAndFooterWrapper.
     */
    private Runnable mInitBehaviorThread = new Runnable() {
        @Override
        public void run() {
            if (null == mAdapter) {
                return;
            }
            CommonExposeAdapter exposeAdapter = SpeedItemDelegate.findAdapter(
                    ((HeaderAndFooterWrapper) mAdapter).getInnerAdapter(), CommonExposeAdapter.class);
            if (null != exposeAdapter) {
                exposeAdapter.initGroupRect(mRecyclerView);
                exposeAdapter.stopExpose();
            }
        }
    };

    /**
     * Wall-clock start of the current visible period. It is reset in onShow, when the popup
     * becomes visible again, and when the app returns to the foreground.
     */
    private long mStartTime;
    /**
     * Created only by initCommentSendLayout, which runs only outside full-play and export modes.
     * onSend uses it only on that path, and onSend is reached only from the send button that
     * initCommentSendLayout wires.
     */
    private CommentAddDataLoader mCommentAddDataLoader;
    public SendStateChangeListener mOnSendStateChangeListener;
    private SmallVideoCommentWrapper mAdapter;
    /**
     * Source code computed by getSrcFrom. It is copied into the send report and into the online
     * copy.
     */
    private String mSrcFrom;

    /**
     * Host callbacks. upDateCommentNum calls this listener without a null check, so it must be set
     * before any count change.
     */
    public interface CommentStateChangeListener {
        void onCommentEditClick();

        void onCommentDeleted(String commentId);

        default void upDateCommentNum(int commentNum) {
        }

        default void onPopupDismiss() {
        }

        default void onQuickCommentSend(int src, String topCategory, String emojis, boolean quickComment, boolean exportH5) {

        }
    }

    /**
     * Listener for the header's user-icon click. It is also passed into the row adapter.
     */
    public interface AdsUserIconClickListener {
        void onUserIconClick();

        View getUserIconView();
    }


    /**
     * Export mode is turned off whenever isFullPlay returns true, so the full-play variant always
     * shows the native list.
     */
    public SmallCommentDetailPopupView(@NonNull Context context, boolean isExportH5Model, boolean fromImmersive, PlayletBean playletBean) {
        super(context);
        mContext = context;
        mIsExportH5Model =  isExportH5Model && !isFullPlay();
        mFromImmersive = fromImmersive;
        mPlayletBean = playletBean;
    }

    /**
     * Returns false here. Code that branches on it skips the emoji-image and send layouts, the
     * swipe-back toggle and the bottom-inset margin when it is true, and sends the real page
     * source id in the close report.
     */
    public boolean isFullPlay() {
        return false;
    }

    /**
     * Gate checked by changeThemeStyle; returning false skips changeThemeForSystem on that path
     * only.
     */
    protected boolean isNeedChangeThemeStyle() {
        return true;
    }

    @Override
    public int getMaxHeight() {
        // Uses the raw display height. The navigation bar is subtracted only when the context is
        // an Activity with a navigation bar and the device is not a fold screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        if (mContext instanceof Activity && ScreenUtils.hasNavBar((Activity) mContext)
                && !FoldScreenUtils.isFoldScreen(mContext)) {
            screenHeight = screenHeight - ScreenUtils.getNavigationBarHeight();
        }
        return (int) (1.0f * screenHeight * HEIGHT_RATIO);
    }

    @Override
    public void applyResource() {
        // Night mode paints the status bar with the dark secondary page color; light mode switches
        // the activity to immersive. onAttachedToWindow repeats this logic.
        if (getContext() instanceof Activity) {
            if (ViewUtils.isNightMode()) {
                ImmersiveUtils.setStatusBarColor(getContext(),
                        ResourceUtils.getColor(R.color.kxk_color_bg_page_secondary_dark));
            } else {
                ImmersiveUtils.setImmersive((Activity) getContext());
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.vv_comment_small_video_comment_list_view;
    }

    protected int getPopupLayoutId() {
        return R.layout.vv_comment_small_comment_detail_popup_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Night mode at this moment; it is compared with mSkin near the end to re-apply the theme
        // once if the mode changed since construction.
        boolean isSkin = ViewUtils.isNightMode();
        mRlRootView = findViewById(R.id.fl_small_comment_root_view);
        View v_ugc_kxk_export_view = findViewById(R.id.v_ugc_kxk_export_view);
        osfont();
        // Export mode hides the native list container and hands the export host view and the drag
        // container to mPopupViewShowListener. That listener must be set before this runs.
        if (mIsExportH5Model) {
            View ugc_comment_native_container = findViewById(R.id.ugc_comment_native_container);
            if (ugc_comment_native_container != null) {
                ugc_comment_native_container.setVisibility(View.GONE);
            }
            SmartDragLayout bottom_pop_container = findViewById(R.id.bottom_pop_contianer);
            v_ugc_kxk_export_view.setVisibility(View.VISIBLE);
            if (mPopupViewShowListener != null) {
                mPopupViewShowListener.onPopupViewReady(v_ugc_kxk_export_view, bottom_pop_container);
            }
        }

        // The loading animation and text start hidden; onShow reveals them after 50 ms.
        mViewLoading = (StrongLottieView) findViewById(R.id.lottie_view);
        mCommentLoadingText = (TextView) findViewById(R.id.comment_loading_text);
        if (mViewLoading != null) {
            mViewLoading.setVisibility(View.GONE);
        }
        ViewUtils2.setViewVisibility(mCommentLoadingText, View.GONE);
        mCommentCountTv = (TextView) findViewById(R.id.comment_count);
        mCommentEditInputArea = findViewById(R.id.comment_edit_input_area);
        setInputAreaRadius();
        initTitle();
        mCloseBtn = (ImageView) findViewById(R.id.close_btn);
        AccessibilityUtils2.setAccessibilityAction(mCloseBtn, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        mEditArea = findViewById(R.id.edit_area);
        mCommentEditBg = findViewById(R.id.comment_edit_bg);
        // The edit area is hidden entirely when comments are forbidden.
        int visibility = mForbiddenComment ? View.GONE : View.VISIBLE;
        ViewUtils2.setViewVisibility(mEditArea, visibility);
        ViewUtils.adaptNightMode(mEditArea);

        // Applies the keyboard/navigation inset to the input background; onShow calls it again.
        setX200MarginBottom();

        mCommentErrorView = (CommonOriginVNetErrorPageView) findViewById(R.id.comment_error);
        ViewUtils.adaptNightMode(mCommentErrorView);
        mCommentStateView = (CommentStateView)findViewById(R.id.comment_state_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.comment_list);
        com.vivo.sybenix.nestedScroll.NestedScrollHelper.setSpringEffect(mContext, mRecyclerView, true);
        mDivideLine = findViewById(R.id.divide_line);
        // The image-emoji preview and send button exist only in the normal mode. In the other
        // modes mImageEmojiView and mSendLayout stay null, so setCommentEditTextString and
        // setSendLayoutVisible return early.
        if (!isFullPlay() && !mIsExportH5Model) {
            initImageEmojiLayout();
            initCommentSendLayout();
        }
        changeThemeStyle();

        // A data manager passed in through setCommentDataManager is kept; otherwise one is seeded
        // from the saved page number, has-more flag and cursor.
        if (mCommentPopupViewDataManager == null) {
            mCommentPopupViewDataManager = new CommentPopupViewDataManager(mPageNum, mHasMore, mPcursor);
        }
        if (mController == null) {
            mController = new CommentControllerImpl(this, mCommentPopupViewDataManager);
        }

        // The forbidden flag is passed to the controller before any load starts.
        mController.setForbidden(mForbiddenComment);

        // The popup item goes to the controller only in the native mode; export mode never loads
        // comments here.
        if (mPopupViewItem != null && !mIsExportH5Model) {
            mController.setPopupViewItem(mPopupViewItem, mExtInfo);
        }

        mCommonVDivider = (CommonVDivider) findViewById(R.id.line2);
        ViewUtils.adaptNightMode(mCommonVDivider);
        mCommonVDivider.applyResource();

        mCommentEmojiIcon = (ImageView) findViewById(R.id.comment_emoji_icon);
        // Sets the emoji icon using the current theme; onConfigurationChanged calls it again.
        setSymbols();
        mCommentEmojiArea = findViewById(R.id.comment_emoji_area);
        AccessibilityUtils2.setDescription(mCommentEmojiArea, R.string.vv_comment_emoji_icon_talk_back);
        AccessibilityUtils2.setAccessibilityAction(mCommentEmojiArea, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);

        updateBackground();

        // In export mode the emoji area and the edit text only forward clicks to the host.
        // TYPE_NULL stops the soft keyboard, so a tap reaches onClick instead. The early return
        // skips every loading path below.
        if (mIsExportH5Model) {
            ViewUtils2.setClickWithMantle(mCommentEmojiArea, mCommentEmojiIcon, new OnViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    super.onClick(v);
                    commentEditAreaClick(mCommentEmojiArea, false, 1);
                }
            });
            mEditText = (CommonVEditText) findViewById(R.id.comment_edit_text);
            if (mEditText != null) {
                mEditText.setOnClickListener(this);
                mEditText.setInputType(InputType.TYPE_NULL);
            }
            return;
        }
        // A new load inserts a placeholder title entry (commentType 1) first when the title is
        // shown, so the title row exists before the data arrives.
        if (mCommentList == null) {
            mNeedInitData = true;
            if (mIsShowVideoTitle) {
                Comment defaultComment = new Comment();
                defaultComment.commentType = 1;
                mController.insertTopComment(defaultComment);
            }
            mController.start();
        }  else {
            // Reusing a list requires the adapter from an earlier initView. The exposure settings
            // are re-applied to match initView, and mNeedInitData becomes false so
            // refreshCommentList merges pending comments.
            if (mAdapter != null) {
                mNeedInitData = false;
                if (mCommentRvAdapter != null) {
                    mCommentRvAdapter.setExposeCallback(this);
                    ((CommonExposeAdapter) mCommentRvAdapter).setStopExposeOnIdle(true);
                    ((CommonExposeAdapter) mCommentRvAdapter).setForbidPreloadExpose(true);
                    ((CommonExposeAdapter) mCommentRvAdapter).setReportOnDetach(false);
                }
                mController.setComments(mCommentList);
            } else {
                mNeedInitData = true;
                mController.reload();
            }
        }
        // Reads mPopupViewItem.entranceFrom, so a popup that shows the title needs its item set
        // beforehand.
        if (mIsShowVideoTitle) {
            if (mOnlineVideoCopy == null) {
                mOnlineVideoCopy = new OnlineVideoCopy();
            }
            mSrcFrom = getSrcFrom(mPopupViewItem.entranceFrom);
            mOnlineVideoCopy.isFollowed = mIsFollowed;
            mOnlineVideoCopy.isRecommended = mIsStored;
            mOnlineVideoCopy.dataVersion = mOpenType;
        }
        if (isSkin != mSkin) {
            changeThemeStyle();
            mSkin = isSkin;
        }

        // The divider setup runs only when the list already has a LinearLayoutManager, which
        // initView installs.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ViewUtils2.setupDivider(mRecyclerView, (LinearLayoutManager) mRecyclerView.getLayoutManager(), mDivideLine);
        }

    }

    /**
     * Paints the root with the secondary page color for the current mode. The radii array holds 6
     * dp in its first four entries and 0 in the last four, so in the usual eight-value layout only
     * the top corners are rounded.
     */
    private void updateBackground() {
        if (mRlRootView != null) {
            float cornerSize = DrawableFactory.dp2px(6);
            mRlRootView.setBackground(DrawableFactory.createCornerDrawable(mContext,
                    new float[]{cornerSize, cornerSize, cornerSize, cornerSize, 0, 0, 0, 0},
                    ResourceUtils.getColor(ViewUtils.isNightMode(mContext) ? R.color.kxk_color_bg_page_secondary_dark : R.color.kxk_color_bg_page_secondary_light)));
        }
    }

    private void changeMiniAppThemeStyle() {
        if (mCommentEditInputArea != null) {
            setInputAreaRadius();
        }
    }

    /**
     * Re-applies the theme only when the subclass hook allows it.
     */
    private void changeThemeStyle() {
        if (!isNeedChangeThemeStyle()) {
            return;
        }
        changeThemeForSystem();
    }

    private void initTitle() {
        ViewUtils.observeTheme(new ViewUtils.ThemeCallback() {
            @Override
            public void onDark() {
            }

            @Override
            public void onLight() {
            }
        });
    }

    @Override
    public void initView(CommentPopupViewItem popupViewItem) {
        // Records whether the window is in multi-window mode; onConfigurationChanged dismisses the
        // popup when this changes.
        mIsMultiWindowMode = WindowUtils.isInMultiWindow(getContext());
        int commentAccount = popupViewItem.commentCount;
        mCommentAllCount = commentAccount;

        // 标题加粗
        FontTypeFaceUtils.setTypefaceByWeight(mCommentCountTv, FontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        // A positive count shows the header with CommentUtils.formatCount applied. Zero or a
        // negative count shows the default header text.
        mCommentCountTv.setText(commentAccount > 0 ? ResourceUtils.getString(R.string.vv_comment_header,
                CommentUtils.formatCount(commentAccount)) : ResourceUtils.getString(R.string.vv_comment_header_default));

        mCloseBtn.setOnClickListener(this);
        mEditArea.setOnClickListener(this);
        CommonVNetErrorPageView errorView = (CommonVNetErrorPageView) mCommentErrorView;
        // Tapping refresh on the network-error page asks the controller to reload from the start.
        errorView.setOnRefreshListener(() -> mController.refresh());
        boolean forbidComment = popupViewItem.commentStatus == 1;
        ViewUtils2.setClickWithMantle(mCommentEmojiArea, mCommentEmojiIcon, new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onClick(v);
                commentEditAreaClick(mCommentEmojiArea, false, 1);
            }
        });
        mEditText = (CommonVEditText) findViewById(R.id.comment_edit_text);
        ViewUtils.adaptNightMode(mEditText);

        if (mRlRootView != null) {
            // Sends a hover-enter accessibility event to the root 100 ms after setup; the view is
            // checked again because it may be gone by then.
            mRlRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRlRootView != null) {
                        mRlRootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    }
                }
            }, 100);
        }

        mEditText.setOnClickListener(this);
        // TYPE_NULL keeps the soft keyboard closed. Taps reach onClick, which hands editing to the
        // host listener through commentEditAreaClick.
        mEditText.setInputType(InputType.TYPE_NULL);
        mEditText.setFollowSystemFillet(true);
        mEditText.setFollowSystemColor(true);
        mEditText.setVisibility(View.VISIBLE);
        if (forbidComment) {
            String hintText = ResourceUtils.getString(R.string.vv_comment_forbidden_text);
            mEditText.setHint(hintText);
        } else {
            setCommentEditTextString();
        }
        mEditText.setTextSize(15.0F);
        // For an account flagged by ViolationChecker, the violation notice is written into the
        // field as its text and replaces the draft or hint.
        if (ViolationChecker.isInvolvedViolation()) {
            mEditText.setText(ResourceUtils.getString(R.string.vv_comment_your_account_is_in_involved_violation));
        }
        mEditArea.setEnabled(popupViewItem.commentStatus == 0);
        // The first layout pass reports the end of the comment-page load to PageTracer.
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getContext(), new LayoutCallback() {
            @Override
            public void onFirstLayout() {
                PageTracer.getInstance().reportPageLoadEnd("comment_page");
            }
        });
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The online copy is rebuilt from the item on every initView. mSrcFrom must be computed
        // before ugcBuildOnlineCopyParams, because that method copies it into the copy before the
        // adapter receives it.
        mOnlineVideoCopy = CommentUtils.createOnlineCopy(popupViewItem);
        mSrcFrom = getSrcFrom(mPopupViewItem.entranceFrom);
        ViewUtils2.setupDivider(mRecyclerView, linearLayoutManager, mDivideLine);
        ugcBuildOnlineCopyParams();
        mCommentRvAdapter = (UgcSmallCommentRvAdapter) new UgcSmallCommentRvAdapter(mContext, mOnlineVideoCopy, this,
                mRecyclerView, new UgcSmallCommentHeaderDelegate.HeaderListener() {
            // A dismissal request from the header closes the popup and notifies the scroll
            // listener, when one is set.
            @Override
            public void onDismissRequest() {
                dismiss();
                if (mPopupViewScrollListener != null) {
                    mPopupViewScrollListener.onAdsDismiss();
                }
            }

            @Override
            public void onClick() {
                if (mOnAdsUserIconClickListener != null) {
                    mOnAdsUserIconClickListener.onUserIconClick();
                }
            }

            @Override
            public boolean isDismissBlocked() {
                return false;
            }
        }, mOnAdsUserIconClickListener, mPlayletBean);
        // Exposure rules: stop exposing when scrolling goes idle, skip exposure of preloaded rows,
        // and do not report on detach. initPopupContent and changeThemeForSystem set the same
        // three options again.
        mCommentRvAdapter.setExposeCallback(this);
        ((CommonExposeAdapter) mCommentRvAdapter).setStopExposeOnIdle(true);
        ((CommonExposeAdapter) mCommentRvAdapter).setForbidPreloadExpose(true);
        ((CommonExposeAdapter) mCommentRvAdapter).setReportOnDetach(false);
        mAdapter = new SmallVideoCommentWrapper(mContext, mCommentRvAdapter, 1,
                isFullPlay(), mPopupViewItem.videoId);
        // Gives the load-more footer background style 1 only in light mode.
        if (!ViewUtils.isNightMode()) {
            mAdapter.setLoadMoreBackground(1);
        }
        mAdapter.setMarginTop(ResourceUtils.dpToPx(21f));
        mAdapter.setMarginBottom(ResourceUtils.dpToPx(23f));
        // Reaching the end of the list asks the controller for the next page; results arrive in
        // loadMoreCommentList.
        mAdapter.setOnLoadMoreListener(page -> mController.loadMore());
        mRecyclerView.setAdapter(mAdapter);
        // Slide tracing runs from the start of a drag until scrolling becomes idle.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    SlideTracer.getInstance().startTracing(mContext, "scene_comment");
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    SlideTracer.getInstance().stopTracing();
                }
            }
        });
        // A list given through setCommentList is pushed into the controller once the adapter
        // exists.
        if (!ListUtils.isEmpty(mCommentList)) {
            mController.setComments(mCommentList);
        }
        changeThemeStyle();
    }

    private void osfont() {
    }

    /**
     * Needs both the edit text and the image preview, so it does nothing outside the normal mode.
     * With a draft for mVideoId it shows the draft. Otherwise it clears the field, uses the item's
     * input hint or the default hint, and hides the image preview.
     */
    public void setCommentEditTextString() {
        if (mEditText == null || mImageEmojiView == null) {
            return;
        }
        if (CommentManager.getInstance().hasDraft(mVideoId)) {
            showCommentDraft();
        } else {
            mEditText.setText("");
            mEditText.setHint(StringUtils2.isEmpty(mPopupViewItem.inputHint) ? ResourceUtils.getString(R.string.vv_comment_text_hint) : mPopupViewItem.inputHint);
            mImageEmojiView.setVisibility(View.GONE);
            mImageEmojiCloseView.setVisibility(View.GONE);
        }
        setSendLayoutVisible();
    }

    @Override
    public void insertComment(List<Comment> commentList, Comment comment) {
        if (!isActive()) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        SmartDragLayout container = getContainer();
        int insertPosition = 0;
        if (container != null) {
            // Turns off the container's scroll-to-top state now that the list has content.
            getContainer().setScrollTop(false);
        }
        this.mCommentList = commentList;
        PlayRecordManager.getInstance().saveCommentList(mVideoId, mCommentList);
        mCommentErrorView.setVisibility(View.GONE);
        mCommentStateView.setVisibility(View.GONE);
        mCommentStateView.clearStatus();
        mRecyclerView.setVisibility(View.VISIBLE);
        mEditArea.setVisibility(View.VISIBLE);
        if (mIsShowVideoTitle && ((HeaderAndFooterWrapper) mAdapter).getInnerItemCount() > 0) {
            insertPosition = 1;
        }
        ((HeaderAndFooterWrapper) mAdapter).addData(insertPosition, comment);
        mAdapter.notifyItemInserted(insertPosition);
        mAdapter.refreshRange(insertPosition, mAdapter.getItemCount());
    }

    @Override
    public void loadMoreCommentList(List<Comment> comments) {
        if (!isActive()) {
            return;
        }
        ((DefaultLoadMoreWrapper) mAdapter).appendData(comments, null);
        mCommentList.addAll(comments);
        PlayRecordManager.getInstance().saveCommentList(mVideoId, mCommentList);
    }

    @Override
    public void refreshCommentList(List<Comment> commentList) {
        if (!isActive() || mIsExportH5Model) {
            return;
        }
        this.mCommentList = commentList;
        filterFailComment(mCommentList);
        buildVideoTitle(mCommentList);

        // Pending comments are merged only when the data was reused and the cache belongs to this
        // video. The cache is reversed and inserted after the title; for example, [A, B, C]
        // becomes [C, B, A] at index 1.
        if (!mNeedInitData && mVideoId.equals(PendingCommentCache.getInstance().getVideoId())) {
            if (!ListUtils.isEmpty(PendingCommentCache.getInstance().getCachedComments())) {
                List<Comment> reverseList = reverseCommentList(PendingCommentCache.getInstance().getCachedComments());
                mController.prependComments(reverseList);
                int index = mIsShowVideoTitle ? 1 : 0;
                mCommentList.addAll(index, reverseList);
                if (mPopupViewItem != null) {
                    updateCommentCountView(mPopupViewItem.commentCount);
                }
            }
        }

        // The pending cache is cleared whether or not it was merged, so its comments are applied
        // at most once.
        PendingCommentCache.getInstance().clear();
        PlayRecordManager.getInstance().saveCommentList(mVideoId, mCommentList);
        mCommentErrorView.setVisibility(View.GONE);
        if (ListUtils.isEmpty(mCommentList)) {
            mCommentStateView.setVisibility(View.VISIBLE);
            // With no comments at all, including the title entry, the blank view shows the default
            // header text.
            mCommentStateView.setViewStateFocus(2);
            CommonVBlankView noDataBlank = mCommentStateView.findViewById(R.id.txt_no_data);
            if (noDataBlank != null) {
                noDataBlank.setBlankText(ResourceUtils.getString(R.string.vv_comment_header_default));
                noDataBlank.show();
            }
        } else {
            mCommentStateView.setVisibility(View.GONE);
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mEditArea.setVisibility(View.VISIBLE);
        ((HeaderAndFooterWrapper)mAdapter).resetData(mCommentList);
        if (mRecyclerView != null) {
            // Any earlier exposure-setup post is removed first, so only one runs, 200 ms after the
            // latest reset.
            mRecyclerView.removeCallbacks(mInitBehaviorThread);
            mRecyclerView.postDelayed(mInitBehaviorThread, 200);
        }
    }

    /**
     * Removes, in place, every comment and stored reply whose sendStatus is 2 (failed). Each
     * removed reply also lowers its parent's repliedCount. The total goes into the counts: for
     * example, one failed comment plus two failed replies give 3, so commentCount 20 becomes 17
     * and upDateCommentNum receives mCommentAllCount - 3.
     */
    public List<Comment> filterFailComment(List<Comment> comments) {
        if (ListUtils.isEmpty(comments)) {
            return comments;
        }
        int count = 0;
        Iterator<Comment> iterator = comments.iterator();
        while (iterator.hasNext()) {
            Comment comment = iterator.next();
            if (comment != null && comment.sendStatus == 2) {
                iterator.remove();
                count++;
            }
            // The stored replies of a removed comment are still filtered and saved, because this
            // check runs whatever the removal result above was.
            if (comment != null) {
                List<Comment> replyList = PlayRecordManager.getInstance().getReplyList(comment.getCommentId());
                if (!ListUtils.isEmpty(replyList)) {
                    Iterator<Comment> replyIterator = replyList.iterator();
                    while (replyIterator.hasNext()) {
                        Comment replyComment = replyIterator.next();
                        if (replyComment != null && replyComment.sendStatus == 2) {
                            replyIterator.remove();
                            count++;
                            comment.repliedCount--;
                        }
                    }
                    comment.replyList = replyList;
                    PlayRecordManager.getInstance().saveReplyList(comment.getCommentId(), replyList);
                }
            }
        }
        if (mPopupViewItem != null) {
            mPopupViewItem.commentCount -= count;
        }
        upDateCommentNum(mCommentAllCount - count);
        PlayRecordManager.getInstance().saveCommentList(mVideoId, comments);
        return comments;
    }



    /**
     * Wires the send button, which appears only while a draft exists. CommentManager state that
     * belongs to another video is cleared first, so a draft typed under one video does not appear
     * under this one.
     */
    private void initCommentSendLayout() {
        TextView mSendButton = findViewById(R.id.send_btn);
        mSendButton.setBackground(ColorUtils2.createRoundBackground(ResourceUtils.dpToPx(29)));
        mSendLayout = findViewById(R.id.send_btn_layout);
        AccessibilityUtils2.setDescription(mSendLayout, R.string.vv_comment_send_talk_back);
        mSendMantle = findViewById(R.id.send_btn_mantle);

        if (!TextUtils.isEmpty(mVideoId) && !mVideoId.equals(CommentManager.getInstance().getCurrentVideoId())) {
            CommentManager.getInstance().clear();
        }
        setSendLayoutVisible();
        // The loader captures mOnSendStateChangeListener when it is created, so that listener
        // should be set before initPopupContent runs.
        initCommentAddDataListener();
        ViewUtils2.setClickWithMantle(mSendLayout, mSendMantle, new OnViewClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                onSend();
            }
        });
    }
    /**
     * Sends the current draft. Demo devices and empty content stop here, and empty content leaves
     * the draft in place. After a send, the draft and image emoji are cleared, the input is reset
     * and the send button is hidden.
     */
    private void onSend() {
        if (DemoModeUtils.isDemoMode()) {
            ToastUtils2.showToast(getContext(), ResourceUtils.getString(R.string.kxk_demo_device_cant_send_comment),
                    Toast.LENGTH_LONG);
            return;
        }
        String content = buildSendContent();
        if (StringUtils2.isEmpty(content)) {
            return;
        }

        reportSendButtonClick();
        if (mIsExportH5Model) {
            if (mOnSendStateChangeListener != null) {
                // Export mode only hands the text to the host listener; no request is built here.
                mOnSendStateChangeListener.onSendStartForTouTiao(content);
            }
        } else {
            CommentAddInput addInput = buildCommentAddInput(content);
            if (addInput == null) {
                return;
            }
            // The input's identity hash, as a string, becomes the hashcode shared by the request
            // and the local placeholder. Results are matched back to their row by this value.
            String hashcode = String.valueOf(addInput.hashCode());
            addInput.hashcode = hashcode;
            int firstCommentPos = CommentManager.getInstance().getFirstCommentPos(mVideoId);
            Comment sendComment = buildSendComment(content, hashcode);
            // A non-negative firstCommentPos means the draft is a reply, so the placeholder is
            // prepended to the parent's reply list here. Otherwise the placeholder goes to the
            // send-state listener, which is also attached to the loader.
            if (firstCommentPos >= 0) {
                handleMultiCommentSendStart(sendComment);
            } else {
                mCommentAddDataLoader.setSendStateListener(mOnSendStateChangeListener);
                if (mOnSendStateChangeListener != null) {
                    mOnSendStateChangeListener.onSendStart(mVideoId, sendComment);
                }
            }
            mCommentAddDataLoader.setVideoId(mVideoId);
            mCommentAddDataLoader.setCurrentComment(CommentManager.getInstance().getComment(mVideoId));
            mCommentAddDataLoader.send(addInput);
        }
        CommentManager.getInstance().clear();
        if (mImageEmojiView != null) {
            mEditText.setText("");
            ViewUtils2.setViewVisibility(mImageEmojiView, View.GONE);
            ViewUtils2.setViewVisibility(mImageEmojiCloseView, View.GONE);
            ImageLoadManager.getInstance().clearImage(mContext, null, mImageEmojiView);
        }
        ViewUtils2.setViewVisibility(mSendLayout, View.GONE);
    }

    /**
     * Adds the popup item's fields to the request. The extra strategy fields are sent only when
     * hostFirstVideo is set. The title falls back to the video id. The source is taken from the
     * replied-to comment's user, or from the item when there is none. Reply type 1 is addressed to
     * the uploader.
     */
    private CommentAddInput buildCommentAddInput(String content) {
        Comment comment = CommentManager.getInstance().getComment(mVideoId);
        // createAddInput may return null. onSend then stops without sending.
        CommentAddInput addInput = CommentUtils.createAddInput(comment, content, mVideoId, mPopupViewItem.videoType, mPopupViewItem.cpType);
        if (addInput == null) {
            return null;
        }
        if (mPopupViewItem.hostFirstVideo) {
            addInput.hostFirstVideo = true;
            addInput.commentStrategy = mPopupViewItem.commentStrategy;
            addInput.sensitiveLevel = mPopupViewItem.sensitiveLevel;
            addInput.political = mPopupViewItem.political;
            addInput.realCpSource = mPopupViewItem.realCpSource;
        }
        addInput.shareUrl = mPopupViewItem.shareUrl;
        addInput.uploaderId = mPopupViewItem.uploaderId;
        addInput.title = !TextUtils.isEmpty(mPopupViewItem.displayTitle) ? mPopupViewItem.displayTitle : mVideoId;
        if (comment != null && comment.userInfo != null) {
            addInput.source = comment.userInfo.mSource;
        }  else {
            addInput.source = mPopupViewItem.source;
        }
        if (addInput.replyType == 1) {
            addInput.toOpenid = mPopupViewItem.uploaderId;
        }
        return addInput;
    }

    /**
     * Builds the local placeholder shown while sending: sendStatus 1, the current time and the
     * cached user profile. Its superComment is the top of the thread; for example, replying to
     * reply R under comment C gives C, while replying to C itself also gives C.
     */
    private Comment buildSendComment(String content, String hashcode) {
        Comment sendComment = new Comment();
        sendComment.content = content;
        sendComment.videoId = mVideoId;
        sendComment.hashCode = hashcode;
        sendComment.firstCommentPos = CommentManager.getInstance().getFirstCommentPos(mVideoId);
        sendComment.sendStatus = 1;
        sendComment.commentTime = System.currentTimeMillis();
        Comment.UserInfo userInfo = new Comment.UserInfo();
        userInfo.mNickName = CacheManager.getUserInfo().getNickName();
        userInfo.tinyAvatar = CacheManager.getUserInfo().getAvatar();
        userInfo.mPartnerUserId = CacheManager.getUserInfo().userId;
        userInfo.mSource = "VIVOUGC";
        sendComment.userInfo = userInfo;
        Comment comment = CommentManager.getInstance().getComment(mVideoId);
        if (comment != null) {
            sendComment.superComment = comment.superComment == null ? comment : comment.superComment;
            // Replying to a reply (types 2 and 3) records whom it answers in a ToReply, and the
            // placeholder is marked type 3.
            if (comment.replyType == 2 || comment.replyType == 3) {
                ToReply toReply = new ToReply();
                toReply.toReplyId = comment.replyId;
                toReply.toOpenid = comment.openid;
                toReply.toUserInfo = comment.userInfo;
                toReply.toReplyContent = comment.content;
                sendComment.toReply = toReply;
                sendComment.replyType = 3;
            }
        }
        return sendComment;
    }

    /**
     * Collapses runs of spaces and newlines, so "hi   there\n\n\nok" becomes "hi there\nok". A
     * chosen image emoji is wrapped into the emoji payload. Otherwise, a draft that is exactly one
     * matched dynamic emoji (type 1, status 1) is converted into an emoji payload with empty text;
     * a draft with other text is sent as is.
     */
    private String buildSendContent() {
        String content = CommentManager.getInstance().getDraft(mVideoId);
        if (!StringUtils2.isEmpty(content)) {
            content = content.replaceAll(" +", " ");
            content = content.replaceAll("\n+", "\n");
        }
        CommentEditImageEmoji emoji = CommentManager.getInstance().getEmojiImage(mVideoId);
        if (emoji != null) {
            return EmojiTextUtils.buildEmojiText(content, emoji.emojiId, emoji.emojiUrl, emoji.fileType, emoji.emojiSource, content);
        } else {
            EmojiMatch matchEmoji = EmojiSpanProcessor.getInstance().matchEmoji(content);
            if (matchEmoji.type == 1 && matchEmoji.status == 1) {
                String tempContent = content.replace(matchEmoji.emojiText, "");
                if (!TextUtils.isEmpty(tempContent)) {
                    return content;
                }
                DynamicEmojiBean dynamicEmojiBean = EmojiSpanProcessor.getInstance().getDynamicEmoji(matchEmoji.emojiText);
                if (dynamicEmojiBean != null) {
                    return EmojiTextUtils.buildEmojiText(tempContent, dynamicEmojiBean.emojiId, dynamicEmojiBean.emojiUrl, dynamicEmojiBean.fileType, dynamicEmojiBean.emojiSource, content);
                }
            }
        }
        return content;
    }

    /**
     * A hashcode registered in mSecondReloadMap belongs to a retried reply, which is updated
     * inside its parent's reply list. Any other hashcode is a top-level comment, marked sent
     * (status 0) through the controller.
     */
    private void handleCommentRetrySuccess(CommentAddOutput addOutput) {
        if (!ListUtils.isEmpty(mSecondReloadMap) && mSecondReloadMap.containsKey(addOutput.hashcode)) {
            Comment originComment = mSecondReloadMap.get(addOutput.hashcode);
            if (originComment == null) {
                return;
            }
            Comment comment = CommentUtils.createComment(mVideoId, addOutput.content, addOutput, originComment);
            handleMultiCommentSuccess(comment, originComment);
        } else {
            Comment comment = CommentUtils.createComment(mVideoId, addOutput.content, addOutput, null);
            comment.sendStatus = 0;
            updateCommentStatus(comment);
        }
    }

    /**
     * Maps the hashcode of a retried reply to its parent comment. onRetry fills it; the retry
     * callbacks read it.
     */
    private HashMap<String, Comment> mSecondReloadMap;
    /**
     * Builds a status-2 stub carrying only the hashcode. For a reply, handleMultiCommentFail uses
     * the stub only to find the stored reply, which it marks failed. For a top-level comment, the
     * stub goes to the controller.
     */
    private void handleCommentRetryFail(String retryCommentId) {
        if (!ListUtils.isEmpty(mSecondReloadMap) && mSecondReloadMap.containsKey(retryCommentId)) {
            Comment originComment = mSecondReloadMap.get(retryCommentId);
            if (originComment == null) {
                return;
            }
            Comment comment = new Comment();
            comment.superComment = originComment;
            comment.sendStatus = 2;
            comment.hashCode = retryCommentId;
            handleMultiCommentFail(comment, originComment);
        } else {
            Comment comment = new Comment();
            comment.hashCode = retryCommentId;
            comment.sendStatus = 2;
            updateCommentStatus(comment);
        }
    }

    /**
     * Send-button click and exposure events use the same parameter bean and differ only in their
     * event id.
     */
    private void reportSendButtonClick() {
        UgcReportSmallVideoCommentSendBean commentSendReportParams = buildCommentSendReportParams();
        ReportFacade.onTraceImmediateEvent("052|017|01|203", commentSendReportParams);
    }

    private void reportSendButtonExpose() {
        UgcReportSmallVideoCommentSendBean commentSendReportParams = buildCommentSendReportParams();
        ReportFacade.onTraceImmediateEvent("052|017|02|203", commentSendReportParams);
    }

    /**
     * Level is the draft target's replyType plus one, capped at 3; no target gives 1, replyType 1
     * gives 2, and replyType 3 would give 4 and is capped to 3. Content type is "2" for offline
     * items and "1" otherwise. Emoji fields are filled only when an image emoji is chosen.
     */
    private UgcReportSmallVideoCommentSendBean buildCommentSendReportParams() {
        Comment currentComment = CommentManager.getInstance().getComment(mVideoId);
        int level = currentComment != null ? currentComment.replyType + 1 : 1;
        if (level > 3) {
            level = 3;
        }
        String sceneId = AlgReportManager.getInstance().getSceneName(mPopupViewItem.sceneId);
        UgcReportSmallVideoCommentSendBean commentSendReportBean =
                new UgcReportSmallVideoCommentSendBean(
                        mPopupViewItem.openId, mPopupViewItem.userSource, mPopupViewItem.upOpenId,
                        mVideoId, mPopupViewItem.upSource, mPopupViewItem.source,
                        String.valueOf(level), sceneId, String.valueOf(mPopupViewItem.sortType));
        commentSendReportBean.inputBoxSrc = mSrcFrom;
        commentSendReportBean.commentNum = String.valueOf(mCommentAllCount);
        commentSendReportBean.currentPageId = String.valueOf(ConfigManager.getInstance().getCurrentPageId(getContext()));
        commentSendReportBean.pageSourceId = String.valueOf(ConfigManager.getInstance().getPageSourceId(mContext));
        commentSendReportBean.contentType = mPopupViewItem.isOffline ? "2" : "1";
        CommentEditImageEmoji emojiImage = CommentManager.getInstance().getEmojiImage(mVideoId);
        if (emojiImage != null) {
            commentSendReportBean.emojiId = String.valueOf(emojiImage.emojiId);
            commentSendReportBean.emojiSrc = String.valueOf(emojiImage.emojiSrc);
            commentSendReportBean.searchWord = String.valueOf(emojiImage.searchWord);
        }

        return commentSendReportBean;
    }

    /**
     * Finds the parent row by commentId and the reply by hashcode, then swaps in the server copy
     * with status 0 and rebinds the parent row. A missing parent or reply, or an empty reply list,
     * ends it silently.
     */
    private void handleMultiCommentSuccess(Comment comment, Comment originComment) {
        if (mAdapter == null) {
            return;
        }
        List dataList = mAdapter.getDataList();
        int superCommentPos = findSuperCommentPos(dataList, originComment);
        if (superCommentPos == -1) {
            return;
        }
        Comment superComment = (Comment) dataList.get(superCommentPos);
        List<Comment> replyList = superComment.replyList;
        if (ListUtils.isEmpty(replyList)) {
            return;
        }
        int updatePos = findReplyListPos(replyList, comment);
        if (updatePos == -1) {
            return;
        }
        comment.sendStatus = 0;
        replyList.set(updatePos, comment);
        superComment.replyList = replyList;
        dataList.set(superCommentPos, superComment);
        mAdapter.notifyItemChanged(superCommentPos);
    }

    /**
     * Linear search by hashcode; returns the first match, or -1 when none is found.
     */
    private int findReplyListPos(List<Comment> replyList, Comment targetComment) {
        int index = -1;
        int size = replyList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(replyList.get(i).hashCode, targetComment.hashCode)) {
                index = i;
                break;
            }
        }
        Logger.debug(TAG, "reply updatePos: " + index);
        return index;
    }

    /**
     * Marks the stored reply itself as failed rather than using the stub, so the row keeps its
     * content. Removing and re-adding at the same index keeps its place in the thread.
     */
    private void handleMultiCommentFail(Comment comment, Comment originComment) {
        if (mAdapter == null) {
            return;
        }
        List dataList = mAdapter.getDataList();
        int superCommentPos = findSuperCommentPos(dataList, originComment);
        if (superCommentPos == -1) {
            return;
        }
        Comment superComment = (Comment) dataList.get(superCommentPos);
        List<Comment> replyList = superComment.replyList;
        if (ListUtils.isEmpty(replyList)) {
            return;
        }
        int index = findReplyListPos(replyList, comment);
        if (index == -1) {
            return;
        }
        Comment comment1 = replyList.get(index);
        comment1.sendStatus = 2;
        replyList.remove(index);
        replyList.add(index, comment1);
        superComment.replyList = replyList;
        dataList.set(superCommentPos, superComment);
        mAdapter.notifyItemChanged(superCommentPos);
    }

    /**
     * The loader's callback handles only reply results here: success when the output has a
     * lastLevelComment, failure when the failed comment has a superComment. Top-level results
     * reach the send-state listener passed to the loader.
     */
    private void initCommentAddDataListener() {
        mCommentAddDataLoader = new CommentAddDataLoader(new CommentAddDataLoader.SendListener() {
            @Override
            public void onSendSuccess(CommentAddOutput addOutput, int requestCode) {
                if (addOutput.lastLevelComment != null) {
                    handleMultiCommentSendSuccess(addOutput);
                }
            }

            @Override
            public void onSendFail(Comment failedComment, NetException exception) {
                Logger.error(TAG, "send fail, content: " + failedComment.content);
                if (failedComment.superComment != null) {
                    handleMultiCommentSendFail(failedComment);
                }
            }
        }, mOnSendStateChangeListener);
    }

    /**
     * Prepends the sending placeholder to its parent's replies, raises the shown count by one and
     * scrolls to the parent. Nothing happens if the parent is not in the adapter's data.
     */
    public void handleMultiCommentSendStart(Comment sendComment) {
        if (mAdapter == null) {
            return;
        }

        List dataList = mAdapter.getDataList();
        int superCommentPos = findSuperCommentPos(dataList, sendComment.superComment);
        if (superCommentPos == -1) {
            return;
        }
        Comment superComment = (Comment) dataList.get(superCommentPos);
        List<Comment> replyList = superComment.replyList;
        // A new list made here is attached to superComment, so the inserted placeholder shows
        // even when the parent had no reply list.
        if (replyList == null) {
            replyList = new ArrayList<>();
            superComment.replyList = replyList;
        }
        replyList.add(0, sendComment);
        mAdapter.notifyItemChanged(superCommentPos);
        upDateCommentNum(mCommentAllCount + 1);
        mRecyclerView.smoothScrollToPosition(superCommentPos);
    }

    public void handleMultiCommentSendFail(Comment sendComment) {
        Comment originComment = sendComment.superComment;
        if (originComment == null) {
            return;
        }
        handleMultiCommentFail(sendComment, originComment);
    }

    /**
     * The parent is the last-level comment's superComment, or the comment itself when it has none.
     * The server copy is then matched into that parent's reply list by hashcode.
     */
    public void handleMultiCommentSendSuccess(CommentAddOutput addOutput) {
        Comment addComment = addOutput.lastLevelComment;
        Comment superComment = addComment != null ? (addComment.superComment == null ? addComment : addComment.superComment) : null;
        if (superComment == null) {
            return;
        }
        Comment comment = CommentUtils.createComment(mVideoId, addOutput.content, addOutput, addComment);
        handleMultiCommentSuccess(comment, superComment);
    }

    /**
     * Matches by commentId and skips null entries and null ids; the comment passed in must not be
     * null. Returns -1 when nothing matches.
     */
    private int findSuperCommentPos(List<Comment> dataList, Comment comment) {
        int index = -1;
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            Comment item = dataList.get(i);
            if (item != null && item.commentId != null && TextUtils.equals(item.commentId, comment.commentId)) {
                index = i;
                break;
            }
        }
        Logger.debugFormat(TAG, "first index: %s, commentId: %s", index, comment.commentId);
        return index;
    }

    /**
     * Opening from the video title always gives "7". Otherwise entranceFrom 34, 35, 39 and 36 give
     * "2", "3", "4" and "9", and any other value gives "1". For example, openType 0 with
     * entranceFrom 35 gives "3".
     */
    private String getSrcFrom(int entranceFrom) {
        if (mOpenType == OPEN_BY_VIDEO_TITLE) {
            return "7";
        }
        if (entranceFrom == 34) {
            return "2";
        }
        if (entranceFrom == 35) {
            return "3";
        }
        if (entranceFrom == 39) {
            return "4";
        }
        if (entranceFrom == 36) {
            return "9";
        }
        return "1";
    }

    @Override
    public void showVideoTitle() {
        if (!isActive()) {
            return;
        }
        if (!mIsShowVideoTitle) {
            if (mForbiddenComment) {
                showForbidCommentView();
            }
            return;
        }
        List<Comment> commentList = new ArrayList<>();
        buildVideoTitle(commentList);

        if (mForbiddenComment) {
            showForbidCommentView();
        } else {
            mCommentErrorView.setVisibility(View.GONE);
            mCommentStateView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEditArea.setVisibility(View.VISIBLE);
        }
        ((HeaderAndFooterWrapper)mAdapter).resetData(commentList);
    }

    /**
     * Flagged accounts get a tip anchored to the tapped view. Otherwise the non-full-play mode
     * forwards to onQuickCommentSend with the source (0 from the edit area, 1 from the emoji
     * button), and full play forwards to onCommentEditClick.
     */
    private void commentEditAreaClick(View view, boolean isQuickComment, int src) {
        if (ViolationChecker.isInvolvedViolation()) {
            TipUtils.showTip(mContext, view, ResourceUtils.getString(R.string.ugc_accusation_user_can_not_say));
            return;
        }
        if (mOnCommentStateChangeListener != null) {
            if (!isFullPlay()) {
                mOnCommentStateChangeListener.onQuickCommentSend(src, mTopCategory, mEmojis, isQuickComment, mIsExportH5Model);
            } else {
                mOnCommentStateChangeListener.onCommentEditClick();
            }
        }
    }

    /**
     * Comments without an id or user info are not reported; a missing appId is sent as an empty
     * string.
     */
    private void reportSmallCommentExpose(Comment comment) {
        if (comment != null && comment.commentId != null && comment.userInfo != null) {
            String commentId = comment.commentId;
            String videoId = comment.videoId;
            String openId = comment.userInfo.mPartnerUserId;
            String replyCount = String.valueOf(comment.repliedCount);
            String likeCount = String.valueOf(comment.likedCount);
            String appId = TextUtils.isEmpty(comment.appId) ? "" : comment.appId;
            UgcReportSmallVideoCommentItemExposureBean itemExposureBean = new UgcReportSmallVideoCommentItemExposureBean(commentId, videoId, openId, replyCount, likeCount, 2, appId);
            ReportFacade.onTraceImmediateEvent("052|021|02|203", itemExposureBean);
        }
    }

    /**
     * Converts milliseconds to seconds for the report; for example, 5200 becomes "5.2", and a
     * negative duration becomes "0". Nothing is sent until initView has built the online copy. The
     * static expose, publish and like counters are reset afterwards, so the next open starts from
     * zero.
     */
    private void reportSmallCommentClose(long duration, boolean isBack) {
        if (mOnlineVideoCopy == null || mPopupViewItem == null) {
            return;
        }
        String closeType = isBack ? "2" : "1";

        String openDuration = String.valueOf(duration / 1000F);
        if (duration < 0) {
            openDuration = DEFAULT_CLOSE_DURATION;
        }
        String commentCount = String.valueOf(mCommentAllCount);
        String exposeNumber = String.valueOf(UgcReportSmallVideoCommentCloseBean.exposeNum);
        int sceneId = mPopupViewItem.sceneId;
        int sortType = mPopupViewItem.sortType;
        String sceneName = AlgReportManager.getInstance().getSceneName(sceneId);
        String source = getSrcFrom(mPopupViewItem.entranceFrom);
        UgcReportSmallVideoCommentCloseBean commentCloseReportBean =
                new UgcReportSmallVideoCommentCloseBean(mPopupViewItem.openId, mPopupViewItem.userSource,
                        mPopupViewItem.upOpenId, mPopupViewItem.videoId, mPopupViewItem.upSource, mPopupViewItem.source,
                        openDuration, source, commentCount, exposeNumber, sceneName, String.valueOf(sortType));
        commentCloseReportBean.leaveType = closeType;
        commentCloseReportBean.channelId = String.valueOf(mChannelId);
        commentCloseReportBean.currentPageId = String.valueOf(ConfigManager.getInstance().getCurrentPageId(mContext));
        if (mOnlineVideoCopy != null) {
            commentCloseReportBean.videoPlayerType = PlayerTypeUtils.toPlayerType(mOnlineVideoCopy.playerType);
        }
        // The real page source id is sent only in full play; otherwise the literal string "null"
        // is sent.
        if (isFullPlay()) {
            commentCloseReportBean.pageSourceId = String.valueOf(ConfigManager.getInstance().getPageSourceId(mContext));
        } else {
            commentCloseReportBean.pageSourceId = "null";
        }
        ReportFacade.onTraceImmediateEvent("052|002|01|203", commentCloseReportBean);
        UgcReportSmallVideoCommentCloseBean.publishNum = 0;
        UgcReportSmallVideoCommentCloseBean.exposeNum = 0;
        UgcReportSmallVideoCommentCloseBean.commentLikeNum = 0;

    }

    /**
     * Returns a new reversed list and leaves the input unchanged; for example, [A, B, C] becomes
     * [C, B, A].
     */
    private List<Comment> reverseCommentList(List<Comment> commentList) {
        List<Comment> reverseList= new ArrayList<>();
        int size = commentList.size();
        for (int i = 1; i <= size; i ++) {
            reverseList.add(commentList.get(size - i));
        }
        return reverseList;
    }


    public void setOpenKeyboardDefault(boolean isOpen) {
        mIsOpenKeyboardDefault = isOpen;
    }

    /**
     * While inactive, the request is stored and replayed by onShow. At the top, the divider above
     * the list is hidden.
     */
    @Override
    public void scrollToListTop() {
        if (!isActive()) {
            mAutoScrollToListTop = true;
            return;
        }
        mRecyclerView.scrollToPosition(0);
        mAutoScrollToListTop = false;
        if (mDivideLine != null) {
            mDivideLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateAvatarFrame(String avatarFrame) {
        if (ListUtils.isEmpty(mCommentList)) {
            return;
        }
        Comment videoTitleComment = mCommentList.get(0);
        if (videoTitleComment.commentType == 1) {
            videoTitleComment.avatarFrame = avatarFrame;
        }
        mAdapter.notifyItemChanged(0);
    }

    /**
     * Ensures index 0 holds a commentType 1 title entry: an existing one is reused, otherwise a
     * new one is inserted; for example, an empty list becomes [title]. Either way the controller
     * is given that entry.
     */
    private void buildVideoTitle(List<Comment> commentList) {
        if (!mIsShowVideoTitle) {
            return;
        }
        if (commentList.size() == 0 || commentList.get(0).commentType != 1) {
            Comment videoTitleComment = new Comment();
            videoTitleComment.commentType = 1;
            commentList.add(0, videoTitleComment);
            mController.setVideoTitle(videoTitleComment);
        } else {
            Comment videoTitleComment = commentList.get(0);
            mController.setVideoTitle(videoTitleComment);
        }
    }

    @Override
    public void showNoDataView(boolean isFilter) {
        if (!isActive()) {
            return;
        }
        if (mIsShowVideoTitle) {
            return;
        }
        mCommentErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mEditArea.setVisibility(View.VISIBLE);
        mCommentStateView.setVisibility(View.VISIBLE);
        mCommentStateView.setViewState(2);
        CommonVBlankView noDataBlank = mCommentStateView.findViewById(R.id.txt_no_data);
        if (noDataBlank != null) {
            noDataBlank.setBlankText(ResourceUtils.getString(R.string.vv_comment_header_default));
            noDataBlank.setBlankAssistText(isFilter ? ResourceUtils.getString(R.string.kxk_sdk_origin_no_data_filter_comment) : null);
            noDataBlank.show();
        }
        if (getContainer() != null) {
            getContainer().setScrollTop(true);
        }
    }

    @Override
    public void showForbidView() {
        if (!isActive()) {
            return;
        }
        ViewUtils2.setText(mCommentCountTv, ResourceUtils.getString(R.string.vv_comment_header_forbid_comment));
        ViewUtils2.setViewVisibility(mCommentErrorView, View.GONE);
        ViewUtils2.setViewVisibility(mRecyclerView, View.GONE);
        ViewUtils2.setViewVisibility(mEditArea, View.GONE);
        ViewUtils2.setViewVisibility(mCommentStateView, View.GONE);
        mCommentStateView.setViewState(1);
    }

    /**
     * Unlike showForbidView, this shows the state view and keeps the list visible when a title is
     * shown, so the title stays readable.
     */
    public void showForbidCommentView() {
        if (!isActive()) {
            return;
        }
        ViewUtils2.setText(mCommentCountTv, ResourceUtils.getString(R.string.vv_comment_header_forbid_comment));
        ViewUtils2.setViewVisibility(mCommentErrorView, View.GONE);
        ViewUtils2.setViewVisibility(mRecyclerView, mIsShowVideoTitle ? View.VISIBLE : View.GONE);
        ViewUtils2.setViewVisibility(mEditArea, View.GONE);
        ViewUtils2.setViewVisibility(mCommentStateView, View.VISIBLE);
        mCommentStateView.setViewState(1);
    }

    @Override
    public void showLoadingView() {
        if (!isActive()) {
            return;
        }
        mCommentErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEditArea.setVisibility(View.VISIBLE);
        mCommentStateView.setVisibility(View.VISIBLE);
        mCommentStateView.setViewState(0);
    }

    @Override
    public void showNetErrorView() {
        if (!isActive()) {
            return;
        }
        mCommentErrorView.setVisibility(View.VISIBLE);
        mCommentErrorView.show();
        mCommentStateView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEditArea.setVisibility(View.GONE);
    }

    @Override
    public void showLoadNoMore(boolean isFilter) {
        if (!isActive()) {
            return;
        }
        if (mForbiddenComment) {
            ((DefaultLoadMoreWrapper) mAdapter).appendData(null, null);
            return;
        }
        String noMoreText = ResourceUtils.getString(isFilter ? R.string.kxk_sdk_origin_no_data_filter_comment : R.string.vv_comment_no_more_data);
        ((DefaultLoadMoreWrapper) mAdapter).appendData(null, noMoreText);
    }

    @Override
    public void showLoadMoreFailed() {
        if (!isActive()) {
            return;
        }
        ((DefaultLoadMoreWrapper) mAdapter).showLoadFailed();
    }


    public void showNetWorkDialog() {
        if (mContext instanceof FragmentActivity) {
            NetWorkManager.getInstance().showNetWorkSettingDialog((FragmentActivity) mContext);
        }
    }


    @Override
    public boolean isActive() {
        return isAttachedToWindow() && getVisibility() == VISIBLE;
    }


    public void setCommentUpViewItem(CommentPopupViewItem popupViewItem, String extInfo) {
        mExtInfo = extInfo;
        mPopupViewItem = popupViewItem;
    }

    public void setShowVideoTitle(boolean isShowVideoTitle) {
        mIsShowVideoTitle = isShowVideoTitle;
    }

    public void setNeedReply(boolean isNeed, String replyCommentId) {
        mNeedReply = isNeed;
        mReplyCommentId = replyCommentId;
    }

    public void setOpenType(int openType) {
        mOpenType = openType;
    }

    public void updateFollowAndStoreState(boolean isFollow, boolean isStored) {
        mIsFollowed = isFollow;
        mIsStored = isStored;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    @Override
    protected int getShowAnimDuration() {
        if (mPopupViewScrollListener != null) {
            return mPopupViewScrollListener.getShowDuration();
        }
        return 300;
    }

    @Override
    protected int getDismissAnimDuration() {
        if (mPopupViewScrollListener != null) {
            return mPopupViewScrollListener.getDismissDuration();
        }
        return 350;
    }

    public void setPopupViewShowListener(PopupViewShowListener popupViewShowListener) {
        mPopupViewShowListener = popupViewShowListener;
    }

    /**
     * Applies the comment's badge and stamps the title flag on it before the controller adds it.
     */
    public void upDateUserComment(Comment comment) {
        if (mController != null) {
            BadgeManager.getInstance().applyBadge(comment.badge);
            comment.isShowVideoTitle = mIsShowVideoTitle;
            mController.addComment(comment);
        }
    }
    @Override
    public void updatePageNum(int pageNum) {
        mPageNum = pageNum;
    }

    @Override
    public void updatePcursor(long pcursor) {
        mPcursor = pcursor;
    }

    @Override
    public void updateHasMore(boolean isHasMore) {
        mHasMore = isHasMore;
    }

    @Override
    public void onDeleteSuccess(int position, Comment comment) {
        if (null != mOnCommentStateChangeListener && null != comment) {
            mOnCommentStateChangeListener.onCommentDeleted(comment.commentId);
        }
        int targetPosition = position;
        if (mIsShowVideoTitle) {
            position--;
        }
        mController.removeItem(position);
        if (mCommentList.size() > targetPosition) {
            mCommentList.remove(targetPosition);
        }

        if (!isActive()) {
            return;
        }
        ((HeaderAndFooterWrapper) mAdapter).removeData(targetPosition);

        if (mRecyclerView != null && mDivideLine != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                boolean couldScrollUp = ((View) mRecyclerView).canScrollVertically(-1);
                int position1 = firstCompletelyVisibleItemPosition;
                // If the first fully visible row is 1 and row 0 was just removed, the list counts
                // as being at the top.
                if (firstCompletelyVisibleItemPosition == 1 && targetPosition == 0) {
                    position1 = 0;
                }
                mDivideLine.setVisibility(position1 == 0 || !couldScrollUp ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onDeleteFail(int position, Comment comment) {

    }

    @Override
    protected void onShow() {
        super.onShow();
        defaultOpenKeyboard();
        setX200MarginBottom();

        if (mIsExportH5Model) {
            return;
        }
        EditText  editText = (EditText) findViewById(R.id.comment_edit_text);
        editText.requestFocus();
        if (mAutoScrollToListTop) {
            scrollToListTop();
        }
        mIsDismiss = false;
        mStartTime = System.currentTimeMillis();
        postDelayed(() -> {
            if (null != mViewLoading) {
                mViewLoading.setVisibility(View.VISIBLE);
            }

            if (null != mCommentLoadingText) {
                mCommentLoadingText.setVisibility(View.VISIBLE);
            }

        }, 50);
        ItemViewPool.getInstance().preloadItemView(mContext, R.layout.vv_comment_small_second_comment_item, 10);
        if (mCommentRvAdapter != null) {
            mCommentRvAdapter.stopExpose();
            mCommentRvAdapter.onScrollStopped();
        }
    }

    /**
     * After 200 ms, clicks the edit text when the host asked for it; the click goes through
     * onClick to the host's editor, because the field itself takes no input.
     */
    private void defaultOpenKeyboard() {
        MainThreadRunner.postDelayed(text -> {
            if (mEditText != null && mIsOpenKeyboardDefault) {
                mEditText.performClick();
            }
        }, 200);
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        mIsDismiss = true;
        if (!isShowing()) {
            return;
        }
        if (mPopupViewScrollListener != null) {
            mPopupViewScrollListener.onDismiss();
        }
        if (mIsExportH5Model) {
            return;
        }
        if (mCommentList != null) {
            for (Comment comment : mCommentList) {
                comment.setReported(false);
            }
        }
        long duration = System.currentTimeMillis() - mStartTime;
        duration = mStartTime == 0 ? 0 : duration;
        PlaybackTraceUtils.clearTrace(String.valueOf(mContext.hashCode()));
        reportSmallCommentClose(duration, true);
        addAlgCommentData(duration);
    }

    /**
     * Builds an algorithm action record from the duration and the static counters, saves it and
     * announces it with AlgCommentEvent.
     */
    private void addAlgCommentData(long duration) {
        int exposeNum = UgcReportSmallVideoCommentCloseBean.exposeNum;
        int publishNum = UgcReportSmallVideoCommentCloseBean.publishNum;
        int commentLikeNum = UgcReportSmallVideoCommentCloseBean.commentLikeNum;
        ActionComment comment = AlgReportManager.getInstance().buildActionComment(duration, exposeNum, publishNum, commentLikeNum);
        AlgReportManager.getInstance().saveComment(comment);
        EventBus.getDefault().post(new AlgCommentEvent());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setCanDrag(false);
        setCanSwipeBack(false);
        if (mCommentRvAdapter != null) {
            mCommentRvAdapter.attachScrollListener();
        }
        if (getContext() instanceof Activity) {
            if (ViewUtils.isNightMode()) {
                ImmersiveUtils.setStatusBarColor(getContext(), ResourceUtils.getColor(R.color.kxk_color_bg_page_secondary_dark));
            } else {
                ImmersiveUtils.setImmersive((Activity) getContext());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeCallbacks(mInitBehaviorThread);
        }
        setCanDrag(true);
        setCanSwipeBack(true);
        if (mCommentRvAdapter != null) {
            mCommentRvAdapter.clearCommentReportedState();
        }
        if (getContext() instanceof Activity) {
            if (mFromImmersive) {
                ImmersiveUtils.restoreStatusBar((Activity) getContext());
            }
        }
    }

    /**
     * Toggles the swipe-back layout of a BaseActivity host; setCanSwipeBack toggles the separate
     * swipe-back flag and is skipped in full play.
     */
    private void setCanDrag(boolean canDrag) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setSwipeBackLayoutEnabled(canDrag);
        }
    }

    private void setCanSwipeBack(boolean canSwipeBack) {
        if (isFullPlay()) {
            return;
        }
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setSwipeBackEnabled(canSwipeBack);
        }
    }

    public interface PopupViewShowListener {
        void onPopupViewReady(View hostView, SmartDragLayout bottomPop);
    }



    /**
     * Routes a status change through the controller, which calls the position-based overload
     * below.
     */
    public void updateCommentStatus(Comment comment) {
        if (mController != null) {
            mController.updateStatus(comment);
        }
    }

    @Override
    public void updateCommentStatus(Comment comment, int position) {
        if (mAdapter == null) {
            return;
        }
        if (getContainer() != null) {
            getContainer().setScrollTop(false);
        }
        mCommentErrorView.setVisibility(View.GONE);
        mCommentStateView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mEditArea.setVisibility(View.VISIBLE);
        if (mIsShowVideoTitle && ((HeaderAndFooterWrapper)mAdapter).getInnerItemCount() > 0) {
            position++;
        }
        Logger.debug(TAG, "updateStatus Position: " + position);
        if (ListUtils.isEmpty(((HeaderAndFooterWrapper) mAdapter).getDataList())
                || ((HeaderAndFooterWrapper) mAdapter).getDataList().size() <= position) {
            return;
        }
        List dataList = ((HeaderAndFooterWrapper) mAdapter).getDataList();
        if (ListUtils.isEmpty(dataList)) {
            return;
        }

        if (dataList.size() <= position) {
            return;
        }
        dataList.set(position, comment);
        if (!ListUtils.isEmpty(mCommentList) && mCommentList.size() > position) {
            mCommentList.set(position, comment);
            if (isActive()) {
                mAdapter.notifyItemChanged(position);
                if (((HeaderAndFooterWrapper) mAdapter).getInnerAdapter() instanceof CommonExposeAdapter) {
                    ((CommonExposeAdapter) ((HeaderAndFooterWrapper) mAdapter).getInnerAdapter()).stopExpose();
                }
            }
        }
    }

    @Override
    public void upDateCommentNum(int commentNum) {
        UgcReportSmallVideoCommentCloseBean.publishNum = commentNum;
        mCommentAllCount = commentNum;
        if (mCommentCountTv != null) {
            mCommentCountTv.setText(commentNum > 0 ?
                    ResourceUtils.getString(R.string.vv_comment_header, String.format(Locale.getDefault(), "%s", CommentUtils.formatCount(commentNum)))
                    : ResourceUtils.getString(R.string.vv_comment_header_default));
        }
        mOnCommentStateChangeListener.upDateCommentNum(commentNum);
    }

    @Override
    public void upDateCommentCount(int commentNum) {
        if (!isActive()) {
            return;
        }
        updateCommentCountView(commentNum);
    }

    /**
     * Besides the header and the host listener, posts a CommentCountEvent on CommentCountBus so
     * other views of this video can update their counts.
     */
    private void updateCommentCountView(long commentNum) {
        mCommentCountTv.setText(commentNum > 0 ?
                ResourceUtils.getString(R.string.vv_comment_header,
                        String.format(Locale.getDefault(), "%s", CommentUtils.formatCount(commentNum)))
                : ResourceUtils.getString(R.string.vv_comment_header_default));
        if (null != mOnCommentStateChangeListener) {
            mOnCommentStateChangeListener.upDateCommentNum((int) commentNum);
        }
        CommentCountBus.getInstance().post(
                new CommentCountEvent(getVideoId(), (int) commentNum));
        // 更新总的评论数
        mCommentAllCount = (int) commentNum;
    }

    @Override
    public void onRetry(Comment comment) {

        boolean isLogin = CacheManager.isLogin();
        if (!isLogin) {
            CacheManager.login((FragmentActivity) mContext, "comment");
            ReportTracker.reportLoginShow("4");
            if (null != mAccountListener) {
                CacheManager.removeListener(mAccountListener);
            }
            // Reports a successful login and then removes itself, so it runs at most once.
            mAccountListener = new CacheManager.CacheListener() {
                @Override
                public void onComplete() {
                    ReportTracker.reportLoginSuccess("4");
                    CacheManager.removeListener(mAccountListener);
                }
            };
            CacheManager.addListener(mAccountListener);
            return;
        }
        Comment superComment = comment.superComment;
        CommentAddInput addInput =
                CommentUtils.createAddInput(superComment, comment.content, mVideoId, mPopupViewItem.videoType, mPopupViewItem.cpType);
        if (addInput == null) {
            return;
        }
        if (mPopupViewItem.hostFirstVideo) {
            addInput.hostFirstVideo = true;
            addInput.commentStrategy = mPopupViewItem.commentStrategy;
            addInput.sensitiveLevel = mPopupViewItem.sensitiveLevel;
            addInput.political = mPopupViewItem.political;
            addInput.realCpSource = mPopupViewItem.realCpSource;
        }
        addInput.shareUrl = mPopupViewItem.shareUrl;
        addInput.uploaderId = mPopupViewItem.uploaderId;
        addInput.title = !TextUtils.isEmpty(mPopupViewItem.displayTitle) ? mPopupViewItem.displayTitle : mVideoId;
        if (superComment != null && superComment.userInfo != null) {
            addInput.source = superComment.userInfo.mSource;
        } else {
            addInput.source = mPopupViewItem.source;
        }
        if (addInput.replyType == 1) {
            addInput.toOpenid = mPopupViewItem.uploaderId;
        }
        addInput.hashcode = comment.hashCode;
        comment.sendStatus = 1;
        // A retried reply is rebound inside its parent and registered in mSecondReloadMap under
        // its hashcode. A top-level retry goes through the controller. A parent or reply that
        // cannot be found cancels the request.
        if (superComment != null) {
            if (mAdapter == null) {
                return;
            }
            List dataList = mAdapter.getDataList();
            int superCommentPos = findSuperCommentPos(dataList, superComment);
            if (superCommentPos == -1) {
                return;
            }
            Comment superComment1 = (Comment) dataList.get(superCommentPos);
            List<Comment> replyList = superComment1.replyList;
            if (ListUtils.isEmpty(replyList)) {
                return;
            }
            int index = findReplyListPos(replyList, comment);
            if (index == -1) {
                return;
            }
            mAdapter.notifyItemChanged(superCommentPos);
            if (mSecondReloadMap == null) {
                mSecondReloadMap = new HashMap<>();
            }
            mSecondReloadMap.put(comment.hashCode, superComment);
        } else {
            updateCommentStatus(comment);
        }
        mAddCommentModel.load(addInput, 1);
    }

    @Subscribe
    public void onSmallCommentEvent(SmallCommentEvent smallCommentEvent) {
        ScrollUtils.scrollToPosition(mRecyclerView, smallCommentEvent.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountChange(CommentCountChangeEvent event) {
        if (mIsExportH5Model) {
            return;
        }
        if (!TextUtils.isEmpty(event.videoId) && event.videoId.equals(mPopupViewItem.videoId)) {
            int commentNum = (int) (event.absolute ? event.count : event.count + mPopupViewItem.commentCount);
            mPopupViewItem.commentCount = Math.max(commentNum, 0);
            updateCommentCountView(mPopupViewItem.commentCount);
            int storageSize = ListUtils.isEmpty(mCommentList) ? 0 : mCommentList.size();
            if (storageSize == 0) {
                showNoDataView(NoDataStateManager.getInstance().isNoData(mPopupViewItem.videoId));
            } else if (getContainer() != null) {
                getContainer().setScrollTop(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMultiWindowMode(MultiWindowChangedEvent event) {
        if (isActive()) {
            if (mOnCommentStateChangeListener != null) {
                mOnCommentStateChangeListener.onPopupDismiss();
            }
            dismiss();
        }
    }


    /**
     * Subtracts the removed count directly from mCommentAllCount; unlike upDateCommentNum, it
     * leaves publishNum unchanged.
     */
    public void updateReportCommentCount(int reportCommentNum) {
        mCommentAllCount -= reportCommentNum;
        mCommentCountTv.setText(mCommentAllCount > 0 ? ResourceUtils.getString(R.string.vv_comment_header,
                String.format(Locale.getDefault(), "%s", CommentUtils.formatCount(mCommentAllCount))) : ResourceUtils.getString(R.string.vv_comment_header_default));
        if (mOnCommentStateChangeListener != null) {
            mOnCommentStateChangeListener.upDateCommentNum(mCommentAllCount);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onChangeAlphaWithCommentScroll(1f, true);
        if (null != mOnCommentStateChangeListener) {
            mOnCommentStateChangeListener.onPopupDismiss();
        }
        EventBus.getDefault().post(new CommentDetailPopupDismissEvent(mVideoId));
        setCanDrag(true);
        setCanSwipeBack(true);
    }

    @Override
    public void onChangeAlphaWithCommentScroll(float alpha, boolean isDismiss) {
        if (mPopupViewScrollListener != null) {
            mPopupViewScrollListener.changeAlphaWithCommentScroll(alpha, isDismiss);
        }
    }

    private void setInputAreaRadius() {
        View layout = mCommentEditInputArea;
        if (layout == null) {
            return;
        }
        ViewRadiusUtils.setRadius(layout, 8);
    }

    public void setForbiddenComment(boolean forbiddenComment) {
        mForbiddenComment = forbiddenComment;
    }

    public void setCommentUpViewItem(CommentPopupViewItem popupViewItem) {
        mPopupViewItem = popupViewItem;
    }

    /**
     * When called before initPopupContent, the manager given here is kept and the controller is
     * created around it; later calls only swap the controller's manager.
     */
    public void setCommentDataManager(CommentPopupViewDataManager popupViewDataManager) {
        mCommentPopupViewDataManager = popupViewDataManager;
        if (mController == null) {
            mController = new CommentControllerImpl(this, popupViewDataManager);
        } else {
            mController.setDataManager(popupViewDataManager);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshReportComment(CommentAccusationEvent accusationEvent) {
        Logger.debug(TAG, "removeCommentAccusationEvent " + accusationEvent);
        if (accusationEvent == null) {
            return;
        }
        String videoId = accusationEvent.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        List<Comment> commentList= PlayRecordManager.getInstance().getCommentList(videoId);
        if (commentList==null || commentList.isEmpty()){
            return;
        }
        int ret= AccusationUtils.getAccusationType(accusationEvent.commentId,accusationEvent.replyId);
        switch (ret){
            case 3:{
                int commentPosition= mCommentList == null ? -1 : AccusationUtils.findCommentPosition(accusationEvent.commentId,mCommentList);
                if (commentPosition < 0) break;
                // The index comes from mCommentList and is also used on the adapter. This assumes
                // they keep the same order.
                Comment comment= mCommentList.get(commentPosition);
                if (comment != null
                        && !ListUtils.isEmpty(PlayRecordManager.getInstance().getReplyList(comment.getCommentId()))) {
                    List<Comment> commentsReplay = PlayRecordManager.getInstance().getReplyList(comment.getCommentId());
                    List<Comment> commentsReplayAfter = AccusationUtils.removeReply(commentsReplay,accusationEvent.replyId);
                    comment.replyList=commentsReplayAfter;
                    comment.repliedCount--;
                    Logger.debug(TAG,"removeCommentAccusationEvent commentsReplayAfter "+commentsReplayAfter.size()
                            +","+commentsReplay.size()+","+comment.replyList.size());
                    PlayRecordManager.getInstance().saveReplyList(comment.getCommentId(), commentsReplayAfter);
                    mAdapter.notifyItemChanged(commentPosition);
                    upDateCommentNum(--mCommentAllCount);
                    if (mPopupViewItem!=null) mPopupViewItem.commentCount--;
                }
            }break;
            case 1:{
                int commentPosition= mCommentList == null ? -1 : AccusationUtils.findCommentPosition(accusationEvent.commentId,mCommentList);
                if (commentPosition < 0) break;
                int replyCount= (int) mCommentList.get(commentPosition).repliedCount;
                ((HeaderAndFooterWrapper) mAdapter).removeData(commentPosition);
                mAdapter.notifyItemRemoved(commentPosition);
                mCommentList.remove(commentPosition);
                upDateCommentNum(mCommentAllCount=mCommentAllCount-1-replyCount);
                if (mPopupViewItem!=null){
                    mPopupViewItem.commentCount = mPopupViewItem.commentCount-1-replyCount;
                }
            }break;
            default:{
                Logger.debug(TAG,"removeCommentAccusationEvent Data error");
            }break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecondCommentAccusationNum(SecondCommentAccusationEvent event) {
        if (event != null && TextUtils.equals(event.videoId, mVideoId)) {
            upDateCommentNum(mCommentAllCount - event.count);
        }
    }

    public void setOnCommentStateChangeListener(@NonNull CommentStateChangeListener listener) {
        this.mOnCommentStateChangeListener = listener;
    }

    public void setQuickCommentParams(String topCategory, String emojis) {
        mTopCategory = topCategory;
        mEmojis = emojis;
    }

    /**
     * The send button is shown only while a draft exists, and each time it is shown it reports a
     * send-button exposure.
     */
    private void setSendLayoutVisible() {
        if (mSendLayout == null) {
            return;
        }
        boolean sendEnable = canSendComment();
        if (sendEnable) {
            mSendLayout.setVisibility(View.VISIBLE);
            reportSendButtonExpose();
        } else {
            mSendLayout.setVisibility(View.GONE);
        }
    }

    private boolean canSendComment() {
        return CommentManager.getInstance().hasDraft(mVideoId);
    }

    /**
     * Rounds the input again and hands the current list back to the controller, setting
     * mNeedInitData to false and re-applying the exposure options. With no list or no adapter,
     * only the rounding happens.
     */
    private void changeThemeForSystem() {
        if (mCommentEditInputArea != null) {
            setInputAreaRadius();
        }
        if (ListUtils.isEmpty(mCommentList) || mAdapter == null) {
            return;
        }
        mNeedInitData = false;
        if (mCommentRvAdapter != null) {
            mCommentRvAdapter.setExposeCallback(this);
            ((CommonExposeAdapter) mCommentRvAdapter).setStopExposeOnIdle(true);
            ((CommonExposeAdapter) mCommentRvAdapter).setForbidPreloadExpose(true);
            ((CommonExposeAdapter) mCommentRvAdapter).setReportOnDetach(false);
        }
        mController.setComments(mCommentList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DismissEvent event) {
        // notifyItemChanged is posted to the main thread, where RecyclerView expects adapter
        // notifications.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCommentRvAdapter != null) {
                    mCommentRvAdapter.notifyItemChanged(0);
                }
            }
        });
        // A skin event whose night-mode state matches the one captured at construction leaves the
        // popup open; for example, skinChanged with mSkin false and night mode still off returns
        // here.
        if (event.skinChanged && mSkin == ViewUtils.isNightMode()) {
            return;
        }
        if (isActive()) {
            dismiss();
        }
    }

    @Override
    public void onExpose(List<Comment> commentList) {
        if (ListUtils.isEmpty(commentList)) {
            return;
        }
        for (Comment comment : commentList) {
            if (comment.commentType == 0) {
                UgcReportSmallVideoCommentCloseBean.exposeNum++;
                reportSmallCommentExpose(comment);
            }
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (mIsExportH5Model) {
            return;
        }
        mCommentPopupViewShowing = isVisible;
        if (mCommentPopupViewShowing) {
            mStartTime = System.currentTimeMillis();
            mIsAppInBackground = false;
        } else {
            if (!mIsDismiss) {
                if (mRecyclerView != null) {
                    mRecyclerView.removeCallbacks(mPagerLeave);
                    mRecyclerView.postDelayed(mPagerLeave, DELAY_TIME);
                }
            }
        }
    }

    public boolean isCommentPopupViewShowing() {
        return mCommentPopupViewShowing;
    }

    /**
     * 后台切前台的时候给页面关闭埋点计时, 前台切后台的时候给关闭埋点埋点计时赋值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStatusChangeEvent(AppStatusChangeEvent event) {
        if (mIsExportH5Model) {
            return;
        }
        // Status 2 marks the app as backgrounded and schedules the delayed close report; any other
        // status restarts the timer for a new visible period.
        if (2 == event.status) {
            mIsAppInBackground = true;
            mRecyclerView.removeCallbacks(mPagerLeave);
            mRecyclerView.postDelayed(mPagerLeave, DELAY_TIME);
        } else {
            mStartTime = System.currentTimeMillis();
            mIsAppInBackground = false;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!(getContext() instanceof Activity)) {
            return;
        }
        boolean isMultiWindowMode = WindowUtils.isInMultiWindow((Activity) getContext());
        if (isMultiWindowMode != mIsMultiWindowMode) {
            mIsMultiWindowMode = isMultiWindowMode;
            dismiss();
        }

        if (WindowUtils.isMultiWindowFlag()) {
            dismiss();
        }
        if (mUiMode != newConfig.uiMode) {
            changeThemeForSystem();
        }
        mUiMode = newConfig.uiMode;
        CommonDialog.dismissAll();
        setSymbols();
    }

    /**
     * Night mode picks the dark fallback emoji drawable and light mode the light one; the symbol
     * color comes from ThemeColorUtils.
     */
    private void setSymbols() {
        if (mCommentEmojiIcon == null) {
            return;
        }
        // 设置表情符号
        ThemeIconUtils.setSymbolIcon(mCommentEmojiIcon, SymbolType.VTABLAYOUT_TITLE_ICON,
                1061186, ThemeColorUtils.getSymbolColor(),
                ViewUtils.isNightMode() ? R.drawable.kxk_sdk_icon_comment_emoji_dark
                        : R.drawable.kxk_sdk_icon_comment_emoji_light);
    }

    public void setCommentList(List<Comment> commentList) {
        mCommentList = commentList;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public List<Comment> getCommentList() {
        return mCommentList;
    }

    public View getRootContainerView() {
        return mRlRootView;
    }

    public CommentPopupViewItem getPopupViewItem() {
        return mPopupViewItem;
    }

    public int getCommentAllCount() {
        return mCommentAllCount;
    }


    public Context getCurrentContext() {
        return mContext;
    }

    /**
     * In the normal mode with an Activity host, the input background's bottom margin follows the
     * observed inset, but only while that inset is reported visible.
     */
    public void setX200MarginBottom() {
        if (mCommentEditBg == null || isFullPlay()) {
            return;
        }
        if (mContext instanceof Activity) {
            InsetsUtils.observeInsets((Activity) mContext, mCommentEditBg, new InsetsUtils.InsetsListener() {
                @Override
                public void onInsetsChanged(int bottom, boolean visible, View view) {
                    if (visible) {
                        com.torviria.core.utils.VViewUtils.setBottomMargin(mCommentEditBg, bottom);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dismiss();
            if (mPopupViewScrollListener != null) {
                mPopupViewScrollListener.onCloseClick();
            }
        } else if (v.getId() == R.id.edit_area || v.getId() == R.id.comment_edit_text) {
            commentEditAreaClick(v, false, 0);
        }
    }

    public String getSrcFrom() {
        return mSrcFrom;
    }

    @SuppressFBWarnings("SIC_INNER_SHOULD_BE_STATIC_ANON")
    private void initImageEmojiLayout() {
        mImageEmojiView = (ImageView) findViewById(R.id.comment_edit_image_layout);
        mImageEmojiCloseView = (ImageView) findViewById(R.id.comment_edit_image_input_close);
        mImageEmojiView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ResourceUtils.dpToPx(4f));
            }
        });
        mImageEmojiView.setClipToOutline(true);
        mImageEmojiCloseView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                mImageEmojiView.setVisibility(View.GONE);
                mImageEmojiCloseView.setVisibility(View.GONE);
                CommentManager.getInstance().clearEmoji();
            }
        });
    }

    /**
     * Shows the stored draft with emoji spans, or the hint when the draft is empty, and shows the
     * image preview when an image emoji is stored for this video.
     */
    private void showCommentDraft() {
        String draft = CommentManager.getInstance().getDraft(mVideoId);
        if (!StringUtils2.isEmpty(draft)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(draft);
            // 表情尺寸按输入框字号放大 1.2 倍
            int fontSize = (int)(mEditText.getTextSize() * 1.2);
            // With a 40 px text size, emoji spans are drawn at 48 px.
            EmojiSpanProcessor.getInstance().addEmojiSpans(getContext(), spannableStringBuilder, fontSize,
                    false);
            mEditText.setText(spannableStringBuilder);
        } else {
            mEditText.setText("");
            mEditText.setHint(StringUtils2.isEmpty(mPopupViewItem.inputHint) ? ResourceUtils.getString(R.string.vv_comment_text_hint) : mPopupViewItem.inputHint);
        }
        CommentEditImageEmoji emojiImage = CommentManager.getInstance().getEmojiImage(mVideoId);
        if (emojiImage != null) {
            showImageEmojiLayout(emojiImage);
        } else {
            mImageEmojiView.setVisibility(View.GONE);
            mImageEmojiCloseView.setVisibility(View.GONE);
        }
    }

    private void showImageEmojiLayout(CommentEditImageEmoji emojiImage) {
        mImageEmojiView.setVisibility(View.VISIBLE);
        mImageEmojiCloseView.setVisibility(View.VISIBLE);
        // Picks the night or light placeholder options so the loading frame matches the theme.
        ImageOptions imageOptions = ViewUtils.isNightMode() ? mImageLoaderNightOptions : mImageLoaderOptions;
        ImageLoadManager.getInstance().loadImage(mContext,
                emojiImage.emojiUrl, mImageEmojiView, imageOptions);
    }

    /**
     * Each target field receives the value set here whatever its name; for example, shareUrl gets
     * mSrcFrom, coverUrlLarge gets displayTitle and isLiked gets mIsShowVideoTitle. Anything
     * reading this copy must use the same pairing.
     */
    private void ugcBuildOnlineCopyParams() {
        if (mOnlineVideoCopy == null) {
            return;
        }
        mOnlineVideoCopy.shareUrl = mSrcFrom;
        mOnlineVideoCopy.coverUrlLarge = mPopupViewItem.displayTitle;
        mOnlineVideoCopy.coverUrlSmall = mPopupViewItem.displayCover;
        mOnlineVideoCopy.orientation = mPopupViewItem.orientation;
        mOnlineVideoCopy.isOffline = mPopupViewItem.isOffline;
        mOnlineVideoCopy.encodeFormat = mPopupViewItem.encodeFormat;
        mOnlineVideoCopy.lastUpdateTime = mPopupViewItem.lastUpdateTime;
        mOnlineVideoCopy.subtitle = mPopupViewItem.subtitle;
        mOnlineVideoCopy.summary = mPopupViewItem.summary;
        mOnlineVideoCopy.rank = mPopupViewItem.rank;
        mOnlineVideoCopy.topics = mPopupViewItem.topics;
        mOnlineVideoCopy.dataVersion = mOpenType;
        mOnlineVideoCopy.isFollowed = mIsFollowed;
        mOnlineVideoCopy.isRecommended = mIsStored;
        mOnlineVideoCopy.isLiked = mIsShowVideoTitle;
        mOnlineVideoCopy.isCollected = mNeedReply;
        mOnlineVideoCopy.region = mReplyCommentId;
        mOnlineVideoCopy.isTop = isFullPlay();
        mOnlineVideoCopy.pageUrl = mExtInfo;
        mOnlineVideoCopy.isVisible = mPopupViewItem.isVisible;
        mOnlineVideoCopy.isPrivate = mPopupViewItem.isPrivate;
        mOnlineVideoCopy.isDownloadable = mPopupViewItem.isDownloadable;
        mOnlineVideoCopy.isEditable = mPopupViewItem.isEditable;
        mOnlineVideoCopy.language = mPopupViewItem.language;
    }

    public void setOnAdsUserIconClickListener(AdsUserIconClickListener onAdsUserIconClickListener) {
        this.mOnAdsUserIconClickListener = onAdsUserIconClickListener;
    }

    public void setOnSendStateChangeListener(SendStateChangeListener sendStateChangeListener) {
        this.mOnSendStateChangeListener = sendStateChangeListener;
    }

    public void setOnAdsTypeVideoTitleClickListener(AdsTypeVideoTitleClickListener adsTypeVideoTitleClickListener) {
    }

    public interface AdsTypeVideoTitleClickListener {

    }

}
