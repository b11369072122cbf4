/*
 * Tracks two kinds of filter state. The first is six in-memory name lists (card, banner, tab,
 * action URL, target, view), filled by the add methods and queried by the isIgnored methods. The
 * second is a per-template list of ignored operation ids with timestamps, mirrored as JSON strings
 * in a private SharedPreferences file keyed by template name. addIgnoreOpInfo and
 * removeIgnoreOpInfo change the in-memory list and then rewrite that template's whole JSON entry.
 * loadIgnoreData must be called to restore saved lists into memory, and it only restores names
 * found in templateNames. getIgnoreIdsString turns a template's list into a comma-joined id
 * string.
 */
package com.vivo.mirafen.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.AppLog;

public class AdFilterManager {
    /**
     * Created lazily by getInstance; because the constructor is public, other instances can also
     * exist, each with its own lists but the same preferences file.
     */
    private static AdFilterManager instance;
    private Context context;

    /**
     * The six name lists are plain ArrayLists that are never persisted; each name appears at most
     * once and clearIgnoredNames empties all six together.
     */
    private ArrayList<String> ignoredCardNames;
    private ArrayList<String> ignoredBannerNames;
    private ArrayList<String> ignoredViewNames;
    private ArrayList<String> ignoredTargetNames;
    private ArrayList<String> ignoredActionNames;
    private ArrayList<String> ignoredTabNames;

    private SharedPreferences ignorePrefs;
    /**
     * Maps a template name to its ignore list, newest entry first; the list objects stay in the
     * map and are changed in place by add and remove.
     */
    private final ConcurrentHashMap<String, CopyOnWriteArrayList<OpIgnoreInfo>> templateIgnoreMap = new ConcurrentHashMap<>();
    /**
     * Only these keys are read back by loadIgnoreData; a list saved under any other template name
     * is written to preferences but not restored on the next load.
     */
    private final static String[] templateNames = {
            "template5",
            "template1-slide",
            "template4-slide",
            "template6-slide",
            "template7-slide",
            "template8-slide",
            "template9-slide",
            "template10-slide",
            "template12-slide",
            "template13-slide",
            "template14-slide",
            "template15-slide",
            "template16-slide",
            "template15-slide-tt",
            "template15-slide-rb",
            "template17-slide",
            "template18-slide",
            "template19-slide",
            "template20-slide",
            "template21-slide",
            "template22-slide"
    };

    /**
     * The first call builds the instance under the class lock; later calls return it without
     * locking.
     */
    public static AdFilterManager getInstance() {
        if (instance == null) {
            synchronized (AdFilterManager.class) {
                if (instance == null) {
                    instance = new AdFilterManager();
                }
            }
        }
        return instance;
    }

    public AdFilterManager() {
        ignoredCardNames = new ArrayList<>();
        ignoredBannerNames = new ArrayList<>();
        ignoredTabNames = new ArrayList<>();
        ignoredActionNames = new ArrayList<>();
        ignoredTargetNames = new ArrayList<>();
        ignoredViewNames = new ArrayList<>();
        // Needs the module application to exist already, since both the context and the
        // preferences come from it.
        context = BaseModuleApplication.getApplication();
        // Each key in this file is a template name, and each value is a JSON array of objects with
        // "operationId" and "timeStamp" fields.
        ignorePrefs = context.getSharedPreferences("opcard_ignore_list_pref", Context.MODE_PRIVATE);
    }

    /**
     * Duplicates are dropped by a linear contains check, so repeated calls keep a single entry; a
     * null name is also stored once.
     */
    public void addIgnoredCardName(String cardName) {
        if (!ignoredCardNames.contains(cardName)) {
            ignoredCardNames.add(cardName);
        }
    }

    public void addIgnoredBannerName(String bannerName) {
        if (!ignoredBannerNames.contains(bannerName)) {
            ignoredBannerNames.add(bannerName);
        }
    }

    public void addIgnoredTabName(String tabName) {
        if (!ignoredTabNames.contains(tabName)) {
            ignoredTabNames.add(tabName);
        }
    }

    public void addIgnoredActionName(String actionUrl) {
        if (!ignoredActionNames.contains(actionUrl)) {
            ignoredActionNames.add(actionUrl);
        }
    }

    public void addIgnoredTargetName(String target) {
        if (!ignoredTargetNames.contains(target)) {
            ignoredTargetNames.add(target);
        }
    }

    public void addIgnoredViewName(String viewName) {
        if (!ignoredViewNames.contains(viewName)) {
            ignoredViewNames.add(viewName);
        }
    }

    /**
     * Matching is exact and case-sensitive through String.equals, so "Card" and "card" are
     * different names.
     */
    public boolean isIgnoredCardName(String cardName) {
        return ignoredCardNames.contains(cardName);
    }

    public boolean isIgnoredBannerName(String bannerName) {
        return ignoredBannerNames.contains(bannerName);
    }

    public boolean isIgnoredTabName(String tabName) {
        return ignoredTabNames.contains(tabName);
    }

    public boolean isIgnoredActionName(String actionUrl) {
        return ignoredActionNames.contains(actionUrl);
    }

    public boolean isIgnoredTargetName(String target) {
        return ignoredTargetNames.contains(target);
    }

    public boolean isIgnoredViewName(String viewName) {
        return ignoredViewNames.contains(viewName);
    }

    public void clearIgnoredNames() {
        ignoredCardNames.clear();
        ignoredBannerNames.clear();
        ignoredTabNames.clear();
        ignoredActionNames.clear();
        ignoredTargetNames.clear();
        ignoredViewNames.clear();
    }

