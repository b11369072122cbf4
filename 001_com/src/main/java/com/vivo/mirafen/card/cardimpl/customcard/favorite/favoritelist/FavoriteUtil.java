/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist;

public final class FavoriteUtil {
}
