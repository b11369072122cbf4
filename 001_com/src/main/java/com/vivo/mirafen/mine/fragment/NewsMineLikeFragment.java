/*
 * Shows the liked-news tab on top of NewsMineFragment. onCreate installs a NewsMineLikePresenter.
 * A content observer on the like URI sets the inherited needRefresh flag when that data changes.
 * loadData hands each loaded list to the presenter's deleteLikeList on a background worker once
 * the base class has handled it.
 */
package com.vivo.mirafen.mine.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.hiboard.mine.presenter.NewsMineLikePresenter;
import com.vivo.hiboard.news.newsmessage.NewsMessageFooterAdapter;

import java.util.ArrayList;

import app.threading.HeavyWorkerThread;

public class NewsMineLikeFragment extends NewsMineFragment {

    private static final TabType tabType = TabType.LIKE;

    /**
     * Arguments are stored in a Bundle so they survive fragment recreation.
     */
    public static NewsMineLikeFragment newInstance(int pictureMode, int position) {
        NewsMineLikeFragment newsMineLikeFragment = new NewsMineLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("picture_mode", pictureMode);
        bundle.putInt("position", position);
        newsMineLikeFragment.setArguments(bundle);
        return newsMineLikeFragment;
    }

    @Override
    public NewsMessageFooterAdapter createFooterAdapter() {
        return new NewsMessageFooterAdapter(activity, tabType);
    }

    @Override
    protected void registerContentObserver() {
        // onChange runs on the Looper of the thread that created the Handler and only flags the
        // list as stale.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                needRefresh = true;
            }
        };
        // Only changes reported for exactly the like URI trigger the observer.
        getContext().getContentResolver().registerContentObserver(ProviderUris.LIKE_NEWS_URI, false, contentObserver);
    }

    @Override
    protected void loadData(ArrayList<WrapperNewsInfo> list) {
        super.loadData(list);
        // The worker receives the same list object passed to super.loadData, and the call runs
        // after the base class returns, off the calling thread.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ((NewsMineLikePresenter) presenter).deleteLikeList(list);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, and loadData's cast depends on it being a
        // NewsMineLikePresenter.
        presenter = new NewsMineLikePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void addSourceExtra(Intent intent) {
        // Tags the outgoing intent with the value mine_like under the source page key.
        intent.putExtra("source_mirafen_page", "mine_like");
    }

    @Override
    public TabType getTabType() {
        return tabType;
    }
}
