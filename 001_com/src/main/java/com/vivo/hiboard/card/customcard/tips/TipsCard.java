/*
 * Card view showing one tip (title, text, icon), or one of two error panels: one asks for setup
 * and the other offers a download retry. Data and actions go to a presenter, which must be set
 * with setPresenter before any click, visibility change, detach or refresh. Those paths call it
 * without a null check. The presenter's callbacks post their view changes through mHandler.
 * setIconIamge matches each image against the tip stored as the icon view's tag. Keyguard and
 * privacy-switch events swap the content for mPrivacyView, and visibility and launcher events turn
 * data updates on or off.
 */
package com.vivo.hiboard.card.customcard.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.card.cardimpl.customcard.tips.TipsInfo;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des Tips牌子
 */
public class TipsCard extends AbstractCardView {
    private static final String TAG = "TipsCard";
    public static final String ERROR_MSG_SETUP = "error_msg_setup";
    public static final String ERROR_MSG_DOWNLOAD = "error_msg_download";
    private View mCardContainer = null;
    private View mContentLayout;// 正常内容布局
    private TextView mTitleView;// 标题
    private TextView mContentTv;// 内容
    private ImageView mIconView;// ICON
    private LinearLayout mErrorSetupView;// 需要设置时的布局
    private View mSetupView;// 设置按钮
    private TextView mErrorDownloadView;// 下载错误布局
    private TextView mSwitchBtn;// 换一批按钮
    private Context mContext;
    private TipsContract.AppRecommandPresenter mPresenter;
    private View mContentView = null;
    /**
     * Counts every click on any listened view, including clicks swallowed by the recommendation
     * alert.
     */
    private int mClickedCount = 0;
    /**
     * Set to the current time each time the recommendation dialog is shown; -1 means it has not
     * been shown yet.
     */
    private long mLastRecommandTime = -1;

    /**
     * tipsCard的相关事件的绑定
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mClickedCount++;
            // When the alert is shown, the click itself is dropped and the user must click again.
            if (!shouldShowRecommandAlert()) {
                if (v == mSwitchBtn) {
                    ReportManager.getInstance().reportSwitchClick(4);
                    mPresenter.changeNext(); // change next
                } else if (v == mContentLayout) {
                    // Reports the installed state as 1 or 2 before opening the content. The setup
                    // branch reports the same way.
                    ReportManager.getInstance().reportCardClick(4, "0", (mPresenter.isTipsAppInstalled()) ? "1" : "2",
                            mPresenter.getTipsId(), mPresenter.getTipsTitle(), mPresenter.getListPosition());
                    mPresenter.openContent();
                } else if (v == mSetupView) {
                    ReportManager.getInstance().reportCardClick(4, "0", (mPresenter.isTipsAppInstalled()) ? "1" : "2",
                            mPresenter.getTipsId(), mPresenter.getTipsTitle(), mPresenter.getListPosition());
                    mPresenter.openSetup();
                } else if (v == mErrorDownloadView) {
                    mPresenter.retryDownload(); // click retry button in download page
                }
            }
        }
    };

    public TipsCard(Context context) {
        this(context, null);
    }

    public TipsCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TipsCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.mCardTypeId = 4;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 4;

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
        mSetupView = findViewById(R.id.tips_card_error_setup);
        mSetupView.setOnClickListener(mOnClickListener);

        mErrorDownloadView = (TextView) findViewById(R.id.tips_card_error_download);
        mErrorDownloadView.setOnClickListener(mOnClickListener);

        mSwitchBtn = (TextView) findViewById(R.id.tips_card_next);
        mSwitchBtn.setText(getResources().getString(R.string.change_next));
        mSwitchBtn.setOnClickListener(mOnClickListener);
        mContentLayout.setOnClickListener(mOnClickListener);

        // The card starts on the setup panel. Because the switch is posted, a refreshCard posted
        // later still runs after it and can show content.
        showSetupView();

        // The container must be looked up before onNightModeChange, which reads its background.
        mCardContainer = findViewById(R.id.tips_card_layout);

        onNightModeChange(NightModeManager.getInstance().isNightModeOn());

        // The privacy and keyguard handlers read this view, so they rely on inflation having
        // finished.
        mContentView = findViewById(R.id.tips_card_content_container);
    }


    public void setPresenter(TipsContract.AppRecommandPresenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    protected void changeMoreViewVisibility(boolean isPermanent) {
        super.changeMoreViewVisibility(isPermanent);
    }

    /**
     * 夜间模式
     *
     * @param isNightModeOn
     */
    public void onNightModeChange(boolean isNightModeOn) {
        Drawable cardBg = mCardContainer.getBackground();
        // Night mode lowers the background alpha to 217 of 255, about 85 percent opacity. A card
        // without a background is left unchanged.
        int i = isNightModeOn ? 217 : 255;
        if (null != cardBg) {
            cardBg.setAlpha(i);
        }
    }

    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {

    }

    private boolean shouldShowRecommandAlert() {
        // No alert is shown when the tips app is installed. Otherwise one is considered only on
        // the 5th, 10th, 15th and later multiples of five clicks.
        if (mPresenter.isTipsAppInstalled() || (mClickedCount <= 1 || mClickedCount % 5 != 0)) {
            return false;
        }
        // At most one dialog is shown per day. Once it has been shown today, later fifth clicks
        // fall through and perform their action.
        if (!isRecommandAlertToday(mLastRecommandTime)) {
            showRecommandDialog(ViewUtils.getRecommandAppInfo(mContext, 4), 4);
            mLastRecommandTime = System.currentTimeMillis();
            return true;
        } else {
            Logger.error(TAG, "has alerted today");
            return false;
        }
    }

