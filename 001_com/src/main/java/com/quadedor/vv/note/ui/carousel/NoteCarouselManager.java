/*
 * Shows a note's pictures in a horizontal RecyclerView pager. bind() copies the note's 540p cover
 * list, finds the container and calls relayout(), which replaces the container's content with a
 * fresh pager whose adapter reads that shared list. A tap opens a full-screen Dialog with the
 * picture; onBackPressed() closes it, and release() drops every reference so nothing held outlives
 * the page. Once the pager settles, it tells the page whether swipe-back may be on.
 */
package com.quadedor.vv.note.ui.carousel;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.export.R;
import com.quadedor.vv.note.ui.view.NoteRootView;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

import notedata.NoteDataUtils;

/**
 * The picture carousel of a note: one picture a page, swiped sideways, sized to the screen width.
 * Tapping a picture opens it full screen until back is pressed. Swipe-back of the page is only on
 * while the first picture shows, so swiping through pictures does not close the page.
 */
public class NoteCarouselManager {

    /** What the page hears from the carousel. */
    public interface Callback {
        void onTouch(MotionEvent e);

        void onRefresh();

        void onSwipeBackEnableChanged(boolean enableSwipeBack);
    }

    /**
     * These references are set by bind and relayout and nulled by release; after release, relayout
     * returns early until bind runs again.
     */
    private Activity activity;
    private ViewGroup container;
    private RecyclerView pager;
    private Callback callback;
    /**
     * Shared with PictureAdapter, so its contents decide the item count and the picture of each
     * position.
     */
    private final List<Cover> covers = new ArrayList<>();
    private Dialog preview;

    public void bind(NoteRootView rootView, Activity activity, OnlineVideo video, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // Cleared first so a second bind does not append to the previous note's pictures; if any
        // link down to cover540p is null, the list stays empty and the pager gets height 0.
        covers.clear();
        if (video != null && video.noteBO != null && video.noteBO.notePictureMap != null
                && video.noteBO.notePictureMap.cover540p != null) {
            covers.addAll(video.noteBO.notePictureMap.cover540p);
        }
        // Null when no root view is given, which makes relayout return without building anything.
        container = rootView == null ? null : rootView.findViewById(R.id.kxk_note_carousel_view_root);
        relayout();
    }

    /** Lays the pictures out again for the current screen width (after a fold change). */
    public void relayout() {
        if (container == null || activity == null) {
            return;
        }
        // Removing the old pager first leaves only one pager in the container after each relayout.
        container.removeAllViews();
        pager = new RecyclerView(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Makes a swipe or fling stop on a single whole picture instead of between two.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PictureAdapter());
        pager.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (callback != null) {
                    callback.onTouch(e);
                }
                // Returning false only observes the touch: the page gets every event through
                // onTouch while the pager still handles the scroll itself.
                return false;
            }
        });
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && callback != null) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Checked only once scrolling stops. At picture 0 the first fully visible
                    // position is 0, so swipe-back turns on; at picture 2 it is 2, so it turns
                    // off. -1 (no fully visible item) or a missing layout manager also count as
                    // on.
                    callback.onSwipeBackEnableChanged(lm == null || lm.findFirstCompletelyVisibleItemPosition() <= 0);
                }
            }
        });
        // The pager's height comes from the first picture's scaled size alone; every page sits in
        // a container of that height.
        int height = covers.isEmpty() ? 0 : NoteDataUtils.scaleCover(covers.get(0)).height;
        container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /** Closes an opened picture; true when there was one. */
    public boolean onBackPressed() {
        // preview is cleared after dismissing, so a second back press returns false and the page
        // handles it.
        if (preview != null && preview.isShowing()) {
            preview.dismiss();
            preview = null;
            return true;
        }
        return false;
    }

    public void release() {
        // Dismissed here as well, so an open picture does not outlive the page.
        if (preview != null) {
            preview.dismiss();
            preview = null;
        }
        if (pager != null) {
            pager.setAdapter(null);
        }
        pager = null;
        container = null;
        activity = null;
        callback = null;
    }

    private void showPreview(Cover cover) {
        // No dialog is made once the activity is going away, because showing one on a finishing
        // activity would have no window to attach to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(cover.url).into(image);
        preview = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        preview.setContentView(image);
        if (preview.getWindow() != null) {
            preview.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        // Tapping the full-screen picture closes it the same way the back key does.
        image.setOnClickListener(v -> onBackPressed());
        preview.show();
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Cover cover = covers.get(position);
            // The scaled cover is used only for the item's size; the picture itself is loaded from
            // the original cover's url.
            Cover scaled = NoteDataUtils.scaleCover(cover);
            ImageView image = (ImageView) holder.itemView;
            // Each page gets its own scaled size, which may differ from the container height taken
            // from the first picture.
            image.setLayoutParams(new RecyclerView.LayoutParams(scaled.width, scaled.height));
            Glide.with(image).load(cover.url).into(image);
            // The listener captures the cover of this position, so a recycled view opens the
            // picture it now shows.
            image.setOnClickListener(v -> showPreview(cover));
        }

        @Override
        public int getItemCount() {
            return covers.size();
        }
    }
}
