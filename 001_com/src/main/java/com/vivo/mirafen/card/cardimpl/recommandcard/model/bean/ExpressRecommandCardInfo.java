/*
 * Holds a parcel-tracking card built from two JSON arrays, received and sent parcels, plus a count
 * expNum. parseCardInfo compares the serialized arrays and count with the previous parse and stops
 * if all match. Otherwise it rebuilds expressInfoList with received entries first and sent entries
 * after, and sets the inherited invalid flag from the entries. checkNeedRemoveAuto prunes entries
 * that report needing removal, and getSortExpressInfoList sorts the stored list and returns a
 * copy; these and the count getters synchronize on the card.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.iot.camera.ExpressInfo;

public class ExpressRecommandCardInfo extends RecommandCardInfo implements Cloneable {
    public static final int DEFAULT_JOVI_EXPRESS_NUM = -1;
    public static final int CARD_TYPE_EXPRESS = 1;
    public static final int CARD_TYPE_EXPRESS_GUIDE = 2;
    private static final String TAG = "ExpressRecommandCardInfo";
    private List<ExpressInfo> expressInfoList;
    private int expNum;

    /**
     * These two strings hold the serialized arrays from the last accepted parse and serve only to
     * detect unchanged input.
     */
    private String expressListStr;
    private String expressSendListStr;

    public ExpressRecommandCardInfo() {
        expressInfoList = new ArrayList<>();
    }

    public ExpressRecommandCardInfo(String cardId, JSONObject jsonObject) {
        super(cardId, jsonObject);
        // The list is created only if the base constructor has not already set it.
        if(expressInfoList == null) {
            expressInfoList = Collections.synchronizedList(new ArrayList<ExpressInfo>());
        }
    }

    @Override
    public void updateCardInfo(JSONObject json) {
        super.updateCardInfo(json);

        parseCardInfo(json);
    }

    @Override
    public synchronized void parseCardInfo(JSONObject jsonObj) {
        try {
            JSONArray receiveJsonArray= jsonObj.optJSONArray("expressList");
            JSONArray sendJsonArray= jsonObj.optJSONArray("expressSendList");
            // A missing array is treated as empty, and a missing expNum becomes -1.
            int expressNum = jsonObj.optInt("expNum", DEFAULT_JOVI_EXPRESS_NUM);
            if(receiveJsonArray == null){
                receiveJsonArray = new JSONArray();
            }

            if(sendJsonArray == null){
                sendJsonArray = new JSONArray();
            }

            //已存在的不在处理
            if(TextUtils.equals(expressListStr, receiveJsonArray.toString())
                    && TextUtils.equals(expressSendListStr, sendJsonArray.toString())
                    && expNum == expressNum){
                AppLog.debugLegacy(TAG, "parseCardInfo: same data return !!!");
                return;
            }

            expressListStr = receiveJsonArray.toString();
            expressSendListStr = sendJsonArray.toString();
            expNum = expressNum;
            AppLog.debugLegacy(TAG, "parseCardInfo: receiveJsonArray length:"
                    + receiveJsonArray.length() + ", sendJsonArray length: " + sendJsonArray.length() + ", expNum = " + expNum);
            // When both arrays are empty, the existing list is cleared in place and the invalid
            // flag keeps its previous value.
            if (receiveJsonArray.length() <= 0 && sendJsonArray.length() <= 0){
                if(expressInfoList != null){
                    expressInfoList.clear();
                }
            }else{
                // The reference is replaced here, so a list obtained earlier from
                // getExpressInfoList keeps its old contents.
                expressInfoList = Collections.synchronizedList(new ArrayList<ExpressInfo>());
                List<ExpressInfo> receiveInfoList = parseExpressInfo(receiveJsonArray);
                List<ExpressInfo> sendInfoList = parseExpressInfo(sendJsonArray);
                expressInfoList.addAll(receiveInfoList);
                expressInfoList.addAll(sendInfoList);
            }
        } catch (Exception e) {
            // A null object throws at the first optJSONArray call and is logged here with no field
            // changed.
            AppLog.debugLegacyWithThrowable(TAG, "ExpressRecommandCardInfo: e = ", e);
        }
    }

    private List<ExpressInfo> parseExpressInfo(JSONArray jsonArray) {
        List<ExpressInfo> infoList = new ArrayList<>();
        // The invalid flag is overwritten for each entry, so the last entry processed decides it.
        // Because sent entries are parsed after received ones, that is the last sent entry when
        // one exists; an empty array leaves the flag alone.
        if (jsonArray.length() > 0) {
            for(int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed to ExpressInfo.
                ExpressInfo expressInfo = new ExpressInfo(jsonArray.optJSONObject(i));
                infoList.add(expressInfo);
                //完整性校验
                if(expressInfo.isVerifyComplete()) {
                    if(expressInfo.getCardType() == 2) {
                        isExpressCardInfoInvalid =true;
                    }else if(expressInfo.getCardType() == 1 || !TextUtils.isEmpty(expressInfo.getMailNo())) {
                        //用订单号校验是否合格
                        if(TextUtils.isEmpty(expressInfo.getMailNo())) {
                            isExpressCardInfoInvalid =true;
                        } else {
                            isExpressCardInfoInvalid =false;
                        }
                    } else {
                        isExpressCardInfoInvalid =true;
                    }
                } else {
                    isExpressCardInfoInvalid =false;
                }
            }
        }

        return infoList;
    }

    @Override
    public boolean isFromJoviAssistantModel() {
        return true;
    }

    @Override
    public int getRecommendCardType() {
        return 1003;
    }

    @Override
    public int getTopSort() {
        return 0;
    }

    /**
     * Only the first entry is checked, and the sort in getSortExpressInfoList can change which
     * entry comes first.
     */
    public boolean isGuideCard() {
        if(expressInfoList.size() > 0) {
            if(expressInfoList.get(0).getCardType() == CARD_TYPE_EXPRESS_GUIDE) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCardInfoInvalid() {
        return isExpressCardInfoInvalid;
    }

    public synchronized int getExpNum(){
        return expNum;
    }

    @Override
    public long getEventStartTime() {
        return 0;
    }

    @Override
    public synchronized boolean checkNeedRemoveAuto() {
        // Returns true when the list is null. Otherwise it returns true as soon as any entry was
        // removed in this pass, even if others remain.
        if(expressInfoList == null) {
            return true;
        }

        boolean isAllExpressNeedHandle = false;
        Iterator<ExpressInfo> mIterator = expressInfoList.iterator();
        while (mIterator.hasNext()) {
            ExpressInfo expressInfo = mIterator.next();
            AppLog.debugLegacy(TAG, "info checkNeedRemoveAuto:" + expressInfo.getMailNo() + "-->" + expressInfo.needsAutoRemoval());
            if(expressInfo.needsAutoRemoval()) {
                // Entries are removed from the stored list itself, so they are gone until a parse
                // with changed input rebuilds it.
                mIterator.remove();
                isAllExpressNeedHandle = true;
            }
        }

        AppLog.debugLegacy(TAG, "isAllExpressNeedHandle: " + " = " + isAllExpressNeedHandle);

        return isAllExpressNeedHandle;

    }

    /**
     * This getter is not synchronized and returns the live list rather than a copy.
     */
    public List<ExpressInfo> getExpressInfoList() {
        return expressInfoList;
    }

    public synchronized int getExpressCount() {
        if(expressInfoList ==null) {
            return 0;
        }
        return expressInfoList.size();
    }

    public synchronized List<ExpressInfo> getSortExpressInfoList() {
        // Orders entries by ascending status integer, then by newest modification time first; an
        // unparsable time counts as 0. Example: statuses 0 and 1 put the status-0 entry first, and
        // two status-1 entries with times 200 and 100 put the 200 one first.
        Collections.sort(expressInfoList, new Comparator<ExpressInfo>() {
            @Override
            public int compare(ExpressInfo o1, ExpressInfo o2) {
                int oStatus1 = o1.getStatusInteger();
                int oStatus2 = o2.getStatusInteger();
                long modifyTimeO1 = 0;
                long modifyTimeO2 = 0;
                try {
                    modifyTimeO1 = Long.parseLong(o1.getLastModifyTime());
                } catch (Exception e) {
                    AppLog.error(TAG, "parse modifyTimeO1 error: " + e.getMessage());
                }

                try {
                    modifyTimeO2 = Long.parseLong(o2.getLastModifyTime());
                } catch (Exception e) {
                    AppLog.error(TAG, e.getMessage());
                }

                // The int difference is reduced to ±1 or falls through to the time comparison when
                // the statuses are equal.
                int sort = oStatus1 - oStatus2;
                if (sort > 0) {
                    return 1;
                } else if (sort < 0){
                    return -1;
                } else {
                    // 修改时间新的排在前面
                    return Long.compare(modifyTimeO2, modifyTimeO1);
                }
            }
        });

        List<ExpressInfo> newList = null;
        // The stored list is reordered by the sort, but callers receive a separate copy, so later
        // pruning or reparsing does not change what they iterate.
        newList = new ArrayList<>(expressInfoList);

        return newList;
    }
}
