/*
 * A card view that shows screen-time usage in one of three mutually exclusive layouts: not
 * enabled; enabled but without app icons; and normal, with icons, a total time and a stacked
 * percentage graph. refreshView posts work to mHandler, which picks the state from the data and
 * from whether screen time is open, reports exposure, then calls refreshCard to show the matching
 * container and apply a day or night background. Tapping the card or the enable button opens
 * screen time and sends a click report built from presenter values. EventBus subscribers hide the
 * content behind a privacy view on a locked secure device and adjust icon spacing on fold.
 * Visibility and launcher callbacks toggle the presenter's active flag and source package.
 */
package com.vivo.hiboard.card.staticcard.customcard.screentime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.secure.screentimeusagestats.ScreenTimeHelper;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.screentime.util.UsageFormatter;
import com.vivo.hiboard.card.staticcard.customcard.screentime.widget.PercentStackedGraph;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screentime卡片
 * <p>
 * Screentime未开启时：卡片展示未开启状态界面；
 * <p>
 * Screentime已开启但无数据时：卡片展示无数据状态界面；
 * <p>
 * Screentime有数据时：卡片正常展示Screentime数据。
 */

public class ScreenTimeCard extends AbstractCardView {

    private static final String TAG = "TAG_ScreenTimeCard";

    /**
     * refreshView assigns one of these states, and refreshCard uses it to choose which container
     * is visible.
     */
    private static final int STATE_NOT_OPEN = 0;
    private static final int STATE_NO_DATA = 1;
    private static final int STATE_DATA_NORMAL = 2;

    public Context mContext;

    // 卡片内容布局
    private View mContentView;

    /**
     * Screentime未开启时相关视图和控件
     */
    private View mNotOpenContainer;
    private TextView mTvScreenTimeOnOff;
    private TextView mNotOpenTvTotalTime;

    /**
     * Screentime已开启但无数据时相关视图和控件
     */
    private View mNoDataContainer;
    private TextView mNoDataTvTotalTime;

    /**
     * Screentime正常数据展示的情况
     */
    // 使用图标占比统计
    private PercentStackedGraph mPercentStackedGraph;
    // 正常状态时容器
    private View mNormalStateContainer;
    // 总使用时长
    private TextView mNormalTvTotalTime;
    // 使用图标占比统计Icon容器
    private LinearLayout mIconContainer;

    // 卡片当前状态
    private int mCardState = STATE_NOT_OPEN;

    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * here; the two unit strings build the zero-duration placeholder texts.
     */
    private String mHour = getContext().getString(R.string.screen_time_hour);
    private String mMinute = getContext().getString(R.string.screen_time_minute);

    public ScreenTimeFormatter.Presenter mPresenter;

