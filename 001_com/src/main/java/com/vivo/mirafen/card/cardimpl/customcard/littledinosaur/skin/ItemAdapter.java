/*
 * Adapts an ArrayList to list rows inflated from one layout, and subclasses fill each row in
 * bindView. getView reuses a row's ViewHolder through the view tag and passes it with the item to
 * bindView. The holder caches child views by id, so repeated lookups skip findViewById.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.skin;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public abstract class ItemAdapter<T> extends BaseAdapter {
    private ArrayList<T> items;
    private int layoutId;

    public ItemAdapter(ArrayList<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract void bindView(ViewHolder viewHolder, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder comes from convertView when it is non-null, so recycled rows keep their
        // cached children.
        ViewHolder viewHolder = ViewHolder.obtain(parent.getContext(), convertView, parent, layoutId, position);
        bindView(viewHolder, getItem(position));
        return viewHolder.getRootView();
    }

    public static class ViewHolder {
        private Context context;
        private View rootView;
        private SparseArray<View> views;
        private int position;

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            this.views = new SparseArray<>();
            this.context = context;

            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            itemView.setTag(this);
            this.rootView = itemView;
        }

        /**
         * A non-null convertView must be a row this class inflated, because its tag is cast to
         * ViewHolder.
         */
        public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder(context, parent, layoutId);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.rootView = convertView;
            }
            viewHolder.position = position;

            return viewHolder;
        }

        public View getRootView() {
            return this.rootView;
        }

        /**
         * The first lookup of an id searches the row and stores the result, and later lookups use
         * the cache. A miss stores null, so that id is searched again next time.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (null == view) {
                view = rootView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * An ImageView gets the resource as its image; any other view gets it as its background.
         */
        public ViewHolder setImageRes(int viewId, int imgRes) {
            View view = findView(viewId);
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(imgRes);
            } else {
                view.setBackgroundResource(imgRes);
            }
            return this;
        }

    }
}
