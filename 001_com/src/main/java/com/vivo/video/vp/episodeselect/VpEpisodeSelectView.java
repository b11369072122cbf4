/*
 * Shows episodes in a RecyclerView grid whose column count is derived from a container width in
 * dp. A caller must run init (resource badge) or initWithIconUrl (URL badge) with a non-empty list
 * first; until then mAdapter is null, so refresh, refreshAll and setOnItemClickListener do
 * nothing. The list is kept by reference and shared with the adapter, so callers change entries in
 * place and then call refresh or refreshAll.
 */
package com.vivo.video.vp.episodeselect;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.R;

import java.util.List;

import ui.common.DimensionUtils;

/**
 * 选集网格视图。
 *
 */

public class VpEpisodeSelectView extends RelativeLayout {
    private static final String TAG = "VpEpisodeSelectView";
    /**
     * Floor in dp for the container width. With 58 dp cells and 8 dp gaps, 322 dp fits (322 + 8) /
     * (58 + 8) = 5 columns.
     */
    private static final int CONTAINER_MIN_WIDTH = 322;
    private List<VpEpisodeItemVo> mData;
    private RelativeLayout mRoot;
    private RecyclerView mRv;
    private VpEpisodeItemAdapter mAdapter;

    public VpEpisodeSelectView(Context context) {
        super(context);
        initView(context);
    }

    public VpEpisodeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpEpisodeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initRv(int containerWidth) {
        int itemLen = DimensionUtils.dpToLayoutPx(getContext(), 58);
        int spaceLen = DimensionUtils.dpToLayoutPx(getContext(), 8);
        int containerWidthPx = DimensionUtils.dpToPx(getContext(), containerWidth);
        // n cells with n - 1 gaps fit when n * item + (n - 1) * space <= width, which gives n =
        // (width + space) / (item + space). For example, 400 dp gives 408 / 66 = 6 columns.
        int spanCount = (containerWidthPx + spaceLen)/(itemLen + spaceLen);
        Log.d(TAG, "screenWidth:" + containerWidthPx + ",spanCount:" + spanCount);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount>=5?spanCount:5);
        mRv.setLayoutManager(layoutManager);
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                // No right gap on the last column: with spanCount 5, positions 4, 9 and 14 have
                // (position + 1) divisible by 5.
                if ((itemPosition + 1) % spanCount != 0) {
                    outRect.right = spaceLen;
                }
                // Bottom gap for every row except the last one. Example: 13 items over 5 columns
                // leaves 3 in the last row, so positions below 10 get a bottom gap.
                if (itemPosition < (mData.size() - 1) / spanCount * spanCount) {
                    outRect.bottom = spaceLen;
                }
            }
        });
        mRv.setAdapter(mAdapter);
    }

    private void initView(Context context) {
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_episode_select_layout, this, false);
        mRv = mRoot.findViewById(R.id.vp_episode_rv);
        addView(mRoot);
    }

    public VpEpisodeItemVo getItemDataByIndex(int index) {
        if (mData != null && index >= 0 && index < mData.size()) {
            return mData.get(index);
        }
        return null;
    }

    public VpEpisodeItemView getItemViewByIndex(int index) {
        // mData is set only in the init methods, which also set the layout manager, so
        // getLayoutManager() is non-null here.
        if (mData != null && index >= 0 && index < mData.size()) {
            // Looks up the view by adapter position; returns null when that episode is not laid out.
            return (VpEpisodeItemView) mRv.getLayoutManager().findViewByPosition(index);
        }
        return null;
    }

    public void init(int width, List<VpEpisodeItemVo> data, String rapidPlayText, Integer vipIvRes, String historyText, Integer selectedBgColor, String lottieFile) {
        // Widths below 322 dp are raised to it before the empty-data check. Null or empty data
        // returns with no adapter or grid set up.
        width = width < CONTAINER_MIN_WIDTH?CONTAINER_MIN_WIDTH:width;
        if (data == null || data.isEmpty()) {
            return;
        }
        mData = data;
        mAdapter = new VpEpisodeItemAdapter(getContext(), mData, rapidPlayText, vipIvRes, historyText, selectedBgColor, lottieFile);
        initRv(width);
    }

    /**
     * Same as init, but the badge comes from vipIvUrl, which the adapter uses in place of a
     * resource when non-empty.
     */
    public void initWithIconUrl(int width, List<VpEpisodeItemVo> data, String rapidPlayText, String vipIvUrl, String historyText, Integer selectedBgColor, String lottieFile) {
        width = width < CONTAINER_MIN_WIDTH?CONTAINER_MIN_WIDTH:width;
        if (data == null || data.isEmpty()) {
            return;
        }
        mData = data;
        mAdapter = new VpEpisodeItemAdapter(getContext(), mData, rapidPlayText, vipIvUrl, historyText, selectedBgColor, lottieFile);
        initRv(width);
    }

    public void refresh(int position) {
        if (mAdapter != null) {
            // Rebinds one cell after its entry in the shared list changed, for example when
            // isSelected moves to another episode.
            mAdapter.notifyItemChanged(position);
        }
    }

    public void refreshAll() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnEpisodeItemClickListener onItemClickListener) {
        if (mAdapter != null) {
            // Always passes true as the enable flag. Call it after init, since mAdapter is null
            // before then.
            mAdapter.setOnItemClickListener(onItemClickListener, true);
        }
    }
}
