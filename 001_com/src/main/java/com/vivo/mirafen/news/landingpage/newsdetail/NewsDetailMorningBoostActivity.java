/*
 * A detail activity that, like the boost variant, applies the open animation on a new intent and
 * posts a destroy message on each resume. It also handles AppletResultState events on the main
 * thread to control scrolling to the news.
 */
package com.vivo.mirafen.news.landingpage.newsdetail;

import android.content.Intent;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.news.message.DestroyNewsBackGroundActivityMessage;

import app.log.AppLog;

import eventbus.EventBus2;

import app.event.AppletResultState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailMorningBoostActivity extends NewsDetailInternalActivity {
    private static final String TAG = "NewsDetailMorningBoostActivity";

    /**
     * The success flag is passed to the recommend JavaScript interface. A code of 2 asks the page
     * to scroll to the news. If the morning news interface reports its JavaScript callback is
     * ready, window.scrollToNews runs at once. Otherwise mNeedCallJsScrollToNews is set so the
     * call can be made later. Without that interface, the scroll request is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnimStateChangeMessage(AppletResultState message) {
        AppLog.debugLegacy(TAG, "onAnimStateChangeMessage message: " + message);
        if (message == null) {
            return;
        }
        if (baseDetailFragmentComponent != null && baseDetailFragmentComponent.mRecommendJSInterface != null) {
            baseDetailFragmentComponent.mRecommendJSInterface.setSupportScrollToNews(message.isSuccess());
        }
        // Each access checks the component and its web view for null first, so an event arriving
        // before the page is set up is ignored.
        if (baseDetailFragmentComponent != null && baseDetailFragmentComponent.mWebView != null && message.getCode() == 2) {
            if (baseDetailFragmentComponent.getMMorningNewsJSInterface() != null && baseDetailFragmentComponent.getMMorningNewsJSInterface().mHasJsCallBackReady) {
                baseDetailFragmentComponent.mWebView.evaluateJavascript("javascript:window.scrollToNews()", value -> AppLog.debugLegacy(TAG, "scrollToNews, onReceiveValue"));
            } else if (baseDetailFragmentComponent.getMMorningNewsJSInterface() != null) {
                baseDetailFragmentComponent.getMMorningNewsJSInterface().mNeedCallJsScrollToNews = true;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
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
