package com.vivo.playengine.engine;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import com.vivo.playengine.StrategyList;
import com.vivo.playengine.engine.listener.OnDefinitionChangeCompleteListener;
import com.vivo.playengine.engine.listener.ReportEventListener;
import com.vivo.playengine.engine.listener.SearchAdapterListener;
import com.vivo.playengine.engine.util.TraceUtil;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.model.ReportBaseInfo;
import com.vivo.playengine.model.ReportEvent;
import com.vivo.playengine.model.ReportFullPlayInfo;
import com.vivo.playengine.model.ReportPlayStuckInfo;
import com.vivo.playengine.model.report.LeaveReason;
import com.vivo.playengine.model.report.PlayerStateBean;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playengine.model.report.StateMachine;
import com.vivo.playengine.preload.v2.CacheControlV2;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.export.PlayerService;
import java.util.Map;

public class VivoVideoEngine extends RealPlayer implements IRealPlayerSyncApi, ErrorCode, LeaveReason, StateMachine {

	public UnitedPlayer mPlayerImpl;

	protected IPlayModel mCurBean;
	@Nullable
	Handler mHandler;

	private PlayerParams mPrepareAsyncParams;
	private String mPrivateTraceId;
	private int mReplaceSurfaceCount;
	private int mErrorCode;
	private boolean mUsePlayerSwap = false;
	private boolean mIsPrepareAsync = false;
	private boolean mUseProxy = true;
	private boolean mCanStartPlay = true;
	private int mLeaveReason = 100001;
	private ReportEventListener mReportEventListener;
	private PlayContext mPlayContext;
	private UnitedPlayer mPreLoadPlayer;

	@Deprecated
	private SearchAdapterListener mSearchAdapterListener;

	private   SinglePlayerFullBean mPlayerSdkReportBean = new SinglePlayerFullBean();

	private void setPlayViewInternal(VivoPlayerView playerView, PlayContext playContext, boolean requestFocus) {
		printDLog("setPlayViewInternal,playerview:" + playerView);
		if (playerView == null) {
			return;
		}
		addFrameListenerIfNeed(playContext, requestFocus);
		// The view is bound only when this engine is the current real player. The timestamp and
		// state are recorded just before the binding call.
		if (isCurrentRealPlay()) {
			TraceUtil.beginSection("playerView.setPlayer");
			mPlayerSdkReportBean.playerSdkAVBean.userSetSurface = String.valueOf(System.currentTimeMillis());
			mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_SET_PLAYER_VIEW"));
			playerView.setPlayer(mPlayerImpl);
			TraceUtil.endSection();
		}
	}

	public static void setStrategyInfo(VivoEngineReportBean bean, IPlayModel mCurBean,boolean isUseSoftDecode, boolean isPrepareAsync, String appId) {
		// Strategy flags need the bean, its context and a non-empty appId; without them the report
		// is left unchanged.
		if (bean == null|| mCurBean == null|| mCurBean.ctx() == null|| TextUtils.isEmpty(appId)) {
			return;
		}
		StrategyList list = new StrategyList();
		list.set("dy_buffer", mCurBean.dynamicBuffer() && mCurBean.ctx().enableDynamicBuffer());
		list.set("proxy_source",mCurBean.ctx().isUseProxyDataSource());
		list.set("async",isPrepareAsync);
		list.set("v2_cache",mCurBean.ctx().getCacheControl() instanceof CacheControlV2);
		list.set("proxy",mCurBean.canCache());
		list.set("soft_de",isUseSoftDecode);
		list.set("prerender", !TextUtils.isEmpty(bean.preRenderEndTs));
		list.set("pcdn", mCurBean.isUsePcdn() && PCdnSdkManager.getInstance().isUsePCdn(mCurBean.ctx().getModule()));
		list.set("range", PlayerService.get(appId).settings().d().G());
		// Marks dynamic parameters when any value differs from both its default and 0: cacheCount
		// other than 5, or cacheRate or bufferRate other than 1.0. A value of 0 counts as not set.
		list.set("dy_params",
				(mCurBean.cacheCount()!=5 && mCurBean.cacheCount()!=0) ||
				(mCurBean.cacheRate()!=1.0F && mCurBean.cacheRate()!=0.0F) ||
				(mCurBean.bufferRate()!=1.0F && mCurBean.bufferRate()!=0.0F));
		bean.strategy = list.getStrategyList();
	}


