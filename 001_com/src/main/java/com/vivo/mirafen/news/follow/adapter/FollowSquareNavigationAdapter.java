/*
 * Shows NavigationItemBean names as selectable navigation rows and highlights the selected one.
 * Selection is tracked both in each bean's isSelected flag and in mLastSelect, the index of the
 * last clicked row. A click clears the old selection, marks the clicked row, informs the listener
 * and redraws both rows. setDataList replaces the items and resets selection to the default state.
 */
package com.vivo.mirafen.news.follow.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.follow.bean.NavigationItemBean;
import com.vivo.mirafen.ui.widget.AvoidFastOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 作者广场栏目导航Adapter
 */
public class FollowSquareNavigationAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<NavigationItemBean> mDataList = new ArrayList<>();
    /**
     * -1 means no click since the last data set; in that state row 0 is drawn as selected although
     * its flag is false.
     */
    private int mLastSelect = -1;
    private OnNavigationItemClick mListener;

    public FollowSquareNavigationAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the live list, so changes a caller makes alter the adapter's data without any notify
     * call.
     */
    public List<NavigationItemBean> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (mDataList != null && (mDataList.get(i) != null)) {
            final NavigationItemBean navigationItemBean = mDataList.get(i);
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.itemName.setText(navigationItemBean.name);

            // 尚未选择时默认第一项为选中样式
            if (navigationItemBean.isSelected || (mLastSelect == -1 && i == 0)) {
                // Selected rows use 17 sp bold text with the dot visible; unselected rows use 15
                // sp regular text with the dot hidden but still taking space.
                holder.itemName.setTextSize(17);
                holder.itemName.setTypeface(Typeface.DEFAULT_BOLD);
                holder.itemPoint.setVisibility(View.VISIBLE);
                int selectedColor = ContextCompat.getColor(mContext, R.color.news_follow_square_selected_color_blue_dark);
                holder.itemName.setTextColor(selectedColor);
                holder.itemPoint.setBackground(ContextCompat.getDrawable(holder.itemName.getContext(), R.drawable.news_follow_square_navigation_point_bg));
            } else {
                int color = ContextCompat.getColor(mContext, R.color.news_follow_square_unselected_color_black_dark);
                holder.itemName.setTextColor(color);
                holder.itemName.setTextSize(15);
                holder.itemName.setTypeface(Typeface.DEFAULT);
                holder.itemPoint.setVisibility(View.INVISIBLE);
            }

            holder.rootView.setOnClickListener(new AvoidFastOnClickListener(v -> {
                // Clicks on a row that is already flagged are ignored; row 0 in the default state
                // is not flagged, so clicking it still runs the selection path and sets
                // mLastSelect to 0.
                if (!navigationItemBean.isSelected) {

                    // When mLastSelect is -1, row 0 carries only the default highlight, so it has
                    // no flag to clear and just needs a redraw.
                    if (mLastSelect != -1) {
                        mDataList.get(mLastSelect).isSelected = false;
                        notifyItemChanged(mLastSelect);
                    } else {
                        notifyItemChanged(0);
                    }

                    // Reads the position at click time instead of the bound index i, because rows
                    // may have moved since binding.
                    int currentPostion = holder.getBindingAdapterPosition();

                    if (currentPostion != -1) {
                        // The rebinds requested by notifyItemChanged run in a later layout pass,
                        // so they already see this new mLastSelect and row 0 loses its default
                        // highlight.
                        mLastSelect = currentPostion;
                        mDataList.get(currentPostion).isSelected = true;
                        if (mListener != null) {
                            mListener.onNavigationItemClick(currentPostion);
                        }
                        notifyItemChanged(currentPostion);
                    }
                }
            }));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_followed_square_navigation_item_layout, null);
        return new ViewHolder(view);
    }


    public void setDataList(List<NavigationItemBean> dataList) {
        // A null or empty list leaves the current items in place; mLastSelect is reset when
        // new data arrives.
        if (dataList != null && dataList.size() > 0) {
            mLastSelect = -1;
            mDataList.clear();
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnNavigationItemClick listener) {
        this.mListener = listener;
    }

    /**
     * Holds the name text, the dot indicator and the root view that receives clicks.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemName;
        private View itemPoint;
        View rootView;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemName = itemView.findViewById(R.id.follow_square_navigation_item);
            itemPoint = itemView.findViewById(R.id.follow_square_navigation_point);
        }
    }


    /**
     * Receives the adapter position of a newly selected row; it is not called for clicks on an
     * already selected row.
     */
    public interface OnNavigationItemClick {
        void onNavigationItemClick(int current);
    }
}
