/*
 * Renders the home-screen card that shows today's steps, distance, calories and climb height, or
 * shows an error or guide layout with an action button instead. A presenter, set through
 * setPresenter, drives the card: it pushes a SportVipcInfo into refreshView or a state code into
 * showErrorDataView. Both of those post their work to mHandler. They then choose between the data
 * path (updateCardView, updateBtnState, updateSporingData) and the error path (realShowErrorData).
 * The chosen state code is kept in mBtnState, which getHealthState returns and refreshView reports
 * for exposure stats. Attach, detach, visibility and click callbacks post type-30 visibility
 * messages on the EventBus and forward to the presenter.
 */
package com.vivo.hiboard.card.staticcard.customcard.health;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mirafen.BaseApplication;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardInvisibleMessage;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.publicwidgets.ColorSpan;
import com.vivo.hiboard.basemodules.report.CardReportManager;
import com.vivo.hiboard.basemodules.util.AppInstallUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.ButtonDrawableUtils;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.recommandcard.model.model.SportVipcInfo;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardFrameLayoutView;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.hiboard.font.FontUtils;
import com.vivo.hiboard.share.log.CardLogger;
import com.vivo.hiboard.ui.widget.button.HealthCardTextButton;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Card type 30 is used throughout: in onFinishInflate, in the EventBus visible and invisible
 * messages, and in every click report.
 */
public class HealthCard extends AbstractCardFrameLayoutView<HealthCardContract.HealthCardPresenter, Object> implements View.OnClickListener {
    private static final String TAG = "HealthCard";
    private HealthCardTextButton mBtnName;
    private ClickableRelatvieLayoutAlpha mLayout;
    private TextView mStep;
    private View mDistanceLayout;
    private TextView mDistance;
    private View mCalorieLayout;
    private TextView mCalorie;
    private View mClimbLayout;
    private TextView mClimbHeight;
    private TextView mNoData;
    private TextView mGuideTv;
    private TextView mGuideTitle;
    private View mStepLayout;
    private View mHealthGuide;
    private View mSeparateLine;
    /**
     * Holds the last state code written by updateBtnState, realShowErrorData, showErrorDataView or
     * updateCardView. Codes 2 to 5 come from updateCardView, and refreshView's error branches pass
     * 1, 6, 7, 8 or 9.
     */
    private int mBtnState;
    /**
     * Stays null until setPresenter is called; the attach, detach, visibility, temporary-detach
     * and configuration callbacks skip the presenter while it is null.
     */
    private HealthCardContract.HealthCardPresenter mPresenter;
    // 运动健康气压传感器新增传感器
    int TYPE_SENSOR_CLIMB = 66589;

    public HealthCard(Context context) {
        super(context);
    }

