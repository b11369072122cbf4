/*
 * Shows the collected-news tab on top of NewsMineFragment. newInstance stores picture mode and
 * position as arguments, and onCreate installs a CollectionPresenter in the inherited presenter
 * field. A content observer on the collection URI only sets the inherited needRefresh flag when
 * that data changes, so any reload waits for code that reads the flag.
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
import com.vivo.hiboard.mine.presenter.CollectionPresenter;
import com.vivo.hiboard.news.newsmessage.NewsMessageFooterAdapter;

public class NewsMineCollectionFragment extends NewsMineFragment {
    private static final TabType tabType = TabType.COLLECTION;

    /**
     * Values go into the fragment arguments rather than constructor fields so Android can restore
     * them when it recreates the fragment.
     */
    public static NewsMineCollectionFragment newInstance(int pictureMode, int position) {
        NewsMineCollectionFragment newsMineCollectionFragment = new NewsMineCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("picture_mode", pictureMode);
        bundle.putInt("position", position);
        newsMineCollectionFragment.setArguments(bundle);
        return newsMineCollectionFragment;
    }

    @Override
    protected void registerContentObserver() {
        // A Handler built with no arguments binds to the calling thread's Looper, so onChange runs
        // on that thread and only flags the list as stale without reloading it here.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                needRefresh = true;
            }
        };
        // With notifyForDescendants false, only changes reported for exactly this URI reach the
        // observer, not those for URIs below it.
        getContext().getContentResolver().registerContentObserver(ProviderUris.COLLECTION_NEWS_URI, false, contentObserver);
    }

    @Override
    public NewsMessageFooterAdapter createFooterAdapter() {
        return new NewsMessageFooterAdapter(activity, tabType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is assigned after super.onCreate, so the base class's own onCreate runs
        // before any presenter exists.
        presenter = new CollectionPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void addSourceExtra(Intent intent) {
        // Tags the outgoing intent with the value mine_collection under the source page key.
        intent.putExtra("source_mirafen_page", "mine_collection");
    }

    @Override
    public TabType getTabType() {
        return tabType;
    }
}
