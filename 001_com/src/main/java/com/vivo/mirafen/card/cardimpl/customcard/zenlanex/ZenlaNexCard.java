/*
 * Shows a card with the nearest bus station and up to three of its live bus lines, using data from
 * an assistant service reached through ZenlaNexVipcHelper and cached in the shared ZenlaNexStore
 * singleton. Requests are sent on a worker thread by updateZenlaNexInfo, which is started by card
 * visibility, the refresh buttons, station selection and a periodic Timer. Replies come into
 * handleVipcData, which moves to the main looper, maps the response code to a request type in the
 * store and parses success payloads in handleZenlaNexInfo. refreshView then runs handleCardData,
 * which picks one layout: an assistant prompt, a plain message, an error with a refresh button, or
 * the station view. onCardInit must run before visibility or data callbacks, because it creates
 * the handler and helper they use.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.gson.Gson;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.JumpUtils3;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusLineInfoBean;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusRequestParams;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusStationInfoBean;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.SurroundingBusReturnBean;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.widget.BusLineInfoView;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.widget.ZenlaNexSelectDialog;
import com.vivo.mirafen.ui.widget.button.CardBottomBtnBar;
import com.vivo.mirafen.ui.widget.button.CardTextButton;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.widgetcard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.NetworkManager;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import zenlanex.ZenlaNexJumpUtils;
import zenlanex.ZenlaNexStore;
import zenlanex.ZenlaNexVipcHelper;
import card2.CustomCardAnimUtils;
import alrelio.LabelValuePair;

public class ZenlaNexCard extends AbstractCardLinearLayoutView {

    /**
     * Period of the auto-refresh timer, 30000 ms; startRefreshTask subtracts 5000 from it for the
     * first run, so the first timed request fires after 25 s and the later ones every 30 s.
     */
    private static final long REFRESH_GAP = 30 * 1000;
    /**
     * Refresh clicks that come no more than this many milliseconds after the last accepted click
     * are rejected by clickRefreshBtn.
     */
    private static final long MIN_CLICK_GAP = 5000L;
    private static final String TAG = "ZenlaNexCard";
    /**
     * Layout modes for mTvExceptionDescription read by refreshExceptionTvLyaoutparams: NORMAL
     * gives a fixed dimension height, and the locate/network mode wraps its content.
     */
    private static final int TV_EXCEPTION_NORMAL = 0;
    private static final int TV_EXCEPTION_LOCATE_OR_NET_ERROR = 1;
    /**
     * Values of the "code" field in assistant replies; handleVipcData acts on each one, while 201,
     * 506 and 508 are only logged.
     */
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_PARAMS_ERROR = 501;
    private static final int CODE_CITY_NOT_SUPPORT = 502;
    private static final int CODE_LOCATE_FAILED = 503;
    private static final int CODE_NETWORK_EXCEPTION = 504;
    private static final int CODE_SURROUNDING_NO_STATION = 505;
    private static final int CODE_REQUEST_TOO_FREQUENTLY = 506;
    private static final int CODE_REQUEST_TOO_MUCH_IN_GAP = 508;
    /**
     * Number of consecutive locate or network failures (503/504) that must arrive before the card
     * drops its data and shows the error layout.
     */
    private static final int MAX_EXCEPTION_TIME = 3;
    private static final int CODE_CITY_CHANGE = 801;
    private static final int CODE_RECEIVE_REQUEST = 201;

    private LinearLayout mBusStationInfoContainer;
    private TextView mTvNearestBusStation;

    private LinearLayout mSurroundingStationContainer;

    private LinearLayout mBusLineInfoContainer;
    private BusLineInfoView mFirstBusLineInfoView;
    private BusLineInfoView mSecondBusLineInfoView;
    private BusLineInfoView mThirdBusLineInfoView;

    private LinearLayout mOpenJoviContainer;
    private TextView mTextViewTag;
    private CardTextButton mBtnOpenJovi;
    private TextView mTvExceptionDescription;
    private CardTextButton mBtnRefresh;

    private CardBottomBtnBar mCardBottomBtnBar;
    private ImageView mFoldExpandBtn;
    /**
     * True while the card is expanded; each error layout except the no-station one folds the card
     * first and then hides the toggle.
     */
    private boolean mExpanded = false;
    /**
     * Last visibility chosen for the fold/expand arrow, kept so setExpandImageBtnVisible can
     * reapply it.
     */
    private boolean mIsExpandFoldBtnVisible = false;

    private View mContentView;

    /**
     * Main-looper handler created in onCardInit; handleVipcData posts every reply to it, so it
     * must exist before any data arrives.
     */
    private Handler mUIHandler;

    /**
     * Shared store holding the request type, the current and surrounding stations, the direction
     * switch state, the route URL and the auth state that the layout code reads.
     */
    private ZenlaNexStore busDataManager;

    private Context mContext;

    private ZenlaNexVipcHelper busDataHelper;
    private ZenlaNexSelectDialog selectStationDialog;

    /**
     * elapsedRealtime of the last refresh click that was accepted; rejected clicks leave it
     * unchanged, so a burst of taps cannot push the window forward.
     */
    private long lastClickTime = -1L;

    /**
     * Timer and task are created together in startRefreshTask and set to null together in
     * stopRefreshTask, because a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private RefreshTimerTask mRefreshTask;

    private Timer mRefreshTimer;

    // Consecutive locate or network failures
    private long exceptionCount = 0;

    /**
     * Auth state from the previous refreshCard call; it starts at 1, so only a move from a non-1
     * state to 1 takes the "auth regained" branch.
     */
    private int lastJoviState = 1;

    /**
     * Registered with the helper in onCardInit; every raw reply string goes through
     * handleVipcData.
     */
    private ZenlaNexVipcHelper.ResponseListener mBusDataListener = new ZenlaNexVipcHelper.ResponseListener() {
        @Override
        public void onDataReceived(String data) {
            handleVipcData(data);
        }
    };

    /**
     * Bottom-bar labels are resolved once, from the application context, when the card is
     * constructed; handleBusStationInfo and handleSurroundingNoBusStation pair them with the
     * listeners below.
     */
    private final String mRefreshStr = AppContextProvider.getContext().getString(R.string.refresh);
    private final View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.debugLegacy(TAG, "click refresh btn");
            clickRefreshBtn();
            DataReportHelper2.getInstance().reportCardClick(36, "-1", "1", getCardExposedType(),
                    getOpenId(), getCardPos(), getResources().getString(R.string.vcode_event_string_zenlanex_card_btn_refresh));
        }
    };
    private final String mChangeDirectionStr = AppContextProvider.getContext().getString(R.string.realtime_bus_change_direction);
    private final View.OnClickListener mChangeDirectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.debugLegacy(TAG, "click change direction btn");
            // Flips the stored direction and redraws with forceUpdate true: the station object is
            // unchanged, so without the force the equality check in handleBusStationInfo would
            // skip the redraw.
            busDataManager.toggleSwitchState();
            handleBusStationInfo(busDataManager.getStation(), true);
            ToastUtils.showToastText(mContext, getResources().getString(R.string.realtime_bus_change_direction_successfully), 0);
            DataReportHelper2.getInstance().reportCardClick(36, "-1", "1", getCardExposedType(),
                    getOpenId(), getCardPos(), getResources().getString(R.string.vcode_event_string_zenlanex_card_btn_change_orientation));
        }
    };
    private final String mSearchStationStr = AppContextProvider.getContext().getString(R.string.realtime_bus_search_bus);
    private final View.OnClickListener mSearchStationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.debugLegacy(TAG, "click search busLine info btn");
            // The map type chooses the jump target and also the apk value reported for analytics:
            // 1 or 2 report "0", 3 reports "1", and any other value reports "-1".
            int mapType = ZenlaNexJumpUtils.getAvailableMapType(mContext, busDataManager.getRouteUrl());
            jumpForSearchInfo(mapType);
            String apkType = "-1";
            if ((mapType == 1) || (mapType == 2)) {
                apkType = "0";
            } else if (mapType == 3) {
                apkType = "1";
            }
            DataReportHelper2.getInstance().reportCardClick(36, apkType, "1", getCardExposedType(),
                    getOpenId(), getCardPos(), getResources().getString(R.string.vcode_event_string_zenlanex_card_btn_query_bus));
        }
    };
    private final String mMoreStationStr = AppContextProvider.getContext().getString(R.string.realtime_bus_more_bus_info);
    private final View.OnClickListener mMoreStationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.debugLegacy(TAG, "click more station info btn");
            jumpForStationMoreInfo();
            DataReportHelper2.getInstance().reportCardClick(36, "3", "1", getCardExposedType(),
                    getOpenId(), getCardPos(), getResources().getString(R.string.vcode_event_string_zenlanex_card_btn_more_bus));
        }
    };

    /**
     * Station last drawn by handleBusStationInfo; when the same station comes in again without
     * forceUpdate, the redraw is skipped.
     */
    private BusStationInfoBean mPreservedStationInfo = null;

    public ZenlaNexCard(Context context) {
        this(context, null);
    }

    public ZenlaNexCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenlaNexCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ZenlaNexCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        // 36 is this card's type id and is also the first argument of every DataReportHelper2 call
        // in the class.
        mCardTypeId = 36;
        mCardType = 36;
        // The store is a singleton, so it is fetched again in onCardInit and both fetches return
        // the same data.
        busDataManager = ZenlaNexStore.getInstance();
    }

    private void chooseSurroundingStation(Context context) {
        // The dialog lists the surrounding stations cached in the store; after a selection, a
        // type-2 request is sent so the service returns data for the chosen station.
        selectStationDialog = new ZenlaNexSelectDialog(mContext, busDataManager.getStations());
        selectStationDialog.showStationDialog(new ZenlaNexSelectDialog.StationSelectListener() {
            @Override
            public void onStationSelected() {
                AppLog.debugLegacy(TAG, "choose station callback run");
                int requestType = 2;
                updateZenlaNexInfo(requestType);
            }
        });
    }

    private void clickRefreshBtn() {
        // Example: an accepted click at 10000 ms followed by one at 14000 ms gives a gap of 4000,
        // so the toast is shown and no request is sent; a click at 15000 ms gives exactly 5000 and
        // is still rejected because the test is <=.
        long clickGap = SystemClock.elapsedRealtime() - lastClickTime;
        if (clickGap <= MIN_CLICK_GAP) {
            AppLog.debugLegacy(TAG, "click to frequently, clickGap: " + clickGap);
            AppLog.debugLegacy("RealtimeRequestGapTest", "click to frequently, clickGap: " + clickGap);
            ToastUtils.showToastText(mContext, mContext.getResources().getString(R.string.realtime_bus_refresh_too_frequently), 0);
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
            // Manual refresh uses request type 3, the same type that refreshCard uses for a normal
            // visible load.
            updateZenlaNexInfo(3);
            ToastUtils.showToastText(mContext, mContext.getResources().getString(R.string.realtime_bus_refresh_successfully), 0);
        }
    }

    /**
     * Keeps only the lines whose direction equals the switch state, in their original order; a
     * null input gives an empty list and never null.
     */
    private List<BusLineInfoBean> getLinesWithDirection(List<BusLineInfoBean> allBusLines, int switchState) {
        List<BusLineInfoBean> lineInfoBeanList = new ArrayList<>();
        if (allBusLines == null) {
            return lineInfoBeanList;
        }
        for (BusLineInfoBean lineInfoBean : allBusLines) {
            if (lineInfoBean.getDirection() == switchState) {
                lineInfoBeanList.add(lineInfoBean);
            }
        }
        return lineInfoBeanList;
    }

    /**
     * Draws the station view, or falls back to the no-station layout when the station is null, has
     * no lines, or has no lines in the selected direction.
     */
    private void handleBusStationInfo(BusStationInfoBean busStationInfoBean, boolean forceUpdate) {
        // Current station info
        if (busStationInfoBean == null) {
            AppLog.error(TAG, "busStationInfo is null");
            handleSurroundingNoBusStation();
            return;
        }

        // All bus lines
        List<BusLineInfoBean> allBusLines = busStationInfoBean.getLines();
        if (allBusLines == null || allBusLines.size() == 0) {
            AppLog.error(TAG, "allBusLines is null or size is 0");
            handleSurroundingNoBusStation();
            return;
        }

        // Uses the bean's equals, so a timed refresh that returns an equal station does not
        // rebuild the views unless the caller forces it.
        if (busStationInfoBean.equals(mPreservedStationInfo) && !forceUpdate) {
            AppLog.debugLegacy(TAG, "same bus station info");
            return;
        }

        // The station is remembered before the layout is drawn, so an equal station arriving later
        // is skipped even if this call ends in the no-station layout.
        mPreservedStationInfo = busStationInfoBean;
        mOpenJoviContainer.setVisibility(View.GONE);

        // Reset exception layout
        mTvExceptionDescription.setVisibility(View.GONE);
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_NORMAL);
        mBtnRefresh.setVisibility(View.GONE);

        mBusStationInfoContainer.setVisibility(View.VISIBLE);

        mBusLineInfoContainer.setVisibility(View.VISIBLE);

        int station_distance = busStationInfoBean.getDistance();
        // Distances under 100 are hidden behind a bound: 85 gives "< 100m", while 230 gives
        // "230m".
        String distance = station_distance < 100 ? "< 100m" : String.valueOf(station_distance) + "m";
        mTvNearestBusStation.setText(busStationInfoBean.getSn() + " " + distance);
        // For screen readers, the "<" sign is replaced by the localized "smaller than" text, so "<
        // 100m" is read out as words.
        mTvNearestBusStation.setContentDescription(busStationInfoBean.getSn()
                + distance.replace("<", getResources().getString(R.string.vcode_event_string_zenlanex_card_smaller_than)));

        // Self adaptation for two-way or one-way bus
        if (isTowWayBusStation(allBusLines)) {
            // The change-direction button is offered only when both directions exist; with one
            // direction the bar has only refresh and more.
            mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr, mChangeDirectionStr, mMoreStationStr});
            mCardBottomBtnBar.setAllBtnClicker(new View.OnClickListener[]{mRefreshListener, mChangeDirectionListener, mMoreStationListener});
        } else {
            mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr, mMoreStationStr});
            mCardBottomBtnBar.setAllBtnClicker(new View.OnClickListener[]{mRefreshListener, mMoreStationListener});
        }

        // Example: five lines with three in the current direction fill all three rows; any lines
        // past the third are not shown.
        List<BusLineInfoBean> lineInfoBeanList = getLinesWithDirection(allBusLines, busDataManager.getSwitchState());
        int listSize = lineInfoBeanList.size();
        AppLog.debugLegacy(TAG, "busLine count is: " + listSize);
        // An empty list after filtering is treated the same as a station with no lines.
        if (listSize == 0) {
            AppLog.debugLegacy(TAG, "no bus station");
            handleSurroundingNoBusStation();
            return;
        } else if (listSize == 1) {
            mFirstBusLineInfoView.setBusItemInfo(lineInfoBeanList.get(0));
            mFirstBusLineInfoView.setVisibility(View.VISIBLE);

            mSecondBusLineInfoView.setVisibility(View.GONE);
            mThirdBusLineInfoView.setVisibility(View.GONE);
        } else if (listSize == 2) {
            mFirstBusLineInfoView.setBusItemInfo(lineInfoBeanList.get(0));
            mSecondBusLineInfoView.setBusItemInfo(lineInfoBeanList.get(1));

            mFirstBusLineInfoView.setVisibility(View.VISIBLE);
            mSecondBusLineInfoView.setVisibility(View.VISIBLE);
            mThirdBusLineInfoView.setVisibility(View.GONE);
        } else if (listSize >= 3) {
            mFirstBusLineInfoView.setBusItemInfo(lineInfoBeanList.get(0));
            mSecondBusLineInfoView.setBusItemInfo(lineInfoBeanList.get(1));
            mThirdBusLineInfoView.setBusItemInfo(lineInfoBeanList.get(2));

            mFirstBusLineInfoView.setVisibility(View.VISIBLE);
            mSecondBusLineInfoView.setVisibility(View.VISIBLE);
            mThirdBusLineInfoView.setVisibility(View.VISIBLE);
        }

        // The fold/expand arrow is visible only in the station and no-station layouts; the other
        // layouts hide it.
        mIsExpandFoldBtnVisible = true;
        mFoldExpandBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the layout from the store: a refresh interval other than 1 means the assistant is
     * not usable; otherwise request type 1 means city not supported, 2 means no station, 5 or 6
     * means a locate or network error, and any other type means draw the station.
     */
    private void handleCardData() {
        int refreshInterval = busDataManager.getRefreshInterval();
        // Jovi not authorized or not enabled
        if (refreshInterval != 1) {
            handleJoviStateException();
        } else {
            // Life cycle for request status
            int requestType = busDataManager.getRequestType();
            if (requestType == 1) {
                handleCityNotSupport();
            } else if (requestType == 2) {
                handleSurroundingNoBusStation();
            } else if (requestType == 5 ||
                    requestType == 6) {
                handleServiceException(requestType);
            } else {
                // Passes false, so an unchanged station from a timed refresh does not redraw the
                // line views.
                handleBusStationInfo(busDataManager.getStation(), false);
            }
        }
    }

    /**
     * Message-only layout with no refresh button; the bottom bar keeps whatever buttons it had
     * before.
     */
    private void handleCityNotSupport() {
        AppLog.debugLegacy(TAG, "handle city not support");
        mOpenJoviContainer.setVisibility(View.GONE);
        mBusStationInfoContainer.setVisibility(View.GONE);
        mBusLineInfoContainer.setVisibility(View.GONE);
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_NORMAL);
        mTvExceptionDescription.setVisibility(View.VISIBLE);
        mTvExceptionDescription.setText(R.string.realtime_bus_not_support);
        mBtnRefresh.setVisibility(View.GONE);

        if (mExpanded) {
            foldCard();
        }
        mIsExpandFoldBtnVisible = false;
        mFoldExpandBtn.setVisibility(View.GONE);
    }

    /**
     * Shows the prompt to turn the assistant on and hides every data view; this is reached
     * whenever the stored auth state is not 1.
     */
    private void handleJoviStateException() {
        mOpenJoviContainer.setVisibility(View.VISIBLE);
        mTvExceptionDescription.setVisibility(View.GONE);
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_NORMAL);
        mBtnRefresh.setVisibility(View.GONE);

        mBusStationInfoContainer.setVisibility(View.GONE);
        mBusLineInfoContainer.setVisibility(View.GONE);

        if (mExpanded) {
            foldCard();
        }
        mIsExpandFoldBtnVisible = false;
        mFoldExpandBtn.setVisibility(View.GONE);
    }

    /**
     * Parses a success reply: each of "allStationNetJson" and "selectedStationNetJson" is itself a
     * JSON string whose "data" field holds the bean JSON for Gson.
     */
    private void handleZenlaNexInfo(JSONObject jsonObjectData) {
        AppLog.debugLegacy(TAG, "start handle realtime bus info");
        try {
            String allStationData = jsonObjectData.optString("allStationNetJson");
            String selectStationData = jsonObjectData.optString("selectedStationNetJson");
            // The "cityID" value is stored as the error code and is later passed to the more-info
            // jump.
            String errorCode = jsonObjectData.optString("cityID");


            String stationsNetJsonStr = "";
            // No surrounding-station payload means no station: stored stations are cleared and
            // type 2 is set before the redraw.
            if (TextUtils.isEmpty(allStationData)) {
                busDataManager.setRequestType(2);
                busDataManager.setSurroundingBus(null);
                busDataManager.setStation(null);
                refreshView();
                return;
            } else {
                stationsNetJsonStr = new JSONObject(allStationData).optString("data");

            }

            String stationNetJsonStr = "";
            if (!TextUtils.isEmpty(selectStationData)) {
                stationNetJsonStr = new JSONObject(selectStationData).optString("data");
            }

            // Gson returns null for an empty string, so a missing selected-station payload leaves
            // stationInfoBean null, and the fallback below uses the nearest station.
            Gson gson = new Gson();

            // Surrounding station info
            SurroundingBusReturnBean surroundingBus = gson.fromJson(stationsNetJsonStr,
                    SurroundingBusReturnBean.class);
            // Selected station info
            BusStationInfoBean stationInfoBean = gson.fromJson(stationNetJsonStr,
                    BusStationInfoBean.class);
            busDataManager.setErrorCode(errorCode);
            busDataManager.setSurroundingBus(surroundingBus);

            // A missing or empty station list also ends in the no-station layout, but the
            // surrounding-bus object is stored before this check.
            if (surroundingBus == null || surroundingBus.getStations() == null || surroundingBus.getStations().size() == 0) {
                AppLog.error(TAG, "surrounding station return data is error");
                busDataManager.setRequestType(2);
                refreshView();
                return;
            }

            // Nearest station info
            BusStationInfoBean firstStation = surroundingBus.getStations().get(0);
            if (firstStation == null) {
                busDataManager.setRequestType(2);
                refreshView();
                AppLog.error(TAG, "first station info is null");
                return;
            }

            // Type 3 sends handleCardData to the station layout.
            busDataManager.setRequestType(3);
            busDataManager.setRouteUrl(surroundingBus.getBusRouteQuick());
            // No selected station: fall back to the nearest one
            if (stationInfoBean == null) {
                AppLog.debugLegacy(TAG, "current station is null");
                // Turning the store off makes the next updateZenlaNexInfo send an empty station ID
                // rather than this fallback station's ID.
                busDataManager.setEnabled(false);
                busDataManager.setStation(firstStation);

                // The nearest station's id, name and distance are kept in the store so a later
                // selected-station reply can be filled in from them.
                busDataManager.setStationName(firstStation.getSid());
                busDataManager.setLineName(firstStation.getSn());
                busDataManager.setStationCount(firstStation.getDistance());
            } else {
                AppLog.debugLegacy(TAG, "current station exist");

                // The selected-station reply has its id, name and distance replaced by the values
                // kept in the store before it is stored and drawn.
                stationInfoBean.setSid(busDataManager.getStationName());
                stationInfoBean.setSn(busDataManager.getLineName());
                stationInfoBean.setDistance(busDataManager.getStationCount());

                busDataManager.setStation(stationInfoBean);

            }
            refreshView();
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "create jsonObject error", e);
            busDataManager.setSurroundingBus(null);
            busDataManager.setStation(null);
            busDataManager.setRequestType(2);
            refreshView();
        }
    }

    /**
     * Error layout for type 6 (network) or any other type (locate), with a refresh button and a
     * wrapping description height so longer messages fit.
     */
    private void handleServiceException(int exceptionType) {
        mOpenJoviContainer.setVisibility(View.GONE);
        mTvExceptionDescription.setVisibility(View.VISIBLE);
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_LOCATE_OR_NET_ERROR);
        mBtnRefresh.setVisibility(View.VISIBLE);
        if (exceptionType == 6) {
            mTvExceptionDescription.setText(R.string.realtime_bus_network_exception);
            mTvExceptionDescription.setContentDescription(getResources().getString(R.string.realtime_bus_network_exception));
        } else {
            mTvExceptionDescription.setText(R.string.realtime_bus_locate_exception);
            mTvExceptionDescription.setContentDescription(getResources().getString(R.string.realtime_bus_locate_exception));
        }
        mBusStationInfoContainer.setVisibility(View.GONE);
        mBusLineInfoContainer.setVisibility(View.GONE);

        if (mExpanded) {
            foldCard();
        }
        mIsExpandFoldBtnVisible = false;
        mFoldExpandBtn.setVisibility(View.GONE);
    }

    /**
     * No-station layout: a plain message, and a bottom bar with refresh plus, when any map app is
     * available, a station search button.
     */
    private void handleSurroundingNoBusStation() {
        AppLog.debugLegacy(TAG, "handle no surrounding station");
        mOpenJoviContainer.setVisibility(View.GONE);
        mBusStationInfoContainer.setVisibility(View.GONE);
        mBusLineInfoContainer.setVisibility(View.GONE);
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_NORMAL);
        mTvExceptionDescription.setVisibility(View.VISIBLE);
        mTvExceptionDescription.setText(R.string.realtime_bus_surrounding_no_bus_station);
        mBtnRefresh.setVisibility(View.GONE);
        int availableMapType = ZenlaNexJumpUtils.getAvailableMapType(mContext, busDataManager.getRouteUrl());
        // Map type 0 means no map target is available, so the search button is left out.
        if (availableMapType == 0) {
            mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr});
            mCardBottomBtnBar.setAllBtnClicker(new View.OnClickListener[]{mRefreshListener});
        } else {
            mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr, mSearchStationStr});
            mCardBottomBtnBar.setAllBtnClicker(new View.OnClickListener[]{mRefreshListener, mSearchStationListener});
        }

        mIsExpandFoldBtnVisible = true;
        mFoldExpandBtn.setVisibility(View.VISIBLE);
    }

    /**
     * The reply is parsed inside the posted runnable, so parsing and every view change run on the
     * main looper no matter which thread delivered the data.
     */
    private void handleVipcData(final String data) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.debugLongLegacy(TAG, data);
                    JSONObject jsonObject = new JSONObject(data);
                    String schema = jsonObject.optString("schema");
                    // Replies for another schema are dropped; "biz_hb_bus" is the same schema that
                    // updateZenlaNexInfo puts in its requests.
                    if (!TextUtils.equals(schema, "biz_hb_bus")) {
                        AppLog.error(TAG, "schema is error: " + schema);
                        return;
                    }
                    int codeType = jsonObject.optInt("code");
                    AppLog.debugLegacy(TAG, "return code: " + codeType);
                    // Success, city-not-supported, city-change and no-station replies reset the
                    // failure counter; 501, 201, 506 and 508 leave it as it is.
                    if (codeType == CODE_SUCCESS || codeType == CODE_CITY_NOT_SUPPORT ||
                            codeType == CODE_CITY_CHANGE || codeType == CODE_SURROUNDING_NO_STATION) {
                        AppLog.debugLegacy(TAG, "reset exceptionCount");
                        exceptionCount = 0;
                    }
                    if (codeType == CODE_SUCCESS) {
                        handleZenlaNexInfo(jsonObject);
                    } else if (codeType == CODE_PARAMS_ERROR) {
                        AppLog.error(TAG, "request jovi parmas error");
                        // A parameter error stops the timer without a redraw, so the current
                        // layout stays until the next visible refresh.
                        busDataManager.setRequestType(2);
                        stopRefreshTask();
                    } else if (codeType == CODE_LOCATE_FAILED || codeType == CODE_NETWORK_EXCEPTION) {
                        // Example: the counter goes 1, then 2, then 3 on three 504 replies in a
                        // row; only at 3 is the data cleared and type 6 shown, and one 200 between
                        // them would reset it to 0.
                        exceptionCount++;
                        AppLog.debugLegacy(TAG, "jovi return exception， exceptionCount: " + exceptionCount);
                        if (exceptionCount >= MAX_EXCEPTION_TIME) {
                            // After the threshold, each further 503/504 keeps the counter at or
                            // above 3, so every later failure reapplies the error layout until a
                            // resetting code arrives.
                            busDataManager.clearData();
                            if (codeType == CODE_LOCATE_FAILED) {
                                busDataManager.setRequestType(5);
                            } else {
                                busDataManager.setRequestType(6);
                            }
                            refreshView();
                        }
                    } else if (codeType == CODE_CITY_NOT_SUPPORT) {
                        AppLog.debugLegacy(TAG, "city not support");
                        busDataManager.clearData();
                        busDataManager.setRequestType(1);
                        refreshView();
                        // An unsupported city also stops the timer, so no more timed requests are
                        // sent until refreshCard runs again.
                        stopRefreshTask();
                    } else if (codeType == CODE_SURROUNDING_NO_STATION) {
                        AppLog.debugLegacy(TAG, "surrounding no station");
                        busDataManager.clearData();
                        busDataManager.setRequestType(2);
                        refreshView();
                    } else if (codeType == CODE_CITY_CHANGE) {
                        AppLog.debugLegacy(TAG, "city change");
                        // City change clears the cached data and sets type 3 without a redraw; the
                        // display changes on the next reply or refresh.
                        busDataManager.clearData();
                        busDataManager.setRequestType(3);
                    } else if (codeType == CODE_RECEIVE_REQUEST) {
                        AppLog.debugLegacy(TAG, "jovi receive request");
                    } else if (codeType == CODE_REQUEST_TOO_FREQUENTLY) {
                        AppLog.debugLegacy(TAG, "jovi return request too frequently");
                    } else if (codeType == CODE_REQUEST_TOO_MUCH_IN_GAP) {
                        AppLog.debugLegacy(TAG, "request too much in one min");
                    }
                } catch (Exception ex) {
                    AppLog.error(TAG, ex.getMessage());
                }
            }
        });
    }

    /**
     * Binds views and listeners once after inflation; the sizes chosen here depend on the system
     * font level (6 or 7 are the large levels handled).
     */
    private void initView() {
        AppLog.debugLegacy(TAG, "init view");
        mContentView = findViewById(R.id.realtime_bus_card_content_view);

        mOpenJoviContainer = findViewById(R.id.realtime_bus_open_jovi_container);
        mTextViewTag = findViewById(R.id.realtime_bus_tag);
        int systemLevel = FontSizeUtils.getSystemLevel(mContext);
        // At font level 7, line breaks are removed from the prompt text; the OS version check
        // chooses between two prompt strings.
        if (systemLevel == 7) {
            if (SystemPropertyUtil2.isOsAtLeast13()) {
                mTextViewTag.setText(mContext.getString(R.string.realtime_bus_open_jovi_new).replace("\n", ""));
            } else {
                mTextViewTag.setText(mContext.getString(R.string.realtime_bus_open_jovi).replace("\n", ""));
            }
        } else {
            if (SystemPropertyUtil2.isOsAtLeast13()) {
                mTextViewTag.setText(mContext.getString(R.string.realtime_bus_open_jovi_new));
            } else {
                mTextViewTag.setText(mContext.getString(R.string.realtime_bus_open_jovi));
            }
        }
        mBtnOpenJovi = findViewById(R.id.realtime_bus_btn_open_jovi);
        mBtnOpenJovi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opJoviService();
                DataReportHelper2.getInstance().reportCardClick(36, "0", "1", getCardExposedType(),
                        getOpenId(), getCardPos(), getResources().getString(R.string.vcode_event_string_zenlanex_card_btn_turn_on));
            }
        });

        // Larger fixed sizes for the open button at font levels 7 and 6; other levels keep the
        // layout's sizes.
        if (systemLevel == 7) {
            mBtnOpenJovi.getLayoutParams().height = ScreenUtils.INSTANCE.dpToPx(mContext, 45);
            mBtnOpenJovi.getLayoutParams().width = ScreenUtils.INSTANCE.dpToPx(mContext, 130);
        }
        if (systemLevel == 6) {
            mBtnOpenJovi.getLayoutParams().height = ScreenUtils.INSTANCE.dpToPx(mContext, 40);
            mBtnOpenJovi.getLayoutParams().width = ScreenUtils.INSTANCE.dpToPx(mContext, 120);
        }

        mTvExceptionDescription = findViewById(R.id.tv_exception_description);

        mBtnRefresh = findViewById(R.id.btn_exception_refresh);
        mBtnRefresh.setOnClickListener(mRefreshListener);
        mBtnRefresh.setContentDescription(getResources().getString(R.string.network_abnormal_try_refresh));
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mBtnRefresh, Button.class.getName(), null);

        mBusStationInfoContainer = findViewById(R.id.realtime_bus_station_info_container);
        mTvNearestBusStation = findViewById(R.id.tv_nearest_bus_station);

        mSurroundingStationContainer = findViewById(R.id.realtime_bus_surrouding_station_container);
        mSurroundingStationContainer.setContentDescription(getResources().getString(R.string.realtime_bus_surrounding_station));
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mSurroundingStationContainer, Button.class.getName(), null);
        mSurroundingStationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSurroundingStation(mContext);
                DataReportHelper2.getInstance().reportCardClick(36, "-1", "1", getCardExposedType(),
                        getOpenId(), getCardPos(), getResources().getString(R.string.vcode_event_string_zenlanex_card_btn_nearby_station));
            }
        });

        mBusLineInfoContainer = findViewById(R.id.bus_line_info_container);
        mFirstBusLineInfoView = findViewById(R.id.realtime_bus_first_bus_line_info);
        mSecondBusLineInfoView = findViewById(R.id.realtime_bus_second_bus_line_info);
        mThirdBusLineInfoView = findViewById(R.id.realtime_bus_third_bus_line_info);

        mCardBottomBtnBar = findViewById(R.id.realtime_bus_card_btn_bar);
        mCardBottomBtnBar.initSize(getContext(), mMainAppModuleService.getContentWidth());
        // Starts with the full three-button bar; handleBusStationInfo and
        // handleSurroundingNoBusStation replace it once data is known.
        mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr, mChangeDirectionStr, mMoreStationStr});
        mCardBottomBtnBar.setAllBtnClicker(new View.OnClickListener[]{mRefreshListener, mChangeDirectionListener, mMoreStationListener});
        int fontLevel = FontSizeUtils.getSystemLevel(mContext);
        if (fontLevel == 6) {
            mCardBottomBtnBar.setButtonSize(12);
        }
        if (fontLevel == 7) {
            mCardBottomBtnBar.setButtonSize(10);
        }
        mFoldExpandBtn = findViewById(R.id.card_headline_expand);
        mFoldExpandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debugLegacy(TAG, "click foldExpandBtn, mExpanded: " + mExpanded);
                if (mExpanded) {
                    foldCard();
                    DataReportHelper2.getInstance().reportCardStatus(
                            36, 0, getCardPos());
                } else {
                    expandCard();
                    DataReportHelper2.getInstance().reportCardStatus(
                            36, 1, getCardPos());
                }
            }
        });
        setFoldExpandDescription(mExpanded, mFoldExpandBtn);
        // The arrow is presented to accessibility services without a click action or class name.
        ViewCompat.setAccessibilityDelegate(this.mFoldExpandBtn, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClickable(false);
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                info.setClassName("");
            }
        });
    }

    // Find whether there are both way buses in the current station.
    // If only the other direction exists, the switch state is toggled to it.
    private boolean isTowWayBusStation(List<BusLineInfoBean> busLineInfoList) {
        // The loop returns as soon as both directions have been seen; if it finishes with only the
        // other direction, the store is toggled before returning false.
        boolean existCurrentStateSwitch = false;
        boolean existOtherSwitch = false;
        for (BusLineInfoBean lineInfoBean : busLineInfoList) {
            if (lineInfoBean.getDirection() == busDataManager.getSwitchState()) {
                existCurrentStateSwitch = true;
            } else {
                existOtherSwitch = true;
            }
            if (existCurrentStateSwitch && existOtherSwitch) {
                return true;
            }
        }
        if (!existCurrentStateSwitch && existOtherSwitch) {
            busDataManager.toggleSwitchState();
        }
        return existCurrentStateSwitch && existOtherSwitch;
    }

    private void jumpForSearchInfo(int availableMapType) {
        AppLog.debugLegacy(TAG, "jump for search info");
        ZenlaNexJumpUtils.jumpForSearchStation(mContext, availableMapType, busDataManager.getRouteUrl());
    }

    private void jumpForStationMoreInfo() {
        AppLog.debugLegacy(TAG, "jump for more station info");
        ZenlaNexJumpUtils.jumpForMoreStationInfo(mContext, busDataManager.getErrorCode(), busDataManager.getStation());
    }

    /**
     * Auth state 2 opens the assistant's guide and 3 opens its settings; any other state does
     * nothing.
     */
    private void opJoviService() {
        int authState = busDataHelper.getAuthorizationState(mContext);
        if (authState == 2) {
            AppLog.debugLegacy(TAG, "jump to jovi auth");
            JumpUtils3.jumpToDeeplink("assistant://assistant.example/guide?from=hb&to=guide&parm=show_guide", "com.vivo.assistant"
                    , mContext, "com.vivo.mirafen", true);
        } else if (authState == 3) {
            AppLog.debugLegacy(TAG, "jump to jovi setting");
            JumpUtils3.jumpToDeeplink("assistant://assistant.example/guide?to=scenemoresettings&from=mirafen", "com.vivo.assistant",
                    mContext, "com.vivo.mirafen", true);
        }
    }


    /**
     * Does nothing before initView has bound the description view; unknown types leave the height
     * unchanged.
     */
    private void refreshExceptionTvLyaoutparams(int type) {
        if (mTvExceptionDescription != null) {
            LayoutParams layoutParams = (LayoutParams) mTvExceptionDescription.getLayoutParams();
            switch (type) {
                case TV_EXCEPTION_NORMAL:
                    layoutParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.realtime_bus_exception_tv_height);
                    mTvExceptionDescription.requestLayout();
                    break;
                case TV_EXCEPTION_LOCATE_OR_NET_ERROR:
                    ((LayoutParams) mTvExceptionDescription.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
                    mTvExceptionDescription.requestLayout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posting to mHandler lets this be called from the worker thread in updateZenlaNexInfo and
     * from the timer thread.
     */
    private void refreshView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppLog.debugLegacy(TAG, "refreshView");
                handleCardData();
                onCardLoadFinish();
            }
        });
    }

    /**
     * Called when night mode changes so that a dialog created earlier is shown again; before the
     * first station selection there is no dialog and nothing happens.
     */
    private void restartStationDialog() {
        if (selectStationDialog != null) {
            selectStationDialog.reshowDialog();
        }
    }

    /**
     * Reapplies the remembered arrow visibility from mIsExpandFoldBtnVisible.
     */
    private void setExpandImageBtnVisible() {
        mFoldExpandBtn.setVisibility(mIsExpandFoldBtnVisible ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SecDev_Quality_DR_45")
    private void startRefreshTask() {
        // If both timer and task exist, a timer is already running, and scheduling the same task a
        // second time would throw, so the call returns early.
        if (mRefreshTimer != null && mRefreshTask != null) {
            AppLog.debugLegacy(TAG, "refresh task already exit");
            return;
        }
        if (mRefreshTimer == null) {
            // A daemon timer, so its thread does not keep the process alive; each tick calls
            // updateZenlaNexInfo(1), which sends its work to the worker thread.
            mRefreshTimer = new Timer(true);
        }
        if (mRefreshTask == null) {
            mRefreshTask = new RefreshTimerTask();
        }
        // Example: with REFRESH_GAP 30000, the first tick comes at 25000 ms and then at 55000 and
        // 85000 ms.
        mRefreshTimer.schedule(mRefreshTask, REFRESH_GAP - 5000, REFRESH_GAP);
        AppLog.debugLegacy(TAG, "set refresh task");
        AppLog.debugLegacy("RealtimeRequestGapTest", "set refresh task");
    }

    /**
     * Cancels both and sets them to null so the next startRefreshTask builds new ones; cancelling
     * the Timer also drops any tasks still scheduled on it.
     */
    private void stopRefreshTask() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            mRefreshTimer = null;
        }
        if (mRefreshTask != null) {
            mRefreshTask.cancel();
            mRefreshTask = null;
        }
        AppLog.debugLegacy(TAG, "stop refresh task");
        AppLog.debugLegacy("RealtimeRequestGapTest", "stop refresh task");
    }

    /**
     * Sends a request from the worker thread; with no network it skips sending and shows the
     * network-error layout right away, without going through the failure counter.
     */
    private void updateZenlaNexInfo(final int requestType) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    AppLog.debugLegacy(TAG, "network exception, set bus status exception, return");
                    AppLog.debugLegacy("RealtimeRequestGapTest", "network exception, set bus status exception, return");
                    busDataManager.setRequestType(6);
                    refreshView();
                    return;
                }
                String currentStationID = "";
                // The stored station ID is sent only while the store is enabled; otherwise the
                // request carries an empty ID.
                if (busDataManager.isEnabled()) {
                    currentStationID = busDataManager.getStationName();
                }

                BusRequestParams busRequestParams =
                        new BusRequestParams("biz_hb_bus", currentStationID, requestType);

                // The reply does not come back here; it arrives later through mBusDataListener.
                busDataHelper.sendRequest(ZenlaNexVipcHelper.buildRequestParams(busRequestParams), 1);

                AppLog.debugLegacy(TAG, "realtime request data, request type: " + requestType + ", currentStationID: " + currentStationID);
                AppLog.debugLegacy("RealtimeRequestGapTest", "realtime request data, request type: " + requestType + ", currentStationID: " + currentStationID);
            }
        });
    }

    /**
     * Expand and fold set mExpanded before animating, so the accessibility description and later
     * checks see the new state.
     */
    @Override
    protected void expandCard() {
        mExpanded = true;
        CustomCardAnimUtils.foldExpandAnim(this, mCardBottomBtnBar, true, false);
        CustomCardAnimUtils.rotateArrow(mFoldExpandBtn, false);
        setFoldExpandDescription(mExpanded, mFoldExpandBtn);
    }

    @Override
    protected void foldCard() {
        mExpanded = false;
        CustomCardAnimUtils.foldExpandAnim(this, mCardBottomBtnBar, false, false);
        CustomCardAnimUtils.rotateArrow(mFoldExpandBtn, true);
        setFoldExpandDescription(mExpanded, mFoldExpandBtn);
    }

    /**
     * Returns null when the content view is missing or is not a ViewGroup.
     */
    @Nullable
    @Override
    public ViewGroup getContentView() {
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    /**
     * Deleting, hiding or moving the card out all stop the timer so no timed requests are sent
     * while it is off screen.
     */
    @Override
    public void onCardDelete() {
        super.onCardDelete();
        stopRefreshTask();
    }

    @Override
    public void onCardInVisible(Bundle args) {
        super.onCardInVisible(args);
        stopRefreshTask();
    }

    /**
     * Creates the main-looper handler and registers the reply listener; refreshCard, opJoviService
     * and updateZenlaNexInfo all use busDataHelper, so this must run before them.
     */
    @Override
    public void onCardInit(@NonNull ICardInfo cardInfoBean) {
        super.onCardInit(cardInfoBean);
        mUIHandler = new Handler(Looper.getMainLooper());

        busDataHelper = ZenlaNexVipcHelper.getInstance();
        busDataHelper.registerListener(mBusDataListener);

        busDataManager = ZenlaNexStore.getInstance();
    }

    /**
     * Each time the card becomes visible, the auth check and reload in refreshCard run again.
     */
    @Override
    public void onCardVisible(Bundle args) {
        super.onCardVisible(args);
        refreshCard(null, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();

    }

    @Override
    public void onMovingOutMiraFen(int animType) {
        super.onMovingOutMiraFen(animType);
        stopRefreshTask();
    }

    /**
     * On a fold-state change, the bottom bar is resized to the new content width, and the refresh
     * button width is reset only while it is shown.
     */
    protected void onNexFoldStateChanged(boolean foldState) {
        if (mCardBottomBtnBar != null) {
            mCardBottomBtnBar.refreshCardBottomBtn(mMainAppModuleService.getContentWidth());
        }
        if (mBtnRefresh != null && mBtnRefresh.getVisibility() == View.VISIBLE) {
            mBtnRefresh.getLayoutParams().width = mContext.getResources()
                    .getDimensionPixelOffset(R.dimen.realtime_bus_refresh_btn_width);
        }
    }

    /**
     * The selection dialog is shown again so it matches the new night mode.
     */
    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
        restartStationDialog();
    }

    /**
     * Test hook: an EventBus event on the main thread with key "bus_card" sends its value through
     * the same path as a real reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMockInfo(LabelValuePair labelValuePair) {
        // test code
        AppLog.debugLegacy(TAG, "onReceiveMockInfo");
        if (labelValuePair == null) {
            return;
        }
        String key = labelValuePair.getKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (!key.equals("bus_card")) {
            return;
        }
        handleVipcData(labelValuePair.getValue());
    }

    /**
     * Checks the assistant auth state on every load: only state 1 on a supported device sends
     * requests and starts the timer; every other case redraws from the store and stops the timer.
     */
    @Override
    public void refreshCard(ICardInfo cardInfoBean, Bundle args) {
        super.refreshCard(cardInfoBean, args);

        AppLog.debugLegacy(TAG, "realtime bus card startLoad");
        int joviAuthState = busDataHelper.getAuthorizationState(mContext);
        AppLog.debugLegacy(TAG, "jovi State: " + joviAuthState);
        switch (joviAuthState) {
            case 1:
                // The auth state is stored as the refresh interval, and handleCardData shows the
                // station flow only when it equals 1.
                busDataManager.setRefreshInterval(joviAuthState);
                if (!BaseUtils.isZenlaNexSupported(mContext)) {
                    AppLog.debugLegacy(TAG, "jovi do not support realtime bus");
                    lastJoviState = joviAuthState;
                    busDataManager.setRequestType(1);
                    refreshView();
                    stopRefreshTask();
                } else {
                    // When auth has just come back, a temporary city-not-supported layout is shown
                    // while a type-2 request is sent; otherwise a normal type-3 request is sent.
                    if (lastJoviState != 1) {
                        AppLog.debugLegacy(TAG, "set city not support for temp");

                        busDataManager.setRequestType(1);
                        refreshView();
                        updateZenlaNexInfo(2);

                        lastJoviState = joviAuthState;
                        startRefreshTask();
                    } else {
                        lastJoviState = joviAuthState;
                        updateZenlaNexInfo(3);
                        startRefreshTask();
                    }
                }
                break;
            default:
                // Storing a non-1 state makes handleCardData show the assistant prompt on this
                // redraw.
                busDataManager.setRefreshInterval(joviAuthState);
                lastJoviState = joviAuthState;
                refreshView();
                stopRefreshTask();
                break;
        }
    }

    /**
     * Resetting the background goes through the night-mode handler, so the dialog is shown again
     * as well.
     */
    @Override
    public void resetCardBg() {
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    /**
     * On each timer tick, sends a type-1 request through updateZenlaNexInfo, which runs it on the
     * worker thread rather than the timer thread.
     */
    class RefreshTimerTask extends TimerTask {

        @Override
        public void run() {
            updateZenlaNexInfo(1);
        }
    }
}
