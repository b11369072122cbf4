/*
 * Wraps the player engine's united player view in a FrameLayout and hands it to the engine as its
 * play-view provider. initWithPlayerType must run first: it sets whether the SDK is forced onto a
 * SurfaceView, then inflates the layout and caches the inner player view. Until then every
 * transform method does nothing or returns a neutral default. Scale, pivot, translation, matrix
 * and width calls go through isScalePlayerView. That check sends them either to the whole inner
 * player view or to its hooked surface, and the surface is used only when it is a TextureView.
 */
package com.quadedor.news.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quadedor.news.bundle.R;
import com.quadedor.news.player.model.KNPlayerBean;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.engine.util.base.WindowUtils;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.ui.VivoPlayerView;

/**
 * kxk player view
 */

@Keep
public class KNPlayerView extends FrameLayout implements IPlayViewProvider {

    /**
     * Module key that ctx() uses to look up the PlayContext for this player.
     */
    public static final String KN_NEWS_PLAYER_MODULE = "com.quadedor.news.double.column";

    /**
     * Written by initWithPlayerType and copied into the SDK config before inflation; it is true
     * only for MEDIA_PLAYER.
     */
    boolean mIsSurfaceView = false;
    /**
     * Null until initWithPlayerType inflates the layout, so every accessor below checks it first
     * and falls back to a default.
     */
    private UnitedPlayerView mUnitedPlayerView;
    /**
     * Both setVideoSizeType and setVideoDimension(VideoSizeType) write this. FIX_WIDTH here makes
     * isScalePlayerView true, so transforms then go to the whole player view instead of its
     * surface.
     */
    private VideoSizeType mVideoSizeType = null;
    private PlayerType mPlayerType;
    /**
     * 视频视图绑定的播放实例
     */
    private KNPlayerBean mPlayerBean;


    public KNPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public KNPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The SurfaceView flag is written to the SDK config before the layout is inflated, so the
     * player view built from that layout can see it. Removing the old children first means a
     * repeated call leaves one player view, not two.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void initUnitedPlayer() {
        PlaySDKConfig.getInstance().setForceUseSurfaceView(mIsSurfaceView);

        removeAllViews();

        inflate(getContext(), R.layout.kn_player_layout_united_player, this);
        mUnitedPlayerView = findViewById(R.id.player_united_player_view);
        setFocusable(true);
    }


    /**
     * Records the type, then inflates the player. UNITED_PLAYER, IJK_PLAYER and
     * SINGLE_UNITED_PLAYER inflate without forcing a SurfaceView, and MEDIA_PLAYER forces one. Any
     * other value matches no case and leaves mUnitedPlayerView null, so the view stays inert.
     */
    public void initWithPlayerType(PlayerType playerType) {
        mPlayerType = playerType;
        switch (playerType) {
            case UNITED_PLAYER:
            case IJK_PLAYER:
            case SINGLE_UNITED_PLAYER:
                mIsSurfaceView = false;
                initUnitedPlayer();
                break;
            case MEDIA_PLAYER:
                mIsSurfaceView = true;
                initUnitedPlayer();
                break;
        }
    }

    public UnitedPlayerView getUnitedPlayerView() {
        return mUnitedPlayerView;
    }

    public PlayerType getPlayerType() {
        return mPlayerType;
    }

    public void setVideoSizeType(VideoSizeType videoSizeType) {
        mVideoSizeType = videoSizeType;
    }

    public VideoSizeType getVideoSizeType() {
        return mVideoSizeType;
    }

    /**
     * Picks the transform target. It is true for FIX_WIDTH or whenever WindowUtils.isInnerScreen()
     * reports true, and then the whole player view is transformed; otherwise only the hooked
     * surface is.
     */
    public boolean isScalePlayerView() {
        return (mVideoSizeType == VideoSizeType.FIX_WIDTH || WindowUtils.isInnerScreen());
    }

    // ##################################     IPlayViewProvider     ##################################

    @Override
    public PlayContext ctx() {
        // Looked up from the module key on each call; nothing is cached here.
        return PlayContext.getCtxByModule(KN_NEWS_PLAYER_MODULE);
    }

    @Override
    public VivoPlayerView getPlayView() {
        return getUnitedPlayerView();
    }

