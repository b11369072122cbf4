/*
 * Binds a list of top-area news items into rows showing a title and an optional label. setData
 * replaces the list, the top-control flag and the module's outer position, then rebinds
 * everything. A row's selected state follows the item's read flag. A click marks the item read,
 * redraws the row and passes the item, its view, the stored position and the flag to the callback.
 */
package com.vivo.mirafen.news.mainviewnews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.news.viewholder.ViewHolderTopAreaModule;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.FontUtils;

import java.util.ArrayList;

public class TopAreaAdapter extends RecyclerView.Adapter<TopAreaAdapter.ViewHolderTopArea> {

    /**
     * Replaced by reference in setData, not copied; empty until then, so the adapter reports 0
     * items.
     */
    private ArrayList<NewsInfo> newsInfos = new ArrayList<>();
    private boolean topControlOpen;
    private Context mContext;
    /**
     * Position of this module in the enclosing list, only passed through to the click callback.
     */
    public int mItemPos;
    private ViewHolderTopAreaModule.TopAreaCallback mTopAreaCallback;

    public TopAreaAdapter(Context context, ViewHolderTopAreaModule.TopAreaCallback topAreaCallback) {
        mContext = context;
        mTopAreaCallback = topAreaCallback;
    }

    @Override
    public int getItemCount() {
        return newsInfos.size();
    }

    public void setData(ArrayList<NewsInfo> newsInfos, boolean topControlOpen, int itemPos) {
        this.newsInfos = newsInfos;
        this.topControlOpen = topControlOpen;
        this.mItemPos = itemPos;
        // A full refresh is used because the whole list and both flags may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderTopArea holder, int position) {
        NewsInfo info = newsInfos.get(position);
        // Every item bound here is flagged as coming from the top area, each time it is bound.
        info.setIsFromTopArea(true);
        holder.tvTopNewsTitle.setText(info.getNewsTitle());
        // 显示label
        if (!TextUtils.isEmpty(info.getNewsLabel())) {
            holder.tvTopNewsLabel.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
            holder.tvTopNewsLabel.setText(info.getNewsLabel());
            holder.tvTopNewsLabel.setVisibility(View.VISIBLE);
            new ViewNightChangeHelp(holder.tvTopNewsLabel, R.drawable.news_top_area_label_padding_bg);
        } else {
            // GONE rather than INVISIBLE, so an empty label takes no space in the row.
            holder.tvTopNewsLabel.setVisibility(View.GONE);
        }
        new ViewNightChangeHelp(holder.tvTopNewsTitle, R.color.news_main_item_text_color_selector, true);

        // The selected state lets the color selector show read items differently from unread ones.
        holder.tvTopNewsTitle.setSelected(info.getIsRead());

        // The listener captures the position and info from this bind; marking read and calling
        // notifyItemChanged rebinds the row so its selected state updates before the callback
        // runs.
        holder.itemView.setOnClickListener(v -> {
            info.setIsRead(true);
            notifyItemChanged(position);
            if (mTopAreaCallback != null) {
                mTopAreaCallback.onTopAreaItemClick(info, holder.itemView, mItemPos, topControlOpen);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolderTopArea onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_top_module_view, parent, false);
        return new ViewHolderTopArea(view);
    }

    static class ViewHolderTopArea extends RecyclerView.ViewHolder {

        private final TextView tvTopNewsTitle;
        private final TextView tvTopNewsLabel;

        public ViewHolderTopArea(@NonNull View itemView) {
            super(itemView);
            tvTopNewsTitle = itemView.findViewById(R.id.tv_top_news_title);
            tvTopNewsLabel = itemView.findViewById(R.id.news_label);
            // Background and font limits are set once per holder, so recycled rows keep them
            // without work in onBindViewHolder.
            new ViewNightChangeHelp(itemView, R.drawable.news_adapter_item_bg_selector);
            FontSizeUtils.limitFontSize(itemView.getContext(), tvTopNewsTitle, 5);
            FontSizeUtils.limitFontSize(itemView.getContext(), tvTopNewsLabel, 5);
        }
    }
}
