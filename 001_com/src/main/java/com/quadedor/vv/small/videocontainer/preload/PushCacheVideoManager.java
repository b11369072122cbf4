/*
 * Reads push messages saved as a JSON list in app preferences and drops the expired ones. It then
 * takes the newest valid entry out of that list and builds an OnlineVideo from the query
 * parameters of its message URI. isPushCacheValid accepts an entry only when it was saved within a
 * configurable window and its message's own publishTime plus timeout has not yet passed. Once the
 * list parses with at least one entry, the pruned list is written back, and the returned entry is
 * no longer in storage. A lazily created shared instance holds the validity window, which is read
 * once at construction.
 */
package com.quadedor.vv.small.videocontainer.preload;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.online.model.Cover;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;

import utils.UriParamUtils;
import utils.ListUtils;
import utils.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import log.Logger;

import app.AppHolder;

import config.AppConfig;

/**
 * @Description: push缓存的视频管理类
 */
public class PushCacheVideoManager {
    /**
     * Preference key whose value is the JSON-encoded list of PushCacheBean.
     */
    private static final String PUSH_CACHE_KEY = "push_cache_key";
    private static PushCacheVideoManager instance;
    /**
     * Longest allowed gap in ms between an entry's saveTime and the current time. It is read only
     * in the constructor, so the shared instance keeps its first value.
     */
    private int validTimeMillis;

    public PushCacheVideoManager() {
        // 默认有效期一天
        validTimeMillis = ConfigReader.getInt(KxkGlobalConfig.push_cache_save_vaild_time,
                86400000);
        // A zero or negative config value would reject nearly every entry on the age check, so it
        // falls back to the one-day default.
        if (validTimeMillis <= 0) {
            validTimeMillis = 86400000;
        }
    }

