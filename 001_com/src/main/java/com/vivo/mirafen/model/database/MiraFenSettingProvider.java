/*
 * Exposes a set of settings kept in one private SharedPreferences file through a ContentProvider
 * in which only query and update do any work. query returns a single-row cursor whose columns are
 * the requested setting keys, each read with its own default, and one column is computed rather
 * than stored. update treats the selection string as the key and the ContentValues entry under
 * that same key as the value, stores it as a String, long or int depending on the key, and
 * notifies observers for three keys. onCreate opens the file that both of those methods use.
 */
package com.vivo.mirafen.model.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;

/**
 * Setting ContentProvider
 */
public class MiraFenSettingProvider extends ContentProvider {

    /**
     * query ignores its uri argument, and update only passes the uri on to notifyChange.
     */
    public static final Uri contentUri = Uri
            .parse("content://com.vivo.hiboardsetting/setting");

    /**
     * Default projection, in this order, used when a query names no columns. cardId_ and
     * setting_card_back_high_light_pos appear as bare names, so by default query reads the stored
     * keys with exactly those names; keys with suffixes have to be requested by name.
     */
    private static final String[] columns = new String[] {
            "_id", "version_two_first_in",
            "news_switch_state",
            "no_picture_mode",
            "news_state",
            "news_video_auto_play_switch",
            "news_never_expand",
            "privacy_dialog_no_confirm_times",
            "news_language_choose_dialog_showed",
            "news_language_choose_set",
            "news_language_server_set",
            "news_cp_name",
            "showed_guidance",
            "quick_function_activity_id",
            "quick_function_has_show",
            "quick_function_has_show_animtion",
            "easy_exchange_time",
            "newcard_type",
            "newversion_code",
            "card_operation_info",
            "qf_operation_info",
            "card_operation_show",
            "qf_operation_show",
            "mirafen_news_feed_enable",
            "news_feed_banner_close_ids",
            "flashlight_new",
            "dorroRia_flash_light_exposed_times",
            "user_identifier",
            "guide_card_status",
            "settingoversea_guide",
            "switch_mirafen",
            "has_show_three",
            "has_scene_show_three",
            "scene_newversion_code",
            "quick_function_card_expand_status",
            "auto_upgrade_check_time",
            "schedule_card_expand_status",
            "schedule_card_ignore_events",
            "mShowPrivacyDialogTimes",
            "random_identifier",
            "cardId_",
            "setting_card_back_high_light_pos",
            "permission_card_status",
            "mShowOtherPrivacyDialogTimes",
    };

    /**
     * Fallback values that query returns for switch-like keys that have no stored value.
     */
    public static int defaultOff = 0;
    public static int defaultOn = 1;

    /**
     * Assigned in onCreate, which the platform runs before query or update; every read and write
     * below goes to this one file.
     */
    private SharedPreferences prefs;

