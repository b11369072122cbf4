/*
 * The pager holds count + 2 pages when there is more than one entry, and toRealPosition maps any
 * pager position back to a data index for binding, clicks and exposure reports. When scrolling
 * settles on a padding page, the page change callback jumps without animation to the real page it
 * copies. Auto play posts a task on the SafeHandler that turns one page every DELAY_TIME ms and
 * reposts itself. New data takes effect only when start() sets a fresh adapter. Subclasses can
 * draw other item types through displayImage and react to pages through onPageSelected.
 */
package com.vivo.mirafen.ui.widget.banner;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

/**
 * Looping picture carousel: a ViewPager2 of image pages that turns by itself every few seconds
 * while auto play runs. The data is a list of image urls (or items a subclass draws); page 0 and
 * page count+1 are padding copies of the last and first entry, so the loop never hits an edge.
 */
public class Banner<T> extends FrameLayout {
    private static final String TAG = "Banner";
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long DELAY_TIME = 3000L;

    protected ViewPager2 viewPager;
    private final List<Object> imageList = new ArrayList<>();
    private final SafeHandler handler = new SafeHandler(Looper.getMainLooper());
    private OnBannerListener bannerListener;
    private BannerExposeListener<T> exposeListener;
    private String sourcePage = "";
    private boolean autoPlay = false;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while autoPlay is set and there is more than one entry;
            // once it stops, only startAutoPlay posts it again.
            if (autoPlay && getCount() > 1) {
                // Example with 3 entries (pager 0..4): 1→2, 2→3, 3→4, where 4 is the copy of entry
                // 0 and the idle jump then moves to 1; from 0 or 4 the modulo gives 1.
                viewPager.setCurrentItem(viewPager.getCurrentItem() % (getCount() + 1) + 1);
                handler.postDelayed(task, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        viewPager.setPageTransformer(new BannerTransformer());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Banner.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settled on a padding page: jump to the real page it copies.
                if (state == ViewPager2.SCROLL_STATE_IDLE && getCount() > 1) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(getCount(), false);
                    } else if (current == getCount() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
    }

    public void registerBannerExposeListener(BannerExposeListener<T> listener) {
        exposeListener = listener;
    }

    /** The image urls shown now, in data order. */
    public List<String> getImageUrlList() {
        List<String> urls = new ArrayList<>();
        for (Object image : imageList) {
            urls.add(String.valueOf(image));
        }
        return urls;
    }

    /** Replaces the pages' data; start() shows it. */
    public void updateImageData(List<?> images) {
        setImageList(images);
    }

    protected void setImageList(List<?> images) {
        imageList.clear();
        if (images != null) {
            imageList.addAll(images);
        }
    }

    public int getCount() {
        return imageList.size();
    }

    public void setBannerHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Builds the pages from the data and shows the first real one. */
    public Banner start() {
        // Every call builds a new adapter, so all pages are rebuilt; with a single entry there are
        // no padding pages, so the pager starts at 0.
        viewPager.setAdapter(new PageAdapter());
        viewPager.setCurrentItem(getCount() > 1 ? 1 : 0, false);
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing first keeps repeated calls from stacking several ticks.
        handler.removeCallbacks(task);
        handler.postDelayed(task, DELAY_TIME);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(task);
    }

    public void releaseBanner() {
        // Clears every pending tick on the handler but leaves autoPlay as it is.
        handler.removeCallbacksAndMessages(null);
    }

    /** Data position of a pager position (undoes the padding pages). */
    public int toRealPosition(int position) {
        int count = getCount();
        // With 0 or 1 entries every position maps to 0.
        if (count <= 1) {
            return 0;
        }
        // With 3 entries: 1→0, 3→2, 4→0, and 0 gives -1 % 3 = -1, which becomes 2.
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    protected void onPageSelected(int position) {
    }

    /** Reports the page shown now as seen, under the given source. */
    @SuppressWarnings("unchecked")
    public void reportBannerExposed(String source) {
        // The empty check keeps get(0) from running on an empty list.
        if (exposeListener == null || imageList.isEmpty()) {
            return;
        }
        try {
            // The cast to T is unchecked, so an item of another type fails only inside the
            // listener call; that ClassCastException is caught here and logged with the source
            // page.
            exposeListener.onBannerExposed(source, (T) imageList.get(toRealPosition(getCurrentItem())));
        } catch (ClassCastException e) {
            AppLog.error(TAG, "reportBannerExposed: page data is not the listener's item, source: " + sourcePage);
        }
    }

    /** Draws one page: the image at the given url. */
    protected void displayImage(Object image, ImageView imageView) {
        // String.valueOf loads a non-String entry by its toString.
        ImageLoader.getInstance().displayImage(String.valueOf(image), imageView);
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // full-size ImageView.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The data index is computed once and captured, so the click reports the entry, not
            // the pager position.
            final int real = toRealPosition(position);
            displayImage(imageList.get(real), (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(v -> {
                if (bannerListener != null) {
                    bannerListener.onBannerClick(real);
                }
            });
        }

        @Override
        public int getItemCount() {
            // With 0 entries there are 0 pages, with 1 entry there is 1 page and no loop, and with
            // 3 entries there are 5 pages.
            return getCount() > 1 ? getCount() + 2 : getCount();
        }
    }
}
