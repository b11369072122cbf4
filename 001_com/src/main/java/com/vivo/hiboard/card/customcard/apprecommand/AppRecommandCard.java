/*
 * Shows a card of up to five recommended apps, each an icon with a title, and passes icon taps to
 * the presenter by slot index. The presenter given to setPresenter supplies the package list, the
 * report source and the active state. It must be set before any tap, visibility change or detach,
 * because every use reads it without a null check. refreshCard fills the slots through mHandler,
 * and the visibility, launcher-move and detach callbacks mark the card active, report which
 * packages were exposed and report leaving. Keyguard and privacy-switch events swap the content
 * view for the privacy view, so the list is hidden while the device is locked.
 */
package com.vivo.hiboard.card.customcard.apprecommand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.event.CardEventMessage;
import com.vivo.hiboard.basemodules.event.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppRecommandCard extends AbstractCardView {
    private static final String TAG = "AppRecommandCard";

    private View mCardContainer = null;

    private View mContentView = null;

    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mTitle3;
    private TextView mTitle4;
    private TextView mTitle5;

    private TextView mHeaderTitleView;

    private ImageView mIcon1;
    private ImageView mIcon2;
    private ImageView mIcon3;
    private ImageView mIcon4;
    private ImageView mIcon5;

    private ImageView mIconView;

    /**
     * Slot lists in layout order, so index i holds slot i+1. The click indices 0 to 4 and the
     * hiding loop in refreshCard depend on this order and on there being exactly five entries.
     */
    ArrayList<TextView> mTitles = new ArrayList<>();
    ArrayList<ImageView> mIcons = new ArrayList<>();

    /**
     * Counts every icon tap for the card's lifetime, including taps used up by the alert. It is
     * never reset, so the alert check sees 5, 10, 15 and so on.
     */
    private int mClickedCount = 0;

    /**
     * Wall-clock time of the last alert dialog, -1 until one is shown. It is passed to
     * isRecommandAlertToday to decide whether one was already shown today.
     */
    private long mLastRecommandTime = -1;

    private Context mContext;

    private AppRecommandContract.AppRecommandPresenter mPresenter;

    /**
     * The tap is counted first, and the slot index is forwarded only when no alert dialog was
     * shown, so the tap that opens the dialog opens no app.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mClickedCount ++;

            boolean alert = shouldShowRecommandAlert();
            if (!alert) {
                if (v == mIcon1) {
                    mPresenter.onAppClick(0);
                } else if (v == mIcon2) {
                    mPresenter.onAppClick(1);
                } else if (v == mIcon3) {
                    mPresenter.onAppClick(2);
                } else if (v == mIcon4) {
                    mPresenter.onAppClick(3);
                } else if (v == mIcon5) {
                    mPresenter.onAppClick(4);
                }
            }
        }
    };

    public AppRecommandCard(Context context) {
        this(context, null);
    }

    public AppRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecommandCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all chain here, and the card type id is fixed to 0.
     */
    public AppRecommandCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 0;
    }

    @Override
    protected void changeMoreViewVisibility(boolean isPermanent) {
        super.changeMoreViewVisibility(isPermanent);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 0;

        // Each slot is added to both lists in the same order and shares one listener, which tells
        // the slots apart by view identity.
        mIcon1 = (ImageView) findViewById(R.id.app_recommand_icon_1);
        TextView mTitle1 = (TextView) findViewById(R.id.app_recommand_title_1);
        mTitles.add(mTitle1);
        mIcons.add(mIcon1);
        mIcon1.setOnClickListener(mOnClickListener);

        mIcon2 = (ImageView) findViewById(R.id.app_recommand_icon_2);
        mTitle2 = (TextView) findViewById(R.id.app_recommand_title_2);
        mTitles.add(mTitle2);
        mIcons.add(mIcon2);
        mIcon2.setOnClickListener(mOnClickListener);

        mIcon3 = (ImageView) findViewById(R.id.app_recommand_icon_3);
        mTitle3 = (TextView) findViewById(R.id.app_recommand_title_3);
        mTitles.add(mTitle3);
        mIcons.add(mIcon3);
        mIcon3.setOnClickListener(mOnClickListener);

        mIcon4 = (ImageView) findViewById(R.id.app_recommand_icon_4);
        mTitle4 = (TextView) findViewById(R.id.app_recommand_title_4);
        mTitles.add(mTitle4);
        mIcons.add(mIcon4);
        mIcon4.setOnClickListener(mOnClickListener);

        mIcon5 = (ImageView) findViewById(R.id.app_recommand_icon_5);
        mTitle5 = (TextView) findViewById(R.id.app_recommand_title_5);
        mTitles.add(mTitle5);
        mIcons.add(mIcon5);
        mIcon5.setOnClickListener(mOnClickListener);

        mCardContainer = findViewById(R.id.app_recommand_card_layout);

        // Must run after mCardContainer is found, because onNightModeChange reads its background.
        // This applies the current mode when the card is inflated.
        onNightModeChange(NightModeManager.getInstance().isNightMode());

        mContentView = findViewById(R.id.app_recommand_layout);
    }

    /**
     * In night mode the background drawable gets alpha 217 of 255, about 85 percent opaque. A card
     * with no background is skipped.
     */
    public void onNightModeChange(boolean enable) {
        Drawable background = mCardContainer.getBackground();
        int alpha = enable ? 217 : 255;
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    /**
     * Returns true only when the presenter reports recommendation disabled, the count is a
     * multiple of 5 (which already satisfies the greater-than-1 test) and no alert was shown
     * today. Example: taps 1 to 4 pass through, tap 5 shows the dialog and records the time, and
     * tap 10 on the same day only logs and passes through.
     */
    private boolean shouldShowRecommandAlert() {
        boolean alert = false;
        if (!mPresenter.isRecommandEnabled()) {
            if (mClickedCount > 1 && mClickedCount % 5 == 0) {
                boolean isAlertedToday = isRecommandAlertToday(mLastRecommandTime);
                if (!isAlertedToday) {
                    showRecommandDialog(ViewUtils.getRecommandDialogMessage(mContext, 0), 0);
                    mLastRecommandTime = System.currentTimeMillis();
                    alert = true;
                } else {
                    alert = false;
                    Logger.e(TAG, "has alerted today");
                }
            }
        }
        return alert;
    }

    /**
     * On move-in it acts only if part of the card is on screen, that is, the visible area is
     * nonzero. It then posts the card event, activates the presenter and reports exposure. On
     * move-out it only reports leaving and does not deactivate.
     */
    public void fromLauncherInOut(boolean isMoveIn) {
        Logger.d(TAG,"fromLauncherInOut: direction: " + isMoveIn);
        if (isMoveIn) {
            if (ViewUtils.getVisibleArea(AppRecommandCard.this) != 0) {
                Logger.d(TAG,"fromLauncherInOut: move in");
                EventBus.getDefault().post(new CardEventMessage(0));

                mPresenter.setActive(true);

                reportAppRecommandExpose(mPresenter.getRecommandPackages());
            }
        }

        if (!isMoveIn) {
            mPresenter.onLeave("com.vivo.hiboard");
        }
    }

    /**
     * Delivered on the main thread. Locking hides the content only when it is showing, the card's
     * privacy switch is off and global privacy protection is on. Unlocking restores hidden content
     * whatever the switch says.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage stateMessage) {
        Logger.d(TAG, "KeyguardOffOrOnMessage visibility: " +
                (mContentView != null ? mContentView.getVisibility() : null) + " " +
                "privacySwitch: " + mPrivacySwitch + " locked: " + stateMessage.isLocked());
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch &&
                PrivacyManager.getInstance().isPrivacyProtectOn() && stateMessage.isLocked()) {
            //隐藏内容，显示隐私状态
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            ViewUtils.matchViewSize(mPrivacyView, mContentView);
        }

        if (mContentView.getVisibility() != View.VISIBLE && !stateMessage.isLocked()) {
            //显示内容，隐藏隐私状态
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the switch for later keyguard events. With the switch off and protection on, content
     * is hidden only if the keyguard is locked right now, and otherwise left as it is. With the
     * switch on or protection off, content is always shown.
     */
    public void onPrivacySwitchChange(boolean isOpen) {
        Logger.d(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isOpen);
        mPrivacySwitch = isOpen;
        if (!mPrivacySwitch && PrivacyManager.getInstance().isPrivacyProtectOn()) {
            if (PrivacyManager.getInstance().isKeyguardLocked()) {
                //隐藏内容，显示隐私状态
                if (mContentView.getVisibility() == View.VISIBLE) {
                    mContentView.setVisibility(View.GONE);
                    mPrivacyView.setVisibility(VISIBLE);
                    ViewUtils.matchViewSize(mPrivacyView, mContentView);
                }
            }
        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                //显示内容，隐藏隐私状态
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Views without an id never trigger activation. A VISIBLE change counts only when
        // ViewUtils needs no visibility check or reports the card visible to the user.
        if (changedView.getId() != View.NO_ID && visibility == VISIBLE) {
            if (!ViewUtils.needsVisibleCheck() || (ViewUtils.needsVisibleCheck() && ViewUtils.isVisibleToUser())) {
                ViewUtils.markVisible(this);
                EventBus.getDefault().post(new CardEventMessage(0));
                mPresenter.setActive(true);
            }
        }

        // A View's string form begins with its class name, so these prefixes match on the class of
        // the view whose visibility changed. That view may be this card or one of its ancestors.
        // Exposure is reported only for matching views.
        if (visibility == View.VISIBLE && (changedView.toString().startsWith("com.evmerel.launcher2")
                || changedView.toString().startsWith("com.vivo.hiboard"))) {
            if (!ViewUtils.needsVisibleCheck() || (ViewUtils.needsVisibleCheck() && ViewUtils.isVisibleToUser())) {
                reportAppRecommandExpose(mPresenter.getRecommandPackages());
            }
        }

        // GONE on a view matching the first prefix is treated as leaving and reported with the
        // fixed package name.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            mPresenter.onLeave("com.vivo.hiboard");
        }
    }

    /**
     * Detaching always deactivates the presenter and reports leaving, so a removed card no longer
     * counts as active.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.setActive(false);
        mPresenter.onLeave("com.vivo.hiboard");
    }

    /**
     * 主线程刷新方法
     */
    public void refreshCard(final ArrayList<Drawable> icons, final ArrayList<CharSequence> titles) {
        // The lists are captured by reference and read when the runnable runs, not when
        // refreshCard is called. Slots 0 to end-1 are filled and the rest hidden. Example: 3 icons
        // and 4 titles fill slots 0 to 2 and hide slots 3 and 4.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "refreshCard, icons size：" + icons.size() + ", titles size: " + titles.size());
                for (int i = 0; i < titles.size() && i < icons.size(); i ++) {
                    Logger.e(TAG, "应用推荐： " + String.valueOf(titles.get(i)));
                    mTitles.get(i).setVisibility(VISIBLE);
                    mTitles.get(i).setText(titles.get(i));
                    mIcons.get(i).setVisibility(VISIBLE);
                    mIcons.get(i).setImageDrawable(icons.get(i));
                }

                // end works out to min(icons.size(), titles.size()), the same bound as the fill
                // loop.
                int end = 0;
                if (icons.size() > titles.size()) {
                    end = titles.size();
                } else {
                    end = icons.size();
                }
                for (int i = end; i < 5; i ++) {
                    mTitles.get(i).setVisibility(GONE);
                    mIcons.get(i).setVisibility(GONE);
                }
            }
        };
        mHandler.post(run);
    }

    /**
     * Updates one slot in place on the calling thread and leaves its visibility unchanged. A
     * position outside the lists is ignored without error.
     */
    public void refreshSingleIconAndTitle(Drawable icon, CharSequence title, int position) {
        if (position < mTitles.size() && position < mIcons.size()) {
            mTitles.get(position).setText(title);
            mIcons.get(position).setImageDrawable(icon);
        }
    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void expandCard() {

    }

    public void setPresenter(AppRecommandContract.AppRecommandPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Joins the names with a trailing separator, so [a, b] gives "a|b|" and an empty list gives an
     * empty string. The result is sent with the presenter's report source.
     */
    private void reportAppRecommandExpose(ArrayList<String> packagename) {
        StringBuilder sb = new StringBuilder();
        for (String pkg : packagename) {
            sb.append(pkg).append("|");
        }
        ReportManager.getInstance().reportAppRecommandExpose(sb.toString(), mPresenter.getReportSource());
    }
}
