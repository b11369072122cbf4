/*
 * Exposes cached video data to other apps through a ContentProvider: query returns JSON or a
 * marked contact string, openAssetFile hands out a read-only descriptor to a share file, and
 * delete removes a cached video by id. Query, openAssetFile and delete each check the AbConfig
 * switch first and isCallerInWhiteList second. Handlers come from AdImageClock, each paired with a
 * ShareCacheManager looked up by the same key. openAssetFile and delete fail if either is missing,
 * while query moves on to the next handler. Query errors are not thrown to the caller but come
 * back as a QueryResult JSON with an error code.
 */
package com.quadedor.vv.small.videoshare;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.netlibrary.JsonUtils;

import utils.ListUtils;
import utils.UriParamUtils;
import logging.Logger;
import appcontext.AppContextHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * ShareCacheProvider:提供缓存共享
 */

public class ShareCacheProvider extends ContentProvider {

    /**
     * Fixed package names that isCallerInWhiteList accepts, checked before the list from AbConfig.
     */
    private static final String[] knownPackages = new String[]{
            "com.android.VideoPlayer",
            "com.vivo.browser",
            "com.vivo.news",
            "com.android.bbkmusic",
            "com.kaixinkan.ugc.video",
            "com.kaixinkan.ugc.video.atom",
            "com.evmerel.launcher2"
    };


    /**
     * 判断是否在白名单内
     *
     * @return true在白名单内，false不在白名单内
     */
    private boolean isCallerInWhiteList() {
        // The check order matters. The provider's own package passes first. A null or empty
        // calling package passes only when the Binder caller's uid equals this process's uid;
        // otherwise it returns false without looking at either list.
        String callerPackage = getCallingPackage();
        if (TextUtils.equals(callerPackage, getContext().getPackageName())) {
            Logger.m("video_share", "checkInWhiteList ok in currentPackage");
            return true;
        }
        if (TextUtils.isEmpty(callerPackage)) {
            if (Binder.getCallingUid() == Process.myUid()) {
                Logger.m("video_share", "checkInWhiteList ok  package empty");
                return true;
            }
            Logger.m("video_share", "checkInWhiteList not in  package empty");
            return false;
        }
        // Exact, case-sensitive match against knownPackages; the AbConfig list is tried only after
        // this, and is skipped when it is null or empty.
        for (String str : knownPackages) {
            if (TextUtils.equals(callerPackage, str)) {
                Logger.m("video_share", "checkInWhiteList ok  in known_list");
                return true;
            }
        }
        String[] whiteList = AbConfig.getWhiteListPackages();
        if (!ListUtils.isArrayEmpty(whiteList)) {
            for (String str : whiteList) {
                if (TextUtils.equals(callerPackage, str)) {
                    Logger.m("video_share", "checkInWhiteList ok  in ab_list");
                    return true;
                }
            }
        }
        Logger.m("video_share", "checkInWhiteList not in");
        return false;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * @return uri的最后一段路径
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Returns the last path segment as the type rather than a MIME type looked up from data;
        // for example, a URI ending in /video/mp4 gives "mp4", and a URI with no path gives null.
        return uri.getLastPathSegment();
    }

