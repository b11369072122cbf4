package com.vivo.playengine.engine;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;
import com.vivo.playengine.engine.util.BufferControl;
import com.vivo.playengine.engine.util.VideoUtils;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import app.popcorn.PopcornConfig;

public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {
    private static int sCount = 0;
    private PlayContext mPlayContext;
    private boolean mUseProxy = true;
    public UnitedPlayer mPlayerImpl;
    protected OnPlayerErrorListener mErrorListener;
    private BufferControl mBufferControl;
    private float mBaseAudioVolume;
    private boolean mEnableOptVolume = false;

    /**
     * Builds the player parameters for one play or preload. Returns null when the player, the
     * model or its address is missing, or when no real play URL can be derived; only the second
     * case notifies the error listener. On success it also mutates vivoPlayer (mUseProxy, buffer
     * control, player buffer levels) and fills single.useProxy.
     */
    private static PlayerParams createParams(final SinglePlayerFullBean single, final IPlayModel model,
            final VivoVideoEngine vivoPlayer, boolean preload, String traceId) {
        if (vivoPlayer == null || model == null || StringUtils.isNullOrEmpty(model.address())) {
            return null;
        }
        String realPlayUrl = VideoUtils.getRealPlayUrl(Uri.parse(model.address()));
        if (!preload) {
            printDLog("startPlay url:" + model, vivoPlayer);
        } else {
            printDLog("prepare Play url:" + model, vivoPlayer);
        }
        // An address that parses but yields no playable URL is reported as error "20000" before
        // giving up, unlike the earlier null returns, which stay silent.
        if (StringUtils.isNullOrEmpty(realPlayUrl)) {
            if (null != vivoPlayer.mErrorListener) {
                vivoPlayer.mErrorListener.onError(vivoPlayer.mPlayerWrapper,
                    new com.vivo.playengine.engine.listener.ErrorInfo("20000", -1));
            }
            return null;
        }
        final int currentPostionStart = model.getCurrentPosition();
        final String cacheKey = model.playVideoUniqId();
        final String videoId = model.videoId();
        PlayerParams params = new PlayerParams(realPlayUrl);
        params.setContentId(model.videoId());
        String shareUrl = model.getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            BBKLog.i("VivoVideoEngine", "localProxyUrl ");
            params.setShareUrl(shareUrl);
        }
        params.setIsPreload(preload);
        params.setOpenTrafficStat(true);
        params.setTraceId(traceId);
        params.setProxyBufferSizeBytes(128 * 1024, 512 * 1024);
        params.setAppId(model.ctx().getModule());
        params.setUseRangeRequest(model.useRangeDownload());

        String ua = null;
        if (model.extras() != null) {
            ua = (String)model.extras().get("User-Agent");
        }
        if (!TextUtils.isEmpty(ua)) {
            params.setUserAgent(ua);
        }
        params.setContinueLoadingCheckIntervalBytes(128 * 1024);

        params.setUsePcdn(model.isUsePcdn());
        // A start position of zero or less keeps the default start and is not recorded in the
        // report bean.
        if (currentPostionStart > 0) {
            params.setBookmarkPoint(currentPostionStart);
            vivoPlayer.getReportPlayerBean().startCurrentPosition = currentPostionStart;
        }

        // For images the image position wins: it overwrites any bookmark set from the current
        // position above.
        if (model.isImage()) {
            params.setBookmarkPoint(model.getImagePosition());
        }

        // The proxy cache is used only when the model allows caching and the module's config
        // enables the proxy; otherwise playback goes straight through the origin player.
        if (model.canCache() && PopcornConfig.getInstance(vivoPlayer.mPlayContext.getModule()).isProxyEnabled()) {
            printDLog("use proxy cache", vivoPlayer);
            // With the player timeout enabled, reads give up after 10 s and preload timeouts are
            // not retried; without it the read timeout is Integer.MAX_VALUE, so reads effectively
            // never time out.
            if (model.ctx().isEnablePlayerTimeout()) {
                params.setRetryWhenPreloadTimeOut(false);
                params.setReadTimeoutMillis(10000);
            } else {
                params.setReadTimeoutMillis(0x7fffffff);
            }
            params.setConnectTimeoutMillis(3000);

            vivoPlayer.mUseProxy = true;
            params.setUseProxyCache(true);
            params.setUseProxyDataSource(vivoPlayer.mPlayContext.isUseProxyDataSource());
            single.useProxy = "1";
        } else {
            printDLog("use origin player", vivoPlayer);
            vivoPlayer.mUseProxy = false;
            // local files are not cached again
            params.setCacheMedia(!(!TextUtils.isEmpty(model.address()) && model.address().startsWith("file")));
            single.useProxy = "0";
        }
        params.setDisableProxy(model.ctx().getPlayRuntimeConfig().disableProxy());
        params.setCacheKey(cacheKey);
        params.setSeedUrl(model.seedAddress());
        BBKLog.d("VivoVideoEngine", "play by videoId, count:" + sCount + ",originId:" + videoId + ",cachekey:" + cacheKey);
        VivoVideoEngineUtils.addSharedFileDir(model);

        params.setUseCustomLoadControl(true);
        params.setUseMpdContent(model.useMpdContent());
        params.setMpdContent(model.getMpdContent());
        params.setDashManifest(model.getDashManifest());
        params.setFormatIndex(model.getFormatIndex());

        params.setEnableThreadMaxPriority(vivoPlayer.mPlayContext.isEnableThreadMaxPriority());

        // The water buffer range feeds BufferControl, while the buffer level below goes straight
        // to the player. Both depend on mBufferControl and mPlayerImpl already being set.
        Pair<Integer, Integer> pairLoadDuration = model.ctx().getPlayRuntimeConfig().getWaterBufferRange(model, vivoPlayer);
        vivoPlayer.mBufferControl.init(vivoPlayer, model, pairLoadDuration.first, pairLoadDuration.second, model.videoId());

        Pair<Integer, Integer> pairWaterBufferTime = model.ctx().getPlayRuntimeConfig().getWaterBufferLevel(model, vivoPlayer);
        vivoPlayer.mPlayerImpl.setBufferLevel(pairWaterBufferTime.first, pairWaterBufferTime.second);

        Pair<Float, Float> pairBufferForPlaybackProportion =
            model.ctx().getPlayRuntimeConfig().getBufferForPlaybackProportion();
        vivoPlayer.mPlayerImpl.setBufferForPlaybackProportion(pairBufferForPlaybackProportion.first,
                pairBufferForPlaybackProportion.second);

        // Volume parsing failures are swallowed, so a bad value leaves the remaining volume fields
        // unset without failing playback.
        if (vivoPlayer.mEnableOptVolume) {
            try {
                params.setBaseAudioVolume(vivoPlayer.mBaseAudioVolume);
                String meanVolume = model.meanVolume();
                if (!TextUtils.isEmpty(meanVolume)) {
                    // Volume strings are expected in a form like "-23.5 dB"; stripping " dB" gives
                    // -23.5f. Any other suffix throws and skips the rest of this block.
                    float meanVolumeF = Float.parseFloat(meanVolume.replace(" dB", ""));
                    params.setMeanAudioVolume(meanVolumeF);
                }

                String maxVolume = model.maxVolume();
                if (!TextUtils.isEmpty(maxVolume)) {
                    float maxVolumeF = Float.parseFloat(maxVolume.replace(" dB", ""));
                    params.setMaxAudioVolume(maxVolumeF);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        printDLog(
            "base volume:" + params.getBaseAudioVolume() + ",mean volume:" + params.getMeanAudioVolume()
                + ",max volume:" + params.getMaxAudioVolume(),
            vivoPlayer);
        return params;
    }
}
