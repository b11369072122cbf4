/*
 * Shows up to five recommended apps as icon-and-title pairs on a card, and passes each icon tap to
 * the presenter by slot index. Every fifth tap may be taken over by a recommendation dialog
 * instead of opening the app. Visibility changes, launcher moves and detaching are turned into
 * presenter visibility and exit calls, plus an exposure report listing the recommended packages.
 * Keyguard and privacy-switch events swap the content view for the privacy view. The presenter
 * must be set before taps, launcher moves or detach reach this view, since those paths call it
 * without a null check.
 */
package com.vivo.hiboard.card.staticcard.customcard.apprecommand;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.dialog.recommand.RecommandDialogHelper;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Index i of mTitles and mIcons is one slot, matching the index given to onAppClick and to
 * refreshSingleIconAndTitle.
 */
public class AppRecommandCard extends AbstractCardView {


    private static final String TAG = "AppRecommandCard";
    private Context mContext;
    private TextView mTitle1;
    private TextView mTitle2;
    private TextView mTitle3;
    private TextView mTitle4;
    private TextView mTitle5;
    private TextView mHeaderTitleView;
    private ImageView mIconView;
    private ImageView mIcon1;
    private ImageView mIcon2;
    private ImageView mIcon3;
    private ImageView mIcon4;
    private ImageView mIcon5;
    private CalendarContract2.CalendarPresenter mPresenter;
    private View mCardContainer = null;
    private View mContentView = null;
    ArrayList<TextView> mTitles = new ArrayList<>();
    ArrayList<ImageView> mIcons = new ArrayList<>();
    /**
     * Counts every icon tap, including taps consumed by the dialog, so the dialog check sees 5,
     * 10, 15 and so on.
     */
    private int mClickedCount = 0;
    /**
     * Starts at -1 before this instance has shown a dialog, and is then set to the time the dialog
     * was last shown.
     */
    private long mLastRecommandTime = -1;

    public void setPresenter(Object presenter) {
        // Casts and delegates to the typed overload, so an object of another type throws
        // ClassCastException.
        setPresenter((CalendarContract2.CalendarPresenter) presenter);
    }


