/*
 * Shows up to four wearable devices in a fixed row of tiles and reports which tile was tapped.
 * init builds one WearableDeviceView per column, each with a click listener that carries that
 * tile's index. updateDeviceList stores the data list and calls refreshView, which fills slot i
 * from list entry i and clears the slots that have no entry. The tile views come from the
 * superclass list mViewList, which refreshView reads.
 */
package com.vivo.hiboard.card.recommandcard.iotCard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.hiboard.card.recommandcard.model.bean.IotWearableData;
import com.vivo.hiboard.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class WearableDeviceViewGroup extends IotViewGroup {
    private static final String TAG = "WearableDeviceViewGroup";
    private static final int DEFAULT_ITEM_SPACE = 5;
    protected static final int DEFAULT_ITEM_COLUMN = 4;

    private ArrayList<IotWearableData> mWearableList;
    private OnItemClickListener mOnItemClickListener;

    public WearableDeviceViewGroup(Context context) {
        super(context);
        init();
    }

    public WearableDeviceViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets the column count before the loop, because the loop creates exactly getItemColumn()
     * tiles. Each tile starts with null data, so the row shows empty placeholders until data
     * arrives.
     */
    private void init() {
        setItemColumn(DEFAULT_ITEM_COLUMN);
        setItemSpace(DEFAULT_ITEM_SPACE);

        for (int i = 0; i < getItemColumn(); i++) {
            WearableDeviceView deviceView = new WearableDeviceView(getContext());
            deviceView.updateViewHolder(null);

            // Copies the index into a final local so each listener reports its own slot (0 to 3),
            // not the final loop value.
            final int position = i;
            deviceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, position);
                    }
                }
            });

            addView(deviceView);
        }

        Logger.d(TAG, "init, mViewList " + mViewList.size());
    }

    /**
     * Keeps the caller's list reference. A null list makes refreshView clear every tile.
     */
    public void updateDeviceList(ArrayList<IotWearableData> wearableList) {
        Logger.d(TAG, "updateDeviceList, mViewList " + wearableList);
        mWearableList = wearableList;
        refreshView();
    }

    @Override
    public void refreshView() {
        // Does nothing when there are no tile views yet, so data set before the views exist is
        // shown only on a later refresh.
        if (CommonUtils.isListEmpty(mViewList)) {
            return;
        }

        for (int i = 0; i < mViewList.size(); i++) {
            //if number of iot device greater than 4, only first four show on home surface
            IotWearableData wearableData = null;
            // Entries past the tile count are never read. With two devices, slots 0 and 1 get data
            // and slots 2 and 3 get null.
            if (mWearableList != null && mWearableList.size() > i) {
                wearableData = mWearableList.get(i);
            }

            // The cast requires every child in mViewList to be a WearableDeviceView, which holds
            // for the tiles that init creates.
            WearableDeviceView deviceView = (WearableDeviceView) mViewList.get(i);
            deviceView.updateViewHolder(wearableData);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true only for ACTION_DOWN claims the gesture, so the rest of its events come
        // to this group; every other action reports not handled.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
