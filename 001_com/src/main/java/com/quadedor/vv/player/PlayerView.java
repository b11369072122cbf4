/*
 * A FrameLayout that hosts one UnitedPlayerView and, as the IPlayViewProvider, routes pivot,
 * scale, translation and matrix calls either to that player view or to the TextureView surface
 * hooked inside it. The player view comes from initWithPlayerType, which builds a fresh one, or
 * from addHostPlayView, which adopts one supplied by the caller. setVideoDimension(VideoSizeType)
 * and setVideoSizeType record mVideoSizeType, and isScalePlayerView reads it on every transform
 * call to choose the target. When there is no player view, or its surface is not a TextureView,
 * getters return neutral values: 0 for pivots, translations and sizes, 1 for scales, null for the
 * matrix. The PlayerBean bound through bindPlayModel only feeds fakeFirstFrame and
 * clearNotPlayTag.
 */
package com.quadedor.vv.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.ui.VivoPlayerView;

import utils.FloatUtils;
import utils.ViewUtils2;

public class PlayerView extends FrameLayout implements IPlayViewProvider {

    public boolean mIsNeedChangePlayerMatrix;
    /**
     * Chosen per player type in initWithPlayerType and written into PlaySDKConfig by
     * initUnitedPlayer, so it must be assigned before initUnitedPlayer runs.
     */
    boolean mIsSurfaceView = false;
    /**
     * Null until initWithPlayerType records a type; the default branch there still stores it.
     */
    private PlayerType mPlayerType;
    /**
     * Null until initUnitedPlayer or addHostPlayView assigns it; every accessor below checks it
     * for null first.
     */
    private UnitedPlayerView mUnitedPlayerView;
    private PlayerBean mPlayerBean;
    /**
     * Null until set; only FIX_WIDTH (or a special screen) makes isScalePlayerView true, which
     * sends transforms to the whole player view rather than its surface.
     */
    private VideoSizeType mVideoSizeType = null;

    public PlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null host view returns early and keeps the current player view and children. Otherwise all
     * children are cleared, the shared layout is inflated, and the given playView becomes the
     * target of every forwarding method. playView itself is not added here; only the host view is
     * attached.
     */
    public void addHostPlayView(View view, UnitedPlayerView playView) {
        if (view == null) {
            return;
        }
        ViewUtils2.removeAllViews(this);
        inflate(getContext(), R.layout.vv_player_united_player_layout, this);
        mUnitedPlayerView = findViewById(R.id.player_united_player_view);
        // The player view created by inflation is removed, so the only player view left is the one
        // adopted on the next line.
        if (mUnitedPlayerView != null) {
            removeView(mUnitedPlayerView);
        }
        mUnitedPlayerView = playView;
        this.addView(view);
        this.setFocusable(true);
    }

    public void bindPlayModel(PlayerBean playModel) {
        mPlayerBean = playModel;
    }

    /**
     * Frames are read back only from a TextureView surface; a missing player, missing surface or
     * any other surface type yields null.
     */
    public Bitmap captureCurrentFrame() {
        if (mUnitedPlayerView != null) {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return null;
            }
            if (surfaceView instanceof TextureView) {
                return getCapture((TextureView) surfaceView);
            } else {
                return null;
            }
        }

