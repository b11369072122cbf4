// Stand-in for the VIPC SDK's content provider (the "VipcProvider" its bus and consumers look for at <package>.vipc;
// the SDK's own manifest entry is declared in the app's manifest). Servers and clients of the data bus only need it
// to be installed (they talk through content-change notices on its URIs); a consumer's fetch
// (update on /fetchlive_data?bizId&cmd) is handed to the producer registered in this process.
package com.vivo.vipc.internal.producer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.vipc.producer.api.ProducerManager;

public class VipcProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!"/fetchlive_data".equals(uri.getPath())) {
            return 0;
        }
        int cmd;
        try {
            cmd = Integer.parseInt(uri.getQueryParameter("cmd"));
        } catch (NumberFormatException e) {
            return 0;
        }
        return ProducerManager.getInstance(getContext()).fetch(getContext(), uri.getQueryParameter("bizId"), cmd, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