	private void startPlayInternal(IPlayModel bean) {
		boolean isRest = false;
		if (bean.useMultiBitrate()) {
			mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("USE_MULTI_BITRATE"));
		}
		mPlayerSdkReportBean.playerSdkStateBeans.add(new PlayerStateBean("CALL_START_PLAY"));
		mPlayerSdkReportBean.netSpeedBean.startPlaySpeed = VivoVideoEngineUtils.getBitrateEstimate(mPlayContext);
		mPlayContext.getCacheControl().addPlayVideoId(bean);
		// A prepared async player is reused only when preparation reported no error; otherwise it
		// is reset and opened again below.
		if (mIsPrepareAsync) {
			if (mErrorCode == 0) {
				printDLog("startPlay url when prepareAsync :" + bean);
				mIsPrepareAsync = false;
				mUsePlayerSwap = true;
				reportStartPlay(bean);
				if (mPrepareAsyncParams != null) {
					String cid = mPrepareAsyncParams.getContentId();
					String url = mPrepareAsyncParams.getPlayUrl();
					if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(bean.videoId()) && bean.address() != null) {
						// Same content with a different address means the prepared params are out
						// of date, so they are replaced before start.
						if (cid.equals(bean.videoId()) && !url.equals(bean.address())) {
							replaceParams(bean);
						}
					}
				}
				start();
				if (mPrepareAsyncParams != null) {
					setCurrentPlayInfo(mPrepareAsyncParams);
				}
				return;
			} else {
				// async prepare failed: reset the player and open it again
				isRest = true;
				mIsPrepareAsync = false;
			}
		}
		// The player is initialised again either when it is not the current real player or after a
		// failed async prepare.
		if (!isCurrentRealPlay() || isRest) {
			if (isRest) {
				BBKLog.d("VivoVideoEngine", "reset when prepare error:" + mErrorCode);
			}
			init();
		}
		// A second start without a reset is only recorded as an error; playback still goes ahead.
		if (!mCanStartPlay) {
			addErrorMsg("-1", "multi call start play!");
		}
		PlayerParams playerParams = createParams(this.mPlayerSdkReportBean, bean, this, false, mPrivateTraceId);
		// No params means nothing to open; the earlier state changes stay in place and
		// mCanStartPlay is not cleared.
		if (playerParams == null) return;

		mUsePlayerSwap = false;
		reportStartPlay(bean);
		String url = playerParams.getPlayUrl();
		if (mSearchAdapterListener != null && mSearchAdapterListener.shareIsOrignalPlayView(bean)) {
			BBKLog.d("VivoVideoEngine","share_player open entrance player");
			mPlayerImpl.openPlay(playerParams);
		} else {
			mPlayerImpl.setPlayWhenReady(true);
			TraceUtil.beginSection("mPlayerImpl.openPlay");
			mPlayerImpl.openPlay(playerParams);
			TraceUtil.endSection();
			BBKLog.d("VivoVideoEngine","share_player open common play");
		}
		setCurrentPlayInfo(playerParams);
		// Flag repeated calls, and clear the error left by any previous async prepare.
		mCanStartPlay = false;
		mErrorCode = 0;
		ThreadUtils.getTaskThread().execute(() -> _lambda$startPlayInternal$2(url));
	}

	private void updateLeaveResponWhenPlay(int leaveReason) {
		this.mLeaveReason = leaveReason;

	}

	Runnable mPauseRunnable;
	Runnable mPreReleaseRunnable;

	@Override
	public void changeResolution(IPlayModel iPlayModel, final OnDefinitionChangeCompleteListener listener) {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}

		// Drop any earlier pending tasks first, so repeated resolution changes never stack
		// duplicate pause or release callbacks.
		mHandler.removeCallbacks(mPauseRunnable);
		mHandler.removeCallbacks(mPreReleaseRunnable);

		if (iPlayModel == null) {
			return;
		}
		// Make sure the current stream is running, so its position keeps advancing toward the
		// resume point.
		if (!isPlaying()) {
			start();
		}
		//表示 预加载播放时需要在3.5秒之后 seek+++
		final long nextPlayTime = iPlayModel.getCurrentPosition() + 3500;
		// Schedule the pre-release task to run after 15 s; the main-thread callback cancels it
		// once buffering of the new stream has finished.
		mHandler.postDelayed(mPreReleaseRunnable, 15 * 1000);
		// Wall-clock deadline 3.5 s from now; the preload listener waits until then before
		// switching, so the switch never happens earlier than the 3.5 s offset used for the
		// bookmark.
		final long nextPlayRealTime = System.currentTimeMillis() + 3500;
		final String finalTarget = iPlayModel.address();
		if (TextUtils.isEmpty(finalTarget)) {
			return;
		}

		PlayerParams preLoadParams = new PlayerParams(finalTarget);
		preLoadParams.setCacheMedia(true);
		preLoadParams.setContentId(finalTarget);
		preLoadParams.setUseCustomLoadControl(true);
		preLoadParams.setBookmarkPoint((int) nextPlayTime);
		mPreLoadPlayer = new UnitedPlayer(PlayContext.getAppCtx(), preLoadParams);
		mPreLoadPlayer.addPlayListener(new IPlayerListener() {
			@Override
			public void onStateChanged(Constants.PlayerState playerState) {
				if (playerState == Constants.PlayerState.BUFFERING_END) {
					long currentTimeMills = System.currentTimeMillis();
					// Remaining wait until the deadline; if buffering ended late the value is
					// negative and is clamped to 0, so the switch runs at once.
					long delayTime = nextPlayRealTime - currentTimeMills;
					if (delayTime <= 0) {
						delayTime = 0;
					}
					printDLog("preload onStateChanged: BUFFERING_END, delayTime = " + delayTime);
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							// Cancel the pending pause and pre-release tasks so they cannot act on
							// the player that has just been switched.
							mHandler.removeCallbacks(mPauseRunnable);
							mHandler.removeCallbacks(mPreReleaseRunnable);
							if (mPlayerImpl != null) {
								// The main player is reopened only if the listener exists and
								// accepts the change; otherwise the current stream keeps playing.
								if (listener != null && listener.onChangeCompleted()) {
									PlayerParams playerParams = new PlayerParams(finalTarget);
									playerParams.setCacheMedia(true);
									playerParams.setContentId(finalTarget);
									//由新播放器自定义loadControl条件
									playerParams.setUseCustomLoadControl(true);
									playerParams.setBookmarkPoint((int) nextPlayTime);
									mPlayerImpl.setPlayWhenReady(true);
									mPlayerImpl.openPlay(playerParams);
								}
							}
							// The preload player has done its job of warming the cache and is
							// released whether or not the switch happened.
							if (mPreLoadPlayer != null) {
								mPreLoadPlayer.release();
							}
						}
					}, delayTime);
				}
			}

			@Override
			public void onError(int what, String msg, Map<String, Object> extra) {

			}

			@Override
			public void onCmd(Constants.PlayCMD cmd) {

			}

			@Override
			public void onReleased() {

			}

			@Override
			public void onVideoSizeChanged(int width, int height) {

			}

			@Override
			public void onBufferingUpdate(int i) {

			}

			@Override
			public void onBufferingSpeedUpdate(long l) {

			}

			@Override
			public void onTrackChanged(int type) {

			}
		});
		// The preload player only buffers data and never plays, so it does not compete with the
		// audio or video of the main player.
		mPreLoadPlayer.setPlayWhenReady(false);
		mPreLoadPlayer.openPlay(preLoadParams);
	}

	public void collectReportInfo() {
		// Nothing is reported without a listener and a current bean. Otherwise, a full-play report
		// with code 3 and a stuck report with code 4 are sent in that order.
		if(mReportEventListener != null&& mCurBean != null) {
			handleNewReportBean(false);
			ReportBaseInfo baseInfo = new ReportFullPlayInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, this.mPlayerSdkReportBean, false);
			baseInfo.getFullBean().replaceSurfaceCount = mReplaceSurfaceCount;

			ReportEvent report = ReportEvent.create(3, mCurBean,  this, baseInfo);
			mReportEventListener.onReport(report);


			ReportPlayStuckInfo stuckInfo = new ReportPlayStuckInfo(mPrivateTraceId, mUseProxy, mUsePlayerSwap, false,getReportPlayerBean());
			UnitedPlayer player = getPlayer();
			if (player != null) {
				stuckInfo.setMediaLoadingInfo(player.getLoadingInfo());
				stuckInfo.setPlayerType(player.getPlayerType());
			}
			ReportEvent playstuckReport = ReportEvent.create(4, mCurBean, this, stuckInfo);
			mReportEventListener.onReport(playstuckReport);

			if(mCurBean.isLive()) {
				notifyLiveReport();
			}
		}
	}
}
