/*
 * Shows a paged list of cards held by CardDataManager in one of three modes picked from the
 * launching intent: 0, 1, or 2, which is the category mode forced whenever the intent carries a
 * data URI. onCreate parses the intent, asks for page 1, builds the presenter and adapter, wires
 * the views, then registers this activity as a CardDataManager listener and as a ContentObserver.
 * New data arrives through update(), which refreshes card status, refills the adapter, fills the
 * header and reports exposure once. EventBus2 events decide between the list and the error layout,
 * and network recovery or the error layout's refresh button asks for page 1 again. onDestroy
 * undoes the registrations made in onCreate.
 */
package com.vivo.mirafen.appletstore.cardrecommand;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.card.CardDataManager;
import app.card.CardRecommendAdapter;
import app.card.UpdateListener;

import card.CardRecommendInfo;

import app.card.presenter.CardListsPresenter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.appletstore.cardrecommand.widget.CardPageListView;
import com.vivo.mirafen.appletstore.cardrecommand.widget.CommonPagedListView;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.util.WideColorGamutChecker;
import com.vivo.mirafen.utils.common.ScreenUtils;

import app.log.AppLog;

import app.scroll.ScrollbarHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.event.AppletCardSlotA;
import app.event.AppletRadiusState;

import app.http.NetworkChangeMessage;
import app.http.NetworkManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import eventbus.EventBus2;

public class CardListsActivity extends BaseActivity implements UpdateListener {
    private static final String TAG = "CardListsActivity";

    /**
     * Built in onCreate and used by update() for the header banner, with disk and memory caching
     * and ARGB_8888 bitmaps.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Values 0 and 1 pick fixed toolbar titles and keep the list header; any other value uses
     * categoryName and drops the header. It also picks the extra_enter_from value and the
     * reporting event ids.
     */
    private int enterType = 0;
    /**
     * Stays -1 when the intent has no card_category_id extra; it is passed to every
     * requestPublicCards call.
     */
    private int categoryId = -1;
    private String categoryName;
    private CardPageListView listView;
    private CardRecommendAdapter adapter;
    /**
     * Starts at 1 and only loadMore increases it; the refresh paths ask for page 1 directly and
     * leave this value unchanged.
     */
    private int pageIndex = 1;
    private boolean noMoreCards;
    /**
     * Assigned in initView and used as the context for detail launches, header sizing and the
     * guard in adjustErrorLayoutPosition.
     */
    private Activity activity;
    private CardListsPresenter presenter;

    private View headerView;
    private ImageView headerImageView;
    private TextView headerText;
    private NetWorkErrorLayout errorLayout;
    private VToolbar toolbar;
    private ContentObserver contentObserver;
    private String comeFrom;
    /**
     * Tracks the toolbar divider state so its setter is called only when the state flips, not on
     * every scroll callback.
     */
    private boolean dividerShown = false;

