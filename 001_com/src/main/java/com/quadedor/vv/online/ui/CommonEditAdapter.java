/*
 * Binds a list of ClassifyChildDTO items through a single item delegate that holds the click
 * listener, so callers implement OnItemClickListener to receive the tapped position and item.
 */
package com.quadedor.vv.online.ui;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.feedback.ClassifyChildDTO;

import java.util.List;

public class CommonEditAdapter extends MultiItemTypeAdapter<ClassifyChildDTO> {

    public CommonEditAdapter(Context context, List<ClassifyChildDTO> data, OnItemClickListener itemClickListener) {
        super(context, data);

        addItemViewDelegate(new CommonEditItemDelegate(context, itemClickListener));
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, ClassifyChildDTO item);
    }
}
