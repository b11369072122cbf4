/*
 * Adapter for the quick emoji and comment items, built from two delegates that both get the click
 * listener and the showAllItems flag. Removing an item while in compact mode can tell a
 * LowDataListener that the list is running short.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.widget.AdapterView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;

import java.util.List;

import delegate.CommentClickWrapper;
import delegate.CommentItemDelegate;

public class UGCEmojiCommonAdapter extends MultiItemTypeAdapter<DefaultEmojiAndComment> {

    /**
     * The delegates got a copy of this value at construction, so later writes to the field affect
     * only removeData.
     */
    public boolean showAllItems;

    private LowDataListener dataListener;

    public UGCEmojiCommonAdapter(Context context, List<DefaultEmojiAndComment> datas, boolean showAllItems, AdapterView.OnItemClickListener itemClickListener, LowDataListener lowDataListener) {
        super(context, datas);

        this.showAllItems = showAllItems;
        dataListener = lowDataListener;
        addItemViewDelegate(new CommentItemDelegate(itemClickListener, showAllItems));

        addItemViewDelegate(new CommentClickWrapper(itemClickListener, showAllItems));
    }

    @Override
    public void removeData(int position) {
        // Positions at or past the list size are not removed from the data.
        if (getDataList().size() > position) {
            getDataList().remove(position);

            // Example: in compact mode, a list of 6 drops to 5 on removal and onLowData fires. It
            // fires again on each later removal while the size stays at or below 5.
            if (getDataList().size() <= 5 && !showAllItems) {
                dataListener.onLowData();
            }
        }

        notifyItemRemoved(position);

    }

    public interface LowDataListener {
        /**
         * The default does nothing, so implementers override it only when they need it.
         */
        default void onLowData(){}
    }
}
