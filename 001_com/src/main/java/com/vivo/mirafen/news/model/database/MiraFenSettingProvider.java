/*
 * Serves a fixed set of app settings from one private SharedPreferences file to other components
 * through a ContentProvider. onCreate opens the file once into mSharedPrefs, and query and update
 * both work on that field. query walks the requested column names and reads each known key with
 * its own type and fallback value, then returns them all as a single MatrixCursor row. update
 * takes the key from the selection string and the value from the ContentValues under that same
 * key. It writes the value with the type fixed for that key and then notifies observers of the
 * given URI, while insert, delete and getType do nothing.
 */
package com.vivo.mirafen.news.model.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;

/**
 * Exposes the mirafen settings, stored in one private SharedPreferences file, to other components
 * through a single-row cursor. Reads come through query with the wanted keys as the projection.
 * Writes come through update, where the selection string is the key itself.
 */
public class MiraFenSettingProvider extends ContentProvider {

    /**
     * Log tag shared by every AppLog call in this provider.
     */
    private static final String       TAG = "MiraFenSettingProvider";

    /**
     * Opened in onCreate and then used by both query and update; the framework runs a provider's
     * onCreate before it dispatches query or update, so the field is set whenever they run. apply
     * updates its in-memory contents at once, so a query that follows an update sees the new value
     * before the disk write finishes.
     */
    private SharedPreferences mSharedPrefs;

    /**
     * Default projection used by query when the caller passes null or an empty array, and its
     * order becomes the column order of the returned row. A name added here without a matching
     * branch in query yields a null cell. open_hot_news_tips is listed twice, so the default
     * projection returns two columns for it, and the same branch fills both.
     */
    private static final String[] COLUMN_NAMES = { "_id", "version_four_three_first_in", "wlan_update_state",
            "new_card_tips_state", "new_card_tips_id", "showed_bubble_id", "news_switch_state", "no_picture_mode",
            "smart_recommand_switch", "news_state", "news_video_auto_play_switch", "news_video_use_data_network_switch",
            "news_video_auto_play_switch_close_time", "top_news_id", "news_never_expand",
                    "pet_state", "pet_dialog_state", "game_notification_switch", "game_server_notification_switch",
                    "notify_times_pet_not_adopted", "newsdetail_open", "news_pref_choose", "last_inter_news_time",
                    "news_pref_choose_showed", "user_login", "user_collect", "single_mirafen_id", "news_video_feed_data_flow_switch",
                    "has_pet_ever", "quick_function_card_switch_state", "if_first_long_pressed_edit","edit_mode_guidance",
                    "visit_mirafen_times",
                    "quick_function_activity_id", "quick_function_has_show", "quick_function_has_show_animtion","quick_function_guide_has_show",
                    "open_hot_news_tips",
                    "life_services_activity_id", "life_services_has_show",
                    "aie_notification_timestamp","desk_bubble_state",
                    "news_refresh_guide_animation", "news_auto_play_guide_animation", "open_hot_news_tips",
                    "news_white_lists", "spring_user_action", "is_create_spring_calender", "news_refresh_history_guide_view",
                    "quick_services_switch", "weather_services_switch", "quick_services_operation_switch",
                    "first_in_for_express", "first_in_time_for_express",
                    "recommend_topic_title_switch", "recommend_morning_news_switch", "recommend_news_switch", "recommend_card_switch",
                    "headline_add_card_btn", "vhome_switch", "third_bluetooth_battery",
                    "jovi_advice_train_switch","jovi_advice_flight_switch","jovi_advice_hotel_switch","jovi_advice_meeting_switch",
                    "jovi_advice_film_switch","performance_switch", "jovi_advice_schedule_switch","jovi_advice_commuter_switch",
                    "jovi_advice_express_switch", "jovi_advice_city_switch", "jovi_advice_park",
                    "upgrade_from_4_x",
                    "has_show_qs_upgrade_red_dot","has_show_qs_upgrade_popup", "has_add_ls_card",
                    "jovi_response_alert_count",
                    "weibo_hot_search_state", "weibo_hot_search_info", "manual_close_weibo_info",
                    "news_white_lists_refresh_time",
                    "backup_restore_data_times", "has_show_remind_local_data_dialog", "local_default_data_change",
                    "last_upload_backup_data_timestamp",  "last_restore_result",
                    "first_upgrade_to_ume","news_detail_font_size_grade_new", "news_detail_font_size_follow_system",
                    "news_detail_day_night_mode",
                    "smart_launcher_new","smart_launcher_agree_all_permission","smart_launcher_agree_all_permission_new",
                    "smart_launcher_permission_storage_expressed", "smart_launcher_permission_phone_expressed",
                    "personal_recommend_state", "personal_person_recommend_state", "news_state_type",
                    "operation_switch", "intimate_service_switch", "premium_brand_switch", "popular_app_switch",
                    "novel_switch", "short_video_switch", "vision_window_tt_switch", "vision_window_rb_switch","recommend_service_switch",
                    "player_gesture_guide","player_double_click_guide","player_long_pressed_guide",
                    "news_develop_state", "news_develop_current", "mini_game_switch"
            };

