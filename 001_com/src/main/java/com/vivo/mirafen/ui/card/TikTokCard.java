/*
 * Shows a horizontally scrolling list of suggested videos for card 22. It also has fallbacks for
 * an empty list, loading and errors, and opens a video app by deep link when an item is tapped. A
 * presenter feeds data in through refreshCard and the show/hide methods, and the card calls back
 * into it to refresh, to forward one-link values and to send monitor URLs. A secure-settings
 * observer registered during inflation only raises a flag, and the next onCardExpose turns that
 * flag into one presenter refresh. Jumps and settled scrolls also send analytics events tagged
 * with card 22.
 */
package com.vivo.mirafen.ui.card;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.ClickEvent;
import com.vivo.mirafen.model.config.EventInfo;
import com.vivo.mirafen.model.config.LinkInfo;
import com.vivo.mirafen.model.config.MoreAction;
import com.vivo.mirafen.model.config.ShowEvent;
import com.vivo.mirafen.model.config.SuggestVideo;
import com.vivo.mirafen.model.config.TikTokCardInfo;
import com.vivo.hiboard.ui.widget.CustomRecyclerView;
import com.vivo.mirafen.ui.presenter.TikTokPresenter;
import com.vivo.mirafen.util.NetworkMonitor;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.RecommendStatusObserver;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;

import java.util.ArrayList;
import java.util.List;

import report.ReportEvent;
import report.ExposeEvent;
import report.ReportManager;
import report.ReportDispatcher;

import adapter.TikTokAdapter;

import effect.ViewEffectUtils;

import events.TikTokNotInstalledEvent;

import config.CardConfigManager;

import controller.TikTokCardController;

import bus.MessageBus;

public class TikTokCard extends AbstractCardFrameLayoutView<TikTokPresenter> implements TikTokAdapter.TikTokItemClickListener {
    private static final String TAG = "TikTokCard";
    /**
     * Activity class inside the system settings package that the assistant button opens; if it is
     * absent, the start fails and is only logged.
     */
    private static final String PERSONAL_RECOMMEND_SETTING = "com.android.settings.Settings$AdAndPrivacyActivity";
    private CommonCardStatusView mCommonCardStatusView;
    private TikTokAdapter mAdapter;
    private View mTikTokNoContent;
    private CustomRecyclerView mRecycler;
    private TikTokCardController mPresenter;
    private RecommendStatusObserver mContentObserver;
    /**
     * Set by the settings observer on any change and cleared in onCardExpose after one refresh, so
     * several changes between exposures cause a single reload.
     */
    private boolean mNeedRefresh = false;
    /**
     * Taken from the last non-null data passed to refreshCard; while null, the bottom button falls
     * back to launching the app directly.
     */
    private MoreAction mMoreAction;

    public TikTokCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPresenter(TikTokPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 获取卡片配置信息
     */
    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.getInstance().getCardInfo(22);
    }

