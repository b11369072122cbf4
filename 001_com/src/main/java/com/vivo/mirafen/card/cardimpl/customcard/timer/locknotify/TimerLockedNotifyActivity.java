/*
 * Shows a full-screen alert over the lock screen with the current time, date and weekday, an
 * elapsed-count tip and a closing button. onCreate picks vibration or the notification ringtone
 * from the alarm volume. onResume starts a one-second handler tick that refreshes the clock and
 * keeps the alert going. onStop stops the output and removes the tick.
 */
package com.vivo.mirafen.card.cardimpl.customcard.timer.locknotify;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.DateTimeUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerLockedNotifyActivity extends Activity {
    /**
     * Loaded once at class initialization from the application context.
     */
    private static final String DATE_FORMAT = BaseUtils.getStringById(AppContextHolder.getContext(), R.string.format_mmddhhmmeeee_no_translate);

    private Button confirmButton;
    private TextView timeView;
    private TextView dateView;
    private TextView weekView;
    private TextView tipView;
    private AudioManager audioManager;
    private Handler handler = new Handler();
    /**
     * Not reset on resume, so the count continues across pauses.
     */
    private int elapsedSeconds = 0;
    /**
     * 1 means vibrate, 0 means ringtone; the tick and stopReminder both read it, so they act on
     * the same output.
     */
    private int useVibration = 0;
    private String[] dateParts;
    private Ringtone ringtone;
    private Vibrator vibrator;
    private long startTime = -1;

    private AudioManager getAudioManager() {
        if (null == audioManager) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        return audioManager;
    }

    private Ringtone getRingtone() {
        if (null == ringtone) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION));
        }
        // Alarm usage makes playback follow the alarm volume, which onCreate checks.
        ringtone.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        return ringtone;
    }

    private Vibrator getVibrator() {
        if (null == vibrator) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            if (1 == useVibration) {
                // The pattern repeats from index 0 until stopReminder cancels it.
                getVibrator().vibrate(new long[]{500, 500}, 0);
            } else {
                getRingtone().play();
            }

            /*
                保证闹钟最长响起1分钟后停止
             */
            if (startTime < 0) {
                // The one-minute limit counts from the first tick, about a second after onResume.
                startTime = System.currentTimeMillis();
            }
            if (System.currentTimeMillis() - startTime > 60 * 1000) {
                // This run still updates the tip and posts the next tick; onStop's stopReminder
                // ends the chain.
                finish();
            }
            // The count is shown before incrementing, so the first tick shows 0.
            tipView.setText(getResources().getString(R.string.timer_card_notification, elapsedSeconds));
            elapsedSeconds++;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_locked_notify);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        );
        timeView = findViewById(R.id.timer_locked_notify_time_view);
        dateView = findViewById(R.id.timer_locked_notify_date_view);
        weekView = findViewById(R.id.timer_locked_notify_week_view);
        tipView = findViewById(R.id.timer_locked_notify_tip_view);
        confirmButton = findViewById(R.id.timer_locked_notify_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (0 == getAudioManager().getStreamVolume(AudioManager.STREAM_ALARM)) {
            useVibration = 1;
        } else {
            useVibration = 0;
        }
    }

    private void stopReminder() {
        if (1 == useVibration) {
            getVibrator().cancel();
        } else {
            getRingtone().stop();
        }
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTime();
        // Removing before posting keeps a single tick chain if onResume runs again.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);
    }

    @Override
    protected void onStop() {
        // If super.onStop throws, the activity is finished instead; stopReminder runs in either
        // case.
        try {
            super.onStop();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception exception) {
                AppLog.debugLegacy("TimerLockedNotifyActivity", "onStop: e = " + exception);
            }
        }
        stopReminder();
    }

    private void updateTime() {
        // Needs at least three space-separated fields; index 1 feeds the time view and index 2 the
        // weekday view.
        dateParts = new SimpleDateFormat(DATE_FORMAT).format(new Date(System.currentTimeMillis())).split(" ");
        timeView.setText(dateParts[1]);
        weekView.setText(dateParts[2]);
        String dateText = DateTimeUtils.formatDateTimeWithFlags(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE, false);
        dateView.setText(dateText);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus change so the window returns to full screen with navigation
        // hidden.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
