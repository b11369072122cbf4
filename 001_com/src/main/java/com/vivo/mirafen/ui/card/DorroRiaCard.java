/*
 * Renders a grid of quick-function icons from a list of DorroRiaInfo, folds it down to one row or
 * expands it to show all icons, and feeds exposure, click and keep-alive reports. refreshQfViews
 * rebuilds mDorroRiaIconViews in the order of mPreservedInfos and derives the pipe-joined report
 * strings that onCardExpose later sends. The expanded state lives both in mExpanded and in the
 * "quick_function_card_expand_status" setting, and expandCard, foldCard and refreshQfViews keep
 * the two in step. onFinishInflate must run before refreshQfViews, because it binds mContentView
 * and mHeadlineView. setPresenter must run before updateNewStatus, expandCard, foldCard or
 * showOperationNotice, because only it creates mQuickfuncationUtils.
 */
package com.vivo.mirafen.ui.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import card.ExposableCard;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.DorroRiaInfo;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.model.dynamic.notification.JoviNotificationManager;
import com.vivo.mirafen.ui.card.widget.CardHeadlineView;
import com.vivo.mirafen.ui.home.HomeView;
import com.vivo.mirafen.ui.presenter.CardPresenter2;
import com.vivo.mirafen.ui.setting.widget.DorroRia.QFLayoutParams;
import com.vivo.mirafen.ui.setting.widget.DorroRia.DorroRiaIconView;
import com.vivo.mirafen.ui.setting.widget.DorroRia.DorroRiaLayout;
import com.vivo.mirafen.util.AnimationUtil;
import com.vivo.mirafen.util.AppInfoUtils;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.DorroRiaAnim;
import com.vivo.mirafen.util.DorroRiaUtils;

import java.util.ArrayList;
import java.util.List;

import report.ExposeEvent;
import report.ReportDispatcher;
import report.ReportManager;

import presenter.QuickFunctionPresenter;

import operation.OperationMessage;

import icon.IconLoader;

/**
 * Exposure reporting goes through onCardExpose and isContentLayoutExposed, and notification-driven
 * emphasis goes through highLight.
 */
public class DorroRiaCard extends FrameLayout implements ExposableCard {
    private static final String TAG = "DorroRiaCard";
    /**
     * Counts card exposures while a type-15 icon is tracked, and is saved under
     * "dorroRia_flash_light_exposed_times". The red dot on that icon shows only while this is
     * below NEW_BUBBLE_MAX_TIME.
     */
    private int mFlashLightExposed;
    /**
     * Assigned during a rebuild only when the type-15 icon still qualifies for a red dot.
     * onCardExpose and the unchanged path of refreshQfViews skip their flash-light work while it
     * is null.
     */
    private DorroRiaIconView mFlashLightView;
    private ViewGroup mShadowLayout;//注入透明阴影边框
    /**
     * Set from outside through setAnimating. While it is true, expandCard and foldCard return
     * without changing state.
     */
    private boolean mIsAnimating;
    /**
     * Holds the infos from the last rebuild, assigned by reference and not copied.
     * checkInfoChanged compares against it.
     */
    private ArrayList<DorroRiaInfo> mPreservedInfos = new ArrayList<>();
    /**
     * This and the next two strings hold one entry per icon, joined by "|". They stay empty until
     * the first non-empty rebuild.
     */
    private String mReportShortcuts = "";
    private String mReportShortcutsPosition = "";
    private String mReportRemind = "";
    private CardHeadlineView mHeadlineView;
    private DorroRiaUtils mQuickfuncationUtils;
    private DorroRiaLayout mContentView;
    private Context mContext;
    /**
     * Icons in the same order as mPreservedInfos. Indices 5 and up are made transparent when the
     * card is folded.
     */
    private ArrayList<DorroRiaIconView> mDorroRiaIconViews = new ArrayList<>();
    private QuickFunctionPresenter mPresenter;
    private long mReportDuration = 86400000L;
    private long mLastReportTime = 0;
    /**
     * Set to 1 when HomeView.isFromHome is true for the context, otherwise 0. Reports map it to
     * page 2 and page 1 respectively.
     */
    private int mFromType;
    private boolean mExpanded = false;
    /**
     * Set by highLight when the target icon needs the card expanded first. expandCard's end
     * listener reads it to re-run the highlight.
     */
    private boolean isHightLightQF = false;
    /**
     * Same type tokens as mReportShortcuts, kept as a list for reportDorroRiaExist.
     */
    private List<String> mReportShortcutsIds = new ArrayList<>();
    private static final int NEW_BUBBLE_MAX_TIME = 2;
    /**
     * Latest message from updateNewStatus. The empty-card hint passes its operation type and id to
     * onAddClick.
     */
    private OperationMessage mOperationMessage;
    /**
     * True from onFinishInflate until the first non-empty rebuild finishes. While true, a rebuild
     * keeps the expand state restored from settings instead of forcing the card open.
     */
    private boolean mIsInit = false;

