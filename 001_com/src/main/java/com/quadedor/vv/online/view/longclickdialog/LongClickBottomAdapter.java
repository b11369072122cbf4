/*
 * Builds the multi-type adapter for the lower share rows of the long-press panel. It registers a
 * speed-row delegate, which also gets the second item list, then feedback, subtitle and generic
 * item delegates, and ends with the base class's addReleaseDelegate and addDebugDelegate.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.share.ShareItem;

import java.util.List;

public class LongClickBottomAdapter extends MultiItemTypeAdapter<ShareItem> {
    public LongClickBottomAdapter(
            Context context,
            List<ShareItem> shareItems,
            List<ShareItem> adShareItems,
            LongClickDialogBuilder.LongClickListener listener) {
        super(context, shareItems);
        addItemViewDelegate(new LongClickSpeedRowDelegate(context, listener, adShareItems));
        addItemViewDelegate(new LongClickFeedbackItemDelegate(context, listener));
        addItemViewDelegate(new LongClickSubtitleItemDelegate(context, listener));
        addItemViewDelegate(new LongClickItemDelegate(context, listener));
        addReleaseDelegate();
        addDebugDelegate();
    }
}
