/*
 * Runs a countdown timer card that the user can start from four preset durations or from an
 * hour/minute/second wheel overlay. One integer state field, changed only through
 * updateDisplayAndState, decides what the card shows and what each click does. While the timer
 * runs, a runnable on the inherited handler ticks the presenter once a second. When the
 * presenter-side countdown ends, finishCountdownAndNotify either launches a lock-screen activity
 * or adds a top overlay window that rings or vibrates every second until it is dismissed. EventBus
 * messages, visibility changes and privacy settings control whether the presenter counts the card
 * as visible, whether a pending click is reported, and whether the content or the privacy view is
 * shown.
 */
package com.vivo.hiboard.card.customcard.timer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMiraFenMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.utils.NavigationBarUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardView;
import com.vivo.hiboard.card.customcard.timer.locknotify.TimerLockedNotifyActivity;
import com.vivo.hiboard.model.PrivacyManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerCard extends AbstractCardView {
    private static final String TAG = "TimerCard";
    /**
     * The five card states. In the original and float-notification states the preset row is shown.
     * In the selector, running and suspended states the countdown text is shown instead.
     */
    private static final int ORIGINAL_STATE = 0;
    private static final int SHOW_TIME_SELECTOR_STATE = 1;
    private static final int COUNT_DOWN_RUNNING_STATE = 2;
    private static final int COUNT_DOWN_SUSPEND_STATE = 3;
    private static final int SHOW_FLOAT_NOTIFICATION_STATE = 4;

    private TextView mTimerOperationLeft;
    private TextView mTimerOperationRight;
    private Context mContext;

    private WindowManager.LayoutParams mWindowLayoutParams;
    private WindowManager mWindowManager;
    private ViewGroup mDecorView;
    private ViewGroup mTimeSelectorLayout;
    private LinearLayout mContentView;
    private LinearLayout mTimerPreMinLayout;
    private View mFloatNotificationLayout;
    private View mTimerPreOneMinView;
    private View mTimerPreFiveMinView;
    private View mTimerPreFifteenMinView;
    private View mTimerPreThirtyMinView;
    private TextView mFloatNotificationTextView;
    private Ringtone mRingtone;

    private Animation mTimeSelectorInAnimation;
    private Animation mTimeSelectorOutAnimation;
    private CountdownTextView mTimerCountdownView;
    private Runnable mCountdownRunnable;
    private Runnable mNotificationRunnable;
    private KeyguardManager mKeyguardManager;
    private Vibrator mVibrator;
    private AudioManager mAudioManager;
    /**
     * Chosen again each time the overlay appears, in addFloatNotificationLayoutWithAnim. A zero
     * alarm-stream volume selects 1, and any other volume selects 0.
     */
    private int mFloatNotifyType = 0;   // 0 means ringing and 1 means vibration
    /**
     * Counter formatted into the overlay text. It resets to 1 for each new overlay and rises by
     * one after every one-second alert repeat.
     */
    private int mFloatNotificationViewShownTime;
    private int mTimerState = ORIGINAL_STATE;
    private TimerContract.AppRecommandPresenter mPresenter;
    private View mTimerCardLayout;
    /**
     * Set by any card click. Each of the three report paths clears it after reporting, so one
     * click session produces at most one report.
     */
    private boolean mIsClicked = false;

    /**
     * Casts the untyped presenter and delegates to the typed overload. Passing any other type
     * throws ClassCastException. Because the cast argument has the more specific type, the call
     * binds to the typed overload and does not recurse.
     */
    public void setPresenter(Object presenter) {
        setPresenter((TimerContract.AppRecommandPresenter) presenter);
    }

    public TimerCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // The same card type number 16 is posted in CardEventMessage and passed to ReportManager
        // elsewhere in this class.
        mCardType = 16;
    }

    public TimerCard(Context context) {
        // Every constructor chains down to the four-argument one, which is the only place that
        // stores mContext.
        this(context, null);
    }

    public TimerCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The presenter is told first, then a fresh selector layout is inflated and attached, so each
     * opening rebuilds the wheels from current presenter values.
     */
    private void showTimeSelectorLayout() {
        mPresenter.onSelectorShown();
        initTimeSelectorLayout();
        addTimeSelectorLayoutWithAnim();
    }

    /**
     * Inflates with the root view as parent so layout params resolve, but with attachToRoot false.
     * It is added only at the end, after all listeners are wired. A tap on the backdrop behaves
     * like cancel.
     */
    private void initTimeSelectorLayout() {
        // initialize time selector layout
        mTimeSelectorLayout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.timer_card_time_selector_layout, getDecorView(), false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mTimeSelectorLayout.setLayoutParams(layoutParams);
        mTimeSelectorLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                updateDisplayAndState(ORIGINAL_STATE);
                removeTimeSelectorLayoutWithAnim();
            }
        });
        // hour picker
        WheelView mPickerHour = (WheelView) mTimeSelectorLayout.findViewById(R.id.timer_card_selector_hour);
        // Wheel entries are parsed with Integer.parseInt, so every option string must be a plain
        // integer or NumberFormatException is thrown.
        mPickerHour.setData(mPresenter.getHourOptions());
        mPickerHour.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void onSelectFinished(int id, String s) {
                // Both callbacks write the value and refresh the display, so the countdown text
                // follows the wheel while it is still scrolling, not only when it settles.
                mPresenter.setHour(Integer.parseInt(s));
                mPresenter.notifyTimeChanged(false);
            }

            @Override
            public void onSelectChanged(int id, String s) {
                mPresenter.setHour(Integer.parseInt(s));
                mPresenter.notifyTimeChanged(false);
            }
        });
        // Preselects the wheel at the presenter's stored hour index, so reopening the selector
        // shows the previous choice.
        mPickerHour.setDefaultIndex(mPresenter.getHourIndex());
        WheelView mPickerMinute = (WheelView) mTimeSelectorLayout.findViewById(R.id.timer_card_selector_minute);
        mPickerMinute.setData(mPresenter.getMinuteOptions());
        mPickerMinute.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void onSelectFinished(int id, String s) {
                mPresenter.setMinute(Integer.parseInt(s));
                mPresenter.notifyTimeChanged(false);
            }

            @Override
            public void onSelectChanged(int id, String s) {
                mPresenter.setMinute(Integer.parseInt(s));
                mPresenter.notifyTimeChanged(false);
            }
        });
        mPickerMinute.setDefaultIndex(mPresenter.getMinuteIndex());
        WheelView mPickerSec = (WheelView) mTimeSelectorLayout.findViewById(R.id.timer_card_selector_second);
        mPickerSec.setData(mPresenter.getMinuteOptions());
        mPickerSec.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void onSelectFinished(int id, String s) {
                mPresenter.setSecond(Integer.parseInt(s));
                mPresenter.notifyTimeChanged(false);
            }

            @Override
            public void onSelectChanged(int id, String s) {
                mPresenter.setSecond(Integer.parseInt(s));
                mPresenter.notifyTimeChanged(false);
            }
        });
        mPickerSec.setDefaultIndex(mPresenter.getSecondIndex());
        // cancel / confirm button
        View cancel = mTimeSelectorLayout.findViewById(R.id.timer_card_select_time_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                updateDisplayAndState(ORIGINAL_STATE);
                removeTimeSelectorLayoutWithAnim();
            }
        });
        View confirm = mTimeSelectorLayout.findViewById(R.id.timer_card_select_time_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            // Same sequence as the left button in the selector state: start timing in the
            // presenter, switch to running, drop the overlay, then begin ticking.
            @Override
            public void onClick(View view) {
                mPresenter.startTiming();
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                removeTimeSelectorLayoutWithAnim();
                startCountdown();
            }
        });
        // Attached to the root view rather than the card, so the selector covers the whole window.
        getDecorView().addView(mTimeSelectorLayout);
    }

    /**
     * Caches the root view on first use, so removal later targets the same group the selector was
     * added to.
     */
    private ViewGroup getDecorView() {
        if (mDecorView == null) {
            mDecorView = (ViewGroup) getRootView();
        }
        return mDecorView;
    }

    /**
     * Returns 0 when the navigation bar is hidden, otherwise its height as reported by
     * NavigationBarUtils.
     */
    private int getNavigationBarHeight() {
        return NavigationBarUtils.get(mContext).isShown() ? NavigationBarUtils.get(mContext).getHeight() : 0;
    }

    private void addTimeSelectorLayoutWithAnim() {
    }

    /**
     * Each run checks the state before ticking and reschedules itself 1000 ms later. Once the
     * state leaves running, for example on suspend or reset, the loop ends on its next run even if
     * a callback is still queued.
     */
    private void startCountdown() {
        mCountdownRunnable = new Runnable() {

            @Override
            public void run() {
                if (COUNT_DOWN_RUNNING_STATE == mTimerState) {
                    mPresenter.notifyTimeChanged(true);
                    mPresenter.tick();
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        stopCountdown();
        mHandler.post(mCountdownRunnable);
    }

    public void stopCountdown() {
        mHandler.removeCallbacks(mCountdownRunnable);
    }

    /**
     * Stops ticking, then picks the alert form by keyguard state. When the screen is locked, the
     * card resets to original and a separate activity is started. When it is unlocked, the card
     * enters the float-notification state before the overlay is shown, because the alert loop runs
     * only while that state holds.
     */
    public void finishCountdownAndNotify() {
        stopCountdown();
        Logger.d(TAG, "isScreenLocked() = " + isScreenLocked());
        if (isScreenLocked()) {
            updateDisplayAndState(ORIGINAL_STATE);
            showScreenLockedNotification();
        } else {
            updateDisplayAndState(SHOW_FLOAT_NOTIFICATION_STATE);
            showFloatNotificationLayout();
        }
    }

    private void showFloatNotificationLayout() {
        initFloatNotificationLayout();
        addFloatNotificationLayoutWithAnim();
    }

    private void initFloatNotificationLayout() {
        // Reset to 1 so the first text and the first alert both show 1.
        mFloatNotificationViewShownTime = 1;
        // Inflated with no parent because it goes into its own window through WindowManager, not
        // into the card's view tree.
        mFloatNotificationLayout = LayoutInflater.from(mContext).inflate(R.layout.timer_card_float_view_layout, null);
        mFloatNotificationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                removeFloatNotificationLayoutWithAnim();
                updateDisplayAndState(ORIGINAL_STATE);
            }
        });
        mFloatNotificationTextView = (TextView) mFloatNotificationLayout.findViewById(R.id.timer_card_float_content);
        mFloatNotificationTextView.setText(mContext.getResources().getString(R.string.timer_card_notification, mFloatNotificationViewShownTime));
        mWindowLayoutParams = new WindowManager.LayoutParams();
        // SDK level 26 and above use the application overlay type; below 26 use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mWindowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; // layoutView width
        mWindowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT; // layoutView height
        mWindowLayoutParams.format = PixelFormat.RGBA_8888; // set background transparent
        // flags for touchable
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | // this flag makes parent views and underneath windows able to receive MotionEvents.
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        // Anchored top-centre. The add animation then moves y from a negative offset down to 0,
        // which slides it in from above.
        mWindowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mWindowLayoutParams.x = 0;
        mWindowLayoutParams.y = 0;
        getWindowManager().addView(mFloatNotificationLayout, mWindowLayoutParams);
    }

    /**
     * Slides the overlay up by 50 dp from its current y while fading alpha from 1 to 0 over 270
     * ms. Only at the end does it stop the alert and remove the window. For example, at density
     * 3.0 the end value is -150 px.
     */
    private void removeFloatNotificationLayoutWithAnim() {
        int start = mWindowLayoutParams.y;
        int end = -((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        mFloatNotificationLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                stopFloatNotify();
                // The guard skips removal when the window is already gone. The float-state left
                // button and each preset can both start this animation, and removeView on a
                // detached view throws.
                if (null != mFloatNotificationLayout && mFloatNotificationLayout.isAttachedToWindow()) {
                    mFloatNotificationLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    mFloatNotificationLayout.setVisibility(View.GONE);
                    getWindowManager().removeView(mFloatNotificationLayout);
                    mFloatNotificationLayout.animate().setListener(null); // clear all the callbacks
                }
                super.onAnimationEnd(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null != mFloatNotificationLayout && mFloatNotificationLayout.isAttachedToWindow()) {
                    mWindowLayoutParams.y = (int) animation.getAnimatedValue();
                    // Alpha follows the inverse of the animation fraction. Halfway through,
                    // fraction 0.5 gives alpha 0.5.
                    mWindowLayoutParams.alpha = 1 - animation.getAnimatedFraction();
                    getWindowManager().updateViewLayout(mFloatNotificationLayout, mWindowLayoutParams);
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(270);
        animator.start();
    }

    private WindowManager getWindowManager() {
        if (null == mWindowManager) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * Stops only the alert kind chosen for this overlay, then drops the repeat runnable so neither
     * sound nor vibration restarts.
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
        if (null == mVibrator) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return mVibrator;
    }

    /**
     * Looks up the default notification sound once and caches it. Alarm usage is reapplied on
     * every call, so playback follows the alarm stream, the same stream whose volume picks ring or
     * vibrate.
     */
    private Ringtone getRingtone() {
        if (null == mRingtone) {
            mRingtone = RingtoneManager.getRingtone(mContext, RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION));
        }
        mRingtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        return mRingtone;
    }

    /**
     * Slides the window from 50 dp above to y = 0 over 270 ms. While that runs, it chooses
     * vibration if the alarm volume is muted and sound otherwise, then starts the repeating alert.
     */
    private void addFloatNotificationLayoutWithAnim() {
        int end = 0;
        int start = -((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (null != mFloatNotificationLayout && mFloatNotificationLayout.isAttachedToWindow()) {
                    mWindowLayoutParams.y = (int) animation.getAnimatedValue();
                    getWindowManager().updateViewLayout(mFloatNotificationLayout, mWindowLayoutParams);

                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(270);
        animator.start();
        if (getAudioManager().getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
            mFloatNotifyType = 1;
        } else {
            mFloatNotifyType = 0;
        }
        startFloatNotify();
    }

    /**
     * The first run happens at once. While the state stays float notification, each run replays
     * the alert, shows the counter, increments it, and reschedules one second later, so the text
     * reads 1, then 2 after a second, and so on. Any click that changes the state ends the loop.
     */
    private void startFloatNotify() {
        mNotificationRunnable = new Runnable() {

            @Override
            public void run() {
                if (mTimerState == SHOW_FLOAT_NOTIFICATION_STATE) {
                    if (mFloatNotifyType == 1) {
                        // A non-negative repeat index keeps the pattern vibrating until cancel()
                        // is called in stopFloatNotify.
                        getVibrator().vibrate(new long[]{500, 500}, 1);
                    } else {
                        getRingtone().play();
                    }
                    mFloatNotificationTextView.setText(mContext.getResources().getString(R.string.timer_card_notification, mFloatNotificationViewShownTime));
                    mFloatNotificationViewShownTime++;
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        mHandler.removeCallbacks(mNotificationRunnable);
        mHandler.post(mNotificationRunnable);
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that may not be
     * an activity.
     */
    private void showScreenLockedNotification() {
        Intent intent = new Intent(mContext, TimerLockedNotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Caches the keyguard service. If the service is unavailable, the screen counts as unlocked,
     * so the overlay path is taken.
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
     * Pushes the values straight into the countdown view with no range checks of its own.
     */
    public void updateCountdownView(int hour, int min, int sec) {
        mTimerCountdownView.setTime(hour, min, sec);
    }

    /**
     * Delivered on the main thread, so view and presenter calls here need no thread hop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMiraFenMessage msg) {
        Logger.d(TAG, "onMovingInMiraFen");
        EventBus.getDefault().post(new CardEventMessage(16));
        mPresenter.setVisible(true);
    }

    /**
     * Closes an open selector when the card leaves view, so the overlay does not stay attached to
     * the root view. The other states are left running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage msg) {
        Logger.d(TAG, "onMovingOutMiraFen");
        if (mTimerState == SHOW_TIME_SELECTOR_STATE) {
            updateDisplayAndState(ORIGINAL_STATE);
            removeTimeSelectorLayoutWithAnim();
        }
    }

    /**
     * A no-op unless the selector is currently shown.
     */
    public void closeTimeSelectorLayout() {
        if (SHOW_TIME_SELECTOR_STATE == mTimerState) {
            updateDisplayAndState(ORIGINAL_STATE);
            removeTimeSelectorLayoutWithAnim();
        }
    }

    /**
     * The only writer of mTimerState. It swaps the preset row and countdown text and sets the left
     * label and right-button colour for the new state. The float state looks like the original
     * state on the card but keeps the alert loop alive, because that loop checks the state. An
     * unknown value changes nothing but is still logged.
     */
    private void updateDisplayAndState(int state) {
        if (state == ORIGINAL_STATE) {
            showPreMinSelectLayout();
            mTimerOperationLeft.setText(mContext.getResources().getString(R.string.timer_card_custom));
            mTimerOperationRight.setTextColor(ContextCompat.getColor(mContext, R.color.card_btn_color_clicked));
            mTimerState = ORIGINAL_STATE;
        } else if (SHOW_TIME_SELECTOR_STATE == state) {
            showCountdownLayout();
            // Refreshes the countdown text from the presenter's current time before the wheels
            // appear.
            mPresenter.notifyTimeChanged(false);
            mTimerOperationLeft.setText(mContext.getResources().getString(R.string.timer_card_start));
            mTimerOperationRight.setTextColor(ContextCompat.getColor(mContext, R.color.card_btn_color));
            mTimerState = SHOW_TIME_SELECTOR_STATE;
        } else if (COUNT_DOWN_RUNNING_STATE == state) {
            showCountdownLayout();
            mTimerOperationLeft.setText(mContext.getResources().getString(R.string.timer_card_suspend));
            mTimerOperationRight.setTextColor(ContextCompat.getColor(mContext, R.color.card_btn_color));
            mTimerState = COUNT_DOWN_RUNNING_STATE;
        } else if (COUNT_DOWN_SUSPEND_STATE == state) {
            showCountdownLayout();
            mTimerOperationLeft.setText(mContext.getResources().getString(R.string.timer_card_continue));
            mTimerOperationRight.setTextColor(ContextCompat.getColor(mContext, R.color.card_btn_color));
            mTimerState = COUNT_DOWN_SUSPEND_STATE;
        } else if (SHOW_FLOAT_NOTIFICATION_STATE == state) {
            showPreMinSelectLayout();
            mTimerOperationLeft.setText(mContext.getResources().getString(R.string.timer_card_custom));
            mTimerOperationRight.setTextColor(ContextCompat.getColor(mContext, R.color.card_btn_color_clicked));
            mTimerState = SHOW_FLOAT_NOTIFICATION_STATE;
        }
        Logger.d(TAG, "update mTimerState to " + mTimerState);
    }

    private void showCountdownLayout() {
        mTimerPreMinLayout.setVisibility(View.GONE);
        mTimerCountdownView.setVisibility(View.VISIBLE);
    }

    private void showPreMinSelectLayout() {
        mTimerPreMinLayout.setVisibility(View.VISIBLE);
        mTimerCountdownView.setVisibility(View.GONE);
    }

    /**
     * Removes the selector immediately, and only when it is attached, so repeated cancel paths are
     * harmless.
     */
    private void removeTimeSelectorLayoutWithAnim() {
        if (null != mTimeSelectorLayout && mTimeSelectorLayout.isAttachedToWindow()) {
            getDecorView().removeView(mTimeSelectorLayout);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = (LinearLayout) findViewById(R.id.card_content);
        mTimerPreMinLayout = (LinearLayout) findViewById(R.id.timer_card_content_min_layout);
        mTimerCountdownView = (CountdownTextView) findViewById(R.id.timer_card_countdown_tv);
        mTimerPreOneMinView = findViewById(R.id.timer_card_content_one_min);
        mTimerPreFiveMinView = findViewById(R.id.timer_card_content_five_min);
        mTimerPreFifteenMinView = findViewById(R.id.timer_card_content_fifteen_min);
        mTimerPreThirtyMinView = findViewById(R.id.timer_card_content_thirty_min);
        mTimerOperationLeft = (TextView) findViewById(R.id.timer_card_operation_left);
        mTimerOperationRight = (TextView) findViewById(R.id.timer_card_operation_right);
        // The asset font is loaded on each inflate and applied to the four preset labels only.
        Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Rom9_Regular.ttf");
        ((TextView) findViewById(R.id.timer_card_content_one_min_tv)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.timer_card_content_five_min_tv)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.timer_card_content_fifteen_min_tv)).setTypeface(mTypeface);
        ((TextView) findViewById(R.id.timer_card_content_thirty_min_tv)).setTypeface(mTypeface);
        mTimerOperationLeft.setOnClickListener(mOnClickListener);
        mTimerOperationRight.setOnClickListener(mOnClickListener);
        mTimerPreOneMinView.setOnClickListener(mOnClickListener);
        mTimerPreFiveMinView.setOnClickListener(mOnClickListener);
        mTimerPreFifteenMinView.setOnClickListener(mOnClickListener);
        mTimerPreThirtyMinView.setOnClickListener(mOnClickListener);
        // Every card starts in the original state, showing the presets.
        updateDisplayAndState(ORIGINAL_STATE);
        mTimerCardLayout = findViewById(R.id.timer_card_layout);
        onNightModeChange(NightModeManager.getInstance().isNightMode());
    }

    @Override
    protected void foldCard() {
        //nothing to do
    }

    @Override
    protected void expandCard() {
        //nothing to do
    }

    /**
     * Night mode lowers the background alpha to 217 of 255, about 85% opaque. Day mode restores
     * full 255. A missing background is skipped.
     */
    public void onNightModeChange(boolean isNightMode) {
        Drawable background = mTimerCardLayout.getBackground();
        int alpha = isNightMode ? 217 : 255;
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    public void setPresenter(TimerContract.AppRecommandPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void changeMoreViewVisibility(boolean isFromClick) {
        super.changeMoreViewVisibility(isFromClick);
    }

    /**
     * One listener serves all six clickable views. It dispatches by view identity, then by current
     * state.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Logger.d(TAG, "when click view, mTimerState is " + mTimerState);
            mIsClicked = true;
            // The left button opens the selector from the original or float state, starts from the
            // selector, and toggles between suspend and continue while counting.
            if (view == mTimerOperationLeft) {
                switch (mTimerState) {
                    case ORIGINAL_STATE:
                        mPresenter.onSelectorOpened();
                        updateDisplayAndState(SHOW_TIME_SELECTOR_STATE);
                        showTimeSelectorLayout();
                        break;
                    case SHOW_TIME_SELECTOR_STATE:
                        mPresenter.startTiming();
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        removeTimeSelectorLayoutWithAnim();
                        startCountdown();
                        break;
                    case COUNT_DOWN_RUNNING_STATE:
                        updateDisplayAndState(COUNT_DOWN_SUSPEND_STATE);
                        stopCountdown();
                        break;
                    case COUNT_DOWN_SUSPEND_STATE:
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        startCountdown();
                        break;
                    // Dismissing the overlay stops the alert when its slide-out ends. The selector
                    // opens at the same time.
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        mPresenter.onSelectorOpened();
                        updateDisplayAndState(SHOW_TIME_SELECTOR_STATE);
                        removeFloatNotificationLayoutWithAnim();
                        showTimeSelectorLayout();
                        break;
                    default:
                        break;
                }
            } else if (view == mTimerOperationRight) {
                switch (mTimerState) {
                    case SHOW_TIME_SELECTOR_STATE:
                        updateDisplayAndState(ORIGINAL_STATE);
                        removeTimeSelectorLayoutWithAnim();
                        break;
                    case COUNT_DOWN_RUNNING_STATE:
                    case COUNT_DOWN_SUSPEND_STATE:
                        updateDisplayAndState(ORIGINAL_STATE);
                        stopCountdown();
                        break;
                    default:
                        break;

                }
            } else if (view == mTimerPreOneMinView) {
                if (mTimerState == ORIGINAL_STATE) {
                    // nothing to dismiss
                } else if (mTimerState == SHOW_FLOAT_NOTIFICATION_STATE) {
                    removeFloatNotificationLayoutWithAnim();
                } else {
                    return;
                }
                mPresenter.setPresetTime(0, 1, 0);
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                startCountdown();
            } else if (view == mTimerPreFiveMinView) {
                if (mTimerState == ORIGINAL_STATE) {
                    // nothing to dismiss
                } else if (mTimerState == SHOW_FLOAT_NOTIFICATION_STATE) {
                    removeFloatNotificationLayoutWithAnim();
                } else {
                    return;
                }
                mPresenter.setPresetTime(0, 5, 0);
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                startCountdown();
            } else if (view == mTimerPreFifteenMinView) {
                if (mTimerState == ORIGINAL_STATE) {
                    // nothing to dismiss
                } else if (mTimerState == SHOW_FLOAT_NOTIFICATION_STATE) {
                    removeFloatNotificationLayoutWithAnim();
                } else {
                    return;
                }
                mPresenter.setPresetTime(0, 15, 0);
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                startCountdown();
            } else if (view == mTimerPreThirtyMinView) {
                if (mTimerState == ORIGINAL_STATE) {
                    // nothing to dismiss
                } else if (mTimerState == SHOW_FLOAT_NOTIFICATION_STATE) {
                    removeFloatNotificationLayoutWithAnim();
                } else {
                    return;
                }
                mPresenter.setPresetTime(0, 30, 0);
                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                startCountdown();
            }
        }
    };

    /**
     * Moving in posts the card event and marks the presenter visible only when the launcher state
     * is non-zero. Moving out resets the report source and sends one report if a click is pending.
     */
    public void fromLauncherInOut(boolean isIn) {
        Logger.d(TAG, "fromLauncherInOut: direction: " + isIn);
        if (isIn && ViewUtils.getLauncherState(this) != 0) {
            Logger.d(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardEventMessage(16));
            mPresenter.setVisible(true);
        }
        if (!isIn) {
            mPresenter.setReportSource("com.vivo.hiboard");
            if (mIsClicked) {
                Logger.d(TAG, "fromLauncherInOut: report click event");
                // The third report argument is "1" when the presenter says the card was opened
                // from home, otherwise "2".
                ReportManager.getInstance().report(16, "",
                        mPresenter.isFromHome() ? "1" : "2",
                        mPresenter.getReportParamA(), mPresenter.getReportParamB(), mPresenter.getReportParamC());
                mIsClicked = false;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.d(TAG, "onVisibilityChanged: visibility = " + visibility);
        // An id of -1 means the changed view has no id. Visibility is claimed only in portrait, or
        // in landscape when full screen.
        if (changedView.getId() != -1 && visibility == View.VISIBLE) {
            if (!ViewUtils.isLandscape() || (ViewUtils.isLandscape() && ViewUtils.isFullScreen())) {
                ViewUtils.markVisible(this);
                EventBus.getDefault().post(new CardEventMessage(16));
                mPresenter.setVisible(true);
            }
        }
        // A View's toString begins with its class name, so this reacts only when a view whose
        // class name has this prefix becomes GONE.
        if (visibility == GONE && changedView.toString().startsWith("com.evmerel.launcher2")) {
            mPresenter.setReportSource("com.vivo.hiboard");
            if (mIsClicked) {
                Logger.d(TAG, "onVisibilityChanged: report click event");
                ReportManager.getInstance().report(16, "",
                        mPresenter.isFromHome() ? "1" : "2",
                        mPresenter.getReportParamA(), mPresenter.getReportParamB(), mPresenter.getReportParamC());
                mIsClicked = false;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow: ");
        mPresenter.setVisible(false);
        mPresenter.setReportSource("com.vivo.hiboard");
        if (mIsClicked) {
            Logger.d(TAG, "onVisibilityChanged: report click event");
            ReportManager.getInstance().report(16, "",
                    mPresenter.isFromHome() ? "1" : "2",
                    mPresenter.getReportParamA(), mPresenter.getReportParamB(), mPresenter.getReportParamC());
            mIsClicked = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage mStateMessage) {
        Logger.d(TAG, "KeyguardOffOrOnMessage visibility: " +
                (mContentView != null ? mContentView.getVisibility() : null)
                + " privacySwitch: " + mPrivacySwitch + " locked: " + mStateMessage.isLocked());
        if (mContentView.getVisibility() == VISIBLE
                && mPrivacySwitch == false
                && PrivacyManager.getInstance().isPrivacyEnabled()
                && mStateMessage.isLocked()) {

            mContentView.setVisibility(GONE);
            mPrivacyView.setVisibility(VISIBLE);
            ViewUtils.swapViews(mPrivacyView, mContentView);
        }
        if (mContentView.getVisibility() != VISIBLE
                && mStateMessage.isLocked() == false) {
            mContentView.setVisibility(VISIBLE);
            mPrivacyView.setVisibility(GONE);
        }
    }

    /**
     * Stores the switch, then hides content when the switch is off and privacy is enabled and
     * hidden. If the switch is on or privacy is disabled, hidden content is restored.
     */
    public void onPrivacySwitchChange(boolean privacyEnable) {
        Logger.d(TAG, "onPrivacySwitchChange isPrivacyOpen: " + privacyEnable);
        mPrivacySwitch = privacyEnable;
        if (mPrivacySwitch == false
                && PrivacyManager.getInstance().isPrivacyEnabled()) {
            if (PrivacyManager.getInstance().isPrivacyHidden()) {
                if (mContentView.getVisibility() == VISIBLE) {
                    mContentView.setVisibility(GONE);
                    mPrivacyView.setVisibility(VISIBLE);
                    ViewUtils.swapViews(mPrivacyView, mContentView);
                }
            }
        } else {
            if (mContentView.getVisibility() != VISIBLE) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
            }
        }
    }
}
