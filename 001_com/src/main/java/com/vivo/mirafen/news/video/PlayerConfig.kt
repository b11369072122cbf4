package com.vivo.mirafen.news.video

import android.content.Context
import autoplay.PlayerSdkInitializer

/**
 * Sets up the video player SDK for this process (player types, redirect timeout); callers keep
 * their own flag so this runs once.
 */
fun initPlayerConfig(context: Context) {
    PlayerSdkInitializer.init2(context)
}
