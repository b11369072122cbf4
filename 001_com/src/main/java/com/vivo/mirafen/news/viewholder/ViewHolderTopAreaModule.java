/*
 * Hosts a nested RecyclerView of top-area news inside one row of the main list. Its TopAreaAdapter
 * forwards item clicks to the TopAreaCallback given at construction. bindTopArea pushes a
 * TopAreaInfo's item list and control data into that adapter.
 */
package com.vivo.mirafen.news.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.TopAreaInfo;
import com.vivo.mirafen.news.mainviewnews.TopAreaAdapter;

public class ViewHolderTopAreaModule extends ViewHolderCommon {

    public interface TopAreaCallback {
        void onTopAreaItemClick(NewsInfo newsInfo, View view, int position, boolean enterBySwipe);
    }

    public TopAreaAdapter mAdapter;
    public RecyclerView mLlTopNew1;
    public RelativeLayout mRlRootView;

    public ViewHolderTopAreaModule(final View itemView,
                                   TopAreaCallback callback) {
        super(itemView, "main_view");
        mRlRootView = itemView.findViewById(R.id.rl_root_top_area);
        mLlTopNew1 = itemView.findViewById(R.id.rv_top_news);
        mAdapter = new TopAreaAdapter(itemView.getContext(), callback);
        mLlTopNew1.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // Nested scrolling is turned off so the inner list does not take part in the outer list's
        // nested scroll handling.
        mLlTopNew1.setNestedScrollingEnabled(false);
        mLlTopNew1.setAdapter(mAdapter);
    }

    /**
     * item must be non-null; its topItemInfoList, its topControl and the row position are handed
     * to the adapter, which does the rendering.
     */
    public void bindTopArea(RecyclerView.ViewHolder holder, TopAreaInfo item,
                                int position) {
        if (mAdapter != null) {
            mAdapter.setData(item.topItemInfoList, item.topControl, position);
        }
    }
}
