/*
 * Tracks which adapter positions of a RecyclerView are checked and pushes those states onto
 * checkable row views. toggleItem flips a position's stored state through setItemChecked, then
 * reports that single position to the selection listener. syncCheckedState reapplies the stored
 * state to a given view. Multi-selection mode counts as active only when both the enabled flag and
 * edit mode are set. Setting edit mode also turns drag-selection on or off in a SlipRecyclerView's
 * touch listener.
 */
package com.torviria.widget.sideslip;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionManager {

    private boolean multiSelectionEnabled;
    private boolean editMode;
    private RecyclerView recyclerView;
    private int rangeFrom;
    private int rangeTo;
    private int slideThreshold;
    /**
     * Keyed by adapter position; a position that was never put, or was cleared, reads as false.
     */
    private SparseBooleanArray checkedStates;
    public SlipListCallbacks.SelectionChangeListener selectionListener;
    /**
     * This list is reused on every toggle, so a listener that keeps a reference to it sees it
     * overwritten by the next toggle.
     */
    private List<Integer> positionList = new ArrayList<>();

    public MultiSelectionManager(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.requestDisallowInterceptTouchEvent(true);
        // Converts 170 dp to pixels, truncating the result; at a density of 2.0 this is 340 px.
        this.slideThreshold = (int) (170.0F * recyclerView.getResources().getDisplayMetrics().density);
        this.checkedStates = new SparseBooleanArray(0);
    }

    public void clearCheckedStates() {
        if (checkedStates != null)
            checkedStates.clear();
    }

    public boolean isInMultiSelectionMode() {
        return multiSelectionEnabled && editMode;
    }

    public boolean isChecked(int position) {
        // The stored state, not the view's own state, is the source of truth.
        return checkedStates.get(position);
    }

    public void setEditMode(boolean enable) {
        LogUtils2.log("setEditMode from : " + editMode + " , to :  " + enable);
        editMode = enable;
        if (recyclerView != null) {
            if (recyclerView instanceof SlipRecyclerView) {
                SlipRecyclerView listView = (SlipRecyclerView) recyclerView;
                DragSelectTouchListener listener = listView.getDragSelectTouchListener();
                if (listener != null) {
                    // Drag-selecting rows works only in edit mode.
                    listener.setDragSelectEnabled(enable);
                }
            }
        }
    }

    public void setItemChecked(int position, boolean isChecked, ArrayList<SlipListItem> controlList) {
        // The state is stored before any view lookup, so it holds even when no view is found and
        // can be applied later by syncCheckedState.
        checkedStates.put(position, isChecked);
        View item = recyclerView.getLayoutManager().findViewByPosition(position);
        int count = 0;
        if (item == null) {
            if (controlList != null) {
                count = controlList.size();
                // The item is not laid out; look it up among the known controls instead
                for (SlipListItem controlItem : controlList) {
                    // A control counts as a match only if it is checkable and the RecyclerView
                    // maps it to the requested adapter position.
                    if (controlItem instanceof SlipCheckableListItem && recyclerView.getChildAdapterPosition((View) controlItem) == position) {
                        item = (View) controlItem;
                        break;
                    }
                }
            }
        }
        LogUtils2.logWithTag("MultiSelectionUtil", "setItemChecked position: " + position + " , " + isChecked + " , count : " + recyclerView.getLayoutManager().getChildCount() + " , mControlSet : " + count + " , " + item);
        // If no checkable view was found, only the stored state changes.
        if (item instanceof SlipCheckableListItem) {
            SlipCheckableListItem itemCheckableView = (SlipCheckableListItem) item;
            // setChecked is called only when the state actually differs, which avoids redundant
            // updates to the view.
            if (itemCheckableView.isChecked() != isChecked) {
                itemCheckableView.setChecked(isChecked);
            }
        }
    }

    public void setMultiSelectionEnabled(boolean enable) {
        LogUtils2.log("setMultiSelectionEnable from : " + multiSelectionEnabled + " , to :  " + enable);
        multiSelectionEnabled = enable;
    }

    public void setSelectionListener(SlipListCallbacks.SelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    /**
     * The bounds are stored as given, with no check that min is at most max.
     */
    public void setRange(int min, int max) {
        rangeFrom = min;
        rangeTo = max;
        LogUtils2.log("setRange mFrom : " + rangeFrom + " , mTo :  " + rangeTo);
    }


    public void toggleItem(int position, ArrayList<SlipListItem> mControlSet) {
        // The new state is the inverse of the stored state, whatever the view currently shows.
        boolean isChecked = !isChecked(position);
        setItemChecked(position, isChecked, mControlSet);
        if (selectionListener != null) {
            positionList.clear();
            positionList.add(position);
            selectionListener.onSelectionChanged(positionList, isChecked);
        }
    }

    public void syncCheckedState(View item, int position) {
        // Views that are not checkable are left untouched.
        if (item instanceof SlipCheckableListItem) {
            SlipCheckableListItem itemCheckableView = (SlipCheckableListItem) item;
            boolean isChecked = isChecked(position);
            if (itemCheckableView.isChecked() != isChecked)
                itemCheckableView.setChecked(isChecked);
        }
    }
}
