package com.vivo.mirafen.news.video

import android.content.Context
import autoplay.PlayerSdkInitializer
import com.vivo.mirafen.news.video.play.UnitedMediaPlayer

/**
 * Sets up the video player SDK for this process (player types, redirect timeout) and the news
 * player's decoder plan (UnitedMediaPlayer, plan 2, as the old main view's initMediaSdk did);
 * callers keep their own flag so this runs once.
 */
fun initPlayerConfig(context: Context) {
    PlayerSdkInitializer.init2(context)
    com.kk.taurus.playerbase.config.PlayerConfig.addDecoderPlan(com.kk.taurus.playerbase.entity.DecoderPlan(
            2, UnitedMediaPlayer::class.java.name, "UnitedMediaPlayer"))
    com.kk.taurus.playerbase.config.PlayerConfig.setDefaultPlanId(2)
    com.kk.taurus.playerbase.config.PlayerLibrary.init(context)
}
