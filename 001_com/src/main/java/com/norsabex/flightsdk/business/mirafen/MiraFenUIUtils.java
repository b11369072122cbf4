/*
 * Resolves Android resource ids by name at run time and caches them for the SDK's flight views.
 * One shared instance holds the Context from the first getInstance call and a map from "type/name"
 * keys to ids. Each typed lookup checks that map, asks ResTool only on a miss and stores the
 * answer; view finding, layout inflation and airline logo selection are all built on these
 * lookups. Failures are logged and returned as -1 or null rather than thrown, so callers must
 * check results.
 */
package com.norsabex.flightsdk.business.mirafen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.LinkedHashMap;

public class MiraFenUIUtils {

    /**
     * Display names that getAirlineIcon compares with String.equals against the companyName a
     * caller passes; a name that differs by any character, such as extra spaces, gets the default
     * icon instead of a logo.
     */
    public static final String COMPANY_LUCKY_AIRLINES = "祥鹏航空";
    public static final String COMPANY_SPRING_AIRLINES = "春秋航空";
    public static final String COMPANY_LOONG_AIRLINES = "长龙航空";
    public static final String COMPANY_UNITED_AIRLINES = "美国联合航空";
    public static final String COMPANY_ALL_NIPPON_AIRWAYS = "全日空航空";
    public static final String COMPANY_AMERICAN_AIRLINES = "美国航空";
    public static final String COMPANY_QANTAS_AIRWAYS = "澳洲航空";
    public static final String COMPANY_WESTERN_AIRLINES = "西部航空";
    public static final String COMPANY_CAPITAL_AIRLINES = "首都航空";
    public static final String COMPANY_OKAY_AIRLINES = "奥凯航空";
    public static final String COMPANY_DELTA_AIRINES = "达美航空";
    public static final String COMPANY_SHANGHAI_AIRLINES = "上海航空";
    public static final String COMPANY_HONG_KONG_AIRLINES = "香港航空";
    public static final String COMPANY_JUNEYAO_AIRLINES = "吉祥航空";
    public static final String COMPANY_MAS = "马来西亚航空";
    public static final String COMPANY_AIR_ASIA = "亚洲航空";
    public static final String COMPANY_EASTERN_AIRLINES = "东方航空";
    public static final String COMPANY_CHINA_EXPRESS_AIRLINES = "华夏航空";
    public static final String COMPANY_HEBEI_AIRLINES = "河北航空";
    public static final String COMPANY_SOUTHERN_AIRLINES = "南方航空";
    public static final String COMPANY_FUZHOU_AIRLINES = "福州航空";
    public static final String COMPANY_JAPAN_AIRLINES = "日本航空";
    public static final String COMPANY_AIR_FRANCE = "法国航空";
    public static final String COMPANY_AIR_CANADA = "加拿大航空";
    public static final String COMPANY_CHENGDU_AIRLINES = "成都航空";
    public static final String COMPANY_SHANDONG_AIRLINES = "山东航空";
    public static final String COMPANY_KOREAN_AIRLINES = "大韩航空";
    public static final String COMPANY_SHENZHEN_AIRLINES = "深圳航空";
    public static final String COMPANY_SICHUAN_AIRLINES = "四川航空";
    public static final String COMPANY_HANSA_AIRLINES = "汉莎航空";
    public static final String COMPANY_CHINA_UNITED_AIRLINES = "联合航空";
    public static final String COMPANY_BRITISH_AIRWAYS = "英国航空";
    public static final String COMPANY_AIR_CHINA = "中国国航";
    public static final String COMPANY_KLM = "荷兰皇家航空";
    public static final String COMPANY_THAI_AIRWAYS = "泰国航空";
    public static final String COMPANY_XIAMEN_AIRLINES = "厦门航空";
    public static final String COMPANY_SINGAPORE_AIRLINES = "新加坡航空";
    public static final String COMPANY_EMIRATES_AIRLINES = "阿联酋航空";
    public static final String COMPANY_DONGHAI_AIRLINES = "东海航空";
    public static final String COMPANY_CATHAY_PACIFIC_AIRWAYS = "国泰航空";
    public static final String COMPANY_HAINAN_AIRLINES = "海南航空";
    public static final String COMPANY_JOY_AIRLINES = "幸福航空";
    public static final String COMPANY_KUNMING_AIRLINES = "昆明航空";
    public static final String COMPANY_NINE_AIRLINES = "九元航空";
    public static final String COMPANY_TIANJIN_AIRLINES = "天津航空";
    /**
     * Tag for every log line written by this class; its text differs from the class name, so
     * search logs by this value.
     */
    private static final String TAG = "MiraFenUIManager";
    /**
     * Created lazily in getInstance and never replaced afterwards, so the Context it holds is
     * whichever one arrived first.
     */
    private static MiraFenUIUtils mInstance;
    /**
     * Caches ids for every kind of lookup in this class, keyed by resource type and name, so a
     * name shared by a drawable, color, string, view id or layout keeps one id per type.
     */
    private LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();
    /**
     * Context behind every ResTool lookup and the fallback for inflation; it is fixed at
     * construction and never reassigned.
     */
    private Context mContext;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MiraFenUIUtils(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     * The context argument matters only on the first call; later calls ignore it, so all lookups
     * resolve against that first context.
     */
    public static MiraFenUIUtils getInstance(Context context) {
        if(mInstance == null) {
            synchronized(MiraFenUIUtils.class) {
                if(mInstance == null) {
                    mInstance = new MiraFenUIUtils(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Treats id as a resource name, for example "title" becomes the cache key "id/title", then
     * searches the view's hierarchy with the resulting int. A null view or empty name returns null
     * before any lookup, and any exception during the search is logged and also yields null, so
     * callers must null-check the result.
     */
    public View findViewById(View view, String id) {
        if(view == null || TextUtils.isEmpty(id)) {
            return null;
        } else {
            try {
                // When getViewId fails it returns -1, which equals View.NO_ID, and Android's
                // findViewById returns null for that id rather than throwing.
                return view.findViewById(getViewId(id));
            } catch(Exception e) {
                LogTool.i(TAG, "findTextViewById: e = " + e);
                return null;
            }
        }
    }

    /**
     * Returns the drawable id of an airline's logo, using the name with a _dark suffix when
     * needDarkMode is true; a case whose light logo is logo_x resolves "drawable/logo_x_dark" in
     * dark mode. The result is -1 when getImageResourceId caught an exception, so callers that set
     * it on an image should allow for that.
     */
    public int getAirlineIcon(String companyName, boolean needDarkMode) {
        int id = getImageResourceId("flight_default_title_icon");
        // Null or empty names return the default icon pair here; this check also keeps null out of
        // the switch below, where switching on a null String throws NullPointerException.
        if(TextUtils.isEmpty(companyName)) {
            return needDarkMode ? getImageResourceId("flight_default_title_icon_dark") : getImageResourceId("flight_default_title_icon");
        }
        // A String switch matches with equals, so matching is exact and case-sensitive; each case
        // only chooses which logo name to look up, and the lookup itself is cached by
        // getImageResourceId.
        switch(companyName) {
        case COMPANY_AIR_ASIA:
            id = needDarkMode ? getImageResourceId("logo_air_asia_dark") : getImageResourceId("logo_air_asia");
            break;
        case COMPANY_AIR_CANADA:
            id = needDarkMode ? getImageResourceId("logo_air_canada_dark") : getImageResourceId("logo_air_canada");
            break;
        case COMPANY_AIR_CHINA:
            id = needDarkMode ? getImageResourceId("logo_air_china_dark") : getImageResourceId("logo_air_china");
            break;
        case COMPANY_AIR_FRANCE:
            id = needDarkMode ? getImageResourceId("logo_air_france_dark") : getImageResourceId("logo_air_france");
            break;

        case COMPANY_ALL_NIPPON_AIRWAYS:
            id = needDarkMode ? getImageResourceId("logo_all_nippon_airways_dark") : getImageResourceId("logo_all_nippon_airways");
            break;
        case COMPANY_AMERICAN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_american_airlines_dark") : getImageResourceId("logo_american_airlines");
            break;
        case COMPANY_BRITISH_AIRWAYS:
            id = needDarkMode ? getImageResourceId("logo_british_airways_dark") : getImageResourceId("logo_british_airways");
            break;
        case COMPANY_CAPITAL_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_capital_airlines_dark") : getImageResourceId("logo_capital_airlines");
            break;
        case COMPANY_CATHAY_PACIFIC_AIRWAYS:
            id = needDarkMode ? getImageResourceId("logo_cathay_pacific_airways_dark") : getImageResourceId("logo_cathay_pacific_airways");
            break;
        case COMPANY_CHENGDU_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_chengdu_airlines_dark") : getImageResourceId("logo_chengdu_airlines");
            break;
        case COMPANY_CHINA_EXPRESS_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_china_express_airlines_dark") : getImageResourceId("logo_china_express_airlines");
            break;
        case COMPANY_CHINA_UNITED_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_china_united_airlines_dark") : getImageResourceId("logo_china_united_airlines");
            break;
        case COMPANY_DELTA_AIRINES:
            id = needDarkMode ? getImageResourceId("logo_delta_airines_dark") : getImageResourceId("logo_delta_airines");
            break;
        case COMPANY_EASTERN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_eastern_airlines_dark") : getImageResourceId("logo_eastern_airlines");
            break;
        case COMPANY_EMIRATES_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_emirates_airlines_dark") : getImageResourceId("logo_emirates_airlines");
            break;
        case COMPANY_FUZHOU_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_fuzhou_airlines_dark") : getImageResourceId("logo_fuzhou_airlines");
            break;
        case COMPANY_HAINAN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_hainan_airlines_dark") : getImageResourceId("logo_hainan_airlines");
            break;
        case COMPANY_HANSA_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_hansa_airlines_dark") : getImageResourceId("logo_hansa_airlines");
            break;
        case COMPANY_HEBEI_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_hebei_airlines_dark") : getImageResourceId("logo_hebei_airlines");
            break;
        case COMPANY_HONG_KONG_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_hong_kong_airlines_dark") : getImageResourceId("logo_hong_kong_airlines");
            break;
        case COMPANY_JAPAN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_japan_airlines_dark") : getImageResourceId("logo_japan_airlines");
            break;
        case COMPANY_JOY_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_joy_airlines_dark") : getImageResourceId("logo_joy_airlines");
            break;
        case COMPANY_JUNEYAO_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_juneyao_airlines_dark") : getImageResourceId("logo_juneyao_airlines");
            break;
        case COMPANY_KLM:
            id = needDarkMode ? getImageResourceId("logo_klm_dark") : getImageResourceId("logo_klm");
            break;
        case COMPANY_KOREAN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_korean_airlines_dark") : getImageResourceId("logo_korean_airlines");
            break;
        case COMPANY_KUNMING_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_kunming_airlines_dark") : getImageResourceId("logo_kunming_airlines");
            break;
        case COMPANY_LOONG_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_loong_airlines_dark") : getImageResourceId("logo_loong_airlines");
            break;
        case COMPANY_LUCKY_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_lucky_airlines_dark") : getImageResourceId("logo_lucky_airlines");
            break;
        case COMPANY_MAS:
            id = needDarkMode ? getImageResourceId("logo_mas_dark") : getImageResourceId("logo_mas");
            break;
        case COMPANY_NINE_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_nine_airlines_dark") : getImageResourceId("logo_nine_airlines");
            break;
        case COMPANY_OKAY_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_okay_airlines_dark") : getImageResourceId("logo_okay_airlines");
            break;
        case COMPANY_QANTAS_AIRWAYS:
            id = needDarkMode ? getImageResourceId("logo_qantas_airways_dark") : getImageResourceId("logo_qantas_airways");
            break;
        case COMPANY_SHANDONG_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_shandong_airlines_dark") : getImageResourceId("logo_shandong_airlines");
            break;
        case COMPANY_SHANGHAI_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_shanghai_airlines_dark") : getImageResourceId("logo_shanghai_airlines");
            break;
        case COMPANY_SHENZHEN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_shenzhen_airlines_dark") : getImageResourceId("logo_shenzhen_airlines");
            break;
        case COMPANY_SICHUAN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_sichuan_airlines_dark") : getImageResourceId("logo_sichuan_airlines");
            break;
        case COMPANY_SINGAPORE_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_singapore_airlines_dark") : getImageResourceId("logo_singapore_airlines");
            break;
        case COMPANY_SOUTHERN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_southern_airlines_dark") : getImageResourceId("logo_southern_airlines");
            break;
        case COMPANY_SPRING_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_spring_airlines_dark") : getImageResourceId("logo_spring_airlines");
            break;
        case COMPANY_THAI_AIRWAYS:
            id = needDarkMode ? getImageResourceId("logo_thai_airways_dark") : getImageResourceId("logo_thai_airways");
            break;
        case COMPANY_TIANJIN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_tianjin_airlines_dark") : getImageResourceId("logo_tianjin_airlines");
            break;
        case COMPANY_UNITED_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_united_airlines_dark") : getImageResourceId("logo_united_airlines");
            break;
        case COMPANY_WESTERN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_western_airlines_dark") : getImageResourceId("logo_western_airlines");
            break;
        case COMPANY_XIAMEN_AIRLINES:
            id = needDarkMode ? getImageResourceId("logo_xiamen_airlines_dark") : getImageResourceId("logo_xiamen_airlines");
            break;
        // A non-empty name that matches no case gets the same default icon pair used for an empty
        // name.
        default:
            id = needDarkMode ? getImageResourceId("flight_default_title_icon_dark") : getImageResourceId("flight_default_title_icon");
            break;
        }
        return id;
    }

    /**
     * Looks up a color resource id under the key "color/" plus the name; "text_main", for example,
     * is stored as "color/text_main". A hit returns the stored id without calling ResTool, and a
     * miss asks ResTool and caches whatever id it returns. If anything throws, -1 is returned and
     * nothing is stored, so the next call for that name tries the lookup again.
     */
    public int getColorId(String colorResName) {
        int colorId;
        try {
            if(mResMap.containsKey("color/" + colorResName)) {
                colorId = mResMap.get("color/" + colorResName);
                return colorId;
            }
            // Only reached on a cache miss, so each name costs at most one successful ResTool call
            // for the lifetime of the instance.
            colorId = ResTool.getColorId(mContext, colorResName);
            mResMap.put("color/" + colorResName, colorId);
            return colorId;
        } catch(Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
            return -1;
        }
    }

    /**
     * Drawable lookup under the key "drawable/" plus the name, following the same
     * cache-then-ResTool pattern as getColorId. Every logo choice in getAirlineIcon passes through
     * here, so repeated icon requests for the same airline and mode reuse the stored id.
     */
    public int getImageResourceId(String resName) {
        int imageResId;
        try {
            if(mResMap.containsKey("drawable/" + resName)) {
                imageResId = mResMap.get("drawable/" + resName);
                return imageResId;
            }
            imageResId = ResTool.getDrawableId(mContext, resName);
            mResMap.put("drawable/" + resName, imageResId);
            return imageResId;
        } catch(Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
            return -1;
        }
    }

    /**
     * Returns a string resource id, not the text itself; callers resolve the text through a
     * Context or a TextView that accepts an id. The key is "string/" plus the name, cached the
     * same way as the other lookups.
     */
    public int getStringId(String strResName) {
        int stringResId;
        try {
            if(mResMap.containsKey("string/" + strResName)) {
                stringResId = mResMap.get("string/" + strResName);
                return stringResId;
            }
            stringResId = ResTool.getStringId(mContext, strResName);
            mResMap.put("string/" + strResName, stringResId);
            return stringResId;
        } catch(Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
            return -1;
        }
    }

    /**
     * View id lookup under the key "id/" plus the name, and the only source of ids for
     * findViewById. A failure gives -1, which findViewById passes on to Android's own search.
     */
    public int getViewId(String viewResName) {
        int id;
        try {
            if(mResMap.containsKey("id/" + viewResName)) {
                id = mResMap.get("id/" + viewResName);
                return id;
            }
            id = ResTool.getId(mContext, viewResName);
            mResMap.put("id/" + viewResName, id);
            return id;
        } catch(Exception e) {
            LogTool.d(TAG, "getLayoutId: e = " + e);
            return -1;
        }
    }

    /**
     * Inflates a layout by resource name and returns the new view, or null if the id lookup or the
     * inflation throws. The layout id is cached under "layout/" plus the name like the other
     * lookups, but here it is used in the same call. The context argument takes precedence when
     * non-null, so the caller's context and its theme resolve the layout's attributes; the
     * singleton's mContext is used otherwise.
     */
    public View inflateVieyById(String viewResName, Context context) {
        int viewLayoutResId;
        try {
            if(mResMap.containsKey("layout/" + viewResName)) {
                viewLayoutResId = mResMap.get("layout/" + viewResName);
            } else {
                viewLayoutResId = ResTool.getLayoutId(mContext, viewResName);
                mResMap.put("layout/" + viewResName, viewLayoutResId);

            }
            // Logs the id on every call, whether it came from the cache or from ResTool.
            LogTool.d(TAG, "inflateVieyById layoutId = " + viewLayoutResId);
            View view;
            if(context == null) {
                // With a null root the layout's top view comes back unattached, and its layout_
                // attributes take effect only once the caller adds it to a parent.
                view = LayoutInflater.from(mContext).inflate(viewLayoutResId, null);
            } else {
                view = LayoutInflater.from(context).inflate(viewLayoutResId, null);
            }
            return view;
        } catch(Exception e) {
            LogTool.d(TAG, "inflateVieyById: e = " + e);
            return null;
        }
    }
}
