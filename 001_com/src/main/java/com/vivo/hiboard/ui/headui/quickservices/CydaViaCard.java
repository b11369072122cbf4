/*
 * Builds and drives a grid card of quick-service icons with a fold/expand title, plus the tip,
 * red-dot and highlight overlays drawn on its icons. refreshCard takes the entry list and decides
 * whether to rebuild every icon view or just rebind the existing ones. It keeps the manager icon
 * (the entry with type -1) and the fold state in step, and folding or expanding toggles second-row
 * clickability and animates the content. Operation bubbles flow through updateTodoOperationList,
 * showOperationInAddedIcon and showOperationTips, which share the showing, queued and
 * already-shown operation fields with the hide methods. Report helpers read the same state to
 * build analytics maps, and the card listens to EventBus for radius and detach events and to
 * OutOfTimeAppManager for per-package icon refreshes.
 */
package com.vivo.hiboard.ui.headui.quickservices;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.FoldAnimationHelper;
import com.vivo.hiboard.basemodules.message.QuickServiceTipClickEvent;
import com.vivo.hiboard.basemodules.message.SystemCardRadiusEvent;
import com.vivo.hiboard.basemodules.publicwidgets.bubble.BubbleTipWindow;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.hiboard.basemodules.util.ButtonDrawableUtils;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.ThemeManager2;
import com.vivo.hiboard.card.staticcard.customcard.common.event.HiBoardDetachedEvent;
import com.vivo.hiboard.card.staticcard.utils.CardHighlighter;
import com.vivo.hiboard.framework.HiLogger;
import com.vivo.hiboard.framework.ui.FoldStateHelper;
import com.vivo.hiboard.framework.ui.ViewUtils;
import com.vivo.mirafen.news.model.OutOfTimeAppManager;
import com.vivo.hiboard.typography.TextPaintUtils;
import com.vivo.hiboard.ui.headui.quickservices.model.QuickServicesUpgradeManager;
import com.vivo.hiboard.ui.headui.quickservices.utils.QuickServiceJumper;
import com.vivo.hiboard.ui.headui.quickservices.utils.QuickServicesHelper;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.QSLayoutParams;
import com.vivo.hiboard.ui.headui.quickservices.widget.CydaViaIconView;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A FrameLayout whose inflated children must include the content container, grid layout, title
 * click region, title text, fold arrow and red dot; onFinishInflate looks them up and dereferences
 * several of them at once. As an out-of-time listener it redraws icons whose package matches a
 * change.
 */
public class CydaViaCard extends FrameLayout implements OutOfTimeAppManager.OutOfTimeAppListener {
    private static final String TAG = "CydaViaCard";
    // 快服务Layout
    private CydaViaLayout mQSLayout = null;
    /**
     * Content container that holds the grid; its background follows night mode and card radius,
     * refreshQsLayout sets its padding, and each rebuild resets its height to wrap content.
     */
    private LinearLayout mContentView = null;

    /**
     * View built for the entry with type -1; it carries the new-tip, upgrade red dot and manager
     * badge state. It stays null until a list containing such an entry has been built.
     */
    private CydaViaIconView mManagerIconView;
    /**
     * Fold/expand arrow; it is shown only when there are more than five entries, and its
     * visibility gates both the title click and the red dot.
     */
    private ImageView mFoldExpandBtn;
    private ImageView mFoldRedDot;

    /**
     * Last list passed to refreshCard, held by reference rather than copied; the change checks
     * compare against it, and the reporting and tip code read from it.
     */
    private ArrayList<CydaViaInfo> mAddedQuickServiceInfoList = new ArrayList<>();
    /**
     * Icon views in the order of the entries they were built from; the rebind path pairs them with
     * a new list by index.
     */
    private final ArrayList<CydaViaIconView> mCydaViaIconViews = new ArrayList<>();
    private boolean mIsExpanded = false; // 是否展开了
    /**
     * Written only through setAnimating; while it is true, title clicks are ignored.
     */
    private boolean mIsAnimating = false; // 是否正在展开折叠动画中
    //当前有new tip的快应用的id
    private long mNewTipCydaViaId = -1;
    //当前有new tip的快应用的tip
    private String mNewTipCydaViaTip = "";
    //当前有new tip的快应用activityid
    private int mNewTipQuickActivityId = -1;
    //当前有new tip的快应用活动小程序类型
    private int category = -1;
    /**
     * Compared against an entry's grid index, cellX + cellY * 5, to detect a bubble already shown
     * at that cell.
     */
    private int mBubbleLocation = -1;
    // 手机Card Title
    private Button mTitleClickView;
    //推送快服务
    private CydaViaIconView currentOperationIconView;
    //运营位标志（活动、推送）需打点时使用
    private String operationId;
    /**
     * Together with operationId, holds the operation of the tip currently on an icon: 1 for a
     * pushed highlight, 2 for a display-type-0 bubble, 4 for a display-type-2 bubble.
     * hideOperationTip empties both, and getExposeInfo reports them only when non-empty.
     */
    private String operationType;
    /**
     * Operation whose bubble is currently on an icon, or null; it is set inside the runnable
     * posted by showOperationTips and cleared by hideOperationInAddedIcon and clearOperationTips.
     */
    private OperationQuickServiceInfo mOperationDorroRiaShowing;
    /**
     * Queue of operations waiting to be shown; updateTodoOperationList replaces it wholesale and
     * takes items from its head.
     */
    private ArrayList<OperationQuickServiceInfo> mOperationDorroRiaNeedShowList = new ArrayList<>();
    /**
     * Info ids of operations hidden with updateOpList set, excluding display type 2;
     * updateTodoOperationList drops any incoming operation whose id is listed here. Only
     * clearOperationTips empties it.
     */
    private final ArrayList<Long> mOperationDorroRiaHasShowedList = new ArrayList<>();
    /**
     * Kind of badge on the manager icon for exposure reports: 1 upgrade red dot, 2 new-tip red
     * dot, 3 new-tip text.
     */
    private int mangerIconType;

    /**
     * Auto-hide that showOperationTips schedules on BackgroundHandler for 5000 ms after an enabled
     * bubble appears. It re-posts onto the grid so that the view change happens on the UI thread,
     * and it hides whichever icon is current when it finally runs. hideOperationInAddedIcon
     * cancels it only when updateOpList is set.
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

    private final Context mContext;

    /**
     * Card radius dimension last applied; a radius event reloads the background only when the
     * dimension differs from this value.
     */
    protected float mLastRadius;

