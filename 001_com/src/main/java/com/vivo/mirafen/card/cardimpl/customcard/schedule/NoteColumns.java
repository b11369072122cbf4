/*
 * Names the content URI of a notes provider's note table, with the id columns inherited from
 * BaseColumns.
 */
package com.vivo.mirafen.card.cardimpl.customcard.schedule;

import android.net.Uri;
import android.provider.BaseColumns;

public final class NoteColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.provider.notes/note");
}
