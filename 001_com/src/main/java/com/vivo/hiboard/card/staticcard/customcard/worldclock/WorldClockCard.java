/*
 * Shows a card of world clocks, one icon per WorldClockInfo. refreshViews places each icon at that
 * info's cell in the content layout and stamps it with the current time and its offset from the
 * device time zone. A time broadcast receiver keeps the icons current: it is registered on
 * inflate, attach or a MovingInMessage, and unregistered on detach or a MovingOutMiraFenMessage.
 * On each minute tick or clock or zone change, it makes refreshTime restamp every icon. A settings
 * click sets mIsClicked, and the next leave path (detach, fromLauncherInOut(false) or a matching
 * GONE visibility change) reports one click and clears the flag. Keyguard and privacy-switch
 * events swap the content view for the privacy view.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.hiboard.util.log.Logger;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.WorldClockContract.WorldClockPresenter;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.WorldClockModel.WorldClockInfo;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.widget.WorldClockIconView;
import com.vivo.hiboard.card.staticcard.customcard.worldclock.widget.WorldClockLayout;
import com.vivo.mirafen.ui.widget.drag.DragAreaLayoutParams;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorldClockCard extends AbstractCardView {

    private final String TAG = "WorldClockCard";
    private ImageView mSettingBtn;
    private WorldClockLayout mContentView;
    /**
     * Rebuilt by refreshViews in the same order as the icons added to the content layout;
     * refreshTime does not use it and walks the layout's children instead.
     */
    private ArrayList<WorldClockIconView> mWorldClockIconViews = new ArrayList<>();
    private View mCardContainer;
    private WorldClockPresenter mPresenter;
    private Context mContext;
    /**
     * The last list applied by refreshViews, kept as the caller's own list reference, so that
     * checkInfoChanged can skip rebuilds when the same clocks arrive again.
     */
    private ArrayList<WorldClockInfo> mPreservedInfos = new ArrayList<>();
    /**
     * Guards against registering the time receiver twice: it is registered from onFinishInflate,
     * onAttachedToWindow and onMovingInMiraFen, and unregistering when it was never registered
     * would throw.
     */
    private boolean isRegistedTimerReceiver = false;
    /**
     * Set by a settings click and cleared once the click is reported, so each click is reported
     * once even though three leave paths check it.
     */
    private boolean mIsClicked = false;

    public WorldClockCard(Context context) {
        this(context, null);
    }

    public WorldClockCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The other three constructors all delegate here with null attributes or zero style values;
     * the card type is set after super so it overrides whatever the base view left.
     */
    public WorldClockCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardType = 17;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerTimeReceiver();
    }

    /**
     * Leaving the window stops the minute ticks, marks the card invisible to the presenter and
     * flushes a pending click report, matching what the other leave paths do.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterTimeReceiver();
        if(mPresenter !=null){
            mPresenter.setCardVisible(false);
            mPresenter.onCardLeave("com.vivo.hiboard");
        }
        if(mIsClicked){
            Logger.debug(TAG, "onVisibilityChanged: report click event");
            if (mPresenter != null) {
                ClickReporter.getInstance().reportClick(17, "", (mPresenter.isReportTypeOne() ? "1" : "2"),
                        mPresenter.getClickReportParam(), mPresenter.getClickReportExtra(),
                        mPresenter.getClickReportData(), null);
            }
            mIsClicked = false;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registers already at inflate time; the flag makes the later call from onAttachedToWindow
        // a no-op instead of a second registration.
        registerTimeReceiver();
        mContentView = findViewById(R.id.card_content);
        mSettingBtn = findViewById(R.id.card_headline_expand);
        mSettingBtn.setImageResource(R.drawable.new_setting_add_icon);
        mSettingBtn.setVisibility(VISIBLE);
        mSettingBtn.setOnClickListener(mOnClickListener);
        mCardContainer = findViewById(R.id.worldclock_card_layout);
    }

    /**
     * Only the settings button triggers the presenter; any other view using this listener is
     * ignored.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mSettingBtn) {
                mPresenter.onSettingClick();
                mIsClicked = true;
            }
        }
    };

    /**
     * ACTION_TIME_TICK arrives once a minute, while the other two actions cover manual clock
     * changes and zone changes that alter every offset at once.
     */
    private BroadcastReceiver TimerbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action) ||
                Intent.ACTION_TIME_CHANGED.equals(action) ||
                Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                Logger.debug(TAG, "onReceive: time change ");
                refreshTime();
            }
        }
    };
    /**
     * Rebuilds the icons only when the clock set changed or forceRefresh is true. For example, a
     * previous [A, B] and a new [A, C] have equal sizes, but C finds no match, so the rebuild
     * runs; an empty list replacing an empty list is skipped unless forced.
     */
    public void refreshViews(ArrayList<WorldClockInfo> infos, boolean forceRefresh) {
        if(checkInfoChanged(infos) || forceRefresh ){
            // Stored before rebuilding, so the next call compares against this list even if
            // inflation below throws.
            mPreservedInfos = infos;
            Logger.debug(TAG, "refresh WorldClockView, size: " + infos.size());
            mContentView.removeAllViews();
            int size = infos.size();
            mWorldClockIconViews.clear();
            for (int i = 0; i < size; i++) {
                WorldClockInfo clockInfo = infos.get(i);
                DragAreaLayoutParams dragAreaLayoutParams = new DragAreaLayoutParams(
                        clockInfo.getCellX(),
                        clockInfo.getCellY());
                dragAreaLayoutParams.setLockedCell(true);
                // Inflated with this card as the parent only for layout-parameter resolution;
                // attachToRoot is false because the icon is added to the content layout with its
                // drag parameters instead.
                WorldClockIconView worldClockIconView = (WorldClockIconView) LayoutInflater.from(
                        getContext()).inflate(
                        R.layout.world_clock_icon_without_margin,
                        this, false);
                // Each icon reads the clock separately, so all icons show the same minute unless a
                // minute boundary falls inside the loop.
                long nowTime = System.currentTimeMillis();
                float timeDifDouble = TimeUtils.getTimeDiff(clockInfo.getTimeZoneId(), nowTime,
                        TimeUtils.getCurrentTimeZone());
                Logger.debug(TAG, "refreshViews: timeDiff = " + timeDifDouble);
                worldClockIconView.setTime(nowTime, clockInfo.getDisplayName(), timeDifDouble);
                worldClockIconView.setWorldClockInfo(clockInfo);
                mContentView.addView(worldClockIconView, dragAreaLayoutParams);
                mWorldClockIconViews.add(worldClockIconView);
            }
            // Children were replaced wholesale, so the card's own size may change and needs a new
            // layout pass.
            requestLayout();
        } else {
            Logger.debug(TAG, "WorldClock does not changed with last time");
        }
    }

    /**
     * Expects setPresenter to have been called, since the presenter is used without a null check.
     * Entering posts a visibility message only when BaseUtils reports a nonzero visible state for
     * this card; leaving notifies the presenter and flushes any pending click report.
     */
    public void fromLauncherInOut(boolean in) {
        Logger.debug(TAG, "fromLauncherInOut: direction: " + in);
        if (in && BaseUtils.getVisibleState(this) != 0) {
            Logger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(17));
            mPresenter.setCardVisible(true);

        }
        if (!in) {
            mPresenter.onCardLeave("com.vivo.hiboard");
            if(mIsClicked){
                Logger.debug(TAG, "fromLauncherInOut: report click event");
                ClickReporter.getInstance().reportClick(17, "", (mPresenter.isReportTypeOne() ? "1" : "2"),
                        mPresenter.getClickReportParam(), mPresenter.getClickReportExtra(),
                        mPresenter.getClickReportData(), null);
                mIsClicked = false;
            }
        }
    }

    /**
     * Hides clock content behind the privacy view only when content is showing, the privacy switch
     * is off, the device is secure and the keyguard just locked. Unlocking restores content
     * whenever it is not visible. The two checks cannot both fire for one message, because the
     * second one needs an unlocked state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage msg) {
        Logger.debug(TAG, "KeyguardOffOrOnMessage visibility: " + (
               mContentView != null ? mContentView.getVisibility() : null) +
               " privacySwitch: " + mPrivacySwitch + " locked: " + msg.isLocked());
        if (mContentView != null && mPrivacyView != null) {
            if (mContentView.getVisibility() == VISIBLE && !mPrivacySwitch &&
                    mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure()
                    && msg.isLocked()) {
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(VISIBLE);
                // Gives the privacy view the content view's size so the card does not change
                // height when swapped.
                BaseUtils.syncViewSize(mPrivacyView,mContentView);
            }
            if (mContentView.getVisibility() != VISIBLE && !msg.isLocked()) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);

            }
        } else {
            Logger.info(TAG, "mContentView or mPrivacyView is null");
        }
    }

    /**
     * An open privacy switch always reveals content. When it is closed, content is hidden only on
     * a secure device that is currently locked, and shown otherwise.
     */
    public void onPrivacySwitchChange(boolean privacySwitchOpened) {
        Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + privacySwitchOpened);
        mPrivacySwitch = privacySwitchOpened;
        if (mPrivacySwitch) {
            if (mContentView.getVisibility() != VISIBLE) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);

            }
        } else {
            if (mMainAppModuleService !=null && mMainAppModuleService.getIsDeviceSecure()) {
                boolean locked = mMainAppModuleService.getIsKeyguardLocked();
                if (locked) {
                    if (mContentView.getVisibility() == VISIBLE) {
                        mContentView.setVisibility(GONE);
                        mPrivacyView.setVisibility(VISIBLE);
                        BaseUtils.syncViewSize(mPrivacyView,mContentView);
                    }
                }
            } else {
                if (mContentView.getVisibility() != VISIBLE) {
                    mContentView.setVisibility(VISIBLE);
                    mPrivacyView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.debug(TAG, "onVisibilityChanged: visibility = " + visibility);

        // The showing condition reduces to "no check needed, or currently showing". A changedView
        // without an id (View.NO_ID, -1) never counts as the card becoming visible.
        if (changedView.getId() != -1 &&
                visibility == VISIBLE &&
                ((!BaseUtils.needCheckShowing()) || ((BaseUtils.needCheckShowing()) && BaseUtils.isShowing()))) {
            EventBus.getDefault().post(new CardVisibleMessage2(17));
            if (mPresenter != null) {
                mPresenter.setCardVisible(true);
            }

        }
        // Treats a GONE change as leaving only when the changed view's toString starts with the
        // given package-style prefix, so GONE changes from other ancestors are ignored here.
        if (visibility == GONE && changedView.toString().startsWith(
                "com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.onCardLeave("com.vivo.hiboard");
            }
            if(mIsClicked){
                Logger.debug(TAG, "onVisibilityChanged: report click event");
                if (mPresenter != null) {
                    ClickReporter.getInstance().reportClick(17, "", (mPresenter.isReportTypeOne() ? "1" : "2"),
                            mPresenter.getClickReportParam(), mPresenter.getClickReportExtra(),
                            mPresenter.getClickReportData(), null);
                }
                mIsClicked = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage msg) {
        Logger.debug(TAG, "onMoving in MiraFen");
        registerTimeReceiver();
        // 进入hiboard刷新下时间数据
        Runnable canUpdateTimeRunable = new Runnable() {
            @Override
            public void run() {
                refreshTime();
            }
        };
        // The 100 ms delayed refresh runs on the base class handler. It is not cancelled by
        // onMovingOutMiraFen, so it can still run once after the receiver is unregistered.
        mHandler.postDelayed(canUpdateTimeRunable, 100);
    }

    /**
     * Runs on the main thread, in order with onMovingInMiraFen, so the flag needs no
     * synchronization.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage msg) {
        unRegisterTimeReceiver();
    }

    public void setPresenter(WorldClockPresenter worldClockPresenter) {
        mPresenter = worldClockPresenter;
    }

    /**
     * Expand and fold have no effect for this card; its layout is fixed by the clock cells.
     */
    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    @Override
    protected void changeMoreViewVisibility(boolean showExpand) {
        super.changeMoreViewVisibility(showExpand);
    }

    @Override
    public ViewGroup getContentView() {
        return mContentView;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Switches only the card background drawable; icon colours are not touched here.
     */
    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    /**
     * Restores the settings button that showForbiddenView hides, after re-applying the theme
     * background.
     */
    @Override
    public void resetCardBg() {
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        if (mSettingBtn != null) {
            mSettingBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showForbiddenView(int cardType, int forbiddenType, String switchState) {
        super.showForbiddenView(cardType, forbiddenType, switchState);
        if (mSettingBtn != null) {
            mSettingBtn.setVisibility(GONE);
        }
    }

    /**
     * Restamps existing icons in place without rebuilding them. Children that are not
     * WorldClockIconView, or whose tag is not a WorldClockInfo, are skipped.
     */
    private void refreshTime() {
        if (mContentView == null) {
            Logger.debug(TAG, "refreshTime: contentview is null !!!");
            return;
        }
        // Any exception is logged, and the rest of the loop is abandoned for this tick; the next
        // tick tries again from the first child.
        try {
            for (int i = 0; i < mContentView.getChildCount(); i++) {
                View v = mContentView.getChildAt(i);
                if (v instanceof WorldClockIconView) {
                    WorldClockIconView worldClockIconView = (WorldClockIconView) v;
                    Object objectTag = worldClockIconView.getTag();
                    if (objectTag instanceof WorldClockInfo) {
                        WorldClockInfo worldClockInfo = (WorldClockInfo) objectTag;
                        long nowTime = System.currentTimeMillis();
                        float timeDiff = TimeUtils.getTimeDiff(worldClockInfo.getTimeZoneId(), nowTime,
                                TimeUtils.getCurrentTimeZone());
                        worldClockIconView.setTime(nowTime, worldClockInfo.getDisplayName(),timeDiff);
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(TAG, "refreshTime: e = " + e);
        }
    }

    //字号变大时需要重新计算layout大小，来保证字体够大时,不遮挡左右的item
    public void refreshWorldClockLayout() {
        // Sizes are re-read from resources on every call. Text sizes go to each icon first, then
        // the cell width, height and gap go to refreshCellParams so the layout can recompute its
        // cells.
        int worldClockViewIconWidth = mContext.getResources()
                .getDimensionPixelSize(R.dimen.world_clock_view_icon_size_without_margin);
        int worldClockViewIconHeight = mContext.getResources()
                .getDimensionPixelSize(R.dimen.world_clock_view_icon_height_without_margin);
        int worldClockViewIconMargin = mContext.getResources()
                .getDimensionPixelSize(R.dimen.world_clock_card_item_width_gap);
        int worldClockViewNowTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.dp_34);
        int worldClockViewTimeDiffTextSize = mContext.getResources()
                .getDimensionPixelSize(R.dimen.world_clock_card_time_diff_text_size);
        // Casts every child directly, so the content layout is expected to hold only the icons
        // added by refreshViews.
        for (int i = 0; i < mContentView.getChildCount(); i++) {
            WorldClockIconView worldClockIconView = (WorldClockIconView) mContentView.getChildAt(i);
            worldClockIconView.setNowTimeTextSize(worldClockViewNowTextSize);
            worldClockIconView.setTimeDiffTxtSize(worldClockViewTimeDiffTextSize);
        }
        mContentView.refreshCellParams(worldClockViewIconWidth,
                worldClockViewIconHeight, worldClockViewIconMargin);
    }

    /**
     * Returns true when the sizes differ or when some new info has no equals match in the previous
     * list. With equal sizes, [A, B] against [B, A] counts 2 matches and reports no change, so
     * order alone never triggers a rebuild.
     */
    private boolean checkInfoChanged(ArrayList<WorldClockInfo> infos) {
        if (infos.size() != mPreservedInfos.size()) {
            return true;
        }
        int sameCount = 0;
        for (WorldClockInfo newInfo : infos) {
            for (WorldClockInfo preservedInfo : mPreservedInfos) {
                if (preservedInfo.equals(newInfo)) {
                    sameCount++;
                    break;
                }
            }
        }
        return sameCount != infos.size();
    }

    /**
     * The flag is set only after registerReceiver succeeds; a failure leaves it false so the next
     * lifecycle call retries registration.
     */
    private void registerTimeReceiver() {
        Logger.debug(TAG, "registerTimeReceiver: ");
        if (!isRegistedTimerReceiver) {
            try {
                IntentFilter timerReceiverFilter = new IntentFilter();
                timerReceiverFilter.addAction(Intent.ACTION_TIME_TICK);
                timerReceiverFilter.addAction(Intent.ACTION_TIME_CHANGED);
                timerReceiverFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                mContext.registerReceiver(TimerbroadcastReceiver, timerReceiverFilter);
                isRegistedTimerReceiver = true;
            } catch (Exception e) {
                Logger.error(TAG, "notify WorldClockCard moving in mirafen fail", e);
                isRegistedTimerReceiver = false;
            }
        }
    }


    /**
     * Unregisters only when the flag says registration succeeded. If unregisterReceiver throws,
     * the flag stays true and the exception is only logged.
     */
    private void unRegisterTimeReceiver() {
        Logger.debug(TAG, "unRegisterTimeReceiver: ");
        try {
            if (isRegistedTimerReceiver) {
                mContext.unregisterReceiver(TimerbroadcastReceiver);
                isRegistedTimerReceiver = false;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "notify WorldClockCard moving out mirafen fail", e);
        }
    }
}