    /**
     * Set at the end of onCreate and cleared after the first exposure report, so update() reports
     * exposure once per activity instance.
     */
    private boolean isFirstLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);

        if (WideColorGamutChecker.getInstance(this).isSupportWideColorGamut()) {
            getWindow().setColorMode(1);
        }

        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread, so image loader display callbacks are delivered there.
        imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheOnDisk(true).cacheInMemory(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888).handler(new Handler()).build();
        // Registered before parseIntent, so if parsing fails and finish() is called, onDestroy
        // still finds the registration and removes it.
        EventBus2.getDefault().register(this);
        // Must run before the page request, the presenter and initView, because all three read
        // enterType, categoryId or categoryName.
        parseIntent(getIntent());

        CardDataManager.getInstance().refreshCardStatus(this);
        // 进入页面强制更新一次公务卡
        CardDataManager.getInstance().requestPublicCards(pageIndex, enterType, categoryId);
        presenter = new CardListsPresenter(this, enterType, categoryName);
        adapter = new CardRecommendAdapter(this, presenter);
        adapter.setActivity(this);
        // The adapter has to exist first, since initView fills it with cached cards and attaches
        // it to the list.
        initView();
        NavBarManager.getInstance(this).fitLayoutToNavBar(this,
                findViewById(R.id.card_list_activity_rootview), true, false);
        // This also adds the activity as a CardDataManager listener, so update() callbacks can
        // only start after the views exist.
        registerContentObserver();
        isFirstLogin = true;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.card_list_activity_layout);
    }

    private void initView() {
        toolbar = findViewById(R.id.card_list_v_toolbar);
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTopAndReport();
            }
        });

        // Inflated with no parent; it is attached to the list only in modes 0 and 1.
        headerView =
                LayoutInflater.from(this).inflate(R.layout.card_list_listview_header_layout, null);
        headerImageView = headerView.findViewById(R.id.card_list_listview_header_image);
        // In the Android framework, setting a click listener, even a null one, marks the view
        // clickable, so the header takes its own taps.
        headerView.setOnClickListener(null);
        headerText = headerView.findViewById(R.id.card_list_listview_header_text);

        errorLayout = findViewById(R.id.network_error_layout_view);
        // Wrap-content height makes the measured height follow the content, which
        // adjustErrorLayoutPosition relies on when it centers the layout.
        errorLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        errorLayout.requestLayout();
        errorLayout.setRefreshListener(refreshListener);

        listView = findViewById(R.id.card_list_activity_listview);
        listView.setActivity(this);
        listView.setDivider(null);
        listView.setOnItemClickListener(itemClickListener);
        listView.setLoaderListener(loadListener);
        if (noMoreCards) {
            listView.loadComplete(true);
        }
        // Fills the adapter with whatever CardDataManager already holds, so cached cards can show
        // before the first update() arrives.
        adapter.setItems(CardDataManager.getInstance().getPublicCards());
        listView.setAdapter(adapter);

        activity = this;
        if (enterType == 0) {
            toolbar.setTitle(getString(R.string.card_list_activity_title_hot_topic));
            listView.addHeaderView(headerView);
        } else if (enterType == 1) {
            toolbar.setTitle(getString(R.string.card_list_activity_title_new_card));
            listView.addHeaderView(headerView);
        } else {
            if (!TextUtils.isEmpty(categoryName)) {
                toolbar.setTitle(categoryName);
            }
            listView.removeHeaderView(headerView);
        }

        // On newer systems the divider starts hidden, and the scroll listener shows it only while
        // the list is away from the top.
        if (SystemPropertyUtil2.isOsAtLeast12()) {
            toolbar.setTitleDividerVisibility(false);
            setupScrollListener();
        }

        ScrollbarHelper scrollbarHelper = new ScrollbarHelper(true);
        scrollbarHelper.attachListView(listView);
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            try {
                Uri uri = intent.getData();
                // With a data URI the mode is always 2. A missing category_id makes requireNonNull
                // throw, and a non-numeric one throws NumberFormatException. Both are caught,
                // logged and followed by finish(), which only schedules the close, so onCreate
                // goes on with the values set so far.
                if (uri != null) {
                    enterType = 2;
                    comeFrom = uri.getQueryParameter("come_from");
                    categoryId =
                            Integer.parseInt(
                                    Objects.requireNonNull(uri.getQueryParameter(
                                            "category_id")));
                    categoryName =
                            uri.getQueryParameter("category_name");
                    AppLog.debugLegacy(TAG, "outside in");
                } else {
                    // Without a URI, missing extras fall back to mode 0, category -1 and a null
                    // name.
                    enterType =
                            intent.getIntExtra("card_list_activity_res", 0);
                    categoryId = intent.getIntExtra("card_category_id", -1);
                    categoryName = intent.getStringExtra("card_category_name");
                    AppLog.debugLegacy(TAG,
                            "enterType: " + enterType + " mCategoryId: " + categoryId
                                    + " mCategoryName: " + categoryName);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "parseIntent error ", e);
                finish();
            }
        }
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // none logic.
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // The list counts as scrolled when the first visible row is past 0, or when row 0
                // is partly off screen. For example, row 0 with top -12 shows the divider, and row
                // 0 with top 0 hides it.
                if (firstVisibleItem > 0 || (firstVisibleItem == 0 && null != listView.getChildAt(0)
                        && listView.getChildAt(0).getTop() != 0)) {
                    if (!dividerShown) {
                        toolbar.setTitleDividerVisibility(true);
                        dividerShown = true;
                    }
                } else {
                    if (dividerShown) {
                        toolbar.setTitleDividerVisibility(false);
                        dividerShown = false;
                    }
                }
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // ListView positions count header rows. With one header, tapping position 3
                    // gives data index 2, and a header tap (-1) is clamped to 0.
                    int posInDataSource = position - listView.getHeaderViewsCount();
                    if (posInDataSource < 0) {
                        posInDataSource = 0;
                    }
                    // 此处容错为防止position和adapter的数据源不匹配的情况，防止在跳转时crash的情况
                    if (posInDataSource >= adapter.getItems().size()) {
                        AppLog.error(TAG, "adapter does not have position data, position: "
                                + posInDataSource + ", size: " + adapter.getItems().size());
                        return;
                    }

                    Intent intent = new Intent();
                    try {
                        intent.setClass(activity, CardsDetailActivity.class);
                        // Mode 0 sends 13, mode 1 sends 14 and every other mode sends 15 as the
                        // entry source for the detail screen.
                        if (enterType == 0) {
                            intent.putExtra("extra_enter_from", 13);
                        } else if (enterType == 1) {
                            intent.putExtra("extra_enter_from", 14);
                        } else {
                            intent.putExtra("extra_enter_from", 15);
                        }
                        intent.putExtra("extra_card_type",
                                adapter.getItems().get(posInDataSource).getCardType());
                        intent.putExtra("extra_card_status",
                                adapter.getItems().get(posInDataSource).getDownloadStatus());
                        intent.putExtra("extra_card_permanent",
                                adapter.getItems().get(posInDataSource).getPriority());
                        intent.putExtra("card_list_position", posInDataSource);
                        startActivity(intent);

                        // 跳转详情页暂时只上报点击
                        presenter.onCardInfoReceived(adapter.getItems().get(posInDataSource).getCardType(),
                                "4", posInDataSource,
                                null, null, null, 0, 0L);
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "cards list activity can not start "
                                + "CardsDetailActivity enter type: " + enterType, e);
                    }
                }
            };

    /**
     * Runs when the paged list reaches its end. Results come back later through update(), not from
     * this call.
     */
    private CommonPagedListView.LoadListener loadListener =
            new CommonPagedListView.LoadListener() {
                @Override
                public void loadMore() {
                    // Paging stops when the manager reports no next page or the network is down.
                    // loadComplete(true) then stops further loads, and a later call repeats the
                    // same check.
                    if (!CardDataManager.getInstance().hasNextPublicPage()
                            || !NetworkManager.getInstance().isNetworkAvailable()) {
                        noMoreCards = true;
                        listView.loadComplete(true);
                        AppLog.debugLegacy(TAG, "no more cards,current==" + pageIndex);
                        return;
                    }
                    // Incremented before the request, so the first scroll to the end after page 1
                    // asks for page 2.
                    pageIndex++;
                    noMoreCards = false;
                    CardDataManager.getInstance().requestPublicCards(pageIndex, enterType, categoryId);
                    listView.loadComplete(false);
                    AppLog.debugLegacy(TAG, "get nextPage,index==" + pageIndex);
                }
            };

    /**
     * Resets the banner height to its dimension resource. The cast requires the image's parent in
     * the header layout to be a LinearLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFold() {
        int headerImageHeight;
        headerImageHeight =
                activity.getResources().getDimensionPixelSize(R.dimen.card_list_banner_height);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) headerImageView.getLayoutParams();
        layoutParams.height = headerImageHeight;
        headerImageView.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadComplete(AppletRadiusState parameter) {
        // Returns early while the list view has not been set up yet.
        if (listView == null) {
            return;
        }

        AppLog.debugLegacy(TAG, "onLoadComplete");
        // The loading flag is cleared in every case, before the switch chooses what to show.
        listView.setLoading(false);
        switch (parameter.getRadius()) {
            case 0:
                errorLayout.hide();
                listView.setVisibility(View.VISIBLE);
                break;

            case 1:
                listView.setVisibility(View.VISIBLE);
                errorLayout.hide();
                break;

            // Value 2 with cached cards keeps the list and only shows a toast, worded by network
            // availability. With no cached cards it hides the list, shows the matching error view
            // and repositions it.
            case 2:
                if (CardDataManager.getInstance().getPublicCards() != null
                        && CardDataManager.getInstance().getPublicCards().size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    errorLayout.hide();
                    if (NetworkManager.getInstance().isNetworkAvailable()) {
                        ToastUtils.showToast(BaseModuleApplication.getApplication(),
                                R.string.network_abnormal_check_connections, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(BaseModuleApplication.getApplication(),
                                R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    if (NetworkManager.getInstance().isNetworkAvailable()) {
                        errorLayout.showNetWorkErrorLayout();
                    } else {
                        errorLayout.showNoNetworkLayout();
                    }
                    adjustErrorLayoutPosition();
                }
                break;

            default:
                errorLayout.hide();
                listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private NetWorkErrorLayout.RefreshListener refreshListener =
            new NetWorkErrorLayout.RefreshListener() {
                @Override
                public void refresh() {
                    // Retries from page 1 without resetting pageIndex; the outcome arrives as
                    // another load event.
                    errorLayout.hide();
                    listView.setVisibility(View.VISIBLE);
                    CardDataManager.getInstance().requestPublicCards(1, enterType, categoryId);
                }
            };

    private void adjustErrorLayoutPosition() {
        // Posted so that the heights read below are measured after the pending layout pass rather
        // than read as zero.
        errorLayout.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                int pageHeight = errorLayout.getHeight();
                int screenHeight = ScreenUtils.INSTANCE.getScreenHeight(activity);
                int toolbarTop = BaseUtils.getViewWindowY(toolbar);
                int toolbarHeight = toolbar.getHeight();
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) errorLayout.getLayoutParams();
                // For example, screen 2400, toolbar top 100, toolbar height 150, layout height 600
                // and padding 40 give (1200 - 250) - (560 / 2) = 670 px.
                layoutParams.topMargin = (screenHeight / 2 - toolbarTop - toolbarHeight)
                        - (pageHeight - getResources().getDimensionPixelOffset(
                                R.dimen.error_net_layout_button_padding_os20)) / 2;
                errorLayout.setLayoutParams(layoutParams);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage event) {
        AppLog.debugLegacy(TAG,
                "NetworkChangeMessage isNetworkAvailable（） = " + event.isNetworkAvailable());
        // Reloads only when the network comes back while the error layout is on screen; otherwise
        // the event is just logged.
        if (event.isNetworkAvailable() && errorLayout != null
                && errorLayout.getVisibility() == View.VISIBLE) {
            AppLog.debugLegacy(TAG, "NetworkManager network available ,refresh lists");
            errorLayout.hide();
            listView.setVisibility(View.VISIBLE);
            CardDataManager.getInstance().requestPublicCards(1, enterType, categoryId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickCheckCardMessage(AppletCardSlotA parameter) {
        // Closing is left to the presenter rather than calling finish() here.
        presenter.finishActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.debugLegacy(TAG, "onResume");

        // With network type 0 and no cached public cards, the no-network view replaces the list.
        // Otherwise the list is made visible only when recommend cards exist.
        if (NetworkManager.getInstance().getNetworkType() == 0
                && CardDataManager.getInstance().getPublicCards().size() == 0) {
            errorLayout.showNoNetworkLayout();
            adjustErrorLayoutPosition();
            listView.setVisibility(View.GONE);
        } else if (CardDataManager.getInstance().getRecommendCards().size() != 0) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only at TRIM_MEMORY_MODERATE or a higher level is the image loader's memory cache
        // dropped; its disk cache is kept.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "onDestroy");
        // All three unregister steps share one try, so an exception in one is logged and skips the
        // steps after it.
        try {
            if (EventBus2.getDefault().isRegistered(this)) {
                EventBus2.getDefault().unregister(this);
            }
            CardDataManager.getInstance().removeListener(this);
            if (contentObserver != null) {
                getContentResolver().unregisterContentObserver(contentObserver);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onDestroy unregister error, ", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.debugLegacy(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.debugLegacy(TAG, "onStop");
    }

    @Override
    protected void onHomeBtnClicked() {
        // Frees decoded images in memory before leaving through the home button.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        finish();
    }

    private void registerContentObserver() {
        // Makes update() fire when CardDataManager has new data; removeListener in onDestroy
        // undoes this.
        CardDataManager.getInstance().addListener(this);
        Handler handler = new Handler();
        // The Handler is created on the main thread, so onChange runs there and can touch the
        // presenter directly.
        contentObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                AppLog.debugLegacy(TAG, "onChange: OP DB change");
                presenter.readOperationDb();
            }
        };
        // Passing true also reports changes to URIs below OPERATION_CARD_URI.
        getContentResolver().registerContentObserver(ProviderUris.OPERATION_CARD_URI, true,
                contentObserver);
    }

    private void reportCardExpose() {
        try {
            // Returns when no rows are laid out, since visible positions mean nothing before the
            // first layout.
            if (listView == null || listView.getChildCount() == 0) {
                return;
            }
            int position = listView.getFirstVisiblePosition();
            // The list view position, minus the header rows, is the index into the public cards.
            for (; position < listView.getLastVisiblePosition() + 1; position++) {
                int dataIndex = position - listView.getHeaderViewsCount();
                if (dataIndex < 0) {
                    continue;
                }
                // Stops at the first position past the cached data, such as a footer row.
                if (CardDataManager.getInstance().getPublicCards().size() <= dataIndex) {
                    break;
                }
                // The first and last rows are reported only if their child view exists; rows in
                // between are reported without that check.
                if (position == listView.getFirstVisiblePosition()) {
                    if (listView.getChildAt(0) != null) {
                        reportCardExposeItem(
                                CardDataManager.getInstance().getPublicCards().get(dataIndex)
                                        .getCardType(),
                                dataIndex,
                                CardDataManager.getInstance().getPublicCards().get(dataIndex)
                                        .getDownloadStatus());
                    }
                } else if (position == listView.getLastVisiblePosition()) {
                    if (listView
                            .getChildAt(listView.getChildCount() - 1) != null) {
                        reportCardExposeItem(
                                CardDataManager.getInstance().getPublicCards().get(dataIndex)
                                        .getCardType(),
                                dataIndex,
                                CardDataManager.getInstance().getPublicCards().get(dataIndex)
                                        .getDownloadStatus());
                    }
                } else {
                    reportCardExposeItem(
                            CardDataManager.getInstance().getPublicCards().get(dataIndex)
                                    .getCardType(),
                            dataIndex,
                            CardDataManager.getInstance().getPublicCards().get(dataIndex)
                                    .getDownloadStatus());
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "reportCardExpose exception", e);
        }
    }

    @Override
    public void update() {
        AppLog.debugLegacy(TAG, "update mIsFirstLogin: " + isFirstLogin);
        // The Runnable runs after CardDataManager has refreshed card status, so the adapter gets
        // the updated list.
        CardDataManager.getInstance().refreshCardStatusAsync(this, new Runnable() {
            @Override
            public void run() {
                adapter.setItems(CardDataManager.getInstance().getPublicCards());
                adapter.notifyDataSetChanged();

                // The header is filled only outside mode 2, and only when both the description and
                // the image URL are non-empty; otherwise it keeps its previous content.
                if (enterType != 2
                        && !TextUtils.isEmpty(CardDataManager.getInstance().getDescription())
                        && !TextUtils.isEmpty(CardDataManager.getInstance().getImageUrl())) {
                    headerText.setText(CardDataManager.getInstance().getDescription());
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                            CardDataManager.getInstance().getImageUrl(),
                            headerImageView,
                            imageOptions);
                }

                if (listView != null) {
                    // Posted so the exposure pass runs after the list has laid out the rows from
                    // the new data.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFirstLogin) {
                                reportCardExpose();
                                isFirstLogin = false;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 卡片曝光上报
     */
    public void reportCardExposeItem(int cardType, int position, int downloadStatus) {

        // The listpos value is 1-based, so data index 0 is reported as "1".
        Map<String, String> metaData = new HashMap<>();
        metaData.put("card_id", String.valueOf(cardType));
        metaData.put("listpos", String.valueOf(position + 1));

        // Only download statuses 0, 2 and 3 add a button value; any other status sends no button
        // key.
        if (downloadStatus == 0) {
            metaData.put("button", "1");
        } else if (downloadStatus == 2) {
            metaData.put("button", "2");
        } else if (downloadStatus == 3) {
            metaData.put("button", "3");
        }

        // Mode 2 reports under one event id with the category name attached. The other modes use a
        // second id, with page "1" for mode 0 and "2" for everything else.
        if (enterType == 2) {
            metaData.put("category", categoryName);
            BigDataReporter.getInstance().reportEvent(1, 0, "047|001|02|035", metaData);
        } else {
            metaData.put("page", (enterType == 0) ? "1" : "2");
            BigDataReporter.getInstance().reportEvent(1, 0, "046|002|02|035", metaData);
        }
    }

    public void scrollToTopAndReport() {
        if (listView != null) {
            // A cancel event is dispatched first so that a touch still in progress on the list
            // ends before the jump to row 0.
            MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
            listView.dispatchTouchEvent(ev);
            listView.setSelection(0);

            Map<String, String> metaData = new HashMap<>();
            // Only modes 0 and 1 report the title tap; in the category mode the list scrolls but
            // nothing is reported.
            if (enterType == 0) {
                metaData.put("title", "2");
                BigDataReporter.getInstance().reportEvent(1, 1, "046|001|01|035", metaData);
            } else if (enterType == 1) {
                metaData.put("title", "3");
                BigDataReporter.getInstance().reportEvent(1, 1, "046|001|01|035", metaData);
            }
        }
    }
}
