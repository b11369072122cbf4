/*
 * Hosts a list of selectable buttons in a RecyclerView that is built only by initVerticalItems or
 * initHorizontalItems, since the constructors create nothing. Initialization checks the item list,
 * the starting index (from -2 up to size-1) and a listener array that must match the list in
 * length; if any check fails it logs and leaves the current content as it was. On success it
 * inflates a fresh layout, sets up a vertical or horizontal LinearLayoutManager, the adapter and
 * spacing decoration, and replaces any earlier children. The remaining methods select a row,
 * scroll to it, look up a laid-out row or pad the horizontal list.
 */
package com.vivo.video.vp.statebtn;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.R;

import java.util.List;

import ui.common.DimensionUtils;
import ui.common.ThrottledClickListener;

public class VpStateBtnView extends RelativeLayout {
    private static final String TAG = "VpStateBtnView";

    private RecyclerView mRv;
    private RelativeLayout mRoot;
    private VpStateBtnAdapter mAdapter;
    /**
     * Stays true until an init call sets it; setPaddingHorizontal acts only when this is false.
     */
    private boolean mIsVerticalMode = true;
    /**
     * Row count from the last successful init, used to bound the index methods; it is zero before
     * init, so they return early or return null.
     */
    private int mItemCount;


    public VpStateBtnView(Context context) {
        super(context);
    }

    public VpStateBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpStateBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initVerticalItems(List<StateBtnItem> btnContentList, int activePosition,
                                 ThrottledClickListener[] clickListener) {
        initItems(true, btnContentList, activePosition, clickListener);
    }

    public void initHorizontalItems(List<StateBtnItem> btnContentList, int activePosition,
                                 ThrottledClickListener[] clickListener) {
        initItems(false, btnContentList, activePosition, clickListener);
    }

    private void initItems(final boolean vertical, List<StateBtnItem> btnContentList,
                           int activeIndex, ThrottledClickListener[] listeners) {

        if (btnContentList == null || btnContentList.size() == 0) {
            Log.e(TAG, "btnContent invalid");
            return;
        }

        // Accepts -2 through size-1: -2 is the value the adapter treats as untracked, and -1 also
        // passes, in which case no row matches as selected.
        if (activeIndex < -2 || activeIndex >= btnContentList.size()) {
            Log.e(TAG, "isActive invalid");
            return;
        }

        if (listeners == null || listeners.length == 0) {
            Log.e(TAG, "listeners invalid");
            return;
        }

        // The lengths must match because the adapter looks up listeners by row position.
        if (btnContentList.size() != listeners.length) {
            Log.e(TAG, "num is not same!");
            return;
        }

        mIsVerticalMode = vertical;
        // A new root is inflated on every successful call, so initializing again discards the
        // previous list and its adapter. Inflating against this RelativeLayout gives the root
        // RelativeLayout params, which the cast below depends on.
        mRoot = (RelativeLayout) LayoutInflater.from(getContext()).
                inflate(R.layout.common_vp_state_btn_layout, this, false);
        mRv = mRoot.findViewById(R.id.vp_state_btn_rv);
        int itemCount = btnContentList.size();
        mItemCount = itemCount;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        if (vertical) {
            mAdapter = new VpStateBtnAdapter(getContext(), true, btnContentList, activeIndex, listeners);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            // With 8 or more vertical items the root height is fixed at 430 dp; shorter lists keep
            // the layout's own height.
            if (btnContentList.size() >= 8) {
                LayoutParams params = (LayoutParams) mRoot.getLayoutParams();
                params.height = DimensionUtils.dp2px(getContext(), 430F);
                mRoot.setLayoutParams(params);
            }
        } else {
            mAdapter = new VpStateBtnAdapter(getContext(), false, btnContentList, activeIndex, listeners);
            layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        }
        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(mAdapter);
        // Vertical spacing is 16 dp on both sides, 24 dp above the first row, 10 dp above each
        // later row and 24 dp below the last row. The first-row branch is checked first, so a
        // single item gets only the 24 dp top. Horizontal spacing is 20 dp to the left of every
        // row except the first.
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int position,
                                       @NonNull RecyclerView parent) {
                if (vertical) {
                    outRect.left = DimensionUtils.dp2px(getContext(), 16F);
                    outRect.right = DimensionUtils.dp2px(getContext(), 16F);

                    if (position == 0) {
                        outRect.top = DimensionUtils.dp2px(getContext(), 24F);
                    } else if (position == mAdapter.getItemCount() - 1) {
                        outRect.top = DimensionUtils.dp2px(getContext(), 10F);
                        outRect.bottom = DimensionUtils.dp2px(getContext(), 24F);
                    } else {
                        outRect.top = DimensionUtils.dp2px(getContext(), 10F);
                    }
                } else {
                    if (position != 0) {
                        outRect.left = DimensionUtils.dp2px(getContext(), 20F);
                    }
                }

            }
        });

        // Removes any earlier root before attaching the new one.
        removeAllViews();
        addView(mRoot);
    }

    public void setActiveByIndex(int index) {
        // Unlike init, this rejects -2 and -1, so only a real row can be selected.
        if (index < 0 || index >= mItemCount) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.setSelectedIndex(index);
        }
    }

    public void setActiveByIndexWithScroll(int index) {
        if (index < 0 || index >= mItemCount) {
            return;
        }
        if (mRv != null && mAdapter != null) {
            mAdapter.setSelectedIndex(index);
            // Also scrolls the row into view, which setActiveByIndex does not do.
            mRv.scrollToPosition(index);
        }
    }

    public int getActiveIndex() {
        // Requires a successful init first, because mAdapter is null until then.
        return mAdapter.getSelectedIndex();
    }

    public RelativeLayout getItemByIndex(int index) {
        if (index >= 0 && index < mItemCount) {
            // Looks the view up by adapter position; it is null while that item is not laid out.
            RecyclerView.LayoutManager layoutManager = mRv.getLayoutManager();
            return layoutManager == null ? null : (RelativeLayout) layoutManager.findViewByPosition(index);
        } else {
            return null;
        }
    }

    public void setPaddingHorizontal(int padding) {
        // Applies only in horizontal mode after init, and negative values are ignored. The padding
        // is in dp, e.g. 12 becomes dp2px(12) on the left and right, and turning off clipping lets
        // rows draw and scroll into the padded area.
        if (!mIsVerticalMode && mRv != null && padding >= 0) {
            mRv.setPadding(DimensionUtils.dp2px(getContext(), padding),
                    0, DimensionUtils.dp2px(getContext(), padding), 0);
            mRv.setClipChildren(false);
            mRv.setClipToPadding(false);
        }
    }

}
