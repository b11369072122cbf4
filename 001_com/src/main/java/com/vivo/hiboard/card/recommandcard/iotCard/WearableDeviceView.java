/*
 * Draws one wearable-device row: icon, name, battery text, battery progress bar and charging icon,
 * or an authorization layout in place of the battery part. updateViewHolder compares the incoming
 * IotWearableData with the one it holds in mDeviceInfo. If it is the same device (same MAC and
 * type, not in authorization), updateView refreshes the views in place. Otherwise an exit fade
 * runs, then an enter animation that binds the new data as it begins. Night mode is read once per
 * update into mIsNightMode, and every binding helper uses that cached value to pick colors and
 * drawables.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.recommandcard.model.bean.IotWearableData;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.hiboard.font.FontUtils;
import com.vivo.hiboard.ui.widget.BatteryProgressView;

/**
 * 穿戴设备条目视图
 */
class WearableDeviceView extends RelativeLayout {
    private static final String TAG = "WearableDeviceViewHolder";

    private Context mContext;

    /**
     * Shown instead of mBatteryLayout while the bound device reports
     * isThirdBluetoothAuthorization.
     */
    private View mAuthorizationLayout;

    /**
     * 设备图标，例如智能手表是手表样子
     */
    private ImageView mDeviceIV;

    /**
     * 设备名称
     */
    private TextView mDeviceName;

    private View mBatteryLayout;
    private BatteryProgressView mBatteryProgress;

    /**
     * 充电图标
     */
    private ImageView mChargingIV;

    /**
     * 电量信息，例如："100%"
     */
    private TextView mBatteryTV;

    /**
     * Loaded once in setupViews; the Night variants are chosen by mIsNightMode at bind time.
     */
    private int mProgressBaseColor;
    private int mProgressBaseColorNight;
    private int mBatteryTextColor;
    private int mBatteryEmptyTextColor;
    private int mBatteryEmptyTextColorNight;

    /**
     * Last device bound; the next update compares against it, and the enter animation reads it
     * when it starts.
     */
    private IotWearableData mDeviceInfo;

    private boolean mIsNightMode;

    /**
     * Decision flags rewritten by every updateViewHolder call that is not a reset;
     * mNeedChargingAnim is read afterwards by updateView.
     */
    private boolean mNeedEnterAnim;
    private boolean mNeedExitAnim;
    private boolean mNeedRefreshCard;
    private boolean mNeedChargingAnim;

    public WearableDeviceView(Context context) {
        this(context, null);
    }

