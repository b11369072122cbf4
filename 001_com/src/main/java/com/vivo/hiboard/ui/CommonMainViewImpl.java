/*
 * Drives a card-list screen as the MainViewCallback of a MainView. It reacts to entering and
 * leaving the screen, list scrolling, clicks, broadcasts and EventBus messages, and passes card
 * work on to a CardManager. Entry and exit both go through onMovingIn and onMovingOut, which keep
 * the visible and reportVisible flags, the CardStatManager in-screen flag and shared settings in
 * step. Later callbacks such as onUserPresent and onScreenOff read those flags to decide whether
 * to re-enter or leave. Broadcast receivers and the EventBus subscription are live only between
 * onAttachedToWindow and onDetachedFromWindow. Slow work runs on BackgroundHandler, and view
 * changes are posted back to the main thread.
 */
package com.vivo.hiboard.ui;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AbsListView.OnScrollListener;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.hiboard.R;
import settings.store.SettingsStore;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.hiboard.basemodules.message.CardPositionChangedMessage;
import app.event.CardListScrollStartMessage;
import app.event.CardListScrollStopMessage;
import com.vivo.hiboard.basemodules.message.CardStateMessage;
import com.vivo.mirafen.ui.CardState;
import com.vivo.hiboard.basemodules.message.DismissKeyguardEvent;
import com.vivo.hiboard.basemodules.message.JoviAdviseMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.message.MovingStatusMessage;
import com.vivo.hiboard.basemodules.message.NavBarColorMessage;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.hiboard.basemodules.message.PushArrivedMessage;
import com.vivo.hiboard.basemodules.message.ScrollIdleMessage;
import app.event.AppletCountsState;
import com.vivo.hiboard.basemodules.message.StatusBarColorMessage;
import com.vivo.hiboard.basemodules.message.TimerCardMessage;
import common.holder.UserPresentEvent;
import app.model2.ValueHolder;
import message.ScreenOffEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PerformanceUtils;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.hiboard.basemodules.util.CardPositionHelper;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.hiboard.card.recommandcard.activity.JoviRecommendActivity;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardFrameLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.hybridcard.AbstractHybridCardView;
import com.vivo.mirafen.card.cardimpl.universalcard.AbstractAppletCardView;
import com.vivo.mirafen.ui.HighLightViewHelper;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.news.MiraFenNewsDataManager;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.news.model.DismissKeyguardManager;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.mirafen.ui.OriginMainViewDataReportHelper;
import com.vivo.mirafen.ui.headui.cydavia.OperationQuickServiceInfo;
import com.vivo.hiboard.ui.widget.HeadlineLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as a BroadcastReceiver for its own broadcast filters and as the MainView callback, so one
 * instance both receives intents and handles view events. Many callback methods near the end have
 * empty bodies here, which lets a subclass supply the behaviour.
 */
@Deprecated
public class CommonMainViewImpl extends BroadcastReceiver implements MainViewCallback {
    private static final String TAG = "CommonMainViewImpl";
    private static final String BROADCAST_MOVE_TO_LAUNCHER_MIRAFEN = "action_move_to_launcher_mirafen";
    /**
     * The view this object drives; its list, float headline and dynamic area are read on almost
     * every scroll.
     */
    protected MainView mainView;
    protected CardManager cardManager;
    protected Context context;
    /**
     * Handler on the main looper, used to bring delayed or background-computed work back to the UI
     * thread before views are touched.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only through setVisibleState. It is cleared on exit modes 2 and 6 and in
     * setNotInMiraFen, and no shown path sets it to true. onScreenOff, onUserPresent and
     * onEnterNewsDetail all check it before acting.
     */
    protected boolean visible = false;
    /**
     * Set true by every onMovingIn and cleared by onMovingOut unless the exit mode is 4. Because
     * mode 4 leaves it true, onUserPresent can later re-enter with mode 5 after the screen is
     * turned back on.
     */
    protected boolean reportVisible = false;
    private int firstLongPressedEdit = 0;
    protected boolean isFirstLoad = true;
    private View lastScrolledView = null;
    private View listChildView = null;
    public int firstVisibleItem = -1;
    private int visibleItemCount = -1;
    public int totalItemCount = -1;
    private int scrollState = 0;
    private int lastListPosition = 0;
    private boolean isScrollingNow = false;
    private boolean isDynamicAreaMoved = false;
    /**
     * Starting baseline for lastDynamicAreaTop, so the first onScroll compares the dynamic area's
     * top against 240 px.
     */
    private static int DEFAULT_DYNAMIC_TOP = 240;
    /**
     * Dynamic area top from the previous onScroll call; onScroll compares against it to tell
     * whether the area moved down.
     */
    private int lastDynamicAreaTop = DEFAULT_DYNAMIC_TOP;
    protected boolean isMovingToLauncher = false;
    private boolean smartRecommendEnabled = true;
    private long moveInTime = -1;
    private long moveOutTime = -1;
    /**
     * Kept as an empty list at construction; no method in this class reads or writes it.
     */
    private ArrayList<String> cachedItems = new ArrayList<String>();
    /**
     * Static, so the 500 ms click throttle in isFastClick is shared by every instance of this
     * class, not kept per view.
     */
    private static long lastClickTime;
    /**
     * Public static flag that locateCard clears when it reloads cards in mode 1.
     */
    public static boolean isRefreshPending = false;
    /**
     * Taken from the refresh_type extra of a direct-move broadcast; the value 11 additionally
     * triggers a white list request on IndependentMainViewImpl.
     */
    protected int refreshType;
    private AccessibilityManager accessibilityManager;
    /**
     * Last position passed to restoreScrollPosition; scrollToCard only logs it.
     */
    protected int savedPosition;
    private boolean dataCleared = false;
    protected boolean hasPendingUpdate = false;
    // 浮动头条切换高度
    private final int headlineChangeHeight;
    /**
     * Tracks whether this class last showed or hid the float headline. onListScrolled relies on it
     * so that a short scroll only brings back a headline that was already meant to be shown.
     */
    private boolean isFloatHeadlineShown = false;

    /**
     * Fails fast with a RuntimeException when AppContextHolder has no context yet, so nothing
     * below runs against an uninitialised app. The context comes from the view, and the headline
     * threshold is read once here.
     */
    public CommonMainViewImpl(MainView view, CardManager cards) {

        if (AppContextHolder.getContext() == null) {
            throw new RuntimeException("mirafen upgrade error");
        }
        mainView = view;
        cardManager = cards;
        context = view.getContext();
        headlineChangeHeight = context.getResources().getDimensionPixelOffset(R.dimen.main_view_float_headline_change_height);
    }

    @Override
    public void onInitialize() {

        // Media set-up runs first. The first card load is then posted to the view's queue, so it
        // runs only after the current layout pass.
        initMediaSdk();
        startFirstLoad();
        // When the screen is locked and TimeFormatUtils.isInRange(1, 6) holds, the white list
        // request is skipped and only a debug line is written; otherwise it is posted to the
        // background.
        if (CardUtils.isScreenLocked(context) && TimeFormatUtils.isInRange(1, 6)) {
            HiLogger.debug(TAG, "screen locked");
        } else {
            postWhiteListRequest();
        }
        // SystemPropertyUtil2.preInitVaid runs last and is not gated by the lock check above.
        SystemPropertyUtil2.preInitVaid(context);
    }

