/*
 * Shows a world-clock card with one icon view per city, placed on a grid cell and showing the
 * current time with that city's offset from the device's default time zone. The presenter sends
 * city lists through refreshViews, which rebuilds the icons only when the list changed or a
 * refresh is forced. refreshTime redraws the kept list on each time, date or zone broadcast, and
 * shortly after a move into MiraFen. A settings-button click sets a flag that is reported once
 * when the card exits and then cleared, and keyguard and privacy-switch changes swap the content
 * for a privacy view.
 */
package com.vivo.hiboard.card.customcard.worldclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMiraFenMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.utils.TimeUtils;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.CityInfo;
import com.vivo.hiboard.card.customcard.worldclock.WorldClockContract.WorldClockPresenter;
import com.vivo.hiboard.card.customcard.worldclock.widget.WorldClockIconView;
import com.vivo.hiboard.card.customcard.worldclock.widget.WorldClockLayout;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setPresenter must run before any detach, exit or visibility callback, because those call
 * mPresenter without a null check.
 */
public class WorldClockCard extends AbstractCardView {
    private final String TAG = "WorldClockCard";

    private WorldClockLayout mContentView;
    private ImageView mSettingBtn = null;
    private View mCardContainer = null;
    /**
     * Rebuilt together with the content view's children, in the same order as mPreservedInfos.
     */
    private ArrayList<WorldClockIconView> mWorldClockIconViews = new ArrayList<>();

    /** 表示当前时钟View对应着哪些数据 */
    private ArrayList<CityInfo> mPreservedInfos = new ArrayList<>();
    /**
     * True only after a successful registerReceiver, and reset to false by a successful
     * unregister.
     */
    private boolean isRegistedTimerReceiver = false;
    private Context mContext;
    /**
     * Set by a settings-button click and cleared once the click has been reported, so each click
     * is reported at most once.
     */
    private boolean mIsClicked = false;

    private WorldClockPresenter mPresenter;

    public void setPresenter(Object presenter) {
        // Any argument that is not a WorldClockPresenter makes this cast throw ClassCastException.
        this.setPresenter((WorldClockPresenter) presenter);
    }

    public WorldClockCard(Context context) {
        this(context, null);
    }

    public WorldClockCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldClockCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WorldClockCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The same card type, 17, is passed to CardEventMessage and to reportCardClick throughout
        // this class.
        mCardType = 17;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If the receiver was already registered in onFinishInflate, the flag check makes this
        // call do nothing.
        registerTimeReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unRegisterTimeReceiver();
        // The presenter is marked hidden before onExit runs, so the pending click report below
        // reads its report state after exit.
        mPresenter.setVisible(false);
        mPresenter.onExit("com.vivo.hiboard");
        if (mIsClicked) {
            Logger.debug(TAG, "onVisibilityChanged: report click event");
            // The third argument is "1" when the presenter has its report flag set and "2"
            // otherwise. The flag is cleared right after, so another exit path cannot report the
            // same click again.
            ReportManager.getInstance().reportCardClick(17, "",
                    (mPresenter.hasReportFlag() ? "1" : "2"),
                    mPresenter.getReportContent(),
                    mPresenter.getReportDetail(),
                    mPresenter.getReportExtra());
            mIsClicked = false;
        }
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The time receiver is registered as soon as the card is inflated, before any move into
        // MiraFen.
        registerTimeReceiver();
        mContentView = (WorldClockLayout) findViewById(R.id.card_content);
        mSettingBtn = (ImageView) findViewById(R.id.card_headline_expand);
        mSettingBtn.setImageResource(R.drawable.setting_add_icon);
        mSettingBtn.setVisibility(VISIBLE);
        mSettingBtn.setOnClickListener(mOnClickListener);
        mCardContainer = findViewById(R.id.worldclock_card_layout);
    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void expandCard() {

    }

    /**
     * 刷新卡片
     *
     * @param infos        新的城市信息集合
     * @param forceRefresh 是否强制刷新
     */
    public void refreshViews(ArrayList<CityInfo> infos, boolean forceRefresh) {
        //强制刷新或者信息发生改变，都刷新卡片
        if (checkInfoChanged(infos) || forceRefresh) {
            // Keeps a reference to the caller's list, which refreshTime later redraws from.
            mPreservedInfos = infos;

            Logger.debug(TAG, "refresh WorldClockView, size: " + infos.size());
            // Views and icon list are cleared together so that the index i of an icon always
            // matches infos.get(i).
            mContentView.removeAllViews();

            int size = infos.size();

            mWorldClockIconViews.clear();

            for (int i = 0; i < size; i++) {
                CityInfo info = infos.get(i);
                // Each icon is positioned by the city's cell coordinates rather than by the order
                // it is added.
                QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
                // Inflated against this view only to build layout params, with attachToRoot false.
                // The icon is then added to mContentView.
                WorldClockIconView worldClockIconView = (WorldClockIconView) LayoutInflater.from(getContext()).inflate(R.layout.world_clock_icon_without_margin, this, false);
                // The time is read again for each city, so icons built in the same pass can differ
                // by a few milliseconds.
                long time = System.currentTimeMillis();
                float diffTime = TimeUtils.getTimeDiff(info.getTimeZone(), time, TimeUtils.getDefaultTimeZone());
                Logger.debug(TAG, "refreshViews: timeDiff = " + diffTime);
                worldClockIconView.setTime(time, info.getCityName(), diffTime);
                mContentView.addView(worldClockIconView, lp);
                mWorldClockIconViews.add(worldClockIconView);
            }
            requestLayout();
        } else {
            Logger.debug(TAG, "WorldClock does not changed with last time");
        }
    }

