/*
 * Shows the card categories in a grid and reports an exposure event for each category that becomes
 * visible. onCreate builds the views, registers for network-change events and asks
 * CardCategoryPresenter for categories; setCardList and updateContentVisibility are the public
 * entry points that take the result. Exposure is reported two ways: once for every visible cell
 * 300 ms after a list is set, and afterwards only for the edge cell that scrolls in. When there is
 * nothing to show, an error layout replaces the grid, and a retry tap or a network-available event
 * hides it and requests categories again.
 */
package com.vivo.mirafen.appletstore.cardrecommand;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.card.CardCategoryAdapter;
import app.card.CardDataManager;
import app.card.presenter.CardCategoryPresenter;
import app.http.NetworkChangeMessage;
import app.http.NetworkManager;
import app.log.AppLog;

import card.CardCategory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseActivity;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout;
import com.vivo.mirafen.utils.common.ScreenUtils;

import eventbus.EventBus2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 元件分类列表页面
 */
public class CardCategoryActivity extends BaseActivity {
    private static final String TAG = "CardCategoryActivity";
    private GridView gridView;
    private CardCategoryAdapter adapter;
    /**
     * The first visible position and visible count from the last scroll that sent a report. The
     * count starts at -1 so the very first scroll callback never counts as "unchanged".
     */
    private int lastFirstVisible = 0;
    private int lastVisibleCount = -1;
    /**
     * Starts empty, so exposure code reads nothing before data arrives. setCardList replaces the
     * reference, and exposure positions index into it.
     */
    private ArrayList<CardCategory> cardList = new ArrayList<>();
    private CardCategoryPresenter presenter;
    private NetWorkErrorLayout networkErrorLayout;
    private VToolbar toolbar;

