/*
 * Shows a grid of quick-service icons inside a rounded card. Each refreshCard call with a new list
 * of CydaViaInfo items either rebuilds the icon views or cross-fades them, and an empty list shows
 * an empty layout instead. mShowingQuickServiceInfoList and mShowingCydaViaIconViews hold the
 * current items and their views and are always replaced together; detached icon views go into
 * mIconCache so createItemView can reuse them. Operation tips and the manager icon's red dot or
 * tip text sit on top of the grid, tracked through mOperationDorroRiaShowing, a queue of pending
 * tips and a list of ids already shown. The card listens to EventBus2 and OutOfTimeAppManager from
 * construction until a HiBoardDetachedEvent, and it builds pipe-separated maps for exposure
 * reporting.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.SmoothCornerUtils;
import com.torviria.widget.button.VButton;
import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.model.QuickServiceUpgradeModel;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.FlashlightController;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.QuickServiceBusinessReportUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSLayoutParams;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QuickServiceConfig;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaIconView;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.ktx.ViewBlurKt;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.mainapp.api.TransitionListenerProxy;
import com.vivo.mirafen.news.model.OutOfTimeAppManager;
import com.vivo.mirafen.ui.HighLightViewHelper;
import com.vivo.mirafen.ui.LauncherRadiusManager;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.BitmapUtils;
import com.vivo.mirafen.utils.common.BlurUtils;
import com.vivo.mirafen.utils.common.RomFeatureUtils;
import com.vivo.mirafen.widgetcard.R;
import com.vivo.mirafen.widgetcard.utils.WidgetSystemUiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.event.AppletTimestampState;
import app.event.FloatConfig;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import eventbus.EventBus2;
import message.HiBoardDetachedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速服务卡片
 */
public class CydaViaCard extends FrameLayout implements OutOfTimeAppManager.OutOfTimeAppListener {
    private static final String TAG = "CydaViaCard";
    /**
     * Length in milliseconds of each fade that doAddAnim and doRemoveAnim run when refreshWithAnim
     * swaps icons.
     */
    private static final int REPLACE_ANIM_DURATION = 250;
    private static final String LONG_PRESS_REPORT_TYPE = "3";
    private static final String SETTING_REPORT_TYPE = "4";

    private final Context mContext;

    /**
     * Grid container holding the icon views. It is looked up in onFinishInflate, and most methods
     * dereference it without a null check after that.
     */
    private CydaViaLayout mQSLayout = null;
    private LinearLayout mContentView = null;
    private View mBlurColorBgView = null;

    /**
     * Items currently laid out, in display order; after a refresh, the item at index i sits at
     * cell (i % 5, i / 5). checkInfoChanged compares each new list against this one.
     */
    private final ArrayList<CydaViaInfo> mShowingQuickServiceInfoList = new ArrayList<>();
    /**
     * Views for the items above, in the same order; colour, scale, bind and reporting passes walk
     * this list.
     */
    private final ArrayList<CydaViaIconView> mShowingCydaViaIconViews = new ArrayList<>();

    // 快速服务应用图标更多title
    private CydaViaIconView mManagerIconView;
    /**
     * Pending manager-icon tip, remembered so refreshCard can apply it again to a rebuilt manager
     * icon. A value of -1 means none; hideOperationTip resets it when the manager icon's tip is
     * hidden.
     */
    private long mNewTipCydaViaId = -1;
    private String mNewTipCydaViaTip = "";
    private int mNewTipQuickActivityId = -1;
    private int category = -1;
    /**
     * Kind of indicator on the manager icon that reportOperationExpose sends: 1 after
     * showUpgradeRedDot, 2 for a bare red dot and 3 for tip text from showManagerIconNewTips.
     */
    private int mangerIconType;

    // 运营位图标tips
    private CydaViaIconView currentOperationIconView;
    /**
     * Operation tip currently on screen, or null; hideOperationInAddedIcon and clearOperationTips
     * reset it.
     */
    private OperationQuickServiceInfo mOperationDorroRiaShowing;
    /**
     * Grid index that showOperationTips compares against cellX + cellY *
     * CydaViaLayout.MAX_WIDTH_ITEM_COUNT; it is reset to -1 whenever a tip is hidden or cleared.
     */
    private int mBubbleLocation = -1;
    /**
     * Queue of tips waiting to show. updateTodoOperationList replaces it with a filtered copy and
     * hands out entries from its head.
     */
    private ArrayList<OperationQuickServiceInfo> mOperationDorroRiaNeedShowList = new ArrayList<>();
    private final ArrayList<Long> mOperationDorroRiaHasShowedList = new ArrayList<>();

    /**
     * Stub inflated on the first showEmptyLayout call. mEmptyLayout stays null until then, so
     * callers check it before touching the empty view.
     */
    private ViewStub mEmptyStub = null;
    private View mEmptyLayout = null;

    /**
     * Set on the first refreshCard call with a non-null list, even an empty one.
     */
    private boolean isDataInit = false;
    /**
     * Corner radius last applied by updateCardBg. onLauncherRadiusChange skips the redraw when a
     * new radius matches it, and transitions and card captures reuse it.
     */
    protected float mLastRadius;
    /**
     * Operation id and mapped type of the tip on a grid icon; getExposeInfo and getExposeMap copy
     * them into their maps, and hideOperationTip sets both to empty strings.
     */
    private String operationId;
    private String operationType;

    /**
     * Main-app service looked up under the key "mainapp" when the card is created; every launch
     * transition started from this card goes through it.
     */
    private IMainAppModuleService mMainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
    /**
     * Pool of detached or pre-inflated icon views; createItemView takes from its head before
     * inflating a new one.
     */
    private final ArrayList<CydaViaIconView> mIconCache = new ArrayList<>();

    /**
     * Tops mIconCache up to 10 views using background inflation. Each AsyncLayoutInflater callback
     * runs on the main thread and adds its view there, so the cache grows as inflations finish,
     * not when run returns.
     */
    private final Runnable checkCacheSizeRunnable = new Runnable() {
        // Ignores any inflated view that is not a CydaViaIconView, which leaves the cache
        // unchanged for such a layout.
        private void onInflateFinished(View view, int resid, ViewGroup parent) {
            if (view instanceof CydaViaIconView) {
                mIconCache.add((CydaViaIconView) view);
            }
        }

        @Override
        public void run() {
            // 图标缓存补足到10个
            int addNum = 10 - mIconCache.size();
            // Example: 7 cached views give addNum 3 and three inflations; 12 cached views give -2
            // and the method returns here. Views inflate against mQSLayout for their layout
            // params, so nothing happens before onFinishInflate has found it.
            if (mQSLayout == null || addNum <= 0 || mContext == null) {
                return;
            }
            AsyncLayoutInflater inflater = new AsyncLayoutInflater(mContext);
            for (; addNum > 0; addNum--) {
                // Each request gets its own callback, so all addNum views end up in the cache once
                // their inflations complete.
                inflater.inflate(R.layout.quick_services_icon, mQSLayout, (view, resid, parent) -> onInflateFinished(view, resid, parent));
            }
        }
    };

