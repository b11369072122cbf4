/*
 * Holds a list row's view and the NewsInfo bound to it, which callers read back through
 * getNewsInfo.
 */
package com.vivo.mirafen.news.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.info.NewsInfo;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public View itemView;

    /**
     * Null until setNewsInfo is called.
     */
    private NewsInfo newsInfo;

    public BaseViewHolder(View view) {
        super(view);
        itemView = view;
    }

    public NewsInfo getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(NewsInfo newsInfo) {
        this.newsInfo = newsInfo;
    }
}
