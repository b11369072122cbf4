/*
 * Deep-link target holding a URL, a package name and a minimum version; only the version has no
 * default.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import androidx.annotation.Keep

@Keep
data class DpLinkConfig(
    val dpUrl: String = "",
    val dpPkgName: String = "",
    val dpPkgMinVersion: String
)
