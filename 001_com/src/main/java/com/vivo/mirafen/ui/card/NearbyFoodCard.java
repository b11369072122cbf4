/*
 * Shows a card that lists nearby restaurants or cinemas, or a status view for no network, no
 * location, loading or no content, depending on the NearbyFoodInfo passed to refreshCard.
 * refreshCard stores the info and sets the button texts. initData then fills the displayed lists
 * from saved indexes or from a fresh random pick, and showNearbyCardView decides which views are
 * visible. Item clicks, address clicks, the refresh button and each shuffle are wrapped in
 * NearbyClickData, serialized with Gson and sent to the presenter with a numeric click type.
 * onFinishInflate must run before refreshCard, because setNearbyInfo writes into the views it
 * looks up.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torviria.widget.button.VButton;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.config.NearbyClickData;
import com.vivo.mirafen.model.config.NearbyFoodInfo;
import com.vivo.mirafen.ui.card.widget.CardBottomView;
import com.vivo.mirafen.ui.card.widget.NearbyCardView;
import com.vivo.hiboard.ui.presenter.NearbyFoodPresenter;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.widget.CommonCardStatusView;

import io.reactivex.annotations.Nullable;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import report.ExposeEvent;
import report.ReportDispatcher;
import report.ReportManager;
import cardconfig.CardConfigManager;

public class NearbyFoodCard extends AbstractCardFrameLayoutView<NearbyFoodPresenter> {
    private static final String TAG = "NearbyFoodCard";

    private View mOrderLayout;
    private NearbyCardView mNearbyCardView;
    private LinearLayout mNearbyCardViewLayout;
    private CommonCardStatusView mCommonCardStatusView;
    /**
     * Set only through setPresenter. The refresh, item-click and exposure paths call getTypeKey on
     * it without a null check, so setPresenter has to come before those.
     */
    private NearbyFoodPresenter mPresenter;
    /**
     * Latest info from refreshCard; null until then, and initData, showNearbyCardView and both
     * shuffle methods return early while it is null.
     */
    private NearbyFoodInfo mNearbyFoodInfo;
    private TextView mOrderProcessing;
    private TextView mOrderDetail;
    private CardBottomView mRefreshActionLayout;
    private VButton mRefreshAction;

    /**
     * A bean list whose size is at or below this counts as having no data.
     */
    private final int INVALID_NUM = 0;
    /**
     * Number of saved indexes initData reads, and the bean count a list must exceed before a
     * shuffle picks anything.
     */
    private final int FLOD_NUM = 2;
    /**
     * Number of distinct random indexes each shuffle asks randomIndexs for.
     */
    private final int EXPAND_NUM = 3;
    /**
     * Not reassigned anywhere in this class, so every refresh and click below takes the restaurant
     * path.
     */
    private String mItemType = "restaurant";

    /**
     * Lists handed to NearbyCardView; initData and the shuffle methods clear and refill them in
     * place rather than replacing them.
     */
    private ArrayList<NearbyFoodInfo.CinemaBean> mCinemaBeans = new ArrayList<>();
    private ArrayList<NearbyFoodInfo.RestaurantBean> mRestaurantBeans = new ArrayList<>();

    /**
     * Matched against mNearbyFoodInfo.state in showNearbyCardView; any other value falls through
     * to the list display.
     */
    public static final int NEARBY_STATE_TYPE_NORMAL = 0;
    public static final int NEARBY_STATE_TYPE_NO_LOCATION = 1;
    public static final int NEARBY_STATE_TYPE_NO_NET = 2;

    /**
     * Flag for setTwoButtonMargin: UI_TWO_LEFT puts the outer margin at start and the inner at
     * end; any other value reverses them.
     */
    public static final int UI_TWO_LEFT = 1;
    public static final int UI_TWO_RIGHT = 2;

    /**
     * All of these are dp values that getDimensionPixelSize converts to pixels before use.
     */
    public static final int COMMON_CARD_PADDING = 13;
    public static final int COMMON_TWO_BUTTON_MIN_WIDTH = 88;
    public static final int COMMON_TWO_BUTTON_IN_MARIGIN = 8;
    public static final int COMMON_TWO_BUTTON_OUT_MARIGIN = 0;
    public static final int COMMON_ONE_BUTTON_MIN_WIDTH = 78;
    public static final int COMMON_ONE_BUTTON_MARGIN = 27;

    public NearbyFoodCard(Context context) {
        super(context);
    }

    public NearbyFoodCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyFoodCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(NearbyFoodPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * For each kind, a non-empty saved index list wins: its first two entries are used, keeping
     * only those inside the bean list. With no saved indexes a shuffle is tried, and if it fails
     * the whole bean list is copied.
     */
    private void initData() {
        if (mNearbyFoodInfo == null) {
            return;
        }
        if (mNearbyFoodInfo.restaurantIndexs != null && mNearbyFoodInfo.restaurantIndexs.size() > 0) {
            mRestaurantBeans.clear();
            // Example: restaurantIndexs [4, 1, 7] with 5 beans takes [4, 1] and shows beans 4 and
            // 1; [6, 0] with 5 beans shows only bean 0.
            for (int i : mNearbyFoodInfo.restaurantIndexs.subList(0, FLOD_NUM)) {
                if (i < mNearbyFoodInfo.restaurantBeans.size()) {
                    NearbyFoodInfo.RestaurantBean restaurantBean = mNearbyFoodInfo.restaurantBeans.get(i);
                    mRestaurantBeans.add(restaurantBean);
                }
            }
        } else {
            // 没有已保存的索引，直接shuffle
            if (!shuffleRestaurantData()) {
                // 如果shuffle失败，则全部放入展开数据
                mRestaurantBeans.clear();
                // Shuffle fails here only when there are two or fewer restaurants, so copying them
                // all still gives at most two entries.
                for (NearbyFoodInfo.RestaurantBean restaurantBean : mNearbyFoodInfo.restaurantBeans) {
                    mRestaurantBeans.add(restaurantBean);
                }
            }

        }

        // Same rule as the restaurant block above, applied to cinemaIndexs and cinemaBeans.
        if (mNearbyFoodInfo.cinemaIndexs != null && mNearbyFoodInfo.cinemaIndexs.size() > 0) {
            mCinemaBeans.clear();
            for (int i : mNearbyFoodInfo.cinemaIndexs.subList(0, FLOD_NUM)) {
                if (i < mNearbyFoodInfo.cinemaBeans.size()) {
                    NearbyFoodInfo.CinemaBean cinemaBean = mNearbyFoodInfo.cinemaBeans.get(i);
                    mCinemaBeans.add(cinemaBean);
                }
            }
        } else {
            // 没有已保存的索引，直接shuffle
            if (!shuffleCinemaData()) {
                // 如果shuffle失败，则全部放入展开数据
                mCinemaBeans.clear();
                for (NearbyFoodInfo.CinemaBean cinemaBean : mNearbyFoodInfo.cinemaBeans) {
                    mCinemaBeans.add(cinemaBean);
                }
            }
        }
    }

    /**
     * The clicked view's tag string becomes the deeplink in restaurant mode, followed by a report;
     * in any other mode it becomes the address and nothing is reported.
     */
    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("restaurant".equals(mItemType)) {
                NearbyClickData nearbyClickData = new NearbyClickData();
                nearbyClickData.setDeeplink(v.getTag().toString());
                onItemClick(132, nearbyClickData);
                String source = null;
                String sourceType = null;
                // The report source depends on the installed-version check: "3" with the design
                // label when it passes, otherwise "1" with the app store label.
                if (isZomatoSupport()) {
                    sourceType = mContext.getString(R.string.report_nearby_card_design);
                    source = "3";
                } else {
                    sourceType = mContext.getString(R.string.report_nearby_card_app_store);
                    source = "1";
                }
                // The first report argument is "2" when mFromType is 1 and "1" for any other
                // value.
                ReportManager.f().k(mFromType == 1 ? String.valueOf(2) : String.valueOf(1), mContext.getString(R.string.report_nearby_card_food_list), mPresenter.getTypeKey(), String.valueOf(2), "", sourceType, source);
            } else {
                NearbyClickData nearbyClickData = new NearbyClickData();
                nearbyClickData.setAddress(v.getTag().toString());
                onItemClick(133, nearbyClickData);
            }
        }
    };

    /**
     * The try block means a view with no tag, whose toString would throw, is only logged instead
     * of crashing the click.
     */
    private View.OnClickListener mAdressOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                NearbyClickData nearbyClickData = new NearbyClickData();
                nearbyClickData.setAddress(v.getTag().toString());
                onItemClick(134, nearbyClickData);
            } catch (Exception e) {
                LogUtils.c(TAG, "mItemOnClickListener e : " + e.getMessage());
            }
        }
    };

    /**
     * Clicks are dropped silently while no presenter is set; the payload is built by a new Gson on
     * each call.
     */
    private void onItemClick(int clickType, NearbyClickData nearbyClickData) {
        if (mPresenter != null) {
            mPresenter.cardViewClick(clickType, new Gson().toJson(nearbyClickData));
        }
    }

    /**
     * Draws from [0, range) into a set until it holds num distinct values. Example: range 5 and
     * num 3 give three distinct values from 0 to 4. The result follows the set's iteration order,
     * not the draw order.
     */
    private ArrayList<Integer> randomIndexs(int range, int num) {
        ArraySet<Integer> ran = new ArraySet<>(num);
        // A new SecureRandom is created on every call.
        Random dom = new SecureRandom();

        // Duplicate draws leave the set size unchanged, so the loop simply draws again until
        // enough distinct values exist.
        while (ran.size() < num) {

            ran.add(randomInt(dom, range));
            // Without this break, range below num would loop forever, since the set can never
            // reach num. Example: range 2 and num 3 stop at {0, 1}. The shuffle callers only pass
            // range above FLOD_NUM, at least EXPAND_NUM, so they never reach it.
            if (range < num && ran.size() >= range) {
                break;
            }
        }
        return new ArrayList<>(ran);
    }

    /**
     * nextInt needs range above zero; both callers guarantee that by checking the size first.
     */
    private Integer randomInt(Random random, int range) {
        return random.nextInt(range);
    }

    /**
     * A null argument is ignored, leaving the previous info and views untouched.
     */
    private void setNearbyInfo(NearbyFoodInfo nearbyFoodInfo) {
        LogUtils.a(TAG, "setNearbyInfo");
        if (nearbyFoodInfo == null) {
            return;
        }
        mNearbyFoodInfo = nearbyFoodInfo;
        mRefreshAction.setText(mNearbyFoodInfo.refreshActionText);
        mOrderProcessing.setText(mNearbyFoodInfo.nearbyBtnOrderProcessingText);
        mOrderDetail.setText(mNearbyFoodInfo.nearbyBtnOrderDetailText);

        initData();

        // needShuffle is false here, so a refresh never shows the "no more data" toast and keeps
        // the lists initData just built.
        showNearbyCardView(mItemType, false);
    }

    /**
     * Checks in order: card state, then per-type loading, then the optional shuffle, then an empty
     * bean list, and only then shows the list.
     */
    private void showNearbyCardView(String type, boolean needShuffle) {
        LogUtils.a(TAG, "showNearbyCardView:" + type);
        if (TextUtils.isEmpty(type) || mNearbyFoodInfo == null) {
            LogUtils.c(TAG, "showNearbyCardView error");
            return;
        }

        switch (mNearbyFoodInfo.state) {
            case NEARBY_STATE_TYPE_NO_NET:
                // With no network, the bottom button is hidden and the refresh button gets
                // single-button margins. The no-location case below leaves the bottom button as it
                // was.
                mCommonCardStatusView.showNetworkError(mNearbyFoodInfo.checkInternet);
                mCommonCardStatusView.setVisibility(VISIBLE);
                mRefreshActionLayout.setBottomBtnVisibility(GONE);
                setOneButtonMargin(mContext, mRefreshAction);
                mNearbyCardViewLayout.setVisibility(GONE);
                return;
            case NEARBY_STATE_TYPE_NO_LOCATION:
                mCommonCardStatusView.showNoContent(mNearbyFoodInfo.noLocationTips);
                mCommonCardStatusView.setVisibility(VISIBLE);
                mNearbyCardViewLayout.setVisibility(GONE);
                return;
            default:
                mCommonCardStatusView.setVisibility(GONE);
                mNearbyCardViewLayout.setVisibility(VISIBLE);
                switch (type) {
                    case "restaurant":
                        // Restaurant loading also hides the order layout; cinema loading leaves it
                        // alone.
                        if (mNearbyFoodInfo.isRestaurantLoading) {
                            LogUtils.c(TAG, "isRestaurantLoading true");
                            mCommonCardStatusView.showLoading(mNearbyFoodInfo.loading);
                            mCommonCardStatusView.setVisibility(VISIBLE);
                            mNearbyCardViewLayout.setVisibility(GONE);
                            mOrderLayout.setVisibility(GONE);
                            return;
                        }
                        // The only call in this class passes false. If a shuffle were requested
                        // and failed, the toast shows and the list stays visible, as set just
                        // above, with its old data.
                        if (needShuffle && !shuffleRestaurantData()) {
                            // 数据不够展开，提示用户
                            ToastUtils.d(mContext, mNearbyFoodInfo.noMoreRestaurantDataTips, Toast.LENGTH_SHORT);
                            return;
                        }
                        // The order layout follows orderProcessing only in restaurant mode.
                        if (mNearbyFoodInfo.orderProcessing) {
                            mOrderLayout.setVisibility(View.VISIBLE);
                        } else {
                            mOrderLayout.setVisibility(GONE);
                        }

                        // The empty check uses the full restaurantBeans list, not the displayed
                        // subset.
                        if (mNearbyFoodInfo.restaurantBeans.size() <= INVALID_NUM) {
                            mNearbyCardViewLayout.setVisibility(GONE);
                            // 无数据
                            mCommonCardStatusView.showNoContent(mNearbyFoodInfo.noRestaurantDataTips);
                            mCommonCardStatusView.setVisibility(VISIBLE);
                            mRefreshActionLayout.setBottomBtnVisibility(GONE);
                            return;
                        }
                        break;
                    case "cinema":
                        if (mNearbyFoodInfo.isCinemaLoading) {
                            LogUtils.c(TAG, "isCinemaLoading true");
                            mCommonCardStatusView.showLoading(mNearbyFoodInfo.loading);
                            mCommonCardStatusView.setVisibility(VISIBLE);
                            mNearbyCardViewLayout.setVisibility(GONE);
                            return;
                        }
                        if (needShuffle && !shuffleCinemaData()) {
                            // 数据不够展开，提示用户
                            ToastUtils.d(mContext, mNearbyFoodInfo.noMoreCinemaDataTips, Toast.LENGTH_SHORT);
                            return;
                        }

                        int size = mNearbyFoodInfo.cinemaBeans.size();
                        // Cinema mode always hides the order layout.
                        mOrderLayout.setVisibility(GONE);
                        if (size <= INVALID_NUM) {
                            mNearbyCardViewLayout.setVisibility(GONE);
                            // 无数据
                            mCommonCardStatusView.showNoContent(mNearbyFoodInfo.noCinemaDataTips);
                            mCommonCardStatusView.setVisibility(VISIBLE);
                            mRefreshActionLayout.setBottomBtnVisibility(GONE);
                            return;
                        }

                        break;
                    // An unknown type returns after the list container has already been made
                    // visible above.
                    default:
                        LogUtils.a(TAG, "showNearbyCardView not support type");
                        return;
                }
                mNearbyCardViewLayout.setVisibility(VISIBLE);
                mCommonCardStatusView.setVisibility(GONE);
                mRefreshActionLayout.setBottomBtnVisibility(VISIBLE);
                // Both lists are always passed; the type tells NearbyCardView which one to render.
                updateCardView(mRestaurantBeans, mCinemaBeans, type);
                break;
        }
    }

    /**
     * Works only with more than two cinemas. It picks three distinct indexes, rebuilds
     * mCinemaBeans from them and sends the indexes to the presenter. Example: 7 cinemas might give
     * {1, 4, 6} and three displayed cinemas.
     */
    private boolean shuffleCinemaData() {
        LogUtils.a(TAG, "[shuffleCinemaData] ----- ");
        if (mNearbyFoodInfo == null) {
            return false;
        }

        boolean success = false;

        if (mNearbyFoodInfo.cinemaBeans.size() > FLOD_NUM) {
            ArrayList<Integer> randomIndex = randomIndexs(mNearbyFoodInfo.cinemaBeans.size(), EXPAND_NUM);
            LogUtils.a(TAG, "[shuffleCinemaData] ----- size:" + randomIndex.size());
            // 先清空数据，然后更新
            mCinemaBeans.clear();
            for (int index : randomIndex) {
                if (index < mNearbyFoodInfo.cinemaBeans.size()) {
                    NearbyFoodInfo.CinemaBean restaurantBean = mNearbyFoodInfo.cinemaBeans.get(index);
                    mCinemaBeans.add(restaurantBean);
                }
            }

            updateShuffleData("cinema", randomIndex);
            // Once size exceeds FLOD_NUM, randomIndexs returns EXPAND_NUM indexes, so success is
            // true whenever this block runs.
            success = randomIndex.size() > 0;
        }

        return success;
    }

    /**
     * Same steps as shuffleCinemaData, for restaurants: with more than two, three random
     * restaurants replace mRestaurantBeans and their indexes go to the presenter.
     */
    private boolean shuffleRestaurantData() {
        LogUtils.a(TAG, "[shuffleRestaurantData] ----- ");
        if (mNearbyFoodInfo == null) {
            return false;
        }

        boolean success = false;
        if (mNearbyFoodInfo.restaurantBeans.size() > FLOD_NUM) {
            ArrayList<Integer> index = randomIndexs(mNearbyFoodInfo.restaurantBeans.size(), EXPAND_NUM);
            LogUtils.a(TAG, "[shuffleRestaurantData] ----- index:" + index.size());
            // 先清空数据，然后更新
            mRestaurantBeans.clear();
            for (int i : index) {
                if (i < mNearbyFoodInfo.restaurantBeans.size()) {
                    NearbyFoodInfo.RestaurantBean restaurantBean = mNearbyFoodInfo.restaurantBeans.get(i);
                    mRestaurantBeans.add(restaurantBean);
                }
            }

            // The chosen indexes are reported before success is computed, so the presenter gets
            // them even when the list count check follows.
            updateShuffleData("restaurant", index);
            success = index.size() > 0;
        }
        return success;
    }

    /**
     * Does nothing until onFinishInflate has created mNearbyCardView.
     */
    private void updateCardView(ArrayList<NearbyFoodInfo.RestaurantBean> restaurantBeans
            , ArrayList<NearbyFoodInfo.CinemaBean> cinemaBeans, String type) {
        LogUtils.a(TAG, "updateCardView type:" + type);
        if (mNearbyCardView != null) {
            mNearbyCardView.setData(restaurantBeans, cinemaBeans);
            mNearbyCardView.setType(type);
        }
    }

    /**
     * Sends the kind and the chosen indexes to the presenter under click type 135.
     */
    private void updateShuffleData(String type, ArrayList<Integer> index) {
        NearbyClickData nearbyClickData = new NearbyClickData();
        nearbyClickData.setType(type);
        nearbyClickData.setShuffleData(index);
        onItemClick(135, nearbyClickData);
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.h().f(19);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOrderLayout = findViewById(R.id.order);
        mNearbyCardViewLayout = findViewById(R.id.card_view);
        mNearbyCardView = new NearbyCardView(mContext);
        mNearbyCardView.init(mItemType, getResources(), mItemOnClickListener, mAdressOnClickListener);
        mNearbyCardView.setVerticalScrollBarEnabled(false);
        mNearbyCardView.setOrientation(LinearLayout.VERTICAL);
        mNearbyCardViewLayout.addView(mNearbyCardView);
        mCommonCardStatusView = findViewById(R.id.commoncardstatusview);
        mOrderProcessing = findViewById(R.id.order_processing);
        mOrderDetail = findViewById(R.id.order_detail);
        mRefreshActionLayout = findViewById(R.id.card_bottom_layout);
        mRefreshActionLayout.setBottomBtnVisibility(GONE);
        mRefreshAction = findViewById(R.id.card_bottom_button);
        mRefreshAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh sends the current item type to the presenter under click type 130, then
                // reports the refresh with the same from-type mapping as item clicks.
                NearbyClickData nearbyClickData = new NearbyClickData();
                nearbyClickData.setType(mItemType);
                onItemClick(130, nearbyClickData);
                ReportManager.f().k(mFromType == 1 ? String.valueOf(2) : String.valueOf(1), mContext.getString(R.string.report_card_refresh), mPresenter.getTypeKey(), String.valueOf(2), "", "", "");
            }
        });
    }

    /**
     * 更新数据刷新界面
     */
    public void refreshCard(NearbyFoodInfo nearbyFoodInfo) {
        setNearbyInfo(nearbyFoodInfo);
    }

    /**
     * 转换单位从dp转为px
     */
    public int getDimensionPixelSize(Context context, int dp) {
        // Rounds to nearest. Example: 13 dp at density 2.75 gives 35.75 + 0.5 = 36.25, which
        // becomes 36 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 由未按下和按下两张图片组成按压状态图
     */
    public StateListDrawable getStateListDrawable(Resources resources, int unFocusedPosition, int PosistionAfterFocused) {
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = resources.getDrawable(unFocusedPosition, null);
        Drawable presse = resources.getDrawable(PosistionAfterFocused, null);
        // The two state sets exclude each other, so each drawable applies in exactly one case
        // whatever order they are checked in.
        sd.addState(new int[]{-android.R.attr.state_pressed}, normal);
        sd.addState(new int[]{android.R.attr.state_pressed}, presse);
        // Bounds are set to the drawable's intrinsic size so it can be drawn without a layout pass
        // supplying them.
        sd.setBounds(0, 0, sd.getIntrinsicWidth(), sd.getIntrinsicHeight());
        return sd;
    }

    /**
     * 已安装的Zomato版本是否满足要求
     */
    public boolean isZomatoSupport() {
        // True only when CommonUtils.q returns a positive value of at least 123 for that package
        // name.
        int supportZomatoVerCode = 123;
        int VerCode = CommonUtils.q(mContext, "com.application.zomato");
        if (VerCode <= 0) {
            return false;
        }
        return (VerCode >= supportZomatoVerCode) ? true : false;
    }

    /**
     * @return 卡片的typeKey
     */
    @Override
    public String onCardExpose() {
        // Reporting is posted to the view's message queue while the type key returns at once. Any
        // exception while building the extra JSON is swallowed, so the event is still dispatched
        // without it.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent exposeEvent = new ExposeEvent(mPresenter.getTypeKey(), 2);
                // The argument is 1 when mFromType is 0 and 2 otherwise; the click reports test
                // mFromType against 1 instead.
                exposeEvent.m(mFromType == 0 ? 1 : 2);
                try {
                    NearbyFoodInfo cardinfo = mPresenter.getCardInfo();
                    JSONObject jsonObject = new JSONObject();
                    // "1" when the presenter's info has a non-empty restaurant list, otherwise
                    // "2".
                    jsonObject.put("nb_cd_type", (cardinfo.restaurantBeans != null && cardinfo.restaurantBeans.size() > 0) ? "1" : "2");
                    exposeEvent.n(jsonObject.toString());
                } catch (Exception e) {
                }
                ReportDispatcher.k(exposeEvent);
            }
        });
        return mPresenter.getTypeKey();
    }


    /**
     * Gives the button equal 27 dp start and end margins and a 78 dp minimum width; the layout
     * params must be MarginLayoutParams or the cast throws.
     */
    public void setOneButtonMargin(Context context, VButton button) {
        LogUtils.a(TAG, "[setOneButtonMargin] setOneButtonMargin start");
        int marginWidth = getDimensionPixelSize(context, COMMON_ONE_BUTTON_MARGIN);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMarginStart(marginWidth);
        params.setMarginEnd(marginWidth);
        button.setMinimumWidth(getDimensionPixelSize(context, COMMON_ONE_BUTTON_MIN_WIDTH));
    }

    /**
     * Gives both buttons one shared width based on the wider text, capped by half the usable
     * screen width and raised to the minimum. Any exception is logged and leaves the widths
     * unchanged.
     */
    public void setSportButtonWidth(Context context, TextView buttonLeft, TextView buttonRight, int minButtonWidth) {
        LogUtils.a(TAG, "[setSportButtonWidth] setTwoButtonWidth start");
        try {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int paddingScreenWidth = getDimensionPixelSize(context, COMMON_CARD_PADDING);
            int outMargin = getDimensionPixelSize(context, COMMON_TWO_BUTTON_OUT_MARIGIN);
            int inMarginLeft = getDimensionPixelSize(context, COMMON_TWO_BUTTON_IN_MARIGIN);
            int sumTextPading = getDimensionPixelSize(context, COMMON_CARD_PADDING) * 2;
            // Example: 1080 px wide at density 3 gives padding 39, margins 0 and 24, text padding
            // 78, so (1080 - 78 - 48 - 78) / 2 = 438.
            int maxTextWidth = (screenWidth - paddingScreenWidth * 2 - ((outMargin + inMarginLeft) * 2) - sumTextPading) / 2;
            int buttonMinWidth = getDimensionPixelSize(context, minButtonWidth);
            float leftWidth = buttonLeft.getPaint().measureText(buttonLeft.getText().toString());
            float rightWidth = buttonRight.getPaint().measureText(buttonRight.getText().toString());
            // This branch runs only when the two text widths differ by at least 1e-6, so both
            // buttons are sized to the wider text, limited to maxTextWidth and raised to the
            // minimum width.
            if (Math.abs(leftWidth - rightWidth) >= 1e-6) {
                // Example with that screen: texts of 150.3 and 200.7 px give maxWidth 201, below
                // 438. The target is 201 + 78 = 279, above the 264 px minimum for 88 dp, so both
                // buttons get 279.
                int maxWidth = (int) ((leftWidth < rightWidth ? rightWidth : leftWidth) + 0.5f);
                // This cap compares the bare text width, without padding, against maxTextWidth.
                if (maxWidth >= maxTextWidth) {
                    buttonLeft.getLayoutParams().width = maxTextWidth;
                    buttonRight.getLayoutParams().width = maxTextWidth;
                } else {
                    if (leftWidth < rightWidth) {
                        int buttonTargeWidth = (int) (rightWidth + 0.5) + sumTextPading;
                        if (buttonTargeWidth <= buttonMinWidth) {
                            buttonLeft.getLayoutParams().width = buttonMinWidth;
                            buttonRight.getLayoutParams().width = buttonMinWidth;
                        } else {
                            buttonLeft.getLayoutParams().width = buttonTargeWidth;
                            buttonRight.getLayoutParams().width = buttonTargeWidth;
                        }
                    } else if (leftWidth > rightWidth) {
                        int buttonTargeWidth = (int) (leftWidth + 0.5) + sumTextPading;
                        if (buttonTargeWidth <= buttonMinWidth) {
                            buttonLeft.getLayoutParams().width = buttonMinWidth;
                            buttonRight.getLayoutParams().width = buttonMinWidth;
                        } else {
                            buttonRight.getLayoutParams().width = buttonTargeWidth;
                            buttonLeft.getLayoutParams().width = buttonTargeWidth;
                        }
                    }
                }
                LogUtils.a(TAG, "[setSportButtonWidth] maxTextWdith " + maxWidth + "" +
                        " maxWidth " + maxTextWidth + " " + leftWidth + " " + rightWidth + " " + buttonMinWidth);
            } else {
                // When the text widths are equal, only the left width is compared with the minimum,
                // and both buttons get the minimum width if the left text is narrower.
                if (leftWidth < buttonMinWidth) {
                    buttonLeft.getLayoutParams().width = buttonMinWidth;
                    buttonRight.getLayoutParams().width = buttonMinWidth;
                }
                LogUtils.a(TAG, "[setSportButtonWidth] two button is same ");
            }
        } catch (Exception e) {
            LogUtils.l(TAG, "[setSportButtonWidth] " + e.getMessage());
        }
    }

    /**
     * UI_TWO_LEFT gives start 0 dp and end 8 dp; any other flag gives start 8 dp and end 0 dp. The
     * minimum width is 88 dp either way.
     */
    public void setTwoButtonMargin(Context context, View button, int flag) {
        LogUtils.a(TAG, "[setTwoButtonMargin] setTwoButtonMargin start");
        int marginLeft = getDimensionPixelSize(context, (flag == UI_TWO_LEFT) ? COMMON_TWO_BUTTON_OUT_MARIGIN : COMMON_TWO_BUTTON_IN_MARIGIN);
        int marginRight = getDimensionPixelSize(context, (flag == UI_TWO_LEFT) ? COMMON_TWO_BUTTON_IN_MARIGIN : COMMON_TWO_BUTTON_OUT_MARIGIN);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        params.setMarginStart(marginLeft);
        params.setMarginEnd(marginRight);
        button.setMinimumWidth(getDimensionPixelSize(context, COMMON_TWO_BUTTON_MIN_WIDTH));
    }


    public void setTwoButtonWidth(Context context, TextView buttonLeft, TextView buttonRight) {
        // Uses the two-button minimum of 88 dp as the floor for the shared width.
        setSportButtonWidth(context, buttonLeft, buttonRight, COMMON_TWO_BUTTON_MIN_WIDTH);
    }

}