    public CydaViaCard(Context context) {
        this(context, null);
    }

    public CydaViaCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CydaViaCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Registers with OutOfTimeAppManager and, at most once, with EventBus; child lookups wait for
     * onFinishInflate, so no child view is touched here.
     */
    public CydaViaCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        OutOfTimeAppManager.getInstance().registerListener(this);
        // Guards against double registration. Registration is dropped again on the MiraFen
        // detached event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Looks up the children and styles the title and arrow. It then applies the current night
     * mode, which runs a forced refreshCard on the still empty list; with zero entries that
     * refresh takes the rebind branch over zero views, so no icon is inflated yet.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = findViewById(R.id.card_content);
        mQSLayout = findViewById(R.id.card_content_qs_layout);
        mTitleClickView = findViewById(R.id.quick_services_card_title_click_region);
        mTitleClickView.setOnClickListener(mOnClickListener);
        TextView title =  findViewById(R.id.quick_services_card_title_text);
        TextPaintUtils.setFontWeight(title.getPaint(), 70);
        mFoldExpandBtn =  findViewById(R.id.quick_services_card_title_fold_image);
        // Hidden until refreshCard sees more than five entries.
        mFoldExpandBtn.setVisibility(GONE);
        ViewUtils.setNightMode(mFoldExpandBtn, 0);
        ThemeManager2.getInstance().registerView(mFoldExpandBtn, new ThemeManager2.ThemeTextStyle("mFoldExpandBtn", mContext.getResources().getColor(R.color.color_99000000, null), -1));

        mFoldRedDot = findViewById(R.id.quick_services_card_title_red_dot);

