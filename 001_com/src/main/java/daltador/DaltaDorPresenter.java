/*
 * Loads the game square list either from the server or from the provider. A successful response is
 * parsed, deduplicated and merged into the provider rows. The provider is then re-read, and the
 * rows are split into subscribed and unsubscribed lists with grid positions before the activity is
 * given both. The shared state is the activity reference: `detachView` clears it, and each load
 * and UI step checks it again. A stored refresh time, written after each server response, decides
 * whether a later refresh asks the server.
 */
package daltador;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import app.game.GameListItemInfo;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import com.vivo.mirafen.basemodules.bigdata.FFPMLevel;
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter;
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.DaltaDorDataManager;
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting.DaltaDorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the game square list for DaltaDorActivity. It asks the server at most every five minutes
 * when online, otherwise reads the provider, and syncs server results into the provider. Provider
 * and network work runs on HeavyWorkerThread, and UI updates go through runOnUiThread.
 */
public class DaltaDorPresenter {

    /**
     * Number of grid columns: list index i maps to cellX = i % 3 and cellY = i / 3, so index 7
     * lands at (1, 2).
     */
    private static final int COL_MAX = 3;

    private static final String TAG = "DaltaDorActivityPrese";

    /**
     * Set by the constructor and cleared by detachView; once it is null, loads return early and UI
     * updates are skipped.
     */
    private DaltaDorActivity activity;

