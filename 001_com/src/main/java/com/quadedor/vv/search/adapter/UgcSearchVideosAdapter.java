/*
 * Video search results whose delegates cover the header (type 12), outer links (9), text banners
 * (6), topics (100) and songs (101). The outer-link and text-banner delegates share pageName, uuid
 * and the expose listener, and the topic and song delegates share the expose listener. When a
 * header row is attached under a StaggeredGridLayoutManager it spans every column, and each
 * attached row sets the shared ExposeTracker report type to "2".
 */
package com.quadedor.vv.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;

import provider.ContextProvider;

import java.util.List;

import carddelegate.SongDelegate;
import carddelegate.TopicDelegate;

import delegate.SearchHeaderDelegate;

import itemdelegate.OuterLinkDelegate;
import itemdelegate.TextBannerDelegate;

import statistics.ExposeTracker;

import zd.ExposeListener;

public class UgcSearchVideosAdapter extends CommonExposeAdapter<UgcSearchResultBean> {
    public UgcSearchVideosAdapter(Context context, ContextProvider onContextProvider, String pageName,
                                  String uuid, ExposeListener onExposeListener) {
        // Passes a null list to the full constructor.
        this(context, null, onContextProvider, pageName, uuid, onExposeListener);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the header type is stretched; other rows keep the column width chosen by the layout
        // manager.
        if (holder.getItemViewType() == 12) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // The instanceof check keeps the cast from failing when the list uses a layout manager
            // other than StaggeredGridLayoutManager.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                //占满一行
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
        ExposeTracker.getInstance().setReportType("2");
    }

    public UgcSearchVideosAdapter(Context context, List list, ContextProvider onContextProvider,
                                  String pageName, String uuid, ExposeListener onExposeListener) {
        super(context, list, true);
        // This header gets true as its second argument, while the user and multi adapters pass
        // false.
        addItemViewDelegate(12, new SearchHeaderDelegate(onExposeListener, true));
        addItemViewDelegate(9,
                new OuterLinkDelegate(context, onContextProvider, pageName, uuid, onExposeListener));
        addItemViewDelegate(6,
                new TextBannerDelegate(context, onContextProvider, pageName, uuid, onExposeListener));
        // The topic and song delegates both get 0 as their third argument.
        addItemViewDelegate(100,
                new TopicDelegate(context, onContextProvider, 0, onExposeListener));
        addItemViewDelegate(101,
                new SongDelegate(context, onContextProvider, 0, onExposeListener));

        addReleaseDelegate();
        addDebugDelegate();
    }
}
