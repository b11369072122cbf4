package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils

/**
 * 限制的app
 */
val coreApps = listOf(
        "com.vivo.weather",
        "com.evmerel.calendar",
        "com.android.BBKClock"
)

/**
 * 可设置的app
 */
val allApps = listOf(
        "com.vivo.ai.copilot",
        "com.android.mms",
        "com.android.camera",
        "com.vivo.gallery",
        "com.vivo.weather",
        "com.vivo.browser",
        "com.android.settings",
        "com.android.BBKClock",
        "com.evmerel.appstore",
        "com.evmerel.calendar",
        "com.android.notes",
        "com.android.filemanager",
        "com.kaixinkan.ugc.video",
        "com.vivo.minigamecenter",
        "com.evmerel.theme",
        "com.android.bbkmusic",
        "com.vivo.space",
        "com.android.VideoPlayer",
        "com.vivo.translator",
        "com.vivo.health",
        "com.vivo.vhome",
        "com.vivo.symmetry",
        "com.vivo.email",
        "com.vivo.smartremote",
        "com.vivo.childrenmode"
)