    /**
     * 申请白名单
     */
    private void postWhiteListRequest() {

        HiLogger.info(TAG, "requestWhiteList");
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

                ContentResolver resolver = context.getContentResolver();
                if (SettingsStore.getInstance().getInt("mirafen_permission_state") == 1 || !BaseUtils.isCompatFeatureEnabled(context)) {
                    SafeDomainManager.getInstance().refreshWhiteList();
                } else{
                    HiLogger.info(TAG, "no permission!!!");
                }
            }
        });
    }

    /**
     * Only logs here; it is protected so a subclass can add real SDK set-up.
     */
    protected void initMediaSdk() {
        HiLogger.debug(TAG, "start init image and video play sdk");
    }

    /**
     * Builds a universal-image-loader configuration with 10 pool threads at thread priority 3 and
     * installs it as the global ImageLoader instance. Calling ImageLoader.init again with an
     * existing configuration does not replace it, so only the first call takes effect.
     */
    protected void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPoolSize(10);
        builder.threadPriority(3);
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * @param enterMode 进入方式
     */
    @Override
    public void onMovingIn(final int enterMode) {

        HiLogger.info(TAG, "onMovingInImpl, mVisible: " + visible + ", enterMode: "
                + enterMode + ", mReportVisible: " + reportVisible);

        // The permission prompt is guarded by a stored preference. Once
        // checkNotificationPermission has requested permission it sets this to true, so the check
        // below is skipped on every later entry.
        boolean isCheckedNotificationPermission = PrefsUtils.getBooleanPreference(
                context, "mirafen_setting_prefs", "is_checked_mirafen_notification_permission");
        HiLogger.debug(TAG, "onMovingInImpl isCheckedNotificationPermission = " + isCheckedNotificationPermission);
        if (!isCheckedNotificationPermission) {
            BackgroundHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasNotificationPermission()) {
                        checkNotificationPermission();
                    }
                }
            }, 200);
        }
        // Broadcasts the entry mode and records the entered state in SettingsStore before any card
        // work, so other components see the screen as open straight away.
        EventBus.getDefault().post(new MovingInMessage(enterMode));
        SettingsStore.getInstance().putInt("mirafen_mainview_status", 1);
        SettingsStore.getInstance().putBoolean("enter_since_launch", true);
        reportVisible = true;
        setMoveInTime(SystemClock.elapsedRealtime());
        CardStatManager.getInstance().setInMiraFen(true);
        // Only modes 0 (from onMovingStatusChange) and 5 (from onUserPresent) report the entry and
        // call cardManager.onMoveIn; any other mode skips both.
        if (enterMode == 0 || enterMode == 5) {
            // 上报大数据
            OriginMainViewDataReportHelper.reportMoveToMirafen(true);
            cardManager.onMoveIn();
        }
        afterMovingIn();
        // Only mode 0 marks the news data manager as being in the screen. Mode 5 leaves that flag
        // as it was, so the flag set during the earlier mode-0 entry stays in force.
        if (enterMode == 0) {
            MiraFenNewsDataManager.getInstance().setIsInMiraFen(true);
        }
        MiraFenNewsDataManager.getInstance().notifyNewsProcessToPrepare();
        // Speaks the app name through accessibility services each time the screen is entered.
        announceForAccessibility(context.getResources().getString(R.string.app_name));
    }

    /**
     * Sends a TYPE_ANNOUNCEMENT accessibility event carrying the given text, but only while
     * accessibility is enabled. The AccessibilityManager is fetched lazily on first use and
     * cached; any exception is logged at debug level and swallowed, so an announcement failure
     * never breaks the caller.
     */
    public void announceForAccessibility(String text) {
        try {
            if (accessibilityManager == null) {
                accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            }
            if (accessibilityManager.isEnabled()) {
                final AccessibilityEvent e = AccessibilityEvent.obtain();
                e.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                e.setClassName(getClass().getName());
                e.setPackageName("com.vivo.hiboard");
                e.getText().add(text);
                accessibilityManager.sendAccessibilityEvent(e);
            }
        } catch (Exception e) {
            HiLogger.debug(TAG, "speech: e = " + e);
        }
    }

    /**
     * @param exitMode 退出方式
     */
    @Override
    public void onMovingOut(int exitMode) {

        // Returns early once the screen has already been left, so a second exit call posts no
        // messages and resets no state. Mode 4 is the exception: it leaves reportVisible true, so
        // a later exit can still run.
        if (!reportVisible) {
            return;
        }
        HiLogger.info(TAG, "onMovingOutImpl, mVisible: " + visible + ", outMode: "
                + exitMode + ", mReportVisible: " + reportVisible);
        EventBus.getDefault().post(new MovingOutMiraFenMessage(exitMode));
        // Marks the view status 0 in SettingsStore, mirroring the 1 written by onMovingIn.
        SettingsStore.getInstance().putInt("mirafen_mainview_status", 0);

        cardManager.onMoveOut();
        // Exit mode 4 comes from onScreenOff. Keeping reportVisible true for it lets onUserPresent
        // treat unlocking as a re-entry with mode 5.
        if (exitMode != 4) {
            reportVisible = false;
        }

        HiLogger.v(TAG, " onMovingOutImpl mVisible false throwable: ", new Throwable());

        // Modes 2 and 6 are the exits from onMovingStatusChange (6 when quick exit is set). Only
        // these clear the visible flag and the news manager's in-screen flag; modes 3 and 4 keep
        // visible true.
        if (exitMode == 2
                || exitMode == 6) {
            setVisibleState(false, "CommonMainViewImpl-onMovingOutImpl");
            MiraFenNewsDataManager.getInstance().setIsInMiraFen(false);
        }
        // Restores a hidden card list to visible at full opacity, so the list is shown on the next
        // entry.
        if (mainView.mCardListView.getVisibility() == View.GONE) {
            mainView.mCardListView.setVisibility(View.VISIBLE);
            mainView.mCardListView.setAlpha(1f);
        }
        // Posts one CardStateMessage per card with CardState.INVISIBLE and the card's list index.
        // For example, with three cards, messages carry indices 0, 1 and 2. The loop re-reads
        // getCardInfos each pass, so its size bounds the loop.
        for (int cur = 0; cur < cardManager.getCardInfos().size(); ++cur) {
            CardInfo cardInfo = cardManager.getCardInfos().get(cur);
            EventBus.getDefault().post(new CardStateMessage(cardInfo.getType(),
                    CardState.INVISIBLE, cardInfo.isPermanent(), cur));
        }

        CardStatManager.getInstance().setInMiraFen(false);

        // The news process is killed only on a normal exit (mode 2) while the screen is unlocked.
        // This runs on the background thread through killExtraProcess.
        if (exitMode == 2
                && !CardUtils.isScreenLocked(context)) {
            killExtraProcess("com.vivo.hiboard:news");
        }
        invokeSetReportNextDraw();
    }

    /**
     * Reaches android.view.ViewRootImpl through reflection: it first calls getViewRootImpl on the
     * decor view, then setReportNextDraw on the result. The method does nothing when there is no
     * decor view, and any reflection failure is logged and ignored.
     */
    private void invokeSetReportNextDraw() {
        HiLogger.debug(TAG, "invokeSetReportNextDraw: ");
        ViewGroup parent  = mainView.getDecorView();
        if (parent != null) {
            try {
                Object obj = ReflectUtils2.callNoArgMethod(View.class, parent, "getViewRootImpl");
                ReflectUtils2.callNoArgMethod(Class.forName("android.view.ViewRootImpl"), obj, "setReportNextDraw");
            } catch (Exception e) {
                HiLogger.debug(TAG, "onMovingOutImpl: exception = " + e);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        HiLogger.info(TAG, "visibility: " + visibility + ", changedView: "
                + changedView.toString() + " mVisible==" + visible);
    }

    @Override
    public void onAttachedToWindow() {

        HiLogger.info(TAG, "CommonMainViewImpl onAttachedToWindow");
        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice, which repeated attach calls would otherwise cause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        cardManager.register(context);
        cardManager.onAttached();

        // Registers this object's own broadcast filters, then the receivers of
        // ApplicationManagerInUI. onDetachedFromWindow undoes the card manager work and this
        // class's receivers in the matching order.
        registerReceivers();
        ApplicationManagerInUI.getInstance(context).registerReceivers();
    }

    @Override
    public void onDetachedFromWindow() {

        HiLogger.info(TAG, "CommonMainViewImpl onDetachedFromWindowImpl");
        // Stops card work and receivers before the EventBus unregister, so no bus event reaches a
        // detached view through this subscriber.
        cardManager.unregister(context);
        cardManager.onDetached();
        unregisterReceivers();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        HiLogger.debug(TAG, "firstVisibleItem: " + firstVisibleItem
                + ", visibleItemCount = " + visibleItemCount + "   totalCount:" + totalItemCount);

        // Sets isDynamicAreaMoved only when the dynamic area's top grew since the last call. For
        // example, a top going from 240 to 260 gives true, while 260 to 250 gives false.
        // onScrollStateChanged reads this flag when scrolling stops.
        int dynamicAreaTop = mainView.getDynamicArea().getTop();
        if (dynamicAreaTop > lastDynamicAreaTop) {
            isDynamicAreaMoved = true;
        } else {
            isDynamicAreaMoved = false;
        }
        lastDynamicAreaTop = dynamicAreaTop;
        // Keeps the latest list window in public fields that other code and the scroll-state log
        // read.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        // Runs on every scroll callback, so the float headline style follows each scroll step.
        updateFloatHeadline(firstVisibleItem, visibleItemCount, totalItemCount);

    }

    @Override
    public void onScrollStateChanged(int scrollState) {

        HiLogger.debug(TAG, "listView onScrollStateChanged, scrollState: " + scrollState
                + ", isHardware: " + mainView.isHardwareAccelerated() + " ,mFirstVisibleItem:" + firstVisibleItem
                + " ,mTotalItemCount:" + totalItemCount + " mVisibleItemCount:" + visibleItemCount);
        this.scrollState = scrollState;
        // Touch-scroll and fling count as scrolling and post a start message. Every other state,
        // including idle, posts both an idle message and a stop message, so listeners may receive
        // a stop without a matching start.
        if ((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == OnScrollListener.SCROLL_STATE_FLING)) {
            isScrollingNow = true;
            EventBus.getDefault().post(new CardListScrollStartMessage());
        } else {
            isScrollingNow = false;
            EventBus.getDefault().post(new ScrollIdleMessage());
            EventBus.getDefault().post(new CardListScrollStopMessage());
        }
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Reporting needs three things at once: the list is idle, the dynamic area moved down
            // on the last scroll, and the last scrolled view is one of the listed card view types
            // or a RecyclerView. The report carries lastListPosition as listpos.
            if (isDynamicAreaMoved) {
                if (lastScrolledView instanceof AbstractAppletCardView
                        || lastScrolledView instanceof AbstractCardLinearLayoutView
                        || lastScrolledView instanceof AbstractHybridCardView
                        || lastScrolledView instanceof AbstractCardFrameLayoutView
                        || listChildView instanceof RecyclerView) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("listpos", String.valueOf(lastListPosition));
                    // 数据上报
                    ReportManager.getInstance().reportSingleEvent(1, "00001|035", params);
                }
            }
        }
        // During a fling, when BaseUtils.isCompatFeatureEnabled is true, asks PerformanceUtils to
        // boost the CPU frequency with the argument 900.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING && BaseUtils.isCompatFeatureEnabled(context)) {
            PerformanceUtils.boostCpuFrequency(900);
        }
    }

    @Override
    public void onListScrolled(int position, int offset, boolean doNotScrollAfter) {

        // Hides the float headline when the list offset exceeds 30 px. It comes back only when the
        // offset is 30 px or less and isFloatHeadlineShown says the headline should be showing.
        // For example, an offset of 31 hides it, and returning to 20 restores it only if the flag
        // is still true.
        if (offset > 30
                && mainView.getFloatHeadline().getVisibility() == View.VISIBLE) {
            mainView.getFloatHeadline().setVisibility(View.GONE);
        } else if (isFloatHeadlineShown
                && offset <= 30
                && mainView.getFloatHeadline().getVisibility() != View.VISIBLE) {
            mainView.getFloatHeadline().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断点击间隔是否小于间隔判断
     * @param gap 点击事件处理的间隔
     */
    private boolean isFastClick(int gap) {
        // The click time is stored only when a click is accepted. With a 500 ms gap, clicks at
        // 1000, 1300 and 1600 ms give: accepted, rejected (300 ms), accepted (600 ms since 1000).
        // Math.abs also rejects a click whose stored time lies ahead of the current clock.
        long currentTime = SystemClock.elapsedRealtime();
        if (Math.abs(currentTime - lastClickTime) < gap) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    @Override
    public void onViewClick(int id) {

        // Any click inside 500 ms of the last accepted click is dropped before the switch,
        // whatever view it came from.
        if (isFastClick(500)) {
            return;
        }
        switch (id) {
            case R.id.news_title_scan_image:
                HiLogger.info(TAG, "x50 scan first input view onClicked");
                cardManager.openScan();
                break;
            case R.id.main_view_iv_top_setting:
                cardManager.openSettings();
                break;
            case R.id.no_net_layout:
                CommonUtils.jumpToNetworkSetting(context);
                break;
            // Opens the recommendation activity, then reports the click with button value 3.
            case R.id.list_headline_more_layout:
                startJoviRecommendActivity();
                HashMap<String, String> reportData = new HashMap<String, String>();
                reportData.put("button", "3");
                ReportManager.getInstance().reportTraceEvent(1, 1, "048|007|01|035", reportData);
                break;
            default:
                break;
        }
    }

    private void startJoviRecommendActivity() {
        // Adds FLAG_ACTIVITY_NEW_TASK because the context may not be an Activity.
        // ActivityNotFoundException is logged and swallowed.
        try {
            Intent intent = new Intent();
            intent.setClass(context, JoviRecommendActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            HiLogger.info(TAG, "startJoviRecommendActivity error: ", exception);
        }
    }

/**
    * @Title: updateFloatHeadline
    * @Description: 滑动更新悬浮头条style
    * @param: firstVisibleItem
    * @param: visibleItemCount
    * @param: totalItemCount
    * @return: void
*/
    private void updateFloatHeadline(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Shared two-slot buffer for getLocationInWindow calls; index[1] is the window
        // y-coordinate and is overwritten by each later call.
        int[] index = new int [2];
        int cardTitleHeight = 0;
        View listView = null;
        // cardTitleHeight stays 0 when the adapter or its title view is missing. That rules out
        // the firstVisibleItem == 2 threshold branch below, which needs a value above 0.
        if (mainView.getCardAdpater() != null && mainView.getCardAdpater().getCardTitleView() != null) {
            listView = mainView.getCardAdpater().getCardTitleView();
            listView.getLocationInWindow(index);
            cardTitleHeight = index[1];
        }
        HeadlineLayout floatHeadline = mainView.getFloatHeadline();
        // 当列表滑动到第一张卡片
        if (firstVisibleItem < 2) {
            //快捷服务卡片标题位置
            mainView.getQuickServiceCardTitleView().getLocationInWindow(index);
            int serviceCardTop = index[1];
            //原浮动头条位置
            floatHeadline.getTitleView().getLocationInWindow(index);
            int floatHeadTop = index[1];
            //吸顶头条位置
            mainView.getDynamicArea().getJoviHeadline().getLocationInWindow(index);
            int floatTop = index[1];
            // Case one: still on item 0 with the quick service title below the float headline's
            // title. The float headline is hidden and set to type 3, clipping is turned off, and
            // the dynamic area's headline comes back if that area has at least one card in use.
            if (firstVisibleItem == 0 && serviceCardTop > floatHeadTop) {
              // 使悬浮头条消失
                floatHeadline.setVisibility(View.INVISIBLE);
                isFloatHeadlineShown = false;
                floatHeadline.setType(3);
                mainView.getCardListView().setIsClipPath(false);
                // 确保卡片标题可见
                if (mainView.getCardAdpater() != null && mainView.getCardAdpater().getCardTitleView() != null) {
                    if (mainView.getCardAdpater().getCardTitleView() != null &&
                            mainView.getCardAdpater().getCardTitleView().getVisibility() != View.VISIBLE) {
                        mainView.getCardAdpater().getCardTitleView().setVisibility(View.VISIBLE);
                    }
                }
                if (mainView.getDynamicArea().getJoviHeadline().getVisibility() != View.VISIBLE) {
                    if (mainView.getDynamicArea().getUsingCardCount() > 0) {
                        mainView.getDynamicArea().getJoviHeadline().setVisibility(View.VISIBLE);
                    }
                }
            } else if (floatTop > 0 && floatTop < headlineChangeHeight) {
                // 显示更新数目的浮动头条，避免重复done
                if (floatHeadline.getVisibility() != View.VISIBLE
                        || floatHeadline.getType() != 2) {
                    floatHeadline.bringToFront();
                    floatHeadline.setVisibility(View.VISIBLE);
                    isFloatHeadlineShown = true;
                    if (floatHeadline.getAlpha() != 1f) {
                        floatHeadline.setAlpha(1f);
                    }
                    refreshFloatHeadline();
                }
                // 确保卡片标题可见
                if (mainView.getCardAdpater() != null && mainView.getCardAdpater().getCardTitleView() != null) {
                    if (mainView.getCardAdpater().getCardTitleView() != null &&
                            mainView.getCardAdpater().getCardTitleView().getVisibility() != View.VISIBLE) {
                        mainView.getCardAdpater().getCardTitleView().setVisibility(View.VISIBLE);
                    }
                }
                if (mainView.getDynamicArea().getJoviHeadline().getVisibility() == View.VISIBLE) {
                    // 当前吸顶头条显示则将其隐藏
                    mainView.getDynamicArea().getJoviHeadline().setVisibility(View.INVISIBLE);
                }
                mainView.getCardListView().setIsClipPath(true);
            } else {
                //设置悬浮头条显示
                floatHeadline.bringToFront();
                floatHeadline.setVisibility(View.VISIBLE);
                floatHeadline.setAlpha(1f);
                floatHeadline.setType(0);
                isFloatHeadlineShown = true;
                mainView.getCardListView().setIsClipPath(true);
                // 确保卡片标题可见
                if (mainView.getCardAdpater() != null && mainView.getCardAdpater().getCardTitleView() != null) {
                    if (mainView.getCardAdpater().getCardTitleView() != null &&
                            mainView.getCardAdpater().getCardTitleView().getVisibility() != View.VISIBLE) {
                        mainView.getCardAdpater().getCardTitleView().setVisibility(View.VISIBLE);
                    }
                }
                if (mainView.getDynamicArea().getJoviHeadline().getVisibility() != View.VISIBLE) {
                    if (mainView.getDynamicArea().getUsingCardCount() > 0) {
                        mainView.getDynamicArea().getJoviHeadline().setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (firstVisibleItem == 2
                && cardTitleHeight > 0 && cardTitleHeight < headlineChangeHeight) {
            // 显示更新数目的浮动头条，避免重复done
            if (floatHeadline.getType() != 3) {
                floatHeadline.bringToFront();
                floatHeadline.setVisibility(View.VISIBLE);
                isFloatHeadlineShown = true;
                if (floatHeadline.getAlpha() != 1f) {
                    floatHeadline.setAlpha(1f);
                }
                floatHeadline.setType(3);
                if (mainView.getCardAdpater() != null && mainView.getCardAdpater().getCardTitleView() != null) {
                    mainView.getCardAdpater().getCardTitleView().setVisibility(View.INVISIBLE);
                }
                if (mainView.getDynamicArea().getJoviHeadline().getVisibility() == View.VISIBLE) {
                    // 当前吸顶头条显示则将其隐藏
                    mainView.getDynamicArea().getJoviHeadline().setVisibility(View.INVISIBLE);
                }
            }
            mainView.getCardListView().setIsClipPath(true);
        } else if (firstVisibleItem == 2) {
            if (floatHeadline.getVisibility() == View.VISIBLE
                    && floatHeadline.getType() == 2) {
                // 已经显示，不重复设置
            } else {
                // 使悬浮头条可见
                floatHeadline.bringToFront();
                floatHeadline.setVisibility(View.VISIBLE);
                isFloatHeadlineShown = true;
                if (floatHeadline.getAlpha() != 1f) {
                    floatHeadline.setAlpha(1f);
                }
                refreshFloatHeadline();
            }
            // 确保卡片标题可见
            if (mainView.getCardAdpater() != null && mainView.getCardAdpater().getCardTitleView() != null) {
                if (mainView.getCardAdpater().getCardTitleView() != null &&
                        mainView.getCardAdpater().getCardTitleView().getVisibility() != View.VISIBLE) {
                    mainView.getCardAdpater().getCardTitleView().setVisibility(View.VISIBLE);
                }
            }
            if (mainView.getDynamicArea().getJoviHeadline().getVisibility() == View.VISIBLE) {
                // 当前吸顶头条显示则将其隐藏
                mainView.getDynamicArea().getJoviHeadline().setVisibility(View.INVISIBLE);
            }
            mainView.getCardListView().setIsClipPath(true);
        } else if (!MainNewsSettingController.INSTANCE.isNewsOpened() || !MainViewNewsManager.getInstance().isFullScreenState()) {
            // 进行卡片管理操作，不重复show
            mainView.getCardListView().setIsClipPath(true);
            if (floatHeadline.getVisibility() == View.VISIBLE
                    && floatHeadline.getType() == 3) {
                // 已经显示，不重复设置
            } else {
                // 使悬浮头条可见
                floatHeadline.bringToFront();
                floatHeadline.setVisibility(View.VISIBLE);
                isFloatHeadlineShown = true;
                if (floatHeadline.getAlpha() != 1f) {
                    floatHeadline.setAlpha(1f);
                }
                floatHeadline.setType(3);
                if (mainView.getCardAdpater() != null && mainView.getCardAdpater().getCardTitleView() != null) {
                    mainView.getCardAdpater().getCardTitleView().setVisibility(View.INVISIBLE);
                }
            }
            if (mainView.getDynamicArea().getJoviHeadline().getVisibility() == View.VISIBLE) {
                // 当前吸顶头条显示则将其隐藏
                mainView.getDynamicArea().getJoviHeadline().setVisibility(View.INVISIBLE);
            }
        }
        // Runs after every branch: the dynamic area's invisible height is the original title
        // layout height minus the area's window y. For example, a height of 200 and a y of 50 give
        // 150.
        mainView.getDynamicArea().getLocationInWindow(index);
        mainView.getDynamicArea().setInVisibleHeight(context.getResources().getDimensionPixelOffset(R.dimen.main_view_original_title_layout_height) - index[1]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoviAdviseHeadlineRefresh(JoviAdviseMessage event) {

        // Refreshes the float headline only for advice events of type 0 while it already shows
        // type 2; pointToCardRecommend runs for every event.
        if (event.getType() == 0 && mainView.getFloatHeadline().getType() == 2) {// 进行headUI更新
            refreshFloatHeadline();
        }
        mainView.pointToCardRecommend();
    }

    /**
     * Shows the float headline as type 2 when the dynamic area has at least one card in use;
     * otherwise it is set to GONE and the shown flag is cleared. In both cases the more text is
     * updated with the area's total card count.
     */
    private void refreshFloatHeadline() {

        if (mainView.getDynamicArea().getUsingCardCount() > 0) {
            if (mainView.getFloatHeadline().getVisibility() != View.VISIBLE) {
                mainView.getFloatHeadline().bringToFront();
                mainView.getFloatHeadline().setVisibility(View.VISIBLE);
                isFloatHeadlineShown = true;
            }
            mainView.getFloatHeadline().setType(2);
        } else {
            mainView.getFloatHeadline().setVisibility(View.GONE);
            isFloatHeadlineShown = false;
        }
        mainView.getFloatHeadline().refreshMoreText(mainView.getDynamicArea().getAllCardCount());
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {

        String action = intent.getAction();
        HiLogger.info(TAG, "broadcast received:action==" + action);
        // A direct-move broadcast with extras is split three ways. A quick-function push is
        // handled by handlePushFromDorroRia. The three quick-application move actions do nothing
        // here. Anything else moves to a card chosen from card_type.
        if ("action_direct_move_to_mirafen".equals(action)) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                HiLogger.debug(TAG, "BROADCAST_DIRECT_MOVE_TO_MIRAFEN push " + intent.getBooleanExtra("card_from_quick_function_push", false));
                if (intent.getBooleanExtra("card_from_quick_function_push", false)) {
                    long notifyId = intent.getLongExtra("card_notify_id", 0);
                    HiLogger.debug(TAG, "notifyId " + notifyId);
                    handlePushFromDorroRia(receiverContext, (OperationQuickServiceInfo) intent.getParcelableExtra("card_quick_function_info"), notifyId);
                } else if (TextUtils.equals(intent.getStringExtra("move_to_mirafen_action"), "quick_service_from_quick_application")
                        || TextUtils.equals(intent.getStringExtra("move_to_mirafen_action"), "card_from_quick_application")
                        || TextUtils.equals(intent.getStringExtra("move_to_mirafen_action"), "assistant_card_from_quick_application")) {
                } else {
                    // A missing card_type gives the default -10000, which is passed to moveToCard
                    // as the invalid-type flag. The position is the first element of
                    // CardUtils.getCardLocation for that type in both cases.
                    final int cardType = bundle.getInt("card_type", -10000);
                    refreshType = bundle.getInt("refresh_type", 0);
                    if (refreshType == 11
                            && this instanceof IndependentMainViewImpl) {
                        ((IndependentMainViewImpl) this).requestWhiteList();
                    }
                    int handleType = CardUtils.getCardLocation(cardType, context)[0];
                    if (cardType == -10000) {
                        moveToCard(true, handleType, true);
                    } else {
                        moveToCard(true, handleType, false);
                    }
                }
            } else {
                // With no extras, the view returns to the launcher and scrolls to the top, then
                // snaps back to the screen 300 ms later through mainHandler.
                mainView.backToLauncher();
                mainView.scrollToTop();
                mainHandler.postDelayed(new Runnable() {

        @Override
        public void run() {
                        mainView.snapToMiraFen();
                    }
        }, 300);
            }
        } else if (BROADCAST_MOVE_TO_LAUNCHER_MIRAFEN.equals(action)) {
            // Sets isMovingToLauncher before calling onLauncherMove, so an override of that hook
            // can read the flag.
            isMovingToLauncher = true;
            onLauncherMove();
        } else if ("com.vivo.hiboard.action.push.arrived".equals(action)) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only push type 0 is forwarded on the EventBus; other push types are ignored. A
                // missing push_type extra reads as 0.
                int pushType = bundle.getInt("push_type");
                if (pushType == 0) {
                    EventBus.getDefault().post(new PushArrivedMessage(pushType));
                }
            }
        } else if ("com.vivo.searchbox.word.action".equals(action)) {
            // Forwards the search box hot word to the view. Any exception here is logged so that a
            // bad extra cannot crash the receiver.
            try {
                String word = intent.getStringExtra("updateWord");
                HiLogger.debug(TAG, "got globalSearch hot word: " + word);
                mainView.updateSearchBoxHotWord(word);
            } catch (Exception e) {
                HiLogger.info(TAG, "error receiving broadcast from search", e);
            }
        }
    }

    /**
    * 滚动到顶端并回到桌面，500毫秒后高亮快捷服务图标
     @param receiverContext
     @param quickServiceInfo
     @param notifyId
    */
    private void handlePushFromDorroRia(Context receiverContext, final OperationQuickServiceInfo quickServiceInfo, long notifyId) {

        HiLogger.debug(TAG, "handlePushFromDorroRia");
        // A missing quick service info aborts everything, so the list is not scrolled and no home
        // intent is sent.
        if (quickServiceInfo == null) {
            return;
        }
            // Resets the list to the top both immediately and with a smooth scroll, then starts
            // the home activity in a new task before the highlight is scheduled.
            mainView.getCardListView().scrollTo(0, 0);
            mainView.getCardListView().smoothScrollToPosition(0);
            Intent sIntent = new Intent(Intent.ACTION_MAIN);
            sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sIntent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(sIntent);
            onLauncherMove();
            // The 500 ms delay gives the launcher move time to settle before the quick service
            // card shows the operation, using its begin time, name and info id.
            mainHandler.postDelayed(new Runnable() {

        @Override
        public void run() {
                    mainView.getQuickServiceCard().showOperationFromQuickApplication(quickServiceInfo.getBeginTime(),
                            quickServiceInfo.getName(), quickServiceInfo.getInfoId());
                }
        }, 500);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangeStatusBarColor(StatusBarColorMessage message) {

        int colorId = message.getColor();
        HiLogger.debug(TAG, "onChangeStatusBarColor color = " + colorId);
        setStatusBarColor(colorId);
        if (colorId == Color.WHITE) {
            setNavBarColor(Color.BLACK);
        } else {
            setNavBarColor(Color.WHITE);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNavBarColor(NavBarColorMessage message) {

        setNavBarColor(message.getColor());
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserPresent(UserPresentEvent event) {

        HiLogger.debug(TAG, "onReceive ACTION_USER_PRESENT mVisible: " + visible);
        EventBus.getDefault().post(new KeyguardStateMessage(false));
        // Re-entry with mode 5 happens only when both flags are still true, which is the state an
        // exit with mode 4 leaves behind.
        if (visible && reportVisible) {
            onMovingIn(5);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOff(ScreenOffEvent event) {

        HiLogger.debug(TAG, "onReceive ACTION_SCREEN_OFF mVisible: " + visible
                + " mReportVisible: " + reportVisible);
        // Screen off exits with mode 4, which keeps reportVisible set so unlocking can restore the
        // screen.
        if (visible) {
            onMovingOut(4);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnterNewsDetail(DismissKeyguardEvent event) {

        // Entering news detail exits with mode 3 only while visible and the keyguard is not
        // locked, then tells the news process to cancel its preparation.
        if (visible && !DismissKeyguardManager.getInstance().getIsKeyguardLocked()) {
            onMovingOut(3);
            MiraFenNewsDataManager.getInstance().notifyNewsProcessToCancel();
        }
    }

    /**
     * Runs on an EventBus background thread. It acts only when the cleared package is this app's
     * own package name: it flags the card manager to reload, resets the cards and records that
     * data was cleared.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPackageDataCleared(ValueHolder event) {
        HiLogger.debug(TAG, "app data was cleared, packageName: " + event.getValue());
        if ("com.vivo.hiboard".equals(event.getValue())) {
            cardManager.setNeedReload(true);
            cardManager.resetCards();
            dataCleared = true;
        }
    }

    /**
    * 重置负一屏内状态
     */
    public void resetInMiraFenState() {

        CardStatManager.getInstance().setInMiraFen(false);
    }

    /**
     * Posts the card load to the view's message queue so it runs after the constructor and current
     * layout pass finish, on the main thread.
     */
    private void startFirstLoad() {
        HiLogger.info(TAG, "start fitst time load");
        mainView.post(new Runnable() {

        @Override
            public void run() {
                HiLogger.debug(TAG, "start first cards_update_load_icon");
                cardManager.loadCards();
            }
        });
    }

    @Override
    public void querySettings() {

        HiLogger.debug(TAG, "start query MirafenSettingProvider");
        // The settings query runs on BackgroundHandler because a ContentResolver query may block.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = context.getContentResolver();
                Cursor c = null;
                try {
                    c = resolver.query(MiraFenSettingProvider.SETTING_URI, new String[]{
                            "smart_recommand_switch",
                            "if_first_long_pressed_edit",
                            "version_four_three_first_in",
                            "quick_services_switch",
                            "recommend_topic_title_switch",
                            "recommend_morning_news_switch",
                            "recommend_news_switch",
                            "recommend_card_switch",
                            "headline_add_card_btn",
                            "vhome_switch",
                            "third_bluetooth_battery",
                            "jovi_advice_train_switch",
                            "jovi_advice_flight_switch",
                            "jovi_advice_hotel_switch",
                            "jovi_advice_meeting_switch",
                            "jovi_advice_film_switch",
                            "jovi_advice_schedule_switch",
                            "jovi_advice_commuter_switch",
                            "jovi_advice_express_switch",
                            "jovi_advice_city_switch",
                            "jovi_advice_park"}, null, null, null);
                    // Only the first row is read, and an empty or null cursor posts nothing.
                    // getColumnIndexOrThrow throws on any missing column; the catch below then
                    // logs it, and no state event is posted.
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        int smartRecommendIndex = c.getColumnIndexOrThrow("smart_recommand_switch");
                        int firstLongPressedEditIndex = c.getColumnIndexOrThrow("if_first_long_pressed_edit");
                        int versionIndex = c.getColumnIndexOrThrow("version_four_three_first_in");
                        int cydaViaSwitchIndex = c.getColumnIndexOrThrow("quick_services_switch");
                        int recommendTopicTitleSwitchIndex = c.getColumnIndexOrThrow("recommend_topic_title_switch");
                        int recommendMorningNewsSwitchIndex = c.getColumnIndexOrThrow("recommend_morning_news_switch");
                        int recommendNewsSwitchIndex = c.getColumnIndexOrThrow("recommend_news_switch");
                        int recommendCardSwitchIndex = c.getColumnIndexOrThrow("recommend_card_switch");
                        int headlineAddCardBtnIndex = c.getColumnIndexOrThrow("headline_add_card_btn");
                        int vhomeSwitch = c.getColumnIndexOrThrow("vhome_switch");

                        int thirdBluetoothBattery = c.getColumnIndexOrThrow("third_bluetooth_battery");

                        // JOVI推荐开关
                        int joviAdviceTrain = c.getColumnIndexOrThrow("jovi_advice_train_switch");
                        int joviAdviceFlight = c.getColumnIndexOrThrow("jovi_advice_flight_switch");
                        int joviAdviceHotel = c.getColumnIndexOrThrow("jovi_advice_hotel_switch");
                        int joviAdviceMeeting = c.getColumnIndexOrThrow("jovi_advice_meeting_switch");
                        int joviAdviceFilm = c.getColumnIndexOrThrow("jovi_advice_film_switch");
                        int joviAdviceSchedule = c.getColumnIndexOrThrow("jovi_advice_schedule_switch");
                        int joviAdviceCommuter = c.getColumnIndexOrThrow("jovi_advice_commuter_switch");
                        int joviAdviceExpress = c.getColumnIndexOrThrow("jovi_advice_express_switch");
                        int joviAdviceCity = c.getColumnIndexOrThrow("jovi_advice_city_switch");
                        int joviAdvicePark = c.getColumnIndexOrThrow("jovi_advice_park");

                        // smartRecommendEnabled is true only when the stored value equals
                        // MiraFenSettingProvider.BOOLEAN_TRUE, so any other integer reads as
                        // disabled.
                        setFirstLongPressedEdit(c.getInt(firstLongPressedEditIndex));
                        smartRecommendEnabled = c.getInt(smartRecommendIndex) == MiraFenSettingProvider.BOOLEAN_TRUE;

                        // Collects 17 switch values under their column names and posts them in one
                        // AppletCountsState event from the background thread. Subscribers receive
                        // it on the thread their own subscription chooses.
                        HashMap<String, Integer> settingsMap = new HashMap<>();
                        settingsMap.put("quick_services_switch", c.getInt(cydaViaSwitchIndex));
                        settingsMap.put("recommend_topic_title_switch", c.getInt(recommendTopicTitleSwitchIndex));
                        settingsMap.put("recommend_morning_news_switch", c.getInt(recommendMorningNewsSwitchIndex));
                        settingsMap.put("recommend_news_switch", c.getInt(recommendNewsSwitchIndex));
                        settingsMap.put("recommend_card_switch", c.getInt(recommendCardSwitchIndex));
                        settingsMap.put("vhome_switch", c.getInt(vhomeSwitch));

                        settingsMap.put("third_bluetooth_battery", c.getInt(thirdBluetoothBattery));

                        // JOVI推荐开关
                        settingsMap.put("jovi_advice_train_switch", c.getInt(joviAdviceTrain));
                        settingsMap.put("jovi_advice_flight_switch", c.getInt(joviAdviceFlight));
                        settingsMap.put("jovi_advice_hotel_switch", c.getInt(joviAdviceHotel));
                        settingsMap.put("jovi_advice_meeting_switch", c.getInt(joviAdviceMeeting));
                        settingsMap.put("jovi_advice_film_switch", c.getInt(joviAdviceFilm));
                        settingsMap.put("jovi_advice_schedule_switch", c.getInt(joviAdviceSchedule));
                        settingsMap.put("jovi_advice_commuter_switch", c.getInt(joviAdviceCommuter));
                        settingsMap.put("jovi_advice_express_switch", c.getInt(joviAdviceExpress));
                        settingsMap.put("jovi_advice_city_switch", c.getInt(joviAdviceCity));
                        settingsMap.put("jovi_advice_park", c.getInt(joviAdvicePark));
                        EventBus.getDefault().post(new AppletCountsState(settingsMap));
                    }
                } catch (Exception e) {
                    HiLogger.info(TAG, "query mirafenSetting error", e);
                } finally {
                    // The cursor is closed in finally, so it is released on success, on an empty
                    // result and after an exception.
                    CardUtils.closeCursor(c);
                }
            }
        };
        BackgroundHandler.getInstance().post(runnable);
    }

    @Override
    public boolean isVisible() {

        return visible;
    }

/**
* 注册广播
*/
    private void registerReceivers() {

        ApplicationManagerInUI.getInstance(context);
        // 添加卡片跳转监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_direct_move_to_mirafen_add_card");
        context.registerReceiver(this, intentFilter);

        // 直接移动监听
        IntentFilter directMoveToMiraFenFilter = new IntentFilter();
        directMoveToMiraFenFilter.addAction("action_direct_move_to_mirafen");
        context.registerReceiver(this, directMoveToMiraFenFilter);
        // 搜索框热词更新广播监听
        IntentFilter hotWordFilter = new IntentFilter();
        hotWordFilter.addAction("com.vivo.searchbox.word.action");
        context.registerReceiver(this, hotWordFilter);

        IntentFilter moveToLauncherFilter = new IntentFilter();
        moveToLauncherFilter.addAction(BROADCAST_MOVE_TO_LAUNCHER_MIRAFEN);
        context.registerReceiver(this, moveToLauncherFilter);

        IntentFilter uniPush = new IntentFilter();
        uniPush.addAction("com.vivo.hiboard.action.push.arrived");
        context.registerReceiver(this, uniPush);
    }

    /**
     * A single unregisterReceiver call on this instance, run from onDetachedFromWindow.
     */
    public void unregisterReceivers() {

        context.unregisterReceiver(this);
    }

    /**
     @param direction
     @param handled
    */
    public void onFromLauncherInOut(boolean direction, boolean handled) {

        HiLogger.info(TAG, "fromLauncherInOut: direction: " + direction);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent event) {

        boolean nightMode = ThemeManager.getInstance().isNightMode();
        mainView.onNightModeChange(nightMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingStatusChange(MovingStatusMessage event) {

        HiLogger.info(TAG, "onMovingStatusChange: isMovingIn: " + event.isMovingIn());
        // Guards against a null view before mapping the event to a mode: moving in gives 0, and
        // moving out gives 6 for a quick exit or 2 otherwise.
        if (mainView == null) {
            return;
        }
        // Passes handled as true only when the event's source equals 1; in this class the hook
        // only logs the direction.
        onFromLauncherInOut(event.isMovingIn(), event.getFrom() == 1);
        if (event.isMovingIn()) {
            onMovingIn(0);
        } else {
            onMovingOut(event.isQuickExit() ? 6 : 2);
        }
    }

    /**
    * @Title: killExtraProcess
    * @Description: 杀死进程
    * @param: name 进程名称
    * @return: void
*/
    private void killExtraProcess(final String name) {

        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.equals(name, "com.vivo.hiboard:news")) {
                        MiraFenNewsDataManager.getInstance().disconnectWithNewsService();
                    }
                    int pid = CardUtils.getProcessId(context, name);
                    HiLogger.debug(TAG, "kill extra process, id: " + pid);
                    if (pid != -1) {
                        android.os.Process.killProcess(pid);
                    }
                } catch (Exception e) {
                    HiLogger.info(TAG, "kill process error", e);
                }
            }
        });
    }

    /**
    * @Title:用户设置定时器跳动时间触发的事件
    * @param: message 定时器消息
*/
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimerCardCustomTimeMessage(TimerCardMessage message) {

        //定位定时器卡片
        int cardLenth = mainView.getCardAdpater().getCount();
        for (int m = 0; m < cardLenth; m++) {
            CardInfo cardItem = (CardInfo) mainView.getCardAdpater().getCardList().get(m);
            if (cardItem.getType() == 16) {
                mainView.getCardListView().setSelectionFromTop(m + 1, message.getOffset());
                break;
            }
        }
    }

    /**
    * 卡片排序消息反馈
     @param changedMessage
    */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionChanged(final CardPositionChangedMessage changedMessage) {

        if (changedMessage == null) {
            HiLogger.error(TAG, "message is null");
            return;
        }
        HiLogger.debug(TAG, "on card position changed, message type is: "
                + changedMessage.getType());
        // Type 2 reloads the cards, then after 200 ms smooth-scrolls the first non-header row to 6
        // px above the top over 500 ms, but only when the list can scroll.
        if (changedMessage.getType() == 2) {
            cardManager.loadCards();
            mainView.postDelayed(new Runnable() {

        @Override
                public void run() {
                    HiLogger.debug(TAG, "listview start to scroll to top:"
                            + mainView.getCardListView().canScrollVertically(0));
                    if (mainView.getCardListView().canScrollVertically(0)) {
                        mainView.getCardListView().smoothScrollToPositionFromTop(mainView
                                .getCardListView().getHeaderViewsCount(), -6, 500);
                    }
                }
            }, 200);
        } else if (changedMessage.getType() == 0
                && MainNewsSettingController.INSTANCE.isNewsOpened()) {
            mainView.postDelayed(new Runnable() {

        @Override
                public void run() {
                    mainView.getCardListView().smoothScrollToPositionFromTop(mainView
                            .getCardListView().getCount() + 1, 0, 0);
                }
            }, 200);
        }
    }

    /**
    * 滑动到指定卡片并高亮
     @param cardPosition
     */
    @Override
    public void scrollToCard(final int cardPosition) {
        // A position of -1 means no card to show, so nothing is scrolled or highlighted.
        if (cardPosition == -1) {
            return;
        }
        // Converts a card index to a list row by adding the header count plus one row. For
        // example, card 3 with 2 headers becomes row 6.
        final int actualPosition = cardPosition +
                mainView.getCardListView().getHeaderViewsCount() + 1;
        HiLogger.debug(TAG, "mSavedPosWhenMoveIn: " + savedPosition
                + ", actualCardPosition: " + actualPosition);
        mainView.getCardListView().post(new Runnable() {
            @Override
            public void run() {
                // Selects the row offset below the top by the headline layout height, so the card
                // is not covered by the headline.
                mainView.getCardListView().setSelectionFromTop(actualPosition, context.getResources()
                        .getDimensionPixelSize(R.dimen.main_view_list_headline_layout_height));
            }
        });

        // After 800 ms the row's child view is found by subtracting the first visible position.
        // For example, row 6 with first visible 4 gives child 2. Nothing is highlighted if that
        // row is not laid out.
        mainHandler.postDelayed(new Runnable() {

        @Override
            public void run() {
                int cardFirstVisiblePos = mainView.getCardListView().getFirstVisiblePosition();
                View cardItemView = mainView.getCardListView().getChildAt(actualPosition - cardFirstVisiblePos);
                if (cardItemView == null) {
                    return;
                }
                HighLightViewHelper highlighter = new HighLightViewHelper(context, mainView);
                highlighter.showLocateView(cardItemView, false);
            }
        }, 800);
    }

    @Override
    public void launchApp(String packageName, String className, String action) {

    }

    @Override
    public void onCheckedChanged(boolean checked) {

    }

    /**
     * No-op here; onReceive calls it with the direct flag, the resolved card location and whether
     * the card type was missing.
     */
    public void moveToCard(boolean direct, int position, boolean invalidType) {

    }

    @Override
    public void handleCommand(int cmd) {

    }

    @Override
    public void refresh() {

    }

    /**
     * No-op here; it is called after launcher moves and after the quick-service push sends the
     * home intent.
     */
    @Override
    public void onLauncherMove() {

    }

    public void setNavBarColor(int color) {

    }

    public void setStatusBarColor(int color) {

    }

    /**
     * No-op hook that onMovingIn calls after its card and report work, before news preparation.
     */
    public void afterMovingIn() {

    }

    @Override
    public void onCardsRefreshed() {

    }

    @Override
    public void onHeadlineStateChanged(boolean fromHeadLine, int position, boolean fromHomeKey) {

    }

    @Override
    public void onEnterMiraFen() {

    }

    @Override
    public void onCardTypeChanged(int visibility) {

    }

    @Override
    public void onNewsStateChanged(boolean hasFocus) {

    }

    /**
     * 恢复列表位置
     @param position
     */
    @Override
    public void restoreScrollPosition(int position) {
        HiLogger.debug(TAG, "restoreScrollPosition: " + position);
        // Stores the position and selects it directly, with no header adjustment, unlike
        // scrollToCard and locateCard.
        savedPosition = position;
        mainView.getCardListView().setSelection(position);
    }

    /**
     * 上报意图和动态卡执行状态
     */
    @Override
    public void onDataUpdated(String cardId, String cardPos, String cardType) {
        // Reports the card id, the position (under the key type) and the card type as one event.
        HashMap<String, String> reportData = new HashMap<String, String>();
        reportData.put("card_id", cardId);
        reportData.put("type", cardPos);
        reportData.put("card_type", cardType);
        ReportManager.getInstance().reportEvent(0, 0, "028|001|02|035", reportData);
    }

    /**
     * 标记已离开负一屏
     */
    protected void setNotInMiraFen() {
        // Clears the visible flag and then the CardStatManager in-screen flag, the same pair that
        // exit modes 2 and 6 clear.
        setVisibleState(false, "CommonMainViewImpl-setNotInMiraFen");
        resetInMiraFenState();
    }

    @Override
    public boolean isScrolling() {
         return  isScrollingNow;
    }

    @Override
    public HashMap<Integer, Integer> getCardPositionMap() {

        return cardManager.getCardPositionMap();
    }

    @Override
    public void setMoveInTime(long moveInTime) {

        this.moveInTime = moveInTime;
    }

    @Override
    public long getMoveInTime() {

        return moveInTime;
    }

    @Override
    public void setMoveOutTime(long moveOutTime) {

        this.moveOutTime = moveOutTime;
    }

    @Override
    public long getMoveOutTime() {

        return moveOutTime;
    }

    @Override
    public boolean isSmartRecommendEnabled() {

        return smartRecommendEnabled;
    }

    public void setFirstLongPressedEdit(int firstLongPressedEdit) {

        this.firstLongPressedEdit = firstLongPressedEdit;
    }

    @Override
    public void locateCard(final int position, final int mode) {
        // 后台计算列表位置后定位卡片
        BackgroundHandler.getInstance().post(new Runnable() {

        @Override
            public void run() {
                final int listPosition = CardPositionHelper.getListPosition(context, position);
                // 定位
                mainHandler.post(new Runnable() {

        @Override
                    public void run() {
                        // Mode 1 clears the pending-refresh flag and reloads cards before
                        // selecting. The selection adds the header count to the computed position.
                        if (mode == 1) {
                            isRefreshPending = false;
                            cardManager.loadCards();
                        }
                        mainView.mCardListView.setSelection(listPosition +
                                mainView.mCardListView.getHeaderViewsCount());
                    }
                });
            }
        });
    }

    /**
     * Every change to the visible flag goes through here, and the from string in the log records
     * which caller made it.
     */
    protected void setVisibleState(boolean visible, String from) {
        HiLogger.debug(TAG, "set mVisible state: " + visible + ", from: " + from);
        this.visible = visible;
    }

    /**
     * 在负一屏内时请求通知权限
     */
    private void checkNotificationPermission() {
        final boolean isMiraFen = CardStatManager.getInstance().isInMiraFen();
        HiLogger.debug(TAG, "requestNotificationPermission: inMiraFen = " + isMiraFen);
        // Permission is requested only while the in-screen flag is set. The preference is written
        // afterwards, so it is not written when the user has already left by the time the delayed
        // check runs.
        if (isMiraFen) {
            requestSystemNotificationPermission();
            PrefsUtils.putBooleanPreference(context, "mirafen_setting_prefs",
                "is_checked_mirafen_notification_permission", true);
        }
    }

    private boolean hasNotificationPermission() {
        // Defaults to true, so on platforms before API 24, or after any exception, the app is
        // treated as having permission and no request follows.
        boolean result = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                result = notificationManager.areNotificationsEnabled();
                HiLogger.debug(TAG, "hasNotificationPermission: result = " + result);
            }
        } catch (Exception e) {
            HiLogger.debug(TAG, "hasNotificationPermission: e = " + e);
        }
        return result;
    }

    private void requestSystemNotificationPermission() {
       try {
           NotificationManager notificationManager = (NotificationManager)
                   context.getSystemService(Context.NOTIFICATION_SERVICE);
           // Looks up requestNotificationPermission on the manager's runtime class by reflection
           // and invokes it with no arguments. Any failure, including a missing method, is logged
           // at error level and ignored.
           Method method = notificationManager.getClass().getDeclaredMethod("requestNotificationPermission");
           method.setAccessible(true);
           method.invoke(notificationManager);
       } catch (Exception e) {
            HiLogger.error(TAG, "checkPermission " + e);
       }
    }
}
