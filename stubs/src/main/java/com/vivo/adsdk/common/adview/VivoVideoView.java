// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the video view of an ad's landing page: plays the given media source and follows the page's
// pause, resume and destroy.
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.adsdk.common.model.ADModel;

public class VivoVideoView extends FrameLayout {
    private final VideoView videoView;
    private ADModel adModel;
    private boolean hasSource;

    public VivoVideoView(Context context) {
        this(context, null);
    }

    public VivoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdModel(ADModel adModel) { this.adModel = adModel; }

    public void setMediaSource(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        hasSource = true;
        videoView.start();
    }

    public void onPause() { videoView.pause(); }

    public void onResume() {
        if (hasSource) {
            videoView.start();
        }
    }

    public void onDestroy() { videoView.stopPlayback(); }
}
