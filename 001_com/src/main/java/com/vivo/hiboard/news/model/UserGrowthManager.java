/*
 * Keeps a local table of guidance strategies and their tasks in step with a list fetched from a
 * server, and hands out the tasks that are still unused. requestUserGrowthData checks two time
 * limits on a background handler, then either sends an HTTP request or just reads the stored ready
 * tasks. The HTTP callback turns the JSON list into StrategyInfo objects and passes them to
 * setNewStrategy, which rewrites the unused rows and then reports the ready list. Each public
 * method that takes a StrategyCallback posts its work to BackgroundHandler and returns results
 * through that callback; private overloads do the blocking ContentResolver work. The interval
 * fields are written by the HTTP callback and read by the request runnable.
 */
package com.vivo.hiboard.news.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.hiboard.basemodules.http.HttpCallback;
import com.vivo.hiboard.basemodules.http.HttpRequester;
import app.util3.BackgroundHandler;
import com.vivo.hiboard.basemodules.message.StrategyCallback;
import com.vivo.mirafen.basemodules.util.AppContextHolder;
import com.vivo.hiboard.basemodules.util.CardUtils;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import log.Logger;
import com.vivo.mirafen.news.model.database.MiraFenProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.vivo.mirafen.news.model.StrategyInfo;

/**
 * 用户成长体系
 */
public class UserGrowthManager {
    private static final String TAG = "UserGrowthManager";

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static UserGrowthManager mInstance;

