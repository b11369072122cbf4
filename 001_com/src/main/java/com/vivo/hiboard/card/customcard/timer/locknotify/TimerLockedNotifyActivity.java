/*
 * Shows a full-screen alert over the lock screen and repeats a vibration or a notification
 * ringtone every second until the activity stops. onCreate picks the mode once, from whether alarm
 * volume is zero. onResume starts tickTask, which refreshes the date text, retriggers the alert,
 * shows a running count and reposts itself. onStop ends both the alert and the task, and the
 * confirm button finishes the activity.
 */
package com.vivo.hiboard.card.customcard.timer.locknotify;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vivo.hiboard.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerLockedNotifyActivity extends Activity {
    private TextView timeView;
    private TextView dateView;
    private TextView weekView;
    private TextView tipView;
    private Button confirmButton;
    private String[] dateParts;
    private Vibrator vibrator;
    private AudioManager audioManager;
    private Ringtone ringtone;
    private Handler handler = new Handler();
    /**
     * The count is shown before it is incremented, so the first tick shows 0. It is never reset,
     * so it keeps counting across a stop and resume.
     */
    private int tipCount = 0;
    private int useVibrate = 0;//0：铃声提醒 1：震动提醒

    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            refreshDateTime();
            if (useVibrate == 1) {
                // The pattern {500, 500} with repeat index 0 waits 500 ms, vibrates 500 ms and
                // loops until cancel. Each tick starts it again.
                getVibrator().vibrate(new long[] {500, 500}, 0);
            } else {
                getRingtone().play();
            }

            tipView.setText(getResources().getString(R.string.timer_card_notification, tipCount));
            tipCount++;

            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_locked_notify);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        timeView = (TextView) findViewById(R.id.timer_locked_notify_time_view);
        dateView = (TextView) findViewById(R.id.timer_locked_notify_date_view);
        weekView = (TextView) findViewById(R.id.timer_locked_notify_week_view);
        tipView = (TextView) findViewById(R.id.timer_locked_notify_tip_view);
        confirmButton = (Button) findViewById(R.id.timer_locked_notify_confirm_btn);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The mode is fixed here, and a volume change while the screen is open does not switch it.
        // stopReminder relies on the same flag to stop the matching source.
        if (getAudioManager().getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
            useVibrate = 1;
        } else {
            useVibrate = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDateTime();
        // Removing the task first keeps a second resume from starting a parallel tick chain.
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 1000);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopReminder();
    }

    private void stopReminder() {
        if (useVibrate == 1) {
            getVibrator().cancel();
        } else {
            getRingtone().stop();
        }
        handler.removeCallbacks(tickTask);
    }

    private void refreshDateTime() {
        // The pattern yields three space-separated parts: the date, the 24-hour time and the full
        // weekday in the default locale. split(" ") depends on no part containing a space.
        dateParts = new SimpleDateFormat("MM\u6708dd\u65e5 HH:mm EEEE").format(new Date(System.currentTimeMillis())).split(" ");
        dateView.setText(dateParts[0]);
        timeView.setText(dateParts[1]);
        weekView.setText(dateParts[2]);
    }

    private Vibrator getVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    private Ringtone getRingtone() {
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION));
        }
        // Attributes are applied on every call, so the tone always plays with alarm usage and
        // follows the alarm stream volume rather than the notification stream.
        ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        return ringtone;
    }
}