    private NetWorkErrorLayout.RefreshListener refreshListener = new NetWorkErrorLayout.RefreshListener() {
        @Override
        public void refresh() {
            networkErrorLayout.hide();
            gridView.setVisibility(View.VISIBLE);
            presenter.requestCategories();
        }
    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View itemView = null;
            int position = -1;

            if (firstVisibleItem == lastFirstVisible && visibleItemCount == lastVisibleCount) {
                itemView = null;
                position = -1;
            } else if (firstVisibleItem < lastFirstVisible) {
                itemView = gridView.getChildAt(0);
                position = firstVisibleItem;
            } else if (firstVisibleItem > lastFirstVisible) {
                itemView = gridView.getChildAt(visibleItemCount - 1);
                position = firstVisibleItem + visibleItemCount - 1;
            }

            // The size check skips positions past the loaded list. The baseline is stored only
            // after a report, so a skipped scroll is compared again against the older values.
            if (itemView != null && position < cardList.size()) {
                AppLog.debugLegacy(TAG, "onScroll report");
                reportCardExposure(position, cardList.get(position).getName());
                lastFirstVisible = firstVisibleItem;
                lastVisibleCount = visibleItemCount;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    };

    /**
     * Delivered on the main thread. It acts only while the error layout is visible, so a network
     * change while the grid is shown triggers no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNetworkStatus(NetworkChangeMessage message) {
        AppLog.debugLegacy(TAG, "NetworkChangeMessage isNetworkAvailable（） = "
                + message.isNetworkAvailable());
        if (message.isNetworkAvailable()) {
            if (networkErrorLayout != null && networkErrorLayout.getVisibility() == View.VISIBLE) {
                AppLog.debugLegacy(TAG, "NetworkManager network available ,refresh lists");
                networkErrorLayout.hide();
                gridView.setVisibility(View.VISIBLE);
                presenter.requestCategories();
            }
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.card_category_v_toolbar);
        VToolbar vToolbarTop = toolbar;
        vToolbarTop.setNavigationIcon(3859);
        vToolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        vToolbarTop.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        vToolbarTop.setTitle(getResources().getText(R.string.card_category_activity_title));

        gridView = findViewById(R.id.card_category_gridview);
        adapter = new CardCategoryAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(scrollListener);
        networkErrorLayout = findViewById(R.id.network_error_layout_view);
        // -2 is wrap_content, so the error layout is only as tall as its content before
        // adjustErrorLayoutPosition places it.
        networkErrorLayout.getLayoutParams().height = -2;
        networkErrorLayout.requestLayout();
        networkErrorLayout.setRefreshListener(refreshListener);
    }

    private void reportExposedCards() {
        try {
            if (gridView == null || gridView.getChildCount() == 0) {
                return;
            }
            AppLog.debugLegacy(TAG, "reportCardExpose"
                    + " childCount: " + gridView.getChildCount()
                    + " first: " + gridView.getFirstVisiblePosition()
                    + " last: " + gridView.getLastVisiblePosition());
            // The last visible position is inclusive, hence the +1. The loop stops at the end of
            // cardList in case the grid shows more positions than the list holds.
            for (int i = gridView.getFirstVisiblePosition();
                 i < gridView.getLastVisiblePosition() + 1; i++) {
                if (cardList.size() <= i) {
                    break;
                }
                // The first and last visible cells are reported only if their child views exist.
                // Inner cells are reported without that check.
                if (i == gridView.getFirstVisiblePosition()) {
                    if (gridView.getChildAt(0) != null) {
                        reportCardExposure(i, cardList.get(i).getName());
                    }
                } else if (i == gridView.getLastVisiblePosition()) {
                    if (gridView.getChildAt(gridView.getChildCount() - 1) != null) {
                        reportCardExposure(i, cardList.get(i).getName());
                    }
                } else {
                    reportCardExposure(i, cardList.get(i).getName());
                }
            }
        } catch (Exception e) {
            // 上报埋点过程中出现异常不能让其蔓延到其他流程中
            AppLog.errorWithThrowable(TAG, "reportCardExpose exception", e);
        }
    }

    /**
     * The caller passes the category name as cardId. listpos is 1-based, so position 0 is sent as
     * "1".
     */
    private void reportCardExposure(int position, String cardId) {
        AppLog.debugLegacy(TAG, "reportCardExposedParams position: " + position + " categoryName:" + cardId);
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("card_id", cardId);
        reportParams.put("listpos", String.valueOf(position + 1));
        reportParams.put("page", "3");
        VivoDataReporter.getInstance().reportEntrance(
                1, 0, "046|002|02|035", reportParams);
    }

    private void adjustErrorLayoutPosition() {
        // Posted so the layout and toolbar heights are read after a layout pass, not as zero.
        networkErrorLayout.post(new Runnable() {
            @Override
            public void run() {
                int errorLayoutHeight = networkErrorLayout.getHeight();

                int screenHeight = ScreenUtils.INSTANCE.getScreenHeight(CardCategoryActivity.this);
                int headerLocationY = BaseUtils.getViewWindowY(toolbar);
                int headerHeight = toolbar.getHeight();
                RelativeLayout.LayoutParams layoutErrorParams = (RelativeLayout.LayoutParams) networkErrorLayout.getLayoutParams();
                // The margin centres the error layout on the screen, less the toolbar's window
                // offset and height. The button padding is removed from the layout height first.
                // For example, screen 2400, toolbar at y 80 and 150 tall, layout 600 tall, padding
                // 40: 1200 - 80 - 150 - (600 - 40) / 2 = 690.
                layoutErrorParams.topMargin = screenHeight / 2 - headerLocationY - headerHeight -
                        (errorLayoutHeight - getResources().getDimensionPixelOffset(R.dimen.error_net_layout_button_padding_os20)) / 2;
                networkErrorLayout.setLayoutParams(layoutErrorParams);
            }
        });
    }

    public void setCardList(ArrayList<CardCategory> cardList) {
        this.cardList = cardList;
        if (adapter != null) {
            adapter.setCategories(cardList);
        } else {
            AppLog.debugLegacy(TAG, "refreshRGridView adapter is null");
        }
        // The 300 ms delay gives the grid time to lay out its new children, so the first and last
        // visible positions match the new list.
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportExposedCards();
            }
        }, 300);
    }

    /**
     * If cached public cards exist, the grid stays visible and only a toast explains the failure.
     * If the network is reported available, the toast asks the user to check the connection;
     * otherwise it says there is no connection. With no cached cards, the grid is hidden and the
     * matching error layout is shown and positioned.
     */
    public void updateContentVisibility() {
        if (CardDataManager.getInstance().getPublicCards() != null &&
                CardDataManager.getInstance().getPublicCards().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            networkErrorLayout.hide();
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                ToastUtils.showToast(BaseModuleApplication.getApplication(),
                        R.string.network_abnormal_check_connections, Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToast(BaseModuleApplication.getApplication(),
                        R.string.not_connected_to_network_to_try, Toast.LENGTH_SHORT);
            }
        } else {
            gridView.setVisibility(View.GONE);
            if (NetworkManager.getInstance().isNetworkAvailable()) {
                networkErrorLayout.showNetWorkErrorLayout();
            } else {
                networkErrorLayout.showNoNetworkLayout();
            }
            adjustErrorLayoutPosition();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.card_category_activity_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isChangeToNoTitleBar = true;
        isFullScreen = false;
        super.onCreate(savedInstanceState);
        // Registered before any request is made. onDestroy unregisters, so the subscriber method
        // stops receiving events after the activity is gone.
        EventBus2.getInstance().register(this);
        initViews();
        // The presenter is created after initViews because the refresh listener and the network
        // handler call it and also touch the grid and error layout.
        presenter = new CardCategoryPresenter(this);
        presenter.requestCategories();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "onDestroy");
        presenter.detach();
        try {
            // The isRegistered check and the catch keep a failed or repeated unregister from
            // throwing during destruction.
            if (EventBus2.getInstance().isRegistered(this)) {
                EventBus2.getInstance().unregister(this);
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "onDestroy unregister error, ", e);
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        // Drops cached images from memory before the page closes.
        ImageLoader.getInstance().clearMemoryCache();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the no-network layout on resume only when the network type is 0 and there are no
        // cached public cards to display.
        if (NetworkManager.getInstance().getNetworkType() == 0
                && CardDataManager.getInstance().getPublicCards().size() == 0) {
            networkErrorLayout.showNoNetworkLayout();
            adjustErrorLayoutPosition();
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At trim levels of 60 and above, image memory is released. Lower levels keep the cache.
        if (level >= 60) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    public void scrollToTop() {
        if (gridView != null) {
            // A synthetic ACTION_CANCEL first ends any touch or fling in progress, so
            // setSelection(0) is not overridden by ongoing scrolling.
            gridView.dispatchTouchEvent(MotionEvent.obtain(
                    SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0));
            gridView.setSelection(0);
            Map<String, String> map = new HashMap<>();
            // The jump to the top also sends a click event for the title, with "title" set to "4".
            map.put("title", "4");
            VivoDataReporter.getInstance().reportEntrance(
                    1, 1, "046|001|01|035", map);
        }
    }
}
