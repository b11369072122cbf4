/*
 * Renders a card whose content comes from a list of IqooSecureInfo items, split among three
 * section managers: a function area, a usage-data area and a space area. onFinishInflate looks up
 * every child view once and hands groups of them to those managers, so they must run before
 * refreshCard, onFold or onNightModeChange touch the views. refreshCard picks which list entries
 * go to which manager by the version code of an installed package, then binds them on the card's
 * handler. Keyguard and privacy-switch events swap the content view with the inherited privacy
 * view, and visibility and detach events are reported to the presenter.
 */
package com.vivo.hiboard.card.staticcard.customcard.iqoosecure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.vivo.hiboard.R;
import com.vivo.mirafen.aidl.IqooSecureInfo;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.manager.IqooSecureFuncManager;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.manager.IqooSecureSpaceManager;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.manager.IqooSecureUsageDataManager;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.utils.IqooSecureUtils;
import com.vivo.hiboard.card.staticcard.customcard.iqoosecure.widget.CardProgressView;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.hiboard.common.utils.ViewUtils;
import com.vivo.hiboard.common.utils.FoldStateHelper;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Card view on top of AbstractCardView; mContentView and the inherited mPrivacyView are kept in
 * opposite visibility states by the keyguard and privacy handlers below.
 */
public class SecureCard extends AbstractCardView {
    private static final String TAG = "SecureCard";
    public static final String SECURE_JUMP_OPTIMIZE_TAG = "secureOptimize";
    public static final String DEEPLINK_SECURE_OPTIMIZE = "iqoo://com.cymerio.secure/main_guide?StartUp=3&from_deeplink=1&deeplink_page_from=11";
    public static final int SUPPORT_DEEPLINK_VERSION = 712000;
    private Context mContext;
    private View mCardContainer;
    private View mContentView;
    private CalendarContract2.CalendarPresenter mPresenter;
    /**
     * The three managers are created with the view and own their sections once bindViews has given
     * them their views in onFinishInflate.
     */
    private IqooSecureFuncManager mFuncManager = new IqooSecureFuncManager();
    private IqooSecureUsageDataManager mUsageDataManager = new IqooSecureUsageDataManager();
    private IqooSecureSpaceManager mSpaceManager = new IqooSecureSpaceManager();
    private ImageView mIvCardIcon;
    private TextView mSpaceCleanTv;
    private TextView protectTvTag;
    private TextView protectTv;
    private TextView optimizeBtn;
    public SecureCard(Context context) {
        this(context, null);
    }

    public SecureCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecureCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so the card type id and type are set to 11 however
     * the view is created.
     */
    public SecureCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 11;
        mCardType = 11;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mCardContainer = findViewById(R.id.iqoo_secure_card_layout);
        mContentView = findViewById(R.id.iqoo_secure_card_content);
        mIvCardIcon = findViewById(R.id.card_headline_icon);
        RelativeLayout mTodayUsageLayout = findViewById(R.id.today_usage_layout);
        ImageView secure_score_icon = findViewById(R.id.protect_icon);
        protectTv = findViewById(R.id.protect_text);
        protectTvTag = findViewById(R.id.protect_text_tag);
        TextView secure_score = findViewById(R.id.secure_score);
        Group score_optimize_group = findViewById(R.id.secure_score_and_optimize_group);
        Group protect_risk_group = findViewById(R.id.secure_protect_and_risk_group);
        secure_score.setTypeface(FontUtils.Companion.getTypeface());
        TextView optimize_text = findViewById(R.id.optimize_text);
        optimizeBtn = findViewById(R.id.optimize_btn);
        TextView real_time_protection = findViewById(R.id.real_time_protection);

        FontUtils.Companion.applyFontSize(protectTvTag, 75);
        FontUtils.Companion.applyFontSize(protectTv, 75);

        // Several views here, such as mTodayUsageLayout and protectTv, are also used by the card
        // itself, so the function manager and the card share them.
        mFuncManager.bindViews(mContentView, mTodayUsageLayout, score_optimize_group,
                protect_risk_group, secure_score_icon, protectTv, secure_score,
                optimize_text, optimizeBtn, protectTvTag, real_time_protection);

