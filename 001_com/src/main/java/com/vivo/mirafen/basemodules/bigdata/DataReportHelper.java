/*
 * Builds the parameter map for each card, red-dot, news-panel and duration event and hands it to
 * the VivoDataReporter singleton, which adds the shared keys and sends the event on its report
 * thread. Most methods go through reportEntrance with a fixed event id and a pair of event and
 * action types. reportCardOrigin uses reportEvent instead, and reportDuration uses
 * reportEventWithDuration. Each call makes a new HashMap, so when reportEntrance writes its common
 * keys into the map it is given, nothing the caller keeps is touched.
 */
package com.vivo.mirafen.basemodules.bigdata;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DataReportHelper {
    private static DataReportHelper mInstance;
    private String TAG = "BaseVivoDataReportHelper";

    private DataReportHelper() {
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static DataReportHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DataReportHelper();
        }
        return mInstance;
    }

    /**
     * Goes through the three-argument reportEvent, which copies the map; origin is stored as
     * given, null included.
     */
    public void reportCardOrigin(int card_id, String cardOrigin) {
        Map<String, String> cardshowParam = new HashMap<>();
        cardshowParam.put("card_id", String.valueOf(card_id));
        cardshowParam.put("origin", cardOrigin);
        VivoDataReporter.getInstance().reportEvent(1, "00004|035", cardshowParam);
    }

    /**
     * 卡片按钮点击
     *
     * @param type 0、2、3 分别对应 button 1、2、3
     */
    public void reportCardButton(int listPos, int card_id, String origin, String open_id, String source_pkg, int type) {
        Map<String, String> listParams = new HashMap<>();
        listParams.put("listpos", String.valueOf(listPos));
        listParams.put("card_id", String.valueOf(card_id));

        // Any type other than 0, 2 or 3, such as 1, leaves the button key out entirely.
        if (type == 0) {
            listParams.put("button", "1");
        } else if (type == 2) {
            listParams.put("button", "2");
        } else if (type == 3) {
            listParams.put("button", "3");
        }

        // A null or empty origin is sent as "1"; reportListButton and reportCardOpen apply the
        // same default.
        if (!TextUtils.isEmpty(origin)) {
            listParams.put("origin", origin);
        } else {
            listParams.put("origin", "1");
        }

        // open_id and source_pkg are left out, not sent blank, when they are null or empty.
        if (!TextUtils.isEmpty(open_id)) {
            listParams.put("open_id", open_id);
        }

        if (!TextUtils.isEmpty(source_pkg)) {
            listParams.put("source_pkg", source_pkg);
        }
        // Sent with event type 1 and action type 0 on the entrance path.
        VivoDataReporter.getInstance().reportEntrance(1, 0, "002|002|02|035", listParams);
    }

    /**
     * 卡片红点点击
     */
    public void reportRedDotClick(int listPos, int card_id, int origin, boolean has_dot, String source_pkg, String button) {
        Map<String, String> reddotParam = new HashMap<>();
        reddotParam.put("listpos", String.valueOf(listPos));
        reddotParam.put("card_id", String.valueOf(card_id));
        reddotParam.put("origin", String.valueOf(origin));
        // Only origin 0 carries a reddot flag: has_dot true sends "1" and false sends "0"; every
        // other origin sends no reddot key.
        if (origin == 0) {
            reddotParam.put("reddot", has_dot ? "1" : "0");
        }
        // source_pkg is added only for origins 4 and 7, and then even when it is null.
        if (origin == 4 || origin == 7) {
            reddotParam.put("source_pkg", source_pkg);
        }
        // button is stored unconditionally, so a null button becomes a null value in the map.
        reddotParam.put("button", button);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "003|002|01|035", reddotParam);
    }

    /**
     * 部分卡片按钮点击
     */
    public void reportListButton(int listPos, int card_id, String origin, String open_id, String source_pkg, String button) {
        Map<String, String> listParams = new HashMap<>();
        listParams.put("listpos", String.valueOf(listPos));
        if (!TextUtils.isEmpty(origin)) {
            listParams.put("origin", origin);
        } else {
            listParams.put("origin", "1");
        }

        if (!TextUtils.isEmpty(open_id)) {
            listParams.put("open_id", open_id);
        }

        if (!TextUtils.isEmpty(source_pkg)) {
            listParams.put("source_pkg", source_pkg);
        }
        // button is stored as given even when null, unlike open_id and source_pkg above.
        listParams.put("button", button);
        listParams.put("card_id", String.valueOf(card_id));
        VivoDataReporter.getInstance().reportEntrance(0, 0, "002|003|01|035", listParams);
    }

    /**
     * 卡片被打开
     */
    public void reportCardOpen(int listPos, int card_id, String origin, String open_id, String source_pkg) {
        Map<String, String> listParams = new HashMap<>();
        listParams.put("listpos", String.valueOf(listPos));
        listParams.put("card_id", String.valueOf(card_id));
        if (!TextUtils.isEmpty(origin)) {
            listParams.put("origin", origin);
        } else {
            listParams.put("origin", "1");
        }

        if (!TextUtils.isEmpty(open_id)) {
            listParams.put("open_id", open_id);
        }

        if (!TextUtils.isEmpty(source_pkg)) {
            listParams.put("source_pkg", source_pkg);
        }
        // This is the only card event here that uses action type 1 together with event type 1.
        VivoDataReporter.getInstance().reportEntrance(1, 1, "002|004|01|035", listParams);
    }

    /**
     * 卡片红点露出
     */
    public void reportCardRedDot(int card_id, int origin, boolean has_dot, String source_pkg, String button) {
        Map<String, String> reddotParam = new HashMap<>();
        reddotParam.put("card_id", String.valueOf(card_id));
        reddotParam.put("origin", String.valueOf(origin));
        // Same origin rules as reportRedDotClick, but with no listpos key and under a different
        // event id.
        if (origin == 0) {
            reddotParam.put("reddot", has_dot ? "1" : "0");
        }
        if (origin == 4 || origin == 7) {
            reddotParam.put("source_pkg", source_pkg);
        }
        reddotParam.put("button", button);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "003|001|28|035", reddotParam);
    }

    /**
     * 资讯更多面板点击; same event and keys as the more panel of the news detail page.
     */
    public void reportNewsClick(String type, String sourcePkg, String newsPage, String algorithmSrc, String category,
                                String reqId, String newsId) {
        Map<String, String> params = new HashMap<>();
        params.put("button", type);
        params.put("page", newsPage);
        params.put("source_pkg", sourcePkg);
        params.put("algorithm_src", algorithmSrc);
        params.put("category", category);
        // A null reqId becomes an empty string; the other six values are stored as given, null
        // included.
        params.put("req_id", reqId == null ? "" : reqId);
        params.put("news_id", newsId);
        VivoDataReporter.getInstance().reportEntrance(0, 0, "114|001|01|035", params);
    }

    /**
     * 时长
     */
    public void reportDuration(Long startTime, Long endTime) {
        String start = String.valueOf(startTime);
        // The duration is end minus start: for example, start 1000 and end 4000 give 3000.
        long duration = endTime - startTime;
        // A start of -1 has the string form "-1", so nothing is reported in that case.
        if (TextUtils.equals(start, "-1")) {
            return;
        }
        // No extra params are sent; reportEventWithDuration adds the common keys and passes the
        // duration through unchanged.
        VivoDataReporter.getInstance().reportEventWithDuration(1, "00035|035", null, duration);
    }

}