    /**
     * Receives the reply to requestGameList.
     */
    private RequestCallback2 gameListCallback = new RequestCallback2() {
        // A failed request falls back to whatever the provider already holds.
        @Override
        public void onError(String errror, Object extObject) {
            AppLog.debugLegacy(TAG, "GameList onError meg: " + errror);
            loadLocalGameList();
        }

        // Parsing and provider writes are moved onto HeavyWorkerThread, off the callback's thread.
        @Override
        public void onSusscess(final String data, int retCode, Object extObject) {
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AppLog.debugLongLegacy(TAG, "GameList onSuccess data: " + data);
                    // An empty body is reported and ends the attempt, but the finally block below
                    // still reloads the local list and records the refresh time.
                    if (TextUtils.isEmpty(data)) {
                        AppLog.debugLegacy(TAG, "server data is null");
                        reportError("server data is null");
                        return;
                    }
                    try {
                        JSONObject jo = new JSONObject(data);
                        int retcode = jo.optInt("retcode");
                        // Any nonzero retcode is treated as a failed response and nothing is
                        // merged.
                        if (retcode != 0) {
                            AppLog.debugLegacy(TAG, "server data retCode: " + retcode);
                            reportError("server data retCode: " + retcode);
                            return;
                        }
                        List<GameListItemInfo> gameList = new ArrayList<GameListItemInfo>();
                        JSONArray games = jo.optJSONArray("data");
                        if (games != null) {
                            for (int i = 0; i < games.length(); i++) {
                                JSONObject game = games.optJSONObject(i);
                                GameListItemInfo gameListItemInfo = new GameListItemInfo(game);
                                // Duplicates are judged by GameListItemInfo.equals, and the first
                                // occurrence is kept.
                                if(!gameList.contains(gameListItemInfo)) {
                                    gameList.add(gameListItemInfo);
                                }
                            }
                            // The merge runs synchronously on this worker before the finally
                            // block, so the reload that follows sees the merged rows.
                            updateLocalFromServer(gameList);
                            return;
                        } else {
                            AppLog.debugLegacy(TAG, "server data array is null ");
                            reportError("server data array is null");
                            return;
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "server parse error ", e);
                        // Parse failures use trouble code 4 and carry the exception's cause, while
                        // reportError uses code 2 and no throwable.
                        FFPMReporter.getInstance().reportEvent(51, new FFPMLevel.LevelTwo(),
                                4, new FFPMTrouble.TroubleOne(),
                                "Game Sequare parse data error: " + e, e.getCause());
                        return;
                    } finally {
                        // Runs on every exit path, including the early returns and the catch. The
                        // screen therefore always gets the provider list, and the refresh time is
                        // stamped even after a bad response, so the next refresh within the
                        // interval reads locally.
                        loadLocalGameList();
                        PrefsUtils.putLongPreference(AppContextHolder.getContext(), "mirafen_setting_prefs",
                                "game_square_card_refresh_time", System.currentTimeMillis());
                    }
                }
            });
        }
    };

    public DaltaDorPresenter(DaltaDorActivity activity) {
        this.activity = activity;
    }

    /**
     * Reports event 51 at level two with code 2 and the given description.
     */
    private void reportError(String desc) {
        FFPMReporter.getInstance().reportEvent(51, new FFPMLevel.LevelTwo(),
                2, new FFPMTrouble.TroubleOne(), desc, null);
    }

    public void refreshGameList() {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Network state is updated before isNetworkAvailable is read below.
                NetworkManager.getInstance().updateNetworkState(null);
                long lastRefreshTime = PrefsUtils.getLongPreference(AppContextHolder.getContext(), "mirafen_setting_prefs",
                        "game_square_card_refresh_time");
                // 300000 ms is five minutes. A last refresh 200000 ms ago loads locally, while
                // 400000 ms ago with a network asks the server. Math.abs also treats a stored time
                // more than five minutes in the future as elapsed.
                if (Math.abs(System.currentTimeMillis() - lastRefreshTime) > 300000L
                        && NetworkManager.getInstance().isNetworkAvailable()) {
                    requestGameList();
                } else {
                    loadLocalGameList();
                }
            }
        });
    }

    public void loadLocalGameList() {
        AppLog.debugLegacy(TAG, "loadLocalGameList");
        // This check runs on the caller's thread, and the worker checks again because detachView
        // may run in between.
        if (activity == null) {
            AppLog.debugLegacy(TAG, "loadLocalGameList mActivity is null!");
            return;
        }

        Runnable rn = new Runnable() {
            @Override
            public void run() {
                // The local copy keeps one reference for the whole run even if detachView clears
                // the field meanwhile.
                final DaltaDorActivity act = activity;
                if(act == null){
                    return;
                }

                final ArrayList<GameListItemInfo> subscribedList = new ArrayList<GameListItemInfo>();
                final ArrayList<GameListItemInfo> unSubscribedList = new ArrayList<GameListItemInfo>();
                Cursor cursor = null;
                ContentResolver cr = act.getContentResolver();
                try {
                    // Rows are read ordered by cellx then celly.
                    cursor = cr.query(ProviderUris.GAME_SQUARE_URI, null, null, null, "cellx,celly");
                    subscribedList.clear();
                    unSubscribedList.clear();
                    if (cursor != null && cursor.getCount() > 0) {
                        final int id = cursor.getColumnIndexOrThrow("id");
                        final int liveCate = cursor.getColumnIndexOrThrow("liveCate");
                        final int name = cursor.getColumnIndexOrThrow("name");
                        final int logo = cursor.getColumnIndexOrThrow("logo");
                        final int packageName = cursor.getColumnIndexOrThrow("packageName");
                        final int cellx = cursor.getColumnIndexOrThrow("cellx");
                        final int celly = cursor.getColumnIndexOrThrow("celly");
                        final int isSubscribe = cursor.getColumnIndexOrThrow("isSubscribe");
                        final int flags = cursor.getColumnIndexOrThrow("flags");
                        final int isSelect = cursor.getColumnIndexOrThrow("isSelect");
                        while (cursor.moveToNext()) {
                            GameListItemInfo gameListItemInfo = new GameListItemInfo();
                            gameListItemInfo.setId(cursor.getInt(id));
                            gameListItemInfo.setLiveCategory(cursor.getInt(liveCate));
                            gameListItemInfo.setName(cursor.getString(name));
                            gameListItemInfo.setLogo(cursor.getString(logo));
                            gameListItemInfo.setPkgName(cursor.getString(packageName));
                            gameListItemInfo.setCellX(cursor.getInt(cellx));
                            gameListItemInfo.setCellY(cursor.getInt(celly));
                            // The isSubscribe column feeds setFlags and the flags column feeds
                            // setQuery. The split below uses getFlags, and updateLocalFromServer
                            // matches provider rows by getQuery.
                            gameListItemInfo.setFlags(cursor.getInt(isSubscribe));
                            gameListItemInfo.setQuery(cursor.getString(flags));
                            gameListItemInfo.setStatus(cursor.getInt(isSelect));

                            // 0 为已订阅，1 为未订阅
                            if (gameListItemInfo.getFlags() == 0) {
                                // Rows whose flags value is neither 0 nor 1 join neither list.
                                if (!subscribedList.contains(gameListItemInfo)) {
                                    subscribedList.add(gameListItemInfo);
                                    AppLog.debugLegacy(TAG, "[loadLocalGameList] subscribedInfo = " + gameListItemInfo.toString());
                                }
                            } else if (gameListItemInfo.getFlags() == 1) {
                                if (!unSubscribedList.contains(gameListItemInfo)) {
                                    unSubscribedList.add(gameListItemInfo);
                                    AppLog.debugLegacy(TAG, "[loadLocalGameList] unSubscribedInfo = " + gameListItemInfo.toString());
                                }
                            }
                        }

                        // Grid positions are recomputed after sorting, so each list starts at (0,
                        // 0). The new positions are set only on the in-memory items and are not
                        // written back to the provider.
                        DaltaDorDataManager.getInstance().sortGameList(subscribedList);
                        DaltaDorDataManager.getInstance().sortGameList(unSubscribedList);
                        for (int i = 0; i < subscribedList.size(); i++) {
                            int cellX = i % COL_MAX;
                            int cellY = i / COL_MAX;
                            subscribedList.get(i).setCellX(cellX);
                            subscribedList.get(i).setCellY(cellY);
                        }

                        for (int i = 0; i < unSubscribedList.size(); i++) {
                            int cellX = i % COL_MAX;
                            int cellY = i / COL_MAX;
                            unSubscribedList.get(i).setCellX(cellX);
                            unSubscribedList.get(i).setCellY(cellY);
                        }

                        // Hands the lists to the activity on the UI thread, checking the field
                        // again because the activity may have been detached after the query.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    activity.refreshItems(subscribedList, unSubscribedList);
                                }
                            }
                        });
                    } else {
                        // A null or empty cursor shows the network state instead of lists.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    activity.showNetworkState();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A query or missing-column failure is logged and leaves the UI unchanged.
                    AppLog.errorWithThrowable(TAG, "loadLocalGameList query db fail", e);
                    return;
                } finally {
                    // The cursor is closed on every path, including the early return in the catch.
                    BaseUtils.closeQuietly(cursor);
                }
            }

        };
        HeavyWorkerThread.getInstance().execute(rn);
    }

    /**
     * Call when the activity goes away; pending work then skips its UI step, and later loads
     * return at once.
     */
    public void detachView() {
        this.activity = null;
    }

    /**
     * Posts the device info map, and the reply arrives in gameListCallback.
     */
    public void requestGameList() {
        AppLog.debugLegacy(TAG, "requestGameList");
        HashMap<String, Object> map = DaltaDorDataManager.getInstance().getDeviceInfo();
        HttpUtils2.postJsonMap("https://assistant-game.example/getGames", gameListCallback, map, null);
    }

    // 用服务器返回的游戏列表同步本地数据
    public void updateLocalFromServer(List<GameListItemInfo> serverList) {
        // Runs synchronously on the caller's thread and needs the activity for its
        // ContentResolver. An empty server list returns without touching the provider, so local
        // rows are kept as they are.
        if (serverList == null || serverList.size() == 0) {
            AppLog.debugLegacy(TAG, "updateLocalFromServer return");
            return;
        }

        if (activity == null) {
            AppLog.debugLegacy(TAG, "updateLocalFromServer return");
            return;
        }

        List<GameListItemInfo> localList = new ArrayList<GameListItemInfo>();
        Cursor cursor = null;
        ContentResolver cr = activity.getContentResolver();
        try {
            // The provider rows are read here only to build localList, which the comparisons below
            // use.
            cursor = cr.query(ProviderUris.GAME_SQUARE_URI, null, null, null, "celly,cellx");

            if (cursor != null && cursor.getCount() > 0) {
                final int id = cursor.getColumnIndexOrThrow("id");
                final int liveCate = cursor.getColumnIndexOrThrow("liveCate");
                final int name = cursor.getColumnIndexOrThrow("name");
                final int logo = cursor.getColumnIndexOrThrow("logo");
                final int packageName = cursor.getColumnIndexOrThrow("packageName");
                final int cellx = cursor.getColumnIndexOrThrow("cellx");
                final int celly = cursor.getColumnIndexOrThrow("celly");
                final int isSubscribe = cursor.getColumnIndexOrThrow("isSubscribe");
                final int flags = cursor.getColumnIndexOrThrow("flags");
                final int isSelect = cursor.getColumnIndexOrThrow("isSelect");
                while (cursor.moveToNext()) {
                    GameListItemInfo gameListItemInfo = new GameListItemInfo();
                    gameListItemInfo.setId(cursor.getInt(id));
                    gameListItemInfo.setLiveCategory(cursor.getInt(liveCate));
                    gameListItemInfo.setName(cursor.getString(name));
                    gameListItemInfo.setLogo(cursor.getString(logo));
                    gameListItemInfo.setPkgName(cursor.getString(packageName));
                    gameListItemInfo.setCellX(cursor.getInt(cellx));
                    gameListItemInfo.setCellY(cursor.getInt(celly));
                    gameListItemInfo.setFlags(cursor.getInt(isSubscribe));
                    gameListItemInfo.setQuery(cursor.getString(flags));
                    gameListItemInfo.setStatus(cursor.getInt(isSelect));

                    // Membership tests here and in retainAll and removeAll below rely on
                    // GameListItemInfo.equals.
                    if (!localList.contains(gameListItemInfo)) {
                        localList.add(gameListItemInfo);
                        AppLog.debugLegacy(TAG, "[updateLocalFromServer] localInfo = " + gameListItemInfo.toString());
                    }
                }
            }

            // 更新（本地有、服务器有）
            ArrayList<GameListItemInfo> alreadyList = new ArrayList<>(serverList);
            // Keeps the server items also present locally. With server {A, B} and local {B, C},
            // alreadyList is {B}, C is deleted and A is inserted.
            alreadyList.retainAll(localList);
            for (GameListItemInfo gameListItemInfo : alreadyList) {
                ContentValues values = new ContentValues();
                values.put("name", gameListItemInfo.getName());
                values.put("logo", gameListItemInfo.getLogo());
                values.put("packageName", gameListItemInfo.getPkgName());
                // Rows are matched on the flags column using the item's query value. Only name,
                // logo and package are refreshed, so subscription, selection and position stay as
                // stored.
                cr.update(ProviderUris.GAME_SQUARE_URI, values, "flags=?", new String[] { gameListItemInfo.getQuery() });
            }

            // 删除（本地有、服务器没有）
            localList.removeAll(alreadyList);
            // What is left of localList are rows the server no longer lists.
            for (GameListItemInfo gameListItemInfo : localList) {
                cr.delete(ProviderUris.GAME_SQUARE_URI, "flags=?", new String[] { gameListItemInfo.getQuery() });
            }

            // 新增（本地没有、服务器有）
            serverList.removeAll(alreadyList);
            // This mutates the caller's list, which afterwards holds only the new items.
            for (GameListItemInfo gameListItemInfo : serverList) {
                ContentValues values = new ContentValues();
                values.put("id", gameListItemInfo.getId());
                values.put("liveCate", gameListItemInfo.getLiveCategory());
                values.put("name", gameListItemInfo.getName());
                values.put("logo", gameListItemInfo.getLogo());
                values.put("packageName", gameListItemInfo.getPkgName());
                // New rows start unsubscribed and with isSelect 1. Their cell 99, 99 is replaced
                // by a computed position whenever loadLocalGameList builds the lists.
                values.put("isSubscribe", 1);
                values.put("flags", gameListItemInfo.getQuery());
                values.put("isSelect", 1);
                values.put("cellx", 99);
                values.put("celly", 99);
                cr.insert(ProviderUris.GAME_SQUARE_URI, values);
            }

        } catch (Exception e) {
            // Any provider failure stops the remaining steps; writes already made stay in place.
            AppLog.errorWithThrowable(TAG, "query db fail", e);
            return;
        } finally {
            BaseUtils.closeQuietly(cursor);
        }

    }

}
