/*
 * Multi-type list adapter for image emoji search results. It renders every item through one
 * EmojiSearchDelegate, which is built with the click listener and the type string, then calls
 * addReleaseDelegate.
 */
package com.quadedor.vv.comment.edit.search;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;

import java.util.List;

import commentcallback.ImageEmojiClickListener;

import emojisearch.EmojiSearchDelegate;

public class CommentImageSearchAdapter extends MultiItemTypeAdapter<CommentEditImageEmoji> {

    public CommentImageSearchAdapter(Context context, List<CommentEditImageEmoji> data, ImageEmojiClickListener callback, String type) {
        super(context, data);
        addItemViewDelegate(new EmojiSearchDelegate(context, callback, type));
        addReleaseDelegate();
    }
}
