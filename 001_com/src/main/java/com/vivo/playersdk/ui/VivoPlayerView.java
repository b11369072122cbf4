/*
 * A player widget that inflates a layout chosen by name and adds a TextureRenderView or
 * SurfaceView at the bottom of an aspect-ratio content frame. It also puts a PlayerControlView in
 * place of a placeholder view. setPlayer binds a UnitedPlayer, hands it the surface, registers a
 * listener and then calls initPlayer. That listener resizes the frame whenever the video size
 * changes, and clears any captured frame on START or OPEN. onPause calls beginSwitchScreen, which
 * swaps in a listener that keeps the SurfaceTexture alive when it is destroyed and reattaches it
 * when the view becomes available again. After pausing, onPause copies the current frame into the
 * capture layout, but only on Android Q.
 */
package com.vivo.playersdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.R;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.DeformerWallpaperProcessor;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerViewListener;

public class VivoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

	private static final String TAG = "VivoPlayerView";
	private static final int SURFACE_TYPE_NONE = 0;
	private static final int SURFACE_TYPE_SURFACE_VIEW = 1;
	private static final int SURFACE_TYPE_TEXTURE_VIEW = 2;

	public static final int VIEW_MODE_FIT = 0;
	public static final int VIEW_MODE_FIX_WIDTH = 1;
	public static final int VIEW_MODE_FIT_HEIGHT = 2;
	public static final int VIEW_MODE_FILL = 3;

	public final View surfaceView;
	private final AspectRatioFrameLayout contentFrame;
	private final PlayerControlView controlView;
	private final FrameLayout overlayFrameLayout;
	
	private UnitedPlayer mPlayer;
	private boolean useController;
	private int controllerShowTimeoutMs;
	private DeformerWallpaperProcessor mResourceHelper;
	private FrameLayout captureLayout;
	private boolean mScreenCaptured = false;
	/**
	 * A value of -1 means no user mode. Any value of 0 or more is applied again on every video
	 * size change.
	 */
	private int userCustomViewMode = -1;

	public VivoPlayerView(Context context) {
		this(context, null);
	}

	public VivoPlayerView(Context context, boolean forceSurfaceView) {
		this(context, null, forceSurfaceView);
	}

	public VivoPlayerView(Context context, AttributeSet attrs) {
		// The surface type comes from the global PlaySDKConfig setting when the caller does not
		// choose it.
		this(context, attrs, PlaySDKConfig.getInstance().isForceUseSurfaceView());
	}

	public VivoPlayerView(Context context, AttributeSet attrs, boolean forceSurfaceView) {
		super(context, attrs);
		mResourceHelper = new DeformerWallpaperProcessor(context);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VivoPlayerView, 0, 0);
		String playerViewLayout;
		try {
			// The layout is named by an XML attribute, falls back to "simple_player_view", and is
			// resolved by name through mResourceHelper.
			playerViewLayout = a.getString(R.styleable.VivoPlayerView_player_view_layout);
			if (TextUtils.isEmpty(playerViewLayout)) {
				playerViewLayout = "simple_player_view";
			}
		} finally {
			a.recycle();
		}
		// 0 matches VIEW_MODE_FIT.
		int resizeMode = 0;
		int viewLayoutId = mResourceHelper.getLayoutId(playerViewLayout);
		int surfaceType = SURFACE_TYPE_TEXTURE_VIEW;
		if (forceSurfaceView) {
			surfaceType = SURFACE_TYPE_SURFACE_VIEW;
		}
		// The layout is inflated into this view, so the findViewById calls below search its
		// children.
		LayoutInflater.from(context).inflate(
				viewLayoutId,
				this);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

		// If the layout has no content frame, no surface is created and surfaceView stays null.
		contentFrame = findViewById(mResourceHelper.getViewId("player_content_frame"));
		if (contentFrame != null) {
			setResizeModeRaw(contentFrame, resizeMode);
		}

		// Content frame.
		if (contentFrame != null && surfaceType != SURFACE_TYPE_NONE) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			switch (surfaceType) {
				case SURFACE_TYPE_TEXTURE_VIEW:
					surfaceView = new TextureRenderView(context);
					break;
				case SURFACE_TYPE_SURFACE_VIEW:
					surfaceView = new SurfaceView(context);
					break;
				default:
					surfaceView = null;
					break;
			}
			surfaceView.setLayoutParams(params);
			// Index 0 places the surface beneath the frame's other children.
			contentFrame.addView(surfaceView, 0);
		} else {
			surfaceView = null;
		}

		overlayFrameLayout = findViewById(mResourceHelper.getViewId("player_overlay")) ;
		captureLayout = findViewById(mResourceHelper.getViewId("capture_layout"));

		// Playback controls.
		View controllerPlaceholder = findViewById(mResourceHelper.getViewId("player_controller_placeholder"));
		// The placeholder is replaced in place. The control view takes its layout params and its
		// index in the parent.
		if (controllerPlaceholder != null) {
			this.controlView = new PlayerControlView(context);
			controlView.setLayoutParams(controllerPlaceholder.getLayoutParams());
			ViewGroup parent = ((ViewGroup) controllerPlaceholder.getParent());
			int controllerIndex = parent.indexOfChild(controllerPlaceholder);
			parent.removeView(controllerPlaceholder);
			parent.addView(controlView, controllerIndex);
		} else {
			this.controlView = null;
		}
		// The auto-hide timeout defaults to 3000 ms.
		this.controllerShowTimeoutMs = controlView != null ? 3000 : 0;
		this.useController = controlView != null;
		hideController();
	}

	public void setPlayer(UnitedPlayer player) {
		setPlayer(player, -1);
	}

	public void setPlayer(UnitedPlayer player, int reuserPlayerPolicy) {
		// The early return for the same player happens only when reuse is off: policy 0, or policy
		// -1 with shouldReusePlayer false. With policy -1 and shouldReusePlayer true, passing the
		// same player again reruns resetBeforeInit, the listener swap and initPlayer.
		if (
				(reuserPlayerPolicy == -1 && !PlaySDKConfig.getInstance().shouldReusePlayer())
						|| reuserPlayerPolicy == 0
		) {
			if (this.mPlayer == player) {
				return;
			}
		}

		if (this.mPlayer != null) {
			this.mPlayer.removePlayerViewListener(mPlayerViewListener);
		}
		this.mPlayer = player;
		if (player != null) {
			// WARNING:注意循环引用 内部类
			player.getPlayerImpl().resetBeforeInit();
			// Clearing all listeners first leaves this view's listener as the only one attached.
			player.clearPlayerViewListener();
			player.addPlayerViewListener(mPlayerViewListener);
		}
		if (useController) {
			controlView.setPlayer(player);
		}
		if (player != null) {
			// This view is registered as the listener before the TextureView goes to the player.
			// beginSwitchScreen later saves whatever listener is installed at that point.
			if (surfaceView instanceof TextureView) {
				((TextureView) surfaceView).setSurfaceTextureListener(this);
				player.setVideoTextureView((TextureView) surfaceView);
			} else if (surfaceView instanceof SurfaceView) {
				player.setVideoSurfaceView((SurfaceView) surfaceView);
			}
			// initPlayer runs only after the surface has been attached. A non-forced show shows
			// the controller only in the states where it stays on indefinitely.
			player.getPlayerImpl().initPlayer();
			maybeShowController(false);
		} else {
			hideController();
		}
	}

	public void setSurface(Surface surface) {
		if (mPlayer != null) {
			mPlayer.setSurface(surface);
		}
		// A non-null external surface puts this view back as the texture listener.
		if (surface != null && surfaceView instanceof TextureView) {
			((TextureView) surfaceView).setSurfaceTextureListener(this);
		}
	}

	public void changeControlViewLayout(Context context, int orientation) {
		if (this.useController) {
			if (this.controlView != null) {
				this.controlView.changeViewLayout(context, orientation);
			}
		}
	}

	public UnitedPlayer getPlayer() {
		return mPlayer;
	}

	public void setUseController(boolean useController) {
		if (this.useController == useController) {
			return;
		}
		this.useController = useController;
		if (useController) {
			controlView.setPlayer(mPlayer);
		} else if (controlView != null) {
			controlView.hide();
			controlView.setPlayer(null);
		}
	}

	public boolean getUseController() {
		return this.useController;
	}

	public void unbindPlayer() {
		if (this.mPlayer != null) {
			this.mPlayer.removePlayerViewListener(mPlayerViewListener);
		}
		// Unbinding also stops frame-update callbacks.
		setSurfaceUpdateListener(null);
		if (controlView != null) {
			controlView.hide();
			controlView.setPlayer(null);
		}
		// The player reference is dropped whether or not a controller exists.
		mPlayer = null;
	}

	public void showController() {
		if (useController) {
			maybeShowController(true);
		}
	}

	public void hideController() {
		if (controlView != null) {
			controlView.hide();
		}
	}

	public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
		this.controllerShowTimeoutMs = controllerShowTimeoutMs;
	}

	/**
	 * Returns true only when a saved texture exists, has not been released, and differs from the
	 * texture that just became available.
	 */
	private boolean canSetSavedSurfaceTexture(SurfaceTexture surfaceTexture) {
		if (mSavedSurfaceTexture == null) {
			return false;
		} else {
			return !mSavedSurfaceTexture.isReleased() && mSavedSurfaceTexture != surfaceTexture;
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// Each drawn frame is forwarded to mSurfaceUpdateListener, if one is set.
		onSurfaceUpdate(surface);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Returning false tells TextureView not to release the texture itself.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN toggles the controller. Other actions return false, so they are not
		// consumed.
		if (!useController || mPlayer == null || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		if (controlView.isVisible()) {
			controlView.hide();
		} else {
			maybeShowController(true);
		}
		return true;
	}

	public void maybeShowController(boolean isForced) {
		if (!useController || mPlayer == null) {
			return;
		}
		Constants.PlayerState state = mPlayer.getCurrentPlayState();
		// Example: a paused player (playWhenReady false) gets timeout 0 and is shown even without
		// forcing. A playing, hidden, non-forced controller gets the 3000 ms timeout but is not
		// shown.
		boolean shouldShowIndefinitely = state == Constants.PlayerState.IDLE
				|| state == Constants.PlayerState.PLAYBACK_COMPLETED
				|| !mPlayer.getPlayWhenReady();
		// This is read before the timeout is changed, so a controller already pinned open stays
		// shown and picks up the new timeout.
		boolean showIndefinitely = controlView.isVisible() && controlView.getShowTimeoutMs() <= 0;
		// Set controller auto show/hide parameters.
		controlView.setShowTimeoutMs(shouldShowIndefinitely ? 0 : controllerShowTimeoutMs);
		if (isForced || shouldShowIndefinitely || showIndefinitely) {
			controlView.show();
		}
	}

	public void setSurfaceUpdateListener(SurfaceUpdateListener surfaceUpdateListener) {
		mSurfaceUpdateListener = surfaceUpdateListener;
	}

	private void onSurfaceUpdate(SurfaceTexture surfaceTexture) {
		if (mSurfaceUpdateListener != null) {
			mSurfaceUpdateListener.onSurfaceUpdate(surfaceTexture);
		}
	}

	public FrameLayout getOverlayFrameLayout() {
		return overlayFrameLayout;
	}

	/**
	 * beginSwitchScreen installs this listener, and it restores the previous one once the view is
	 * available again.
	 */
	private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			if (mSavedSurfaceTexture != null && surfaceView instanceof TextureView) {
				LogEx.i(TAG, "onSurfaceTextureAvailable, resume SurfaceTexture textureview = " + surfaceView
						+ " mSavedSurfaceTexture = " + mSavedSurfaceTexture);
				// The saved texture is reattached only if it is still usable. The original
				// listener is restored either way.
				if (canSetSavedSurfaceTexture(surfaceTexture)) {
					((TextureView) surfaceView).setSurfaceTexture(mSavedSurfaceTexture);
				}
				((TextureView) surfaceView).setSurfaceTextureListener(mOrigalExoSurfaceTextureListener);
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
			// At most one texture is saved per beginSwitchScreen call, because the flag is cleared
			// right after saving.
			if (needSaveSurfaceTexture) {
				LogEx.i(TAG, "onSurfaceTextureDestroyed, save SurfaceTexture = " + surfaceTexture);
				mSavedSurfaceTexture = surfaceTexture;
				needSaveSurfaceTexture = false;
			}
			// While a texture is held, this returns false so TextureView keeps it alive. Otherwise
			// it returns true and the texture is released.
			return mSavedSurfaceTexture == null;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	};

	public void beginSwitchScreen() {
		LogEx.i(TAG, "call beginSwitchScreen");
		if (null != mPlayer) {
			// This applies only to EXO_PLAYER with a TextureRenderView. When the view is not
			// available, there is no texture to save, so the method returns early.
			if (mPlayer.getPlayerType() == Constants.PlayerType.EXO_PLAYER
					&& surfaceView instanceof TextureRenderView) {
				if (!((TextureRenderView) surfaceView).isAvailable()) {
					LogEx.i(TAG, "the surfacetexture is null, so refuse to execute in beginSwitchScreen");
					return;
				}
				needSaveSurfaceTexture = true;
				// The current listener is kept so the swapped-in listener can put it back.
				mOrigalExoSurfaceTextureListener = ((TextureRenderView) surfaceView).getSurfaceTextureListener();
				((TextureRenderView) surfaceView).setSurfaceTextureListener(surfaceTextureListener);
				((TextureRenderView) surfaceView).setNeedChangeScreen(true);
			}
		}
	}

	private boolean needSaveSurfaceTexture = false;
	private SurfaceUpdateListener mSurfaceUpdateListener;
	private TextureView.SurfaceTextureListener mOrigalExoSurfaceTextureListener;
	private SurfaceTexture mSavedSurfaceTexture;


	private final IPlayerViewListener mPlayerViewListener = new IPlayerViewListener() {
		@Override
		@SuppressLint("WrongConstant")
		public void onVideoSizeChanged(final int width, final int height, final int orientation, final float pixelWidthHeightRatio) {
			// The resize is posted to the UI thread because views must be changed there.
			WorkerThreadHandler.runOnUiThread(() -> {
				if (contentFrame != null) {
					surfaceView.setVisibility(VISIBLE);
					final float aspectRatio =
							height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
					contentFrame.setAspectRatio(aspectRatio);
					if (userCustomViewMode >= 0) {
						contentFrame.setResizeMode(userCustomViewMode);
					}
				}
			});
		}

		@Override
		public void onStateChanged(Constants.PlayerState state) {

		}

		@Override
		public void onError(int code, String msg) {

		}

		@Override
		public void onCmd(Constants.PlayCMD cmd) {
			// START or OPEN removes the captured frame and allows a new capture.
			if (captureLayout != null && (cmd == Constants.PlayCMD.START || cmd == Constants.PlayCMD.OPEN)) {
				WorkerThreadHandler.runOnUiThread(() -> {
					captureLayout.removeAllViews();
				});
				// The flag is reset right away on the calling thread, while the view removal is
				// posted to the UI thread.
				mScreenCaptured = false;
			}
		}

		@Override
		public void onTrackChanged(int renderType) {

		}

		@Override
		public void onBufferingUpdate(int percent) {

		}

		@Override
		public void onBufferingSpeedUpdate(long speed) {

		}

		@Override
		public void onReleased() {
			// Dropping the reference turns later calls that check mPlayer into no-ops.
			mPlayer = null;
		}
	};

	public void setVideoAspectRate(float aspectRatio) {
		if (contentFrame != null) {
			contentFrame.setAspectRatio(aspectRatio);
		}
	}

	/**
	 * This does the same as setVideoAspectRate.
	 */
	public void setAspectRatio(float aspectRatio) {
		if (contentFrame != null) {
			contentFrame.setAspectRatio(aspectRatio);
		}
	}

	private static void setResizeModeRaw(AspectRatioFrameLayout aspectRatioFrame, int resizeMode) {
		aspectRatioFrame.setResizeMode(resizeMode);
	}

	/**
	 * 暂停播放：先保存SurfaceTexture以便切换屏幕后恢复，再暂停，最后截取当前画面。
	 */
	public void onPause() {
		if (mPlayer != null) {
			// The order matters: save the texture, then pause, then capture the paused frame.
			beginSwitchScreen();
			mPlayer.pause();
			capturePlayer();
		}
	}

	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	public void capturePlayer() {
		// A capture happens at most once per START or OPEN, only on API 29 (Q), and only after
		// playback has moved past position 0.
		if (surfaceView instanceof TextureRenderView
				&& Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && null != captureLayout
				&& null != mPlayer && mPlayer.getCurrentPosition() > 0
				&& !mScreenCaptured) {
			// getBitmap returns null when the surface is not available. A non-null frame is shown
			// at its own pixel size, centered, while a null one leaves the ImageView empty with
			// default params.
			Bitmap bitmap = ((TextureRenderView) surfaceView).getBitmap();
			ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(bitmap);
			if (null != bitmap) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
				layoutParams.gravity = Gravity.CENTER;
				captureLayout.addView(imageView, layoutParams);
			} else {
				captureLayout.addView(imageView);
			}
			mScreenCaptured = true;
			LogEx.i(TAG, "do capture");
		}
	}

	/**
	 * 设置用户指定view mode，此后的display view mode都是用该viewmode
	 */
	public void setCustomViewMode(int mode) {
		this.userCustomViewMode = mode;
		if (contentFrame != null) {
			contentFrame.setResizeMode(mode);
		}
	}

	public void clearCustomViewMode() {
		this.userCustomViewMode = -1;
		if (contentFrame != null) {
			// Without a custom mode, the frame goes back to resize mode 0.
			contentFrame.setResizeMode(0);
		}
	}

	/**
	 * Receives each SurfaceTexture frame update passed on by onSurfaceTextureUpdated.
	 */
	public interface SurfaceUpdateListener {
		void onSurfaceUpdate(SurfaceTexture surfaceTexture);
	}

	public void hideVideoSurface() {
		// onVideoSizeChanged makes the surface visible again.
		surfaceView.setVisibility(INVISIBLE);
	}

	public void setControllerListener(PlayerControlView.ControllerListener controllerListener) {
		controlView.setControllerListener(controllerListener);
	}
}
