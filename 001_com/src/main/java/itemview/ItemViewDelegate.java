package itemview;

import com.quadedor.news.base.adapter.KNBaseViewHolder;

/**
 * One row type of KNMultiItemTypeAdapter: the layout it inflates, which items it shows and how it
 * binds them.
 */
public interface ItemViewDelegate<T> {

    int getLayoutId();

    boolean isForViewType(T item, int position);

    void bindViewHolder(KNBaseViewHolder holder, T item, int position);
}
