/*
 * Shows cursor rows in a user-chosen order, with some rows hidden, without changing the cursor.
 * positionMap maps a list position to a cursor position, and a missing key means the position maps
 * to itself. getView, getItem, getItemId and getDropDownView translate through that map. onDrop
 * and remove rewrite the map and refresh the list, and a new cursor clears all of it.
 */
package com.vivo.mirafen.settings.widget;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;

public abstract class DragSortCursorAdapter extends CursorAdapter implements DragSortListView.DragSortListener {
    private SparseIntArray positionMap = new SparseIntArray();
    private ArrayList<Integer> removedPositions = new ArrayList<>();

    protected DragSortCursorAdapter() {
        super((Context) null, (Cursor) null);
    }

    /**
     * Deletes entries whose key equals their value, so the map holds only real moves. Keys are
     * collected first because deleting inside the loop would shift the indices being walked.
     */
    private void removeIdentityMappings() {
        ArrayList<Integer> toRemove = new ArrayList<>();
        for (int i = 0; i < positionMap.size(); i++) {
            if (positionMap.keyAt(i) == positionMap.valueAt(i)) {
                toRemove.add(positionMap.keyAt(i));
            }
        }

        for (int i = 0; i < toRemove.size(); i++) {
            positionMap.delete(toRemove.get(i));
        }
    }

    private void reset() {
        positionMap.clear();
        removedPositions.clear();
    }

    @Override
    public void onDrag(int int1, int int2) {
    }

    @Override
    public void onDrop(int from, int to) {
        if (from != to) {
            // Example, onDrop(1, 3) on an empty map: oldFrom = 1, positions 1 and 2 take 2 and 3,
            // and position 3 takes 1, so the rows show as 0, 2, 3, 1.
            int oldFrom = positionMap.get(from, from);

            if (from > to)
                for (int i = from; i > to; i--)
                    positionMap.put(i, positionMap.get(i - 1, i - 1));
            else
                for (int i = from; i < to; i++)
                    positionMap.put(i, positionMap.get(i + 1, i + 1));

            positionMap.put(to, oldFrom);
            removeIdentityMappings();

            notifyDataSetChanged();
        }
    }

    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        reset();
    }

    public int getCount() {
        return super.getCount() - removedPositions.size();
    }

    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return super.getDropDownView(positionMap.get(position, position),
                convertView, parent);
    }

    public Object getItem(int position) {
        return super.getItem(positionMap.get(position, position));
    }

    public long getItemId(int position) {
        return super
                .getItemId(positionMap.get(position, position));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(positionMap.get(position, position), convertView,
                parent);
    }

    public void remove(int position) {
        int original = positionMap.get(position, position);
        if (!removedPositions.contains(original)) {
            removedPositions.add(original);
        }

        // getCount already reflects the removal. Example: with four rows, remove(1) gives size 3,
        // positions 1 and 2 map to 2 and 3, and the stale key 3 is deleted.
        int size = getCount();
        for (int i = position; i < size; i++) {
            positionMap.put(i, positionMap.get(i + 1, i + 1));
        }

        positionMap.delete(size);
        removeIdentityMappings();
        notifyDataSetChanged();
    }

    public Cursor swapCursor(Cursor cursor) {
        Cursor old = super.swapCursor(cursor);
        reset();
        return old;
    }
}
