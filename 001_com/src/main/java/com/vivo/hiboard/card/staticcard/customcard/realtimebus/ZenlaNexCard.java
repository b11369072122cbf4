/*
 * Drives a real-time bus card that shows exactly one of five states: an open-Jovi prompt, an
 * unsupported-city message, a no-nearby-station message, a locate or network error with a refresh
 * button, or the nearest station with up to three bus lines. refreshView posts to mHandler, and
 * handleCardData then reads the shared BusDataManager singleton and hands off to one state
 * handler. Each handler toggles the containers, rebuilds the bottom button bar, sets the fold
 * button and records an exposure status. Keyguard and privacy-switch events swap the content view
 * with the privacy view, and visibility callbacks activate or release the presenter.
 */
package com.vivo.hiboard.card.staticcard.customcard.realtimebus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.message.CardVisibleMessage2;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.animation.CardAnimationUtils;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.realtimebus.data.BusDataManager;
import com.vivo.hiboard.card.staticcard.customcard.realtimebus.data.BusUtils;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusLineInfoBean;
import com.vivo.hiboard.card.staticcard.customcard.realtimebus.bean.BusStationInfoBean;
import com.vivo.hiboard.card.staticcard.customcard.realtimebus.widget.BusLineInfoView;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.mirafen.ui.CardState;
import com.vivo.mirafen.ui.widget.button.CardBottomBtnBar;
import com.vivo.mirafen.ui.widget.button.CardTextButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZenlaNexCard extends AbstractCardView {
    private static final String TAG = "ZenlaNexCard";

    /**
     * Modes for the exception text height: NORMAL restores a fixed height from a dimension
     * resource, and LOCATE_OR_NET_ERROR switches to wrap_content so the height follows the text.
     */
    private static final int TV_EXCEPTION_NORMAL = 0;
    private static final int TV_EXCEPTION_LOCATE_OR_NET_ERROR = 1;

    private LinearLayout mOpenJoviContainer;
    private TextView mTextViewTag;
    private CardTextButton mBtnOpenJovi;

    private TextView mTvExceptionDescription;
    private CardTextButton mBtnRefresh;

    private LinearLayout mBusStationInfoContainer;
    private TextView mTvNearestBusStation;
    private ImageView mFoldExpandBtn;
    private LinearLayout mSurroundingStationContainer;

    private LinearLayout mBusLineInfoContainer;
    private BusLineInfoView mFirstBusLineInfoView;
    private BusLineInfoView mSecondBusLineInfoView;
    private BusLineInfoView mThirdBusLineInfoView;

    private CardBottomBtnBar mCardBottomBtnBar;

    /**
     * Set only by foldCard and expandCard; every error handler except the no-station one calls
     * foldCard first when this is true, before it hides the fold button.
     */
    private boolean mExpanded = false;
    /**
     * Remembers whether the current state wants the fold button, so setExpandImageBtnVisible can
     * restore it after the privacy view has hidden it.
     */
    private boolean mIsExpandFoldBtnVisible = false;
    /**
     * Singleton data source; the card reads Jovi state, service state, station info, direction and
     * location from it, and the change-direction paths write the direction back.
     */
    private BusDataManager busDataManager;

    /**
     * Labels are resolved once per instance from the app context; the bottom bar takes arrays of
     * them paired by index with the listeners below.
     */
    private final String mRefreshStr = AppContextHolder.getContext().getString(R.string.refresh);
    /**
     * Shared by the exception refresh button and the bottom bar; it asks the presenter to refresh,
     * then reports card 36 with result "-1", online flag "1" or "2", and this button's label.
     */
    private final OnClickListener mRefreshListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            HiLogger.Logger.debug(TAG, "click refresh btn");
            mPresenter.refresh();
            ClickReporter.getInstance().report(36, "-1",
                    mPresenter.isOnline() ? "1" : "2", mPresenter.getLineId(),
                    mPresenter.getStationId(), mPresenter.getReportSource(), "刷新");
        }
    };

    private final String mChangeDirectionStr = AppContextHolder.getContext().getString(R.string.realtime_bus_change_direction);
    /**
     * Flips the direction, then re-renders synchronously from the current station info, so the
     * filtered lines change before the toast appears.
     */
    private final OnClickListener mChangeDirectionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            HiLogger.Logger.debug(TAG, "click change direction btn");
            busDataManager.changeDirection();
            handleBusStationInfo(busDataManager.getStationInfo());
            ToastUtils.show(mContext, getResources().getString(R.string.realtime_bus_change_direction_successfully), Toast.LENGTH_SHORT);
            ClickReporter.getInstance().report(36, "-1",
                    mPresenter.isOnline() ? "1" : "2", mPresenter.getLineId(),
                    mPresenter.getStationId(), mPresenter.getReportSource(), "更换方向");
        }
    };

    private final String mSearchStationStr = AppContextHolder.getContext().getString(R.string.realtime_bus_search_bus);
    /**
     * The presenter gets the raw search status; the report maps status 1 or 2 to "0", 3 to "1" and
     * anything else to "-1", so status 0 reports "-1".
     */
    private final OnClickListener mSearchStationListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            HiLogger.Logger.debug(TAG, "click search busLine info btn");
            int status = BusUtils.getSearchStatus(mContext, busDataManager.getLocation());
            mPresenter.handleSearchResult(status);
            String result;
            if (status == 1 || status == 2) {
                result = "0";
            } else if (status == 3) {
                result = "1";
            } else {
                result = "-1";
            }
            ClickReporter.getInstance().report(36, result,
                    mPresenter.isOnline() ? "1" : "2", mPresenter.getLineId(),
                    mPresenter.getStationId(), mPresenter.getReportSource(), "查询公交");
        }
    };

    private final String mMoreStationStr = AppContextHolder.getContext().getString(R.string.realtime_bus_more_bus_info);
    /**
     * Delegates to the presenter and reports result "3" with this button's label.
     */
    private final OnClickListener mMoreStationListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            HiLogger.Logger.debug(TAG, "click more station info btn");
            mPresenter.showMoreLines();
            ClickReporter.getInstance().report(36, "3",
                    mPresenter.isOnline() ? "1" : "2", mPresenter.getLineId(),
                    mPresenter.getStationId(), mPresenter.getReportSource(), "更多车次");
        }
    };

    private View mContentView;

    /**
     * Keeps the constructor context for strings, dimensions, toasts and the search-status lookup.
     */
    private Context mContext;
    /**
     * Set through setPresenter after construction; the click listeners, the fold toggle and
     * fromLauncherInOut call it without a null check, so it must be set before any of them run.
     */
    private CalendarCardCallback.ZenlaNexPresenter mPresenter;

    /**
     * Object overload that casts to the presenter type; any other type throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((CalendarCardCallback.ZenlaNexPresenter) presenter);
    }

    /**
     * Every shorter constructor chains here with null attrs or 0 defaults; it fixes both card type
     * fields to 36 and binds the data manager singleton.
     */
    public ZenlaNexCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mCardTypeId = 36;
        mCardType = 36;
        busDataManager = BusDataManager.getInstance();
    }

    public ZenlaNexCard(Context context) {
        this(context, null);
    }

    public ZenlaNexCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenlaNexCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Views are looked up only after inflation, because findViewById needs the layout's children
     * to exist.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Looks up every child, picks the Jovi tag text from the device check and attaches listeners;
     * the bottom bar starts with refresh, change direction and more until a state handler replaces
     * it.
     */
    private void initView() {
        HiLogger.Logger.debug(TAG, "init view");
        mContentView = findViewById(R.id.realtime_bus_card_content_view);

        mOpenJoviContainer = findViewById(R.id.realtime_bus_open_jovi_container);
        mTextViewTag = findViewById(R.id.realtime_bus_tag);
        if (DeviceUtils.isJoviNew()) {
            mTextViewTag.setText(mContext.getString(R.string.realtime_bus_open_jovi_new));
        } else {
            mTextViewTag.setText(mContext.getString(R.string.realtime_bus_open_jovi));
        }
        mBtnOpenJovi = findViewById(R.id.realtime_bus_btn_open_jovi);
        mBtnOpenJovi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openJovi();
                ClickReporter.getInstance().report(36, "0",
                        mPresenter.isOnline() ? "1" : "2", mPresenter.getLineId(),
                        mPresenter.getStationId(), mPresenter.getReportSource(), "立即开启");
            }
        });

        mTvExceptionDescription = findViewById(R.id.tv_exception_description);
        mBtnRefresh = findViewById(R.id.btn_exception_refresh);
        mBtnRefresh.setOnClickListener(mRefreshListener);

        mBusStationInfoContainer = findViewById(R.id.realtime_bus_station_info_container);
        mTvNearestBusStation = findViewById(R.id.tv_nearest_bus_station);
        mSurroundingStationContainer = findViewById(R.id.realtime_bus_surrouding_station_container);
        mSurroundingStationContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openSurroundingStation(mContext);
                ClickReporter.getInstance().report(36, "-1",
                        mPresenter.isOnline() ? "1" : "2", mPresenter.getLineId(),
                        mPresenter.getStationId(), mPresenter.getReportSource(), "附近站点");
            }
        });

        mBusLineInfoContainer = findViewById(R.id.bus_line_info_container);
        mFirstBusLineInfoView = findViewById(R.id.realtime_bus_first_bus_line_info);
        mSecondBusLineInfoView = findViewById(R.id.realtime_bus_second_bus_line_info);
        mThirdBusLineInfoView = findViewById(R.id.realtime_bus_third_bus_line_info);

        mCardBottomBtnBar = findViewById(R.id.realtime_bus_card_btn_bar);
        // Text and listener arrays are parallel: index i's label belongs to listener i, so both
        // must keep the same order and length.
        mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr, mChangeDirectionStr, mMoreStationStr});
        mCardBottomBtnBar.setAllBtnClicker(new OnClickListener[]{mRefreshListener, mChangeDirectionListener, mMoreStationListener});

        mFoldExpandBtn = findViewById(R.id.card_headline_expand);
        // The report value is 0 when folding and 1 when expanding, chosen from mExpanded before
        // the toggle.
        mFoldExpandBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HiLogger.Logger.debug(TAG, "click foldExpandBtn, mExpanded: " + mExpanded);
                if (mExpanded) {
                    foldCard();
                    ClickReporter.getInstance().reportFoldExpandClick(36, 0, mPresenter.getReportSource());
                } else {
                    expandCard();
                    ClickReporter.getInstance().reportFoldExpandClick(36, 1, mPresenter.getReportSource());
                }
            }
        });
    }

    /**
     * Rendering is posted, so the data manager state is read when the runnable runs on the
     * handler's thread, not when refreshView is called.
     */
    public void refreshView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                HiLogger.Logger.debug(TAG, "refreshView");
                handleCardData();
            }
        });
    }

    /**
     * Checks run in a fixed order: a Jovi state other than 1 wins over everything; then service
     * state 1, 2, or 5 and 6; any other value, such as 0 or 3, renders the station info. For
     * example, Jovi state 1 with service state 6 shows the network error.
     */
    private void handleCardData() {
        if (busDataManager.getJoviState() != 1) {
            handleJoviStateException();
        } else {
            int serviceState = busDataManager.getServiceState();
            if (serviceState == 1) {
                handleCityNotSupport();
            } else if (serviceState == 2) {
                handleSurroundingNoBusStation();
            } else if (serviceState == 5 || serviceState == 6) {
                handleServiceException(serviceState);
            } else {
                handleBusStationInfo(busDataManager.getStationInfo());
            }
        }
    }

    /**
     * Shows the exception text at wrap_content height along with the refresh button; state 6 picks
     * the network text and 5 the locate text, and the exposure status is the raw state, for
     * example "6".
     */
    private void handleServiceException(int serviceState) {
        mOpenJoviContainer.setVisibility(View.GONE);
        mTvExceptionDescription.setVisibility(View.VISIBLE);
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_LOCATE_OR_NET_ERROR);
        mBtnRefresh.setVisibility(View.VISIBLE);
        if (serviceState == 6) {
            mTvExceptionDescription.setText(R.string.realtime_bus_network_exception);
        } else {
            mTvExceptionDescription.setText(R.string.realtime_bus_locate_exception);
        }

        mBusStationInfoContainer.setVisibility(View.GONE);
        mBusLineInfoContainer.setVisibility(View.GONE);
        if (mExpanded) {
            foldCard();
        }
        mIsExpandFoldBtnVisible = false;
        mFoldExpandBtn.setVisibility(View.GONE);
        setCardStatus(String.valueOf(serviceState));
    }

    /**
     * Both modes change the existing LayoutParams in place and request a layout; a null view or an
     * unknown type leaves it untouched. The cast requires the text view's parent to be a
     * LinearLayout.
     */
    private void refreshExceptionTvLyaoutparams(int type) {
        if (mTvExceptionDescription != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvExceptionDescription.getLayoutParams();
            switch (type) {
                case TV_EXCEPTION_NORMAL:
                    layoutParams.height = mContext.getResources()
                            .getDimensionPixelOffset(R.dimen.realtime_bus_exception_tv_height);

                    mTvExceptionDescription.requestLayout();
                    break;
                case TV_EXCEPTION_LOCATE_OR_NET_ERROR:
                    ((LinearLayout.LayoutParams) mTvExceptionDescription.getLayoutParams()).height =
                            ViewGroup.LayoutParams.WRAP_CONTENT;

                    mTvExceptionDescription.requestLayout();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows only the open-Jovi container, hides the refresh button and fold button, and records
     * exposure status "4".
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
        setCardStatus(String.valueOf(4));
    }

    /**
     * Text-only state with no refresh button and no fold button; the exposure status is "1".
     */
    private void handleCityNotSupport() {
        HiLogger.Logger.debug(TAG, "handle city not support");
        mOpenJoviContainer.setVisibility(View.GONE);
        mBusStationInfoContainer.setVisibility(View.GONE);
        mBusLineInfoContainer.setVisibility(View.GONE);
        //恢复默认的显示文本的layoutParams
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_NORMAL);
        mTvExceptionDescription.setVisibility(View.VISIBLE);
        mTvExceptionDescription.setText(R.string.realtime_bus_not_support);
        mBtnRefresh.setVisibility(View.GONE);
        if (mExpanded) {
            foldCard();
        }
        mIsExpandFoldBtnVisible = false;
        mFoldExpandBtn.setVisibility(View.GONE);
        setCardStatus(String.valueOf(1));
    }

    /**
     * The bottom bar gets refresh alone when the search status is 0, otherwise refresh and search.
     * Unlike the other error states it does not fold, and it marks the fold button visible; the
     * exposure status is "2".
     */
    private void handleSurroundingNoBusStation() {
        HiLogger.Logger.debug(TAG, "handle no surrounding station");
        mOpenJoviContainer.setVisibility(View.GONE);
        mBusStationInfoContainer.setVisibility(View.GONE);
        mBusLineInfoContainer.setVisibility(View.GONE);
        //恢复默认的显示文本的layoutParams
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_NORMAL);
        mTvExceptionDescription.setVisibility(View.VISIBLE);
        mTvExceptionDescription.setText(R.string.realtime_bus_surrounding_no_bus_station);
        mBtnRefresh.setVisibility(View.GONE);

        int status = BusUtils.getSearchStatus(mContext, busDataManager.getLocation());
        if (status == 0) {
            mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr});
            mCardBottomBtnBar.setAllBtnClicker(new OnClickListener[]{mRefreshListener});
        } else {
            mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr, mSearchStationStr});
            mCardBottomBtnBar.setAllBtnClicker(new OnClickListener[]{mRefreshListener, mSearchStationListener});
        }
        mIsExpandFoldBtnVisible = true;
        mFoldExpandBtn.setVisibility(View.VISIBLE);
        setCardStatus(String.valueOf(2));
    }

    /**
     * A null bean, a null or empty line list, or no line in the chosen direction all fall back to
     * the no-station state.
     */
    private void handleBusStationInfo(BusStationInfoBean busStationInfo) {
        if (busStationInfo == null) {
            HiLogger.Logger.warn(TAG, "busStationInfo is null");
            handleSurroundingNoBusStation();
            return;
        }
        List<BusLineInfoBean> allBusLines = busStationInfo.getLines();
        if (allBusLines == null || allBusLines.size() == 0) {
            HiLogger.Logger.warn(TAG, "allBusLines is null or size is 0");
            handleSurroundingNoBusStation();
            return;
        }

        mOpenJoviContainer.setVisibility(View.GONE);
        mTvExceptionDescription.setVisibility(View.GONE);
        //恢复默认的显示文本的layoutParams
        refreshExceptionTvLyaoutparams(TV_EXCEPTION_NORMAL);
        mBtnRefresh.setVisibility(View.GONE);
        mBusStationInfoContainer.setVisibility(View.VISIBLE);
        mBusLineInfoContainer.setVisibility(View.VISIBLE);
        // Distances below 100 show a fixed label: 85 gives "< 100m", 250 gives "250m", and the
        // exposure status becomes "3#250m".
        int distance = busStationInfo.getDistance();
        String distanceStr;
        if (distance < 100) {
            distanceStr = "< 100m";
        } else {
            distanceStr = String.valueOf(distance) + "m";
        }
        mTvNearestBusStation.setText(busStationInfo.getSn() + " " + distanceStr);
        setCardStatus("3#" + distanceStr);

        // Must run before the filter below, because isTowWayBusStation may flip the stored
        // direction when only the other direction has lines.
        if (isTowWayBusStation(allBusLines)) {
            mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr, mChangeDirectionStr, mMoreStationStr});
            mCardBottomBtnBar.setAllBtnClicker(new OnClickListener[]{mRefreshListener, mChangeDirectionListener, mMoreStationListener});
        } else {
            mCardBottomBtnBar.setAllBtnText(new String[]{mRefreshStr, mMoreStationStr});
            mCardBottomBtnBar.setAllBtnClicker(new OnClickListener[]{mRefreshListener, mMoreStationListener});
        }

        // Reads the direction again after the possible flip, so the filter uses the updated value.
        List<BusLineInfoBean> busLines = getLinesWithDirection(allBusLines, busDataManager.getDirection());
        int busLineNum = busLines.size();
        HiLogger.Logger.debug(TAG, "busLine count is: " + busLineNum);
        // With no match, the no-station handler replaces the bar set above and sets its own
        // status.
        if (busLineNum == 0) {
            HiLogger.Logger.debug(TAG, "no bus station");
            handleSurroundingNoBusStation();
            return;
        } else if (busLineNum == 1) { //集合内为一条公交线路
            mFirstBusLineInfoView.setBusItemInfo(busLines.get(0));
            mFirstBusLineInfoView.setVisibility(View.VISIBLE);
            mSecondBusLineInfoView.setVisibility(View.GONE);
            mThirdBusLineInfoView.setVisibility(View.GONE);
        } else if (busLineNum == 2) { //集合内为两条公交线路
            mFirstBusLineInfoView.setBusItemInfo(busLines.get(0));
            mSecondBusLineInfoView.setBusItemInfo(busLines.get(1));
            mFirstBusLineInfoView.setVisibility(View.VISIBLE);
            mSecondBusLineInfoView.setVisibility(View.VISIBLE);
            mThirdBusLineInfoView.setVisibility(View.GONE);
        } else if (busLineNum >= 3) { //展示集合内三条(也仅支持三条)
            mFirstBusLineInfoView.setBusItemInfo(busLines.get(0));
            mSecondBusLineInfoView.setBusItemInfo(busLines.get(1));
            mThirdBusLineInfoView.setBusItemInfo(busLines.get(2));
            mFirstBusLineInfoView.setVisibility(View.VISIBLE);
            mSecondBusLineInfoView.setVisibility(View.VISIBLE);
            mThirdBusLineInfoView.setVisibility(View.VISIBLE);
        }
        mIsExpandFoldBtnVisible = true;
        mFoldExpandBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true as soon as it has seen lines in both the current and another direction. If
     * every line is in another direction, it calls changeDirection and returns false, so the bar
     * drops the change-direction button; if every line matches, it returns false and changes
     * nothing.
     */
    private boolean isTowWayBusStation(List<BusLineInfoBean> allBusLines) {
        boolean hasCurrentDirection = false, hasAnotherDirection = false;
        for (BusLineInfoBean lineInfo : allBusLines) {
            if (lineInfo.getDirection() == busDataManager.getDirection()) {
                hasCurrentDirection = true;
            } else {
                hasAnotherDirection = true;
            }
            if (hasCurrentDirection && hasAnotherDirection) {
                return true;
            }
        }
        // 仅另一方向有线路时切换方向
        if (hasCurrentDirection == false && hasAnotherDirection) {
            busDataManager.changeDirection();
        }
        return hasCurrentDirection && hasAnotherDirection;
    }

    /**
     * Builds a new list that keeps the input order; a null input gives an empty list.
     */
    private List<BusLineInfoBean> getLinesWithDirection(List<BusLineInfoBean> allBusLines, int direction) {
        ArrayList<BusLineInfoBean> list = new ArrayList<>();
        if (allBusLines == null) {
            return list;
        }

        for (BusLineInfoBean lineInfo : allBusLines) {
            if (lineInfo.getDirection() == direction) {
                list.add(lineInfo);
            }
        }
        return list;
    }

    /**
     * Each call passes a fresh map holding only the "status" key to setExposedInfo.
     */
    private void setCardStatus(String status) {
        HashMap<String, String> exposureMapInfo = new HashMap<>();
        exposureMapInfo.put("status", status);
        setExposedInfo(exposureMapInfo);
    }

    /**
     * On detach the presenter is deactivated, released and marked INVISIBLE; a presenter that was
     * never set is skipped.
     */
    @Override
    protected void onDetachedFromWindow() {
        HiLogger.Logger.debug(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (mPresenter != null) {
            mPresenter.setActive(false);
            mPresenter.release("com.vivo.hiboard");
            mPresenter.setCardState(CardState.INVISIBLE);
        }
    }

    /**
     * true together with a non-zero BaseUtils.getWindowVisibility posts the visible message and
     * activates the presenter; false only releases it.
     */
    public void fromLauncherInOut(boolean inOrOut) {
        HiLogger.Logger.debug(TAG, "fromLauncherInOut: direction: " + inOrOut);
        if (inOrOut && BaseUtils.getWindowVisibility(this) != 0) {
            HiLogger.Logger.debug(TAG, "fromLauncherInOut: move in");
            EventBus.getDefault().post(new CardVisibleMessage2(36));
            mPresenter.setActive(true);
        }
        if (!inOrOut) {
            mPresenter.release("com.vivo.hiboard");
        }
    }

    /**
     * Views with an id other than -1 that become VISIBLE outside split screen, or in split screen
     * while home is visible, register the card, post the visible message and activate the
     * presenter.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        HiLogger.Logger.debug(TAG, "onVisibilityChanged");
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() != -1) {
            if (visibility == VISIBLE
                    && (!BaseUtils.isSplitScreen() || (BaseUtils.isSplitScreen() && BaseUtils.isHomeVisible()))) {
                BaseUtils.addToVisibleCards(this);
                EventBus.getDefault().post(new CardVisibleMessage2(36));
                if (mPresenter != null) {
                    mPresenter.setActive(true);
                }
            }
        }
        // A GONE change releases the presenter only when the changed view's toString starts with
        // the package prefix checked here.
        if (visibility == GONE) {
            String top = changedView.toString();
            if (top.startsWith("com.evmerel.launcher2")) {
                if (mPresenter != null) {
                    mPresenter.release("com.vivo.hiboard");
                }
            }
        }
    }

    /**
     * Delivered on the main thread. Missing content or privacy views abort; otherwise visible
     * content is hidden behind the privacy view on lock when the privacy switch is off and the
     * device is secure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage keyguardState) {
        HiLogger.Logger.debug(TAG, "KeyguardOffOrOnMessage visibility: "
                + (mContentView != null ? mContentView.getVisibility() : null)
                + " privacySwitch: " + mPrivacySwitch
                + " locked: " + keyguardState.isLocked());
        if (mContentView == null || mPrivacyView == null) {
            HiLogger.Logger.warn(TAG, "mContentView or mPrivacyView is null");
            return;
        }

        if (mContentView.getVisibility() == VISIBLE
                && !mPrivacySwitch
                && mMainAppModuleService != null
                && mMainAppModuleService.getIsDeviceSecure()) {
            if (keyguardState.isLocked()) {
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(VISIBLE);
                mFoldExpandBtn.setVisibility(GONE);
                BaseUtils.swapViews(mPrivacyView, mContentView);
            }
        }

        // Any hidden content is restored on unlock, and the fold button comes back from
        // mIsExpandFoldBtnVisible, not from the data state.
        if (mContentView.getVisibility() != VISIBLE) {
            if (!keyguardState.isLocked()) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
                setExpandImageBtnVisible();
            }
        }
    }

    /**
     * Redraws the bottom bar, and resets the refresh button width from the dimension resource only
     * while that button is visible.
     */
    @Override
    protected void onNexFoldStateChanged(boolean isNexFoldStyle) {
        if (mCardBottomBtnBar != null) {
            mCardBottomBtnBar.refreshCardBottomBtn();
        }
        if (mBtnRefresh != null && mBtnRefresh.getVisibility() == View.VISIBLE) {
            mBtnRefresh.getLayoutParams().width = mContext.getResources()
                    .getDimensionPixelOffset(R.dimen.realtime_bus_refresh_btn_width);
        }
    }

    /**
     * Content is shown when the switch is on, the service is absent or the device is not secure;
     * otherwise it is hidden only while the keyguard is locked. Requires initView to have run,
     * since mContentView is used directly.
     */
    public void onPrivacySwitchChange(boolean opened) {
        HiLogger.Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + opened);
        mPrivacySwitch = opened;

        if (mPrivacySwitch || mMainAppModuleService == null || !mMainAppModuleService.getIsDeviceSecure()) {
            if (mContentView.getVisibility() != VISIBLE) {
                mContentView.setVisibility(VISIBLE);
                mPrivacyView.setVisibility(GONE);
                setExpandImageBtnVisible();
            }
        } else {
            if (mMainAppModuleService.getIsKeyguardLocked() && mContentView.getVisibility() == VISIBLE) {
                mContentView.setVisibility(GONE);
                mPrivacyView.setVisibility(VISIBLE);
                mFoldExpandBtn.setVisibility(GONE);
                BaseUtils.swapViews(mPrivacyView, mContentView);
            }
        }
    }

    private void setExpandImageBtnVisible() {
        mFoldExpandBtn.setVisibility(mIsExpandFoldBtnVisible ? VISIBLE : GONE);
    }

    /**
     * The flag changes before the animation; the expand-button argument is true when folding and
     * false when expanding.
     */
    @Override
    protected void foldCard() {
        mExpanded = false;
        CardAnimationUtils.changeCardExpandState(this, mCardBottomBtnBar, false, false);
        CardAnimationUtils.changeExpandButtonState(mFoldExpandBtn, true);
    }

    @Override
    protected void expandCard() {
        mExpanded = true;
        CardAnimationUtils.changeCardExpandState(this, mCardBottomBtnBar, true, false);
        CardAnimationUtils.changeExpandButtonState(mFoldExpandBtn, false);
    }

    @Override
    protected void changeMoreViewVisibility(boolean isMoreViewVisible) {
        super.changeMoreViewVisibility(isMoreViewVisible);
    }

    public void setPresenter(CalendarCardCallback.ZenlaNexPresenter presenter) {
        HiLogger.Logger.debug(TAG, "setPresenter");
        mPresenter = presenter;
    }

    /**
     * Picks the night or day card background; resetCardBg feeds it the current theme mode.
     */
    public void onNightModeChange(boolean nightMode) {
        if (nightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    /**
     * Returns null when the content view is missing or is not a ViewGroup.
     */
    @Override
    public ViewGroup getContentView() {
        if (mContentView instanceof ViewGroup) {
            return (ViewGroup) mContentView;
        }
        return null;
    }

    @Override
    public CardPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void resetCardBg() {
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }
}
