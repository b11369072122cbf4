/*
 * Row delegate that claims list items of type 68 and shows them with an empty layout. bind sets
 * nothing, so this row looks the same for any item.
 */
package wb;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.storage.OnlineVideo;

/** The blank row (type 68) that leads the infringement video list. */
public class InfringeFooterDelegate implements ExtraViewDelegate<OnlineVideo> {

    public InfringeFooterDelegate(Context context) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_small_empty_view_layout;
    }

    @Override
    public boolean isForViewType(OnlineVideo item, int position) {
        // This delegate does not claim null items.
        return item != null && item.type == 68;
    }

    @Override
    public void bind(BaseViewHolder holder, OnlineVideo item, int position) {
    }
}
