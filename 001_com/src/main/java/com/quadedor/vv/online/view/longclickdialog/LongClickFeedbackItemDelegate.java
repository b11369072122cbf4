/*
 * Shows the entry whose id is bottom_negative_feedback with the plain entry's layout, binding and
 * tap handling; only the item it claims differs.
 */
package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;

import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;

/** The dislike entry at the bottom of the menu (R.id.bottom_negative_feedback). */
public class LongClickFeedbackItemDelegate extends LongClickItemDelegate {

    public LongClickFeedbackItemDelegate(Context context, LongClickDialogBuilder.LongClickListener listener) {
        super(context, listener);
    }

    @Override
    public boolean isForViewType(ShareItem item, int position) {
        return item != null && item.id == R.id.bottom_negative_feedback;
    }
}
