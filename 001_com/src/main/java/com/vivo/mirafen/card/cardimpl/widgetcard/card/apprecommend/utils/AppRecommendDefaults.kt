package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils

/**
 * Packages the app recommendation widget shows by default while it has no recommendation data.
 */
object AppRecommendConfig {

    /** The settable apps, in order; the caller keeps only the installed ones. */
    fun getRecommendPackages(): List<String> {
        return allApps
    }
}
