/*
 * Resolves Android resource ids by name for the copilot cards, caching each result per instance,
 * and opens deep links. Every getter prefixes the name with its resource type ("color/",
 * "drawable/", "string/", "style/", "id/", "layout/") to form its key in one shared map, so equal
 * names of different types never collide. getAirlineIcon maps an airline display name to a light
 * or dark logo drawable through getImageResourceId. findViewById resolves a view id before
 * searching a view tree, and inflateVieyById resolves a layout id before inflating it. The static
 * deep-link method uses no instance state.
 */
package com.norsabex.flightsdk.business.copilot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.LinkedHashMap;

public class CopilotUtils {
    private static final String TAG = "CopilotUtils";

    /**
     * These constants are display names, and getAirlineIcon's switch compares them by exact string
     * equality. An incoming name that differs in any character, or a constant that has no case in
     * the switch, gets the default icon.
     */
    public static final String COMPANY_AIR_CHINA="中国国航";
    public static final String COMPANY_EASTERN_AIRLINES="东方航空";
    public static final String COMPANY_CHINA_UNITED_AIRLINES="联合航空";
    public static final String COMPANY_CHINA_EXPRESS_AIRLINES="华夏航空";
    public static final String COMPANY_SOUTHERN_AIRLINES="南方航空";
    public static final String COMPANY_HAINAN_AIRLINES="海南航空";
    public static final String COMPANY_XIAMEN_AIRLINES="厦门航空";
    public static final String COMPANY_CAPITAL_AIRLINES="首都航空";
    public static final String COMPANY_SHENZHEN_AIRLINES="深圳航空";
    public static final String COMPANY_SHANDONG_AIRLINES="山东航空";
    public static final String COMPANY_SPRING_AIRLINES="春秋航空";
    public static final String COMPANY_JUNEYAO_AIRLINES="吉祥航空";
    public static final String COMPANY_SHANGHAI_AIRLINES="上海航空";
    public static final String COMPANY_FUZHOU_AIRLINES="福州航空";
    public static final String COMPANY_CHENGDU_AIRLINES="成都航空";
    public static final String COMPANY_SICHUAN_AIRLINES="四川航空";
    public static final String COMPANY_TIANJIN_AIRLINES="天津航空";
    public static final String COMPANY_KUNMING_AIRLINES="昆明航空";
    public static final String COMPANY_OKAY_AIRLINES="奥凯航空";
    public static final String COMPANY_JOY_AIRLINES="幸福航空";
    public static final String COMPANY_DONGHAI_AIRLINES="东海航空";
    public static final String COMPANY_LUCKY_AIRLINES="祥鹏航空";
    public static final String COMPANY_LOONG_AIRLINES="长龙航空";
    public static final String COMPANY_NINE_AIRLINES="九元航空";
    public static final String COMPANY_HEBEI_AIRLINES="河北航空";
    public static final String COMPANY_JAPAN_AIRLINES="日本航空";
    public static final String COMPANY_ALL_NIPPON_AIRWAYS="全日空航空";
    public static final String COMPANY_KOREAN_AIRLINES="大韩航空";
    public static final String COMPANY_UNITED_AIRLINES="美国联合航空";
    public static final String COMPANY_DELTA_AIRINES="达美航空";
    public static final String COMPANY_AMERICAN_AIRLINES="美国航空";
    public static final String COMPANY_WESTERN_AIRLINES="西部航空";
    public static final String COMPANY_AIR_FRANCE="法国航空";
    public static final String COMPANY_BRITISH_AIRWAYS="英国航空";
    public static final String COMPANY_QANTAS_AIRWAYS="澳洲航空";
    public static final String COMPANY_AIR_CANADA="加拿大航空";
    public static final String COMPANY_SINGAPORE_AIRLINES="新加坡航空";
    public static final String COMPANY_EMIRATES_AIRLINES="阿联酋航空";
    public static final String COMPANY_THAI_AIRWAYS="泰国航空";
    public static final String COMPANY_HONG_KONG_AIRLINES="香港航空";
    public static final String COMPANY_HANSA_AIRLINES="汉莎航空";
    public static final String COMPANY_MAS="马来西亚航空";
    public static final String COMPANY_CATHAY_PACIFIC_AIRWAYS="国泰航空";
    public static final String COMPANY_AIR_ASIA="亚洲航空";
    public static final String COMPANY_KLM="荷兰皇家航空";

    /**
     * Every resource lookup goes through this context, and inflateVieyById falls back to it when
     * no other context is given. It is set once, in the constructor.
     */
    private Context mContext;

