/*
 * Pairs a button's type and label with its ButtonLink target.
 */
package com.vivo.hiboard.card.recommandcard.model.bean

data class JumpLink(val buttonType: Int = 0,
                    val buttonName: String = "",
                    val buttonLink: ButtonLink)