    /**
     * Untyped overload that casts; passing any other kind of object throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        this.setPresenter((ScreenTimeFormatter.Presenter) presenter);
    }

    public void setPresenter(ScreenTimeFormatter.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public ScreenTimeCard(Context context) {
        this(context, null);
    }

    public ScreenTimeCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenTimeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScreenTimeCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The same 29 is used as the card id in click reports and CardVisibleMessage2 posts.
        mCardTypeId = 29;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 29;
        // 卡片内容布局
        mContentView = findViewById(R.id.screen_time_content_view);
        // The click report dereferences mPresenter, so setPresenter must have been called before
        // the first tap.
        mContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLogger.Logger.debug(TAG, "click card area");

                // Opens screen time first, then reports the click: enabled maps to "1" and
                // disabled to "2", and the last argument names the tapped area.
                ScreenTimeHelper.openScreenTime(mContext);

                // 上报卡片点击事件
                ClickReporter.getInstance().report(29,
                        "0",
                        mPresenter.isEnabled() ? "1" : "2",
                        mPresenter.getLocation(),
                        mPresenter.getExtra(),
                        mPresenter.getCount(),
                        "卡片区域"
                );
            }
        });

        // Screentime未开启时相关视图和控件
        mNotOpenContainer = findViewById(R.id.screen_time_not_open_container);
        mTvScreenTimeOnOff = (TextView) findViewById(R.id.screen_time_tv_open);
        mTvScreenTimeOnOff.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLogger.Logger.debug(TAG, "click button turn on");

                ScreenTimeHelper.openScreenTime(mContext);

                // 上报开启按钮点击事件
                ClickReporter.getInstance().report(29,
                        "0",
                        mPresenter.isEnabled() ? "1" : "2",
                        mPresenter.getLocation(),
                        mPresenter.getExtra(),
                        mPresenter.getCount(),
                        "立即开启"
                );
            }
        });
        mNotOpenTvTotalTime = (TextView) findViewById(R.id.screen_time_tv_not_open_total_time);
        // Both zero texts join "0" with the localized hour and minute units; refreshNoData later
        // overwrites the no-data text with the formatted total.
        mNotOpenTvTotalTime.setText("0" + mHour + "0" + mMinute);

        // Screentime已开启但无数据时相关视图和控件
        mNoDataContainer = findViewById(R.id.screen_time_no_data_container);
        mNoDataTvTotalTime = (TextView) findViewById(R.id.screen_time_tv_no_data_total_time);
        mNoDataTvTotalTime.setText("0" + mHour + "0" + mMinute);

        // Screentime正常数据展示的情况
        mNormalStateContainer = findViewById(R.id.screen_time_normal_state_container);
        mNormalTvTotalTime = (TextView) findViewById(R.id.screen_time_total_time);
        mPercentStackedGraph = (PercentStackedGraph) findViewById(R.id.screen_time_bottom_percent_stack);
        mIconContainer = (LinearLayout) findViewById(R.id.screen_time_icon_container);
    }

    public void refreshView(final ScreenTimeData data) {

        // Posting to mHandler runs all view changes on the handler's thread rather than the
        // caller's; data is final so the Runnable can capture it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> eventMap = new HashMap<>();
                // The map starts with status 1; the not-open branch puts 2 under the same key and
                // calls setExposedInfo and reportCardState again.
                eventMap.put("status", "1"); // 1: 表示卡片正常展示
                setExposedInfo(eventMap);
                CardStatManager.getInstance().reportCardState(1);

                // Null data counts as not open, so the no-data and normal branches only ever
                // receive non-null data. Example: screen time open with an empty icon list gives
                // STATE_NO_DATA.
                if (data == null || !ScreenTimeHelper.isScreenTimeOpen(AppContextHolder.getContext())) {
                    // 卡片未开启时，上报事件
                    mCardState = STATE_NOT_OPEN;
                    eventMap.put("status", "2"); // 2: 表示卡片未开启
                    setExposedInfo(eventMap);
                    CardStatManager.getInstance().reportCardState(2);
                } else if (data.getIcons() == null || data.getIcons().size() == 0) {
                    mCardState = STATE_NO_DATA;
                } else {
                    mCardState = STATE_DATA_NORMAL;
                }

                HiLogger.Logger.debug(TAG, "screen time card state: " + mCardState);

                refreshCard(data);
            }
        });
    }

    /**
     * Each branch hides the other two containers before showing its own, so only one is visible;
     * the background is reapplied on every refresh.
     */
    private void refreshCard(ScreenTimeData data) {
        if (mCardState == STATE_NOT_OPEN) {
            refreshNotOpen();
        } else if (mCardState == STATE_NO_DATA) {
            refreshNoData(data);
        } else {
            refreshNormalState(data);
        }

        setBackground();
    }

    private void refreshNotOpen() {
        mNoDataContainer.setVisibility(View.GONE);
        mNormalStateContainer.setVisibility(View.GONE);

        mNotOpenContainer.setVisibility(View.VISIBLE);
    }

    private void refreshNoData(ScreenTimeData data) {
        mNotOpenContainer.setVisibility(View.GONE);
        mNormalStateContainer.setVisibility(View.GONE);

        mNoDataContainer.setVisibility(View.VISIBLE);
        mNoDataTvTotalTime.setText(UsageFormatter.format(data.getTotalTime(), mContext));
    }

    private void refreshNormalState(ScreenTimeData data) {
        mNotOpenContainer.setVisibility(View.GONE);
        mNoDataContainer.setVisibility(View.GONE);

        mNormalStateContainer.setVisibility(View.VISIBLE);

        List<Drawable> icons = data.getIcons();
        int index;
        // Fills the container's children in order; each child must be an ImageView. With 5 icons
        // and 4 children, the first 4 icons show; with 2 icons and 4 children, 2 show.
        for (index = 0; index < icons.size() && index < mIconContainer.getChildCount(); index++) {
            ImageView imageView = (ImageView) mIconContainer.getChildAt(index);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(icons.get(index));
        }
        // index carries on from the first loop, so any child left without an icon is hidden.
        for (; index < mIconContainer.getChildCount(); index++) {
            mIconContainer.getChildAt(index).setVisibility(View.GONE);
        }
        // 总使用时长
        mNormalTvTotalTime.setText(UsageFormatter.format(data.getTotalTime(), mContext));
        // 底部占比统计
        mPercentStackedGraph.setData(data);
    }