    /**
     * Defines no equals method, so removeIgnoreOpInfo only removes an entry when given the same
     * object reference.
     */
    public static class OpIgnoreInfo {
        public int operationId;
        public long timeStamp;

        /**
         * Missing keys become -1, e.g. {"operationId":8} gives operationId 8 and timeStamp -1; a
         * null object leaves both fields at 0.
         */
        public OpIgnoreInfo(JSONObject json) {
            try {
                if (json != null) {
                    operationId = json.optInt("operationId", -1);
                    timeStamp = json.optLong("timeStamp", -1);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable("TopOpIgnoreManager", "OpIgnoreInfo parse error ", e);
            }
        }

        public OpIgnoreInfo(int id, long time) {
            operationId = id;
            timeStamp = time;
        }
    }

    /**
     * Example: with the list [7, 3], adding 3 first drops the old 3 and then inserts the new one
     * at the front, giving [3, 7]. timeStamp is unboxed into the new entry, so it must not be
     * null.
     */
    public synchronized void addIgnoreOpInfo(String templateName, int operationId, Long timeStamp) {
        AppLog.debugLegacy("TopOpIgnoreManager", "addIgnoreOpInfo templateName: " + templateName + " operationId: " + operationId);
        CopyOnWriteArrayList<OpIgnoreInfo> ignores = templateIgnoreMap.get(templateName);

        if (ignores == null) {
            ignores = new CopyOnWriteArrayList<>();
        }

        if (ignores.size() > 0) {
            // Removing entries inside this loop is allowed because a CopyOnWriteArrayList iterator
            // walks a snapshot taken before the removals.
            for (OpIgnoreInfo op : ignores) {
                if (op.operationId == operationId) {
                    ignores.remove(op);
                }
            }
        }

        // Putting the newest entry at index 0 sets the order of both the saved JSON and
        // getIgnoreIdsString.
        ignores.add(0, new OpIgnoreInfo(operationId, timeStamp));
        templateIgnoreMap.put(templateName, ignores);

        // The memory state is already updated before this point, so a failure while serializing
        // only loses the write to preferences.
        try {
            JSONArray jsonArray = new JSONArray();
            for (OpIgnoreInfo opIgnoreInfo : ignores) {
                JSONObject json = new JSONObject();
                json.put("operationId", opIgnoreInfo.operationId);
                json.put("timeStamp", opIgnoreInfo.timeStamp);
                jsonArray.put(json);
            }
            String ignoreJsonStr = jsonArray.toString();
            SharedPreferences.Editor editor = ignorePrefs.edit();
            editor.putString(templateName, ignoreJsonStr);
            // apply writes asynchronously, so the saved copy can lag briefly behind the map.
            editor.apply();
        } catch (Exception e) {
            AppLog.errorWithThrowable("TopOpIgnoreManager", "addIgnoreOpInfo ", e);
        }
    }

    /**
     * For each known template, a missing or empty entry is skipped and a present one replaces the
     * in-memory list; a parse failure in one template is logged and the others still load.
     */
    public void loadIgnoreData() {
        if (ignorePrefs != null) {
            for (String name : templateNames) {
                try {
                    String jsonStr = ignorePrefs.getString(name, "");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONArray jsonarray = new JSONArray(jsonStr);
                        CopyOnWriteArrayList<OpIgnoreInfo> opInfos = new CopyOnWriteArrayList<>();
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json = jsonarray.getJSONObject(i);
                            opInfos.add(new OpIgnoreInfo(json));
                        }
                        templateIgnoreMap.put(name, opInfos);
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable("TopOpIgnoreManager", "initIgnoreDate error ", e);
                }
            }
        }
    }

    /**
     * Example: the list [12, 5] gives "12,5"; deleteCharAt removes the trailing comma. An unknown
     * template or an empty list gives "".
     */
    public String getIgnoreIdsString(String templateName) {
        List<OpIgnoreInfo> opIgnoreInfos = getIgnoreOpInfos(templateName);
        StringBuilder builder = new StringBuilder();
        if (opIgnoreInfos != null && !opIgnoreInfos.isEmpty()) {
            for (OpIgnoreInfo info : opIgnoreInfos) {
                builder.append(info.operationId);
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the live list held in the map, or null for an unknown template, so callers see later
     * adds and removes.
     */
    public synchronized CopyOnWriteArrayList<OpIgnoreInfo> getIgnoreOpInfos(String templateStyle) {
        return templateIgnoreMap.get(templateStyle);
    }

    /**
     * If the template is unknown, an empty list is stored and "[]" is written to preferences.
     */
    public synchronized void removeIgnoreOpInfo(String templateName, OpIgnoreInfo opInfo) {
        CopyOnWriteArrayList<OpIgnoreInfo> ignores = templateIgnoreMap.get(templateName);

        if (ignores == null) {
            ignores = new CopyOnWriteArrayList<>();
        }

        if (ignores.size() > 0) {
            ignores.remove(opInfo);
        }

        templateIgnoreMap.put(templateName, ignores);
        try {
            JSONArray jsonArray = new JSONArray();
            for (OpIgnoreInfo opIgnoreInfo : ignores) {
                JSONObject json = new JSONObject();
                json.put("operationId", opIgnoreInfo.operationId);
                json.put("timeStamp", opIgnoreInfo.timeStamp);
                jsonArray.put(json);
            }
            String ignoreJsonStr = jsonArray.toString();
            SharedPreferences.Editor editor = ignorePrefs.edit();
            editor.putString(templateName, ignoreJsonStr);
            editor.apply();
        } catch (Exception e) {
            AppLog.errorWithThrowable("TopOpIgnoreManager", "removeIgnoreOpInfo ", e);
        }
    }
}
