/*
 * Shows an ad feedback web page and closes itself once feedback is given. The static launch
 * methods pack the ad's data into Intent extras, and getIntentData reads them back into fields.
 * initWebView uses the dislike URL to register a JavaScript bridge named "native" whose callback
 * is finishAfterFeedback. That callback shows a toast, posts either a NegativeFeedbackEvent or a
 * DetailJumpEvent on EventBus depending on the ad scene, reports through UgcSdkAdFeedbackHelper
 * and finishes. Without a dislike URL, as with launch and launchWebView, the page gets no bridge.
 */
package com.quadedor.vv.ad.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadedor.vv.baselibrary.event.NegativeFeedbackEvent;
import com.quadedor.vv.baselibrary.webview.WebViewActivity;
import com.quadedor.vv.export.R;
import com.vivo.ic.webkit.BaseWebView;

import utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;
import utils.ToastUtils2;

import detail.DetailJumpEvent;
import org.greenrobot.eventbus.EventBus;
import share.ShareCacheManager;

public class UgcSdkAdFeedbackWebViewActivity extends WebViewActivity {
    private String adDislikeUrl;
    private String videoId;
    private int videoType;
    private String adUuid;
    private String uniqueLabel;
    private int startPosition;
    private int adScene;
    private String requestId;
    private String hostSource;

    private static void showToast(int resId) {
        ToastUtils2.showToast(resId);
    }

    /**
     * Shows the toast directly on the main thread; from any other thread it hands the call to
     * ThreadUtils2's executor.
     */
    private void showToastOnUi(final int resId) {
        if (ThreadUtils2.isMainThread()) {
            ToastUtils2.showToast(resId);
        } else {
            ThreadUtils2.getExecutor().execute(() -> showToast(resId));
        }
    }

    /**
     * 启动WebViewActivity跳转页面
     *
     * @param context The context
     * @param url     The url to open
     * @param title   The title
     */
    public static void launch(Context context, String url, String title) {
        // Opens a page with no dislike URL or ad data, so initWebView adds no bridge and
        // finishAfterFeedback is never wired in.
        launchWebView(context, url, title, 0);
    }

