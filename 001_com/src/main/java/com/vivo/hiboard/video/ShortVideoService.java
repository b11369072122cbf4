/*
 * Implements the short-video module service: it turns a JSON payload into an ArticleBean and asks
 * the main-app module service to open MiniVideoListActivity with it. The bean travels as the
 * "articleBean" extra, which the activity reads back in initView. init does nothing, so the
 * service keeps no state, and each call builds a fresh bean and intent. A null payload, or no
 * registered "mainapp" service, means nothing is launched.
 */
package com.vivo.hiboard.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.hiboard.short_video.api.IShortVideoModuleService;
import com.vivo.hiboard.video.list.viewModel.MiniVideoLiseBean;
import com.vivo.mirafen.video.ShortVideoApplication;

import org.json.JSONObject;

public class ShortVideoService implements IShortVideoModuleService {
    private static final String TAG = "ShortVideoService";

    @Override
    public void init() {

    }

    @Override
    public void jumpShrotVideoDetail(JSONObject info) {

        if (info == null) {
            return;
        }
        Logger.debug("ShortVideoService", "startFeedFack: ");
        try {
            // Each bean field takes the JSON key named on its line; missing string keys become
            // empty strings and missing numeric keys become 0, so a sparse payload still yields a
            // bean.
            MiniVideoLiseBean.ArticleBean articleBean = new MiniVideoLiseBean.ArticleBean();
            articleBean.title = info.optString("articleNo");
            articleBean.coverUrl = info.optString("from");
            articleBean.authorName = info.optString("title");
            articleBean.source = info.optString("originalUrl");
            articleBean.playUrl = info.optString("firstIcon");
            articleBean.publishTime = info.optLong("showTime");
            articleBean.playCount = info.optInt("videoPlayCounts");
            articleBean.updateTime = info.optLong("thumbsup");
            articleBean.category = info.optString("fromIcon");
            articleBean.duration = info.optInt("videoDuration");
            // Autoplay is set on every bean, whatever the payload holds.
            articleBean.isAutoPlay = true;
            Intent intent = new Intent();
            intent.putExtra("articleBean", articleBean);
            // The intent is started from the application context rather than an activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target is given by name, so this string must match the activity's fully
            // qualified class name.
            intent.setClassName(ShortVideoApplication.getApplication(), "com.vivo.hiboard.video.list.MiniVideoListActivity");
            // The main-app service is looked up under "mainapp" on each call; when it is absent
            // the intent is dropped without any log.
            IMainAppModuleService service = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
            if (service != null) {
                service.startToActivityFromDismiss(intent, ShortVideoApplication.getApplication(), -1, "miniVideos");
            }

        } catch (ActivityNotFoundException e) {
            // Launch failures are only logged; the caller gets no signal that nothing opened.
            Logger.info(TAG, "can not find global search news activity", e);
        } catch (SecurityException e1) {
            Logger.info(TAG, "start global search news activity fail", e1);
        }

    }
}
