/*
 * Holds express delivery card data. The received and sent JSON arrays are merged into one
 * synchronized list of ExpressInfo. parseCardInfo caches the raw array strings and expNum, and it
 * skips all work when they are unchanged. While parsing, parseExpressInfo also sets the inherited
 * isExpressCardInfoInvalid flag. checkNeedRemoveAuto prunes expired entries from the list.
 * getSortExpressInfoList reorders the same list in place, by status and then by newest
 * modification time. Most accessors synchronize on this instance.
 */
package com.vivo.hiboard.card.recommandcard.model.bean;

import android.text.TextUtils;

import com.vivo.hiboard.card.recommandcard.RecommandCardInfo;
import com.vivo.hiboard.common.log.HiLogger;

import app.iot.camera.ExpressInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 物流卡数据
 */
public class ExpressRecommandCardInfo extends RecommandCardInfo {
    /**
     * Used for expNum when the JSON has no expNum key.
     */
    public static final int DEFAULT_JOVI_EXPRESS_NUM = -1;
    private static final String TAG = "ExpressRecommandCardInfo";
    private List<ExpressInfo> expressInfoList;
    public static final int CARD_TYPE_EXPRESS = 1;
    public static final int CARD_TYPE_EXPRESS_GUIDE = 2;

    private int expNum;
    private String expressListStr;
    private String expressSendListStr;

    public ExpressRecommandCardInfo(String cardName, JSONObject jsonObj) {
        super(cardName, jsonObj);
        // Creates the list only if it is still null after the base constructor has run.
        if (expressInfoList == null) {
            expressInfoList = Collections.synchronizedList(new ArrayList<ExpressInfo>());
        }
    }