    // Cache of resource type and name to their resolved ids
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

    public CopilotUtils(Context context) {
        mContext = context;
    }

    /**
     * Starts an ACTION_VIEW activity for the parsed URI. An empty or null link, or a null context,
     * returns before parsing. FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is
     * not an activity, such as the application context. Any exception from parsing or starting,
     * for example when no app handles the URI, is logged and swallowed, so the caller gets no sign
     * of failure.
     */
    public static void jumpDeeplink4Norsabex(String deeplink, Context context) {
        if(TextUtils.isEmpty(deeplink) || context == null){
            LogTool.d(TAG, "jumpDeeplink4Norsabex context or deeplink is null");
            return;
        }

        try {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.d(TAG, "jumpDeeplink4Norsabex e = " + e);
        }
    }

    /**
     * Returns null for a null root, an empty name, or any exception. getViewId reports a failed
     * lookup as -1, which equals View.NO_ID, and the platform's findViewById returns null for that
     * id. Otherwise the search covers the root and its descendants.
     */
    public View findViewById(View view, String id) {
        if(view == null || TextUtils.isEmpty(id)){
            return null;
        }

        try{
            int viewId = getViewId(id);

            return view.findViewById(viewId);
        } catch (Exception e){
            LogTool.i(TAG, "findTextViewById: e = " + e);
        }

        return null;
    }

