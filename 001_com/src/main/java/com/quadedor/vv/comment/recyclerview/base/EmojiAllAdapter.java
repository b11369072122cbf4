/*
 * Multi-type adapter for the full emoji grid. It registers three delegates: a placeholder
 * delegate, a click wrapper, and an emoji item delegate. The last two share the same emoji select
 * listener, so a pick through either reaches the same callback.
 */
package com.quadedor.vv.comment.recyclerview.base;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.edit.fragment.CommentEditEmojiFragment;
import com.quadedor.vv.comment.model.CommentEmojiItem;

import java.util.List;

import delegate.EmojiClickWrapper;
import emoji.EmojiItemDelegate;
import emoji.EmojiPlaceholderDelegate;

public class EmojiAllAdapter extends MultiItemTypeAdapter<CommentEmojiItem> {

    public EmojiAllAdapter(Context context, List<CommentEmojiItem> dataList, CommentEditEmojiFragment.EmojiSelectListener emojiSelectListener) {
        super(context, dataList);

        addItemViewDelegate(new EmojiPlaceholderDelegate());

        addItemViewDelegate(new EmojiClickWrapper(emojiSelectListener));

        addItemViewDelegate(new EmojiItemDelegate(context, emojiSelectListener));
    }
}
