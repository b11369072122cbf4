/*
 * Adds view creation to the drag-sort adapter. It inflates layoutResId for rows and
 * dropDownLayoutResId for drop-down rows, without attaching them to the parent, and leaves binding
 * data to subclasses.
 */
package com.vivo.mirafen.settings.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResourceDragSortCursorAdapter extends DragSortCursorAdapter {
    private int dropDownLayoutResId;
    private LayoutInflater inflater;
    private int layoutResId;

    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutResId, parent, false);
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutResId, parent, false);
    }
}
