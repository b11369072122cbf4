/*
 * Immutable description of a button's target: a link type, an action, an app target with a minimum
 * version, a URL and fast-link fields, all defaulting to zero or empty.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import androidx.annotation.Keep

@Keep
data class ButtonLink(
    val linkType: Int = 0,
    val action: String = "",
    val appPackageName: String = "",
    val appMinVersion: Int = 0,
    val appClassName: String = "",
    val url: String = "",
    val cpFastLink: String = "",
    val cpFastType: Int = 0,
    val cpFastPackageName: String = "",
    val cpH5Link: String = ""
)
