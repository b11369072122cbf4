// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// a TextureView render; beginSwitchScreen marks that the view is about to move to another container so the
// surface is kept rather than released when it detaches.
package com.kk.taurus.playerbase.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.TextureView;

public class RenderTextureView extends TextureView implements IRender {
    private AspectRatio mAspectRatio = AspectRatio.AspectRatio_FIT_PARENT;
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mReleased;
    private boolean mSwitchingScreen;

    public RenderTextureView(Context context) { super(context); }

    public void beginSwitchScreen() { mSwitchingScreen = true; }

    public boolean isSwitchingScreen() { return mSwitchingScreen; }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSwitchingScreen = false;
    }

    @Override public void updateAspectRatio(AspectRatio aspectRatio) {
        if (aspectRatio != null) mAspectRatio = aspectRatio;
        requestLayout();
    }

    public AspectRatio getAspectRatio() { return mAspectRatio; }

    @Override public void updateVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    /**
     * Only FIT_PARENT and FILL_WIDTH change the measured size in this stub, and every other
     * AspectRatio keeps the default size. PlayerBase's render also measures ratios such as 16:9,
     * 4:3 and origin.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int h = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && mAspectRatio == AspectRatio.AspectRatio_FIT_PARENT) {
            if ((long) mVideoWidth * h > (long) w * mVideoHeight) h = (int) ((long) w * mVideoHeight / mVideoWidth);
            else w = (int) ((long) h * mVideoWidth / mVideoHeight);
        } else if (mVideoWidth > 0 && mVideoHeight > 0 && mAspectRatio == AspectRatio.AspectRatio_FILL_WIDTH) {
            h = (int) ((long) w * mVideoHeight / mVideoWidth);
        }
        setMeasuredDimension(w, h);
    }

    @Override public View getRenderView() { return this; }

    @Override public void release() {
        mReleased = true;
        SurfaceTexture st = getSurfaceTexture();
        if (st != null && !mSwitchingScreen) st.release();
    }

    @Override public boolean isReleased() { return mReleased; }
}