    /**
     * Picks a logo drawable id by exact airline display name, taking the name with a "_dark"
     * suffix when isDarkMode is true. Example: an unknown name with isDarkMode false resolves
     * "flight_default_title_icon", and the same name with isDarkMode true resolves
     * "flight_default_title_icon_dark".
     */
    public int getAirlineIcon(String airlineName, boolean isDarkMode){
        int defIcon = getImageResourceId("flight_default_title_icon");

        // The empty check also guards the switch below, because a switch on a null String throws
        // NullPointerException.
        if(TextUtils.isEmpty(airlineName)){
            return (isDarkMode) ? getImageResourceId("flight_default_title_icon_dark") :
                    getImageResourceId("flight_default_title_icon");
        }

        switch (airlineName){
            case COMPANY_EASTERN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_eastern_airlines_dark") :
                        getImageResourceId("logo_eastern_airlines");
                break;
            case COMPANY_CHINA_UNITED_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_china_united_airlines_dark") :
                        getImageResourceId("logo_china_united_airlines");
                break;
            case COMPANY_CHINA_EXPRESS_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_china_express_airlines_dark") :
                        getImageResourceId("logo_china_express_airlines");
                break;
            case COMPANY_SOUTHERN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_southern_airlines_dark") :
                        getImageResourceId("logo_southern_airlines");
                break;
            case COMPANY_HAINAN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_hainan_airlines_dark") :
                        getImageResourceId("logo_hainan_airlines");
                break;
            case COMPANY_XIAMEN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_xiamen_airlines_dark") :
                        getImageResourceId("logo_xiamen_airlines");
                break;
            case COMPANY_CAPITAL_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_capital_airlines_dark") :
                        getImageResourceId("logo_capital_airlines");
                break;
            case COMPANY_SHENZHEN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_shenzhen_airlines_dark") :
                        getImageResourceId("logo_shenzhen_airlines");
                break;
            case COMPANY_SHANDONG_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_shandong_airlines_dark") :
                        getImageResourceId("logo_shandong_airlines");
                break;
            case COMPANY_SPRING_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_spring_airlines_dark") :
                        getImageResourceId("logo_spring_airlines");
                break;
            case COMPANY_JUNEYAO_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_juneyao_airlines_dark") :
                        getImageResourceId("logo_juneyao_airlines");
                break;
            case COMPANY_SHANGHAI_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_shanghai_airlines_dark") :
                        getImageResourceId("logo_shanghai_airlines");
                break;
            case COMPANY_FUZHOU_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_fuzhou_airlines_dark") :
                        getImageResourceId("logo_fuzhou_airlines");
                break;
            case COMPANY_CHENGDU_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_chengdu_airlines_dark") :
                        getImageResourceId("logo_chengdu_airlines");
                break;
            case COMPANY_SICHUAN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_sichuan_airlines_dark") :
                        getImageResourceId("logo_sichuan_airlines");
                break;
            case COMPANY_TIANJIN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_tianjin_airlines_dark") :
                        getImageResourceId("logo_tianjin_airlines");
                break;
            case COMPANY_KUNMING_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_kunming_airlines_dark") :
                        getImageResourceId("logo_kunming_airlines");
                break;
            case COMPANY_OKAY_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_okay_airlines_dark") :
                        getImageResourceId("logo_okay_airlines");
                break;
            case COMPANY_JOY_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_joy_airlines_dark") :
                        getImageResourceId("logo_joy_airlines");
                break;
            case COMPANY_LUCKY_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_lucky_airlines_dark") :
                        getImageResourceId("logo_lucky_airlines");
                break;
            case COMPANY_LOONG_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_loong_airlines_dark") :
                        getImageResourceId("logo_loong_airlines");
                break;
            case COMPANY_NINE_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_nine_airlines_dark") :
                        getImageResourceId("logo_nine_airlines");
                break;
            case COMPANY_HEBEI_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_hebei_airlines_dark") :
                        getImageResourceId("logo_hebei_airlines");
                break;
            case COMPANY_JAPAN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_japan_airlines_dark") :
                        getImageResourceId("logo_japan_airlines");
                break;
            case COMPANY_ALL_NIPPON_AIRWAYS:
                defIcon = (isDarkMode) ? getImageResourceId("logo_all_nippon_airways_dark") :
                        getImageResourceId("logo_all_nippon_airways");
                break;
            case COMPANY_KOREAN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_korean_airlines_dark") :
                        getImageResourceId("logo_korean_airlines");
                break;
            case COMPANY_UNITED_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_united_airlines_dark") :
                        getImageResourceId("logo_united_airlines");
                break;
            case COMPANY_DELTA_AIRINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_delta_airines_dark") :
                        getImageResourceId("logo_delta_airines");
                break;
            case COMPANY_AMERICAN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_american_airlines_dark") :
                        getImageResourceId("logo_american_airlines");
                break;
            case COMPANY_WESTERN_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_western_airlines_dark") :
                        getImageResourceId("logo_western_airlines");
                break;
            case COMPANY_AIR_FRANCE:
                defIcon = (isDarkMode) ? getImageResourceId("logo_air_france_dark") :
                        getImageResourceId("logo_air_france");
                break;
            case COMPANY_KLM:
                defIcon = (isDarkMode) ? getImageResourceId("logo_klm_dark") :
                        getImageResourceId("logo_klm");
                break;
            case COMPANY_BRITISH_AIRWAYS:
                defIcon = (isDarkMode) ? getImageResourceId("logo_british_airways_dark") :
                        getImageResourceId("logo_british_airways");
                break;
            case COMPANY_QANTAS_AIRWAYS:
                defIcon = (isDarkMode) ? getImageResourceId("logo_qantas_airways_dark") :
                        getImageResourceId("logo_qantas_airways");
                break;
            case COMPANY_AIR_CANADA:
                defIcon = (isDarkMode) ? getImageResourceId("logo_air_canada_dark") :
                        getImageResourceId("logo_air_canada");
                break;
            case COMPANY_SINGAPORE_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_singapore_airlines_dark") :
                        getImageResourceId("logo_singapore_airlines");
                break;
            case COMPANY_EMIRATES_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_emirates_airlines_dark") :
                        getImageResourceId("logo_emirates_airlines");
                break;
            case COMPANY_THAI_AIRWAYS:
                defIcon = (isDarkMode) ? getImageResourceId("logo_thai_airways_dark") :
                        getImageResourceId("logo_thai_airways");
                break;
            case COMPANY_HONG_KONG_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_hong_kong_airlines_dark") :
                        getImageResourceId("logo_hong_kong_airlines");
                break;
            case COMPANY_HANSA_AIRLINES:
                defIcon = (isDarkMode) ? getImageResourceId("logo_hansa_airlines_dark") :
                        getImageResourceId("logo_hansa_airlines");
                break;
            case COMPANY_MAS:
                defIcon = (isDarkMode) ? getImageResourceId("logo_mas_dark") :
                        getImageResourceId("logo_mas");
                break;
            case COMPANY_CATHAY_PACIFIC_AIRWAYS:
                defIcon = (isDarkMode) ? getImageResourceId("logo_cathay_pacific_airways_dark") :
                        getImageResourceId("logo_cathay_pacific_airways");
                break;
            case COMPANY_AIR_ASIA:
                defIcon = (isDarkMode) ? getImageResourceId("logo_air_asia_dark") :
                        getImageResourceId("logo_air_asia");
                break;
            case COMPANY_AIR_CHINA:
                defIcon = (isDarkMode) ? getImageResourceId("logo_air_china_dark") :
                        getImageResourceId("logo_air_china");
                break;
            // Names without a case fall here and get the default title icon in the requested mode.
            default:
                defIcon = (isDarkMode) ? getImageResourceId("flight_default_title_icon_dark") :
                        getImageResourceId("flight_default_title_icon");
                break;
        }

        return defIcon;
    }

