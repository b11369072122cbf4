/*
 * Final class for card animation constants that declares no members.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim;

public final class CardAnimConstants {
}
