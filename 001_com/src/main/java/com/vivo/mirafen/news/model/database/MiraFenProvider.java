/*
 * Stores card rows and their order, word lists, collected, history, shared and liked news (each in
 * signed-in, pending-upload and signed-out variants), world clocks, countdown days and several
 * grid-placed service tables in one SQLite file. The data methods all open the file through one
 * DBHelper. On first open it either builds the version 51 schema and seeds it from the
 * default-data managers, or runs a fall-through chain of upgrade steps followed by fixed
 * reconciliation passes. Updates and deletes on cards match rows by the type column rather than by
 * _id, apart from the isPermanent sweep. Insert helpers shift orderIndex up to make room, and
 * resort helpers compact it back to 0, 1, 2 and so on. Several upgrade branches also record flags
 * in the mirafen_setting_prefs preferences file.
 */
package com.vivo.mirafen.news.model.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.basemodules.util.HybridVersionHelper;
import app.util3.IoUtils;
import com.vivo.mirafen.basemodules.util.MiraFenUtils;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.basemodules.util.VivoConstants;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayInfo;
import com.vivo.mirafen.card.cardimpl.customcard.countdownday.CountdownDayUtils;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceDefaultDataManager;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaInfo;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.model.QuickServiceUpgradeModel;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils.CydaViaUtils2;
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget.CydaViaLayout;
import com.vivo.mirafen.card.cardimpl.customcard.worldclock.WorldClockCard;
import com.vivo.mirafen.card.staticcard.utils.StaticCardDefaultDataManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.news.model.config.LexiconInfo;

import app.log.AppLog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

/**
 * Content provider over the local "mirafen.db" database. Each URI's first path segment names the
 * table it reads or writes. Insert, delete and update lock on the class object, so writes never
 * overlap, even across provider instances.
 */
public class MiraFenProvider extends ContentProvider {
    private static final String TAG = "MiraFenProvider";

    /**
     * Every table constant is also the path segment a client puts in a provider URI, because
     * SqlArguments uses the first segment as the table name. Renaming a constant without renaming
     * the SQL table breaks both the helpers here and the matching URI constant below.
     */
    public static final String TABLE_CARDS = "cards";
    public static final String TABLE_LEXICON = "lexicon";
    public static final String TABLE_COLLECTION_BOOK = "collectionbook";
    public static final String TABLE_APPLET_ACCOUNT = "appletaccount";
    /**
     * The dorroria table starts with seven columns in upgrade step 2 and gains its service columns
     * later through addDorroRiaColumn, while onCreate declares the full set at once.
     */
    public static final String TABLE_QUICK_FUNCTION = "dorroria";
    public static final String TABLE_OPERATIONCARD = "operationcard";
    public static final String TABLE_COLLECTION_NEWS = "collectionnews";
    public static final String TABLE_UPLOAD_COLLECTION_NEWS = "uploadcollectionnews";
    public static final String TABLE_WORLD_COLCK = "worldclock";
    public static final String TABLE_HISTORY_CARD_SEARCH = "cardsearchhistory";
    public static final String TABLE_HISTORY_NEWS_SEARCH = "newssearchhistory";
    public static final String TABLE_COUNTDOWN_DAY = "countdownday";
    public static final String TABLE_LIFE_SERVICES = "lifeservices";
    /**
     * The cydavia table is the grid that updateDefaultConfig and loadDefalutConfig fill with
     * default service rows. Its full column set is declared in onCreate and in upgrade step 48;
     * older files get the short step-30 shape and reach the full one through the guarded ALTER
     * steps of cases 40 to 45.
     */
    public static final String TABLE_QUICK_SERVICES = "cydavia";
    /**
     * Created only through createRecommendQuickServiceInfoDb, which runs from onCreate, from
     * upgrade steps 46 and 47, or from the step-48 check when a file from version 47 or later
     * lacks it.
     */
    public static final String TABLE_RECOOMMEND_CYDAVIA = "recommendquickservices";

    /**
     * The daltador table is created in onCreate, in upgrade steps 43 and 44, and again in step 48
     * when a file from version 43 or later lacks it.
     */
    public static final String TABLE_GAME_SQUARE = "daltador";

    /**
     * When a URI has more than one path segment, SqlArguments filters on this column with the id
     * parsed from the last segment, so only tables that have an _id column can be addressed that
     * way.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESC = "description";
    public static final String COLUMN_PHRASE = "phrase";
    public static final String COLUMN_SYNONYM = "synonym";
    public static final String COLUMN_USVOICE = "usVoice";
    public static final String COLUMN_ENVOICE = "enVoice";
    public static final String COLUMN_US_VOICE_PATH = "usVoicePath";
    public static final String COLUMN_LEXICON_CHOOSEN = "choosen";
    public static final String COLUMN_EN_VOICE_PATH = "enVoicePath";
    public static final String COLUMN_EXAMPLE_SENTENCE = "exampleSentences";
    public static final String COLUMN_ORDER = "orderIndex";
    /**
     * COLUMN_TYPE, COLUMN_QF_TYPE and COLUMN_COUNTDOWN_DAY_TYPE all name the same column. In cards
     * it is the identifier every update and delete helper matches on, in the grid tables it is the
     * service type, and countdownday stores it as TEXT.
     */
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_QF_TYPE = "type";
    public static final String COLUMN_VERSION = "version";
    /**
     * Same column name as COLUMN_DOWNLOAD_STATUS. This one is used on cards, where onCreate
     * declares NOT NULL with a default of 2, the same value the seeding and transfer helpers
     * write.
     */
    public static final String COLUMN_DOWNLOAD_CARDS_STATUS = "downloadStatus";
    /**
     * Grid coordinates. The seeding code derives them from a running slot number, cellx as slot %
     * width and celly as slot / width, so slots fill a row before moving down.
     */
    public static final String COLUMN_QF_CELLX = "cellx";
    public static final String COLUMN_QF_CELLY = "celly";
    /**
     * Grid tables spell this flag enabled, while cards spells it enable (COLUMN_ENABLED); using
     * one constant on the other table names a column that does not exist there.
     */
    public static final String COLUMN_QF_ENABLED = "enabled";
    public static final String COLUMN_CARD_VERSION_CODE = "versionCode";
    public static final String COLUMN_CARD_VERSION_NAME = "versionName";
    /**
     * Cards rows with enable=1 are deleted by updateVivoCardDB at the end of every upgrade, so a
     * card seeded with 1 here does not survive the next schema version change.
     */
    public static final String COLUMN_ENABLED = "enable";
    public static final String COLUMN_HISTORIC_TEXT = "historyText";
    /**
     * countdownday uses id, not _id, as its primary key.
     */
    public static final String COLUMN_COUNTDOWN_DAY_ID = "id";
    public static final String COLUMN_COUNTDOWN_DAY_NAME = "name";
    public static final String COLUMN_COUNTDOWN_DAY_TYPE = "type";
    public static final String COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE = "calendarType";
    public static final String COLUMN_COUNTDOWN_DAY_REPEAT_MODE = "repeatMode";
    public static final String COLUMN_COUNTDOWN_DAY_NEXT_TIME = "nextTime";
    /**
     * In the default-service seeding, available is written as 1 only for types that
     * CydaViaUtils2.isDorroRiaSupported rejects, and 0 for every row that gets a computed grid
     * slot. The version-45 migration selects rows by available = 0.
     */
    public static final String COLUMN_QF_AVAILABLE = "available";
    public static final String COLUMN_QF_APP_COMP = "comp";
    public static final String COLUMN_APPLET_USER_ACCOUNT_CODE = "userAccountCode";
    public static final String COLUMN_APPLET_PACKAGENAME = "packageName";
    public static final String COLUMN_QF_PACKAGENAME = "packageName";
    /**
     * SQLite compares column names without regard to case, so this TargetName also matches the
     * lowercase targetName declared in lifeservices and cydavia.
     */
    public static final String COLUMN_QF_TARGETNAME = "TargetName";
    public static final String COLUMN_QF_SERVICESTATE = "serviceState";
    public static final String COLUMN_QF_JUMPTYPE = "jumpType";
    public static final String COLUMN_QF_JUMPURL = "jumpUrl";
    public static final String COLUMN_QF_ICONURL = "iconUrl";
    public static final String COLUMN_QF_SERVICENAME = "serviceName";
    public static final String COLUMN_QF_SERVICEID = "serviceId";
    public static final String COLUMN_QF_VERSION = "version";
    public static final String COLUMN_QF_SERVICETYPE = "serviceType";
    public static final String COLUMN_CARD_REFRESH_DURATION = "refreshDuration";
    public static final String COLUMN_CARD_CONTROL_URL = "controlUrl";
    /**
     * Declared with default -1 in cards and in upgrade step 1; no method in this class writes it.
     */
    public static final String COLUMN_APPLET_CARD_LAST_ALERT_UPDATE = "lastAlertUpdate";
    public static final String COLUMN_GS_CELLX = "cellx";
    public static final String COLUMN_GS_CELLY = "celly";
    public static final String COLUMN_GS_IS_SUBSCRIBE = "isSubscribe";

    /**
     * The daltador table has its own _id key and this separate id column; SqlArguments' id form
     * filters on _id, not on this one.
     */
    public static final String COLUMN_GS_ID = "id";

    public static final String COLUMN_GS_PACKAGENAME = "packageName";
    public static final String COLUMN_GS_FLAGS = "flags";
    public static final String COLUMN_GS_NAME = "name";
    public static final String COLUMN_GS_LOGO = "logo";
    public static final String COLUMN_GS_LIVECATE = "liveCate";
    public static final String COLUMN_GS_IS_SELECT = "isSelect";

    public static final String COLUMN_WORLD_CLOCK_ID = "_id";
    public static final String COLUMN_WORLD_CLOCK_CELLX = "cellx";
    public static final String COLUMN_WORLD_CLOCK_CELLY = "celly";
    public static final String COLUMN_WORLD_CLOCK_ORDER_NAME = "ordername";
    public static final String COLUMN_WORLD_CLOCK_CITYNAME = "cityname";
    public static final String COLUMN_WORLD_CLOCK_TIMEZONE = "timezone";

    /**
     * rpkName is copied from CardInfo whenever cards are seeded or refreshed; rpkPackageName is
     * the separate package column that the transfer and insert helpers fill.
     */
    public static final String COLUMN_RPK_NAME = "rpkName";
    public static final String COLUMN_RPK_PACKAGENAME = "rpkPackageName";

    public static final String COLUMN_QF_ID = "_id";
    /**
     * Operation-card columns. The base set comes from onCreate or upgrade step 4, and steps 6 and
     * 8 add cardStyle, resUrl, the topic columns and festivalFold to older files.
     */
    public static final String COLUMN_OP_ID = "opId";
    public static final String COLUMN_OP_TYPE = "opType";
    public static final String COLUMN_OP_INTRODUCTION = "opIntroduction";
    public static final String COLUMN_OP_VALID_TIME = "opValidTime";
    public static final String COLUMN_OP_CARD_TYPE = "cardType";
    public static final String COLUMN_OP_CARD_STYLE = "cardStyle";
    public static final String COLUMN_OP_CARD_TITLE = "cardTitle";
    public static final String COLUMN_OP_CARD_RPK_PACKAGENAME = "cardRpkPackageName";
    public static final String COLUMN_OP_CARD_ICON_URL = "cardIconUrl";
    public static final String COLUMN_OP_CARD_BACKGROUND_URL = "opBackgroundUrl";
    public static final String COLUMN_OP_CARD_DOWNLOAD_URL = "cardDownloadUrl";
    public static final String COLUMN_OP_CARD_DOWNLOAD_STATUS = "cardDownloadStatus";
    public static final String COLUMN_OP_CARD_VERSIONCODE = "cardVersionCode";
    public static final String COLUMN_OP_CARD_VERSIONNAME = "cardVersionName";
    public static final String COLUMN_OP_CARD_RES_URL = "resUrl";
    public static final String COLUMN_OP_CARD_FESTIVAL_FOLD = "festivalFold";
    public static final String COLUMN_OP_CARD_TOPIC_ONE_ID = "topicOneId";
    public static final String COLUMN_OP_CARD_TOPIC_TWO_ID = "topicTwoId";
    public static final String COLUMN_OP_CARD_TOPIC_ONE_TITLE = "topicOneTitle";
    public static final String COLUMN_OP_CARD_TOPIC_TWO_TITLE = "topicTwoTitle";
    public static final String COLUMN_OP_CARD_TOPIC_ONE_URL = "topicOneUrl";
    public static final String COLUMN_OP_CARD_TOPIC_TWO_URL = "topicTwoUrl";

    public static final String COLUMN_INDEX_COLLECTIONBOOK = "indexInCollectionBook";
    public static final String COLUMN_LEXICON_TYPE = "lexiconType";
    public static final String COLUMN_TOTAL_COUNT = "totalcount";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_DOWNLOAD_STATUS = "downloadStatus";
    /**
     * openId appears only in the signed-in and upload news tables; the nouser tables omit it.
     */
    public static final String COLUMN_CN_OPENID = "openId";
    public static final String COLUMN_CN_NEWS_ID = "newsId";
    public static final String COLUMN_CN_NEWS_URL = "newsUrl";
    public static final String COLUMN_CN_NEWS_TITLE = "newsTitle";
    public static final String COLUMN_CN_NEWS_IMAGE = "newsImageUrl";
    public static final String COLUMN_CN_NEWS_FROM = "newsFrom";
    public static final String COLUMN_CN_NEWS_COMMENT = "newsCommentNum";
    public static final String COLUMN_CN_NEWS_SOURCE = "newsSource";
    public static final String COLUMN_CN_NEWS_TOPIC = "newsTopic";
    public static final String COLUMN_CN_NEWS_VIDEO = "newsVideo";
    public static final String COLUMN_CN_NEWS_VIDEO_DUR = "newsVideoDur";
    public static final String COLUMN_CN_NEWS_VIDEO_HIDE_URL = "vivoVideoHideUrl";
    public static final String COLUMN_CN_NEWS_COLLECT_TIME = "newsCollectTime";
    /**
     * newsIsAdd exists only in the upload tables (uploadcollectionnews, uploadhistorynews,
     * uploadsharenews and uploadlikenews), always with default 0.
     */
    public static final String COLUMN_UPLOAD_CN_NEWS_ADD = "newsIsAdd";

    public static final String COLUMN_CARD_SERVICE_ID = "serviceId";
    public static final String COLUMN_CARD_SERVICE_VERSION = "serviceVersion";
    /**
     * In cards, privacy defaults to 0 and privacyChanged to 1. The transfer helpers and
     * insertQuicRpkCard force privacy to 1, while seeding copies both values from CardInfo.
     */
    public static final String COLUMN_CARD_PRIVACY_SWITCH = "privacy";
    public static final String COLUMN_CARD_PRIVACY_SWITCH_CHANGED_BY_USER = "privacyChanged";
    public static final String COLUMN_CARD_ONLINE = "online";
    /**
     * Rows with isPermanent=1 are skipped by resortCardPosition, resortCardPositionPlus and
     * insertQuicRpkCard, and upgrade step 18/19 deletes all of them through deleteAIRecommendCard.
     */
    public static final String COLUMN_CARD_PERMANENT = "isPermanent";
    public static final String COLUMN_CARD_HYBRID_PATH = "hybridPath";
    /**
     * Same column name as COLUMN_OP_CARD_STYLE. In cards, -1 means not yet assigned;
     * updateCardStyle replaces it in upgrade step 6.
     */
    public static final String COLUMN_CARD_STYLE = "cardStyle";

    /**
     * Each of these paths is a single table name, so these URIs take the table form of
     * SqlArguments. Appending an id segment switches query, update and delete to the _id filter,
     * while insert accepts only the one-segment form.
     */
    public static final Uri CARDS_URI = Uri.parse("content://com.vivo.mirafen/cards");
    public static final Uri LEXICON_URI = Uri.parse("content://com.vivo.mirafen/lexicon");
    public static final Uri COLLECTION_BOOK_URI = Uri.parse("content://com.vivo.mirafen/collectionbook");
    public static final Uri APPLET_USER_ACCOUNT_URI = Uri.parse("content://com.vivo.mirafen/appletaccount");
    public static final Uri QF_INFO_URI = Uri.parse("content://com.vivo.mirafen/dorroria");
    public static final Uri COLLECTION_NEWS_URI = Uri.parse("content://com.vivo.mirafen/collectionnews");
    public static final Uri UPLOAD_COLLECTION_NEWS_URI = Uri.parse("content://com.vivo.mirafen/uploadcollectionnews");
    public static final Uri WORLD_CLOCK_INFO_URI = Uri.parse("content://com.vivo.mirafen/worldclock");
    public static final Uri HISTORIC_CARD_SEARCH_URI = Uri.parse("content://com.vivo.mirafen/cardsearchhistory");
    public static final Uri NEWS_SEARCH_URI = Uri.parse("content://com.vivo.mirafen/newssearchhistory");
    /**
     * The history, share and like news families, with their upload and nouser variants, are
     * created by createMineDate and have no table-name constant of their own.
     */
    public static final Uri HISTORY_NEWS_URI = Uri.parse("content://com.vivo.mirafen/historynews");
    public static final Uri UPLOAD_HISTORY_NEWS_URI = Uri.parse("content://com.vivo.mirafen/uploadhistorynews");
    public static final Uri NO_USER_HISTORY_NEWS_URI = Uri.parse("content://com.vivo.mirafen/nouserhistorynews");