    /**
     * Name of the preferences file that onCreate opens; every value this provider reads or writes
     * lives in it.
     */
    public static final String SHARED_PREFS_NAME = "mirafen_setting_prefs";
    /**
     * Names a separate preferences file that nothing in this provider opens, so no value served
     * here comes from it.
     */
    public static final String SHARED_PREFS_FAVORITE_NAME = "mirafen_favorite_setting_prefs";
    public static final String COLUMN_ID = "_id";
    /**
     * Content URI for these settings; query does not read the URI it is given, but update passes
     * its URI to notifyChange, so observers must register on the URI that writers use.
     */
    public static final Uri SETTING_URI = Uri.parse("content://com.vivo.hiboardsetting/setting");
    /**
     * Same key as the news_state column in query, where an unset value reads as BOOLEAN_FALSE.
     */
    public static final String COLUMN_NES_STATE = "news_state";

    public static final String COLUMN_NEWS_SWITCH_STATE = "news_switch_state";

    /**
     * 0 stands for on or true and 1 for off or false, so every default in query written as
     * BOOLEAN_TRUE reads as 0 when the key has never been stored.
     */
    public static int BOOLEAN_TRUE = 0;
    public static int BOOLEAN_FALSE = 1;

    /**
     * Always reports success. The file is opened with MODE_PRIVATE, so other apps reach these
     * values through query and update rather than through the file itself.
     */
    @Override
    public boolean onCreate() {
        mSharedPrefs = this.getContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        return true;
    }

