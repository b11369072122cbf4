/*
 * Removes ignored parcel entries from express recommendation cards by asking IgnoreCardManager. It
 * works on two forms of input: one method rewrites a JSON array of raw cards, and the other edits
 * a parsed ExpressRecommandCardInfo in place. Both drop a card once none of its entries survive,
 * either by leaving it out of the array or by returning null. In the array form, cards with any
 * other schema pass through unchanged.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import android.text.TextUtils;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.ExpressRecommandCardInfo;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import news.cards.IgnoreCardManager;
import app.iot.camera.ExpressInfo;
import app.log.AppLog;

public class ExpressDataConvertUtil {
    /**
     * Walks the array once and either copies each element through, rebuilds it with only the
     * surviving entries, or drops it. A null input returns null. An element that fails to parse or
     * rebuild is logged and dropped, and the error is not thrown on.
     */
    public static JSONArray filterIgnoredExpressArray(JSONArray originalData) {
        if (originalData == null) {
            return null;
        }
        AppLog.info("OriginalDataConvertUtil", "filterIgnoreExpressInfo: before = ");
        JSONArray filteredArray = new JSONArray();
        // The index advances on every branch, the catch included, so each element is visited once
        // and a bad element cannot stall the loop.
        int i = 0;
        while (i < originalData.length()) {
            try {
                JSONObject cardJson = originalData.getJSONObject(i);
                String schema = cardJson.optString("schema");
                AppLog.info("OriginalDataConvertUtil", "convertOriginalData4Express: schema = " + schema);
                if (TextUtils.equals(schema, "EXPRESS_MAIN")) {
                    JSONArray receiveList = new JSONArray();
                    JSONArray sendList = new JSONArray();
                    // The card's data field is itself a JSON string. It is parsed here to build
                    // the card object whose entry list is filtered.
                    ExpressRecommandCardInfo expressRecommandCardInfo = new ExpressRecommandCardInfo(schema, new JSONObject(cardJson.optString("data")));
                    String cardId = cardJson.optString("cardId");
                    List<ExpressInfo> expressInfoList = expressRecommandCardInfo.getExpressInfoList();
                    AppLog.debugLegacy("OriginalDataConvertUtil", "filterIgnoreExpressInfo, express info list size: " + expressInfoList.size());
                    JSONObject dataJson = new JSONObject();
                    for (int j = 0; j < expressInfoList.size(); j++) {
                        ExpressInfo expressInfo = expressInfoList.get(j);
                        AppLog.debugLegacy("OriginalDataConvertUtil", "filterIgnoreExpressInfo: verify = ");
                        // An entry still being verified, or one that carries a mail number, is
                        // judged by its mail number. A verified entry with no mail number falls
                        // back to the whole card's id and schema. For example, a verified entry
                        // with an empty mail number on a card that is not ignored is kept.
                        boolean ignored = true;
                        if (!expressInfo.isVerifyComplete() || !TextUtils.isEmpty(expressInfo.getMailNo())) {
                            ignored = IgnoreCardManager.getInstance().isIgnored(expressInfo.getMailNo(), schema);
                        } else if (!IgnoreCardManager.getInstance().isIgnored(expressRecommandCardInfo.getRecommendCardId(), expressRecommandCardInfo.getSchema())) {
                            ignored = false;
                        }
                        if (ignored) {
                            AppLog.debugLegacy("OriginalDataConvertUtil", "filterIgnoreExpressInfo: isIgnoreExpress mailno = ");
                        } else if (expressInfo.getExpType() == 1) {
                            sendList.put(expressInfo.getSourceJsonObj());
                        } else if (expressInfo.getExpType() == -1 || expressInfo.getExpType() == 0) {
                            receiveList.put(expressInfo.getSourceJsonObj());
                        }
                    }
                    // A card left with no entries in either list is left out of the result.
                    if (receiveList.length() <= 0 && sendList.length() <= 0) {
                        AppLog.debugLegacy("OriginalDataConvertUtil", "filterIgnoreExpressInfo: all express info is ignored!!!");
                        i++;
                    } else {
                        dataJson.put("expressList", receiveList);
                        dataJson.put("expressSendList", sendList);
                        dataJson.put("expNum", expressRecommandCardInfo.getExpNum());
                        // The rebuilt card keeps only cardId, schema and the re-serialised data.
                        // Any other top-level keys of the original element are not carried over.
                        JSONObject newCardJson = new JSONObject();
                        newCardJson.put("cardId", cardId);
                        newCardJson.put("schema", schema);
                        newCardJson.put("data", dataJson.toString());
                        filteredArray.put(newCardJson);
                        i++;
                    }
                } else {
                    filteredArray.put(cardJson);
                    i++;
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable("OriginalDataConvertUtil", "filterIgnoreExpressInfo: e = ", e);
                i++;
            }
        }
        AppLog.info("OriginalDataConvertUtil", "filterIgnoreExpressInfo: after convert newJsonArray = ");
        return filteredArray;
    }

    /**
     * Filters a parsed card in place, by mail number only, removing ignored entries from the
     * card's own list. Non-express input returns null and an empty list returns the card
     * unchanged. A card emptied by the filtering also returns null.
     */
    public static RecommandCardInfo filterIgnoredExpressInfo(RecommandCardInfo recommandCardInfo) {
        if (!(recommandCardInfo instanceof ExpressRecommandCardInfo)) {
            return null;
        }
        AppLog.info("OriginalDataConvertUtil", "filterIgnoreExpressInfo2: before = ");
        ExpressRecommandCardInfo expressRecommandCardInfo = (ExpressRecommandCardInfo) recommandCardInfo;
        AppLog.debugLegacy("OriginalDataConvertUtil", "filterIgnoreExpressInfo: expressRecommandCardInfo ");
        List<ExpressInfo> expressInfoList = expressRecommandCardInfo.getExpressInfoList();
        AppLog.debugLegacy("OriginalDataConvertUtil", "filterIgnoreExpressInfo: ");
        if (expressInfoList.size() <= 0) {
            return recommandCardInfo;
        }
        Iterator<ExpressInfo> it = expressInfoList.iterator();
        // Removal happens while holding the list's own monitor, which excludes any other code that
        // synchronizes on the same list for that time.
        synchronized (expressRecommandCardInfo.getExpressInfoList()) {
            while (it.hasNext()) {
                ExpressInfo next = it.next();
                AppLog.debugLegacy("OriginalDataConvertUtil", "filterIgnoreExpressInfo: maiNo = ");
                if (IgnoreCardManager.getInstance().isIgnored(next.getMailNo(), expressRecommandCardInfo.getSchema())) {
                    it.remove();
                }
            }
        }
        if (expressInfoList.size() <= 0) {
            AppLog.debugLegacy("OriginalDataConvertUtil", "filterIgnoreExpressInfo2: all express is ignored!!!");
            return null;
        }
        AppLog.info("OriginalDataConvertUtil", "filterIgnoreExpressInfo2: after convert newJsonArray = ");
        return expressRecommandCardInfo;
    }
}
