// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// builds the ExoPlayer parts ExoPlayerImpl asks for: renderers factory, media item, and a media
// source factory (DASH when the media setting says so).
package com.vivo.playersdk.player.factory;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;

public final class PlayerFactory {
    private PlayerFactory() { }

    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtensionDecoders,
                                                          boolean enableDecoderFallback) {
        return new RenderersFactory() { };
    }

    public static MediaItem createMediaItem(String path) {
        return MediaItem.fromUri(path == null ? Uri.EMPTY : Uri.parse(path));
    }

    /**
     * mediaSetting is the SDK's MediaBaseSetting; its isDash() picks the DASH factory.
     * bandwidthMeter is kept by the real factory for its data sources; nothing is loaded here.
     */
    public static MediaSource.Factory createMediaSourceFactory(Context context, Object mediaSetting, Object bandwidthMeter) {
        if (isDash(mediaSetting)) return new DashMediaSource.Factory();
        return MediaSource.Simple::new;
    }

    private static boolean isDash(Object mediaSetting) {
        if (mediaSetting == null) return false;
        try {
            Object v = mediaSetting.getClass().getMethod("isDash").invoke(mediaSetting);
            return Boolean.TRUE.equals(v);
        } catch (Exception e) {
            return false;
        }
    }
}