        TextView mTodayTitle = findViewById(R.id.today_title);
        TextView mTodayUsageNum = findViewById(R.id.today_usage_num);
        TextView mTodayUsageUnit = findViewById(R.id.today_usage_unit);

        RelativeLayout mMonthUsageLayout = findViewById(R.id.month_usage_layout);
        TextView mMonthTitle = findViewById(R.id.month_title);
        TextView mMonthUsageNum = findViewById(R.id.month_usage_num);
        TextView mMonthUsageUnit = findViewById(R.id.month_usage_unit);
        RelativeLayout mTimeDataLayout = findViewById(R.id.time_data_layout);
        TextView mTimeUsageTitle = findViewById(R.id.time_usage_title);
        TextView mTimeUsage = findViewById(R.id.time_usage_tv);
        TextView minuteTv = findViewById(R.id.time_usage_tv_anchor);
        View separateMonthUsageLayout = findViewById(R.id.separate_month_usage_layout);
        View separateTimeLayout = findViewById(R.id.separate_time_layout);
        ViewUtils.setDimension(separateMonthUsageLayout, 10);
        ViewUtils.setDimension(separateTimeLayout, 10);
        mUsageDataManager.bindViews(mTodayUsageLayout, mTodayTitle, mTodayUsageNum, mTodayUsageUnit,
                mMonthUsageLayout, mMonthTitle, mMonthUsageNum, mMonthUsageUnit,
                mTimeDataLayout, mTimeUsageTitle, mTimeUsage, minuteTv);
        // The initial fold state and orientation are applied right away, because
        // onNexFoldStateChanged only fires on later changes.
        boolean isFolded = FoldStateHelper.Companion.isFolded(mContext);
        mUsageDataManager.updateLayout(isFolded, isCurrentOrientationPort());
        mFuncManager.updateFoldState(isFolded);
        RelativeLayout mSpaceLayout = findViewById(R.id.space_area);
        TextView mSpaceTitleTv = findViewById(R.id.space_title);
        TextView mSpaceInfoTv = findViewById(R.id.space_info);
        mSpaceCleanTv = findViewById(R.id.space_clean_tv);
        ViewUtils.setDimension(mSpaceCleanTv, 0);
        int currentId = ThemeManager.getInstance().isNightMode() ? R.drawable.ic_secure_space_arrow_night :
                R.drawable.ic_secure_space_arrow;
        Drawable drawable = mContext.getDrawable(currentId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size before it is attached as the right-hand drawable.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSpaceCleanTv.setCompoundDrawables(null, null, drawable, null);
        // The arrow drawable and this text color follow ThemeManager's night mode;
        // onNightModeChange repeats the same steps when the theme changes.
        mSpaceCleanTv.setTextColor(Color.parseColor(ThemeManager.getInstance().isNightMode() ? "#4DFFFFFF" : "#4D000000"));
        CardProgressView mProgressBar = findViewById(R.id.progress);
        ViewUtils.setDimension(mProgressBar, 0);
        FontUtils.Companion.applyFontSize(mSpaceTitleTv, 60);
        FontUtils.Companion.applyFontSize(mSpaceInfoTv, 75);
        FontUtils.Companion.applyFontSize(mSpaceCleanTv, 65);
        mSpaceManager.bindViews(mSpaceTitleTv, mSpaceInfoTv, mSpaceCleanTv, mSpaceLayout, mProgressBar);

    }

    @Override
    protected void onNexFoldStateChanged(boolean foldState) {
        // Both managers get the new fold state; the usage manager also gets the current
        // orientation, since its layout depends on both.
        super.onNexFoldStateChanged(foldState);
        HiLogger.info(TAG,"onNexFoldStateChanged: == "+foldState);
        if(mUsageDataManager!=null){
            mUsageDataManager.updateLayout(foldState, isCurrentOrientationPort());
        }
        if(mFuncManager!=null){
            mFuncManager.updateFoldState(foldState);
        }

    }

    /**
     * The presenter is used without a null check in refreshCard and fromLauncherInOut, so it must
     * be set before those are called.
     */
    public void setPresenter(CalendarContract2.CalendarPresenter presenter) {
        this.mPresenter = presenter;
    }