    /**
     * Example: with FIT_HEIGHT and isInnerScreen false, setScaleX(1.5f) scales only a TextureView
     * surface. A surface of any other type, or no surface yet, leaves everything unchanged without
     * any error.
     */
    @Override
    public void setScaleX(float scaleX) {
        if (mUnitedPlayerView == null) {
            return;
        }
        if (isScalePlayerView()) {
            mUnitedPlayerView.setScaleX(scaleX);
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setScaleX(scaleX);
            }
        }
    }

    /**
     * Always targets the hooked surface and skips the isScalePlayerView choice; only a TextureView
     * is ever touched.
     */
    public void setScaleXBySurfaceView(float scaleX) {
        if (mUnitedPlayerView == null) {
            return;
        }
        View surfaceView = mUnitedPlayerView.getHookSurfaceView();
        if (surfaceView == null) {
            return;
        }
        if (surfaceView instanceof TextureView) {
            surfaceView.setScaleX(scaleX);
        }
    }

    /**
     * Returns a neutral 1.0 whenever there is no target, so a caller that multiplies by the result
     * sees no change.
     */
    @Override
    public float getScaleX() {
        if (mUnitedPlayerView == null) {
            return 1.0f;
        }
        if (isScalePlayerView()) {
            return mUnitedPlayerView.getScaleX();
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 1.0f;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getScaleX();
            }
            return 1.0f;
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        if (mUnitedPlayerView == null) {
            return;
        }
        if (isScalePlayerView()) {
            mUnitedPlayerView.setScaleY(scaleY);
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setScaleY(scaleY);
            }
        }
    }

    /**
     * Vertical twin of setScaleXBySurfaceView, with the same TextureView-only rule.
     */
    public void setScaleYBySurfaceView(float scaleY) {
        if (mUnitedPlayerView == null) {
            return;
        }
        View surfaceView = mUnitedPlayerView.getHookSurfaceView();
        if (surfaceView == null) {
            return;
        }
        if (surfaceView instanceof TextureView) {
            surfaceView.setScaleY(scaleY);
        }
    }

    /**
     * Routed the same way as getScaleX, and also falls back to 1.0.
     */
    @Override
    public float getScaleY() {
        if (mUnitedPlayerView == null) {
            return 1.0f;
        }
        if (isScalePlayerView()) {
            return mUnitedPlayerView.getScaleY();
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 1.0f;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getScaleY();
            }
            return 1.0f;
        }
    }

    @Override
    public void setPivotX(float pivotX) {
        if (mUnitedPlayerView == null) {
            return;
        }
        if (isScalePlayerView()) {
            mUnitedPlayerView.setPivotX(pivotX);
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setPivotX(pivotX);
            }
        }
    }

    /**
     * Falls back to 0.0 when there is no player view, no surface, or the surface is not a
     * TextureView.
     */
    @Override
    public float getPivotX() {
        if (mUnitedPlayerView == null) {
            return 0.0f;
        }
        if (isScalePlayerView()) {
            return mUnitedPlayerView.getPivotX();
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0.0f;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getPivotX();
            }
            return 0.0f;
        }
    }

    @Override
    public void setPivotY(float pivotY) {
        if (mUnitedPlayerView == null) {
            return;
        }
        if (isScalePlayerView()) {
            mUnitedPlayerView.setPivotY(pivotY);
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setPivotY(pivotY);
            }
        }
    }

    /**
     * View.resetPivot exists only from API 28, so callers must check the SDK level before calling
     * this.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void resetPivotBySurface() {
        if (mUnitedPlayerView == null) {
            return;
        }
        View surfaceView = mUnitedPlayerView.getHookSurfaceView();
        if (surfaceView == null) {
            return;
        }
        if (surfaceView instanceof TextureView) {
            surfaceView.resetPivot();
        }
    }

    @Override
    public float getPivotY() {
        if (mUnitedPlayerView == null) {
            return 0.0f;
        }
        if (isScalePlayerView()) {
            return mUnitedPlayerView.getPivotY();
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0.0f;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getPivotY();
            }
            return 0.0f;
        }
    }

    /**
     * Can return null when there is no player view, no surface, or the surface is not a
     * TextureView, so callers must handle null.
     */
    @Override
    public Matrix getMatrix() {
        if (mUnitedPlayerView == null) {
            return null;
        }
        if (isScalePlayerView()) {
            return mUnitedPlayerView.getMatrix();
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return null;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getMatrix();
            }
            return null;
        }
    }

    /**
     * Translation follows the same routing as scale, so a value set here is read back by getTransX
     * only while isScalePlayerView keeps the same answer.
     */
    public void setTransX(float translationX) {
        if (mUnitedPlayerView == null) {
            return;
        }
        if (isScalePlayerView()) {
            mUnitedPlayerView.setTranslationX(translationX);
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setTranslationX(translationX);
            }
        }
    }

    public float getTransX() {
        if (mUnitedPlayerView == null) {
            return 0.0f;
        }
        if (isScalePlayerView()) {
            return mUnitedPlayerView.getTranslationX();
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0.0f;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getTranslationX();
            }
            return 0.0f;
        }
    }

    public void setTransY(float translationY) {
        if (mUnitedPlayerView == null) {
            return;
        }
        if (isScalePlayerView()) {
            mUnitedPlayerView.setTranslationY(translationY);
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setTranslationY(translationY);
            }
        }
    }

    /**
     * Surface-only translation that skips isScalePlayerView, like the other BySurfaceView setters.
     */
    public void setTransYBySurfaceView(float translationY) {
        if (mUnitedPlayerView == null) {
            return;
        }
        View surfaceView = mUnitedPlayerView.getHookSurfaceView();
        if (surfaceView == null) {
            return;
        }
        if (surfaceView instanceof TextureView) {
            surfaceView.setTranslationY(translationY);
        }
    }

    /**
     * A switch of size type between a set and a get reads the other target, which may hold a
     * different translation.
     */
    public float getTransY() {
        if (mUnitedPlayerView == null) {
            return 0.0f;
        }
        if (isScalePlayerView()) {
            return mUnitedPlayerView.getTranslationY();
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0.0f;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getTranslationY();
            }
            return 0.0f;
        }
    }

    /**
     * Unlike the other surface branches, this one does not require a TextureView: it returns the
     * width of any hooked surface, widened from int. View.getWidth gives 0 before layout.
     */
    public float getViewWidth() {
        if (mUnitedPlayerView == null) {
            return 0.0f;
        }
        if (isScalePlayerView()) {
            return mUnitedPlayerView.getWidth();
        } else {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0.0f;
            }
            return surfaceView.getWidth();
        }
    }

    /**
     * Hands the value straight to the player view without changing the size mode or the layout
     * params.
     */
    public void setVideoAspectRate(float aspectRate) {
        VivoPlayerView unitedPlayerView = mUnitedPlayerView;
        if (unitedPlayerView == null) {
            return;
        }
        unitedPlayerView.setVideoAspectRate(aspectRate);
    }

    /**
     * Mode 0 is set before resizing. The child's own layout params (from this FrameLayout) are
     * resized, centred and applied back to it; this container's params are left untouched.
     */
    public void setVideoDimension(int width, int height) {
        VivoPlayerView unitedPlayerView = mUnitedPlayerView;
        if (unitedPlayerView == null) {
            return;
        }
        unitedPlayerView.setCustomViewMode(0);
        // The cast expects FrameLayout.LayoutParams and throws ClassCastException if the player
        // view's parent supplies another type.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) unitedPlayerView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        mUnitedPlayerView.setLayoutParams(layoutParams);
    }

    /**
     * Stores the type first, so later transform routing follows it. It then resets the player view
     * to -1 by -1 (MATCH_PARENT), centred, in mode 0. Last it sets the mode: FIX_WIDTH is 1,
     * FIT_HEIGHT is 2, FIT_XY is 3, and anything else stays 0.
     */
    public void setVideoDimension(VideoSizeType videoSizeType) {
        if (mUnitedPlayerView == null) {
            return;
        }
        mVideoSizeType = videoSizeType;
        setVideoDimension(-1, -1);
        switch (videoSizeType) {
            case FIX_WIDTH:
                mUnitedPlayerView.setCustomViewMode(1);
                break;
            case FIT_HEIGHT:
                mUnitedPlayerView.setCustomViewMode(2);
                break;
            case FIT_XY:
                mUnitedPlayerView.setCustomViewMode(3);
                break;
            default:
                mUnitedPlayerView.setCustomViewMode(0);
                break;
        }
    }

    /**
     * The bean is read only by fakeFirstFrame; binding null makes that method return false.
     */
    public void bindPlayModel(KNPlayerBean playerBean) {
        mPlayerBean = playerBean;
    }

    @Override
    public boolean fakeFirstFrame() {
        if (mPlayerBean == null) {
            return false;
        }
        return mPlayerBean.isImageSet || mPlayerBean.isImageAd;
    }
}
