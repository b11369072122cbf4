/*
 * Combined search results list with exposure support, whose UgcSearchResultBean rows are each
 * drawn by the delegate registered for its view type. The constructor passes the caller's context
 * provider, search callback and listeners into the header, game, recommended-word, footer, card,
 * banner and NPS delegates. It is built with a tag name instead of a data list. Whenever a row is
 * attached, the shared ExposeTracker report type is set to "1".
 */
package com.quadedor.vv.search.adapter;

import ae.CommentPopupListener;
import ae.HorizontalItemListener;
import ae.RecommendedWordListener;
import ae.SearchPageCallback;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.player.SearchVideoProxy;

import provider.ContextProvider;

import carddelegate.GameBannerDelegate;
import carddelegate.GameBannerTwoDelegate;
import carddelegate.GameCardDelegate;
import carddelegate.GameNpsDelegate;
import carddelegate.VideoCardDelegate;

import delegate.ClickGuard;
import delegate.FooterDelegate;
import delegate.GameDelegate;
import delegate.SearchHeaderDelegate;

import itemdelegate.NewGameDelegate;

import statistics.ExposeTracker;

import zd.ExposeListener;
import zd.ExposeResultListener;

public class UgcSearchMultiAdapter extends CommonExposeAdapter<UgcSearchResultBean> {

    public UgcSearchMultiAdapter(Context context, ContextProvider onContextProvider, SearchPageCallback ugcSearchCallback,
                                 ExposeResultListener exposeResultListener, String scene, SearchVideoProxy videoProxy,
                                 ExposeListener onExposeListener, HorizontalItemListener horizontalItemListener,
                                 CommentPopupListener commentPopupListener, RecommendedWordListener recommendedWordListener,
                                 String pageName) {
        super(context, "UgcSearchMultiAdapter", true);

        // 12 is the header type here as in the user and video adapters; this adapter passes false
        // as its second argument.
        addItemViewDelegate(12, new SearchHeaderDelegate(onExposeListener, false));
        addItemViewDelegate(4, new GameDelegate(context, onContextProvider,
                ugcSearchCallback, exposeResultListener, commentPopupListener));
        addItemViewDelegate(13, new NewGameDelegate(context, onContextProvider,
                ugcSearchCallback, exposeResultListener, commentPopupListener));
        // ClickGuard is the delegate that receives the scene, video proxy, horizontal item
        // listener and recommended-word listener.
        addItemViewDelegate(14, new ClickGuard(context, onContextProvider,
                scene, videoProxy, horizontalItemListener, recommendedWordListener));
        addItemViewDelegate(23, new FooterDelegate(context));

        addItemViewDelegate(102,
                new GameCardDelegate(context, onContextProvider, ugcSearchCallback));
        addItemViewDelegate(103,
                new VideoCardDelegate(context, onContextProvider, ugcSearchCallback));
        addItemViewDelegate(105,
                new GameBannerDelegate(context, onContextProvider));
        addItemViewDelegate(104,
                new GameBannerTwoDelegate(context, onContextProvider));
        addItemViewDelegate(32,
                new GameNpsDelegate(context, onContextProvider,pageName));

        // The release and debug delegates from the base class are added after all typed delegates.
        addReleaseDelegate();
        addDebugDelegate();
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The user and video adapters also call setReportType, with "3" and "2", so each attach
        // here writes "1" over whatever value was set before.
        ExposeTracker.getInstance().setReportType("1");
    }
}
