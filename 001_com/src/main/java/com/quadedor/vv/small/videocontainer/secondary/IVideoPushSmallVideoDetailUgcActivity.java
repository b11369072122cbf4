/*
 * Opens the small-video detail screen from a push and prepares the pushed video before the base
 * activity is created. It reads a page flag from the launch intent and looks up its FragmentParam.
 * Only a param marked as push-split is converted into videos. A still valid play URL hands the
 * list to SmallVideoManager, while an expired or empty URL queries the detail and prepares a
 * player for the single video. The outcome is written back into the same intent as extras. Each
 * lifecycle callback calls the superclass first and then forwards to SmallVideoLifecycleManager.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Intent;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.AppConfig2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.VideoRequestInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.manager.SmallVideoLifecycleManager;
import com.quadedor.vv.small.preload.PreloadManager2;
import com.quadedor.vv.small.utils.PlayerBeanFactory;

import cover.FrameCoverLoader;

import log.Logger;

import ad.OrientationUtils;

import utils.ListUtils;
import utils.StringUtils2;
import common.AppStateManager;

import java.util.List;

public class IVideoPushSmallVideoDetailUgcActivity extends SmallVideoDetailUgcActivity {
    /**
     * Page flag from the launch intent. It keeps its previous value, null at first, when reading
     * the extra throws.
     */
    private String pageFromFlag;

    private void handlePushIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        try {
            pageFromFlag = intent.getStringExtra("video_detail_page_from_flag");
        } catch (Exception e) {
            Logger.logException(e);
        }
        FragmentParam fragmentParam = AppConfig2.getFragmentParam(pageFromFlag);
        // A flag with no FragmentParam, or a param that is not push-split, leaves the intent
        // without new extras.
        if (fragmentParam == null) {
            return;
        }
        boolean isPushSplit = fragmentParam.isPushInterfaceSplit;
        if (!isPushSplit) {
            return;
        }

        VideoRequestInfo info = new VideoRequestInfo();
        info.sceneType = fragmentParam.sceneType;
        List<OnlineVideo> initItemList = VideoConverter.convert(fragmentParam, info);

        OnlineVideo onlineVideo = null;
        // Only the first converted video is used; a null or empty list leaves onlineVideo null and
        // adds no extras.
        if (!ListUtils.isEmpty(initItemList)) {
            onlineVideo = initItemList.get(0);
        }

        if (onlineVideo != null) {
            // The URL is valid only while its expiry is strictly in the future: with
            // playUrlValidTime at now + 5000 ms the difference is 5000 and it is valid, while at
            // exactly now it is 0 and counts as expired.
            boolean isPlayUrlValid = fragmentParam.playUrlValidTime - System.currentTimeMillis() > 0;
            // 兜底，如果失效，直接打开detail，走自己的流程
            if (!StringUtils2.isEmpty(onlineVideo.getPlayUrl()) && !isPlayUrlValid) {
                // A present but expired URL is flagged here and then also falls into the else
                // branch below, as an empty URL does.
                intent.putExtra("key_play_url_invalid", true);
            }
            if (!StringUtils2.isEmpty(onlineVideo.getPlayUrl()) && isPlayUrlValid) {
                FrameCoverLoader.getInstance().preloadCover(this, onlineVideo.getFrameCoverUrl());
                onlineVideo.preType = 7;
                fragmentParam.preType = 7;
                SmallVideoManager.getInstance().setVideoList(initItemList);
            } else {
                // Without a usable URL, the detail is queried through PreloadCacheHolder and a
                // player is still prepared from the converted video.
                onlineVideo.preType = 6;
                fragmentParam.preType = 6;
                com.quadedor.vv.small.preload.push.PreloadCacheHolder.getInstance().queryPushVideoDetail(fragmentParam);
                Logger.d("SmallVideoDetailContainUgcActivity", "query push video detail start");

                // 本地播放逻辑,单个视频
                PlayerBean playerBean = PlayerBeanFactory.create(onlineVideo, false);
                // PlayerBeanFactory may return null, in which case no player is prepared.
                if (playerBean != null) {
                    Logger.d("SmallVideoDetailContainUgcActivity", "prepareVideoPlayer");
                    PreloadManager2.getInstance().preparePlayer(playerBean);
                }
            }
            // The chosen preType is written to the same intent object that onCreate passes on.
            intent.putExtra("key_push_pre_type", onlineVideo.preType);
        }
    }

    @Override
    protected boolean supportsNightMode() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStateManager.getInstance().setListener(null);
        // The theme is set before super.onCreate, so the window is built with it.
        setTheme(R.style.I_Video_Push_Activity_TransParentTheme);
        // Read before handlePushIntent, but it is the same Intent object, so the extras added
        // there reach the lifecycle manager.
        Intent intent = getIntent();
        // 拉起小视频详情页,判断地址是否失效，进行预加载勾兑的逻辑
        handlePushIntent();
        SmallVideoLifecycleManager.getInstance().onCreate(this, intent, savedInstanceState);
        super.onCreate(savedInstanceState);
        SlideTracer.getInstance().registerActivity(this);
        PageTracer.getInstance().markLoadStart("play_scene_video_push");// 上报pageload起始时间
        SlideTracer.getInstance().startTracing(this, "play_scene_video_push");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmallVideoLifecycleManager.getInstance().onDestroy(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SmallVideoLifecycleManager.getInstance().onNewIntent(this, getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmallVideoLifecycleManager.getInstance().onPause(this, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmallVideoLifecycleManager.getInstance().onResume(this, getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        SmallVideoLifecycleManager.getInstance().onStart(this, getIntent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        SmallVideoLifecycleManager.getInstance().onStop(this, getIntent());
    }

    @Override
    public boolean handleExportBackPress() {
        if (OrientationUtils.isLandscape()) {
            return false;
        }
        return SmallVideoManager.getInstance().exportOnBackPressed(getPageFrom(), getMoveOutMirafen());
    }
}
