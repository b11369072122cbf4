/*
 * A home-screen card that runs a countdown timer, started either from four preset tiles (1, 5, 15
 * and 30 minutes) or from an hour/minute/second picker shown in a dialog. mTimerState holds one of
 * five states. updateDisplayAndState is the single place that switches it: it chooses between the
 * preset row and the countdown display, and it rebuilds the bottom buttons, whose clicks drive the
 * next transition. A CountDownTimer passes the remaining time to the presenter every second.
 * finishCountdownAndNotify either opens a lock-screen activity or adds a top overlay window that
 * plays the alarm ringtone or vibrates for up to a minute. The card also reacts to bus messages
 * for keyguard, fold and moving in or out. It hides content for privacy and reports clicks once
 * when it leaves the screen.
 */
package com.vivo.hiboard.card.staticcard.customcard.timer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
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

import com.vivo.common.widget.ScrollNumberPicker;
import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.FoldMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.hiboard.basemodules.message.MovingInMessage;
import com.vivo.hiboard.basemodules.message.MovingOutMiraFenMessage;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.DialogUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.timer.locknotify.TimerLockedNotifyActivity;
import com.vivo.hiboard.framework.HiLogger;
import com.vivo.hiboard.framework.util.ViewUtils;
import com.vivo.mirafen.news.model.OSCardBtnInfo;
import com.vivo.hiboard.typography.FontUtils;
import com.vivo.hiboard.typography.TextPaintUtils;
import com.vivo.mirafen.ui.widget.OSCustomBottomButton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 计时器卡片的自定义View.
 */
public class TimerCard extends AbstractCardView {
    private static final String TAG = "TimerCard";
    /**
     * Card states held in mTimerState: ORIGINAL shows the preset row, SHOW_TIME_SELECTOR means the
     * picker dialog is open, RUNNING and SUSPEND show the countdown, and FLOAT_NOTIFICATION means
     * the overlay is ringing or vibrating.
     */
    private static final int ORIGINAL_STATE = 0;
    private static final int SHOW_TIME_SELECTOR_STATE = 1;
    private static final int COUNT_DOWN_RUNNING_STATE = 2;
    private static final int COUNT_DOWN_SUSPEND_STATE = 3;
    private static final int SHOW_FLOAT_NOTIFICATION_STATE = 4;
    /**
     * Upper bound, in milliseconds, on how long the overlay keeps alerting before the runnable in
     * startFloatNotify removes it on its own.
     */
    private static final int MAX_NOTIFY_TIME = 60 * 1000;
    private LinearLayout mContentView;

    private Context mContext;
    private Animation mTimeSelectorOutAnimation;
    private Animation mTimeSelectorInAnimation;
    private LinearLayout mTimerPreMinLayout;
    private CountdownTextView mTimerCountdownView;

    private View mTimerPreOneMinView;
    private View mTimerPreFiveMinView;
    private View mTimerPreFifteenMinView;
    private View mTimerPreThirtyMinView;
    private View mTimerCardLayout;

    private ViewGroup mTimeSelectorLayout;
    private ViewGroup mDecorView;
    private ScrollNumberPicker mHourPicker;
    private ScrollNumberPicker mMinPicker;
    private ScrollNumberPicker mSecPicker;
    private int mFloatNotifyType = 0; // 0代表铃声， 1代表振动
    private int mTimerState = ORIGINAL_STATE; // 卡片状态, 0是原始状态，1是滚动选择时间的状态，2是计时器开始计时的状态
    private CardContract.Presenter mPresenter;
    private KeyguardManager mKeyguardManager;
    private TextView mBtnCancelOrCustom, mBtnStartOrPause;

    private TextView mOneMinTv, mFiveMinTv, mFifteenMinTv, mThirtyMinTv;
    private TextView mOneMinUnit, mFiveMinUnit, mFifteenMinUnit, mThirtyMinUnit;
    private OSCustomBottomButton mCustomBottomButton;

    /**
     * Set only by the preset tile listener. The three report paths (fromLauncherInOut,
     * onVisibilityChanged, onDetachedFromWindow) send one click report and then clear it, so each
     * batch of clicks is reported once.
     */
    private boolean mIsClicked = false;
    /**
     * Time the alert first fired; a negative value means the alert has not started yet. It is
     * reset to -1 whenever the overlay is removed, so the next alert measures its minute from
     * scratch.
     */
    private long mStartNotifyTime = -1;

    /**
     * 悬浮通知view
     */
    private View mFloatNotificationLayout;

    private WindowManager mWindowManager;

    private AudioManager mAudioManager;
    private Vibrator mVibrator;
    private Ringtone mRingtone;
    private WindowManager.LayoutParams mWindowLayoutParams;
    private Runnable mCountdownRunnable;
    private AlertDialog mTimeSelectDialog;
    private View mTimeSelectView;
    private CountDownTimer mCountDownTimer;
    private TextView mFloatNotificationCountdownTextView;
    private Runnable mNotificationRunnable;
    /**
     * Seconds counter shown in the overlay text. initFloatNotificationLayout sets it to 1, and
     * each alert tick shows it and then increments it.
     */
    private int mFloatNotificationViewShownTime;
    /**
     * Passed to every picker's setRange as its line-count argument.
     */
    private int MAX_SCROLL_LINES = 3;

