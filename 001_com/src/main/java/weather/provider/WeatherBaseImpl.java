/*
 * Reads weather data for a user's saved cities from a content provider and packs it into result
 * beans, matching each query's columns to the provider's version. A request enters through
 * getCityInfoById, which calls queryCityInfo. That method picks a city-order column set by version
 * and selects up to two rows, shifting by one row when the location state is 0 and the first row
 * is an unadded local city. Each selected row becomes a CityBean through readCityBean, then
 * fillWeatherInfo runs one query per bit set in the info type. Every read goes through safeQuery,
 * and the per-type query methods close their cursors in finally blocks. setLbStateOn writes the
 * location state, moves the local city to the front of the order and then sends change notices, in
 * that order.
 */
package weather.provider;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.weathersdk.bean.info.AirBean;
import com.vivo.weathersdk.bean.info.AlertBean;
import com.vivo.weathersdk.bean.info.CityBean;
import com.vivo.weathersdk.bean.info.DayBean;
import com.vivo.weathersdk.bean.info.DetailBean;
import com.vivo.weathersdk.bean.info.HourBean;
import com.vivo.weathersdk.bean.info.IndexBean;
import com.vivo.weathersdk.bean.info.LiveBean;
import com.vivo.weathersdk.bean.info.WeatherInfo;

import app.weather.WeatherLog;
import app.weather.WeatherSdkUtils;
import app.weather.WeatherUris;

import weather.api.LocalWeatherApi;
import weather.model.WeatherResult;
import weather.request.LocationRequest;
import weather.request.WeatherRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WeatherBaseImpl，天气底层接口实现
 *
 * */
@SuppressLint("Recycle")
public class WeatherBaseImpl implements LocalWeatherApi {
    private static final String TAG = "WeatherBaseImpl";

    // full city columns of weather database
    private final String[] fullCityColumns = {"area_id", "city", "timezone",
            "local", "recommend", "noticemark", "widgt_selected", "countrycode"
            , "parent_id", "parent_city", "uvIndexUrl", "pm25Url", "added", "uvIndexLevel"};

    // extended city columns of weather database
    private final String[] extendedCityColumnsV2 = {"area_id", "city", "timezone",
            "local", "recommend", "noticemark", "widgt_selected", "countrycode"
            , "parent_id", "parent_city", "uvIndexUrl", "pm25Url", "added", "uvindex"};

    // extended city columns of weather database
    private final String[] extendedCityColumns = {"area_id", "city", "timezone",
            "local", "recommend", "noticemark", "widgt_selected", "countrycode",
            "parent_id", "parent_city", "added", "uvindex"};

    // basic city columns of weather database
    private final String[] basicCityColumns = {"area_id", "city", "timezone",
            "local", "recommend", "added", "uvindex"};

    /**
     * Lists columns for a location lookup: area id, native and English name pairs for city, higher
     * city, province and country, then timezone.
     */
    private final String[] locationColumns = {"area_id", "city", "city_en",
            "higher_city", "higher_city_en", "province", "province_en",
            "country", "country_en", "timezone"};

    /**
     * Used for every provider client, for the version checks in WeatherSdkUtils and for the
     * notices sent through it; it is held for the object's lifetime.
     */
    private Context context;
    /**
     * Resolver taken from the context once, in the constructor.
     */
    private ContentResolver contentResolver;

    /**
     * Selection that matches a row when the city, higher city or province name, with its spaces
     * removed, is LIKE the corresponding argument; it needs three selection arguments in that
     * order, and any wildcards must be inside the arguments.
     */
    private final String cityWhereClause =
            "replace(city,' ','')like ? or replace(higher_city,' ','')like ? or replace(province,' ','')like ?";

    /**
     * Counterpart of cityWhereClause built on city_en and higher_city_en, again taking three
     * ordered LIKE arguments with spaces stripped from the columns.
     */
    private final String cityEnWhereClause =
            "replace(city_en,' ','') like ? or replace(higher_city_en,' ','') like ? or replace(province,' ','')like ?";

