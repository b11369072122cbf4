/*
 * A ViewPager adapter that keeps one pool of detached page views per page type and passes a pooled
 * view to subclasses for reuse when a page is created. destroyItem puts a removed view into the
 * pool chosen by getViewType, and instantiateItem takes from the pool chosen by getItemType. Both
 * must therefore map the same page to the same index from 0 to pageTypeCount-1.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.ui.fragment.BaseView;

import java.util.LinkedList;

import log.Logger;

public abstract class BaseViewPageAdapter extends PagerAdapter {
    protected final LinkedList<View>[] recycledViews;
    public final int pageTypeCount;
    protected final Context context;

    public BaseViewPageAdapter(Context context, int pageTypeCount) {
        // Generic arrays can't be created directly, so a raw array is used, and each slot gets its
        // own list.
        LinkedList<View>[] views = new LinkedList[pageTypeCount];
        for (int index = 0; index < pageTypeCount; index++) {
            views[index] = new LinkedList<View>();
        }
        this.context = context;
        this.pageTypeCount = pageTypeCount;
        recycledViews = views;
    }

    /**
     * item加载完成
     * @param view item视图
     */
    public void onItemViewReady(View view) {
    }

    public BaseView getBaseView() {
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View baseView = (View) object;
        container.removeView(baseView);
        // An index from getViewType outside 0 to pageTypeCount-1 throws here.
        recycledViews[getViewType(baseView)].add(baseView);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int itemType = getItemType(position);
        LinkedList<View> cached = this.recycledViews[itemType];
        View convertView = null;
        if (!cached.isEmpty()) {
            // If the pool is empty, createView receives null and must build a fresh view.
            convertView = cached.removeFirst();
        }
        View item = createView(position, convertView, container);
        // Detaching first means a view still attached elsewhere ends up as a child of container
        // exactly once.
        if (item.getParent() != null) {
            ((ViewGroup) item.getParent()).removeView(item);
        }
        if (item.getParent() != container) {
            Logger.d("VC_TAG", "addView position = " + position);
            container.addView(item);
        }
        onItemViewReady(item);
        return item;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view, so an identity check matches them.
        return view == object;
    }

    public abstract int getItemType(int position);

    public abstract int getViewType(View view);

    /**
     * 创建view，可复用convertView
     */
    public abstract View createView(int position, View convertView, ViewGroup parent);
}