    /**
     * The other constructors all chain down to this one, so the card type id is always reset to 0
     * here.
     */
    public AppRecommandCard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
        mCardTypeId = 0;
    }

    public AppRecommandCard(Context context) {
        this(context, null);
    }

    public AppRecommandCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecommandCard(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }


    @Override
    protected void foldCard() {

    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void changeMoreViewVisibility(boolean bVisibility) {
        super.changeMoreViewVisibility(bVisibility);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 0;
        // Slots are added in order 1 to 5 so that list positions 0 to 4 match the indices in the
        // click handler.
        mIcon1 = findViewById(R.id.app_recommand_icon_1);
        mTitles.add(findViewById(R.id.app_recommand_title_1));
        mIcons.add(mIcon1);
        mIcon1.setOnClickListener(mOnClickListener);

        mIcon2 = findViewById(R.id.app_recommand_icon_2);
        mTitles.add(mTitle2 = findViewById(R.id.app_recommand_title_2));
        mIcons.add(mIcon2);
        mIcon2.setOnClickListener(mOnClickListener);

        mIcon3 = findViewById(R.id.app_recommand_icon_3);
        mTitles.add(mTitle3 = findViewById(R.id.app_recommand_title_3));
        mIcons.add(mIcon3);
        mIcon3.setOnClickListener(mOnClickListener);

        mIcon4 = findViewById(R.id.app_recommand_icon_4);
        mTitles.add(mTitle4 = findViewById(R.id.app_recommand_title_4));
        mIcons.add(mIcon4);
        mIcon4.setOnClickListener(mOnClickListener);

        mIcon5 = findViewById(R.id.app_recommand_icon_5);
        mTitles.add(mTitle5 = findViewById(R.id.app_recommand_title_5));
        mIcons.add(mIcon5);
        mIcon5.setOnClickListener(mOnClickListener);

        mCardContainer = findViewById(R.id.app_recommand_card_layout);
        // Applies the current theme background once at inflate; resetCardBg reapplies it later.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
        mContentView = findViewById(R.id.app_recommand_layout);
    }

    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mClickedCount++;
            // When the dialog is shown, the tap is consumed and no app is opened for it.
            if (shouldShowRecommandAlert()) {
                return;
            }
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


    };

    // Every fifth click offers the recommend dialog, at most once a day
    private boolean shouldShowRecommandAlert() {
        // With taps 1 to 4 nothing happens; on tap 5 the dialog shows unless one was already shown
        // today or the presenter disables it, and the same check repeats on tap 10.
        if (!mPresenter.isRecommandAlertDisabled() && mClickedCount > 1 && mClickedCount % 5 == 0) {
            if (!isRecommandAlertToday(mLastRecommandTime)) {
                showRecommandDialog(RecommandDialogHelper.getDialogContent(mContext, 0), 0);
                // Stored after showing, so the next fifth tap on the same day only logs and falls
                // through to open the app.
                mLastRecommandTime = System.currentTimeMillis();
                return true;
            } else {
                HiLogger.Logger.debug(TAG, "has alerted today");
            }

        }
        return false;

    }

    /**
     * A true direction means the card is moving in; it is reported visible only if part of it is
     * actually on screen, while a false direction always reports an exit.
     */
    public void fromLauncherInOut(boolean direction) {
        HiLogger.Logger.info(TAG, "fromLauncherInOut: direction: " + direction);
        if (direction && BaseUtils.getVisiblePercent(this) != 0) {
            HiLogger.Logger.info(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().d(new CardVisibleMessage2(View.VISIBLE));
            mPresenter.setCardVisible(true);
            reportAppRecommandExpose(mPresenter.getRecommandPackages());
        }
        if (!direction) {
            mPresenter.onCardExit("com.vivo.hiboard");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        HiLogger.Logger.info(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: "
            + message.isLocked());
        // Both views must exist, because either branch below changes both of them.
        if ((mContentView != null) && (mPrivacyView != null)) {
            // Content is hidden only when it is showing, the privacy switch is off, the device is
            // secure and the keyguard is now locked.
            if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch && mMainAppModuleService.getIsDeviceSecure() && message.isLocked()) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.fitPrivacyView(mPrivacyView, mContentView);
            }

            // Unlocking always restores the content and hides the privacy view, whatever the
            // privacy switch says.
            if (mContentView.getVisibility() != View.VISIBLE && !message.isLocked()) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        } else {
            HiLogger.Logger.error(TAG,"mContentView or mPrivacyView is null");
        }
    }

    /**
     * Stores the new switch value first, because the keyguard handler reads it later.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {
        HiLogger.Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        mPrivacySwitch = isPrivacyOpen;
        // The else branch shows content whenever the switch is on, the device is not secure or the
        // service is null.
        if (!mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure()) {
            // Content is hidden only if the keyguard is locked right now.
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.fitPrivacyView(mPrivacyView, mContentView);
            }
        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Views without an id are ignored for the visibility message.
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE) {
            // The card counts as visible either when no check is required or when the required
            // check has passed.
            if (!BaseUtils.isVisibilityCheckRequired() || (BaseUtils.isVisibilityCheckRequired() && BaseUtils.isVisibilityCheckPassed())) {
                BaseUtils.markViewVisible(this);
                EventBus.getDefault().d(new CardVisibleMessage2(View.VISIBLE));
                if (mPresenter != null) {
                    mPresenter.setCardVisible(true);
                }

            }
        }
        // Exposure is reported only when the change comes from a launcher or mirafen view.
        if (mPresenter != null && visibility == View.VISIBLE && (changedView.toString().startsWith("com.evmerel.launcher2") || changedView.toString().startsWith("com.vivo.hiboard"))) {
            if (!BaseUtils.isVisibilityCheckRequired() || (BaseUtils.isVisibilityCheckRequired() && BaseUtils.isVisibilityCheckPassed())) {
                reportAppRecommandExpose(mPresenter.getRecommandPackages());
            }
        }
        // Only a launcher view going GONE counts as leaving the card; other hidden states do not
        // report an exit.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.onCardExit("com.vivo.hiboard");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always marks the card invisible and reports an exit, and unlike
        // onVisibilityChanged it does not check for a null presenter.
        mPresenter.setCardVisible(false);
        mPresenter.onCardExit("com.vivo.hiboard");
    }

    public void refreshCard(ArrayList<Drawable> icons, ArrayList<CharSequence> titles) {
        // The update is posted through mHandler, so it runs after this method returns, and the
        // lists are read when it runs.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                HiLogger.Logger.debug(TAG, "refreshCard, icons size：" + icons.size() + ", titles size: " + titles.size());
                // Fills only as many slots as both lists can supply; with 3 titles and 4 icons,
                // slots 0 to 2 are shown.
                for (int i = 0; i < titles.size() && i < icons.size(); i++) {
                    HiLogger.Logger.debug(TAG, "应用推荐： " + titles.get(i));
                    mTitles.get(i).setVisibility(VISIBLE);
                    mTitles.get(i).setText(titles.get(i));
                    mIcons.get(i).setVisibility(VISIBLE);
                    mIcons.get(i).setImageDrawable(icons.get(i));
                }
                // Hides the remaining slots up to five; in the same example, slots 3 and 4 become
                // GONE.
                for (int i = Math.min(titles.size(), icons.size()); i < 5; i++) {
                    mTitles.get(i).setVisibility(GONE);
                    mIcons.get(i).setVisibility(GONE);
                }
            }
        };
        mHandler.post(runnable);
    }

    /**
     * Runs on the caller's thread, unlike refreshCard, and leaves visibility unchanged.
     */
    public void refreshSingleIconAndTitle(final Drawable icon, final CharSequence title, final int position) {
        // A position outside the five slots is ignored silently.
        if (position < mTitles.size() && position < mIcons.size()) {
            mTitles.get(position).setText(title);
            mIcons.get(position).setImageDrawable(icon);
        }
    }

    public void setPresenter(CalendarContract2.CalendarPresenter presenter) {
        mPresenter = presenter;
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
     * Packages are joined with a trailing bar after each, so two packages give a string ending in
     * a bar and an empty list gives an empty string.
     */
    private void reportAppRecommandExpose(ArrayList<String> packages) {
        StringBuilder builder = new StringBuilder();
        for (String pkg : packages) {
            builder.append(pkg);
            builder.append("|");
        }
        Map<String, String> params = new HashMap<>();
        params.put("package", builder.toString());
        // A list position of 0 is reported as 1, while any other value is kept: 0 becomes 1, 1
        // stays 1, and 3 stays 3.
        params.put("listpos", String.valueOf(mPresenter.getListPosition() == 0 ? mPresenter.getListPosition() + 1 : mPresenter.getListPosition()));
        // Sends the joined packages and position under one fixed event id.
        ReportManager.getInstance().reportEvent(1, 0, "001|006|02|035", params);
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null before inflation or when the content view is not a ViewGroup.
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        } else {
            return null;
        }
    }

}
