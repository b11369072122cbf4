/*
 * Binds the music rows of the collections list; the row shows the author name where other rows
 * show a description. The selected look is kept on the item through isSelectMusic, not on the
 * view. A tap marks both the item and its view as selected and reports the position when the
 * callback is a CollectionItemListener.
 */
package itemdelegate;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.uploader.minecollections.CollectionBeanMapper;
import com.quadedor.vv.uploader.minecollections.beans.CollectionBean;

import expose.ExposeCallback;
import imageloader.ImageLoadManager;
import listener.CollectionItemListener;
import provider.ContextProvider;

/** A collected piece of music: its cover, name and author; a tap picks the row. */
public class CollectionMusicDelegate implements ExtraViewDelegate<CollectionBean> {

    private final Context context;
    private final ContextProvider contextProvider;
    private final ExposeCallback exposeCallback;

    public CollectionMusicDelegate(Context context, ContextProvider contextProvider, ExposeCallback exposeCallback) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.exposeCallback = exposeCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_row;
    }

    @Override
    public boolean isForViewType(CollectionBean item, int position) {
        return item != null && item.getItemType() == CollectionBeanMapper.ITEM_MUSIC;
    }

    @Override
    public void bind(BaseViewHolder holder, CollectionBean item, int position) {
        ((TextView) holder.getView(R.id.collection_title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.collection_desc)).setText(item.getAuthorName());
        ImageView cover = holder.getView(R.id.collection_cover);
        ImageLoadManager.getInstance().loadImage(context, contextProvider, item.getImgCover(), cover);
        // Set from the item on every bind, so a recycled view never keeps another row's highlight.
        holder.getItemView().setSelected(item.isSelectMusic());
        holder.getItemView().setOnClickListener(v -> {
            // Only ever set to true here; nothing in this delegate clears the flag, on this row or
            // on others.
            item.setSelectMusic(true);
            v.setSelected(true);
            // A null callback or one without the listener interface gets no report.
            if (exposeCallback instanceof CollectionItemListener) {
                ((CollectionItemListener) exposeCallback).onPositionSelected(position);
            }
        });
    }
}
