/*
 * Hosts one uploader profile page by placing a single UgcUploaderFragment in its container and
 * forwarding launch data to it. Launch data comes either from a data Uri, whose first two path
 * segments give uploaderId and source, or from intent extras that fill every other field. The
 * fields are copied into a UserDetailBean when the content view is built. Lifecycle callbacks
 * drive reporting: an exposure event is sent from onCreate, and a leave event with the stay time
 * is sent after each pause. The same callbacks also switch the fragment's user visibility.
 */
package com.quadedor.vv.uploader.ugcuploader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.config.KxkCommonConfig;
import com.quadedor.vv.baselibrary.config.ConfigReader;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.export.R;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.trace.SlideTracer;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUploaderExposeBean;
import com.quadedor.vv.uploader.ugcuploader.bean.UserDetailBean;
import com.quadedor.vv.uploader.ugcuploader.fragment.UgcUploaderFragment;

import util.FoldScreenUtils;
import utils.ResourceUtils;
import utils.ListUtils;
import util.InsetsUtils;
import utils.StatusBarUtils;

import monitor.PageMonitor;

import app.report.ImageLoadReportHelper;

import appstate.AppStateMonitor;

import java.util.List;
import java.util.UUID;

import mixplay.MixPlayUtils;

public class UgcUploaderActivity extends BaseActivity {
    private UgcUploaderFragment uploaderFragment;
    /**
     * Bound to the main looper, so the delayed leave report from onPause runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String uploaderId;
    private String source;
    private String playingVideoId;
    private String userName;
    private String userAvatar;
    private String requestId;
    private String requestTime;
    private String algId;
    private String fromChannelId;

    private boolean isFirstReq;
    private int posId;
    private int detailPageSource;
    private boolean isDetailPageSource14;
    private boolean jumpFromFullScreen;
    private int pageFrom;

    // 传给 Fragment 的导出 Fragment hashCode
    private int fragmentHashCode = -1;

    /**
     * Read from the extra uploader_type and forwarded to the fragment as mUserType.
     */
    private int uploaderType;

    /**
     * Stays false for Uri launches, because only the extras path reads it.
     */
    public boolean isMixPlay;

    /**
     * Wall-clock time of the latest onResume, in milliseconds; while it is still 0, onPause
     * reports a stay time of 0.
     */
    private long resumeTime;

    /**
     * 获取 requestId，为空时返回 null
     *
     * @return requestId
     */
    private String getValidRequestId() {
        return (TextUtils.isEmpty(requestId)) ? null : requestId;
    }

    /**
     * A data Uri takes priority: when one is present the extras are not read at all. For example,
     * path /abc/xyz gives uploaderId "abc" and source "xyz". A path with a single segment sets
     * uploaderId but still finishes the activity.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Uri 跳转，路径段依次为 uploaderId 和 source
        Uri uri = intent.getData();
        // On this path every field except uploaderId and source keeps its default, such as null
        // strings and 0 ints.
        if (uri != null) {
            List<String> segments = uri.getPathSegments();
            if (ListUtils.isEmpty(segments)) {
                finish();
                return;
            }
            uploaderId = segments.get(0);
            if (segments.size() < 2) {
                finish();
                return;
            }
            source = segments.get(1);
            return;
        }

        // 通过 extras 传值
        Bundle bundle = intent.getExtras();
        // With neither a Uri nor extras the activity keeps running with all fields unset.
        if (bundle == null) {
            return;
        }
        uploaderId = bundle.getString("uploader_id");
        playingVideoId = bundle.getString("playingVideoId");
        source = bundle.getString("source");
        isMixPlay = bundle.getBoolean("uploader_is_mix_play", false);
        fromChannelId = bundle.getString("from_channel_id");
        userName = bundle.getString("user_name");
        userAvatar = bundle.getString("user_avatar");
        requestId = bundle.getString("request_id");
        requestTime = bundle.getString("request_time");
        algId = bundle.getString("alg_id");
        isFirstReq = bundle.getBoolean("first_req");
        posId = bundle.getInt("pos_id");
        detailPageSource = bundle.getInt("detail_page_source");
        // Bundle.getInt returns 0 when the key is missing, so the -1 default survives only for Uri
        // launches or when there is no bundle.
        fragmentHashCode = bundle.getInt("uploader_ugc_export_fragment_hash_code");
        isDetailPageSource14 = 14 == detailPageSource;
        uploaderType = bundle.getInt("uploader_type");
    }

    /**
     * 上报曝光
     */
    private void reportPageShow() {
        // Numeric fields are sent as decimal strings; for example, detailPageSource 3 becomes
        // from_position "3". pageFrom is sent as uppage_from.
        UgcUploaderExposeBean exposeBean = new UgcUploaderExposeBean();
        exposeBean.upId = uploaderId;
        exposeBean.upSource = source;
        exposeBean.algId = algId;
        exposeBean.requestId = getValidRequestId();
        exposeBean.fromPos = String.valueOf(detailPageSource);
        exposeBean.upPageFrom = String.valueOf(pageFrom);
        ReportFacade.onTraceImmediateEventWithPageKey("011|001|02|203", exposeBean, getPageLink());
    }