    /**
     * delete, getType and insert do nothing, so settings change only through update.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        prefs = getContext().getSharedPreferences(
                "mirafen_setting_prefs",
                Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public Cursor query(Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        LogUtils.e("MiraFenSettingProvider", "mirafen setting query");
        // A null or empty projection means all known columns; selection, selectionArgs and
        // sortOrder are ignored.
        if (projection == null || projection.length == 0) {
            projection = columns;
        }
        Object[] values;
        MatrixCursor matrixCursor = new MatrixCursor(projection);

        values = new Object[projection.length];

        // Each requested name is matched against the exact keys first and the two prefixes after
        // them. A name that matches none leaves its slot null, so the cursor returns null for
        // unknown columns instead of failing.
        for (int j = 0, count = projection.length; j < count; j++) {
            String column = projection[j];
            // _id is fixed at 0 because the cursor only ever holds one row.
            if (TextUtils.equals("_id", column)) {
                values[j] = 0;
            } else if (TextUtils.equals("version_two_first_in",
                    column)) {
                values[j] = prefs.getInt("version_two_first_in", defaultOff);
            } else if (TextUtils.equals("news_switch_state",
                    column)) {
                values[j] = prefs.getInt("news_switch_state", defaultOff);
            } else if (TextUtils.equals("no_picture_mode",
                    column)) {
                values[j] = prefs.getInt("no_picture_mode", defaultOn);
            } else if (TextUtils.equals("news_state",
                    column)) {
                values[j] = prefs.getInt("news_state", defaultOff);
            } else if (TextUtils.equals("news_video_auto_play_switch",
                    column)) {
                values[j] = prefs.getInt("news_video_auto_play_switch",
                        defaultOn);
            } else if (TextUtils.equals("news_never_expand", column)) {
                values[j] = prefs.getInt("news_never_expand", defaultOff);
            } else if (TextUtils.equals("privacy_dialog_no_confirm_times",
                    column)) {
                // Unlike the other counters, this one falls back to 1 when unset.
                values[j] = prefs.getInt("privacy_dialog_no_confirm_times", 1);
            } else if (TextUtils.equals("news_language_choose_dialog_showed",
                    column)) {
                values[j] = prefs.getInt("news_language_choose_dialog_showed",
                        0);
            } else if (TextUtils.equals("news_language_choose_set",
                    column)) {
                // The fallback is computed by CommonUtils.getLanguage on every query, so an unset
                // value follows whatever that returns at the time.
                values[j] = prefs.getString("news_language_choose_set",
                        CommonUtils.getLanguage());
            } else if (TextUtils.equals("news_cp_name",
                    column)) {
                values[j] = prefs.getString("news_cp_name",
                        "celltick");
            } else if (TextUtils.equals("showed_guidance",
                    column)) {
                values[j] = prefs.getInt("showed_guidance", defaultOn);
            } else if (TextUtils.equals("easy_exchange_time",
                    column)) {
                // Read as a long, matching update's putLong branch for this key. A stored value of
                // another type would make getLong throw, and query does not catch that, so the
                // getter here and the put branch in update must agree for every key.
                values[j] = prefs.getLong("easy_exchange_time", 0);
            } else if (TextUtils.equals("newcard_type",
                    column)) {
                values[j] = prefs.getString("newcard_type", "");
            } else if (TextUtils.equals("newversion_code",
                    column)) {
                values[j] = prefs.getInt("newversion_code", 0);
            } else if (TextUtils.equals("scene_newversion_code",
                    column)) {
                values[j] = prefs.getInt("scene_newversion_code", 0);
            } else if (TextUtils.equals("quick_function_activity_id",
                    column)) {
                values[j] = prefs.getInt("quick_function_activity_id", 0);
            } else if (TextUtils.equals("quick_function_has_show",
                    column)) {
                values[j] = prefs.getInt("quick_function_has_show", 0);
            } else if (TextUtils.equals("quick_function_has_show_animtion",
                    column)) {
                values[j] = prefs.getInt("quick_function_has_show_animtion", 0);
            } else if (TextUtils.equals("card_operation_info",
                    column)) {
                values[j] = prefs.getString("card_operation_info", "");
            } else if (TextUtils.equals("qf_operation_info",
                    column)) {
                values[j] = prefs.getString("qf_operation_info", "");
            } else if (TextUtils.equals("card_operation_show",
                    column)) {
                values[j] = prefs.getInt("card_operation_show", 0);
            } else if (TextUtils.equals("qf_operation_show",
                    column)) {
                values[j] = prefs.getInt("qf_operation_show", 0);
            } else if (TextUtils.equals("mirafen_news_feed_enable",
                    column)) {
                // Computed, not stored: 0 only when news_switch_state is 0 (also its default when
                // unset) and CommonUtils.isNewsSupported returns true, otherwise 1. A stored
                // news_switch_state of 1 gives 1, and so does an unset one when isNewsSupported
                // returns false. A value written through update under this key is stored as an int
                // but never read here.
                values[j] = prefs.getInt("news_switch_state", defaultOff) == 0 &&
                        CommonUtils.isNewsSupported(getContext()) ? 0 : 1;
            } else if (TextUtils.equals("news_feed_banner_close_ids",
                    column)) {
                values[j] = prefs.getString("news_feed_banner_close_ids",
                        "");
            } else if (TextUtils.equals("flashlight_new",
                    column)) {
                values[j] = prefs.getInt("flashlight_new", defaultOn);
            } else if (TextUtils.equals("news_language_server_set",
                    column)) {
                values[j] = prefs.getString("news_language_server_set",
                        "");
            } else if (TextUtils.equals("dorroRia_flash_light_exposed_times",
                    column)) {
                values[j] = prefs.getInt("dorroRia_flash_light_exposed_times",
                        0);
            } else if (TextUtils.equals("user_identifier",
                    column)) {
                values[j] = prefs.getString("user_identifier", "");
            } else if (TextUtils.equals("guide_card_status",
                    column)) {
                values[j] = prefs.getInt("guide_card_status", 0);
            } else if (TextUtils.equals("permission_card_status",
                    column)) {
                // Falls back to 100 rather than 0 when unset.
                values[j] = prefs.getInt("permission_card_status", 100);
            } else if (TextUtils.equals("settingoversea_guide",
                    column)) {
                values[j] = prefs.getInt("settingoversea_guide", defaultOn);
            } else if (TextUtils.equals("switch_mirafen",
                    column)) {
                values[j] = prefs.getInt("switch_mirafen", defaultOn);
            } else if (TextUtils.equals("has_show_three",
                    column)) {
                values[j] = prefs.getInt("has_show_three", 0);
            } else if (TextUtils.equals("has_scene_show_three",
                    column)) {
                values[j] = prefs.getInt("has_scene_show_three", 0);
            } else if (TextUtils.equals("quick_function_card_expand_status",
                    column)) {
                values[j] = prefs.getInt("quick_function_card_expand_status", 0);
            } else if (TextUtils.equals("auto_upgrade_check_time",
                    column)) {
                values[j] = prefs.getLong("auto_upgrade_check_time", 0);
            } else if (TextUtils.equals("schedule_card_expand_status", column)) {
                values[j] = prefs.getInt("schedule_card_expand_status", 0);
            } else if (TextUtils.equals("schedule_card_ignore_events", column)) {
                values[j] = prefs.getString("schedule_card_ignore_events", "");
            }else if (TextUtils.equals("mShowPrivacyDialogTimes", column)) {
                values[j] = prefs.getInt("mShowPrivacyDialogTimes", 0);
            }else if (TextUtils.equals("random_identifier", column)) {
                values[j] = prefs.getString("random_identifier", "");
            }else if (column.startsWith("cardId_")){
                values[j] = prefs.getString(column, "");
            } else if (column.startsWith("setting_card_back_high_light_pos")) {
                values[j] = prefs.getString(column, "");
            } else if (TextUtils.equals("mShowOtherPrivacyDialogTimes", column)) {
                values[j] = prefs.getInt("mShowOtherPrivacyDialogTimes", 0);
            }
        }

        // The one row holds a snapshot of the values at query time; later writes do not change
        // this cursor.
        matrixCursor.addRow(values);

        return matrixCursor;
    }

    /**
     * selection is the preference key, not a SQL clause, and the value is taken from values under
     * that same key; 0 is returned whether or not the write succeeded.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {

        // A null or empty key writes nothing.
        if (TextUtils.isEmpty(selection)) {
            LogUtils.w("MiraFenSettingProvider", "invalid key: " + selection);
            return 0;
        }

        try {
            // the key decides whether the value is stored as String, long or int
            if (selection.equals("news_language_choose_set") ||
                    selection.equals("news_cp_name") ||
                    selection.equals("news_language_server_set") ||
                    selection.equals("newcard_type") ||
                    selection.equals("card_operation_info") ||
                    selection.equals("qf_operation_info") ||
                    selection.equals("news_feed_banner_close_ids") ||
                    selection.equals("user_identifier") ||
                    selection.equals("schedule_card_ignore_events") ||
                    selection.equals("random_identifier") ||
                    selection.startsWith("cardId_") ||
                    selection.startsWith("setting_card_back_high_light_pos")) {
                // A missing entry gives null, and putString with null removes the key, so the next
                // query returns that key's default.
                String value = (String) values.get(selection);
                LogUtils.i("MiraFenSettingProvider", "update mirafen setting value, key: " +
                        selection + ", value: " + value);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(selection, value);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a query made right after update already sees the new value.
                editor.apply();
            } else if (selection.equals("easy_exchange_time")
                    || selection.equals("auto_upgrade_check_time")) {
                // A missing entry fails unboxing with NullPointerException, and an Integer fails
                // the Long cast; both are caught below and nothing is written, so callers must
                // pass a Long for these two keys.
                long value = (Long) values.get(selection);
                LogUtils.i("MiraFenSettingProvider", "update mirafen setting value, key: " +
                        selection + ", value: " + value);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(selection, value);
                editor.apply();
            } else {
                // Every other key, unknown ones included, is stored as an int and needs an Integer
                // value; for example no_picture_mode set to 0 makes query return 0 instead of its
                // default 1.
                int value = (Integer) values.get(selection);
                LogUtils.i("MiraFenSettingProvider", "update mirafen setting value, key: " +
                        selection + ", value: " + value);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(selection, value);
                editor.apply();
            }

            // Observers of the given uri are notified only for these three keys and only after the
            // write; changes to other keys send no notification, and a write that threw never
            // reaches this step.
            if ((selection.equals("news_state")
                    || selection.equals("news_switch_state")
                    || selection.equals("no_picture_mode"))
                    && getContext() != null) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        } catch (Exception e) {
            LogUtils.d("MiraFenSettingProvider", "update shared prefs error", e);
        }
        return 0;
    }
}