    /**
     * Last icon built with type 0. cancelSpeedUpCardAnimator does nothing while it is null.
     */
    private DorroRiaIconView mSpeedUpCardIconView;

    /**
     * Creates the utils helper only on the first call, so later calls swap the presenter and keep
     * the same helper.
     */
    public void setPresenter(QuickFunctionPresenter presenter) {
        mPresenter = presenter;
        if (mQuickfuncationUtils == null) {
            mQuickfuncationUtils = new DorroRiaUtils(mContext, this);
        }
    }

    /**
     * The field is updated at once, but the view work is posted and runs later. The runnable reads
     * the parameter, so a later call cannot change what this run applies.
     */
    public void updateNewStatus(OperationMessage operationMessage) {
        mOperationMessage = operationMessage;
        post(new Runnable() {
            @Override
            public void run() {
                DorroRiaIconView updateView;
                OperationMessage messageToView;
                if (operationMessage != null && operationMessage.isValid()) {
                    // Shows the bubble or red dot first, then attaches the message to the last
                    // icon, the same icon showOperationNotice decorates.
                    showOperationNotice(operationMessage.getBubbleText());
                    LogUtils.d(TAG, "updateNewStatus operationMessage:" + operationMessage.getOperationId());
                    LogUtils.d(TAG, "updateNewStatus mDorroRiaIconViews.size():" + mDorroRiaIconViews.size());
                    // showOperationNotice already does nothing with no icons. This return keeps
                    // get(size - 1) from being called with index -1.
                    if (mDorroRiaIconViews.size() <= 0) {
                        return;
                    }
                    updateView = mDorroRiaIconViews.get(mDorroRiaIconViews.size() - 1);
                    messageToView = operationMessage;
                } else {//移除new 或者 释放
                    LogUtils.d(TAG, "mQuickfuncationUtils.removeReddot");
                    // A null or invalid message counts as a release. The red dot is removed even
                    // when no icons exist, and the last icon's message is then cleared with null.
                    mQuickfuncationUtils.removeReddot();
                    if (mDorroRiaIconViews.size() <= 0) {
                        return;
                    }
                    updateView = mDorroRiaIconViews.get(mDorroRiaIconViews.size() - 1);
                    messageToView = null;
                }
                updateView.setOperationMessage(messageToView);
            }
        });
    }

    public DorroRiaCard(Context context) {
        this(context, null);
    }

