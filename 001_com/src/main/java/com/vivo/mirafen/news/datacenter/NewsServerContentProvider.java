/*
 * Carries out cross-process requests by method name: each case reads its inputs from the JSON in
 * arg, updates or reads a manager singleton in this process, and returns the result in a Bundle.
 * Callers must handle a null Bundle, because unknown method names and any exception thrown inside
 * the switch or while parsing arg both return null. Setters return an empty Bundle, and getters
 * put a single value under one key. The table methods hold no data, so call is the only working
 * entry point.
 */
package com.vivo.mirafen.news.datacenter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService;

import app.log.AppLog;

import org.json.JSONObject;

/**
 * The main process's side of the news state shared with the other processes: the *ToOtherProcess
 * setters of CollectedNewsManager, ThumbNewsManager and MainNewsDataManager send here through
 * ContentResolver.call (a JSON arg), the *FromMainProcess getters read the local copies back.
 */
public class NewsServerContentProvider extends ContentProvider {
    private static final String TAG = "NewsServerContentProvider";

    @Override
    public boolean onCreate() {
        // No setup is done here; each manager singleton is reached through getInstance only when a
        // call needs it.
        return true;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle out = new Bundle();
        try {
            // The arg is parsed before the switch, so a call whose case ignores it
            // (remove_all_collected, getLastRequestInfo) still fails with null if arg does not
            // parse.
            JSONObject json = new JSONObject(arg);
            switch (method) {
                case "add_collected":
                    // optString returns "" when "newsID" is absent, so a missing id reaches the
                    // manager as an empty string rather than failing.
                    CollectedNewsManager.getInstance().addCollectedNews(json.optString("newsID"));
                    break;
                case "remove_collected":
                    CollectedNewsManager.getInstance().removeCollectedNews(json.optString("newsID"));
                    break;
                case "remove_all_collected":
                    CollectedNewsManager.getInstance().clearCollectedNews();
                    break;
                case "getCollected":
                    out.putBoolean("hasCollected", CollectedNewsManager.getInstance().getHasCollectedNews(json.optString("newsID")));
                    break;
                case "addThump":
                    // A missing "thumbCount" becomes 0 through optLong.
                    ThumbNewsManager.getInstance().addThumbNews(json.optString("newsID"), json.optLong("thumbCount"));
                    break;
                case "removeThump":
                    ThumbNewsManager.getInstance().removeThumbNews(json.optString("newsID"));
                    break;
                case "removeAllThump":
                    ThumbNewsManager.getInstance().clearThumbNews();
                    break;
                case "getThumpCount":
                    out.putLong("thumbCount", ThumbNewsManager.getInstance().getThumbNewsCount(json.optString("newsID")));
                    break;
                case "setLastRequestInfo":
                    // parserLastRequestInfoAddMap reads lastDocTypes and lastRequestType from this JSON
                    MainNewsDataManager.getInstance().setLastRequestInfo(arg);
                    break;
                case "getLastRequestInfo":
                    out.putString("lastRequestInfo", MainNewsDataManager.getInstance().getLastRequestInfo());
                    break;
                case "setUnreadMessageCount":
                    // A missing "unreadMessage" is stored as 0.
                    MainNewsDataManager.getInstance().setUnReadMessageCount(json.optLong("unreadMessage"));
                    break;
                case "getUnreadMessageCount":
                    out.putLong("unreadMessage", MainNewsDataManager.getInstance().getUnReadMessageCount());
                    break;
                case "setJoviSupportRead":
                    // A missing "joviReadSupport" is stored as false.
                    MainNewsDataManager.getInstance().setJoviReadIsSupport(json.optBoolean("joviReadSupport"));
                    break;
                case "setJoviInfo":
                    MainNewsDataManager.getInstance().setNewsWebViewContent(json.optString("joviReadMessage"));
                    break;
                case "getWidgetAndCardCount":
                    // the board's third-party applets and cards, the count the store's add limit (20) weighs
                    IWidgetCardModuleService service = (IWidgetCardModuleService) ServiceManager2.getInstance().getService("widgetService");
                    // With no widget service registered, the count is 0 rather than an error.
                    out.putInt("count", service == null ? 0 : service.getWidgetAndStaticCardCount());
                    break;
                default:
                    AppLog.warn(TAG, "unknown method:" + method);
                    // Returning null instead of an empty Bundle lets callers tell an unknown
                    // method from a setter that succeeded.
                    return null;
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "call " + method, e);
            // Any failure inside a case gives the same null as an unknown method; the method name
            // is logged with the throwable.
            return null;
        }
        return out;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // No cursor is served; data is reached only through call.
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Inserts are ignored and return no row Uri.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // No rows are ever deleted, so 0 is reported.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        // No rows are ever updated, so 0 is reported.
        return 0;
    }
}
