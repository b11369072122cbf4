/*
 * A multi-type list adapter over DefaultEmojiAndComment items. It registers one item-view
 * delegate, an ItemClickWrapper built around the given click listener.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;
import android.widget.AdapterView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.model.DefaultEmojiAndComment;

import java.util.List;

import delegate.ItemClickWrapper;

public class AllQuickCommentAdapter extends MultiItemTypeAdapter<DefaultEmojiAndComment> {

    public AllQuickCommentAdapter(Context context, List<DefaultEmojiAndComment> datas, AdapterView.OnItemClickListener itemClickListener) {
        super(context, datas);

        addItemViewDelegate(new ItemClickWrapper(itemClickListener));
    }

}
