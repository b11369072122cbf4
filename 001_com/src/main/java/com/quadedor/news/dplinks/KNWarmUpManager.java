/*
 * A singleton that turns feed videos into kxksdkvideo deep links, either a note-page URI or a
 * detail-page URI, and wraps them in ACTION_VIEW intents aimed at a fixed package. Through
 * DeepLinkSdkHolder's SDK it also preloads detail URLs, syncs like state and reports warm-up
 * results. appendVideoParams builds the shared detail-page query for both detail builders, while
 * buildVideoUri builds a smaller note-page query. Passing an ads-type video through
 * appendVideoParams stores its ad in adsItem, which KNNewsContentProvider later serializes. Every
 * method that calls getSdk needs DeepLinkSdkHolder.initSdk to have run first, since getSdk returns
 * null before that.
 */
package com.quadedor.news.dplinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.CategoryCardDTO;
import com.quadedor.news.base.data.KNBasic;
import com.quadedor.news.base.data.KNCover;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.data.KNUser;
import com.quadedor.news.base.data.KNVideo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DeviceInfoUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import com.quadedor.news.utils.FramePreloadHelper;
import com.quadedor.news.utils.NoteCoverUtils;

import news.callback.AdExposureReporter;
import app.host.HostConfigHolder;
import app.log4.LogUtil2;
import app.report.KnReporter;
import app.common.state.RequestIdManager;
import uimode.UiModeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供给外部使用的预加载管理类
 * 用法：
 * 1、给uri赋值 {@link #buildDetailUri(KNNewsBaseViewInfo)} 和{@link #buildVideoUri(KNVideo)}
 * 2、拿着url跳转详情页面{@link #openIntentUri(Context, String, AdExposureReporter)}
 */
public class KNWarmUpManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile KNWarmUpManager instance;
    /**
     * Set only by appendVideoParams for ads-type videos and read by KNNewsContentProvider through
     * getAdsItem. A later non-ad video leaves the previous ad in place, so the value is the ad
     * from the most recent ads-type detail URI.
     */
    private KNAdsItem adsItem;

    private KNWarmUpManager() {

    }

    /**
     * Appends the detail-page query. Optional fields are added only when non-empty or positive,
     * while type, videoType, videoSource, bitrate, codecType, likeStatus, likeCount, appPkg,
     * appVer and preloadFirstFrame are added every time. Free-text values pass through
     * StringUtils2.encodeUrl before Uri.Builder applies its own encoding.
     */
    private void appendVideoParams(Uri.Builder builder, KNVideo video, String videoId,
        String jumpSenceWithSceneSuffix) {
        builder.appendQueryParameter("videoId", videoId);

        String playUrl = video.getPlayUrl();
        if (!TextUtils.isEmpty(playUrl)) {
            builder.appendQueryParameter("url", StringUtils2.encodeUrl(playUrl));
        }

        // Zero or negative timeouts, publish times, widths, heights and click times are treated as
        // absent and skipped.
        long timeout = video.getTimeout();
        if (timeout > 0) {
            builder.appendQueryParameter("timeout", String.valueOf(timeout));
        }

        long publishTime = video.serverPublishTime;
        if (publishTime > 0) {
            builder.appendQueryParameter("publishTime", String.valueOf(publishTime));
        }

        String cover = video.getFrameCoverUrl();
        if (!TextUtils.isEmpty(cover)) {
            builder.appendQueryParameter("cover", StringUtils2.encodeUrl(cover));
        }

        int width = video.getPlayWidth();
        if (width > 0) {
            builder.appendQueryParameter("width", String.valueOf(width));
        }

        int height = video.getPlayHeight();
        if (height > 0) {
            builder.appendQueryParameter("height", String.valueOf(height));
        }

        // jumpScene comes from the caller: plain hostEntrance from buildDetailUri, or hostEntrance
        // plus a suffix from buildDetailUriWithParams.
        String npJumpScene = jumpSenceWithSceneSuffix;
        if (!TextUtils.isEmpty(npJumpScene)) {
            builder.appendQueryParameter("jumpScene", npJumpScene);
        }

        String title = video.getTitle();
        if (!TextUtils.isEmpty(title)) {
            builder.appendQueryParameter("title", StringUtils2.encodeUrl(title));
        }

        String nickName = video.getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            builder.appendQueryParameter("nickName", StringUtils2.encodeUrl(nickName));
        }

        String meanVolume = video.getMeanVolume();
        if (!TextUtils.isEmpty(meanVolume)) {
            builder.appendQueryParameter("meanVolume", StringUtils2.encodeUrl(meanVolume));
        }

        String maxVolume = video.getMaxVolume();
        if (!TextUtils.isEmpty(maxVolume)) {
            builder.appendQueryParameter("maxVolume", StringUtils2.encodeUrl(maxVolume));
        }

        // These fields are appended with no emptiness or range check.
        builder.appendQueryParameter("type", String.valueOf(video.type));

        builder.appendQueryParameter("videoType", String.valueOf(video.videoType));

        builder.appendQueryParameter("videoSource", video.getSource());

        builder.appendQueryParameter("bitrate", String.valueOf(video.getBitrate()));

        builder.appendQueryParameter("codecType", video.getCodecType());

        builder.appendQueryParameter("likeStatus", String.valueOf(video.likeStatus));

        builder.appendQueryParameter("likeCount", String.valueOf(video.getLikedCount()));

        // A video without a user yields an empty id, so upId is left out.
        String authorId = video.user != null ? video.user.userId : "";
        if (!TextUtils.isEmpty(authorId)) {
            builder.appendQueryParameter("upId", authorId);
        }

        String playletAppPkg = DeviceInfoUtils.getPackageName();
        builder.appendQueryParameter("appPkg", playletAppPkg);
        builder.appendQueryParameter("appVer", String.valueOf(DeviceInfoUtils.getVersionCode()));

        long clickTs = video.clickTs;
        if (clickTs > 0) {
            builder.appendQueryParameter("clickTs", String.valueOf(clickTs));
        }

        String hostSource = video.getHostSource();
        if (!TextUtils.isEmpty(hostSource)) {
            builder.appendQueryParameter("hostSource", hostSource);
        }

        String ugcReqId = video.ugcReqId;
        if (!TextUtils.isEmpty(ugcReqId)) {
            builder.appendQueryParameter("ugcReqId", ugcReqId);
        }

        // 算法标签
        String algId = video.getAlgId();
        if (!TextUtils.isEmpty(algId)) {
            builder.appendQueryParameter("algId", StringUtils2.encodeUrl(algId));
        }
        //sdk session id
        String requestId = RequestIdManager.getInstance().getRequestId();
        // The session id is the one RequestIdManager holds when the URI is built, not a value
        // stored on the video.
        if (!TextUtils.isEmpty(requestId)) {
            builder.appendQueryParameter("sdkSessionId", requestId);
        }

        //剧集数据
        String playLet = JsonUtils2.toJson(video.playletDetail);
        // The playlet detail is appended only when its JSON serialization gives a non-empty
        // string.
        if (!TextUtils.isEmpty(playLet)) {
            builder.appendQueryParameter("play_let_bean", StringUtils2.encodeUrl(playLet));
        }

        // The mixed ad config comes from the host configuration, not from the video.
        String clientMixAdConfig = HostConfigHolder.getHostConfig().getClientMixAdConfig();
        if (!TextUtils.isEmpty(clientMixAdConfig)) {
            builder.appendQueryParameter("clientMixAdConfig", StringUtils2.encodeUrl(clientMixAdConfig));
        }

        // For ads this has a side effect beyond the URI. It replaces adsItem, which changes what
        // KNNewsContentProvider.openFile serves, and it adds the jump type StrategyConfigManager
        // picks for this ad.
        if (video.isAdsType()) {
            adsItem = video.ad;
            builder.appendQueryParameter("adJumpType", "" + StrategyConfigManager.getInstance().getImmersiveJumpType(video.ad));
            builder.appendQueryParameter("adJumpHostEntrance", "mirafen_double_ad_jump");
        }

        // insert preloadFrameCount
        builder.appendQueryParameter("preloadFirstFrame",
                String.valueOf(FramePreloadHelper.getPreloadFrameCount()));
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads that both saw null from creating two managers.
     */
    public static KNWarmUpManager getInstance() {
        if (instance == null) {
            synchronized (KNWarmUpManager.class) {
                if (instance == null) {
                    instance = new KNWarmUpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callback for syncLikeState. The returned bundle is ignored and only success is logged.
     */
    private static void onSyncLikeStateResult(Bundle data) {
        LogUtil2.debug("KNWarmUpManager", "syncLikeState success");
    }

    private void onWarmupResult(long beginTimeMills, boolean success) {
        LogUtil2.debug("KNWarmUpManager", "onResult success=" + success);
        reportWarmupStage(success, beginTimeMills);
    }

    /**
     * Only registers the SDK result callback. Each later result reports a cost measured from
     * beginTimeMills, and getSdk must already be initialized here.
     */
    private void warmUpAsync(final long beginTimeMills) {
        DeepLinkSdkHolder
            .getSdk()
            .setResultCallback(
                (result) -> {
                    onWarmupResult(beginTimeMills, result);
                });
    }

    /**
     * Builds one stage_start event: result 1 or 0, and cost in milliseconds (begin 1000 and now
     * 1250 give "250"). The error type not_support is set only on failure, and contentId is never
     * set.
     */
    private void reportWarmupStage(boolean result, long beginTimeMills) {
        WarmupStageReportBean bean = new WarmupStageReportBean();
        bean.warmupStage = "stage_start";
        bean.warmupResult = String.valueOf(result ? "1" : "0");
        bean.warmupCost = String.valueOf(System.currentTimeMillis() - beginTimeMills);
        if (!result) {
            bean.errorTypeString = "not_support";
        }
        KnReporter.postSingleEvent("00345|203", bean);
    }

    public KNAdsItem getAdsItem() {
        return adsItem;
    }

    /**
     * 构建笔记页uri
     */
    public String buildVideoUri(KNVideo video) {
        // Returns null for a null video or an empty videoId. Otherwise it builds a note-page URI
        // whose cover fields come from the first cover NoteCoverUtils returns, carrying a subset
        // of the detail-page fields.
        if (video == null) {
            return null;
        }
        //videoId
        String videoId = video.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        // Without covers, cover is empty and width and height are 0, so cover, coverWidth and
        // coverHeight are all omitted.
        List<KNCover> covers = NoteCoverUtils.getNoteCovers(video);
        KNCover firstCover = CollectionUtils.isCollectionEmpty(covers) ? null : covers.get(0);
        String cover = firstCover == null ? "" : firstCover.url;
        int width = firstCover == null ? 0 : firstCover.width;
        int height = firstCover == null ? 0 : firstCover.height;
        Uri.Builder builder = new Uri.Builder()
            .scheme("kxksdkvideo")
            .authority("kxk_note_page_mirafen");
        builder.appendQueryParameter("videoId", videoId);
        if (!TextUtils.isEmpty(cover)) {
            builder.appendQueryParameter("cover", StringUtils2.encodeUrl(cover));
        }
        if (width > 0) {
            builder.appendQueryParameter("coverWidth", String.valueOf(width));
        }
        if (height > 0) {
            builder.appendQueryParameter("coverHeight", String.valueOf(height));
        }
        builder.appendQueryParameter("jumpScene", video.hostEntrance);

        builder.appendQueryParameter("type", String.valueOf(video.type));

        builder.appendQueryParameter("videoType", String.valueOf(video.videoType));

        // The note page receives the source under the key source, whereas the detail page uses
        // videoSource.
        builder.appendQueryParameter("source", video.getSource());
        //likeStatus
        builder.appendQueryParameter("likeStatus", String.valueOf(video.likeStatus));
        //likeCount
        builder.appendQueryParameter("likeCount", String.valueOf(video.getLikedCount()));

        String authorId = video.user != null ? video.user.userId : "";
        if (!TextUtils.isEmpty(authorId)) {
            builder.appendQueryParameter("upId", authorId);
        }

        String playletAppPkg = DeviceInfoUtils.getPackageName();
        builder.appendQueryParameter("appPkg", playletAppPkg);
        builder.appendQueryParameter("appVer", String.valueOf(DeviceInfoUtils.getVersionCode()));

        long clickTs = video.clickTs;
        if (clickTs > 0) {
            builder.appendQueryParameter("clickTs", String.valueOf(clickTs));
        }

        String hostSource = video.getHostSource();
        if (!TextUtils.isEmpty(hostSource)) {
            builder.appendQueryParameter("hostSource", hostSource);
        }

        String ugcReqId = video.ugcReqId;
        if (!TextUtils.isEmpty(ugcReqId)) {
            builder.appendQueryParameter("ugcReqId", ugcReqId);
        }

        // 算法标签
        String algId = video.getAlgId();
        if (!TextUtils.isEmpty(algId)) {
            builder.appendQueryParameter("algId", StringUtils2.encodeUrl(algId));
        }

        //sdk session id
        String requestId = RequestIdManager.getInstance().getRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            builder.appendQueryParameter("sdkSessionId", requestId);
        }
        return builder.build().toString();
    }

    /**
     * Always returns an ACTION_VIEW intent aimed at the fixed package. Data is set only when the
     * card holds a type 10 video whose note-page URI could be built; otherwise the intent carries
     * no data.
     */
    public Intent buildCardIntent(CategoryCardDTO categoryCardDTO) {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.mirafen");
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (categoryCardDTO == null) {
            return intent;
        }
        KNVideo video = categoryCardDTO.videoBO;
        if (video == null) {
            return intent;
        }
        if (video.type != 10) {
            return intent;
        }
        String videoUri = buildVideoUri(video);
        if (videoUri != null) {
            intent.setData(Uri.parse(videoUri));
        }
        return intent;
    }

    /**
     * Follows the same rules as buildCardIntent, but takes the video from the view info's
     * onlineVideo.
     */
    public Intent buildViewInfoIntent(KNNewsBaseViewInfo info) {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.mirafen");
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (info == null) {
            return intent;
        }
        KNVideo video = info.onlineVideo;
        if (video == null) {
            return intent;
        }
        if (video.type != 10) {
            return intent;
        }
        String videoUri = buildVideoUri(video);
        if (videoUri != null) {
            intent.setData(Uri.parse(videoUri));
        }
        return intent;
    }

    /**
     * 构建详情页uri
     */
    public String buildDetailUri(KNNewsBaseViewInfo info) {
        // Returns null when the info, its online video or the videoId is missing. Otherwise it
        // returns a detail-page URI whose jumpScene is the video's hostEntrance.
        if (info == null) {
            return null;
        }
        KNVideo video = info.onlineVideo;
        if (video == null) {
            return null;
        }
        //videoId
        String videoId = video.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder()
            .scheme("kxksdkvideo")
            .authority("kxk_detail_page_mirafen");
        appendVideoParams(builder, video, videoId, video.hostEntrance);
        return builder.build().toString();
    }

    /**
     * 构建详情页跳转url，并附加额外参数
     *
     * @param video               视频实体
     * @param jumpSenceWithSuffix 追加在 hostEntrance 之后的入口来源标识
     * @param params              追加到 url 上的查询参数
     */
    public String buildDetailUriWithParams(KNVideo video, String jumpSenceWithSuffix,
        HashMap<String, String> params) {
        // Extra params are appended after the standard ones. A key already present gets a second
        // value rather than being replaced, so getQueryParameter on the result still returns the
        // first, standard value.
        if (video == null) {
            return null;
        }
        //videoId
        String videoId = video.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder()
            .scheme("kxksdkvideo")
            .authority("kxk_detail_page_mirafen");
        // Plain string concatenation: hostEntrance feed with suffix _top gives feed_top, and a
        // null hostEntrance becomes the text null followed by the suffix.
        appendVideoParams(builder, video, videoId, video.hostEntrance + jumpSenceWithSuffix);

        if (!CollectionUtils.isMapEmpty(params)) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                if (item == null) {
                    continue;
                }
                builder.appendQueryParameter(item.getKey(), item.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Only types 1 and 9 and ads-type videos get a detail URI. For those, the URL is preloaded
     * through the deep-link SDK before the intent is returned; all other cases return an intent
     * without data.
     */
    public Intent buildPlayIntent(KNNewsBaseViewInfo newsInfo) {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.mirafen");
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (newsInfo == null) {
            return intent;
        }
        KNVideo video = newsInfo.onlineVideo;
        if (video == null) {
            return intent;
        }
        int type = video.type;
        if (!(
            type == 1
                || type == 9
                || video.isAdsType()
        )) {
            return intent;
        }
        String detailUrl = buildDetailUri(newsInfo);
        if (detailUrl == null) {
            return intent;
        }
        DeepLinkSdkHolder.getSdk().preloadUrl(detailUrl);
        intent.setData(Uri.parse(detailUrl));
        return intent;
    }

    public void openIntentUri(Context context, String uri, AdExposureReporter reporter) {
        Intent intent = new Intent();
        intent.setPackage("com.vivo.mirafen");
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse(uri));
        // A new task is required when the context has no Activity behind it.
        if (UiModeUtils.findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The reporter sees the intent before launch and can change it. startActivity is skipped
        // when context is null.
        if (reporter != null) {
            reporter.onInterceptIntent(intent);
        }
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Preloads only type 1 videos with a non-empty uri; any other call returns without touching
     * the SDK.
     */
    public void preloadVideo(KNVideo video, String uri) {
        if (video == null || TextUtils.isEmpty(uri)) {
            return;
        }
        if (video.type != 1) {
            return;
        }
        DeepLinkSdkHolder.getSdk().preloadUrl(uri);
    }

    /**
     * Sends the item's display and like fields to the deep-link SDK as a string map. likeStatus
     * here comes from newsInfo, whereas the URI builders read video.likeStatus. Comment count and
     * source are added only when basic is present, and newsOriginalUrl only for type 8 items that
     * have basic.
     */
    public void syncLikeState(KNNewsBaseViewInfo newsInfo) {
        if (newsInfo == null) {
            LogUtil2.error("KNWarmUpManager", "syncLikeState error：newsInfo is null");
            return;
        }
        KNVideo video = newsInfo.onlineVideo;
        if (video == null) {
            LogUtil2.error("KNWarmUpManager", "syncLikeState error：onlineVideo is null");
            return;
        }
        LogUtil2.debug("KNWarmUpManager", "syncLikeState title: " + newsInfo.title);
        HashMap<String, String> args = new HashMap<>();
        args.put("newsTitle", newsInfo.title);
        args.put("newsFirstIconUrl", newsInfo.coverUrl);
        args.put("newsFrom", newsInfo.uploadName);
        args.put("newsId", video.videoId);
        args.put("likeCount", String.valueOf(video.getLikedCount()));
        args.put("likeStatus", String.valueOf(newsInfo.likeStatus));
        KNBasic basic = video.basic;
        if (basic != null) {
            args.put("commentsnum", String.valueOf(basic.commentCount));
            args.put("source", basic.source);
        }
        args.put("itemType", String.valueOf(video.type));
        if (video.type == 8 && basic != null) {
            args.put("newsOriginalUrl", basic.originUrl);
        }
        DeepLinkSdkHolder.getSdk()
            .callMethod("method_sync_like_state", args,
                KNWarmUpManager::onSyncLikeStateResult);
    }

    /**
     * The start time is taken on the calling thread before the background hop, so the reported
     * cost includes the scheduling delay.
     */
    public void warmUp() {
        final long beginTimeMills = System.currentTimeMillis();
        ThreadUtils2.runInBackground(() -> {
            KNWarmUpManager.this.warmUpAsync(beginTimeMills);
        });
    }

    @Keep
    private static class WarmupStageReportBean {
        @SerializedName("warmup_stage")
        public String warmupStage;
        @SerializedName("warmup_result")
        public String warmupResult;
        @SerializedName("warmup_cost")
        public String warmupCost;
        @SerializedName("error_type_string")
        public String errorTypeString;
        @SerializedName("content_id")
        public String contentId;
    }
}
