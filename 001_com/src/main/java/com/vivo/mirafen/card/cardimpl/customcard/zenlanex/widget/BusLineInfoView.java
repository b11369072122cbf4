/*
 * Shows one bus line as a tappable row: the line name, a status text chosen from the bean's state
 * and value, the terminal station and the next station. setBusItemInfo fills the texts and keeps
 * the bean for the click handler, which passes it with the store's error code to
 * ZenlaNexJumpUtils. For the status, end-station and next-station texts it adds one-shot
 * global-layout listeners. Once a text is measured and spans more than one line, its listener
 * rewrites it with a line break after its label. handleNormalState leaves the minutes and
 * stop-count parts in mTime and mLeftStation, and the status listener reads and then clears them.
 */
package com.vivo.mirafen.card.cardimpl.customcard.zenlanex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusLineInfoBean;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import zenlanex.ZenlaNexJumpUtils;
import zenlanex.ZenlaNexStore;

import app.log.AppLog;

public class BusLineInfoView extends LinearLayout {

    private static final String TAG = "ZenlaNexLineView";
    private View busLineInfoContainer;
    private TextView tvStationName, tvBusState, tvEndStation, tvNextInfo;
    private BusLineInfoBean busLineInfo;
    private String mTime = "";
    private String mLeftStation = "";

    public BusLineInfoView(Context context) {
        this(context, null);
    }

