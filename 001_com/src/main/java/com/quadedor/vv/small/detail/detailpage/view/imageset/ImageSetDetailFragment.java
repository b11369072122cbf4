/*
 * Fragment that shows a set of image URLs in a swipeable pager, starting at a given index, with a
 * current page and total page count. newInstance packs the arguments, readIntentData reads them
 * back, and initContentView builds the pager through ShareCacheManager and adds tap handling. A
 * double tap, or a single tap within 1000 ms of the last like, plays a like animation and posts
 * ImageSetDoubleTapEvent; any other single tap posts ImageSelectBackEvent with the current page.
 * The fragment registers on EventBus in onCreate and unregisters in onDestroy, and sets
 * ImageSetState.isShowing true and false at the same two points.
 */
package com.quadedor.vv.small.detail.detailpage.view.imageset;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.export.R;
import videoui.LikeAnimationUtils;

import utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import tracker.ImageSetTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 金刚位图文合集模式容器
 */
public class ImageSetDetailFragment extends BaseFragment {
    private FrameLayout pagerContainer;
    private ShareCacheManager pagerHelper;
    private int startIndex;
    private List<String> imageUrls;
    private String videoId;
    private TextView pageText;
    private TextView totalPageText;
    private ImageViewPager viewPager;
    /**
     * Time in milliseconds of the last like tap, used to count quick single taps as further likes.
     */
    private long lastTapTime;

    public static ImageSetDetailFragment newInstance(int startIndex, List<String> imageUrls, String videoId) {
        final ImageSetDetailFragment fg = new ImageSetDetailFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("key_image_start_index", startIndex);
        // The cast needs an ArrayList; any other List type throws ClassCastException here.
        bundle.putStringArrayList("key_image_set_list", (ArrayList<String>) imageUrls);
        bundle.putString("key_image_set_video_id", videoId);
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_image_set_layout;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing key gives index 0, and a missing bundle leaves all three fields at 0 or null.
        startIndex  = bundle.getInt("key_image_start_index", 0);
        imageUrls = bundle.getStringArrayList("key_image_set_list");
        videoId = bundle.getString("key_image_set_video_id");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        pagerContainer = (FrameLayout) findContentViewById(R.id.image_view_pager_container);
        pageText = (TextView) findContentViewById(R.id.image_page);
        totalPageText = (TextView) findContentViewById(R.id.total_page);

        pagerHelper = new ShareCacheManager(getContext(), pagerContainer, false);
        viewPager = pagerHelper.getViewPager();
        if (!ListUtils.isEmpty(imageUrls)) {
            // The 1-based label is capped at the list size: startIndex 2 shows "3", while
            // startIndex 7 with 5 images shows "5".
            pageText.setText(startIndex + 1 > imageUrls.size() ? String.valueOf(imageUrls.size()) : String.valueOf(startIndex + 1)) ;
            totalPageText.setText(String.valueOf(imageUrls.size()));
            pagerHelper.setImages(imageUrls, false);
            // The images are set before the current item, so the start page already exists when it
            // is selected.
            pagerHelper.setCurrentItem(startIndex);
            pagerHelper.setOnPageSelectedListener(new ShareCacheManager.OnPageSelectedListener() {
                @Override
                public void onPageSelected(int index) {
                    // The pager index starts at 0 and the label starts at 1.
                    pageText.setText(String.valueOf(index + 1));
                }
            });
        }
        GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                lastTapTime = System.currentTimeMillis();
                handleTapEvent(event);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {

                // A single tap within 1000 ms of the last like counts as another like and moves
                // the window forward. For example, a double tap at 0 ms and a tap at 800 ms make a
                // like; a tap at 1900 ms is 1100 ms later and goes back instead.
                if (System.currentTimeMillis() - lastTapTime <= 1000) {
                    handleTapEvent(event);
                    lastTapTime = System.currentTimeMillis();
                    return true;
                }
                handleSingleTap(event);
                return true;
            }
        });
        // Every touch on the pager goes to the gesture detector, and the listener returns whatever
        // the detector returns.
        viewPager.setOnTouchListener((view, event) -> onGestureTouch(mGestureDetector, view, event));
        // The shown event is reported with the start index even when the image list is empty.
        ImageSetTracker.onImageSetShown(startIndex);
    }
    private void handleSingleTap(MotionEvent event) {
        postCurrentPageEvent();
    }

    private void postCurrentPageEvent() {
        // The back event carries the pager's current 0-based index, whether it comes from a single
        // tap or a close event.
        final ImageSelectBackEvent playerTracker = new ImageSelectBackEvent(viewPager.getCurrentItem());
        org.greenrobot.eventbus.EventBus.getDefault().post(playerTracker);
    }

    private void handleTapEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The like animation plays at the tap point, whose coordinates are relative to the pager
        // view.
        LikeAnimationUtils.showLikeAnimation(x, y, getActivity());
        final ImageSetDoubleTapEvent smallImageSettings = new ImageSetDoubleTapEvent(videoId);
        org.greenrobot.eventbus.EventBus.getDefault().post(smallImageSettings);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageSetState.isShowing = true;
        // The check avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageSetState.isShowing = false;
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitImageSetModeEvent(ImageSetCloseEvent event) {
        FragmentActivity fg = getActivity();
        // Reacts only to close events carrying this fragment's activity hash, so image sets in
        // other activities ignore them.
        if (fg != null && fg.hashCode() == event.activityHash) {
            postCurrentPageEvent();
        }
    }

    private static boolean onGestureTouch(GestureDetector gestureDetector, View view, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
    }
}