        return null;
    }

    public void clearNotPlayTag() {
        if (mPlayerBean == null) {
            return;
        }
        mPlayerBean.isNotPlay = false;
    }

    /**
     * The context is always looked up under one fixed module key, whatever player type is in use.
     */
    public PlayContext ctx() {
        return PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
    }

    /**
     * True when any one of the three bean flags is set, for example an image entry with
     * isImageFlag true. It is false when no bean is bound.
     */
    public boolean fakeFirstFrame() {
        if (mPlayerBean == null) {
            return false;
        }
        return mPlayerBean.isImageFlag || mPlayerBean.isPrivate || mPlayerBean.isFakeFrame;
    }

    /**
     * With isScalePlayerView true this is the player view's own matrix. Otherwise it is the
     * TextureView surface's matrix, or null for any other surface.
     */
    @Override
    public Matrix getMatrix() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                return mUnitedPlayerView.getMatrix();
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return null;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getMatrix();
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Same routing as the setter: it reads the player view when isScalePlayerView is true, and
     * otherwise the TextureView surface, falling back to 0.
     */
    @Override
    public float getPivotX() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                return mUnitedPlayerView.getPivotX();
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getPivotX();
            } else {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Mirrors getPivotX on the vertical axis, with the same routing and the same 0 fallback.
     */
    @Override
    public float getPivotY() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                return mUnitedPlayerView.getPivotY();
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getPivotY();
            } else {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Hands back the same object as getUnitedPlayerView, typed as the VivoPlayerView it extends.
     */
    public VivoPlayerView getPlayView() {
        return getUnitedPlayerView();
    }

    public PlayerType getPlayerType() {
        return mPlayerType;
    }

    /**
     * The fallback is 1, the identity scale, so callers that multiply by it see no change when
     * there is no TextureView surface.
     */
    @Override
    public float getScaleX() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                return mUnitedPlayerView.getScaleX();
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 1;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getScaleX();
            } else {
                return 1;
            }
        }

        return 1;
    }

    /**
     * Mirrors getScaleX vertically, with the same routing and the same fallback of 1.
     */
    @Override
    public float getScaleY() {
        if (mUnitedPlayerView != null) {

            if (isScalePlayerView()) {
                return mUnitedPlayerView.getScaleY();
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 1;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getScaleY();
            } else {
                return 1;
            }
        }

        return 1;
    }

    /**
     * Unlike the routed getters, this ignores isScalePlayerView and always measures the surface.
     * It is 0 unless that surface is a TextureView.
     */
    public int getSurfaceHeight() {
        if (mUnitedPlayerView != null) {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getHeight();
            } else {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Always reads the TextureView surface, even when isScalePlayerView would route getScaleX to
     * the player view. That lets callers compare the two levels.
     */
    public float getSurfaceScaleX() {
        if (mUnitedPlayerView != null) {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 1;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getScaleX();
            } else {
                return 1;
            }
        }

        return 1;
    }

    /**
     * The vertical counterpart of getSurfaceScaleX, with the same fallback of 1.
     */
    public float getSurfaceScaleY() {
        if (mUnitedPlayerView != null) {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 1;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getScaleY();
            } else {
                return 1;
            }
        }

        return 1;
    }

    /**
     * Same as getSurfaceHeight but for width; it is 0 for a missing or non-TextureView surface.
     */
    public int getSurfaceWidth() {
        if (mUnitedPlayerView != null) {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getWidth();
            } else {
                return 0;
            }
        }

        return 0;
    }

    /**
     * Routed like the other transforms: the player view's translation in scale mode, otherwise the
     * TextureView surface's, otherwise 0.
     */
    public float getTransX() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                return mUnitedPlayerView.getTranslationX();
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getTranslationX();
            } else {
                return 0;
            }
        }

        return 0;
    }

    /**
     * The vertical counterpart of getTransX; resetTransY clears both levels it can read.
     */
    public float getTransY() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                return mUnitedPlayerView.getTranslationY();
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0;
            }
            if (surfaceView instanceof TextureView) {
                return surfaceView.getTranslationY();
            } else {
                return 0;
            }
        }
        return 0;
    }

    public UnitedPlayerView getUnitedPlayerView() {
        return mUnitedPlayerView;
    }

    public VideoSizeType getVideoSizeType() {
        return mVideoSizeType;
    }

    /**
     * In scale mode this is the player view's width. Otherwise it is the surface width, with no
     * TextureView check, so a non-texture surface still reports its width here, unlike
     * getSurfaceWidth.
     */
    public float getViewWidth() {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                return mUnitedPlayerView.getWidth();
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return 0;
            }
            return surfaceView.getWidth();
        }
        return 0;
    }

    /**
     * UNITED_PLAYER, IJK_PLAYER and SINGLE_UNITED_PLAYER build a texture-based player view, while
     * MEDIA_PLAYER forces a surface view. The four listed third-party types ask ThirdPlayerManager
     * for both choices. When the manager declines the united player, no view is built and any
     * earlier mUnitedPlayerView stays in place.
     */
    public void initWithPlayerType(PlayerType type) {
        mPlayerType = type;
        switch (type) {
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
            case THIRD_FUSHION_PLAYER:
            case THIRD_SENYU_PLAYER:
            case THIRD_HUASHI_PLAYER:
            case THIRD_1905_PLAYER:
                mIsSurfaceView = thirdplayer.ThirdPlayerManager.getInstance().isUseSurfaceView(type);
                if (thirdplayer.ThirdPlayerManager.getInstance().isUseUnitedPlayer(type)) {
                    initUnitedPlayer();
                }
                break;
            // This type differs from the four above only in that it calls initThirdPlayer when the
            // united player is not used.
            case THIRD_SOHU_PLAYER:
                mIsSurfaceView = thirdplayer.ThirdPlayerManager.getInstance().isUseSurfaceView(type);
                if (thirdplayer.ThirdPlayerManager.getInstance().isUseUnitedPlayer(type)) {
                    initUnitedPlayer();
                } else {
                    initThirdPlayer();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: FIT_HEIGHT on an ordinary screen gives false, so setScaleX and the other routed
     * calls act on the TextureView surface. FIX_WIDTH gives true, so they act on the whole player
     * view.
     */
    public boolean isScalePlayerView() {
        return mVideoSizeType == VideoSizeType.FIX_WIDTH || WindowUtils.isSpecialScreen();
    }

    /**
     * View.resetPivot exists only from API 28, which the annotation enforces. Only a TextureView
     * surface is reset, and the player view's own pivot is left alone.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void resetPivotBySurface() {
        if (mUnitedPlayerView != null) {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.resetPivot();
            }
        }
    }

    /**
     * Both levels are cleared because setTransY may have written either one, depending on
     * isScalePlayerView at that moment. Each set is skipped when FloatUtils already reports the
     * value equal to 0.
     */
    public void resetTransY() {
        if (mUnitedPlayerView == null) {
            return;
        }
        if (!FloatUtils.isEqual(mUnitedPlayerView.getTranslationY(), 0)) {
            mUnitedPlayerView.setTranslationY(0);
        }
        View surfaceView = mUnitedPlayerView.getHookSurfaceView();
        if (surfaceView == null) {
            return;
        }

        if (!(FloatUtils.isEqual(surfaceView.getTranslationY(), 0))) {
            if (surfaceView instanceof TextureView) {
                surfaceView.setTranslationY(0);
            }
        }
    }

    /**
     * In scale mode the pivot goes to the player view and the surface is left alone. Otherwise
     * only a TextureView surface receives it, and other surfaces ignore the call.
     */
    @Override
    public void setPivotX(float pivotX) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                mUnitedPlayerView.setPivotX(pivotX);
                return;
            }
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
     * The vertical counterpart of setPivotX, with identical routing.
     */
    @Override
    public void setPivotY(float pivotY) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                mUnitedPlayerView.setPivotY(pivotY);
                return;
            }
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
     * Routed like setPivotX; to force the surface level regardless of mode, use
     * setScaleXBySurfaceView.
     */
    @Override
    public void setScaleX(float scaleX) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                mUnitedPlayerView.setScaleX(scaleX);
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
    }

    /**
     * Bypasses isScalePlayerView and always scales a TextureView surface.
     */
    public void setScaleXBySurfaceView(float scaleX) {
        if (mUnitedPlayerView != null) {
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
     * The vertical counterpart of setScaleX, with identical routing.
     */
    @Override
    public void setScaleY(float scaleY) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                mUnitedPlayerView.setScaleY(scaleY);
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
    }

    /**
     * Bypasses isScalePlayerView and always scales a TextureView surface vertically.
     */
    public void setScaleYBySurfaceView(float scaleY) {
        if (mUnitedPlayerView != null) {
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
     * Routed like the other setters; getTransX reads back from the same level.
     */
    public void setTransX(float tranX) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                mUnitedPlayerView.setTranslationX(tranX);
                return;
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setTranslationX(tranX);
            }
        }
    }

    /**
     * Written to one level only, so the other keeps its old offset until resetTransY clears both.
     */
    public void setTransY(float tranY) {
        if (mUnitedPlayerView != null) {
            if (isScalePlayerView()) {
                mUnitedPlayerView.setTranslationY(tranY);
                return;
            }
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setTranslationY(tranY);
            }
        }
    }

    /**
     * Bypasses isScalePlayerView and always moves a TextureView surface, even in scale mode.
     */
    public void setTransYBySurfaceView(float tranY) {
        if (mUnitedPlayerView != null) {
            View surfaceView = mUnitedPlayerView.getHookSurfaceView();
            if (surfaceView == null) {
                return;
            }
            if (surfaceView instanceof TextureView) {
                surfaceView.setTranslationY(tranY);
            }
        }
    }

    /**
     * A call made before any player view exists is dropped, not stored for later.
     */
    public void setVideoAspectRate(float videoAspectRate) {
        if (mUnitedPlayerView == null) {
            return;
        }
        mUnitedPlayerView.setVideoAspectRate(videoAspectRate);
    }

    /**
     * Custom view mode is reset to 0 before the size check, so even an unchanged size, such as
     * 1080 by 608 requested twice, still resets the mode.
     */
    public void setVideoDimension(int width, int height) {
        if (mUnitedPlayerView == null) {
            return;
        }
        mUnitedPlayerView.setCustomViewMode(0);
        // The sizes are compared against the UnitedPlayerView's own layout params, which are then
        // updated and given back to it; this container's params are left untouched.
        ViewGroup.LayoutParams lp = mUnitedPlayerView.getLayoutParams();
        if (lp != null && width == lp.width && height == lp.height) {
            return;
        }
        // Missing params are created here. Params from initUnitedPlayer are FrameLayout ones,
        // because FrameLayout converts them on addView, so centring applies there too.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        mUnitedPlayerView.setLayoutParams(lp);
    }

    /**
     * The int overload runs first and sets mode 0 plus MATCH_PARENT, so the switch must come after
     * it or its mode would be overwritten. FIX_WIDTH maps to 1, FIT_HEIGHT to 2, FIT_XY to 3, and
     * any other type to 0. The type is recorded only when a player view exists.
     */
    public void setVideoDimension(VideoSizeType type) {
        if (mUnitedPlayerView == null) {
            return;
        }
        setVideoDimension(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoSizeType = type;
        switch (type) {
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
     * Records the type without touching layout or custom view mode. It still changes
     * isScalePlayerView and so the target of every routed transform.
     */
    public void setVideoSizeType(VideoSizeType type) {
        mVideoSizeType = type;
    }

    /**
     * Any exception from getBitmap is swallowed, leaving null.
     */
    private Bitmap getCapture(TextureView surfaceView) {
        Bitmap btp = null;
        try {
            btp = surfaceView.getBitmap();
        } catch (Exception e) {
            // capture failure yields no frame
        }
        return btp;
    }

    private void initThirdPlayer() {
    }

    /**
     * The surface-view flag is written into the PlaySDKConfig instance before the new view is
     * built. Clearing the children first means repeated calls never leave two player views inside
     * this container.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void initUnitedPlayer() {
        PlaySDKConfig.getInstance().setForceUseSurfaceView(mIsSurfaceView);
        ViewUtils2.removeAllViews(this);
        mUnitedPlayerView = new UnitedPlayerView(getContext());
        // The fixed id lets findViewById locate this player view again.
        mUnitedPlayerView.setId(R.id.player_united_player_view);
        addView(mUnitedPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setFocusable(true);
    }
}
