/*
 * Turns an airline company name into the drawable used as its logo, either as a resolved resource
 * ID (getAirlineIcon) or as the bare resource name (getAirlineIconId). Both methods run the same
 * exact-match switch over the company-name constants. Both fall back to
 * "flight_default_title_icon" when the name is null, empty or not listed, so the two switches must
 * be edited together to stay consistent. getAirlineIcon passes the chosen name to getResId, which
 * asks ResTool for the ID by resource type and memoizes it in the static mResMap. After a name's
 * first lookup, later calls for that name are answered from the map.
 */
package com.norsabex.flightsdk.business.assistant;

import android.content.Context;
import android.text.TextUtils;

import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

public class FlightAirlineIconUtils {
  private static final String TAG = "FlightAirlineIconUtils";
  /**
   * Selector codes for getResId, each picking one ResTool lookup (string, color, drawable, layout,
   * id); getAirlineIcon only ever passes RES_DRAWABLE_TYPE, and any value outside these five
   * leaves the resolved ID at 0.
   */
  public static final int RES_STRING_TYPE = 1;
  public static final int RES_COLOR_TYPE = 2;
  public static final int RES_DRAWABLE_TYPE = 3;
  public static final int RES_LAYOUT_TYPE = 4;
  public static final int RES_ID_TYPE = 5;

  /**
   * Company names are compared with whole-string equality in both switches, so callers must pass
   * exactly this text, with no extra whitespace or other spelling; two values that share a common
   * ending still select only their own case.
   */
  public final static String COMPANY_AIR_CHINA = "中国国航";
  public final static String COMPANY_XIAMEN_AIRLINES = "厦门航空";
  public final static String COMPANY_SHENZHEN_AIRLINES = "深圳航空";
  public final static String COMPANY_SHANGHAI_AIRLINES = "上海航空";
  public final static String COMPANY_DELTA_AIRINES = "达美航空";
  public final static String COMPANY_KLM = "荷兰皇家航空";
  public final static String COMPANY_AIR_CANADA = "加拿大航空";
  public final static String COMPANY_MAS = "马来西亚航空";
  public final static String COMPANY_TIANJIN_AIRLINES = "天津航空";
  public final static String COMPANY_SHANDONG_AIRLINES = "山东航空";
  public final static String COMPANY_KUNMING_AIRLINES = "昆明航空";
  public final static String COMPANY_WESTERN_AIRLINES = "西部航空";
  public final static String COMPANY_KOREAN_AIRLINES = "大韩航空";
  public final static String COMPANY_CAPITAL_AIRLINES = "首都航空";
  public final static String COMPANY_CHINA_EXPRESS_AIRLINES = "华夏航空";
  public final static String COMPANY_HONG_KONG_AIRLINES = "香港航空";
  public final static String COMPANY_LUCKY_AIRLINES = "祥鹏航空";
  public final static String COMPANY_EASTERN_AIRLINES = "东方航空";
  public final static String COMPANY_LOONG_AIRLINES = "长龙航空";
  public final static String COMPANY_BRITISH_AIRWAYS = "英国航空";
  public final static String COMPANY_ALL_NIPPON_AIRWAYS = "全日空航空";
  public final static String COMPANY_THAI_AIRWAYS = "泰国航空";
  public final static String COMPANY_CATHAY_PACIFIC_AIRWAYS = "国泰航空";
  public final static String COMPANY_UNITED_AIRLINES = "美国联合航空";
  public final static String COMPANY_CHINA_UNITED_AIRLINES = "联合航空";
  public final static String COMPANY_SPRING_AIRLINES = "春秋航空";
  public final static String COMPANY_NINE_AIRLINES = "九元航空";
  public final static String COMPANY_AIR_ASIA = "亚洲航空";
  public final static String COMPANY_AMERICAN_AIRLINES = "美国航空";
  public final static String COMPANY_CHENGDU_AIRLINES = "成都航空";
  public final static String COMPANY_HAINAN_AIRLINES = "海南航空";
  public final static String COMPANY_OKAY_AIRLINES = "奥凯航空";
  public final static String COMPANY_SOUTHERN_AIRLINES = "南方航空";
  public final static String COMPANY_JUNEYAO_AIRLINES = "吉祥航空";
  public final static String COMPANY_HEBEI_AIRLINES = "河北航空";
  public final static String COMPANY_EMIRATES_AIRLINES = "阿联酋航空";
  public final static String COMPANY_SINGAPORE_AIRLINES = "新加坡航空";
  public final static String COMPANY_HANSA_AIRLINES = "汉莎航空";
  public final static String COMPANY_SICHUAN_AIRLINES = "四川航空";
  public final static String COMPANY_QANTAS_AIRWAYS = "澳洲航空";
  public final static String COMPANY_JAPAN_AIRLINES = "日本航空";
  public final static String COMPANY_FUZHOU_AIRLINES = "福州航空";
  public final static String COMPANY_DONGHAI_AIRLINES = "东海航空";
  public final static String COMPANY_AIR_FRANCE = "法国航空";
  /**
   * Cache from resource name to resolved ID, filled lazily by getResId and never cleared in this
   * class. The key is the name alone: neither the Context nor the resource type is part of it, so
   * the first resolution of a name is reused for every later call, including a result of 0.
   */
  private static LinkedHashMap<String, Integer> mResMap = new LinkedHashMap<>();