    /**
     * Called from refreshCard, onNightModeChange and resetCardBg, so the background always follows
     * the current ThemeManager night mode.
     */
    private void setBackground() {
        if (ThemeManager.getInstance().isNightMode()) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    /**
     * Expanding and folding do nothing for this card.
     */
    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    /**
     * Null-checked because detach can happen before any presenter has been set.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.setActive(false);
            mPresenter.setSourcePackage("com.vivo.hiboard");
        }
    }

    /**
     * @param direction true 表示移入，false 表示移出
     */
    public void fromLauncherInOut(boolean direction) {
        HiLogger.Logger.debug(TAG, "fromLauncherInOut: direction: " + direction);
        // Moving in posts visibility and activates the presenter only when this card is not at
        // position 0 in its parent; moving out only resets the source package. mPresenter is used
        // without a null check here.
        if (direction && BaseUtils.getPositionInParent(this) != 0) {
            HiLogger.Logger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(29));

            mPresenter.setActive(true);
        }
        if (!direction) {
            mPresenter.setSourcePackage("com.vivo.hiboard");
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Requires the changed view to have an id; on a pad the home screen must also be showing.
        if (changedView.getId() != View.NO_ID && visibility == VISIBLE && (!BaseUtils.isPad() || (BaseUtils.isPad() && BaseUtils.isHomeScreen()))) {
            BaseUtils.notifyVisible(this);
            EventBus.getDefault().post(new CardVisibleMessage2(29));
            if (mPresenter != null) {
                mPresenter.setActive(true);
            }
        }
        // The source package is reset only when the view that became GONE has a toString beginning
        // with the given prefix.
        if (visibility == GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.setSourcePackage("com.vivo.hiboard");
            }
        }
    }

    //接收解锁/锁屏消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage keyguardMessage) {
        HiLogger.Logger.debug(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: " + keyguardMessage.isLocked());
        // Both views are toggled below, so the method stops when either is missing.
        if (mContentView == null || mPrivacyView == null) {
            HiLogger.Logger.error(TAG, "mContentView or mPrivacyView is null");
            return;
        }
        //1.设备有安全锁且锁屏时，隐藏卡片内容，显示隐私视图
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && mMainAppModuleService != null &&
                mMainAppModuleService.getIsDeviceSecure() && keyguardMessage.isLocked()) {
            // Reached only when the content is visible, the privacy switch is off, a module
            // service exists and reports a secure device, and the keyguard is locked.
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            BaseUtils.showPrivacyMask(mPrivacyView, mContentView);
        }
        //2.解锁后恢复显示卡片内容，隐藏隐私视图
        if (mContentView.getVisibility() != View.VISIBLE && !keyguardMessage.isLocked()) {
            // Unlocking shows the content again whenever it is hidden, regardless of the privacy
            // switch or device security.
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldMessage msg) {
        // The loop starts at 1, so the first icon keeps its own margin; the layout params object
        // taken from child 1 gets the gap and is set on every later icon.
        int iconGap = mContext.getResources().getDimensionPixelOffset(R.dimen.screen_time_icon_gap);
        LinearLayout.LayoutParams layoutParams = null;
        for (int i = 1; i < mIconContainer.getChildCount(); i++) {
            ImageView imageView = (ImageView) mIconContainer.getChildAt(i);
            if (layoutParams == null) {
                layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            }
            layoutParams.setMarginStart(iconGap);
            imageView.setLayoutParams(layoutParams);
        }
    }

    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);

        // With the switch on, no service, or an insecure device, hidden content is shown again.
        // Otherwise it is hidden only while the keyguard is locked, so toggling the switch while
        // unlocked changes nothing on screen.
        mPrivacySwitch = isPrivacyOpen;
        if (mPrivacySwitch || mMainAppModuleService == null || !mMainAppModuleService.getIsDeviceSecure()) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        } else if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            BaseUtils.showPrivacyMask(mPrivacyView, mContentView);
        }
    }


    @Override
    protected void changeMoreViewVisibility(boolean scrollEnable) {
        super.changeMoreViewVisibility(scrollEnable);
    }

    /**
     * The argument is ignored; setBackground reads night mode again from ThemeManager.
     */
    public void onNightModeChange(boolean isNightMode) {
        setBackground();
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view has not been found yet or is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void resetCardBg() {
        // Reapplies the background for the current theme.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

}
