/*
 * Feeds a ViewPager banner from a list and hands view creation, binding and click handling to a
 * BannerListener. When looping is on and the list has more than one item, the pager is told it has
 * 5000 pages. Each page index is then mapped back into the list by modulo, so the same items
 * repeat as the user swipes. setListener and setDataList are both needed before real pages appear.
 * Until a non-empty list is set, getCount returns zero and no page is built.
 */
package com.quadedor.vv.online.widget.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;

import java.util.List;

import log.Logger;

public class BannerAdapter extends PagerAdapter {

    private static final String TAG = "BannerAdapter";
    /**
     * 轮播数据
     */
    private List dataList;
    private Context context;
    private boolean loopEnabled;

    public BannerAdapter(Context context, boolean loopEnabled) {
        this.context = context;
        this.loopEnabled = loopEnabled;
    }

    private BannerListener mListener;

    public void setListener(BannerListener listener) {
        this.mListener = listener;
    }

    /**
     * A null or empty list is ignored, so the previous data stays on screen. A non-empty list is
     * kept by reference rather than copied.
     */
    public void setDataList(List dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            this.dataList = dataList;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object child) {
        container.removeView((View) child);
    }

    @Override
    public int getCount() {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        // A single item never loops, so one banner cannot be swiped into copies of itself.
        return loopEnabled && dataList.size()>1 ? 5000 : dataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Maps the virtual page back into the data. For example, with 3 items, page 4 gives 4 % 3
        // = 1.
        int realPosition = position % dataList.size();
        View itemView = null;
        if (mListener != null) {
            itemView = mListener.createView(container);
        }
        container.addView(itemView);
        if (mListener != null) {
            mListener.bindView(dataList, realPosition, itemView);
        }

        if (itemView == null) {
            Logger.error(TAG, "itemview of adapter can not be null");
            return new View(context);
        }
        itemView.setContentDescription(ResourceUtils.getString(R.string.talk_back_explore_banner));
        // The click handler receives the real data index, not the virtual page index.
        int finalRealPos = realPosition;
        itemView.setOnClickListener(v -> dispatchItemClick(finalRealPos, v));
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the item views themselves, so the key object returned by instantiateItem is
        // compared by identity.
        return view == object;
    }

    /**
     * 分发条目点击
     */
    private void dispatchItemClick(int position, View view) {
        if (mListener != null) {
            mListener.onItemClick(dataList, position, view);
        }
    }
}