    public void refreshCard(List<IqooSecureInfo> infos) {
        // All parsing and binding run inside a Runnable posted to mHandler, so the calling thread
        // only queues the work and views are touched on that handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The version code of the package queried here decides both the headline icon
                    // and how infos is split among the three managers.
                    int versionCode = AppInstallUtils.getVersionCode(mContext,
                            "com.cymerio.secure");
                    // The icon is chosen before any check, so a version code of 0 still sets the
                    // non-830000 icon (monster or fos) before the method returns.
                    if (versionCode >= 830000) {
                        mIvCardIcon.setImageResource(R.drawable.iqoo_secure_card_icon_830);
                    } else if (IqooSecureUtils.isMonster()) {
                        mIvCardIcon.setImageResource(R.drawable.iqoo_secure_card_icon_monster);
                    } else {
                        mIvCardIcon.setImageResource(R.drawable.iqoo_secure_card_icon_fos);
                    }
                    if (versionCode == 0) {
                        HiLogger.info(TAG, "get iqoo secure version code error");
                        return;
                    }
                    // Fewer than 4 entries leave the card unchanged; every branch below reads at
                    // least indices 0 to 3.
                    if (infos == null || infos.size() < 4) {
                        HiLogger.warn(TAG, "refreshCard params error");
                        return;
                    }

                    // newUser is "1" or "2"; it, openid and timeFlag are read once and passed to
                    // every bindInfo and bindInfos call with the same fixed strings.
                    String newUser = mPresenter.isNewUser() ? "1" : "2";
                    String openid = mPresenter.getOpenId();
                    int timeFlag = mPresenter.getTimeFlag();
                    HiLogger.info(TAG,
                            "iqoo secure version code: " + versionCode +
                                    ", info size: " + infos.size());

                    for (IqooSecureInfo info : infos) {
                        HiLogger.info(TAG,
                                "title: " + info.getTitle() + " summary: " + info.getSummary() +
                                        " type: " + info.getType() + " colorType: " + info.getColorType() +
                                        " progress: " + info.getProgress());
                    }
                    // Below 620000, index 0 is the space entry and 1 is always a usage entry;
                    // entries 2 and 3 are sorted by comparing entry 2's title with the month-usage
                    // string.
                    if (versionCode < 620000) {
                        //case one
                        List<IqooSecureInfo> mDataList = new ArrayList<>();
                        mDataList.add(infos.get(1));
                        // Example: if infos[2] has the month-usage title, the function area gets
                        // infos[3] and usage gets [infos[1], infos[2]]; otherwise function gets
                        // infos[2] and usage gets [infos[1], infos[3]].
                        if (TextUtils.equals(infos.get(2).getTitle(),
                                mContext.getString(R.string.secure_card_month_usage_title))) {
                            mFuncManager.bindInfo(infos.get(3),
                                    "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                            mDataList.add(infos.get(2));
                        } else {
                            mFuncManager.bindInfo(infos.get(2),
                                    "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                            mDataList.add(infos.get(3));
                        }
                        mUsageDataManager.bindInfos(mDataList,
                                "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                        mSpaceManager.bindInfo(infos.get(0),
                                "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                    } else if(versionCode >= 620000
                            && versionCode < 632000) {
                        //case two
                        mFuncManager.bindInfo(infos.get(0),
                                "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                        // subList's end index is exclusive: 4 entries give usage infos[1..2], 5
                        // give infos[1..3]; other sizes bind no usage data, while function and
                        // space are still bound.
                        if (infos.size() == 4) {
                            mUsageDataManager.bindInfos(infos.subList(1, 3),
                                    "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                        } else if (infos.size() == 5){
                            mUsageDataManager.bindInfos(infos.subList(1, 4),
                                    "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                        }
                        // The space entry is always the last one here, e.g. infos[4] when there
                        // are 5 entries.
                        mSpaceManager.bindInfo(infos.get(infos.size() - 1),
                                "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                    } else if(versionCode >= 632000) {
                        //case three
                        mFuncManager.bindInfo(infos.get(0),
                                "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                        // From 632000 the list has one extra trailing entry, so the sizes checked
                        // are 5 and 6 instead of 4 and 5; with 6 entries usage gets infos[1..3].
                        if (infos.size() == 5) {
                            mUsageDataManager.bindInfos(infos.subList(1, 3),
                                    "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                        } else if (infos.size() == 6){
                            mUsageDataManager.bindInfos(infos.subList(1, 4),
                                    "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                        }
                        // The space entry is second to last, e.g. infos[4] of 6, and the last
                        // entry is bound to no manager in this branch.
                        mSpaceManager.bindInfo(infos.get(infos.size() - 2),
                                "0", newUser, "com.vivo.hiboard", openid, timeFlag);
                    }
                } catch (Exception e) {
                    // Any exception thrown while binding, such as an index out of range from a
                    // list shaped differently than expected, is logged here and the card keeps its
                    // previous content.
                    HiLogger.error(TAG, "refresh secure card error", e);
                }
            }
        });
    }

    @Override
    protected void foldCard() {
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void changeMoreViewVisibility(boolean isVisible) {
        super.changeMoreViewVisibility(isVisible);
    }

    /**
     * direction true reports the card as visible, only when BaseUtils.getCardState is non-zero;
     * direction false always passes the fixed package string to the presenter.
     */
    public void fromLauncherInOut(boolean direction) {
        HiLogger.info(TAG, "fromLauncherInOut: direction: " + direction);
        if (direction) {
            if (BaseUtils.getCardState(this) != 0) {
                HiLogger.info(TAG, "fromLauncherInOut: move in");
                EventBus.getDefault().post(new CardVisibleMessage2(11));
                mPresenter.onCardVisibilityChanged(true);
            }
        }
        if (!direction) {
            mPresenter.onLauncherPackage("com.vivo.hiboard");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold(FoldMessage message) {
        // The message content is not used; dimensions are read from resources again on each fold
        // event, so values for the current configuration are applied.
        int optimizeBtnWidth = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_optimize_btn_width);
        int optimizeBtnHeight = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_optimize_btn_height);
        int optimizeBtnTxtSize = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_optimize_btn_txt_size);
        optimizeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, optimizeBtnTxtSize);
        // The cast assumes the button's parent is a ConstraintLayout; a different parent would
        // make it throw.
        ConstraintLayout.LayoutParams optimizeBtnLayoutParams = (ConstraintLayout.LayoutParams) optimizeBtn.getLayoutParams();
        optimizeBtnLayoutParams.width = optimizeBtnWidth;
        optimizeBtnLayoutParams.height = optimizeBtnHeight;
        optimizeBtn.setLayoutParams(optimizeBtnLayoutParams);

        int secureProtectMarginStart = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protect_margin_start);
        int secureProtectTxtSize = mContext.getResources().getDimensionPixelSize(R.dimen.ipoo_secure_protect_txt_size);
        ConstraintLayout.LayoutParams secureTagLayoutParams = (ConstraintLayout.LayoutParams) protectTvTag.getLayoutParams();
        // Only the start margin changes; top, right and bottom are copied from the existing
        // params. Both protect texts get the same margin and size so they stay aligned.
        secureTagLayoutParams.setMargins(secureProtectMarginStart, secureTagLayoutParams.topMargin, secureTagLayoutParams.rightMargin, secureTagLayoutParams.bottomMargin);
        protectTvTag.setLayoutParams(secureTagLayoutParams);
        protectTvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, secureProtectTxtSize);
        ConstraintLayout.LayoutParams secureLayoutParams = (ConstraintLayout.LayoutParams) protectTv.getLayoutParams();
        secureLayoutParams.setMargins(secureProtectMarginStart, secureLayoutParams.topMargin, secureLayoutParams.rightMargin, secureLayoutParams.bottomMargin);
        protectTv.setLayoutParams(secureLayoutParams);
        protectTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, secureProtectTxtSize);

    }

    @Override
    public void resetCardBg() {
        // Reapplies the background and theme colors from ThemeManager's current night-mode state.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        HiLogger.info(TAG,
                "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: " + message.isLocked());
        /**
         * When keyguard locked, we should check that
         * whether the mContentView need to repaced by mPrivacyView with isKeyguardLocked,
         * if device is safe and privacy switch is closed.
         */
        if (mContentView.getVisibility() == View.VISIBLE) {
            if (!mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure() && message.isLocked()) {
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(VISIBLE);
                BaseUtils.replaceView(mPrivacyView, mContentView);
            }
        }

        /**
         * When keyguard unlocked, we should return the normal status of the view,
         * if the mContentView is hide and isKeyguardLocked.
         */
        if (mContentView.getVisibility() != VISIBLE) {
            if (!message.isLocked() ) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Without braces, this check covers only the VISIBLE block; the GONE check below runs
        // whatever the view id.
        if (changedView.getId() != View.NO_ID)
            if (visibility == View.VISIBLE) {
                // Visibility is announced only when not full screen, or when full screen with the
                // launcher in the foreground; the card is then brought to front and the presenter
                // told it is visible.
                if (!BaseUtils.isFullScreen()
                        || (BaseUtils.isFullScreen() && BaseUtils.isLauncherForeground())) {
                    BaseUtils.bringToFront(this);
                    EventBus.getDefault().post(new CardVisibleMessage2(11));
                    if (mPresenter != null) {
                        mPresenter.onCardVisibilityChanged(true);
                    }
                }
            }
        // The launcher package string is reported only when the changed view's toString starts
        // with that launcher prefix and it became GONE.
        if (visibility == View.GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.onLauncherPackage("com.vivo.hiboard");
            }
        }
    }

    /**
     * Unlike the keyguard handler, this reads the lock state from mMainAppModuleService, since no
     * keyguard message comes with it.
     */
    public void onPrivacySwitchChange(final boolean isPrivacyOpen) {
        HiLogger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
            mPrivacySwitch = isPrivacyOpen;
            if (!mPrivacySwitch && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure()) {
                if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == VISIBLE) {
                    mContentView.setVisibility(GONE);
                    mPrivacyView.setVisibility(VISIBLE);
                    BaseUtils.replaceView(mPrivacyView, mContentView);
                }
            } else {
                // When the privacy switch is on, or the device is not secure, or there is no
                // module service, hidden content is shown again and the privacy view hidden.
                if (mContentView.getVisibility() != VISIBLE) {
                    mContentView.setVisibility(VISIBLE);
                    mPrivacyView.setVisibility(GONE);
                }
            }
    }

    @Override
    protected void onDetachedFromWindow() {
        // On detach the presenter is told the card is no longer visible and given the package
        // string, the same calls made when the launcher moves out.
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.onCardVisibilityChanged(false);
            mPresenter.onLauncherPackage("com.vivo.hiboard");
        }
    }

    /**
     * The background follows the isNightMode argument, while the space arrow and text color below
     * read ThemeManager; resetCardBg passes ThemeManager's value, so both agree there.
     */
    public void onNightModeChange(boolean isNightMode) {
        //背景
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
        //功能区
        if (mFuncManager != null)
            mFuncManager.onNightModeChange();
        //空间提示区
        if (mSpaceManager != null)
            mSpaceManager.onNightModeChange(isNightMode);
        // Same arrow and color setup as in onFinishInflate, so the space link matches the theme
        // after a mode switch.
        int currentId = ThemeManager.getInstance().isNightMode() ? R.drawable.ic_secure_space_arrow_night :
                R.drawable.ic_secure_space_arrow;
        Drawable drawable = mContext.getDrawable(currentId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSpaceCleanTv.setCompoundDrawables(null, null, drawable, null);
        mSpaceCleanTv.setTextColor(Color.parseColor(ThemeManager.getInstance().isNightMode() ? "#4DFFFFFF" : "#4D000000"));
    }

    @Override
    public ViewGroup getContentView() {
        // Returns null when the content view is not a ViewGroup rather than failing on the cast.
        return mContentView instanceof ViewGroup ? (ViewGroup) mContentView : null;
    }

    @Override
    public CardPresenter getPresenter() {
        // Returns the presenter set through setPresenter, or null if it was never set.
        return mPresenter;
    }

}