    /**
     * Builds a one-row cursor whose columns are exactly the projection entries, in order;
     * selection, selectionArgs and sortOrder are not read. For example, a projection of {"_id",
     * "news_state", "unknown"} with nothing stored for news_state gives the row [0, 1, null]. Here
     * _id is the constant 0, news_state falls back to BOOLEAN_FALSE, and the unmatched name leaves
     * its slot null.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        AppLog.info(TAG, "mirafenSetting query");

        // A null projection and an empty one both mean all columns, and the order of COLUMN_NAMES
        // then decides the column order of the cursor.
        if (projection == null || projection.length == 0) {
            projection = COLUMN_NAMES;
        }
        // The cursor's column names are the projection strings themselves, so a caller finds each
        // value with getColumnIndex on the key it asked for.
        MatrixCursor matrixCursor = new MatrixCursor(projection);
        // One slot per requested column; a slot whose key matches no branch below stays null in
        // the row.
        Object[] result = new Object[projection.length];
        // Each key is tested against the branches in order and the first match wins; a name that
        // appears twice in the projection is filled twice with the same value.
        for (int i = 0, projectionLength = projection.length; i < projectionLength; i++) {
            String key = projection[i];
            // _id is not a stored setting; it is always 0 because the provider exposes a single
            // row.
            if (TextUtils.equals(COLUMN_ID, key)) {
                result[i] = 0;
            } else if (TextUtils.equals("version_four_three_first_in", key)) {
                result[i] = mSharedPrefs.getInt("version_four_three_first_in", BOOLEAN_TRUE);
            } else if (TextUtils.equals("wlan_update_state", key)) {
                result[i] = mSharedPrefs.getInt("wlan_update_state", BOOLEAN_TRUE);
            } else if (TextUtils.equals("new_card_tips_state", key)) {
                result[i] = mSharedPrefs.getInt("new_card_tips_state", BOOLEAN_FALSE);
            } else if (TextUtils.equals("new_card_tips_id", key)) {
                // Unlike the flag keys, this id and showed_bubble_id fall back to -1, so an unset
                // id can be told apart from a stored 0.
                result[i] = mSharedPrefs.getInt("new_card_tips_id", -1);
            } else if (TextUtils.equals("showed_bubble_id", key)) {
                result[i] = mSharedPrefs.getInt("showed_bubble_id", -1);
            } else if (TextUtils.equals("news_switch_state", key)) {
                // The fallback depends on the device. If the product model string contains either
                // listed model code, an unset news_switch_state reads as BOOLEAN_FALSE (1);
                // otherwise it reads as BOOLEAN_TRUE (0). The model only chooses the default
                // passed to getInt, so a stored value wins on every device.
                if (SystemPropertyUtil2.getProductModel().contains("PD1923") || SystemPropertyUtil2.getProductModel().contains("PD1924")) {
                    result[i] = mSharedPrefs.getInt("news_switch_state", BOOLEAN_FALSE);
                } else {
                    result[i] = mSharedPrefs.getInt("news_switch_state", BOOLEAN_TRUE);
                }
            } else if (TextUtils.equals("no_picture_mode", key)) {
                result[i] = mSharedPrefs.getInt("no_picture_mode", BOOLEAN_FALSE);
            } else if (TextUtils.equals("smart_recommand_switch", key)) {
                result[i] = mSharedPrefs.getInt("smart_recommand_switch", BOOLEAN_TRUE);
            } else if (TextUtils.equals("news_state", key)) {
                result[i] = mSharedPrefs.getInt("news_state", BOOLEAN_FALSE);
            } else if (TextUtils.equals("news_video_auto_play_switch", key)) {
                // 默认为 不自动播放
                result[i] = mSharedPrefs.getInt("news_video_auto_play_switch", BOOLEAN_FALSE);
            } else if (TextUtils.equals("news_video_use_data_network_switch", key)) {
                // Several defaults below come from MirafenSettingUris constants instead of the
                // local flags. Their numeric meaning is fixed there, so change them in that class
                // and not here.
                result[i] = mSharedPrefs.getInt("news_video_use_data_network_switch", MirafenSettingUris.typeThird);
            } else if (TextUtils.equals("news_video_auto_play_switch_close_time", key)) {
                // 默认为 ""
                result[i] = mSharedPrefs.getString("news_video_auto_play_switch_close_time", "");
            } else if (TextUtils.equals("top_news_id", key)) {
                // String settings mostly fall back to an empty string, so callers can test for an
                // unset value with TextUtils.isEmpty rather than for null.
                result[i] = mSharedPrefs.getString("top_news_id", "");
            } else if (TextUtils.equals("news_never_expand", key)) {
                result[i] = mSharedPrefs.getInt("news_never_expand", BOOLEAN_TRUE);
            } else if (TextUtils.equals("festival_show", key)) {
                // festival_show and festival_content are answered here but are not in
                // COLUMN_NAMES, so only a caller that names them in its own projection receives
                // them.
                result[i] = mSharedPrefs.getInt("festival_show", BOOLEAN_TRUE);
            } else if (TextUtils.equals("festival_content", key)) {
                result[i] = mSharedPrefs.getString("festival_content", "");
            } else if(TextUtils.equals("pet_state", key)){
                // The literal defaults 0 and 1 in this group are the same numbers as BOOLEAN_TRUE
                // and BOOLEAN_FALSE, but they do not go through those constants, so changing the
                // constants would leave these defaults unchanged.
                result[i] = mSharedPrefs.getInt("pet_state",0);
            } else if(TextUtils.equals("pet_dialog_state", key)){
                result[i] = mSharedPrefs.getInt("pet_dialog_state",0);
            } else if(TextUtils.equals("game_notification_switch", key)){
                result[i] = mSharedPrefs.getInt("game_notification_switch",0);
            } else if(TextUtils.equals("game_server_notification_switch", key)){
                result[i] = mSharedPrefs.getInt("game_server_notification_switch",1);
            }else if(TextUtils.equals("notify_times_pet_not_adopted", key)){
                result[i] = mSharedPrefs.getInt("notify_times_pet_not_adopted",0);
            } else if (TextUtils.equals("newsdetail_open", key)) {
                result[i] = mSharedPrefs.getInt("newsdetail_open", BOOLEAN_FALSE);
            } else if (TextUtils.equals("news_pref_choose", key)) {
                result[i] = mSharedPrefs.getString("news_pref_choose", "");
            } else if (TextUtils.equals("last_inter_news_time", key)) {
                // This is the only key kept as a long. getLong must match the putLong branch in
                // update, because SharedPreferences throws ClassCastException when the stored type
                // differs, and query does not catch it.
                result[i] = mSharedPrefs.getLong("last_inter_news_time", 0);
            } else if (TextUtils.equals("news_pref_choose_showed", key)) {
                result[i] = mSharedPrefs.getInt("news_pref_choose_showed", 0);
            } else if (TextUtils.equals("user_login", key)) {
                result[i] = mSharedPrefs.getInt("user_login", BOOLEAN_FALSE);
            } else if (TextUtils.equals("user_collect", key)) {
                result[i] = mSharedPrefs.getInt("user_collect", 0);
            } else if (TextUtils.equals("single_mirafen_id", key)) {
                result[i] = mSharedPrefs.getString("single_mirafen_id", "");
            } else if (TextUtils.equals("quick_function_activity_id", key)) {
                // The quick_function keys here and the life_services keys further down fall back
                // to 0 rather than to a named flag.
                result[i] = mSharedPrefs.getInt("quick_function_activity_id", 0);
            } else if (TextUtils.equals("quick_function_has_show", key)) {
                result[i] = mSharedPrefs.getInt("quick_function_has_show", 0);
            } else if (TextUtils.equals("quick_function_has_show_animtion", key)) {
                result[i] = mSharedPrefs.getInt("quick_function_has_show_animtion", 0);
            } else if (TextUtils.equals("quick_function_guide_has_show", key)) {
                result[i] = mSharedPrefs.getInt("quick_function_guide_has_show", 0);
            } else if (TextUtils.equals("news_video_feed_data_flow_switch", key)) {
                result[i] = mSharedPrefs.getInt("news_video_feed_data_flow_switch", 0);
            } else if (TextUtils.equals("has_pet_ever", key)) {
                result[i] = mSharedPrefs.getInt("has_pet_ever", BOOLEAN_FALSE);
            } else if (TextUtils.equals("quick_function_card_switch_state", key)) {
                //结果为0表示开关打开，结果不为0表示开关关闭
                result[i] = mSharedPrefs.getInt("quick_function_card_switch_state", BOOLEAN_TRUE);
            } else if (TextUtils.equals("if_first_long_pressed_edit", key)) {
                // if_first_long_pressed_edit and edit_mode_guidance fall back to BOOLEAN_TRUE (0),
                // so an unset value reads the same as an explicitly stored 0.
                result[i] = mSharedPrefs.getInt("if_first_long_pressed_edit", BOOLEAN_TRUE);
            } else if(TextUtils.equals("edit_mode_guidance", key)){
                result[i] = mSharedPrefs.getInt("edit_mode_guidance", BOOLEAN_TRUE);
            } else if(TextUtils.equals("visit_mirafen_times", key)){
                // Read with getInt and the flag constant as fallback, so an unset value reads as 1
                // and any stored int is returned unchanged.
                result[i] = mSharedPrefs.getInt("visit_mirafen_times", BOOLEAN_FALSE);
            } else if (TextUtils.equals("open_hot_news_tips", key)) {
                result[i] = mSharedPrefs.getInt("open_hot_news_tips", BOOLEAN_TRUE);
            } else if(TextUtils.equals("life_services_activity_id", key)){
                result[i] = mSharedPrefs.getInt("life_services_activity_id", 0);
            } else if (TextUtils.equals("life_services_has_show", key)) {
                result[i] = mSharedPrefs.getInt("life_services_has_show", 0);
            } else if(TextUtils.equals("aie_notification_timestamp", key)){
                // Kept as a string rather than a number, so writes must go through the string list
                // in update; an Integer or Long value there fails the cast.
                result[i] = mSharedPrefs.getString("aie_notification_timestamp","");
            } else if(TextUtils.equals("news_refresh_guide_animation", key)){
                result[i] = mSharedPrefs.getInt("news_refresh_guide_animation", 0);
            } else if(TextUtils.equals("news_auto_play_guide_animation", key)){
                result[i] = mSharedPrefs.getInt("news_auto_play_guide_animation", 0);
            } else if(TextUtils.equals("news_white_lists", key)){
                result[i] = mSharedPrefs.getString("news_white_lists", "");
            } else if(TextUtils.equals("desk_bubble_state", key)){
                result[i] = mSharedPrefs.getInt("desk_bubble_state", BOOLEAN_TRUE);
            } else if (TextUtils.equals("spring_user_action", key)) {
                // Unlike the other string keys, this one falls back to a fixed non-empty string,
                // so an unset value is not empty and TextUtils.isEmpty cannot detect it.
                result[i] = mSharedPrefs.getString("spring_user_action", "000000000");
            } else if (TextUtils.equals("is_create_spring_calender", key)) {
                result[i] = mSharedPrefs.getInt("is_create_spring_calender", BOOLEAN_FALSE);
            } else if(TextUtils.equals("news_refresh_history_guide_view", key)){
                result[i] = mSharedPrefs.getInt("news_refresh_history_guide_view", 0);
            } else if(TextUtils.equals("quick_services_switch", key)){
                result[i] = mSharedPrefs.getInt("quick_services_switch", BOOLEAN_TRUE);
            } else if(TextUtils.equals("weather_services_switch", key)){
                result[i] = mSharedPrefs.getInt("weather_services_switch", BOOLEAN_TRUE);
            } else if(TextUtils.equals("quick_services_operation_switch", key)){
                result[i] = mSharedPrefs.getInt("quick_services_operation_switch", BOOLEAN_TRUE);
            } else if(TextUtils.equals("first_in_for_express", key)){
                result[i] = mSharedPrefs.getInt("first_in_for_express", 0);
            } else if(TextUtils.equals("first_in_time_for_express", key)){
                // first_in_time_for_express falls back to BOOLEAN_TRUE and first_in_for_express to
                // a literal 0, so with BOOLEAN_TRUE at 0 both read as 0 when unset.
                result[i] = mSharedPrefs.getInt("first_in_time_for_express", BOOLEAN_TRUE);
            } else if(TextUtils.equals("recommend_topic_title_switch", key)) {
                result[i] = mSharedPrefs.getInt("recommend_topic_title_switch", BOOLEAN_TRUE);
            } else if(TextUtils.equals("recommend_morning_news_switch", key)) {
                result[i] = mSharedPrefs.getInt("recommend_morning_news_switch", BOOLEAN_TRUE);
            } else if(TextUtils.equals("recommend_news_switch", key)) {
                result[i] = mSharedPrefs.getInt("recommend_news_switch", BOOLEAN_TRUE);
            } else if(TextUtils.equals("recommend_card_switch", key)) {
                result[i] = mSharedPrefs.getInt("recommend_card_switch", BOOLEAN_TRUE);
            } else if(TextUtils.equals("headline_add_card_btn", key)) {
                result[i] = mSharedPrefs.getInt("headline_add_card_btn", BOOLEAN_FALSE);
            } else if(TextUtils.equals("vhome_switch", key)) {
                // The fallback depends on total memory. Below 6 GB an unset switch reads as
                // BOOLEAN_FALSE (1), and at 6 GB or more as BOOLEAN_TRUE (0), so a device
                // reporting 4 gets 1 and one reporting 8 gets 0. The memory lookup runs on every
                // query that names this key.
                if (BaseUtils.getTotalMemoryGb(getContext())<6){
                    result[i] = mSharedPrefs.getInt("vhome_switch", BOOLEAN_FALSE);
                }else {
                    result[i] = mSharedPrefs.getInt("vhome_switch", BOOLEAN_TRUE);
                }
            } else if(TextUtils.equals("third_bluetooth_battery", key)) {
                // On API levels above 30 an unset value reads as BOOLEAN_FALSE (1), and on level
                // 30 and below as BOOLEAN_TRUE (0); a stored value overrides either.
                int sdkver = Build.VERSION.SDK_INT;
                if(sdkver > 30){
                    result[i] = mSharedPrefs.getInt("third_bluetooth_battery", BOOLEAN_FALSE);
                } else {
                    result[i] = mSharedPrefs.getInt("third_bluetooth_battery", BOOLEAN_TRUE);
                }
            }else if(TextUtils.equals("jovi_advice_train_switch", key)) {
                // Every jovi_advice switch falls back to BOOLEAN_TRUE except jovi_advice_park,
                // whose fallback comes from MirafenSettingUris.typeDefault.
                result[i] = mSharedPrefs.getInt("jovi_advice_train_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_flight_switch", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_flight_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_hotel_switch", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_hotel_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_meeting_switch", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_meeting_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_film_switch", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_film_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("performance_switch", key)) {
                result[i] = mSharedPrefs.getInt("performance_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_schedule_switch", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_schedule_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_commuter_switch", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_commuter_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_express_switch", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_express_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_city_switch", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_city_switch", BOOLEAN_TRUE);
            }else if(TextUtils.equals("jovi_advice_park", key)) {
                result[i] = mSharedPrefs.getInt("jovi_advice_park", MirafenSettingUris.typeDefault);
            }else if(TextUtils.equals("upgrade_from_4_x", key)) {
                result[i] = mSharedPrefs.getInt("upgrade_from_4_x", BOOLEAN_FALSE);
            } else if(TextUtils.equals("has_show_qs_upgrade_red_dot", key)) {
                result[i] = mSharedPrefs.getInt("has_show_qs_upgrade_red_dot", BOOLEAN_FALSE);
            } else if(TextUtils.equals("has_show_qs_upgrade_popup", key)) {
                result[i] = mSharedPrefs.getInt("has_show_qs_upgrade_popup", BOOLEAN_FALSE);
            } else if(TextUtils.equals("has_add_ls_card", key)) {
                result[i] = mSharedPrefs.getInt("has_add_ls_card", BOOLEAN_FALSE);
            } else if(TextUtils.equals("jovi_response_alert_count", key)) {
                result[i] = mSharedPrefs.getInt("jovi_response_alert_count", 0);
            } else if(TextUtils.equals("weibo_hot_search_state", key)) {
                result[i] = mSharedPrefs.getInt("weibo_hot_search_state", 0);
            } else if(TextUtils.equals("weibo_hot_search_info", key)) {
                result[i] = mSharedPrefs.getString("weibo_hot_search_info", "");
            } else if(TextUtils.equals("manual_close_weibo_info", key)) {
                // manual_close_weibo_info falls back to a literal 1, while weibo_hot_search_state
                // falls back to 0 and weibo_hot_search_info to an empty string.
                result[i] = mSharedPrefs.getInt("manual_close_weibo_info", 1);
            } else if(TextUtils.equals("backup_restore_data_times", key)) {
                result[i] = mSharedPrefs.getInt("backup_restore_data_times", 0);
            } else if (TextUtils.equals("last_upload_backup_data_timestamp", key)) {
                // Read as a string with fallback "0", so a caller that parses it as a number gets
                // 0 when nothing was stored; update stores it with putString, and a numeric value
                // sent there fails the String cast.
                result[i] = mSharedPrefs.getString("last_upload_backup_data_timestamp", "0");
            } else if (TextUtils.equals("local_default_data_change", key)) {
                result[i] = mSharedPrefs.getInt("local_default_data_change", MirafenSettingUris.typeSecond);
            } else if (TextUtils.equals("has_show_remind_local_data_dialog", key)) {
                result[i] = mSharedPrefs.getInt("has_show_remind_local_data_dialog", MirafenSettingUris.typeSecond);
            }  else if (TextUtils.equals("news_white_lists_refresh_time", key)) {
                result[i] = mSharedPrefs.getString("news_white_lists_refresh_time", "");
            }else if (TextUtils.equals("last_restore_result", key)) {
                result[i] = mSharedPrefs.getString("last_restore_result", "");
            }
            else if (TextUtils.equals("last_restore_result", "")) {
                result[i] = mSharedPrefs.getString("last_restore_result", key);
            } else if (TextUtils.equals("first_upgrade_to_ume", key)) {
                // From here most int fallbacks come from MirafenSettingUris constants or are -1,
                // so their unset values depend on constants defined outside this class.
                result[i] = mSharedPrefs.getInt("first_upgrade_to_ume", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("news_detail_font_size_grade_new", key)) {
                // -1 is the unset value here and also for news_detail_day_night_mode,
                // smart_launcher_new and news_state_type.
                result[i] = mSharedPrefs.getInt("news_detail_font_size_grade_new", -1);
            } else if (TextUtils.equals("news_detail_font_size_follow_system", key)) {
                result[i] = mSharedPrefs.getInt("news_detail_font_size_follow_system", MirafenSettingUris.typeDefault);
            }  else if (TextUtils.equals("news_detail_day_night_mode", key)) {
                result[i] = mSharedPrefs.getInt("news_detail_day_night_mode", -1);
            } else if (TextUtils.equals("personal_recommend_state", key)) {
                result[i] = mSharedPrefs.getInt("personal_recommend_state", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("smart_launcher_new", key)) {
                result[i] = mSharedPrefs.getInt("smart_launcher_new", -1);
            } else if (TextUtils.equals("smart_launcher_agree_all_permission", key)) {
                // Three smart_launcher keys fall back to a literal 1, while
                // smart_launcher_agree_all_permission_new uses MirafenSettingUris.typeDefault, so
                // the two agree_all keys may read differently when both are unset.
                result[i] = mSharedPrefs.getInt("smart_launcher_agree_all_permission", 1);
            } else if (TextUtils.equals("smart_launcher_agree_all_permission_new", key)) {
                result[i] = mSharedPrefs.getInt("smart_launcher_agree_all_permission_new", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("smart_launcher_permission_storage_expressed", key)) {
                result[i] = mSharedPrefs.getInt("smart_launcher_permission_storage_expressed", 1);
            } else if (TextUtils.equals("smart_launcher_permission_phone_expressed", key)) {
                result[i] = mSharedPrefs.getInt("smart_launcher_permission_phone_expressed", 1);
            } else if (TextUtils.equals("personal_person_recommend_state", key)) {
                result[i] = mSharedPrefs.getInt("personal_person_recommend_state", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("news_develop_state", key)) {
                result[i] = mSharedPrefs.getInt("news_develop_state", MirafenSettingUris.typeSecond);
            } else if (TextUtils.equals("news_develop_current", key)) {
                // Another string with a non-empty fallback; as with spring_user_action, an unset
                // value cannot be detected with an emptiness test.
                result[i] = mSharedPrefs.getString("news_develop_current", "RC");
            } else if (TextUtils.equals("news_state_type", key)) {
                result[i] = mSharedPrefs.getInt("news_state_type", -1);
            } else if (TextUtils.equals("operation_switch", key)) {
                result[i] = mSharedPrefs.getInt("operation_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("intimate_service_switch", key)) {
                result[i] = mSharedPrefs.getInt("intimate_service_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("premium_brand_switch", key)) {
                result[i] = mSharedPrefs.getInt("premium_brand_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("popular_app_switch", key)) {
                result[i] = mSharedPrefs.getInt("popular_app_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("novel_switch", key)) {
                result[i] = mSharedPrefs.getInt("novel_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("short_video_switch", key)) {
                result[i] = mSharedPrefs.getInt("short_video_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("vision_window_tt_switch", key)) {
                result[i] = mSharedPrefs.getInt("vision_window_tt_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("vision_window_rb_switch", key)) {
                result[i] = mSharedPrefs.getInt("vision_window_rb_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("recommend_service_switch", key)) {
                result[i] = mSharedPrefs.getInt("recommend_service_switch", MirafenSettingUris.typeDefault);
            } else if (TextUtils.equals("player_gesture_guide", key)) {
                result[i] = mSharedPrefs.getInt("player_gesture_guide", MirafenSettingUris.typeSecond);
            } else if (TextUtils.equals("player_double_click_guide", key)) {
                result[i] = mSharedPrefs.getInt("player_double_click_guide", MirafenSettingUris.typeSecond);
            } else if (TextUtils.equals("player_long_pressed_guide", key)) {
                result[i] = mSharedPrefs.getInt("player_long_pressed_guide", MirafenSettingUris.typeSecond);
            } else if (TextUtils.equals("mini_game_switch", key)) {
                // Every branch only reads. query never writes a fallback back to the file, so an
                // unset key keeps returning its fallback until update stores a value, and the
                // device-dependent fallbacks above can differ from call to call.
                result[i] = mSharedPrefs.getInt("mini_game_switch",  MirafenSettingUris.typeDefault);
            }
        }
        // The row is added once after the loop, so the cursor always has exactly one row, even
        // when every slot is null.
        matrixCursor.addRow(result);
        // A new MatrixCursor starts before its first row, so callers must move to the first row
        // before reading values.
        return matrixCursor;
    }

    /**
     * No MIME type is reported for any URI.
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * Nothing is inserted and null is returned; new keys are created through update, whose put
     * calls add a key that did not exist before.
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    /**
     * Nothing is deleted and 0 is returned. A string key can be cleared only through update with a
     * null value, which putString treats as a removal.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    /**
     * Writes one setting per call: the selection string is the key, the new value is read from
     * contentValues under that same key, and the string array is ignored. For example, selection
     * "top_news_id" with values holding top_news_id = "abc" stores the string "abc" and notifies
     * observers of uri, while selection "news_state" with an Integer 1 stores the int 1. The
     * return value is 0 on every path, so it does not tell the caller whether the write happened.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
                      @Nullable String[] strings) {
        // key的类型为String
        String key = s;
        // A null or empty selection gives no key to write, so nothing is stored and no observer is
        // notified.
        if (TextUtils.isEmpty(key)) {
            AppLog.error(TAG, "invalid key: " + s);
            return 0;
        }
        // All type checks happen inside this try. A null contentValues, a missing value for an int
        // or long key, or a value of the wrong class throws, is logged by the catch, and skips
        // both the write and notifyChange.
        try {
            // Only the keys in this list are stored as strings. last_inter_news_time is stored as a
            // long and every other key is stored as an
            // int, so a new string setting must be added here as well as in query.
            if (TextUtils.equals("top_news_id", key)
                    || TextUtils.equals("festival_content", key)
                    || TextUtils.equals("news_pref_choose", key)
                    || TextUtils.equals("single_mirafen_id", key)
                    || TextUtils.equals("aie_notification_timestamp", key)
                    || TextUtils.equals("news_white_lists", key)
                    || TextUtils.equals("news_video_auto_play_switch_close_time", key)
                    || TextUtils.equals("spring_user_action", key)
                    || TextUtils.equals("weibo_hot_search_info", key)
                    || TextUtils.equals("news_white_lists_refresh_time", key)
                    || TextUtils.equals("last_upload_backup_data_timestamp", key)
                    || TextUtils.equals("last_restore_result", key)
                    || TextUtils.equals("news_develop_current", key)
                ) {
                // The cast accepts a String or null; a null value makes putString remove the key,
                // after which query returns that key's fallback.
                String value = (String) contentValues.get(key);
                AppLog.debugLegacy(TAG, "update mirafen setting value, key: " + key + ", value: " + value);
                // Each branch opens its own editor and finishes with apply, which changes the
                // in-memory map at once and writes to disk in the background.
                SharedPreferences.Editor editor = mSharedPrefs.edit();
                editor.putString(key, value);
                editor.apply();
            } else if (TextUtils.equals("last_inter_news_time", key)) {
                // Going through Number lets callers pass either a Long or an Integer for this key.
                long value = ((Number) contentValues.get(key)).longValue();
                AppLog.debugLegacy(TAG, "update mirafen setting value, key: " + key + ", value: " + value);
                SharedPreferences.Editor editor = mSharedPrefs.edit();
                editor.putLong(key, value);
                editor.apply();
            } else {
                // The cast needs an Integer: a Long, String or Boolean throws ClassCastException,
                // and a missing value throws on unboxing, and both end in the catch below. Any key
                // not matched above lands here, including names query has no branch for; such keys
                // are stored but never returned.
                int value = (Integer) contentValues.get(key);
                AppLog.debugLegacy(TAG, "update mirafen setting value, key: " + key + ", value: " + value);
                SharedPreferences.Editor editor = mSharedPrefs.edit();
                editor.putInt(key, value);
                editor.apply();
            }
            // 通知观察者设置已变更
            this.getContext().getContentResolver().notifyChange(uri, null);
        } catch (Exception e) {
            // A failure is only logged, and the method then returns the same 0 it returns on
            // success.
            AppLog.errorWithThrowable(TAG, "update shared prefs error", e);
        }
        return 0;
    }
}
