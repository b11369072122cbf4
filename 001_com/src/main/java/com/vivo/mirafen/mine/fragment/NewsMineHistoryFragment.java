/*
 * Shows the reading-history tab on top of NewsMineFragment. Loaded pages and re-sorted lists both
 * pass through the presenter's groupByDate before they reach the adapter. Clicking an item stamps
 * it with the current time, then re-sorts newest first and regroups the list. A view-model flag
 * decides whether fresh data is needed. An EventBus subscription, registered in onCreate and
 * removed in onDestroy, parses playlet episode updates on an IO thread and swaps the new details
 * into matching rows on the main thread.
 */
package com.vivo.mirafen.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Observer;

import com.vivo.mirafen.mine.TabType;
import com.vivo.mirafen.mine.WrapperNewsInfo;
import com.vivo.hiboard.mine.presenter.NewsMineHistoryPresenter;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.info.PlayletDetailBean;
import com.vivo.mirafen.news.info.ReplacePlayletDetailBean;
import com.vivo.mirafen.news.message.ReplacePlayletDetailMessage;
import com.vivo.hiboard.news.newsmessage.NewsMessageFooterAdapter;
import com.vivo.mirafen.util.GsonUtils;

import app.log.AppLog;

import eventbus.EventBus2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsMineHistoryFragment extends NewsMineFragment {

    private static final TabType tabType = TabType.HISTORY;

    /**
     * Arguments are stored in a Bundle so they survive fragment recreation.
     */
    public static NewsMineHistoryFragment newInstance(int pictureMode, int position) {
        NewsMineHistoryFragment newsMineHistoryFragment = new NewsMineHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("picture_mode", pictureMode);
        bundle.putInt("position", position);
        newsMineHistoryFragment.setArguments(bundle);
        return newsMineHistoryFragment;
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        // The view model's flag is set when an article is opened from another tab (a new history
        // entry) and cleared after the history list was shown.
        viewModel.getEditModeLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            // Boolean.TRUE.equals treats a null value as false, so a null emission clears the flag
            // instead of failing on unboxing.
            @Override
            public void onChanged(Boolean firstLogin) {
                // A set flag reloads the list on the next resume; a false value also clears any
                // pending reload.
                needFreshData = Boolean.TRUE.equals(firstLogin);
            }
        });
    }

    @Override
    protected void showData(ArrayList<WrapperNewsInfo> dataList, int page) {
        // The cast relies on onCreate having set a NewsMineHistoryPresenter; the date-grouped
        // list, not the raw page, is what updateDataList receives.
        ArrayList<WrapperNewsInfo> dateDatas = ((NewsMineHistoryPresenter) presenter).groupByDate(dataList);
        updateDataList(dateDatas, page);
    }

    @Override
    protected void moveItemToTop(int clickPosition) {
        // Returns early when the list is missing or the position lies past its end.
        if (newsAdapter.getNewsList() == null || newsAdapter.getNewsList().size() <= clickPosition) {
            return;
        }
        try {
            ArrayList<WrapperNewsInfo> originData = newsAdapter.getNewsList();
            WrapperNewsInfo wrapperNewsInfo = originData.get(clickPosition);
            // Stamping the clicked item with the current time makes it the newest, so the
            // descending sort puts it first: times 100, 300, 200 with item 100 clicked at 500
            // become 500, 300, 200.
            wrapperNewsInfo.setCollectionTime(System.currentTimeMillis());
            // Sorts the adapter's own list in place; Collections.sort is stable, so items with
            // equal times keep their relative order.
            Collections.sort(originData, (o1, o2) -> compareByCollectionTime(o1, o2));
            ArrayList<WrapperNewsInfo> dateDatas = ((NewsMineHistoryPresenter) presenter).groupByDate(originData);
            // The regrouped list replaces the adapter data so the date grouping matches the new
            // order.
            newsAdapter.setData(dateDatas);
        } catch (Exception e) {
            AppLog.error("NewsMineHistoryFragment", "resort error:" + e.toString());
        }
    }

    @Override
    public NewsMessageFooterAdapter createFooterAdapter() {
        return new NewsMessageFooterAdapter(activity, tabType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated onCreate from registering this fragment with the
        // bus a second time.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
        presenter = new NewsMineHistoryPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to the destroyed fragment so no further
        // events reach it.
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
    }

    @Override
    protected void addSourceExtra(Intent intent) {
        intent.putExtra("source_mirafen_page", "mine_history");
    }

    /**
     * Compares o2 to o1 to sort newest first: for o1 = 100 and o2 = 300 it returns positive, so
     * 100 goes after 300. Long.compare avoids the overflow that subtracting the values could
     * cause.
     */
    private static int compareByCollectionTime(WrapperNewsInfo o1, WrapperNewsInfo o2) {
        return Long.compare(o2.getCollectionTime(), o1.getCollectionTime());
    }

    @Override
    public TabType getTabType() {
        return tabType;
    }

    /**
     * The bus delivers on the main thread, so the JSON parsing below is moved onto the IO
     * scheduler and the results come back to the main thread for the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playletEpisodeChanged(ReplacePlayletDetailMessage replacePlayletDetailMessage) {
        Observable.create(new ObservableOnSubscribe<Pair<ReplacePlayletDetailBean, PlayletDetailBean>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<ReplacePlayletDetailBean, PlayletDetailBean>> emitter) throws Exception {
                // Parsing takes two steps: the outer message JSON first, then the playlet JSON
                // nested inside it.
                ReplacePlayletDetailBean replacePlayletDetailBean =
                        GsonUtils.fromJson(replacePlayletDetailMessage.replaceBeanJson, ReplacePlayletDetailBean.class);
                PlayletDetailBean playletDetailBean = null;
                if (replacePlayletDetailBean != null && !TextUtils.isEmpty(replacePlayletDetailBean.getPlayletJson())) {
                    playletDetailBean = GsonUtils.fromJson(replacePlayletDetailBean.getPlayletJson(), PlayletDetailBean.class);
                }

                // A missing outer bean or an empty or unparsable nested playlet ends the stream
                // with an error, so no row is touched.
                if (replacePlayletDetailBean == null || playletDetailBean == null) {
                    emitter.onError(new IllegalArgumentException("json parse object null"));
                } else {
                    emitter.onNext(new Pair<>(replacePlayletDetailBean, playletDetailBean));
                    emitter.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Pair<ReplacePlayletDetailBean, PlayletDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<ReplacePlayletDetailBean, PlayletDetailBean> pair) {
                        try {
                            ReplacePlayletDetailBean replaceChannelBannerBean = pair.first;
                            PlayletDetailBean playletDetailBean = pair.second;
                            // With no list loaded there is nothing to update.
                            if (newsAdapter.getNewsList() == null) {
                                return;
                            }
                            ArrayList<WrapperNewsInfo> originDatas = newsAdapter.getNewsList();
                            int changedPosition = -1;
                            // Every row whose playlet video id equals the old video id gets the
                            // new details, and changedPosition keeps the index of the last such
                            // row, staying -1 when none match.
                            for (int index = 0; index < originDatas.size(); ++index) {
                                NewsCollectionInfo originData = originDatas.get(index);
                                if (originData.isPlayletType() && originData.getPlayletBean() != null
                                        && TextUtils.equals(originData.getPlayletBean().getVideoId(), replaceChannelBannerBean.getOldVideoId())) {
                                    originData.setPlayletBean(playletDetailBean);
                                    changedPosition = index;
                                }
                            }
                            if (changedPosition >= 0) {
                                // Only the row at changedPosition is rebound.
                                newsAdapter.notifyItemChanged(changedPosition);
                            }
                        } catch (Exception e) {
                            AppLog.error("NewsMineHistoryFragment", "playletEpisodeChanged error:" + e.toString());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Parse errors raised in subscribe arrive here and are only logged.
                        AppLog.error("NewsMineHistoryFragment", "playletEpisodeChanged error:" + e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