    /**
     * Stores the context and its resolver; no provider is touched until a method is called.
     */
    public WeatherBaseImpl(Context context) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Maps the current cursor row to a CityBean by column position, so the projection in
     * queryCityInfo must come from the same version checks in the same order, or indices land on
     * the wrong columns. At 70000 or above it reads 14 columns and takes uvIndexLevel as is. At
     * 6022 or above it reads 14 columns and turns raw uvindex into a level. With location support
     * it reads 12 columns and leaves both URLs empty. Otherwise it reads 7 columns, and the
     * notice, widget, country and parent fields are false or empty.
     */
    @SuppressLint("NewApi")
    private CityBean readCityBean(Cursor cursor) {
        CityBean cityBean;
        // Checks run from newest to oldest, so a provider at 70000 also passes the 6022 test, but
        // only this first branch runs.
        if (WeatherSdkUtils.isProviderVersionAtLeast(context, 70000)) {
            String districtId = cursor.getString(0);
            String cityName = cursor.getString(1);
            String timeZone = cursor.getString(2);
            // Flags are exact string matches, so a null column or any other text yields false.
            boolean local = "local".equals(cursor.getString(3));
            boolean recommend = "recommend_auto".equals(cursor.getString(4));
            boolean noticeMark = "1".equals(cursor.getString(5));
            boolean widgetSelected = "widgt_selected".equals(cursor.getString(6));
            String countryCode = cursor.getString(7);
            String parentId = cursor.getString(8);
            String parentCity = cursor.getString(9);
            String uvIndexUrl = cursor.getString(10);
            String pm25Url = cursor.getString(11);
            String added = cursor.getString(12);
            // In this layout the column already holds a level, so it skips toWeatherLevel.
            int uvindex = cursor.getInt(13);
            cityBean = new CityBean(districtId, cityName, timeZone, local, recommend, noticeMark, widgetSelected, countryCode, parentId, parentCity, uvIndexUrl, pm25Url, added, uvindex);
        } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 6022)) {
            String districtId = cursor.getString(0);
            String cityName = cursor.getString(1);
            String timeZone = cursor.getString(2);
            boolean local = "local".equals(cursor.getString(3));
            boolean recommend = "recommend_auto".equals(cursor.getString(4));
            boolean noticeMark = "1".equals(cursor.getString(5));
            boolean widgetSelected = "widgt_selected".equals(cursor.getString(6));
            String countryCode = cursor.getString(7);
            String parentId = cursor.getString(8);
            String parentCity = cursor.getString(9);
            String uvIndexUrl = cursor.getString(10);
            String pm25Url = cursor.getString(11);
            String added = cursor.getString(12);
            // Here the column is a raw UV index; for example 7 becomes level 3 and 12 becomes
            // level 5.
            int uvindex = toWeatherLevel(cursor.getInt(13));
            cityBean = new CityBean(districtId, cityName, timeZone, local, recommend, noticeMark, widgetSelected, countryCode, parentId, parentCity, uvIndexUrl, pm25Url, added, uvindex);
        } else if (WeatherSdkUtils.isLbsSupported(context)) {
            String districtId = cursor.getString(0);
            String cityName = cursor.getString(1);
            String timeZone = cursor.getString(2);
            boolean local = "local".equals(cursor.getString(3));
            boolean recommend = "recommend_auto".equals(cursor.getString(4));
            boolean noticeMark = "1".equals(cursor.getString(5));
            boolean widgetSelected = "widgt_selected".equals(cursor.getString(6));
            String countryCode = cursor.getString(7);
            String parentId = cursor.getString(8);
            String parentCity = cursor.getString(9);
            String added = cursor.getString(10);
            int uvindex = toWeatherLevel(cursor.getInt(11));
            // This layout has no URL columns, which is why added and uvindex sit at positions 10
            // and 11 and both URLs are passed as empty strings.
            cityBean = new CityBean(districtId, cityName, timeZone, local, recommend, noticeMark, widgetSelected, countryCode, parentId, parentCity, "", "", added, uvindex);
        } else {
            String districtId = cursor.getString(0);
            String cityName = cursor.getString(1);
            String timeZone = cursor.getString(2);
            boolean local = "local".equals(cursor.getString(3));
            // In the basic layout the flag text is "recommend", while the richer layouts compare
            // against "recommend_auto".
            boolean recommend = "recommend".equals(cursor.getString(4));
            String added = cursor.getString(5);
            int uvindex = toWeatherLevel(cursor.getInt(6));
            cityBean = new CityBean(districtId, cityName, timeZone, local, recommend, false, false, "", "", "", "", "", added, uvindex);
        }
        return cityBean;
    }

    /**
     * Returns the city-order rows sorted by orderid, or null when the query fails; the caller owns
     * the cursor and must close it. With withLocal true the filter added!=2 keeps rows whose added
     * is not 2, and with false only rows with added equal to 1 remain.
     */
    public Cursor queryCityOrder(boolean withLocal) {
        Uri uri = WeatherUris.CITY_ORDER_URI;
        Cursor cursor = null;
        try {
            String selection = withLocal ? "added!=2" : "added=1";
            String sortOrder = "orderid";
            cursor = safeQuery(uri, null, selection, null, sortOrder);
        } catch (Exception e) {
            WeatherLog.logError(TAG, "queryCityOrder exception:" + e.getMessage());
        }
        return cursor;
    }


    /**
     * Buckets a raw UV index into levels: 0–2 gives 1, 3–5 gives 2, 6–7 gives 3, 8–10 gives 4, and
     * 11 or more gives 5. A negative input passes every range test and returns -1, so -2 gives -1
     * while 9 gives 4.
     */
    private int toWeatherLevel(int uvindex) {
        if (uvindex >= 0 && uvindex < 3) {
            return 1;
        } else if (uvindex >= 3 && uvindex < 6) {
            return 2;
        } else if (uvindex >= 6 && uvindex < 8) {
            return 3;
        } else if (uvindex >= 8 && uvindex < 11) {
            return 4;
        } else if (uvindex >= 11) {
            return 5;
        }
        return -1;
    }

    /**
     * Does the same read as getLbState, but when isCrossUser is set it targets the given user's
     * settings row through addUserId. It returns -1 when no row exists or the query throws.
     */
    private int getLbStateForUser(int userId, boolean isCrossUser) {
        int lbState = -1;
        Uri uri = WeatherUris.WEATHER_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        Cursor cursor = null;
        try {
            String selection = "_id=1";
            String[] projection = new String[]{"lbsstate"};
            cursor = safeQuery(uri, projection, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                lbState = cursor.getInt(cursor.getColumnIndex("lbsstate"));
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "isLbStateOn exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        WeatherLog.logVerbose(TAG, "isLbStateOn:" + lbState);
        return lbState;
    }


    private Uri addUserId(Uri uri, int userId) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && !hasUserInfo(uri)) {
            Uri.Builder builder = uri.buildUpon();
            builder.encodedAuthority("" + userId + "@" + uri.getEncodedAuthority());
            WeatherLog.logVerbose(TAG, "maybeAddUserId,uri:" + builder.build());
            return builder.build();
        }
        return uri;
    }

    /**
     * Builds the result for up to two city slots chosen by the bits of getCityType(): bit 1 asks
     * for slot 0 and bit 2 for slot 1. Result code 1 means a null request, 0 means a requested
     * city was found and filled, 3 means a requested slot had no row, and 4 means both slots were
     * asked for but only one was found. Slot 1 is handled after slot 0, so its 3 overwrites slot
     * 0's 0. For cityType 3 with a single row, the codes go 0, then 3, and the final check turns
     * the result into 4.
     */
    private WeatherResult queryCityInfo(WeatherRequest weatherRequest, LocationRequest locationRequest, int userId, boolean isCrossUser) {
        WeatherResult weatherResult = new WeatherResult();
        Map<Integer, WeatherInfo> cityWeatherInfoMap = new HashMap<Integer, WeatherInfo>();
        CityBean cityBean;
        // The check runs before any provider call, so a null request costs no query and no weather
        // map is set.
        if (weatherRequest == null || locationRequest == null) {
            weatherResult.setResultCode(1);
            return weatherResult;
        }
        Map<Integer, CityBean> cityBeans = new HashMap<Integer, CityBean>();
        // The city-order table gives the slot order; cross-user calls point it at the target
        // user's provider.
        Uri uri = WeatherUris.CITY_ORDER_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        Cursor cityOrderCursor = null;
        try {
            // This is the same version ladder as in readCityBean, so its positional reads line up
            // with whichever projection is chosen here.
            if (WeatherSdkUtils.isProviderVersionAtLeast(context, 70000)) {
                cityOrderCursor = safeQuery(uri, fullCityColumns, null, null, "orderid");
            } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 6022)) {
                cityOrderCursor = safeQuery(uri, extendedCityColumnsV2, null, null, "orderid");
            } else if (WeatherSdkUtils.isLbsSupported(context)) {
                cityOrderCursor = safeQuery(uri, extendedCityColumns, null, null, "orderid");
            } else {
                cityOrderCursor = safeQuery(uri, basicCityColumns, null, null, "orderid");
            }
            // The location state decides whether the first row is skipped. Cross-user requests
            // read it for that user, and all other requests read it for the current user.
            if (cityOrderCursor != null) {
                int lbState = -1;
                if (isCrossUser) {
                    lbState = getLbStateForUser(userId, isCrossUser);
                } else {
                    lbState = getLbState();
                }
                // These defaults apply to an empty cursor, which counts as local and not added.
                // With lbState 0 the skip branch then runs, but every moveToPosition fails and no
                // city is stored.
                boolean isLocal = true;
                boolean added = false;
                if (cityOrderCursor.moveToFirst()) {
                    isLocal = "local".equals(cityOrderCursor.getString(3));
                    // added is looked up by name rather than index because its position differs by
                    // layout: 12 in the two newest, 10 with location support, 5 in the basic one.
                    added = "1".equals(cityOrderCursor.getString(cityOrderCursor.getColumnIndex("added")));
                }
                // when lbState is 0 and the first row is a local city not added by the user, skip that row
                if (lbState == 0) {
                    // In the skip case, rows 1 and 2 fill slots 0 and 1; for example, rows [local,
                    // A, B] give slot 0 = A and slot 1 = B, and a list with only the local row
                    // fills nothing.
                    if (isLocal == true && !added) {
                        if ((weatherRequest.getCityType() & 1) == 1) {
                            if (cityOrderCursor.moveToPosition(1)) {
                                cityBean = readCityBean(cityOrderCursor);
                                cityBeans.put(0, cityBean);
                            }
                        }
                        if ((weatherRequest.getCityType() & 2) == 2) {
                            if (cityOrderCursor.moveToPosition(2)) {
                                cityBean = readCityBean(cityOrderCursor);
                                cityBeans.put(1, cityBean);
                            }
                        }
                    } else {
                        // The state is 0 but the first row is user-added or not local, so nothing
                        // is skipped and rows 0 and 1 map directly to the slots.
                        if ((weatherRequest.getCityType() & 1) == 1) {
                            if (cityOrderCursor.moveToPosition(0)) {
                                cityBean = readCityBean(cityOrderCursor);
                                cityBeans.put(0, cityBean);
                            }
                        }
                        if ((weatherRequest.getCityType() & 2) == 2) {
                            if (cityOrderCursor.moveToPosition(1)) {
                                cityBean = readCityBean(cityOrderCursor);
                                cityBeans.put(1, cityBean);
                            }
                        }
                    }
                } else {
                    // The state is on, or unknown (-1 after a failed read), so rows 0 and 1 map
                    // directly to slots 0 and 1.
                    if ((weatherRequest.getCityType() & 1) == 1) {
                        if (cityOrderCursor.moveToPosition(0)) {
                            cityBean = readCityBean(cityOrderCursor);
                            cityBeans.put(0, cityBean);
                        }
                    }

                    if ((weatherRequest.getCityType() & 2) == 2) {
                        if (cityOrderCursor.moveToPosition(1)) {
                            cityBean = readCityBean(cityOrderCursor);
                            cityBeans.put(1, cityBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps whatever CityBeans were collected, and the per-slot
            // reporting below still runs on them.
            WeatherLog.logError(TAG, "getCityInfoById exception:" + e.getMessage());
        } finally {
            if (cityOrderCursor != null) {
                cityOrderCursor.close();
            }
        }
        // Weather data is read only after the city cursor has been closed. Each slot gets a fresh
        // WeatherInfo seeded with its CityBean and is filled by city id and name.
        if ((weatherRequest.getCityType() & 1) == 1) {
            cityBean = cityBeans.get(0);
            if (cityBean != null) {
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.setCityBean(cityBean);
                // fillWeatherInfo returns the object it was given, so this assignment keeps the
                // same reference.
                weatherInfo = fillWeatherInfo(weatherInfo, cityBean.getCityId(), cityBean.getCityName(), locationRequest.getInfoType(), userId, isCrossUser);
                cityWeatherInfoMap.put(0, weatherInfo);
                weatherResult.setResultCode(0);
                // The same map instance is set each time, so slot 1 is added to the map that slot
                // 0 already placed in the result.
                weatherResult.setWeatherInfoMap(cityWeatherInfoMap);
            } else {
                weatherResult.setResultCode(3);
            }
        }
        if ((weatherRequest.getCityType() & 2) == 2) {
            cityBean = cityBeans.get(1);
            if (cityBean != null) {
                WeatherInfo weatherInfo = new WeatherInfo();
                weatherInfo.setCityBean(cityBean);
                weatherInfo = fillWeatherInfo(weatherInfo, cityBean.getCityId(), cityBean.getCityName(), locationRequest.getInfoType(), userId, isCrossUser);
                cityWeatherInfoMap.put(1, weatherInfo);
                weatherResult.setResultCode(0);
                weatherResult.setWeatherInfoMap(cityWeatherInfoMap);
            } else {
                weatherResult.setResultCode(3);
            }
        }
        // Marks a partial answer: both bits are set but only one CityBean was collected, whichever
        // slot it came from.
        if ((weatherRequest.getCityType() & 1) == 1 &&
                (weatherRequest.getCityType() & 2) == 2 &&
                cityBeans.size() == 1)
            weatherResult.setResultCode(4);
        return weatherResult;
    }

    /**
     * 获取实时数据
     */
    private LiveBean queryLiveBean(String districtId, String cityName, int userId, boolean isCrossUser) {
        // Reads current conditions for one city from the first city-order row whose area id and
        // city name both match; returns null when no row matches or the query fails. From 73002 up
        // it also reads new_icon. From 6000 up it reads the fourteen extended columns and passes
        // icon again as the new icon. Below that it reads six columns into the short constructor,
        // again reusing icon.
        LiveBean liveBean = null;
        Uri uri = WeatherUris.CITY_ORDER_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        String selection = "area_id=? and city=?";

        Cursor cursor = null;
        try {
            if (WeatherSdkUtils.isProviderVersionAtLeast(context, 73002)) {
                String[] projection = new String[]{"condition_real", "temp",
                        "icon", "background", "releasetime",
                        "mobilelink", "last_hour_temp", "currentdate", "countryname",
                        "new_bg", "updatetime", "invalid", "condition_real_code", "uvindex",
                        "new_icon"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String dispCondition = cursor.getString(0);
                    String temperature = cursor.getString(1);
                    int weatherPic = cursor.getInt(2);
                    int background = cursor.getInt(3);
                    String releaseTime = cursor.getString(4);
                    String mobileLink = cursor.getString(5);
                    String lastHourTemperature = cursor.getString(6);
                    String localDate = cursor.getString(7);
                    String countryName = cursor.getString(8);
                    int newbg = cursor.getInt(9);
                    String updateTime = cursor.getString(10);
                    int invalid = cursor.getInt(11);
                    String cond_code = cursor.getString(12);
                    int uvIndex = cursor.getInt(13);
                    int newIcon = cursor.getInt(14);
                    liveBean = new LiveBean(dispCondition, temperature, weatherPic, background, releaseTime, mobileLink,
                            lastHourTemperature, localDate, countryName, newbg, updateTime, invalid, cond_code, uvIndex, newIcon);
                    // Returning inside try still runs the finally block, so the cursor is closed
                    // before the bean reaches the caller.
                    return liveBean;
                }
            } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 6000)) {
                String[] projection = new String[]{"condition_real", "temp",
                        "icon", "background", "releasetime",
                        "mobilelink", "last_hour_temp", "currentdate", "countryname",
                        "new_bg", "updatetime", "invalid", "condition_real_code", "uvindex"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String dispCondition = cursor.getString(0);
                    String temperature = cursor.getString(1);
                    int weatherPic = cursor.getInt(2);
                    int background = cursor.getInt(3);
                    String releaseTime = cursor.getString(4);
                    String mobileLink = cursor.getString(5);
                    String lastHourTemperature = cursor.getString(6);
                    String localDate = cursor.getString(7);
                    String countryName = cursor.getString(8);
                    int newbg = cursor.getInt(9);
                    String updateTime = cursor.getString(10);
                    int invalid = cursor.getInt(11);
                    String cond_code = cursor.getString(12);
                    int uvIndex = cursor.getInt(13);
                    liveBean = new LiveBean(dispCondition, temperature, weatherPic, background, releaseTime, mobileLink,
                            lastHourTemperature, localDate, countryName, newbg, updateTime, invalid, cond_code, uvIndex, weatherPic);
                    return liveBean;
                }
            } else {
                String[] projection = new String[]{"condition_real", "temp",
                        "icon", "background", "releasetime",
                        "mobilelink"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String dispCondition = cursor.getString(0);
                    String temperature = cursor.getString(1);
                    int weatherPic = cursor.getInt(2);
                    int background = cursor.getInt(3);
                    String releaseTime = cursor.getString(4);
                    String mobileLink = cursor.getString(5);
                    liveBean = new LiveBean(dispCondition, temperature, weatherPic, background, releaseTime, mobileLink, weatherPic);
                    return liveBean;
                }
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getLiveInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return liveBean;
    }

    /**
     * 获取索引数据
     */
    private List<IndexBean> queryIndexBeans(String districtId, String cityName, int userId, boolean isCrossUser) {
        // Turns the first matching index row into three IndexBeans in fixed order: type 1 from the
        // dress columns, type 2 from the comfort columns and type 3 from the spf columns. It
        // returns null, not an empty list, when no row matches or the query fails.
        Uri uri = WeatherUris.WEATHER_INDEX_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        String selection = "area_id=? and city=?";
        String[] projection = new String[]{"dress_index", "dress_category", "dress_details",
                "comfort_index", "comfort_category", "comfort_details",
                "spf_index", "spf_category", "spf_details"};

        List<IndexBean> indexbeans = null;
        Cursor cursor = null;
        try {
            cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dressIndex = cursor.getInt(0);
                String dressCategory = cursor.getString(1);
                String dressDetail = cursor.getString(2);
                int comfortIndex = cursor.getInt(3);
                String comfortCategory = cursor.getString(4);
                String comfortDetails = cursor.getString(5);
                int spfIndex = cursor.getInt(6);
                String spfCategory = cursor.getString(7);
                String spfDetails = cursor.getString(8);
                // The list is created only once a row is found, which is why callers see null
                // instead of an empty list.
                indexbeans = new ArrayList<>();
                IndexBean dressIndexBean = new IndexBean(1, dressIndex, dressCategory, dressDetail);
                IndexBean confortIndexBean = new IndexBean(2, comfortIndex, comfortCategory, comfortDetails);
                IndexBean spfIndexBean = new IndexBean(3, spfIndex, spfCategory, spfDetails);
                indexbeans.add(dressIndexBean);
                indexbeans.add(confortIndexBean);
                indexbeans.add(spfIndexBean);
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getIndexInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return indexbeans;
    }

    /**
     * 获取详细数据
     */
    private DetailBean queryDetailBean(String districtId, String cityName, int userId, boolean isCrossUser) {
        // Builds detail data from two tables. Sun, feel, humidity and wind come from the weather
        // message table, then pressure comes from the city-order table. Each half fails on its
        // own. If the first finds nothing but pressure exists, the result is a bean whose other
        // strings are empty and whose wind power code is 0. Null comes back only when neither
        // query gives a row.
        DetailBean detailBean = null;
        Uri uri = WeatherUris.WEATHER_MESSAGE_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        Cursor cursor = null;
        try {
            String selection = "area_id=? and city=?";
            // Moon times are requested from 75202 up, or from 6409 up when
            // WeatherSdkUtils.IS_OVERSEAS is set. The same flag decides how many columns are read
            // below, so projection and reads stay in step.
            boolean daywindPower = WeatherSdkUtils.isProviderVersionAtLeast(context,
                    75202);
            boolean withMoon = daywindPower || (WeatherSdkUtils.IS_OVERSEAS && WeatherSdkUtils.isProviderVersionAtLeast(context,
                    6409));
            if (withMoon) {
                String[] projection = new String[]{"sunrise", "sunset",
                        "feelslike", "humidity", "direction",
                        "wind", "wind_power_code", "moonrise", "moonset"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
            } else {
                String[] projection = new String[]{"sunrise", "sunset",
                        "feelslike", "humidity", "direction",
                        "wind", "wind_power_code"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
            }

            if (cursor != null && cursor.moveToFirst()) {
                String sunrise = cursor.getString(0);
                String sunset = cursor.getString(1);
                String feels_like = cursor.getString(2);
                String humidity = cursor.getString(3);
                String direction = cursor.getString(4);
                String wind = cursor.getString(5);
                int wind_power_code = cursor.getInt(6);
                if (withMoon) {
                    String moonrise = cursor.getString(7);
                    String moonset = cursor.getString(8);
                    // The empty eighth argument is the pressure slot, which the second query fills
                    // through setPresure.
                    detailBean = new DetailBean(sunrise, sunset, feels_like, humidity, direction, wind, wind_power_code, "", moonrise, moonset);
                } else {
                    detailBean = new DetailBean(sunrise, sunset, feels_like, humidity, direction, wind, wind_power_code, "");
                }
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getDetailInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The first cursor was already closed in the finally above, so reusing the variable leaves
        // nothing open; the second query has its own finally.
        uri = WeatherUris.CITY_ORDER_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        try {
            String selectionCityOrder = "area_id=? and city=?";
            String[] projectionCityOrder = new String[]{"pressure"};
            cursor = safeQuery(uri, projectionCityOrder, selectionCityOrder, new String[]{districtId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String presure = cursor.getString(0);
                // setPresure keeps the fields from the first query; without them a new bean
                // carries only the pressure.
                if (detailBean != null)
                    detailBean.setPresure(presure);
                else
                    detailBean = new DetailBean("", "", "", "", "", "", 0, presure);
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getDetailInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return detailBean;
    }

    /**
     * 获取空气数据
     */
    private AirBean queryAirBean(String districtId, String cityName, int userId, boolean isCrossUser) {
        // Reads air quality for one city from the first matching AQI row: a numeric level code,
        // level text, aqi, pm25 and a link. It returns null when no row matches or the query
        // fails.
        AirBean airBean = null;
        Uri uri = WeatherUris.CITY_AQI_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        Cursor cursor = null;
        try {
            String selection = "area_id=? and city=?";
            String[] projection = new String[]{"level_code", "level", "aqi",
                    "pm25", "mobilelink"};
            cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int levelCode = cursor.getInt(0);
                String level = cursor.getString(1);
                String aqi = cursor.getString(2);
                String pm25 = cursor.getString(3);
                String mobileLink = cursor.getString(4);
                airBean = new AirBean(levelCode, level, aqi, pm25, mobileLink);
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getAirInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return airBean;
    }

    /**
     * 获取单个预警数据
     */
    private AlertBean queryAlertBean(String districtId, String cityName, int userId, boolean isCrossUser) {
        // Returns only the first alert row for the city, while queryAlertBeanList returns every
        // row. Columns grow with version: 76306 and up reads descriptionEn and url, 75100 and up
        // reads descriptionEn only, and older providers give the base five. Fields the provider
        // lacks are passed as empty strings, and the result is null when nothing matches.
        AlertBean alertBean = null;
        Uri uri = WeatherUris.ALERT_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        Cursor cursor = null;
        try {
            String selection = "area_id=? and city=?";
            if (WeatherSdkUtils.isProviderVersionAtLeast(context, 76306)) {
                String[] projection = new String[]{"type", "level", "description", "content", "publisher",
                        "descriptionEn", "url"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String type = cursor.getString(0);
                    String level = cursor.getString(1);
                    String description = cursor.getString(2);
                    String content = cursor.getString(3);
                    String publish_time = cursor.getString(4);
                    String description_en = cursor.getString(5);
                    String url = cursor.getString(6);
                    alertBean = new AlertBean(type, level, description, content, publish_time, description_en,
                            url);
                }
            } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 75100)) {
                String[] projection = new String[]{"type", "level", "description",
                        "content", "publisher", "descriptionEn"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String type = cursor.getString(0);
                    String level = cursor.getString(1);
                    String description = cursor.getString(2);
                    String content = cursor.getString(3);
                    String publish_time = cursor.getString(4);
                    String description_en = cursor.getString(5);
                    alertBean = new AlertBean(type, level, description, content, publish_time, description_en,
                            "");
                }
            } else {
                String[] projection = new String[]{"type", "level", "description",
                        "content", "publisher"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String type = cursor.getString(0);
                    String level = cursor.getString(1);
                    String description = cursor.getString(2);
                    String content = cursor.getString(3);
                    String publish_time = cursor.getString(4);
                    alertBean = new AlertBean(type, level, description, content, publish_time, "",
                            "");
                }
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getAlertInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alertBean;
    }

    /**
     * 获取预警数据列表
     */
    private List<AlertBean> queryAlertBeanList(String districtId, String cityName, int userId, boolean isCrossUser) {
        // Uses the same version ladder and columns as queryAlertBean, but walks every matching
        // row. The list is created up front, so with no alerts or a failed query the result is an
        // empty list, never null.
        List<AlertBean> alertBeanList = new ArrayList<>();
        Uri uri = WeatherUris.ALERT_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        Cursor cursor = null;
        try {
            String selection = "area_id=? and city=?";
            if (WeatherSdkUtils.isProviderVersionAtLeast(context, 76306)) {
                String[] projection = new String[]{"type", "level", "description", "content", "publisher",
                        "descriptionEn", "url"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The do-while runs after moveToFirst, so the first row is read before
                    // advancing and a single-row cursor still yields one bean.
                    do {
                        String type = cursor.getString(0);
                        String level = cursor.getString(1);
                        String description = cursor.getString(2);
                        String content = cursor.getString(3);
                        String publish_time = cursor.getString(4);
                        String description_en = cursor.getString(5);
                        String url = cursor.getString(6);
                        alertBeanList.add(new AlertBean(type, level, description, content, publish_time, description_en,
                                url));
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 75100)) {
                String[] projection = new String[]{"type", "level", "description", "content", "publisher",
                        "descriptionEn"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String type = cursor.getString(0);
                        String level = cursor.getString(1);
                        String description = cursor.getString(2);
                        String content = cursor.getString(3);
                        String publish_time = cursor.getString(4);
                        String description_en = cursor.getString(5);
                        alertBeanList.add(new AlertBean(type, level, description, content, publish_time, description_en,
                                ""));
                    } while (cursor.moveToNext());
                }
            } else {
                String[] projection = new String[]{"type", "level", "description", "content", "publisher"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String type = cursor.getString(0);
                        String level = cursor.getString(1);
                        String description = cursor.getString(2);
                        String content = cursor.getString(3);
                        String publish_time = cursor.getString(4);
                        alertBeanList.add(new AlertBean(type, level, description, content, publish_time, "",
                                ""));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getAlertListInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alertBeanList;
    }

    /**
     * 获取天数数据
     */
    private List<DayBean> queryDayBeans(String districtId, String cityName, int userId, boolean isCrossUser) {
        // Reads the daily forecast rows for a city, one DayBean per row in provider order. Layouts
        // are tried newest first: 82302, 80000, 75202 (or 6409 with IS_OVERSEAS), 73002,
        // probability support, then a seven-column base. Each layout adds columns to the one below
        // it. The result is null, not an empty list, when no row matches or the query fails.
        List<DayBean> daybeans = null;
        Uri uri = WeatherUris.WEATHER_MESSAGE_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        Cursor cursor = null;
        try {
            String selection = "area_id=? and city=?";
            if (WeatherSdkUtils.isProviderVersionAtLeast(context, 82302)) {
                // this branch queries by area id only
                String[] projection = new String[]{"date", "week", "high", "low",
                        "prob", "mobilelink", "condition", "icon",
                        "new_icon", "sunrise", "sunset", "moonrise", "moonset", "newVisibility",
                        "realFeelMin", "realFeelMax", "wind_dir_code", "wind_power_code", "uvIndexLevel", "aqi"};
                // Only the area id is bound here, so every row with that id is returned whatever
                // its city value.
                cursor = safeQuery(uri, projection, "area_id=?", new String[]{districtId}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    daybeans = new ArrayList<>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String prob = cursor.getString(4);
                        String mobielink = cursor.getString(5);
                        String conditin = cursor.getString(6);
                        int weatherPic = cursor.getInt(7);
                        int newPic = cursor.getInt(8);
                        String sunrist = cursor.getString(9);
                        String sunset = cursor.getString(10);
                        String moonrise = cursor.getString(11);
                        String moonset = cursor.getString(12);
                        String newVisibility = cursor.getString(13);
                        String realFeelMin = cursor.getString(14);
                        String realFeelMax = cursor.getString(15);
                        int windDirCode = cursor.getInt(16);
                        int windPowerCode = cursor.getInt(17);
                        int uvIndexLevel = cursor.getInt(18);
                        String aqi = cursor.getString(19);

                        daybeans.add(new DayBean(date, week, high, low, prob, mobielink, conditin, weatherPic,
                                newPic, sunrist, sunset, moonrise, moonset, newVisibility, realFeelMin, realFeelMax,
                                windDirCode, windPowerCode, uvIndexLevel, aqi));
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 80000)) {
                String[] projection = new String[]{"date", "week", "high", "low",
                        "prob", "mobilelink", "condition", "icon",
                        "new_icon", "sunrise", "sunset", "moonrise", "moonset", "newVisibility"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    daybeans = new ArrayList<>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String prob = cursor.getString(4);
                        String mobielink = cursor.getString(5);
                        String conditin = cursor.getString(6);
                        int weatherPic = cursor.getInt(7);
                        int newPic = cursor.getInt(8);
                        String sunrist = cursor.getString(9);
                        String sunset = cursor.getString(10);
                        String moonrise = cursor.getString(11);
                        String moonset = cursor.getString(12);
                        String newVisibility = cursor.getString(13);

                        daybeans.add(new DayBean(date, week, high, low, prob, mobielink, conditin, weatherPic,
                                newPic, sunrist, sunset, moonrise, moonset, newVisibility));
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 75202) ||
                    (WeatherSdkUtils.IS_OVERSEAS && WeatherSdkUtils.isProviderVersionAtLeast(context, 6409))) {
                String[] projection = new String[]{"date", "week", "high", "low",
                        "prob", "mobilelink", "condition", "icon", "new_icon", "sunrise", "sunset",
                        "moonrise", "moonset"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    daybeans = new ArrayList<>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String prob = cursor.getString(4);
                        String mobielink = cursor.getString(5);
                        String conditin = cursor.getString(6);
                        int weatherPic = cursor.getInt(7);
                        int newPic = cursor.getInt(8);
                        String sunrist = cursor.getString(9);
                        String sunset = cursor.getString(10);
                        String moonrise = cursor.getString(11);
                        String moonset = cursor.getString(12);
                        daybeans.add(new DayBean(date, week, high, low, prob, mobielink, conditin, weatherPic,
                                newPic, sunrist, sunset, moonrise, moonset));
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 73002)) {
                String[] projection = new String[]{"date", "week", "high", "low",
                        "prob", "mobilelink", "condition", "icon", "new_icon", "sunrise",
                        "sunset"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    daybeans = new ArrayList<>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String prob = cursor.getString(4);
                        String mobielink = cursor.getString(5);
                        String conditin = cursor.getString(6);
                        int weatherPic = cursor.getInt(7);
                        int newPic = cursor.getInt(8);
                        String sunrist = cursor.getString(9);
                        String sunset = cursor.getString(10);
                        daybeans.add(new DayBean(date, week, high, low, prob, mobielink, conditin, weatherPic, newPic, sunrist
                                , sunset));
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isProbSupported(context)) {
                String[] projection = new String[]{"date", "week", "high", "low",
                        "prob", "mobilelink", "condition", "icon", "sunrise",
                        "sunset"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    daybeans = new ArrayList<>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String prob = cursor.getString(4);
                        String mobielink = cursor.getString(5);
                        String conditin = cursor.getString(6);
                        int weatherPic = cursor.getInt(7);
                        String sunrist = cursor.getString(8);
                        String sunset = cursor.getString(9);
                        // There is no new_icon column in this layout, so weatherPic fills both
                        // icon arguments.
                        daybeans.add(new DayBean(date, week, high, low, prob, mobielink, conditin, weatherPic, weatherPic, sunrist
                                , sunset));
                    } while (cursor.moveToNext());
                }
            } else {
                String[] projection = new String[]{"date", "week", "high", "low",
                        "mobilelink", "condition", "icon"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    daybeans = new ArrayList<>();
                    do {
                        String date = cursor.getString(0);
                        String week = cursor.getString(1);
                        String high = cursor.getString(2);
                        String low = cursor.getString(3);
                        String mobielink = cursor.getString(4);
                        String conditin = cursor.getString(5);
                        int weatherPic = cursor.getInt(6);

                        // The base layout has no probability or sun columns, so those arguments
                        // are empty strings and weatherPic is passed for both icons.
                        daybeans.add(new DayBean(date, week, high, low, "", mobielink, conditin, weatherPic, weatherPic, "", ""));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getDayInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return daybeans;
    }

    /**
     * 获取小时数据
     */
    private List<HourBean> queryHourBeans(String districtId, String cityName, int userId, boolean isCrossUser) {
        // Reads hourly forecast rows for a city, one HourBean per row. From 73002 up it reads
        // new_pic, from 6022 up pm25_index, with probability support prob, and otherwise the five
        // base columns. Below 73002, pic is passed again in place of new_pic. The result is null
        // when no row matches or the query fails.
        List<HourBean> hourBeans = null;
        Uri uri = WeatherUris.HOUR_DATA_URI;
        if (isCrossUser) {
            uri = addUserId(uri, userId);
        }
        Cursor cursor = null;
        try {
            String selection = "area_id=? and city=?";
            if (WeatherSdkUtils.isProviderVersionAtLeast(context, 73002)) {
                String[] projection = new String[]{"time", "temp", "pic", "count",
                        "mobilelink", "prob", "pm25_index", "new_pic"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    hourBeans = new ArrayList<>();
                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobilelink = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm26_index = cursor.getString(6);
                        int newpic = cursor.getInt(7);
                        hourBeans.add(new HourBean(time, temp, pic, count, mobilelink, prob, pm26_index, newpic));
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isProviderVersionAtLeast(context, 6022)) {
                String[] projection = new String[]{"time", "temp", "pic", "count",
                        "mobilelink", "prob", "pm25_index"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    hourBeans = new ArrayList<>();
                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobilelink = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm26_index = cursor.getString(6);

                        hourBeans.add(new HourBean(time, temp, pic, count, mobilelink, prob, pm26_index, pic));
                    } while (cursor.moveToNext());
                }
            } else if (WeatherSdkUtils.isProbSupported(context)) {
                String[] projection = new String[]{"time", "temp", "pic", "count",
                        "mobilelink", "prob"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    hourBeans = new ArrayList<>();
                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobilelink = cursor.getString(4);
                        String prob = cursor.getString(5);

                        hourBeans.add(new HourBean(time, temp, pic, count, mobilelink, prob, pic));
                    } while (cursor.moveToNext());
                }
            } else {
                String[] projection = new String[]{"time", "temp",
                        "pic", "count", "mobilelink"};
                cursor = safeQuery(uri, projection, selection, new String[]{districtId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    hourBeans = new ArrayList<>();
                    do {
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobilelink = cursor.getString(4);

                        hourBeans.add(new HourBean(time, temp, pic, count, mobilelink, pic));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "getHourInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hourBeans;
    }

    /**
     * Fills the given WeatherInfo with the parts selected by infoType bits: 1 live, 2 hourly, 4
     * daily, 8 detail, 16 air, 32 first alert, 64 indexes and 128 alert list. Each set bit costs
     * one provider query, two for detail. For example, infoType 9 fills only live and detail and
     * leaves every other part untouched. A set part whose query finds nothing is stored as null,
     * except the alert list, which is stored empty.
     */
    WeatherInfo fillWeatherInfo(WeatherInfo weatherInfo, String districtId, String cityName, int infoType, int userId, boolean isCrossUser) {
        WeatherLog.logVerbose(TAG, "getWeatherInfoByIdAndCity() userId: " + userId + ", isCrossUser: " + isCrossUser + ", infoFlag:" + infoType);

        if ((infoType & 1) == 1) {
            LiveBean liveBean = queryLiveBean(districtId, cityName, userId, isCrossUser);
            weatherInfo.setLiveBean(liveBean);
        }

        if ((infoType & 2) == 2) {
            List<HourBean> hourbeans = queryHourBeans(districtId, cityName, userId, isCrossUser);
            weatherInfo.setHourBeans(hourbeans);
        }

        if ((infoType & 4) == 4) {
            List<DayBean> daybeans = queryDayBeans(districtId, cityName, userId, isCrossUser);
            weatherInfo.setDayBeans(daybeans);
        }

        if ((infoType & 8) == 8) {
            DetailBean detailBean = queryDetailBean(districtId, cityName, userId, isCrossUser);
            weatherInfo.setDetailBean(detailBean);
        }

        if ((infoType & 16) == 16) {
            AirBean airBean = queryAirBean(districtId, cityName, userId, isCrossUser);
            weatherInfo.setAirBean(airBean);
        }

        if ((infoType & 32) == 32) {
            AlertBean alertBean = queryAlertBean(districtId, cityName, userId, isCrossUser);
            weatherInfo.setAlertBean(alertBean);
        }

        if ((infoType & 64) == 64) {
            List<IndexBean> indexBeans = queryIndexBeans(districtId, cityName, userId, isCrossUser);
            weatherInfo.setIndexBeans(indexBeans);
        }

        if ((infoType & 128) == 128) {
            List<AlertBean> alertBeanList = queryAlertBeanList(districtId, cityName, userId, isCrossUser);
            weatherInfo.setAlertBeanList(alertBeanList);
        }
        return weatherInfo;
    }

    /**
     * Runs one query through an unstable provider client, which try-with-resources releases on
     * exit, and returns the cursor or null. Null covers three cases: no client for the URI, a null
     * cursor from the provider, or any exception during acquisition or query, which is logged
     * instead of thrown. The caller owns a returned cursor and must close it.
     */
    private Cursor safeQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                             String sortOrder) {
        Cursor cursor = null;
        try (ContentProviderClient contentProvider =
                     context.getContentResolver().acquireUnstableContentProviderClient(uri)) {
            // A URI whose authority resolves to no provider gives a null client, and the method
            // returns before querying.
            if (null == contentProvider) {
                WeatherLog.logError(TAG, "safeQuery Failed to acquire provider client");
                return null;
            }
            // Because the client is unstable, the provider process dying makes the call throw
            // instead of ending this process; the exception is caught below.
            cursor = contentProvider.query(uri, projection, selection, selectionArgs, sortOrder);
            if (null == cursor) {
                WeatherLog
                        .logError(TAG, "safeQuery cursor is null, lock failed, continue checking for update!");
                return null;
            }
            return cursor;
        } catch (Exception e) {
            WeatherLog.logError(TAG, "safeQuery unified config " + e.getMessage());
        }
        return cursor;
    }

    /**
     * Update counterpart of safeQuery: returns the row count the provider reports, or -1 when no
     * client is available or the update throws.
     */
    @SuppressWarnings("java:S2095")
    private int safeUpdate(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        int rows = -1;
        try (ContentProviderClient contentProvider =
                     context.getContentResolver().acquireUnstableContentProviderClient(uri)) {
            if (null == contentProvider) {
                WeatherLog.logError(TAG, "safeUpdate Failed to acquire provider client");
                return -1;
            }
            rows = contentProvider.update(uri, values, where, selectionArgs);
            return rows;
        } catch (Exception e) {
            WeatherLog.logError(TAG, "safeUpdate unified config " + e.getMessage());
        }
        return rows;
    }

    /**
     * Moves the local city to the front of the order and renumbers the listed cities from 1. It
     * scans rows sorted by orderid for the first row whose local column is "local". If that row is
     * not at position 0, it gets orderid -1 so it sorts ahead of all positive ids. The list is
     * then re-read and each row's orderid set to its position plus one. For B(1), L(2), C(3) with
     * L local, L first gets -1, then L, B and C become 1, 2 and 3.
     */
    private void updateOrderIdIfNeeded(){
        Cursor cursor = null;
        try {
            cursor = queryCityOrder(true);
            if (cursor != null && cursor.moveToFirst()) {
                // The value stays 0 when no row is local or the local row is already first; in
                // both cases only the renumbering below runs.
                int localCityOrderId = 0;
                while (true) {
                    final String local = cursor.getString(cursor.getColumnIndex("local"));
                    if (TextUtils.equals(local, "local")) {
                        localCityOrderId = cursor.getPosition();
                        break;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                // the local city is not first: give it the lowest order id
                if (localCityOrderId > 0) {
                    ContentValues values = new ContentValues();
                    values.put("orderid", -1);
                    // This update covers every row whose local is "local" and goes through the
                    // resolver directly, not safeUpdate. If it throws, the catch below also skips
                    // the renumbering.
                    context.getContentResolver().update(WeatherUris.CITY_ORDER_URI, values, "local=?",
                            new String[] {"local"});
                }
                // renumber all cities by their current order
                cursor.close();
                // A fresh query is needed because the previous cursor was read before the -1 was
                // written and still holds the old order.
                cursor = queryCityOrder(true);
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        int cursorId = cursor.getInt(cursor.getColumnIndex("_id"));
                        ContentValues values = new ContentValues();
                        // Positions start at 0, so order ids run from 1 to n. queryCityOrder asks
                        // for all columns, which makes _id and local readable by name, and each
                        // update matches one row by _id.
                        values.put("orderid", cursor.getPosition() + 1);
                        context.getContentResolver().update(WeatherUris.CITY_ORDER_URI, values,
                                "_id=" + cursorId, null);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "updateOrderIdIfNeeded Exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // check whether the uri already carries a user id
    private boolean hasUserInfo(Uri uri) {
        // A null URI, or one with empty or missing user info, counts as having no user id, so
        // addUserId will add the prefix.
        if (uri == null) {
            return false;
        }
        String userInfo = uri.getUserInfo();
        if (TextUtils.isEmpty(userInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the location state to 1 for the current user and starts a location request. When the
     * stored state is not already 1, it writes lbsstate 1 to the settings row, reorders the
     * cities, then sends the state-change notice, so the notice follows the written order. It
     * returns 0 once the start-location and data-changed notices are sent, or 1 if any of these
     * steps throws.
     */
    @Override
    @SuppressWarnings("java:S3776")
    public int setLbStateOn(String locationFrom) {
        int status = 1;
        int lbState = getLbState();
        WeatherLog.logVerbose(TAG, "lbState = " + lbState + ",setLbStateOn from" + locationFrom);
        try {
            // A state of -1 from a failed read also differs from 1, so the write and reorder run
            // in that case too.
            if (lbState != 1) {
                ContentValues values = new ContentValues();
                values.put("lbsstate", 1);
                safeUpdate(WeatherUris.WEATHER_URI, values, "_id=1", null);
                updateOrderIdIfNeeded();
                WeatherSdkUtils.sendLbsChange(context, true, 1);
            }
            // This is sent even when the state was already 1, so each call asks for a new location
            // with the given source.
            WeatherSdkUtils.sendStartLocation(context, locationFrom);
            status = 0;
            WeatherSdkUtils.sendDataChanged(context);
        } catch (Exception e) {
            WeatherLog.logError(TAG, "setLbStateOnAndReLocate exception:" + e.getMessage());
        }
        return status;
    }

    /**
     * Reads the authorization status from column 1 of settings row _id=1. The query asks for all
     * columns, so the position depends on the provider's column order. It returns 3 when the row
     * is missing or the query fails.
     */
    @Override
    public int queryAuthorizationStatus() {
        int status = 3;
        int rowId = 1;
        Uri uri = WeatherUris.AUTHORIZATION_URI;
        String selection = "_id=" + rowId;
        Cursor cursor = null;
        try {
            cursor = safeQuery(uri, null, selection, null, null);
            // An empty table makes moveToFirst false and leaves the default 3.
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(1);
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "queryAuthorizationStatus exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Public entry for the current user: userId -1 with isCrossUser false means no URI gets a user
     * prefix, and the location state comes from getLbState.
     */
    @Override
    public WeatherResult getCityInfoById(WeatherRequest weatherRequest, LocationRequest locationRequest) {
        return queryCityInfo(weatherRequest, locationRequest, -1, false);
    }


    /**
     * Reads lbsstate from settings row _id=1 for the current user; -1 means no row or a failed
     * read. queryCityInfo treats only 0 specially, so -1 leads to the same row mapping there as 1
     * does.
     */
    public int getLbState() {
        int lbState = -1;
        String selection = "_id=1";
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"lbsstate"};
            cursor = safeQuery(WeatherUris.WEATHER_URI, projection, selection, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                lbState = cursor.getInt(cursor.getColumnIndex("lbsstate"));
            }
        } catch (Exception e) {
            WeatherLog.logError(TAG, "isLbStateOn exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        WeatherLog.logVerbose(TAG, "isLbStateOn:" + lbState);
        return lbState;
    }
}