    /**
     * Returns the cached id when present; otherwise it asks ResTool and stores what ResTool
     * returns. When the lookup throws, -1 is returned and nothing is stored. Example: a first
     * getColorId("x") calls ResTool and stores the result under "color/x", and a second call
     * returns that stored value without calling ResTool. A null name becomes the key "color/null"
     * through string concatenation and is passed to ResTool as null.
     */
    public int getColorId(String str) {
        int ret = -1;
        try {
            // The check happens before resolving so each name hits ResTool at most once per
            // instance and resource type.
            if(mResMap.containsKey("color/" + str)){
                // The stored Integer came from an int, so it is never null and unboxing it here
                // cannot throw.
                return mResMap.get("color/" + str);
            }
            ret = ResTool.getColorId(mContext, str);
            mResMap.put("color/" + str, ret);
        } catch (Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
        }

        return ret;
    }

    /**
     * Same cache-then-resolve pattern under "drawable/". getAirlineIcon calls this for the default
     * icon and for each logo, so after one call per name and mode, later icon lookups skip
     * ResTool.
     */
    public int getImageResourceId(String id) {
        int ret = -1;
        try {
            if(mResMap.containsKey("drawable/" + id)){
                return mResMap.get("drawable/" + id);
            }
            ret = ResTool.getDrawableId(mContext, id);
            mResMap.put("drawable/" + id, ret);
        } catch (Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
        }

        return ret;
    }

    /**
     * Same pattern under "string/". A name such as "title" used here and also in getViewId is
     * stored as "string/title" and "id/title", two separate entries.
     */
    public int getStringId(String id) {
        int ret = -1;
        try {
            if(mResMap.containsKey("string/" + id)){
                return mResMap.get("string/" + id);
            }
            ret = ResTool.getStringId(mContext, id);
            mResMap.put("string/" + id, ret);
        } catch (Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
        }

        return ret;
    }

    /**
     * Same pattern under "style/". An exception is logged, nothing is stored and -1 is returned,
     * so the next call for that name tries ResTool again.
     */
    public int getStyleId(String id) {
        int ret = -1;
        try {
            if(mResMap.containsKey("style/" + id)){
                return mResMap.get("style/" + id);
            }
            ret = ResTool.getStyleId(mContext, id);
            mResMap.put("style/" + id, ret);
        } catch (Exception e) {
            LogTool.d(TAG, "getStyleId: e = " + e);
        }

        return ret;
    }

    /**
     * Same pattern under "id/". findViewById calls this method and passes its result straight to
     * the platform search.
     */
    public int getViewId(String id) {
        int ret = -1;
        try {
            if(mResMap.containsKey("id/" + id)){
                return mResMap.get("id/" + id);
            }
            ret = ResTool.getId(mContext, id);
            mResMap.put("id/" + id, ret);
        } catch (Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
        }

        return ret;
    }

    /**
     * Ids are always resolved against mContext. pContext, when given, only supplies the
     * LayoutInflater, so its theme is the one applied while the views are inflated. Inflating with
     * a null root means the layout's root layout parameters are not applied until the view is
     * added to a parent. Any failure, including an id that cannot be resolved, leaves the result
     * null.
     */
    public View inflateVieyById(String id, Context pContext) {
        View view = null;

        try {
            // When the name is cached as a layout, the stored id is used as is.
            int layoutId = -1;
            if(mResMap.containsKey("layout/" + id)){
                layoutId = mResMap.get("layout/" + id);
            } else {
                // The id is stored before inflation, so if inflate throws, the id stays cached
                // while the method returns null.
                layoutId = ResTool.getLayoutId(mContext, id);
                mResMap.put("layout/" + id, layoutId);
            }

            LogTool.d(TAG, "inflateVieyById layoutId = " + layoutId);

            if(pContext == null){
                // Without pContext, the inflater uses mContext, the same context the layout id was
                // resolved against.
                view = LayoutInflater.from(mContext).inflate(layoutId, null);
            } else {
                view = LayoutInflater.from(pContext).inflate(layoutId, null);
            }
        } catch (Exception e) {
            LogTool.d(TAG, "inflateVieyById: e = " + e);
        }

        return view;
    }
}