    /**
     * The mode argument is not consulted. The descriptor is always read-only and starts at offset
     * 0 with unknown length, so the reader sees the whole file. Each failed gate returns null,
     * while a FileNotFoundException from ParcelFileDescriptor.open is passed up to the caller.
     */
    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // ab开关为false时直接返回
        if (!AbConfig.canConsumeCacheShareVideo()) {
            Logger.m("video_share", "cusor openAssetFile canConsumeCacheShareVideo false");
            return null;
        }
        if (!isCallerInWhiteList()) {
            Logger.m("video_share", "openFile fail checkInWhiteList not ok");
            return null;
        }
        // The cachekey parameter selects both the handler and its ShareCacheManager, and both must
        // exist.
        String key = UriParamUtils.getParam(uri, "cachekey", null);
        SpeedItemDelegate info = AdImageClock.getInstance().getVideoInfoHandler(key);
        if (info == null) {
            Logger.m("video_share", "Cursor query fail videoInfoHandler not found");
            return null;
        }
        ShareCacheManager manager = ShareCacheManager.getManager(key);
        if (manager == null) {
            Logger.m("video_share", "Cursor query fail shareCacheManager not found");
            return null;
        }
        // The videoid parameter is required; querywhat may be absent and is handed to
        // buildShareFile as it is.
        String videoId = UriParamUtils.getParam(uri, "videoid", null);
        String queryPkgName = UriParamUtils.getParam(uri, "querywhat", null);
        if (TextUtils.isEmpty(videoId)) {
            Logger.m("video_share", "openFile videoID is empty");
            return null;
        }
        File shareFile = null;
        File actualFile;
        // A CopyFileException from getShareFile ends the request with null instead of propagating.
        try {
            // 获取系统能拷贝的文件
            actualFile = manager.getShareFile();
        } catch (CopyFileException e) {
            Logger.m("video_share", "openFile end  CopyFileException:" + e.getMessage());
            return null;
        }
        shareFile = info.buildShareFile(videoId, queryPkgName, actualFile); // 返回共享缓存文件
        if (shareFile != null) {
            Logger.m("video_share", "openFile end  shareFile:" + shareFile.getAbsolutePath());
        } else {
            Logger.m("video_share", "openFile end  shareFile empty");
            return null;
        }
        // Reached only when buildShareFile returned a file; the null case returns null above.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(shareFile,
                ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /**
     * Every cursor this provider returns, success or error, is built here by wrapping a string in
     * DividerItemDelegate.
     */
    private Cursor createStringCursor(String text) {
        return new DividerItemDelegate(text);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        // Any exception from queryVideoCursor becomes a JSON QueryResult. A CacheFileException
        // keeps its own code (30 to 34 from queryVideoCursor), and any other exception gets 35, so
        // callers get a cursor holding an error code instead of a thrown exception.
        try {
            return queryVideoCursor(uri);
        } catch (Exception e) {
            QueryResult queryResult = new QueryResult();
            if (e instanceof CacheFileException) {
                CacheFileException cacheException = (CacheFileException) e;
                queryResult.code = cacheException.getErrCode();
                queryResult.errMsg = cacheException.getMessage();
            } else {
                queryResult.code = 35;
                queryResult.errMsg = e.getMessage();
            }
            String result = JsonUtils.encode(queryResult);
            return createStringCursor(result);
        }
    }

