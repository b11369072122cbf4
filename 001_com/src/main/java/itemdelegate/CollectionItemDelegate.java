/*
 * Binds the normal rows of the collections list: title, description and cover image, with the
 * position reported to the exposure callback. A tap first reports the position, but only when the
 * callback also implements CollectionItemListener. Only topic rows then open a page: the topic
 * route, with the collection id URL-encoded into its query.
 */
package itemdelegate;

import android.content.Context;
import android.net.Uri;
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
import router.Router;

/**
 * A collected topic, prop, template or place: its cover, name and description. A tap tells the
 * page which row was picked; a topic's row also opens the topic's page.
 */
public class CollectionItemDelegate implements ExtraViewDelegate<CollectionBean> {

    private final Context context;
    private final ContextProvider contextProvider;
    private final ExposeCallback exposeCallback;

    public CollectionItemDelegate(Context context, ContextProvider contextProvider, ExposeCallback exposeCallback) {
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
        // Null items and other item types are left to the other delegates.
        return item != null && item.getItemType() == CollectionBeanMapper.ITEM_NORMAL;
    }

    @Override
    public void bind(BaseViewHolder holder, CollectionBean item, int position) {
        ((TextView) holder.getView(R.id.collection_title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.collection_desc)).setText(item.getDesc());
        ImageView cover = holder.getView(R.id.collection_cover);
        ImageLoadManager.getInstance().loadImage(context, contextProvider, item.getImgCover(), cover);
        // Each bound row reports its position; without a callback, rows bind without reporting.
        if (exposeCallback != null) {
            exposeCallback.setExposePosition(position);
        }
        // The lambda keeps this bind's item and position; a later bind of the view replaces it.
        holder.getItemView().setOnClickListener(v -> {
            // A null callback fails instanceof, so the tap reports nothing.
            if (exposeCallback instanceof CollectionItemListener) {
                ((CollectionItemListener) exposeCallback).onItemSelected(position);
            }
            if (item.getCollectionType() == CollectionBeanMapper.COLLECTION_TOPIC) {
                // Encoding keeps the id inside the query, for example "a b&c" becomes "a%20b%26c".
                // No extras bundle is passed.
                Router.open(v.getContext(), "ugcvideo://ugc_operation_topic_activity?topic_id="
                        + Uri.encode(item.getCollectionId()), null);
            }
        });
    }
}
