package com.quadedor.vv.online.view.longclickdialog;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.export.R;
import com.quadedor.vv.share.ShareItem;

/** An entry with a subtitle (e.g. the current play mode), shown on a second line under its label. */
public class LongClickSubtitleItemDelegate extends LongClickItemDelegate {

    public LongClickSubtitleItemDelegate(Context context, LongClickDialogBuilder.LongClickListener listener) {
        super(context, listener);
    }

    @Override
    public boolean isForViewType(ShareItem item, int position) {
        return item != null
                && item.id != R.id.play_speed
                && item.id != R.id.bottom_negative_feedback
                && !TextUtils.isEmpty(item.subTitle);
    }

    @Override
    protected CharSequence getLabel(ShareItem item) {
        return super.getLabel(item) + "\n" + item.subTitle;
    }
}
