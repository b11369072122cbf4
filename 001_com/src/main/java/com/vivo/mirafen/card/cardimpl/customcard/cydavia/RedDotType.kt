/*
 * Sealed pair of stateless subclasses, so a when over them can be exhaustive.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia

sealed class RedDotType {
    class NewRedDotType: RedDotType()

    class UpgradeRedDotType: RedDotType()
}
