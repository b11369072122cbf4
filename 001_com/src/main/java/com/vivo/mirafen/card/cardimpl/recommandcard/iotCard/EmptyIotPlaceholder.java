/*
 * Declares an empty final class that holds no fields or behavior.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.iotCard;

public final class EmptyIotPlaceholder {
}
