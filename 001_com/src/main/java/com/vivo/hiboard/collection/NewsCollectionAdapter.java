/*
 * Binds the collection page's articles to rows and tracks which ones are checked. setNewsList
 * replaces the whole list and redraws every row. Each row reads the static
 * UserCollectionActivity.mode when it is bound and again when it is tapped, so a change of mode
 * reaches rows already on screen only after a rebind. The checked state is stored on each
 * NewsCollectionInfo itself, the flag CollectionNewsController.deleteSelected reads through
 * getCheck, and every toggle is reported to the selection listener.
 */
package com.vivo.hiboard.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.news.info.NewsCollectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the collection page: each collected article's title and source, as the mine page's
 * collection tab shows them. In edit mode (UserCollectionActivity.mode 1) a check box shows and a
 * tap on the row toggles it.
 */
public class NewsCollectionAdapter extends RecyclerView.Adapter<NewsCollectionAdapter.NewsViewHolder> {
    private final UserCollectionActivity activity;
    /**
     * Starts empty so getItemCount is 0 before the first list arrives; a given list is held as it
     * is, not copied.
     */
    private List<NewsCollectionInfo> newsList = new ArrayList<>();
    /**
     * Optional; while null, toggles are simply not reported.
     */
    private OnSelectionChangedListener onSelectionChangedListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public NewsCollectionAdapter(UserCollectionActivity activity, CollectionNewsRecyclerView recyclerView) {
        this.activity = activity;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        onSelectionChangedListener = listener;
    }

    /** A null list shows no rows. */
    public void setNewsList(List<NewsCollectionInfo> list) {
        newsList = list == null ? new ArrayList<NewsCollectionInfo>() : list;
        // Rebinds every row, which is also what makes visible rows pick up a new mode, since check
        // box visibility is set only in onBindViewHolder.
        notifyDataSetChanged();
    }

    public void updateNewsList(ArrayList<NewsCollectionInfo> list) {
        // Same as setNewsList, for callers holding an ArrayList.
        setNewsList(list);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the activity so the row takes its theme; not attached, because
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.news_mine_news_info_layout, parent, false);
        return new NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {
        final NewsCollectionInfo newsInfo = newsList.get(position);
        holder.title.setText(newsInfo.getNewsTitle());
        holder.from.setText(newsInfo.getNewsFrom());
        holder.checkBox.setVisibility(UserCollectionActivity.mode == 1 ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are reused; otherwise a recycled row would keep the
        // previous article's check.
        holder.checkBox.setChecked(newsInfo.getCheck());
        // A fresh listener on each bind captures this row's newsInfo and replaces the one left
        // from the holder's earlier article.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode a tap does nothing here.
                if (UserCollectionActivity.mode != 1) {
                    return;
                }
                // The model flag is flipped first and the box copies it: an unchecked article
                // tapped once becomes checked, tapped again unchecked.
                newsInfo.setChecked(!newsInfo.getCheck());
                holder.checkBox.setChecked(newsInfo.getCheck());
                // Called after the flag changes, so the listener sees the new state.
                if (onSelectionChangedListener != null) {
                    onSelectionChangedListener.onSelectionChanged();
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