    public WearableDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        setupViews();
    }


    /**
     * Must run before anything else touches the view fields, which is why both constructors call
     * it.
     */
    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.iot_wearable_device_item_layout, this);

        mBatteryLayout = findViewById(R.id.battery_layout);
        mAuthorizationLayout = findViewById(R.id.authorization_layout);
        ViewUtils.applyMode(mAuthorizationLayout, 0);

        mBatteryProgress = findViewById(R.id.battery_progress);
        mChargingIV = findViewById(R.id.charging);
        mDeviceIV = findViewById(R.id.wearable_device_icon);
        mBatteryTV = findViewById(R.id.battery_text);
        mDeviceName = findViewById(R.id.device_name);
        ViewUtils.applyMode(mDeviceIV, 0);

        mProgressBaseColor = mContext.getColor(R.color.iot_battery_progress_base_color);
        mProgressBaseColorNight = mContext.getColor(R.color.iot_battery_progress_base_color_night);
        mBatteryTextColor = mContext.getColor(R.color.iot_battery_text_color);
        mBatteryEmptyTextColor = mContext.getColor(R.color.iot_battery_text_placeholder_color);
        mBatteryEmptyTextColorNight = mContext.getColor(R.color.iot_battery_text_placeholder_color_night);

        // Typeface.createFromFile throws if the font file is absent; the exception is only logged,
        // and both text views keep their default fonts.
        try {
            mBatteryTV.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            FontUtils.setFontWeight(mBatteryTV.getPaint(), 70);

            mDeviceName.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            FontUtils.setFontWeight(mDeviceName.getPaint(), 70);
        } catch (Exception e) {
            Logger.info(TAG, "onFinishInflate:  e = " + e);
        }
    }

    /**
     * Traced cases: both old and new null gives the placeholder state with no animation. Same MAC
     * and type, with charging going from false to true, gives an in-place refresh plus the
     * charging-icon enter animation. A different MAC, or a non-null old value with a null new one,
     * runs the exit fade, then the enter animation, which shows the placeholder if the data is
     * null.
     */
    public void updateViewHolder(IotWearableData deviceInfo) {
        mIsNightMode = ThemeManager.getInstance().isNightMode();

        if (deviceInfo == null && mDeviceInfo == null) {
            Logger.info(TAG, "[updateViewHolder] resetViewHolder");
            resetViewHolder();
            return;
        }

        // Defaults assume a different device, so a full exit and enter plays.
        mNeedRefreshCard = false;
        mNeedChargingAnim = false;
        mNeedEnterAnim = true;
        mNeedExitAnim = true;
        // Only the new item's authorization flag is checked, so leaving authorization mode for the
        // same device takes the in-place refresh path.
        if (deviceInfo != null && mDeviceInfo != null
                && TextUtils.equals(deviceInfo.getMac(), mDeviceInfo.getMac())
                && deviceInfo.getType() == mDeviceInfo.getType()
                && !deviceInfo.isThirdBluetoothAuthorization()) {

            mNeedEnterAnim = false;
            mNeedExitAnim = false;
            mNeedRefreshCard = true;
            // 充电状态变化时需要播放充电图标动画
            if (deviceInfo.isCharging() != mDeviceInfo.isCharging()) {
                mNeedChargingAnim = true;
            }
        }

        Logger.debug(TAG, "[updateViewHolder] type " + (deviceInfo == null ? "-1" : deviceInfo.getType())
                + ", enterAnim " + mNeedEnterAnim + ", exitAnim " + mNeedExitAnim + ", refresh " + mNeedRefreshCard);
        // Stored before any animation starts, because the enter animation built after the exit
        // reads mDeviceInfo for its progress target and its bindings.
        mDeviceInfo = deviceInfo;
        // In authorization mode no animation or binding runs; only the two layouts swap
        // visibility.
        if (mDeviceInfo != null && mDeviceInfo.isThirdBluetoothAuthorization()) {
            mAuthorizationLayout.setVisibility(View.VISIBLE);
            mBatteryLayout.setVisibility(View.GONE);
        } else {
            mAuthorizationLayout.setVisibility(View.GONE);
            mBatteryLayout.setVisibility(View.VISIBLE);

            // The exit fade runs first and starts the enter animation from its end callback, so
            // the old content fades out before the new content appears.
            if (mNeedExitAnim) {
                startExitAnim(mNeedEnterAnim);
            } else if (mNeedEnterAnim) {
                startEnterAnim();
            }

            // Refresh path: no fade, so the views are rewritten directly with the new values.
            if (mNeedRefreshCard) {
                updateView();
            }
        }
    }

    /**
     * Binds mDeviceInfo into the views without fading them. The charging icon is animated only
     * when the charging state just changed, and is otherwise shown or hidden at once.
     */
    private void updateView() {
        Logger.debug(TAG, "[updateView] mDeviceInfo is null: " + (mDeviceInfo == null));

        if (mDeviceInfo == null) {
            return;
        }

        setDeviceImg(mDeviceInfo);

        if (mDeviceInfo.isCharging()) {
            if (mNeedChargingAnim) {
                // The icon is made visible when the animation starts, so the alpha ramp from 0 is
                // seen.
                AnimatorSet set = getChargingEnterAnimSet();
                set.addListener(new AnimListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mChargingIV.setVisibility(View.VISIBLE);
                    }
                });
                set.start();
            } else {
                mChargingIV.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNeedChargingAnim) {
                AnimatorSet set = getChargingExitAnimSet();
                // Hidden only at the end, after the alpha has reached 0, so the fade-out stays
                // visible.
                set.addListener(new AnimListener() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        mChargingIV.setVisibility(View.INVISIBLE);
                    }
                });
                set.start();
            } else {
                mChargingIV.setVisibility(View.INVISIBLE);
            }
        }

        setBatteryText(mDeviceInfo.getBatteryText());
        setDeviceName(mDeviceInfo.getName());
        // The base track color follows night mode; the progress gradient switches to the
        // low-battery colors when isLowBattery is true.
        mBatteryProgress.setBaseColor(mIsNightMode ? mProgressBaseColorNight : mProgressBaseColor);
        if (mDeviceInfo.isLowBattery()) {
            mBatteryProgress.setProgressColor(mContext.getColor(R.color.iot_low_battery_progress_start_color),
                    mContext.getColor(R.color.iot_low_battery_progress_end_color));
        } else {
            mBatteryProgress.setProgressColor(mContext.getColor(R.color.iot_battery_progress_start_color),
                    mContext.getColor(R.color.iot_battery_progress_end_color));
        }

        Logger.debug(TAG, "[updateView] mBatteryProgress.setProgress( " + mDeviceInfo.getBattery());
        // This jumps straight to the value, unlike the enter animation, which eases from 0.
        mBatteryProgress.setProgress(mDeviceInfo.getBatteryPercent());
    }

    //将dp值转为像素值
    public static int dp2px(Context context, float dipValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * All data is bound in onAnimationStart rather than before start(), so text, icon and colors
     * change while their alphas are still 0 and appear only as they fade in.
     */
    private void startEnterAnim() {
        Logger.info(TAG, "start enter  ........ " + (mDeviceInfo == null));
        AnimatorSet set = getEnterAnimSet();
        set.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (mDeviceInfo == null) {
                    resetViewHolder();
                } else {
                    setDeviceImg(mDeviceInfo);

                    if (mDeviceInfo.isCharging()) {
                        mChargingIV.setVisibility(View.VISIBLE);
                    } else {
                        mChargingIV.setVisibility(View.INVISIBLE);
                    }

                    setBatteryText(mDeviceInfo.getBatteryText());
                    setDeviceName(mDeviceInfo.getName());
                    mBatteryProgress.setBaseColor(mIsNightMode ? mProgressBaseColorNight : mProgressBaseColor);

                    if (mDeviceInfo.isLowBattery()) {
                        mBatteryProgress.setProgressColor(mContext.getColor(R.color.iot_low_battery_progress_start_color),
                                mContext.getColor(R.color.iot_low_battery_progress_end_color));
                    } else {
                        mBatteryProgress.setProgressColor(mContext.getColor(R.color.iot_battery_progress_start_color),
                                mContext.getColor(R.color.iot_battery_progress_end_color));
                    }


                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                Logger.debug(TAG, "enterAnim end");
            }
        });
        set.start();
    }

    /**
     * AnimatorSet also calls onAnimationEnd after a cancel, so the enter animation still follows
     * if the exit fade is cancelled.
     */
    private void startExitAnim(final boolean needEnterWhenEnd) {
        Logger.info(TAG, "start exit ........ ");
        AnimatorSet set = getExitAnimSet();
        set.addListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.info(TAG, "exitAnim end, need enter " + needEnterWhenEnd);
                if (needEnterWhenEnd) {
                    startEnterAnim();
                }
            }
        });
        set.start();
    }

    /**
     * Every child starts together. The alphas last 150 ms, the icon scale grows from 0.3 over 350
     * ms, and the progress runs from 0 to the battery percent over 1000 ms, so the set lasts 1000
     * ms. The progress target is taken from mDeviceInfo when the set is built, with 0 when there
     * is no device.
     */
    private AnimatorSet getEnterAnimSet() {
        AnimatorSet set = new AnimatorSet();
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Cubic Bezier easing, shared by the progress and scale animations here and in
        // getChargingEnterAnimSet.
        PathInterpolator pathInterpolator = new PathInterpolator(0.3f, 0.977f, 0.32f, 1f);
        AnimatorSet chargingSet = getChargingEnterAnimSet();
        // 进度的基础bar
        ObjectAnimator baseProgressAlpha = createObjAni(mBatteryProgress, "progressAlpha", linearInterpolator, 150L, 0f, 1f);
        // 进度具体进度
        ObjectAnimator progressAni = createObjAni(mBatteryProgress, "progress", pathInterpolator, 1000L, 0f,
                mDeviceInfo != null ? mDeviceInfo.getBatteryPercent() : 0f);
        // 设备图标
        ObjectAnimator deviceImgScaleXAni = createObjAni(mDeviceIV, "scaleX", pathInterpolator, 350L, 0.3f, 1f);
        ObjectAnimator deviceImgScaleYAni = createObjAni(mDeviceIV, "scaleY", pathInterpolator, 350L, 0.3f, 1f);

        ObjectAnimator deviceImgAlphAni = createObjAni(mDeviceIV, "alpha", linearInterpolator, 150L, 0f, 1f);

        // 电量文本
        ObjectAnimator batteryTextAlphaAni = createObjAni(mBatteryTV, "alpha", linearInterpolator, 150L, 0f, 1f);
        // 设备名称
        ObjectAnimator appNameAlphaAni = createObjAni(mDeviceName, "alpha", linearInterpolator, 150L, 0f, 1f);

        // play(...).with(...) makes all these children start at the same moment; none is sequenced
        // after another.
        set.play(chargingSet)
                .with(baseProgressAlpha)
                .with(progressAni)
                .with(deviceImgScaleXAni)
                .with(deviceImgScaleYAni)
                .with(deviceImgAlphAni)
                .with(batteryTextAlphaAni)
                .with(appNameAlphaAni);

        return set;
    }

    /**
     * Fades the icon, texts, progress bar and charging icon to 0 over 100 ms. The scale and
     * progress values are left untouched, and the next enter animation resets them from their
     * start values.
     */
    private AnimatorSet getExitAnimSet() {
        AnimatorSet set = new AnimatorSet();
        LinearInterpolator linearInterpolator = new LinearInterpolator();

        AnimatorSet chargingSet = getChargingExitAnimSet();
        // 进度的基础bar
        ObjectAnimator baseProgressAlpha = createObjAni(mBatteryProgress, "progressAlpha", linearInterpolator, 100L, 1f, 0f);

        // 设备图标
        ObjectAnimator deviceImgAlphAni = createObjAni(mDeviceIV, "alpha", linearInterpolator, 100L, 1f, 0f);

        // 电量文本
        ObjectAnimator batteryTextAlphAni = createObjAni(mBatteryTV, "alpha", linearInterpolator, 100L, 1f, 0f);
        // 设备名称
        ObjectAnimator appNameAlphAni = createObjAni(mDeviceName, "alpha", linearInterpolator, 100L, 1f, 0f);

        set.play(chargingSet)
                .with(baseProgressAlpha)
                .with(deviceImgAlphAni)
                .with(batteryTextAlphAni)
                .with(appNameAlphAni);
        return set;
    }

    /**
     * Fade-in of 150 ms with a scale from 0.3 to 1 over 350 ms; getEnterAnimSet reuses it, so a
     * full enter always animates the charging icon even when it will be hidden.
     */
    private AnimatorSet getChargingEnterAnimSet() {
        AnimatorSet set = new AnimatorSet();
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        PathInterpolator pathInterpolator = new PathInterpolator(0.3f, 0.977f, 0.32f, 1f);

        // 充电icon
        ObjectAnimator chargingAlphaAni = createObjAni(mChargingIV, "alpha", linearInterpolator, 150L, 0f, 1f);
        ObjectAnimator chargingScaleXAni = createObjAni(mChargingIV, "scaleX", pathInterpolator, 350L, 0.3f, 1f);
        ObjectAnimator chargingScaleYAni = createObjAni(mChargingIV, "scaleY", pathInterpolator, 350L, 0.3f, 1f);
        set.play(chargingAlphaAni).with(chargingScaleXAni).with(chargingScaleYAni);

        return set;
    }

    /**
     * Alpha only, 100 ms; no scale change on the way out.
     */
    private AnimatorSet getChargingExitAnimSet() {
        AnimatorSet set = new AnimatorSet();
        LinearInterpolator linearInterpolator = new LinearInterpolator();

        // 充电icon
        ObjectAnimator chargingAlphaAni = createObjAni(mChargingIV, "alpha", linearInterpolator, 100L, 1f, 0f);
        set.play(chargingAlphaAni);
        return set;
    }


    /**
     * ObjectAnimator resolves the property name to a setter on the target. For example,
     * "progressAlpha" needs setProgressAlpha(float) on BatteryProgressView, and "scaleX" maps to
     * View.setScaleX. Every caller passes explicit from and to values.
     */
    private ObjectAnimator createObjAni(Object target, String property, Interpolator interpolator, long duration, float...values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, property, values);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.setDuration(duration);
        return objectAnimator;
    }

    /**
     * No-op adapter so the anonymous listeners above override only the callbacks they need.
     */
    private class AnimListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Placeholder state: battery layout visible, placeholder icon, hidden charging icon, "--%"
     * text, empty name and zero progress. It uses the last cached mIsNightMode, which is false if
     * no update has run yet.
     */
    public void resetViewHolder() {
        Logger.debug(TAG, "resetViewHolder ............... ");
        mAuthorizationLayout.setVisibility(View.GONE);
        mBatteryLayout.setVisibility(View.VISIBLE);
        if (mIsNightMode) {
            mDeviceIV.setImageResource(R.drawable.iot_device_icon_placeholder_night);
            mBatteryProgress.setBaseColor(mProgressBaseColorNight);
        } else {
            mDeviceIV.setImageResource(R.drawable.iot_device_icon_placeholder);
            mBatteryProgress.setBaseColor(mProgressBaseColor);
        }
        mChargingIV.setVisibility(View.INVISIBLE);
        setBatteryText("");
        setDeviceName("");
        mBatteryProgress.setProgress(0f);
    }


    /**
     * Null or empty text shows "--%" in the placeholder color for the current mode. Real text
     * always uses mBatteryTextColor, which has no night variant.
     */
    private void setBatteryText(String batteryText) {
        if (TextUtils.isEmpty(batteryText)) {
            mBatteryTV.setText("--%");
            mBatteryTV.setTextColor(mIsNightMode ? mBatteryEmptyTextColorNight : mBatteryEmptyTextColor);
        } else {
            mBatteryTV.setText(batteryText);
            mBatteryTV.setTextColor(mBatteryTextColor);
        }
    }

    private void setDeviceName(String name) {
        mDeviceName.setText(name);
    }

    /**
     * Types 0 to 3 pick a day or night drawable. Type 2 additionally switches to a low-battery
     * image. Type 4 uses one drawable in both modes. Any other type is logged and falls back to
     * the placeholder, as does null.
     */
    private void setDeviceImg(IotWearableData deviceInfo) {
        int resImg = R.drawable.iot_device_icon_placeholder_night;
        if (deviceInfo != null) {
            int type = deviceInfo.getType();
            if (type == 0) {
                resImg = mIsNightMode ? R.drawable.iot_left_earphone_icon_night : R.drawable.iot_left_earphone_icon;
            } else if (type == 1) {
                resImg = mIsNightMode ? R.drawable.iot_right_earphone_icon_night : R.drawable.iot_right_earphone_icon;
            } else if (type == 2) {
                if (deviceInfo.isLowBattery()) {
                    resImg = mIsNightMode ? R.drawable.iot_earphone_box_low_battery_night : R.drawable.iot_earphone_box_low_battery;
                } else {
                    resImg = mIsNightMode ? R.drawable.iot_earphone_box_night : R.drawable.iot_earphone_box;
                }
            } else if (type == 3) {
                resImg = mIsNightMode ? R.drawable.iot_watch_icon_night : R.drawable.iot_watch_icon;
            } else if (type == 4) {
                resImg = R.drawable.iot_third_bluetooth_icon;
            } else {
                Logger.warn(TAG, "unknown device type " + deviceInfo.getType());
                resImg = mIsNightMode ? R.drawable.iot_device_icon_placeholder_night : R.drawable.iot_device_icon_placeholder;
            }
        } else {
            resImg = mIsNightMode ? R.drawable.iot_device_icon_placeholder_night : R.drawable.iot_device_icon_placeholder;
        }

        mDeviceIV.setImageResource(resImg);
    }
}
