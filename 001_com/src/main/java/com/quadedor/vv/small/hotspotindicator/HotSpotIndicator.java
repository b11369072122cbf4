/*
 * Vertical dot indicator for a ViewPager, built from an inflated RecyclerView and an index
 * TextView. initIndicatorCount sets the page count, shows or hides the parts and refreshes the
 * adapter. Each onPageSelected goes to selectPoint, which updates the "n of total" text,
 * smooth-scrolls the dot to the center and schedules a fade 2 s later on the main-thread handler.
 * An item decoration sets each dot's margins and picks the selected or unselected background from
 * mSelectedIndex. onDestroy drops pending fades and stops new ones.
 */
package com.quadedor.vv.small.hotspotindicator;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;

/**
 * 热点页面的自定义指示器
 **/
public class HotSpotIndicator extends RelativeLayout implements IndicatorInterface {
    private static final String TAG = "HotSpotIndicator";
    /**
     * 每个点的间隔
     */
    private static final int DEFALUT_ITEM_MARGIN = 14;

    private IndicatorAdapter mAdapter;
    /**
     * Position that gets the selected background; 0 until setSelectedIndex changes it. selectPoint
     * does not touch it.
     */
    private int mSelectedIndex;
    /**
     * Set only in initIndicatorCount, and only when the index text view exists. It drives the
     * adapter count, the decoration margins and the index text.
     */
    private int mPageCount;
    private RecyclerView mRecyclerView;
    private CenterLayoutManager mCenterLayoutManager;
    /**
     * 选中未选中的背景图
     */
    private int mPointSelectBackgroud = R.drawable.hot_spot_indicator_point_select_bg;
    private int mPointUnSelectBackgroud = R.drawable.hot_spot_indicator_point_unselect_bg;

