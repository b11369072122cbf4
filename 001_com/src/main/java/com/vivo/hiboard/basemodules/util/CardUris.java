package com.vivo.hiboard.basemodules.util;

import android.net.Uri;

/** The provider's cards table: one row per card of the board, ordered by orderIndex. */
public class CardUris {
    public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.mirafen/cards");
}
