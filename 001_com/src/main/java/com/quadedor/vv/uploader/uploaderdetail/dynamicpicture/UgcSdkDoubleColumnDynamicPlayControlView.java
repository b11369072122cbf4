/*
 * Frame layout that hosts one PlayerView and a PlayController for a single PlayerBean, registering
 * with the controller as a host keyed by its own hashCode string. Construction creates the
 * controller, attaches the player view and binds both, and playback callbacks are passed on to an
 * optional PlayerControlListener. startPlayWithData marks play as pending and sizes the player:
 * first from the bean's width and height, again after layout, and then from the decoded video size
 * once the first frame arrives. Detaching removes the host only once, guarded by mHasRemoved, and
 * then unbinds the view.
 */
package com.quadedor.vv.uploader.uploaderdetail.dynamicpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.PlayerCallback;
import autoplay.PlayerError;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.PlayerViewHelper;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.engine.provider.PlayerTypeProvider;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.FirstFrameInfo;

import common.MainThreadRunner;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import logging.Logger;

/*
 *
 * 播放控制器
 *
 */
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class UgcSdkDoubleColumnDynamicPlayControlView extends FrameLayout implements PlayerCallback, VivoVideoEngineUtils.PauseReasonCode, PlayerTypeProvider {

	private static final String TAG = "UgcSdkDoubleColumnDynamicPlayControlView";

	protected PlayerBean mPlayerBean;

	protected PlayerView mPlayerView;
	/**
	 * Decoded video size. It is 0 until onFirstFrame reads it from the engine, and while either
	 * value is 0 the bean's size is used instead.
	 */
	protected float mVideoWidth;
	protected float mVideoHeight;

	protected boolean mIsVisible;
	protected PlayController mPlayController;
	/**
	 * Set once the host has been removed or the player reports a release, so removeHost runs at
	 * most once until reset clears the flag.
	 */
	protected boolean mHasRemoved = false;

	protected boolean mIsPlayerViewResized = false;
	protected PlayerControlListener mListener;
	protected boolean mIsLoading;

	public UgcSdkDoubleColumnDynamicPlayControlView(@NonNull Context context, PlayerBean playerBean) {
		this(context, null, playerBean);
	}

	public UgcSdkDoubleColumnDynamicPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs, PlayerBean playerBean) {
		super(context, attrs);
		initPlayerView(playerBean);
		updateUiAfterInit();
	}

	public UgcSdkDoubleColumnDynamicPlayControlView(@NonNull Context context) {
		this(context, null, null);
	}

	/**
	 * Returns view height divided by width, so a 540x1080 view gives 2.0. Returns defValue while
	 * the view is not yet measured.
	 */
	private float getStandardVideoRatio(float defValue) {
		int videoHeight = getHeight();
		int videoWidth = getWidth();
		Logger.i(TAG, "viewWidth :" + videoWidth + ",viewHeight:" + videoHeight);
		if (videoWidth == 0 || videoHeight == 0) {
			return defValue;
		} else {
			return 1f * videoHeight / videoWidth;
		}
	}

	/**
	 * 针对播放引擎以及播放器进行初始化
	 */
	private void initController() {
		if (mPlayController != null) {
			mPlayController.bindView(this);
			if (mPlayerView != null) {
				mPlayController.bindPlayerView(mPlayerView);
			}
		} else {
			throw new IllegalArgumentException("invalid play controller");
		}
	}

	/**
	 * 初始化播放视图，设置控制器和视频数据类
	 */
	private void initPlayerView(PlayerBean playerBean) {
		mPlayerBean = playerBean;
		retrievePlayerControllerFromPool(playerBean);
		inflatePlayerView();
		initController();
	}

	/**
	 * 释放相应的播放资源
	 */
	private void releasePlayResource() {
		if (mHasRemoved) {
			return;
		}
		//释放当前播放的视频资源
		if (mPlayController != null && mPlayController.removeHost(String.valueOf(hashCode()))) {
			mHasRemoved = true;
		}
	}

	private void resetVideoSize() {
		if (mPlayController == null) {
			return;
		}
		IRealPlayer realPlayer = mPlayController.getRealPlayer();
		if (realPlayer instanceof VivoVideoEngineAsync) {
			VivoVideoEngineAsync vivoVideoEngine = (VivoVideoEngineAsync) realPlayer;
			mVideoWidth = vivoVideoEngine.mPlayerImpl.getVideoWidth();
			mVideoHeight = vivoVideoEngine.mPlayerImpl.getVideoHeight();
		}
	}

	private void retrievePlayerControllerFromPool(PlayerBean playerBean) {
		mPlayController = new PlayController(playerBean);
	}

	public PlayController controller() {
		return mPlayController;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.UNITED_PLAYER;
	}

	public boolean isPlaying() {
		if (mPlayController == null) {
			return false;
		}
		return mPlayController.isPlaying();
	}

	@Override
	public String module() {
		return "com.kaixinkan.ugc.video";
	}

	protected void inflatePlayerView() {

		if (mPlayerView == null) {
			mPlayerView = new PlayerView(getContext());
		}

		// A view already owned by another parent can't be added here, so a fresh one replaces it
		// before it is attached and the host key is registered.
		if(mPlayerView.getParent() != null && mPlayerView.getParent() !=this) {
			mPlayerView = new PlayerView(getContext());
		}

		if(mPlayerView.getParent() == null || mPlayerView.getParent() != this) {
			PlayerViewHelper.addView(this, mPlayerView);
		}

		if (mPlayController != null) {
			mPlayController.addHost(String.valueOf(hashCode()));
		}
	}

	protected void initPlayerVideoDimension() {
		if (mPlayerView == null) {
			return;
		}
		// Landscape video fixes the width. For portrait video, a height-to-width ratio between 1
		// and 1280/720 (about 1.78) also fixes the width. A ratio from 1.78 up to the view's own
		// ratio fills the height, and anything taller fixes the width. For example, a 720x1280
		// video (1.78) in a 540x1080 view (2.0) fills the height, while a 720x1600 video (2.22)
		// fixes the width.
		if (mVideoWidth > mVideoHeight) {
			mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
		} else {
			float videoRatio = mVideoHeight / mVideoWidth;
			//长宽比
			final float horizontalLimit = 1280 / 720f;
			final float verticalLimit = 1280 / 720f;
			final float viewRatio = getStandardVideoRatio(verticalLimit);
			if (videoRatio < horizontalLimit && videoRatio > 1) {
				mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
			} else if (videoRatio <= viewRatio
					&& videoRatio >= verticalLimit) {
				mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
			} else {
				mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onCompleted() {
		if (mListener != null) {
			mListener.onCompleted();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Release and unbinding are handed to MainThreadRunner instead of running inline. Once
		// that task runs, the controller no longer refers to this view.
		MainThreadRunner.run((s) -> {
			releasePlayResource();
			if (mPlayController != null) {
				mPlayController.bindView(null);
			}
		});
	}

	@Override
	public void onError(PlayerError error) {
		if (error == null) {
			return;
		}
		if (mListener != null) {
			mListener.onError(error);
		}
		if (mPlayController != null && mPlayController.isPlaying()) {
			Logger.d(TAG, "pause when error");
			pause();
		}
	}

	@Override
	public void onFirstFrame(FirstFrameInfo firstFrameInfo) {
		// Only a first frame that arrives while the size is unknown reads the engine size and
		// re-lays out the player. The size is read only for the async engine type; otherwise it
		// stays 0 and the bean size keeps being used.
		if (mVideoWidth == 0 || mVideoHeight == 0) {
			resetVideoSize();
			resetPlayerView();
		}
	}

	@Override
	public void onPaused(PlayerController.State state) {

	}

	@Override
	public boolean onPlayPositionUpdate(int position) {
		if (mListener != null) {
			mListener.onPlayPositionUpdate(position);
		}
		// Returns true only when there is no controller.
		return mPlayController == null;
	}

	@Override
	@CallSuper
	public void onPrepared() {
		printLog("onPrepared");
		if (mListener != null) {
			mListener.onPrepared();
		}
	}

	@Override
	public void onPreparing() {
		printLog("onPreparing");
		if (mListener != null) {
			mListener.onPreparing();
		}
	}

	@Override
	public void onReleased() {
		printLog("onReleased");
		if (mListener != null) {
			mListener.onReleased();
		}
		// Marks the host as gone so that a later detach skips removeHost.
		if(!mHasRemoved) {
			mHasRemoved = true;
		}
	}

	@Override
	public void onPaused() {
		printLog("onPaused");
		if (mListener != null) {
			mListener.onPaused();
		}
	}

	@Override
	public void onStarted() {
		printLog("onStarted");
		if (mListener != null) {
			mListener.onStarted();
		}
	}

	@Override
	public void onStopped() {
		printLog("onStopped");
		if (mListener != null) {
			mListener.onStopped();
		}
	}

	public void pause() {
		if (mPlayController != null) {
			mPlayController.pause(false,String.valueOf(hashCode()));
		}
	}

	protected void printLog(String message) {
		Logger.i(TAG, message + "; playerBean:" + mPlayerBean);
	}

	/**
	 * Stops the old controller, builds a new controller and player binding for the bean, then
	 * clears both flags so sizing and release can happen again.
	 */
	public void reset(PlayerBean playerBean) {
		if (mPlayController != null) {
			mPlayController.stop();
		}
		initPlayerView(playerBean);
		mIsPlayerViewResized = false;
		mHasRemoved = false;
	}

	public void resetPlayerView() {
		if (mPlayerView != null) {
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				initPlayerVideoDimension();
			} else {
				if (mPlayerBean != null) {
					simplePreSetPlayerView(mPlayerBean.width, mPlayerBean.height);
				}
			}
		}
	}

	public void resizePlayer() {
		if (mPlayerView == null) {
			return;
		}
		// Sizing runs once per bean. The bean's size is applied now; on the first global layout
		// the listener removes itself and resizes again with real measurements.
		if (mIsPlayerViewResized) {
			return;
		}
		if (mPlayerBean != null) {
			//宽高,先赋予默认值
			simplePreSetPlayerView(mPlayerBean.width, mPlayerBean.height);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				resetPlayerView();
				mIsPlayerViewResized = true;
			}
		});
	}

	public void setPlayerControllerListener(PlayerControlListener listener) {
		mListener = listener;
	}

	public void simplePreSetPlayerView(float videoWidth, float videoHeight) {
		if (mPlayerView == null) {
			return;
		}
		if (videoWidth == 0 || videoHeight == 0) {
			return;
		}

		// The aspect rate is width over height, so 1080x1920 gives 0.5625 and, being portrait,
		// fills the height. A square or landscape video fixes the width. Zero sizes return
		// earlier, so this division never divides by zero.
		float videoRatio = videoWidth / videoHeight;
		mPlayerView.setVideoAspectRate(videoRatio);

		if (videoWidth >= videoHeight) {
			mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
		} else {
			mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
		}
	}

	/**
	 * 当执行播放的许可的时候，执行相应的播放逻辑
	 */
	public void startPlayWithData(PlayerBean playerBean, boolean permissionHost) {
		mPlayerBean = playerBean;
		if (mPlayController == null) {
			return;
		}
		// Play is marked pending when the controller already holds this bean or the caller grants
		// host permission.
		mPlayController.setPendingPlay(mPlayController.isSameBean(playerBean) || permissionHost);
		resizePlayer();
	}

	protected void updateUiAfterInit() {
		if (mPlayController == null) {
			return;
		}
		// An already prepared controller reports its current position, so that position can be
		// shown again.
		if (mPlayController.isPrepared()) {
			//与上一次播放的时间位置保持一致
			onPlayPositionUpdate(mPlayController.getCurrentPosition());
		}
	}
}
