/*
 * PagerAdapter over a list of image URL strings; a PageCallback creates and binds each page view,
 * and without one every page is an empty View. Each page's key is its view, so adding, checking
 * and removing pages all use that same view object.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import utils.ListUtils;

import java.util.List;

/**
 * 图文合集图片分页适配器
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> items;
    private boolean infinite;

    private PageCallback pageCallback;


    public ImageViewPagerAdapter(Context context, boolean isInfinite) {
        this.context = context;
        this.infinite = isInfinite;
    }

    public void setItems(List<String> items) {
        // A null or empty list is ignored, so the previous items stay and no refresh is triggered.
        if (ListUtils.isEmpty(items)) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public void setPageCallback(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // The count stays 0 until setItems gets a non-empty list.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        if (pageCallback != null) {
            view = pageCallback.createItemView(container);
        }
        // Falls back to an empty View when there is no callback or the callback returns null.
        if (view == null) {
            view = new View(context);
        }
        // The view is added before its layout params are read, because addView gives it default
        // params when it has none.
        container.addView(view);
        if (pageCallback != null) {
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The callback's page always fills the pager, whatever size it asked for.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(layoutParams);
            pageCallback.bindItemView(items, position, view);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page view is its own key, so identity is checked here and destroyItem can cast the
        // object back to a View.
        return view == o;
    }

    public interface PageCallback {
        View createItemView(ViewGroup pager);

        void bindItemView(List<String> imageUrls, int position, View view);
    }
}