    public CydaViaCard(Context context) {
        this(context, null);
    }

    public CydaViaCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CydaViaCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here. The card registers with OutOfTimeAppManager and EventBus2 at
     * once, before inflation finishes, and only onMiraFenDetached removes both registrations; the
     * isRegistered check avoids a second registration.
     */
    public CydaViaCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        OutOfTimeAppManager.getInstance().registerListener(this);
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = findViewById(R.id.card_content);
        mQSLayout = findViewById(R.id.card_content_qs_layout);
        mEmptyStub = findViewById(R.id.cydavia_card_empty_stub);
        mBlurColorBgView = findViewById(R.id.qs_card_blur_color_bg);
        mQSLayout.setFrom(CydaViaLayout.FROM_CARD);
        onNightModeChange(NightModeManager.getInstance().isNightMode());
        FlashlightController.getInstance();
        SmoothCornerUtils.B(this, LauncherRadiusManager.INSTANCE.getWidgetRadius());
        AccessibilityUtils.INSTANCE.setClickDescription(this, getResources().getString(R.string.show_popup_window));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent event) {
        AppLog.debugLegacy(TAG, "mirafen detached message");
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        OutOfTimeAppManager.getInstance().removeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLauncherRadiusChange(FloatConfig floatConfig) {
        // The new radius arrives in the config's scaleX. The card is redrawn only when that value
        // differs from the last applied radius, and the current night mode is kept.
        float curRadius = floatConfig.getScaleX();
        AppLog.debugLegacy(TAG, "onLauncherRadiusChange: curRadius = " + curRadius + ", mLastRadius = " + mLastRadius);
        if (mLastRadius != curRadius) {
            updateCardBg(NightModeManager.getInstance().isNightMode(), curRadius);
        }
    }

    /** 配置改变后切换夜间模式 */
    public void onNightModeChange(boolean isNightModeOn) {
        updateCardBg(isNightModeOn, LauncherRadiusManager.INSTANCE.getWidgetRadius());
        for (int i = 0; i < mShowingCydaViaIconViews.size(); i++) {
            CydaViaIconView iconView = mShowingCydaViaIconViews.get(i);
            iconView.setViewColor();
        }
        if (mManagerIconView != null) {
            mManagerIconView.setIconImageBg();
            mManagerIconView.getIconView().setImageResource(isNightModeOn ? R.drawable.qs_icon_manage_night : R.drawable.qs_icon_manage);
        }
        if (mEmptyLayout != null) {
            TextView description = mEmptyLayout.findViewById(R.id.qs_empty_description);
            description.setTextColor(getResources().getColor(
                NightModeManager.getInstance().isNightMode() ? R.color.color_A6FFFFFF : R.color.color_CC000000, null));
        }
    }

    /** 折叠状态变化时刷新卡片布局 */
    public void refreshQsLayout() {
        if (mQSLayout != null) {
            mQSLayout.post(
                () -> {
                    mQSLayout.refreshCellParams();
                    AppLog.debugLegacy(TAG, "refreshQsLayout");
                    refreshCard(new ArrayList<>(mShowingQuickServiceInfoList), true, false, "foldstatechange");
                });
        }
    }

    /** 长按卡片时恢复图标缩放 */
    public void onCardLongClick() {
        if (mQSLayout == null) {
            return;
        }

        List<CydaViaIconView> iconViewList = new ArrayList<>(mShowingCydaViaIconViews);
        for (int i = 0; i < iconViewList.size(); i++) {
            CydaViaIconView iconView = iconViewList.get(i);
            iconView.setScaleX(1f);
            iconView.setScaleY(1f);
        }
    }

    /** 当卡片移出Hiboard后 */
    public void onMoveOutMirafen() {
        QuickServiceBusinessReportUtils.INSTANCE.clearExposedItems();
    }

    /** 当卡片移动到Hiboard后 */
    public void onMoveInMirafen() {
        // 刚移动到Hiboard，进行曝光上报
        QuickServiceBusinessReportUtils.INSTANCE.onItemsShown(
            new ArrayList<>(mShowingCydaViaIconViews));

        // 补足图标缓存
        checkCacheSize();
    }

    /**
     * Makes sure the cache top-up runs on the main thread: from any other thread it is posted to
     * this view's queue, otherwise it runs at once.
     */
    public void checkCacheSize() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            post(new Runnable() {
                @Override
                public void run() {
                    checkCacheSizeRunnable.run();
                }
            });
        } else {
            checkCacheSizeRunnable.run();
        }
    }

    /** 当在Hiboard中上下滑卡片时 */
    public void onScrollIdle() {
        // 滑动停止后进行更新上报
        QuickServiceBusinessReportUtils.INSTANCE.onItemsUpdated(
            new ArrayList<>(mShowingCydaViaIconViews));
    }

    /**
     * Shared by the fade-in and fade-out animations, so both follow the same curve.
     */
    private PathInterpolator replacePathInterpolator =
        new PathInterpolator(BezierCurvePath.createPath(new PointF(0.25f, 0.1f), new PointF(0.25f, 0.1f)));

    /**
     * Entry point for new data. A rebuild happens when checkInfoChanged finds a difference or
     * forcerefresh is set: an empty list shows the empty layout and recycles every view, otherwise
     * the first fill uses refreshWithoutAnim and later fills cross-fade through refreshWithAnim.
     * When nothing changed, each view found at an item's cell just receives the new info.
     * cardChanged is not read here.
     */
    public void refreshCard(List<CydaViaInfo> newinfos, boolean forcerefresh, boolean cardChanged, String trigger) {
        // A null list returns before isDataInit is set, so it does not count as initial data.
        if (newinfos == null) {
            AppLog.info(TAG, "refresh newinfos is null");
            return;
        }

        for (int i = 0; i < newinfos.size(); i++) {
            CydaViaInfo info = newinfos.get(i);
            if (info.getRecommendItemType() == 4) {
                // Runs for each type-4 item on every call, before the change check, so an
                // unchanged list is reported again.
                QuickServiceBusinessReportUtils.INSTANCE.reportGameFill(CydaViaRecommendManger.INSTANCE.getRequestId(), info.getGameReferrer(), TAG);
            }
        }
        isDataInit = true;
        AppLog.info(TAG, "refreshCard, infos size: " + newinfos.size() + " force = " + forcerefresh
            + " hash:" + this.hashCode());

        if (checkInfoChanged(newinfos) || forcerefresh) {
            if (newinfos.isEmpty()) {
                AppLog.debugLegacy(TAG, "quick services card is empty");
                showEmptyLayout();
                // Views go back to mIconCache before the lists are cleared, so the next fill can
                // reuse them.
                detachAllIconViews();
                mShowingCydaViaIconViews.clear();
                mShowingQuickServiceInfoList.clear();
                mContentView.setVisibility(GONE);
            } else {
                hideEmptyLayout();
                mContentView.setVisibility(VISIBLE);
                // With no views shown there is nothing to fade, so the grid is built directly.
                if (mShowingCydaViaIconViews.isEmpty()) {
                    refreshWithoutAnim(newinfos);
                } else {
                    refreshWithAnim(newinfos);
                }
                // Icon location codes: 9 for recommended items, 10 for the manager item (type -1),
                // 8 for every other item. The unchanged branch below uses the same mapping.
                for (int i = 0; i < mShowingCydaViaIconViews.size(); i++) {
                    CydaViaIconView iconView = mShowingCydaViaIconViews.get(i);
                    iconView.setViewColor();
                    CydaViaInfo item = iconView.getItemInfo();
                    if (item.isRecommendInfo()) {
                        iconView.setIconLocation(9);
                    } else if (item.getType() == -1) {
                        iconView.setIconLocation(10);
                    } else {
                        iconView.setIconLocation(8);
                    }
                }
                //requestLayout() 触发目的走到onMeasure()和onLayout()触发刷新布局
                requestLayout();
                // Applies a pending manager tip again, because the rebuild may have replaced the
                // manager view. False is passed as the flag that goes to the tip text's animation.
                if (mNewTipCydaViaId != -1) {
                    showManagerIconNewTips(mNewTipCydaViaId, mNewTipCydaViaTip, mNewTipQuickActivityId, false, category);
                }
                // Checked after the pending tip, so an upgrade red dot replaces the tip text when
                // both apply.
                if (QuickServiceUpgradeModel.INSTANCE.shouldShowQsUpgradeRedDot()) {
                    showUpgradeRedDot();
                }
                // Only the "update" trigger reports exposure; fold-state refreshes and other
                // triggers do not.
                if (TextUtils.equals("update", trigger)) {
                    reportCardExposeByRefresh();
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "new infos same with old infos");
            // Each lookup uses the cell stored in the new item and matches it against each view's
            // QSLayoutParams; items whose cell has no view are skipped.
            for (CydaViaInfo info : newinfos) {
                CydaViaIconView iconView = getItemViewByPosition(mShowingCydaViaIconViews, info.getCellX(), info.getCellY());
                if (iconView != null) {
                    iconView.setQSInfo(info);
                    if (info.isRecommendInfo()) {
                        iconView.setIconLocation(9);
                    } else if (info.getType() == -1) {
                        iconView.setIconLocation(10);
                    } else {
                        iconView.setIconLocation(8);
                    }
                }
            }

            // An empty list that matches an empty grid still needs the empty layout when it was
            // never inflated or is hidden. This happens on the very first call with an empty list,
            // where both sizes are 0 and checkInfoChanged returns false.
            if (newinfos.isEmpty() && (mEmptyLayout == null || mEmptyLayout.getVisibility() == GONE)) {
                showEmptyLayout();
            }
        }
    }

    /**
     * Forwards to each shown view in display order.
     */
    public void bindThirdAdSDK() {
        for (int i = 0; i < mShowingCydaViaIconViews.size(); i++) {
            mShowingCydaViaIconViews.get(i).bindThirdAdSDK();
        }
    }

    /**
     * Marks the card expanded in QuickServiceManager before scheduling the exposure report with a
     * snapshot of the views.
     */
    private void reportCardExposeByRefresh() {
        QuickServiceManager.INSTANCE.setCardExpanded(true);
        QuickServiceBusinessReportUtils.INSTANCE.scheduleExposureReport(
            new ArrayList<>(mShowingCydaViaIconViews));
    }

    public void hideEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(GONE);
        }
    }

    /**
     * Inflates the stub only once; later calls just make the existing layout visible. The add
     * button starts a transition from the whole card with the current corner radius, opens quick
     * settings with -1 for every id argument, and posts an AppletTimestampState built from -1
     * values.
     */
    public void showEmptyLayout() {
        if (mEmptyLayout == null) {
            ViewStub viewStub = mEmptyStub;
            viewStub.inflate();
            // The inflated layout is looked up from the card by its own id rather than taken from
            // the stub's return value.
            View emptyLayout = findViewById(R.id.cydavia_card_empty_layout);
            mEmptyLayout = emptyLayout;
            VButton emptyAddButton = emptyLayout.findViewById(R.id.qs_empty_to_add_button);
            String addText = getResources().getString(R.string.quick_function_card_empty_to_add);
            emptyAddButton.setText(addText);

            emptyAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMainAppService.prepareTransition("com.vivo.mirafen", CydaViaCard.this, 0, (int) mLastRadius,
                        1, null, false, null);
                    CydaViaUtils2.jumpToQuickSettings(mContext, -1L,
                            -1L, -1, -1, null, false, true);
                    EventBus2.getDefault().post(new AppletTimestampState(-1L, -1));
                }
            });
            TextView emptyDescription = emptyLayout.findViewById(R.id.qs_empty_description);
            emptyDescription.setTextColor(getResources().getColor(
                    NightModeManager.getInstance().isNightMode() ? R.color.color_A6FFFFFF : R.color.color_CC000000, null));
        }
        AppLog.debugLegacy(TAG, "showEmptyLayout hash:" + this.hashCode());
        mEmptyLayout.setVisibility(VISIBLE);
    }

    public boolean isDataInit() {
        return isDataInit;
    }

    /** 过滤已展示的运营信息，返回下一个待展示的运营信息 */
    public OperationQuickServiceInfo updateTodoOperationList(ArrayList<OperationQuickServiceInfo> todolist) {
        if (todolist != null && todolist.size() > 0) {
            Iterator<OperationQuickServiceInfo> iter = todolist.iterator();
            while (iter.hasNext()) {
                OperationQuickServiceInfo info = iter.next();
                if (mOperationDorroRiaHasShowedList.contains(info.getInfoId())) {
                    iter.remove();
                } else if (mOperationDorroRiaShowing != null
                    && mOperationDorroRiaShowing.equals(info)){
                    iter.remove();
                }
            }
            mOperationDorroRiaNeedShowList = new ArrayList<>(todolist);
        }

        if (mOperationDorroRiaShowing != null && mOperationDorroRiaShowing.getOperationType() == 2) {
            if (mOperationDorroRiaNeedShowList == null || mOperationDorroRiaNeedShowList.size() == 0) {
                AppLog.debugLegacy(TAG, "mOperationDorroRiaNeedShowList size is 0");
                return mOperationDorroRiaShowing;
            }
            // remove(0) takes the head off the queue, so each queued tip is handed out once.
            return mOperationDorroRiaNeedShowList.remove(0);
        } else {
            if (mOperationDorroRiaShowing != null) {
                return mOperationDorroRiaShowing;
            } else {
                if (mOperationDorroRiaNeedShowList == null || mOperationDorroRiaNeedShowList.size() == 0) {
                    AppLog.debugLegacy(TAG, "mOperationDorroRiaNeedShowList size is 0");
                    return null;
                }
                return mOperationDorroRiaNeedShowList.remove(0);
            }
        }
    }

    /** 快应用推送的运营提示 */
    public void showOperationFromQuickApplication(long quickServiceId, String bubbleContent, long operationId) {
        AppLog.debugLegacy(TAG, "showOperationFromQuickApplication: quickServiceId=" + quickServiceId + ",operationId=" + operationId);
        // Operation type 2 with the service id in the start-time slot, where showOperationTips
        // looks for the target service.
        showOperationTips(new OperationQuickServiceInfo(operationId, bubbleContent, 2, quickServiceId, 0L, 0L), false, true, true);
    }

    /** 刷新提示条 */
    public void showOperationInAddedIcon(OperationQuickServiceInfo freshTipOperationQuickServiceInfo) {
        if (freshTipOperationQuickServiceInfo != null) {
            if (freshTipOperationQuickServiceInfo.getOperationType() == 1) {
                if (freshTipOperationQuickServiceInfo.equals(mOperationDorroRiaShowing)) {
                    showOperationTips(freshTipOperationQuickServiceInfo, false, false, false);
                } else {
                    showOperationTips(freshTipOperationQuickServiceInfo, true, false, true);
                }
            } else if (freshTipOperationQuickServiceInfo.getOperationType() == 2) {
                showOperationTips(freshTipOperationQuickServiceInfo, false, false, true);
            } else {
                if (freshTipOperationQuickServiceInfo.isExpired()) {
                    hideOperationInAddedIcon(true, "refreshOperationTipLocation temp info not null");
                } else {
                    if (freshTipOperationQuickServiceInfo.equals(mOperationDorroRiaShowing)) {
                        showOperationTips(freshTipOperationQuickServiceInfo, false, false, false);
                    } else {
                        showOperationTips(freshTipOperationQuickServiceInfo, true, false, true);
                    }
                }
            }
        } else {
            hideOperationInAddedIcon(true, "refreshOperationTipLocation temp info null");
        }
    }

    /** 运营位提示横向文字展示 */
    private void showOperationTips(OperationQuickServiceInfo info, boolean isAnim, boolean hasBubble, boolean isUpdateList) {
        if (info == null || mShowingQuickServiceInfoList == null || mShowingQuickServiceInfoList.size() < 2 || TextUtils.isEmpty(info.getOperationTitle())) {
            AppLog.debugLegacy(TAG, "showNewOperationTip do not meet the condition return");
            return;
        }
        boolean showTipOfActivityInNewLocation = false;
        for (int i = 0; i < mShowingQuickServiceInfoList.size(); i++) {
            if (mShowingQuickServiceInfoList.get(i).getType() == info.getStartTime() && mBubbleLocation == mShowingQuickServiceInfoList.get(i).getCellX() + mShowingQuickServiceInfoList.get(i).getCellY() * CydaViaLayout.MAX_WIDTH_ITEM_COUNT) {
                showTipOfActivityInNewLocation = true;
                break;
            }
        }
        AppLog.debugLegacy(TAG, "showNewOperationTip activityId: " + info.getInfoId() + " sameLocation: " + showTipOfActivityInNewLocation);
        if (mOperationDorroRiaShowing == null
                || mOperationDorroRiaShowing.getInfoId() != info.getInfoId()
                || (mOperationDorroRiaShowing.getInfoId() == info.getInfoId() && !showTipOfActivityInNewLocation)
                || info.getOperationType() == 2) {
            mQSLayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Hiding first clears the previous icon's tip; whether that tip is
                            // recorded as shown depends on isUpdateList.
                            hideOperationInAddedIcon(isUpdateList, "showNewOperationTip");
                            final int childCount = mQSLayout.getChildCount();
                            // Every child is cast to CydaViaIconView, so the layout must
                            // hold only icon views here.
                            for (int i = 0; i < childCount; i++) {
                                CydaViaIconView iconView = (CydaViaIconView) mQSLayout.getChildAt(i);
                                CydaViaInfo items = (CydaViaInfo) iconView.getTag();
                                if (items != null && items.getType() == info.getStartTime()) {
                                    AppLog.debugLegacy(TAG, "showNewOperationTip activityId: " + info.getInfoId() + " useAnim: " + isAnim + " updatelist: " + isUpdateList);
                                    currentOperationIconView = iconView;
                                    currentOperationIconView.setNewTipCydaViaId(info.getStartTime());
                                    operationId = String.valueOf(info.getInfoId());
                                    // Operation type 0 is reported as "2" and type 2 as "4"; for
                                    // any other type the field is not set here.
                                    if (info.getOperationType() == 0) {
                                        operationType = String.valueOf(2);
                                    } else if (info.getOperationType() == 2) {
                                        operationType = String.valueOf(4);
                                    }
                                    iconView.setOperationId(operationId);
                                    iconView.setOperationType(operationType);
                                    iconView.showQuickServiceTipText(info.getOperationTitle(), isAnim);
                                    mOperationDorroRiaShowing = info;
                                    // Only pinned tips schedule the timer. The runnable moves back
                                    // to the main thread through mQSLayout before touching views,
                                    // and hideOperationInAddedIcon cancels it when it records a
                                    // tip.
                                    if (mOperationDorroRiaShowing.isPinned()) {
                                        // 5秒后隐藏运营提示
                                        HeavyWorkerThread.getInstance().postDelayed(hideOperationTipRunnable, 5000L);
                                    }
                                    break;
                                }
                            }
                        }
                    }
            );

            // The highlight runs 300 ms later, after the posted tip above has been applied, and it
            // finds the icon again by service type before drawing on the root view.
            if (hasBubble) {
                mQSLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CydaViaIconView view = getCydaViaIconView(info.getStartTime());
                        HighLightViewHelper high = new HighLightViewHelper(mContext, (ViewGroup) getRootView());
                        high.showLocateView(view, false);
                    }
                }, 300L);
            }
        }
    }

    /**
     * Scans every child and keeps the last match, so with two icons of the same type the later
     * child is returned. Returns null when there is no match or before inflation.
     */
    private CydaViaIconView getCydaViaIconView(long quickServiceId) {
        CydaViaIconView found = null;
        if (mQSLayout == null) {
            return null;
        }
        int childCount = mQSLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CydaViaIconView iconView = (CydaViaIconView) mQSLayout.getChildAt(i);
            CydaViaInfo items = (CydaViaInfo) iconView.getTag();
            if (items != null && items.getType() == quickServiceId) {
                found = iconView;
            }
        }
        return found;
    }

    /**
     * Matches each shown view's component package against pkg; views of icon type 7 are compared
     * using a fixed package name instead. isOutOfTime is only logged, and matching views refresh
     * with true.
     */
    public void refreshApplicationIconAndTitle(String pkg, boolean isOutOfTime) {
        AppLog.debugLegacy(TAG, "refreshApplicationIconAndTitle, pkg: " + pkg + ", isOutOfTime: " + isOutOfTime);
        for (CydaViaIconView view : mShowingCydaViaIconViews) {
            ComponentName comp = view.getAppComp();
            String currAppPkg = comp != null ? comp.getPackageName() : null;
            if (view.getIconType() == 7) {
                currAppPkg = "com.android.bbkcalculator";
            }
            if (TextUtils.equals(currAppPkg, pkg)) {
                view.refreshIconAndTitle(true);
            }
        }
    }

    /**
     * Refreshes every shown view with false, unlike the per-package refresh above, which passes
     * true.
     */
    public void refreshIconAndTitle() {
        for (CydaViaIconView view : mShowingCydaViaIconViews) {
            view.refreshIconAndTitle(false);
        }
    }

    /**
     * Recycles every current child, then assigns cells row by row, five per row: index 7 gets
     * cellX 2 and cellY 1. The list copy is shallow, so the cell setters also change the caller's
     * CydaViaInfo objects. Views come from createItemView and are added with their own params,
     * then both showing lists are replaced.
     */
    public void refreshWithoutAnim(List<CydaViaInfo> newinfos) {
        AppLog.debugLegacy(TAG, "refreshWithoutAnim");
        List<CydaViaInfo> infocpy = new ArrayList<>(newinfos);
        ArrayList<CydaViaIconView> newQuickServiceViews = new ArrayList<>();
        detachAllIconViews();

        for (int i = 0; i < infocpy.size(); i++) {
            CydaViaInfo curinfo = infocpy.get(i);
            curinfo.setCellX(i % 5);
            curinfo.setCellY(i / 5);

            CydaViaIconView curView = createItemView(curinfo);

            mQSLayout.addView(curView, curView.getLayoutParams());
            newQuickServiceViews.add(curView);
        }
        mShowingQuickServiceInfoList.clear();
        mShowingCydaViaIconViews.clear();
        mShowingCydaViaIconViews.addAll(newQuickServiceViews);
        mShowingQuickServiceInfoList.addAll(infocpy);
    }

    /**
     * Each icon child is reset and pooled before removeAllViews; children of other types are
     * removed without pooling. Reading the count once is enough because nothing is removed until
     * after the loop.
     */
    private void detachAllIconViews() {
        int childCount = mQSLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = mQSLayout.getChildAt(i);
            if (childView instanceof CydaViaIconView) {
                CydaViaIconView curView = (CydaViaIconView) childView;
                curView.resetIconView();
                mIconCache.add(curView);
            }
        }
        mQSLayout.removeAllViews();
    }

    /**
     * Forgets all recorded tips, so tips shown earlier can be queued again, then hides the tip on
     * the last operation icon without recording it.
     */
    public void clearOperationTips() {
        if (mOperationDorroRiaHasShowedList != null) {
            mOperationDorroRiaHasShowedList.clear();
        }
        mOperationDorroRiaShowing = null;
        mBubbleLocation = -1;
        hideOperationTip(currentOperationIconView);
    }

    /** 更新快速服务管理图标，显示新快速服务标签 */
    public void showManagerIconNewTips(long id, String text, int qsId, boolean isUpdateList, int category) {
        if (mManagerIconView == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "showManagerIconNewTips mNewTipCydaViaId " + mNewTipCydaViaId);
        mNewTipCydaViaId = id;
        mNewTipCydaViaTip = text;
        mNewTipQuickActivityId = qsId;
        this.category = category;
        mManagerIconView.setNewTipCydaViaId(id);
        mManagerIconView.setNewTipQSActivityId(qsId);
        mManagerIconView.setCategory(category);
        mManagerIconView.setNewTips(text);
        if (TextUtils.isEmpty(text)) {
            mManagerIconView.hideQuickServiceTipText();
            mManagerIconView.showQuickServiceTipRedDot();
            mangerIconType = 2;
        } else {
            mManagerIconView.hideQuickServiceTipRedDot();
            mManagerIconView.showQuickServiceTipText(getContext().getString(R.string.qf_new_tips), isUpdateList);
            mangerIconType = 3;
        }
        mManagerIconView.setOperationId(String.valueOf(qsId));
        mManagerIconView.setOperationType(String.valueOf(2));
        mManagerIconView.setRedDotType(new RedDotType.NewRedDotType());
    }

    /**
     * Replaces any tip text with the upgrade red dot, which reportOperationExpose reports as type
     * 1.
     */
    public void showUpgradeRedDot() {
        if (mManagerIconView != null) {
            mManagerIconView.setRedDotType(new RedDotType.UpgradeRedDotType());
            mManagerIconView.hideQuickServiceTipText();
            mManagerIconView.showQuickServiceTipRedDot();
            mangerIconType = 1;
        } else {
            AppLog.debugLegacy(TAG, "showUpgradeRedDot mManagerIconView == null");
        }
    }

    /**
     * Clears the manager icon's operation state but does not reset mangerIconType or the pending
     * tip fields.
     */
    public void hideUpgradeRedDot() {
        if (mManagerIconView != null) {
            mManagerIconView.updateCydaViaOperationState(true);
            mManagerIconView.hideOperation();
        } else {
            AppLog.debugLegacy(TAG, "hideUpgradeRedDot mManagerIconView == null");
        }
    }

    /**
     * Because the target is the manager icon, this also clears the pending manager tip, so
     * refreshCard stops showing it again.
     */
    public void hideMangerIconNewTip() {
        hideOperationTip(mManagerIconView);
    }

    /** 隐藏已添加图标上的运营提示 */
    public void hideOperationInAddedIcon(boolean needRecordShown, String section) {
        AppLog.debugLegacy(TAG, "removeOperationTipView from: " + section);
        if (needRecordShown && mOperationDorroRiaShowing != null) {
            HeavyWorkerThread.getInstance().removeTask(hideOperationTipRunnable);
            if (mOperationDorroRiaShowing.getOperationType() != 2) {
                mOperationDorroRiaHasShowedList.add(mOperationDorroRiaShowing.getInfoId());
            }
        }
        mOperationDorroRiaShowing = null;
        mBubbleLocation = -1;
        hideOperationTip(currentOperationIconView);
    }

    /**
     * Runs on the worker thread after the 5-second delay, so it posts the hide to the main thread.
     * It hides whichever icon is current at that moment and does not record the tip as shown.
     */
    private final Runnable hideOperationTipRunnable = new Runnable() {
        @Override
        public void run() {
            mQSLayout.post(new Runnable() {
                @Override
                public void run() {
                    hideOperationTip(currentOperationIconView);
                }
            });
        }
    };

    /**
     * Clears the reporting fields on the card and on the view, and resets the pending manager tip
     * when the view is the manager icon, then hides the view's tip. A null view is ignored.
     */
    private void hideOperationTip(CydaViaIconView newOperationView) {
        if (newOperationView == null) {
            return;
        }
        AppLog.debugLegacy(TAG, "hideOperationTip mNewTipCydaViaId " + mNewTipCydaViaId + " iconView " + newOperationView.getTitle());
        if (newOperationView == mManagerIconView) {
            mNewTipCydaViaId = -1;
            mNewTipCydaViaTip = "";
        }
        operationType = "";
        operationId = "";
        newOperationView.setOperationId(operationType);
        newOperationView.setOperationType(operationType);
        newOperationView.updateCydaViaOperationState(newOperationView == mManagerIconView);
        newOperationView.hideOperation();
    }

    /**
     * Returns a new list; the CydaViaInfo objects in it are the same ones the card holds.
     */
    public List<CydaViaInfo> getAddedQuickServiceInfoList() {
        return new ArrayList<>(mShowingQuickServiceInfoList);
    }

    public OperationQuickServiceInfo getOperationDorroRiaShowing() {
        return mOperationDorroRiaShowing;
    }

    @Override
    public void onOutOfTimeAppChange(String packageName, boolean isOutTime) {
        AppLog.debugLegacy(TAG, "onOutOfTimeAppChange, pkg: " + packageName);
        for (CydaViaInfo item : mShowingQuickServiceInfoList) {
            ComponentName comp = item.getCompName();
            String pkg = comp != null ? comp.getPackageName() : null;
            if (item.getType() == 7) {
                pkg = "com.android.bbkcalculator";
            }

            if (TextUtils.equals(packageName, pkg)) {
                refreshApplicationIconAndTitle(packageName, isOutTime);
            }
        }
    }

    /**
     * Takes the oldest pooled view or inflates one without attaching it, binds the info, and sets
     * the info as the icon image's tag. A type -1 item becomes mManagerIconView and is announced
     * to accessibility as a button with the "more" text. A launch click listener is attached only
     * on ROMs that support upslide back and are version 16 or later.
     */
    private CydaViaIconView createItemView(CydaViaInfo curinfo) {
        CydaViaIconView curView = null;
        if (!mIconCache.isEmpty()) {
            curView = mIconCache.remove(0);
        }

        if (curView == null) {
            curView = (CydaViaIconView) LayoutInflater.from(getContext()).inflate(R.layout.quick_services_icon,
                mQSLayout, false);
        }
        curView.bindQSInfo(curinfo, true);
        if (curinfo.getType() == -1) {
            mManagerIconView = curView;
            mManagerIconView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setContentDescription(getResources().getString(R.string.more));
                    info.setClassName(Button.class.getName());
                }
            });
        }

        curView.getIconView().setTag(curinfo);
        if (RomFeatureUtils.isSupportUpslideBack() && RomFeatureUtils.isRomVersionAtLeast16()) {
            CydaViaIconView iconView = curView;
            curView.setAppLaunchOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Function types use the system icon radius divided by 1.75 and truncated, so
                    // a radius of 35 gives 20; every other type uses the fixed icon-radius
                    // dimension.
                    int iconRadiusNor = getResources().getDimensionPixelOffset(R.dimen.quick_services_icon_radius);
                    int iconRadiusProgress;
                    if (QuickServiceConfig.functionTypes.contains(curinfo.getType())) {
                        iconRadiusProgress = (int)(WidgetSystemUiManager.INSTANCE.getIconRadius() / 1.75);
                    } else {
                        iconRadiusProgress = iconRadiusNor;
                    }

                    // The manager item animates from the whole card, with a listener that declines
                    // to resolve detach; every other item animates from its icon image.
                    if (curinfo.getType() == -1) {
                        mMainAppService.prepareTransition("com.vivo.mirafen", CydaViaCard.this,
                                0, iconRadiusProgress, 1, new TransitionListenerProxy() {
                                    @Override
                                    public boolean shouldResolveDetach() {
                                        return false;
                                    }
                                }, false, null);
                    } else {
                        float[] backgroundColors;
                        // 以下类型转场使用白色背景
                        switch (curinfo.getType()) {
                            case 500:
                            case 501:
                            case 512:
                            case 503:
                            case 502:
                            case 511:
                            case 519:
                            case 517:
                            case 516:
                            case 518:
                            case 0:
                            case 513:
                            case 1060:
                            case 1017:
                            case 1020:
                            case 1138:
                                backgroundColors = TransitionListenerProxy.getBG_COLOR_WHITE();
                                break;
                            // Any type not listed above passes null background colours to the
                            // transition.
                            default:
                                backgroundColors = null;
                                break;
                        }
                        mMainAppService.prepareTransition("com.vivo.mirafen", iconView.getIconView(),
                                0, iconRadiusProgress, 0, null, false, backgroundColors);
                    }

                }
            });
        }
        return curView;
    }

    /**
     * Order matters: the same items in another order count as a change, because entries are
     * compared index by index with equalsAll. A size difference returns true at once.
     */
    private boolean checkInfoChanged(List<CydaViaInfo> newinfos) {
        if (newinfos.size() != mShowingQuickServiceInfoList.size()) {
            return true;
        }
        for (int i = 0; i < newinfos.size(); i++) {
            CydaViaInfo newinfo = newinfos.get(i);
            if (!newinfo.equalsAll(mShowingQuickServiceInfoList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works cell by cell: for each new index i it computes cell (i % 5, i / 5) and looks for an
     * old view at that cell. A view whose info still equalsAll is reused; a changed one fades out
     * while a new view fades in; an empty cell gets a new view. Old views left unused fade out and
     * are removed when their fade ends, without returning to mIconCache. Example: going from six
     * items to four fades out the views at cells (4,0) and (0,1).
     */
    public void refreshWithAnim(List<CydaViaInfo> newinfos) {
        AppLog.debugLegacy(TAG, "refreshWithAnim");
        List<CydaViaInfo> infocpy = new ArrayList<>(newinfos);
        ArrayList<CydaViaIconView> newviews = new ArrayList<>();
        final ArrayList<CydaViaIconView> oldViews = new ArrayList<>(mShowingCydaViaIconViews);
        for (int i = 0; i < infocpy.size(); i++) {
            CydaViaInfo curinfo = infocpy.get(i);
            // 按顺序计算显示坐标，每行5个
            curinfo.setCellX(i % 5);
            curinfo.setCellY(i / 5);
            // 从已经显示视图中找按顺序结果
            CydaViaIconView iconView = getItemViewByPosition(oldViews, curinfo.getCellX(), curinfo.getCellY());
            // 找到显示在这一坐标下的卡片
            if (iconView != null) {
                // 这个卡片信息改变,重新生成
                if (!curinfo.equalsAll(iconView.getItemInfo())) {
                    CydaViaIconView curView = createItemView(curinfo);
                    doRemoveAnim(iconView);
                    doAddAnim(curView);
                    newviews.add(curView);
                } else { // 没改变重复使用
                    iconView.setQSInfo(curinfo);
                    newviews.add(iconView);
                }
            } else {
                // 没找到在这一个位置的卡片新生成
                CydaViaIconView curView = createItemView(curinfo);
                doAddAnim(curView);
                newviews.add(curView);
            }
        }
        // removeAll matches views by identity, which leaves only the old views that are absent
        // from the new grid.
        oldViews.removeAll(newviews);
        // 剩下的是需要删除的view
        for (CydaViaIconView iconView : oldViews) {
            doRemoveAnim(iconView);
        }
        mShowingQuickServiceInfoList.clear();
        mShowingQuickServiceInfoList.addAll(infocpy);
        mShowingCydaViaIconViews.clear();
        mShowingCydaViaIconViews.addAll(newviews);
    }

    /**
     * Matches on the cell stored in each view's QSLayoutParams, not on the info, and returns the
     * first hit. Views with another params type are skipped.
     */
    private CydaViaIconView getItemViewByPosition(List<CydaViaIconView> oldViews, int x, int y) {
        for (CydaViaIconView iconView : oldViews) {
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            if (params instanceof QSLayoutParams) {
                QSLayoutParams qsParam = (QSLayoutParams) params;
                int itemX = qsParam.cellX;
                int itemY = qsParam.cellY;
                AppLog.info(TAG, "getItemViewByPosition: cellX=" + x + ", cellY=" + y +
                        ", itemCellX=" + itemX + ", itemCellY=" + itemY);
                if (x == itemX && y == itemY) {
                    return iconView;
                }
            }
        }
        return null;
    }

    /**
     * Alpha is set to 0 before the view is added, so it never appears at full opacity, and the
     * fade then runs to 1 over REPLACE_ANIM_DURATION.
     */
    private void doAddAnim(final View view) {
        view.setAlpha(0f);
        mQSLayout.addView(view, view.getLayoutParams());
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        objectAnimator.setDuration(REPLACE_ANIM_DURATION);
        objectAnimator.setInterpolator(replacePathInterpolator);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        objectAnimator.start();
    }

    /**
     * Fades out from the current alpha, so a view still fading in leaves from where it is. The
     * view stays a child of mQSLayout until onAnimationEnd removes it.
     */
    private void doRemoveAnim(final View view) {
        ObjectAnimator objectAnimator =
            ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0);
        objectAnimator.setDuration(REPLACE_ANIM_DURATION);
        objectAnimator.setInterpolator(replacePathInterpolator);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mQSLayout.removeView(view);
            }
        });
        objectAnimator.start();
    }

    /**
     * Tries the card capture only when BlurUtils enables it, and falls back to drawing the view
     * when capture is disabled or returns null; both paths use mLastRadius.
     */
    private Bitmap getCardCapture() {
        Bitmap bitmap = null;
        if (BlurUtils.INSTANCE.isCardCaptureEnabled()) {
            bitmap = BitmapUtils.captureCard(this, mLastRadius);
        }
        if (bitmap == null) {
            AppLog.debugLegacy(TAG, "cardCapture is null, use viewToBitmap");
            bitmap = BitmapUtils.viewToBitmap(this, mLastRadius, "", 1.0f);
        }
        return bitmap;
    }

    public List<CydaViaInfo> getShowingInfos() {
        return new ArrayList<>(mShowingQuickServiceInfoList);
    }

    /**
     * Clears any blur material, then sets a rounded colour background. Night mode uses one colour
     * when the system is at least OS 15 and another below it; day mode uses a single colour. The
     * blur colour view is hidden every time. mLastRadius is stored last so onLauncherRadiusChange
     * can skip repeats.
     */
    protected void updateCardBg(boolean isNight, float radius) {
        AppLog.debugLegacy(TAG, "updateCardBg isNightModeOn: " + isNight);
        ViewBlurKt.clearMaterial(this);
        if (isNight) {
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                setBackground(new VRoundedCornerDrawable((int) radius,
                    mContext.getColor(R.color.color_night_card_OS50)));
            } else {
                setBackground(new VRoundedCornerDrawable((int) radius,
                    mContext.getColor(R.color.os_2_mirafen_main_bg_night_color)));
            }
        } else {
            setBackground(new VRoundedCornerDrawable((int) radius,
                mContext.getColor(R.color.os_2_mirafen_main_bg_color)));
        }
        mBlurColorBgView.setVisibility(View.GONE);
        SmoothCornerUtils.B(this, radius);
        mLastRadius = radius;
    }

    /**
     * Builds one pipe-separated string per field from a snapshot of the items, skipping the
     * manager item (type -1). Each kept item appends its value and then "|", so two kept items
     * give "a|b|". Operation id and type are added only when a tip has set them, and status is
     * always "1".
     */
    public HashMap<String, String> getExposeInfo() {
        HashMap<String, String> map = new HashMap<>();
        ArrayList<CydaViaInfo> list = new ArrayList<>(mShowingQuickServiceInfoList);
        StringBuilder shortcuts = new StringBuilder();
        StringBuilder iconTypes = new StringBuilder();
        StringBuilder rowpos = new StringBuilder();
        StringBuilder servid = new StringBuilder();
        StringBuilder servtype = new StringBuilder();
        StringBuilder serVersion = new StringBuilder();
        StringBuilder packageSb = new StringBuilder();
        StringBuilder type = new StringBuilder();
        StringBuilder servicePath = new StringBuilder();
        StringBuilder iconName = new StringBuilder();
        StringBuilder iconUrl = new StringBuilder();
        StringBuilder recommendService = new StringBuilder();
        StringBuilder gameReferrer = new StringBuilder();
        StringBuilder gameps = new StringBuilder();
        StringBuilder algIdSb = new StringBuilder();
        StringBuilder originFunctionId = new StringBuilder();
        StringBuilder isAlgSb = new StringBuilder();
        StringBuilder isApplicationSb = new StringBuilder();
        int size = list.size();

        for (int i = 0; i < size; i++) {
            if (list.get(i).getType() == -1) {
                continue;
            }
            // Type 100 entries append the type followed directly by the component's package name,
            // with no separator between them.
            if (list.get(i).getType() == 100) {
                shortcuts.append(list.get(i).getType());
                if (list.get(i).getCompName() != null) {
                    shortcuts.append(list.get(i).getCompName().getPackageName());
                }
            } else {
                shortcuts.append(list.get(i).getType());
            }
            shortcuts.append("|");

            originFunctionId.append(QuickServiceManager.INSTANCE.getOriginFunctionId(list.get(i)));
            originFunctionId.append("|");

            iconTypes.append(list.get(i).getCategory());
            iconTypes.append("|");

            // The position is 1-based and comes from indexOf, which returns the index of the first
            // equal entry; the third item gives 3.
            int pos = list.indexOf(list.get(i)) + 1;
            rowpos.append(pos);
            rowpos.append("|");

            servtype.append(list.get(i).getServiceType());
            servtype.append("|");

            serVersion.append(list.get(i).getVersion());
            serVersion.append("|");

            // A null or empty service id is written as the text "null", so the columns keep one
            // entry per item.
            String serviceId = list.get(i).getServiceId();
            if (TextUtils.isEmpty(serviceId)) {
                serviceId = "null";
            }
            servid.append(serviceId);
            servid.append("|");

            gameReferrer.append(list.get(i).getGameReferrer());
            gameReferrer.append("|");

            gameps.append(list.get(i).getGameps());
            gameps.append("|");

            // Function types override the jump type: 5 for recommend item type 4, otherwise 1.
            int jumpType = list.get(i).getJumpType();
            if (QuickServiceConfig.functionTypes.contains(list.get(i).getType())) {
                jumpType = (list.get(i).getRecommendItemType() == 4) ? 5 : 1;
            }
            type.append(String.valueOf(jumpType));
            type.append("|");

            String packageName = list.get(i).getPackageName();
            // For jump type 3 the package column carries the jump URL instead of the package name.
            if (jumpType == 3) {
                packageName = list.get(i).getJumpUrl();
            }
            packageSb.append(packageName);
            packageSb.append("|");

            String jumpUrl = list.get(i).getJumpUrl();
            // The service path uses a non-empty jump URL and otherwise repeats the package
            // column's value.
            if (!TextUtils.isEmpty(jumpUrl)) {
                packageName = jumpUrl;
            }
            servicePath.append(packageName);
            servicePath.append("|");

            iconName.append(list.get(i).getServiceName());
            iconName.append("|");

            iconUrl.append(list.get(i).getIconUrl());
            iconUrl.append("|");

            // The recommend item type maps to a reported code: 3 to "2", 1 or 2 to "1", 4 to "4",
            // and anything else to "0".
            if (list.get(i).getRecommendItemType() == 3) {
                recommendService.append("2");
                recommendService.append("|");
            } else if (list.get(i).getRecommendItemType() == 2 || list.get(i).getRecommendItemType() == 1) {
                recommendService.append("1");
                recommendService.append("|");
            } else if (list.get(i).getRecommendItemType() == 4) {
                recommendService.append("4");
                recommendService.append("|");
            } else {
                recommendService.append("0");
                recommendService.append("|");
            }
            algIdSb.append(list.get(i).getAlgId()).append("|");
            isAlgSb.append(QuickServiceManager.INSTANCE.isAlgRecommend(list.get(i))).append("|");
            isApplicationSb.append(QuickServiceManager.INSTANCE.getApplicationFlag(list.get(i))).append("|");
        }
        map.put("status", "1");
        map.put("shortcut", shortcuts.toString());
        map.put("icon_type", iconTypes.toString());
        map.put("service_version", serVersion.toString());
        map.put("service_type", servtype.toString());
        map.put("service_id", servid.toString());
        map.put("rowpos", rowpos.toString());
        if (!TextUtils.isEmpty(operationId)) {
            map.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            map.put("operation_type", operationType);
        }
        map.put("package", packageSb.toString());
        map.put("type", type.toString());
        map.put("service_path", servicePath.toString());
        map.put("icon_name", iconName.toString());
        map.put("icon_url", iconUrl.toString());
        map.put("recommend_service", recommendService.toString());
        map.put("game_referrer", gameReferrer.toString());
        map.put("gameps", gameps.toString());
        // Uses the same request id that refreshCard passes to game fill reports.
        map.put("requestId", CydaViaRecommendManger.INSTANCE.getRequestId());
        map.put("alg_id", algIdSb.toString());
        map.put("origin_function_id", originFunctionId.toString());
        map.put("is_alg", isAlgSb.toString());
        map.put("is_application", isApplicationSb.toString());
        return map;
    }

    /**
     * Collects ad fields for recommend type 3 items, other than the manager item, from each item's
     * JSON value. The keys are written only inside the matching branch, so a card with no such
     * item returns an empty map.
     */
    public HashMap<String, String> getExposeMap() {
        HashMap<String, String> map = new HashMap<>();
        ArrayList<CydaViaInfo> list = new ArrayList<>(mShowingQuickServiceInfoList);
        StringBuilder adUuid = new StringBuilder();
        StringBuilder token = new StringBuilder();
        StringBuilder positionId = new StringBuilder();
        StringBuilder materialUuid;
        StringBuilder rowCol;
        materialUuid = new StringBuilder();
        rowCol = new StringBuilder();

        for (int i = 0; i < list.size() - 1; i++) {

            if (list.get(i) != null && list.get(i).getType() != -1
                && list.get(i).getRecommendItemType() == 3) {
                try {
                    // When the value does not parse, the error is logged and this item adds
                    // nothing to the builders.
                    JSONObject jsonObject = new JSONObject(list.get(i).getRecommendItemValue());
                    adUuid.append(jsonObject.optString("adUuid"));
                    token.append(jsonObject.optString("token"));
                    positionId.append(jsonObject.optString("positionId"));
                    JSONObject materials = jsonObject.optJSONObject("materials");
                    if (materials != null) {
                        materialUuid.append(materials.optString("uuid"));
                    } else {
                        materialUuid.append("");
                    }
                    // Row and column are written 1-based as cellX + 1, then "*", then cellY + 1;
                    // cellX 2 and cellY 0 give "3*1|".
                    rowCol.append(list.get(i).getCellX() + 1);
                    rowCol.append("*");
                    rowCol.append(list.get(i).getCellY() + 1);
                    adUuid.append("|");
                    token.append("|");
                    positionId.append("|");
                    materialUuid.append("|");
                    rowCol.append("|");
                } catch (JSONException exception) {
                    AppLog.error(TAG, "exception : " + exception);
                }
                map.put("ad_uuid", String.valueOf(adUuid));
                map.put("ad_token", String.valueOf(token));
                map.put("ad_pstuuid", String.valueOf(positionId));
                map.put("ad_muuid", String.valueOf(materialUuid));
                map.put("row_col", String.valueOf(rowCol));
                // Once any ad item has been seen, operation_id is always present, and it is empty
                // when no tip has set it.
                if (!TextUtils.isEmpty(operationId)) {
                    map.put("operation_id", operationId);
                } else {
                    map.put("operation_id", "");
                }
            }
        }
        AppLog.debugLegacy(TAG, "getExposeMap , map : " + map);
        return map;
    }

    /**
     * Reports only while the manager icon shows a red dot or tip text. It sends mangerIconType
     * together with the pending service id, the category and the icon's operation fields; values
     * that are -1 or empty are left out.
     */
    public void reportOperationExpose() {
        if (mManagerIconView == null) {
            return;
        }
        if (mManagerIconView.isRedDotVisible() || mManagerIconView.isRedTipsVisible()) {
            AppLog.debugLegacy(TAG, "reportMangerIconTipExpose");
            Map<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(mangerIconType));
            AppLog.debugLegacy(TAG, "reportOperationExpose mNewTipCydaViaId " + mNewTipCydaViaId);
            if (mNewTipCydaViaId != -1) {
                map.put("shortcut", String.valueOf(mNewTipCydaViaId));
            }
            if (category != -1){
                map.put("icon_type", String.valueOf(category));
            }
            if (!TextUtils.isEmpty(mManagerIconView.getOperationId())) {
                map.put("operation_id", mManagerIconView.getOperationId());
            }
            if (!TextUtils.isEmpty(mManagerIconView.getOperationType())) {
                map.put("operation_type", mManagerIconView.getOperationType());
            }
            VivoDataReporter.getInstance().reportChecked(1, 0, "049|002|02|035", map);
        }
    }

    /**
     * Sends the given button type under its own event id, through the same reporter that the
     * manager-icon exposure uses.
     */
    private void reportCardAbility(String type) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("button", type);
        VivoDataReporter.getInstance().reportChecked(1, 1, "001|046|01|035", hashMap);
    }
}
