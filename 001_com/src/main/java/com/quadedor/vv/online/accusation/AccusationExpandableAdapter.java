/*
 * Renders the category list through four delegates keyed on AccusationType.itemType: parent rows,
 * title rows, the expanded sub-tag/edit row and the H5 row. When a delegate reports an expansion
 * via onItemExpanded, the adapter marks that row selected and removes any existing expanded row.
 * It then inserts a fresh type-2 row directly after the selection and passes the adjusted position
 * to the fragment's listener.
 */
package com.quadedor.vv.online.accusation;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;

import utils.ListUtils;

import java.util.List;

import delegate.H5ItemDelegate;
import delegate.ParentItemDelegate;
import delegate.SubTagEditDelegate;
import delegate.TitleItemDelegate;
import model.AccusationType;

public class AccusationExpandableAdapter extends MultiItemTypeAdapter<AccusationType> implements AccusationExpandCallback {
    private AccusationListener listener;

    public AccusationExpandableAdapter(Context context, List<AccusationType> datas, AccusationData data, AccusationListener listener) {
        super(context, datas);
        this.listener = listener;
        addItemViewDelegate(new ParentItemDelegate(context, this));
        addItemViewDelegate(new TitleItemDelegate(context, this));
        addItemViewDelegate(new SubTagEditDelegate(context, data, listener));
        addItemViewDelegate(new H5ItemDelegate(context, data));
    }

    /**
     * Falls back to type 1 for an empty list, an out-of-range position such as -1, or a null
     * entry.
     */
    public int getTypeAt(int pos) {
        List<AccusationType> data = getDataList();
        if (ListUtils.isEmpty(data)) {
            return 1;
        }
        if (pos >= 0 && pos < data.size() && data.get(pos) != null) {
            return data.get(pos).itemType;
        }
        return 1;
    }

    @Override
    public void onItemExpanded(int position, AccusationType target) {
        List<AccusationType> data = getDataList();
        // Removing during iteration: i steps back so the shifted item is still visited, and
        // position drops when the removed row lay above it, e.g. expanded row at 3 and clicked row
        // 5 leave the target at 4.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) != null) {
                data.get(i).setSelected(i == position);
                if (data.get(i).itemType == 2) {
                    data.remove(i);
                    if (i < position) {
                        position -= 1;
                    }
                    i -= 1;
                }
            }
        }

        // 在选中项之后插入展开项
        AccusationType tempType = new AccusationType(null, 2, target.index);
        data.add(position + 1, tempType);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(position, target);
        }
    }
}
