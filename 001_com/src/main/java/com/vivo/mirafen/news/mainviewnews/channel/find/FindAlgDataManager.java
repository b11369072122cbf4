/*
 * Hands out two kinds of ids for the discovery feed. Request ids are kept in memory per page id
 * and reused until replaced. Session ids are stored through FindMMkvManager together with their
 * creation time, so they survive process restarts and are replaced once older than 15 minutes. The
 * instance is a lazily created singleton.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.mirafen.news.mainviewnews.channel.IFindAlgDataManager;

import java.util.UUID;

public class FindAlgDataManager implements IFindAlgDataManager {

    private static final String KEY_ALG_SESSION_ID = "key_alg_session_id";
    private static final String KEY_ALG_SESSION_TIME = "key_alg_session_time";

    /**
     * 15 * 60 * 1000 = 900,000 milliseconds.
     */
    private static final long TIME_15_MIN = 15 * 60 * 1000; //15分钟

    private static volatile FindAlgDataManager sInstance = null;
    private SparseArray<String> mReqIdMap;

    private FindAlgDataManager() {
        initData();
    }

    public static FindAlgDataManager getInstance() {
        if (sInstance == null) {
            synchronized (FindAlgDataManager.class) {
                if (sInstance == null) {
                    sInstance = new FindAlgDataManager();
                }
            }
        }
        return sInstance;
    }

    private void initData() {
        mReqIdMap = new SparseArray<>();
    }

    /**
     * The timestamp is written only here, when a new id is made. A session therefore expires 15
     * minutes after it was created, however often it is read in between.
     */
    private String saveSessionId() {
        String sessionId = getUUID();
        long sessionTime = System.currentTimeMillis();
        FindMMkvManager.getInstance().putMMkvStringValue(KEY_ALG_SESSION_ID, sessionId);
        FindMMkvManager.getInstance().putMMkvLongValue(KEY_ALG_SESSION_TIME, sessionTime);
        return sessionId;
    }

    /**
     * Only RECOMMEND (1303) gets a request id; any other page id returns "" without touching the
     * map. The first call for that page creates a UUID through updateReqId, and later calls return
     * the cached value until updateReqId is called again.
     */
    @Override
    public String getReqId(int pageId) {
        String ret = "";
        switch (pageId) {
            case FindConstants.RECOMMEND:
                String reqId = mReqIdMap.get(pageId);
                if (TextUtils.isEmpty(reqId)) {
                    ret = updateReqId(pageId);
                } else {
                    ret = reqId;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Example: stored time 1,000,000 and now 1,901,000 gives a diff of 901,000, which is above
     * 900,000, so a new id is saved. A diff of exactly 900,000 keeps the old id. If the id exists
     * but the time is missing, the default 0 makes the diff the current epoch time, so the id is
     * replaced.
     */
    @Override
    public String getSessionId() {
        String sessionId = FindMMkvManager.getInstance().getMMkvStringValue(KEY_ALG_SESSION_ID, null);
        if (TextUtils.isEmpty(sessionId)) {
            return saveSessionId();
        } else {
            boolean isTimeOut = false;
            long oldSessionTime = FindMMkvManager.getInstance().getMMkvLongValue(KEY_ALG_SESSION_TIME, 0);
            long curSessionTime = System.currentTimeMillis();
            long diff = curSessionTime - oldSessionTime;
            if (diff > TIME_15_MIN) {
                isTimeOut = true;
            }
            return isTimeOut ? saveSessionId() : sessionId;
        }
    }

    @Override
    public String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * The map is memory only, so request ids are lost when the process ends, unlike session ids.
     */
    @Override
    public String updateReqId(int pageId) {
        String reqId = getUUID();
        mReqIdMap.put(pageId, reqId);
        return reqId;
    }
}
