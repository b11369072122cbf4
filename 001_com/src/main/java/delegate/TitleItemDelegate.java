package delegate;

import android.content.Context;

import com.quadedor.vv.online.accusation.AccusationExpandCallback;

import model.AccusationType;

/** The chosen report reason (row type 1, selected), shown checked above its open detail row. */
public class TitleItemDelegate extends ParentItemDelegate {

    public TitleItemDelegate(Context context, AccusationExpandCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isForViewType(AccusationType item, int position) {
        return item != null && item.itemType == 1 && item.selected;
    }
}
