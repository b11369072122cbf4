/*
 * Builds an image pager inside a caller's container and fills it from a list of image urls. The
 * constructor wires the adapter callback, which makes one FitXCropYImageView per page and loads
 * that page's url with Glide. It then attaches the pager to the container at full size and
 * forwards page selections to an optional listener. setImages replaces the list and allows sliding
 * only when there is more than one url.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 图文合集分页: puts an ImageViewPager into the given container and pages through the image urls,
 * one FitXCropYImageView a page.
 */
public class ShareCacheManager {
    private final ImageViewPager viewPager;
    private final ImageViewPagerAdapter adapter;
    /**
     * Read on every page change, so it can be set or cleared at any time; while it is null,
     * selections are dropped.
     */
    private OnPageSelectedListener onPageSelectedListener;

    public interface OnPageSelectedListener {
        void onPageSelected(int index);
    }

    public ShareCacheManager(Context context, FrameLayout container, boolean isInfinite) {
        viewPager = new ImageViewPager(context);
        adapter = new ImageViewPagerAdapter(context, isInfinite);
        adapter.setPageCallback(new ImageViewPagerAdapter.PageCallback() {
            @Override
            public android.view.View createItemView(ViewGroup pager) {
                return new FitXCropYImageView(pager.getContext());
            }

            @Override
            public void bindItemView(List<String> imageUrls, int position, android.view.View view) {
                // The cast relies on createItemView having made this view.
                Glide.with(view).load(imageUrls.get(position)).into((FitXCropYImageView) view);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onPageSelectedListener != null) {
                    onPageSelectedListener.onPageSelected(position);
                }
            }
        });
        container.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageViewPager getViewPager() {
        return viewPager;
    }

    /** Shows the images; the pager slides only when there are several. slideToFirst goes back to the first one. */
    public void setImages(List<String> imageUrls, boolean slideToFirst) {
        adapter.setItems(imageUrls);
        // For example, a null list or one url gives setSlide(false), and three urls give
        // setSlide(true).
        viewPager.setSlide(imageUrls != null && imageUrls.size() > 1);
        if (slideToFirst) {
            // Passing false jumps to the first page without the scroll animation.
            viewPager.setCurrentItem(0, false);
        }
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index, false);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }
}
