/*
 * Shows a report reason that is not chosen yet and reports a tap to the callback as an expand
 * request with the row's adapter position and item. The context and callback are protected, so a
 * subclass can reuse the layout and bind and change only which rows it matches.
 */
package delegate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.AccusationExpandCallback;

import model.AccusationType;

/** A report reason not chosen yet (row type 1): a tap chooses it and opens its detail row. */
public class ParentItemDelegate implements ExtraViewDelegate<AccusationType> {
    protected final Context context;
    protected final AccusationExpandCallback callback;

    public ParentItemDelegate(Context context, AccusationExpandCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_sdk_accusation_item_content;
    }

    @Override
    public boolean isForViewType(AccusationType item, int position) {
        // Only type-1 rows whose selected flag is false match; a selected type-1 row needs another
        // delegate.
        return item != null && item.itemType == 1 && !item.selected;
    }

    @Override
    public void bind(BaseViewHolder holder, AccusationType item, int position) {
        TextView title = holder.getView(R.id.accusation_item_tag_tv);
        title.setText(item.title);
        // Rows matched here always hide the check icon. The test on selected lets a subclass that
        // matches selected rows show the icon with this same bind.
        holder.getView(R.id.accusation_item_tag_iv).setVisibility(item.selected ? View.VISIBLE : View.GONE);
        holder.getItemView().setOnClickListener(v -> {
            if (callback != null) {
                // The position is read when the tap happens, not taken from the bind, so a row
                // that has moved since binding reports where it is now.
                callback.onItemExpanded(holder.getAdapterPosition(), item);
            }
        });
    }
}