    public BusLineInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusLineInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor chains to this one, so the views are always inflated and looked up
     * before setBusItemInfo can touch them.
     */
    public BusLineInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bus_line_item_info_view, this, true);
        busLineInfoContainer = findViewById(R.id.bus_line_info_container);
        tvStationName = (TextView) findViewById(R.id.bus_line_name);
        tvBusState = (TextView) findViewById(R.id.bus_state);
        tvEndStation = (TextView) findViewById(R.id.end_station);
        tvNextInfo = (TextView) findViewById(R.id.next_station);
        tvBusState.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        busLineInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is only set by setBusItemInfo, so a tap before the first bind is logged
                // and ignored.
                if (busLineInfo == null) {
                    AppLog.error(TAG, "busLineInfo is null");
                    return;
                }

                AppLog.debugLongLegacy(TAG, "busLineInfo: " + busLineInfo);
                ZenlaNexJumpUtils.jumpForBusLineDetail(context, ZenlaNexStore.getInstance().getErrorCode(), busLineInfo);
            }
        });
    }

    /**
     * Binds a bean to the row and keeps it for the click handler; a null bean is logged and leaves
     * the earlier bean and texts in place.
     */
    public void setBusItemInfo(BusLineInfoBean busLineInfo) {
        if (busLineInfo == null) {
            AppLog.error(TAG, "busLineInfo bean is null");
            return;
        }

        AppLog.debugLegacy(TAG, "busLineInfoBean: " + busLineInfo);

        this.busLineInfo = busLineInfo;
        String busName = busLineInfo.getName();
        String endStation = busLineInfo.getEndSn();
        String nextInfo = busLineInfo.getNextSn();

        // A next-station value of "-1" is treated as absent, which leaves the next-station text
        // empty further down.
        if (TextUtils.equals(nextInfo, "-1")) {
            nextInfo = "";
        }
        String busStateInfo;
        // Each non-zero state listed maps straight to a fixed string, state 0 defers to
        // handleNormalState for the bean's value, and any other state shows the no-data text.
        switch (busLineInfo.getState()) {
            case -4:
                busStateInfo = getResources().getString(R.string.realtime_bus_first_not_start);
                break;
            case -3:
                busStateInfo = getResources().getString(R.string.realtime_bus_last_pass);
                break;
            case -5:
                busStateInfo = getResources().getString(R.string.realtime_bus_not_open);
                break;
            case -1:
                busStateInfo = getResources().getString(R.string.realtime_bus_wait_bus);
                break;
            case 0:
                busStateInfo = handleNormalState(this.busLineInfo);
                break;
            case -2:
                busStateInfo = getResources().getString(R.string.realtime_bus_temp_loss);
                break;
            case 1:
                busStateInfo = getResources().getString(R.string.realtime_bus_bus_line_change);
                break;
            case 2:
                busStateInfo = getResources().getString(R.string.realtime_bus_bus_station_change);
                break;
            default:
                busStateInfo = getResources().getString(R.string.realtime_bus_no_data);
                break;
        }

        // An empty name leaves the label blank rather than showing the suffix on its own.
        tvStationName.setText(TextUtils.isEmpty(busName) ? "" : busName + getResources().getString(R.string.realtime_bus_station_name));
        tvBusState.setText(busStateInfo);
        //检查 busStateInfo 是否有多行
        tvBusState.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int busStateLine = tvBusState.getLineCount();
                // Both parts are non-empty only when handleNormalState took its default branch;
                // for fixed status strings the text stays as set.
                if (busStateLine > 1 && !TextUtils.isEmpty(mTime) && !TextUtils.isEmpty(mLeftStation)) {
                    tvBusState.setText(mTime + "\n" + mLeftStation);
                }

                // Clearing here keeps the minutes and stops from one bind out of a later bind
                // whose status is a fixed string.
                mTime = "";
                mLeftStation = "";
                tvBusState.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        //检查 endStationInfo 是否有多行
        tvEndStation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int endStationLine = tvEndStation.getLineCount();
                if (endStationLine > 1) {
                    // The label and the station are split onto two lines instead of being joined
                    // by a space.
                    tvEndStation.setText(getResources().getString(R.string.realtime_bus_run_to) + "\n" + endStation);
                }
                tvEndStation.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // nextInfo is reassigned above, so the anonymous listener needs this final copy.
        final String nextStation = nextInfo;
        //检查 nextStationInfo 是否有多行
        tvNextInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nextStationLine = tvNextInfo.getLineCount();
                if (nextStationLine > 1) {
                    tvNextInfo.setText(getResources().getString(R.string.realtime_bus_next_station) + "\n" + nextStation);
                }
                tvNextInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Setting these texts after adding the listeners is fine, because the listeners only run
        // at the next layout pass, when these values are already in place.
        tvEndStation.setText(TextUtils.isEmpty(endStation) ? "" : getResources().getString(R.string.realtime_bus_run_to) + " " + endStation);
        tvNextInfo.setText(TextUtils.isEmpty(nextInfo) ? "" : getResources().getString(R.string.realtime_bus_next_station) + " " + nextInfo);
    }

    /**
     * Builds the state-0 status from getValue: -2 gives an empty string, -1 the arrival text, 0
     * the welcoming text, and any other value a remaining-time and stop-count pair; a null bean
     * gives "".
     */
    private String handleNormalState(BusLineInfoBean busLineInfo) {
        if (busLineInfo == null) {
            return "";
        }

        String busState = "";
        switch (busLineInfo.getValue()) {
            case -2:
                // no state text for this value
                break;
            case -1:
                busState = getResources().getString(R.string.realtime_bus_arrival);
                break;
            case 0:
                busState = getResources().getString(R.string.realtime_bus_welcoming);
                break;
            default:
                // The time is divided by 60 only when it is above 60, with integer division: 150
                // gives 2 plus the minute suffix, while 60 or less gives the less-than-a-minute
                // text.
                long leftTime = busLineInfo.getTravelTime();
                String val1 = getResources().getString(R.string.screen_time_less_minute);
                if (leftTime > 60) {
                    leftTime = leftTime / 60;
                    val1 = leftTime + getResources().getString(R.string.screen_time_minute);
                }

                // The stop count is getValue itself, so 3 gives the left-station label, then 3,
                // then the station suffix.
                String val2 = getResources().getString(R.string.realtime_bus_left_station) + busLineInfo.getValue() + getResources().getString(R.string.realtime_bus_station);
                // Saved for the status layout listener, which shows the two parts on separate
                // lines if the one-line form wraps.
                mTime = val1;
                mLeftStation = val2;
                busState = val1 + " " + val2;
                break;
        }

        return busState;
    }
}
