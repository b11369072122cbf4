/*
 * Immutable description of a button's link target: a link type plus app, URL and cp fast/H5
 * fields, each defaulting to 0 or an empty string so callers can set any subset.
 */
package com.vivo.hiboard.card.recommandcard.model.bean

data class ButtonLink(val linkType: Int = 0,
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
