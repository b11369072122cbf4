/*
 * Runs the screen where a user picks which quick services appear in the added area, a grid of up
 * to nine slots, from a scrolling list of categories to add. The page has a normal state (1) and a
 * manage state (2); toggleState switches between them and pushes the state to the to-add adapter
 * and the floating added layout. Adding or removing an icon animates it across the drag layer, and
 * while the animation runs the isAnimating flag and pendingCounter block further edits. An added
 * service is either written to the content provider at once or held in preAddSet until save.
 * Cancelling rebuilds the provider rows from the originalList snapshot. Exposure and click data
 * are reported as pipe-joined maps.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.RecyclerViewBlurHelper;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.tipspopupwindow.VTipsPopupWindow;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaRecommendManger;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.PendingTaskCounter;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceBubble;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceDataHelper;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceItem;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSDragActivity;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSDragController;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSDragLayer;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSLayoutParams;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSSettingAddedLayout;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSSettingToAddAdapter;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSSettingToAddItem;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaIconView;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.RecyclerViewRef;
import com.vivo.mirafen.ui.HighLightViewHelper;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;
import com.vivo.mirafen.ui.widget.viewgroup.EnableViewGroupAlpha;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.util.WideColorGamutChecker;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.RomVersionUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter;

import app.log.AppLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import app.event.AppletCardSlotQ;
import app.event.AppletShownState;

import app.cydavia.CydaViaInfoConsumer;
import app.cydavia.CydaViaSettingPresenter;

import app.scroll.ScrollbarHelper;
import app.display3.DisplayUtils;
import app.threading.HeavyWorkerThread;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus2;

/**
 * 快捷服务设置页面
 */
public class QSSettingActivity extends QSDragActivity implements CydaViaIconView.ItemDragListener, ScrollBlurListener, NavBarManager.NavBarSwitchListener {
    private static final String TAG = "TAG_QSSettingActivity";
    /**
     * Text fragments for reportFfpmIssue. The next two constants are the result text when an add
     * or a remove is refused because an icon is still animating. The last two are prefixes that
     * are joined with the icon type to form the action text.
     */
    private static final String QS_NORMAL_AREA_IS_ANIMATING = "normal area item is animating";
    private static final String QS_ADD_AREA_IS_ANIMATING = "added layout item is animating";
    private static final String QS_ADD_ICON_TO_ADD = "add icon ";
    private static final String QS_REMOVE_ICON_FROM_ADD = "remove icon ";
    /**
     * Scratch buffer reused by onItemDragStart. Both entries are reset to 0 before each call to
     * getDescendantCoordRelativeToSelf, so no value from an earlier drag leaks into the next
     * offset.
     */
    private int[] tempLocation = new int[2];

    /**
     * Name of the query parameter read from the launch Uri in onCreate. Integer.parseInt turns its
     * value into the category field; a missing or non-numeric value throws, the catch logs it, and
     * category keeps its sentinel.
     */
    private static final String QS_QUERY_PARAMETER_CATEGORY = "quick_service_category";
    /**
     * Sentinel meaning that no category came from the Uri. remindUser only scrolls by category
     * when the value is greater than 0, so both this -1 and a passed 0 fall through to the tip-id
     * path.
     */
    private static final int QS_CATEGORY_IDENTIFY = -1;
    /**
     * Shared gate for every animated edit. It is set true when an add, remove, highlight or
     * row-collapse animation starts and false in its end callback. The toolbar buttons, back
     * press, scheduleRevert and the add and remove paths all check it before acting.
     */
    boolean isAnimating = false;

    /**
     * Service type to highlight after data loads, or -1 for none. It is set from the intent and
     * cleared to -1 by remindUser, remindCydaViaWithAnimation and onNightModeChange, so a
     * highlight runs at most once per delivery.
     */
    private long tipCydaViaId = -1L;
    private String bubbleTips = "";
    /**
     * Entry-source value sent with every analytics event. reportExpose and reportAddLayoutExpose
     * recompute it from operationType and bubbleTips; it defaults to "4" until they run.
     */
    private String origin = String.valueOf(4);

    /**
     * Broadcast action sent by exitPage, but only when the page was opened with the
     * card_from_life_service_h5 extra.
     */
    private static final String REFRESH_TO_ADD_NAME = "action_direct_move_to_mirafen";
    private static final String QS_SETTING_PREFS = "mirafen_setting_prefs";
    private static final String QS_SETTING_CONTENT_HELP_POP_KEY = "has_shown_qs_content_help_pop";
    private static final String QS_SETTING_EDIT_TIP_POP_KEY = "has_shown_edit_tip_tops";
    /**
     * Key under which the time of the last remote request is stored as milliseconds in a string.
     * initData compares it to the clock and uses local data when the gap is at most one hour.
     */
    private static final String QS_SERVICE_SETTING_REQUEST_TIME = "quick_services_setting_request_time";

    /**
     * Count of real services in the added area. It is synced from onItemCountChanged, incremented
     * by add finish callbacks and decremented by remove end callbacks. The value 9 means the grid
     * is full, which greys icons in remindCydaViaWithAnimation.
     */
    int addedCount = 0;
    /**
     * Keeps the full-grid toast from repeating. showAddedFullHint sets it, and a delayed
     * resetAddFullHint clears it 2000 ms later.
     */
    private boolean addFullHintShown = false;

    // 已添加区域的状态。1：普通状态；2：管理状态
    private int currentState = 1;

    // 未添加区域的adapter
    QSSettingToAddAdapter toAddAdapter;

    // 已添加区域的layout
    CydaViaLayout addedLayout;
    /**
     * Floating container for the added grid, shown in the manage state. addedLayout is the grid
     * inside it, and both get refreshed from toggleState and onNewIntent.
     */
    private QSSettingAddedLayout addedFloatLayout;
    private NestedScrollLayout nestedScrollLayout;
    private RecyclerViewBlurHelper blurHelper;

    private VToolbar toolbar;
    private int editMenuItemId;

    /**
     * Info of the icon currently highlighted with an operation overlay, paired with
     * operationIconView. onClickCydaViaMessage compares types against it, and finishEdit and
     * revertData clear both.
     */
    CydaViaInfo operationInfo;

    /**
     * Vertical list of categories still to add, one adapter position per category. Most scroll
     * decisions use its first visible position, including isFirstItemFullyVisible and the
     * off-screen checks in add and remove.
     */
    VRecyclerView toAddRecyclerView;

    private ViewGroup toAddContainer;
    private FrameLayout vGridFrameLayout;

    /**
     * Stored through setAlphaGroup from outside this class.
     */
    private EnableViewGroupAlpha alphaGroup;

    private LinearLayout addedFloatContainer;
    private FrameLayout addedFloatBackground;
    private View gradientDivider;

    /**
     * Overlay that owns coordinate conversion and icon flight. Add, drag and highlight all measure
     * positions relative to it through getDescendantCoordRelativeToSelf.
     */
    private QSDragLayer dragLayer;

    /**
     * Spinner view added by showLoadingView while remote data loads. refreshQSLayout removes it
     * once data arrives.
     */
    private View loadingView;
    /**
     * Icon showing an operation overlay. Any touch on the drag layer turns its operation state
     * off, and a click on a service of the same type hides it.
     */
    CydaViaIconView operationIconView;

    private TextView dragHintView;
    /**
     * Info of the icon most recently picked up in onItemDragStart. onItemMoved reads it for the
     * move report and falls back to empty strings when it is null.
     */
    private CydaViaInfo dragInfo;

    private String operationId;
    private String operationType;

    /**
     * Counts running add and remove animations. While it has pending tasks, new adds from
     * non-recommended categories and any remove are refused. Its completion callback, wired in
     * onCreate, runs onAllTasksFinished.
     */
    PendingTaskCounter pendingCounter;

    private boolean isFromPush;
    private LinearLayoutManager layoutManager;

    /**
     * Subscription of the latest background save of preAddSet. Each save overwrites it, and
     * onDestroy disposes whichever one is current.
     */
    private Disposable disposable;
    /**
     * Static so it survives recreation of the activity. onNightModeChange sets it true; the next
     * onCreate uses it to force the normal state and then clears it.
     */
    private static boolean nightModeChanged = false;
    /**
     * Set when the user adds or removes a service. revertData reloads the to-add adapter from
     * cachedCategoryMap only when it is true, and finishEdit clears it.
     */
    private boolean needRefreshToAdd = false;

    /**
     * Loads the data, clones snapshots and groups lists by category. It calls back into
     * refreshQSLayout, cacheOriginalList and related methods on this activity.
     */
    private CydaViaSettingPresenter presenter;
    /**
     * Deep copy, made through presenter.cloneCategoryMap, of the to-add data by category. It is
     * taken when data is set or an edit is finished, and revertData restores it.
     */
    private SparseArray<ArrayList<CydaViaInfo>> cachedCategoryMap;
    /**
     * Snapshot of the added services at the start of an edit. loadAndCheckChanges compares it with
     * the provider to detect changes, and revertData restores it.
     */
    private ArrayList<CydaViaInfo> originalList = new ArrayList<>();
    // 通过 uri 参数指定需要滚动到的分类
    private int category = QS_CATEGORY_IDENTIFY;
    /**
     * Pause in milliseconds between the zoom-in and zoom-out of the highlight animation in
     * remindCydaViaWithAnimation.
     */
    private static final int ANIMATION_POST_DELAY = 750;
    /**
     * Main-looper handler used for every delayed UI step on this page. onDestroy removes all its
     * callbacks, so none of those steps run after destruction.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Easing curve shared by the row height animations: collapsing a category row, growing one
     * back and shrinking an emptied one.
     */
    Path animPath = BezierCurvePath.createPath(new PointF(0.25f, 0.1f), new PointF(0.25f, 1.0f));
    private VTipsPopupWindow mContentHelpPopupWindow = null;
    private VTipsPopupWindow mEditTipPopupWindow = null;
    /**
     * Marks that a finish or a cancel waits for the list to reach the top. The idle-scroll
     * listener in initViews completes the action and then clears the flag.
     */
    private boolean needScrollToTop = false;
    /**
     * Tells the idle-scroll listener whether the pending action is a cancel (revertData) or a
     * completion (finishEdit).
     */
    private boolean cancelEditPending = false;
    private ScrollbarHelper scrollbarHelper;
    /**
     * Read only by getAdaptIndent. While it is false, the indent there depends on the ROM version,
     * whether this is the main screen, and whether the page came from settings.
     */
    private boolean mSupportIndent = false;
    /**
     * Cleared for 600 ms by onNewIntent when the page is in the manage state. During that window
     * addSelfToAddedArea ignores taps.
     */
    private boolean canAddService = true;
    private boolean fromSettingPage = false;
    private boolean fromLifeServiceH5 = false;
    /**
     * Width of the service layout that was last applied. onConfigurationChanged compares it with
     * CydaViaLayout.qsLayoutWidth to decide whether the icon layouts need rebuilding.
     */
    private int lastLayoutWidth = 0;
    /**
     * Set when the width changes while animations are pending. onAllTasksFinished then runs
     * refreshLayouts 150 ms after the last task ends.
     */
    private boolean needRefreshIconLayout = false;

    /**
     * True while onEnterManageState scrolls the list to the top. interceptTouchWhileScrolling
     * swallows touches until the user presses down or the scroll goes idle.
     */
    private boolean autoScrolling = false;
    /**
     * Delay in milliseconds after data loads before doAutoUseHelp decides which guidance popup to
     * show.
     */
    private static final int AUTO_USE_HELP_DELAY = 1000;

    private QSDragController dragController;

    /**
     * Infos added from non-recommended categories in this session but not yet written. The
     * complete button and the dialog's save write them through saveSet. Removing such an icon
     * again drops it from the set, and save or not-save clears it.
     */
    final HashSet<CydaViaInfo> preAddSet = new HashSet<>();

    /**
     * Sets up the window, reads the launch extras, builds the views and registers listeners. It
     * then enters the manage state if asked and starts the data load. The transparent bars are set
     * before super.onCreate and the status bar style after it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window setup is split around super.onCreate: the bars are made transparent before the
        // base activity initialises, the status bar style is applied after.
        SystemUIUtils.setStatusBarAndNavigationBar(this);
        super.onCreate(savedInstanceState);
        SystemUIUtils.updateStatusBar(this);
        // Wide colour gamut mode is only requested when the checker reports the display supports
        // it.
        if (WideColorGamutChecker.getInstance(this).isSupportWideColorGamut()) {
            getWindow().setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
        }
        // Edge-to-edge adaptation applies only when the app targets the newer SDK level checked
        // here.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            com.vivo.mirafen.util.CommonUtils.adaptEdgeToEdge(this, 1);
        }
        // The content view must exist before initViews looks up its children, and before the drag
        // controller is built for this activity.
        initContentView();
        dragController = new QSDragController(this);
        boolean isEditMode = false;
        Intent intent = getIntent();
        if (intent != null) {
            try {
                fromSettingPage = intent.getBooleanExtra("isFromSetting", false);
                isEditMode = intent.getBooleanExtra("isEditMode", false);
                // -1 matches the "no tip" value of tipCydaViaId. A null bubble_tips leaves
                // bubbleTips null, which TextUtils.isEmpty treats like an empty tip.
                tipCydaViaId = intent.getLongExtra("bubble_view_id", -1);
                bubbleTips = intent.getStringExtra("bubble_tips");
                fromLifeServiceH5 = intent.getBooleanExtra("card_from_life_service_h5", false);
                operationId = intent.getStringExtra("operation_id");
                operationType = intent.getStringExtra("operation_type");
                isFromPush = intent.getBooleanExtra("is_from_push", false);
                // The Uri is read last inside the try. A failed parseInt therefore leaves every
                // extra above already read, and category stays -1.
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String categoryStr = uri.getQueryParameter(QS_QUERY_PARAMETER_CATEGORY);
                    category = Integer.parseInt(categoryStr);
                    AppLog.debug(TAG, "onCreate: mCategory = " + category);
                }
                AppLog.debug(TAG, "isEdit: " + isEditMode);
            } catch (Exception e) {
                AppLog.errorException(TAG, "onCreate, get intent extra error", e);
            }
        }
        AppLog.debug(TAG, "onCreate mIsNightModeChanged: " + nightModeChanged + "  isEnterEditMode:" + isEditMode);
        // After a night-mode recreation the page always starts in the normal state, even when the
        // intent asked for edit mode.
        if (nightModeChanged) {
            isEditMode = false;
        }
        nightModeChanged = false;    //更新夜间模式以后默认在非编辑态

        // initViews must run before updateLayoutWidth and toggleState, since both touch the
        // toolbar, the lists and the added layout. lastLayoutWidth then records the width just
        // computed, so the first configuration change has a baseline.
        initViews(isEditMode);
        updateLayoutWidth();
        lastLayoutWidth = CydaViaLayout.qsLayoutWidth;
        // The registration check avoids a second register call when the subscriber is already
        // known to the bus.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }

        // The presenter is created before toggleState and initData, which both reach it through
        // the presenter field.
        presenter = new CydaViaSettingPresenter(this);
        // A launch with isEditMode true (and no night-mode reset) enters the manage state straight
        // away, from the initial state 1.
        if (intent != null && isEditMode) {
            toggleState();
        }
        // initData starts the load on a worker thread, so this returns at once and the lists fill
        // in later through refreshQSLayout.
        initData();
        NavBarManager.getInstance(this).addCallback(this);
        BlurStyleHelper.INSTANCE.applyNavBarPadding(dragLayer, false);
        // On ROMs older than 15, the decor view is padded by the display cutout through
        // testPadding.
        if (!SystemPropertyUtil2.isOsAtLeast15()) {
            ViewCompat.setOnApplyWindowInsetsListener((ViewGroup) getWindow().getDecorView(), (v, insets) -> testPadding(v, insets));
        }
        // pendingCounter is created last. The add and remove paths that use it only run on user
        // input after onCreate returns.
        pendingCounter = new PendingTaskCounter();
        pendingCounter.setOnComplete(() -> {
            onAllTasksFinished();
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Runs when the pending counter reports that all tasks are done. It carries out a layout
     * refresh deferred by onConfigurationChanged, 150 ms later, and clears the flag first so the
     * refresh is scheduled once.
     */
    private Unit onAllTasksFinished() {
        AppLog.info(TAG, "onAllFinished, mNeedRefreshIconLayout: " + needRefreshIconLayout);
        if (needRefreshIconLayout) {
            needRefreshIconLayout = false;
            handler.postDelayed(() -> refreshLayouts(), 150);
        }
        return null;
    }