    /**
     * Launch ad feedback page.
     *
     * @param context                the context
     * @param feedbackUrl            the feedback url
     * @param adDislikeUrl            the ad dislike url
     * @param title                  the title
     */
    public static void launchAdFeedbackPage(Context context,
                                            String feedbackUrl,
                                            String adDislikeUrl,
                                            String title,
                                            String videoId,
                                            int videoType,
                                            String adUuid, int adType,
                                            int startPosition, String requestId, String hostSource, String uniqueLabel) {
        // Nothing is started when the feedback URL, the dislike URL or the context is missing. The
        // dislike URL is required because initWebView only adds the bridge when it is present.
        if (StringUtils2.isEmpty(feedbackUrl)) {
            return;
        }
        if (StringUtils2.isEmpty(adDislikeUrl)) {
            return;
        }
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UgcSdkAdFeedbackWebViewActivity.class);
        intent.putExtra("web_view_url", feedbackUrl);
        intent.putExtra("web_view_ad_dislike_url", adDislikeUrl);
        intent.putExtra("web_view_title", title);
        intent.putExtra("video_id", videoId);
        intent.putExtra("web_view_ad_video_type", videoType);
        intent.putExtra("web_view_ad_uuid", adUuid);
        intent.putExtra("ugc_sdk_ad_scene", adType);
        intent.putExtra("start_position", startPosition);
        intent.putExtra("web_view_uniqueLabel", uniqueLabel);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
        // start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("host_source", hostSource);
        intent.putExtra("ugc_sdk_request_id", requestId);
        context.startActivity(intent);
    }

    /**
     * Launch ad feedback page.
     *
     * @param context the context
     * @param title   the title
     */
    public static void launchAdFeedback(Context context,
                                        String feedbackUrl,
                                        String adDislikeUrl,
                                        String title,
                                        String videoId,
                                        int videoType,
                                        String adUuid,
                                        int adType,
                                        String uniqueLabel) {
        // Passes startPosition 0 and a null requestId and hostSource. UgcSdkAdImmersiveMoreDialog
        // calls this with adType 1, which selects the negative feedback branch in
        // finishAfterFeedback.
        launchAdFeedbackPage(context, feedbackUrl, adDislikeUrl, title, videoId, videoType, adUuid, adType, 0, null, null, uniqueLabel);
    }

    /**
     * 具体启动WebViewActivity跳转页面
     *
     * @param context The context
     * @param url     The url to load
     * @param title   The title
     */
    public static void launchWebView(Context context, String url, String title, int startPosition) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UgcSdkAdFeedbackWebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.putExtra("web_view_title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        adDislikeUrl = intent.getStringExtra("web_view_ad_dislike_url");
        videoId = intent.getStringExtra("video_id");
        // Missing extras fall back to defaults: video type 3, start position -1 and ad scene -1. A
        // scene of -1 sends finishAfterFeedback down the DetailJumpEvent branch.
        videoType = intent.getIntExtra("web_view_ad_video_type", 3);
        adUuid = intent.getStringExtra("web_view_ad_uuid");
        uniqueLabel = intent.getStringExtra("web_view_uniqueLabel");
        startPosition = intent.getIntExtra("start_position", -1);
        requestId = intent.getStringExtra("ugc_sdk_request_id");
        hostSource = intent.getStringExtra("host_source");
        adScene = intent.getIntExtra("ugc_sdk_ad_scene", -1);
    }

    @Override
    public void initWebView() {
        super.initWebView();

        if (StringUtils2.isEmpty(adDislikeUrl)) {
            return;
        }

        // __IP__ becomes the literal text "ip" and __TS__ the current time in milliseconds before
        // the URL is handed to the bridge.
        String initialUrl = adDislikeUrl.replace("__IP__", "ip");
        if (StringUtils2.isEmpty(initialUrl)) {
            return;
        }
        initialUrl = initialUrl.replace("__TS__", String.valueOf(System.currentTimeMillis()));

        if (StringUtils2.isEmpty(initialUrl)) {
            return;
        }
        // Next, a JavaScript bridge named "native" is registered with the prepared URL and
        // finishAfterFeedback as its callback; it is the only path in this class to
        // finishAfterFeedback.
        new ShareCacheManager().apply(this);

        ((BaseWebView) webView).addJavascriptInterface(new NativeJsBridge(
                this::finishAfterFeedback, initialUrl),
                "native");
    }

    @Override
    public boolean shouldUpdateTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the base activity builds its
        // views.
        setTheme(R.style.LibAppTheme);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs when page script reports feedback through the bridge. Scene 1 posts a
     * NegativeFeedbackEvent and reports with adUuid. Any other scene, including the default -1,
     * posts a DetailJumpEvent with the video id and start position and reports a shield jump with
     * videoId as content id. The activity finishes in both cases.
     */
    private void finishAfterFeedback() {
        showToastOnUi(R.string.kxk_sdk_ad_feedback_immersive_toast_tips);
        if (adScene == 1) {
            postNegativeFeedback();
        } else {
            DetailJumpEvent event = new DetailJumpEvent(videoId, startPosition);
            event.adScene = adScene;
            EventBus.getDefault().post(event);
            UgcSdkAdFeedbackHelper.reportShieldJump(videoId, "4", null, requestId, hostSource);
        }
        finish();
    }

    public void postNegativeFeedback() {
        NegativeFeedbackEvent event = new NegativeFeedbackEvent(videoId, videoType,
                -1L, true);
        event.uniqueLabel = uniqueLabel;
        EventBus.getDefault().post(event);
        // Reports with ad type "4" and a null shield option, which reportShieldFeedback stores as
        // null.
        UgcSdkAdFeedbackHelper.reportShieldFeedback(adUuid, "4", null);
    }
}
