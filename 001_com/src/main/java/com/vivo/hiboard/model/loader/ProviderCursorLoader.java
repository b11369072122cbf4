package com.vivo.hiboard.model.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;

/**
 * Loads a cursor of one of the app's own provider tables.
 */
public class ProviderCursorLoader extends CursorLoader {
    public ProviderCursorLoader(Context context, Uri uri, String[] projection, String selection,
                                String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
