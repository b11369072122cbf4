/*
 * Shows up to three related search words in a RecyclerView, one related_words_item row per
 * RecWordsBean passed in at construction. getItemCount caps the list at three through
 * getDisplayCount, so onBindViewHolder only sees positions 0 to 2 and reads words by index.
 * Because holders are recycled, binding first clears the title and click handler. It then shows
 * the tag image only when the bean has a tag, and sets the word and a click handler only when the
 * word is non-empty. A click passes the word and its position to the RelatedWordClickListener, if
 * one was given.
 */
package com.quadedor.vv.search.adapter;

import searchlistener.RelatedWordClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnViewClickListener;

import com.quadedor.vv.export.R;
import com.quadedor.vv.search.net.output.MultiResultHotListBean;

import log.Logger;

import utils.ListUtils;

import java.util.List;

public class RelatedWordsAdapter extends RecyclerView.Adapter<RelatedWordsAdapter.RelatedWordsViewHolder> {
    private Context context;
    private List<MultiResultHotListBean.RecWordsBean> words;

    private RelatedWordClickListener clickListener;

    public RelatedWordsAdapter(Context context, List<MultiResultHotListBean.RecWordsBean> words, RelatedWordClickListener listener) {
        this.context = context;
        this.words = words;
        this.clickListener = listener;
    }

    // 最多展示3条
    private int getDisplayCount() {
        // When ListUtils reports the list empty, no rows are shown; otherwise seven words give 3
        // rows and two words give 2.
        if (ListUtils.isEmpty(words)) {
            return 0;
        }
        if (words.size() > 3) {
            return 3;
        }
        return words.size();
    }

    @Override
    public int getItemCount() {
        int count = getDisplayCount();
        // Logs the count on every call, and RecyclerView calls this often during layout.
        Logger.d("RelatedWordsAdapter", "getItemCount :" + count);
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedWordsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (ListUtils.isEmpty(words)) {
            return;
        }
        // position comes from getItemCount, so it is below the smaller of the list size and 3.
        MultiResultHotListBean.RecWordsBean bean = words.get(position);
        holder.titleView.setText("");
        holder.itemView.setOnClickListener(null);
        // A null entry leaves the recycled holder's old tag in place; title and click handler are cleared above.
        if (bean == null) {
            return ;
        }
        if (!TextUtils.isEmpty(bean.tag)) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        String word = bean.word;
        // An empty word returns before the text and click handler are set, so the row stays
        // with the cleared title and no listener.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        holder.titleView.setText(word);

        // OnViewClickListener is used through onSingleClick, so taps are handled through that one
        // callback.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (clickListener != null) {
                    // word and position are captured when the row is bound; the lint warning for
                    // capturing position is suppressed on the parameter.
                    clickListener.onWordClick(word, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RelatedWordsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context from the constructor; attachToRoot is false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.related_words_item, parent, false);
        return new RelatedWordsViewHolder(view);
    }

    static class RelatedWordsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView tagView;
        public ImageView iconView;

        public RelatedWordsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hot_title);
            tagView = itemView.findViewById(R.id.iv_hot_item_tag);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
