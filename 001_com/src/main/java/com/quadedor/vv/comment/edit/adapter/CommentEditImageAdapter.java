/*
 * Builds a multi-type adapter for image emojis by registering two item delegates that share the
 * listener and tabType; only the page delegate also receives pageKey.
 */
package com.quadedor.vv.comment.edit.adapter;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

import java.util.List;

import delegate.EmojiImageDelegate;
import delegate.EmojiImagePageDelegate;

import callback.EmojiItemListener;

public class CommentEditImageAdapter extends MultiItemTypeAdapter<CommentEditImageEmoji> {

    public CommentEditImageAdapter(Context context, List<CommentEditImageEmoji> data, EmojiItemListener listener,
                                   int tabType, String pageKey) {
        super(context, data);
        addItemViewDelegate(new EmojiImageDelegate(context, listener, tabType));
        addItemViewDelegate(new EmojiImagePageDelegate(context,listener, tabType, pageKey));
        // Called only after both delegates are registered.
        addReleaseDelegate();
    }
}
