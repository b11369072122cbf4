/*
 * Shows a full-screen alert over the lock screen, with the current time, date and weekday, and
 * repeats a ringtone or vibration once a second. onCreate sets the window flags, binds the views
 * and reads the alarm volume once to choose between ringing and vibrating. onResume starts the
 * one-second tick on the handler. Each tick refreshes the clock, restarts the alert, updates the
 * tip text and posts itself again. The tick finishes the activity about sixty seconds after the
 * first tick, and the confirm button finishes it too. onStop stops the sound or vibration and
 * removes any pending tick.
 */
package com.vivo.hiboard.card.staticcard.customcard.timer.locknotify;

import android.app.Activity;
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
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.hiboard.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerLockedNotifyActivity extends Activity {
    private Handler handler = new Handler();
    private AudioManager audioManager;
    private Vibrator vibrator;
    private Ringtone ringtone;

    private TextView timeView;
    private TextView dateView;
    private TextView weekView;
    private Button confirmButton;
    private TextView tipView;

    /**
     * Formatted into the tip text and then incremented, so the text shows 0 on the first tick and
     * counts ticks after that.
     */
    private int tipCount = 0;

    // 1: alarm volume is zero, vibrate instead of ringing
    private int silentMode = 0;

    private String[] dataParts;

    /**
     * -1 means unset. The first tick sets it and nothing resets it, so a later onResume keeps the
     * same sixty-second window.
     */
    private long startTime = -1;


    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
            if (silentMode == 1) {
                // Repeat index 0 loops the wait-500/buzz-500 pattern until cancel(). Each tick
                // starts it again from the beginning.
                getVibrator().vibrate(new long[]{500, 500}, 0);
            } else {
                getRingtone().play();
            }
            if (startTime < 0) {
                startTime = System.currentTimeMillis();
            }
            // 主动结束
            if (System.currentTimeMillis() - startTime > 60 * 1000) {
                finish();
            }

            tipView.setText(getResources().getString(R.string.timer_card_notification, tipCount));
            tipCount++;
            // The chain runs until stopAlert removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_locked_notify);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();



    }

    @Override
    protected void onResume () {
        super.onResume();
        updateTime();
        // Removing first keeps repeated resumes from running two tick chains at once.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);

    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 隐藏底部导航栏
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onStop () {
        // If super.onStop throws, the activity still tries to finish. stopAlert runs in both
        // cases.
        try {
            super.onStop();
        } catch (Exception e) {
            try {
                finish();
            } catch (Exception ex) {
                Logger.info("TimerLockedNotifyActivity", "onStop: e = " + ex);
            }
        }
        stopAlert();
    }

    /**
     * Uses the silentMode fixed in initView, so it cancels the same output that the ticks started.
     */
    private void stopAlert () {
        if (silentMode == 1) {
            getVibrator().cancel();
        } else {
            getRingtone().stop();
        }
        handler.removeCallbacks(tickRunnable);
    }



    private void initView () {
        timeView = (TextView) findViewById(R.id.timer_locked_notify_time_view);
        dateView = (TextView) findViewById(R.id.timer_locked_notify_date_view);
        weekView = (TextView) findViewById(R.id.timer_locked_notify_week_view);

        tipView = (TextView) findViewById(R.id.timer_locked_notify_tip_view);

        confirmButton = (Button) findViewById(R.id.timer_locked_notify_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                finish();
            }
        });

        AudioManager audioManager = getAudioManager();
        // Checked only once, so a volume change during the alert does not switch between ringing
        // and vibrating.
        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
            silentMode = 1;
        } else {
            silentMode = 0;
        }
    }

    private void updateTime () {
        // The two spaces split the result into date, HH:mm and weekday. Part 0 is unused because
        // the date line comes from TimeFormatUtils.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm EEEE");
        dataParts = simpleDateFormat.format(new Date(System.currentTimeMillis())).split(" ");
        timeView.setText(dataParts[1]);
        weekView.setText(dataParts[2]);

        String date = TimeFormatUtils.formatDateTime(this, System.currentTimeMillis(), 16, false);
        dateView.setText(date);
    }

    private Vibrator getVibrator () {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        return vibrator;
    }

    private AudioManager getAudioManager () {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * The ringtone is created once from the default notification sound. The alarm usage is applied
     * again on every call.
     */
    private Ringtone getRingtone () {

        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(this,
                    RingtoneManager.TYPE_NOTIFICATION));
        }
        ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType
                (AudioAttributes.CONTENT_TYPE_MUSIC).build());
        return ringtone;
    }

}