    public static final Uri SHARE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/sharenews");
    public static final Uri UPLOAD_SHARE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/uploadsharenews");
    public static final Uri NO_USER_SHARE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/nousersharenews");

    public static final Uri LIKE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/likenews");
    public static final Uri UPLOAD_LIKE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/uploadlikenews");
    public static final Uri NO_USER_LIKE_NEWS_URI = Uri.parse("content://com.vivo.mirafen/nouserlikenews");

    // 非登录渲染数据
    public static final Uri NO_USER_COLLECTION_NEWS_URI = Uri.parse("content://com.vivo.mirafen/nousercollectionnews");

    public static final Uri COUNTDOWN_DAY_URI = Uri.parse("content://com.vivo.mirafen/countdownday");

    public static final Uri LIFE_SERVICES_INFO_URI = Uri.parse("content://com.vivo.mirafen/lifeservices");

    public static final Uri QUICK_SERVICES_INFO_URI = Uri.parse("content://com.vivo.mirafen/cydavia");

    public static final Uri GAME_SQUARE_INFO_URI = Uri.parse("content://com.vivo.mirafen/daltador");

    /**
     * File name handed to DBHelper; together with version 51 it decides whether the create,
     * upgrade or downgrade path runs on first open.
     */
    private static final String DB_NAME = "mirafen.db";
    /**
     * Built in onCreate and shared by all four data methods; the file itself is opened lazily on
     * the first getWritableDatabase call.
     */
    private DBHelper mOpenHelper;

    /**
     * Only constructs the helper. SQLiteOpenHelper waits until the first getWritableDatabase call
     * to create, upgrade or downgrade the file, so all schema work runs inside whichever query,
     * insert, delete or update arrives first, on that caller's thread.
     */
    @Override
    public boolean onCreate() {
        AppLog.info(TAG, "MiraFen onCreate");
        mOpenHelper = new DBHelper(getContext());
        return true;
    }

    /**
     * Returns null for every URI, so no MIME type is declared for any table.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * A one-segment URI uses the caller's selection and arguments, and a URI with an id segment
     * replaces them with an _id filter. Reads also call getWritableDatabase, so a query can be the
     * call that triggers the create or upgrade path.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        SqlArguments sql;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (null == db) {
            return result;
        }
        sql = new SqlArguments(uri, selection, selectionArgs);
        // The table name arrives already quoted by SqlArguments, so a segment with spaces or
        // quotes is still read as a single identifier.
        builder.setTables(sql.table);
        // Strict mode makes the builder compile the selection on its own before running the full
        // query, so a selection that would close the WHERE clause early fails instead of running.
        builder.setStrict(true);
        try {
            // No grouping or having clause is applied. Only SQLiteDiskIOException is caught, which
            // leaves the result null; any other SQLiteException reaches the caller.
            result = builder.query(db, projection, sql.where, sql.args, null, null, sortOrder);
        } catch (SQLiteDiskIOException e) {
            AppLog.infoWithThrowable(TAG, "query fail", e);
        }
        return result;
    }

    /**
     * The whole insert runs under the class lock. It returns the URI it was given, not one
     * carrying the new row id, and the row id from db.insert is not used.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        synchronized (MiraFenProvider.class) {
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            if (db == null) {
                return null;
            }
            // The one-argument form yields a table only for a one-segment path; for any other path
            // the table is null.
            SqlArguments sql = new SqlArguments(uri);
            try {
                // SQLiteDatabase.insert reports constraint and other SQL errors by logging and
                // returning -1 rather than throwing, so this catch only sees disk I/O failures.
                db.insert(sql.table, null, values);
            } catch (SQLiteDiskIOException e) {
                AppLog.debugLegacy(TAG, e.getStackTrace().toString());
                AppLog.debugLegacy(TAG, VLog.getStackTraceString(new Throwable()));
            }
            // Observers of the URI are notified even when the insert returned -1 or hit a disk
            // error.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
    }

    /**
     * Returns the number of rows removed, or 0 when no database is obtained or a disk I/O error
     * interrupts the delete.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        AppLog.info(TAG, "delete data from db, uri: " + uri + ", selection: " +
                selection + ", selectionArgs: " + selectionArgs);
        synchronized (MiraFenProvider.class) {
            SqlArguments sql;
            int result = 0;
            // For a URI with an id segment the caller's selection and arguments are discarded in
            // favour of the _id filter.
            sql = new SqlArguments(uri, selection, selectionArgs);
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            if (null != db) {
                try {
                    // When the effective where clause is null, SQLiteDatabase.delete removes every
                    // row of the table, so a one-segment URI with no selection empties it.
                    result = db.delete(sql.table, sql.where, sql.args);
                } catch (SQLiteDiskIOException e) {
                    AppLog.errorWithThrowable(TAG, "delete sb error", e);
                }
                // Notification happens on every call that obtained a database, including deletes
                // that matched no rows or failed.
                getContext().getContentResolver().notifyChange(uri, null);
            }
            return result;
        }
    }

    /**
     * Unlike insert and delete, any Exception from the update is caught and turned into a result
     * of 0. The change notification is sent only when a database was obtained.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        AppLog.info(TAG, "update db data, uri: " + uri + ", selection: " +
                selection + ", selectionArgs: " + selectionArgs);
        synchronized (MiraFenProvider.class) {
            int result = 0;
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            if (null != db) {
                SqlArguments sql = new SqlArguments(uri, selection, selectionArgs);
                try {
                    // Every key in values must be a column of the target table; an unknown key
                    // raises an exception, which the catch below turns into a result of 0.
                    result = db.update(sql.table, values, sql.where, sql.args);
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "update sb error", e);
                }
            getContext().getContentResolver().notifyChange(uri, null);
            return result;
            }
            return 0;
        }
    }

    /**
     * Turns a provider URI into table, where and args. The table is always the first path segment,
     * quoted; the where clause and args come either from the caller or from the trailing id.
     */
    static class SqlArguments {
        public final String table;
        public final String where;
        public final String[] args;

        /**
         * Used by query, update and delete. Example: the path cards/5 gives the table "cards" in
         * double quotes, where _id=5 and no args, whatever selection the caller passed.
         */
        SqlArguments(Uri uri, String where, String[] args) {
            if (uri.getPathSegments().size() == 1) {
                this.table = quoteIdentifier(uri.getPathSegments().get(0));
                this.where = where;
                this.args = args;
            } else {
                this.table = quoteIdentifier(uri.getPathSegments().get(0));
                this.where = "_id=" + ContentUris.parseId(uri);
                this.args = null;
            }
        }

        /**
         * Doubles each embedded double quote and wraps the result in double quotes, the SQL form
         * of a delimited identifier. Example: the segment my"t becomes "my""t". A null name passes
         * through as null.
         */
        private static String quoteIdentifier(String name) {
            if (name == null) {
                return null;
            }
            return "\"" + name.replace("\"", "\"\"") + "\"";
        }

        /**
         * Used by insert, which has no selection to carry; only a one-segment path yields a table
         * name.
         */
        SqlArguments(Uri uri) {
            if (uri.getPathSegments().size() == 1) {
                this.table = quoteIdentifier(uri.getPathSegments().get(0));
                this.where = null;
                this.args = null;
            } else {
                this.table = null;
                this.where = null;
                this.args = null;
            }
        }
    }

