/*
 * Backs a list of past search strings, one row per string with a text part and an arrow part. The
 * owner hands a list in through setData and registers an OnHistoryClickListener. Each row's two
 * views report their row position to onClickNews or onClickArrow. The list is read straight from
 * the field on every call, so the adapter shows whatever that list holds at that moment.
 */
package com.vivo.mirafen.news.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mirafen.news.R;

import app.log.AppLog;

import java.util.ArrayList;

public class NewsSearchHistoryListAdapter extends BaseAdapter {
    private static final String TAG = "NewsSearchHistoryListAdapter";
    private Context mContext;
    /**
     * Null until setData is called; getCount then reports 0, so no rows are drawn and getView does
     * not read it.
     */
    private ArrayList<String> mHistoryList;
    private OnHistoryClickListener onItemClickListener;

    NewsSearchHistoryListAdapter(Context context) {
        mContext = context;
    }

    public ArrayList<String> getHistoryList() {
        return mHistoryList;
    }

    @Override
    public int getCount() {
        return mHistoryList != null ? mHistoryList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mHistoryList != null ? mHistoryList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a row is inflated and given a ViewHolder tag only when convertView is
        // null, otherwise the holder stored at its first inflation is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.news_search_history_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.historyTextView.setText(mHistoryList.get(position));
        // Both listeners are set again on every bind, so a recycled row reports its current
        // position rather than the one it had when first made.
        holder.historyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list may have been replaced by a shorter one between binding and the tap, so
                // the position is checked again; a null entry is treated the same as a missing one
                // and only logged.
                if (position < mHistoryList.size() && mHistoryList.get(position) != null) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickNews(position);
                    }
                } else {
                    AppLog.error(TAG, "position is out of mCardCategoryList size");
                }
            }
        });

        holder.historyArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < mHistoryList.size() && mHistoryList.get(position) != null) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickArrow(position);
                    }
                } else {
                    AppLog.error(TAG, "position is out of mCardCategoryList size");
                }
            }
        });
        return convertView;
    }

    /**
     * Keeps the given list itself rather than a copy, so getHistoryList returns that same object
     * and changes made through it show only after the next notifyDataSetChanged.
     */
    public void setData(ArrayList<String> historyList) {
        mHistoryList = historyList;
        notifyDataSetChanged();
    }

    public interface OnHistoryClickListener {
        void onClickNews(int position);

        void onClickArrow(int position);
    }

    class ViewHolder {
        TextView historyTextView;
        ImageView historyArrowView;

        ViewHolder(View view) {
            historyTextView = (TextView) view.findViewById(R.id.news_search_history_text);
            historyArrowView = (ImageView) view.findViewById(R.id.news_search_history_arrow);
        }
    }

    public void setItemClickListener(OnHistoryClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
