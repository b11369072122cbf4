/*
 * Static helpers that build JSON request strings for card data queries, assemble schedule and
 * flight link schemas, check whether a card is on display, and pick a map provider. Each request
 * builder fills a fresh JSONObject and returns its text, logging or ignoring JSONException instead
 * of throwing it. The only shared state is the map choice: chooseMapSdk stores into mapSdkChoice,
 * and resetMapSdkChoice sets it back to -1.
 */
package news.cards;

import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.FlightRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.TrainRecommandCardInfo;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.AuthorizeModel;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.ScheduleCardModel;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.List;

import app.log.AppLog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommandDataUtils {
    /**
     * -1 means no provider has been chosen yet; chooseMapSdk overwrites it on every call.
     */
    private static int mapSdkChoice = -1;

    /**
     * Example: action 1 gives {"action":1,"schemas":[]}, an empty schema array.
     */
    public static String buildActionRequest(int action) {
        JSONObject actionReq = new JSONObject();
        try {
            actionReq.put("action", action);
            actionReq.put("schemas", new JSONArray());
        } catch (JSONException e) {
            AppLog.debugLegacyWithThrowable("RecommandDataUtils", "", e);
        }
        return actionReq.toString();
    }

    /**
     * Sends only a "cmd" field taken from AuthorizeModel.switchCmd.
     */
    public static String buildCmdRequest() {
        JSONObject actionReq = new JSONObject();
        try {
            actionReq.put("cmd", AuthorizeModel.switchCmd);
        } catch (JSONException e) {
            AppLog.debugLegacyWithThrowable("RecommandDataUtils", "", e);
        }
        return actionReq.toString();
    }

    /**
     * Also read during RecommandCardConstants class initialisation, for EXPRESS_CARD_TYPES.
     */
    public static String getCommuterCardId() {
        return "biz_hb_commuter";
    }

    /**
     * Writes the card types as quoted JSON array text and parses it back into a JSONArray. The
     * comma is skipped after the last index, so the twelve types give eleven separators. Any
     * JSONException is swallowed, and the object is returned with whatever fields were set.
     */
    public static String buildSchemasRequest() {
        JSONObject actionReq = new JSONObject();

        StringBuilder buf = new StringBuilder();
        buf.append("[");
        int length = RecommandCardConstants.ALL_CARD_TYPES.length;
        for (int i = 0; i < length; i++) {
            buf.append("\""+RecommandCardConstants.ALL_CARD_TYPES[i] + "\"");
            if (i != length - 1) {
                buf.append(",");
            }
        }
        buf.append("]");
        try {
            actionReq.put("action", 0);
            actionReq.put("schemas", new JSONArray(buf.toString()));
        } catch (JSONException e) {

        }
        return actionReq.toString();
    }

    /**
     * max_card_number comes from ScheduleCardModel.MAX_SCHEDULE_COUNT.
     */
    public static String buildPackageRequest() {
        JSONObject actionReq = new JSONObject();
        try {
            actionReq.put("action", 0);
            actionReq.put("package_name", "com.vivo.mirafen");
            actionReq.put("max_card_number", ScheduleCardModel.MAX_SCHEDULE_COUNT);
        } catch (JSONException e) {
            AppLog.debugLegacyWithThrowable("RecommandDataUtils", "", e);
        }
        return actionReq.toString();
    }

    public static String getTongChengGrabId() {
        return "TONG_CHENG_GRAB";
    }

    /**
     * Here "schemas" is a plain string, not an array as in the other builders.
     */
    public static String buildSportRequest() {
        JSONObject actionReq = new JSONObject();
        try {
            actionReq.put("action", 0);
            actionReq.put("schemas", "SPORT");
        } catch (JSONException e) {
            AppLog.debugLegacyWithThrowable("RecommandDataUtils", "", e);
        }
        return actionReq.toString();
    }

    /**
     * Same shape as buildCmdRequest but uses AuthorizeModel.sportCmd.
     */
    public static String buildSyncCmdRequest() {
        JSONObject actionReq = new JSONObject();
        try {
            actionReq.put("cmd", AuthorizeModel.sportCmd);
        } catch (JSONException e) {
            AppLog.debugLegacyWithThrowable("RecommandDataUtils", "", e);
        }
        return actionReq.toString();
    }

    /**
     * Values are appended as given. Example: card id A1 and type TRAIN end the link with
     * id=A1&parm=TRAIN.
     */
    public static String buildScheduleMainSchema(String cardId, String type) {
        return "assistant://vivo.com/guide?to=schedulemain"
            + "&from=mirafen"
            + "&id=" + cardId
            + "&parm=" + type;
    }

    /**
     * When the assistant is supported, the link carries the card id and destination city;
     * otherwise it falls back to the schedule-main link with type FLIGHT.
     */
    public static String getFlightSchema(FlightRecommandCardInfo info) {
        String schema;
        if (BaseUtils.isAssistantSupported(BaseModuleApplication.getApplication())) {
            schema = "assistant://vivo.com/guide?to=polymeric"
                + "&from=mirafen"
                + "&parm=key:" + info.getRecommendCardId()
                + ",descity:" + info.getEndCity();
        } else {
            schema = buildScheduleMainSchema(info.getRecommendCardId(), "FLIGHT");
        }
        return schema;
    }

    public static String getTrainSchema(TrainRecommandCardInfo info) {
        return buildScheduleMainSchema(info.getRecommendCardId(), "TRAIN");
    }

    /**
     * Linear scan of the manager's display cards. A match needs both schema and card id equal, and
     * null entries are skipped.
     */
    public static boolean isCardInList(String schema, String recommendCardId) {
        List<RecommandCardInfo> mCards = RecommandCardDataManager.getInstance().getDisplayCards();
        for (RecommandCardInfo info : mCards) {
            if (info != null && TextUtils.equals(info.getSchema(), schema) && TextUtils.equals(info.getRecommendCardId(), recommendCardId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 1 or 2 for the two map packages checked below. A request of 1 or 2 whose package is
     * installed is returned directly, and -1 triggers auto-selection. Any other value, including 1
     * or 2 whose package is missing, is stored and returned as given. Example: -1 with only the
     * second package installed gives 2, and with neither installed it also gives 2.
     */
    public static int chooseMapSdk(int chooseMap) {
        mapSdkChoice = chooseMap;
        if (mapSdkChoice == 1 && AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), "com.autonavi.minimap")) {
            return 1;
        } else if (mapSdkChoice == 2 && AppUtils2.isAppInstalled(BaseModuleApplication.getApplication(), "com.baidu.BaiduMap")) {
            return 2;
        } else if (mapSdkChoice == -1) {
            if (BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), "com.baidu.BaiduMap") && BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), "com.autonavi.minimap")) {
                // With both installed, the package name is searched for under the data-side apps
                // directory, then under a second apps path built from the system root's parent; a
                // hit selects 2, otherwise 1.
                String appPathData = Environment.getDataDirectory() + "/vivo-apps";
                boolean isExistMap = BaseUtils.hasFileContaining(appPathData, "com.baidu.BaiduMap");
                if (!isExistMap) {
                    String appPathSystem = Environment.getRootDirectory().getParent() + "apps";
                    isExistMap = BaseUtils.hasFileContaining(appPathSystem, "com.baidu.BaiduMap");
                }
                //百度地图在预置目录中时选择百度地图
                if (isExistMap) {
                    mapSdkChoice = 2;
                } else {
                    mapSdkChoice = 1;
                }

            } else if (BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), "com.baidu.BaiduMap")) {
                mapSdkChoice = 2;
            } else if (BaseUtils.isAppInstalled(BaseModuleApplication.getApplication(), "com.autonavi.minimap")) {
                mapSdkChoice = 1;
            } else {
                mapSdkChoice = 2;
            }
        }
        AppLog.debugLegacy("RecommandDataUtils", "mapSDKChoose map is "+mapSdkChoice);
        return mapSdkChoice;
    }

    /**
     * Clears the stored choice, so the next call with -1 auto-selects again.
     */
    public static void resetMapSdkChoice() {
        mapSdkChoice = -1;
    }
}
