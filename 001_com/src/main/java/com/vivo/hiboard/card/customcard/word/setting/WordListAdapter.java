package com.vivo.hiboard.card.customcard.word.setting;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

/**
 * Rows of the lexicon table on the word setting screen. Each row view carries a ViewHolder tag with
 * the row's download status, url, type and title, read by the activity's item click.
 */
public class WordListAdapter extends SimpleCursorAdapter {
    public static class ViewHolder {
        public String status;
        public String url;
        public int lexiconType;
        public String lexiconName;
    }

    public WordListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ViewHolder holder = new ViewHolder();
        holder.status = cursor.getString(cursor.getColumnIndexOrThrow("downloadStatus"));
        holder.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        holder.lexiconType = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        holder.lexiconName = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        view.setTag(holder);
    }

    public void updateCursor(Cursor cursor) {
        changeCursor(cursor);
    }
}
