/*
 * Keeps a set of saved match beans in memory and mirrors it as one JSON string in the
 * world_list_pref preferences file. The singleton loads the set once in its constructor. Each add
 * or remove rewrites the whole JSON value with apply(). getAllWorldCupsJson serializes the current
 * set without touching storage.
 */
package com.vivo.mirafen.topics.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.log.AppLog;
import com.google.gson.reflect.TypeToken;
import com.vivo.mirafen.topics.WorldCupMatchBean;
import com.vivo.mirafen.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WorldCupSpManager {

    /**
     * Membership and the replacement in addWorldCup depend on WorldCupMatchBean's equals and
     * hashCode.
     */
    private Set<WorldCupMatchBean> worldCupMatches;
    private static WorldCupSpManager instance;
    private Context context;
    private SharedPreferences preferences;


    private WorldCupSpManager(Context context) {
        worldCupMatches = new HashSet<>();
        preferences = null;
        this.context = context;
        preferences = context.getSharedPreferences("world_list_pref", 0);
        loadWorldCups();
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static WorldCupSpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WorldCupSpManager.class) {
                if (instance == null) {
                    instance = new WorldCupSpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从sp中获取之前预约过的世界杯list，可能为空
     */
    private void loadWorldCups() {
        // The same key is written by saveWorldCups. A missing value leaves the empty set from the
        // constructor in place.
        String worldCupSp = preferences.getString("ignore_card_list", null);
        try {
            if (TextUtils.isEmpty(worldCupSp)) {
                AppLog.error("WorldCupSpManager", "got empty wc list from sharef");
            } else {
                Type type = new TypeToken<HashSet<WorldCupMatchBean>>() {
                }.getType();
                worldCupMatches = GsonUtils.fromJsonType(worldCupSp, type);
                AppLog.debugLegacy("WorldCupSpManager", "init worldCup list: " + worldCupMatches);
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable("WorldCupSpManager", "invalid worldCup list: ", e);
        }
    }

    private void saveWorldCups() {
        SharedPreferences.Editor editor = null;
        try {
            editor = preferences.edit();
            editor.putString("ignore_card_list", GsonUtils.toJson(worldCupMatches));
            editor.apply();
        } catch (Exception e) {
            AppLog.errorWithThrowable("WorldCupSpManager", "updateLocalList:", e);
        }
    }

    /**
     * 添加新的世界杯预约,先移除原来的
     */
    public synchronized void addWorldCup(WorldCupMatchBean worldCup) {
        if (worldCup == null || TextUtils.isEmpty(worldCup.getMatchId())) {
            AppLog.error("WorldCupSpManager", "add invalid WorldCupMatch info: ");
            return;
        }
        // Removing first lets an equal bean with newer fields replace the stored one, because
        // HashSet.add keeps the existing element when an equal one is present.
        if (worldCupMatches.contains(worldCup)) {
            worldCupMatches.remove(worldCup);
        }
        worldCupMatches.add(worldCup);
        AppLog.debugLegacy("WorldCupSpManager", "add worldCup list after: " + worldCupMatches.size());
        saveWorldCups();
    }

    public String getAllWorldCupsJson() {
        String notifyJsonMsg = GsonUtils.toJson(worldCupMatches);
        AppLog.error("WorldCupSpManager", "getAllWorldCups:" + notifyJsonMsg);
        return notifyJsonMsg;
    }

    /**
     * A null bean or an empty match id is rejected. Removing a bean that is not in the set still
     * rewrites storage.
     */
    public synchronized void removeWorldCup(WorldCupMatchBean worldCupMatch) {
        if (worldCupMatch == null || TextUtils.isEmpty(worldCupMatch.getMatchId())) {
            AppLog.error("WorldCupSpManager", "remove invalid WorldCupMatch info: ");
            return;
        }
        worldCupMatches.remove(worldCupMatch);
        AppLog.debugLegacy("WorldCupSpManager", "remove worldCup list after: " + worldCupMatches.size());
        saveWorldCups();
    }

}
