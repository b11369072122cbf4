/*
 * Pairs an icon resource and a text resource with a numeric reason id.
 */
package com.vivo.mirafen.news.comment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class Entity(@DrawableRes val iconRes: Int, @StringRes val textRes: Int, val reasonId: Int)
