/*
 * Shows a card with a tip's title, text and icon, or a setup prompt, or a download-error prompt,
 * under the control of a presenter. The presenter drives the card through refreshCard,
 * showSetupView, showDownloadView and setIconIamge, and each of these posts its view changes to
 * mHandler. All clickable parts share one listener: it counts clicks, may show a recommendation
 * dialog instead of acting, sends reports and hands the action to the presenter. Keyguard and
 * privacy-switch events swap the content container with the privacy view. Visibility, detach and
 * launcher transitions tell the presenter when the card is seen or left. setPresenter must run
 * before any click or refresh, because those paths use the presenter without a null check.
 */
package com.vivo.hiboard.card.staticcard.customcard.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.card.staticcard.customcard.common.recommend.dialog.RecommendDialogHelper;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TipsCard extends AbstractCardView {

    private static final String TAG = "TipsCard";

    private View mCardContainer = null;
    private View mContentLayout;
    private TextView mTitleView;
    private TextView mContentTv;
    private TextView mSwitchBtn;
    private ImageView mIconView;
    private LinearLayout mErrorSetupView;
    private TextView mErrorDownloadView;
    private View mSetupView;
    private View mContentView = null;
    /**
     * Incremented on every click through mOnClickListener, including clicks taken over by the
     * dialog, and never reset.
     */
    private int mClickedCount = 0;
    /**
     * -1 until the first recommendation dialog is shown, then the time it was shown. It is passed
     * to isRecommandAlertToday.
     */
    private long mLastRecommandTime = -1;
    private CalendarContract2.CalendarPresenter mPresenter;
    private Context mContext;

    public static final String ERROR_MSG_SETUP = "error_msg_setup";
    public static final String ERROR_MSG_DOWNLOAD = "error_msg_download";

    public TipsCard(Context context) {
        this(context, null);
    }

    public TipsCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        // 4 is the card id used here and as card_id in reports and CardVisibleMessage2 throughout
        // this class.
        this.mCardTypeId = 4;
    }

    public void setPresenter(Object presenter) {
        // A presenter of any other type throws ClassCastException at this cast.
        setPresenter((CalendarContract2.CalendarPresenter) presenter);
    }

    public void setPresenter(CalendarContract2.CalendarPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mCardType = 4;
        mContentLayout = findViewById(R.id.tips_card_content_layout);
        mTitleView = (TextView) findViewById(R.id.tips_card_title);
        mContentTv = (TextView) findViewById(R.id.tips_card_content_text);
        mIconView = (ImageView) findViewById(R.id.tips_card_content_icon);
        mErrorSetupView = (LinearLayout) findViewById(R.id.tips_card_error_setup);
        mErrorSetupView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // This uses the same id as mErrorSetupView, so the next line replaces the empty listener
        // on that view with the shared listener.
        mSetupView = findViewById(R.id.tips_card_error_setup);
        mSetupView.setOnClickListener(mOnClickListener);
        mErrorDownloadView = (TextView) findViewById(R.id.tips_card_error_download);
        mErrorDownloadView.setOnClickListener(mOnClickListener);
        mSwitchBtn = (TextView) findViewById(R.id.tips_card_next);
        mSwitchBtn.setText(getResources().getString(R.string.change_next));
        mSwitchBtn.setOnClickListener(mOnClickListener);
        mContentLayout.setOnClickListener(mOnClickListener);

        // The switch is posted, so the setup prompt appears on a later pass of the message loop,
        // not during inflation.
        showSetupView();

        //夜间模式
        mCardContainer = findViewById(R.id.tips_card_layout);
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.tips_card_content_container);
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    @Override
    protected void changeMoreViewVisibility(boolean visible) {
        super.changeMoreViewVisibility(visible);
    }

    /**
     * Views are told apart by identity. A click on any other view does nothing except raise
     * mClickedCount.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The count rises before the check, so the click that opens the dialog returns without
            // doing its own action.
            mClickedCount++;
            if (shouldShowRecommandAlert()) {
                return;
            }
            if (v == mSwitchBtn) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("card_id", String.valueOf(4));
                ReportManager.getInstance().reportClickEvent(1, 0, "001|010|01|035", map);
                mPresenter.switchToNext();
            } else if (v == mContentLayout) {
                // The third argument is "1" when the app is installed and "2" otherwise.
                ClickReporter.getInstance().reportCardClick(4, "0", mPresenter.isAppInstalled() ? "1" : "2",mPresenter.getTipsId(),mPresenter.getTipsTitle(), mPresenter.getListPosition(), null);
                mPresenter.openTips();
            } else if (v == mSetupView) {
                ClickReporter.getInstance().reportCardClick(4, "0", mPresenter.isAppInstalled() ? "1" : "2",mPresenter.getTipsId(),mPresenter.getTipsTitle(), mPresenter.getListPosition(), null);
                mPresenter.startSetup();
            } else if (v == mErrorDownloadView) {
                mPresenter.retryDownload();
            }
        }
    };

    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    private boolean shouldShowRecommandAlert() {
        // Only counts that are multiples of 5 qualify, so the first candidate is the fifth click,
        // then the tenth. If the dialog was already shown today, the method returns false and the
        // click goes on normally. mLastRecommandTime changes only when the dialog actually shows.
        if (!mPresenter.isAppInstalled() && mClickedCount > 1) {
            if (mClickedCount % 5 == 0) {
                if (!isRecommandAlertToday(mLastRecommandTime)) {
                    showRecommandDialog(RecommendDialogHelper.getRecommendContent(mContext, 4), 4);
                    mLastRecommandTime = System.currentTimeMillis();
                    return true;
                } else {
                    Logger.debug(TAG, "has alerted today");
                    return false;
                }
            }
        }
        return false;
    }

    public void fromLauncherInOut(boolean direction) {
        Logger.info(TAG, "fromLauncherInOut: direction: " + direction);
        // Moving in counts as visible only when part of the card has a non-zero visible height.
        // Moving out always reports that the card was left.
        if (direction && BaseUtils.getVisibleHeight(this) != 0) {
            Logger.info(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(4));
            mPresenter.setVisibleToUser(true);
        }

        if (!direction) {
            mPresenter.onCardLeave("com.vivo.hiboard");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.info(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch
                + " locked: " + message.isLocked());
        // Both views must exist before any swap, or the event is ignored.
        if (mContentView == null || mPrivacyView == null) {
            Logger.error(TAG, "mContentView or mPrivacyView is null");
            return;
        }
        // Content is hidden only when all four hold: it is showing, the privacy switch is off, the
        // device is secure and the keyguard is locked. After the swap, copyViewSize is called with
        // the privacy view and the content view.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && mMainAppModuleService.getIsDeviceSecure()
                && message.isLocked()) {
            mContentView.setVisibility(GONE);
            mPrivacyView.setVisibility(VISIBLE);
            BaseUtils.copyViewSize(mPrivacyView, mContentView);
        }

        // On unlock, content comes back whatever the privacy switch is set to.
        if (mContentView.getVisibility() != View.VISIBLE && !message.isLocked()) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
        }
    }


    public void onPrivacySwitchChange(final boolean privacySwitch) {
        Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + privacySwitch);
        this.mPrivacySwitch = privacySwitch;
        // If the switch is on, the service is missing or the device is not secure, content is
        // shown. Otherwise content is hidden only while the keyguard is locked.
        if (mPrivacySwitch || mMainAppModuleService == null || !mMainAppModuleService.getIsDeviceSecure()) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
            }
        } else if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
            mContentView.setVisibility(GONE);
            mPrivacyView.setVisibility(VISIBLE);
            BaseUtils.copyViewSize(mPrivacyView, mContentView);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mPresenter != null) {
            // mListPos is refreshed on every visibility change, not only when the card becomes
            // visible.
            mListPos = mPresenter.getListPosition();
        }
        // Requires a real view id and VISIBLE. The embedding part reduces to: not embedded, or
        // embedded and visible. When it passes, the card records exposure, posts the visible
        // message and informs the presenter.
        if (changedView.getId() != -1 && visibility == View.VISIBLE && (!BaseUtils.isMirafenEmbedded() || (BaseUtils.isMirafenEmbedded() && BaseUtils.isMirafenVisible()))) {
            BaseUtils.recordCardExposure(this);
            EventBus.getDefault().post(new CardVisibleMessage2(4));
            if (mPresenter != null)
                mPresenter.setVisibleToUser(true);
        }

        if (visibility == View.GONE) {
            // A leave is reported only when the view that went GONE has a string form starting
            // with this prefix. Other ancestors going GONE report nothing.
            if (changedView.toString().startsWith("com.evmerel.launcher2")) {
                if (mPresenter != null) {
                    mPresenter.onCardLeave("com.vivo.hiboard");
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // On detach the card is marked invisible and left in one step.
        if (mPresenter != null) {
            mPresenter.setVisibleToUser(false);
            mPresenter.onCardLeave("com.vivo.hiboard");
        }
    }

    public void refreshCard(final TipsInfo tipsInfo) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // A null tipsInfo is ignored. An empty title or content is reported as an
                // exception, but the tip is still shown.
                if (tipsInfo != null) {
                    if (TextUtils.isEmpty(tipsInfo.getTitle())|| TextUtils.isEmpty(tipsInfo.getContent())) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("exception_id", "1");
                        map.put("card_id", String.valueOf(4));
                        ReportManager.getInstance().reportExceptionEvent(0, "00048|035", map);
                    }
                    // Moves the card out of the setup or error state whenever a tip arrives.
                    if (mContentLayout.getVisibility() != View.VISIBLE) {
                        mContentLayout.setVisibility(VISIBLE);
                        mErrorDownloadView.setVisibility(GONE);
                        mErrorSetupView.setVisibility(GONE);
                    }
                    if (mTitleView != null) {
                        mTitleView.setText(tipsInfo.getTitle());
                    }
                    if (mContentTv != null) {
                        mContentTv.setText(tipsInfo.getContent());
                    }
                    if (mIconView != null) {
                        // The old icon is cleared and the new tip is stored as the tag, so
                        // setIconIamge can match the bitmaps that loadIcon delivers later.
                        mIconView.setImageBitmap(null);
                        mIconView.setTag(tipsInfo);
                    }
                    mPresenter.loadIcon(tipsInfo.getIconUrl(),tipsInfo.getBackupIconUrl());
                }
            }
        });
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the container is missing or is not a ViewGroup.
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
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    /**
     * This and showSetupView show exactly one of the three states. Both are posted, so they run in
     * order with refreshCard's posted work.
     */
    public void showDownloadView() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(GONE);
                mErrorDownloadView.setVisibility(VISIBLE);
                mErrorSetupView.setVisibility(GONE);
            }
        };
        mHandler.post(task);
    }

    public void showSetupView() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(GONE);
                mErrorDownloadView.setVisibility(GONE);
                mErrorSetupView.setVisibility(VISIBLE);
            }
        };
        mHandler.post(task);
    }

    public void setIconIamge(final Bitmap bitmap, final String date) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // date holds the URL the bitmap was loaded for. It is applied only if it matches
                // the current tip's main or backup URL, or if it is null. For example, if tip A's
                // icon arrives after the card has switched to tip B, it is dropped.
                if (mIconView != null && mIconView.getTag() != null) {
                    TipsInfo info = (TipsInfo) mIconView.getTag();
                    String icon1 = info.getIconUrl();
                    String icon2 = info.getBackupIconUrl();
                    if (TextUtils.equals(icon1, date) || TextUtils.equals(icon2, date) || date== null) {
                        mIconView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

}
