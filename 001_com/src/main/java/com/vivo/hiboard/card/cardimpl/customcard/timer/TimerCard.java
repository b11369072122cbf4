/*
 * Runs a countdown timer card with four preset lengths (1, 5, 15 and 30 minutes), a custom
 * hour/minute/second picker dialog, pause/continue/cancel buttons and an alert when the countdown
 * ends. An integer state in mTimerState drives everything: updateDisplayAndState switches between
 * the preset row and the countdown digits, rebuilds the bottom buttons, and the button, picker and
 * preset handlers move the card between states. A CountDownTimer ticks once a second, and each
 * tick rewrites the hour, minute and second fields that the view, pause and continue all read.
 * When the count reaches zero, a locked screen gets a separate activity; otherwise a top overlay
 * banner slides in and rings or vibrates every second for up to a minute. Card-list events
 * (scrolling, moving out, deletion, night mode, fold) close the picker, stop the timer or restyle
 * the views.
 */
package com.vivo.hiboard.card.cardimpl.customcard.timer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.AlertDialogBuilder;
import com.torviria.widget.timepicker.VScrollNumberPicker;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.timer.locknotify.TimerLockedNotifyActivity;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.mirafen.ui.CardState;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;
import com.vivo.mirafen.util.ClickableTextViewBG;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.card.cardimpl.customcard.timer.CountdownTextView;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.hiboard.widgetcard.R;

