/*
 * Supplies cells for a grid of recommended search strings, one text view per cell. setData swaps
 * in the list and redraws the grid. A tap on a cell passes its position to the OnItemClickListener
 * set through setItemClickListener.
 */
package com.vivo.mirafen.news.search;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.mirafen.news.R;

import app.log.AppLog;

import java.util.ArrayList;

public class NewsSearchRecommendGridAdapter extends BaseAdapter {
    private static final String TAG = "NewsSearchRecommendGridAdapter";
    private Context mContext;
    private ArrayList<String> mRecommendList;
    private OnItemClickListener onItemClickListener;

    NewsSearchRecommendGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // With no list set yet the grid reports zero cells, which keeps getView from reading a
        // null list.
        return mRecommendList != null ? mRecommendList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRecommendList != null ? mRecommendList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when there is no view to recycle; a recycled view brings back
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.news_search_recommend_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.recommendTextView.setText(mRecommendList.get(position));
        // The listener is attached again on each bind, so recycled cells report their current
        // position.
        holder.recommendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs inside this try so that an ActivityNotFoundException from
                // whatever it starts is logged instead of escaping the click.
                try {
                    // Guards against a list shortened by setData after binding and against null
                    // entries; either case only logs.
                    if (position < mRecommendList.size() && mRecommendList.get(position) != null) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(position);
                        }
                    } else {
                        AppLog.error(TAG, "position is out of mCardCategoryList size");
                    }
                } catch (ActivityNotFoundException e) {
                    AppLog.error(TAG, "start card list activity fail");
                }
            }
        });

        return convertView;
    }

    public void setData(ArrayList<String> recommendList) {
        mRecommendList = recommendList;
        notifyDataSetChanged();
    }

    interface OnItemClickListener {
        void onClick(int position);
    }

    class ViewHolder {
        TextView recommendTextView;
        ViewHolder(View view) {
            recommendTextView = (TextView) view.findViewById(R.id.news_search_recommend_text);
        }
    }

    void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
