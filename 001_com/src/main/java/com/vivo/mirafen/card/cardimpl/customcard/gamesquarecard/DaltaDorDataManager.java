/*
 * Loads the game square's subscribed games from a content provider, orders them by grid position
 * and tracks which one is the current page. The singleton holds currentPageIndex, which
 * getSubscribedGameList updates after each load. When no loaded row is marked selected, the first
 * game becomes current in memory and, on a worker thread, is marked selected in the provider. It
 * also assembles a map of device and version fields for reports.
 */
package com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;

import app.game.GameListItemInfo;
import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 游戏频道数据处理管理类
 */
public class DaltaDorDataManager {
    private static final String TAG = "DaltaDorDataManager";
    private int currentPageIndex;

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile DaltaDorDataManager instance;

    private DaltaDorDataManager() {
    }

    public static DaltaDorDataManager getInstance() {
        if (instance == null) {
            synchronized (DaltaDorDataManager.class) {
                if (instance == null) {
                    instance = new DaltaDorDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 将数据库查询出的cursor存入列表
     *
     * @return 数据列表
     */
    public List<GameListItemInfo> getSubscribedGameList() {
        List<GameListItemInfo> gameList = new ArrayList<>();
        ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            // Only rows whose isSubscribe is 0 are read, ordered by cellx then celly; that order
            // is column-first, so the list is re-sorted row-major afterwards.
            cursor = resolver.query(ProviderUris.GAME_SQUARE_URI, null, "isSubscribe=?",
                    new String[]{String.valueOf(0)}, "cellx,celly");
            if (cursor != null && cursor.getCount() > 0) {
                // All column lookups come before any row is added, so a missing column throws here
                // and the catch leaves the list empty.
                int gameIdIndex = cursor.getColumnIndexOrThrow("id");
                int liveCategory = cursor.getColumnIndexOrThrow("liveCate");
                int gameNameIndex = cursor.getColumnIndexOrThrow("name");
                int logoIndex = cursor.getColumnIndexOrThrow("logo");
                int packageIndex = cursor.getColumnIndexOrThrow("packageName");
                int gameCellX = cursor.getColumnIndexOrThrow("cellx");
                int gameCellY = cursor.getColumnIndexOrThrow("celly");
                int gameStatus = cursor.getColumnIndexOrThrow("isSubscribe");
                int gameFlags = cursor.getColumnIndexOrThrow("flags");
                int gameSelected = cursor.getColumnIndexOrThrow("isSelect");
                while (cursor.moveToNext()) {
                    GameListItemInfo gameInfo = new GameListItemInfo();
                    gameInfo.setId(cursor.getInt(gameIdIndex));
                    gameInfo.setLiveCategory(cursor.getInt(liveCategory));
                    gameInfo.setName(cursor.getString(gameNameIndex));
                    gameInfo.setLogo(cursor.getString(logoIndex));
                    gameInfo.setPkgName(cursor.getString(packageIndex));
                    gameInfo.setCellX(cursor.getInt(gameCellX));
                    gameInfo.setCellY(cursor.getInt(gameCellY));
                    // Setters do not follow column names: flags takes isSubscribe, query takes the
                    // flags column and status takes isSelect, so getStatus and getQuery below read
                    // the selection state and the flags key.
                    gameInfo.setFlags(cursor.getInt(gameStatus));
                    gameInfo.setQuery(cursor.getString(gameFlags));
                    gameInfo.setStatus(cursor.getInt(gameSelected));
                    gameList.add(gameInfo);
                }
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getSubscribedGameList query db fail", e);
        } finally {
            // Runs even after a failed query, so the caller gets a sorted list, possibly partial
            // or empty, and the page index matches it.
            BaseUtils.closeQuietly(cursor);
            sortGameList(gameList);
            updateCurrentPageIndex(gameList);
        }
        return gameList;
    }

    /**
     * 数据排序（按每行3列计算位置）
     */
    public void sortGameList(List<GameListItemInfo> gameList) {
        // Sort key is cellX + cellY * 3, a row-major index in a three-column grid: (cellX 2, cellY
        // 1) gives 5 and lands after (1, 1) with 4 and before (0, 2) with 6. Collections.sort is
        // stable, so equal keys keep the query order.
        Collections.sort(gameList, new Comparator<GameListItemInfo>() {
            public int compare(GameListItemInfo obj1, GameListItemInfo obj2) {
                if ((obj1.getCellX() + obj1.getCellY() * 3)
                        > (obj2.getCellX() + obj2.getCellY() * 3)) {
                    return 1;
                }
                if ((obj1.getCellX() + obj1.getCellY() * 3)
                        == (obj2.getCellX() + obj2.getCellY() * 3)) {
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * Collects device identifiers, model name, product and system version, plus the version code
     * of a fixed package, as values of a report map; each call reads them afresh.
     */
    public HashMap<String, Object> getDeviceInfo() {
        HashMap<String, Object> reportInfo = new HashMap<>();
        reportInfo.put("imei",
                SystemPropertyUtil2.getImei(AppContextHolder.getContext()));
        reportInfo.put("emmcid", SystemPropertyUtil2.getUfsId());
        reportInfo.put("model",
                SystemPropertyUtil2.getSafeMarketName(AppContextHolder.getContext()));
        reportInfo.put("pd", SystemPropertyUtil2.getProductModel());
        reportInfo.put("sysver", SystemPropertyUtil2.getProductVersion());
        reportInfo.put("appver",
                String.valueOf(BaseUtils.getPackageVersionCode(AppContextHolder.getContext(), "com.vivo.assistant")));
        return reportInfo;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int newItem) {
        currentPageIndex = newItem;
    }

    /**
     * 更新当前选项卡索引，与本地数据中的选中状态是一致的
     *
     * @param games 数据列表
     */
    public void updateCurrentPageIndex(List<GameListItemInfo> games) {
        // An empty or null list resets the index to 0 without writing anything to the provider.
        if (games == null || games.size() == 0) {
            currentPageIndex = 0;
            return;
        }
        // isSelect为0表示选中
        for (int i = 0; i < games.size(); i++) {
            // Picks the first position whose status is 0; for statuses [1, 0, 0] the index becomes
            // 1.
            if (games.get(i).getStatus() == 0) {
                currentPageIndex = i;
                return;
            }
        }
        // When no row is selected, the first game becomes current and its flags key is saved as
        // the selected one, so the next load finds it selected.
        currentPageIndex = 0;
        final GameListItemInfo game = games.get(0);
        if (game != null) {
            saveSelectedFlags(game.getQuery());
        }
    }

    public void saveSelectedFlags(String selectedFlags) {
        // The provider writes run on a shared worker thread, so the caller returns before they
        // finish and a load started meanwhile may still see the old selection.
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
                try {
                    // Every selected row is first set to 1 by its flags key, then the given key is
                    // set to 0; because the last write wins, this order leaves only the given key
                    // selected even when it was already selected.
                    cursor = resolver.query(ProviderUris.GAME_SQUARE_URI, new String[]{"flags"},
                            "isSelect=?", new String[]{String.valueOf(0)}, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        int gameFlags = cursor.getColumnIndexOrThrow("flags");
                        while (cursor.moveToNext()) {
                            String selectedflags = cursor.getString(gameFlags);
                            AppLog.debugLegacy(TAG, "updateCurrentPageIndexDb flags: " + selectedflags);
                            updateCurrentPageIndexDb(selectedflags, 1);
                        }
                    }
                    AppLog.debugLegacy(TAG, "updateCurrentPageIndexDb selectedFlags: " + selectedFlags);
                    updateCurrentPageIndexDb(selectedFlags, 0);
                } catch (Exception e) {
                    // Any failure is logged and ends the task; updates already made stay in place.
                    AppLog.errorWithThrowable(TAG, "updateCurrentPageIndex error", e);
                } finally {
                    BaseUtils.closeQuietly(cursor);
                }
            }

            private void updateCurrentPageIndexDb(String selectedflags,int status) {
                ContentResolver resolver = AppContextHolder.getContext().getContentResolver();
                ContentValues values = new ContentValues();
                values.put("isSelect", status);
                // String.valueOf turns a null key into the text "null", so the update then matches
                // only rows whose flags equal that text.
                resolver.update(ProviderUris.GAME_SQUARE_URI, values,
                        "flags=?",
                        new String[]{String.valueOf(selectedflags)});
            }
        });
    }
}