    public DorroRiaCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DorroRiaCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other constructors delegate here with null attrs and zero styles. The card's origin is
     * decided once, at construction.
     */
    public DorroRiaCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        if (HomeView.isFromHome(context)) {
            mFromType = 1;
        } else {
            mFromType = 0;
        }
    }

    /**
     * Reports a change when infos is null, when the sizes differ, or when any entry of infos has
     * no equalsAll match among the preserved infos. Order does not matter.
     */
    private boolean checkInfoChanged(ArrayList<DorroRiaInfo> infos) {
        if (infos == null || infos.size() != mPreservedInfos.size()) {
            return true;
        }
        int sameCount = 0;
        for (DorroRiaInfo info : infos) {
            for (DorroRiaInfo preservedInfo : mPreservedInfos) {
                if (preservedInfo.equalsAll(info)) {
                    sameCount += 1;
                    break;
                }
            }
        }
        // Example: three infos of which two find a match give sameCount 2, and 2 != 3, so the list
        // counts as changed and a rebuild follows.
        return sameCount != infos.size();
    }

    /**
     * Walks up the parent chain recursively and returns the first HomeView ancestor, or null when
     * the chain ends without one.
     */
    private HomeView getHomeView(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ViewGroup parent = (ViewGroup) viewParent;
            if (parent instanceof HomeView) {
                return (HomeView) parent;
            } else {
                return getHomeView(parent);
            }
        }
        return null;
    }

    /**
     * Runs only when there are more than five infos and the headline shows its toggle. The label
     * is chosen from mExpanded after the toggle has run. For example, 8 infos give the expand
     * string followed by "#3".
     */
    private void reportExpandMenuClick() {
        if (mPreservedInfos != null && mPreservedInfos.size() > 5 && mHeadlineView.isShowExpandIcon()) {
            int hiddenCount = mPreservedInfos.size() - 5;

            ReportManager.getInstance().reportMenuClick((mExpanded ?
                    mContext.getString(R.string.report_card_expand) + "#" + hiddenCount : mContext.getString(R.string.report_card_retract) + "#" + hiddenCount)
                    , 1, mFromType == 1 ? 2 : 1);
        }
    }

    /**
     * Builds the same label and page value as reportExpandMenuClick, but sends it as a menu
     * exposure.
     */
    private void reportExpandMenuExpose() {
        if (mPreservedInfos != null && mPreservedInfos.size() > 5 && mHeadlineView.isShowExpandIcon()) {
            int hiddenCount = mPreservedInfos.size() - 5;

            ReportManager.getInstance().reportMenuExpose((mExpanded ?
                    mContext.getString(R.string.report_card_expand) + "#" + hiddenCount : mContext.getString(R.string.report_card_retract) + "#" + hiddenCount)
                    , 1, mFromType == 1 ? 2 : 1);
        }
    }

    /**
     * Reads the last keep-report time each call. It reports only when CommonUtils.isSet rejects
     * that value and at least one shortcut id exists, then stores the current time so the next
     * check finds it set.
     */
    private void reportDorroRiaKeep() {
        long now = System.currentTimeMillis();
        mLastReportTime = CommonUtils.getLong(mContext,
                "mirafen_data_report",
                "quick_function_exsit");
        if (!CommonUtils.isSet(mLastReportTime)) {
            if (mReportShortcutsIds.size() > 0) {
                ReportManager.getInstance().reportDorroRiaExist(mReportShortcutsIds);
                CommonUtils.putLong(this.mContext, "mirafen_data_report", "quick_function_exsit", now);
            }
        }
    }

    /**
     * Forwards to the speed-up icon, if one was built.
     */
    public void cancelSpeedUpCardAnimator(long resumeDelay, boolean isResume) {
        if (mSpeedUpCardIconView != null) {
            mSpeedUpCardIconView.cancelAnimator(resumeDelay, isResume);
        }
    }

    /**
     * The setting is written before the animation starts, so a rebuild during the animation
     * already sees the expanded state.
     */
    public void expandCard() {
        LogUtils.d(TAG, "expandCard");
        if (mIsAnimating) {
            return;
        }
        if (mExpanded) {
            return;
        }
        //修改状态
        CommonUtils.putInt(mContext, "quick_function_card_expand_status",
                MiraFenSettingProvider.defaultOn);
        mExpanded = true;
        mQuickfuncationUtils.onCardExpand();
        //执行展开动画
        int oriY = mContentView.getMeasuredHeight() - mContentView.getCellHeight() - mContentView.getHeightGap() / 2 + mHeadlineView.getMeasuredHeight();
        AnimationUtil.startExpandAnimation(this, mDorroRiaIconViews,
                oriY, mContentView.getMeasuredHeight() + mHeadlineView.getMeasuredHeight(), true, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // A highlight that highLight deferred is replayed once the hidden icons
                        // are visible, then the flag is reset.
                        if (isHightLightQF) {
                            JoviNotificationManager.getInstance().highLightNotification(DorroRiaCard.this);
                            isHightLightQF = false;
                        }
                    }
                });
        //切换展开按钮状态
        mHeadlineView.expandAnimation();
    }

    /**
     * Mirrors expandCard with the fold animation and the off setting. It adds no end listener.
     */
    public void foldCard() {
        LogUtils.d(TAG, "foldCard mExpanded:" + mExpanded);
        //已经正在展开折叠，则不执行
        if (mIsAnimating) {
            return;
        }
        //已经折叠了，不处理
        if (!mExpanded) {
            return;
        }
        //修改状态
        CommonUtils.putInt(mContext, "quick_function_card_expand_status",
                MiraFenSettingProvider.defaultOff);
        mExpanded = false;
        mQuickfuncationUtils.onCardFold();
        //执行折叠动画
        int oriY = mContentView.getMeasuredHeight() - mContentView.getCellHeight() - mContentView.getHeightGap() / 2 + mHeadlineView.getMeasuredHeight();
        AnimationUtil.startFoldAnimation(this, mDorroRiaIconViews,
                oriY, mContentView.getMeasuredHeight() + mHeadlineView.getMeasuredHeight(), false);
        //切换展开按钮状态
        mHeadlineView.foldAnimation();
    }

    /**
     * The stored presenter must be a CardPresenter2, or the cast throws ClassCastException.
     */
    public CardPresenter2 getPresenter() {
        return (CardPresenter2) mPresenter;
    }

    public String getReportShortcuts() {
        return mReportShortcuts;
    }

    public String getReportShortcutsPositions() {
        return mReportShortcutsPosition;
    }

    public String getReportShortcutsReminds() {
        return mReportRemind;
    }

    @Override
    public void highLight() {
        // Highlighting is applied only when the card is on the home page.
        if (mFromType == 0) {
            return;
        }
        try {
            JoviNotificationManager.NotificationInfo notificationInfo = JoviNotificationManager.getInstance().getNotificationInfo();
            if (notificationInfo != null && notificationInfo.jumpInfoType == JoviNotificationManager.JumpInfoType.QUICKFUNTION) {
                LogUtils.d(TAG, "高亮的id：" + notificationInfo.cardKey);
                for (int i = 0; i < mDorroRiaIconViews.size(); i++) {
                    final DorroRiaIconView iconView = mDorroRiaIconViews.get(i);
                    // The tag is assumed to be a DorroRiaInfo. Any exception here is caught
                    // below and only logged.
                    if (((DorroRiaInfo) iconView.getTag()).getType() == notificationInfo.cardKey) {
                        final int index = i;
                        iconView.post(new Runnable() {
                            @Override
                            public void run() {
                                // For a target past index 5 on a folded card, the highlight is
                                // deferred to expandCard's end listener. Otherwise it runs now and
                                // the notification info is cleared, so it is not applied again.
                                if (index > 5 && !mExpanded) {
                                    expandCard();
                                    isHightLightQF = true;
                                } else {
                                    DorroRiaAnim.highlight(iconView, getHomeView(DorroRiaCard.this));
                                    isHightLightQF = false;
                                    JoviNotificationManager.getInstance().setNotificationInfo(null);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    public boolean isContentLayoutExposed() {
        // Counts as exposed when ReportDispatcher judges at least 98% of the shadow frame visible.
        return ReportDispatcher.isViewExposed(mShadowLayout, 0.98f);
    }

    /**
     * Sends the exposure event with the current report strings, then the keep-alive and
     * expand-menu reports. It raises the flash-light exposure count at most once per call and
     * saves it so later rebuilds read it back.
     */
    public String onCardExpose() {
        ExposeEvent event = new ExposeEvent(4, 0);
        event.setPosition(-1);
        event.setPage(mFromType == 0 ? 1 : 2);
        event.setShortcuts(mReportShortcuts);
        event.setShortcutsPosition(mReportShortcutsPosition);
        event.setRemind(mReportRemind);
        ReportDispatcher.reportExpose(event);
        reportDorroRiaKeep();
        reportExpandMenuExposeAfterInit();
        // 监听曝光次数, NEW_BUBBLE_MAX_TIME
        for (int i = 0; i < mPreservedInfos.size(); i++) {
            // The count rises only when a type-15 info exists and its view is tracked. The break
            // limits each exposure to one increment.
            if (mPreservedInfos.get(i).getType() == 15 && mFlashLightView != null) {
                mFlashLightExposed++;
                CommonUtils.putInt(mContext, "dorroRia_flash_light_exposed_times", mFlashLightExposed);
                break;
            }
        }
        return String.valueOf(4);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 注入透明阴影边框
        mShadowLayout = findViewById(R.id.frame_qf);
        //初始化headline view
        mHeadlineView = findViewById(R.id.headline);
        mHeadlineView.setTitle(getResources().getString(R.string.qf_name));
        //初始化content view
        mContentView = findViewById(R.id.card_content);
        // Restores the expand state saved by an earlier session before any rebuild runs.
        mExpanded = CommonUtils.getInt(mContext, "quick_function_card_expand_status") ==
                MiraFenSettingProvider.defaultOn;
        LogUtils.d(TAG, "mExpanded:" + mExpanded);
        mIsInit = true;
        // The headline toggle flips the state, then reports the click with the state the toggle
        // produced.
        mHeadlineView.setExpandListener(new CardHeadlineView.ExpandListener() {
            @Override
            public void onExpand() {
                if (mExpanded) {
                    foldCard();
                } else {
                    expandCard();
                }
                reportExpandMenuClick();
            }
        });
    }

    public void onFoldStatusChanged() {
        if (mContentView != null) {
            // The gap update is posted to the content view's queue instead of running inside this
            // callback.
            mContentView.post(() -> mContentView.updateWidthGap());
        }
    }

    public void onNightModeChange(boolean isNightMode) {
        // The mode flag is not read. Invalidating makes the content view redraw with the current
        // resources.
        mContentView.invalidate();
    }

    /**
     * Every icon whose component's package equals appPackage reloads its icon and title. In dark
     * mode, both pass through IconLoader's processing before being applied.
     */
    public void refreshApplicationIconAndTitle(String appPackage, boolean isDarkMode) {
        Drawable appIcon;
        CharSequence appTitle;
        for (DorroRiaIconView iconView : mDorroRiaIconViews) {
            ComponentName compName = iconView.getAppComp();
            if (compName != null && TextUtils.equals(compName.getPackageName(), appPackage)) {
                if (isDarkMode) {
                    appIcon = IconLoader.getInstance().processIcon(AppInfoUtils.getAppIcon(mContext, appPackage));
                    appTitle = IconLoader.getInstance().processTitle(AppInfoUtils.getAppTitle(mContext, appPackage));
                } else {
                    appIcon = AppInfoUtils.getAppIcon(mContext, appPackage);
                    appTitle = AppInfoUtils.getAppTitle(mContext, appPackage);
                }
                iconView.refreshIconAndTitle(appIcon, appTitle);
            }
        }
    }

    public void refreshQfViews(ArrayList<DorroRiaInfo> infos, boolean isFolded) {
        // With unchanged infos and isFolded false, mDorroRiaIconViews and the report strings
        // from the last rebuild stay valid, so nothing is inflated again.
        if (!checkInfoChanged(infos) && !isFolded) {
            LogUtils.d(TAG, "DorroRiaInfos does not changed with last time");
            // Re-reads the saved count only while the in-memory count is below the limit,
            // refreshes the red dot, and re-adds the flashlight listener.
            if (mFlashLightView != null) {
                if (mFlashLightExposed < NEW_BUBBLE_MAX_TIME) {
                    mFlashLightExposed = CommonUtils.getInt(mContext, "dorroRia_flash_light_exposed_times");
                }
                mFlashLightView.isShowReddot(mFlashLightExposed < NEW_BUBBLE_MAX_TIME);
                mFlashLightView.addFlashlightListener();
            }
            // Brings the card in line with the saved state through the normal animated expand or
            // fold path.
            boolean expand = CommonUtils.getInt(mContext, "quick_function_card_expand_status") == MiraFenSettingProvider.defaultOn;
            if (mExpanded != expand) {
                if (expand) {
                    expandCard();
                } else {
                    foldCard();
                }
            }
            return;
        }
        // A null list becomes empty, so the empty-hint branch handles it. A true isFolded forces
        // this full rebuild even when the infos are unchanged.
        mPreservedInfos = infos != null ? infos : new ArrayList<>();
        if (mPreservedInfos == null || mPreservedInfos.size() == 0) {
            LogUtils.d(TAG, "quick function card is empty");
            // The empty state replaces all content with one hint that fills the area below a top
            // margin. Tapping it starts the add flow, with the operation's type and id, or -1 and
            // -1 when there is no message.
            mContentView.removeAllViews();
            TextView emptyView = new TextView(getContext());
            emptyView.setTextColor(getResources().getColor(R.color.qf_card_empty_hint_color, null));
            emptyView.setText(getResources().getString(R.string.quick_function_card_empty_hint));
            emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qf_card_empty_hint_text_size));
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOperationMessage != null) {
                        mPresenter.onAddClick(mOperationMessage.getOperationType(), mOperationMessage.getOperationId());
                    } else {
                        mPresenter.onAddClick(-1, -1);
                    }
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.qf_card_empty_hint_margin_top);
            mContentView.addView(emptyView, params);
        } else {
            LogUtils.d(TAG, "refreshQfViews, size: " + mPreservedInfos.size());
            mContentView.removeAllViews();//清空所有
            int size = mPreservedInfos.size();
            // Cleared here so the list matches the icons about to be added, in info order.
            mDorroRiaIconViews.clear();
            for (int i = 0; i < size; i++) {
                DorroRiaInfo dorroRiaInfo = mPreservedInfos.get(i);
                final QFLayoutParams params = new QFLayoutParams(dorroRiaInfo.getCellX(),
                        dorroRiaInfo.getCellY());

                // Inflated with this card as the parent for layout params but not attached. The
                // view is added to mContentView below, at the info's cell position.
                final DorroRiaIconView iconView = (DorroRiaIconView) LayoutInflater.from(getContext()).inflate(R.layout.quick_fuction_icon, this, false);
                iconView.setDorroRiaInfo(dorroRiaInfo);
                iconView.setCellXY(dorroRiaInfo.getCellX(), dorroRiaInfo.getCellY());
                iconView.setIconType(dorroRiaInfo.getType(), dorroRiaInfo.getCompName());
                iconView.setIconLocation(0);
                // For the type-15 icon, the saved count is read only while the in-memory count is
                // under 2. Example: saved count 1 gives 1 < 2, so the red dot shows and the view
                // is tracked. Saved count 2 hides the dot.
                if (dorroRiaInfo.getType() == 15) {
                    if (mFlashLightExposed < NEW_BUBBLE_MAX_TIME) {
                        mFlashLightExposed = CommonUtils.getInt(mContext, "dorroRia_flash_light_exposed_times");
                    }
                    if (mFlashLightExposed < NEW_BUBBLE_MAX_TIME) {
                        mFlashLightView = iconView;
                        iconView.isShowReddot(true);
                    } else {
                        iconView.isShowReddot(false);
                    }
                    // Posted through MainHandler, so the listener is attached after this rebuild
                    // finishes.
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            iconView.addFlashlightListener();
                        }
                    });
                } else {
                    iconView.isShowReddot(false);
                }
                mContentView.addView(iconView, params);

                //保存速捷使用图标
                if (dorroRiaInfo.getType() == 0) {
                    mSpeedUpCardIconView = iconView;
                }
                mDorroRiaIconViews.add(iconView);
            }

            //样式设置，收起展开按钮展示或者不展示
            if (size <= 5) {
                // With five or fewer icons there is no toggle, and any saved expanded state is
                // reset to folded.
                mHeadlineView.setExpand(false);
                if (mExpanded) {
                    mExpanded = false;
                    CommonUtils.putInt(mContext, "quick_function_card_expand_status",
                            MiraFenSettingProvider.defaultOff);
                }
            } else {
                // With more than five icons, a folded card is forced open on any rebuild after the
                // first one since inflation. On that first rebuild the restored state stays.
                if (!mExpanded && !mIsInit) {
                    mExpanded = true;
                    CommonUtils.putInt(mContext, "quick_function_card_expand_status",
                            MiraFenSettingProvider.defaultOn);
                }
                mHeadlineView.setExpand(true);
            }
            if (mExpanded) {
                // Expanded cards size to their content. Folded cards get a fixed height of
                // headline plus one cell plus 4dp plus both content paddings, and icons from index
                // 5 are made transparent.
                getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                mHeadlineView.expandAnimation();
            } else {
                mHeadlineView.foldAnimation();
                // Example: headline 60, cell 120, 4dp converting to 12, and paddings of 16 each
                // give a height of 224.
                getLayoutParams().height = mHeadlineView.getMeasuredHeight()
                        + mContentView.getCellHeight()
                        + CommonUtils.dp2px(mContext, 4)
                        + mContext.getResources().getDimensionPixelSize(R.dimen.qf_card_content_padding_top)
                        + mContext.getResources().getDimensionPixelSize(R.dimen.qf_card_content_padding_bottom);
                for (int index = 5; index < mDorroRiaIconViews.size(); index++) {
                    mDorroRiaIconViews.get(index).setAlpha(0);
                }
            }
            // Applies the height change made to the layout params above.
            requestLayout();
            //添加高亮
            JoviNotificationManager.getInstance().highLightNotification(this);
            //类型，位置信息, 这里需要保存来区分各个图标，用于曝光之后记录该曝光与哪个图标关联
            ArrayList<DorroRiaInfo> reportInfos = new ArrayList<>(mPreservedInfos);
            StringBuilder shortcuts = new StringBuilder();
            StringBuilder position = new StringBuilder();
            StringBuilder remind = new StringBuilder();
            mReportShortcutsIds.clear();
            for (int i = 0; i < size; i++) {
                DorroRiaInfo dorroRiaInfo = reportInfos.get(i);
                // Types 100 and 101 append the component's package name to the number. Example:
                // type 100 with package "a.b" gives "100a.b". Other types use the plain number.
                String type = dorroRiaInfo.getType() == 100 ? "100" + dorroRiaInfo.getCompName().getPackageName() :
                        (dorroRiaInfo.getType() == 101 ? "101" + dorroRiaInfo.getCompName().getPackageName() : String.valueOf(dorroRiaInfo.getType()));
                // "1" marks the type-15 icon while its red-dot limit is not yet reached, and "0"
                // marks all others.
                String remindInfo = (dorroRiaInfo.getType() == 15
                        && mFlashLightExposed < NEW_BUBBLE_MAX_TIME) ? "1" : "0";
                shortcuts.append(type);
                position.append(dorroRiaInfo.getPosition());
                remind.append(remindInfo);
                // Separators go between entries only. Example: types 3, 15 and 7 give "3|15|7"
                // with no trailing bar.
                if (i < size - 1) {
                    shortcuts.append("|");
                    position.append("|");
                    remind.append("|");
                }
                mReportShortcutsIds.add(type);
            }
            mReportShortcuts = shortcuts.toString();
            mReportShortcutsPosition = position.toString();
            mReportRemind = remind.toString();
            // Cleared only after a non-empty rebuild, so an empty first list leaves the
            // first-build rule in effect.
            mIsInit = false;
            LogUtils.d(TAG, "mReportShortcuts = " + mReportShortcuts + ", and mReportShortcutsPosition = " + mReportShortcutsPosition);
        }
    }

    /**
     * With no infos yet, the exposure report is retried once after 100 ms. There is no further
     * retry, and a list still empty then sends nothing.
     */
    public void reportExpandMenuExposeAfterInit() {
        if (mPreservedInfos != null && mPreservedInfos.size() == 0) {//等待初始化工作完毕
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportExpandMenuExpose();
                }
            }, 100);
        } else {
            reportExpandMenuExpose();
        }
    }

    /**
     * Set from outside to block expandCard and foldCard while a card animation runs.
     */
    public void setAnimating(boolean animating) {
        mIsAnimating = animating;
    }

    /**
     * Decorates the last icon: a bubble when text is given, otherwise a red dot unless one already
     * exists. Nothing happens when there are no icons.
     */
    public void showOperationNotice(String bubbleText) {
        LogUtils.d(TAG, "showOperationNotice");
        if (mDorroRiaIconViews.size() > 0) {
            if (!TextUtils.isEmpty(bubbleText)) {
                LogUtils.d(TAG, "showOperationNotice bubbleText:" + bubbleText);
                //创建new气泡
                mQuickfuncationUtils.showBubble(mDorroRiaIconViews.get(mDorroRiaIconViews.size() - 1),
                        bubbleText);
            } else {
                if (!mQuickfuncationUtils.hasReddot()) {
                    mQuickfuncationUtils.showReddot(mDorroRiaIconViews.get(mDorroRiaIconViews.size() - 1));
                }
            }

            LogUtils.d(TAG, "showOperationNotice mDorroRiaIconViews.size(): " + mDorroRiaIconViews.size() + " and mExpanded:" + mExpanded);
            // With more than five icons on a folded card, the last icon is transparent, so a
            // folded-card notice is shown as well.
            if (mDorroRiaIconViews.size() > 5 && !mExpanded) {
                mQuickfuncationUtils.showFoldedNotice();
            }
        }
    }
}