  /**
   * Returns the drawable ID for the company's logo. Example: company "" takes the early branch,
   * and getResId(context, "flight_default_title_icon", RES_DRAWABLE_TYPE) resolves and caches the
   * ID. A later call with an unlisted name reaches default, asks for the same resource name and is
   * served from mResMap without calling ResTool.
   */
  public static int getAirlineIcon(Context context, String company) {
    // This runs before any other check, so context must be non-null even when company is empty.
    LogTool.d("FlightAirlineIconUtils", "context.getPackageName : " + context.getPackageName());
    // Guards the switch, because switching on a null String throws NullPointerException; null and
    // "" are routed to the default icon here instead.
    if (TextUtils.isEmpty(company)) {
      return getResId(context, "flight_default_title_icon", RES_DRAWABLE_TYPE);
    }
    // Each case maps one company constant to its ic_logo_* drawable name, and the names here
    // mirror getAirlineIconId case for case.
    switch (company) {
      //中国国航
      case COMPANY_AIR_CHINA:
        return getResId(context, "ic_logo_air_china", RES_DRAWABLE_TYPE);
      //厦门航空
      case COMPANY_XIAMEN_AIRLINES:
        return getResId(context, "ic_logo_xiamen_airlines", RES_DRAWABLE_TYPE);
      //深圳航空
      case COMPANY_SHENZHEN_AIRLINES:
        return getResId(context, "ic_logo_shenzhen_airlines", RES_DRAWABLE_TYPE);
      //上海航空
      case COMPANY_SHANGHAI_AIRLINES:
        return getResId(context, "ic_logo_shanghai_airlines", RES_DRAWABLE_TYPE);
      //达美航空
      case COMPANY_DELTA_AIRINES:
        return getResId(context, "ic_logo_delta_airines", RES_DRAWABLE_TYPE);
      //荷兰皇家航空
      case COMPANY_KLM:
        return getResId(context, "ic_logo_klm", RES_DRAWABLE_TYPE);
      //加拿大航空
      case COMPANY_AIR_CANADA:
        return getResId(context, "ic_logo_air_canada", RES_DRAWABLE_TYPE);
      //马来西亚航空
      case COMPANY_MAS:
        return getResId(context, "ic_logo_mas", RES_DRAWABLE_TYPE);
      //天津航空
      case COMPANY_TIANJIN_AIRLINES:
        return getResId(context, "ic_logo_tianjin_airlines", RES_DRAWABLE_TYPE);
      //山东航空
      case COMPANY_SHANDONG_AIRLINES:
        return getResId(context, "ic_logo_shandong_airlines", RES_DRAWABLE_TYPE);
      //昆明航空
      case COMPANY_KUNMING_AIRLINES:
        return getResId(context, "ic_logo_kunming_airlines", RES_DRAWABLE_TYPE);
      //西部航空
      case COMPANY_WESTERN_AIRLINES:
        return getResId(context, "ic_logo_western_airlines", RES_DRAWABLE_TYPE);
      //大韩航空
      case COMPANY_KOREAN_AIRLINES:
        return getResId(context, "ic_logo_korean_airlines", RES_DRAWABLE_TYPE);
      //首都航空
      case COMPANY_CAPITAL_AIRLINES:
        return getResId(context, "ic_logo_capital_airlines", RES_DRAWABLE_TYPE);
      //华夏航空
      case COMPANY_CHINA_EXPRESS_AIRLINES:
        return getResId(context, "ic_logo_china_express_airlines", RES_DRAWABLE_TYPE);
      //香港航空
      case COMPANY_HONG_KONG_AIRLINES:
        return getResId(context, "ic_logo_hong_kong_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_LUCKY_AIRLINES:
        return getResId(context, "ic_logo_lucky_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_EASTERN_AIRLINES:
        return getResId(context, "ic_logo_eastern_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_LOONG_AIRLINES:
        return getResId(context, "ic_logo_loong_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_BRITISH_AIRWAYS:
        return getResId(context, "ic_logo_british_airways", RES_DRAWABLE_TYPE);
      case COMPANY_ALL_NIPPON_AIRWAYS:
        return getResId(context, "ic_logo_all_nippon_airways", RES_DRAWABLE_TYPE);
      case COMPANY_THAI_AIRWAYS:
        return getResId(context, "ic_logo_thai_airways", RES_DRAWABLE_TYPE);
      case COMPANY_CATHAY_PACIFIC_AIRWAYS:
        return getResId(context, "ic_logo_cathay_pacific_airways", RES_DRAWABLE_TYPE);
      case COMPANY_UNITED_AIRLINES:
        return getResId(context, "ic_logo_united_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_CHINA_UNITED_AIRLINES:
        return getResId(context, "ic_logo_china_united_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_NINE_AIRLINES:
        return getResId(context, "ic_logo_nine_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_SPRING_AIRLINES:
        return getResId(context, "ic_logo_spring_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_AIR_ASIA:
        return getResId(context, "ic_logo_air_asia", RES_DRAWABLE_TYPE);
      case COMPANY_AMERICAN_AIRLINES:
        return getResId(context, "ic_logo_american_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_CHENGDU_AIRLINES:
        return getResId(context, "ic_logo_chengdu_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_HAINAN_AIRLINES:
        return getResId(context, "ic_logo_hainan_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_OKAY_AIRLINES:
        return getResId(context, "ic_logo_okay_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_SOUTHERN_AIRLINES:
        return getResId(context, "ic_logo_southern_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_JUNEYAO_AIRLINES:
        return getResId(context, "ic_logo_juneyao_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_HEBEI_AIRLINES:
        return getResId(context, "ic_logo_hebei_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_EMIRATES_AIRLINES:
        return getResId(context, "ic_logo_emirates_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_SINGAPORE_AIRLINES:
        return getResId(context, "ic_logo_singapore_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_HANSA_AIRLINES:
        return getResId(context, "ic_logo_hansa_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_SICHUAN_AIRLINES:
        return getResId(context, "ic_logo_sichuan_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_QANTAS_AIRWAYS:
        return getResId(context, "ic_logo_qantas_airways", RES_DRAWABLE_TYPE);
      case COMPANY_JAPAN_AIRLINES:
        return getResId(context, "ic_logo_japan_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_FUZHOU_AIRLINES:
        return getResId(context, "ic_logo_fuzhou_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_DONGHAI_AIRLINES:
        return getResId(context, "ic_logo_donghai_airlines", RES_DRAWABLE_TYPE);
      case COMPANY_AIR_FRANCE:
        return getResId(context, "ic_logo_air_france", RES_DRAWABLE_TYPE);
      // An unlisted company name gets the same default icon as an empty name, resolved through the
      // same cache entry.
      default:
        return getResId(context, "flight_default_title_icon", RES_DRAWABLE_TYPE);
    }
  }

  /**
   * Same mapping as getAirlineIcon, but it returns the resource name instead of resolving it, so
   * it needs no Context and touches neither ResTool nor mResMap.
   */
  public static String getAirlineIconId(String company) {
    // Null or empty input returns the default name before reaching the switch, which would throw
    // on null.
    if (TextUtils.isEmpty(company)) {
      return "flight_default_title_icon";
    }
    // Keep these cases identical to the ones in getAirlineIcon; a company added to only one switch
    // would get its logo from one method and the default from the other.
    switch (company) {
      //中国国航
      case COMPANY_AIR_CHINA:
        return "ic_logo_air_china";
      //厦门航空
      case COMPANY_XIAMEN_AIRLINES:
        return "ic_logo_xiamen_airlines";
      //深圳航空
      case COMPANY_SHENZHEN_AIRLINES:
        return "ic_logo_shenzhen_airlines";
      //上海航空
      case COMPANY_SHANGHAI_AIRLINES:
        return "ic_logo_shanghai_airlines";
      //达美航空
      case COMPANY_DELTA_AIRINES:
        return "ic_logo_delta_airines";
      //荷兰皇家航空
      case COMPANY_KLM:
        return "ic_logo_klm";
      //加拿大航空
      case COMPANY_AIR_CANADA:
        return "ic_logo_air_canada";
      //马来西亚航空
      case COMPANY_MAS:
        return "ic_logo_mas";
      //天津航空
      case COMPANY_TIANJIN_AIRLINES:
        return "ic_logo_tianjin_airlines";
      //山东航空
      case COMPANY_SHANDONG_AIRLINES:
        return "ic_logo_shandong_airlines";
      //昆明航空
      case COMPANY_KUNMING_AIRLINES:
        return "ic_logo_kunming_airlines";
      //西部航空
      case COMPANY_WESTERN_AIRLINES:
        return "ic_logo_western_airlines";
      //大韩航空
      case COMPANY_KOREAN_AIRLINES:
        return "ic_logo_korean_airlines";
      //首都航空
      case COMPANY_CAPITAL_AIRLINES:
        return "ic_logo_capital_airlines";
      //华夏航空
      case COMPANY_CHINA_EXPRESS_AIRLINES:
        return "ic_logo_china_express_airlines";
      //香港航空
      case COMPANY_HONG_KONG_AIRLINES:
        return "ic_logo_hong_kong_airlines";
      case COMPANY_LUCKY_AIRLINES:
        return "ic_logo_lucky_airlines";
      case COMPANY_EASTERN_AIRLINES:
        return "ic_logo_eastern_airlines";
      case COMPANY_LOONG_AIRLINES:
        return "ic_logo_loong_airlines";
      case COMPANY_BRITISH_AIRWAYS:
        return "ic_logo_british_airways";
      case COMPANY_ALL_NIPPON_AIRWAYS:
        return "ic_logo_all_nippon_airways";
      case COMPANY_THAI_AIRWAYS:
        return "ic_logo_thai_airways";
      case COMPANY_CATHAY_PACIFIC_AIRWAYS:
        return "ic_logo_cathay_pacific_airways";
      case COMPANY_UNITED_AIRLINES:
        return "ic_logo_united_airlines";
      case COMPANY_CHINA_UNITED_AIRLINES:
        return "ic_logo_china_united_airlines";
      case COMPANY_NINE_AIRLINES:
        return "ic_logo_nine_airlines";
      case COMPANY_SPRING_AIRLINES:
        return "ic_logo_spring_airlines";
      case COMPANY_AIR_ASIA:
        return "ic_logo_air_asia";
      case COMPANY_AMERICAN_AIRLINES:
        return "ic_logo_american_airlines";
      case COMPANY_CHENGDU_AIRLINES:
        return "ic_logo_chengdu_airlines";
      case COMPANY_HAINAN_AIRLINES:
        return "ic_logo_hainan_airlines";
      case COMPANY_OKAY_AIRLINES:
        return "ic_logo_okay_airlines";
      case COMPANY_SOUTHERN_AIRLINES:
        return "ic_logo_southern_airlines";
      case COMPANY_JUNEYAO_AIRLINES:
        return "ic_logo_juneyao_airlines";
      case COMPANY_HEBEI_AIRLINES:
        return "ic_logo_hebei_airlines";
      case COMPANY_EMIRATES_AIRLINES:
        return "ic_logo_emirates_airlines";
      case COMPANY_SINGAPORE_AIRLINES:
        return "ic_logo_singapore_airlines";
      case COMPANY_HANSA_AIRLINES:
        return "ic_logo_hansa_airlines";
      case COMPANY_SICHUAN_AIRLINES:
        return "ic_logo_sichuan_airlines";
      case COMPANY_QANTAS_AIRWAYS:
        return "ic_logo_qantas_airways";
      case COMPANY_JAPAN_AIRLINES:
        return "ic_logo_japan_airlines";
      case COMPANY_FUZHOU_AIRLINES:
        return "ic_logo_fuzhou_airlines";
      case COMPANY_DONGHAI_AIRLINES:
        return "ic_logo_donghai_airlines";
      case COMPANY_AIR_FRANCE:
        return "ic_logo_air_france";
      // Any name not matched exactly falls through to the default icon name.
      default:
        return "flight_default_title_icon";
    }
  }

  /**
   * Resolves resName to an ID of the kind chosen by resType. A cache hit returns at once;
   * otherwise one ResTool lookup runs, and its result is stored under resName and returned.
   */
  private static int getResId(@NotNull Context context, @NotNull String resName, int resType) {
    // Testing containsKey rather than get for null lets a stored 0 count as a hit, so a name that
    // resolved to 0 is not looked up again.
    if (mResMap.containsKey(resName)) {
      // The map only ever receives boxed primitive ints from put below, so the value unboxed here
      // is non-null.
      return mResMap.get(resName).intValue();
    }
    // Stays 0 when resType matches none of the five cases, and that 0 is still cached.
    int resId = 0;
    switch (resType) {
      case RES_STRING_TYPE:
        resId = ResTool.getStringId(context, resName);
        break;
      case RES_COLOR_TYPE:
        resId = ResTool.getColorId(context, resName);
        break;
      case RES_DRAWABLE_TYPE:
        resId = ResTool.getDrawableId(context, resName);
        break;
      case RES_LAYOUT_TYPE:
        resId = ResTool.getLayoutId(context, resName);
        break;
      case RES_ID_TYPE:
        resId = ResTool.getId(context, resName);
        break;
    }
    // The result is stored even when resId is 0 and is keyed only by resName, so a later request
    // for the same name with a different resType gets this value back.
    mResMap.put(resName, resId);
    return resId;
  }
}
