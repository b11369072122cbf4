/*
 * Full-screen activity that shows an ad landing page. It reads an ADModel, a URL, an optional
 * video URL and a magazine flag from the launching intent, and refuses callers from outside the
 * app. It then builds a WebViewHepler-backed web view, an optional video view and a back button.
 * The web helper's load progress drives a simulated progress bar, and its dismiss action either
 * runs directly or goes through MagazineDismissManager, depending on the compat feature, SDK level
 * and action code. Lifecycle calls are forwarded to the video view and web helper, and a
 * screen-off event closes the page when it was opened from the magazine.
 */
package com.vivo.mirafen.news.landingpage.newsads;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.api.IDownloadProgressListener;
import com.vivo.adsdk.ads.api.IProgressListener;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.adview.VivoVideoView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.web.WebViewHepler;
import com.vivo.mirafen.BaseNoTitleActivity;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.compat.SystemServiceCompat;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.model.MagazineDismissManager;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.video.play.AudioFocusManager;
import com.vivo.mirafen.topics.utils.SafeDomainManager;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.ic.webkit.WebView;

import eventbus.EventBus2;
import message.ScreenOffEvent;
import app.log.AppLog;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsAdsLockLessActivity extends BaseNoTitleActivity {
    private static final String TAG = "NewsAdsLockLessActivity_tag";

    private View mContentView;//宿主view
    private TextView mTvAdTitle;            //标题
    private ProgressBar mProgress;            //加载页面的进度条
    private ValueAnimator mProgressAnimator;  //加载页面的进度条动画

    private WebViewHepler mWebViewHepler;
    private ADModel mADModel;
    private String mUrl;

    private boolean mIsFromMagazine;

    //广告视屏播放相关
    private VivoVideoView mVideoView;
    private String mVideoUrl;

    /**
     * Set only at the end of a complete initViews, so a page that finished early keeps false and
     * finish applies no custom exit animation.
     */
    private boolean mIsLocked; //通过屏幕是否加锁判断

    @Override
    public void setContentView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mContentView = inflater.inflate(R.layout.news_activity_unlock, null);
        setContentView(mContentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPerformAnim = false;
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, and it is what makes
        // onScreenOff receive events.
        EventBus2.getDefault().register(this);

        // initData must run first, because initViews reads the model and URL it fills in, and
        // stops at once if either is missing.
        initData();
        initViews();
    }

    private void initViews() {
        AppLog.debugLegacy(TAG, "go initViews::" + mUrl);
        // A null model or empty URL ends setup here, which leaves mVideoView and mWebViewHepler
        // null; the later lifecycle methods null-check them for this case.
        if (mADModel == null || TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mTvAdTitle = (TextView) findViewById(R.id.tv_ad_title);
        mTvAdTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(65));

        ImageView ivBack = (ImageView) findViewById(R.id.iv_ad_back);
        FrameLayout mWebViewContent = (FrameLayout) findViewById(R.id.fl_webview_content);
        mProgress = (ProgressBar) findViewById(R.id.pb_progress);
        mVideoView = findViewById(R.id.video_view);
        // Without a videourl extra, the first material whose video flag is set is looked for. A
        // non-empty picture URL on that material only gates the call, while the URL actually
        // played comes from getMaterialOfScreen.
        if (TextUtils.isEmpty(mVideoUrl)) {
            List<ADMaterial> materials = mADModel.getMaterials();
            if (materials != null && materials.size() > 0) {
                ADMaterial mADMaterial = null;
                for (ADMaterial material : materials) {
                    if (material.getVideoFlag() == true) {
                        mADMaterial = material;
                        break;
                    }
                }
                if (mADMaterial != null) {
                    if (!TextUtils.isEmpty(mADMaterial.getPicUrl())) {
                        showVideoView(mADModel.getMaterialOfScreen().getPicUrl());
                    }
                }
            }
        } else {
            showVideoView(mVideoUrl);
        }

        mWebViewHepler = new WebViewHepler(this, mADModel, mContentView, mWebViewContent, mTvAdTitle, new IStartActivityListener() {
            @Override
            public void onProcessIntent(Intent intent) {
            }
        });

        mWebViewHepler.setActionDismiss((runnable, action, extras) -> {
            AppLog.debugLegacy(TAG, "doActionDismiss with " + action);
            boolean isCompatFeatureEnabled = BaseUtils.isCompatFeatureEnabled(NewsAdsLockLessActivity.this);
            // Runs the runnable directly when the compat feature is off, on SDK levels below O, or
            // for action 102. Every other action first asks MagazineDismissManager to dismiss, and
            // runs the runnable only on success; cancel and error just log.
            if (!isCompatFeatureEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                runOnUiThread(runnable);
            } else if (action == 102) {
                runOnUiThread(runnable);
            } else {
                MagazineDismissManager.getInstance().requestDismissOnMagazine(NewsAdsLockLessActivity.this, new MagazineDismissManager.OnMagazineDismissListener() {
                    @Override
                    public void onMagazineDismissCancel() {
                        AppLog.debugLegacy(TAG, "doActionDismiss onMagazineDismissCancel");
                    }

                    @Override
                    public void onMagazineDismissError() {
                        AppLog.debugLegacy(TAG, "doActionDismiss onMagazineDismissError");
                    }

                    @Override
                    public void onMagazineDismissSuccess() {
                        AppLog.debugLegacy(TAG, "doActionDismiss onMagazineDismissSuccess");
                        runOnUiThread(runnable);
                    }
                });
            }
        });

        mWebViewHepler.setDownloadCondition(new IDownloadCondition() {
            @Override
            public boolean allowDownload(String s, String s1, String s2) {
                // Every download request is allowed; popWindow and updateCount are left empty.
                return true;
            }
            @Override
            public void popWindow(String type) {
            }

            @Override
            public void updateCount(int count) {
            }
        });
        mWebViewHepler.setDownloadProgressListener(new IDownloadProgressListener() {
            @Override
            public void onDownloadStatusChanges(int eventId, int progress) {
                AppLog.debugLegacy(TAG, "onDownloadStatusChanges::" + eventId);
                // Each status change posts a toast that shows the event id and progress.
                ToastUtils.showToastText(NewsAdsLockLessActivity.this, "download status changed:" + eventId + "download progress:" + progress, 0);
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View webViewContainer = mWebViewHepler.getWebViewContainer();

        mWebViewContent.addView(webViewContainer, layoutParams);
        // An invalid URL is only logged, so the page stays blank but open.
        if (BaseUtils.isUrlValid(mUrl)) {
            mWebViewHepler.loadUrl(mUrl);
        } else {
            AppLog.debugLegacy(TAG, "mUrl is invalid");
        }
        mWebViewHepler.setProgressListener(new IProgressListener() {
            private boolean mIsProgressAnimStarted;

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // The first progress value strictly between 0 and 100 starts the simulated
                // animation. Any value above 95 completes and hides the bar and resets the flag,
                // so a later load can animate again. For example, 10 starts the animation, 40 is
                // ignored, and 96 sets the bar to 100 and hides it. A value of 0 does nothing.
                if ((progress > 0 && progress < 100) && !mIsProgressAnimStarted) {
                    // 首次开始加载
                    mIsProgressAnimStarted = true;
                    showProgressAnim(progress);
                } else if (progress > 95) {
                    // 结束加载
                    endProgressAnimIfNeed();
                    mProgress.setProgress(100);
                    mProgress.setVisibility(View.GONE);
                    mIsProgressAnimStarted = false;
                }
            }
        });
        ivBack.setOnClickListener(view -> onBackPressed());


        // Read after the views are built, so it only takes effect for pages that finished setup.
        mIsLocked = BaseUtils.isCompatFeatureEnabled(this);

    }

    private void showProgressAnim(int initValue) {
        // Cancels any earlier animation so that two animators never write to the bar at once.
        endProgressAnimIfNeed();
        mProgress.setProgress(initValue);
        mProgress.setVisibility(View.VISIBLE);
        //最多加载进度95%
        mProgressAnimator = ValueAnimator.ofInt(0, 95 - initValue);
        mProgressAnimator.setDuration(2000);
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object object = animation.getAnimatedValue();
                if (object != null) {
                    int value = (int) object;
                    mProgress.setProgress(initValue + value);
                }
            }
        });

        mProgressAnimator.start();
    }

    private void endProgressAnimIfNeed() {
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
    }

    private void initData() {
        Intent intent = getIntent();

        mADModel = (ADModel) intent.getSerializableExtra("webview");
        mUrl = intent.getStringExtra("url");

        // The extra is stored and tested in one step; only magazine launches get the lock-screen
        // window flags, and only they are closed on screen-off.
        if (mIsFromMagazine = intent.getBooleanExtra("isFromMagazine", false)) {
            addWindowFlag();
        }
        if (intent.hasExtra("videourl")) {
            mVideoUrl = intent.getStringExtra("videourl");
        }

        // Callers outside the app are refused; finish() here does not stop onCreate, which is why
        // the model and URL are cleared so that initViews stops setup.
        if (!NewsDataManager.getInstance().isFromInsideApp(NewsAdsLockLessActivity.this)) {
            AppLog.error(TAG, "not from inside app, caller: " + SafeDomainManager.getInstance().getReferrer(this));
            mADModel = null;
            mUrl = null;
            finish();
        }
    }

    public void addWindowFlag() {
        Window win = getWindow();
        // These flags let the window show over the lock screen and turn the screen on.
        int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        win.addFlags(flags);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is replaced only when mIsLocked is set, and it is applied after
        // super.finish.
        if(mIsLocked){
            overridePendingTransition(0, R.anim.news_activity_exit_anim);
        }
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // A service returned by SystemServiceCompat takes priority, and the regular lookup is used
        // only when it returns null.
        Object service = SystemServiceCompat.getOverriddenService(this, name);
        if (null != service) {
            return service;
        }
        return super.getSystemService(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != mWebViewHepler) {
            mWebViewHepler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view history; only when there is none does the activity close,
        // and a call made while already finishing is ignored.
        if (null != mWebViewHepler && mWebViewHepler.canGoBack()) {
            mWebViewHepler.goBack();
            return;
        }
        if (isFinishing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mVideoView) {
            mVideoView.onPause();
        }
        if (null != mWebViewHepler) {
            mWebViewHepler.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mVideoView) {
            mVideoView.onResume();
        }
        if (null != mWebViewHepler) {
            mWebViewHepler.onResume();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOff(ScreenOffEvent event) {
        AppLog.debugLegacy(TAG, "onReceive ACTION_SCREEN_OFF");
        // Pages not opened from the magazine stay open when the screen turns off.
        if (mIsFromMagazine) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
        // Audio focus is released only when a video view exists; focus itself is requested in
        // showVideoView.
        if (mVideoView != null) {
            mVideoView.onDestroy();
            AudioFocusManager.getInstance(NewsAdsLockLessActivity.this).abandonAudioFocus();
        }
        if (null != mWebViewHepler) {
            mWebViewHepler.clear();
        }

        mADModel = null;
    }

    private void showVideoView(String postUrl) {
        // The view is made visible and given the model before its media source is set, and audio
        // focus is requested for playback.
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setAdModel(mADModel);
        mVideoView.setMediaSource(postUrl);
        AudioFocusManager.getInstance(NewsAdsLockLessActivity.this).requestAudioFocus();
    }
}