    /**
     * 上报用户离开页面
     *
     * @param duration 滞留时间
     */
    private void reportPageLeave(float duration, String leaveType) {
        // duration is in seconds as a float string, for example "2.5". requestTime is sent as ""
        // rather than null, and firstReq is sent as "1" or "0".
        String firstReq = isFirstReq ? "1" : "0";

        UgcUploaderExposeBean exposeBean = new UgcUploaderExposeBean();
        exposeBean.upId = uploaderId;
        exposeBean.upSource = source;
        exposeBean.detailPageSource = String.valueOf(detailPageSource);
        exposeBean.duration = String.valueOf(duration);
        exposeBean.algId = algId;
        exposeBean.requestId = getValidRequestId();
        exposeBean.requestTime = TextUtils.isEmpty(requestTime) ? "" : requestTime;
        exposeBean.firstReq = firstReq;
        exposeBean.posId = String.valueOf(posId);
        exposeBean.leaveType = leaveType;
        ReportFacade.onTraceImmediateEvent("011|001|58|203", exposeBean);
    }

    @Override
    protected boolean supportsNightMode() {
        // While the slide-to-back config is enabled, night mode is never supported. Otherwise it
        // is turned off only for pages opened from full screen.
        if (ConfigReader.isEnabled(KxkCommonConfig.fun_slide_to_back)) {
            return false;
        } else {
            return !jumpFromFullScreen;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kxk_sdk_uploader_activity_fragment_layout;
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Runs after the base class's own intent handling, so the fields set here are the final
        // values.
        readIntentExtras();
    }

    @Override
    public void updateSystemUi() {
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Without a fragment manager the page cannot host its content, so it closes.
        if (fragmentManager == null) {
            finish();
            return;
        }

        int containerId = R.id.detail_container;
        // The container gets its background colour before the fragment is added.
        findViewById(containerId).setBackgroundColor(ResourceUtils.getColor(R.color.ugc_uploader_default_bg));

        UserDetailBean userDetailBean = new UserDetailBean();
        userDetailBean.mUploaderId = uploaderId;
        userDetailBean.mPlayingVideoId = playingVideoId;
        userDetailBean.mSource = source;
        userDetailBean.mIsMixPlay = isMixPlay;
        // Derived from source alone, independently of the isMixPlay extra.
        userDetailBean.mIsMixPlayMergeUploader = MixPlayUtils.isMergeUploader(source);
        userDetailBean.mFromChannelId = fromChannelId;
        userDetailBean.mNickname = userName;
        userDetailBean.mAvatar = userAvatar;
        userDetailBean.mRequestId = requestId;
        userDetailBean.mRequestTime = requestTime;
        userDetailBean.mAlgId = algId;
        userDetailBean.mIsFirstReq = isFirstReq;
        userDetailBean.mPosition = posId;
        userDetailBean.mUserType = uploaderType;
        userDetailBean.mSceneType = detailPageSource;
        // A fresh random visit id is made each time the content view is built.
        userDetailBean.mPageVisitId = UUID.randomUUID().toString();
        uploaderFragment = UgcUploaderFragment.newInstance(userDetailBean);
        // Receives the extras hash code, which is -1 only when the extras path did not run.
        uploaderFragment.setTabType(fragmentHashCode);
        uploaderFragment.setTabIndex(0);
        uploaderFragment.setEnabled(true);
        // Unlike commit(), commitAllowingStateLoss does not throw if the state is already saved;
        // in that case the add may be lost when the activity is restored.
        fragmentManager.beginTransaction().add(containerId, uploaderFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onBackKeyPressed() {
        // Copied into a local first, so the null check and the scrollToTop call use the same
        // reference.
        super.onBackKeyPressed();
        UgcUploaderFragment uploaderFragment = this.uploaderFragment;
        if (uploaderFragment != null) {
            uploaderFragment.scrollToTop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place before the base class builds the
        // window content.
        setTheme(R.style.UgcTransParentTheme);

        Intent intent = getIntent();
        if (intent != null) {
            // Read here rather than in readIntentExtras, so they are set even for Uri launches,
            // which return early there. They are also set before base setup runs, which
            // supportsNightMode depends on.
            jumpFromFullScreen = intent.getBooleanExtra("uploader_jump_from_full_screen", false);
            pageFrom = intent.getIntExtra("uploader_page_from", 0);
        }

        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkIcon(this, false);
        updateStatusBarColor();
        reportPageShow();
        PageMonitor.getInstance().onPageCreated();

        // Insets are refreshed only on fold-screen devices.
        if (FoldScreenUtils.isFoldScreen(this)) {
            InsetsUtils.update(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The key is "3" joined to the hash code as a string; for example, hash 12345 gives
        // "312345".
        ImageLoadReportHelper.getInstance()
                .removeImageLoadBaseInfo("3" + hashCode());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Example: resumed at 10000 ms and paused at 12500 ms gives (12500 - 10000) / 1000f = 2.5
        // seconds.
        float stayTime = (resumeTime == 0) ? 0 : (System.currentTimeMillis() - resumeTime) / 1000f;
        if (handler != null) {
            // The stay time is fixed now, but the background state is read 200 ms later. A pause
            // caused by the app leaving the foreground is therefore reported as "2".
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 后台离开为 "2"，前台离开为 "1"
                    boolean inBackground = AppStateMonitor.getInstance().isInBackground();
                    String inBackgroundString = inBackground ? "2" : "1";
                    reportPageLeave(stayTime, inBackgroundString);
                }
            }, 200);
        }

        if (uploaderFragment != null) {
            // Paired with setUserVisible(true) in onResume, so the fragment is marked visible only
            // while this activity is resumed.
            uploaderFragment.setUserVisible(false);
        }

        // Paired with registerActivity in onResume.
        SlideTracer.getInstance().unRegisterActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeTime = System.currentTimeMillis();
        if (uploaderFragment != null) {
            uploaderFragment.setUserVisible(true);
        }

        SlideTracer.getInstance().registerActivity(this);
        // Fold-screen window style and flags are reapplied on every resume, not only once at
        // creation.
        FoldScreenUtils.applyWindowStyle(getWindow());
        FoldScreenUtils.applyWindowFlags(getWindow());
    }

    @Override
    protected boolean isPageBackEnabled() {
        return true;
    }

    @Override
    protected boolean isUiModeAware() {
        return true;
    }

    @Override
    protected boolean isThemeChangeEnabled() {
        return true;
    }
}
