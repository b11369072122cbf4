/*
 * Holds the content URI constant that addresses favorite records.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist;

import android.net.Uri;

public class FavoriteUris {
    public static final Uri favoriteUri = Uri.parse("content://vivo.favorite.data/favorite");
}
