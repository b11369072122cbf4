package com.quadedor.vv.small.videoshare;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.vivo.playengine.model.PlayContext;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The short videos' video info handler and their shared cache (key "small_video"): the videos
 * whose media the module's player cache has fetched whole (cache action 8 of its play context).
 * Other apps list them through ShareCacheProvider and take a video's cached file.
 */
public class SmallVideoInfoHandler extends ShareCacheManager implements SpeedItemDelegate,
        PlayContext.CacheActionListener {
    static final String KEY = "small_video";
    private static final String MODULE = "com.kaixinkan.ugc.video";

    private final Map<String, OnlineVideo> videos = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    /** At the module's start: the handler of its key, told of the module's whole cached videos. */
    public static void register() {
        SmallVideoInfoHandler handler = new SmallVideoInfoHandler();
        AdImageClock.getInstance().registerVideoInfoHandler(handler);
        ShareCacheManager.register(KEY, handler);
        PlayContext.getCtxByModule(MODULE).setCacheActionListener(handler);
    }

    @Override
    public synchronized void onCacheAction(int what, String videoId, String path, Map<String, String> extra) {
        if (what != 8) {
            return;
        }
        OnlineVideo video = new OnlineVideo();
        video.videoId = videoId;
        video.setCacheKeyName(KEY);
        video.setShareCachedUniqueKey(extra.get("cache_key"));
        video.setCachedSize(new File(path).length());
        videos.put(videoId, video);
        files.put(videoId, new File(path));
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /** The video's cached file, when it lies in the cache folder given. */
    @Override
    public synchronized File buildShareFile(String videoId, String queryPkgName, File actualFile) {
        File file = files.get(videoId);
        return file != null && file.isFile() && file.getPath().startsWith(actualFile.getPath()) ? file : null;
    }

    /** The module's media cache folder. */
    @Override
    public File getShareFile() throws CopyFileException {
        File folder = PlayContext.getVideoProxyManagerByModule(MODULE).cacheDir();
        if (folder == null || !folder.isDirectory()) {
            throw new CopyFileException(35, "no media cache folder");
        }
        return folder;
    }

    /** No contact data is shared. */
    @Override
    public String getShareContent() {
        return null;
    }

    @Override
    public synchronized List<?> getCachedList() {
        return new ArrayList<>(videos.values());
    }

    /** Drops the video from the list and its media from the cache. */
    @Override
    public void deleteVideoById(String videoId) {
        OnlineVideo video;
        synchronized (this) {
            video = videos.remove(videoId);
            files.remove(videoId);
        }
        if (video != null) {
            PlayContext.getVideoProxyManagerByModule(MODULE).deleteCache(video.getShareCachedUniqueKey());
        }
    }
}