    public HealthCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HealthCard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * On each attach the card asks the presenter whether its data needs refreshing, and refreshes
     * only in that case; nothing happens before a presenter is set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPresenter != null && mPresenter.shouldRefresh()) {
            mPresenter.refresh();
        }
    }

    /**
     * Switches both the card background and the divider colour; the divider step is skipped while
     * mSeparateLine is null, for example before initViews has run.
     */
    public void updateNightMode(boolean nightMode) {
        if (nightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }

        if (null != mSeparateLine) {
            mSeparateLine.setBackgroundColor(getResources().getColor(nightMode ? R.color.card_headline_view_divider_night_color : R.color.card_headline_view_divider_color, null));
        }
    }

    /**
     * 获取运动健康的状态
     */
    public int getHealthState() {
        // Returns whichever code was written last. showErrorDataView writes the code before
        // posting, so a new code is visible here even before the layout change runs.
        CardLogger.log(TAG, "getHealthState:" + mBtnState);
        return mBtnState;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void resetCardBg() {
        // Reads the global theme state instead of taking a flag, then reapplies the backgrounds
        // through updateNightMode.
        boolean nightModeOpen = ThemeManager.getInstance().isNightMode();
        updateNightMode(nightModeOpen);
    }

    @Override
    public ViewGroup getContentView() {
        // Returns the clickable content container bound in initViews; it is null until inflation
        // has finished.
        return mLayout;
    }

    /**
     * Expanding and folding are both no-ops for this card.
     */
    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void onFinishInflate() {
        // Both the type id and the type are set to 30. The id is assigned before the superclass
        // hook runs and the type after it.
        mCardTypeId = 30;
        super.onFinishInflate();
        CardLogger.log(TAG, "onFinishInflate: ");
        mCardType = 30;
        initViews();
    }

    /**
     * Binds every child view by id, so it must run after inflation. The climb row is made visible
     * here only when isSupportClim holds, and it is never hidden here.
     */
    private void initViews() {
        mStep = (TextView) findViewById(R.id.tv_card_health_step);
        mBtnName = (HealthCardTextButton) findViewById(R.id.tv_card_health_state);
        mStepLayout = findViewById(R.id.card_health_layout1);
        mHealthGuide = findViewById(R.id.health_jovi_auth_container);
        mGuideTv = (TextView) findViewById(R.id.health_jovi_guide_open);
        mGuideTitle = (TextView) findViewById(R.id.health_guide_text);
        mNoData = (TextView) findViewById(R.id.tv_card_health_data);
        mSeparateLine = findViewById(R.id.separate_line);
        ViewUtils.setViewFlag(mSeparateLine, 0);
        mLayout = (ClickableRelatvieLayoutAlpha) findViewById(R.id.card_health_content);
        mDistanceLayout = findViewById(R.id.tv_card_health_distance_layout);
        mDistance = (TextView) findViewById(R.id.tv_card_health_distance);
        mCalorieLayout = findViewById(R.id.tv_card_health_calorie_layout);
        mCalorie = (TextView) findViewById(R.id.tv_card_health_calorie);
        mClimbLayout = findViewById(R.id.tv_card_health_clim);
        mClimbHeight = (TextView) findViewById(R.id.tv_card_health_clim_meter);
        if (isSupportClim()) {
            mClimbLayout.setVisibility(VISIBLE);
        }
        // The state button, the content area and the guide container all send their clicks to
        // onClick.
        mBtnName.setOnClickListener(this);
        mLayout.setOnClickListener(this);
        // Wraps the whole guide text, from index 0 to its length, in a ColorSpan so every
        // character takes the bar colour resource.
        SpannableString spannableString = new SpannableString(mGuideTv.getText());
        spannableString.setSpan(new ColorSpan(getResources().getColor(R.color.health_jovi_authorization_text_bar_color, null), 0, 0), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mGuideTv.setText(spannableString);
        mHealthGuide.setOnClickListener(this);

        // Font weights are applied last and inside a try block. A failure here is only logged, and
        // the listeners and span set above stay in place.
        try {
            FontUtils.FontHolder.applyFontWeight(mGuideTitle, 75);
            FontUtils.FontHolder.applyDefaultFontWeight(mStep);
            FontUtils.FontHolder.applyFontWeight(mDistance, 65);
            FontUtils.FontHolder.applyFontWeight(mCalorie, 65);
            FontUtils.FontHolder.applyFontWeight(mClimbHeight, 65);
            // The button's inner text view may be null, so weight 70 is applied only when it is
            // present.
            if (null != mBtnName.getTextView()) {
                FontUtils.FontHolder.applyFontWeight(mBtnName.getTextView(), 70);
            }
        } catch (Exception ex) {
            HiLogger.error(TAG, "onFinishInflate:  e = " + ex);
        }

    }

    @Override
    protected void changeMoreViewVisibility(boolean visible) {
        super.changeMoreViewVisibility(visible);
    }

    /**
     * @param info 微运动相关信息
     */
    public void refreshView(SportVipcInfo info) {
        // All work is posted to mHandler, so the layout update and the stat reporting run later,
        // in order with other posted updates such as those from showErrorDataView.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                CardLogger.log(TAG, "refreshView: ---------vipc: " + info);
                CardLogger.log(TAG, "refreshView: ---------state:" + info.getState());
                CardLogger.log(TAG, "refreshView: ---------fromHealth:" + info.isFromHealth());
                CardLogger.log(TAG, "refreshView: ---------unable:" + info.isUnable());
                CardLogger.log(TAG, "refreshView: ---------isPrivacy:" + info.isPrivacy());
                // When the health side is adapted, the checks run in this order: unable gives 6;
                // needing to open sport without health data gives 7; health data without privacy
                // gives 1 if the health package is installed, otherwise 9; anything else shows
                // live data. Example: adapted, not unable, fromHealth true, isPrivacy false,
                // package missing leads to realShowErrorData(steps, 9).
                if (mPresenter.isHealthAdapted()) {
                    if (info.isUnable()) {
                        realShowErrorData(0, 6);
                    } else if (!info.isFromHealth() && info.needOpenSport()) {
                        realShowErrorData(0, 7);
                    } else if (info.isFromHealth() && info.isPrivacy() == false) {
                        if (AppInstallUtils.isAppInstalled(BaseApplication.getApplication(), "com.vivo.health")) {
                            realShowErrorData(info.getStepCount(), 1);
                        } else {
                            realShowErrorData(info.getStepCount(), 9);
                        }
                    } else {
                        updateCardView(info);
                    }
                } else if (info.needUpdate()) {
                    realShowErrorData(info.getStepCount(), 8);
                } else if (info.isPrivacy() == false) {
                    realShowErrorData(info.getStepCount(), 1);
                } else {
                    updateCardView(info);
                }
                // Whichever branch ran has already set mBtnState, so the exposure params and
                // CardStatManager both receive the final code, for example status "4" while a
                // sport is running.
                CardLogger.log(TAG, "refreshView btnstate: " + mBtnState);
                HashMap<String, String> params = new HashMap<>();
                params.put("status", String.valueOf(mBtnState));
                setExposedInfo(params);
                CardStatManager.getInstance().updateHealthState(mBtnState);
            }
        });

    }

    /**
     * Maps the flags to codes: unavailable gives 2, paused gives 5, running gives 4, and anything
     * else gives 3. Paused is checked before running, so it wins if both are set. The method then
     * fills the data rows with formatted strings.
     */
    private void updateCardView(SportVipcInfo info){
        if (info.isAvailable()) {
            if (info.isSportPaused()) {
                mBtnState = 5;
            } else if (info.isSportRunning()) {
                mBtnState = 4;
            } else {
                mBtnState = 3;
            }
        } else {
            mBtnState = 2;
        }
        updateBtnState(mBtnState);
        //展示总距离
        String distance = getResources().getString(R.string.health_card_sport_data_distance, info.getDistance());
        //展示总卡路里
        String calotie = getResources().getString(R.string.health_card_sporting_calorie, info.getCalorie());
        // Removes every ".0" substring from the formatted height, so a value formatted as "12.0"
        // reads "12".
        String climHeight = getResources().getString(R.string.health_card_clim_meter, info.getClimbHeight()).replace(".0", "");
        updateSporingData(String.valueOf(info.getStepCount()), distance, calotie, climHeight);
    }

    /**
     * 获取当前Card是否以隐私模式展示
     *
     * @param info 健康微运动相关信息
     * @return a boolean value
     */
    public boolean isPrivacy(SportVipcInfo info) {
        // The info's privacy flag is used only when the login state is 4; any other login state
        // returns true.
        if (info.getLoginState() == 4) {
            return info.isPrivacy();
        }

        return true;
    }

    /**
     * 显示运动健康报错信息
     */
    public void showErrorDataView(int step, int btnState) {
        // Stores the code immediately, so getHealthState sees it before the posted layout change
        // runs.
        mBtnState = btnState;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                realShowErrorData(step, btnState);
            }
        });

    }

    /**
     * First resets to the error layout: the step row, no-data text and divider are shown, the
     * distance, calorie and climb rows are hidden, and the step text is set. States 1 and 9 then
     * share one text and button style. States 7 and 8 pick their old or new text through
     * DeviceUtils.isNewTextStyle. State 6 swaps the step area for the guide container. Any other
     * code keeps the reset layout and leaves the button and no-data text unchanged.
     */
    private void realShowErrorData(int step, int btnState) {
        CardLogger.log(TAG, "showErrorDataView: " + btnState);
        mBtnState = btnState;
        mStepLayout.setVisibility(View.VISIBLE);
        mHealthGuide.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mSeparateLine.setVisibility(View.VISIBLE);
        mDistanceLayout.setVisibility(View.GONE);
        mCalorieLayout.setVisibility(View.GONE);
        mClimbLayout.setVisibility(View.GONE);
        mStep.setText(String.valueOf(step));
        switch (btnState) {
            case 1:
            case 9:
                mNoData.setText(R.string.card_health_no_authorization_new);
                mBtnName.setText(R.string.card_health_experience);
                mBtnName.hidePoint();
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FF3CCF93, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                break;
            case 7:
                if (DeviceUtils.isNewTextStyle()) {
                    mNoData.setText(R.string.card_health_sport_sport_unable_new);
                } else {
                    mNoData.setText(R.string.card_health_sport_sport_unable);
                }
                mBtnName.setText(R.string.card_health_sport_open);
                mBtnName.hidePoint();
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FF3CCF93, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                break;
            case 8:
                if (DeviceUtils.isNewTextStyle()) {
                    mNoData.setText(R.string.card_health_sport_tip_update_new);
                } else {
                    mNoData.setText(R.string.card_health_sport_tip_update);
                }
                mBtnName.setText(R.string.card_health_sport_update);
                mBtnName.hidePoint();
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FF3CCF93, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                break;
            case 6:
                mStepLayout.setVisibility(View.GONE);
                mHealthGuide.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
                mSeparateLine.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void fromLauncherInOut(boolean bIn) {
        CardLogger.log(TAG, "fromLauncherInOut: direction: " + bIn);
        // Only a move in with a nonzero visible height posts the visible message and marks the
        // presenter visible; a move out does nothing here.
        if (bIn && BaseUtils.getVisibleHeight(this) != 0) {
            CardLogger.log(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(
                    30));
            mPresenter.setCardVisible(true);
        }
    }

    /**
     * Changes only the button's label, background, text colour and point dot for each code. Codes
     * 4 and 5 show the dot, each with its own dot colour, and the other listed codes hide it. Code
     * 8, or any unlisted code, changes nothing except mBtnState.
     */
    public void updateBtnState(int state) {
        CardLogger.log(TAG, "updateBtnState:" + state);
        mBtnState = state;
        switch (state) {
            case 1:
                mBtnName.setText(R.string.card_health_begin);
                mBtnName.hidePoint();
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FFF5F5F5, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.color_FF333333, null));
                break;
            case 2:
            case 3:
                mBtnName.setText(R.string.card_health_sport_idle);
                mBtnName.hidePoint();
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FF3CCF93, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                break;
            case 4:
                mBtnName.showPoint();
                mBtnName.setPointDrawable(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FF3CCF93, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setText(R.string.card_health_sport_starting);
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_B9F1F1F1, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.color_FF333333, null));
                break;
            case 5:
                mBtnName.setText(R.string.card_health_sport_pause);
                mBtnName.showPoint();
                mBtnName.setPointDrawable(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FFFF4949, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_B9F1F1F1, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.color_FF333333, null));
                break;
            // Code 9 here shows the update label, unlike in realShowErrorData, where 9 shares the
            // experience label with code 1.
            case 9:
                mBtnName.setText(R.string.card_health_sport_update);
                mBtnName.hidePoint();
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FF3CCF93, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.white_color, null));
                break;
            case 6:
            case 7:
                mBtnName.setText(R.string.card_health_sport_open);
                mBtnName.hidePoint();
                mBtnName.setImageResource(ButtonDrawableUtils.createRoundDrawable((getResources().getColor(R.color.color_FFF5F5F5, null)), getResources().getDimensionPixelOffset(R.dimen.small_btn_corner_fos11)));
                mBtnName.setTextColor(getResources().getColor(R.color.color_FF333333, null));
                break;
            default:
        }
    }

    /**
     * Switches to the data layout. The climb row needs both device support and a height string
     * without "NaN". An empty or null argument leaves that row's previous text in place.
     */
    public void updateSporingData(String step, String distance, String calorie, String climbHeight) {
        CardLogger.log(TAG, "updateSporingData: step: " + step + ",distance: " + distance + ",cal:" + calorie);
        mStepLayout.setVisibility(View.VISIBLE);
        mHealthGuide.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
        mSeparateLine.setVisibility(View.GONE);
        mDistanceLayout.setVisibility(View.VISIBLE);
        mCalorieLayout.setVisibility(View.VISIBLE);
        // isSupportClim queries the package manager and the sensor service again on every call.
        if (isSupportClim() && !climbHeight.contains("NaN")) {
            mClimbLayout.setVisibility(VISIBLE);
        } else {
            mClimbLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(step)) {
            mStep.setText(step);
        }
        if (!TextUtils.isEmpty(distance)) {
            mDistance.setText(distance);
        }
        if (!TextUtils.isEmpty(calorie)) {
            mCalorie.setText(calorie);
        }
        if (!TextUtils.isEmpty(climbHeight)) {
            mClimbHeight.setText(climbHeight);
        }

    }

    public void setPresenter(HealthCardContract.HealthCardPresenter presenter) {
        CardLogger.log(TAG, "setPresenter: ");
        mPresenter = presenter;
    }

    /**
     * 运动健康暗黑模式适配
     *
     * @param isNightMode 是否夜间模式
     */
    public void onNightModeChange(boolean isNightMode) {
        updateNightMode(isNightMode);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires only when a view with an id becomes VISIBLE. In restricted mode it also requires
        // restricted-mode visibility. The message is posted even when no presenter is set yet.
        if (changedView.getId() != View.NO_ID && visibility == View.VISIBLE && (!BaseUtils.isRestrictedMode() || BaseUtils.isRestrictedMode() && BaseUtils.isRestrictedModeVisible())) {
            EventBus.getDefault().post(new CardVisibleMessage2(30));
            if (mPresenter != null) {
                mPresenter.setCardVisible(true);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The presenter is marked invisible first, and then the invisible message for type 30 is
        // posted.
        if (mPresenter != null) {
            mPresenter.setCardVisible(false);
        }
        EventBus.getDefault().post(new CardInvisibleMessage(
                30));
    }


    @Override
    public void onClick(View v) {
        CardLogger.log(TAG, "has click this card:" + mPresenter);
        int id = v.getId();
        String openState;
        if (id == R.id.card_health_content || id == R.id.health_jovi_auth_container) {
            mPresenter.onCardClick();
            openState = mPresenter.isSportOpen() ? "1" : "2";
            CardReportManager.getInstance().reportCardClick(30, "0", openState, mPresenter.getClickReportType(), mPresenter.getClickReportState(), mPresenter.getClickReportSource(), "卡片其他区域");

        } else if (id == R.id.tv_card_health_state) {
            mPresenter.onStateButtonClick();
            openState = mPresenter.isSportOpen() ? "1" : "2";
            CardReportManager.getInstance().reportCardClick(30, "0", openState,
                    mPresenter.getClickReportType(),
                    mPresenter.getClickReportState(),
                    mPresenter.getClickReportSource(), mBtnName.getText().toString());
        }
        mPresenter.afterClick();
    }


    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Applies the same staleness check as onAttachedToWindow, for a view returning from a
        // temporary detach.
        if (mPresenter != null && mPresenter.shouldRefresh()) {
            mPresenter.refresh();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only HealthCardPresenterImpl receives configuration changes; any other presenter type is
        // ignored.
        if (mPresenter instanceof HealthCardPresenterImpl) {
            ((HealthCardPresenterImpl) mPresenter).onConfigChanged();
        }
    }

    /**
     * Returns true only when all four conditions hold: the health package's pressure metadata flag
     * is set, the assistant package's version key is at least 1, and both the pressure sensor and
     * the custom climb sensor type exist. If the health package is missing, the exception skips
     * the assistant lookup and both flags stay false. A missing assistant package leaves
     * assistantSupport false. In either case the result is false.
     */
    public boolean isSupportClim() {
        boolean healthSupport = false;
        boolean assistantSupport = false;
        try {
            Bundle healthMetaData = getContext().getPackageManager().getApplicationInfo("com.vivo.health", PackageManager.GET_META_DATA).metaData;
            healthSupport = healthMetaData != null && healthMetaData.getBoolean("com.vivo.health.support.pressure");
            Bundle assistantMetaData = getContext().getPackageManager().getApplicationInfo("com.vivo.assistant", PackageManager.GET_META_DATA).metaData;
            if (assistantMetaData != null && assistantMetaData.getInt("jovi_support_vipc_version", 0) >= 1) {
                assistantSupport = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SensorManager mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        CardLogger.log(TAG, "isSupportClim, healthSupport:" + healthSupport + " assistantSupport:" + assistantSupport
                + " TYPE_PRESSURE:" + mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) + " TYPE_SENSOR_CLIMB:" + mSensorManager.getDefaultSensor(TYPE_SENSOR_CLIMB));
        return healthSupport && assistantSupport && mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null &&
                mSensorManager.getDefaultSensor(TYPE_SENSOR_CLIMB) != null;
    }

}
