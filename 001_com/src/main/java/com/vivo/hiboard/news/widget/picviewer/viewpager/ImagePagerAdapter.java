/*
 * Supplies a fixed number of pages to a ViewPager and remembers which page view is currently
 * primary so callers can reach it. Subclasses create the pages, and each page object must be a
 * PhotoViewLayout that is itself the View added to the container, because removal casts it both
 * ways.
 */
package com.vivo.hiboard.news.widget.picviewer.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.vivo.mirafen.news.widget.picviewer.photo.PhotoViewLayout;

import org.jetbrains.annotations.NotNull;

public abstract class ImagePagerAdapter extends PagerAdapter {
    private int mItemCount;
    private View mCurrentChildView;

    protected ImagePagerAdapter(int itemCount) {
        this.mItemCount = itemCount;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        PhotoViewLayout content = (PhotoViewLayout) object;
        // Free resources
        content.recycle();
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mItemCount;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object o) {
        return view == o;
    }

    public View getCurrentChildView() {
        return mCurrentChildView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this as the shown page settles, so getCurrentChildView returns null
        // until the first call.
        mCurrentChildView = (View) object;
    }

}