    /**
     * Looks the name up in sqlite_master. Any exception is reported as true, so the onUpgrade
     * callers go on to their column checks and skip their CREATE steps rather than treating the
     * table as absent.
     */
    private boolean isTableExists(SQLiteDatabase db, String tableName) {
        try {
            // The name is a bound argument, so it is compared as a plain string, and the match is
            // case-sensitive.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{tableName});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
                cursor.close();
            }
            AppLog.info(TAG, "isTableExists: not exists!!! " + tableName);
            return false;
        } catch (Exception e) {
            AppLog.debugLegacy(TAG, "isTableExists: e = " + e);
            return true;
        }
    }

    /**
     * Runs in upgrade step 20. If a card of type 56 exists, its row is rewritten in place into
     * type 23 with style 2 and a title from the mirafen_provider_news string; otherwise nothing
     * changes.
     */
    private void updateNewsCard(SQLiteDatabase db, Context context) {
        boolean isExist = MiraFenProviderHelper.INSTANCE.isCardExist(db, 56);
        if (isExist) {
            AppLog.debugLegacy("MiraFenProvider", "BROWSER_CARD is exist");
            transferCard(db, 56, 23, 2, context.getResources().getString(R.string.mirafen_provider_news));
        }
    }

    /**
     * 转换卡片
     * @param oldCard 老的卡片号码
     * @param newCard 新的卡片号码
     */
    private void transferCard(SQLiteDatabase db, int oldCard, int newCard, int style, String name) {
        ContentValues newCardValues = new ContentValues();
        newCardValues.put(COLUMN_TYPE, newCard);
        newCardValues.put(COLUMN_DOWNLOAD_CARDS_STATUS, 2);
        newCardValues.put(COLUMN_CARD_ONLINE, 1);
        newCardValues.put(COLUMN_CARD_PERMANENT, 0);
        newCardValues.put(COLUMN_RPK_PACKAGENAME, "");
        newCardValues.put(COLUMN_ENABLED, 0);
        newCardValues.put(COLUMN_CARD_STYLE, style);
        newCardValues.put(COLUMN_CARD_HYBRID_PATH, "");
        newCardValues.put(COLUMN_CARD_PRIVACY_SWITCH, 1);
        newCardValues.put(COLUMN_CARD_SERVICE_ID, "");
        newCardValues.put(COLUMN_CARD_SERVICE_VERSION, "");
        newCardValues.put(COLUMN_CARD_VERSION_CODE, "");
        newCardValues.put(COLUMN_CARD_VERSION_NAME, "");
        newCardValues.put(COLUMN_TITLE, name);
        db.update(TABLE_CARDS, newCardValues, COLUMN_TYPE + "=?", new String[]{String.valueOf(oldCard)});
    }

    /**
     * 转换游戏卡片
     * @param oldCard 老的卡片号码
     * @param newCard 新的卡片号码
     */
    private void transferGameCard(SQLiteDatabase db, int oldCard, int newCard) {
        ContentValues newCardValues = new ContentValues();
        newCardValues.put(COLUMN_TYPE, newCard);
        newCardValues.put(COLUMN_DOWNLOAD_CARDS_STATUS, 2);
        newCardValues.put(COLUMN_CARD_ONLINE, 1);
        newCardValues.put(COLUMN_CARD_PERMANENT, 0);
        newCardValues.put(COLUMN_RPK_PACKAGENAME, "com.jwetech.vivopet2.vivo");
        newCardValues.put(COLUMN_ENABLED, 0);
        newCardValues.put(COLUMN_CARD_STYLE, 1);
        newCardValues.put(COLUMN_CARD_HYBRID_PATH, getGameCardHybridPath());
        newCardValues.put(COLUMN_CARD_PRIVACY_SWITCH, 1);
        newCardValues.put(COLUMN_CARD_SERVICE_ID, "");
        newCardValues.put(COLUMN_CARD_SERVICE_VERSION, "");
        newCardValues.put(COLUMN_CARD_VERSION_CODE, "");
        newCardValues.put(COLUMN_CARD_VERSION_NAME, "");
        newCardValues.put(COLUMN_TITLE, getContext().getResources().getString(R.string.smart_pet_no_translate));
        db.update(TABLE_CARDS, newCardValues, COLUMN_TYPE + "=?", new String[]{String.valueOf(oldCard)});
    }

    /**
     * Chooses at most one row to rewrite into type 10483. When a 10269 row exists it is the only
     * candidate, rewritten if the engine is at least 1052 and no 10483 row exists. Otherwise a
     * type 12 row is rewritten under those two conditions plus pet_state not equal to 1. Example:
     * 12 present, 10269 absent, pet_state 0, engine check true, so 12 becomes 10483.
     */
    public void updatePetInDB(SQLiteDatabase db, Context context) {
        MiraFenProviderHelper helper = MiraFenProviderHelper.INSTANCE;
        if (helper.isCardExist(db, 10269)) {
            if (HybridVersionHelper.isEngineVersionAtLeast1052(context)) {
                if (!helper.isCardExist(db, 10483)) {
                    transferGameCard(db, 10269, 10483);
                }
            }
        } else if (helper.isCardExist(db, 12)) {
            if (MiraFenUtils.getMiraFenSetting(context, "pet_state") != 1) {
                if (HybridVersionHelper.isEngineVersionAtLeast1052(context)) {
                    if (!helper.isCardExist(db, 10483)) {
                        transferGameCard(db, 12, 10483);
                    }
                }
            }
        }
    }

    /**
     * Inner, non-static helper, so during creation and upgrade it can call the provider's own
     * methods, such as getContext, updatePetInDB, insertQuicRpkCard and the hybrid-path builders.
     */
    private class DBHelper extends SQLiteOpenHelper {
        /**
         * Context given at construction; the preference reads and writes and resource lookups made
         * during creation and upgrade go through it.
         */
        Context mContext;

        public DBHelper(Context context) {
            // Version 51 is what the file is moved to. Raising it needs a new case after case 50
            // in the onUpgrade switch, or files at the old top version skip the new step.
            super(context, DB_NAME, null, 51);
            mContext = context;
        }

        /**
         * Builds every table at its current shape in one pass, then seeds defaults. createMineDate
         * runs after collectionnews and uploadcollectionnews exist because it checks and alters
         * them, and updatePetInDB runs last because it looks for seeded card rows.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLog.info(TAG, "start init db");
            try {
                // Wrapped so that neither an Exception nor an Error from the status manager stops
                // the table creation that follows; the same guard appears in onUpgrade.
                MiraFenStatusManager.getInstance().setEditMode(true);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "onCreate: e = ", e);
            } catch (Error error) {
                AppLog.debugLegacyWithThrowable(TAG, "onCreate: error = ", error);
            }
            // Cards table. Each card's type is the key the helpers use for updates and deletes,
            // while _id stays the SQL primary key and orderIndex holds the card's position among
            // the others.
            db.execSQL("CREATE TABLE cards (" +
                    "_id INTEGER PRIMARY KEY," +
                    "title TEXT," +
                    "type INTEGER," +
                    "orderIndex INTEGER," +
                    "rpkName TEXT," +
                    "enable INTEGER NOT NULL DEFAULT 0," +
                    "downloadStatus INTEGER NOT NULL DEFAULT 2," +
                    "versionCode INTEGER," +
                    "versionName TEXT," +
                    "online INTEGER NOT NULL DEFAULT 1," +
                    "refreshDuration INTEGER DEFAULT 0," +
                    "controlUrl TEXT DEFAULT ''," +
                    "lastAlertUpdate INTEGER DEFAULT -1," +
                    "rpkPackageName TEXT," +
                    "isPermanent INTEGER DEFAULT 0," +
                    "cardStyle INTEGER DEFAULT -1," +
                    "hybridPath TEXT," +
                    "serviceId TEXT," +
                    "serviceVersion INTEGER," +
                    "privacy INTEGER DEFAULT 0," +
                    "privacyChanged INTEGER DEFAULT 1" +
                    ");");
            // Word-list rows keyed by type and seeded from getWordsInfos; updateDefaultConfig
            // later refreshes only their url.
            db.execSQL("CREATE TABLE lexicon (" +
                    "_id INTEGER PRIMARY KEY," +
                    "title TEXT," +
                    "orderIndex INTEGER," +
                    "type INTEGER," +
                    "downloadStatus INTEGER," +
                    "url TEXT," +
                    "choosen INTEGER DEFAULT 0," +
                    "totalcount INTEGER DEFAULT 0," +
                    "version INTEGER" +
                    ");");
            db.execSQL("CREATE TABLE collectionbook (" +
                    "_id INTEGER PRIMARY KEY," +
                    "title TEXT," +
                    "description TEXT," +
                    "usVoice TEXT," +
                    "enVoice TEXT," +
                    "usVoicePath TEXT," +
                    "enVoicePath TEXT," +
                    "exampleSentences TEXT," +
                    "phrase TEXT," +
                    "synonym TEXT," +
                    "lexiconType INTEGER," +
                    "indexInCollectionBook INTEGER" +
                    ");");
            db.execSQL("CREATE TABLE appletaccount (" +
                    "_id INTEGER PRIMARY KEY," +
                    "packageName TEXT," +
                    "userAccountCode INTEGER" +
                    ");");
            // Full dorroria shape; files from before step 18 receive the later columns from
            // addDorroRiaColumn instead.
            db.execSQL("CREATE TABLE dorroria(" +
                    "_id INTEGER PRIMARY KEY," +
                    "type INTEGER," +
                    "cellx INTEGER," +
                    "celly INTEGER," +
                    "enabled INTEGER," +
                    "available INTEGER DEFAULT 0," +
                    "serviceState INTEGER DEFAULT 1," +
                    "packageName TEXT," +
                    "TargetName TEXT," +
                    "jumpType INTEGER DEFAULT 1," +
                    "jumpUrl TEXT," +
                    "iconUrl TEXT," +
                    "serviceName TEXT," +
                    "serviceId TEXT," +
                    "version INTEGER DEFAULT 0," +
                    "serviceType INTEGER DEFAULT 0," +
                    "serviceVersion INTEGER DEFAULT 0," +
                    "comp TEXT" +
                    ")");
            // Includes cardStyle and the topic and festival columns that upgraded files receive in
            // steps 6 and 8.
            db.execSQL("CREATE TABLE operationcard(" +
                            "_id INTEGER PRIMARY KEY," +
                            "opId INTEGER," +
                            "opType INTEGER," +
                            "opIntroduction TEXT," +
                            "cardType INTEGER DEFAULT -1," +
                            "cardStyle  INTEGER DEFAULT -1," +
                            "cardTitle TEXT," +
                            "cardRpkPackageName TEXT," +
                            "cardVersionCode INTEGER," +
                            "cardVersionName TEXT," +
                            "cardIconUrl TEXT," +
                            "opBackgroundUrl TEXT," +
                            "cardDownloadUrl TEXT," +
                            "opValidTime INTEGER DEFAULT 0," +
                            "cardDownloadStatus INTEGER DEFAULT 0," +
                            "resUrl TEXT," +
                            "topicOneId TEXT," +
                            "topicOneUrl TEXT," +
                            "topicOneTitle TEXT," +
                            "topicTwoId TEXT," +
                            "topicTwoUrl TEXT," +
                            "topicTwoTitle TEXT," +
                            "festivalFold TEXT" +
                            ");");
            // Current collectionnews shape, except that newsModule and likeCount are added by
            // createMineDate's ALTER statements later in this method.
            db.execSQL("CREATE TABLE collectionnews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");
            // Same shape as collectionnews plus newsIsAdd; it also receives newsModule and
            // likeCount from createMineDate.
            db.execSQL("CREATE TABLE uploadcollectionnews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsCollectTime LONG," +
                    "newsIsAdd INTEGER DEFAULT 0," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0,"  +
                    "extensions TEXT" +
                    ");");
            // World clocks; loadDefalutConfig places its default entries in a three-column grid.
            db.execSQL("CREATE TABLE worldclock(" +
                    "_id INTEGER PRIMARY KEY," +
                    "ordername TEXT," +
                    "cityname TEXT," +
                    "cellx INTEGER," +
                    "celly INTEGER," +
                    "timezone TEXT" +
                    ")");

            db.execSQL("CREATE TABLE cardsearchhistory(" +
                    "_id INTEGER PRIMARY KEY," +
                    "historyText TEXT);");
            // Among the statements written directly in this method, only this one uses IF NOT
            // EXISTS.
            db.execSQL("CREATE TABLE IF NOT EXISTS countdownday(" +
                    "id INTEGER PRIMARY KEY," +
                    "name TEXT," +
                    "type TEXT," +
                    "calendarType TEXT," +
                    "repeatMode INTEGER DEFAULT 0," +
                    "nextTime LONG" +
                    ");");
            db.execSQL("CREATE TABLE lifeservices(" +
                    "_id INTEGER PRIMARY KEY," +
                    "type INTEGER," +
                    "cellx INTEGER," +
                    "celly INTEGER," +
                    "enabled INTEGER," +
                    "available INTEGER DEFAULT 0," +
                    "serviceState INTEGER DEFAULT 1," +
                    "packageName TEXT," +
                    "targetName TEXT," +
                    "jumpType INTEGER DEFAULT 2," +
                    "jumpUrl TEXT," +
                    "iconUrl TEXT," +
                    "serviceName TEXT," +
                    "serviceId TEXT," +
                    "version INTEGER DEFAULT 0," +
                    "serviceType INTEGER DEFAULT 0" +
                    ")");
            // Creates the history, share and like news families and extends the two collection
            // tables, so it must follow their CREATE statements above.
            createMineDate(db);
            db.execSQL("CREATE TABLE userGrowthStrategy (_id INTEGER PRIMARY KEY," +
                    "strategyId INTEGER," +
                    "taskId INTEGER," +
                    "strategyPriority INTEGER DEFAULT 0," +
                    "taskPrority INTEGER DEFAULT 0," +
                    "guidanceMaskText TEXT," +
                    "guideBubbleText TEXT," +
                    "strategyName TEXT," +
                    "taskName TEXT," +
                    "strategyUsedCount INTEGER DEFAULT 0," +
                    "taskUsedCount INTEGER DEFAULT 0, " +
                    "portraitId TEXT DEFAULT 0, "+
                    "iconUrl TEXT DEFAULT 0 "+
                    ");");
            // Full cydavia shape, the same column list that upgrade step 48 uses when the table is
            // missing.
            db.execSQL("CREATE TABLE cydavia(" +
                    "_id INTEGER PRIMARY KEY," +
                    "type INTEGER," +
                    "cellx INTEGER DEFAULT 0," +
                    "celly INTEGER DEFAULT 0," +
                    "enabled INTEGER," +
                    "category INTEGER DEFAULT 1," +
                    "orderInCategory INTEGER DEFAULT 0," +
                    "categoryName TEXT," +
                    "recommendShow INTEGER DEFAULT 0," +
                    "orderInRecommendCategory INTEGER DEFAULT -1," +
                    "available INTEGER DEFAULT 0," +
                    "serviceState INTEGER DEFAULT 1," +
                    "packageName TEXT," +
                    "targetName TEXT," +
                    "jumpType INTEGER DEFAULT 2," +
                    "jumpUrl TEXT," +
                    "iconUrl TEXT," +
                    "serviceName TEXT," +
                    "shortName TEXT," +
                    "longName TEXT," +
                    "serviceId TEXT," +
                    "comp TEXT," +
                    "version INTEGER DEFAULT 0," +
                    "serviceType INTEGER DEFAULT 0," +
                    "standbyRpkLink TEXT," +
                    "standbyRpkPackage TEXT," +
                    "standbyH5 TEXT" +
                    ")");
            // Same shape as the daltador created in upgrade steps 43 and 44.
            db.execSQL("CREATE TABLE daltador(" +
                    "_id INTEGER PRIMARY KEY," +
                    "id INTEGER," +
                    "cellx INTEGER," +
                    "celly INTEGER," +
                    "liveCate INTEGER," +
                    "isSubscribe INTEGER DEFAULT 1," +
                    "packageName TEXT," +
                    "flags TEXT," +
                    "name TEXT," +
                    "logo TEXT," +
                    "isSelect INTEGER DEFAULT 1" +
                    ")");
            createRecommendQuickServiceInfoDb(db);
            // Seeds cards, word lists, world clocks, countdown days and cydavia inside one try
            // block; the first exception ends all later seeding but leaves the created tables in
            // place.
            loadDefalutConfig(db);
            // Runs against the freshly seeded cards, so a seeded type 10269 or 12 row can be
            // rewritten into type 10483 on a new file.
            updatePetInDB(db, mContext);
        }

        /**
         * Runs on first open when the stored version is below 51. It has three phases: an extra
         * migration for files older than 40, the fall-through switch that brings the schema
         * forward, and four reconciliation passes that run for every old version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLog.info(TAG, "onUpgrade:oldVersion==" + oldVersion + " newVersion==" + newVersion);
            try {
                // Same guarded call as in onCreate; any failure is logged and the upgrade
                // continues.
                MiraFenStatusManager.getInstance().setEditMode(true);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "onCreate: e = ", e);
            } catch (Error error) {
                AppLog.debugLegacyWithThrowable(TAG, "onCreate: error = ", error);
            }
            if (oldVersion < 40) {
                // Runs before the switch, so its changes are in place when the step cases and the
                // reconciliation passes read the tables.
                MiraFenProviderHelper.INSTANCE.upgradeFrom4vMiraFen(db, mContext);
            }
            // No case has a break, so an old version enters at its own case and then runs every
            // later step in order. For example, oldVersion 44 runs the blocks for 44 through 50.
            // Keep each step safe to repeat and put new steps at the end. Versions 31 to 39 match
            // no case. For them only upgradeFrom4vMiraFen and the steps after the switch run.
            switch (oldVersion) {
                case 1:
                    // These ALTERs have no existence checks because only a version-1 file enters
                    // here and it lacks the columns; rpkPackageName is checked again in step 2
                    // because this block falls through into it.
                    db.execSQL("ALTER TABLE cards ADD downloadStatus INTEGER NOT NULL DEFAULT 2");
                    db.execSQL("ALTER TABLE cards ADD versionCode INTEGER");
                    db.execSQL("ALTER TABLE cards ADD versionName TEXT");
                    db.execSQL("ALTER TABLE cards ADD online INTEGER NOT NULL DEFAULT 1");
                    db.execSQL("ALTER TABLE cards ADD refreshDuration INTEGER DEFAULT 0");
                    db.execSQL("ALTER TABLE cards ADD controlUrl TEXT DEFAULT ''");
                    db.execSQL("ALTER TABLE cards ADD lastAlertUpdate INTEGER DEFAULT -1");
                    db.execSQL("ALTER TABLE cards ADD rpkPackageName TEXT");
                    // Runs after versionCode and versionName are added, since it writes both for
                    // each moved card.
                    updateTypes(db);
                case 2:
                    // 增加快速功能卡片
                    db.execSQL("CREATE TABLE IF NOT EXISTS dorroria(_id INTEGER PRIMARY KEY," +
                            "type INTEGER," +
                            "cellx INTEGER," +
                            "celly INTEGER," +
                            "enabled INTEGER," +
                            "available INTEGER DEFAULT 0," +
                            "comp TEXT)");
                    if (!isColumnExist(db, TABLE_CARDS, COLUMN_RPK_PACKAGENAME)) {
                        db.execSQL("ALTER TABLE " + TABLE_CARDS + " ADD " + COLUMN_RPK_PACKAGENAME + " " + "TEXT");
                    }

                case 3:
                case 4:
                    // Cases 3 and 4 share this block; the guard lets the step run on a file that
                    // already has isPermanent.
                    if (!isColumnExist(db, TABLE_CARDS, COLUMN_CARD_PERMANENT)) {
                        db.execSQL("ALTER TABLE " + TABLE_CARDS + " ADD " + COLUMN_CARD_PERMANENT + " " + "INTEGER DEFAULT 0");
                    }
                    // This operationcard lacks cardStyle, resUrl and the topic and festival
                    // columns; steps 6 and 8 add them further down the fall-through.
                    db.execSQL("CREATE TABLE IF NOT EXISTS operationcard(_id INTEGER PRIMARY KEY," +
                            "opId INTEGER," +
                            "opType INTEGER," +
                            "opIntroduction TEXT," +
                            "cardType INTEGER," +
                            "cardTitle TEXT," +
                            "cardRpkPackageName TEXT," +
                            "cardVersionCode INTEGER," +
                            "cardVersionName TEXT," +
                            "cardIconUrl TEXT," +
                            "opBackgroundUrl TEXT," +
                            "cardDownloadUrl TEXT," +
                            "opValidTime INTEGER DEFAULT 0," +
                            "cardDownloadStatus INTEGER DEFAULT 0);");
                case 5:
                    if (newVersion >= 6) {
                        updateNewsState();
                    }
                case 6:
                    // Columns are added before updateCardStyle, which reads cardStyle for every
                    // row and would otherwise fail into its catch.
                    if (!isColumnExist(db, TABLE_CARDS, COLUMN_CARD_STYLE)) {
                        db.execSQL("ALTER TABLE " + TABLE_CARDS + " ADD " + COLUMN_CARD_STYLE + " " + "INTEGER DEFAULT -1");
                    }
                    if (!isColumnExist(db, TABLE_CARDS, COLUMN_CARD_HYBRID_PATH)) {
                        db.execSQL("ALTER TABLE " + TABLE_CARDS + " ADD " + COLUMN_CARD_HYBRID_PATH + " " + "TEXT");
                    }
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_RES_URL)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_RES_URL + " " + "TEXT");
                    }
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_STYLE)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_STYLE + " " + "INTEGER DEFAULT -1");
                    }
                    // Fills cardStyle for rows still at the -1 default, now that the column
                    // exists.
                    updateCardStyle(db);

                case 7:
                    // Removes type-8 cards without compacting orderIndex; the gap is closed by
                    // updateVivoCardDB after the switch.
                    deleteTopNewsCard(db);

                case 8:
                    // Each topic and festival column is checked separately, so a file that already
                    // has some of them only gains the rest.
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_TOPIC_ONE_ID)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_TOPIC_ONE_ID + " " + "TEXT");
                    }
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_TOPIC_TWO_ID)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_TOPIC_TWO_ID + " " + "TEXT");
                    }
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_TOPIC_ONE_TITLE)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_TOPIC_ONE_TITLE + " " + "TEXT");
                    }
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_TOPIC_TWO_TITLE)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_TOPIC_TWO_TITLE + " " + "TEXT");
                    }
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_TOPIC_ONE_URL)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_TOPIC_ONE_URL + " " + "TEXT");
                    }
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_TOPIC_TWO_URL)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_TOPIC_TWO_URL + " " + "TEXT");
                    }
                    if (!isColumnExist(db, TABLE_OPERATIONCARD, COLUMN_OP_CARD_FESTIVAL_FOLD)) {
                        db.execSQL("ALTER TABLE " + TABLE_OPERATIONCARD + " ADD " + COLUMN_OP_CARD_FESTIVAL_FOLD + " " + "TEXT");
                    }

                // Labels 10 and 9 share one block; their order in the source does not change where
                // execution enters.
                case 10:
                case 9:
                    // This older shape lacks newsModule, likeCount and the video, author, note,
                    // body and extension columns; createMineDate and steps 46, 49 and 50 add them
                    // later in the chain.
                    db.execSQL("CREATE TABLE IF NOT EXISTS collectionnews(_id INTEGER PRIMARY KEY," +
                            "openId TEXT," +
                            "newsId TEXT," +
                            "newsUrl TEXT," +
                            "newsTitle TEXT," +
                            "newsImageUrl  TEXT," +
                            "newsFrom TEXT," +
                            "newsCommentNum LONG," +
                            "newsSource TEXT," +
                            "newsTopic INTEGER DEFAULT 0," +
                            "newsVideo INTEGER DEFAULT 0," +
                            "newsVideoDur INTEGER," +
                            "vivoVideoHideUrl TEXT," +
                            "newsCollectTime LONG);");
                    db.execSQL("CREATE TABLE IF NOT EXISTS uploadcollectionnews(_id INTEGER PRIMARY KEY," +
                            "openId TEXT," +
                            "newsId TEXT," +
                            "newsUrl TEXT," +
                            "newsTitle TEXT," +
                            "newsImageUrl  TEXT," +
                            "newsFrom TEXT," +
                            "newsCommentNum LONG," +
                            "newsSource TEXT," +
                            "newsTopic INTEGER DEFAULT 0," +
                            "newsVideo INTEGER DEFAULT 0," +
                            "newsVideoDur INTEGER," +
                            "vivoVideoHideUrl TEXT," +
                            "newsCollectTime LONG," +
                            "newsIsAdd INTEGER DEFAULT 0);");
                case 11:
                case 12:
                    // Service columns on cards; transferCard and transferGameCard write serviceId
                    // and serviceVersion.
                    if (!isColumnExist(db, TABLE_CARDS, COLUMN_CARD_SERVICE_ID)) {
                        db.execSQL("ALTER TABLE cards ADD serviceId TEXT");
                    }
                    if (!isColumnExist(db, TABLE_CARDS, COLUMN_CARD_SERVICE_VERSION)) {
                        db.execSQL("ALTER TABLE cards ADD serviceVersion INTEGER");
                    }
                case 13:
                    // Defaults match onCreate: 0 for privacy and 1 for privacyChanged, so existing
                    // rows get those values.
                    if (!isColumnExist(db, TABLE_CARDS, COLUMN_CARD_PRIVACY_SWITCH)) {
                        db.execSQL("ALTER TABLE cards ADD privacy INTEGER DEFAULT 0");
                    }
                    if (!isColumnExist(db, TABLE_CARDS, COLUMN_CARD_PRIVACY_SWITCH_CHANGED_BY_USER)) {
                        db.execSQL("ALTER TABLE cards ADD privacyChanged INTEGER DEFAULT 1");
                    }
                case 14:

                    db.execSQL("CREATE TABLE IF NOT EXISTS worldclock(" +
                            "_id INTEGER PRIMARY KEY," +
                            "ordername TEXT," +
                            "cityname TEXT," +
                            "cellx INTEGER," +
                            "celly INTEGER," +
                            "timezone TEXT" +
                            ")");
                case 15:
                case 16:
                case 17:
                    // Files at versions 15 to 17 enter here, and every older file reaches this
                    // call through the fall-through, so all of them get the possible type-10483
                    // rewrite.
                    updatePetInDB(db, mContext);

                case 18:
                case 19:
                    // The quick function card is removed before the dorroria table gains its
                    // new columns.
                    deleteQfCard(db, oldVersion);
                    addDorroRiaColumn(db);
                    // Deletes every isPermanent=1 card; the resulting orderIndex gaps are closed
                    // later by updateVivoCardDB.
                    deleteAIRecommendCard(db);
                    // These three tables are created only when absent, so a file that already has
                    // them keeps its rows.
                    db.execSQL("CREATE TABLE IF NOT EXISTS cardsearchhistory(" +
                            "_id INTEGER PRIMARY KEY," +
                            "historyText TEXT);");
                    db.execSQL("CREATE TABLE IF NOT EXISTS countdownday(" +
                            "id INTEGER PRIMARY KEY," +
                            "name TEXT," +
                            "type TEXT," +
                            "calendarType TEXT," +
                            "repeatMode INTEGER DEFAULT 0," +
                            "nextTime LONG" +
                            ");");
                    db.execSQL("CREATE TABLE IF NOT EXISTS lifeservices(" +
                            "_id INTEGER PRIMARY KEY," +
                            "type INTEGER," +
                            "cellx INTEGER," +
                            "celly INTEGER," +
                            "enabled INTEGER," +
                            "available INTEGER DEFAULT 0," +
                            "serviceState INTEGER DEFAULT 1," +
                            "packageName TEXT," +
                            "targetName TEXT," +
                            "jumpType INTEGER DEFAULT 2," +
                            "jumpUrl TEXT," +
                            "iconUrl TEXT," +
                            "serviceName TEXT," +
                            "serviceId TEXT," +
                            "version INTEGER DEFAULT 0," +
                            "serviceType INTEGER DEFAULT 0" +
                            ")");
                case 20:
                    // Type-56 to type-23 rewrite, run only for files at version 20 or lower.
                    updateNewsCard(db, mContext);
                case 21:
                case 22:
                case 23:
                    // Creates the news tables for files at 23 or lower and adds newsModule and
                    // likeCount to both collection tables.
                    createMineDate(db);
                case 24:
                    db.execSQL("CREATE TABLE IF NOT EXISTS userGrowthStrategy (" +
                            "_id INTEGER PRIMARY KEY," +
                            "strategyId INTEGER," +
                            "taskId INTEGER," +
                            "strategyPriority INTEGER DEFAULT 0," +
                            "taskPrority INTEGER DEFAULT 0," +
                            "guidanceMaskText TEXT," +
                            "guideBubbleText TEXT," +
                            "strategyName TEXT," +
                            "taskName TEXT," +
                            "strategyUsedCount INTEGER DEFAULT 0," +
                            "taskUsedCount INTEGER DEFAULT 0, " +
                            "portraitId TEXT DEFAULT 0, "+
                            "iconUrl TEXT DEFAULT 0 "+
                            ");");
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    // Short cydavia shape without grid defaults, category ordering, names or
                    // standby columns; steps 40 to 45 add those, and step 48 uses the full shape
                    // if the table is still missing.
                    db.execSQL("CREATE TABLE IF NOT EXISTS cydavia(" +
                            "_id INTEGER PRIMARY KEY," +
                            "type INTEGER," +
                            "cellx INTEGER," +
                            "celly INTEGER," +
                            "enabled INTEGER," +
                            "category INTEGER DEFAULT 1," +
                            "available INTEGER DEFAULT 0," +
                            "serviceState INTEGER DEFAULT 1," +
                            "packageName TEXT," +
                            "targetName TEXT," +
                            "jumpType INTEGER DEFAULT 2," +
                            "jumpUrl TEXT," +
                            "iconUrl TEXT," +
                            "comp TEXT," +
                            "serviceName TEXT," +
                            "serviceId TEXT," +
                            "version INTEGER DEFAULT 0," +
                            "serviceType INTEGER DEFAULT 0)");
                // No labels exist for 31 to 39, so those files skip the whole switch. Files at 30
                // and below fall through from above, so this block also sees the cydavia just
                // created there.
                case 40:
                case 41:
                case 42:
                    // Each ALTER is skipped when the column is already present, so the block works
                    // both for a short step-30 table and for one created with the full shape.
                    if (isTableExists(db, TABLE_QUICK_SERVICES)) {
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "standbyRpkLink")) {
                            db.execSQL("ALTER TABLE cydavia ADD standbyRpkLink TEXT");
                        }
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "standbyRpkPackage")) {
                            db.execSQL("ALTER TABLE cydavia ADD standbyRpkPackage TEXT");
                        }
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "standbyH5")) {
                            db.execSQL("ALTER TABLE cydavia ADD standbyH5 TEXT");
                        }
                    }
                case 43:
                case 44:
                    // 增加快游列表
                    db.execSQL("CREATE TABLE IF NOT EXISTS daltador(_id INTEGER PRIMARY KEY,id INTEGER,cellx INTEGER,celly INTEGER,liveCate INTEGER,isSubscribe INTEGER DEFAULT 1,packageName TEXT,flags TEXT,name TEXT,logo TEXT,isSelect INTEGER DEFAULT 1)");
                    // 添加分类和推荐所需字段
                    if (isTableExists(db, TABLE_QUICK_SERVICES)) {
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "categoryName")) {
                            db.execSQL("ALTER TABLE cydavia ADD categoryName TEXT");
                        }
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "orderInCategory")) {
                            db.execSQL("ALTER TABLE cydavia ADD orderInCategory INTEGER DEFAULT 0");
                        }
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "recommendShow")) {
                            db.execSQL("ALTER TABLE cydavia ADD recommendShow INTEGER DEFAULT 0");
                        }
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "orderInRecommendCategory")) {
                            db.execSQL("ALTER TABLE cydavia ADD orderInRecommendCategory INTEGER DEFAULT -1");
                        }
                    }
                case 45:
                    // Short and long names are added only to an existing cydavia; a missing table
                    // is handled by step 48.
                    if (isTableExists(db, TABLE_QUICK_SERVICES)) {
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "shortName")) {
                            db.execSQL("ALTER TABLE cydavia ADD shortName TEXT");
                        }
                        if (!isColumnExist(db, TABLE_QUICK_SERVICES, "longName")) {
                            db.execSQL("ALTER TABLE cydavia ADD longName TEXT");
                        }
                    }
                case 46:
                case 47:
                    // Creates the recommendation table when absent, then adds authorInfo,
                    // videoDetail and contentFrom to all twelve news tables.
                    createRecommendQuickServiceInfoDb(db);
                    upgradeMineDateVersion46(db);
                case 48:
                    // This uses the full current cydavia schema, not the shorter one in case
                    // 30, so no ALTER steps are needed afterwards.
                    if (oldVersion >= 30 && !isTableExists(db, TABLE_QUICK_SERVICES)) {
                        db.execSQL("CREATE TABLE cydavia(" +
                                "_id INTEGER PRIMARY KEY," +
                                "type INTEGER," +
                                "cellx INTEGER DEFAULT 0," +
                                "celly INTEGER DEFAULT 0," +
                                "enabled INTEGER," +
                                "category INTEGER DEFAULT 1," +
                                "orderInCategory INTEGER DEFAULT 0," +
                                "categoryName TEXT," +
                                "recommendShow INTEGER DEFAULT 0," +
                                "orderInRecommendCategory INTEGER DEFAULT -1," +
                                "available INTEGER DEFAULT 0," +
                                "serviceState INTEGER DEFAULT 1," +
                                "packageName TEXT," +
                                "targetName TEXT," +
                                "jumpType INTEGER DEFAULT 2," +
                                "jumpUrl TEXT," +
                                "iconUrl TEXT," +
                                "serviceName TEXT," +
                                "shortName TEXT," +
                                "longName TEXT," +
                                "serviceId TEXT," +
                                "comp TEXT," +
                                "version INTEGER DEFAULT 0," +
                                "serviceType INTEGER DEFAULT 0," +
                                "standbyRpkLink TEXT," +
                                "standbyRpkPackage TEXT," +
                                "standbyH5 TEXT" +
                                ")");
                    }

                    // Below 43, the step-43/44 block already created daltador in this pass, so
                    // only later files need this repair.
                    if (oldVersion >= 43 && !isTableExists(db, TABLE_GAME_SQUARE)) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS daltador(_id INTEGER PRIMARY KEY,id INTEGER,cellx INTEGER,celly INTEGER,liveCate INTEGER,isSubscribe INTEGER DEFAULT 1,packageName TEXT,flags TEXT,name TEXT,logo TEXT,isSelect INTEGER DEFAULT 1)");
                    }

                    // Below 47, the step-46/47 block already created the table in this pass.
                    if (oldVersion >= 47 && !isTableExists(db, TABLE_RECOOMMEND_CYDAVIA)) {
                        createRecommendQuickServiceInfoDb(db);
                    }
                case 49:
                    // Adds noteBO and newsBody to the twelve news tables where missing.
                    upgradeMineDateVersion49(db);
                case 50:
                    // Last step of the chain; every older file ends here before the reconciliation
                    // passes.
                    upgradeMineDateVersion50(db);
            }

            // These four passes run for every old version, including 31 to 39 and 50. updateOrder
            // moves a -1 order to 0, updateDefaultConfig adds missing default rows,
            // updateVivoCardDB removes enabled cards and compacts order, and updateX50DefaultCard
            // applies version-specific removals.
            updateOrder(db);
            updateDefaultConfig(db, newVersion, oldVersion);
            updateVivoCardDB(db);
            updateX50DefaultCard(db, newVersion, oldVersion);
        }

        /**
         * Replaces SQLiteOpenHelper's default downgrade, which throws, so a file from a higher
         * version opens with its schema untouched. Only the default-row reconciliation runs, with
         * the higher stored version passed as oldVersion, so only cards with an even higher
         * addVersion are added.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLog.info(TAG, "onDowngrade:oldVersion==" + oldVersion + " newVersion==" + newVersion);
            updateDefaultConfig(db, newVersion, oldVersion);
        }

        private void updateNewsState() {
        }

        /**
         * Deletes every card with enable=1, then renumbers all remaining rows by ascending
         * orderIndex from 0, permanent or not. Example: orders 0, 2 and 5 become 0, 1 and 2; a row
         * at -1 sorts first and takes 0.
         */
        private void updateVivoCardDB(SQLiteDatabase db) {
            Cursor c = null;
            try {
                c = db.query(TABLE_CARDS, null, COLUMN_ENABLED + "=?", new String[]{"1"}, null, null, null);
                if (null != c && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        // Deletes by type, so every row sharing that type is removed at once.
                        db.delete(TABLE_CARDS, COLUMN_TYPE + "=?", new String[]{String.valueOf(c.getInt(c.getColumnIndexOrThrow(COLUMN_TYPE)))});
                    }
                }
                // Closes the first cursor before the variable is reused; the finally block only
                // sees the second one.
                IoUtils.closeQuietly(c);
                c = db.query(TABLE_CARDS, null, null, null, null, null, COLUMN_ORDER);
                if (null != c && c.getCount() > 0) {
                    int orderIndex = 0;
                    int orderOldIndex = c.getColumnIndexOrThrow(COLUMN_ORDER);
                    int orderType = c.getColumnIndexOrThrow(COLUMN_TYPE);
                    while (c.moveToNext()) {
                        int tp = c.getInt(orderType);
                        int currentOrder = c.getInt(orderOldIndex);
                        // Compares before incrementing, so the value written is orderIndex - 1,
                        // the row's position in the sorted cursor. Rows already at their position
                        // are not rewritten.
                        if (orderIndex++ != currentOrder) {
                            ContentValues orderValue = new ContentValues();
                            orderValue.put(COLUMN_ORDER, orderIndex - 1);
                            db.update(TABLE_CARDS, orderValue, COLUMN_TYPE + "=?", new String[]{String.valueOf(tp)});
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "delete vivo card unenable error", e);
            } finally {
                IoUtils.closeQuietly(c);
            }
        }

        /**
         * Moves only the first row found with orderIndex -1 to 0, without shifting other rows, so
         * it can share 0 with another card until updateVivoCardDB renumbers everything.
         */
        private void updateOrder(SQLiteDatabase db) {
            Cursor c = null;
            try {
                c = db.query(TABLE_CARDS, null, COLUMN_ORDER + "=?", new String[]{"-1"}, null, null, null);
                if (null != c && c.getCount() > 0) {
                    c.moveToFirst();
                    int type = c.getInt(c.getColumnIndexOrThrow(COLUMN_TYPE));
                    ContentValues orderValue = new ContentValues();
                    orderValue.put(COLUMN_ORDER, 0);
                    db.update(TABLE_CARDS, orderValue, COLUMN_TYPE + "=?", new String[]{String.valueOf(type)});
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "update card order failed", e);
            } finally {
                IoUtils.closeQuietly(c);
            }
        }

        /**
         * Acts only for old versions 40 and 41, and for anything below 40. For 40 or 41 the
         * enter_mirafen_ever preference decides: if set, two preferences are written and cards are
         * kept; if not, types 31, 29 and 23 are removed, order is compacted and news_switch_state
         * is set true.
         */
        private void updateX50DefaultCard(SQLiteDatabase db, int newVersion, int oldVersion) {
            AppLog.debugLegacy(TAG, "updateX50DefaultCard newDbVersion = " + newVersion + "; oldDbVersion = " + oldVersion);
            if (oldVersion == 40 || oldVersion == 41) {
                boolean enterMiraFen = SharedPreferenceUtils.getBooleanPreference(mContext, "mirafen_setting_prefs",
                        "enter_mirafen_ever");
                AppLog.debugLegacy(TAG, "updateX50DefaultCard enterMiraFen = " + enterMiraFen);
                if (enterMiraFen) {
                    SharedPreferenceUtils.putBooleanPreference(mContext, "mirafen_setting_prefs",
                            "need_dialog_when_click_more_news", true);
                    SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "news_switch_state",
                            MiraFenSettingProvider.BOOLEAN_FALSE);
                } else {
                    MiraFenProviderHelper helper = MiraFenProviderHelper.INSTANCE;
                    helper.deleteCardWithCardId(db, 31);
                    helper.deleteCardWithCardId(db, 29);
                    helper.deleteCardWithCardId(db, 23);
                    resortCardPosition(db);
                    SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs", "news_switch_state",
                            MiraFenSettingProvider.BOOLEAN_TRUE);
                }
            }
            if (oldVersion < 40) {
                // Below 40, type 18 is removed and the remaining non-permanent cards are compacted
                // from 0.
                MiraFenProviderHelper.INSTANCE.deleteCardWithCardId(db, 18);
                resortCardPosition(db);
            }
        }

        /**
         * Adds 150 to every card type from 50 to 199 and stamps versionCode 1 and versionName
         * 1.0.0 on it. Example: type 60 becomes 210, while types below 50 or from 200 up are left
         * alone.
         */
        private void updateTypes(SQLiteDatabase db) {
            Cursor c = null;
            try {
                c = db.query(TABLE_CARDS, null, null, null, null, null, null);
                if (null != c && c.getCount() > 0) {
                    int i = c.getColumnIndexOrThrow(COLUMN_TYPE);
                    int type;
                    while (c.moveToNext()) {
                        type = c.getInt(i);
                        if (type >= 50 && type < 200) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(COLUMN_TYPE, type + 150);
                            contentValues.put(COLUMN_CARD_VERSION_CODE, 1);
                            contentValues.put(COLUMN_CARD_VERSION_NAME, "1.0.0");
                            db.update(TABLE_CARDS, contentValues, COLUMN_TYPE + "=?", new String[]{String.valueOf(type)});
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "query db fail", e);
            } finally {
                IoUtils.closeQuietly(c);
            }
        }

        /**
         * Assigns a cardStyle to rows still at -1, based on type: negative types get -2, types 0
         * to 49 get 2, and 50 and up get 0. Example: a type 23 card at -1 becomes 2; rows with any
         * other style are left alone.
         */
        private void updateCardStyle(SQLiteDatabase db) {
            Cursor c = null;
            try {
                c = db.query(TABLE_CARDS, null, null, null, null, null, null);
                if (null != c && c.getCount() > 0) {
                    int styleColumn = c.getColumnIndexOrThrow(COLUMN_CARD_STYLE);
                    int typeColumn = c.getColumnIndexOrThrow(COLUMN_TYPE);
                    int style;
                    while (c.moveToNext()) {
                        if (c.getInt(styleColumn) == -1) {
                            int type = c.getInt(typeColumn);
                            if (type < 0) {
                                style = -2;
                            } else if (type < 50) {
                                style = 2;
                            } else {
                                style = 0;
                            }

                            AppLog.debugLegacy(TAG, "update cardStyle old: " + c.getInt(styleColumn) +
                                    ", new: " + style + ", cardType: " + type);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(COLUMN_CARD_STYLE, style);
                            db.update(TABLE_CARDS, contentValues, COLUMN_TYPE + "=?", new String[]{String.valueOf(type)});
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "update cardStyle error", e);
            } finally {
                IoUtils.closeQuietly(c);
            }
        }

        /**
         * 删除topNews
         */
        private void deleteTopNewsCard(SQLiteDatabase db) {
            Cursor c = null;
            try {
                c = db.query(TABLE_CARDS, null, COLUMN_TYPE + "=?", new String[]{String.valueOf(8)}, null, null, null);
                if (null != c && c.getCount() > 0) {
                    db.delete(TABLE_CARDS, COLUMN_TYPE + "=?", new String[]{String.valueOf(8)});
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "delete topNews error", e);
            } finally {
                IoUtils.closeQuietly(c);
            }
        }

        /**
         * Brings default rows up to date after a version change. Pre-install cards newer than
         * oldVersion are added or refreshed, world clocks are seeded only into an empty table,
         * word lists and countdown days are inserted when missing, new cydavia rows are placed
         * after existing ones, and two version-gated passes migrate cydavia data.
         */
        private void updateDefaultConfig(SQLiteDatabase db, int newVersion, int oldVersion) {
            AppLog.info(TAG, "start update config items oldDbVersion "+oldVersion);
            // One ContentValues is reused by every section, so each use clears it first to avoid
            // carrying columns over.
            ContentValues contentValues = new ContentValues();
            List<CardInfo> preInstallCards = StaticCardDefaultDataManager.Companion.getInstance().getPreInstallCards();
            if (preInstallCards != null && preInstallCards.size() > 0) {
                Cursor cardsCursor = null;
                for (CardInfo cardInfo : preInstallCards) {
                    AppLog.debugLegacy(TAG, "item type: " + cardInfo.getType() + ", addVersion: " + cardInfo.getAddVersion() + ", current db version: " +
                            newVersion + ", oldDbVersion: " + oldVersion);
                    // A card is handled only when it was added after the file's old version.
                    // Example: addVersion 45 is handled for oldVersion 44 but not for 45 or 46.
                    if (cardInfo.getAddVersion() > oldVersion) {
                        // Type 12 is skipped when canUseGameCard is false, as in
                        // loadDefalutConfig.
                        if (cardInfo.getType() == 12 && !HybridVersionHelper.canUseGameCard(mContext)) {
                            continue;
                        }

                        // Type 18 first compacts the order, then resortLifeServiceCard puts it at
                        // order 0 and shifts every other non-permanent card up by one.
                        if (cardInfo.getType() == 18) {
                            resortCardPosition(db);
                            resortLifeServiceCard(db, cardInfo, oldVersion);
                        } else if (cardInfo.getType() == 31) {
                            // Type 31 goes to order 0 with the same shift, but only if no type 31
                            // row exists yet.
                            insertFirstPosition(db, cardInfo);
                        } else if ((cardInfo.getType() == 30 && oldVersion < 40) || cardInfo.getType() == 11437) {
                            continue;
                        } else {
                            contentValues.clear();
                            try {
                                cardsCursor = db.query(TABLE_CARDS, new String[]{COLUMN_TYPE}, COLUMN_TYPE + "=?",
                                        new String[]{String.valueOf(cardInfo.getType())}, null, null, null);
                                if (null != cardsCursor) {
                                    AppLog.debugLegacy(TAG, "update cards,total count==" + preInstallCards.size() + " query count==" + cardsCursor.getCount());
                                    // A missing card is appended after the current highest
                                    // orderIndex, except type 10519, which takes over an existing
                                    // slot when it can.
                                    if (cardsCursor.getCount() == 0) {
                                        Cursor orderCursor = null;
                                        // 新卡片排在现有最大order之后
                                        int orderItem = -1;
                                        try {
                                            // The first row of a descending sort holds the highest
                                            // order. Example: if the highest is 7, the new card is
                                            // inserted at 8.
                                            orderCursor = db.query(TABLE_CARDS,new String[]{"orderIndex"},null,null,null,null,"orderIndex DESC");
                                            if (orderCursor != null && orderCursor.getCount() > 0) {
                                                orderCursor.moveToFirst();
                                                int orderIndexOrThrow = orderCursor.getColumnIndexOrThrow("orderIndex");
                                                orderItem = orderCursor.getInt(orderIndexOrThrow);
                                            }
                                        }finally {
                                            IoUtils.closeQuietly(orderCursor);
                                        }

                                        contentValues.put(COLUMN_TITLE, cardInfo.getTitle());
                                        contentValues.put(COLUMN_TYPE, cardInfo.getType());
                                        contentValues.put(COLUMN_ENABLED, cardInfo.getEnabled());
                                        contentValues.put(COLUMN_RPK_NAME, cardInfo.getRpkName());
                                        contentValues.put(COLUMN_CARD_STYLE, cardInfo.getCardStyle());
                                        contentValues.put(COLUMN_CARD_HYBRID_PATH, cardInfo.getHybridPath());
                                        contentValues.put(COLUMN_CARD_VERSION_CODE, 1);
                                        contentValues.put(COLUMN_CARD_VERSION_NAME, "1.0.0");
                                        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH, cardInfo.getPrivacy());
                                        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH_CHANGED_BY_USER, cardInfo.getPrivacyChanged());
                                        // Type 10519 is not appended directly. If a type 7 card
                                        // exists, that row is rewritten into 10519 in place and
                                        // keeps its order. Otherwise, with no type 19 row, it is
                                        // appended, and with one, the type 19 row is rewritten in
                                        // place.
                                        if (cardInfo.getType() == 10519) {
                                            MiraFenProviderHelper helper = MiraFenProviderHelper.INSTANCE;
                                            if (!helper.isCardExist(db, 10519)) {
                                                contentValues.put(COLUMN_CARD_HYBRID_PATH, getQuickGameCardPath());
                                                if (helper.isCardExist(db, 7)) {
                                                    // Example: type 7 at order 3 gives rpkOrder 4, so
                                                    // the 10495 card is inserted right after the
                                                    // rewritten row, at 4.
                                                    int rpkOrder = helper.getCardOrder(db, 7) + 1;
                                                    // isPermanent 0 keeps the rewritten row inside the
                                                    // resort passes, which skip permanent rows.
                                                    contentValues.put(COLUMN_CARD_PERMANENT, 0);
                                                    db.update(TABLE_CARDS, contentValues, COLUMN_TYPE + "=?",
                                                            new String[]{String.valueOf(7)});
                                                    // Requires no existing 10495 row and an engine
                                                    // version of at least 1050, the same minimum that
                                                    // getQuickRpkCardPath records.
                                                    if (!helper.isCardExist(db, 10495)
                                                            && HybridVersionHelper.isEngineVersionAtLeast(mContext, 1050)) {
                                                        insertQuicRpkCard(db, rpkOrder);
                                                    }
                                                } else if (!helper.isCardExist(db, 19)) {
                                                    // The append is skipped only when the product model
                                                    // contains PD1923 and does not contain PD1924; every
                                                    // other model gets the row.
                                                    if (!(SystemPropertyUtil2.getProductModel().contains("PD1923")
                                                            && !SystemPropertyUtil2.getProductModel().contains("PD1924"))) {
                                                        contentValues.put(COLUMN_ORDER, ++orderItem);
                                                        db.insert(TABLE_CARDS, null, contentValues);
                                                    }
                                                } else {
                                                    // The rewritten type 19 row keeps its _id and
                                                    // orderIndex, since contentValues carries no order
                                                    // here.
                                                    contentValues.put(COLUMN_CARD_PERMANENT, 0);
                                                    db.update(TABLE_CARDS, contentValues, COLUMN_TYPE + "=?",
                                                            new String[]{String.valueOf(19)});
                                                }
                                            }
                                        } else {
                                            contentValues.put(COLUMN_ORDER, ++orderItem);
                                            db.insert(TABLE_CARDS, null, contentValues);
                                        }
                                    } else if (cardsCursor.getCount() > 0) {
                                        contentValues.put(COLUMN_TITLE, cardInfo.getTitle());
                                        contentValues.put(COLUMN_RPK_NAME, cardInfo.getRpkName());
                                        db.update(TABLE_CARDS, contentValues, COLUMN_TYPE + "=?", new String[]{String.valueOf(cardInfo.getType())});
                                    }
                                } else {
                                    AppLog.error(TAG, "update cards error");
                                }
                            } catch (Exception e) {
                                AppLog.errorWithThrowable(TAG, "update cards error", e);
                            } finally {
                                IoUtils.closeQuietly(cardsCursor);
                            }
                        }
                    }
                }
            }

            // Default world clocks are inserted only into an empty table, so an existing clock
            // list stays as it is; the items' own cellX and cellY are used here, unlike the
            // three-column layout of loadDefalutConfig.
            List<WorldClockCard.WorldClockInfo> worldClockInfos = StaticCardDefaultDataManager.Companion.getInstance().getWorldClockInfos();
            if (null != worldClockInfos && worldClockInfos.size() > 0) {
                AppLog.info(TAG, "updateDefaultConfig: worldClockInfos.size = " + worldClockInfos.size());
                Cursor cursor = null;
                try {
                    cursor = db.query(TABLE_WORLD_COLCK, null, null, null, null, null, null);
                    if (null != cursor && cursor.getCount() == 0) {
                        for (WorldClockCard.WorldClockInfo item : worldClockInfos) {
                            contentValues.clear();
                            contentValues.put(COLUMN_WORLD_CLOCK_CELLX, item.getCellX());
                            contentValues.put(COLUMN_WORLD_CLOCK_CELLY, item.getCellY());
                            contentValues.put(COLUMN_WORLD_CLOCK_TIMEZONE, item.getTimeZone());
                            contentValues.put(COLUMN_WORLD_CLOCK_ORDER_NAME, item.getOrderName());
                            contentValues.put(COLUMN_WORLD_CLOCK_CITYNAME, item.getCityName());
                            db.insert(TABLE_WORLD_COLCK, null, contentValues);
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "update world clock error", e);
                } finally {
                    IoUtils.closeQuietly(cursor);
                }
            }

            // Missing word lists are inserted in full; existing ones get only their url refreshed
            // from the default data.
            List<LexiconInfo> wordsInfos = StaticCardDefaultDataManager.Companion.getInstance().getWordsInfos();
            if (wordsInfos != null && wordsInfos.size() > 0) {
                Cursor cursor = null;
                for (LexiconInfo item : wordsInfos) {
                    contentValues.clear();
                    try {
                        cursor = db.query(TABLE_LEXICON, new String[]{COLUMN_TYPE},
                                COLUMN_TYPE + "=?", new String[]{String.valueOf(item.getType())}, null, null, null);
                        if (null != cursor) {
                            AppLog.debugLegacy(TAG, "update lexicon,total count==" + wordsInfos.size() + " query count==" + cursor.getCount());
                            if (cursor.getCount() == 0) {
                                contentValues.put(COLUMN_TITLE, item.getTitle());
                                contentValues.put(COLUMN_ORDER, item.getOrder());
                                contentValues.put(COLUMN_DOWNLOAD_STATUS, item.getDownloadStatus());
                                contentValues.put(COLUMN_VERSION, item.getVersion());
                                contentValues.put(COLUMN_URL, item.getUrl());
                                contentValues.put(COLUMN_TYPE, item.getType());
                                db.insert(TABLE_LEXICON, null, contentValues);
                            } else if (cursor.getCount() > 0) {
                                contentValues.put(COLUMN_URL, item.getUrl());
                                db.update(TABLE_LEXICON, contentValues, COLUMN_TYPE + "=?", new String[]{String.valueOf(item.getType())});
                            }
                        } else {
                            AppLog.error(TAG, "update lexicon error");
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "update lexicon error", e);
                    } finally {
                        IoUtils.closeQuietly(cursor);
                    }
                }
            }

            // Countdown defaults are matched by name, so an existing row with the same name blocks
            // the insert, and a renamed row counts as missing.
            List<CountdownDayInfo> countdownDayInfos = StaticCardDefaultDataManager.Companion.getInstance().getCountdownDayInfos();
            if (countdownDayInfos != null && countdownDayInfos.size() > 0) {
                Cursor cursor = null;
                for (CountdownDayInfo item : countdownDayInfos) {
                    contentValues.clear();
                    try {
                        cursor = db.query(TABLE_COUNTDOWN_DAY, new String[]{COLUMN_TYPE},
                                COLUMN_COUNTDOWN_DAY_NAME + "=?", new String[]{item.getName()}, null, null, null);
                        if (null != cursor && cursor.getCount() == 0) {
                            contentValues.put(COLUMN_COUNTDOWN_DAY_NAME, item.getName());
                            contentValues.put(COLUMN_COUNTDOWN_DAY_TYPE, item.getType());
                            contentValues.put(COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE, item.getCalendarType());
                            contentValues.put(COLUMN_COUNTDOWN_DAY_REPEAT_MODE, item.getRepeatMode());
                            contentValues.put(COLUMN_COUNTDOWN_DAY_NEXT_TIME, item.getNextTime());
                            db.insert(TABLE_COUNTDOWN_DAY, null, contentValues);
                        } else {
                            AppLog.error(TAG, "update CountdownDayInfo error");
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "update CountdownDayInfo error", e);
                    } finally {
                        IoUtils.closeQuietly(cursor);
                    }
                }
            }

            // The rows already in cydavia are counted by enabled state. New defaults then
            // continue the grid after them instead of overlapping.
            List<CydaViaInfo> cydaViaInfos = QuickServiceDefaultDataManager.Companion.getDefaultQSAddInfos().getDefaultQSInfos();
            if (cydaViaInfos != null && cydaViaInfos.size() > 0) {
                Cursor cursor = null;
                int enableNum = 0;
                int disableNum = 0;
                try {
                    cursor = db.query(TABLE_QUICK_SERVICES, null, COLUMN_QF_ENABLED + "=?", new String[]{"0"}, null, null, null);
                    if (cursor != null) {
                        disableNum = cursor.getCount();
                    }
                    IoUtils.closeQuietly(cursor);
                    cursor = db.query(TABLE_QUICK_SERVICES, null, COLUMN_QF_ENABLED + "=?", new String[]{"1"}, null, null, null);
                    if (cursor != null) {
                        enableNum = cursor.getCount();
                    }
                } catch (Exception e) {
                    AppLog.errorWithThrowable(TAG, "query fail", e);
                } finally {
                    IoUtils.closeQuietly(cursor);
                }


                // Hold the current item's values; each iteration overwrites them before use.
                int cellx = 0;
                int celly = 0;
                int enabled = 0;
                int category = 0;
                int recommendShow = 0;

                for (CydaViaInfo item : cydaViaInfos) {
                    contentValues.clear();
                    try {
                        cursor = db.query(TABLE_QUICK_SERVICES, new String[]{COLUMN_TYPE}, COLUMN_TYPE + "=?",
                                new String[]{String.valueOf(item.getType())}, null, null, null);
                        // Only types not yet in cydavia are placed; types already present go to
                        // updateQSJumpParams below.
                        if (cursor != null && cursor.getCount() == 0) {
                            //服务id
                            int type = item.getType();
                            //ui位置
                            cellx = item.getCellX();
                            //ui位置
                            celly = item.getCellY();
                            //启用状态
                            enabled = item.getEnabled();
                            //分类
                            category = item.getCategory();
                            //是否推荐
                            recommendShow = item.getRecommendShow();

                            boolean available;
                            // A supported, disabled item goes into the disabled grid while it has
                            // room. Example: if MAX_WIDTH_ITEM_COUNT were 4 and five disabled rows
                            // existed, the next one lands at cellx 1, celly 1 and the count
                            // becomes 6.
                            if (CydaViaUtils2.isDorroRiaSupported(type, getContext()) && enabled == 0
                                    && disableNum < CydaViaLayout.MAX_WIDTH_ITEM_COUNT * CydaViaLayout.MAX_HEIGHT_ITEM_COUNT) {
                                //可用
                                available = false;
                                //X轴位置
                                cellx = (disableNum) % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                                //Y
                                celly = (disableNum) / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                                // A supported item that is enabled, or disabled when exactly nine
                                // disabled rows exist, goes into the enabled grid and is stored as
                                // enabled 1. A disabled item at a full count other than nine falls
                                // to the last branch.
                                disableNum = disableNum + 1;
                            } else if (CydaViaUtils2.isDorroRiaSupported(type, getContext()) && (enabled == 0 && disableNum == 9 || enabled == 1)) {
                                //可用
                                available = false;
                                //X
                                cellx = (enableNum) % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                                //Y
                                celly = (enableNum) / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                                //启用状态
                                enabled = 1;
                                enableNum = enableNum + 1;
                            } else {
                                //不可用
                                enabled = 1;
                                available = true;
                            }

                            contentValues.put(COLUMN_TYPE, type);
                            contentValues.put(COLUMN_QF_CELLX, cellx);
                            contentValues.put(COLUMN_QF_CELLY, celly);
                            contentValues.put(COLUMN_QF_ENABLED, enabled);
                            contentValues.put(COLUMN_QF_AVAILABLE, available ? 1 : 0);
                            contentValues.put("category", category);
                            contentValues.put("recommendShow", recommendShow);

                            // Adds further per-type columns from the default-data manager before
                            // the row is inserted.
                            QuickServiceDefaultDataManager.Companion.getDefaultQSAddInfos().fillQuickServiceValues(contentValues, type);

                            db.insert(TABLE_QUICK_SERVICES, null, contentValues);
                        } else {
                            // For an existing type only the per-type columns are rewritten;
                            // position, enabled state and category stay as stored.
                            updateQSJumpParams(db, item.getType());
                        }
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "update quick services error", e);
                    } finally {
                        IoUtils.closeQuietly(cursor);
                    }
                }

                // Files from before 40 record has_add_ls_card when a type 18 card exists, then the
                // quick-service merge is handed to QuickServiceUpgradeModel.
                if (oldVersion < 40) {
                    AppLog.debugLegacy(TAG, "updateDefaultConfig:mergeQuickServiceData");
                    MiraFenProviderHelper providerHelper = MiraFenProviderHelper.INSTANCE;
                    boolean lifeServiceCardExisted = providerHelper.isCardExist(db, 18);
                    if (lifeServiceCardExisted) {
                        AppLog.debugLegacy(TAG, "updateDefaultConfig: set COLUMN_HAS_ADD_LS_CARD true");
                        SharedPreferenceUtils.setSettingInt(MiraFenApplication.getApplication(), "has_add_ls_card", MirafenSettingUris.typeDefault);
                    }
                    QuickServiceUpgradeModel.INSTANCE.upgradeQSFrom4X();
                }

                // Files from before 45 get orderInCategory and categoryName on every available=0
                // row, numbering each category from 0 in cursor order. Example: categories 1, 2, 1
                // give orders 0, 0 and 1.
                if (oldVersion < 45) {
                    Cursor cursor0 = null;
                    try {
                        cursor0 = db.query(TABLE_QUICK_SERVICES,
                                new String[]{COLUMN_TYPE, "category", "categoryName", "orderInCategory"},
                                COLUMN_QF_AVAILABLE + "= 0", null, null, null, null);
                        HashMap<Integer, Integer> positionMap = new HashMap<>();
                        if (cursor0 != null && cursor0.getCount() > 0) {
                            int index = cursor0.getColumnIndexOrThrow(COLUMN_TYPE);
                            int index0 = cursor0.getColumnIndexOrThrow("category");
                            while (cursor0.moveToNext()) {
                                int serviceId = cursor0.getInt(index);
                                int categoryId = cursor0.getInt(index0);
                                int orderInCategory = -1;
                                if (positionMap.containsKey(categoryId)) {
                                    orderInCategory = positionMap.get(categoryId) + 1;
                                    positionMap.put(categoryId, orderInCategory);
                                } else {
                                    positionMap.put(categoryId, 0);
                                    orderInCategory = 0;
                                }

                                // Category 1 maps to the life-service name constant; every other
                                // category, not only 2, gets the dorroria name.
                                String categoryName = categoryId == 1 ? CydaViaInfo.CATEGORY_NAME_LIFESERVICE : CydaViaInfo.CATEGORY_NAME_DORRORIA;

                                contentValues.clear();
                                contentValues.put("orderInCategory", orderInCategory);
                                contentValues.put("categoryName", categoryName);
                                db.update(TABLE_QUICK_SERVICES, contentValues, COLUMN_TYPE + "=?", new String[]{String.valueOf(serviceId)});
                            }
                        }
                        // Inside the try, so it runs only when the query and updates above did not
                        // throw.
                        SharedPreferenceUtils.putStringPreference(mContext, "mirafen_setting_prefs", "quick_services_setting_request_time", "");
                    } catch (Exception e) {
                        AppLog.errorWithThrowable(TAG, "oldDbVersion < 45 update quick services error", e);
                    } finally {
                        IoUtils.closeQuietly(cursor0);
                    }
                }
            }
        }

        /**
         * Seeds a new file. Lists are inserted as given, except that cards 12 and 11437 can be
         * filtered out, world clocks are laid out in three columns, and cydavia rows get computed
         * grid slots and category order. One try block covers everything, so an exception stops
         * the remaining lists.
         */
        private void loadDefalutConfig(SQLiteDatabase db) {
            AppLog.info(TAG, "loadDefalutConfig");
            try {
                ContentValues contentValues = new ContentValues();

                List<CardInfo> preInstallCards = StaticCardDefaultDataManager.Companion.getInstance().getPreInstallCards();
                if (preInstallCards != null && preInstallCards.size() > 0) {
                    for (CardInfo item : preInstallCards) {
                        // Type 12 is skipped when canUseGameCard is false.
                        if (item.getType() == 12 && !HybridVersionHelper.canUseGameCard(mContext)) {
                            continue;
                        }

                        // Type 11437 is seeded only with engine version 1101 or higher and
                        // double-code support; updateDefaultConfig never adds it.
                        if (item.getType() == 11437 &&
                                (!HybridVersionHelper.isEngineVersionAtLeast(mContext, 1101) || !SystemPropertyUtil2.isDoubleCodeSupported())) {
                            continue;
                        }

                        contentValues.clear();
                        contentValues.put(COLUMN_TITLE, item.getTitle());
                        contentValues.put(COLUMN_ORDER, item.getOrder());
                        contentValues.put(COLUMN_TYPE, item.getType());
                        contentValues.put(COLUMN_ENABLED, item.getEnabled());
                        contentValues.put(COLUMN_RPK_NAME, item.getRpkName());
                        contentValues.put(COLUMN_CARD_STYLE, item.getCardStyle());
                        contentValues.put(COLUMN_CARD_HYBRID_PATH, item.getHybridPath());
                        // New rows start with download status 2 and version 1 / 1.0.0;
                        // updateDefaultConfig relies on the column default of 2 for the status
                        // instead.
                        contentValues.put(COLUMN_DOWNLOAD_CARDS_STATUS, 2);
                        contentValues.put(COLUMN_CARD_VERSION_CODE, 1);
                        contentValues.put(COLUMN_CARD_VERSION_NAME, "1.0.0");
                        contentValues.put(COLUMN_RPK_PACKAGENAME, item.getPackageName());
                        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH, item.getPrivacy());
                        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH_CHANGED_BY_USER, item.getPrivacyChanged());

                        AppLog.debugLegacy(TAG, "loadDefalutConfig type: " + item.getType() + " title: " + item.getTitle());
                        // Type 10519 replaces the hybrid path from CardInfo with
                        // getQuickGameCardPath's JSON; both branches then insert.
                        if (item.getType() == 10519) {
                            contentValues.put(COLUMN_CARD_HYBRID_PATH, getQuickGameCardPath());
                            db.insert(TABLE_CARDS, null, contentValues);
                        } else {
                            db.insert(TABLE_CARDS, null, contentValues);
                        }
                    }
                }
                List<LexiconInfo> wordsInfos = StaticCardDefaultDataManager.Companion.getInstance().getWordsInfos();
                if (wordsInfos != null && wordsInfos.size() > 0) {
                    for (LexiconInfo item : wordsInfos) {
                        contentValues.clear();
                        contentValues.put(COLUMN_TITLE, item.getTitle());
                        contentValues.put(COLUMN_ORDER, item.getOrder());
                        contentValues.put(COLUMN_DOWNLOAD_STATUS, item.getDownloadStatus());
                        contentValues.put(COLUMN_VERSION, item.getVersion());
                        contentValues.put(COLUMN_URL, item.getUrl());
                        contentValues.put(COLUMN_TYPE, item.getType());
                        db.insert(TABLE_LEXICON, null, contentValues);
                    }
                }

                List<WorldClockCard.WorldClockInfo> worldClockInfos = StaticCardDefaultDataManager.Companion.getInstance().getWorldClockInfos();
                AppLog.info(TAG, "loadDefalutConfig: worldClockInfos = " + (worldClockInfos == null ? "" : worldClockInfos.size()));
                if (worldClockInfos != null && worldClockInfos.size() > 0) {
                    int cellx = 0;
                    int celly = 0;
                    int index = 0;
                    for (WorldClockCard.WorldClockInfo item : worldClockInfos) {
                        cellx = item.getCellX();
                        celly = item.getCellY();
                        // The item's cellX and cellY are read and then overwritten, so positions
                        // always follow a three-column grid by list index. Example: the fifth
                        // item, index 4, lands at cellx 1, celly 1.
                        cellx = index % 3;
                        celly = index / 3;
                        ++index;

                        contentValues.clear();
                        contentValues.put(COLUMN_WORLD_CLOCK_CELLX, cellx);
                        contentValues.put(COLUMN_WORLD_CLOCK_CELLY, celly);
                        contentValues.put(COLUMN_WORLD_CLOCK_TIMEZONE, item.getTimeZone());
                        contentValues.put(COLUMN_WORLD_CLOCK_ORDER_NAME, item.getOrderName());
                        contentValues.put(COLUMN_WORLD_CLOCK_CITYNAME, item.getCityName());
                        db.insert(TABLE_WORLD_COLCK, null, contentValues);
                    }
                }

                List<CountdownDayInfo> countdownDayInfos = StaticCardDefaultDataManager.Companion.getInstance().getCountdownDayInfos();
                if (countdownDayInfos != null && countdownDayInfos.size() > 0) {
                    for (CountdownDayInfo item : countdownDayInfos) {
                        contentValues.clear();
                        contentValues.put(COLUMN_COUNTDOWN_DAY_NAME, item.getName());
                        contentValues.put(COLUMN_COUNTDOWN_DAY_TYPE, item.getType());
                        contentValues.put(COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE, item.getCalendarType());
                        contentValues.put(COLUMN_COUNTDOWN_DAY_REPEAT_MODE, item.getRepeatMode());
                        contentValues.put(COLUMN_COUNTDOWN_DAY_NEXT_TIME, item.getNextTime());
                        db.insert(TABLE_COUNTDOWN_DAY, null, contentValues);
                    }
                }

                List<CydaViaInfo> cydaViaInfos = QuickServiceDefaultDataManager.Companion.getDefaultQSAddInfos().getDefaultQSInfos();
                if (cydaViaInfos != null && cydaViaInfos.size() > 0) {
                    // Per-category counter for orderInCategory, kept across the whole loop.
                    HashMap<Integer, Integer> orderMap = new HashMap<>();
                    int cellx = 0;
                    int celly = 0;
                    int enabled = 0;
                    int category = 0;
                    int orderInCategory = -1;
                    String categoryName = "";
                    int recommendShow = 0;
                    int index = 0;
                    int moreIndex = 0;
                    for (CydaViaInfo item : cydaViaInfos) {
                        //服务id
                        int type = item.getType();
                        //启用状态
                        enabled = item.getEnabled();
                        //ui位置
                        cellx = item.getCellX();
                        //ui位置
                        celly = item.getCellY();
                        //分类
                        category = item.getCategory();
                        categoryName = item.getCategoryName();
                        //是否推荐
                        recommendShow = item.getRecommendShow();
                        boolean available;
                        // The first nine supported, disabled items fill the disabled grid through
                        // index. Supported items that are enabled, or disabled once nine are
                        // placed, go to the enabled grid through moreIndex and are stored as
                        // enabled 1. Unsupported items take the middle branch.
                        if (CydaViaUtils2.isDorroRiaSupported(type, getContext()) && enabled == 0 && index < 9) {
                            //可用
                            available = false;
                            //X轴位置
                            cellx = (index) % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                            //Y
                            celly = (index) / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                            index = index + 1;
                        } else if (!CydaViaUtils2.isDorroRiaSupported(type, getContext())) {
                            //不可用
                            enabled = 1;
                            available = true;
                        } else {
                            //可用
                            available = false;
                            //X
                            cellx = (moreIndex) % CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                            //Y
                            celly = (moreIndex) / CydaViaLayout.MAX_WIDTH_ITEM_COUNT;
                            moreIndex = moreIndex + 1;
                            //启用状态
                            enabled = 1;
                        }
                        // Only placed items draw a category order; unsupported ones get -1 and
                        // never take a number from the counter.
                        if (!available) {
                            if (orderMap.containsKey(category)) {
                                orderInCategory = orderMap.get(category) + 1;
                                orderMap.put(category, orderInCategory);
                            } else {
                                //初始化
                                orderMap.put(category, 0);
                                orderInCategory = 0;
                            }
                        } else {
                            orderInCategory = -1;
                        }
                        // Categories 1 and 2 get the fixed name constants; other categories keep
                        // the name from the default item.
                        if (category == 1) {
                            categoryName = CydaViaInfo.CATEGORY_NAME_LIFESERVICE;
                        } else if (category == 2) {
                            categoryName = CydaViaInfo.CATEGORY_NAME_DORRORIA;
                        }

                        AppLog.debugLegacy(TAG, "load quick service info type: " + type +
                                " cellx: " + cellx + " celly: " + celly + " enabled: " + enabled + " recommendShow: " + recommendShow);

                        contentValues.clear();
                        contentValues.put(COLUMN_TYPE, type);
                        contentValues.put(COLUMN_QF_CELLX, cellx);
                        contentValues.put(COLUMN_QF_CELLY, celly);
                        contentValues.put(COLUMN_QF_ENABLED, enabled);
                        contentValues.put(COLUMN_QF_AVAILABLE, available ? 1 : 0);
                        contentValues.put("category", category);
                        contentValues.put("orderInCategory", orderInCategory);
                        contentValues.put("categoryName", categoryName);
                        contentValues.put("recommendShow", recommendShow);


                        QuickServiceDefaultDataManager.Companion.getDefaultQSAddInfos().fillQuickServiceValues(contentValues, type);

                        db.insert(TABLE_QUICK_SERVICES, null, contentValues);
                    }
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "init database insert error", e);
            }
        }

        /**
         * Inserts six holiday rows into countdownday, three with calendarType gregorian and three
         * chinese, all with repeatMode 3; names come from string resources and nextTime from the
         * CountdownDayUtils converters.
         */
        private void createCountdownDayDB(SQLiteDatabase db) {
            ContentValues newYearDay = new ContentValues();
            newYearDay.put(COLUMN_COUNTDOWN_DAY_NAME, mContext.getResources().getString(R.string.mirafen_provider_countdownday_new_year_day));
            newYearDay.put(COLUMN_COUNTDOWN_DAY_TYPE, "holiday");
            newYearDay.put(COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE, "gregorian");
            Integer repeatMode = 3;
            newYearDay.put(COLUMN_COUNTDOWN_DAY_REPEAT_MODE, repeatMode);
            newYearDay.put(COLUMN_COUNTDOWN_DAY_NEXT_TIME, CountdownDayUtils.SolarCalendar.toMillis(2019, 1, 1));
            db.insert(TABLE_COUNTDOWN_DAY, null, newYearDay);
            ContentValues midAutumnFestival = new ContentValues();
            midAutumnFestival.put(COLUMN_COUNTDOWN_DAY_NAME,
                    mContext.getResources().getString(R.string.mirafen_provider_countdownday_mid_autumn_festival));
            midAutumnFestival.put(COLUMN_COUNTDOWN_DAY_TYPE, "holiday");
            midAutumnFestival.put(COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE, "chinese");
            midAutumnFestival.put(COLUMN_COUNTDOWN_DAY_REPEAT_MODE, repeatMode);
            midAutumnFestival.put(COLUMN_COUNTDOWN_DAY_NEXT_TIME, CountdownDayUtils.LunarCalendar.lunarToMillis(2019, 8, 15));
            db.insert(TABLE_COUNTDOWN_DAY, null, midAutumnFestival);
            ContentValues springFestival = new ContentValues();
            springFestival.put(COLUMN_COUNTDOWN_DAY_NAME,
                    mContext.getResources().getString(R.string.mirafen_provider_countdownday_spring_festival));
            springFestival.put(COLUMN_COUNTDOWN_DAY_TYPE, "holiday");
            springFestival.put(COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE, "chinese");
            springFestival.put(COLUMN_COUNTDOWN_DAY_REPEAT_MODE, repeatMode);
            springFestival.put(COLUMN_COUNTDOWN_DAY_NEXT_TIME, CountdownDayUtils.LunarCalendar.lunarToMillis(2019, 1, 1));
            db.insert(TABLE_COUNTDOWN_DAY, null, springFestival);
            ContentValues mayDay = new ContentValues();
            mayDay.put(COLUMN_COUNTDOWN_DAY_NAME, mContext.getResources().getString(R.string.mirafen_provider_countdownday_may_day));
            mayDay.put(COLUMN_COUNTDOWN_DAY_TYPE, "holiday");
            mayDay.put(COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE, "gregorian");
            mayDay.put(COLUMN_COUNTDOWN_DAY_REPEAT_MODE, repeatMode);
            mayDay.put(COLUMN_COUNTDOWN_DAY_NEXT_TIME, CountdownDayUtils.SolarCalendar.toMillis(2019, 5, 1));
            db.insert(TABLE_COUNTDOWN_DAY, null, mayDay);
            ContentValues dragonBoatFestival = new ContentValues();
            dragonBoatFestival.put(COLUMN_COUNTDOWN_DAY_NAME,
                    mContext.getResources().getString(R.string.mirafen_provider_countdownday_dragon_boat_festival));
            dragonBoatFestival.put(COLUMN_COUNTDOWN_DAY_TYPE, "holiday");
            dragonBoatFestival.put(COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE, "chinese");
            dragonBoatFestival.put(COLUMN_COUNTDOWN_DAY_REPEAT_MODE, repeatMode);
            dragonBoatFestival.put(COLUMN_COUNTDOWN_DAY_NEXT_TIME, CountdownDayUtils.LunarCalendar.lunarToMillis(2019, 5, 5));
            db.insert(TABLE_COUNTDOWN_DAY, null, dragonBoatFestival);
            ContentValues nationalDay = new ContentValues();
            nationalDay.put(COLUMN_COUNTDOWN_DAY_NAME, mContext.getResources().getString(R.string.mirafen_provider_countdownday_national_day));
            nationalDay.put(COLUMN_COUNTDOWN_DAY_TYPE, "holiday");
            nationalDay.put(COLUMN_COUNTDOWN_DAY_CALENDAR_TYPE, "gregorian");
            nationalDay.put(COLUMN_COUNTDOWN_DAY_REPEAT_MODE, repeatMode);
            nationalDay.put(COLUMN_COUNTDOWN_DAY_NEXT_TIME, CountdownDayUtils.SolarCalendar.toMillis(2019, 10, 1));
            db.insert(TABLE_COUNTDOWN_DAY, null, nationalDay);
        }

        /**
         * Asks for just that column. SQLite rejects an unknown column name, the exception is
         * caught, and the result is false. A missing table also gives false, so callers must
         * create the table before the ALTER this check guards.
         */
        private boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
            boolean result = false;
            Cursor cursor = null;
            try {
                cursor = db.query(tableName, new String[]{columnName}, null, null, null, null, null);
                if (null != cursor) {
                    result = true;
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "excel query fail", e);
            } finally {
                IoUtils.closeQuietly(cursor);
            }
            return result;
        }

        /**
         * Table, column and type are concatenated unquoted into the ALTER statement, so callers
         * pass plain identifiers.
         */
        private void addColumn(SQLiteDatabase db, String tableName, String columnName, String type) {
            db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " " + type);
        }

        /**
         * A missing key counts as a first entry because the default read is BOOLEAN_TRUE; a failed
         * read also returns true.
         */
        private boolean getIsFirstIn() {
            boolean isFirstIn = true;
            try {
                SharedPreferences preferences = MiraFenApplication.getApplication()
                        .getSharedPreferences("mirafen_setting_prefs",  Context.MODE_PRIVATE);
                int value = preferences.getInt("version_three_seven_three_first_in", MiraFenSettingProvider.BOOLEAN_TRUE);
                isFirstIn = value == MiraFenSettingProvider.BOOLEAN_TRUE;
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "getIsFirstIn error, ", e);
            }

            return isFirstIn;
        }

        /**
         * 重新整理卡片顺序，使order从0开始连续
         */
        public void resortCardPosition(SQLiteDatabase db) {
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_CARDS, null, COLUMN_ORDER + ">= 0 and " + COLUMN_CARD_PERMANENT + "=0",
                        null, null, null, COLUMN_ORDER);
                if (null != cursor && cursor.getCount() > 0) {
                    int orderIndex = 0;
                    ContentValues orderValue = null;
                    int orderOldIndex = cursor.getColumnIndexOrThrow(COLUMN_ORDER);
                    int orderType = cursor.getColumnIndexOrThrow(COLUMN_TYPE);
                    while (cursor.moveToNext()) {
                        int tp = cursor.getInt(orderType);
                        int currentOrder = cursor.getInt(orderOldIndex);
                        if (orderIndex++ != currentOrder) {
                            AppLog.debugLegacy(TAG, "remove card new order:" + (orderIndex - 1) + " old order:" + currentOrder);
                            orderValue = new ContentValues();
                            orderValue.put(COLUMN_ORDER, orderIndex - 1);
                            db.update(TABLE_CARDS, orderValue, COLUMN_TYPE + "=?", new String[]{String.valueOf(tp)});
                        }
                    }
                }

            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "query db error", e);
            } finally {
                IoUtils.closeQuietly(cursor);
            }

        }

        /**
         * 卡片不存在时将其插入第一个位置并调整其它卡片位置
         */
        private void insertFirstPosition(SQLiteDatabase db, CardInfo cardInfo) {
            AppLog.debugLegacy(TAG, "resortJoviScheduleCard");
            ContentValues contentValues = new ContentValues();
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_CARDS,
                        new String[]{COLUMN_TYPE}, COLUMN_TYPE + "=?", new String[]{String.valueOf(cardInfo.getType())}, null, null, null);
                if (null != cursor) {
                    if (cursor.getCount() == 0) {
                        resortCardPositionPlus(db);

                        contentValues.put(COLUMN_TITLE, cardInfo.getTitle());
                        contentValues.put(COLUMN_TYPE, cardInfo.getType());
                        contentValues.put(COLUMN_ENABLED, cardInfo.getEnabled());
                        contentValues.put(COLUMN_RPK_NAME, cardInfo.getRpkName());
                        contentValues.put(COLUMN_CARD_STYLE, cardInfo.getCardStyle());
                        contentValues.put(COLUMN_CARD_HYBRID_PATH, cardInfo.getHybridPath());
                        contentValues.put(COLUMN_CARD_VERSION_CODE, 1);
                        contentValues.put(COLUMN_CARD_VERSION_NAME, "1.0.0");
                        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH, cardInfo.getPrivacy());
                        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH_CHANGED_BY_USER, cardInfo.getPrivacyChanged());
                        contentValues.put(COLUMN_ORDER, 0);

                        db.insert(TABLE_CARDS, null, contentValues);
                    }
                } else {
                    AppLog.debugLegacy(TAG, "resortJoviScheduleCard error, cursor is null");
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "resortLifeServiceCard error", e);
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        }

        /**
         * 将所有卡片的order后移一位
         */
        private void resortCardPositionPlus(SQLiteDatabase db) {
            AppLog.debugLegacy(TAG, "resortCardPositionPlus");
            ContentValues orderValue = new ContentValues();

            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_CARDS, null, COLUMN_ORDER + ">= 0 and " + COLUMN_CARD_PERMANENT + "=0",
                        null, null, null, COLUMN_ORDER);
                if (null != cursor && cursor.getCount() > 0) {
                    int orderOldIndex = cursor.getColumnIndexOrThrow(COLUMN_ORDER);
                    int orderType = cursor.getColumnIndexOrThrow(COLUMN_TYPE);
                    while (cursor.moveToNext()) {
                        int tp = cursor.getInt(orderType);
                        int currentOrder = cursor.getInt(orderOldIndex);
                        orderValue.put(COLUMN_ORDER, currentOrder + 1);
                        AppLog.debugLegacy(TAG, "type: " + tp + " order: " + currentOrder);
                        db.update(TABLE_CARDS, orderValue, COLUMN_TYPE + "=?", new String[]{String.valueOf(tp)});
                    }
                }

            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "resortCardPositionPlus error", e);
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        }

        /**
         * Inserts the card at order 0 after shifting the others, unless it already exists, the
         * product model contains PD1923 or PD1924, or isAddedLifeServiceCard is true; in any of
         * those cases a preference records that it was not inserted.
         */
        private void resortLifeServiceCard(SQLiteDatabase db, CardInfo cardInfo, int oldDBVersion) {
            AppLog.debugLegacy(TAG, "resortLifeServiceCard");
            ContentValues contentValues = new ContentValues();
            Cursor cursor = null;
            try {
                cursor = db.query(TABLE_CARDS, new String[]{COLUMN_TYPE}, COLUMN_TYPE + "=?",
                        new String[]{String.valueOf(cardInfo.getType())}, null, null, null);
                if (null != cursor) {
                    if (cursor.getCount() == 0 && !SystemPropertyUtil2.getProductModel().contains("PD1923") &&
                            !SystemPropertyUtil2.getProductModel().contains("PD1924") && !isAddedLifeServiceCard(oldDBVersion)) {

                        resortCardPositionPlus(db);

                        contentValues.put(COLUMN_TITLE, cardInfo.getTitle());
                        contentValues.put(COLUMN_TYPE, cardInfo.getType());
                        contentValues.put(COLUMN_ENABLED, cardInfo.getEnabled());
                        contentValues.put(COLUMN_RPK_NAME, cardInfo.getRpkName());
                        contentValues.put(COLUMN_CARD_STYLE, cardInfo.getCardStyle());
                        contentValues.put(COLUMN_CARD_HYBRID_PATH, cardInfo.getHybridPath());
                        contentValues.put(COLUMN_CARD_VERSION_CODE, 1);
                        contentValues.put(COLUMN_CARD_VERSION_NAME, "1.0.0");
                        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH, cardInfo.getPrivacy());
                        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH_CHANGED_BY_USER, cardInfo.getPrivacyChanged());
                        contentValues.put(COLUMN_ORDER, 0);
                        db.insert(TABLE_CARDS, null, contentValues);
                    } else {
                        //不插入卡片时记录标记
                        SharedPreferences mSharedPreferences = MiraFenApplication.getApplication().getSharedPreferences("mirafen_setting_prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                        mEditor.putInt("version_four_three_first_in", MiraFenSettingProvider.BOOLEAN_FALSE);
                        mEditor.apply();
                    }
                } else {
                    AppLog.debugLegacy(TAG, "resortLifeServiceCard error");
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "resortLifeServiceCard error", e);
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        }

        /**
         * True only for an upgrade from version 19 where the version_three_seven_three_first_in
         * flag is stored as false.
         */
        private boolean isAddedLifeServiceCard(int oldDBVersion) {
            boolean isNeedResort = false;
            if (oldDBVersion == 19 && !getIsFirstIn()) {
                isNeedResort = true;
            } else {
                isNeedResort = false;
            }
            return isNeedResort;
        }

        /**
         * Fills package name, jump type and, for some types, a jump URL for types 0 to 11. Type 1
         * uses jump type 1 and the other listed types 2; unlisted types leave the values
         * untouched.
         */
        private void insertLSParams(ContentValues of, int type) {
            Integer qfJumpTypeHttp = 2;
            switch (type) {
                case 0:
                    of.put(COLUMN_QF_PACKAGENAME, "com.city.service");
                    of.put(COLUMN_QF_JUMPURL, VivoConstants.LIFE_CITY_PATH);
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 1:
                    of.put(COLUMN_QF_PACKAGENAME, "com.vivo.wallet");
                    of.put(COLUMN_QF_JUMPURL,
                            "vivowallet://com.vivo.wallet/livingpayment/flowrecharge_activity?source=com.vivo.mirafen&channelId=1564492543&page=Jovi&type=2");
                    of.put(COLUMN_QF_JUMPTYPE, 1);
                    break;
                case 2:
                    of.put(COLUMN_QF_PACKAGENAME, "com.ctrip.app");
                    of.put(COLUMN_QF_JUMPURL, "/pages/home?allianceid=1077477&sid=2084056");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 3:
                    of.put(COLUMN_QF_PACKAGENAME, "com.didi.quick.passenger");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 4:
                    of.put(COLUMN_QF_PACKAGENAME, "com.VIP.VIPQuickAPP");
                    of.put(COLUMN_QF_JUMPURL,
                            "/pages/webview?url=https%3a%2f%2fmst.vip.com%2fW5Yv6SzrfXDAKpyKKHy1Xw.php%3fwapid%3dmst_100003875%26_src%3dmst%26extra_banner%3d115003875%26nova%3d1%26nova_platform%3d1%26mst_page_type%3dguide&tra_from=adp%3aC01V4m5tj5dsri14%3a%3al4dgiv4h%3a%3aff37d5856a1f412fbb9ab8b13aba142f");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 5:
                    of.put(COLUMN_QF_PACKAGENAME, "com.fcbox.express");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 6:
                    of.put(COLUMN_QF_PACKAGENAME, "com.trio.movie.quickapp");
                    of.put(COLUMN_QF_JUMPURL, "/pages/home?channelId=Service");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 7:
                    of.put(COLUMN_QF_PACKAGENAME, "com.taobao.movie.quickapp");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 8:
                    of.put(COLUMN_QF_PACKAGENAME, "com.sanmaoyou.quickapp");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 9:
                    of.put(COLUMN_QF_PACKAGENAME, "com.cainiao.guoguoquickapp");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 10:
                    of.put(COLUMN_QF_PACKAGENAME, "com.city.service");
                    of.put(COLUMN_QF_JUMPURL, "/pages/home?src=hb");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                case 11:
                    of.put(COLUMN_QF_PACKAGENAME, "com.meituan.waimai.quickapp");
                    of.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                    break;
                default:
                    break;
            }

        }

        /**
         * Rewrites the per-type columns of lifeservices rows of this type from insertLSParams;
         * failures are logged without the exception.
         */
        private void updateLSJumpParams(SQLiteDatabase db, int type) {
            ContentValues contentValues;
            try {
                contentValues = new ContentValues();
                insertLSParams(contentValues, type);
                db.update(TABLE_LIFE_SERVICES, contentValues, COLUMN_QF_TYPE + "=?", new String[]{String.valueOf(type)});
            } catch (Exception e) {
                AppLog.error(TAG, "updateLSJumpParams");
            }
        }

        /**
         * On product models containing neither PD1923 nor PD1924, a type-6 card is deleted and
         * order compacted; when none exists, a preference records its switch as false. Other
         * models are left as they are.
         */
        private void deleteQfCard(SQLiteDatabase db, int oldDBVersion) {
            Cursor c = null;
            try {
                if (!SystemPropertyUtil2.getProductModel().contains("PD1923") &&
                        !SystemPropertyUtil2.getProductModel().contains("PD1924")) {
                    c = db.query(TABLE_CARDS, null, COLUMN_TYPE + "=?", new String[]{String.valueOf(6)}, null, null, null);
                    if (null != c && c.getCount() > 0) {
                        db.delete(TABLE_CARDS, COLUMN_TYPE + "=?", new String[]{String.valueOf(6)});
                        resortCardPosition(db);
                    } else {
                        SharedPreferences mSharedPreferences = MiraFenApplication.getApplication().getSharedPreferences("mirafen_setting_prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                        mEditor.putInt("quick_function_card_switch_state", MiraFenSettingProvider.BOOLEAN_FALSE);
                        mEditor.apply();
                    }
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "delete quick function card error", e);
            } finally {
                IoUtils.closeQuietly(c);
            }
        }

        /**
         * Brings a dorroria table from step 2 up to the onCreate shape with one guarded ALTER per
         * column, so repeating the step adds nothing twice.
         */
        private void addDorroRiaColumn(SQLiteDatabase db) {
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_SERVICESTATE)) {
                db.execSQL("ALTER TABLE dorroria ADD serviceState INTEGER DEFAULT 1");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_PACKAGENAME)) {
                db.execSQL("ALTER TABLE dorroria ADD packageName TEXT");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_TARGETNAME)) {
                db.execSQL("ALTER TABLE dorroria ADD TargetName TEXT");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_JUMPTYPE)) {
                db.execSQL("ALTER TABLE dorroria ADD jumpType INTEGER DEFAULT 1");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_JUMPURL)) {
                db.execSQL("ALTER TABLE dorroria ADD jumpUrl TEXT");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_ICONURL)) {
                db.execSQL("ALTER TABLE dorroria ADD iconUrl TEXT");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_SERVICENAME)) {
                db.execSQL("ALTER TABLE dorroria ADD serviceName TEXT");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_SERVICEID)) {
                db.execSQL("ALTER TABLE dorroria ADD serviceId TEXT");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_VERSION)) {
                db.execSQL("ALTER TABLE dorroria ADD version INTEGER DEFAULT 0");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, COLUMN_QF_SERVICETYPE)) {
                db.execSQL("ALTER TABLE dorroria ADD serviceType INTEGER DEFAULT 0");
            }
            if (!isColumnExist(db, TABLE_QUICK_FUNCTION, "serviceVersion")) {
                db.execSQL("ALTER TABLE dorroria ADD serviceVersion INTEGER DEFAULT 0");
            }
        }

        /**
         * Deletes every card with isPermanent=1, the rows the resort passes skip.
         */
        private void deleteAIRecommendCard(SQLiteDatabase db) {
            Cursor c = null;
            try {
                c = db.query(TABLE_CARDS, null, COLUMN_CARD_PERMANENT + "=1", null, null, null, null);
                if (null != c && c.getCount() > 0) {
                    db.delete(TABLE_CARDS, COLUMN_CARD_PERMANENT + "=1", null);
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "delete quick function card error", e);
            } finally {
                IoUtils.closeQuietly(c);
            }
        }

        /**
         * Every CREATE uses IF NOT EXISTS and every ALTER is guarded by isColumnExist, so it can
         * run from both onCreate and upgrade step 23 without error.
         */
        private void createMineDate(SQLiteDatabase db) {
            AppLog.debugLegacy(TAG, "createMineDate");
            //历史搜索内容
            db.execSQL("CREATE TABLE IF NOT EXISTS newssearchhistory(" +
                    "_id INTEGER PRIMARY KEY," +
                    "historyText TEXT);");

            //历史记录资讯表
            db.execSQL("CREATE TABLE IF NOT EXISTS historynews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");
            //离线历史记录表
            db.execSQL("CREATE TABLE IF NOT EXISTS uploadhistorynews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsIsAdd INTEGER DEFAULT 0," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");

            //非登录渲染数据表
            db.execSQL("CREATE TABLE IF NOT EXISTS nouserhistorynews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");

            //分享表
            db.execSQL("CREATE TABLE IF NOT EXISTS sharenews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");
            //分享表
            db.execSQL("CREATE TABLE IF NOT EXISTS uploadsharenews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsIsAdd INTEGER DEFAULT 0," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");
            //非登录渲染数据表
            db.execSQL("CREATE TABLE IF NOT EXISTS nousersharenews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");

            //点赞表
            db.execSQL("CREATE TABLE IF NOT EXISTS likenews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");
            //点赞表
            db.execSQL("CREATE TABLE IF NOT EXISTS uploadlikenews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "openId TEXT," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsIsAdd INTEGER DEFAULT 0," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");
            //非登录点赞表
            db.execSQL("CREATE TABLE IF NOT EXISTS nouserlikenews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");

            //非登录渲染数据表
            db.execSQL("CREATE TABLE IF NOT EXISTS nousercollectionnews(" +
                    "_id INTEGER PRIMARY KEY," +
                    "newsId TEXT," +
                    "newsUrl TEXT," +
                    "newsTitle TEXT," +
                    "newsImageUrl  TEXT," +
                    "newsFrom TEXT," +
                    "newsCommentNum LONG," +
                    "newsSource TEXT," +
                    "newsTopic INTEGER DEFAULT 0," +
                    "newsVideo INTEGER DEFAULT 0," +
                    "newsVideoDur INTEGER," +
                    "vivoVideoHideUrl TEXT," +
                    "newsModule INTEGER DEFAULT 0," +
                    "likeCount LONG," +
                    "newsCollectTime LONG," +
                    "videoDetail TEXT," +
                    "contentFrom TEXT," +
                    "authorInfo TEXT," +
                    "noteBO TEXT," +
                    "newsBody INTEGER DEFAULT 0," +
                    "extensions TEXT" +
                    ");");
            //收藏表加字段
            if (!isColumnExist(db, TABLE_COLLECTION_NEWS, "newsModule")) {
                db.execSQL("ALTER TABLE collectionnews ADD newsModule INTEGER");
            }
            if (!isColumnExist(db, TABLE_COLLECTION_NEWS, "likeCount")) {
                db.execSQL("ALTER TABLE collectionnews ADD likeCount LONG");
            }
            //离线收藏表加字段
            if (!isColumnExist(db, TABLE_UPLOAD_COLLECTION_NEWS, "newsModule")) {
                db.execSQL("ALTER TABLE uploadcollectionnews ADD newsModule INTEGER");
            }
            if (!isColumnExist(db, TABLE_UPLOAD_COLLECTION_NEWS, "likeCount")) {
                db.execSQL("ALTER TABLE uploadcollectionnews ADD likeCount LONG");
            }
        }

        /**
         * Adds authorInfo, videoDetail and contentFrom as TEXT to each of the twelve news tables
         * where missing; every table must already exist, since isColumnExist also returns false
         * for a missing table.
         */
        private void upgradeMineDateVersion46(SQLiteDatabase db) {
            // 增加数据字段
            ArrayList<String> tabList = new ArrayList<>();
            tabList.add("historynews");
            tabList.add("uploadhistorynews");
            tabList.add("nouserhistorynews");
            tabList.add("sharenews");
            tabList.add("uploadsharenews");
            tabList.add("nousersharenews");
            tabList.add("likenews");
            tabList.add("uploadlikenews");
            tabList.add("nouserlikenews");
            tabList.add("nousercollectionnews");
            tabList.add("collectionnews");
            tabList.add("uploadcollectionnews");

            ArrayList<String> columnList = new ArrayList<>();
            columnList.add("authorInfo");
            columnList.add("videoDetail");
            columnList.add("contentFrom");
            for (int i = 0; i < tabList.size(); i++) {
                for (int j = 0; j < columnList.size(); j++) {
                    if (!isColumnExist(db, tabList.get(i), columnList.get(j))) { // 判断字段是否在表中存在,不存在则添加
                        addColumn(db, tabList.get(i), columnList.get(j), "TEXT"); // 增加字段类型设置为TEXT
                    }
                }
            }
        }

        /**
         * Same loop for noteBO as TEXT and newsBody as INTEGER. Unlike the onCreate schema,
         * newsBody gets no default here, so existing rows of upgraded tables read null there.
         */
        private void upgradeMineDateVersion49(SQLiteDatabase db) {
            // 增加数据字段
            ArrayList<String> tabList = new ArrayList<>();
            tabList.add("historynews");
            tabList.add("uploadhistorynews");
            tabList.add("nouserhistorynews");
            tabList.add("sharenews");
            tabList.add("uploadsharenews");
            tabList.add("nousersharenews");
            tabList.add("likenews");
            tabList.add("uploadlikenews");
            tabList.add("nouserlikenews");
            tabList.add("nousercollectionnews");
            tabList.add("collectionnews");
            tabList.add("uploadcollectionnews");

            for (int i = 0; i < tabList.size(); i++) {
                if (!isColumnExist(db, tabList.get(i), "noteBO")) { // 判断字段是否在表中存在,不存在则添加
                    addColumn(db, tabList.get(i), "noteBO", "TEXT"); // 增加字段类型设置为TEXT
                }
                if (!isColumnExist(db, tabList.get(i), "newsBody")) { // 判断字段是否在表中存在,不存在则添加
                    addColumn(db, tabList.get(i), "newsBody", "INTEGER"); // 增加字段类型设置为Integer
                }
            }
        }


        /**
         * Adds extensions as TEXT to the twelve news tables where missing.
         */
        private void upgradeMineDateVersion50(SQLiteDatabase db) {
            // 增加数据字段
            ArrayList<String> tabList = new ArrayList<>();
            tabList.add("historynews");
            tabList.add("uploadhistorynews");
            tabList.add("nouserhistorynews");
            tabList.add("sharenews");
            tabList.add("uploadsharenews");
            tabList.add("nousersharenews");
            tabList.add("likenews");
            tabList.add("uploadlikenews");
            tabList.add("nouserlikenews");
            tabList.add("nousercollectionnews");
            tabList.add("collectionnews");
            tabList.add("uploadcollectionnews");

            for (int i = 0; i < tabList.size(); i++) {
                if (!isColumnExist(db, tabList.get(i), "extensions")) {
                    addColumn(db, tabList.get(i), "extensions", "TEXT"); // 增加字段类型设置为TEXT
                }
            }
        }
    }

    /**
     * 填充快服务的跳转参数
     *
     * @param contentValues 待填充的数据
     * @param type 快服务类型
     */
    private void insertQSParams(ContentValues contentValues, int type) {
        Integer qfJumpTypeHttp = 2;
        switch (type){
            case 0:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.vivo.living");
                contentValues.put(COLUMN_QF_JUMPURL, "hap://app/com.vivo.living/page/Main?chanel=fyp");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 1:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.vivo.wallet");
                contentValues.put(COLUMN_QF_JUMPURL, "vivowallet://com.vivo.wallet/livingpayment/flowrecharge_activity?source=com.vivo.mirafen&channelId=1564492543&page=Jovi&type=2");
                contentValues.put(COLUMN_QF_JUMPTYPE, 1);
                break;
            case 2:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.tongcheng.quickapp");
                contentValues.put(COLUMN_QF_JUMPURL, "hap://app/com.tongcheng.quickapp/main?jumpType=single&tactics=4&selectedTabIndex=0&ptag=huoche&refid=1478629315");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 3:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.baidumapyongche.quick");
                contentValues.put(COLUMN_QF_JUMPURL, "hap://app/com.baidumapyongche.quick/Yongche/Home?hapSrc=com.vivo.fastlife.quickapp.yongche&showActivityDialog=true");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 4:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.vivo.shop");
                contentValues.put(COLUMN_QF_JUMPURL, "hap://app/com.vivo.shop/pages/home?channel=fypshfw");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 5:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.fcbox.express");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 6:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.trio.movie.quickapp");
                contentValues.put(COLUMN_QF_JUMPURL, "/pages/home?deeplinkParams=%7B%22channelId%22%3A%22Service%22%7D");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 8:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.sanmaoyou.quickapp");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 9:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.cainiao.guoguoquickapp");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 10:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.city.service");
                contentValues.put(COLUMN_QF_JUMPURL, "hap://app/com.city.service/pages/home?src=hb");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            case 11:
                contentValues.put(COLUMN_QF_PACKAGENAME, "com.meituan.waimai.quickapp");
                contentValues.put(COLUMN_QF_JUMPTYPE, qfJumpTypeHttp);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes an existing cydavia row's per-type columns from the default-data manager; an
     * exception is logged without detail and leaves the row as stored.
     */
    private void updateQSJumpParams(SQLiteDatabase db, int type) {
        ContentValues contentValues;
        try {
            contentValues = new ContentValues();
            QuickServiceDefaultDataManager.Companion.getDefaultQSAddInfos().fillQuickServiceValues(contentValues, type);
            db.update(TABLE_QUICK_SERVICES, contentValues, COLUMN_TYPE + "=?", new String[]{String.valueOf(type)});
        } catch (Exception e) {
            AppLog.error(TAG, "updateQJumpParams");
        }
    }

    /**
     * Counts non-permanent cards with orderIndex 0 or above, the same set the resort passes
     * renumber; an error and an empty table both give 0.
     */
    private int getCardCount(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.query(TABLE_CARDS, null, COLUMN_ORDER + ">= 0 and " + COLUMN_CARD_PERMANENT + "=0", null, null, null, COLUMN_ORDER);
            if (null != c && c.getCount() > 0) {
                return c.getCount();
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(c);
        }
        return 0;
    }

    /**
     * Delegates unchanged to the platform implementation.
     */
    @NonNull
    @Override
    public <T> ParcelFileDescriptor openPipeHelper(@NonNull Uri uri, @NonNull String mimeType,
                                                   @Nullable Bundle opts, @Nullable T args,
                                                   @NonNull PipeDataWriter<T> func) throws FileNotFoundException {
        return super.openPipeHelper(uri, mimeType, opts, args, func);
    }

    /**
     * Builds the hybridPath JSON for card 10495 as a string: package, card path, minimum engine
     * version 1050, version code 3, fold flag and icon and download addresses. A JSONException is
     * logged, and the fields added before it are still returned.
     */
    public String getQuickRpkCardPath() {
        JSONObject hybridPathJson = new JSONObject();
        try {
            hybridPathJson.put("rpkName", "com.quickapp.center");
            hybridPathJson.put("rpkCardPath", "/card");
            hybridPathJson.put("minEngineVersion", "1050");
            hybridPathJson.put("cardUrl", "https://static.example/M4yViFxcCTUQAhaP/2019110410/e32852108196f0fc2e1271051f71f37b/f57340a3cd804c7ea1905de4c738352a.rpk");
            hybridPathJson.put("versionCode", 3);
            hybridPathJson.put("enableFold", 0);
            hybridPathJson.put("iconUrl", "https://static.example/M4yViFxcCTUQAhaP/2019091911/bc0dd19ccdb3cb843872bac3f2726fe7/1bff0b4b7cf646678b7b80c67de38279.png");
            hybridPathJson.put("minHeight", "");
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "getHybridPath error", e);
        }
        return hybridPathJson.toString();
    }

    /**
     * Inserts card 10495 at the given order after moving every non-permanent card at that order or
     * above up one, highest first. Example: order 4 with cards at 4, 5 and 7 makes them 5, 6 and
     * 8, then the new row takes 4.
     */
    public void insertQuicRpkCard(SQLiteDatabase db, int order) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TYPE, 10495);
        contentValues.put(COLUMN_DOWNLOAD_CARDS_STATUS, 2);
        contentValues.put(COLUMN_CARD_ONLINE, 1);
        contentValues.put(COLUMN_CARD_PERMANENT, 0);
        contentValues.put(COLUMN_RPK_PACKAGENAME, "com.quickapp.center");
        contentValues.put(COLUMN_ENABLED, 0);
        contentValues.put(COLUMN_CARD_STYLE, 1);
        contentValues.put(COLUMN_CARD_HYBRID_PATH, getQuickRpkCardPath());
        contentValues.put(COLUMN_CARD_PRIVACY_SWITCH, 1);
        contentValues.put(COLUMN_TITLE, getContext().getResources().getString(R.string.mine_hybrid_no_translate));
        contentValues.put(COLUMN_ORDER, order);
        Cursor c0 = null;
        try {
            // order is an int, so concatenating it forms a plain number in the clause.
            c0 = db.query(TABLE_CARDS, null, COLUMN_ORDER + ">=" + order + " and " + COLUMN_CARD_PERMANENT + "=0",
                    null, null, null, COLUMN_ORDER + " DESC");
            if (null != c0 && c0.getCount() == 0) {
                AppLog.debugLegacy(TAG, "insert card:10495");
                db.insert(TABLE_CARDS, null, contentValues);
            } else if (null != c0 && c0.getCount() > 0) {
                int orderColumn = c0.getColumnIndexOrThrow(COLUMN_ORDER);
                int typeColumn = c0.getColumnIndexOrThrow(COLUMN_TYPE);
                while (c0.moveToNext()) {
                    int cardType = c0.getInt(typeColumn);
                    int orderIndex = c0.getInt(orderColumn);
                    ++orderIndex;
                    // After the increment orderIndex exceeds order for every row the query
                    // returned, so every such row is moved.
                    if (orderIndex != order) {
                        AppLog.debugLegacy(TAG, "remove card new order:" + orderIndex + " old order:" + order);
                        ContentValues orderValue = new ContentValues();
                        orderValue.put(COLUMN_ORDER, orderIndex);
                        db.update(TABLE_CARDS, orderValue, COLUMN_TYPE + "=?", new String[]{String.valueOf(cardType)});
                    }
                }
                db.insert(TABLE_CARDS, null, contentValues);
            }
        } catch (Exception e) {
            AppLog.error(TAG, "insertQuicRpkCard insert error:" + e.toString());
        } finally {
            IoUtils.closeQuietly(c0);
        }
    }

    /**
     * hybridPath JSON for the type 10483 rewrite, with minimum engine version 1052, matching the
     * check in updatePetInDB, and version code 30.
     */
    public String getGameCardHybridPath() {
        JSONObject hybridPathJson = new JSONObject();
        try {
            hybridPathJson.put("rpkName", "com.jwetech.vivopet2.vivo");
            hybridPathJson.put("rpkCardPath", "/Card");
            hybridPathJson.put("minEngineVersion", "1052");
            hybridPathJson.put("cardUrl", "https://static.example/M4yViFxcCTUQAhaP/2019091619/de68f51f6fafc5b362f96e1079f88b1c/5da69a09749145518a0b96fa592092e1.rpk");
            hybridPathJson.put("versionCode", 30);
            hybridPathJson.put("enableFold", 0);
            hybridPathJson.put("iconUrl", "https://static.example/M4yViFxcCTUQAhaP/2019091710/87d8d35e69cdb254c4f95cfdbc1dfbc5/29208b78e2424aaaa56dde2506357c6b.png");
            hybridPathJson.put("minHeight", "");
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "getHybridPath error", e);
        }
        return hybridPathJson.toString();
    }

    /**
     * hybridPath JSON for card 10519, with minimum engine version 1041 and version code 11;
     * seeding and the upgrade path both use it.
     */
    public String getQuickGameCardPath() {
        JSONObject hybridPathJson = new JSONObject();
        try {
            hybridPathJson.put("rpkName", "com.vivo.quickgamecenter");
            hybridPathJson.put("rpkCardPath", "/Card");
            hybridPathJson.put("minEngineVersion", "1041");
            hybridPathJson.put("cardUrl", "https://static.example/M4yViFxcCTUQAhaP/2019110411/b31d80f4a2b8b3ad20b1721d0fcd1c80/d19027bab52f464abe736020b9cc2163.rpk");
            hybridPathJson.put("versionCode", 11);
            hybridPathJson.put("enableFold", 0);
            hybridPathJson.put("iconUrl", "https://static.example/M4yViFxcCTUQAhaP/2019100910/614bc17d712a309fe7783333777e5821/bce301abff5a4e9cbff3f24460d5664a.png");
            hybridPathJson.put("minHeight", "");
        } catch (JSONException e) {
            AppLog.errorWithThrowable(TAG, "getHybridPath error", e);
        }
        return hybridPathJson.toString();
    }

    /**
     * IF NOT EXISTS lets onCreate, the step-46/47 block and the step-48 check all call it on the
     * same file.
     */
    private void createRecommendQuickServiceInfoDb(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS recommendquickservices(" +
                "_id INTEGER PRIMARY KEY," +
                "recommendItemType INTEGER DEFAULT 0," +
                "recommendItemValue TEXT," +
                "recommendInfoPos INTGER DEFAULT -1" +
                ")");
    }

}
