package com.vivo.mirafen;

import android.content.Context;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The app on a phone that has been up for more than eight minutes, so that its start does the same work at any hour:
 * at night, in the first eight minutes after boot, {@code MiraFenApplication.isInitDelay} holds the heavy work back
 * until the board is shown (robolectric.properties names this class).
 */
public class UpTimeApplication extends MiraFenApplication {
    @Override
    protected void attachBaseContext(Context base) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        super.attachBaseContext(base);
    }
}