    /**
     * 桌面滑入或滑出切换完成时的回调
     *
     * @param direction 滑动方向
     */
    public void fromLauncherInOut(boolean direction) {
        Logger.info(TAG, "fromLauncherInOut: direction: " + direction);
        // Moving in counts only if some part of the card is on screen. Moving out stops the
        // subscription regardless of visibility.
        if (direction && ViewUtils.getVisibleHeight((View) this) != 0) {
            Logger.info(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(4));
            mPresenter.setDataUpdateRegistered(true);
        }

        if (!direction) {
            mPresenter.stopSubscribe("com.vivo.hiboard");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.info(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null)
                + " privacySwitch: " + mPrivacySwitch + " locked: " + message.isLocked());
        // Content is hidden only when it is showing, this card's switch is off, global privacy
        // protection is on and the screen has just locked.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && PrivacyManager.getInstance().isPrivacyProtectionOn() && message.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            ViewUtils.adjustPrivacyView(mPrivacyView, mContentView);
        }

        // Restores content on unlock. This block also runs right after the hide above, but the
        // message says locked, so the content stays hidden.
        if (mContentView.getVisibility() != View.VISIBLE) {
            if (!message.isLocked()) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐私保护开关状态变化
     *
     * @param isPrivacyOpen
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        // When the card's switch is on, or protection is off, content is revealed at once. When
        // the switch is off, content is hidden only while the keyguard is locked.
        if (mPrivacySwitch || !PrivacyManager.getInstance().isPrivacyProtectionOn()) {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        } else {
            if (PrivacyManager.getInstance().isKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                ViewUtils.adjustPrivacyView(mPrivacyView, mContentView);
            }
        }
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The list position is refreshed on every visibility change, before any test.
        mListPos = mPresenter.getListPosition();
        // Id -1 is View.NO_ID. In launcher mode, visibility counts only while MiraFen itself is
        // visible.
        if (changedView.getId() != -1 && visibility == View.VISIBLE
                && (!ViewUtils.isLauncherMode() || (ViewUtils.isLauncherMode() && ViewUtils.isMiraFenVisible()))) {
            // Same steps as moving in through fromLauncherInOut, plus recording this card as
            // visible.
            ViewUtils.recordVisibleCard(this);
            EventBus.getDefault().post(new CardEventMessage(4));
            mPresenter.setDataUpdateRegistered(true);
        }

        // The subscription stops only when the view that went GONE has a toString starting with
        // the given launcher package prefix. Other GONE changes leave it running.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            mPresenter.stopSubscribe("com.vivo.hiboard");
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.setDataUpdateRegistered(false);
        mPresenter.stopSubscribe("com.vivo.hiboard");

    }

    /*
     * 刷新卡片内容
     */
    public void refreshCard(final TipsInfo info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A tip with an empty title or content is reported as an exception event but is
                // still shown as it is.
                if (info != null && (TextUtils.isEmpty(info.getTitle()) || TextUtils.isEmpty(info.getContent()))) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("exception_id", "1");
                    params.put("card_id", String.valueOf(4));
                    ReportManager.getInstance().reportEvent(0, "00048|035", params);
                }



                /*
                 * 设置标题，内容，按钮状态为正常
                 */
                if (mContentLayout.getVisibility() != View.VISIBLE) {
                    mContentLayout.setVisibility(View.VISIBLE);
                    mErrorDownloadView.setVisibility(View.GONE);
                    mErrorSetupView.setVisibility(View.GONE);
                }
                if (mTitleView != null) {
                    mTitleView.setText(info.getTitle());
                }
                if (mContentTv != null) {
                    mContentTv.setText(info.getContent());
                }
                if (mIconView != null) {
                    // The old bitmap is cleared and the view is tagged with the new tip before
                    // loading starts; setIconIamge compares against this tag.
                    mIconView.setImageBitmap(null);
                    mIconView.setTag(info);
                }
                mPresenter.loadIcon(info.getIconLocalAddress(), info.getIconServerAddress());
            }
        });
    }

    /**
     * 显示下载失败按钮页面
     */
    public void showDownloadView() {
        // All three panel switches are posted, so they take effect in posting order on mHandler,
        // whatever thread calls them.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorDownloadView.setVisibility(View.VISIBLE);
                mErrorSetupView.setVisibility(View.GONE);
            }
        };

        mHandler.post(run);
    }

    /**
     * 显示系统设置按钮页面
     */
    public void showSetupView() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mContentLayout.setVisibility(View.GONE);
                mErrorDownloadView.setVisibility(View.GONE);
                mErrorSetupView.setVisibility(View.VISIBLE);
            }
        };
        mHandler.post(run);
    }
    public void setIconIamge(final Bitmap icon, final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a tag no tip has been shown yet, so the bitmap is dropped.
                if (mIconView == null || mIconView.getTag() == null )
                    return;
                TipsInfo tInfo = (TipsInfo)mIconView.getTag();
                String imageUrl = tInfo.getIconLocalAddress();
                String serverUrl = tInfo.getIconServerAddress();
                // Example: the user switches from tip A to tip B while A's icon is loading. A's
                // bitmap arrives with A's address, matches neither of B's addresses and is
                // ignored. A null url is applied to whatever tip is showing.
                if (TextUtils.equals(imageUrl,url) || TextUtils.equals(serverUrl,url) || url == null) {
                    mIconView.setImageBitmap(icon);
                }
            }
        });
    }
}
