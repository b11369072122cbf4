/*
 * Singleton that decides whether mute applies to a video and its ad, forwards mute and unmute
 * actions to SmallVideoManager keyed by the video's hostEntrance, and sends mute-related trace
 * events. Decisions combine a global config switch, the scene string, the ad's type and
 * SmallVideoManager's image-ad music switch. getMuteModelType layers these checks, and
 * isMuteEnabled feeds both ad checks.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.KxkGlobalConfig;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoManager;
import com.quadedor.vv.small.videocontainer.MuteReportBean;

import com.quadedor.vv.small.sdk.vvads.AdManager;

public class MuteModelManager {
    private static MuteModelManager sInstance;

    /**
     * Double-checked creation: the unsynchronised null test skips locking once the instance
     * exists, and the second test inside the lock stops two threads from each creating one.
     */
    public static MuteModelManager getInstance() {
        if (sInstance == null) {
            synchronized (MuteModelManager.class) {
                if (sInstance == null) {
                    sInstance = new MuteModelManager();
                }
            }
        }
        return sInstance;
    }

    private MuteModelManager() {
    }

    /**
     * describe 该场景是否是静音模式
     */
    private boolean checkSceneMuteModel(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return false;
        }

        // the scene's mute model is queried but not used
        SmallVideoManager.getInstance().getCurrentScenesMuteModel(scene);
        return false;
    }

    /**
     * detail:静音
     */
    public void muteVideo(OnlineVideo onlineVideo) {
        if (onlineVideo != null && !TextUtils.isEmpty(onlineVideo.hostEntrance)) {
            // Mute sends action code 1 and unmute sends 2; both are skipped when the video or its
            // hostEntrance is missing.
            SmallVideoManager.getInstance().muteActionChange(onlineVideo.hostEntrance, 1);
        }
    }

    /**
     * detail:取消静音
     */
    public void unmuteVideo(OnlineVideo onlineVideo) {
        if (onlineVideo != null && !TextUtils.isEmpty(onlineVideo.hostEntrance)) {
            SmallVideoManager.getInstance().muteActionChange(onlineVideo.hostEntrance, 2);
        }
    }

    /**
     * detail: 静音功能开关
     */

    public boolean isMuteEnabled(@Nullable OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return false;
        }
        return isMuteAllowed(onlineVideo.hostEntrance);
    }

    /**
     * detail: 静音功能开关
     */
    public boolean isMuteAllowed(@Nullable String scene) {
        // When the global default-mute config is on, this returns false before the scene is
        // examined.
        if (ConfigReader.isEnabled(KxkCommonConfig.fun_default_mute)) {
            return false;
        }

        if (TextUtils.isEmpty(scene)) {
            return false;
        }
        // the scene's mute model is queried but not used
        SmallVideoManager.getInstance().getCurrentScenesMuteModel(scene);
        return false;
    }

    /**
     * detail: 返回静音数据
     */
    public int getMuteModelType(OnlineVideo mVideo) {
        // Checks run in order and the first failure yields 0: a missing video or entrance, mute
        // not allowed, then the ad disallowing mute. Past those, a scene in mute model gives 2,
        // otherwise 1.
        if (mVideo == null || TextUtils.isEmpty(mVideo.hostEntrance)) {
            return 0;
        }
        if (!isMuteAllowed(mVideo.hostEntrance)) {
            return 0;
        }

        if (!isAdAllowsMute(mVideo)) {
            return 0;
        }
        if (checkSceneMuteModel(mVideo.hostEntrance)) {
            return 2;
        }

        return 1;
    }

    public boolean isMuteBiddingAdEnabled() {
        // Only a configured value of exactly 1 counts; a missing entry reads as 0.
        return ConfigReader.getInt(KxkGlobalConfig.muteRequestBiddingAd, 0) == 1;
    }

    public boolean isAdMuteEnabled(@Nullable OnlineVideo mVideo) {
        if (mVideo == null) {
            return false;
        }
        // An ad that AdManager treats as a mute ad, given the image-ad music switch, is enough on
        // its own; otherwise the general video check decides.
        if (AdManager.getInstance().isMuteAd(mVideo.ad, SmallVideoManager.getInstance().getImageAdMusicSwitch())) {
            return true;
        }
        if (isMuteEnabled(mVideo)) {
            return true;
        }

        return false;
    }

    public boolean isAdAllowsMute(@Nullable OnlineVideo mVideo) {
        if (mVideo == null) {
            return false;
        }
        // An image ad with the music switch at 0 blocks mute before the general check runs.
        if (AdManager.getInstance().isImageAd(mVideo.ad) && SmallVideoManager.getInstance().getImageAdMusicSwitch() == 0) {
            return false;
        }
        if (isMuteEnabled(mVideo)) {
            return true;
        }

        return false;
    }

    /**
     * Marker annotation with no members, used here to tag the int parameter of
     * reportMuteDisappear.
     */
    public @interface MuteDisappearType {
    }

    public void reportMuteDisappear(@MuteDisappearType int type) {
        // The type is wrapped in a MuteReportBean and sent immediately; reportMuteStart sends its
        // event with no payload.
        ReportFacade.onTraceImmediateEvent("004|195|22|203", new MuteReportBean(type));
    }

    public void reportMuteStart() {
        ReportFacade.onTraceImmediateEvent("004|195|02|203", null);
    }
}
