/*
 * Shows the shared-news tab on top of NewsMineFragment. newInstance stores picture mode and
 * position as arguments, and onCreate installs a NewsMineSharePresenter in the inherited presenter
 * field. A content observer on the share URI only sets the inherited needRefresh flag when that
 * data changes, leaving any reload to code that reads the flag.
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
import com.vivo.hiboard.mine.presenter.NewsMineSharePresenter;
import com.vivo.hiboard.news.newsmessage.NewsMessageFooterAdapter;

public class NewsMineShareFragment extends NewsMineFragment {

    private static final TabType tabType = TabType.SHARE;

    /**
     * Arguments are stored in a Bundle so Android can restore them when it recreates the fragment.
     */
    public static NewsMineShareFragment newInstance(int pictureMode, int position) {
        NewsMineShareFragment newsMineShareFragment = new NewsMineShareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("picture_mode", pictureMode);
        bundle.putInt("position", position);
        newsMineShareFragment.setArguments(bundle);
        return newsMineShareFragment;
    }

    @Override
    protected void registerContentObserver() {
        // onChange runs on the Looper of the thread that created the Handler and only marks the
        // list stale.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                needRefresh = true;
            }
        };
        // With notifyForDescendants false, only changes reported for exactly the share URI reach
        // the observer.
        getContext().getContentResolver().registerContentObserver(ProviderUris.SHARE_NEWS_URI, false, contentObserver);
    }

    @Override
    public NewsMessageFooterAdapter createFooterAdapter() {
        return new NewsMessageFooterAdapter(activity, tabType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is assigned after the base class's onCreate has run.
        presenter = new NewsMineSharePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void addSourceExtra(Intent intent) {
        // Tags the outgoing intent with the value mine_share under the source page key.
        intent.putExtra("source_mirafen_page", "mine_share");
    }

    @Override
    public TabType getTabType() {
        return tabType;
    }
}
