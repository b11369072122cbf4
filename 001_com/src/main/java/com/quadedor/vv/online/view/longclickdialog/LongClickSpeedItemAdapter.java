/*
 * Adapter for the speed items: one SpeedItemDelegate given the list's size, plus the base release
 * delegate. The size is read once here, so the list must be non-null, and later changes to it do
 * not reach the delegate's count.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.share.ShareItem;

import java.util.List;

public class LongClickSpeedItemAdapter extends MultiItemTypeAdapter<ShareItem> {

    public LongClickSpeedItemAdapter(
            Context context,
            List<ShareItem> speedItems,
            LongClickDialogBuilder.LongClickListener listener) {
        super(context, speedItems);

        addItemViewDelegate(new SpeedItemDelegate(context, speedItems.size(), listener));
        addReleaseDelegate();
    }
}
