/*
 * A row view that shows one bus line at a station: its name, a status text, its end station and
 * its next station, and that opens the line when tapped. initView inflates bus_line_item_info_view
 * into this layout and sets the click handler on the container; setBusItemInfo then stores the
 * bean and fills the four text views. The click handler reads the stored bean, so a tap before any
 * setBusItemInfo call only logs an error. The status text comes from the bean's state code, and
 * for state 0 from its value and travel time through handleNormalState.
 */
package com.vivo.hiboard.card.staticcard.customcard.realtimebus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.card.staticcard.customcard.realtimebus.helper.BusLineJumper;
import com.vivo.hiboard.card.staticcard.customcard.realtimebus.helper.RealtimeBusManager;
import com.vivo.mirafen.card.cardimpl.customcard.zenlanex.bean.BusLineInfoBean;
import com.vivo.hiboard.common.log.HiLogger;

/**
 * @ClassName BusLineInfoView
 * @Description 公交线路信息视图
 */


public class BusLineInfoView extends LinearLayout {
    /**
     * Log tag does not match the class name; search logs for "ZenlaNexLineView".
     */
    private static final String TAG = "ZenlaNexLineView";

    private TextView tvStationName;
    private TextView tvBusState;
    private TextView tvEndStation;
    private TextView tvNextInfo;
    private View busLineInfoContainer;
    private BusLineInfoBean busLineInfo;

    public BusLineInfoView(Context context) {
        this(context, null);
    }

    public BusLineInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusLineInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BusLineInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, the inflated children go straight into this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.bus_line_item_info_view, this, true);

        busLineInfoContainer = findViewById(R.id.bus_line_info_container);
        tvStationName = (TextView) findViewById(R.id.bus_line_name);
        tvBusState = (TextView) findViewById(R.id.bus_state);
        tvEndStation = (TextView) findViewById(R.id.end_station);
        tvNextInfo = (TextView) findViewById(R.id.next_station);

        busLineInfoContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (busLineInfo == null){
                    HiLogger.Logger.error(TAG, "busLineInfo is null");
                    return ;
                }
                HiLogger.Logger.info(TAG, "busLineInfo: " + busLineInfo);
                // Passes the jump info held by RealtimeBusManager together with the bean that is
                // stored at tap time.
                BusLineJumper.jumpToBusLine(context, RealtimeBusManager.getInstance().getJumpInfo(), busLineInfo);
            }
        });

    }

    public void setBusItemInfo(BusLineInfoBean busLineInfo) {
        if (busLineInfo == null) {
            HiLogger.Logger.error(TAG, "busLineInfo bean is null");
            // A null bean leaves the earlier text and the stored bean unchanged.
            return;
        }
        HiLogger.Logger.debug(TAG, "busLineInfoBean: " + busLineInfo);
        this.busLineInfo = busLineInfo;
        String name = busLineInfo.getName();
        String endStationSn = busLineInfo.getEndSn();
        String nextStationSn = busLineInfo.getNextSn();  //下一站
        // A next-station value of "-1" counts as no next station, which leaves tvNextInfo empty.
        if (TextUtils.equals(nextStationSn,"-1")){
            nextStationSn = "" ;
        }
        String tempState = "";
        // Maps each known state code to a fixed string; only state 0 depends on the bean's value
        // and travel time, and an unlisted code such as 3 shows the no-data text.
        switch (busLineInfo.getState()) {
            case -2: // 临时信息丢失
                tempState = getResources().getString(R.string.realtime_bus_temp_loss);
                break;
            case -3: //末班车已过
                tempState = getResources().getString(R.string.realtime_bus_last_pass);
                break;
            case -4: //首班车未发车
                tempState = getResources().getString(R.string.realtime_bus_first_not_start);
                break;
            case -1:    //等待
                tempState = getResources().getString(R.string.realtime_bus_wait_bus);
                break;
            case -5: //今日未运行
                tempState = getResources().getString(R.string.realtime_bus_not_open);
                break;
            case 1: //线路改变
                tempState = getResources().getString(R.string.realtime_bus_bus_line_change);
                break;
            case 2://车站改变
                tempState = getResources().getString(R.string.realtime_bus_bus_station_change);
                break;
            case 0: //正常
                tempState = handleNormalState(this.busLineInfo);
                break;
            default:
                tempState = getResources().getString(R.string.realtime_bus_no_data);
        }

        // Empty values clear the view instead of showing a label with nothing after it; for
        // example, an empty endStationSn gives "" rather than the run-to label alone.
        tvStationName.setText(TextUtils.isEmpty(name) ? "" : name + getResources().getString(R.string.realtime_bus_station_name));
        tvBusState.setText(tempState);
        tvEndStation.setText(TextUtils.isEmpty(endStationSn) ? "" : getResources().getString(R.string.realtime_bus_run_to) + " " + endStationSn);
        tvNextInfo.setText(TextUtils.isEmpty(nextStationSn) ? "" : getResources().getString(R.string.realtime_bus_next_station) + " " + nextStationSn);

    }

    /**
     * Builds the text for state 0 from getValue: 0 and -1 give fixed strings, -2 gives an empty
     * string, and any other value is read as a count of stations left.
     */
    private String handleNormalState(BusLineInfoBean busLineInfo) {
        String tempState = "";
        if (busLineInfo == null) {
            return tempState;
        }
        String timeStateStr = null;
        String leftStateStr = null;
        long time = 0;
        switch (busLineInfo.getValue()) {
            case 0:
                tempState = getResources().getString(R.string.realtime_bus_welcoming);
                return tempState;
            case -1:
                tempState = getResources().getString(R.string.realtime_bus_arrival);
                return tempState;
            case -2:
                return tempState;
            default:
                time = busLineInfo.getTravelTime();
                // time/60 is integer division, so 150 becomes 2 followed by the minute string,
                // while 60 or less, including exactly 60, uses the less-than-a-minute string.
                if (time > 60) {
                    timeStateStr = time/60 + getResources().getString(R.string.screen_time_minute);
                }else {
                    timeStateStr = getResources().getString(R.string.screen_time_less_minute);
                }
                // Puts the station count between the two labels; for example, value 3 gives the
                // left-station label, then 3, then the station label.
                leftStateStr = getResources().getString(R.string.realtime_bus_left_station) + busLineInfo.getValue()
                        + getResources().getString(R.string.realtime_bus_station);
                // The time text and the station text are joined by a single space.
                return timeStateStr + " " + leftStateStr ;
        }
    }
}