        boolean darkMode = ThemeManager.getInstance().isNightMode();
        onNightModeChange(darkMode);
        // Set after onNightModeChange, so the first radius event compares against the dimension
        // loaded here.
        mLastRadius = getResources().getDimension(R.dimen.card_view_radius);
        QuickServicesHelper.init();
    }

    /**
     * Delivered on the main thread by EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemCardRadiusChange(SystemCardRadiusEvent event) {
        float radius = getResources().getDimension(R.dimen.card_view_radius);
        if (mLastRadius != radius) {
            mLastRadius = radius;
            // Clearing first matters because View.setBackgroundResource returns early when given
            // the resource id it already holds; without it the drawable would not be reloaded with
            // the new radius.
            mContentView.setBackground(null);
            boolean darkMode = ThemeManager.getInstance().isNightMode();
            mContentView.setBackgroundResource(darkMode ? R.drawable.quick_service_card_bg_dark_mode : R.drawable.quick_service_card_bg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent event) {
        HiLogger.Logger.debug(TAG, "mirafen detached message");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 刷新快服务Card的View
     * isForce 为true时即使数据没有变化也刷新
     * isFromQSAdd 为true时保持展开状态
     */
    public void refreshCard(ArrayList<CydaViaInfo> info, boolean isForce, boolean isFromQSAdd) {
        HiLogger.Logger.info(TAG, "refreshCard, infos size：" + info.size() + " force = " + isForce);
        for (CydaViaInfo qsInfo : info) {
            HiLogger.Logger.debug(TAG, "[refreshCard] info = " + qsInfo.toString());
        }
        // Work is skipped only when the list matches the stored one entry for entry and isForce is
        // false; an empty new list always counts as changed.
        if (!checkInfoChanged(info) && !isForce) {
            HiLogger.Logger.debug(TAG, "QSInfos does not changed with last time");
            return;
        }
        // Computed before the stored list is replaced, because both checks compare against the
        // previous list. It is true when every new entry has an old entry with the same location
        // and type, which allows the existing views to be rebound instead of rebuilt.
        boolean isRefreshBackgroundAndDrawable = !checkInfoChangedLocationAndType(info);
        // Stores the caller's list by reference, so later edits the caller makes to it are seen
        // here.
        mAddedQuickServiceInfoList = info;
        // 没有应用
        if (info.size() == 1) {
            HiLogger.Logger.debug(TAG, "quick services card is empty");
            mFoldExpandBtn.setVisibility(GONE);
            mQSLayout.removeAllViews();
            mCydaViaIconViews.clear();
            View emptyQSCard = LayoutInflater.from(mContext).inflate(R.layout.quick_services_card_none_layout, null, false);
            TextView add = emptyQSCard.findViewById(R.id.qs_empty_to_add_text);
            add.setBackground(ButtonDrawableUtils.createRoundRectDrawable(mContext.getColor(R.color.fos11_normal_button_bg_color),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.emphasize_button_corner_fos11)));
            emptyQSCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuickServiceJumper.jumpToCydaViaManager(mContext, -1L, -1L, -1, -1, null, false);
                    EventBus.getDefault().post(new QuickServiceTipClickEvent(-1L, -1));
                }
            });
            mQSLayout.addView(emptyQSCard);
            // foldCard also resets mIsExpanded, so the next non-empty refresh starts folded unless
            // isFromQSAdd or a pending upgrade keeps it open.
            foldCard();
            return;
        }

        ArrayList<CydaViaIconView> QuickItemList = new ArrayList<>(mCydaViaIconViews);
        // Rebuilds when locations or types changed, or when the number of existing views differs
        // from the new count; otherwise it only rebinds. Example: after the empty-card branch the
        // view list is empty, so the next list of two or more entries always rebuilds.
        if (!isRefreshBackgroundAndDrawable || QuickItemList.size() != info.size()) {
            mQSLayout.removeAllViews();
            mCydaViaIconViews.clear();
            // 初始化临时变量，应用列表和应用图标
            int size = mAddedQuickServiceInfoList.size();

            // Five or fewer entries hide the arrow; six or more show it.
            if (size <= 5) {
                mFoldExpandBtn.setVisibility(GONE);
            } else {
                mFoldExpandBtn.setVisibility(VISIBLE);
                HiLogger.Logger.debug(TAG, "mIsExpanded " + mIsExpanded);
                // The card stays expanded if it already was, if the refresh comes from adding a
                // service, or if an upgrade is pending; otherwise it folds. That foldCard runs
                // before any icon is added, so its clickability pass finds no children, and the
                // check after the loop repeats it.
                if (mIsExpanded || isFromQSAdd || QuickServicesUpgradeManager.Companion.hasNewVersion()) {
                    HiLogger.Logger.debug(TAG, "keep expand card ");
                    mIsExpanded = true;
                } else {
                    HiLogger.Logger.debug(TAG, "refresh fold card ");
                    foldCard();
                }
            }

            HiLogger.Logger.debug(TAG, "refreshQSViews, size: " + size);
            for (int i = 0; i < size; i++) {
                CydaViaInfo qsInfo = mAddedQuickServiceInfoList.get(i);
                // Each view is placed at its entry's own cell, not at its list position.
                QSLayoutParams params = new QSLayoutParams(qsInfo.getCellX(), qsInfo.getCellY());
                params.setCustomMode(true);

                // Inflated with this card as parent only to resolve layout attributes;
                // attachToRoot is false, and the view is added to the grid below with
                // QSLayoutParams.
                CydaViaIconView iconView = (CydaViaIconView) LayoutInflater.from(getContext()).
                        inflate(R.layout.quick_services_icon, this, false);
                iconView.setQSInfo(qsInfo);
                // Every icon gets location 0.
                int location = 0;
                iconView.setIconLocation(location);
                iconView.setIconType();
                mQSLayout.addView(iconView, params);
                mCydaViaIconViews.add(iconView);
                // Type -1 marks the entry that becomes the manager icon; if several entries have
                // that type, the last one wins.
                if (qsInfo.getType() == -1) {
                    iconView.setIconImageBg();
                    mManagerIconView = iconView;
                }
            }
            // Applied again after the loop to whatever view mManagerIconView now refers to.
            if (mManagerIconView != null) {
                mManagerIconView.setIconImageBg();
            }

            // Resets the content height to wrap content so the card measures to the new rows, then
            // requests a layout pass on the card.
            ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            requestLayout();

            if (!mIsExpanded) { // 如果没有展开 收起时折叠部分的点击热区不可用
                setFoldItemClickable(false);
            }
        } else {
            HiLogger.Logger.debug(TAG, "refreshQSViews just icon title info, size: " + QuickItemList.size());
            // Rebind path: views and entries are paired by index, and only the info and icon type
            // are updated, with no re-inflation and no change to positions or fold state. The
            // counts match here because the branch condition requires the view count to equal the
            // new count.
            for (int i = 0, size = QuickItemList.size(); i < size; i++) {
                CydaViaInfo qsInfo = info.get(i);
                CydaViaIconView iconView = QuickItemList.get(i);
                iconView.setQSInfo(qsInfo);
                iconView.setIconType();
            }
        }
        // Re-applies a stored manager new tip without animation, since a rebuild replaces the
        // manager view that carried it.
        if (mNewTipCydaViaId != -1) {
            showManagerIconNewTips(mNewTipCydaViaId, mNewTipCydaViaTip, mNewTipQuickActivityId, false, category);
        }
        // Applied after the new tip, so when both apply the manager ends with the upgrade dot and
        // mangerIconType 1.
        if (QuickServicesUpgradeManager.Companion.hasNewVersion()) {
            showUpgradeRedDot();
        }

        // Talkback text follows the fold state reached above.
        setContentDescription(mTitleClickView);
    }

    /**
     * Describes the action a click would take: close when expanded, expand when folded.
     */
    private void setContentDescription(View titleClickView) {
        if (titleClickView == null) {
            return;
        }
        if (mIsExpanded) {
            titleClickView.setContentDescription(getResources().getString(R.string.card_close_talkback));
        } else {
            titleClickView.setContentDescription(getResources().getString(R.string.card_expand_talkback));
        }
    }

    /**
     * 更新应用的禁用状态
     * @param pkg 应用包名
     * @param isOutOfTime true:个人时间外应用，false:在可用时间内的应用
     */
    @Override
    public void onOutOfTimeAppChange(String pkg, boolean isOutOfTime) {
        HiLogger.Logger.debug(TAG, "onOutOfTimeAppChange, pkg: " + pkg);
        // Takes each entry's package from its component name, with type 7 overriding it with the
        // fixed calculator package, and refreshes icons on a match. When several entries share the
        // package, the icon refresh runs once per matching entry.
        for (CydaViaInfo info : mAddedQuickServiceInfoList) {
            String infoApp = null;
            if (info.getCompName() != null) {
                infoApp =  info.getCompName().getPackageName();
            }
            if (info.getType() == 7) {
                infoApp = "com.android.bbkcalculator";
            }
            if (TextUtils.equals(pkg, infoApp)) {
                refreshApplicationIconAndTitle(pkg, isOutOfTime);
            }
        }
    }

    /**
     * Redraws each icon whose package equals pkg by calling refreshIconAndTitle(true); the package
     * comes from the component, or is the calculator package for type 7. isOutOfTime is only
     * written to the log here.
     */
    public void refreshApplicationIconAndTitle(String pkg, boolean isOutOfTime) {
        HiLogger.Logger.debug(TAG, "refreshApplicationIconAndTitle, pkg: " + pkg + ", isOutOfTime: " + isOutOfTime);
        for (CydaViaIconView iconView : mCydaViaIconViews) {
            ComponentName appComp = iconView.getAppComp();
            String app =  null;
            if (appComp != null) {
                app = appComp.getPackageName();
            }
            int type = iconView.getIconType();
            if (type == 7) {
                app = "com.android.bbkcalculator";
            }
            if (TextUtils.equals(app, pkg)) {
                iconView.refreshIconAndTitle(true);
            }
        }
    }

    /**
     * Refreshes every icon with false, unlike the per-package path, which passes true.
     */
    public void refreshIconAndTitle() {
        for (CydaViaIconView iconView : mCydaViaIconViews) {
            iconView.refreshIconAndTitle(false);
        }
    }

    /**
     * Reports a change when the counts differ, when the new list is empty, or when some new entry
     * has no equalsAll match in the stored list. Example: stored [A, B, C] and new [A, B, D] give
     * sum 2 against size 3, so it returns true. Each new entry counts at most once, but one old
     * entry may match several new ones, so new [A, A] against stored [A, B] gives sum 2 and
     * reports no change.
     */
    private boolean checkInfoChanged(ArrayList<CydaViaInfo> info) {
        // 首先判断个数
        if (info.size() != mAddedQuickServiceInfoList.size() || info.size() == 0) {
            return true;
        }
        int sum = 0;
        for (CydaViaInfo tempInfo : info) {
            for (CydaViaInfo tempAddInfo : mAddedQuickServiceInfoList) {
                if (tempAddInfo.equalsAll(tempInfo)) {
                    sum++;
                    break;
                }
            }
        }
        if (sum != info.size()) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same counting as checkInfoChanged but with equalsLocationAndType and no empty
     * check, so two empty lists count as unchanged and let refreshCard take the rebind path.
     */
    private boolean checkInfoChangedLocationAndType(ArrayList<CydaViaInfo> info) {
        // 首先判断个数
        if (info.size() != mAddedQuickServiceInfoList.size()) {
            return true;
        }
        int sum = 0;
        for (CydaViaInfo infoItem : info) {
            for (CydaViaInfo mAddedInfo : mAddedQuickServiceInfoList) {
                if (mAddedInfo.equalsLocationAndType(infoItem)) {
                    sum++;
                    break;
                }
            }
        }
        if (sum != info.size()) {
            return true;
        }
        return false;
    }

    /**
     * 夜间模式变色
     * @param isNightMode 是否夜间模式
     */
    public void onNightModeChange(boolean isNightMode) {
        // The arrow rotation, which shows the fold state, is read before the background swap and
        // written back right after it.
        float rote = mFoldExpandBtn.getRotation();
        mContentView.setBackgroundResource(isNightMode ? R.drawable.quick_service_card_bg_dark_mode : R.drawable.quick_service_card_bg);
        mFoldExpandBtn.setRotation(rote);
        // Forced, so icons redraw for the new mode even when entries are unchanged; this also
        // re-applies the manager tip and upgrade dot.
        refreshCard(mAddedQuickServiceInfoList, true, false);

        // Re-applied after the refresh because the rebind path does not set the manager
        // background.
        if (mManagerIconView != null) {
            mManagerIconView.setIconImageBg();
        }
    }

    /**
     * Sets only the flag, with no animation or clickability change; the next rebuild keeps the
     * card expanded when it is true.
     */
    public void setFoldExpandBtn(boolean checked) {
        HiLogger.Logger.debug(TAG, "setFoldExpandBtn " + checked);
        mIsExpanded = checked;
    }

    /**
     * The dot shows only when requested and the arrow is visible, which means more than five
     * entries; otherwise it is hidden.
     */
    public void setRedDot(boolean needShowRedDot) {
        if (needShowRedDot && mFoldExpandBtn != null && mFoldExpandBtn.getVisibility() == VISIBLE) {
            mFoldRedDot.setVisibility(VISIBLE);
        } else {
            mFoldRedDot.setVisibility(GONE);
        }
    }

    /**
     * Toggles clickability of row-1 icons (cellY == 1) among children from index 5 on; the first
     * five children are taken to be in row 0 and are never touched. With five or fewer children it
     * does nothing. Example: eight children at cells (0..4, 0) and (0..2, 1) have children 5 to 7
     * toggled.
     */
    private void setFoldItemClickable(boolean clickable) {
        int itemCount = mQSLayout.getChildCount();
        // 前5都是0行的
        if (itemCount <= 5) {
            return;
        }
        for (int i = 5; i < itemCount; i++) {
            View view = mQSLayout.getChildAt(i);
            if (view instanceof CydaViaIconView) {
                CydaViaIconView iconView = (CydaViaIconView) view;
                if (iconView.getItemInfo().getCellY() == 1) { // Y == 1 是第二行的 且索引从 0开始
                    iconView.setItemClickable(clickable);
                }
            }
        }
    }

    /**
     * Clears the flag, disables second-row clicks, then animates the arrow (true means fold) and
     * the content. It does not save the state to CydaViaCardState; the title click and the
     * auto-expand paths do that themselves.
     */
    protected void foldCard() {
        HiLogger.Logger.debug(TAG, "foldCard");
        mIsExpanded = false;
        setFoldItemClickable(false);
        FoldAnimationHelper.animateFoldButton(this, mFoldExpandBtn, true);
        FoldAnimationHelper.animateContent(mContext, mQSLayout, mContentView, false);
    }

    /**
     * The flag is set before reportOperationExpose, which reports only while expanded.
     */
    public void expandCard() {
        HiLogger.Logger.debug(TAG, "expandCard");
        mIsExpanded = true;
        setFoldItemClickable(true);
        FoldAnimationHelper.animateFoldButton(this, mFoldExpandBtn, false);
        FoldAnimationHelper.animateContent(mContext, mQSLayout, mContentView, true);
        reportOperationExpose();
    }

    /**
     * Title click handler: ignored while an animation is flagged or while the arrow is hidden. The
     * click is reported with the state before the toggle; the card then toggles, updates its
     * talkback text, hides the arrow red dot and saves the new state in CydaViaCardState.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsAnimating) {
                HiLogger.Logger.debug(TAG, "onClick is Animating return!");
                return;
            }
            if (mFoldExpandBtn.getVisibility() != VISIBLE) {
                HiLogger.Logger.debug(TAG, "onClick btn gone");
                return;
            }
            reportExpandClick(mIsExpanded);

            if (mIsExpanded) {
                HiLogger.Logger.debug(TAG, "click fold card");
                foldCard();
            } else {
                HiLogger.Logger.debug(TAG, "click expand card");
                expandCard();
            }

            setContentDescription(mTitleClickView);

            if (mFoldRedDot.getVisibility() != GONE) {
                mFoldRedDot.setVisibility(GONE);
            }
            CydaViaCardState.Companion.setExpanded(mIsExpanded);
        }

    // button is 1 when the card was expanded (the click folds it) and 2 when it was folded (the
    // click expands it).
    private void reportExpandClick(boolean isCheck) {
            Map<String, String> params = new HashMap<>();
            params.put("button", isCheck ? "1" : "2");
            ReportManager.getInstance().reportEvent(1, 1, "001|046|01|035", params);
        }
    };

    public void setAnimating(boolean animating) {
        mIsAnimating = animating;
    }

    /**
     * Builds one click report. For type 100, shortcut is the type followed by the component
     * package, e.g. 100com.example.app, so type 100 entries need a component name; other types use
     * QuickServiceJumper's report code. Operation id and type are added only when non-empty, and a
     * jumpType of -1 is reported as an empty string.
     */
    public void reportIconClick(CydaViaInfo cydaViaInfo, String choose, String Id, String Type, int jumpType, String jumpUrl, String jumpPkg) {
        HashMap<String, String> params = new HashMap<>();
        String shortCut;
            // 应用快服务传应用包名
            shortCut = cydaViaInfo.getType() == 100
                    ? cydaViaInfo.getType() + cydaViaInfo.getCompName().getPackageName()
                    : QuickServiceJumper.getReportType(cydaViaInfo.getType()) + "";
        params.put("shortcut", String.valueOf(shortCut));
        params.put("icon_type",String.valueOf(cydaViaInfo.getCategory()));
        if(!TextUtils.isEmpty(Type)){
            params.put("operation_type",Type);
        }
        if(!TextUtils.isEmpty(Id)){
            params.put("operation_id",Id);
        }
        params.put("rowpos",choose);
        params.put("type", jumpType == -1? "" : String.valueOf(jumpType));
        params.put("package", jumpPkg);
        params.put("service_path", jumpUrl);
        params.put("icon_name",cydaViaInfo.getServiceName());
        params.put("icon_url",cydaViaInfo.getIconUrl());
        params.put("service_version",String.valueOf(cydaViaInfo.getVersion()));
        params.put("service_id",cydaViaInfo.getServiceId());
        params.put("service_type", String.valueOf(cydaViaInfo.getServiceType()));
        ReportManager.getInstance().reportEvent(1, 1, "001|042|01|035", params);
    }

    /**
     * 展开快服务曝光
     */
    public void reportOperationExpose() {
        // Reports the manager badge only while expanded and only when its red dot or tip text is
        // visible, with type set to mangerIconType. shortcut and icon_type are added only when a
        // new-tip id or category is set, and the operation fields come from the manager view.
        if (!mIsExpanded) {
            return;
        }
        if (mManagerIconView == null) {
            return;
        }
        if (mManagerIconView.isRedDotVisible() || mManagerIconView.isRedTipsVisible()) {
            HiLogger.Logger.debug(TAG, "reportMangerIconTipExpose");
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(mangerIconType));
            HiLogger.Logger.debug(TAG, "reportOperationExpose mNewTipCydaViaId " + mNewTipCydaViaId);
            if (mNewTipCydaViaId != -1) {
                params.put("shortcut", String.valueOf(mNewTipCydaViaId));
            }
            if (category != -1) {
                params.put("icon_type", String.valueOf(category));
            }
            String operationId = mManagerIconView.getOperationId();
            if (!TextUtils.isEmpty(operationId)) {
                params.put("operation_id", operationId);
            }
            String operationType = mManagerIconView.getOperationType();
            if (!TextUtils.isEmpty(operationType)) {
                params.put("operation_type", operationType);
            }
            ReportManager.getInstance().reportEvent(1, 0, "049|002|02|035", params);
        }
    }

    /**
     * Builds the exposure map over a copy of the entry list: all entries when expanded, otherwise
     * the first five in list order. Type -1 entries are skipped, and every other entry appends a
     * value plus a pipe to each field, leaving a trailing separator. Example: folded, with the
     * type -1 entry first and then A to D, rowpos is 2|3|4|5|.
     */
    public HashMap<String, String> getExposeInfo() {
        HashMap<String, String> params = new HashMap<>();
        ArrayList<CydaViaInfo> tempCydaViaInfoArray = new ArrayList<>(mAddedQuickServiceInfoList);

        StringBuilder typeSb = new StringBuilder();
        StringBuilder categorySb = new StringBuilder();
        StringBuilder itemIndexSb = new StringBuilder();
        StringBuilder serviceIdSb = new StringBuilder();
        StringBuilder serviceTypeSb = new StringBuilder();
        StringBuilder serviceVersionSb = new StringBuilder();
        StringBuilder jumpTypeSb = new StringBuilder();
        StringBuilder jumpPkgSb = new StringBuilder();
        StringBuilder jumpUrlSb = new StringBuilder();
        StringBuilder appNameSb = new StringBuilder();
        StringBuilder appIconUrlSb = new StringBuilder();

        int size;
        if (mIsExpanded) {
            size = tempCydaViaInfoArray.size();
        } else {
            size = Math.min(tempCydaViaInfoArray.size(), 5);
        }

        for (int i = 0; i < size; i++) {
            if (tempCydaViaInfoArray.get(i).getType() != -1) {
                typeSb.append(QuickServiceJumper.getReportType(tempCydaViaInfoArray.get(i).getType())).append("|");
                categorySb.append(tempCydaViaInfoArray.get(i).getCategory()).append("|");
                // indexOf finds the first equal element, so when entries are equal the earlier
                // position is reported.
                itemIndexSb.append(tempCydaViaInfoArray.indexOf(tempCydaViaInfoArray.get(i)) + 1).append("|");
                serviceTypeSb.append(tempCydaViaInfoArray.get(i).getServiceType()).append("|");
                serviceVersionSb.append(tempCydaViaInfoArray.get(i).getVersion()).append("|");
                String serviceId = tempCydaViaInfoArray.get(i).getServiceId();
                // Null or empty service ids are written as the text null.
                serviceId = TextUtils.isEmpty(serviceId) ? "null" : serviceId;
                serviceIdSb.append(serviceId).append("|");

                int jumpType = tempCydaViaInfoArray.get(i).getJumpType();
                jumpTypeSb.append(String.valueOf(jumpType)).append("|");

                String packageName = tempCydaViaInfoArray.get(i).getPackageName();
                // For jump type 3, the package field carries the jump URL instead of the package
                // name.
                packageName = jumpType == 3 ? tempCydaViaInfoArray.get(i).getJumpUrl() : packageName;
                jumpPkgSb.append(packageName).append("|");

                String jumpUrl = tempCydaViaInfoArray.get(i).getJumpUrl();
                // An empty jump URL falls back to the package value chosen above, so for jump type
                // 3 both fields end up equal.
                jumpUrl = !TextUtils.isEmpty(jumpUrl) ? jumpUrl : packageName;
                jumpUrlSb.append(jumpUrl).append("|");

                String appName = tempCydaViaInfoArray.get(i).getServiceName();
                appNameSb.append(appName).append("|");

                String appIconUrl = tempCydaViaInfoArray.get(i).getIconUrl();
                appIconUrlSb.append(appIconUrl).append("|");
            }
        }

        // status is 1 when expanded and 2 when folded; the operation fields come from the last
        // shown tip and are omitted once hideOperationTip has emptied them.
        params.put("status", String.valueOf(mIsExpanded ? "1" : "2"));
        params.put("shortcut", typeSb.toString());
        params.put("icon_type", categorySb.toString());
        params.put("service_version", serviceVersionSb.toString());
        params.put("service_type", serviceTypeSb.toString());
        params.put("service_id", serviceIdSb.toString());
        params.put("rowpos", itemIndexSb.toString());
        if (!TextUtils.isEmpty(operationId)) {
            params.put("operation_id", operationId);
        }
        if (!TextUtils.isEmpty(operationType)) {
            params.put("operation_type", operationType);
        }
        params.put("package", jumpPkgSb.toString());
        params.put("type", jumpTypeSb.toString());
        params.put("service_path", jumpUrlSb.toString());
        params.put("icon_name", appNameSb.toString());
        params.put("icon_url", appIconUrlSb.toString());

        return params;
    }

    /**
     * Does nothing and stores nothing while no manager view exists. Otherwise it stores the tip so
     * refreshCard can re-apply it after a rebuild, and passes the ids to the manager view. Empty
     * content shows a red dot (type 2); non-empty content shows the fixed new-tips string rather
     * than the content itself (type 3). The operation id is the activity id, and the operation
     * type is always 2.
     */
    public void showManagerIconNewTips(long shortcutId, String content, int quickActivityId, boolean animation, int category) {
        if (mManagerIconView == null) {
            return;
        }
        HiLogger.Logger.debug(TAG, "showManagerIconNewTips mNewTipCydaViaId " + mNewTipCydaViaId);
        mNewTipCydaViaId = shortcutId;
        mNewTipCydaViaTip = content;
        mNewTipQuickActivityId = quickActivityId;
        this.category = category;

        mManagerIconView.setNewTipCydaViaId(shortcutId);
        mManagerIconView.setNewTipQSActivityId(quickActivityId);
        mManagerIconView.setCategory(category);
        mManagerIconView.setNewTips(mNewTipCydaViaTip);
        if (TextUtils.isEmpty(content)) {
            mManagerIconView.hideQuickServiceTipText();
            mManagerIconView.showQuickServiceTipRedDot();
            mangerIconType = 2;
        } else {
            mManagerIconView.hideQuickServiceTipRedDot();
            mManagerIconView.showQuickServiceTipText(getContext().getString(R.string.qf_new_tips), animation);
            mangerIconType = 3;
        }
        mManagerIconView.setOperationId(String.valueOf(quickActivityId));
        mManagerIconView.setOperationType(String.valueOf(2));
        mManagerIconView.setRedDotType(new RedDotType.DorroRiaRedDotType());
    }

    /**
     * Goes through hideOperationTip, which forgets the stored new-tip id and text; the stored
     * activity id and category are kept.
     */
    public void hideMangerIconNewTip() {
        hideOperationTip(mManagerIconView);
    }

    /**
     * Filters the incoming list in place, so the caller's list loses entries already shown or
     * equal to the one showing, then replaces the queue with a copy of what remains; a null or
     * empty list leaves the queue as it was. A showing display-type-2 operation yields to the next
     * queued one, any other showing operation is kept, and with nothing showing the queue head is
     * taken. Example: showing display type 2 with queue [X, Y] returns X and leaves [Y].
     */
    public OperationQuickServiceInfo updateTodoOperationList(ArrayList<OperationQuickServiceInfo> operationList) {
        if (operationList != null && operationList.size() > 0) {
            Iterator<OperationQuickServiceInfo> it = operationList.iterator();
            while (it.hasNext()) {
                OperationQuickServiceInfo duplicateInfo = it.next();
                if (mOperationDorroRiaHasShowedList.contains(duplicateInfo.getInfoId())) {
                    it.remove();
                    continue;
                }

                if (mOperationDorroRiaShowing != null && mOperationDorroRiaShowing.equals(duplicateInfo)) {
                    it.remove();
                }
            }

            mOperationDorroRiaNeedShowList = new ArrayList<>(operationList);
        }

        if (mOperationDorroRiaShowing != null && mOperationDorroRiaShowing.getDisplayType() == 2) {
            if (mOperationDorroRiaNeedShowList == null || mOperationDorroRiaNeedShowList.size() == 0) {
                HiLogger.Logger.debug(TAG, "mOperationDorroRiaNeedShowList size is 0");
                return mOperationDorroRiaShowing;
            } else {
                return mOperationDorroRiaNeedShowList.remove(0);
            }
        }

        if (mOperationDorroRiaShowing != null) {
            return mOperationDorroRiaShowing;
        }

        if (mOperationDorroRiaNeedShowList == null || mOperationDorroRiaNeedShowList.size() == 0) {
            HiLogger.Logger.debug(TAG, "mOperationDorroRiaNeedShowList size is 0");
            return null;
        } else {
            return mOperationDorroRiaNeedShowList.remove(0);
        }
    }

    /**
     * Wraps a pushed quick-app operation as display type 2 and shows it without entry animation,
     * with the delayed highlight, and records the bubble it replaces.
     */
    public void showOperationFromQuickApplication(long typeId, String name, long activityId) {
        HiLogger.Logger.debug(TAG, "showOperationFromQuickApplication: quickServiceId=" + typeId + ",operationId=" + activityId + ",bubbleContent=" + name);
        showOperationTips(new OperationQuickServiceInfo(activityId, name, 2, typeId, 0L, 0L), false, true, true);
    }

    /**
     * Chooses animation and history update by display type. For type 1, and for other non-expired
     * types, re-showing the operation already on screen skips both, while a new one animates. Type
     * 2 always shows without animation. Expired operations and null hide the current bubble,
     * recording it in the shown list where its type allows.
     */
    public void showOperationInAddedIcon(OperationQuickServiceInfo newOperationInfo) {
        if (newOperationInfo != null) {
            if (newOperationInfo.getDisplayType() == 1) {
                if (newOperationInfo.equals(mOperationDorroRiaShowing)) {
                    showOperationTips(newOperationInfo, false, false, false);
                } else {
                    showOperationTips(newOperationInfo, true, false, true);
                }
            } else if (newOperationInfo.getDisplayType() == 2) {
                showOperationTips(newOperationInfo, false, false, true);
            } else {
                if (!newOperationInfo.isExpired()) {
                    if (newOperationInfo.equals(mOperationDorroRiaShowing)) {
                        showOperationTips(newOperationInfo, false, false, false);
                    } else {
                        showOperationTips(newOperationInfo, true, false, true);
                    }
                } else {
                    hideOperationInAddedIcon(true, "refreshOperationTipLocation temp info not null");
                }
            }
        } else {
            hideOperationInAddedIcon(true, "refreshOperationTipLocation temp info null");
        }
    }

    /**
     * 清除全部气泡
     */
    public void clearOperationTips() {
        // Resets the history, the showing operation and the bubble location, then hides the
        // current icon's tip; a pending 5000 ms auto-hide stays scheduled.
        if (mOperationDorroRiaHasShowedList != null) {
            mOperationDorroRiaHasShowedList.clear();
        }
        mOperationDorroRiaShowing = null;
        mBubbleLocation = -1;
        hideOperationTip(currentOperationIconView);
    }

    /**
     * With updateOpList set and an operation showing, cancels the auto-hide and records its id so
     * updateTodoOperationList will not queue it again; display type 2 is never recorded, so it can
     * return. In every case the showing operation and bubble location are cleared and the current
     * icon's tip is hidden. from is used only for logging.
     */
    public void hideOperationInAddedIcon(boolean updateOpList, String from) {
        HiLogger.Logger.debug(TAG, "removeOperationTipView from: " + from);

        if (updateOpList) {
            if (mOperationDorroRiaShowing != null) {
                BackgroundHandler.getInstance().removeCallbacks(hideOperationTipRunnable);

                if (mOperationDorroRiaShowing.getDisplayType() != 2) {
                    mOperationDorroRiaHasShowedList.add(mOperationDorroRiaShowing.getInfoId());
                }
            }
        }
        mOperationDorroRiaShowing = null;
        mBubbleLocation = -1;
        hideOperationTip(currentOperationIconView);
    }

    /**
     * Switches the manager badge to the upgrade red dot and hides any tip text, setting
     * mangerIconType to 1.
     */
    public void showUpgradeRedDot() {
        if (mManagerIconView != null) {
            mManagerIconView.setRedDotType(new RedDotType.UpgradeRedDotType());
            mManagerIconView.hideQuickServiceTipText();
            mManagerIconView.showQuickServiceTipRedDot();
            mangerIconType = 1;
        } else {
            HiLogger.Logger.debug(TAG, "showUpgradeRedDot mManagerIconView == null");
        }
    }

    /**
     * Clears the manager badge, passing true to the state update as hideOperationTip does for the
     * manager view.
     */
    public void hideUpgradeRedDot() {
        if (mManagerIconView != null) {
            mManagerIconView.updateCydaViaOperationState(true);
            mManagerIconView.hideOperation();
        } else {
            HiLogger.Logger.debug(TAG, "hideUpgradeRedDot mManagerIconView == null");
        }
    }

    /**
     * Requires a non-null operation with a name and at least two entries, since one entry means
     * the empty card. The target icon is the one whose entry type equals the operation's
     * getBeginTime value. If the card is folded and that icon's child index is past 4, the card
     * expands and saves the state. The bubble is shown again unless the same operation is already
     * showing at the same cell, and display type 2 is always shown again.
     */
    private void showOperationTips(OperationQuickServiceInfo newOperationInfo, boolean needShowTips, boolean fromQuickApplicationPush, boolean updateOpList) {
        if (newOperationInfo == null || mAddedQuickServiceInfoList == null || mAddedQuickServiceInfoList.size() < 2 || TextUtils.isEmpty(newOperationInfo.getName())) {
            HiLogger.Logger.debug(TAG, "showNewOperationTip do not meet the condition return");
            return;
        }

        boolean repeatLocation = false;
        for (int i = 0; i < mAddedQuickServiceInfoList.size(); i++) {
            // The grid index is cellX + cellY * 5; for example, cell (2, 1) gives 7.
            if (mAddedQuickServiceInfoList.get(i).getType() == newOperationInfo.getBeginTime() && mBubbleLocation == (mAddedQuickServiceInfoList.get(i).getCellX() + mAddedQuickServiceInfoList.get(i).getCellY() * 5)) {
                repeatLocation = true;
                break;
            }
        }

        if (!mIsExpanded) {
            int targetItemIndex = getCydaViaIconViewIndex(newOperationInfo.getBeginTime());
            if (targetItemIndex > 4) {
                expandCard();
                CydaViaCardState.Companion.setExpanded(mIsExpanded);
            }
        }

        HiLogger.Logger.debug(TAG, "showNewOperationTip activityId: " + newOperationInfo.getInfoId() + " sameLocation: " + repeatLocation);
        if (mOperationDorroRiaShowing == null
                || mOperationDorroRiaShowing.getInfoId() != newOperationInfo.getInfoId()
                || (mOperationDorroRiaShowing.getInfoId() == newOperationInfo.getInfoId() && !repeatLocation)
                || newOperationInfo.getDisplayType() == 2) {

            // Runs later on the UI thread through the grid's queue: it first hides the previous
            // bubble, recording it when updateOpList is set, then makes the first matching child
            // current.
            mQSLayout.post(new Runnable() {
                @Override
                public void run() {
                    hideOperationInAddedIcon(updateOpList, "showNewOperationTip");

                    int childCount = mQSLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        // Each child is cast to an icon view, so this assumes the grid holds icons
                        // and not the empty layout.
                        CydaViaIconView child = (CydaViaIconView) mQSLayout.getChildAt(i);
                        CydaViaInfo info = (CydaViaInfo) child.getTag();
                        // Children are matched through the CydaViaInfo stored as the view
                        // tag. Children with no tag are skipped.
                        if (info == null || info.getType() != newOperationInfo.getBeginTime()) {
                            continue;
                        }

                        HiLogger.Logger.debug(TAG, "showNewOperationTip activityId: " + newOperationInfo.getInfoId() + " useAnim: " + needShowTips + " updatelist: " + updateOpList);
                        currentOperationIconView = child;
                        currentOperationIconView.setNewTipCydaViaId(newOperationInfo.getBeginTime());
                        operationId = String.valueOf(newOperationInfo.getInfoId());
                        // Display type 0 reports operation type 2 and display type 2 reports 4;
                        // other display types leave the field as it was.
                        if (newOperationInfo.getDisplayType() == 0) {
                            operationType = String.valueOf(2);
                        } else if(newOperationInfo.getDisplayType() == 2) {
                            operationType = String.valueOf(4);
                        }
                        child.setOperationId(operationId);
                        child.setOperationType(operationType);
                        child.showQuickServiceTipText(newOperationInfo.getName(), needShowTips);
                        mOperationDorroRiaShowing = newOperationInfo;
                        // Only enabled operations auto-hide after 5000 ms; others stay until they
                        // are replaced or hidden.
                        if (mOperationDorroRiaShowing.isEnabled()) {
                            BackgroundHandler.getInstance().postDelayed(hideOperationTipRunnable, 5000L);
                        }
                        break;
                    }

                }
            });

            // Pushed quick-app operations also get a card highlight 300 ms later, after the bubble
            // runnable posted above has run.
            if (fromQuickApplicationPush) {
                mQSLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CydaViaIconView imageView = getCydaViaIconView(newOperationInfo.getBeginTime());
                        CardHighlighter bubbleTipWindow = new CardHighlighter(mContext, (ViewGroup) getRootView());
                        bubbleTipWindow.highlight(imageView, false);
                    }
                }, 300L);
            }
        }
    }

    /**
     * No-op for null. For the manager view it also forgets the stored new-tip id and text, so
     * refreshCard stops re-applying them. Both card-level and view-level operation fields are
     * emptied before the view's state is reset and its tip hidden.
     */
    private void hideOperationTip(CydaViaIconView iconView) {
        if (iconView == null) {
            return;
        }
        HiLogger.Logger.debug(TAG, "hideOperationTip mNewTipCydaViaId " + mNewTipCydaViaId + " iconView " + iconView.getTitle());
        if (iconView == mManagerIconView) {
            mNewTipCydaViaId = -1;
            mNewTipCydaViaTip = "";
        }
        operationId = "";
        operationType = "";
        iconView.setOperationId("");
        iconView.setOperationType("");
        iconView.updateCydaViaOperationState(iconView == mManagerIconView);
        iconView.hideOperation();
    }

    /**
     * Returns at once when no icon matches. Otherwise it marks the icon with operation type 1 and
     * the message id, and expands the folded card if the icon is in row 1. It also hides a tip
     * already on that icon. 200 ms later it highlights the icon and, for non-empty text, shows a
     * bubble offset by 18 dp and -19 dp through dip2px.
     */
    public void highlightQuickServiceIcon(long quickServiceId, String bottomBubbleText, long messageId) {
        CydaViaIconView imageView = getCydaViaIconView(quickServiceId);
        if (imageView == null) {
            return;
        }
        operationId = String.valueOf(messageId);
        operationType = String.valueOf(1);
        imageView.setOperationId(operationId);
        imageView.setOperationType(operationType);
        CydaViaInfo info = (CydaViaInfo) imageView.getTag();
        if (!mIsExpanded && info != null && info.getCellY() == 1) {
            HiLogger.Logger.debug(TAG, "receive push expand card");
            expandCard();
            CydaViaCardState.Companion.setExpanded(mIsExpanded);
        }

        if (currentOperationIconView != null && currentOperationIconView.getNewTipCydaViaId() == quickServiceId) {
            currentOperationIconView.hideOperation();
        }

        mQSLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                //高亮
                CardHighlighter bubbleTipWindow = new CardHighlighter(mContext, (ViewGroup) getRootView());
                bubbleTipWindow.highlight(imageView, true);
                //气泡提示
                if (!TextUtils.isEmpty(bottomBubbleText)) {
                    new BubbleTipWindow().show(mContext, imageView, bottomBubbleText,
                            CardUtils.dip2px(mContext, 18.0F), CardUtils.dip2px(mContext, -19.0F));
                }
            }
        }, 200L);
    }

    public OperationQuickServiceInfo getOperationDorroRiaShowing() {
        return mOperationDorroRiaShowing;
    }

    /**
     * Scans every child without stopping, so the last icon whose tagged entry type matches wins;
     * untagged and non-icon children are skipped. Returns null when nothing matches or when the
     * grid is not inflated.
     */
    private CydaViaIconView getCydaViaIconView(long quickServiceId) {
        if (mQSLayout == null) {
            return null;
        }
        CydaViaIconView imageView = null;
        int childCount = mQSLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mQSLayout.getChildAt(i);
            if (!(view instanceof CydaViaIconView)) {
                continue;
            }
            CydaViaIconView child = (CydaViaIconView) view;
            CydaViaInfo info = (CydaViaInfo) child.getTag();
            if (info == null) {
                continue;
            }

            if (info.getType() == quickServiceId) {
                imageView = child;
            }
        }
        return imageView;
    }

    /**
     * Same scan, returning the child index of the last match or -1; unlike getCydaViaIconView, it
     * casts each child without a type check.
     */
    private int getCydaViaIconViewIndex(long quickServiceId) {
        int index = -1;
        if (mQSLayout == null) {
            return index;
        }
        int childCount = mQSLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CydaViaIconView child = (CydaViaIconView) mQSLayout.getChildAt(i);
            CydaViaInfo info = (CydaViaInfo) child.getTag();
            if (info == null) {
                continue;
            }

            if (info.getType() == quickServiceId) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<CydaViaInfo> getAddedQuickServiceInfoList() {
        return mAddedQuickServiceInfoList;
    }


    /**
     * Posted to the content view so its width is available. It sets the padding, then posts again
     * to the grid to refresh the cell params for Mode and to force a card refresh that lays out
     * the icons again.
     */
    public void refreshQsLayout(int Mode) {
        if (mContentView == null) {
            return;
        }
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                float padding3458dp = mContext.getResources().getDimension(R.dimen.quick_services_card_content_padding_start);
                int padding24dp = (int) mContext.getResources().getDimension(R.dimen.quick_services_card_content_padding_start_normal);
                int leftRightPadding;
                // Above SDK 31 and when not folded, 960 / 3 * density px, which is 320 dp, is
                // taken from the content width, and one sixth of the rest is added to the normal
                // start padding. Example: density 3 and width 1260 px give 1260 - 960 = 300, and
                // 300 / 6 = 50, so the padding is 50 px plus the normal padding. Otherwise the
                // fixed start padding is used.
                if (Build.VERSION.SDK_INT > 31) {
                    if (!FoldStateHelper.FoldStateChecker.isFolded(getContext())) {
                        float density = AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
                        double width34dp = mContentView.getWidth() - density / 3.0 * 960.0;
                        leftRightPadding = (int) (width34dp / 6.0 + padding24dp);
                    } else {
                        leftRightPadding = (int) padding3458dp;
                    }
                } else {
                    leftRightPadding = (int) padding3458dp;
                }
                // Top and bottom use the same dimension.
                float paddingTop = mContext.getResources().getDimension(R.dimen.quick_services_card_content_padding_vertical);
                float paddingBottom = mContext.getResources().getDimension(R.dimen.quick_services_card_content_padding_vertical);
                mContentView.setPadding(leftRightPadding, (int) paddingTop , leftRightPadding, (int) paddingBottom);
                if (mQSLayout != null) {
                    mQSLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mQSLayout.refreshCellParams(Mode);
                            refreshCard(mAddedQuickServiceInfoList, true, false);
                        }
                    });
                }
            }
        });
    }
}
