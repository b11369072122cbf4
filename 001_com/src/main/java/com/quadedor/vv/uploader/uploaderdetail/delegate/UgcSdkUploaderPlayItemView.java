/*
 * Card view in a double-column list that plays a short video over its cover image when an event
 * bus message tells it to. It subscribes to the bus only while attached to a window. A
 * DynamicPlayEvent whose page hash and entity id match this card either starts playback (on Wi-Fi,
 * and only when enough of the card is on screen) or releases the player. playVideo builds one
 * control view and player wrapper the first time and reuses them afterwards, and the wrapper's
 * listener swaps the cover and the video container as playback starts and ends. The container and
 * cover must be supplied through their setters before any play.
 */
package com.quadedor.vv.uploader.uploaderdetail.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.view.AspectRatioLayout;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.DynamicEntity;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.DynamicPlayEvent;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.PlayerAware;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.PlayerControlListener;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.UgcSdkPlayItem;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.UgcSdkUploaderPlayControlView;
import com.quadedor.vv.uploader.uploaderdetail.dynamicpicture.UploaderPlayerAware;

import common.FloatUtils;
import common.MainThreadRunner;
import common.StringUtils;
import utils.ViewUtils;

import eventbus.EventBusManager;

import org.greenrobot.eventbus.Subscribe;

import playerutils.PlayerBeanUtils;

import logging.Logger;

import appstate.AppStateMonitor;

/**
 * @Description 播放条目视图，with PlayItem provide the ability of play,pause
 **/
public class UgcSdkUploaderPlayItemView extends AspectRatioLayout
    implements UgcSdkPlayItem {

    private final static String TAG = "UgcSdkDoubleColumnBaseView";

    private Context mContext;
    private ViewGroup mVideoContainer;

    private ImageView mVideoImgCover;

    private DynamicEntity mDynamicEntity;

    private PlayerAware mPlayerAware;

    private UgcSdkUploaderPlayControlView mPlayControlView;

    /**
     * Hash of the hosting page, given through setPageHashCode. Play events from other pages are
     * ignored by comparing against it, and it stays 0 until it is set.
     */
    private int mPageHashCode;

    /**
     * Shared by every player wrapper this view creates. A start hides the cover and shows the
     * container; a release puts the cover back and empties the container.
     */
    private PlayerControlListener mPlayerControlListener = new PlayerControlListener() {
        @Override
        public void onStarted() {
            ViewUtils.hide(mVideoImgCover);
            ViewUtils.setVisibility(mVideoContainer, View.VISIBLE);
        }

        @Override
        public void onReleased() {
            removeView();
        }
    };

    public UgcSdkUploaderPlayItemView(Context context) {
        super(context);
        initView(context);
    }

    public UgcSdkUploaderPlayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UgcSdkUploaderPlayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
    }

    @Override
    public View getUgcSdkPlayItemView() {
        return this;
    }

    @Override
    public boolean isPlaying() {
        if(mPlayerAware != null) {
            return mPlayerAware.isPlaying();
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a repeated attach from registering the same subscriber
        // twice.
        if(!EventBusManager.getDefault().isRegistered(this)) {
            EventBusManager.getDefault().register(this);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(EventBusManager.getDefault().isRegistered(this)) {
            EventBusManager.getDefault().unregister(this);
        }
        // Clearing the entity makes every later play event fail the entity check until playVideo
        // runs again, so a detached card never restarts by itself.
        mDynamicEntity = null;
        removeView();
    }

    @Subscribe
    public void onUgcSdkDoubleColumnDynamicPlayEvent(DynamicPlayEvent event) {
        if(event == null) {
            return;
        } else {
            // Three filters must all pass: the same page, an entity already bound by an earlier
            // playVideo call, and the same entity id.
            if(event.pageHashCode != mPageHashCode) {
                return;
            }
            if(mDynamicEntity == null) {
                return;
            }
            if(event.entityId != mDynamicEntity.entityId) {
                return;
            }
        }
        if(event.play) {
            // Play requests are dropped when not on Wi-Fi, but stop requests are not, so release
            // still runs on any network.
            if(!NetworkUtils.isWifiConnected()) {
                return;
            }
            if(FloatUtils.isVisible(ViewUtils.getVisibleRect(this),100)) {
                MainThreadRunner.run(new MainThreadRunner.Task() {
                    @Override
                    public void run(String id) {
                        // The checks are repeated inside the task because the page hash or the
                        // bound entity can change before it runs, for example when a detach clears
                        // the entity.
                        if(event.pageHashCode != mPageHashCode) {
                            return;
                        }
                        if(mDynamicEntity == null) {
                            return;
                        }
                        if(event.entityId != mDynamicEntity.entityId) {
                            return;
                        }
                        playVideo(mDynamicEntity);
                    }
                });
            }
        } else {
            release();
        }
    }

    @Override
    public void playVideo(DynamicEntity rawDynamicEntity) {
        if(!AppStateMonitor.getInstance().isForeground(getContext())) {
            Logger.i(TAG,"playVideo:,isPageBackground is true");
            return;
        }
        if(rawDynamicEntity == null){
            return;
        }
        if (rawDynamicEntity.video == null) {
            return;
        }
        if (StringUtils.isEmpty(rawDynamicEntity.video.getDoubleColumnDynamicCoverUrl())) {
            return;
        }

        // A play call while a video is already playing is ignored rather than switching to the new
        // video.
        if (mPlayerAware != null && mPlayerAware.isPlaying()) {
            return;
        }
        mDynamicEntity = rawDynamicEntity;
        ViewUtils.setVisibility(mVideoContainer, View.VISIBLE);

        PlayerBean playerBean = PlayerBeanUtils.toPlayerBean(rawDynamicEntity.video);
        // The control view and wrapper are built once per card. Later calls push the new bean
        // through updateData so the same player is reused.
        if(mPlayerAware == null) {
            mPlayControlView = new UgcSdkUploaderPlayControlView(mContext, playerBean);
            mPlayerAware = new UploaderPlayerAware(mPlayControlView);
            mPlayerAware.setListener(mPlayerControlListener);
        } else {
            mPlayerAware.updateData(playerBean);
        }
        mPlayerAware.play(mVideoContainer, playerBean, false);
    }

    @Override
    public void release() {
        if(mPlayerAware != null) {
            mPlayerAware.release();
        }
    }

    /**
     * Called on detach and on the listener's release. It shows the cover and hides the container.
     * If the container holds a view, it removes the first child in a posted task, which rechecks
     * the container because the post runs later.
     */
    public void removeView() {
        try {
            if(mVideoContainer == null) {
                return;
            }
            ViewUtils.setVisibility(mVideoImgCover,View.VISIBLE);
            ViewUtils.setVisibility(mVideoContainer,View.GONE);
            if(mVideoContainer.getChildCount() == 0) {
                return;
            }
            mVideoContainer.post(() -> {
                if(mVideoContainer == null) {
                    return;
                }
                if (mVideoContainer.getChildCount() == 0) {
                    return;
                }
                mVideoContainer.removeView(mVideoContainer.getChildAt(0));
            });
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public void setPageHashCode(int pageHashCode) {
        mPageHashCode = pageHashCode;
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        this.mVideoContainer = videoContainer;
    }

    public void setVideoImgCover(ImageView videoImgCover) {
        this.mVideoImgCover = videoImgCover;
    }

    @Override
    public ImageView getVideoImgCover() {
        return mVideoImgCover;
    }

}