    @Override
    public void updateCardInfo(JSONObject jsonObj) {
        super.updateCardInfo(jsonObj);
        parseCardInfo(jsonObj);
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public synchronized boolean checkNeedRemoveAuto() {
        if (expressInfoList == null) {
            return true;
        }

        boolean isAllExpressNeedHandle = false;
        for (Iterator<ExpressInfo> iterator = expressInfoList.iterator(); iterator.hasNext();) {
            ExpressInfo expressInfo = iterator.next();
            HiLogger.debug(TAG, "info checkNeedRemoveAuto:" + expressInfo.getMailNo() + "-->" + expressInfo.needsAutoRemoval());
            if (expressInfo.needsAutoRemoval()) {
                iterator.remove();
                isAllExpressNeedHandle = true;
            }
        }

        HiLogger.debug(TAG, "isAllExpressNeedHandle:  = " + isAllExpressNeedHandle);

        return isAllExpressNeedHandle;
    }
    @Override
    public boolean isCardInfoInvalid() {
        // The flag is set by parseExpressInfo during the most recent parse that had data.
        return isExpressCardInfoInvalid;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    public synchronized int getExpressCount() {
        if (expressInfoList == null) {
            return 0;
        }
        return expressInfoList.size();
    }

    public synchronized int getExpNum() {
        return expNum;
    }

    @Override
    public synchronized void parseCardInfo(JSONObject jsonObj) {
        try {
            JSONArray receiveJsonArray = jsonObj.optJSONArray("expressList");
            JSONArray sendJsonArray = jsonObj.optJSONArray("expressSendList");
            int expNumT = jsonObj.optInt("expNum", DEFAULT_JOVI_EXPRESS_NUM);

            if (receiveJsonArray == null) {
                receiveJsonArray = new JSONArray();
            }
            if (sendJsonArray == null) {
                sendJsonArray = new JSONArray();
            }

            // Missing arrays were already turned into empty ones, so absent and empty input both
            // compare as "[]". Identical arrays with the same expNum return early and leave the
            // list untouched.
            if (TextUtils.equals(expressListStr, receiveJsonArray.toString())
                    && TextUtils.equals(expressSendListStr, sendJsonArray.toString())
                    && expNum == expNumT) {
                HiLogger.debug(TAG, "parseCardInfo: same data return !!!");
                return;
            }
            expressListStr = receiveJsonArray.toString();
            expressSendListStr = sendJsonArray.toString();
            expNum = expNumT;

            HiLogger.debug(TAG, "parseCardInfo: receiveJsonArray length:" + receiveJsonArray.length()
                    + ", sendJsonArray length: " + sendJsonArray.length() + ", expNum = " + expNum);
            if (receiveJsonArray.length() > 0 || sendJsonArray.length() > 0) {
                // A new list replaces the old one rather than being filled in place. Received
                // entries come first, followed by sent entries.
                expressInfoList = Collections.synchronizedList(new ArrayList<ExpressInfo>());
                List<ExpressInfo> list1 = parseExpressInfo(receiveJsonArray);
                List<ExpressInfo> list2 = parseExpressInfo(sendJsonArray);
                expressInfoList.addAll(list1);
                expressInfoList.addAll(list2);
            } else {
                // When both arrays are empty, the existing list is emptied, and
                // isExpressCardInfoInvalid keeps its previous value.
                if (expressInfoList != null) {
                    expressInfoList.clear();
                }
            }
        } catch (Exception e) {
            HiLogger.debug(TAG, "ExpressRecommandCardInfo: e = " + e);
        }
    }

    /**
     * Wraps each array element in an ExpressInfo. The flag is overwritten for every element, so
     * the last element parsed decides its final value. Because the sent array is parsed after the
     * received one, a non-empty sent array has the final say.
     */
    private List<ExpressInfo> parseExpressInfo(JSONArray jsonArray) {
        List<ExpressInfo> list = new ArrayList<>();
        int jsonLength = jsonArray.length();
        if (jsonLength > 0) {
            for (int i = 0; i < jsonLength; i++) {
                ExpressInfo expressInfo = new ExpressInfo(jsonArray.optJSONObject(i));
                list.add(expressInfo);
                // For a verified entry, the flag becomes true when its card type is 2 or its mail
                // number is empty, and false otherwise. An unverified entry always sets it to
                // false.
                if (expressInfo.isVerifyComplete()) {
                    if (expressInfo.getCardType() == 2) {
                        isExpressCardInfoInvalid = true;
                    } else if (expressInfo.getCardType() != 1 && TextUtils.isEmpty(expressInfo.getMailNo())) {
                        isExpressCardInfoInvalid = true;
                    } else if (TextUtils.isEmpty(expressInfo.getMailNo())) {
                        isExpressCardInfoInvalid = true;
                    } else {
                        isExpressCardInfoInvalid = false;
                    }
                } else {
                    isExpressCardInfoInvalid = false;
                }
            }
        }
        return list;
    }

    /**
     * 物流卡排序规则：先按排序类型升序，类型相同时按修改时间降序（时间越大的越靠前）。
     */
    public synchronized List<ExpressInfo> getSortExpressInfoList() {
        // The list is sorted in place and the same object is returned. Callers of
        // getExpressInfoList and isGuideCard therefore see this order afterwards.
        Collections.sort(expressInfoList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareExpressInfo((ExpressInfo)o1, (ExpressInfo)o2);
            }

            public int compareExpressInfo(ExpressInfo o1, ExpressInfo o2) {
                int sortType1 = o1.getStatusInteger();
                int sortType2 = o2.getStatusInteger();

                // A modify time that fails to parse counts as 0, which places that entry last
                // among entries with the same status.
                long modifyTimeO1 = 0;
                long modifyTimeO2 = 0;
                try {
                    modifyTimeO1 = Long.parseLong(o1.getLastModifyTime());
                } catch (Exception e) {
                    HiLogger.error(TAG, "parse modifyTimeO1 error: " + e.getMessage());
                }

                try {
                    modifyTimeO2 = Long.parseLong(o2.getLastModifyTime());
                } catch (Exception e) {
                    HiLogger.error(TAG, e.getMessage());
                }
                long result = 0;
                //比较排序类型
                if(sortType1 - sortType2 > 0) {
                    return 1;
                } else if(sortType1 - sortType2 < 0) {
                    return -1;
                } else{
                    // Example: with equal statuses and times 200 and 100, result is 100 and the
                    // comparison returns -1, so the entry with time 200 sorts first.
                    result = modifyTimeO1-modifyTimeO2;

                    return -Long.signum(result);
                }
            }
        });

        return this.expressInfoList;
    }

    public List<ExpressInfo> getExpressInfoList() {
        return expressInfoList;
    }

    /**
     * Looks only at the first element in the list's current order. An empty list gives false.
     */
    public boolean isGuideCard() {
        if (expressInfoList.size() > 0 && expressInfoList.get(0).getCardType() == 2) {
            return true;
        }
        return false;
    }

    @Override
    public int getCardType() {
        return 1003;
    }

    @Override
    public int getTopSort() {
        return 0;
    }
}