import app.log.AppLog;
import app.display3.DisplayUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.event.AppletValueState;
import com.vivo.hiboard.basemodules.message.FoldMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerCard extends AbstractCardLinearLayoutView {
    private static final String TAG = "TimerCard";

    /**
     * Upper limit in milliseconds (60000) on how long the end-of-countdown banner keeps ringing or
     * vibrating before startFloatNotify removes it by itself.
     */
    private static final int MAX_NOTIFY_TIME       = 1 * 60 * 1000;

    /**
     * Card states held in mTimerState; updateDisplayAndState is the only method that assigns them,
     * and setBottomBtn picks the bottom buttons from them.
     */
    private static final int ORIGINAL_STATE            = 0;
    private static final int SHOW_TIME_SELECTOR_STATE  = 1;
    private static final int COUNT_DOWN_RUNNING_STATE  = 2;
    private static final int COUNT_DOWN_SUSPEND_STATE  = 3;
    private static final int SHOW_FLOAT_NOTIFICATION_STATE  = 4;

    private CountDownTimer mCountDownTimer;
    private Runnable mCountdownRunnable;

    private TextView mFloatNotificationCountdownTextView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private LinearLayout notifyContainer;
    private KeyguardManager mKeyguardManager;
    private OSCustomBottomButton mCustomBottomButton;
    private LinearLayout mContentView;
    private View mFloatNotificationLayout;
    private int mFloatNotificationViewShownTime;
    /**
     * 1 means the banner vibrates because the alarm stream is silent, 0 means it plays the
     * ringtone; stopFloatNotify reads it to know which of the two to stop.
     */
    private int mFloatNotifyType = 0;
    private Ringtone mRingtone;
    private Vibrator mVibrator;
    private Runnable mNotificationRunnable;
    private AudioManager mAudioManager;

    private ViewGroup mTimeSelectorLayout;
    private View mTimerCardLayout;
    private View mTimerPreOneMinView;
    private View mTimerPreFiveMinView;
    private View mTimerPreFifteenMinView;
    private View mTimerPreThirtyMinView;
    private LinearLayout mTimerPreMinLayout;
    private TextView mOneMinTv;
    private TextView mOneMinUnit;
    private TextView mFiveMinTv;
    private TextView mFiveMinUnit;
    private TextView mFifteenMinTv;
    private TextView mFifteenMinUnit;
    private TextView mThirtyMinTv;
    private TextView mThirtyMinUnit;
    private CountdownTextView mTimerCountdownView;

    private Animation mTimeSelectorInAnimation;
    private Animation mTimeSelectorOutAnimation;

    private ViewGroup mDecorView;
    private Context mContext;

    /**
     * Wall-clock time of the first banner alert, or -1 when no alert run is in progress; it is
     * reset to -1 on every banner removal so the next run gets a fresh one-minute limit.
     */
    private long mStartNotifyTime = -1;
    private View mTimeSelectView;
    private VScrollNumberPicker mHourPicker;
    private VScrollNumberPicker mMinPicker;
    private VScrollNumberPicker mSecPicker;
    /**
     * Passed as the second argument of setRange on each of the three pickers.
     */
    private int MAX_SCROLL_LINES = 3;
    private TextView mBtnCancelOrCustom;
    private TextView mBtnStartOrPause;
    /**
     * Guards initTimeSelectorData so the "00".."23" and "00".."59" lists are filled only once;
     * refilling them would append duplicates on every picker opening.
     */
    private boolean mTimeSelectorDataHasLoaded = false;
    private ArrayList<String> mTwentyFourList = new ArrayList<>();
    private ArrayList<String> mSixtyList = new ArrayList<>();

    /**
     * The card starts idle, and the fields below default to 0:01:00 until a preset, the picker or
     * a tick overwrites them.
     */
    private int mTimerState = ORIGINAL_STATE;
    private int mCountdownHourNum = 0;
    private int mCountdownMinNum = 1;
    private int mCountdownSecNum = 0;
    /**
     * Last hour, minute and second started from the custom picker; initCountdownNum copies it back
     * before the picker opens, so the dialog reopens at the previous custom time (0:00:00 before
     * any custom start, since a new int array is all zeros).
     */
    private int[] mCountdownNumCache = new int[3];
    private Dialog mTimeSelectDialog;
    /**
     * Set by any preset tap and cleared after onMovingOutMiraFen reports it, so at most one click
     * report is sent per move-out.
     */
    private boolean mIsClicked = false;

    private CardState mCardState = CardState.INVISIBLE;

    public TimerCard(Context context) {
        this(context, null);
    }

    public TimerCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TimerCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // Both identifiers are 16, the same value the bottom button and the click report use.
        mCardType = 16;
        mCardTypeId = 16;
    }

    /**
     * Shared by the four preset views; each branch only starts when the card is idle or showing
     * the end banner, and returns early during selection, countdown or pause so a tap cannot
     * restart a running timer.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.debugLegacy(TAG, "when click view, mTimerState is " + mTimerState);

            // Recorded for the click report sent in onMovingOutMiraFen, even when the tap is
            // ignored.
            mIsClicked = true;
            // From the banner state, the banner is animated away first so its ringing stops before
            // the new countdown begins.
            if (view == mTimerPreOneMinView) {
                switch (mTimerState) {
                    case ORIGINAL_STATE:
                        break;
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        removeFloatNotificationLayoutWithAnim();
                        break;
                    default:
                        return;
                }
                // These fields are overwritten by the first tick, which CountDownTimer delivers
                // right after start, so they mostly matter for the state shown before that tick
                // runs.
                setCountdownNum(0, 1, 0);
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                startCountdown(1 * 60 * 1000);
            } else if (view == mTimerPreFiveMinView) {
                switch (mTimerState) {
                    case ORIGINAL_STATE:
                        break;
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        removeFloatNotificationLayoutWithAnim();
                        break;
                    default:
                        return;
                }
                setCountdownNum(0, 5, 0);
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                startCountdown(5 * 60 * 1000);
            } else if (view == mTimerPreFifteenMinView) {
                switch (mTimerState) {
                    case ORIGINAL_STATE:
                        break;
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        removeFloatNotificationLayoutWithAnim();
                        break;
                    default:
                        return;
                }
                setCountdownNum(0, 15, 0);
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                startCountdown(15 * 60 * 1000);
            } else if (view == mTimerPreThirtyMinView) {
                switch (mTimerState) {
                    case ORIGINAL_STATE:
                        break;
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        removeFloatNotificationLayoutWithAnim();
                        break;
                    default:
                        return;
                }
                setCountdownNum(0, 30, 0);
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                startCountdown(30 * 60 * 1000);
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = findViewById(R.id.card_content);
        mTimerPreMinLayout = findViewById(R.id.timer_card_content_min_layout);
        mTimerCountdownView = findViewById(R.id.timer_card_countdown_tv);
        mTimerPreOneMinView = findViewById(R.id.timer_card_content_one_min);
        mTimerPreFiveMinView = findViewById(R.id.timer_card_content_five_min);
        mTimerPreFifteenMinView = findViewById(R.id.timer_card_content_fifteen_min);
        mTimerPreThirtyMinView = findViewById(R.id.timer_card_content_thirty_min);

        // Splits the inner screen width, less 103dp, evenly among the four presets; for example, a
        // 1080 px screen at density 3 gives (1080 - 309) / 4 = 192 px each, with integer division
        // dropping the remainder.
        int width = (DisplayUtils.getInnerScreenWidth(getContext(), false)
                - BaseUtils.dpToPx(getContext(), 103.0f)) / 4;
        mTimerPreOneMinView.getLayoutParams().width = width;
        mTimerPreFiveMinView.getLayoutParams().width = width;
        mTimerPreFifteenMinView.getLayoutParams().width = width;
        mTimerPreThirtyMinView.getLayoutParams().width = width;

        // The bottom button must be found before updateDisplayAndState below, because setBottomBtn
        // calls into it.
        mCustomBottomButton = findViewById(R.id.timer_card_bottom_btn);
        mCustomBottomButton.setCardType(String.valueOf(16));

        mTimerPreOneMinView.setOnClickListener(mOnClickListener);
        mTimerPreFiveMinView.setOnClickListener(mOnClickListener);
        mTimerPreFifteenMinView.setOnClickListener(mOnClickListener);
        mTimerPreThirtyMinView.setOnClickListener(mOnClickListener);

        updateDisplayAndState(ORIGINAL_STATE);

        mTimerCardLayout = findViewById(R.id.timer_card_layout);
        initTvNumber();

        ReflectUtils2.setNightMode(mTimerPreOneMinView, 0);
        ReflectUtils2.setNightMode(mTimerPreFiveMinView, 0);
        ReflectUtils2.setNightMode(mTimerPreFifteenMinView, 0);
        ReflectUtils2.setNightMode(mTimerPreThirtyMinView, 0);

        // Must run after initTvNumber, since it recolours the preset text views that method looks
        // up.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
        int fontLevel = FontSizeUtils.getSystemLevel(mContext);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) mTimerCountdownView.getLayoutParams();
        // System font levels 6 and 7 get a taller countdown view (56dp and 66dp) so the larger
        // digits fit; other levels keep the layout height.
        if (fontLevel == 6) {
            layoutParams.height = DeviceStateUtils.INSTANCE.dpToPx(mContext, 56.0f);
        }
        if (fontLevel == 7) {
            layoutParams.height = DeviceStateUtils.INSTANCE.dpToPx(mContext, 66.0f);
        }
        mTimerCountdownView.setTextSizeLevel(fontLevel);
        // Deferred to the message queue so onCardLoadFinish runs after inflation has returned
        // rather than inside it.
        post(new Runnable() {
            @Override
            public void run() {
                onCardLoadFinish();
            }
        });
    }

    /**
     * On a fold-state event, reloads the countdown text size and recomputes the preset widths with
     * the same formula as onFinishInflate, but with true as the second width argument, then
     * reapplies the gap margin to the three presets that follow the first one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoldMessage(FoldMessage foldState) {
        int bigSize = mContext.getResources().getDimensionPixelSize(R.dimen.timer_card_countdown_text_size);
        mTimerCountdownView.setBigTextSize(bigSize);
        int width = (DisplayUtils.getInnerScreenWidth(getContext(), true)
                - BaseUtils.dpToPx(getContext(), 103.0f)) / 4;
        mTimerPreOneMinView.getLayoutParams().width = width;
        mTimerPreFiveMinView.getLayoutParams().width = width;
        mTimerPreFifteenMinView.getLayoutParams().width = width;
        mTimerPreThirtyMinView.getLayoutParams().width = width;
        int leftMargin = getResources().getDimensionPixelOffset(R.dimen.timer_card_minute_gap);
        ((MarginLayoutParams) mTimerPreFiveMinView.getLayoutParams())
                .leftMargin = leftMargin;
        ((MarginLayoutParams) mTimerPreFifteenMinView.getLayoutParams())
                .leftMargin = leftMargin;
        ((MarginLayoutParams) mTimerPreThirtyMinView.getLayoutParams())
                .leftMargin = leftMargin;
    }

    /**
     * Finds the number and unit labels of the four presets and gives the numbers their display
     * typeface; onNightModeChanged depends on these fields being set.
     */
    private void initTvNumber() {
        mOneMinTv = findViewById(R.id.timer_card_content_one_min_tv);
        mOneMinUnit = findViewById(R.id.timer_card_content_one_min_unit);
        mFiveMinTv = findViewById(R.id.timer_card_content_five_min_tv);
        mFiveMinUnit = findViewById(R.id.timer_card_content_five_min_unit);
        mFifteenMinTv = findViewById(R.id.timer_card_content_fifteen_min_tv);
        mFifteenMinUnit = findViewById(R.id.timer_card_content_fifteen_min_unit);
        mThirtyMinTv = findViewById(R.id.timer_card_content_thirty_min_tv);
        mThirtyMinUnit = findViewById(R.id.timer_card_content_thirty_min_unit);
        FontUtils.INSTANCE.setBebasTypeface(mOneMinTv);
        FontUtils.INSTANCE.setBebasTypeface(mFiveMinTv);
        FontUtils.INSTANCE.setBebasTypeface(mFifteenMinTv);
        FontUtils.INSTANCE.setBebasTypeface(mThirtyMinTv);
        // Below that OS level the preset numbers are fixed at 24sp instead of keeping the layout
        // size.
        if (!SystemPropertyUtil2.isOsAtLeast14()) {
            mOneMinTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            mFiveMinTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            mFifteenMinTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            mThirtyMinTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        }
    }

    /**
     * Builds a new banner view on every call and adds it to the window manager as a full-width
     * overlay at the top; the shown-seconds counter restarts at 1 for each banner.
     */
    private void initFloatNotificationLayout() {
        mFloatNotificationViewShownTime = 1;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mFloatNotificationLayout = inflater.inflate(R.layout.timer_card_float_view_layout, null);
        mFloatNotificationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the banner dismisses it and returns the card to the idle
                // preset row.
                removeFloatNotificationLayoutWithAnim();
                updateDisplayAndState(ORIGINAL_STATE);
            }
        });
        mFloatNotificationCountdownTextView =
                (TextView) mFloatNotificationLayout.findViewById(R.id.timer_card_float_countdown_content);
        mFloatNotificationCountdownTextView.setText
                (mContext.getResources().getString(R.string.timer_card_notification_second, mFloatNotificationViewShownTime));
        TextView confirm = (ClickableTextViewBG) mFloatNotificationLayout.findViewById(R.id.timer_card_float_confirm);
        confirm.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        confirm.setTextColor(ButtonBackgroundUtils.getAccentThemeColor(mContext));
        final TextView content = (TextView) mFloatNotificationLayout.findViewById(R.id.timer_card_float_content);
        content.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));
        notifyContainer = (LinearLayout) mFloatNotificationLayout.findViewById(R.id.timer_card_container);
        setNotifyContainerBackground();

        mWindowLayoutParams = new WindowManager.LayoutParams();
        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 on; older releases use
        // TYPE_PHONE.
        final int windowsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;
        mWindowLayoutParams.type = windowsType;
        mWindowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so touches outside the banner still reach the apps
        // below, while the screen is kept on as long as the banner is attached.
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        mWindowLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mWindowLayoutParams.x = 0;
        mWindowLayoutParams.y = 0;

        // The view is attached here at y = 0 and then moved by addFloatNotificationLayoutWithAnim,
        // which must run after this call because its updates skip an unattached view.
        getWindowManager().addView(mFloatNotificationLayout, mWindowLayoutParams);
    }

    /**
     * Called only from finishCountdownAndNotify when the screen is not locked.
     */
    private void showFloatNotificationLayout() {
        initFloatNotificationLayout();
        addFloatNotificationLayoutWithAnim();
    }

    private void showPreMinSelectLayout() {
        mTimerPreMinLayout.setVisibility(View.VISIBLE);
        mTimerCountdownView.setVisibility(View.GONE);
    }

    private void showCountdownLayout() {
        mTimerPreMinLayout.setVisibility(View.GONE);
        mTimerCountdownView.setVisibility(View.VISIBLE);
    }

    private void showTimeSelectorLayout() {
        initTimeSelectorData();
        initTimerSelector();
        showTimeSelect();
    }

    /**
     * Safe to call before any banner exists, since notifyContainer stays null until the first
     * banner is built; night mode gets a fixed dark fill, day mode white, both with the system
     * corner radius.
     */
    private void setNotifyContainerBackground() {
        if (notifyContainer == null) {
         return;
        }
        GradientDrawable mGradientDrawabl = new GradientDrawable();
        if (NightModeManager.getInstance().isNightMode()) {
            mGradientDrawabl.setColor(Color.parseColor("#242629"));
        } else {
            mGradientDrawabl.setColor(Color.WHITE);
        }
        mGradientDrawabl.setCornerRadius(getSystemFillet());
        notifyContainer.setBackground(mGradientDrawabl);
    }

    /**
     * Slides the banner from 50dp above its slot down to y = 0 over 270 ms, then picks ring or
     * vibration and starts the once-a-second alert loop.
     */
    private void addFloatNotificationLayoutWithAnim() {
        int windowsYMin = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        ValueAnimator va = ValueAnimator.ofInt(windowsYMin, 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animation updates can arrive after the banner has been removed; updateViewLayout
                // on a detached view would fail, so those frames are skipped.
                if (mFloatNotificationLayout == null || !mFloatNotificationLayout.isAttachedToWindow()) {
                    return;
                }
                mWindowLayoutParams.y = (int) animation.getAnimatedValue();
                getWindowManager().updateViewLayout(mFloatNotificationLayout, mWindowLayoutParams);
            }
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(270);
        va.start();

        // Vibrate instead of ringing when the alarm stream is muted
        if (getAudioManager().getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
            mFloatNotifyType = 1;
        } else {
            mFloatNotifyType = 0;
        }
        startFloatNotify();
    }

    /**
     * Requires a banner to have been built, since mWindowLayoutParams and mFloatNotificationLayout
     * are read without null checks; it slides the banner 50dp up while fading it out over 270 ms.
     */
    private void removeFloatNotificationLayoutWithAnim() {
        // Cleared at once, not at animation end, so a new banner shown soon after starts its own
        // one-minute limit.
        mStartNotifyTime = -1;
        int windowsYMin = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        ValueAnimator va = ValueAnimator.ofInt(mWindowLayoutParams.y, windowsYMin);
        // A hardware layer is used only while the banner moves and fades, and is reset to none
        // before removal.
        mFloatNotificationLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The ringtone or vibration keeps going during the 270 ms slide-out and stops only
                // here, together with the alert loop.
                stopFloatNotify();
                // The attachment check stops a second removal (for example the one-minute
                // auto-removal and a user tap close together) from removing the same view twice.
                if (mFloatNotificationLayout != null && mFloatNotificationLayout.isAttachedToWindow()) {
                    mFloatNotificationLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    mFloatNotificationLayout.setVisibility(View.GONE);
                    getWindowManager().removeView(mFloatNotificationLayout);
                    mFloatNotificationLayout.animate().setListener(null);
                }
                super.onAnimationEnd(animation);
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mFloatNotificationLayout == null || !mFloatNotificationLayout.isAttachedToWindow()) {
                    return;
                }
                mWindowLayoutParams.y = (int) animation.getAnimatedValue();
                // Alpha follows the animated fraction, so the banner goes from opaque at the start
                // to fully transparent at the end.
                mWindowLayoutParams.alpha = 1.0f - animation.getAnimatedFraction();
                getWindowManager().updateViewLayout(mFloatNotificationLayout, mWindowLayoutParams);
            }
        });
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(270);
        va.start();

    }

    private void setCountdownHourNum (int hour) {
        mCountdownHourNum = hour;
    }

    private void setCountdownMinNum (int min) {
        mCountdownMinNum = min;
    }

    private void setCountdownSecNum (int sec) {
        mCountdownSecNum = sec;
    }

    /**
     * Sets only the three fields; nothing on screen changes until updateCountdownString or a tick
     * redraws.
     */
    private void setCountdownNum (int hour, int minute, int second) {
        setCountdownHourNum(hour);
        setCountdownMinNum(minute);
        setCountdownSecNum(second);
    }

    private int getCountdownHourNum() {
        return mCountdownHourNum;
    }

    private int getCountdownMinNum() {
        return mCountdownMinNum;
    }

    private int getCountdownSecNum() {
        return mCountdownSecNum;
    }

    /**
     * Total seconds from the three fields, e.g. 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725; the
     * continue button multiplies it by 1000 for startCountdown.
     */
    private int getRemainingTime() {
        return getCountdownHourNum() * 3600 + getCountdownMinNum() * 60 + getCountdownSecNum();
    }

    /**
     * Snapshots the picker result into the cache and returns the same time in seconds, e.g.
     * 0:10:30 returns 630.
     */
    private int saveCountdownCache() {
        mCountdownNumCache[0] = getCountdownHourNum();
        mCountdownNumCache[1] = getCountdownMinNum();
        mCountdownNumCache[2] = getCountdownSecNum();
        return mCountdownNumCache[0] * 3600 + mCountdownNumCache[1] * 60 + mCountdownNumCache[2];
    }

    /**
     * Restores the last custom time into the live fields so the picker and the preview digits open
     * on it.
     */
    private void initCountdownNum () {
        setCountdownNum(mCountdownNumCache[0], mCountdownNumCache[1], mCountdownNumCache[2]);
    }

    /**
     * Rounds the milliseconds left up to whole seconds and splits them, e.g. 3661500 ms gives 3662
     * s, which is 1 h, (3662 - 3600) / 60 = 1 min and 3662 % 60 = 2 s; negative values leave the
     * fields unchanged.
     */
    private void updateTime(long leftTime) {
        if (leftTime >= 0) {
            int remainTime = (int) Math.ceil((double) leftTime / 1000);
            mCountdownHourNum = remainTime / 3600;
            mCountdownMinNum = (remainTime - (mCountdownHourNum * 3600)) / 60;
            mCountdownSecNum = (remainTime) % 60;
        }
    }

    /**
     * Subtracts one second with borrowing, e.g. 1:00:00 becomes 0:59:59 and 0:05:00 becomes
     * 0:04:59.
     */
    private void countDownNum () {
        --mCountdownSecNum;
        if (mCountdownSecNum >= 0) {
            return;
        }

        --mCountdownMinNum;
        if (mCountdownMinNum >= 0) {
            mCountdownSecNum = 59;
            return;
        }

        --mCountdownHourNum;
        if (mCountdownHourNum >= 0) {
            mCountdownMinNum = 59;
            mCountdownSecNum = 59;
            return;
        }

        // Decrementing from 0:00:00 would leave every field negative, so they are clamped back to
        // zero.
        mCountdownHourNum = 0;
        mCountdownMinNum = 0;
        mCountdownSecNum = 0;
    }

    private void updateCountdownView (int hour, int minute, int second) {
        mTimerCountdownView.setTime(hour, minute, second);
    }

    /**
     * A zero time only ends the countdown when a timer callback calls with fromTick true; picker
     * changes and the selector state pass false, so choosing 0:00:00 just draws zeros.
     */
    private void updateCountdownString (boolean fromTick) {
        if (mCountdownHourNum == 0 && mCountdownMinNum == 0 && mCountdownSecNum == 0 && fromTick) {
            finishCountdownAndNotify();
            return;
        }
        AppLog.debugLegacy(TAG, "updateCountdownString = "
                + mCountdownHourNum + ":" + mCountdownMinNum + ":" + mCountdownSecNum);
        updateCountdownView(mCountdownHourNum, mCountdownMinNum, mCountdownSecNum);
    }

    /**
     * Takes the length in milliseconds and cancels any earlier timer first, so only one
     * CountDownTimer ever updates the shared fields.
     */
    private void startCountdown(int totalTimes) {
        AppLog.debugLegacy(TAG, "startCountdown: totalTimes = " + totalTimes);
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        mCountDownTimer = new CountDownTimer(totalTimes, 1000) {

            @Override
            public void onTick(long l) {
                AppLog.debugLegacy(TAG, "onTick: ======" + l);
                updateTime(l);
                updateCountdownString(true);
                countDownNum();
            }

            @Override
            public void onFinish() {
                AppLog.debugLegacy(TAG, "onFinish: =====finish====");
                // A zero-length start happens when the picker is started at 0:00:00; the final
                // check is then delayed 300 ms on the view's handler instead of running at once.
                if (totalTimes == 0) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateCountdownString(true);
                            countDownNum();
                        }
                    }, 300);
                } else {
                    updateCountdownString(true);
                    countDownNum();
                }
            }
        }.start();
    }

    /**
     * Only cancels the timer; the fields keep their last ticked value, which is what the continue
     * button resumes from.
     */
    public void stopCountdown() {
        AppLog.debugLegacy(TAG, "stopCountdown: ");
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * The timer is cancelled before notifying so no later tick runs. A locked keyguard gets the
     * separate notification activity while the card returns to idle; otherwise the card shows the
     * preset row under the banner.
     */
    private void finishCountdownAndNotify() {
        stopCountdown();
        AppLog.debugLegacy(TAG, "isScreenLocked() = " + isScreenLocked());
        if (isScreenLocked()) {
            updateDisplayAndState(ORIGINAL_STATE);
            showScreenLockedNotification();
        } else {
            updateDisplayAndState(SHOW_FLOAT_NOTIFICATION_STATE);
            showFloatNotificationLayout();
        }
    }

    /**
     * Each branch sets the visible layout and the bottom buttons before storing the new state.
     */
    private void updateDisplayAndState(int timerState) {
        if (timerState == ORIGINAL_STATE) {
            showPreMinSelectLayout();
            setBottomBtn(timerState);
            mTimerState = ORIGINAL_STATE;
        } else if (SHOW_TIME_SELECTOR_STATE == timerState) {
            showCountdownLayout();
            updateCountdownString(false);
            setBottomBtn(timerState);
            mTimerState = SHOW_TIME_SELECTOR_STATE;
        } else if (COUNT_DOWN_RUNNING_STATE == timerState) {
            showCountdownLayout();
            setBottomBtn(timerState);
            mTimerState = COUNT_DOWN_RUNNING_STATE;
        } else if (COUNT_DOWN_SUSPEND_STATE == timerState) {
            showCountdownLayout();
            setBottomBtn(timerState);
            mTimerState = COUNT_DOWN_SUSPEND_STATE;
        } else if (SHOW_FLOAT_NOTIFICATION_STATE == timerState) {
            showPreMinSelectLayout();
            setBottomBtn(timerState);
            mTimerState = SHOW_FLOAT_NOTIFICATION_STATE;
        }
        AppLog.debugLegacy(TAG, "update mTimerState to " + mTimerState);
    }

    /**
     * The keyguard service is looked up once and cached; if it cannot be obtained, the screen
     * counts as unlocked and the banner path is used.
     */
    private boolean isScreenLocked() {
        if (mKeyguardManager == null) {
            mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
            if (mKeyguardManager == null) {
                return false;
            }
        }
        return mKeyguardManager.isKeyguardLocked();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a context that may
     * not be an activity.
     */
    private void showScreenLockedNotification() {
        Intent notifyIntent = new Intent(mContext, TimerLockedNotifyActivity.class);
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(notifyIntent);
    }

    private WindowManager getWindowManager() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    /**
     * Posts a runnable that repeats every second while the card is in the banner state;
     * removeCallbacks before post keeps a single copy in the queue.
     */
    private void startFloatNotify() {
        mNotificationRunnable = new Runnable() {
            @Override
            public void run() {
                // Once the state leaves the banner state the loop ends by not reposting itself.
                if (mTimerState != SHOW_FLOAT_NOTIFICATION_STATE) {
                    return;
                }

                // The pattern repeats until cancel() because the repeat index is not -1, and it is
                // restarted on every pass of this loop.
                if (mFloatNotifyType == 1) {
                    getVibrator().vibrate(new long[] {500, 500}, 1);
                } else {
                    try {
                        getRingtone().play();
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG, "getRingtone play error：", e);
                    }
                }

                // The first pass records the start, so the one-minute limit is measured from the
                // first alert rather than from when the countdown ended.
                if (mStartNotifyTime < 0) {
                    mStartNotifyTime = System.currentTimeMillis();
                }
                // After more than MAX_NOTIFY_TIME the banner is animated away; the loop still
                // reposts once more here and is removed by stopFloatNotify when that animation
                // ends.
                if (System.currentTimeMillis() - mStartNotifyTime > MAX_NOTIFY_TIME) {
                    removeFloatNotificationLayoutWithAnim();
                }

                // Shows how many seconds the banner has been up, starting at 1 and growing by one
                // per pass.
                mFloatNotificationCountdownTextView.setText
                        (mContext.getResources().getString(R.string.timer_card_notification_second, mFloatNotificationViewShownTime));
                mFloatNotificationViewShownTime += 1;
                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.removeCallbacks(mNotificationRunnable);
        mHandler.post(mNotificationRunnable);
    }

    /**
     * Stops whichever alert mFloatNotifyType says is running and drops any pending pass of the
     * alert loop.
     */
    private void stopFloatNotify() {
        if (mFloatNotifyType == 1) {
            getVibrator().cancel();
        } else {
            getRingtone().stop();
        }
        mHandler.removeCallbacks(mNotificationRunnable);
    }

    private Vibrator getVibrator() {
        if (mVibrator == null) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }

    /**
     * Lazily loads the user's default notification sound and, on every call, marks it as alarm
     * usage so it plays on the alarm stream whose volume addFloatNotificationLayoutWithAnim
     * checked.
     */
    private Ringtone getRingtone() {
        if (mRingtone == null) {
            mRingtone = RingtoneManager.getRingtone(mContext,
                    RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION));
        }
        mRingtone.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        return mRingtone;
    }

    /**
     * Rebuilds the bottom bar for a state: each state gets its own button ids (1 to 7), so the
     * single listener below can tell which state a click came from even when two buttons share the
     * cancel label.
     */
    private void setBottomBtn(int timerState) {
        mCustomBottomButton.removeAllViewsRoot();

        List<OSCardBtnInfo> btnlist = new ArrayList<>();
        switch (timerState) {
            case ORIGINAL_STATE:
                btnlist.add(new OSCardBtnInfo(1, mContext.getResources().getString(R.string.timer_card_custom)));
                break;
            case SHOW_TIME_SELECTOR_STATE:
                btnlist.add(new OSCardBtnInfo(2, mContext.getResources().getString(R.string.cancel)));
                break;
            case COUNT_DOWN_RUNNING_STATE:
                btnlist.add(new OSCardBtnInfo(3, mContext.getResources().getString(R.string.cancel)));
                btnlist.add(new OSCardBtnInfo(4, mContext.getResources().getString(R.string.timer_card_suspend)));
                break;
            case COUNT_DOWN_SUSPEND_STATE:
                btnlist.add(new OSCardBtnInfo(5, mContext.getResources().getString(R.string.cancel)));
                btnlist.add(new OSCardBtnInfo(6, mContext.getResources().getString(R.string.timer_card_continue)));
                break;
            case SHOW_FLOAT_NOTIFICATION_STATE:
                btnlist.add(new OSCardBtnInfo(7, mContext.getResources().getString(R.string.timer_card_custom)));
                break;
            default:
                break;
        }

        mCustomBottomButton.showBtnView(btnlist);
        // The listener is replaced on every state change; its switch covers the ids created above.
        mCustomBottomButton.setBtnBarActionListener(new OSCustomBottomButton.OnBtnClickListener() {
            @Override
            public void btnClick(View view, String name, int btnId, String jumpUrl) {
                switch (btnId) {
                    // Custom from idle: restore the last custom time, switch to the preview state,
                    // then open the picker dialog.
                    case 1:
                        initCountdownNum();
                        updateDisplayAndState(SHOW_TIME_SELECTOR_STATE);
                        showTimeSelectorLayout();
                        break;
                    case 2:
                        updateDisplayAndState(ORIGINAL_STATE);
                        dismissTimeSelectorLayout();
                        break;
                    // Cancel while running or paused drops the countdown and returns to the preset
                    // row.
                    case 3:
                    case 5:
                        updateDisplayAndState(ORIGINAL_STATE);
                        stopCountdown();
                        break;
                    // Pause keeps the fields as ticked so continue can resume from them.
                    case 4:
                        updateDisplayAndState(COUNT_DOWN_SUSPEND_STATE);
                        stopCountdown();
                        break;
                    // Continue restarts a fresh timer from the remaining fields, e.g. paused at a
                    // field value of 0:00:44 resumes with 44000 ms.
                    case 6:
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        getCardExposedType();
                        startCountdown(getRemainingTime() * 1000);
                        break;
                    // Custom from the banner: the banner must be removed so its ringing stops,
                    // then the picker opens as in case 1.
                    case 7:
                        initCountdownNum();
                        updateDisplayAndState(SHOW_TIME_SELECTOR_STATE);
                        removeFloatNotificationLayoutWithAnim();
                        showTimeSelectorLayout();
                        break;
                }
            }
        });
    }

    /**
     * Only acts while the picker is open, so scrolling the list during a countdown leaves the
     * timer alone.
     */
    private void closeTimeSelectorLayout() {
        if (SHOW_TIME_SELECTOR_STATE == mTimerState) {
            updateDisplayAndState(ORIGINAL_STATE);
            dismissTimeSelectorLayout();
        }
    }

    private void dismissTimeSelectorLayout() {
        if (mTimeSelectDialog != null && mTimeSelectDialog.isShowing()) {
            mTimeSelectDialog.dismiss();
        }
    }

    /**
     * Values are zero-padded, so the index of each string equals its number, which the picker
     * listeners use through indexOf.
     */
    private void initTimeSelectorData() {
        if (!mTimeSelectorDataHasLoaded) {
            for (int i = 0; i < 24; i++) {
                mTwentyFourList.add((i < 10 ? "0" + i : String.valueOf(i)));
            }
            for (int j = 0; j < 60; j++) {
                mSixtyList.add((j < 10 ? "0" + j : String.valueOf(j)));
            }
            mTimeSelectorDataHasLoaded = true;
        }
    }

    /**
     * Inflates a new picker view on each opening and wires three pickers (0 to 23 hours, 0 to 59
     * minutes and seconds); every change writes the matching field and redraws the preview digits.
     */
    private void initTimerSelector() {
        mTimeSelectView = LayoutInflater.from(mContext).inflate(R.layout.timer_card_selector_content_view, null, false);
        mHourPicker = mTimeSelectView.findViewById(R.id.timer_card_numpick_hour);
        mHourPicker.setRange(toStringArray(getTwentyFourList()), MAX_SCROLL_LINES);
        float selectedItemTextSize = getSelectedItemTextSize();
        float scrollItemTextSize = getScrollItemTextSize();
        AppLog.debugLegacy(TAG, "initTimerSelector: selectedItemTextSize = "
                + selectedItemTextSize + ", scrollItemTextSize = " + scrollItemTextSize);
        mHourPicker.setScrollItemTextSize(scrollItemTextSize);
        mHourPicker.setSelectedItemTextSize(selectedItemTextSize);
        mHourPicker.setScrollItemTextColor(mContext.getResources().getColor(R.color.color_FFB2B2B2, null));
        mHourPicker.setSelectedItemTextColor(mContext.getResources().getColor(R.color.color_FF000000, null));
        mHourPicker.setPaddingRelative(0, 0, 0, 0);
        mHourPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onValueSelected(String oldValue, String newValue) {
                // indexOf on the padded list turns the selected string back into its number, e.g.
                // "07" gives 7.
                setCountdownHourNum(getTwentyFourList().indexOf(newValue));
                updateCountdownString(false);
            }
        });
        setVibrateNumber(mHourPicker, 104);

        mMinPicker = mTimeSelectView.findViewById(R.id.timer_card_numpick_minute);
        mMinPicker.setRange(toStringArray(getSixtyList()), MAX_SCROLL_LINES);
        mMinPicker.setScrollItemTextSize(scrollItemTextSize);
        mMinPicker.setSelectedItemTextSize(selectedItemTextSize);
        mMinPicker.setScrollItemTextColor(mContext.getResources().getColor(R.color.color_FFB2B2B2, null));
        mMinPicker.setSelectedItemTextColor(mContext.getResources().getColor(R.color.color_FF000000, null));
        mMinPicker.setPaddingRelative(0, 0, 0, 0);
        mMinPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onValueSelected(String oldValue, String newValue) {
                setCountdownMinNum(getSixtyList().indexOf(newValue));
                updateCountdownString(false);
            }
        });
        setVibrateNumber(mMinPicker, 105);

        mSecPicker = mTimeSelectView.findViewById(R.id.timer_card_numpick_sec);
        mSecPicker.setRange(toStringArray(getSixtyList()), MAX_SCROLL_LINES);
        mSecPicker.setScrollItemTextSize(scrollItemTextSize);
        mSecPicker.setSelectedItemTextSize(selectedItemTextSize);
        mSecPicker.setScrollItemTextColor(mContext.getResources().getColor(R.color.color_FFB2B2B2, null));
        mSecPicker.setSelectedItemTextColor(mContext.getResources().getColor(R.color.color_FF000000, null));
        mSecPicker.setPaddingRelative(0, 0, 0, 0);
        mSecPicker.setOnSelectChangedListener(new VScrollNumberPicker.OnSelectChangedListener() {
            @Override
            public void onValueSelected(String oldValue, String newValue) {
                setCountdownSecNum(getSixtyList().indexOf(newValue));
                updateCountdownString(false);
            }
        });
        setVibrateNumber(mSecPicker, 106);

        setPickerStyle(mHourPicker);
        setPickerStyle(mMinPicker);
        setPickerStyle(mSecPicker);

        // Pickers start at the current fields, which initCountdownNum has just filled from the
        // cache.
        mHourPicker.setScrollItemPositionByIndex(getCountdownHourNum());
        mMinPicker.setScrollItemPositionByIndex(getCountdownMinNum());
        mSecPicker.setScrollItemPositionByIndex(getCountdownSecNum());
    }

    /**
     * Pixel size for the unselected rows, smaller on older OS versions; getSelectedItemTextSize
     * below does the same for the selected row.
     */
    private float getScrollItemTextSize() {
        float size = getResources().getDimensionPixelOffset(R.dimen.dp_18);
        if (!SystemPropertyUtil2.isOsAtLeast11()) {
            size = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        }
        return size;
    }

    private float getSelectedItemTextSize() {
        float size = getResources().getDimensionPixelOffset(R.dimen.dp_24);
        if (!SystemPropertyUtil2.isOsAtLeast11()) {
            size = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        }
        return size;
    }

    /**
     * The alignment setter is called through reflection with the value 3; the unit labels are
     * looked up in the current picker view and get a heavier typeface on each of the three calls.
     */
    private void setPickerStyle(VScrollNumberPicker picker) {
        ReflectUtils2.invokeMethod(
                "com.torviria.widget.timepicker.VScrollNumberPicker",
                picker,
                "setItemAlign",
                new Class[]{int.class},
                3);

        TextView hourTV = (TextView) mTimeSelectView.findViewById(R.id.timer_card_selector_tv_hour);
        hourTV.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        TextView minTV = (TextView) mTimeSelectView.findViewById(R.id.timer_card_selector_tv_min);
        minTV.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        TextView secTV = (TextView) mTimeSelectView.findViewById(R.id.timer_card_selector_tv_sec);
        secTV.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
    }

    /**
     * Maps the system fillet level to a corner radius in dp (0 gives 4, 1 gives 12, 2 gives 17, 3
     * gives 24, anything else 12) and converts it to pixels for the banner background.
     */
    private int getSystemFillet() {
        int cornerRadius = 12;
        int style = VThemeIconUtils.getSystemFilletLevel();
        switch (style) {
            case 0:
                cornerRadius = 4;
                break;
            case 1:
                cornerRadius = 12;
                break;
            case 2:
                cornerRadius = 17;
                break;
            case 3:
                cornerRadius = 24;
                break;
            default:
        }
        return BaseUtils.dpToPx(mContext, cornerRadius);
    }

    /**
     * Any dialog still showing is dismissed first so only one picker dialog exists at a time.
     */
    private void showTimeSelect() {
        if (mTimeSelectDialog != null && mTimeSelectDialog.isShowing()) {
            mTimeSelectDialog.dismiss();
        }
        mTimeSelectDialog = new AlertDialogBuilder(mContext, -2)
                .setTitle(R.string.timer_select_time)
                .setView(mTimeSelectView)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        updateDisplayAndState(ORIGINAL_STATE);
                    }
                })
                .setPositiveButton(R.string.timer_card_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reads the final picker positions, caches them for the next opening, and
                        // starts the timer in milliseconds, e.g. 0:02:30 gives 150 s and 150000
                        // ms.
                        setCountdownHourNum(mHourPicker.getSelectPosition());
                        setCountdownMinNum(mMinPicker.getSelectPosition());
                        setCountdownSecNum(mSecPicker.getSelectPosition());
                        int saveTime = saveCountdownCache();
                        // Setting the running state before the dialog closes matters: the dismiss
                        // listener below would otherwise reset the card to idle.
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        startCountdown(saveTime * 1000);
                    }
                })
                .create();

        // The dialog also needs an overlay window type, chosen by API level as for the banner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTimeSelectDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            mTimeSelectDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        mTimeSelectDialog.setCanceledOnTouchOutside(true);
        mTimeSelectDialog.setCancelable(true);
        // Every way of closing the dialog (cancel, outside touch, back, or dismissal from code)
        // ends here; only a started countdown keeps the card out of the idle state.
        mTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mTimerState != COUNT_DOWN_RUNNING_STATE) {
                    updateDisplayAndState(ORIGINAL_STATE);
                }
            }
        });
        mTimeSelectDialog.show();
    }

    private ArrayList<String> getTwentyFourList() {
        return mTwentyFourList;
    }

    private ArrayList<String> getSixtyList() {
        return mSixtyList;
    }

    /**
     * Returns null for a null list, otherwise a copy in the same order for the pickers' setRange.
     */
    private String[] toStringArray(ArrayList<String> data) {
        if (data == null) {
            return null;
        }
        String[] array = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            array[i] = data.get(i);
        }
        return array;
    }

    /**
     * When the card leaves view, an open picker is closed and any preset tap recorded since the
     * last report is reported once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(AppletValueState appletValueState) {
        AppLog.debugLegacy(TAG, "onMovingOutMiraFen");
        if (mTimerState == SHOW_TIME_SELECTOR_STATE) {
            updateDisplayAndState(ORIGINAL_STATE);
            dismissTimeSelectorLayout();
        }

        if (mIsClicked) {
            AppLog.debugLegacy(TAG, "fromLauncherInOut: report click event");
            DataReportHelper2.getInstance().reportCardClick(16,
                    "", "1", getCardExposedType(), getOpenId(),
                    getCardPos(), null);
            mIsClicked = false;
        }
    }

    /**
     * Cancels the timer so no tick runs on a deleted card.
     */
    @Override
    public void onCardDelete() {
        super.onCardDelete();
        stopCountdown();
    }

    @Override
    public void resetContentView(int type) {
        super.resetContentView(type);
        if (mCustomBottomButton != null) {
            mCustomBottomButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolling the card list closes an open picker dialog and returns the card to idle.
     */
    @Override
    public void onListScrollStart() {
        super.onListScrollStart();
        closeTimeSelectorLayout();
    }

    /**
     * Day and night colours for the preset numbers and units; the banner background is refreshed
     * too, which does nothing if no banner was built yet.
     */
    @Override
    public void onNightModeChanged(boolean nightMode) {
        super.onNightModeChanged(nightMode);
        if (nightMode) {
            mOneMinTv.setTextColor(getResources().getColor(R.color.white_color, null));
            mOneMinUnit.setTextColor(getResources().getColor(R.color.color_A6FFFFFF, null));
            mFiveMinTv.setTextColor(getResources().getColor(R.color.white_color, null));
            mFiveMinUnit.setTextColor(getResources().getColor(R.color.color_A6FFFFFF, null));
            mFifteenMinTv.setTextColor(getResources().getColor(R.color.white_color, null));
            mFifteenMinUnit.setTextColor(getResources().getColor(R.color.color_A6FFFFFF, null));
            mThirtyMinTv.setTextColor(getResources().getColor(R.color.white_color, null));
            mThirtyMinUnit.setTextColor(getResources().getColor(R.color.color_A6FFFFFF, null));
        } else {
            mOneMinTv.setTextColor(getResources().getColor(R.color.black_color, null));
            mOneMinUnit.setTextColor(getResources().getColor(R.color.timer_time_unit_color, null));
            mFiveMinTv.setTextColor(getResources().getColor(R.color.black_color, null));
            mFiveMinUnit.setTextColor(getResources().getColor(R.color.timer_time_unit_color, null));
            mFifteenMinTv.setTextColor(getResources().getColor(R.color.black_color, null));
            mFifteenMinUnit.setTextColor(getResources().getColor(R.color.timer_time_unit_color, null));
            mThirtyMinTv.setTextColor(getResources().getColor(R.color.black_color, null));
            mThirtyMinUnit.setTextColor(getResources().getColor(R.color.timer_time_unit_color, null));
        }
        setNotifyContainerBackground();
    }

    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * getDeclaredMethod only finds a method declared on the picker's runtime class itself; if the
     * lookup or call fails, the error is logged and the picker keeps working without that setting.
     */
    public void setVibrateNumber(VScrollNumberPicker numberPicker, int number) {
        try {
            Method method = numberPicker.getClass().getDeclaredMethod(
                    "setVibrateNumber", int.class);
            method.invoke(numberPicker, number);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "setVibrateNumber:", e);
        }
    }

    @Override
    @Nullable
    public ViewGroup getContentView() {
        return mContentView;
    }

    @Override
    protected void updateCardBg(boolean fromLauncherInOut) {
        updateCardGradientBg(fromLauncherInOut);
    }

    /**
     * The bottom bar is hidden while the forbidden view shows and made visible again by
     * resetContentView.
     */
    @Override
    public void showForbiddenView(int code, int parentId, String appId) {
        super.showForbiddenView(code, parentId, appId);
        if (mCustomBottomButton != null) {
            mCustomBottomButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }
}
