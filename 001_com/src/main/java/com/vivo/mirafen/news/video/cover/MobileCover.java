/*
 * Listens for network and playback events and shows the data-usage reminder toast; the inflated
 * layout has no logic attached. Network-state data triggers the toast only when the group's
 * "network_resource" flag is set, the state is above 1, the host view is visible and a video is
 * playing in view. Visibility comes from the main-app service when the source page is "0" and from
 * app-foreground state otherwise. Player event -99015 shows the toast on a mobile network inside
 * MiraFen without those visibility checks.
 */
package com.vivo.mirafen.news.video.cover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.AppForegroundMonitor;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;

import app.log.AppLog;

import app.http.NetworkManager;

import com.vivo.mirafen.frameapi.frame.ServiceManager2;

public class MobileCover extends BaseCover {

    private static final String TAG = "MobileCover";
    private Context mContext;
    /**
     * "0" switches the visibility check to the main-app service; any other value, including null,
     * uses app-foreground state.
     */
    private String mSourcesPage;

    public MobileCover(Context context,String sourcesPage,boolean playingMedia) {
        super(context);
        AppLog.debugLegacy(TAG,"MobileCover: ");
        mContext = context;
        mSourcesPage = sourcesPage;
    }

    @Override
    protected View onCreateCoverView(Context context) {
        // Inflated with no parent.
        View errorView = View.inflate(context, R.layout.news_video_mobile_layout, null);
        return errorView;
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
    }

    @Override
    public void onProducerData(String key, Object data) {
        super.onProducerData(key, data);
        if("network_state".equals(key)){
            //网络变化
            int state = (int) data;
            // With "network_resource" false, network changes are ignored entirely.
            if(!getGroupValue().getBoolean("network_resource")){
                return;
            }
            boolean isMainViewVisible;
            if (TextUtils.equals("0", mSourcesPage)) {
                IMainAppModuleService mainAppService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
                // A missing service counts as not visible, so the toast is skipped.
                isMainViewVisible = (mainAppService != null) && mainAppService.getOriginMainViewVisible();
            } else {
                isMainViewVisible = AppForegroundMonitor.getInstance() != null && AppForegroundMonitor.getInstance().isForeground();
            }
            AppLog.debugLegacy("DataFlowToast", "MobileCover onProducerData: network state: " + state + ", isMainViewVisible: " + isMainViewVisible);
            // For example, state 2 with the view visible and a video playing in view shows the
            // toast; states 0 and 1 never do.
            if (state > 1 && isMainViewVisible) {
                boolean videoPlaying = VideoPlayerManager.getInstance().isPlayingVideoViewInsight(mContext);
                AppLog.debugLegacy("DataFlowToast", "MobileCover isPlayingVideoViewInsight:" + videoPlaying);
                if (videoPlaying) {
                    VideoPlayerManager.getInstance().showDataFlowRemindToast(mContext);
                }
            }
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99015:
                AppLog.debugLegacy("DataFlowToast", "MobileCover onPlayerEvent:  isInMobileNetWork: " + NetworkManager.getInstance().isMobile()
                        + ", isLocked: " + BaseUtils.isCompatFeatureEnabled(AppContextProvider.getContext()) + ", isInMirafen: " + MainViewNewsManager.getInstance().isInMiraFen());
                // On -99015 the toast depends only on mobile network and being in MiraFen, not on
                // the visibility checks used for network changes.
                if (NetworkManager.getInstance().isMobile() && MainViewNewsManager.getInstance().isInMiraFen()) {
                    VideoPlayerManager.getInstance().showDataFlowRemindToast(mContext);
                }
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public int getCoverLevel() {
        // High cover level 0.
        return levelHigh(0);
    }
    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }


}