    /**
     * 执行放大缩小动画，突出显示指定图标
     */
    private void remindCydaViaWithAnimation(CydaViaLayout layout, CydaViaIconView iconView, float scaleFrom, float scaleTo) {
        // The icon is lifted out of its grid onto the decor view above a dimming mask, and an
        // empty placeholder holds its cell. The icon then zooms from scaleFrom to scaleTo, waits,
        // zooms back, and returns to the same cell. The cell is kept in posx and posy from the
        // info tag, and the location code is restored at the end.
        try {
            int iconLocation = iconView.getIconLocation();
            CydaViaInfo cydaViaInfo = (CydaViaInfo) iconView.getTag();
            int posx = cydaViaInfo.getCellX();
            int posy = cydaViaInfo.getCellY();
            // The mask is clickable, so it swallows taps on everything below it while the
            // highlight runs.
            FrameLayout mask = new FrameLayout(this);
            mask.setBackgroundColor(getResources().getColor(R.color.blur_bg_color, null));
            mask.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mask.setClickable(true);
            moveToDecor(mask);
            int[] pos = new int[2];
            // Position measured relative to the drag layer, before the icon leaves its parent.
            // After it moves to the decor view it is placed with translations.
            dragLayer.getDescendantCoordRelativeToSelf(iconView, pos);
            // Fixed-size params keep the icon at its current pixel size once it is a child of the
            // decor view.
            iconView.setLayoutParams(new FrameLayout.LayoutParams(iconView.getWidth(), iconView.getHeight()));
            layout.removeView(iconView);
            // The placeholder fills the vacated cell so the grid does not reflow during the
            // animation. It is removed again in onAnimationEnd.
            CydaViaIconView placeholder = createSettingIconView(layout, posx, posy);
            moveToDecor(iconView);
            iconView.setTranslationX(pos[0]);
            int statusBarHeight;
            try {
                statusBarHeight = BaseUtils.getRealStatusBarHeight(this);
            } catch (Exception e) {
                AppLog.debugException(TAG, "remindCydaViaWithAnimation:  e = ", e);
                statusBarHeight = 0;
            }
            // The Y translation adds the status bar height to the drag-layer offset. If the height
            // lookup throws, it falls back to 0.
            iconView.setTranslationY(pos[1] + statusBarHeight);
            Path scalePath = BezierCurvePath.createPath(new PointF(0.25f, 0.30f), new PointF(0.15f, 1.0f));
            PathInterpolator interpolator = new PathInterpolator(scalePath);

            // Mask fade-in over 400 ms. It plays together with the 600 ms zoom-in in
            // zoomInAnimSet.
            final ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.f, 1.f);
            alphaAnim.setDuration(400);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mask.setAlpha(value);
                }
            });

            // 放大动画
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.f, 1.f);
            scaleAnim.setInterpolator(interpolator);
            scaleAnim.setDuration(600);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // Linear map from 0..1 to scaleFrom..scaleTo. With 1.0 and 1.15, an animated
                    // value of 0.5 gives 1.075.
                    float newValue = value * (scaleTo - scaleFrom) + scaleFrom;
                    iconView.setScaleX(newValue);
                    iconView.setScaleY(newValue);
                }
            });

            AnimatorSet zoomInAnimSet = new AnimatorSet();
            zoomInAnimSet.playTogether(alphaAnim, scaleAnim);

            // 遮罩淡出动画
            final ValueAnimator darkAnim = ValueAnimator.ofFloat(1.f, 0.f);
            darkAnim.setDuration(400);
            darkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mask.setAlpha(value);
                }
            });

            // 缩小还原动画
            ValueAnimator zoomOutAnim = ValueAnimator.ofFloat(1.f, 0.f);
            // The same mapping fed with a value falling from 1 to 0, so the scale returns from
            // scaleTo to scaleFrom with the same interpolator.
            zoomOutAnim.setInterpolator(interpolator);
            zoomOutAnim.setDuration(600);
            zoomOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    float newValue = value * (scaleTo - scaleFrom) + scaleFrom;
                    iconView.setScaleX(newValue);
                    iconView.setScaleY(newValue);
                }
            });
            // Tears the highlight down: removes mask and icon from the decor, drops the
            // placeholder if it is still attached, clears translations, restores the location code
            // and re-adds the icon at its original cell.
            zoomOutAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeFromDecor(mask);
                    removeFromDecor(iconView);
                    if (placeholder.getParent() != null) {
                        layout.removeView(placeholder);
                    }
                    iconView.setTranslationX(0);
                    iconView.setTranslationY(0);
                    iconView.setIconLocation(iconLocation);
                    QSLayoutParams dragLayoutParams = new QSLayoutParams(posx, posy);
                    if (iconView.getParent() == null) {
                        layout.addView(iconView, dragLayoutParams);
                    }
                    // With nine services added, nothing more can be added, so the restored to-add
                    // icon is shown grey.
                    if (addedCount == 9) {
                        iconView.setGreyState();
                    }
                    AppLog.debug(TAG, "remindCydaViaWithAnimation mIsAnimation is false");
                    // Only here, on the catch path, or if the set never starts is the highlight
                    // lock released.
                    isAnimating = false;
                }
            });

            // 整体动画
            AnimatorSet zoomOutAnimSet = new AnimatorSet();
            // The zoom-out set runs the mask fade-out and the scale-down side by side.
            zoomOutAnimSet.playTogether(darkAnim, zoomOutAnim);

            AnimatorSet totalSet = new AnimatorSet();
            // Following AnimatorSet.Builder rules, the zoom-out starts once both the zoom-in set
            // and a 750 ms delay have elapsed from the set's start. Since the zoom-in lasts 600
            // ms, that is about 750 ms in.
            totalSet.play(zoomOutAnimSet).after(zoomInAnimSet).after(ANIMATION_POST_DELAY);
            totalSet.start();
        } catch (Exception e) {
            AppLog.warnException(TAG, "remindCydaViaWithAnimation exception:", e);
            isAnimating = false;
        } finally {
            tipCydaViaId = -1;
        }

    }

    /**
     * Inflates an empty icon view with location code 3 and adds it to the given layout at the
     * given cell. remindCydaViaWithAnimation uses it as the placeholder.
     */
    private CydaViaIconView createSettingIconView(CydaViaLayout layout, int cellX, int cellY) {
        QSLayoutParams params = new QSLayoutParams(cellX, cellY);
        CydaViaIconView iconView = (CydaViaIconView) LayoutInflater.from(this)
                .inflate(R.layout.quick_services_icon_in_setting_added, addedLayout, false);
        iconView.setIconLocation(3);
        layout.addView(iconView, params);
        return iconView;
    }

    /**
     * Removes the view only when it is a direct child of the decor view, so a view already
     * returned to a grid is left in place.
     */
    private void removeFromDecor(View view) {
        if (view != null && view.getParent() != null && view.getParent() == getDecorView()) {
            getDecorView().removeView(view);
        }
    }

    private ViewGroup getDecorView() {
        return (ViewGroup) getWindow().getDecorView();
    }

    /**
     * A view can have only one parent, so it is detached first. It is then appended on top of the
     * decor view's other children.
     */
    private View moveToDecor(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        getDecorView().addView(view);
        return view;
    }

    /**
     * 弹出提示，并通过放大缩小动画突出用户新添加的快捷服务
     */
    private void remindUser() {
        // Either a category from the Uri or a tip id is acted on, never both. The category wins
        // when it is greater than 0. Either way the tip id and text are cleared afterwards.
        AppLog.debug(TAG, "[remindUser] mTipCydaViaId = " + tipCydaViaId + ", mCategory = " + category);
        if (category > 0) {
            try {
                // Positions past the end of the adapter are ignored rather than scrolled to.
                if (category < toAddAdapter.getItemCount()) {
                    toAddRecyclerView.smoothScrollToPosition(category);
                }
            } catch (Exception e) {
                AppLog.debugException(TAG, "remindUser: e = ", e);
            }
            tipCydaViaId = -1;
            bubbleTips = "";
        } else if (tipCydaViaId != -1) {
            try {
                // The local variable shadows the field. The service's category number is used
                // directly as the adapter position to scroll to. A type that is not found gives
                // null here, and the resulting exception is only logged.
                int category = toAddAdapter.findInfoByType((int) tipCydaViaId).getCategory();
                if (category < toAddAdapter.getItemCount()) {
                    toAddRecyclerView.smoothScrollToPosition(category);
                }
            } catch (Exception e) {
                AppLog.debugException(TAG, "remindUser: e = ", e);
            }

            // With no tip text the icon gets the default highlight. With tip text a bubble with
            // that text is opened by OpenIconByIdRunnable.
            if (TextUtils.isEmpty(bubbleTips)) {  //默认展示提示语
                scrollToAndHighlight(tipCydaViaId);
            } else { //指定提示语
                postRemindBubble(tipCydaViaId, bubbleTips);
            }
            tipCydaViaId = -1;
            bubbleTips = "";
        }
    }

    /**
     * Posted on the drag layer 100 ms later, so the icon lookup runs after the scroll started
     * above has had a frame to lay out.
     */
    private void postRemindBubble(long tipCydaViaId, String tips) {
        dragLayer.postDelayed(new OpenIconByIdRunnable(this, tipCydaViaId, tips), 100);
    }

    /**
     * Shows the content help popup of the adapter's added layout, only when
     * shouldAutoShowContentHelp allows it. finishEdit calls this 650 ms after leaving the manage
     * state.
     */
    private void showContentHelpIfNeeded() {

        if (shouldAutoShowContentHelp()) {
            if (toAddAdapter != null && toAddAdapter.getAddedLayout() != null) {
                toAddAdapter.getAddedLayout().showContentHelpPop();
            }
        }
    }

    /**
     * Re-arms showAddedFullHint. It is posted 2000 ms after a toast is shown.
     */
    private void resetAddFullHint() {
        addFullHintShown = false;
    }

    /**
     * Two-step lookup. After 100 ms the icon is found and its category scrolled into view with
     * isAnimating held. After another 200 ms the highlight runs through showTipAndLocate. If the
     * icon is missing, a "not supported" toast is shown and nothing is locked.
     */
    private void scrollToAndHighlight(long tipCydaViaId) {
        dragLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both posted steps check that the activity is still alive, because they can fire
                // after finish. The inner step also releases isAnimating in that case.
                if (!isFinishing() && !isDestroyed()) {
                    CydaViaIconView iconView = findIconViewById(tipCydaViaId);
                    CydaViaInfo cydaViaInfo = null;
                    if (iconView != null) {
                        cydaViaInfo = iconView.getItemInfo();
                    }
                    if (iconView == null || cydaViaInfo == null) {
                        ToastUtils.showToastText(QSSettingActivity.this, getString(R.string.not_support_related_services), Toast.LENGTH_SHORT);
                        return;
                    }
                    isAnimating = true;
                    // A jump without animation, so the icon's row is laid out by the time the 200
                    // ms step measures it.
                    scrollToPosition(toAddAdapter.getPositionByCategory(cydaViaInfo.getCategory()));
                    operationIconView = iconView;
                    operationInfo = cydaViaInfo;
                    dragLayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                showTipAndLocate(operationIconView, "");
                            } else {
                                isAnimating = false;
                            }
                        }
                    }, 200);
                }
            }
        }, 100);
    }

    /**
     * Jumps to an adapter position at once, with no smooth scrolling.
     */
    final void scrollToPosition(int position) {
        toAddRecyclerView.scrollToPosition(position);
    }

    /**
     * 提示语popupWindow 定位指定图标下方
     */
    final void showLocateTip(CydaViaIconView iconView, String bubbleTips) {
        // Shows a bubble only when tip text exists, always shows the locate highlight, and then
        // releases isAnimating.
        if (!TextUtils.isEmpty(bubbleTips)) {
            QuickServiceBubble bubble = new QuickServiceBubble();
            bubble.showBubble(this, iconView, bubbleTips, BaseUtils.dp2px(this, 18),
                BaseUtils.dp2px(this, -19));
        }
        new HighLightViewHelper(this, getDecorView()).showLocateView(iconView, true);
        isAnimating = false;
    }

    final CydaViaIconView findIconViewById(long viewId) {

        // The id is cast to int to compare with getType. A null is returned when the type is
        // unknown or its category row has no bound layout. Every child of that layout is cast to
        // CydaViaIconView, and when several share the type the last one wins.
        CydaViaInfo cydaViaInfo = toAddAdapter.findInfoByType((int) viewId);
        CydaViaIconView iconView = null;
        if (cydaViaInfo == null) {
            return null;
        }
        int category = cydaViaInfo.getCategory();
        ViewGroup iconContainer = toAddAdapter.getLayoutByCategory(category);
        if (iconContainer == null) {
            return null;
        }
        int childCount = iconContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CydaViaIconView childAt = (CydaViaIconView) iconContainer.getChildAt(i);
            CydaViaInfo tag = (CydaViaInfo) childAt.getTag();
            if (tag != null && tag.getType() == viewId) {
                iconView = childAt;
            }
        }
        return iconView;
    }

    final void showTipAndLocate(CydaViaIconView iconView, String bubbleTips) {
        // scrollToAndHighlight passes an empty tip, so the bubble part only runs for callers that
        // pass text.
        if (!TextUtils.isEmpty(bubbleTips)) {
            QuickServiceBubble bubble = new QuickServiceBubble();
            bubble.showBubbleLegacy(this, iconView, bubbleTips, BaseUtils.dp2px(this, 18),
                BaseUtils.dp2px(this, -19));
            iconView.setBubblePopupWindow(bubble.getBubble());
            iconView.showQuickServiceTipText(bubbleTips, true);
        }
        // In right-to-left locales the zoom lift is skipped. The locate highlight runs after 600
        // ms and releases isAnimating itself.
        if (isRtlLocale()) {
            toAddRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new HighLightViewHelper(QSSettingActivity.this, getDecorView()).showLocateView(iconView, true);
                    isAnimating = false;
                }
            }, 600);
        } else {
            int category = iconView.getItemInfo().getCategory();
            // Left-to-right locales get the zoom highlight with a 1.0 to 1.15 scale, inside the
            // icon's own category layout.
            remindCydaViaWithAnimation(toAddAdapter.getLayoutByCategory(category), iconView, 1.f, 1.15f);
        }
    }

    private boolean isRtlLocale() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Drag type reported to the base drag activity through getDragType.
     */
    private static final int ITEM_DRAG = 0;

    @Override
    protected int getDragType() {
        return ITEM_DRAG;
    }

    public void initContentView() {
        setContentView(R.layout.quick_services_setting_layout);
    }

    private void initViews(boolean isEdit) {
        // Order matters here. The added layout comes from the float layout before indent and
        // listeners are set, the adapter exists before setStateLocation, and the toolbar is built
        // before updateWindowBackground, which uses it on older ROMs.
        toAddRecyclerView = findViewById(R.id.to_add_recycler_view);
        // Publishes the list in a shared holder. onDestroy clears that holder.
        RecyclerViewRef.INSTANCE.setRecyclerView(toAddRecyclerView);
        vGridFrameLayout = findViewById(R.id.v_grid_frame_layout);
        addedFloatContainer = findViewById(R.id.added_float_layout_container);
        addedFloatBackground = findViewById(R.id.added_float_layout_background);
        addedFloatLayout = findViewById(R.id.added_float_layout);
        addedFloatLayout.setFlag("Float_layout");
        gradientDivider = findViewById(R.id.gradient_divider);
        // The activity is the float layout's item listener, so drags in the added grid call back
        // into onItemDragStart and onItemMoved.
        addedFloatLayout.setOnItemChangeListener(this);
        addedLayout = addedFloatLayout.getAddedLayout();
        // The floating added area is visible from the start only in edit launches. Later the
        // adapter's state callback shows or hides it.
        if (isEdit) {
            addedFloatContainer.setVisibility(View.VISIBLE);
        } else {
            addedFloatContainer.setVisibility(View.GONE);
        }

        mSupportIndent = false;
        // The indent is applied here and again at the end of this method, after the list's
        // listeners are attached.
        adaptLargeScreenIndent();
        addedFloatLayout.setOnStateListener(new QSSettingAddedLayout.OnStateListener() {
            @Override
            public void onAddClicked() {

            }

            // Keeps addedCount in line with the float layout. A count of 9 marks the to-add side
            // full. Clearing that mark happens in removeSelfFromAddedArea, not here.
            @Override
            public void onItemCountChanged(int count) {
                AppLog.debug(TAG, "onAddedCountRefresh: count = " + count);
                addedCount = count;
                if (toAddAdapter != null && addedCount == 9) {
                    toAddAdapter.setAddedFull(true);
                }
            }

            @Override
            public void onAddedFullChanged(boolean added) {
            }

            // Mirrors the float layout's own animation state into isAnimating, so the toolbar and
            // back press respect it too.
            @Override
            public void onAnimatingChanged(boolean isAnimating) {
                setAnimating(isAnimating);
            }

            @Override
            public void onStateChanged(int state) {

            }
        });

        updateBackground();

        com.vivo.mirafen.util.CommonUtils.applyViewStyle(addedFloatBackground, 0);
        // consumeTouch always returns true, so touches on the float background never reach the
        // list underneath.
        addedFloatBackground.setOnTouchListener((v, event) -> consumeTouch(v, event));

        dragLayer = (QSDragLayer) findViewById(R.id.qs_drag_layer);
        dragLayer.setTouchListener(new QSDragLayer.TouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Any touch on the drag layer closes the operation overlay of the highlighted
                // icon, if there is one.
                if (operationIconView == null) {
                    return;
                }
                operationIconView.updateCydaViaOperationState(false);
            }
        });
        // The drag layer and the page share one controller, which also drives onItemDragStart and
        // the drop target set up in initDragController.
        dragLayer.setDragController(dragController);

        toAddContainer = findViewById(R.id.to_add_container);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        toAddRecyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off, so notifyItemRangeChanged and notifyCategoryChanged
        // redraw rows without a cross-fade. The cast expects the list's default item animator.
        RecyclerView.ItemAnimator itemAnimator = toAddRecyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        toAddAdapter = new QSSettingToAddAdapter(this, this);
        // The adapter's state drives the floating area: hidden in state 1, shown in state 2.
        toAddAdapter.setOnStateChangeListener(new QSSettingToAddAdapter.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                AppLog.debug(TAG, "onAddedStateChange state: " + state);
                if (state == 1) {
                    addedFloatContainer.setVisibility(View.GONE);
                }
                if (state == 2) {
                    addedFloatContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        toAddRecyclerView.setAdapter(toAddAdapter);
        // An exposure report is sent each time scrolling comes to rest, for the rows then visible.
        toAddRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExpose();
                }
            }
        });
        AccessibilityUtils accessibilityUtils = AccessibilityUtils.INSTANCE;
        accessibilityUtils.applyListAccessibility(toAddRecyclerView);

        initToolbar(isEdit);
        dragHintView = findViewById(R.id.quick_services_drag);
        initDragController();

        setStateLocation(currentState);
        toAddAdapter.setState(currentState);

        try {
            dragHintView.setTypeface(FontUtils.INSTANCE.getTypefaceByWeight(55));
        } catch (Exception e) {
            AppLog.debugException(TAG, "onFinishInflate: e = ", e);
        }
        updateWindowBackground();
        // Measured height read before layout. It is used in the listener below when the display
        // density equals the stable default.
        int toolbarHeight = toolbar.getVToolbarMeasureHeight();
        int statusBarHeight = 0;
        try {
            statusBarHeight = BaseUtils.getRealStatusBarHeight(this);
        } catch (Exception e1) {
            AppLog.debugException(TAG, "getRealStatusBarHeight:  e = ", e1);
        }
        int finalStatusBarHeight = statusBarHeight;
        // One-shot global layout listener, removed on first call. Once the toolbar is laid out,
        // VViewUtils.Q0 gets the toolbar's real bottom when the density was changed from the
        // stable default, and measured toolbar height plus status bar height otherwise.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                AppLog.debug(TAG, "initViewsToolbarHeight = " + toolbarHeight + ", statusBarHeight=" + finalStatusBarHeight + ", bottom = " + toolbar.getBottom() + ", density = " + displayMetrics.densityDpi + ", default density = " + DisplayMetrics.DENSITY_DEVICE_STABLE);
                if (displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                    VViewUtils.Q0(toAddRecyclerView, toolbar.getBottom());
                } else {
                    VViewUtils.Q0(toAddRecyclerView, toolbarHeight + finalStatusBarHeight);
                }
            }
        });
        // The toolbar blur starts at 0 and is raised by onScrollTopCalculated as content scrolls
        // under it.
        toolbar.setVToolbarBlureAlpha(0.0f);
        toolbar.setCardStyle(true);
        blurHelper = new RecyclerViewBlurHelper();
        nestedScrollLayout = findViewById(R.id.qs_setting_nested_scroll_layout);
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        // Only OnTransContent acts. It hands the translation of the nested layout to the blur
        // helper and to the scrollbar once that exists.
        nestedScrollLayout.setNestedListener(new NestedScrollListenerAdapter() {
            @Override
            public void OnScrollChange(View target, int dx, int dy, int viewWidth, int viewHeight
            ) {
            }

            @Override
            public void OnTransContent(float trans) {
                blurHelper.a(trans, 0, QSSettingActivity.this);
                if (scrollbarHelper != null) {
                    scrollbarHelper.onScrollChanged(trans);
                }
            }

            @Override
            public void OnFlingOverScrollStart() {

            }

            @Override
            public void OnFlingOverScrollEnd() {

            }

            @Override
            public void OnUserInterruptScroll() {

            }
        });
        // Second scroll listener, which completes deferred actions. For example, the user taps
        // complete while scrolled down: needScrollToTop is set and the list scrolls to 0. On idle
        // with the first row fully visible, finishEdit or revertData runs. needScrollToTop is
        // cleared on every idle, so a scroll stopped short drops the pending action.
        toAddRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AppLog.debug(TAG, "onScrollStateChanged: mIsNeedScrollToTop: " + needScrollToTop + ", mIsCancelEdit: " + cancelEditPending);
                    // Any idle ends the auto-scroll started by onEnterManageState, giving touches
                    // back to the list.
                    autoScrolling = false;
                    if (needScrollToTop && isFirstItemFullyVisible()) {
                        if (cancelEditPending) {
                            cancelEditPending = false;
                            revertData();
                        } else {
                            finishEdit();
                        }
                    }
                    needScrollToTop = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the added layout's help popup anchored to it as the list moves, and
                // updates the toolbar blur.
                if (toAddAdapter != null && toAddAdapter.getAddedLayout() != null) {
                    toAddAdapter.getAddedLayout().updateHelpPopLocation();
                }
                blurHelper.c(toAddRecyclerView, toolbar, null, QSSettingActivity.this);
            }
        });
        adaptLargeScreenIndent();
        // Swallows touches while autoScrolling, so the user cannot fight the programmatic scroll.
        toAddRecyclerView.setOnTouchListener((v, event) -> interceptTouchWhileScrolling(v, event));
    }

    private void initDragController() {
        // The added grid is the only drop target registered with the drag controller.
        addedLayout.setActivity(this);
        dragController.addDropTarget(addedLayout);
    }

    private void initToolbar(boolean isEdit) {
        toolbar = findViewById(R.id.qs_setting_v_toolbar);
        // Normal-state padding. toggleState later switches it with the state.
        updateToolbarPadding(true);
        toolbar.setTitleDividerVisibility(false);
        // Title and edit-mode title text depend on whether the page was opened from settings.
        // onNewIntent repeats this choice.
        if (fromSettingPage) {
            toolbar.setTitle(getString(R.string.quick_service_setting_service_content));
            toolbar.setCenterTitleText(getResources().getString(R.string.quick_service_setting_service_content_edit));
        } else {
            toolbar.setTitle(getString(R.string.quick_service_card_title));
            toolbar.setCenterTitleText(getResources().getString(R.string.quick_service_card_title_edit));
        }
        toolbar.setNavigationIcon(3859);
        // Id kept so showEditTipPopup can anchor its popup to this menu item's view.
        editMenuItemId = toolbar.addMenuTextItem(getString(R.string.quick_services_setting_edit_text));
        toolbar.setLeftButtonEnable(true);
        toolbar.setRightButtonEnable(true);
        toolbar.setLeftButtonText(getResources().getString(R.string.cancel));
        toolbar.setRightButtonText(getResources().getString(R.string.quick_services_setting_complete_text));
        toolbar.setNavigationIcon(3859);
        toolbar.setLeftButtonTextColor(ButtonBackgroundUtils.getThemeButtonColor(this));
        toolbar.setRightButtonTextColor(ButtonBackgroundUtils.getThemeButtonColor(this));
        // Matches the toolbar to an edit launch. onCreate's toggleState then sets the page state
        // to 2.
        if (isEdit) {
            toolbar.setEditMode(true, false);
        }
        // Tapping the title scrolls the list smoothly back to the top.
        toolbar.setOnTitleClickListener(v -> toAddRecyclerView.smoothScrollToPosition(0));
        toolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            // Taps within 600 ms of each other are dropped. The pending count is reset on every
            // tap that gets past that check, even one then rejected for isAnimating. finishEdit
            // flips the state, so from the normal state this enters the manage state. When the
            // list is not at the top, the flip waits for the idle-scroll listener. Every path
            // returns false.
            @Override
            @SuppressLint("RestrictedApi")
            public boolean onMenuItemClick(MenuItem item) {
                if (BaseUtils.isThrottled(600)) {
                    AppLog.debug(TAG, "onMenuItemClick: mIsCanClickRightBtn = false");
                    return false;
                }
                pendingCounter.resetPendingCount();
                if (isAnimating) {
                    return false;
                }
                boolean isItemVisible = isFirstItemFullyVisible();
                AppLog.debug(TAG, "first item is fully visible: " + isItemVisible);
                if (isItemVisible) {
                    finishEdit();
                } else {
                    needScrollToTop = true;
                    toAddRecyclerView.smoothScrollToPosition(0);
                }
                // "4" is the button code reported for this menu item.
                reportManageClick("4");
                return false;
            }
        });

        toolbar.setNavigationOnClickListener(v -> {
            exitPage();
        });

        // Cancel acts only in the manage state when nothing animates, with a 400 ms throttle.
        // loadAndCheckChanges then decides between asking to save and reverting.
        toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingCounter.resetPendingCount();
                if (currentState != 2 || isAnimating) {
                    return;
                }
                if (BaseUtils.isThrottled(400)) {
                    return;
                }
                loadAndCheckChanges();
            }
        });

        // Complete. With staged adds, preAddSet is written on an io thread first; after the write
        // the edit is finished or deferred to the top, and the set is cleared. Without staged adds
        // the edit finishes directly. Both paths report button "7".
        toolbar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isThrottled(600)) {
                    AppLog.debug(TAG, "onClick: mIsCanClickRightBtn = false");
                    return;
                }
                pendingCounter.resetPendingCount();
                if (isAnimating) {
                    return;
                }
                if (!preAddSet.isEmpty()) {
                    AppLog.debug(TAG, "!preAddSet.isEmpty()");
                    disposable = Observable.fromCallable(() -> saveAddedSetForRx())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            if (isFirstItemFullyVisible()) {
                                finishEdit();
                            } else {
                                needScrollToTop = true;
                                toAddRecyclerView.smoothScrollToPosition(0);
                            }
                            preAddSet.clear();
                        });
                } else {
                    if (isFirstItemFullyVisible()) {
                        finishEdit();
                    } else {
                        needScrollToTop = true;
                        toAddRecyclerView.smoothScrollToPosition(0);
                    }
                }
                reportManageClick("7");
            }

        });
    }

    private void initData() {
        // Runs on HeavyWorkerThread. A stored request time within 3600000 ms means local data is
        // used. For example, stored 1000000 and now 4500000 gives 3500000, so local. Otherwise the
        // loading view is shown on the UI thread and a remote request starts.
        Runnable loadData = new Runnable() {
            @Override
            public void run() {
                String lastRequestTime = SharedPreferenceUtils.getString(QSSettingActivity.this, QS_SETTING_PREFS, QS_SERVICE_SETTING_REQUEST_TIME);
                if (!TextUtils.isEmpty(lastRequestTime) && (System.currentTimeMillis() - Long.parseLong(lastRequestTime) <= 3600000L)) {
                    AppLog.debug(TAG, "initData load local data");
                    presenter.loadNewOriginalList();
                    presenter.loadLocalToAddData();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView();
                        }
                    });
                    if (presenter != null) {
                        presenter.requestData();
                    } else {
                        AppLog.debug(TAG, "initData mPresenter is null");
                    }
                }
            }
        };

        HeavyWorkerThread.getInstance().execute(loadData);
    }

    /**
     * The top colour fills the float background, and a top-to-bottom gradient from that colour
     * into a transparent twin forms the divider under it. ROM 15 and later use the F2F2F5 pair and
     * older ROMs the F8F8F8 pair; night mode uses black on top.
     */
    private void updateBackground() {
        int topColor;
        int bottomColor;

        if (RomVersionUtils.isRomVersionAtLeast15()) {
            if (NightModeManager.getInstance().isNightMode()) {
                topColor = getResources().getColor(R.color.black, null);
            } else {
                topColor = getResources().getColor(R.color.color_F2F2F5, null);
            }
            bottomColor = getResources().getColor(R.color.color_00F2F2F5, null);
        } else {
            if (NightModeManager.getInstance().isNightMode()) {
                topColor = getResources().getColor(R.color.black, null);
            } else {
                topColor = getResources().getColor(R.color.color_F8F8F8, null);
            }
            bottomColor = getResources().getColor(R.color.color_00F8F8F8, null);
        }
        GradientDrawable bgMask = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topColor, bottomColor});

        addedFloatBackground.setBackgroundColor(topColor);

        gradientDivider.setBackground(bgMask);
    }

    /**
     * 在已添加区域补充占位图标
     */
    private void addPlaceholder(int index, boolean focusable) {
        // The slot index becomes a cell by the grid width. If MAX_WIDTH_ITEM_COUNT were 5, index 7
        // would give x 2 and y 1.
        int x = index % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        int y = index / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        CydaViaInfo cydaViaInfo = new CydaViaInfo();
        cydaViaInfo.setCellX(x);
        cydaViaInfo.setCellY(y);
        QSLayoutParams qsLayoutParams = new QSLayoutParams(x, y);
        CydaViaIconView iconView = (CydaViaIconView) LayoutInflater.from(this).inflate(R.layout.quick_services_icon_in_setting_added, null);
        iconView.setIconLocation(3);
        // Type -2 marks a placeholder. The icon background is cleared and the view is hidden from
        // accessibility services so it reads as an empty slot.
        cydaViaInfo.setType(-2);
        iconView.setQSInfo(cydaViaInfo);
        iconView.getIconView().setBackground(null);
        iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        addedLayout.addView(iconView, qsLayoutParams);
    }

    final void removeExtraViews(int oldCount) {
        // 移除可能残留的图标
        for (int i = oldCount + 1; i < 9; i++) {
            // Removes slots oldCount+1 to 8. With oldCount 3, that is indices 4 to 8. The slot at
            // oldCount itself is kept, then fillPlaceholders pads the grid back out to nine.
            addedLayout.removeViewByIndex(i);
        }
        fillPlaceholders();
    }

    private void fillPlaceholders() {
        // Counts children whose getItemInfo is non-null, then adds placeholders from that count up
        // to slot 8 and relayouts.
        int trueCount = 0;
        for (CydaViaIconView iv : addedLayout.getChildItemViewList()) {
            if (iv.getItemInfo() != null) {
                trueCount++;
            }
        }
        for (int i = trueCount; i < 9; i++) {
            boolean focusable = i == trueCount;
            addPlaceholder(i, focusable);
        }
        addedLayout.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // convertFromTranslucent is tried twice, 300 ms and 1000 ms after resume. It is a
        // reflective call; each failure is only logged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                convertFromTranslucent(QSSettingActivity.this);
            }
        }, 300);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                convertFromTranslucent(QSSettingActivity.this);
            }
        }, 1000);
        // Collects the info of each icon child in the added grid. Nulls and invalid entries are
        // filtered out later by reportAddLayoutExpose.
        ArrayList<CydaViaInfo> arrayList = new ArrayList<>();
        int childCount = addedLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = addedLayout.getChildAt(i);
            if (childAt instanceof CydaViaIconView) {
                arrayList.add(((CydaViaIconView) childAt).getItemInfo());
            }
        }
        reportAddLayoutExposeAsync(arrayList);
    }

    /**
     * Calls the hidden Activity method of the same name by reflection. Any failure is logged and
     * ignored.
     */
    protected void convertFromTranslucent(Activity activity) {
        try {
            Method declaredMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(activity);
        } catch (Exception e) {
            AppLog.errorException(TAG, "convertFromTranslucent: error", e);
        }
    }

    private void reportAddLayoutExposeAsync(List<CydaViaInfo> arrayList) {
        // The exposure report is built off the main thread from the list collected in onResume.
        HeavyWorkerThread.getInstance().execute(() -> reportAddLayoutExpose(arrayList));
    }

    private static void appendReportInfo(StringBuilder shortcuts, StringBuilder causes, StringBuilder quickServiceIds,
            StringBuilder pkgs, StringBuilder referers, StringBuilder gameps, CydaViaInfo info) {
        // Appends one pipe-terminated entry per column for this info. App type 100 with a
        // component writes "100" plus the package, so package "a.b" gives "100a.b|". Every other
        // info writes its type number.
        if (info.getType() == 100 && info.getCompName() != null) {
            shortcuts.append(100);
            shortcuts.append(info.getCompName().getPackageName());
            shortcuts.append("|");
        } else {
            shortcuts.append(info.getType());
            shortcuts.append("|");
        }
        causes.append(info.getCategory());
        causes.append("|");
        quickServiceIds.append(CydaViaSettingPresenter.getServiceCode(info));
        quickServiceIds.append("|");
        pkgs.append(info.getPackageName());
        pkgs.append("|");
        referers.append(info.getGameReferrer());
        referers.append("|");
        gameps.append(info.getGameps());
        gameps.append("|");
    }

    // 上报曝光时拼接单个快捷服务的信息
    public static void appendInfo(StringBuilder shortcuts, StringBuilder causes, StringBuilder quickServiceIds,
            StringBuilder pkgs, StringBuilder referers, StringBuilder gameps, CydaViaInfo info) {
        // Public entry point that forwards to appendReportInfo for callers outside this class.
        appendReportInfo(shortcuts, causes, quickServiceIds, pkgs, referers, gameps, info);
    }

    private void reportAddLayoutExpose(List<CydaViaInfo> arrayList) {
        try {
            // Keeps only infos passing isValidInfo. Nothing is reported when none remain. The rest
            // are sorted with CellOrderComparator before the columns are built.
            List<CydaViaInfo> collect = arrayList.stream().filter(i -> isValidInfo(i)).collect(Collectors.toList());
            if (collect.isEmpty()) return;
            collect.sort(new CellOrderComparator(this));
            Map<String, String> map = new HashMap<>();
            StringBuilder shortcuts = new StringBuilder();
            StringBuilder causes = new StringBuilder();
            StringBuilder quickServiceIds = new StringBuilder();
            StringBuilder pkgs = new StringBuilder();
            StringBuilder referers = new StringBuilder();
            StringBuilder gameps = new StringBuilder();
            CydaViaInfoConsumer consumer =
                new CydaViaInfoConsumer(shortcuts, causes, quickServiceIds, pkgs, referers,
                    gameps);
            collect.forEach(consumer);
            map.put("package", pkgs.toString());
            map.put("game_referrer", referers.toString());
            map.put("gameps", gameps.toString());

            map.put("shortcut_id", shortcuts.toString());
            map.put("category", causes.toString());
            //推荐快捷服务字段上报
            map.put("recommend_service", quickServiceIds.toString());

            //控制入口命令字段上报
            if (TextUtils.isEmpty(operationType) || TextUtils.equals(operationType, "4")) {
                // Origin mapping: empty or "4" gives 4; "2" with tip text gives 3; "2" without
                // gives 2; "1" gives 6. Any other operation type keeps the previous origin.
                origin = String.valueOf(4);
            } else if (operationType.equals("2") && !TextUtils.isEmpty(bubbleTips)) {
                origin = String.valueOf(3);
            } else if (operationType.equals("2") && TextUtils.isEmpty(bubbleTips)) {
                origin = String.valueOf(2);
            } else if (operationType.equals("1")) {
                origin = String.valueOf(6);
            }
            map.put("origin", origin);
            // "2" is reported for the manage state and "1" for the normal state.
            map.put("page", currentState != 1 ? "2" : "1");
            if (!TextUtils.isEmpty(operationId)) {
                map.put("operation_id", operationId);
            }
            if (!TextUtils.isEmpty(operationType)) {
                map.put("operation_type", operationType);
            }
            VivoDataReporter.getInstance().reportEntrance(1, 0, "112|002|02|035", map);
        } catch (Exception e) {
            AppLog.error(TAG, "reportAddLayoutExpose error " + e);
        }
    }

    private static boolean isValidInfo(CydaViaInfo qsi) {
        // Recommended infos always count. Others count only with enabled 0, which the add paths
        // set and the remove paths change to 1.
        return qsi != null && (qsi.isRecommendInfo() || qsi.getEnabled() == 0);
    }

    private void exitPage() {
        // The H5 entry is told through a broadcast before the page closes.
        if (fromLifeServiceH5) {
            Intent intent = new Intent();
            intent.setAction(REFRESH_TO_ADD_NAME);
            sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while something animates. In the manage state the change check runs on a
        // worker thread instead of closing the page.
        if (isAnimating) {
            return;
        }
        if (currentState == 2) {
            HeavyWorkerThread.getInstance().execute(() -> checkDataOnBack());
            return;
        }
        exitPage();
    }

    private void checkDataOnBack() {
        // Same check as the cancel button. loadAndCheckChanges returns its result to the UI thread
        // itself.
        loadAndCheckChanges();
    }

    private void adaptLargeScreenIndent() {
        // The value from getAdaptIndent is passed as both arguments to VViewUtils.N0, for the list
        // and for the float container alike.
        int dimensionPixelSize = getAdaptIndent();
        VViewUtils.N0(toAddRecyclerView, dimensionPixelSize, dimensionPixelSize);
        VViewUtils.N0(addedFloatContainer, dimensionPixelSize, dimensionPixelSize);
    }

    private static WindowInsetsCompat testPadding(View view, WindowInsetsCompat windowInsetsCompat) {
        // Pads the decor left, right and bottom by the cutout's safe insets, with a top of 0. The
        // insets are returned unchanged.
        DisplayCutoutCompat displayCutoutCompat = windowInsetsCompat.getDisplayCutout();
        if (displayCutoutCompat != null) {
            displayCutoutCompat.getSafeInsetTop();
            int bottom = displayCutoutCompat.getSafeInsetBottom();
            view.setPadding(displayCutoutCompat.getSafeInsetLeft(), 0, displayCutoutCompat.getSafeInsetRight(), bottom);
        }
        return windowInsetsCompat;
    }

    private int getAdaptIndent() {
        boolean isMainScreen = ScreenUtils.INSTANCE.isMainScreen(this);
        boolean isOs50 = RomVersionUtils.isRomVersionAtLeast15();
        AppLog.debug(TAG, "adaptLargeScreenIndent mIsSupportIndent = " + mSupportIndent + ", isOS50 = " + isOs50 + ", isFold = " + isMainScreen);
        int result;
        // A computed indent is used only on ROM 15 or later, off the main screen, and when not
        // opened from settings. ROM 16 takes a grid offset derived from card_list_margin_start,
        // and ROM 15 a padding chosen by VViewUtils.P. Every other case uses the fixed horizontal
        // padding dimension.
        if (!mSupportIndent && isOs50 && !isMainScreen && !fromSettingPage) {
            if (RomVersionUtils.isRomVersionAtLeast16()) {
                int cardListMargin = getResources().getDimensionPixelSize(R.dimen.card_list_margin_start);
                result = ResponsiveGridLayoutUtils.getGridItemOffset(this, VDensityUtils.c(cardListMargin), 1, 1);
            } else {
                boolean isLarge = VViewUtils.P(this);
                result = CydaViaUtils2.getInnerPadding(isLarge);
            }
        } else {
            result = getResources().getDimensionPixelSize(R.dimen.quick_services_setting_padding_horizontal);
        }
        return result;
    }

    private void setStateLocation(int state) {
        // Location codes for both areas: 5 and 6 in the normal state, 1 and 2 in the manage state.
        if (state == 1) {
            addedLayout.setLocation(5);
            toAddAdapter.setIconLocation(6);
        } else {
            addedLayout.setLocation(1);
            toAddAdapter.setIconLocation(2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debug(TAG, "onPause: ");
        // Leaving the foreground cancels any drag in progress.
        dragController.cancelDrag();
    }

    private void reportItemClick(CydaViaInfo cydaViaInfo, String operationId, String
        operationType, int sortOrder, String servicePath, String packageName) {
        // A null info is logged and not reported. App type 100 reports its type plus package;
        // others report their base type. A sortOrder of -1 is sent as an empty string.
        if (cydaViaInfo == null) {
            AppLog.error(TAG, "iteminfo is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("button", "5");
        map.put("shortcut", String.valueOf(cydaViaInfo.getType() == 100 ? cydaViaInfo.getType() + cydaViaInfo.getCompName().getPackageName() : CydaViaUtils2.getBaseType(cydaViaInfo.getType())));
        map.put("origin", origin);
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            map.put("operation_type", operationType);
        }
        map.put("type", sortOrder == -1 ? "" : String.valueOf(sortOrder));
        map.put("package", packageName);
        map.put("service_path", servicePath);
        map.put("icon_name", cydaViaInfo.getServiceName());
        map.put("icon_url", cydaViaInfo.getIconUrl());
        map.put("recommend_service", CydaViaSettingPresenter.getServiceCode(cydaViaInfo));
        map.put("game_referrer", cydaViaInfo.getGameReferrer());
        map.put("gameps", cydaViaInfo.getGameps());
        map.put("requestId", CydaViaRecommendManger.INSTANCE.getRequestId());
        VivoDataReporter.getInstance().reportEntrance(1, 1, "025|001|01|035", map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ClickableViewAccessibility")
    public void onEnterManageState(AppletShownState event) {
        AppLog.debug(TAG, "onEnterManageState");
        // Already in the manage state means nothing to do. At the top the state flips at once and
        // the original list is reloaded. Otherwise the list auto-scrolls to the top with touches
        // blocked, and the idle listener finishes it through finishEdit.
        if (currentState == 2) {
            AppLog.debug(TAG, "mCurrentState == STATE_MANAGE");
            return;
        }
        if (isFirstItemFullyVisible()) {
            toggleState();
            presenter.loadNewOriginalList();
        } else {
            autoScrolling = true;
            needScrollToTop = true;
            toAddRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCydaViaMessage(QuickServiceItem item) {
        AppLog.debug(TAG, "ClickCydaViaMessage");
        // The row span of the message serves as its source value.
        int source = item.getRowSpan();
        if (source != 5 && source != 6) {
            AppLog.debug(TAG, "not click qs setting activity");
        }
        CydaViaInfo cydaViaInfo = item.getInfo();
        AppLog.debug(TAG, "click qs setting activity" + (cydaViaInfo == null ? "" : cydaViaInfo.toString()));
        if (cydaViaInfo != null && operationIconView != null && operationInfo != null) {
            int type = cydaViaInfo.getType();
            int type2 = operationInfo.getType();
            // A click on the service whose overlay is shown hides that overlay. The click is then
            // reported.
            if (type == type2) {
                operationIconView.hideOperation();
            }
        }
        int sortOrder = item.getSortOrder();
        String servicePath = item.getIconPath();
        String packageName = item.getPackageName();
        reportItemClick(cydaViaInfo, operationId, operationType, sortOrder, servicePath, packageName);
    }

    @Override
    public void onScrollTopCalculated(float trans) {
        // The toolbar blur follows the scroll amount, and the divider appears once any content
        // sits under the bar.
        toolbar.setVToolbarBlureAlpha(trans);
        if (trans > 0) {
            toolbar.setTitleDividerVisibility(true);
        } else {
            toolbar.setTitleDividerVisibility(false);
        }
    }

    @Override
    public void onScrollBottomCalculated(float trans) {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guidance popups are closed when the page stops.
        if (mEditTipPopupWindow != null) {
            mEditTipPopupWindow.dismiss();
        }
        if (mContentHelpPopupWindow != null) {
            mContentHelpPopupWindow.dismiss();
        }

    }

    public void toggleState() {
        AppLog.debug(TAG, "toggleState  mCurrentState:" + currentState);
        // Any fling is stopped before the areas change location and layout.
        toAddRecyclerView.stopScroll();
        if (currentState == 1) {
            currentState = 2;
            toolbar.setEditMode(true);
            setStateLocation(2);
            updateToolbarPadding(false);
        } else {
            currentState = 1;
            toolbar.setEditMode(false);
            setStateLocation(1);
            updateToolbarPadding(true);
        }
        // The adapter gets both the new state and the current icon count of the added grid before
        // the float layout refreshes.
        toAddAdapter.setState(currentState);
        toAddAdapter.updateState(currentState, addedLayout.getIconViewList().size());
        addedFloatLayout.refresh(currentState, "toggleState");
        // Returning to the normal state asks the presenter to refresh the card. Entering the
        // manage state pre-creates icon views in the adapter's added layout.
        if (currentState == 1) {
            presenter.notifyCardRefresh(true, false, false);
        }
        if (currentState == 2) {
            QSSettingAddedLayout view = toAddAdapter.getAddedLayout();
            if (view != null) {
                view.preCreateIconView();
            }
        }
    }

    /**
     * 从未添加区域添加到已添加区域
     */
    @Override
    public void addSelfToAddedArea(View view, CydaViaInfo cydaViaInfo) {
        // Taps are dropped during the 600 ms onNewIntent window and while a drop animates.
        // Recommended copies take the two-copy path, others the single-copy path.
        if (!canAddService) {
            AppLog.debug(TAG, "addSelfToAddedArea: mIsCanAddService = false");
            return;
        }
        QSDragController controller = dragController;
        if (controller != null && controller.isAnimating()) {
            AppLog.debug(TAG, "addSelfToAddedArea: isDropAnimating\uff1atrue");
            return;
        }
        int iconType = cydaViaInfo.getType();
        int clickedCategory = cydaViaInfo.getCategory();
        // Marks the to-add data as changed, so a later revert reloads it from cachedCategoryMap.
        needRefreshToAdd = true;
        if (cydaViaInfo.isRecommendShow()) {
            addSelfToAddedAreaFromRecommend(view, cydaViaInfo);
        } else {
            addSelfToAddedAreaFromUnRecommend(view, iconType, clickedCategory);
        }
    }

    private void addSelfToAddedAreaFromRecommend(View view, CydaViaInfo clickedCydaViaInfo) {
        // A recommended service appears twice: in a recommend category and in its own category.
        // The clicked copy flies to the added grid and the other copy is removed as well. If no
        // other copy exists, the single-copy path is used instead.
        CydaViaLayout clickedServiceLayout = toAddAdapter.getLayoutByCategory(clickedCydaViaInfo.getCategory());
        CydaViaIconView iconView = ((CydaViaIconView) view);
        boolean clickFromRecommend = CydaViaInfo.isRecommendCategory(clickedCydaViaInfo.getCategory());
        final int iconType = clickedCydaViaInfo.getType();
        CydaViaInfo unClickedCydaViaInfo;
        if (clickFromRecommend) {
            unClickedCydaViaInfo = toAddAdapter.findInfoByType(iconType);
        } else {
            unClickedCydaViaInfo = toAddAdapter.findRecommendInfoByType(iconType);
        }
        if (unClickedCydaViaInfo == null) {
            AppLog.debug(TAG, "addSelfToAddedAreaFromRecommend unClickedCydaViaInfo is null, +" + "clickedCategory = " + clickedCydaViaInfo.getCategory() + "; iconType = " + iconType);
            addSelfToAddedAreaFromUnRecommend(view, iconType, clickedCydaViaInfo.getCategory());
            return;
        }
        CydaViaLayout unClickedQuickServiceLayout = toAddAdapter.getLayoutByCategory(unClickedCydaViaInfo.getCategory());
        final int clickCategory = clickedCydaViaInfo.getCategory();
        final int unClickedCategory = unClickedCydaViaInfo.getCategory();
        // The stored category is always the non-recommend one of the two copies.
        int finalCategory = clickFromRecommend ? unClickedCategory : clickCategory;
        String finalCategoryName = clickFromRecommend ? unClickedCydaViaInfo.getCategoryName() : clickedCydaViaInfo.getCategoryName();
        final int clickedIconSize = clickedServiceLayout.getItemCount();
        int clickedIndex = clickedServiceLayout.getInfoIndexInList(clickedCydaViaInfo);
        int[] loc = new int[2];
        getDragLayer().getDescendantCoordRelativeToSelf(clickedServiceLayout, loc);
        QSLayoutParams layoutParams = (QSLayoutParams) iconView.getLayoutParams();
        // Start point of the flight in drag-layer pixels: the layout's offset plus the icon's
        // position in it plus the layout padding.
        int toAddViewDragLayerX = loc[0] + layoutParams.xPos + clickedServiceLayout.getPaddingStart();
        int toAddViewDragLayerY = loc[1] + layoutParams.yPos + clickedServiceLayout.getPaddingTop();
        final int initialAddedLayoutSize = addedLayout.getItemCount();
        loc[0] = 0;
        loc[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(addedLayout, loc);
        // The next free slot equals the current item count. At 9 the grid is full, a toast is
        // shown and nothing moves.
        final int addIndex = addedLayout.getItemCount();
        AppLog.debug(TAG, "addSelfToAddedAreaFromRecommend addIndex: " + addIndex + "childCount:" + addedLayout.getChildCount());
        if (addIndex >= 9) {
            AppLog.warn(TAG, "added area has already full");
            showAddedFullHint();
            return;
        }

        // Adding into slot 8 fills the last slot, so the to-add side is marked full before the
        // animation ends.
        if (addIndex == 8) {
            toAddAdapter.setAddedFull(true);
        }
        // The placeholder at the target slot is removed to make room for the arriving icon.
        addedLayout.removeViewByIndex(addIndex);
        // Two systems are at play: cell coordinates come from MAX_WIDTH_ITEM_COUNT, while the
        // pixel target uses the layout params' column count through determineXY.
        int toRemoveX = addIndex % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        int toRemoveY = addIndex / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        int tempX1 = addIndex % layoutParams.getColumnCount();
        int tempY1 = addIndex / layoutParams.getColumnCount();
        int dstLoc[] = new int[2];
        addedLayout.determineXY(tempX1, tempY1, dstLoc);
        int iconDrawableWidth = getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_width);
        int iconViewWidth = getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_width);
        // The target is shifted by half the width difference between the setting icon view and the
        // drawable, so the drawables line up. With widths 80 and 56 the shift is 12 pixels left;
        // the height is adjusted the same way.
        int addViewDragLayerX = dstLoc[0] + loc[0] + addedLayout.getPaddingStart() - (iconViewWidth - iconDrawableWidth) / 2;
        int iconDrawableHeight = getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_height);
        int iconViewHeight = getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_height);
        int addViewDragLayerY = dstLoc[1] + loc[1] + addedLayout.getPaddingTop() - (iconViewHeight - iconDrawableHeight) / 2;

        // The other copy's row has no bound layout, for example when scrolled out. Only the
        // clicked copy animates; both infos are dropped from the adapter when the flight ends.
        if (unClickedQuickServiceLayout == null) {
            AppLog.debug(TAG, "unClickedQuickServiceLayout == null");
            clickedServiceLayout.removeView(iconView);
            Runnable finishCallback = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    // When the clicked row held only this icon, the emptied row collapses after
                    // the flight.
                    if (clickedIconSize == 1) {
                        QSSettingToAddItem qsSettingToAddItem = toAddAdapter.getItemByCategory(clickCategory);
                        if (qsSettingToAddItem != null) {
                            dismissToAddItem(qsSettingToAddItem);
                        }
                    }
                    toAddAdapter.removeInfo(clickCategory, iconType);
                    toAddAdapter.removeInfo(unClickedCategory, iconType);
                    addedCount++;
                    removeExtraViews(initialAddedLayoutSize);
                }
            };
            isAnimating = true;
            getDragLayer().animateItemToPosition(toAddViewDragLayerX, toAddViewDragLayerY, addViewDragLayerX, addViewDragLayerY, toRemoveX, toRemoveY, 1, iconView, addedLayout, finishCallback);
            // Icons after the removed one shift forward to close the gap, unless it was the last
            // in its row.
            if (clickedIndex != clickedIconSize - 1) {
                clickedServiceLayout.adjustItemPositionForward(clickedIndex);
            }

            // flush to db
            clickedCydaViaInfo.setCategory(finalCategory);
            // These copies are written at once through updateQSInfo and are not staged in
            // preAddSet, unlike adds from non-recommended categories.
            clickedCydaViaInfo.setCategoryName(finalCategoryName);
            clickedCydaViaInfo.setRecommendShow(false);
            clickedCydaViaInfo.setCellX(toRemoveX);
            clickedCydaViaInfo.setCellY(toRemoveY);
            clickedCydaViaInfo.setEnabled(0);
            updateQSInfo(clickedCydaViaInfo);
            reportButtonClick("2", clickedCydaViaInfo);
        } else {
            // The other copy's layout is bound, so its icon view and index are needed to shrink it
            // away.
            CydaViaIconView replaceIconView = unClickedQuickServiceLayout.getCydaViaIconViewByIconType(iconType);
            final int unClickedIconSize = unClickedQuickServiceLayout.getItemCount();
            final int replaceInfoIndex = unClickedQuickServiceLayout.getInfoIndexInList(unClickedCydaViaInfo);
            final int replaceIndex = toAddAdapter.getPositionByCategory(unClickedCategory);
            final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            AppLog.debug(TAG, "unCategoryInAllCategoryIndex = " + replaceIndex + "; firstVisibleItemPosition = " + firstVisibleItemPosition + "; lastVisibleItemPosition = " + lastVisibleItemPosition);
            // When the other copy's row lies outside the visible range, it is not shrunk. The
            // adapter is told its category changed once the flight ends.
            if (replaceIndex < firstVisibleItemPosition || replaceIndex > lastVisibleItemPosition) {
                clickedServiceLayout.removeView(iconView);
                Runnable finishCallback = new Runnable() {
                    @Override
                    public void run() {
                        isAnimating = false;
                        if (clickedIconSize == 1) {
                            QSSettingToAddItem qsSettingToAddItem = toAddAdapter.getItemByCategory(clickCategory);
                            if (qsSettingToAddItem != null) {
                                dismissToAddItem(qsSettingToAddItem);
                            }
                        }
                        // Either row left empty by the move is collapsed separately.
                        if (unClickedIconSize == 1) {
                            QSSettingToAddItem qsSettingToAddItem = toAddAdapter.getItemByCategory(unClickedCategory);
                            if (qsSettingToAddItem != null) {
                                dismissToAddItem(qsSettingToAddItem);
                            }
                        }
                        toAddAdapter.removeInfo(clickCategory, iconType);
                        toAddAdapter.removeInfo(unClickedCategory, iconType);
                        toAddAdapter.notifyCategoryChanged(unClickedCategory);
                        addedCount++;
                        removeExtraViews(initialAddedLayoutSize);
                    }
                };
                isAnimating = true;
                getDragLayer().animateItemToPosition(toAddViewDragLayerX, toAddViewDragLayerY, addViewDragLayerX, addViewDragLayerY, toRemoveX, toRemoveY, 1, iconView, addedLayout, finishCallback);
                if (clickedIndex != clickedIconSize - 1) {
                    clickedServiceLayout.adjustItemPositionForward(clickedIndex);
                }

                // flush to db
                clickedCydaViaInfo.setCategory(finalCategory);
                clickedCydaViaInfo.setCategoryName(finalCategoryName);
                clickedCydaViaInfo.setRecommendShow(false);
                clickedCydaViaInfo.setCellX(toRemoveX);
                clickedCydaViaInfo.setCellY(toRemoveY);
                clickedCydaViaInfo.setEnabled(0);
                updateQSInfo(clickedCydaViaInfo);
                reportButtonClick("2", clickedCydaViaInfo);
                return;
            }
            AppLog.debug(TAG, "addSelfToAddedAreaFromRecommend normal ");
            clickedServiceLayout.removeView(iconView);
            // Both rows are visible. The clicked icon flies while the other copy shrinks from 1 to
            // 0 over 200 ms; it is then removed and its row compacted.
            Runnable finishCallback = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    if (clickedIconSize == 1) {
                        QSSettingToAddItem qsSettingToAddItem = toAddAdapter.getItemByCategory(clickCategory);
                        if (qsSettingToAddItem != null) {
                            dismissToAddItem(qsSettingToAddItem);
                        }
                    }
                    if (unClickedIconSize == 1) {
                        QSSettingToAddItem qsSettingToAddItem = toAddAdapter.getItemByCategory(unClickedCategory);
                        if (qsSettingToAddItem != null) {
                            dismissToAddItem(qsSettingToAddItem);
                        }
                    }
                    toAddAdapter.removeInfo(clickCategory, iconType);
                    toAddAdapter.removeInfo(unClickedCategory, iconType);
                    addedCount++;
                    removeExtraViews(initialAddedLayoutSize);
                }
            };
            getDragLayer().animateItemToPosition(toAddViewDragLayerX, toAddViewDragLayerY, addViewDragLayerX, addViewDragLayerY, toRemoveX, toRemoveY, 1, iconView, addedLayout, finishCallback);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    replaceIconView.setScaleX(value);
                    replaceIconView.setScaleY(value);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    unClickedQuickServiceLayout.removeView(replaceIconView);
                    if (replaceInfoIndex != unClickedIconSize - 1) {
                        unClickedQuickServiceLayout.adjustItemPositionForward(replaceInfoIndex);
                    }
                }
            });
            // isAnimating is raised only after both animations have been started.
            isAnimating = true;
            valueAnimator.setDuration(200);
            valueAnimator.start();
            if (clickedIndex != clickedIconSize - 1) {
                clickedServiceLayout.adjustItemPositionForward(clickedIndex);
            }

            // flush to db
            clickedCydaViaInfo.setCategory(finalCategory);
            clickedCydaViaInfo.setCategoryName(finalCategoryName);
            clickedCydaViaInfo.setRecommendShow(false);
            clickedCydaViaInfo.setCellX(toRemoveX);
            clickedCydaViaInfo.setCellY(toRemoveY);
            clickedCydaViaInfo.setEnabled(0);
            updateQSInfo(clickedCydaViaInfo);
            reportButtonClick("2", clickedCydaViaInfo);
        }
    }

    final void updateQSInfo(CydaViaInfo cydaViaInfo) {
        // Runs on HeavyWorkerThread. App types 100 to 103 are matched by type and component,
        // others by type alone. The card refresh runs after the update, and failures are only
        // logged.
        Runnable updatePosition = new Runnable() {
            public void run() {
                ContentResolver contentResolver = getContentResolver();
                try {
                    int type = cydaViaInfo.getType();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("cellx", cydaViaInfo.getCellX());
                    contentValues.put("celly", cydaViaInfo.getCellY());
                    contentValues.put("enabled", cydaViaInfo.getEnabled());
                    contentValues.put("category", cydaViaInfo.getCategory());
                    contentValues.put("categoryName", cydaViaInfo.getCategoryName());
                    contentValues.put("recommendShow", cydaViaInfo.getRecommendShow());
                    contentValues.put("orderInRecommendCategory", cydaViaInfo.getOrderInRecommendCategory());

                    if (type >= 100 && type <= 103) {
                        contentResolver.update(ProviderUris.QUICK_SERVICES_URI, contentValues, "type=? and comp=?", new String[]{String.valueOf(type), cydaViaInfo.getCompName().flattenToString()});
                    } else {
                        contentResolver.update(ProviderUris.QUICK_SERVICES_URI, contentValues, "type=?", new String[]{String.valueOf(cydaViaInfo.getType())});
                    }
                    presenter.notifyCardRefresh(true, false, isFromPush);
                } catch (Exception e) {
                    AppLog.errorException(TAG, "updateQSInfo item position error", e);
                }

            }
        };
        HeavyWorkerThread.getInstance().execute(updatePosition);

    }

    @Override
    public void onItemDragStart(View view, CydaViaInfo cydaViaInfo) {
        // The drag info is recorded even when no controller exists, so onItemMoved can still
        // report.
        dragInfo = cydaViaInfo;
        if (dragController == null) {
            return;
        }
        tempLocation[0] = 0;
        tempLocation[1] = 0;
        // The view's drag-layer position becomes the drag start offset. The view is then removed
        // from the grid and handed to the controller, scaling from 1.0 to 1.2.
        dragLayer.getDescendantCoordRelativeToSelf(view, tempLocation);
        int xOffset = tempLocation[0];
        int yOffset = tempLocation[1];
        addedLayout.removeView(view);
        addedLayout.setDragStartInfo(cydaViaInfo);
        dragController.startDrag(xOffset, yOffset, addedLayout, view, 1.0f, 1.2f);
    }

    @Override
    public void onItemMoved(int from, int to) {
        // After the base handling, the move from one position to another is reported with the
        // dragged service's shortcut and category.
        super.onItemMoved(from, to);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("shortcut", dragInfo != null ? String.valueOf(dragInfo.getType() == 100 ? dragInfo.getType() + dragInfo.getCompName().getPackageName() : CydaViaUtils2.getBaseType(dragInfo.getType())) : "");
        hashMap.put("page", currentState == 1 ? "1" : "2");
        hashMap.put("icon_type", dragInfo != null ? String.valueOf(dragInfo.getCategory()) : "");
        hashMap.put("rowpos_af", to + "");
        hashMap.put("rowpos_bf", from + "");
        hashMap.put("recommend_service", "1");
        VivoDataReporter.getInstance().reportEntrance(1, 1, "050|002|13|035", hashMap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ nightModeChangeEvent) {
        AppLog.debug(TAG, "onNightModeChange: " + currentState + ", nightmode = " + NightModeManager.getInstance().isNightMode());
        // The static flag makes the recreated activity start in the normal state. The tip id is
        // dropped so no highlight replays. Both areas, the window, the navigation bar and the
        // backgrounds take the new mode.
        nightModeChanged = true;
        tipCydaViaId = -1;
        addedFloatLayout.onNightModeChanged();
        addedLayout.refreshIconView();
        QSSettingToAddAdapter adapter = this.toAddAdapter;
        if (adapter != null) {
            adapter.onNightModeChanged();
        }
        updateWindowBackground();
        SystemUIUtils.setNavigationBarColor(this, (NightModeManager.getInstance().isNightMode() ? Color.WHITE : Color.BLACK));
        updateBackground();
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        // Always consumes, so touches never pass through the view it is set on.
        return true;
    }

    private boolean interceptTouchWhileScrolling(View v, MotionEvent event) {
        // A finger going down cancels the auto-scroll block. Until then every touch on the list is
        // swallowed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            autoScrolling = false;
        }
        if (autoScrolling) {
            AppLog.debug(TAG, "MotionEvent: " + event.getAction() + ", isAutoScrolling: " + autoScrolling);
            return true;
        }
        return false;
    }

    private static void resetLayoutHeight(CydaViaLayout layout) {
        // One-shot handler. After the forward adjustment ends, the listener is removed and the
        // height pinned during the row collapse returns to WRAP_CONTENT.
        layout.setOnItemAdjustedListener(null);
        layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 从非推荐分类添加到已添加区域
     */
    private void addSelfToAddedAreaFromUnRecommend(View view, int iconType, int clickedCategory) {
        // Refused while any counted animation is pending, and when either area animates. The
        // animating case is also reported through reportFfpmIssue.
        if (pendingCounter.hasPendingTasks()) {
            AppLog.debug(TAG, "addSelfToAddedAreaFromUnRecommend anim is running. runningCount: " + pendingCounter.getPendingCount());
            return;
        }
        CydaViaLayout toAddLayout = toAddAdapter.getLayoutByCategory(clickedCategory);
        AppLog.debug(TAG, "addSelfToAddedArea view: " + view + " iconType: " + iconType);
        if (view instanceof CydaViaIconView) {
            AppLog.debug(TAG, "addSelfToAddedArea iconView: " + ((CydaViaIconView) view).getTitle());
        }
        if (isAnimating || toAddLayout == null || toAddLayout.isItemAnimating() || addedLayout.isItemAnimating()) {
            AppLog.warn(TAG, "addSelfToAddedArea but animating , can not add, mIsAnimating: " + isAnimating + ", toAddLayout.isItemAnimating(): " + (toAddLayout != null ? toAddLayout.isItemAnimating() : "toAddLayout is null") + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
            reportFfpmIssue(QS_ADD_ICON_TO_ADD + iconType, QS_NORMAL_AREA_IS_ANIMATING, 1);
            return;
        }
        final int iconSize = toAddLayout.getChildCount();
        int[] loc = new int[2];
        getDragLayer().getDescendantCoordRelativeToSelf(toAddLayout, loc);
        QSLayoutParams layoutParams = (QSLayoutParams) view.getLayoutParams();
        int toAddViewDragLayerX = loc[0] + layoutParams.xPos + toAddLayout.getPaddingStart();
        int toAddViewDragLayerY = loc[1] + layoutParams.yPos + toAddLayout.getPaddingTop();
        // Row-major index of the clicked icon. With MAX_WIDTH_ITEM_COUNT 5, cellX 2 and cellY 1
        // give index 7.
        int toAddInfoIndexInList = layoutParams.cellX + layoutParams.cellY * CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        int toAddItemCount = toAddLayout.getItemCount();
        final int initialAddedLayoutSize = addedLayout.getItemCount();
        loc[0] = 0;
        loc[1] = 0;
        getDragLayer().getDescendantCoordRelativeToSelf(addedLayout, loc);
        final int addIndex = addedLayout.getItemCount();
        int addedLayoutHeight = addedLayout.getMeasuredHeight();
        AppLog.debug(TAG, "addSelfToAddedAreaFromUnRecommend, addIndex: " + addIndex + ", childCount: " + addedLayout.getChildCount() + ", MAX_WIDTH_ITEM_COUNT: " + CydaViaLayout.MAX_WIDTH_ITEM_COUNT + ", MAX_HEIGHT_ITEM_COUNT: " + CydaViaLayout.MAX_HEIGHT_ITEM_COUNT + ", addedLayoutHeight: " + addedLayoutHeight);
        // The slot rules match the recommended path: slot 9 or more is full, and slot 8 marks the
        // to-add side full.
        if (addIndex >= 9) {
            AppLog.warn(TAG, "added area has already full");
            showAddedFullHint();
            return;
        }

        if (addIndex == 8) {
            toAddAdapter.setAddedFull(true);
        }
        addedLayout.removeViewByIndex(addIndex);

        // With a three-row grid the added layout is pinned to its measured height while the
        // placeholder is swapped for the arriving icon.
        if (CydaViaLayout.MAX_HEIGHT_ITEM_COUNT == 3) {
            addedLayout.getLayoutParams().height = addedLayoutHeight;
        }

        int toRemoveX = addIndex % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        int toRemoveY = addIndex / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        int tempX3 = addIndex % layoutParams.getColumnCount();
        int tempY3 = addIndex / layoutParams.getColumnCount();
        int dstLoc[] = new int[2];
        addedLayout.determineXY(tempX3, tempY3, dstLoc);
        int addViewDragLayerX = addedLayout.getPaddingStart() + dstLoc[0] + loc[0];
        int addViewDragLayerY = addedLayout.getPaddingTop() + dstLoc[1] + loc[1];
        // The view leaves its category row before the flight. The drag layer animates it into
        // addedLayout at toRemoveX and toRemoveY.
        toAddLayout.removeView(view);

        Runnable finishCallback;
        // A row that held only this icon is collapsed when the flight ends. Both variants drop the
        // info from the adapter, count the add, re-pad the grid and release one pending count.
        if (iconSize == 1) {
            finishCallback = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    QSSettingToAddItem qsSettingToAddItem = toAddAdapter.getItemByCategory(clickedCategory);
                    if (qsSettingToAddItem != null) {
                        dismissToAddItem(qsSettingToAddItem);
                    }
                    toAddAdapter.removeInfo(clickedCategory, iconType);
                    addedCount++;
                    removeExtraViews(initialAddedLayoutSize);
                    pendingCounter.decrement();
                }
            };
        } else {
            finishCallback = new Runnable() {
                @Override
                public void run() {
                    isAnimating = false;
                    toAddAdapter.removeInfo(clickedCategory, iconType);
                    addedCount++;
                    removeExtraViews(initialAddedLayoutSize);
                    pendingCounter.decrement();
                }
            };
        }

        // The column count used for the collapse test is 7 on ROM 15 or later and 9 before that,
        // when the screen is not the main one and not split. Otherwise it is the grid's normal
        // width.
        int maxColumnCount = CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        if (!ScreenUtils.INSTANCE.isMainScreen(this) && !VivoActivitySplitUtils.isInSplitMode(this)) {
            if (RomVersionUtils.isRomVersionAtLeast15()) {
                maxColumnCount = 7;
            } else {
                maxColumnCount = 9;
            }
        }
        // 多行且最后一行只剩被移除的图标时，收起该行高度
        if (iconSize > maxColumnCount && iconSize % maxColumnCount == 1) {
            // For example, with 5 columns and 11 icons, 11 % 5 == 1, so the last row held only the
            // moved icon and shrinks by one icon height over 300 ms.
            final int initialHeight = toAddLayout.getHeight();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, view.getHeight());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    toAddLayout.getLayoutParams().height = initialHeight - (int) animation.getAnimatedValue();
                    toAddLayout.requestLayout();
                }
            });

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    pendingCounter.decrement();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    pendingCounter.decrement();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    pendingCounter.increment();
                }
            });
            valueAnimator.setInterpolator(new PathInterpolator(animPath));
            valueAnimator.setDuration(300);
            valueAnimator.start();
        }

        // isAnimating stays true until the finish callback. The flight itself is counted by the
        // increment below, which pairs with the decrement in finishCallback.
        isAnimating = true;
        AppLog.debug(TAG, "addSelfToAddedAreaFromUnRecommend, toAddViewDragLayerX:" + toAddViewDragLayerX + "  toAddViewDragLayerY:" + toAddViewDragLayerY + "addViewDraglayerX:" + addViewDragLayerX + " addViewDraglayerY:" + addViewDragLayerY);
        getDragLayer().animateItemToPosition(toAddViewDragLayerX, toAddViewDragLayerY, addViewDragLayerX, addViewDragLayerY, toRemoveX, toRemoveY, 1, view, addedLayout, finishCallback);
        pendingCounter.increment();
        // Unless the moved icon was last, the rest shift forward. The height-reset listener and
        // the pending-counter barrier are set first, so the adjustment counts as pending work.
        if (toAddInfoIndexInList != toAddItemCount - 1) {
            CydaViaLayout layout = toAddLayout;
            layout.setOnItemAdjustedListener(() -> resetLayoutHeight(layout));
            layout.setSettingAnimBarrier(pendingCounter);
            layout.adjustItemPositionForward(toAddInfoIndexInList);
        }
        // The info gets its new cell both as display and as DB position, with enabled 0, and is
        // staged in preAddSet. Nothing is written until save.
        CydaViaInfo addInfo = (CydaViaInfo) view.getTag();
        addInfo.setCellX(toRemoveX);
        addInfo.setCellY(toRemoveY);
        addInfo.setCellXInDb(toRemoveX);
        addInfo.setCellYInDb(toRemoveY);
        addInfo.setEnabled(0);
        preAddSet.add(addInfo);

        reportButtonClick("2", addInfo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the launch extras except edit mode and the Uri category, then asks for a card
        // refresh.
        if (intent != null) {
            fromSettingPage = intent.getBooleanExtra("isFromSetting", false);
            tipCydaViaId = intent.getLongExtra("bubble_view_id", -1);
            bubbleTips = intent.getStringExtra("bubble_tips");
            fromLifeServiceH5 = intent.getBooleanExtra("card_from_life_service_h5", false);
            operationId = intent.getStringExtra("operation_id");
            operationType = intent.getStringExtra("operation_type");
            isFromPush = intent.getBooleanExtra("is_from_push", false);
            AppLog.info(TAG, "onNewIntent isFromSetting: " + fromSettingPage);
            presenter.notifyCardRefresh(true, false, isFromPush);
        }
        if (toolbar != null) {
            if (fromSettingPage) {
                toolbar.setTitle(getString(R.string.quick_service_setting_service_content));
                toolbar.setCenterTitleText(getResources().getString(R.string.quick_service_setting_service_content_edit));
            } else {
                toolbar.setTitle(getString(R.string.quick_service_card_title));
                toolbar.setCenterTitleText(getResources().getString(R.string.quick_service_card_title_edit));
            }
        }
        // In the manage state, adds are blocked for 600 ms after the new intent.
        if (currentState == 2) {
            canAddService = false;
            handler.postDelayed(() -> enableAddService(), 600);
        }
        // The staged adds in preAddSet are passed to both added layouts' refresh.
        addedFloatLayout.refresh(preAddSet);
        if (toAddAdapter.getAddedLayout() != null) {
            toAddAdapter.getAddedLayout().refresh(preAddSet);
        }
    }

    private void enableAddService() {
        canAddService = true;
    }

    @Override
    protected void onHomeKeyPressed() {
        AppLog.debug(TAG, "onHomeKeyPressed");
        // Home closes the page without the manage-state change check that back runs.
        finish();
    }

    private void onAutoUseHelp() {
        doAutoUseHelp();
    }

    private void doAutoUseHelp() {
        // Nothing is shown while the page is finishing or the list is moving. The edit tip takes
        // priority when never shown and not in edit mode. Otherwise the content help pops when
        // allowed.
        if (isFinishing() || toAddRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            AppLog.debug(TAG, "doAutoUseHelp but activity is finish");
            return;
        }
        if (shouldAutoShowEditHelp() && !toolbar.isEditMode()) {
            showEditTipPopup();
        } else if (shouldAutoShowContentHelp()) {
            if (toAddAdapter.getAddedLayout() != null) {
                toAddAdapter.getAddedLayout().showContentHelpPop();
            }
        }
    }

    private boolean shouldAutoShowContentHelp() {
        // Content help needs all four: never shown before, at least one added service, the normal
        // state, and the first row fully visible.
        boolean hasShownContentHelpPop = SharedPreferenceUtils.getBoolean(this, QS_SETTING_PREFS, QS_SETTING_CONTENT_HELP_POP_KEY);
        boolean hasAddedQsInfo = addedLayout.getItemCount() > 0;
        AppLog.debug(TAG, "shouldAutoShowContentHelpPop, hasShowContentHelpPop = " + hasShownContentHelpPop + ", hasAddedQsInfo = " + hasAddedQsInfo);
        return !hasShownContentHelpPop && hasAddedQsInfo && currentState == 1 && isFirstItemFullyVisible();
    }

    /**
     * 判断编辑点击引导气泡是否可以弹出。展示过则不弹。
     **/
    private boolean shouldAutoShowEditHelp() {
        boolean hasShowEditTipPop = SharedPreferenceUtils.getBoolean(this, QS_SETTING_PREFS, QS_SETTING_EDIT_TIP_POP_KEY);
        AppLog.debug(TAG, "shouldAutoShowEditHelpPop, hasShowEditTipPop = " + hasShowEditTipPop);
        return !hasShowEditTipPop;
    }

    /**
     * 第一个item是否完整显示在recyclerview的可视区域内（完全可见，不包括部分遮挡）
     */
    private boolean isFirstItemFullyVisible() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) toAddRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        // Only adapter position 0 can count. Any other first visible position, a missing layout
        // manager or an unbound view returns false.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition != 0) {
            AppLog.debug(TAG, "isAddedFullyVisible. firstVisibleItemPosition: " + firstVisibleItemPosition);
            return false;
        }
        View firstItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstItem == null) {
            return false;
        }

        int itemTop = firstItem.getTop();
        int itemBottom = firstItem.getBottom();

        int recyclerViewTop = toAddRecyclerView.getPaddingTop();
        int recyclerViewBottom = toAddRecyclerView.getHeight() - toAddRecyclerView.getPaddingBottom();

        // The top may differ from the list's top padding by up to 2 pixels. For example, top 101
        // against padding 100 passes, provided the row's bottom fits above the bottom padding.
        boolean isFullyVisible = Math.abs(itemTop - recyclerViewTop) <= 2 && itemBottom <= recyclerViewBottom;
        AppLog.debug(TAG, "isAddedFullyVisible: " + isFullyVisible + ", itemTop: " + itemTop + ", recyclerViewTop: " + recyclerViewTop + ", itemBottom: " + itemBottom + ", recyclerViewBottom: " + recyclerViewBottom);

        return isFullyVisible;
    }

    private void showEditTipPopup() {
        AppLog.debug(TAG, "show quick services edit tip pop");
        if (isFinishing()) {
            AppLog.debug(TAG, "showEditTipPopup but activity is finish");
            return;
        }
        // Built once, 268 dp wide. When dismissed it chains into the content help if that is still
        // allowed.
        if (mEditTipPopupWindow == null) {
            mEditTipPopupWindow = new VTipsPopupWindow(this, BaseUtils.dp2px(this, 268));
            mEditTipPopupWindow.createTextTips(getString(R.string.recomemend_services_modify_help_text));
            mEditTipPopupWindow.setArrowGravity(8388661);
            mEditTipPopupWindow.setOutsideTouchable(true);
            mEditTipPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppLog.debug(TAG, "edit tip pop dismiss");
                    if (shouldAutoShowContentHelp()) {
                        if (toAddAdapter.getAddedLayout() != null) {
                            toAddAdapter.getAddedLayout().showContentHelpPop();
                        }
                    }
                }
            });
            if (NightModeManager.getInstance().isNightMode()) {
                mEditTipPopupWindow.setTipsBackgroundColor(BaseUtils.getThemeColor(getApplicationContext(), 6, R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0_night, -1));
            } else {
                mEditTipPopupWindow.setTipsBackgroundColor(BaseUtils.getThemeColor(getApplicationContext(), 5, R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0_night, -1));
            }
        }

        // A popup already showing is dismissed before it is pointed at the anchor again.
        if (mEditTipPopupWindow.isShowing()) {
            AppLog.debug(TAG, "mEditTipPopup isShowing, dismiss");
            mEditTipPopupWindow.dismiss();
        }
        View anchor = toolbar.getMenuItemView(editMenuItemId);
        if (anchor != null) {
            try {
                mEditTipPopupWindow.showPointTo(anchor, 0, BaseUtils.dp2px(this, 0));
            } catch (Exception e) {
                AppLog.debug(TAG, "show mEditTipPopup error: " + e);
            }
        }
        // The tip is marked as shown even when the anchor view was missing, so it never auto-shows
        // again.
        SharedPreferenceUtils.putBoolean(this, QS_SETTING_PREFS, QS_SETTING_EDIT_TIP_POP_KEY, true);
    }

    public void onAddMoreClicked(int parentId) {
        // Only the add-more card opens the add-more activity, by explicit class name in a new
        // task. It passes the staged count and the entry source, then reports button "3".
        if (parentId == R.id.qs_add_more_card_layout) {
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isFromSetting", fromSettingPage);
                intent.putExtra("preAddCount", preAddSet.size());
                intent.putExtra("origin", origin);
                intent.putExtra("operation_id", MiraFenStatusManager.getInstance().getSource());
                intent.putExtra("card_from_quick_function_h5", fromLifeServiceH5);
                intent.setClassName("com.vivo.mirafen", QSAddMoreActivity.class.getName());
                startActivity(intent);

                Map<String, String> map = new HashMap<>();
                map.put("button", "3");
                map.put("shortcut", "");
                map.put("origin", origin);
                if (!TextUtils.isEmpty(operationId)) {
                    map.put("operation_id", operationId);
                }
                if (!TextUtils.isEmpty(operationType)) {
                    map.put("operation_type", operationType);
                }
                VivoDataReporter.getInstance().reportEntrance(1, 1, "025|001|01|035", map);
            } catch (ActivityNotFoundException e) {
                AppLog.errorException(TAG, "start activity error", e);
            }
        }
    }

    private void reportButtonClick(String type, CydaViaInfo cydaViaInfo) {
        // A null info is silently skipped. Callers pass "2" for an add and "1" for a remove; "1"
        // reports recommend_service "0", anything else "3".
        if (cydaViaInfo == null) {
            return;
        }

        Map<String, String> hashMap = new HashMap<>();

        hashMap.put("button", type);
        hashMap.put("shortcut", String.valueOf(cydaViaInfo.getType() == 100 ? cydaViaInfo.getType() + cydaViaInfo.getCompName().getPackageName() : CydaViaUtils2.getBaseType(cydaViaInfo.getType())));
        hashMap.put("icon_type", String.valueOf(cydaViaInfo.getCategory()));
        hashMap.put("origin", origin);
        if (!TextUtils.isEmpty(operationId)) {
            hashMap.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            hashMap.put("operation_type", operationType);
        }
        hashMap.put("recommend_service", TextUtils.equals(type, "1")? "0":"3");
        VivoDataReporter.getInstance().reportEntrance(1, 1, "025|001|01|035", hashMap);
    }

    public void cacheCategoryMap() {
        if (toAddAdapter != null) {
            SparseArray<ArrayList<CydaViaInfo>> sparseArray = toAddAdapter.getData();
            // An empty or null adapter dataset leaves the previous snapshot untouched.
            if (sparseArray == null || sparseArray.size() <= 0) {
                return;
            }
            cachedCategoryMap = presenter.cloneCategoryMap(sparseArray);
        }
    }

    public void cacheOriginalList(List<CydaViaInfo> list) {
        // A clone, so later edits to the live list do not change the snapshot that revertData and
        // loadAndCheckChanges rely on.
        originalList = presenter.cloneList(list);
    }

    /*
     * 刷新未添加区域
     * */
    public void refreshToAddLayout(List<CydaViaInfo> toAddLSList) {
        // The list is grouped by category into a copy. An empty list hides the to-add list;
        // otherwise it shows the list, snapshots it into cachedCategoryMap and hands it to the
        // adapter.
        SparseArray<ArrayList<CydaViaInfo>> toAddSparseArray = presenter.groupByCategory(new ArrayList<>(toAddLSList));
        AppLog.debug(TAG, "refreshToAddLayout: toAddSparseArray size = " + toAddSparseArray.size());
        if (toAddLSList.size() > 0 && toAddAdapter != null) {
            if (toAddRecyclerView.getVisibility() != View.VISIBLE) {
                toAddRecyclerView.setVisibility(View.VISIBLE);
            }
            cachedCategoryMap = presenter.cloneCategoryMap(toAddSparseArray);
            toAddAdapter.setData(toAddSparseArray);
        } else {
            toAddRecyclerView.setVisibility(View.GONE);
        }
        // When the float layout already holds nine services, the full mark is set 200 ms later,
        // after the adapter has bound the new data.
        if (addedFloatLayout.getItemCount() == 9 && toAddAdapter != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toAddAdapter.setAddedFull(true);
                }
            }, 200);
        }
    }

    /*
     * 刷新列表框
     * */
    public void refreshQSLayout(List<CydaViaInfo> toAddLSList) {
        AppLog.debug(TAG, "refreshQSLayout toAddLSList: " + toAddLSList.size());
        // Called when data arrives. The guidance decision is scheduled, the spinner removed and
        // the list filled. Exposure and the tip or category reminder are posted to run after this
        // message, once the new rows are laid out.
        handler.postDelayed(() -> onAutoUseHelp(), AUTO_USE_HELP_DELAY);
        toAddContainer.removeView(loadingView);
        refreshToAddLayout(toAddLSList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportExpose();
                remindUser();
            }
        });
        // The scrollbar helper is created once and reattached each time new data arrives.
        if (scrollbarHelper == null) {
            scrollbarHelper = new ScrollbarHelper(true);
        }
        scrollbarHelper.attachRecyclerView(toAddRecyclerView, -1);
    }

    public int getAddedCount() {
        AppLog.debug(TAG, "getAddedCount: mAddedCount = " + addedCount + ", getItemCount: " + addedFloatLayout.getItemCount());
        // Returns the running counter, not the float layout's item count, which is only logged
        // next to it.
        return addedCount;
    }

    /** Container of the to-add list; parent for views inflated for it. */
    public ViewGroup getContentContainer() {
        return toAddContainer;
    }

    public void setAlphaGroup(EnableViewGroupAlpha alphaGroup) {
        this.alphaGroup = alphaGroup;
    }

    private void showLoadingView() {
        // Any previous spinner is removed first, so only one sits in the container. Typeface and
        // colour errors are caught so the spinner still appears.
        toAddContainer.removeView(loadingView);
        LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = inflater.inflate(R.layout.ls_loading_layout, toAddContainer, false);
        ProgressLayout progressLayout = loadingView.findViewById(R.id.progress_bar_layout);
        try {
            Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            progressLayout.getLoadingText().setTypeface(typeface);
            if (SystemPropertyUtil2.isOsAtLeast13()) {
                progressLayout.getLoadingText().setTextColor(getResources().getColor(R.color.loading_text_color_bottom, null));
            }
        } catch (Throwable e) {
            AppLog.errorException(TAG, "create Typeface sans-serif-medium error", e);
        }
        toAddContainer.addView(loadingView);
    }

    public void setAnimating(boolean isAnimating) {
        this.isAnimating = isAnimating;
    }

    private void reportExpose() {
        Map<String, String> map = new HashMap<>();

        // Same origin mapping as reportAddLayoutExpose. Shortcut ids, categories and recommended
        // services are read for the visible adapter range only.
        if (TextUtils.isEmpty(operationType) || TextUtils.equals(operationType, "4")) {
            origin = String.valueOf(4);
        } else if (operationType.equals("2") && !TextUtils.isEmpty(bubbleTips)) {
            origin = String.valueOf(3);
        } else if (operationType.equals("2") && TextUtils.isEmpty(bubbleTips)) {
            origin = String.valueOf(2);
        } else if (operationType.equals("1")) {
            origin = String.valueOf(6);
        }
        map.put("origin", origin);
        map.put("shortcut_id", toAddAdapter.getShortcutIds(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()));
        map.put("category", toAddAdapter.getCategories(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()));
        map.put("page", (currentState != 1 ? "2" : "1"));
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            map.put("operation_type", operationType);
        }
        map.put("recommend_service", toAddAdapter.getRecommendServices(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()));
        VivoDataReporter.getInstance().reportEntrance(1, 0, "112|002|02|035", map);
    }

    @Override
    public QSDragLayer getDragLayer() {
        return dragLayer;
    }

    final void reportFfpmIssue(String action, String result, int msgType) {
        // Reports a trouble event with the action and result text joined into its message.
        FFPMReporter.getInstance().reportEvent(21,
            new FFPMLevel.LevelThree(), msgType, new FFPMTrouble.TroubleOne(),
            "operateType = " + action + ";\nmsg = " + result, null);
    }

    /*
     * 刷新列表框界面
     * */
    private void refreshLayouts() {
        // Rebuilds all icon layouts on both sides. onConfigurationChanged calls it directly or
        // defers it to onAllTasksFinished.
        if (toAddAdapter != null) {
            toAddAdapter.refreshAllLayouts();
        }
        if (addedFloatLayout != null) {
            addedFloatLayout.getAddedLayout().refreshChildLayout();
        }
    }

    private static void updateSavedInfo(ContentValues values, ContentResolver cr, CydaViaInfo info) {
        // The same ContentValues is reused for every info. Every key is put again on each call, so
        // no value carries over from the previous row. App types 100 to 103 match by type and
        // component.
        int type = info.getType();
        values.put("cellx", info.getCellX());
        values.put("celly", info.getCellY());
        values.put("enabled", info.getEnabled());
        values.put("category", info.getCategory());
        values.put("categoryName", info.getCategoryName());
        values.put("recommendShow", info.getRecommendShow());
        values.put("orderInRecommendCategory", info.getOrderInRecommendCategory());
        String[] selectionArgs;
        String selection;
        if (type >= 100 && type <= 103) {
            selectionArgs = new String[]{String.valueOf(type), info.getCompName().flattenToString()};
            selection = "type=? and comp=?";
        } else {
            selectionArgs = new String[]{String.valueOf(info.getType())};
            selection = "type=?";
        }
        cr.update(ProviderUris.QUICK_SERVICES_URI, values, selection, selectionArgs);
    }

    /**
     * 保存页面数据
     */
    private Boolean saveSet(HashSet<CydaViaInfo> saveSet) {
        // Writes each staged info. The first exception stops the loop and returns FALSE, with
        // earlier rows already updated.
        ContentResolver cr = getContentResolver();
        try {
            ContentValues values = new ContentValues();
            saveSet.forEach(info -> updateSavedInfo(values, cr, info));
        } catch (Exception e) {
            AppLog.errorException(TAG, "updateQSInfo item position error", e);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * 取消数据修改
     */
    private void revertData() {
        AppLog.debug(TAG, "revertData: 111 ");
        // Runs on the worker thread. If the provider query returns null, nothing is reverted and
        // the state is not toggled.
        HeavyWorkerThread.HeavyExecutor singleThread = HeavyWorkerThread.getInstance();
        singleThread.execute(new Runnable() {
            @Override
            public void run() {
                final List<CydaViaInfo> addedList = QuickServiceDataHelper.queryAddedQuickServiceInfoList(QSSettingActivity.this, "cancel_click");
                if (addedList == null) {
                    return;
                }
                // temp starts as a copy of every original. Each original matched below is taken
                // out, so at the end it holds the services that were removed during the session.
                ArrayList<CydaViaInfo> temp = new ArrayList<>(presenter.cloneList(originalList));
                ContentResolver cr = getContentResolver();
                int size = addedList.size();
                for (int i = 0; i < size; i++) {
                    CydaViaInfo addedInfo = addedList.get(i);
                    CydaViaInfo original = null;
                    for (int j = 0; j < originalList.size(); j++) {
                        CydaViaInfo info = originalList.get(j);
                        // App type 100 matches by component; every other info matches by type.
                        if (addedInfo.getType() == 100) {
                            if (info.getCompName() != null && addedInfo.getCompName() != null && TextUtils.equals(info.getCompName().flattenToString(), addedInfo.getCompName().flattenToString())) {
                                original = info;
                                temp.remove(info);
                                break;
                            }
                        } else if (info.getType() == addedInfo.getType()) {
                            original = info;
                            temp.remove(info);
                            break;
                        }
                    }

                    // A service present before the edit gets its original cell back.
                    if (original != null) {
                        ContentValues values = new ContentValues();
                        values.put("cellx", original.getCellX());
                        values.put("celly", original.getCellY());
                        if (QuickServiceDataHelper.isAppType(original.getType())) {
                            cr.update(ProviderUris.QUICK_SERVICES_URI, values, "type=? AND comp=?", new String[]{String.valueOf(addedInfo.getType()), addedInfo.getCompName().flattenToString()});
                        } else {
                            cr.update(ProviderUris.QUICK_SERVICES_URI, values, "type=?", new String[]{String.valueOf(addedInfo.getType())});
                        }
                        AppLog.debug(TAG, "run:  update = " + original);
                    } else {
                        AppLog.debug(TAG, "run:  " + addedInfo);
                        if (addedInfo.getType() == 100) {
                            cr.delete(ProviderUris.QUICK_SERVICES_URI, "type=? and comp=?", new String[]{String.valueOf(addedInfo.getType()), addedInfo.getCompName().flattenToString()});
                            AppLog.debug(TAG, "run: =============== delete app = " + addedInfo);
                        } else {
                            addedInfo.setEnabled(1);
                            updateQSInfo(addedInfo);
                            preAddSet.remove(addedInfo);
                            AppLog.debug(TAG, "run: =============== delete qsinfo = " + addedInfo);
                        }
                    }
                }

                AppLog.debug(TAG, "run:  list size = " + temp.size());
                // Services removed during the session are rebuilt from their snapshot. App type
                // 100 is inserted as a new row with its component; others are updated by type.
                if (temp.size() > 0) {
                    for (int i = 0; i < temp.size(); i++) {
                        CydaViaInfo removedInfo = temp.get(i);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("type", removedInfo.getType());
                        contentValues.put("category", removedInfo.getCategory());
                        contentValues.put("orderInCategory", removedInfo.getOrderInCategory());
                        contentValues.put("categoryName", removedInfo.getCategoryName());
                        contentValues.put("cellx", removedInfo.getCellX());
                        contentValues.put("celly", removedInfo.getCellY());
                        contentValues.put("enabled", removedInfo.getEnabled());
                        contentValues.put("serviceState", removedInfo.getServiceState());
                        contentValues.put("packageName", removedInfo.getPackageName());
                        contentValues.put("jumpType", removedInfo.getJumpType());
                        contentValues.put("jumpUrl", removedInfo.getJumpUrl());
                        contentValues.put("iconUrl", removedInfo.getIconUrl());
                        contentValues.put("serviceName", removedInfo.getServiceName());
                        contentValues.put("shortName", removedInfo.getShortName());
                        contentValues.put("longName", removedInfo.getLongName());
                        contentValues.put("serviceId", removedInfo.getServiceId());
                        contentValues.put("serviceType", removedInfo.getServiceType());
                        contentValues.put("version", removedInfo.getVersion());
                        contentValues.put("standbyRpkLink", removedInfo.getStandbyRpkLink());
                        contentValues.put("standbyRpkPackage", removedInfo.getStandbyRpkPackage());
                        contentValues.put("standbyH5", removedInfo.getStandbyH5());

                        if (removedInfo.getType() == 100) {
                            contentValues.put("comp", removedInfo.getCompName().flattenToString());
                            AppLog.debug(TAG, "run: insert app " + removedInfo);
                            cr.insert(ProviderUris.QUICK_SERVICES_URI, contentValues);
                        } else {
                            cr.update(ProviderUris.QUICK_SERVICES_URI, contentValues, "type=?", new String[]{String.valueOf(removedInfo.getType())});
                            AppLog.debug(TAG, "run: insert update qsinfo " + removedInfo);
                        }
                    }
                }

                // Back on the main thread the to-add data is restored from the cache when it
                // changed, the operation overlay is cleared and the state flips back.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (needRefreshToAdd) {
                            toAddAdapter.setData(presenter.cloneCategoryMap(cachedCategoryMap));
                        }
                        if (operationIconView != null) {
                            operationIconView.hideOperation();
                            operationInfo = null;
                            operationIconView = null;
                        }
                        toggleState();
                    }
                });
            }
        });
    }

    /**
     * 完成编辑
     */
    private void finishEdit() {
        // The recommend switch is synced before the state flip, so the float layout takes the
        // value shown in the card's added layout. The original list and category map are then
        // re-snapshotted for the next edit.
        syncRecommendSwitch();
        toggleState();
        if (operationIconView != null) {
            operationIconView.hideOperation();
            operationInfo = null;
            operationIconView = null;
        }
        needRefreshToAdd = false;
        presenter.loadNewOriginalList();
        cacheCategoryMap();
        // Content help is considered 650 ms later, once the state change has settled.
        handler.postDelayed(() -> showContentHelpIfNeeded(), 650L);
    }

    final void scrollToCategory(int position) {
        // Same immediate jump as scrollToPosition.
        toAddRecyclerView.scrollToPosition(position);
    }

    private void syncRecommendSwitch() {
        // Copies the switch state from the adapter's added layout to the float layout when the two
        // differ and the former exists.
        QSSettingAddedLayout addedLayout = toAddAdapter.getAddedLayout();
        if (addedLayout != null
            && addedLayout.getRecommendSwitchState() != addedFloatLayout.getRecommendSwitchState()) {
            addedFloatLayout.setRecommendSwitchState(addedLayout.getRecommendSwitchState());
        }
    }

    /*
     * 将图标从已添加区域移除
     * */
    @Override
    public void removeSelfFromAddedArea(View view, CydaViaInfo cydaViaInfo) {

        // Removal is refused while counted animations are pending. needRefreshToAdd is set only
        // after this check passes.
        if (pendingCounter.hasPendingTasks()) {
            AppLog.info(TAG, "removeSelfFromAddedArea, barrier is running. runningCount: " + pendingCounter.getPendingCount());
            return;
        }

        needRefreshToAdd = true;
        int type = cydaViaInfo.getType();
        int category = cydaViaInfo.getCategory();
        CydaViaLayout toAddQuickServiceLayout = toAddAdapter.getLayoutByCategory(category);
        int toAddIndex = toAddAdapter.getPositionByCategory(category);

        AppLog.debug(TAG, "removeSelfFromAddedArea view: " + view + " type: " + type + ", category: " + category);
        CydaViaInfo info = (CydaViaInfo) view.getTag();
        final int addedSize = addedLayout.getItemCount();

        // Row-major slot of the removed icon. With 5 columns, cell (1, 1) is slot 6. The remove
        // callbacks use it to decide whether the rest shift forward.
        final int infoIndex = info.getCellX() + info.getCellY() * CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
        // A grid of nine is about to lose one, so the to-add side is no longer full.
        if (addedLayout.getItemCount() == 9) {
            toAddAdapter.setAddedFull(false);
        }
        // App types 100 to 103 shrink away and their rows are deleted from the provider. They do
        // not return to the to-add list.
        if (type >= 100 && type <= 103) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    view.setScaleX(value);
                    view.setScaleY(value);
                }
            });
            isAnimating = true;
            valueAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    pendingCounter.decrement();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    deleteQSInfoFromDb(info);
                    addedLayout.removeView(view);
                    AppLog.debug(TAG, "remove application end, toRemoveIndex: " + infoIndex + ", addedLayoutChildCount: " + addedSize);
                    if (infoIndex != addedSize - 1) {
                        addedLayout.adjustItemPositionForward(infoIndex);
                    }
                    removeExtraViews(addedSize - 1);
                    addedCount--;
                    isAnimating = false;
                    pendingCounter.decrement();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    pendingCounter.increment();
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
            reportButtonClick("1", cydaViaInfo);
        } else {
            AppLog.debug(TAG, "removeSelfFromAddedArea toAddLayout is null: " + (toAddQuickServiceLayout == null));
            // The category row has no bound layout. The icon shrinks and its info returns to the
            // adapter with a full notifyDataSetChanged.
            if (toAddQuickServiceLayout == null) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        view.setScaleX(value);
                        view.setScaleY(value);
                    }
                });

                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        pendingCounter.decrement();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isAnimating = false;
                        addedLayout.removeView(view);
                        if (infoIndex != addedSize - 1) {
                            addedLayout.adjustItemPositionForward(infoIndex);
                        }
                        removeExtraViews(addedSize - 1);
                        addedCount--;

                        cydaViaInfo.setEnabled(1);
                        updateQSInfo(cydaViaInfo);
                        preAddSet.remove(cydaViaInfo);
                        toAddAdapter.addInfo(category, cydaViaInfo);
                        toAddAdapter.notifyDataSetChanged();
                        reportButtonClick("1", cydaViaInfo);
                        pendingCounter.decrement();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        pendingCounter.increment();
                    }
                });

                isAnimating = true;
                valueAnimator.setDuration(200);
                valueAnimator.start();
            } else if (!isAnimating && !toAddQuickServiceLayout.isItemAnimating() && !addedLayout.isItemAnimating()) {
                int toAddChildCount = toAddQuickServiceLayout.getChildCount();

                // An empty category row has to grow back before the icon can land in it.
                boolean addWholeItem = (toAddChildCount == 0);

                AppLog.debug(TAG, "removeSelfFromAddedArea toAddLayout count: " + toAddChildCount);
                // 加整块
                if (addWholeItem) {
                    QSSettingToAddItem qsSettingToAddItem = toAddAdapter.getItemByCategory(category);
                    if (qsSettingToAddItem != null) {
                        qsSettingToAddItem.showItem();
                        qsSettingToAddItem.getLayoutParams().height = 0;
                        // The target height is the to-add icon height plus fixed extras of 22, 40
                        // and 12 passed through VDensityUtils.a.
                        int finalHeight = getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_view_in_setting_to_add_height) + VDensityUtils.a(22) + VDensityUtils.a(40) + VDensityUtils.a(12);
                        // The left text is measured at the largest size a MeasureSpec can carry,
                        // (1 << 30) - 1, with AT_MOST.
                        final TextView leftText = qsSettingToAddItem.findViewById(R.id.qs_setting_to_add_item_left_text);
                        leftText.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
                        // Height grows from 0 to finalHeight over 300 ms and ends at WRAP_CONTENT.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, finalHeight);
                        final QSSettingToAddItem finalQsSettingToAddItem1 = qsSettingToAddItem;
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int height = (int) animation.getAnimatedValue();
                                finalQsSettingToAddItem1.getLayoutParams().height = height;
                                finalQsSettingToAddItem1.requestLayout();
                            }
                        });
                        valueAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                pendingCounter.decrement();
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                finalQsSettingToAddItem1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                pendingCounter.decrement();
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                pendingCounter.increment();
                            }
                        });
                        valueAnimator.setInterpolator(new PathInterpolator(animPath));
                        valueAnimator.setDuration(300L);
                        valueAnimator.start();
                    }
                }
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                AppLog.debug(TAG, "toAddLayoutIndex = " + toAddIndex + "; firstVisibleItemPosition = " + firstVisibleItemPosition + "; lastVisibleItemPosition = " + lastVisibleItemPosition);
                // The target row is outside the visible range, so no flight back. The icon
                // shrinks, the info returns to the adapter, and a range change is notified.
                if (toAddIndex < firstVisibleItemPosition || toAddIndex > lastVisibleItemPosition) {
                    AppLog.debug(TAG, "removeSelfFromAddedArea toAddLayout is null");
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            view.setScaleX(value);
                            view.setScaleY(value);
                        }
                    });
                    isAnimating = true;
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            pendingCounter.decrement();
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            isAnimating = false;
                            addedLayout.removeView(view);
                            if (infoIndex != addedSize - 1) {
                                addedLayout.adjustItemPositionForward(infoIndex);
                            }
                            removeExtraViews(addedSize - 1);
                            addedCount--;
                            cydaViaInfo.setEnabled(1);
                            updateQSInfo(cydaViaInfo);
                            preAddSet.remove(cydaViaInfo);
                            // When addInfo returns true, rows are notified from the category's
                            // position on, with getItemCount as the count. Otherwise only that
                            // category is refreshed.
                            if (toAddAdapter.addInfo(category, cydaViaInfo)) {
                                int toAddIndex = toAddAdapter.getPositionByCategory(category);
                                toAddAdapter.notifyItemRangeChanged(toAddIndex, toAddAdapter.getItemCount());
                            } else {
                                toAddAdapter.notifyCategoryChanged(category);
                            }

                            reportButtonClick("1", cydaViaInfo);
                            pendingCounter.decrement();

                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            pendingCounter.increment();
                        }
                    });
                    valueAnimator.setDuration(200);
                    valueAnimator.start();
                    return;
                }

                // Visible row: the insert slot is computed and RemoveIconRunnable is posted on the
                // list, so it runs after pending layout.
                int insertIndex = toAddQuickServiceLayout.getInfoShouldInsertIndexInList(cydaViaInfo);
                RemoveIconRunnable removeIconRunnable = new RemoveIconRunnable(this, view, info, toAddQuickServiceLayout, infoIndex, addedSize, insertIndex, cydaViaInfo, category);
                toAddRecyclerView.post(removeIconRunnable);
            } else {
                // 处于动画中，无法执行移除
                AppLog.warn(TAG, "removeSelfFromAddedArea but animating , can not remove, mIsAnimating: " + isAnimating + ", toAddLayout.isItemAnimating(): " + toAddQuickServiceLayout.isItemAnimating() + ", mAddedLayout.isItemAnimating(): " + addedLayout.isItemAnimating());
                reportFfpmIssue(QS_REMOVE_ICON_FROM_ADD + info.getType(), QS_ADD_AREA_IS_ANIMATING, 2);
            }
        }
    }

    private void dismissToAddItem(final QSSettingToAddItem qsSettingToAddItem) {
        AppLog.debug(TAG, "toAddItemDismissAnim...");
        // Collapses the row from its height to 0 over 300 ms, then hides it and releases
        // isAnimating.
        isAnimating = true;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(qsSettingToAddItem.getHeight(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                qsSettingToAddItem.getLayoutParams().height = height;
                qsSettingToAddItem.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                qsSettingToAddItem.hideItem();
                isAnimating = false;
            }
        });
        valueAnimator.setInterpolator(new PathInterpolator(animPath));
        valueAnimator.setDuration(300L);
        valueAnimator.start();
    }

    private void showAddedFullHint() {
        // Shows the full toast at most once every 2000 ms.
        if (!addFullHintShown) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetAddFullHint();
                }
            }, 2000);
            addFullHintShown = true;
            ToastUtils.showToastText(this, getString(R.string.quick_services_setting_added_full_hint), Toast.LENGTH_SHORT);
        }
    }

    private void deleteQSInfoFromDb(final CydaViaInfo cydaViaInfo) {
        // Runs on HeavyWorkerThread. App types 100 to 103 are matched by type and component,
        // others by type alone. Failures are only logged.
        Runnable delPosition = new Runnable() {
            public void run() {
                ContentResolver cr = getContentResolver();
                try {
                    int type = cydaViaInfo.getType();
                    String selection;
                    String[] selectionArgs;
                    if (type >= 100 && type <= 103) {
                        selection = "type=? and comp=?";
                        selectionArgs = new String[]{String.valueOf(type), cydaViaInfo.getCompName().flattenToString()};
                    } else {
                        selection = "type=?";
                        selectionArgs = new String[]{String.valueOf(cydaViaInfo.getType())};
                    }
                    cr.delete(ProviderUris.QUICK_SERVICES_URI, selection, selectionArgs);

                } catch (Exception e) {
                    AppLog.errorException(TAG, "deleteQSInfo item in db error", e);
                }
            }
        };
        HeavyWorkerThread.getInstance().execute(delPosition);
    }

    private void updateToolbarPadding(boolean hasLeftPadding) {
        // Applies only when the ROM version is exactly 9.0: a 10 dp end padding in the normal
        // state and none in the manage state.
        if (com.vivo.mirafen.utils.common.SystemPropertyUtil2.getRomVersion() == 9.0f) {
            if (hasLeftPadding) {
                int paddingEnd = BaseUtils.dp2px(this, 10);
                toolbar.setPadding(0, 0, paddingEnd, 0);
            } else {
                toolbar.setPadding(0, 0, 0, 0);
            }
        }
    }

    public void updateLayoutWidth() {
        int indentValue = getAdaptIndent();
        int gap;
        int qsLayoutWidth;
        int paddingStart;
        // For example, gridWidth 1080, paddingStart 20 and padding 24 give itemWidth (1080 - 88) /
        // 5 = 198. With widthPx 1600 and indent 100, qsLayoutWidth is 1400. The gap is (1400 - 40
        // - 990) / 4 = 92 after integer truncation.
        int widthPx = ScreenUtils.INSTANCE.getWindowWidth(this);

        paddingStart = getResources().getDimensionPixelSize(R.dimen.quick_services_card_content_padding_start);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_list_margin_start);
        int gridWidth = DisplayUtils.getOuterScreenWidth(this, false);
        int itemWidth = (gridWidth - (paddingStart + padding) * 2) / 5;
        qsLayoutWidth = widthPx - indentValue * 2;
        gap = (qsLayoutWidth - paddingStart * 2 - itemWidth * 5) / 4;
        // The gap and width are stored statically on the layout classes, where
        // onConfigurationChanged later compares the width.
        QSSettingAddedLayout.Companion.setInitGap(gap);
        CydaViaLayout.qsLayoutWidth = qsLayoutWidth;
        AppLog.info(TAG, "QSSettingAddedLayout_indentValue. = " + indentValue + ", widthPx = " + widthPx + ", gap: " + gap + ", qsLayoutWidth = " + qsLayoutWidth);
    }

    private void loadAndCheckChanges() {
        // Queries the added services and compares them with the snapshot using List.equals. A null
        // query result means nothing happens. Called from a worker thread on back and from the UI
        // thread by the cancel button.
        runOnUiThread(() -> syncRecommendSwitch());
        ArrayList<CydaViaInfo> initList = QuickServiceDataHelper.queryAddedQuickServiceInfoList(getApplicationContext(), "init add");
        if (initList != null) {
            boolean dataModified = !initList.equals(originalList);
            runOnUiThread(() -> onDataChecked(dataModified));
        }
    }

    private void onDataChecked(boolean modified) {
        // Changes or staged adds ask whether to save. Otherwise the page reverts straight away.
        if (modified || !preAddSet.isEmpty()) {
            showExitConfirmDialog();
        } else {
            scheduleRevert();
        }
    }

    private void showExitConfirmDialog() {
        // The confirmation dialog routes its not-save button to onNotSaveClicked and its save
        // button to onSaveClicked.
        new com.torviria.widget.dialog.VAlertDialogBuilder(QSSettingActivity.this, -2)
            .E(getString(R.string.qs_exit_edit_confirm_msg))
            .s(getResources().getString(R.string.not_save), (dialog, which) -> {
                onNotSaveClicked(dialog, which);
            })
            .A(getResources().getString(R.string.save), (dialog, which) -> {
                onSaveClicked(dialog, which);
            }).a().show();
    }

    private void onNotSaveClicked(DialogInterface dialog, int which) {
        // Reverts and drops the staged adds, which are not written.
        scheduleRevert();
        dialog.dismiss();
        preAddSet.clear();
    }

    private Boolean saveAddedSetForRx() {
        // Callable body for the background save of preAddSet.
        return saveSet(preAddSet);
    }

    private void onSaveConfirmed(DialogInterface dialog, Boolean ignored) {
        // Runs on the main thread after the background save. It finishes the edit, closes the
        // dialog, leaves the page and clears the staged set. The save result is ignored.
        finishEdit();
        dialog.dismiss();
        exitPage();
        preAddSet.clear();
    }

    private void onSaveClicked(DialogInterface dialog, int which) {
        // The write runs on an io thread and the dialog is handled on the main thread. The
        // subscription is kept so onDestroy can dispose it.
        disposable = Observable.fromCallable(() -> saveAddedSetForRx())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(v -> onSaveConfirmed(dialog, v));
    }

    private void scheduleRevert() {
        // While animating, the revert waits 200 ms once, without checking again.
        if (isAnimating) {
            handler.postDelayed(() -> cancelEdit(), 200);
        } else {
            cancelEdit();
        }
    }

    /**
     * 取消编辑，列表未在顶部时先滚动到顶部再还原数据
     */
    private void cancelEdit() {
        // At the top the revert runs now. Otherwise the list scrolls up and the idle listener runs
        // revertData because cancelEditPending is set.
        if (isFirstItemFullyVisible()) {
            revertData();
        } else {
            needScrollToTop = true;
            cancelEditPending = true;
            toAddRecyclerView.smoothScrollToPosition(0);
        }
    }

    /*
     * 编辑页按钮点击上报
     */
    private void reportManageClick(String button) {
        // Codes seen in this class: "4" for the toolbar menu item and "7" for the complete button.
        Map<String, String> map = new HashMap<>();
        map.put("button", button);
        map.put("origin", origin);
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            map.put("operation_type", operationType);
        }
        VivoDataReporter.getInstance().reportEntrance(1, 1, "025|001|01|035", map);
    }

    @Override
    protected void onDestroy() {
        // Releases the drag controller, the scrollbar, the event bus registration, queued handler
        // work, the presenter, the shared list holder, the nav-bar callback and the save
        // subscription.
        super.onDestroy();
        AppLog.debug(TAG, "onDestroy: ");
        if (dragController != null) {
            dragController.detachActivity();
            dragController = null;
        }
        if (scrollbarHelper != null) {
            scrollbarHelper.release();
            scrollbarHelper = null;
        }
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);

        }
        handler.removeCallbacksAndMessages(null);
        presenter.detachActivity();
        RecyclerViewRef.INSTANCE.clear();
        NavBarManager.getInstance(this).removeCallback(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void updateWindowBackground() {
        // ROM 15 or later uses black or F2F2F5 by night mode. Older ROMs use F8F8F8 and also give
        // the toolbar a custom blur background of that colour.
        boolean isNightMode = NightModeManager.getInstance().isNightMode();
        if (RomVersionUtils.isRomVersionAtLeast15()) {
            if (isNightMode) {
                getWindow().getDecorView().setBackgroundColor(Color.BLACK);
            } else {
                getWindow().getDecorView().setBackgroundColor(getColor(R.color.color_F2F2F5));
            }
        } else {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.color_F8F8F8, null));
            toolbar.setSuportCustomBackgroundBlur(true);
            toolbar.setCustomVToolBarBackground(new ColorDrawable(getColor(R.color.color_F8F8F8)));
        }
    }

    @Override
    public void onNavigationBarSwitchChange() {
        AppLog.debug(TAG, "onNavigationBarSwitchChange");
        // Re-applies navigation bar padding to the drag layer when the bar setting changes.
        BlurStyleHelper.INSTANCE.applyNavBarPadding(dragLayer, false);
    }

    public void toggleEditIfTop() {
        // At the top the state flips at once. Otherwise the list scrolls back up, and the idle
        // listener completes it through finishEdit, which also flips the state.
        if (isFirstItemFullyVisible()) {
            toggleState();
        } else {
            needScrollToTop = true;
            toAddRecyclerView.scrollTopBack(true);
        }
    }

    public boolean isFromSettingPage() {
        return fromSettingPage;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The width is recomputed first. After the next layout, every QSLayoutParams child of the
        // added grid is marked dirty, relaid out and re-indented.
        super.onConfigurationChanged(newConfig);
        updateLayoutWidth();
        if (addedLayout != null) {
            addedLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addedLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    for (int i = 0; i < addedLayout.getChildCount(); ++i) {
                        View child = addedLayout.getChildAt(i);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        if (params instanceof QSLayoutParams) {
                            ((QSLayoutParams) params).dirty = true;
                        }
                    }
                    addedLayout.requestLayout();
                    adaptLargeScreenIndent();
                }
            });
        }

        // A changed width rebuilds the icon layouts now, or defers the rebuild to
        // onAllTasksFinished while counted animations are pending.
        if (lastLayoutWidth != CydaViaLayout.qsLayoutWidth) {
            lastLayoutWidth = CydaViaLayout.qsLayoutWidth;
            boolean isAnimating = pendingCounter.hasPendingTasks();
            AppLog.debug(TAG, "onConfigurationChanged_isAnimating: " + isAnimating + ", runningCount: " + pendingCounter.getPendingCount());
            if (isAnimating) {
                needRefreshIconLayout = true;
            } else {
                refreshLayouts();
            }
        }

        if (scrollbarHelper != null) {
            scrollbarHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public int[] getItemPositions() {
        // Slot positions of the added grid as reported by addedLayout.getLoc. Drops end at the
        // same positions.
        return addedLayout.getLoc();
    }

    @Override
    public int[] getDropEndLocation() {
        return getItemPositions();
    }
}