    /**
     * 查找缓存文件
     *
     * @param uri 请求的uri地址
     */
    private Cursor queryVideoCursor(Uri uri) throws CopyFileException {
        // Codes thrown in this method: 30 when the switch is off, 31 for a caller not on the
        // whitelist, 32 when there are no handlers for the videotype, 33 when no handler has data,
        // and 34 when the encoded JSON is empty.
        if (!AbConfig.canConsumeCacheShareVideo()) {
            throw new CopyFileException(30, "cursor query canConsumeCacheShareVideo false");
        }

        QueryResult queryResult = new QueryResult();
        if (!isCallerInWhiteList()) {
            throw new CopyFileException(31, "Cursor query fail checkInWhiteList not ok");
        }

        Logger.m("video_share", "Cursor query start");

        List<?> cacheList = null;
        // 视频类型
        String videoType = UriParamUtils.getParam(uri, "videotype", null);
        // 数据类型:contact 联系人
        String dataType = UriParamUtils.getParam(uri, "datatype", null);

        // The videotype parameter may be null. Whatever AdImageClock returns for it is walked in
        // list order, so the first handler that has data wins.
        List<SpeedItemDelegate> videoInfoHandlers = AdImageClock.getInstance().getVideoInfoHandlers(videoType);
        if (ListUtils.isListEmpty(videoInfoHandlers)) {
            throw new CopyFileException(32, "Cursor query fail videoInfoHandlers empty");
        }
        // The contact branch returns the first non-empty share content as plain text, not JSON:
        // for key "abc" and content "X" the cursor holds
        // "result_params_mark:contact:abc_split_k+x+k_split_X". If no handler has content it
        // throws 33 and never falls through to the video branch.
        if (TextUtils.equals(dataType, "contact")) { // 查询contact数据
            for (SpeedItemDelegate videoInfoHandler : videoInfoHandlers) {
                if (videoInfoHandler == null) {
                    Logger.m("video_share", "Cursor query  videoInfoHandler is none");
                    continue;
                }
                ShareCacheManager shareCacheManager = ShareCacheManager.getManager(videoInfoHandler.getKey());
                if (shareCacheManager == null) {
                    Logger.m("video_share", "Cursor query  shareCacheManager is none");
                    continue;

                }
                String result = shareCacheManager.getShareContent();
                if (TextUtils.isEmpty(result)) {
                    Logger.m("video_share", "Cursor query  videoInfoHandler  has no data:  key=" + videoInfoHandler.getKey());
                    continue;
                }
                String key = videoInfoHandler.getKey();
                Logger.m("video_share", "Cursor query  videoInfoHandler  ok: info.length =" + result.length() + " ;  key=" + key);
                return createStringCursor("result_params_mark:contact:" + key + "_split_k+x+k_split_" + result);
            }
            throw new CopyFileException(33, "Cursor query fail videoInfoHandlers empty");
        }
        // Null handlers, missing managers and empty lists are skipped. The loop breaks on the
        // first non-empty cached list and records that handler's key in keyName.
        for (SpeedItemDelegate videoInfoHandler : videoInfoHandlers) {
            if (videoInfoHandler == null) {
                Logger.m("video_share", "Cursor query  videoInfoHandler is none");
                continue;
            }
            ShareCacheManager shareCacheManager = ShareCacheManager.getManager(videoInfoHandler.getKey());
            if (shareCacheManager == null) {
                Logger.m("video_share", "Cursor query  shareCacheManager is none");
                continue;
            }
            cacheList = shareCacheManager.getCachedList();
            if (ListUtils.isListEmpty(cacheList)) {
                Logger.m("video_share", "Cursor query  videoInfoHandler  has no data:  key=" + videoInfoHandler.getKey());
                continue;
            }
            queryResult.keyName = videoInfoHandler.getKey();
            Logger.m("video_share", "Cursor query  videoInfoHandler  ok: size =" + cacheList.size() + " ;  key=" + videoInfoHandler.getKey());
            // 获取到了直接跳出
            break;
        }
        // If no handler had data, cacheList is still null or holds the last empty list; both cases
        // land here.
        if (ListUtils.isListEmpty(cacheList)) {
            throw new CopyFileException(33, "Cursor query fail videoInfoHandlers empty");
        }
        // The list is encoded to JSON on its own and then stored as a string inside the outer
        // QueryResult JSON, so data is encoded twice; code 1 marks success.
        queryResult.data = JsonUtils.encode(cacheList);
        queryResult.code = 1;
        String videoData = JsonUtils.encode(queryResult);
        if (TextUtils.isEmpty(videoData)) {
            Logger.m("video_share", "video json is empty");
            throw new CopyFileException(34, "Cursor query fail videoInfoHandlers empty");
        }
        Logger.m("video_share", "Cursor return video size: " + cacheList.size());
        return createStringCursor(videoData); // 返回视频数据
    }

    /**
     * Both delete overloads route to deleteVideo, ignoring the selection arguments and the Bundle.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return deleteVideo(uri);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable Bundle queryArgs) {
        return deleteVideo(uri);
    }

    /**
     * Writes are not supported: update reports 0 rows and insert returns null.
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // AppContextHolder is set before super.attachInfo because the framework's attachInfo calls
        // onCreate, so the holder is ready before any provider callback runs.
        AppContextHolder.init(context.getApplicationContext());
        super.attachInfo(context, info);
    }

    /**
     * 删除指定视频的缓存
     *
     * @param uri uri地址
     * @return 成功返回1，失败返回0
     */
    public int deleteVideo(@NonNull Uri uri) {
        // Uses the same gates as openAssetFile and returns 0 for each one that fails.
        if (!AbConfig.canConsumeCacheShareVideo()) {
            Logger.m("video_share", "cursor delete canConsumeCacheShareVideo false");
            return 0;
        }
        if (!isCallerInWhiteList()) {
            Logger.m("video_share", "delete fail checkInWhiteList not ok");
            return 0;
        }
        String key = UriParamUtils.getParam(uri, "cachekey", null);
        SpeedItemDelegate info = AdImageClock.getInstance().getVideoInfoHandler(key);
        if (info == null) {
            Logger.m("video_share", "delete fail videoInfoHandler not found");
            return 0;
        }
        // Once a manager is found the method returns 1; the outcome of deleteVideoById does not
        // change that.
        String videoId = UriParamUtils.getParam(uri, "videoid", null);
        ShareCacheManager manager = ShareCacheManager.getManager(key);
        if (manager == null) {
            Logger.m("video_share", "delete fail shareCacheManager not found");
            return 0;
        }
        manager.deleteVideoById(videoId);
        Logger.m("video_share", "VideoCacheProvider: delete videoId " + videoId);
        return 1;
    }
}