    private UserGrowthManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check, taken under the class lock, stops two threads that both saw null from creating
     * two instances.
     */
    public static UserGrowthManager getInstance() {
        if (mInstance == null) {
            synchronized (UserGrowthManager.class) {
                if (mInstance == null) {
                    mInstance = new UserGrowthManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Set to the current time just before each HTTP request. It lives only in memory, so it is 0
     * after a process restart and the first request always passes the request-interval check.
     */
    private long mUQLastRequestTime = 0; // 上次请求接口时间
    /**
     * Filled from the server's "taskExTime" and compared with a millisecond difference. It is 0
     * until the first successful response, so the first run always passes that check.
     */
    private long mUQExecuteInterval = 0; // 任务执行间隔时间

    /**
     * Filled from the key "reuqestTime", spelled as the server sends it. It is the gap in
     * milliseconds that must pass between HTTP requests; until then cached tasks are served
     * instead.
     */
    private long mUQRequestInterval = 0;

    private HttpCallback mUQUpdateCallBack = new HttpCallback() {
        @Override
        public void onSusscess(String response, int type, Object callBack) {
            Logger.d(TAG,"userGrowth onSuccess :" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optInt("code");
                // A nonzero code returns early, so the intervals and the stored table are left
                // unchanged.
                if (code != 0) {
                    Logger.d(TAG,"response code is " + code);
                    return;
                }
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                if (dataJsonObject == null) {
                    Logger.d(TAG,"response dataJsonObject null ");
                    return;
                }
                // optInt yields 0 for a missing key, so a response without these keys resets both
                // limits to 0. Both are assigned before "list" is checked, so a response with data
                // but no list still changes the limits.
                mUQExecuteInterval = dataJsonObject.optInt("taskExTime");
                mUQRequestInterval = dataJsonObject.optInt("reuqestTime");
                JSONArray jsonArray = dataJsonObject.optJSONArray("list");
                if (jsonArray == null) {
                    Logger.d(TAG,"data is null");
                    return;
                }
                List<StrategyInfo> strategyList = new ArrayList<>();
                // Each element is cast to JSONObject. An element of another type throws, the
                // generic catch below takes it, and the whole list is dropped. iconUrl is never
                // set from the response.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject questionJSONObject = (JSONObject) jsonArray.get(i);
                    StrategyInfo qInfo = new StrategyInfo();
                    qInfo.setStrategyId(questionJSONObject.optInt("strategyId"));
                    qInfo.setTaskId(questionJSONObject.optInt("taskId"));
                    int strategyPriority = questionJSONObject.optInt("strategyPriority");
                    qInfo.setStrategyPriority(strategyPriority);
                    int taskPrority = questionJSONObject.optInt("taskPrority");
                    qInfo.setTaskPrority(taskPrority);
                    qInfo.setGuidanceMaskText(questionJSONObject.optString("guidanceMaskText"));
                    qInfo.setGuideBubbleText(questionJSONObject.optString("guideBubbleText"));
                    qInfo.setStrategtName(questionJSONObject.optString("strategyName"));
                    qInfo.setTaskName(questionJSONObject.optString("taskName"));
                    qInfo.setPortraitId(questionJSONObject.optString("portraitId"));
                    strategyList.add(qInfo);
                }
                // Hands the parsed list to the posting overload, so the database work runs on the
                // background handler and not on the HTTP callback's thread.
                setNewStrategy(AppContextHolder.getContext(), strategyList, (StrategyCallback) callBack);
            } catch (JSONException e) {
                Logger.d(TAG,"[UserGrowthManager] JSONException" + e.getMessage() + response);
            } catch (Exception e) {
                Logger.d(TAG,"[UserGrowthManager] Exception" + e.getMessage() + response);
            }
        }

        @Override
        public void onError(String msg, Object type) {
            Logger.d(TAG,"mQFUpdateCallBack  type:" + type + "  meg:" + msg);
        }
    };

    /**
     * 发送请求用户成长体系数据
     */
    public void requestUserGrowthData(final StrategyCallback updateDBCallBack) {

        // 验证用户成长体系间隔时间
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The first limit uses a timestamp kept in preferences under
                // "user_growth_str_timestamp"; this class reads it but never writes it. An empty
                // value counts as 0. Example: stored 1,000,000, now 1,600,000, taskExTime 300,000
                // gives an interval of 600,000, which is not below 300,000, so the code goes on.
                long timeInterval = System.currentTimeMillis();
                String lastRequestTS = PrefsUtils.getString(AppContextHolder.getContext(), "user_growth_str_timestamp");
                long interval = timeInterval - (Long.parseLong(TextUtils.isEmpty(lastRequestTS) ? "0" : lastRequestTS));
                // When it is too soon, the runnable returns without calling the callback, so the
                // caller gets no result at all.
                if (interval < mUQExecuteInterval) {
                    // 距离下一次执行还需要一段时间
                    Logger.d(TAG,"small than mUQExecuteInterval::" + mUQRequestInterval);
                    return;
                }
                Logger.d(TAG,"bigger than mUQExecuteInterval:" + mUQExecuteInterval);
                // The test is strictly greater. Example: last request at 10,000, interval 60,000,
                // now 65,000 gives 55,000, which is not greater, so cached tasks are read. The
                // time is stored before the request is sent, so a failed request still blocks
                // retries until the interval has passed.
                if ((System.currentTimeMillis() - mUQLastRequestTime) > mUQRequestInterval) {
                    Logger.d(TAG,"refresh biger than mUQRequestInterval:" + mUQRequestInterval);
                    mUQLastRequestTime = System.currentTimeMillis();
                    HashMap<String, String> params = new HashMap<>();
                    // updateDBCallBack and type 1 go through to mUQUpdateCallBack, which gets the
                    // StrategyCallback back as its third argument.
                    HttpRequester.request("https://growth-service.example/guide/strategy", mUQUpdateCallBack, params, updateDBCallBack, 1);
                } else {
                    Logger.d(TAG,"refresh small than mUQRequestInterval:" + mUQRequestInterval);
                    // Reads the tasks already stored, without asking the server.
                    getReadyToUsedTask(AppContextHolder.getContext(), updateDBCallBack);
                }
            }
        };
        // 延迟执行
        BackgroundHandler.getHandler().postDelayed(runnable, 111L);
    }

    /**
     * With a null callback nothing is queried. The result comes back on the background handler
     * thread.
     */
    public void getReadyToUsedTask(final Context context, final StrategyCallback callBack) {
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    List<StrategyInfo> readyStrategyList = getReadyToUsedTask(context);
                    callBack.onReadyTaskLoaded(readyStrategyList);
                }
            }
        });
    }

    /**
     * 获取所有准备好你的Strategy. 优先方式：优先取决于策略的优先级，然后取决于任务的优先级
     */
    private List<StrategyInfo> getReadyToUsedTask(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        List<StrategyInfo> strategyList = new ArrayList<>();
        try {
            // Only rows with taskUsedCount = 0 are selected, ordered by strategy priority and then
            // task priority, both descending. Example: rows (strategy 2, task 1), (5, 0) and (2,
            // 3) come back as (5, 0), (2, 3), (2, 1).
            cursor = resolver.query(MiraFenProvider.USER_GROWTH_STRATEGY_URI, new String[]{
                            "strategyId",
                            "taskId",
                            "strategyUsedCount",
                            "taskUsedCount",
                            "strategyPriority",
                            "taskPrority",
                            "guideBubbleText",
                            "guidanceMaskText",
                            "strategyName",
                            "taskName",
                            "portraitId",
                            "iconUrl",},
                    "taskUsedCount=0",
                    null,
                    "strategyPriority DESC, taskPrority DESC");
            // moveToNext starts from before the first row. getColumnIndexOrThrow throws if a
            // column is missing; the catch then returns the rows read so far, which in that case
            // is none.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    StrategyInfo strategy = new StrategyInfo();
                    int strategyIDColumn = cursor.getColumnIndexOrThrow("strategyId");
                    int taskIDColumn = cursor.getColumnIndexOrThrow("taskId");
                    int strategyUsedCountColumn = cursor.getColumnIndexOrThrow("strategyUsedCount");
                    int taskUsedCountColumn = cursor.getColumnIndexOrThrow("taskUsedCount");
                    int taskPriorityColumn = cursor.getColumnIndexOrThrow("taskPrority");
                    int strategyPriorityColumn = cursor.getColumnIndexOrThrow("strategyPriority");
                    int guidanceMaskTxtColumn = cursor.getColumnIndexOrThrow("guidanceMaskText");
                    int guideBubbleTxtColumn = cursor.getColumnIndexOrThrow("guideBubbleText");
                    int strategyNameColumn = cursor.getColumnIndexOrThrow("strategyName");
                    int taskNameColumn = cursor.getColumnIndexOrThrow("taskName");
                    int portraitIdColumn = cursor.getColumnIndexOrThrow("portraitId");
                    int iconUrlColumn = cursor.getColumnIndexOrThrow("iconUrl");

                    int strategyId = cursor.getInt(strategyIDColumn);
                    int taskId = cursor.getInt(taskIDColumn);
                    int strategyUsedCount = cursor.getInt(strategyUsedCountColumn);
                    int taskUsedCount = cursor.getInt(taskUsedCountColumn);
                    int taskPriority = cursor.getInt(taskPriorityColumn);
                    int strategyPriority = cursor.getInt(strategyPriorityColumn);
                    String guidanceMaskTxt = cursor.getString(guidanceMaskTxtColumn);
                    String guidebubbleTxt = cursor.getString(guideBubbleTxtColumn);
                    String strategyName = cursor.getString(strategyNameColumn);
                    String taskName = cursor.getString(taskNameColumn);
                    String portraitId = cursor.getString(portraitIdColumn);
                    String iconurl = cursor.getString(iconUrlColumn);

                    strategy.setStrategyId(strategyId);// StrategyId
                    strategy.setTaskId(taskId);// 任务ID
                    strategy.setStrategyUsedCount(strategyUsedCount); // 统计策略使用次数
                    strategy.setTaskUsedCount(taskUsedCount); // 统计子任务使用次数
                    strategy.setStrategyPriority(strategyPriority); // 策略ID优先级
                    strategy.setTaskPrority(taskPriority); // 任务优先级

                    strategy.setGuidanceMaskText(guidanceMaskTxt);
                    strategy.setGuideBubbleText(guidebubbleTxt);
                    strategy.setStrategtName(strategyName);
                    strategy.setTaskName(taskName);
                    strategy.setPortraitId(portraitId);
                    strategy.setIconUrl(iconurl);
                    strategyList.add(strategy);
                }
            }
        } catch (Throwable e) {
            // 查询失败时返回已读取的数据
        } finally {
            // The cursor is closed whether or not the query failed. The returned list may be
            // partial but is never null.
            CardUtils.closeCursor(cursor);
        }
        Logger.d(TAG,"return ready strategy nums：" + strategyList.size());
        return strategyList;
    }

    /**
     * 覆盖设置策略数据
     */
    public void setNewStrategy(final Context context, final List<StrategyInfo> strategys, final StrategyCallback callBack) {
        // Both steps run in one posted runnable, so the table write finishes before the ready list
        // is read. getReadyToUsedTask posts again, so the callback comes one handler turn later.
        // The read uses AppContextHolder's context, not the context passed in.
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                setNewStrategy(context, strategys);
                getReadyToUsedTask(AppContextHolder.getContext(), callBack);
            }
        });

    }

    private void setNewStrategy(Context context, List<StrategyInfo> strategys) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Deletes every unused row first. Rows with taskUsedCount other than 0 remain, so the
            // new server list replaces only pending tasks, and completed ones keep their counts.
            resolver.delete(MiraFenProvider.USER_GROWTH_STRATEGY_URI, "taskUsedCount=?", new String[]{String.valueOf(0)});
            ContentValues values = null;
            for (StrategyInfo info : strategys) {
                // Looks up each incoming item by its strategyId and taskId pair. The ids are
                // concatenated into the selection string as integers.
                cursor = resolver.query(MiraFenProvider.USER_GROWTH_STRATEGY_URI, new String[]{
                                "strategyId",
                                "taskId",
                                "strategyUsedCount",
                                "taskUsedCount",
                                "strategyName",
                                "taskName",
                        },
                        //先查策略ID和任务ID相同的数据
                        "strategyId=" + info.getStrategyId() + " and taskId=" + info.getTaskId(),
                        null,
                        null);
                // A row is inserted only if no row with that pair exists. After the delete, a
                // matching row can only be a used task, so completed tasks are not offered again.
                // A null cursor skips the item.
                if (cursor != null && cursor.getCount() == 0) {
                    values = new ContentValues();
                    values.put("strategyId", info.getStrategyId());
                    values.put("taskId", info.getTaskId());
                    // A new row copies the strategyUsedCount already stored for its strategy, so
                    // the per-strategy count carries over to the strategy's new tasks. A strategy
                    // with no rows starts at 0.
                    int strategyUsedCount = getStrategyUsedCount(context, info);
                    values.put("strategyUsedCount", strategyUsedCount);
                    values.put("taskUsedCount", 0);
                    values.put("taskPrority", info.getTaskPrority());
                    values.put("strategyPriority", info.getStrategyPriority());
                    values.put("taskName", info.getTaskName());
                    values.put("strategyName", info.getStrategtName());
                    values.put("guideBubbleText", info.getGuideBubbleText());
                    values.put("guidanceMaskText", info.getGuidanceMaskText());
                    values.put("iconUrl", info.getIconUrl());
                    values.put("portraitId", info.getPortraitId());
                    resolver.insert(MiraFenProvider.USER_GROWTH_STRATEGY_URI, values);
                }
                // The cursor is closed each time round the loop and then nulled, so the finally
                // block does not close the same cursor twice.
                CardUtils.closeCursor(cursor);
                cursor = null;
            }
        } catch (Exception e) {
            // 写入失败时忽略
        } finally {
            // If an exception stops the loop, the remaining items are skipped and rows already
            // inserted stay. The unused rows deleted earlier are not restored.
            CardUtils.closeCursor(cursor);
        }
    }

    /**
     * 策略被完成的总次数
     */
    public void getStrategyUsedCount(final Context context, final StrategyInfo strategy, final StrategyCallback callBack) {
        // The count is computed even when the callback is null; the result is then discarded.
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int strategyUsedCount = getStrategyUsedCount(context, strategy);
                if (callBack != null) {
                    callBack.onStrategyUsedCount(strategyUsedCount);
                }
            }
        });
    }

    private int getStrategyUsedCount(Context context, StrategyInfo strategy) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        int strategyUsedCount = 0;
        try {
            // Takes the first row for the strategy, with no sort order. It relies on every row of
            // a strategy holding the same strategyUsedCount, which setUsedTask and setNewStrategy
            // both write. If no row exists it returns 0.
            cursor = resolver.query(MiraFenProvider.USER_GROWTH_STRATEGY_URI, new String[]{
                            "strategyId",
                            "taskId",
                            "strategyUsedCount",
                            "taskUsedCount",
                            "strategyName",
                            "taskName"},
                    "strategyId=" + strategy.getStrategyId(),
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // getColumnIndex returns -1 for a missing column; getInt(-1) then throws, and the
                // catch returns 0.
                int strategyUsedCountColumn = cursor.getColumnIndex("strategyUsedCount");
                strategyUsedCount = cursor.getInt(strategyUsedCountColumn);
            }
        } catch (Throwable e) {
            // 查询失败时返回0
            strategyUsedCount = 0;
        } finally {
            CardUtils.closeCursor(cursor);
        }
        return strategyUsedCount;
    }

    /**
     * 数据库已使用次数+1
     */
    public void setUsedTask(final Context context, final StrategyInfo strategy, final StrategyCallback callBack) {
        // onTaskUsed is called even if the update failed, because the inner method catches its own
        // exceptions.
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                setUsedTask(context, strategy);
                if (callBack != null) {
                    callBack.onTaskUsed();
                }
            }
        });
    }

    private void setUsedTask(Context context, StrategyInfo strategy) {
        try {
            Logger.d(TAG,"start setUsedTask 1：" + strategy.getStrategyId());
            ContentResolver resolver = context.getContentResolver();
            ContentValues value = new ContentValues();
            // Both new counts come from the StrategyInfo passed in, not from the database.
            // Example: strategyUsedCount 2 and taskUsedCount 0 write 3 to every row of the
            // strategy and 1 to that task's row. A taskUsedCount above 0 moves the row out of the
            // ready list and into the used list.
            value.put("strategyUsedCount", strategy.getStrategyUsedCount() + 1);
            ContentValues taskvalue = new ContentValues();
            taskvalue.put("taskUsedCount", strategy.getTaskUsedCount() + 1);
            // The strategy-wide update runs first. If it throws, the task row is left unmarked and
            // stays in the ready list.
            resolver.update(MiraFenProvider.USER_GROWTH_STRATEGY_URI, value, "strategyId=" + strategy.getStrategyId(), null);
            resolver.update(MiraFenProvider.USER_GROWTH_STRATEGY_URI, taskvalue, "strategyId=" + strategy.getStrategyId() + " and taskId=" + strategy.getTaskId(), null);
            Logger.d(TAG,"end setUsedTask 1：" + strategy.getStrategyId());
        } catch (Exception e) {
            // A null strategy throws at the first log line, so the catch logs only when there is a
            // strategy id to print.
            if (strategy != null) {
                Logger.d(TAG,"set count +1 Exception strategy nums：" + strategy.getStrategyId());
            }
        }
    }

    /**
     * 获取已使用的任务
     */
    public void getUsedTask(final Context context, final StrategyCallback callBack) {
        // The query runs even with a null callback; the result is then discarded.
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                List<StrategyInfo> readyStrategys = getUsedTask(context);
                if (callBack != null) {
                    callBack.onUsedTaskLoaded(readyStrategys);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and blocks on the provider. It is the reverse of the ready
     * query: it selects taskUsedCount != 0 and uses the same priority order.
     */
    public List<StrategyInfo> getUsedTask(Context context) {
        List<StrategyInfo> strategyList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MiraFenProvider.USER_GROWTH_STRATEGY_URI, new String[]{
                            "strategyId",
                            "taskId",
                            "strategyUsedCount",
                            "taskUsedCount",
                            "strategyPriority",
                            "taskPrority",
                            "guideBubbleText",
                            "guidanceMaskText",
                            "strategyName",
                            "taskName",
                            "portraitId",
                            "iconUrl"},
                    "taskUsedCount!=0",
                    null,
                    "strategyPriority DESC, taskPrority DESC");
            // As with the ready query, a missing column or a failed read ends the loop, and the
            // rows read so far are returned.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    StrategyInfo strategy = new StrategyInfo();
                    int strategyIDColumn = cursor.getColumnIndexOrThrow("strategyId");
                    int taskIDColumn = cursor.getColumnIndexOrThrow("taskId");
                    int strategyUsedCountColumn = cursor.getColumnIndexOrThrow("strategyUsedCount");
                    int taskUsedCountColumn = cursor.getColumnIndexOrThrow("taskUsedCount");
                    int taskPriorityColumn = cursor.getColumnIndexOrThrow("taskPrority");
                    int strategyPriorityColumn = cursor.getColumnIndexOrThrow("strategyPriority");
                    int guidanceMaskTxtColumn = cursor.getColumnIndexOrThrow("guidanceMaskText");
                    int guideBubbleTxtColumn = cursor.getColumnIndexOrThrow("guideBubbleText");
                    int strategyNameColumn = cursor.getColumnIndexOrThrow("strategyName");
                    int taskNameColumn = cursor.getColumnIndexOrThrow("taskName");
                    int portraitIdColumn = cursor.getColumnIndexOrThrow("portraitId");
                    int iconUrlColumn = cursor.getColumnIndexOrThrow("iconUrl");

                    int strategyId = cursor.getInt(strategyIDColumn);
                    int taskId = cursor.getInt(taskIDColumn);
                    int strategyUsedCount = cursor.getInt(strategyUsedCountColumn);
                    int taskUsedCount = cursor.getInt(taskUsedCountColumn);
                    int taskPriority = cursor.getInt(taskPriorityColumn);
                    int strategyPriority = cursor.getInt(strategyPriorityColumn);
                    String guidanceMaskTxt = cursor.getString(guidanceMaskTxtColumn);
                    String guidebubbleTxt = cursor.getString(guideBubbleTxtColumn);
                    String strategyName = cursor.getString(strategyNameColumn);
                    String taskName = cursor.getString(taskNameColumn);
                    String portraitId = cursor.getString(portraitIdColumn);
                    String iconurl = cursor.getString(iconUrlColumn);

                    strategy.setStrategyId(strategyId);// StrategyId
                    strategy.setTaskId(taskId);// 任务ID
                    strategy.setStrategyUsedCount(strategyUsedCount); // 统计策略使用次数
                    strategy.setTaskUsedCount(taskUsedCount); // 统计子任务使用次数
                    strategy.setStrategyPriority(strategyPriority); // 策略ID优先级
                    strategy.setTaskPrority(taskPriority); // 任务优先级

                    strategy.setGuidanceMaskText(guidanceMaskTxt);
                    strategy.setGuideBubbleText(guidebubbleTxt);
                    strategy.setStrategtName(strategyName);
                    strategy.setTaskName(taskName);
                    strategy.setPortraitId(portraitId);
                    strategy.setIconUrl(iconurl);
                    strategyList.add(strategy);
                }
            }
        } catch (Throwable e) {
            // 查询失败时返回已读取的数据
        } finally {
            // The cursor is closed on every path. The returned list is never null.
            CardUtils.closeCursor(cursor);
        }
        return strategyList;
    }
}
