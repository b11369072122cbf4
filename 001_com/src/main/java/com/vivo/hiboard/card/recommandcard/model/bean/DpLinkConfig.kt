/*
 * Holds a dp URL with its package name and a required minimum-version string.
 */
package com.vivo.hiboard.card.recommandcard.model.bean

data class DpLinkConfig(
        val dpUrl: String = "",
        val dpPkgName: String = "",
        val dpPkgMinVersion: String
)