    /**
     * The first call creates the single shared instance; later calls return that same object.
     */
    public static PushCacheVideoManager getInstance() {
        if (instance == null) {
            synchronized (PushCacheVideoManager.class) {
                if (instance == null) {
                    instance = new PushCacheVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取有效的缓存
     */
    public OnlineVideo getValidPushCacheOnlineVideo(long current) {
        // current is the clock time in ms against which every stored entry is checked. An empty
        // preference value or an empty parsed list returns null without rewriting storage.
        String caches = AppHolder.getInstance().getPreferences().getString(PUSH_CACHE_KEY, "");
        if (StringUtils2.isEmpty(caches)) {
            Logger.d("PushCacheVideoManager", "getValidPushCacheOnlineVideo return for caches is null");
            return null;
        }
        List<PushCacheBean> pushCacheSaveList = JsonUtils.jsonToList(caches, PushCacheBean.class);
        if (ListUtils.isEmpty(pushCacheSaveList)) {
            Logger.d("PushCacheVideoManager", "getValidPushCacheOnlineVideo return for caches list is null");
            return null;
        }
        // 去除失效的数据，保留最晚有效的
        PushCacheBean validPush = null;
        // Zero works as "nothing chosen yet" because any entry that passes validation has saveTime
        // > 0. For example, valid saveTimes 100, 300 and 200 pick 300. On a tie the strict > keeps
        // the earlier entry.
        long maxSaveTime = 0;
        Iterator<PushCacheBean> iterator = pushCacheSaveList.iterator();
        while (iterator.hasNext()) {
            PushCacheBean cacheBean = iterator.next();
            // Null entries are skipped rather than removed, so they are written back with the
            // list.
            if (cacheBean == null) {
                continue;
            }
            // Each entry that fails validation is removed through the iterator, so the rewritten
            // list holds only entries that were still valid.
            if (isPushCacheValid(cacheBean.pushMsg, current, cacheBean.saveTime)) {
                if (maxSaveTime == 0 || cacheBean.saveTime > maxSaveTime) {
                    // 取时间最晚的
                    maxSaveTime = cacheBean.saveTime;
                    validPush = cacheBean;
                }
            } else {
                // 把无效数据从缓存中删除
                iterator.remove();
            }
        }
        // Even when nothing is valid, the list with expired entries removed is saved back.
        if (validPush == null || StringUtils2.isEmpty(validPush.pushMsg)) {
            AppHolder.getInstance().getPreferences().putString(PUSH_CACHE_KEY, JsonUtils.encode(pushCacheSaveList));
            Logger.d("PushCacheVideoManager", "getValidPushCacheOnlineVideo return for result is null");
            return null;
        }
        // Removes the first stored entry whose message equals the chosen one, so it is not served
        // again. The break right after remove is needed because continuing a for-each after
        // removing would throw ConcurrentModificationException.
        for (PushCacheBean bean : pushCacheSaveList) {
            if (validPush.pushMsg.equals(bean.pushMsg)) {
                // 把有效的缓存从缓存列表删除
                pushCacheSaveList.remove(bean);
                break;
            }
        }
        AppHolder.getInstance().getPreferences().putString(PUSH_CACHE_KEY, JsonUtils.encode(pushCacheSaveList));
        OnlineVideo onlineVideo = null;
        // The message is treated as a URI. The cover and url parameters are decoded, and a numeric
        // parameter that is absent defaults to 0.
        Uri uri = Uri.parse(validPush.pushMsg);
        String vid = UriParamUtils.getQueryParameter(uri, "videoId", null);
        String cover = UriParamUtils.decode(UriParamUtils.getQueryParameter(uri, "cover", null));
        String url = UriParamUtils.decode(UriParamUtils.getQueryParameter(uri, "url", null));
        String timeoutStr = UriParamUtils.getQueryParameter(uri, "timeout", null);
        int timeout = TextUtils.isEmpty(timeoutStr) ? 0 : Integer.parseInt(timeoutStr);
        String widthStr = UriParamUtils.getQueryParameter(uri, "width", null);
        int width = TextUtils.isEmpty(widthStr) ? 0 : Integer.parseInt(widthStr);
        String heightStr = UriParamUtils.getQueryParameter(uri, "height", null);
        int height = TextUtils.isEmpty(heightStr) ? 0 : Integer.parseInt(heightStr);
        String bitrateStr = UriParamUtils.getQueryParameter(uri, "bitrate", null);
        float bitrate = TextUtils.isEmpty(bitrateStr) ? 0f : Float.parseFloat(bitrateStr);
        String videoSource = UriParamUtils.getQueryParameter(uri, "videoSource", null);
        Videos videos = new Videos();
        Videos.Basic basic = new Videos.Basic();
        basic.source = videoSource;
        videos.basic = basic;
        videos.user = new Videos.User();
        videos.cover = new ArrayList<>();
        Cover coverObj = new Cover();
        coverObj.url = cover;
        // The same Cover object serves as both the cover and the first-frame cover.
        videos.cover.add(coverObj);
        videos.firstFrameCover = new ArrayList<>();
        videos.firstFrameCover.add(coverObj);
        videos.videoId = vid;
        videos.play = new Videos.Play();
        videos.play.urls = new ArrayList<>();
        videos.play.urls.add(url);
        videos.play.width = width;
        videos.play.height = height;
        videos.play.timeout = timeout;
        videos.play.bitrate = bitrate;
        videos.type = 1;
        // The request time is when the video is built, not when the push was saved.
        long time = System.currentTimeMillis();
        VideoRequestInfo req = new VideoRequestInfo();
        req.requestTime = String.valueOf(time);
        req.pageNo = 0;
        req.requestType = 2;
        req.sourceType = 1303;
        req.requestConfig = AppConfig.getRequestConfig();
        onlineVideo = VideoConverter.convert(videos, req);
        // The converter's result may be null, and preType is only set on a non-null result.
        if (onlineVideo != null) {
            onlineVideo.setPreType(2);
        }
        Logger.debugFormat("PushCacheVideoManager", "getValidPushCacheOnlineVideo result %s ", onlineVideo);
        return onlineVideo;
    }

    /**
     * 判断缓存是否有效
     */
    public boolean isPushCacheValid(String pushMsg, long currentTime, long pushTimeStamp) {
        // Returns true only when all of these hold: the message is non-empty; both times are
        // positive; the entry was saved within validTimeMillis of currentTime; the URI has videoId
        // and url; and publishTime plus timeout is still after currentTime.
        if (StringUtils2.isEmpty(pushMsg)) {
            Logger.d("PushCacheVideoManager", "savePushCache saveCacheStr return false for pushMsg is null");
            return false;
        }
        long publishTime = 0;
        // An entry with an unset saveTime of 0, or a zero current time, is rejected here.
        if (currentTime <= 0 || pushTimeStamp <= 0) {
            Logger.d("PushCacheVideoManager", "savePushCache saveCacheStr return false for time <= 0");
            return false;
        }
        // 保存时间距离当前时间最大有效期为validTime
        if (currentTime - pushTimeStamp > validTimeMillis) {
            // Example: with a window of 86400000, an entry saved at 1000 and checked at 86401001
            // is 86400001 ms old, so it is rejected.
            return false;
        }
        Uri uri = Uri.parse(pushMsg);
        if (uri == null) {
            Logger.d("PushCacheVideoManager", "savePushCache saveCacheStr return false for Uri is null");
            return false;
        }
        String videoId = UriParamUtils.getQueryParameter(uri, "videoId", null);
        String videoUrl = UriParamUtils.getQueryParameter(uri, "url", null);
        if (StringUtils2.isEmpty(videoId) || StringUtils2.isEmpty(videoUrl)) {
            Logger.debugFormat("PushCacheVideoManager", "savePushCache saveCacheStr return false for not have videoId or videoUrl %s ",videoId, " videoUrl %s ", videoUrl);
            return false;
        }
        int timeout = 0;
        // A parse failure is logged and leaves the value at 0. Because timeout is parsed first, a
        // bad timeout also leaves publishTime at 0. Either zero then fails the check below.
        try {
            String timeoutStr = UriParamUtils.getQueryParameter(uri, "timeout", null);
            timeout = TextUtils.isEmpty(timeoutStr) ? 0 : Integer.parseInt(timeoutStr);
            String publishTimeStr = UriParamUtils.getQueryParameter(uri, "publishTime", null);
            publishTime = TextUtils.isEmpty(publishTimeStr) ? 0 : Long.parseLong(publishTimeStr);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        if (timeout == 0 || publishTime == 0) {
            Logger.debugFormat("PushCacheVideoManager", "savePushCache saveCacheStr return false for not have publishTime or timeout %s " ,  timeout, " publishTime %s " , publishTime);
            return false;
        }
        // timeout is in seconds and publishTime is in ms. The long multiplier avoids int overflow.
        // Example: publishTime 1000000 and timeout 60 give 60000 ms, so the entry is valid while
        // currentTime is below 1060000.
        long timeoutMills = timeout * 1000L;
        Logger.d("PushCacheVideoManager", "savePushCache publishTime " + publishTime + " timeoutMills " + timeoutMills + " current " + currentTime);
        return publishTime + timeoutMills > currentTime;
    }

    /**
     * One saved push: the raw message URI, the time it was saved in ms, and a notification id that
     * no code here reads. It is stored and restored through JsonUtils.
     */
    @Keep
    public static class PushCacheBean implements Serializable {
        public String pushMsg;
        public long saveTime;
        public long notifyId;

        public PushCacheBean(String pushMsg, long saveTime, long notifyId) {
            this.pushMsg = pushMsg;
            this.saveTime = saveTime;
            this.notifyId = notifyId;
        }
    }
}