    /**
     * Shared by the four preset tiles. A tile starts a countdown only while the card shows the
     * preset row (ORIGINAL) or the ringing overlay (FLOAT_NOTIFICATION). In every other state a
     * tap is ignored, except that mIsClicked is still set.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            HiLogger.Logger.info(TAG, "when click view, mTimerState is " + mTimerState);
            // Set before the state check, so a tap that starts nothing still counts as a click for
            // reporting.
            mIsClicked = true;
            if (view == mTimerPreOneMinView) {
                switch (mTimerState) {
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        // A finished timer's overlay is taken down first, then control falls
                        // through to start the new countdown, so one tap both silences the alert
                        // and restarts.
                        removeFloatNotificationLayoutWithAnim();
                        // fall through
                    case ORIGINAL_STATE:
                        // The presenter is given the duration as hours, minutes and seconds. The
                        // state switches to RUNNING before the timer starts, so the countdown view
                        // is visible when the first tick refreshes it. Here 1 × 60 × 1000 = 60000
                        // ms.
                        mPresenter.setTime(0, 1, 0);
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        startCountdown(1 * 60 * 1000);
                        break;

                    default:
                        break;
                }
            } else if (view == mTimerPreFiveMinView) {
                switch (mTimerState) {
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        removeFloatNotificationLayoutWithAnim();
                        // fall through
                    case ORIGINAL_STATE:
                        // Same sequence as the one-minute tile, with 5 × 60 × 1000 = 300000 ms.
                        mPresenter.setTime(0, 5, 0);
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        startCountdown(5 * 60 * 1000);
                        break;

                    default:
                        break;
                }
            } else if (view == mTimerPreFifteenMinView) {
                switch (mTimerState) {
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        removeFloatNotificationLayoutWithAnim();
                        // fall through
                    case ORIGINAL_STATE:
                        // Same sequence, with 15 × 60 × 1000 = 900000 ms.
                        mPresenter.setTime(0, 15, 0);
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        startCountdown(15 * 60 * 1000);
                        break;

                    default:
                        break;
                }
            } else if (view == mTimerPreThirtyMinView) {
                switch (mTimerState) {
                    case SHOW_FLOAT_NOTIFICATION_STATE:
                        removeFloatNotificationLayoutWithAnim();
                        // fall through
                    case ORIGINAL_STATE:
                        // Same sequence, with 30 × 60 × 1000 = 1800000 ms.
                        mPresenter.setTime(0, 30, 0);
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        startCountdown(30 * 60 * 1000);
                        break;

                    default:
                        break;
                }

            }
        }
    };

    public TimerCard(Context context) {
        this(context, null);
    }

    public TimerCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerCard(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * All shorter constructors chain to this one. The card type and type id are both set to 16,
     * the same number this class uses for its visibility messages and click reports.
     */
    public TimerCard(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
        mCardType = 16;
        mCardTypeId = 16;
    }

