/*
 * Shows a bottom-sheet comment panel whose list is a web page in a WebView, joined to native code
 * by a HeadlinesJsInterface bridge. newInstance stores the article and display settings as
 * arguments. onCreate reads them back, onCreateView builds the views and the bridge, and onStart
 * sizes the window at the bottom of the screen. The bridge's sync, add and delete callbacks
 * refresh the count label and the total kept for reporting. onResume and onPause bracket each
 * visible period, reporting a show event and then the browse duration, while pausing or resuming
 * the WebView, and a switch between light and dark mode dismisses the dialog.
 */
package com.vivo.mirafen.news.landingpage.bottomcomment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.sheet.BottomSheetDialog;
import com.google.android.material.sheet.BottomSheetDialogFragment;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.fastwebview.config.FastCacheMode;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.landingpage.newsdetail.js.HeadlineSyncCallback;
import com.vivo.mirafen.news.landingpage.newsdetail.js.HeadlinesJsInterface;
import com.vivo.mirafen.news.utils.DebugUtils;
import com.vivo.hiboard.news.utils.NewsUtils;
import com.vivo.mirafen.news.widget.CustomNewsWebView;
import com.vivo.mirafen.util.FontUtils;

import app.display3.ReflectUtils2;
import app.http.NetworkManager;
import app.log.AppLog;

import java.util.HashMap;

public class HeadlineDetailCommentDialog extends BottomSheetDialogFragment {
    public static final String TAG = "DetailCommentDialog";

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * key for each value.
     */
    public static final String KEY_NEWS_ID = "news_id";
    public static final String KEY_NEWS_SOURCE = "news_source";
    public static final String KEY_NEWS_FROM_PKG = "news_pkg";
    public static final String KEY_NEWS_FROM_PAGE = "news_page";
    public static final String KEY_NEWS_COMMENT_DETAIL_URL = "comment_detail_url";
    public static final String KEY_NEWS_REC_SOURCE = "rec_source";
    public static final String KEY_NEWS_CATEGORY = "category";
    public static final String KEY_NEWS_REQ_ID = "req_id";
    public static final String KEY_NEWS_PICTURE_MODE = "picture_mode";
    public static final String KEY_DIALOG_HEIGHT = "dialog_height";
    public static final String KEY_COMMENT_NUM = "comment_num";
    private ImageView mIvClose;
    public String mNewsId;
    public Context mContext;
    private String mNewsSource;
    private String mNewsFromPkg;
    private String mFromPage;
    private String mCommentDetailUrl;
    protected View mDivider;
    protected TextView mTvInput;
    protected TextView mTvCommentCount;
    protected TextView mTvCommentShield;
    private CustomNewsWebView mWebView;
    private HeadlinesJsInterface mHeadlinesJsInterface;
    private int mPictureMode;
    private int mDialogHeight = 0;
    private boolean mIsLoading = false;
    /**
     * These defaults hold only when no arguments are set. With arguments, getInt returns 0 for a
     * missing key and overwrites them.
     */
    private int mRecSource = 99;
    private int mCategory = 2;
    private String mReqId = "";
    private long mEnterTime;
    /**
     * Sent as the count field of the show event. It starts from the commentNum argument and is
     * replaced from the bridge after each sync, add or delete.
     */
    private int mTotalCommentAndReplyNum;
    // 浅色模式还是深色模式的标识
    private int uiModeNight;