    /**
     * 在Launcher这一层的进入退出的回调
     * @param inOrOut
     *              false进入launcher后台
     *              true退出launcher到前台
     */
    public void fromLauncherInOut(boolean inOrOut) {
        Logger.debug(TAG, "fromLauncherInOut: direction: " + inOrOut);
        // The card only counts as moved in when the launcher is in the foreground and some part of
        // the card is on screen, that is, when its visible height is not zero.
        if (inOrOut && ViewUtils.getVisibleHeight(this) != 0) {
            Logger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(17));
            mPresenter.setVisible(true);
        }
        // A move to the background always ends the presenter session and flushes any pending click
        // report, whatever the card's visible height.
        if (!inOrOut) {
            //switching back to launcher
            mPresenter.onExit("com.vivo.hiboard");
            if (mIsClicked) {
                Logger.debug(TAG, "fromLauncherInOut: report click event");
                ReportManager.getInstance().reportCardClick(17, "",
                        (mPresenter.hasReportFlag() ? "1" : "2"),
                        mPresenter.getReportContent(),
                        mPresenter.getReportDetail(),
                        mPresenter.getReportExtra());
                mIsClicked = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage msg) {
        Logger.debug(TAG, "KeyguardOffOrOnMessage"
                + " visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: " +
                msg.isLocked());
        // The content is hidden only if all four conditions hold: it is showing, the privacy
        // switch is off, privacy is set up, and the event is a lock.
        if((mContentView.getVisibility() == VISIBLE) && !mPrivacySwitch && PrivacyManager.getInstance().isPrivacySet() && msg.isLocked()) {
            mContentView.setVisibility(GONE);
            mPrivacyView.setVisibility(VISIBLE);
            ViewUtils.showPrivacyView(mPrivacyView, mContentView);
        }
        // Any unlock event restores the content, regardless of the privacy switch or privacy
        // setup.
        if(mContentView.getVisibility() != VISIBLE && !msg.isLocked()) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
        }
    }

