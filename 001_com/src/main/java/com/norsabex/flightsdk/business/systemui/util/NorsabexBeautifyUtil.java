/*
 * Turns raw flight bean fields into display strings for the system UI: gate, boarding time,
 * carousel, seat, date and airport line. Each field getter checks its value with isGateDataValid,
 * which rejects null, empty and the pending placeholder, and substitutes "--" for rejected values.
 * Callers reach it through the lazily created shared instance.
 */
package com.norsabex.flightsdk.business.systemui.util;

import android.text.TextUtils;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.LogTool;

import java.util.Locale;

public class NorsabexBeautifyUtil {

    private static final String TAG = "NorsabexBeautifyUtil";
    private static final String UNSURE_GATE_DATA = "待定";
    public static NorsabexBeautifyUtil sInstance;

    /**
     * Double-checked locking creates the one shared instance on first use.
     */
    public static NorsabexBeautifyUtil getInstance() {
        if(sInstance == null) {
            synchronized (NorsabexBeautifyUtil.class) {
                if(sInstance == null) {
                    sInstance = new NorsabexBeautifyUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据UmetripFlightBean对象信息获取美化后的登机口信息
     * @param flightBean 航班数据对象
     */
    public String getBeautifulBoardGate(NorsabexFlightBean flightBean) {
        // Upper-cased before the check, so getBoardingGate must not return null; the placeholder
        // is unaffected by upper-casing and still maps to "--".
        String boardGate = flightBean.getBoardingGate().toUpperCase(Locale.US);
        if(!isGateDataValid(boardGate)) {
            boardGate = "--";
        }
        return boardGate;
    }

    /**
     * 根据UmetripFlightBean对象信息获取美化后的开始登机时间信息
     *     以空格分隔，取空格后的时间部分
     */
    public String getBeautifulBoardingOpenTime(NorsabexFlightBean flightBean) {
        String boardOpenTime;
        if(isGateDataValid(flightBean.getBoardingOpenTime())) {
            boardOpenTime = "--";
            // Keeps the part after the first space, so "X 14:30" yields "14:30", while two spaces
            // leave an empty second part and give "--".
            String[] timeStrArr = flightBean.getBoardingOpenTime().split(" ");
            // With no space, or only trailing spaces (which split drops), the raw value is
            // returned unchanged.
            if(timeStrArr.length >= 2) {
                boardOpenTime = TextUtils.isEmpty(timeStrArr[1]) ? "--" : timeStrArr[1];
            } else {
                // 非法数据
                return flightBean.getBoardingOpenTime();
            }
        } else {
            boardOpenTime = "--";
        }
        return boardOpenTime;
    }

    /**
     * 根据UmetripFlightBean对象信息获取美化后的行李转盘信息
     */
    public String getBeautifulCarousel(NorsabexFlightBean flightBean) {
        String carousel = flightBean.getCarousel();
        if(!isGateDataValid(carousel)) {
            carousel = "--";
        }
        return carousel;
    }

    /**
     * 根据UmetripFlightBean对象信息获取美化后的座位信息
     */
    public String getBeautifulSeatNum(NorsabexFlightBean flightBean) {
        String seatNum = flightBean.getSeatNum();
        if(!isGateDataValid(seatNum)) {
            seatNum = "--";
        }
        return seatNum;
    }

    /**
     * 2023-08-28 ——> 08/28
     */
    public String getDividerDate(String originDate) {
        String dividerDate = "--";
        if(!TextUtils.isEmpty(originDate)) {
            // Needs at least three dash-separated parts with non-empty second and third parts;
            // otherwise, as with "08-28", the input comes back unchanged, while null or empty
            // gives "--".
            String[] shortLineStrArray = originDate.split("-");
            if(shortLineStrArray.length >= 3) {
                if(!TextUtils.isEmpty(shortLineStrArray[1])
                        && !TextUtils.isEmpty(shortLineStrArray[2])) {
                    dividerDate = shortLineStrArray[1] + "/" + shortLineStrArray[2];
                } else {
                    LogTool.d(TAG, "getDividerDate shortLineStrArray empty");
                    return originDate;
                }
            } else {
                LogTool.d(TAG, "getDividerDate shortLineStrArray less than 3");
                return originDate;
            }
        }
        return dividerDate;
    }

    /**
     * 拼接城市名、机场名与航站楼
     * @param airport 机场名
     * @param terminal 航站楼
     * @param cityName 目标城市名
     */
    public String getValidAirportAndTerminal(String airport, String terminal, String cityName) {
        // A missing terminal becomes empty so it is simply left off; the airport part comes from
        // FlightBeanUtils, which is also given the city name.
        if(TextUtils.isEmpty(terminal)) {
            terminal = "";
        }
        return cityName + FlightBeanUtils.getRefactorAirportName(airport, cityName) + terminal;
    }

    /**
     * 判断数据是否合法
     */
    public boolean isGateDataValid(String originData) {
        // Valid means non-empty and not the pending placeholder; every field getter here uses it,
        // not only the gate one.
        return !(TextUtils.isEmpty(originData) || TextUtils.equals(originData, UNSURE_GATE_DATA));
    }
}