    /**
     * Must run after onCreate has filled the fields from the arguments, because NewsInfo, the
     * WebView settings and the bridge all read those fields here.
     */
    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_bottom_comment_close);
        mTvInput = view.findViewById(R.id.comment_input);
        mDivider = view.findViewById(R.id.divider);
        ReflectUtils2.setViewNightMode(mDivider, 0);
        ReflectUtils2.setViewNightMode(mTvInput, 0);
        FragmentActivity activity = getActivity();
        // The hint colour is set only while the activity is alive; otherwise the layout's own hint
        // colour stays.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            mTvInput.setHintTextColor(activity.getResources().getColor(R.color.news_detail_bottom_bar_write_comment_hint_color, null));
        }
        mTvInput.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mTvCommentCount = view.findViewById(R.id.tv_comment_count);
        mTvCommentShield = view.findViewById(R.id.tv_comment_count_shield);
        // Tapping the input opens no native editor; it asks the web page, through the bridge, to
        // show its comment box.
        mTvInput.setOnClickListener(v -> {
            if (mHeadlinesJsInterface != null) {
                mHeadlinesJsInterface.showCommentInputBox();
            }
        });
        mIvClose.setOnClickListener(v -> dismiss());

        NewsInfo newsInfo = new NewsInfo();
        newsInfo.setNewsArticlrNo(mNewsId);
        newsInfo.setSource(mNewsSource);
        newsInfo.setNewsFrom(mFromPage);
        newsInfo.setRecSource(mRecSource);
        newsInfo.setTouTiaoReqId(mReqId);
        mWebView = view.findViewById(R.id.headline_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A fontScale of 1.5 gives a text zoom of 150, so the page follows the system font size.
        mWebView.getSettings().setTextZoom((int) (getContext().getResources().getConfiguration().fontScale * 100));
        // Network images are blocked only when picture mode is 0 and the device is not on Wi-Fi.
        // For example, mode 0 on mobile data blocks them, while mode 0 on Wi-Fi loads them.
        boolean blockNetworkImage = (mPictureMode == 0 && !NetworkManager.getInstance().isWifi());
        mWebView.getSettings().setBlockNetworkImage(blockNetworkImage);
        mWebView.getSettings().setCacheMode(-1);
        mWebView.setCacheMode(FastCacheMode.DEFAULT);
        // mFromPage must hold a decimal integer here. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text, which aborts view creation.
        mHeadlinesJsInterface = new HeadlinesJsInterface(mWebView, getContext(), newsInfo, mPictureMode, Integer.parseInt(mFromPage), null, new HeadlineSyncCallback() {
            // All three callbacks do the same work: they read the bridge's current count into
            // mTotalCommentAndReplyNum and redraw the count label with the shield hidden.
            @Override
            public void onSynced() {
                mTotalCommentAndReplyNum = (int) mHeadlinesJsInterface.getMCommentCounts();
                setCommentCountShield((int) mHeadlinesJsInterface.getMCommentCounts(), false);
            }

            @Override
            public void addCommentSuccess() {
                mTotalCommentAndReplyNum = (int) mHeadlinesJsInterface.getMCommentCounts();
                setCommentCountShield((int) mHeadlinesJsInterface.getMCommentCounts(), false);
            }

            @Override
            public void deleteCommentSuccess() {
                mTotalCommentAndReplyNum = (int) mHeadlinesJsInterface.getMCommentCounts();
                setCommentCountShield((int) mHeadlinesJsInterface.getMCommentCounts(), false);
            }
        });
        // The page script reaches the bridge under this global name, so the name must match what
        // the page calls. The bridge is registered before loadUrl so that it is present for the
        // page being loaded.
        mWebView.addJavascriptInterface(mHeadlinesJsInterface, "vivoCommentAuth");
        mWebView.loadUrl(DebugUtils.switchHeadlineEnv(mCommentDetailUrl));
    }

    /**
     * Packs every parameter into the fragment arguments instead of fields, so onCreate can read
     * the values back both on first creation and when the system recreates the fragment.
     */
    public static HeadlineDetailCommentDialog newInstance(String newsId, int dialogHeight, String source, String pkg, String fromPage,
                                                          int pictureMode, String commentUrl, int recSource, int category, String reqId, int commentNum) {
        HeadlineDetailCommentDialog fragment = new HeadlineDetailCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NEWS_ID, newsId);
        bundle.putInt(KEY_DIALOG_HEIGHT, dialogHeight);
        bundle.putString(KEY_NEWS_SOURCE, source);
        bundle.putString(KEY_NEWS_FROM_PKG, pkg);
        bundle.putString(KEY_NEWS_FROM_PAGE, fromPage);
        bundle.putInt(KEY_NEWS_PICTURE_MODE, pictureMode);
        bundle.putString(KEY_NEWS_COMMENT_DETAIL_URL, commentUrl);
        bundle.putInt(KEY_NEWS_REC_SOURCE, recSource);
        bundle.putInt(KEY_NEWS_CATEGORY, category);
        bundle.putString(KEY_NEWS_REQ_ID, reqId);
        bundle.putInt(KEY_COMMENT_NUM, commentNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The count text goes through NewsUtils.formatLikedNum. The shield label is shown only when
     * isShield is true, and every call in this class passes false.
     */
    private void setCommentCountShield(int commentCount, boolean isShield) {
        mTvCommentCount.setText(NewsUtils.formatLikedNum(commentCount));
        if (isShield) {
            mTvCommentShield.setVisibility(View.VISIBLE);
        } else {
            mTvCommentShield.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compares only the night-mode bits with those saved in onCreate. A light/dark switch
        // dismisses the dialog instead of redrawing it, and other configuration changes are
        // ignored.
        if ((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) != uiModeNight) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        Bundle args = getArguments();
        if (args != null) {
            mNewsId = args.getString(KEY_NEWS_ID);
            mDialogHeight = args.getInt(KEY_DIALOG_HEIGHT);
            mNewsSource = args.getString(KEY_NEWS_SOURCE);
            mNewsFromPkg = args.getString(KEY_NEWS_FROM_PKG);
            mFromPage = args.getString(KEY_NEWS_FROM_PAGE);
            mPictureMode = args.getInt(KEY_NEWS_PICTURE_MODE);
            mCommentDetailUrl = args.getString(KEY_NEWS_COMMENT_DETAIL_URL);
            mRecSource = args.getInt(KEY_NEWS_REC_SOURCE);
            mCategory = args.getInt(KEY_NEWS_CATEGORY);
            mReqId = args.getString(KEY_NEWS_REQ_ID);
            mTotalCommentAndReplyNum = args.getInt(KEY_COMMENT_NUM);
        }
        setStyle(STYLE_NORMAL, R.style.news_fragment_dialog);

        uiModeNight = mContext.getResources().getConfiguration().uiMode &
                Configuration.UI_MODE_NIGHT_MASK;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates from the context captured in onCreate rather than the supplied inflater, then
        // builds the views, the WebView and the bridge in initView.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.headline_news_detail_bottom_comment_dialog, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the WebView and the bridge when the fragment is destroyed; the null checks skip
        // either one if the view was never created.
        if (mWebView != null) {
            mWebView.destroy();
        }
        if (mHeadlinesJsInterface != null) {
            mHeadlinesJsInterface.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the duration before pausing, using mEnterTime from the matching onResume. For
        // example, resumed at 10,000 ms and paused at 13,500 ms reports 3,500 ms.
        reportCommentBrowseDurationDialog();
        if (mWebView != null) {
            AppLog.debugLegacy(TAG, "mWebView onPause");
            mWebView.onPause();
            // pauseTimers acts on the JavaScript timers of every WebView in the process, so
            // onResume calls resumeTimers to undo it.
            mWebView.pauseTimers();
        }
        // Focus is cleared inside a try, so any exception here is only logged and onPause still
        // completes.
        try {
            View focusChild = mWebView.getFocusedChild();
            focusChild.clearFocus();
            mWebView.clearFocus();
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "onPause: e ", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stamps the start of each visible period and reports a show event every time the dialog
        // resumes, not only on first display.
        mEnterTime = System.currentTimeMillis();
        reportShowDialog();
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart, once the dialog exists; getDialog returns null
        // if the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.popupwindow_anim);
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is full width, anchored at the bottom with no offsets or margins, and as
            // tall as the dialog_height argument.
            params.height = mDialogHeight;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.x = 0;
            params.y = 0;
            params.horizontalMargin = 0.0f;
            params.verticalMargin = 0.0f;
            // Cutout mode exists from API 28; on older versions the window keeps its default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(params);
            // For a bottom sheet, the collapsed peek height is set to the same value, so the
            // collapsed state shows the whole window height.
            if (dialog instanceof BottomSheetDialog) {
                ((BottomSheetDialog) dialog).getBehavior().setPeekHeight(mDialogHeight);
            }
            View decorView = window.getDecorView();
            // Lets content lay out behind the navigation bar with stable insets; a failure is
            // logged and the dialog still shows.
            int newVis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            try {
                decorView.setSystemUiVisibility(newVis);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "onStart: ", e);
            }
        }
    }

    /**
     * Sends the duration event with the article fields. The duration is exitTime minus mEnterTime,
     * so it is meaningful only after onResume has set mEnterTime.
     */
    public void reportCommentBrowseDurationDialog() {
        long exitTime = System.currentTimeMillis();
        HashMap<String, String> map = new HashMap<>();
        map.put("news_id", mNewsId);
        map.put("from", mFromPage);
        map.put("algorithm_src", String.valueOf(mRecSource));
        map.put("category", String.valueOf(mCategory));
        map.put("req_id", mReqId);
        VivoDataReporter.getInstance().reportEventWithDuration(0, "35|10029", map, exitTime - mEnterTime);
    }

    /**
     * is_video and com_type are fixed values, and count is mTotalCommentAndReplyNum at the moment
     * of the report.
     */
    public void reportShowDialog() {
        HashMap<String, String> map = new HashMap<>();
        map.put("news_id", mNewsId);
        map.put("is_video", "1");
        // 评论条数及评论+回复总条数
        map.put("count", String.valueOf(mTotalCommentAndReplyNum));
        map.put("com_type", "2");
        map.put("from", mFromPage);
        map.put("algorithm_src", String.valueOf(mRecSource));
        map.put("category", String.valueOf(mCategory));
        map.put("req_id", mReqId);
        VivoDataReporter.getInstance().reportEntrance(1, 0, "35|11|12|7", map);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Returns silently once the host has saved its state, since committing a fragment
        // transaction then throws IllegalStateException. Any other failure from show is logged and
        // swallowed.
        if (manager.isStateSaved()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "show failed", e);
        }
    }
}