    /**
     * 隐私开关改变
     * on：若内容页面未显示，显示内容页面
     * off：判断是否设置隐私，若已设置，显示隐私页面
     *
     * @param isPrivacyOpen 是否开启隐私开关
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        // For example, with the switch off and privacy set, the content shows only when unlocked.
        // With the switch on, or no privacy set, the content always shows.
        if (mPrivacySwitch || !PrivacyManager.getInstance().isPrivacySet()) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        } else {
            // When unlocked with the switch off, nothing changes, so content that is already
            // showing stays visible.
            if (PrivacyManager.getInstance().isLocked()) {
                if (mContentView.getVisibility() == View.VISIBLE) {
                    mContentView.setVisibility(View.GONE);
                    mPrivacyView.setVisibility(View.VISIBLE);
                    ViewUtils.showPrivacyView(mPrivacyView, mContentView);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.debug(TAG, "onVisibilityChanged: visibility = " + visibility);
        // A visible event counts only for a view with an id. When launcher-hosted, MiraFen must
        // also be showing.
        if (changedView.getId() != View.NO_ID && visibility == VISIBLE
                && (!ViewUtils.isLauncherHosted() || (ViewUtils
                .isLauncherHosted() && ViewUtils.isMiraFenVisible()))) {
            EventBus.getDefault().post(new CardEventMessage(17));
            mPresenter.setVisible(true);

        }

        // Only a GONE change coming from a view whose toString starts with the given class-name
        // prefix ends the session and flushes the click report. GONE changes from other views are
        // ignored here.
        if (visibility == GONE) {
            if (changedView.toString().startsWith("com.evmerel.launcher2")) {
                mPresenter.onExit("com.vivo.hiboard");
                if (mIsClicked) {
                    Logger.debug(TAG, "onVisibilityChanged: report click event");
                    ReportManager.getInstance().reportCardClick(17, "",
                            (mPresenter.hasReportFlag() ? "1" : "2"),
                            mPresenter.getReportContent(),
                            mPresenter.getReportDetail(),
                            mPresenter.getReportExtra());
                    mIsClicked = false;
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMiraFenMessage msg) {
        Logger.debug(TAG, "onMoving in MiraFen");
        registerTimeReceiver();
        // Re-registration and redraw are both needed because the receiver is dropped on every move
        // out, so ticks missed while outside would otherwise leave stale times.
        Runnable refreshTimeTask = new Runnable() {
            @Override
            public void run() {
                refreshTime();
            }
        };
        // The redraw runs 100 ms later on mHandler rather than inside this event handler.
        mHandler.postDelayed(refreshTimeTask, 100);
    }

    /**
     * This runs on the main thread, in order with onMovingInMiraFen. Only the receiver is
     * unregistered here, and no views are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage msg) {
        unRegisterTimeReceiver();
    }

    @Override
    protected void changeMoreViewVisibility(boolean isTest) {
        super.changeMoreViewVisibility(isTest);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the settings button opens settings and marks the card as clicked.
            if (v == mSettingBtn) {
                mPresenter.openSettings();
                mIsClicked = true;
            }
        }
    };

    public void setPresenter(WorldClockPresenter presenter) {
        mPresenter = presenter;
    }

    public void onNightModeChange(boolean isNightMode) {
        Drawable temp = mCardContainer.getBackground();
        // Night mode lowers the background alpha from 255 to 217, about 85% opacity. A card with
        // no background drawable is left unchanged.
        int opacity = 255;
        if (isNightMode) {
            opacity = 217;
        }
        if (temp != null) {
            temp.setAlpha(opacity);
        }
    }

    /** 时间、时区变化时刷新时钟 */
    private BroadcastReceiver TimerbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here even though the filter already limits it to these
            // three actions.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())
                    || Intent.ACTION_TIME_CHANGED.equals((intent.getAction()))
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                Logger.debug(TAG, "onReceive: time change ");
                refreshTime();
            }
        }
    };

    /**
     * 在TIME_TICK的时候只需要刷新View去获取当前的时间去显示
     */
    private void refreshTime() {
        // Unlike refreshViews, this rebuilds every time, with no change check, because only the
        // displayed times move. ACTION_TIME_TICK arrives once a minute.
        mWorldClockIconViews.clear();
        mContentView.removeAllViews();
        // If refreshViews has not run yet, mPreservedInfos is empty, so this only clears the
        // content view.
        for (int i = 0; i < mPreservedInfos.size(); i++) {
            CityInfo info = mPreservedInfos.get(i);
            QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
            WorldClockIconView worldClockIconView = (WorldClockIconView) LayoutInflater.from(getContext()).inflate(R.layout.world_clock_icon_without_margin, this, false);
            long time = System.currentTimeMillis();
            float diffTime = TimeUtils.getTimeDiff(info.getTimeZone(), time, TimeUtils.getDefaultTimeZone());
            Logger.debug(TAG, "refreshViews: timeDiff = " + diffTime);
            worldClockIconView.setTime(time, info.getCityName(), diffTime);
            mContentView.addView(worldClockIconView, lp);
            mWorldClockIconViews.add(worldClockIconView);
        }
        requestLayout();
    }

    /**
     * Returns true when the sizes differ or when some new item has no equal item in the kept list.
     * Equality uses CityInfo.equals and ignores order.
     */
    private boolean checkInfoChanged(ArrayList<CityInfo> infos) {

        boolean isDifferent = false;
        if (infos.size() != mPreservedInfos.size()) {
            isDifferent = true;
        } else {
            int count = 0;
            // Example: kept [A, B] and new [B, A] give count 2, so the list counts as unchanged.
            // Kept [A, B] and new [A, A] also give count 2, because each A finds a match, so
            // duplicates can hide a change.
            for (CityInfo info : infos) {
                for (CityInfo item : mPreservedInfos) {
                    if (item.equals(info)) {
                        count++;
                        break;
                    }
                }
            }
            if (count != infos.size()) {
                isDifferent = true;
            }
        }
        return isDifferent;
    }

    private void registerTimeReceiver() {
        // The flag keeps the receiver from being registered twice. onFinishInflate,
        // onAttachedToWindow and onMovingInMiraFen call this method.
        if (!isRegistedTimerReceiver) {
            try {
                IntentFilter timerFilter = new IntentFilter();
                timerFilter.addAction(Intent.ACTION_TIME_TICK);
                timerFilter.addAction(Intent.ACTION_TIME_CHANGED);
                timerFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                // The receiver is registered on mContext, the context given to the constructor,
                // not the view's attached window.
                mContext.registerReceiver(TimerbroadcastReceiver, timerFilter);
                isRegistedTimerReceiver = true;
            } catch (Exception e) {
                Logger.error(TAG, "notify WorldClockCard moving in mirafen fail", e);
                // The flag stays false after a failure, so the next move into MiraFen tries to
                // register again.
                isRegistedTimerReceiver = false;
            }
        }
    }

    private void unRegisterTimeReceiver() {
        try {
            // There is no flag check here. Calling this while not registered makes
            // unregisterReceiver throw, which is caught and logged, and the flag then keeps its
            // previous value.
            mContext.unregisterReceiver(TimerbroadcastReceiver);
            isRegistedTimerReceiver = false;
        } catch (Exception e) {
            Logger.warn(TAG, "notify WorldClockCard moving out mirafen fail", e);
        }
    }
}
