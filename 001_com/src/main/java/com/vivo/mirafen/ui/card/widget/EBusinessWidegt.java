/*
 * Shows up to two e-commerce order cards stacked vertically, taking the entries from the end of
 * the list handed to setList. setList copies the entries into mList and calls updateView.
 * updateView clears the children, adds one view per position from getView, then sets this layout's
 * height to the sum of the measured item heights. getView inflates each position's view once,
 * caches it in views and rebinds it from getItem on every call. A tap on an item's card area looks
 * the entry up again and passes it to the listener registered with
 * setonEBusinessItemClickListener.
 */
package com.vivo.mirafen.ui.card.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.EBusinessCardData;
import com.vivo.mirafen.util.LogUtils;

import java.util.ArrayList;

public class EBusinessWidegt extends LinearLayout {

    private static final String TAG = "EBusinessWidegt";
    /**
     * Caps getCount, so at most this many entries are shown however long mList is.
     */
    public static final int SHOW_ALL_LIMIT = 2;
    private Context mContext;
    private ArrayList<EBusinessCardData> mList;
    private LayoutInflater mInflater;
    /**
     * Item views keyed by position; each position is inflated once and reused across setList
     * calls, so its holder and click listener persist.
     */
    private SparseArray<View> views = new SparseArray<>();

    public EBusinessWidegt(Context context) {
        this(context, null);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public EBusinessWidegt(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Callback that receives the order entry behind a tapped item.
     */
    public interface EBusinessItemClickListener {
        public void onItemClick(EBusinessCardData eBusinessCardData);
    }

    private EBusinessItemClickListener monEBusinessItemClick = null;

    /**
     * Measures each item with a zero spec, which is an unspecified spec of size 0, so every item
     * reports its natural height; the sum becomes this layout's fixed height, e.g. items of 180
     * and 200 px give 380.
     */
    private void setListViewHeightBasedOnChildren() {
        if (mList == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < getCount(); i++) {
            View listItem = getView(i);
            if (listItem != null) {
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = totalHeight;
        setLayoutParams(params);
    }

    private void updateView() {
        // Children are removed first because cached views from views are re-added, and a view can
        // have only one parent.
        removeAllViews();
        for (int i = 0; i < getCount(); i++) {
            View view = getView(i);
            addView(view);
        }
        requestLayout();
        // Runs after the items are added so the height matches the items just bound.
        setListViewHeightBasedOnChildren();
    }

    public int getCount() {
        if (mList == null) {
            return 0;
        }
        // For example a list of 5 gives 2, and a list of 1 gives 1.
        return mList.size() > SHOW_ALL_LIMIT ? SHOW_ALL_LIMIT : mList.size();
    }

    public EBusinessCardData getItem(int position) {
        if (mList == null || mList.isEmpty()) {
            LogUtils.e(TAG, "EBusinessAdapter getItem position = " + position + ";mList is null!");
            return null;
        }
        // items are shown newest first, so positions count from the end of the list
        int index = mList.size() - 1 - position;
        // With 5 entries, position 0 reads index 4 and position 1 reads index 3; a negative
        // position, or one at or beyond the list size, yields null.
        if ((position >= 0) && (index >= 0)) {
            return mList.get(index);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public ArrayList<EBusinessCardData> getList() {
        return mList;
    }

    /**
     * Binds the entry for a position into its cached view, inflating the view and filling a
     * ViewHolder only on first use; the holder is stored as the view's tag for later calls.
     */
    public View getView(final int position) {
        ViewHolder holder = null;
        View view = views.get(position);
        if (view == null) {
            view = mInflater.inflate(R.layout.e_business_item_layout, null);
            holder = new ViewHolder();
            views.put(position, view);
            holder.cardItemLayout = (LinearLayout) view.findViewById(R.id.e_business_card_item);
            holder.orderIdText = (TextView) view.findViewById(R.id.orderid_tv);
            holder.shopCompanyText = (TextView) view.findViewById(R.id.shopcomp_tv);
            holder.productText = (TextView) view.findViewById(R.id.product_tv);
            holder.curStatusText = (TextView) view.findViewById(R.id.curstatus_tv);
            holder.statusLayout = (RelativeLayout) view.findViewById(R.id.status_rl);
            holder.emptyText = (TextView) view.findViewById(R.id.item_bottom_layout_empty);
            holder.cardItemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is checked against getCount at tap time and the entry is
                    // fetched then, so a click reflects the list from the latest setList.
                    if (position < 0 || position >= getCount()) {
                        LogUtils.debug(TAG, "Item click: position = " + position + "; mAdapter.getCount() = " + getCount());
                        return;
                    }
                    EBusinessCardData cardData = getItem(position);
                    if (cardData != null) {
                        monEBusinessItemClick.onItemClick(cardData);
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        EBusinessCardData mCardData = getItem(position);
        // When no entry exists, the view is returned still showing whatever it was last bound to.
        if (mCardData == null) {
            return view;
        }
        // Each field is shown only when non-empty and set to GONE otherwise, so a rebound view
        // never leaves a previous entry's text visible.
        if (!TextUtils.isEmpty(mCardData.getOrderId())) {
            holder.orderIdText.setText(mCardData.getOrderId());
            holder.orderIdText.setVisibility(View.VISIBLE);
        } else {
            holder.orderIdText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mCardData.getShoppingCompany())) {
            holder.shopCompanyText.setText(mCardData.getShoppingCompany());
            holder.shopCompanyText.setVisibility(View.VISIBLE);
        } else {
            holder.shopCompanyText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mCardData.getProduct())) {
            holder.productText.setText(mCardData.getProduct());
            holder.productText.setVisibility(View.VISIBLE);
        } else {
            holder.productText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mCardData.getLastStatus())) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            // The status row shows a string resource prefix followed by the last status text.
            holder.curStatusText.setText(mContext.getString(R.string.e_business_cur_status) + mCardData.getLastStatus());
        } else {
            holder.statusLayout.setVisibility(View.GONE);
        }
        return view;
    }

    public void setList(ArrayList<EBusinessCardData> list) {
        // A null or empty list is ignored, leaving the previously shown items in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<EBusinessCardData>();
        }
        // The entries are copied into mList, so later changes to the caller's list don't reach
        // this widget.
        mList.clear();
        mList.addAll(list);
        updateView();
    }

    public void setonEBusinessItemClickListener(EBusinessItemClickListener onEBusinessItemClick) {
        monEBusinessItemClick = onEBusinessItemClick;
    }

    private class ViewHolder {
        LinearLayout cardItemLayout;
        TextView orderIdText;
        TextView shopCompanyText;
        TextView productText;
        TextView curStatusText;
        RelativeLayout statusLayout;
        TextView emptyText;
    }
}
