/*
 * Applies the open animation when the activity gets a new intent, and posts a
 * DestroyNewsBackGroundActivityMessage on the event bus each time it resumes.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import android.content.Intent;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.message.DestroyNewsBackGroundActivityMessage;

import eventbus.EventBus2;

public class NewsDetailBoostActivity extends NewsDetailInternalActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        // The animation is applied before the parent handles the intent.
        BaseUtils.applyOpenAnimation(this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 关闭之前启动的新闻详情页
        EventBus2.getDefault().post(new DestroyNewsBackGroundActivityMessage());
    }

}
