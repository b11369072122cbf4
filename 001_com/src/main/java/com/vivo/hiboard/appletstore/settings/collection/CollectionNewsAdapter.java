/*
 * Binds the collected articles to rows. The check state lives on each NewsInfo rather than in the
 * row, so it survives scrolling and rebinding. Taps act only while the activity's static editMode
 * is 1. Each tap flips the article's flag, updates the box and then calls the update listener so
 * the page can react to the new selection.
 */
package com.vivo.hiboard.appletstore.settings.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.news.info.NewsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏新闻列表适配器. Each row shows the collected article's title and source, as the mine
 * page's collection tab shows them; in edit mode (UserCollectionActivity.editMode 1) a check box
 * shows and a tap on the row toggles it.
 */
public class CollectionNewsAdapter extends RecyclerView.Adapter<CollectionNewsAdapter.NewsViewHolder> {
    private final UserCollectionActivity activity;
    /**
     * Holds the caller's list itself, because setData does not copy it.
     */
    private List<NewsInfo> newsList = new ArrayList<>();
    private OnAdapterUpdateListener onAdapterUpdateListener;

    public interface OnAdapterUpdateListener {
        void onAdapterUpdate();
    }

    public CollectionNewsAdapter(UserCollectionActivity activity, CollectionNewsRecyclerView recyclerView) {
        this.activity = activity;
    }

    public void setOnAdapterUpdateListener(OnAdapterUpdateListener listener) {
        onAdapterUpdateListener = listener;
    }

    /** A null list shows no rows. */
    public void setData(List<NewsInfo> list) {
        // A null list becomes a new empty list, so getItemCount never sees null.
        newsList = list == null ? new ArrayList<NewsInfo>() : list;
        notifyDataSetChanged();
    }

    public void replaceData(List<NewsInfo> list) {
        setData(list);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.news_mine_news_info_layout, parent, false);
        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        final NewsInfo newsInfo = newsList.get(position);
        holder.title.setText(newsInfo.getNewsTitle());
        holder.from.setText(newsInfo.getNewsFrom());
        // editMode is read on each bind, so switching modes shows or hides the boxes only after
        // the rows are bound again.
        holder.checkBox.setVisibility(UserCollectionActivity.editMode == 1 ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(newsInfo.getCheck());
        // A new listener is set on each bind and captures that bind's holder and article, so a
        // recycled row acts on the article it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a row bound in edit mode ignores taps once editMode
                // changes.
                if (UserCollectionActivity.editMode != 1) {
                    return;
                }
                newsInfo.setChecked(!newsInfo.getCheck());
                holder.checkBox.setChecked(newsInfo.getCheck());
                // Called after both the flag and the box change, so the listener sees the new
                // selection.
                if (onAdapterUpdateListener != null) {
                    onAdapterUpdateListener.onAdapterUpdate();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView title;
        final TextView from;

        NewsViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.news_mine_item_checkbox);
            title = itemView.findViewById(R.id.news_mine_item_title);
            from = itemView.findViewById(R.id.news_mine_item_from);
            // The row takes the tap, so the box only shows the state.
            checkBox.setClickable(false);
        }
    }
}