    /**
     * Posted to the view queue so any thread may call it. It picks the server-error view when the
     * network is up and the network-error view otherwise, then hides the list, bottom bar and
     * empty view.
     */
    public void showErrorView() {
        post(() -> {
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                mCommonCardStatusView.showServerError();
            } else {
                mCommonCardStatusView.showNetworkError();
            }
            mRecycler.setVisibility(GONE);
            mCardBottomView.setVisibility(GONE);
            mTikTokNoContent.setVisibility(GONE);
        });
    }

    /**
     * Returns without touching views when the info or its data is null, keeping the previous
     * state. A non-empty list goes to the adapter and sets the bottom action to "more" with the
     * assistant button hidden; the list's own visibility is left to hideCommonStatus. An empty or
     * null list shows the empty view, hides the list, and labels the buttons "open app" and "set
     * personal recommend". Unlike the other state methods, this runs on the caller's thread.
     */
    public void refreshCard(TikTokCardInfo cardInfo) {
        if ((cardInfo == null) || (cardInfo.getData() == null)) {
            return;
        }
        mMoreAction = cardInfo.getData().getMore_action();
        List<SuggestVideo> videos = cardInfo.getData().getSuggest_videos();
        if (videos != null && videos.size() > 0) {
            mAdapter.setData(mContext, videos);
            if (mCardBottomView != null) {
                mCardBottomView.setAction(mContext.getString(R.string.more));
                mCardBottomView.setBottomAssistantBtnVisibility(GONE);
            }
        } else {
            mTikTokNoContent.setVisibility(VISIBLE);
            mRecycler.setVisibility(GONE);
            if (mCardBottomView != null) {
                mCardBottomView.setAction(mContext.getString(R.string.open_tiktok));
                mCardBottomView.setAssistantButtonText(mContext.getString(R.string.set_personal_recommend));
            }
        }
    }

    /**
     * Also hides the title's expand icon, which hideCommonStatus does not bring back.
     */
    public void showLoading() {
        post(() -> {
            mCommonCardStatusView.showLoading();
            mRecycler.setVisibility(GONE);
            mCardTitleView.getExpandIv().setVisibility(GONE);
            mCardBottomView.setVisibility(GONE);
            mTikTokNoContent.setVisibility(GONE);
        });
    }

    /**
     * Counterpart of showLoading and showErrorView: it shows the list and bottom bar and hides the
     * empty view and assistant button, matching the non-empty branch of refreshCard.
     */
    public void hideCommonStatus() {
        post(() -> {
            mCommonCardStatusView.hide();
            mRecycler.setVisibility(VISIBLE);
            mCardBottomView.setVisibility(VISIBLE);
            mTikTokNoContent.setVisibility(GONE);
            mCardBottomView.setBottomAssistantBtnVisibility(GONE);
        });
    }

    /**
     * NEW_TASK is added only when the context is not an Activity, because starting an activity
     * from a non-Activity context requires it.
     */
    private void jumpToPersonalRecommendSetting() {
        Intent intent = new Intent();
        try {
            intent.setClassName("com.android.settings", PERSONAL_RECOMMEND_SETTING);
            if (!(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.warn(TAG, "can not start PrivacySettingsActivity", e);
        }
    }

    /**
     * 设置个性化推荐观察者
     * @param context 上下文
     */
    private void registerObsever(Context context) {
        mContentObserver = new RecommendStatusObserver();
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("vivo_recommended_status"),
                true, mContentObserver);
        mContentObserver.setOnChangeListener(new RecommendStatusObserver.RecommendStatusListener() {
            @Override
            public void onStatusChanged() {
                LogUtils.info(TAG, "vivo_recommended_status value changed");
                mNeedRefresh = true;
            }
        });
    }

    /**
     * Does nothing if registerObsever never ran.
     */
    private void unRegisterObsever(Context context) {
        if (mContentObserver != null) {
            context.getContentResolver().unregisterContentObserver(mContentObserver);
        }
    }

    @Override
    protected void onCardAssistantButtonClick(View view) {
        LogUtils.error(TAG, "onCardAssistantButtonClick");
        jumpToPersonalRecommendSetting();
    }

    /**
     * With a more action, the click follows its link through jumpToTikTok. Without one, it acts
     * only in the empty state, when the empty view and bottom bar are both visible, and then opens
     * the app's launcher intent if the app is installed. A missing launch intent or a failing
     * start is logged and otherwise ignored.
     */
    @Override
    protected void onCardBottomViewClick(View view) {
        if (mMoreAction != null) {
            EventInfo moreEventInfo = mMoreAction.getEvent_info();
            jumpToTikTok(mMoreAction.getLink_info(), moreEventInfo, mContext.getString(R.string.report_card_more));
        }
        if (mMoreAction == null && mTikTokNoContent.getVisibility() == VISIBLE && mCardBottomView.getVisibility() == VISIBLE) {
            LogUtils.debug(TAG, "mMoreAction == null, jumpToTikTok");
            if (CommonUtils.isAppInstalled("com.ss.android.ugc.trill", mContext)) {
                try {
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.ss.android.ugc.trill");
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                } catch (Exception ex) {
                    LogUtils.error(TAG, "mMoreAction == null, jumpToTikTok exception ", ex);
                }
            }
        }
    }

    @Override
    protected void onCardDelete() {
        super.onCardDelete();
        unRegisterObsever(mContext);
    }

    /**
     * Returns null and posts a not-installed event when the app is missing, so no exposure is
     * reported and no pending refresh runs. Otherwise the exposure report is posted to the view
     * queue, a refresh flagged by the observer runs once, and "22" is returned. For example,
     * mFromType 0 reports from 1, and any other value reports 2.
     */
    @Override
    public String onCardExpose() {
        if (!CommonUtils.isAppInstalled("com.ss.android.ugc.trill", mContext)) {
            LogUtils.error(TAG, "tik tok app is not install");
            MessageBus.getDefault().post(new TikTokNotInstalledEvent());
            return null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent expose = new ExposeEvent(22, 2);
                expose.setFrom((mFromType == 0) ? 1 : 2);
                ReportDispatcher.reportExpose(expose);
            }
        });
        if (mNeedRefresh) {
            mPresenter.refresh();
            mNeedRefresh = false;
        }
        return String.valueOf(22);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCommonCardStatusView = findViewById(R.id.commoncardstatusview);
        mCardBottomView = findViewById(R.id.card_bottom_layout);
        mTikTokNoContent = findViewById(R.id.tiktok_no_content);

        TextView tipsTv = findViewById(R.id.tv_tiktok_no_content_tips);
        ViewEffectUtils.setFontWeight(tipsTv, 400);

        // Default bottom action until refreshCard chooses between "more" and "open app".
        mCardBottomView.setAction(mContext.getString(R.string.more));

        mRecycler = findViewById(R.id.rv_tiktok_content);

        mAdapter = new TikTokAdapter(mContext, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling settles; 0 is RecyclerView's idle state, so drag and
                // fling updates are skipped.
                if (newState != 0) {
                    return;
                }
                if (mAdapter == null) {
                    return;
                }
                List<SuggestVideo> videos = mAdapter.getData();
                List<String> showDataList = new ArrayList<>();
                String showUrl = "";
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Each item between the first and last visible positions counts as shown when at
                // least half of it is on screen: a ratio of 0.4 is skipped and 0.5 is counted.
                for (int position = firstVisibleItem; position <= lastVisibleItem; position++) {
                    float intersect = CommonUtils.getVisibleRatio(layoutManager.findViewByPosition(position));
                    if (intersect >= 0.5F) {
                        SuggestVideo video = videos.get(position);
                        if (video != null) {
                            ShowEvent showEvent = video.getEvent_info().getShow_event();
                            String showData = showEvent.getData();
                            // Only the first counted item's show URL is kept, and the data strings
                            // of all counted items are sent together under it.
                            if (TextUtils.isEmpty(showUrl)) {
                                showUrl = showEvent.getUrl();
                            }
                            showDataList.add(showData);
                        }
                    }
                }
                TikTokCardController presenter = mPresenter;
                // Sent even when no item passed the threshold, in which case the URL is empty and
                // the list has no entries.
                presenter.reportMonitorEvent(showUrl, showDataList);

                // 上报卡片滑动
                ReportEvent event = new ReportEvent(22);
                // mFromType 1 maps to "2" and every other value to "1".
                event.setFrom((mFromType == 1) ? String.valueOf(2) : String.valueOf(1));
                event.setClickArea(mContext.getString(R.string.report_card_scroll));
                report.ReportManager.getInstance().report(event);
            }
        });
        registerObsever(mContext);
    }

    /**
     * Tries the deep link only when linkInfo is non-null and the app is installed. The one-link
     * goes to the presenter only after startActivity returns, so a failed start is logged and
     * skips it. The click monitor event and the analytics report are sent whether or not the app
     * opened, with place naming the tapped area.
     */
    public void jumpToTikTok(LinkInfo linkInfo, EventInfo eventInfo, String place) {
        if (linkInfo != null) {
            String deepLink = linkInfo.getDeep_link();
            String oneLink = linkInfo.getOne_link();
            if (CommonUtils.isAppInstalled("com.ss.android.ugc.trill", getContext())) {
                try {
                    Intent intent = new Intent();
                    intent.setPackage("com.ss.android.ugc.trill");
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(deepLink));
                    if (!(mContext instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getContext().startActivity(intent);
                    mPresenter.handleOneLink(oneLink);
                } catch (Exception ex) {
                    LogUtils.error(TAG, "jumpToTikTok error = " + ex);
                }
            }
        }

        if (eventInfo != null) {
            ClickEvent clickEvent = eventInfo.getClick_event();
            String url = clickEvent.getUrl();
            String data = clickEvent.getData();
            List<String> dataList = new ArrayList<>();
            dataList.add(data);
            mPresenter.reportMonitorEvent(url, dataList);
        }

        ReportEvent event = new ReportEvent(22);
        event.setFrom((mFromType == 1) ? String.valueOf(2) : String.valueOf(1));
        event.setClickArea(place);
        event.setTarget(mContext.getString(R.string.report_card_detail));
        event.setJumpType("3");
        ReportManager.getInstance().report(event);
    }

    /**
     * Adapter callback for a tapped video; it reuses jumpToTikTok with the item's own link and
     * event info.
     */
    @Override
    public void onItemClick(LinkInfo linkInfo, EventInfo eventInfo) {
        jumpToTikTok(linkInfo, eventInfo, mContext.getString(R.string.report_tiktok_card_item_click));
    }
}