    /**
     * Copies the presenter's list into an array for the picker's setRange. A null list gives null,
     * and an empty list gives a zero-length array.
     */
    private String[] toStringArray(ArrayList<String> list) {
        if (list == null) {
            return null;
        }
        String[] strArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strArray[i] = list.get(i);
        }
        return strArray;
    }

    /**
     * Builds a fresh picker view each time the selector opens, so every dialog starts from the
     * presenter's current lists and indices. mPresenter must be set and prepareSelector already
     * called. Each picker's listener maps the chosen label back to an index with indexOf, which
     * gives -1 if the label is not in the list, and then refreshes the countdown text without
     * saving.
     */
    private void initTimerSelector() {
        mTimeSelectView = LayoutInflater.from(mContext).inflate(R.layout.timer_card_selector_content_view, null, false);
        mHourPicker = mTimeSelectView.findViewById(R.id.timer_card_numpick_hour);
        mHourPicker.setRange(toStringArray(mPresenter.getHourList()), MAX_SCROLL_LINES);
        float selectedTextSize = getSelectedItemTextSize();
        float scrollTextSize = getScrollItemTextSize();
        HiLogger.Logger.info(TAG, "initTimerSelector: selectedItemTextSize = " + selectedTextSize + ", scrollItemTextSize = " + scrollTextSize);
        mHourPicker.setScrollItemTextSize(scrollTextSize);
        mHourPicker.setSelectedItemTextSize(selectedTextSize);
        mHourPicker.setScrollItemTextColor(mContext.getResources().getColor(R.color.color_FFB2B2B2, null));
        mHourPicker.setSelectedItemTextColor(mContext.getResources().getColor(R.color.color_FF000000, null));
        mHourPicker.setPaddingRelative(0,0,0, 0);
        mHourPicker.setOnSelectChangedListener(new ScrollNumberPicker.OnChangedListener() {
            @Override
            public void onChanged(String newVal, String todayVal) {
                mPresenter.setHourIndex(mPresenter.getHourList().indexOf(todayVal));
                mPresenter.refreshDisplay(false);
            }
        });
        // Applied through reflection in setVibrateNumber; if the picker has no such method the
        // error is only logged.
        setVibrateNumber(mHourPicker, 104);
        mMinPicker = mTimeSelectView.findViewById(R.id.timer_card_numpick_minute);
        mMinPicker.setRange(toStringArray(mPresenter.getMinuteList()), MAX_SCROLL_LINES);
        mMinPicker.setScrollItemTextSize(scrollTextSize);
        mMinPicker.setSelectedItemTextSize(selectedTextSize);
        mMinPicker.setScrollItemTextColor(mContext.getResources().getColor(R.color.color_FFB2B2B2, null));
        mMinPicker.setSelectedItemTextColor(mContext.getResources().getColor(R.color.color_FF000000, null));
        mMinPicker.setPaddingRelative(0,0,0, 0);
        mMinPicker.setOnSelectChangedListener(new ScrollNumberPicker.OnChangedListener() {
            @Override
            public void onChanged(String newVal, String todayVal) {
                mPresenter.setMinuteIndex(mPresenter.getMinuteList().indexOf(todayVal));
                mPresenter.refreshDisplay(false);
            }
        });
        setVibrateNumber(mMinPicker, 105);
        mSecPicker = mTimeSelectView.findViewById(R.id.timer_card_numpick_sec);
        // The seconds picker uses the minute list both for its range and, in its listener, for the
        // index lookup.
        mSecPicker.setRange(toStringArray(mPresenter.getMinuteList()), MAX_SCROLL_LINES);
        mSecPicker.setScrollItemTextSize(scrollTextSize);
        mSecPicker.setSelectedItemTextSize(selectedTextSize);
        mSecPicker.setScrollItemTextColor(mContext.getResources().getColor(R.color.color_FFB2B2B2, null));
        mSecPicker.setSelectedItemTextColor(mContext.getResources().getColor(R.color.color_FF000000, null));
        mSecPicker.setPaddingRelative(0,0,0, 0);
        mSecPicker.setOnSelectChangedListener(new ScrollNumberPicker.OnChangedListener() {
            @Override
            public void onChanged(String newVal, String todayVal) {
                mPresenter.setSecondIndex(mPresenter.getMinuteList().indexOf(todayVal));
                mPresenter.refreshDisplay(false);
            }
        });
        setVibrateNumber(mSecPicker, 106);
        setPickerStyle(mHourPicker);
        setPickerStyle(mMinPicker);
        setPickerStyle(mSecPicker);
        // Positions are restored last, after range, sizes and style are in place, so each picker
        // opens on the presenter's stored hour, minute and second.
        mHourPicker.setScrollItemPositionByIndex(mPresenter.getHourIndex());
        mMinPicker.setScrollItemPositionByIndex(mPresenter.getMinuteIndex());
        mSecPicker.setScrollItemPositionByIndex(mPresenter.getSecondIndex());
    }

    private void setPickerStyle(ScrollNumberPicker picker) {
        // setItemAlign is called by name through ViewUtils rather than directly. On new-style
        // systems the three column titles are also drawn at weight 700; since this runs once per
        // picker, the titles are restyled three times with the same result.
        ViewUtils.invokeMethod("com.vivo.common.widget.ScrollNumberPicker", picker, "setItemAlign", new Class[]{int.class}, 3);
        if (DeviceUtils.isNewStyleOs()) {
            TextView hourTitle = mTimeSelectView.findViewById(R.id.timer_card_selector_tv_hour);
            hourTitle.getPaint().setFontVariationSettings("'wght' 700");
            TextView minTitle = mTimeSelectView.findViewById(R.id.timer_card_selector_tv_min);
            minTitle.getPaint().setFontVariationSettings("'wght' 700");
            TextView secTitle = mTimeSelectView.findViewById(R.id.timer_card_selector_tv_sec);
            secTitle.getPaint().setFontVariationSettings("'wght' 700");
        }
    }

    /**
     * Selected-row text size in pixels: the dp_24 dimension on large displays, otherwise dp_16.
     */
    private float getSelectedItemTextSize() {
        float selectedItemTextSize = getResources().getDimensionPixelOffset(R.dimen.dp_24);
        if (!DeviceUtils.isLargeDisplay()) {
            selectedItemTextSize = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        }
        return selectedItemTextSize;
    }

    /**
     * Size of the non-selected rows: dp_18 on large displays, otherwise dp_12, so these rows stay
     * smaller than the selected one on both display sizes.
     */
    private float getScrollItemTextSize() {
        float scrollItemTextSize = getResources().getDimensionPixelOffset(R.dimen.dp_18);
        if (!DeviceUtils.isLargeDisplay()) {
            scrollItemTextSize = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        }
        return scrollItemTextSize;
    }

    /**
     * Shows the picker dialog built around mTimeSelectView. Any dialog still open is dismissed
     * first, so only one exists at a time.
     */
    private void showTimeSelect() {
        if (mTimeSelectDialog != null && mTimeSelectDialog.isShowing()) {
            mTimeSelectDialog.dismiss();
        }
        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above the builder gets an explicit theme resource id; older versions
            // use the default dialog theme.
            builder = new AlertDialog.Builder(mContext, 51314792);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        mTimeSelectDialog = builder.setTitle(R.string.timer_select_time)
                .setView(mTimeSelectView).setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int pos) {
                                updateDisplayAndState(ORIGINAL_STATE);
                            }
                        }).setPositiveButton(R.string.timer_card_start,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int pos) {
                                // Start reads the pickers' final positions, not only the change
                                // callbacks, so a picker left untouched still counts. The state
                                // becomes RUNNING before the dialog closes. The dismiss listener
                                // then sees RUNNING and does not reset the card. Example: 0 h, 2
                                // min, 30 s gives 150 seconds, so 150000 ms.
                                mPresenter.setHourIndex(mHourPicker.getSelectPosition());
                                mPresenter.setMinuteIndex(mMinPicker.getSelectPosition());
                                mPresenter.setSecondIndex(mSecPicker.getSelectPosition());
                                int totalSeconds = mPresenter.getTotalSeconds();
                                updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                                startCountdown(totalSeconds * 1000);
                            }
                        }).create();
        // The window type is set after create() but before show(), because a window's type has to
        // be fixed before it is added. The overlay type lets the dialog appear from a context that
        // is not an Activity.
        if (Build.VERSION.SDK_INT >= 26) {
            mTimeSelectDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        } else {
            mTimeSelectDialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        }
        mTimeSelectDialog.setCanceledOnTouchOutside(true);
        mTimeSelectDialog.setCancelable(true);
        // Any close other than Start (Cancel, back, or a tap outside) returns the card to the
        // preset row. A successful Start has already moved the state to RUNNING, so the card is
        // left as it is.
        mTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mTimerState != COUNT_DOWN_RUNNING_STATE) {
                    updateDisplayAndState(ORIGINAL_STATE);
                }
            }
        });
        mTimeSelectDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (DeviceUtils.isNewStyleOs()) {
                    // The buttons exist only once the dialog is shown, which is why their colours
                    // and font weights are applied in the show listener.
                    mTimeSelectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getResources().getDrawable(R.drawable.vigour_alert_dialog_btn_background_ok, null));
                    mTimeSelectDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColorStateList(R.color.text_color_FF579CF8, null));
                    mTimeSelectDialog.getButton(DialogInterface.BUTTON_POSITIVE).getPaint().setFontVariationSettings("'wght' 700");
                    mTimeSelectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColorStateList(R.color.color_FF333333, null));
                    mTimeSelectDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getPaint().setFontVariationSettings("'wght' 600");
                }
            }
        });
        mTimeSelectDialog.show();
        // The shared dialog styling is applied after show(), when the dialog's window is in place.
        DialogUtils.applyDialogStyle(mTimeSelectDialog, mContext);
    }

    /**
     * The order matters: the presenter prepares its lists and indices, the picker view is built
     * from them, and then the dialog that hosts that view is shown.
     */
    private void showTimeSelectorLayout() {
        mPresenter.prepareSelector();
        initTimerSelector();
        showTimeSelect();
    }

    /**
     * Cancels any earlier timer, so at most one countdown runs. Each one-second tick stores the
     * remaining milliseconds in the presenter, refreshes the countdown text and saves state.
     * onFinish does one final refresh and save. For 60000 ms, ticks report about 60000, 59000 and
     * so on down to about 1000, and then onFinish runs.
     */
    private void startCountdown(final int millis) {
        HiLogger.Logger.info(TAG, "startCountdown: totalTimes = " + millis);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                HiLogger.Logger.info(TAG, "onTick: ======" + millisUntilFinished);
                mPresenter.setRemainingMillis(millisUntilFinished);
                mPresenter.refreshDisplay(true);
                mPresenter.saveState();
            }

            @Override
            public void onFinish() {
                HiLogger.Logger.info(TAG, "onFinish: =====finish====");
                mPresenter.refreshDisplay(true);
                mPresenter.saveState();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Cancels the timer but keeps the reference; the next startCountdown cancels it again and
     * replaces it. Pausing and cancelling both come here, and they differ only in the state set
     * beforehand.
     */
    public void stopCountdown() {
        HiLogger.Logger.info(TAG, "stopCountdown: ");
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Stops the timer, then picks an alert path. If the keyguard is locked, the card returns to
     * the preset row and a full-screen activity is launched. Otherwise the card enters
     * FLOAT_NOTIFICATION, and the overlay is added and starts alerting.
     */
    public void finishCountdownAndNotify() {
        stopCountdown();
        HiLogger.Logger.info(TAG, "isScreenLocked() = " + isScreenLocked());
        if (isScreenLocked()) {
            updateDisplayAndState(ORIGINAL_STATE);
            showScreenLockedNotification();
        } else {
            updateDisplayAndState(SHOW_FLOAT_NOTIFICATION_STATE);
            showFloatNotificationLayout();
        }
    }

    private void showFloatNotificationLayout() {
        // The overlay has to be attached before the slide-in animation runs, because the
        // animation's updates only apply while the view is attached to a window.
        initFloatNotificationLayout();
        addFloatNotificationLayoutWithAnim();
    }

    private void initFloatNotificationLayout() {
        // Starts the counter at 1, so the overlay's first text matches the first alert tick, which
        // also shows 1.
        mFloatNotificationViewShownTime = 1;
        mFloatNotificationLayout = LayoutInflater.from(mContext).inflate(R.layout.timer_card_float_view_layout, null);
        // Tapping the overlay dismisses it, which stops the sound or vibration when the slide-out
        // ends, and returns the card to the preset row.
        mFloatNotificationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatNotificationLayoutWithAnim();
                updateDisplayAndState(ORIGINAL_STATE);
            }
        });
        mFloatNotificationCountdownTextView = mFloatNotificationLayout.findViewById(R.id.timer_card_float_countdown_content);
        mFloatNotificationCountdownTextView.setText(mContext.getResources().getString(R.string.timer_card_notification_second, mFloatNotificationViewShownTime));
        mWindowLayoutParams = new WindowManager.LayoutParams();
        // The cutoff here is >= 26 like the dialog's, so API 26 itself gets
        // TYPE_APPLICATION_OVERLAY for this overlay.
        if (Build.VERSION.SDK_INT >= 26) {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Full-width strip anchored at the top centre. Because of the not-focusable and
        // not-touch-modal flags, touches outside the strip go to whatever lies beneath.
        // Keep-screen-on holds the display awake while it alerts.
        mWindowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowLayoutParams.format = 1;
        mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        mWindowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mWindowLayoutParams.x = 0;
        mWindowLayoutParams.y = 0;

        getWindowManager().addView(mFloatNotificationLayout, mWindowLayoutParams);
    }

    /**
     * Slides the overlay from its current y to −50 dp over 270 ms, setting alpha to 1 − fraction.
     * At fraction 0.5 the strip is half-way up and half transparent. The alert stops and the view
     * leaves the window manager only when the animation ends, and only if it is still attached, so
     * a second call during the slide does not remove it twice.
     */
    private void removeFloatNotificationLayoutWithAnim() {
        // Cleared at once, not when the slide ends, so an alert started soon afterwards begins a
        // new one-minute window.
        mStartNotifyTime = -1;
        int endTop;
        endTop = - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        ValueAnimator removeAnim = ValueAnimator.ofInt(mWindowLayoutParams.y, endTop);
        // A hardware layer is used only for the length of the slide and is set back to none just
        // before the view is removed.
        mFloatNotificationLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        removeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopFloatNotify();
                if (mFloatNotificationLayout != null && mFloatNotificationLayout.isAttachedToWindow()) {
                    mFloatNotificationLayout.setLayerType(View.LAYER_TYPE_NONE, null);
                    mFloatNotificationLayout.setVisibility(View.GONE);
                    getWindowManager().removeView(mFloatNotificationLayout);
                    mFloatNotificationLayout.animate().setListener(null);
                }

                super.onAnimationEnd(animation);
            }
        });
        removeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mFloatNotificationLayout != null && mFloatNotificationLayout.isAttachedToWindow()) {
                    mWindowLayoutParams.y = (int) animation.getAnimatedValue();
                    float t = animation.getAnimatedFraction();
                    mWindowLayoutParams.alpha = 1 - t;
                    getWindowManager().updateViewLayout(mFloatNotificationLayout, mWindowLayoutParams);
                }
            }
        });
        removeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        removeAnim.setDuration(270);
        removeAnim.start();
    }

    /**
     * Creates the window manager on first use and keeps it; every add, update and remove of the
     * overlay goes through this one instance.
     */
    private WindowManager getWindowManager() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * Stops whichever output mFloatNotifyType chose and removes the pending alert runnable. This
     * stops the one-second loop even while the state is still FLOAT_NOTIFICATION.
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
     * Created once from the default notification sound. On every call the audio attributes are set
     * again with alarm usage, so playback follows the alarm stream, the same stream whose volume
     * decides between ringing and vibrating.
     */
    private Ringtone getRingtone() {
        if (mRingtone == null) {
            Uri notificationRingUri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_NOTIFICATION);
            mRingtone = RingtoneManager.getRingtone(mContext, notificationRingUri);
        }
        mRingtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        return mRingtone;
    }

    /**
     * Slides the new overlay from −50 dp to 0 over 270 ms. The alert starts at once, not when the
     * slide ends. If the alarm volume is 0 the phone vibrates; otherwise the ringtone plays.
     */
    private void addFloatNotificationLayoutWithAnim() {
        int endTop = - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        ValueAnimator removeAnim = ValueAnimator.ofInt(endTop, 0);
        removeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mFloatNotificationLayout != null && mFloatNotificationLayout.isAttachedToWindow()) {
                    mWindowLayoutParams.y = (int) animation.getAnimatedValue();
                    getWindowManager().updateViewLayout(mFloatNotificationLayout, mWindowLayoutParams);
                }
            }
        });
        removeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        removeAnim.setDuration(270);
        removeAnim.start();
        if (getAudioManager().getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
            mFloatNotifyType = 1;
        } else {
            mFloatNotifyType = 0;
        }

        startFloatNotify();
    }

    /**
     * Runs on mHandler once a second while the state is FLOAT_NOTIFICATION. Each run fires the
     * chosen alert, records when alerting began, updates and advances the seconds text, and
     * schedules itself again. Leaving that state ends the loop, because a later run posts nothing.
     */
    private void startFloatNotify() {
        mNotificationRunnable = new Runnable() {
            @Override
            public void run() {
                if (mTimerState == SHOW_FLOAT_NOTIFICATION_STATE) {
                    if (mFloatNotifyType == 1) {
                        // The pattern waits 500 ms, then vibrates 500 ms, and repeat index 1 keeps
                        // repeating from the vibrate step until cancelled. The call is made again
                        // on every tick.
                        getVibrator().vibrate(new long[] {500, 500}, 1);
                    } else {
                        try {
                            getRingtone().play();
                        } catch (Exception e) {
                            HiLogger.Logger.info(TAG, "getRingtone play error\uff1a" + e);
                        }
                    }

                    if (mStartNotifyTime < 0) {
                        mStartNotifyTime = System.currentTimeMillis();
                    }

                    // Once more than 60000 ms have passed since the first tick, removal starts.
                    // This run still posts itself again, but the 270 ms slide ends before that
                    // 1000 ms post falls due, and stopFloatNotify removes it.
                    if (System.currentTimeMillis() - mStartNotifyTime > MAX_NOTIFY_TIME) {
                        removeFloatNotificationLayoutWithAnim();
                    }
                    mFloatNotificationCountdownTextView.setText(mContext.getResources().getString(R.string.timer_card_notification_second, mFloatNotificationViewShownTime));
                    mFloatNotificationViewShownTime++;
                    mHandler.postDelayed(this, 1000);
                }
            }
        };
        // Any earlier alert loop still queued is removed before the new one starts, so two loops
        // never alternate.
        mHandler.removeCallbacks(mNotificationRunnable);
        mHandler.post(mNotificationRunnable);
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    private void showScreenLockedNotification() {
        Intent intent = new Intent(mContext, TimerLockedNotifyActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Reports unlocked when no keyguard service is available, so in that case a finished timer
     * falls back to the overlay.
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
     * Used to push hours, minutes and seconds into the countdown view.
     */
    public void updateCountdownView(int hour, int minute, int second) {
        mTimerCountdownView.setTime(hour, minute, second);
    }

    /**
     * 收到MovingInMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingInMiraFen(MovingInMessage message) {
        // Calls d on the default EventBus with a CardVisibleMessage2 of type 16, then marks the
        // presenter as in the foreground.
        HiLogger.Logger.info(TAG, "onMovingInMiraFen");
        EventBus.getDefault().d(new CardVisibleMessage2(16));
        mPresenter.setForeground(true);
    }

    /**
     * 收到MovingOutMiraFenMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovingOutMiraFen(MovingOutMiraFenMessage message) {
        HiLogger.Logger.info(TAG, "onMovingOutMiraFen");
        // Only an open picker is closed; a running, paused or alerting timer keeps its state. The
        // state is reset before the dialog is dismissed, so the dismiss listener finds a state
        // other than RUNNING and resets the card to ORIGINAL again, with the same result.
        if (SHOW_TIME_SELECTOR_STATE == mTimerState) {
            updateDisplayAndState(ORIGINAL_STATE);
            dismissTimeSelectorLayout();
        }
    }

    /**
     * Public form of the same close step, used outside the bus handlers.
     */
    public void closeTimeSelectorLayout() {
        if (SHOW_TIME_SELECTOR_STATE == mTimerState) {
            updateDisplayAndState(ORIGINAL_STATE);
            dismissTimeSelectorLayout();
        }
    }

    /**
     * Single place where mTimerState changes. Each branch picks the preset row or the countdown
     * view, rebuilds the bottom buttons for the new state, and then stores it. Only the selector
     * state also refreshes the countdown text. A value outside 0–4 changes nothing, but the
     * current state is still logged.
     */
    private void updateDisplayAndState(int stated) {
        if (ORIGINAL_STATE == stated) {
            showPreMinSelectLayout();
            setBottomBtn(stated);
            mTimerState = ORIGINAL_STATE;
        } else if (SHOW_TIME_SELECTOR_STATE == stated) {
            showCountdownLayout();
            mPresenter.refreshDisplay(false);
            setBottomBtn(stated);
            mTimerState = SHOW_TIME_SELECTOR_STATE;
        } else if (COUNT_DOWN_RUNNING_STATE == stated) {
            showCountdownLayout();
            setBottomBtn(stated);
            mTimerState = COUNT_DOWN_RUNNING_STATE;
        } else if (COUNT_DOWN_SUSPEND_STATE == stated) {
            showCountdownLayout();
            setBottomBtn(stated);
            mTimerState = COUNT_DOWN_SUSPEND_STATE;
        } else if (SHOW_FLOAT_NOTIFICATION_STATE == stated) {
            showPreMinSelectLayout();
            setBottomBtn(stated);
            mTimerState = SHOW_FLOAT_NOTIFICATION_STATE;
        }
        HiLogger.Logger.info(TAG, "update mTimerState to " + mTimerState);
    }

    // 按钮类型: 1自定义, 2取消自定义, 3取消计时, 4暂停, 5暂停时取消, 6继续, 7提醒时自定义
    private void setBottomBtn(int cardState) {
        // The bar is cleared and refilled with the buttons for this state, and the click listener
        // is replaced. Button types: 1 is custom, 2 closes the picker, 3 cancels a running timer,
        // 4 pauses, 5 cancels while paused, 6 resumes, and 7 opens the custom picker while
        // alerting.
        mCustomBottomButton.removeAllViewsRoot();
        List<OSCardBtnInfo> btnInfos = new ArrayList<>();
        switch (cardState) {
            case ORIGINAL_STATE:
                btnInfos.add(new OSCardBtnInfo(1, mContext.getResources().getString(R.string.timer_card_custom)));
                break;

            case SHOW_TIME_SELECTOR_STATE:
                btnInfos.add(new OSCardBtnInfo(2, mContext.getResources().getString(R.string.cancel)));
                break;

            case COUNT_DOWN_RUNNING_STATE:
                btnInfos.add(new OSCardBtnInfo(3, mContext.getResources().getString(R.string.cancel)));
                btnInfos.add(new OSCardBtnInfo(4, mContext.getResources().getString(R.string.timer_card_suspend)));
                break;

            case COUNT_DOWN_SUSPEND_STATE:
                btnInfos.add(new OSCardBtnInfo(5, mContext.getResources().getString(R.string.cancel)));
                btnInfos.add(new OSCardBtnInfo(6, mContext.getResources().getString(R.string.timer_card_continue)));
                break;

            case SHOW_FLOAT_NOTIFICATION_STATE:
                btnInfos.add(new OSCardBtnInfo(7, mContext.getResources().getString(R.string.timer_card_custom)));
                break;
                default:
                    break;
        }
        mCustomBottomButton.showBtnView(btnInfos);
        mCustomBottomButton.setBtnBarActionListener(new OSCustomBottomButton.BottomButtonClickListener() {
            @Override
            public void btnClick(View clickView, String buttonName, int buttonType, String cardType) {
                switch (buttonType) {
                    case 1:
                        // Resetting the selector and entering the selector state come before the
                        // dialog is built, so the dismiss listener can tell a Start (state
                        // RUNNING) apart from any other close.
                        mPresenter.resetSelector();
                        updateDisplayAndState(SHOW_TIME_SELECTOR_STATE);
                        showTimeSelectorLayout();
                        break;

                    case 2:
                        updateDisplayAndState(ORIGINAL_STATE);
                        dismissTimeSelectorLayout();
                        break;

                    case 3:
                        updateDisplayAndState(ORIGINAL_STATE);
                        stopCountdown();
                        break;

                    case 4:
                        updateDisplayAndState(COUNT_DOWN_SUSPEND_STATE);
                        stopCountdown();
                        break;

                    case 6:
                        updateDisplayAndState(COUNT_DOWN_RUNNING_STATE);
                        // Resume restarts from the presenter's last duration in seconds, turned
                        // into milliseconds. Example: 95 s becomes startCountdown(95000).
                        mPresenter.getReportTime();
                        int totalSecond = mPresenter.getLastDuration();
                        startCountdown(totalSecond * 1000);
                        break;

                    case 5:
                        updateDisplayAndState(ORIGINAL_STATE);
                        stopCountdown();
                        break;

                    case 7:
                        // While alerting, custom first moves the state off FLOAT_NOTIFICATION,
                        // which ends the alert loop at its next run, then slides the overlay away
                        // and opens the picker.
                        mPresenter.resetSelector();
                        updateDisplayAndState(SHOW_TIME_SELECTOR_STATE);
                        removeFloatNotificationLayoutWithAnim();
                        showTimeSelectorLayout();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Exactly one of the preset row and the countdown view is visible at a time; this shows the
     * countdown.
     */
    private void showCountdownLayout() {
        mTimerPreMinLayout.setVisibility(GONE);
        mTimerCountdownView.setVisibility(VISIBLE);
    }

    /**
     * Reverse of showCountdownLayout: the preset row is shown and the countdown is hidden.
     */
    private void showPreMinSelectLayout() {
        mTimerPreMinLayout.setVisibility(VISIBLE);
        mTimerCountdownView.setVisibility(GONE);
    }

    private void dismissTimeSelectorLayout() {
        if (mTimeSelectDialog != null && mTimeSelectDialog.isShowing()) {
            mTimeSelectDialog.dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bottom button bar must be bound before updateDisplayAndState, because setBottomBtn
        // uses it. The tile text views must be bound in initTvNumber before onNightModeChange
        // colours them.
        mContentView = findViewById(R.id.card_content);
        mTimerPreMinLayout = findViewById(R.id.timer_card_content_min_layout);
        mTimerCountdownView = findViewById(R.id.timer_card_countdown_tv);
        mTimerPreOneMinView = findViewById(R.id.timer_card_content_one_min);
        mTimerPreFiveMinView = findViewById(R.id.timer_card_content_five_min);
        mTimerPreFifteenMinView = findViewById(R.id.timer_card_content_fifteen_min);
        mTimerPreThirtyMinView = findViewById(R.id.timer_card_content_thirty_min);
        mCustomBottomButton = findViewById(R.id.timer_card_bottom_btn);
        // The bar is given the same card type 16 that the rest of the card uses.
        mCustomBottomButton.setCardType(String.valueOf(16));
        mTimerPreOneMinView.setOnClickListener(mOnClickListener);
        mTimerPreFiveMinView.setOnClickListener(mOnClickListener);
        mTimerPreFifteenMinView.setOnClickListener(mOnClickListener);
        mTimerPreThirtyMinView.setOnClickListener(mOnClickListener);
        updateDisplayAndState(ORIGINAL_STATE);
        mTimerCardLayout = findViewById(R.id.timer_card_layout);
        initTvNumber();
        ViewUtils.setViewStyle(mTimerPreOneMinView, 0);
        ViewUtils.setViewStyle(mTimerPreFiveMinView, 0);
        ViewUtils.setViewStyle(mTimerPreFifteenMinView, 0);
        ViewUtils.setViewStyle(mTimerPreThirtyMinView, 0);
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    /**
     * Number labels use the shared typeface. Unit labels load a font file from the system fonts
     * folder at weight 55. All four units share one try block, so if any load fails the remaining
     * units keep their previous typeface and the error is only logged.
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

        mOneMinTv.setTypeface(FontUtils.FontHolder.getTypeface());
        mFiveMinTv.setTypeface(FontUtils.FontHolder.getTypeface());
        mFifteenMinTv.setTypeface(FontUtils.FontHolder.getTypeface());
        mThirtyMinTv.setTypeface(FontUtils.FontHolder.getTypeface());
        try {
            mOneMinUnit.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            TextPaintUtils.setFontWeight(mOneMinUnit.getPaint(), 55);
            mFiveMinUnit.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            TextPaintUtils.setFontWeight(mFiveMinUnit.getPaint(), 55);
            mFifteenMinUnit.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            TextPaintUtils.setFontWeight(mFifteenMinUnit.getPaint(), 55);
            mThirtyMinUnit.setTypeface(Typeface.createFromFile("system/fonts/DroidSansFallbackMonster.ttf"));
            TextPaintUtils.setFontWeight(mThirtyMinUnit.getPaint(), 55);
        } catch (Exception e) {
            HiLogger.Logger.info(TAG, "onFinishInflate: e = " + e);
        }
    }

    @Override
    public void onNightModeChange(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night_new);
            mOneMinTv.setTextColor(getResources().getColor(R.color.white_color, null));
            mOneMinUnit.setTextColor(getResources().getColor(R.color.white_color, null));
            mFiveMinTv.setTextColor(getResources().getColor(R.color.white_color, null));
            mFiveMinUnit.setTextColor(getResources().getColor(R.color.white_color, null));
            mFifteenMinTv.setTextColor(getResources().getColor(R.color.white_color, null));
            mFifteenMinUnit.setTextColor(getResources().getColor(R.color.white_color, null));
            mThirtyMinTv.setTextColor(getResources().getColor(R.color.white_color, null));
            mThirtyMinUnit.setTextColor(getResources().getColor(R.color.white_color, null));
        } else {
            setBackgroundResource(R.drawable.card_bg_new);
            mOneMinTv.setTextColor(getResources().getColor(R.color.black_color, null));
            mOneMinUnit.setTextColor(getResources().getColor(R.color.timer_time_unit_color, null));
            mFiveMinTv.setTextColor(getResources().getColor(R.color.black_color, null));
            mFiveMinUnit.setTextColor(getResources().getColor(R.color.timer_time_unit_color, null));
            mFifteenMinTv.setTextColor(getResources().getColor(R.color.black_color, null));
            mFifteenMinUnit.setTextColor(getResources().getColor(R.color.timer_time_unit_color, null));
            mThirtyMinTv.setTextColor(getResources().getColor(R.color.black_color, null));
            mThirtyMinUnit.setTextColor(getResources().getColor(R.color.timer_time_unit_color, null));
        }
    }

    @Override
    public ViewGroup getContentView() {
        return mContentView;
    }

    @Override
    protected void changeMoreViewVisibility(boolean visibility) {
        super.changeMoreViewVisibility(visibility);
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void expandCard() {
    }

    @Override
    protected void foldCard() {
    }

    @Override
    public void setPresenter(CardContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * direction true with the card not visible marks the card visible and the presenter in the
     * foreground. direction false reports the page and, if any tile was tapped, sends one click
     * report and clears the flag.
     */
    public void fromLauncherInOut(boolean direction) {
        HiLogger.Logger.info(TAG, "fromLauncherInOut: direction: " + direction);
        if (direction && (BaseUtils.getViewVisibility(this) != VISIBLE)) {
            HiLogger.Logger.info(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().d(new CardVisibleMessage2(16));
            mPresenter.setForeground(true);
        }

        if (!direction) {
            mPresenter.reportPage("com.vivo.hiboard");
            if (mIsClicked) {
                HiLogger.Logger.info(TAG, "fromLauncherInOut: report click event");
                // The third argument is "1" when the presenter's report flag is set and "2"
                // otherwise. The same argument layout is used in all three report paths.
                ClickReporter.getInstance().reportClick(16, ""
                        , mPresenter.isReportFlag() ? "1" : "2"
                        , mPresenter.getReportTime(), mPresenter.getReportValue(), mPresenter.getReportExtra(), null);
                mIsClicked = false;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        HiLogger.Logger.info(TAG, "onVisibilityChanged: visibility = " + visibility);
        // Registers the widget and marks it visible only for a view with an id (View.NO_ID is -1),
        // when it becomes visible, and either outside embedded mode or in embedded mode with the
        // host in front.
        if ((changedView.getId() != -1) && (visibility == VISIBLE) && (!BaseUtils.isEmbeddedMode() || (BaseUtils.isEmbeddedMode() && BaseUtils.isMiraFenInFront()))) {
            BaseUtils.registerWidget(this);
            EventBus.getDefault().d(new CardVisibleMessage2(16));
            if (mPresenter != null) {
                mPresenter.setForeground(true);
            }
        }
        // Page and click reporting here runs only when the view that went GONE has a toString
        // beginning with the given prefix.
        if (visibility == GONE
                && changedView.toString().startsWith("com.evmerel.launcher2")) {
            if (mPresenter != null) {
                mPresenter.reportPage("com.vivo.hiboard");
            }
            if (mIsClicked) {
                HiLogger.Logger.info(TAG, "onVisibilityChanged: report click event");
                if (mPresenter != null) {
                    ClickReporter.getInstance().reportClick(16, ""
                            , mPresenter.isReportFlag() ? "1" : "2", mPresenter.getReportTime(), mPresenter.getReportValue(), mPresenter.getReportExtra(), null);
                }
                mIsClicked = false;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window marks the presenter as in the background and reports the page. Any
        // pending clicks are reported once and the flag is cleared, as on the other exit paths.
        super.onDetachedFromWindow();
        HiLogger.Logger.info(TAG, "onDetachedFromWindow: ");
        if (mPresenter != null) {
            mPresenter.setForeground(false);
            mPresenter.reportPage("com.vivo.hiboard");
        }
        if (mIsClicked) {
            HiLogger.Logger.info(TAG, "onVisibilityChanged: report click event");
            if (mPresenter != null) {
                ClickReporter.getInstance().reportClick(16, ""
                        , mPresenter.isReportFlag() ? "1" : "2", mPresenter.getReportTime(), mPresenter.getReportValue(), mPresenter.getReportExtra(), null);
            }
            mIsClicked = false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage msg) {
        HiLogger.Logger.info(TAG, "KeyguardOffOrOnMessage visibility: " + (mContentView != null ? mContentView.getVisibility() : null) + " privacySwitch: " + mPrivacySwitch + " locked: " + msg.isLocked());
        // Content is swapped for the privacy view only when content is showing, the privacy switch
        // is off, the device is secure and the message says locked. The privacy view is then sized
        // to match the content. Any unlock message shows the content again.
        if (mContentView.getVisibility() == View.VISIBLE && !mPrivacySwitch
                && mMainAppModuleService != null && mMainAppModuleService.getIsDeviceSecure()
                && msg.isLocked()) {
            mContentView.setVisibility(View.GONE);
            mPrivacyView.setVisibility(View.VISIBLE);
            BaseUtils.matchViewSize(mPrivacyView, mContentView);
        }

        if (mContentView.getVisibility() != View.VISIBLE && !msg.isLocked()) {
            mContentView.setVisibility(View.VISIBLE);
            mPrivacyView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoldMessage(FoldMessage message) {
        // The countdown text size, tile width and tile gap are read again after a fold change. The
        // gap goes on the left of the last three tiles only, so the first tile stays flush with
        // its start.
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.timer_card_countdown_text_size);
        mTimerCountdownView.setBigTextSize(textSize);
        int width = getResources().getDimensionPixelOffset(R.dimen.timer_card_minute_width);
        mTimerPreOneMinView.getLayoutParams().width = width;
        mTimerPreFiveMinView.getLayoutParams().width = width;
        mTimerPreFifteenMinView.getLayoutParams().width = width;
        mTimerPreThirtyMinView.getLayoutParams().width = width;
        int gap = getResources().getDimensionPixelOffset(R.dimen.timer_card_minute_gap);
        ((ViewGroup.MarginLayoutParams) mTimerPreFiveMinView.getLayoutParams()).leftMargin = gap;
        ((ViewGroup.MarginLayoutParams) mTimerPreFifteenMinView.getLayoutParams()).leftMargin = gap;
        ((ViewGroup.MarginLayoutParams) mTimerPreThirtyMinView.getLayoutParams()).leftMargin = gap;
    }

    @Override
    public void onPrivacySwitchChange(boolean open) {
        HiLogger.Logger.info(TAG, "onPrivacySwitchChange isPrivacyOpen: " + open);
        // The switch value is stored before the check, because the keyguard handler reads it too.
        // When off, on a secure and locked device, visible content is hidden behind the privacy
        // view. In all other cases hidden content is shown again.
        mPrivacySwitch = open;
        if (!mPrivacySwitch && mMainAppModuleService != null
                && mMainAppModuleService.getIsDeviceSecure()) {
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
                mPrivacyView.setVisibility(View.VISIBLE);
                BaseUtils.matchViewSize(mPrivacyView, mContentView);
            }
        } else {
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
                mPrivacyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void resetContentView(int type) {
        super.resetContentView(type);
        // The card's own bottom button bar is shown again when the content is reset and hidden
        // while the forbidden view shows.
        if (mCustomBottomButton != null) {
            mCustomBottomButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showForbiddenView(int cardheight, int colorCode, String plugin) {
        super.showForbiddenView(cardheight, colorCode, plugin);
        if (mCustomBottomButton != null) {
            mCustomBottomButton.setVisibility(GONE);
        }
    }

    @Override
    public void resetCardBg() {
        // Re-applies the day or night background and the label colours from the current theme.
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    /**
     * Calls the picker's setVibrateNumber by reflection. getDeclaredMethod only finds a method
     * declared on the picker's own runtime class. Any failure, such as the method being missing,
     * is logged, and the picker stays unchanged.
     */
    public void setVibrateNumber(ScrollNumberPicker picker, int number) {
        Method marker = null;
        try {
            marker = picker.getClass().getDeclaredMethod("setVibrateNumber", int.class);
            marker.invoke(picker, number);
        } catch (Exception e) {
            HiLogger.Logger.error(TAG, "setVibrateNumber:" + e);
        }
    }
}
