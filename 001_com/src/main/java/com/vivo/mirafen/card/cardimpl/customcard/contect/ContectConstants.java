/*
 * An empty final class with no fields or methods.
 */
package com.vivo.mirafen.card.cardimpl.customcard.contect;

public final class ContectConstants {
}
