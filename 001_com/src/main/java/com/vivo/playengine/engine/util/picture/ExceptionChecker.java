/*
 * Diagnoses why a player never showed video by replaying its recorded events. parseSurfaceError
 * returns NO_ERROR straight away when the report shows a positive first-render cost. Otherwise
 * buildList merges the report's avInfo JSON object and its stateList JSON array into one list of
 * Item sorted by numeric timestamp. parseSurfaceError then scans that list to set flags for
 * start-play, set-surface, surface-change, render and start events, and tests the flags in a fixed
 * order; the first failing check picks the code returned.
 */
package com.vivo.playengine.engine.util.picture;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.playengine.engine.VivoEngineReportBean;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExceptionChecker {

    private static final String TAG = "ExceptionChecker";


    /**
     * Result codes returned by parseSurfaceError; NO_ERROR also covers every case where no
     * diagnosis can be made.
     */
    public static final int NO_ERROR = 0;

    public static final int UI_NOT_CALL_SET_SURFACE = 10;

    public static final int CODEC_NOT_CALL_SET_SURFACE = 20;

    public static final int NULL_SURFACE = 30;

    public static final int NOT_CALL_START_PLAY = 60;


    /**
     * Returns null when the report, its stateList or its avInfo is empty, or when any parsing or
     * sorting step throws; the caller treats null like an empty list.
     */
    private static List<Item> buildList(VivoEngineReportBean singlePlayerFullBean) {

        if (null== singlePlayerFullBean
            || TextUtils.isEmpty(singlePlayerFullBean.stateList)
            || TextUtils.isEmpty(singlePlayerFullBean.avInfo)) {
            return null;
        }

        try {

            List<Item> itemList = new ArrayList<>();

            JSONObject avInfo = new JSONObject(singlePlayerFullBean.avInfo);

            Iterator<String> iterator = avInfo.keys();

            // Each avInfo key and its string value become one Item; entries whose value is "-1" or
            // "0" are dropped.
            while (iterator.hasNext()) {

                String ts = iterator.next();

                // 获取对应的值
                String event = avInfo.getString(ts);

                if (!"-1".equals(event) && !"0".equals(event)) {
                    itemList.add(new Item(event, ts, null));
                }
            }

            List<Map> stateList = JsonUtils.jsonToList(singlePlayerFullBean.stateList, Map.class);

            // A state entry lacking "state_t" or "state", or holding a null "extra", makes
            // toString throw, and the catch below then returns null for the whole list.
            for (Map map : stateList) {

                String extra = null;
                if (map.containsKey("extra")) {
                    extra = map.get("extra").toString();
                }

                String ts = map.get("state_t").toString();

                // Entries whose state_t is "-1" or "0" are skipped.
                if (!"-1".equals(ts) && !"0".equals(ts)) {
                    String event = map.get("state").toString();
                    itemList.add(new Item(ts, event, extra));
                }
            }

            // Sorting parses each ts as a long, so one non-numeric ts makes the sort throw and the
            // method return null.
            Collections.sort(itemList);

            return itemList;


        } catch (Exception e) {
            BBKLog.w(TAG, "buildList err: " + e.getMessage());
            return null;
        }

    }

    public static int parseSurfaceError(VivoEngineReportBean singlePlayerFullBean) {


        if (null != singlePlayerFullBean && singlePlayerFullBean.getFirstRenderCostTime() > 0) {

            // 首帧方案
            return NO_ERROR;
        }

        List<Item> itemList = buildList(singlePlayerFullBean);

        if (null == itemList || itemList.isEmpty()) {
            return NO_ERROR;
        }


        boolean userSetSurface = false;

        boolean userCallStartPlay = false;

        boolean notifyPlayerSurfaceChange = false;

        boolean surfaceValid = false;

        boolean render_started = false;

        boolean has_started = false;

        for (Item item : itemList) {


            // A single item with an empty event ends the diagnosis with NO_ERROR.
            if (TextUtils.isEmpty(item.event)) {
                return NO_ERROR;
            }


            if (item.event.equalsIgnoreCase("user_set_surface")) {
                userSetSurface = true;
            }

            if (item.event.equalsIgnoreCase("user_call_start_play")) {
                userCallStartPlay = true;
            }

            if (item.event.equalsIgnoreCase("notify_player_surface_change")) {

                BBKLog.d(TAG, "extra: " + item.extra);

                // Only a "surfaceValid" value that reads as "true" sets the flag; a later
                // surface-change event overwrites it, while extra that fails to parse leaves the
                // previous value in place.
                try {
                    JSONObject extra = new JSONObject(item.extra);
                    surfaceValid = "true".equals(extra.getString("surfaceValid"));

                } catch (Exception e) {
                    // do nothing
                }

                notifyPlayerSurfaceChange = true;

            }

            if (item.event.equalsIgnoreCase("RENDER_STARTED")) {
                render_started = true;
            }

            if (item.event.equalsIgnoreCase("STARTED")) {
                has_started = true;
            }
        }

        // The checks run in priority order. For example, with start play called, no
        // user_set_surface, STARTED seen and no RENDER_STARTED, the result is
        // UI_NOT_CALL_SET_SURFACE (10), even if no surface change was ever notified.
        if (!userCallStartPlay) {
            BBKLog.i(TAG, "NOT_CALL_START_PLAY");
            return NOT_CALL_START_PLAY;
        }


        if (!userSetSurface && has_started && !render_started) {
            BBKLog.i(TAG, "UI_NOT_CALL_SET_SURFACE");
            return UI_NOT_CALL_SET_SURFACE;
        }

        if (!notifyPlayerSurfaceChange) {
            BBKLog.i(TAG, "CODEC_NOT_CALL_SET_SURFACE");
            return CODEC_NOT_CALL_SET_SURFACE;
        }

        if (!surfaceValid) {
            BBKLog.i(TAG, "NULL_SURFACE");
            return NULL_SURFACE;
        }

        BBKLog.i(TAG, "NOT FOUND SURFACE EXCEPTION");
        return NO_ERROR;
    }


    public static class Item implements Comparable {

        public String event;
        public String ts;
        public String extra;

        public Item(String ts, String event, String extra) {
            this.ts = ts;
            this.event = event;
            this.extra = extra;
        }

        @Override
        public int compareTo(@NonNull Object o) {
            // Both ts strings are parsed as long, so a non-numeric ts throws
            // NumberFormatException.
            return (int) (Long.parseLong(this.ts) - Long.parseLong(((Item) o).ts));
        }


        @NonNull
        @Override
        public String toString() {

            // Leaves out the extra part when it is null or empty.
            if (TextUtils.isEmpty(extra)) {
                return ts + " : " + event;
            } else {
                return ts + " : " + event + " : " + extra;
            }

        }
    }


}