    private TextView mHotSpotIndexText;
    /**
     * Fades the dots to 30% and the index text to invisible over 300 ms. The animators are created
     * once and reused; their start value is fixed at 1.0, so each run jumps back to full opacity
     * first.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecyclerView != null && mHotSpotIndexText != null) {
                if (mRecyclerViewAlpha == null) {
                    mRecyclerViewAlpha = ObjectAnimator.ofFloat(mRecyclerView, "alpha", 1.0f, 0.3f);
                }
                if (mTextViewAlpha == null) {
                    mTextViewAlpha = ObjectAnimator.ofFloat(mHotSpotIndexText, "alpha", 1.0f, 0.0f);
                }
                mRecyclerViewAlpha.setDuration(300);
                mRecyclerViewAlpha.start();
                mTextViewAlpha.setDuration(300);
                mTextViewAlpha.start();
            }
        }
    };
    /**
     * Posts the fade on the main thread. onDestroy sets it to null, and after that no fade is
     * scheduled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ObjectAnimator mRecyclerViewAlpha;
    private ObjectAnimator mTextViewAlpha;

    public HotSpotIndicator(Context context) {
        super(context);
    }

    public HotSpotIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotSpotIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void cancelAnimator() {
        if (mRecyclerViewAlpha != null) {
            mRecyclerViewAlpha.cancel();
        }
        if (mTextViewAlpha != null) {
            mTextViewAlpha.cancel();
        }
    }

    /**
     * Adds a post each time without removing earlier ones. With two selections 1 s apart, the
     * first fade still fires 1 s after the second selection.
     */
    private void setIndicatorAlpha() {
        if (mHandler != null) {
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

    /**
     * 设置初始化数量
     */
    public void initIndicatorCount(int count) {
        // Drops every pending fade and cancels any running one, then restores full opacity so a
        // new page set starts visible.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        cancelAnimator();
        if (mRecyclerView != null) {
            mRecyclerView.setAlpha(1.0f);
        }
        if (mHotSpotIndexText != null) {
            mHotSpotIndexText.setAlpha(1.0f);
            mPageCount = count;
            // The text shows only above 3 pages, and the whole indicator hides at 0 or 1 page.
            // With 3 pages the dots show and the text hides.
            if (mPageCount <= 3) {
                mHotSpotIndexText.setVisibility(View.GONE);
            } else {
                mHotSpotIndexText.setVisibility(View.VISIBLE);
            }
        }
        setVisibility(count <= 1 ? GONE : VISIBLE);
        // The adapter gets mPageCount, which keeps its old value if the index text view was not
        // found.
        if (mAdapter != null) {
            mAdapter.setPageCount(mPageCount);
            mAdapter.notifyDataSetChanged();
        }

    }

    public void onDestroy() {
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            mRunnable = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = findViewById(R.id.rv_indicator);
        mHotSpotIndexText = findViewById(R.id.hot_spot_index);
        mCenterLayoutManager = new CenterLayoutManager(getContext());
        mCenterLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mCenterLayoutManager);
        mAdapter = new IndicatorAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int outPartTopHeight = 0;
                int outPartBottomHeight = 0;
                // Sets layout margins, not outRect. With 3 or fewer pages each dot but the last
                // gets 14 px below it. With more, position 0 also gets 24dp above and the last dot
                // gets 24dp below. For 5 pages, positions 0 to 3 get 14 px below and position 4
                // gets 24dp.
                if (mPageCount <= 3) {
                    if (position == mPageCount - 1) {
                    } else {
                        outPartBottomHeight = DEFALUT_ITEM_MARGIN;
                    }
                } else {
                    if (position == 0) {
                        outPartTopHeight = ResourceUtils.dp2px(24f);
                        outPartBottomHeight = DEFALUT_ITEM_MARGIN;
                    } else if (position == mPageCount - 1) {
                        outPartBottomHeight = ResourceUtils.dp2px(24f);
                    } else {
                        outPartBottomHeight = DEFALUT_ITEM_MARGIN;
                    }
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.setMargins(0, outPartTopHeight, 0, outPartBottomHeight);
                view.setLayoutParams(params);
                // The highlight is chosen whenever RecyclerView asks for item offsets, for example
                // after notifyDataSetChanged. A new mSelectedIndex shows only at that point.
                if (position == mSelectedIndex) {
                    view.setBackgroundResource(mPointSelectBackgroud);
                } else {
                    view.setBackgroundResource(mPointUnSelectBackgroud);
                }
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectPoint(position);
    }

    /**
     * 重置RecyclerView
     */
    public void resetRecyclerView(final int count) {
        // Posts the change to the RecyclerView's queue. With 3 or fewer pages the list wraps its
        // dots and has no fading edge; with more it becomes a 56dp window with fading edges that
        // the dots scroll inside.
        final View content = mRecyclerView;
        if (content == null) {
            return;
        }
        content.post(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null) {
                    // The cast requires the RecyclerView's parent to be a RelativeLayout, and
                    // CENTER_VERTICAL centers the list inside it.
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
                    if (count <= 3) {
                        mRecyclerView.setVerticalFadingEdgeEnabled(false);
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        mRecyclerView.setVerticalFadingEdgeEnabled(true);
                        layoutParams.height = ResourceUtils.dp2px(56f);
                    }
                    layoutParams.addRule(CENTER_VERTICAL);
                    mRecyclerView.setLayoutParams(layoutParams);
                }

            }
        });
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 将选中点滚动到中间
    public void selectPoint(final int position) {

        if (mHotSpotIndexText != null) {
            // Shows a 1-based index: position 2 of 7 pages passes 3 and 7 to the format string.
            mHotSpotIndexText.setText(ResourceUtils.getString(R.string.ugc_hot_spot_index_text, position + 1, mPageCount));
        }
        if (mRecyclerView != null) {
            // Centers the dot 30 ms later on the RecyclerView's queue, through
            // CenterLayoutManager.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCenterLayoutManager == null) {
                        return;
                    }
                    mCenterLayoutManager.smoothScrollToPosition(mRecyclerView, null, position);
                }
            }, 30);
        }
        setIndicatorAlpha();
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }
}
