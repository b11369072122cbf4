/*
 * Data holder pairing a button's type and name with its required ButtonLink.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean

import androidx.annotation.Keep

@Keep
data class JumpLink(
    val buttonType: Int = 0,
    val buttonName: String = "",
    val buttonLink: ButtonLink
)
