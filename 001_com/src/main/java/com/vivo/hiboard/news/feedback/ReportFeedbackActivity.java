/*
 * Runs the screen where a user reports a news item, ad or short video: choose a reason, optionally
 * type up to 300 characters and, for short videos, attach gallery photos, then submit. onCreate
 * reads the launch intent into fields first, because initViews uses the ad and video flags and the
 * reason list to decide which sections to build. The keyboard-inset callback, the nested-scroll
 * listener and configuration changes all recompute mCalculateScrollMarginBottom. The blur helper
 * uses that value to fade the toolbar and bottom divider. Submitting logs an analytics event, then
 * either posts the report from a worker thread or, for ads, only broadcasts success, and finishes
 * the page. A selected reason and picked photos survive recreation through onSaveInstanceState.
 */
package com.vivo.hiboard.news.feedback;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Annotation;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.blur.NestedScrollViewBlurHelper;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.BaseNoTitleFragmentActivity;
import com.vivo.hiboard.adapter.divider.DividerBuilder;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.basemodules.util.SystemUIUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.hiboard.news.R;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.mirafen.news.utils.NewsStoragePermissionChecker;
import com.vivo.hiboard.news.viewholder.smallvideo.SpaceItemDecoration;
import com.vivo.mirafen.util.BlurStyleHelper;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.ui.CardRadiusConfig;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.DeviceStateUtils;
import com.vivo.mirafen.utils.common.FileUtilsKt;
import com.vivo.mirafen.utils.common.MainThreadHandler;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.livedatabus.LiveDataBus;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import display.DimensionsKt;
import app.display3.ReflectUtils2;
import app.http.HttpUtils2;
import app.http.NetworkManager;
import app.http.RequestCallback2;
import app.log.AppLog;
import app.scroll.ScrollbarHelper;
import app.threading.HeavyWorkerThread;
import functions.BiCallback;
import swipeback.WindowInsetsFitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * 新闻举报反馈页面
 */
public class ReportFeedbackActivity extends BaseNoTitleFragmentActivity implements WindowInsetsFitter.ForceFitProvider,
        View.OnTouchListener, ScrollBlurListener {
    // 字数限制
    private static final int WORD_LIMIT_NUM = 300;
    // 图库选择的请求码
    private static final int PICK_IMG_REQUEST = 1100;
    // 图库Gallery包名
    private static final String GALLERY_PACKAGE = "com.vivo.gallery";
    // 图库Gallery所在页面
    private static final String GALLERY_PAGE = "com.android.gallery3d.app.Gallery";
    // 选择图库多个图片的action
    private static final String ACTION_VIVO_GALLERY_PICK_MULTI = "com.vivo.gallery.ACTION_PICK_MULTI";
    // 已选择的图片的集合
    private static final String KEY_PHOTO_LIST = "photo-list";
    // 选择图片类型
    private static final String INTENT_GALLERY_TYPE = "image/*";
    // 图片选择器的选择数量最大值Key
    private static final String KEY_GALLERY_PICK_NUM_LIMIT = "get-multi-limit";
    /**
     * Annotation key and value searched for in the upload-photo title string; the annotated range
     * is drawn smaller and in a secondary color by refreshPhotoLayout.
     */
    private static final String STRING_ANNOTATION_KEY = "notice";
    private static final String STRING_ANNOTATION_VALUE = "limit4num";
    private static final String TAG = "ReportFeedbackActivity";
    /**
     * Intent extra keys shared with the launching page; several also serve as keys in the
     * analytics map built by reportSecondPageItemClick.
     */
    public static final String NEWS_ID = "news_id";
    public static final String EDGEREC_ID = "edgerec_id";
    public static final String NEWS_REC_SOURCE = "news_rec_source";
    public static final String NEWS_CATEGORY = "news_category";
    public static final String NEWS_IS_VIDEO = "news_is_video";
    public static final String NEWS_REQ_ID = "news_req_id";
    public static final String POSITION_ID = "position_id";
    public static final String MATERIALS = "materials";
    public static final String TOKEN = "token";
    public static final String AD_ID = "ad_id";
    public static final String NEWS_IS_AD = "news_is_ad";
    /**
     * Bundle key for the selected reason index, written in onSaveInstanceState and read back in
     * initViews.
     */
    private static final String KEY_POSITION = "key_position";
    // 第一页传过来的新闻id
    private String newsId;
    // 第一页传过来的广告id
    private String adId;
    // 第一页传过来的广告位id
    private String positionId;
    /**
     * Ad material and token strings taken from the intent and passed through unchanged to the
     * analytics event.
     */
    private String materials;
    private String token;
    // 第一页传过来的标识是否是广告
    private boolean newsIsAd;
    // 第一页传过来的本地投放策略id
    private String edgeRecId;
    // 第一页传过来的算法id
    private String mFindAlgId;
    // 推荐算法来源
    private int mRecSource = 99;
    // 新闻品类
    private int mCategory = 2;
    // 请求id
    private String mReqId = "";
    // 是否是小视频
    private boolean isVideo = false;

    /**
     * Last keyboard height applied to mViewHeight, or 0 when hidden; it lets
     * onApplyWindowInsetsCallback skip repeated callbacks carrying the same height.
     */
    private int mLastImeiHeight;
    private ViewGroup mContentView;
    private RecyclerView mRvFeedbackReason;
    private NestedScrollLayout mSybeNixScrollView;
    private VToolbar mVToolbar;
    private NestedScrollViewBlurHelper mNestScrollViewScrollBlur;
    private ViewGroup mButtonLayout;
    private VFastNestedScrollView mScrollView;
    private ScrollbarHelper mScrollbarHelper;
    private EditText mMyFeedbackContent;
    private TextView mMyFeedbackContentWordCount;
    private View mMyFeedbackContentLayout;
    private View mFeedbackLabel;
    private VButton mFeedbackCommitBtn;
    /**
     * Reason list adapter; its selected position enables the submit button and supplies the reason
     * text sent on submit.
     */
    private ZalvaTraReasonAdapter mFeedbackReasonAdapter;
    /**
     * Photo grid adapter; created only for non-ad short videos, so it stays null otherwise and
     * every use checks for that.
     */
    private ZalvaTraPhotoAdapter mPhotoAdapter;
    private final ArrayList<String> mFeedbackReasonList = new ArrayList<>();
    private RecyclerView mRvFeedbackPhoto;
    /**
     * Set when a report was actually sent; onDestroy keeps the temporary photo files in that case
     * because the worker-thread upload may still be reading them.
     */
    private boolean isClickSubmit;
    // 来源包名
    private String mPackageName;
    private String mSourceMirafenPage;
    /**
     * True only on a foldable whose current configuration is the inner screen; it stays false on
     * other devices, so the outer-screen layouts are used.
     */
    private boolean mIsInnerScreenByFoldable;
    private boolean mIsLandScape;
    private InputMethodManager mInputMethodManager;
    /**
     * False for the first second on foldables; while false, the keyboard-inset callback only hides
     * the keyboard and does not add the spacer view.
     */
    private boolean mAllowShowViewHeight;
    /**
     * 延迟将 mAllowShowViewHeight 置为 true 的任务
     */
    private Runnable mRunnable;
    /**
     * Spacer view whose height is set to the keyboard height while the keyboard is shown, so the
     * input box can scroll above it.
     */
    private View mViewHeight;
    private NewsStoragePermissionChecker mPermissionChecker;
    /**
     * Upload-photo title; stays null unless refreshPhotoLayout ran, which later margin code uses
     * as the signal that the photo section exists.
     */
    private TextView uploadTitle;
    private View mDivider;

    private boolean mIsAndroidRHigher;
    private boolean mIsNavigationBarOn;
    /**
     * Latest scroll offset reported by the nested scroll layout; used as the base for scrolling
     * when the keyboard opens on newer Android versions.
     */
    private int mScrollY;
    private View mViewButtonMargin;
    /**
     * Night-mode bits of the last applied configuration; onConfigurationChanged redraws the input
     * background only when these bits change.
     */
    private int uiModeNight = Configuration.UI_MODE_NIGHT_UNDEFINED;

    // 计算子视图ScrollView的高度与父视图NestedScrollLayout的高度差
    private int mCalculateScrollMarginBottom;
    // 全局变量，用于重新获取mCalculateMarginBottom
    private int mGlobalMarginBottomValue;
    /**
     * Fallback gap used when no visible content sits above the button area, and while the keyboard
     * is shown; computed once lazily, with 0 meaning not yet computed.
     */
    private int mDefaultMarginBottomValue;

    /**
     * 键盘收起
     */
    private void hideKeyboardAndClearFocus() {
        // Does nothing unless the input box currently holds focus, so ACTION_DOWN touches
        // elsewhere are cheap when the keyboard is already closed.
        if (mMyFeedbackContent != null && mMyFeedbackContent.hasFocus()) {
            if (mInputMethodManager == null) {
                // The input method service is looked up once and cached in the field for later
                // calls.
                mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            }
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(mMyFeedbackContent.getWindowToken(), 0);
                // Focus is cleared after hiding so a later touch on the box reopens the keyboard
                // and the inset callback runs again.
                mMyFeedbackContent.clearFocus();
                AppLog.debugLegacy(TAG, "hideSoftInput success in report page.");
            }
        }
    }

    /**
     * 接收第一页传过来的值
     */
    private void initDataFromIntent(Intent intent) {
        // With a null intent every field keeps its default and the reason list keeps its previous
        // contents, which is empty on first creation.
        if (intent == null) {
            return;
        }
        mSourceMirafenPage = intent.getStringExtra("source_mirafen_page");
        mFindAlgId = intent.getStringExtra("find_alg_id");
        mPackageName = intent.getStringExtra("package_name");
        newsId = intent.getStringExtra(NEWS_ID);
        adId = intent.getStringExtra(AD_ID);
        positionId = intent.getStringExtra(POSITION_ID);
        materials = intent.getStringExtra(MATERIALS);
        token = intent.getStringExtra(TOKEN);
        newsIsAd = intent.getBooleanExtra(NEWS_IS_AD, false);
        edgeRecId = intent.getStringExtra(EDGEREC_ID);
        mRecSource = intent.getIntExtra(NEWS_REC_SOURCE, 99);
        mCategory = intent.getIntExtra(NEWS_CATEGORY, 2);
        // getStringExtra returns null when the extra is absent, so this can replace the
        // empty-string default with null.
        mReqId = intent.getStringExtra(NEWS_REQ_ID);
        isVideo = intent.getBooleanExtra(NEWS_IS_VIDEO, false);
        // Cleared first so that calling this again with another intent cannot duplicate reasons.
        mFeedbackReasonList.clear();

        // Ads get a fixed list of four reasons; other content uses the string-array resource, and
        // its order defines the indices saved under KEY_POSITION.
        if (newsIsAd) {
            mFeedbackReasonList.add(getString(R.string.had_read));
            mFeedbackReasonList.add(getString(R.string.content_is_too_water));
            mFeedbackReasonList.add(getString(R.string.vulgar_porn));
            mFeedbackReasonList.add(getString(R.string.fake_advertisment));
        } else {
            String[] feedbackReasonArray = getResources().getStringArray(R.array.news_feedback_reason);
            mFeedbackReasonList.addAll(Arrays.asList(feedbackReasonArray));
        }
    }

    /**
     * Builds the whole page and wires listeners; it depends on the intent fields already being set
     * and runs once from onCreate.
     */
    private void initViews(@Nullable Bundle savedInstanceState) {
        View rootView = findViewById(R.id.root_view);
        // The root view is passed to ReflectUtils2.setViewNightMode with 0 before any colors are
        // applied.
        ReflectUtils2.setViewNightMode(rootView, 0);
        mContentView = findViewById(R.id.content_view);
        mRvFeedbackReason = findViewById(R.id.rv_feed_back_reason);
        mSybeNixScrollView = findViewById(R.id.nested_scroll_layout);
        mScrollView = findViewById(R.id.nested_scroll_view);
        mMyFeedbackContentLayout = findViewById(R.id.my_feedback_content_layout);
        View feedbackDivider = findViewById(R.id.my_feedback_divider);
        mFeedbackLabel = findViewById(R.id.my_feedback_label);
        mMyFeedbackContent = findViewById(R.id.my_feedback_content);
        updateInputBg();
        mMyFeedbackContentWordCount = findViewById(R.id.my_feedback_content_count);
        mMyFeedbackContentWordCount.setText(String.format(Locale.US, "0/%d", WORD_LIMIT_NUM));
        mFeedbackCommitBtn = findViewById(R.id.feedback_commit);
        mViewHeight = findViewById(R.id.view_height);
        mButtonLayout = findViewById(R.id.button_layout);
        mDivider = findViewById(R.id.divider);
        mViewButtonMargin = findViewById(R.id.view_bottom_margin);
        mRvFeedbackPhoto = findViewById(R.id.rv_feedback_photo);

        // 标题末尾的*字样显示为红色
        TextView feedBackReasonTv = findViewById(R.id.tv_feedback_reason);

        // Every character except the last gets the subtitle color and the last gets the accent
        // color; the resource string must be non-empty, because a length of 0 would give a span
        // start of -1.
        String feedbackReasonStr = getString(R.string.news_reporting_reason);
        SpannableString spannableString = new SpannableString(feedbackReasonStr);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.news_card_managermant_sub_title_text_color)),
                0, feedbackReasonStr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.news_text_color_FFED4D47)),
                feedbackReasonStr.length() - 1, feedbackReasonStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedBackReasonTv.setText(spannableString);

        // 适配 Vtoolbar
        mVToolbar = findViewById(R.id.report_vtoolbar);
        mVToolbar.setNavigationIcon(3859);
        mVToolbar.setTitle(getString(R.string.report_feedback));

        mVToolbar.setNavigationOnClickListener(v -> finish());
        // ROM 15 and later give the reason list, input box and, for videos, the photo list a
        // padded rounded card background; older ROMs instead set edge margins and show a divider
        // under the input section.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            mFeedbackCommitBtn.setStrokeColor(NewsBackgroundButtonUtils.getSystemColor(getApplicationContext()));
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.preference_card_background_rom15_0, null));
            SystemUIUtils.setLightStatusBarWithThemeColor(this);
            mButtonLayout.setBackgroundColor(getResources().getColor(R.color.preference_card_background_rom15_0, null));
            int backgroundColor;
            if (NightModeManager.getInstance().isNightMode()) {
                // Colors are resource ids here, resolved later inside setCardViewG2Background.
                backgroundColor = R.color.color_night_card_OS50;
            } else {
                backgroundColor = R.color.white_color;
            }

            float cornerRadius = CardRadiusConfig.INSTANCE.getWidgetRadiusValue();
            int padding = DimensionsKt.dimenToPixelSize(getApplicationContext(), R.dimen.dp_16);
            setCardViewG2Background(mRvFeedbackReason, padding, backgroundColor, cornerRadius);
            setCardViewG2Background(mMyFeedbackContentLayout, padding, backgroundColor, cornerRadius);
            if (isVideo) {
                setCardViewG2Background(mRvFeedbackPhoto, padding, backgroundColor, cornerRadius);
            }
            mScrollView.bindIndentContainer(true);
            mScrollView.setCardStyle(true);
            mScrollView.setGridIndent(true);
        } else {
            int padding = DimensionsKt.dimenToPixelSize(getApplicationContext(), R.dimen.news_size_between_content_and_edge);
            feedBackReasonTv.setPadding(0, 0, 0, 0);
            mFeedbackLabel.setPadding(0, 0, 0, 0);
            // needViewActive is false because the views have not been laid out yet, so the edited
            // params take effect at the first layout without an extra request.
            setViewMargin(feedBackReasonTv, padding, padding, false);
            setViewMargin(mRvFeedbackReason, padding, padding, false);
            setViewMargin(mFeedbackLabel, padding, padding, false);
            setViewMargin(mMyFeedbackContentLayout, padding, padding, false);
            feedbackDivider.setVisibility(View.VISIBLE);
        }

        // The scrollbar is attached only after the toolbar is measured, because it needs the final
        // top padding of the content.
        mScrollbarHelper = new ScrollbarHelper(true);
        //适配 vtoolbar 动画效果
        mVToolbar.bringToFront();
        mNestScrollViewScrollBlur = new NestedScrollViewBlurHelper();
        mVToolbar.setVToolbarBlureAlpha(0f);
        mVToolbar.setCardStyle(true);
        mSybeNixScrollView.setAllowedListenOutOfChild(true);
        // 内容顶部留出 toolbar 的高度
        int vToolbarHeight = mVToolbar.getVToolbarMeasureHeight();
        // First guess for the top padding from the toolbar's own height report, so content does
        // not start under the toolbar before the first layout.
        mContentView.setPadding(mContentView.getPaddingStart(), vToolbarHeight, 0, 0);
        // Posting waits for layout. If the measured toolbar height differs from the earlier guess,
        // the top padding is corrected. The bottom padding is always set to the measured height of
        // mViewButtonMargin.
        mVToolbar.post(() -> {
            int statusBarHeight = mVToolbar.getMeasuredHeight();
            int bottomMarginVGap = mViewButtonMargin.getMeasuredHeight();
            AppLog.debugLegacy(TAG, "toolbarHeight = " + vToolbarHeight + ", statusBarHeight = " + statusBarHeight);
            if (vToolbarHeight != statusBarHeight) {
                mContentView.setPadding(mContentView.getPaddingStart(), statusBarHeight, 0, bottomMarginVGap);
            } else {
                mContentView.setPadding(mContentView.getPaddingStart(), mContentView.getPaddingTop(), 0, bottomMarginVGap);
            }
            mScrollbarHelper.attachNestedScrollView(mScrollView, mContentView.getPaddingTop());
            // A second post lets the padding change lay out before the last visible child and the
            // button area are measured, so the blur helper starts from the right bottom gap.
            mSybeNixScrollView.post(() -> {
                refreshMarginBottomValue();
                mNestScrollViewScrollBlur.calculateScroll(mScrollView, 0, mCalculateScrollMarginBottom, mVToolbar, mViewButtonMargin, this);
            });
        });
        // Runs before the adapters are created so mIsInnerScreenByFoldable is already set when
        // refreshPhotoLayout and the photo adapter read it.
        refreshLayout(getResources().getConfiguration());
        mRvFeedbackReason.addItemDecoration(new DividerBuilder(this).space(12.0F).build());
        mFeedbackReasonAdapter = new ZalvaTraReasonAdapter(this);
        // A restored selection index above -1 enables submit immediately; otherwise the button
        // changes only on an item click.
        if (savedInstanceState != null) {
            int index = savedInstanceState.getInt(KEY_POSITION, -1);
            mFeedbackReasonAdapter.setSelectedPosition(index);
            if (index > -1) {
                mFeedbackCommitBtn.setEnabled(true);
            }
        }
        mFeedbackReasonAdapter.setData(mFeedbackReasonList);
        mRvFeedbackReason.setAdapter(mFeedbackReasonAdapter);
        AccessibilityUtils.INSTANCE.applyListAccessibility(mRvFeedbackReason);
        // The free-text and photo sections are hidden for ads; this also means mPhotoAdapter stays
        // null for ads.
        if (newsIsAd) {
            mMyFeedbackContentLayout.setVisibility(View.GONE);
        } else {
            mMyFeedbackContentLayout.setVisibility(View.VISIBLE);
            if (isVideo) {
                // 小视频则有此功能，上传图片
                refreshPhotoLayout(mIsInnerScreenByFoldable);
                mPhotoAdapter = new ZalvaTraPhotoAdapter(getApplicationContext());
                mPhotoAdapter.setInnerScreenByFoldable(mIsInnerScreenByFoldable);
                mPhotoAdapter.setTouchListener((v, event) -> {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        hideKeyboardAndClearFocus();
                    }
                    return false;
                });
                mRvFeedbackPhoto.setAdapter(mPhotoAdapter);
                // Tapping the add-photo item first ensures storage permission; if it is missing, a
                // request is made and picking must be retried by tapping again.
                mPhotoAdapter.setClickListener(v -> {
                    if (mPermissionChecker == null) {
                        mPermissionChecker = new NewsStoragePermissionChecker();
                    }
                    if (!mPermissionChecker.isStoragePermissionGranted(ReportFeedbackActivity.this)) {
                        mPermissionChecker.requestStoragePermission(ReportFeedbackActivity.this, 108, null);
                        return;
                    }
                    pickPhoto();
                });

                // Restored photo URIs are added back only after the adapter is attached, so they
                // show at once.
                if (savedInstanceState != null) {
                    ArrayList<Uri> uriArrayList = savedInstanceState.getParcelableArrayList(KEY_PHOTO_LIST);
                    if (uriArrayList != null && !uriArrayList.isEmpty()) {
                        mPhotoAdapter.addPhotos(uriArrayList);
                    }
                }
                AccessibilityUtils.INSTANCE.applyListAccessibility(mRvFeedbackPhoto);
            }
        }

        // Runs after layout. On ROM 16 and later on a non-main screen it uses responsive grid
        // padding on the scroll view. On the foldable inner screen without system indent it widens
        // the side margins instead.
        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            mScrollView.post(() -> {
                if (SystemPropertyUtil2.isRomVersionAtLeast16() && !DeviceStateUtils.INSTANCE.isMainScreen(ReportFeedbackActivity.this)) {
                    int gridPaddingOffset = ResponsiveGridLayoutUtils.getGridItemOffset(ReportFeedbackActivity.this,
                            com.torviria.core.utils.VDensityUtils.c(getResources()
                                    .getDimensionPixelSize(R.dimen.card_list_margin_start)),
                            1, 1);
                    mScrollView.setPadding(gridPaddingOffset, mScrollView.getPaddingTop(), gridPaddingOffset, mScrollView.getPaddingBottom());
                } else {
                    if (mIsInnerScreenByFoldable && !mScrollView.isSystemIndentSupport()) {
                        int margin = DimensionsKt.dimenToPixelSize(getApplicationContext(), R.dimen.news_size_between_content_and_edge_os5);
                        setViewMargin(feedBackReasonTv, margin, margin, true);
                        setViewMargin(mRvFeedbackReason, margin, margin, true);
                        setViewMargin(mFeedbackLabel, margin, margin, true);
                        setViewMargin(mMyFeedbackContentLayout, margin, margin, true);
                        // uploadTitle is non-null only when refreshPhotoLayout already ran
                        // synchronously above, so the photo margins are set only for the video
                        // layout.
                        if (uploadTitle != null) {
                            setViewMargin(uploadTitle, margin, margin, true);
                            setViewMargin(mRvFeedbackPhoto, margin, margin, true);
                        }
                    }
                }
            });
        }

        mFeedbackReasonAdapter.setOnItemClickListener(new ZalvaTraReasonAdapter.onItemClickListener() {
            @Override
            public void onItemClick() {
                mFeedbackCommitBtn.setEnabled(true);
                hideKeyboardAndClearFocus();
            }

            @Override
            public void onItemTouch() {
                hideKeyboardAndClearFocus();
            }
        });
        // 字体放大时，输入框先限制为两行
        boolean isHigherFontSize = false;
        // A system font level above 6 counts as enlarged, and the empty input box is limited to
        // two lines so the page stays usable.
        if (FontSizeUtils.getSystemLevel(getApplicationContext()) > 6) {
            isHigherFontSize = true;
        }
        if (isHigherFontSize) {
            mMyFeedbackContent.setMaxLines(2);
            mMyFeedbackContent.setEllipsize(TextUtils.TruncateAt.END);
        }
        boolean finalIsHigherFontSize = isHigherFontSize;
        mMyFeedbackContent.addTextChangedListener(new TextWatcher() {
            private CharSequence inputCharSequence;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputCharSequence = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // len is read before any truncation, so the counter briefly shows the oversized
                // length.
                int len = s.length();
                mMyFeedbackContentWordCount.setText(len + "/" + WORD_LIMIT_NUM);
                // Text longer than 300 characters is cut back to 300. For example, pasting to 305
                // characters deletes 300 to 305, and setText fires this watcher again, which
                // writes 300/300 and the full-state color. The caret is put at the end.
                if (inputCharSequence.length() > WORD_LIMIT_NUM) {
                    s.delete(WORD_LIMIT_NUM, inputCharSequence.length());
                    mMyFeedbackContent.setText(s);
                    mMyFeedbackContent.setSelection(WORD_LIMIT_NUM);
                }
                if (len >= WORD_LIMIT_NUM) {
                    mMyFeedbackContentWordCount.setTextColor(Color.parseColor("#F55353"));
                } else {
                    mMyFeedbackContentWordCount.setTextColor(Color.parseColor("#CCCCCC"));
                }
                // 字体放大时，有输入内容则不限制行数
                if (finalIsHigherFontSize) {
                    // With enlarged fonts the line limit is lifted as soon as there is any text
                    // and restored to two lines when the box is emptied.
                    if (len > 0) {
                        mMyFeedbackContent.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        mMyFeedbackContent.setMaxLines(2);
                    }
                }
                // Redraws the box so it gets the stroked full-state background once the length
                // reaches 300.
                updateInputBg();
            }
        });

        boolean isFoldableDevice = DeviceStateUtils.INSTANCE.isFoldableDevice();
        if (isFoldableDevice) {
            AppLog.debugLegacy(TAG, "Fold onCreate()");
            // On foldables the keyboard spacer is blocked for one second after creation; the
            // runnable clears the block and its own reference so onDestroy and the touch handler
            // know it has run.
            if (!mAllowShowViewHeight) {
                mRunnable = () -> {
                    mAllowShowViewHeight = true;
                    mRunnable = null;
                    AppLog.debugLegacy(TAG, "Reset status of allowShowViewHeight.");
                };
                MainThreadHandler.INSTANCE.postDelayed(mRunnable, 1000L);
            }
        } else { // 非折叠屏直接允许显示占位高度
            mAllowShowViewHeight = true;
        }

        final ViewParent parent = mMyFeedbackContent.getParent();
        if (parent != null) {
            // 控制滑动冲突问题
            mMyFeedbackContent.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While the input text can still scroll either way, the parent is told not to
                    // intercept, so the drag scrolls the text; otherwise the page scrolls.
                    boolean shouldInterceptEvent = mMyFeedbackContent.canScrollVertically(1)
                            || mMyFeedbackContent.canScrollVertically(-1);
                    parent.requestDisallowInterceptTouchEvent(shouldInterceptEvent);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 延迟任务未执行时，按下即取消任务并允许显示占位高度
                    if (!mAllowShowViewHeight && mRunnable != null) {
                        AppLog.debugLegacy(TAG, "Touch donw: mAllowShowViewHeight = " + mAllowShowViewHeight);
                        MainThreadHandler.INSTANCE.removeCallbacks(mRunnable);
                        mAllowShowViewHeight = true;
                        mRunnable = null;
                    }
                }

                return false;
            });
        }

        mFeedbackCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debugLegacy(TAG, "Click button of feedback");
                // 上报第二页单个点击行为
                reportSecondPageItemClick(mFeedbackReasonAdapter.getSelectionContent());
                // 提交反馈操作 网络刷新
                NetworkManager.getInstance().updateNetworkState(null);
                if (NetworkManager.getInstance().isNetworkAvailable()) {
                    ToastUtils.showToastText(ReportFeedbackActivity.this, getResources().getString(R.string.news_feedback_reported), 0);
                    if (!newsIsAd) {
                        // 非广告的举报  上传参数
                        upload(mFeedbackReasonAdapter.getSelectionContent());
                    } else {
                        // 广告举报直接通知反馈成功
                        LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).newsOrAdFeedbackSuccess().post(newsId);
                    }
                    // Marks the report as sent so onDestroy keeps the temp photo files for the
                    // running upload.
                    isClickSubmit = true;
                } else {
                    // Offline, the page stays open with the input intact; only the keyboard is
                    // closed.
                    ToastUtils.showToastText(ReportFeedbackActivity.this, getResources().getString(R.string.network_not_connect), 0);
                    hideKeyboardAndClearFocus();
                    return;
                }
                finish();
            }
        });

        // The top corner radius in pixels is also used as extra scroll when the keyboard opens, in
        // onApplyWindowInsetsCallback.
        int topCornerRadius = DimensionsKt.dimenToPixelSize(getApplicationContext(), R.dimen.dp_36);
        // Each inset change from the helper is forwarded with its two integers as the radius and
        // onNavigationBar arguments.
        BlurStyleHelper.INSTANCE.applyNavBarPaddingOnMain(mButtonLayout, true, new BiCallback<Integer, Integer, Unit>() {
            @Override
            public Unit invoke(Integer blurRadius, Integer blurStyleType) {
                onApplyWindowInsetsCallback(blurRadius, blurStyleType, topCornerRadius);
                return null;
            }
        });

        mSybeNixScrollView.setNestedListener(new com.vivo.sybenix.nestedScroll.NestedScrollListenerAdapter() {
            @Override
            public void OnScrollChange(View child, int left, int top, int oldX, int oldY) {
                // The top value is stored for the keyboard-open scroll on newer Android versions,
                // then the toolbar blur and bottom divider are recalculated.
                mScrollY = top;
                mNestScrollViewScrollBlur.calculateScroll(mScrollView, 0, mCalculateScrollMarginBottom, mVToolbar, mViewButtonMargin, ReportFeedbackActivity.this);
            }

            @Override
            public void OnTransContent(float distance) {
                // Overscroll translation is handled separately, both for the blur ratios and for
                // the custom scrollbar position.
                mNestScrollViewScrollBlur.calculateNestedScroll(mScrollView, 0, mCalculateScrollMarginBottom, mVToolbar, mViewButtonMargin, distance, ReportFeedbackActivity.this);
                mScrollbarHelper.onScrollChanged(distance);
            }

            @Override
            public void OnUserInterruptScroll() {

            }

            @Override
            public void OnFlingOverScrollStart() {

            }

            @Override
            public void OnFlingOverScrollEnd() {

            }
        });
    }

    /**
     * Finds the gap between the lowest visible content child and the top of the button area, in
     * pixels. The blur helper uses this gap as the maximum scroll distance at the bottom. Call it
     * only after layout, because it reads view positions.
     */
    private void refreshMarginBottomValue() {
        int chooseLayoutBottom = 0;
        // Scans from the last child backwards and stops at the first visible one, so hidden
        // trailing sections such as the photo list for non-videos are ignored.
        for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
            View child = mContentView.getChildAt(i);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                chooseLayoutBottom = child.getBottom();
                break;
            }
        }
        int buttonLayoutTop = mButtonLayout.getTop();

        // The default gap depends only on the ROM version, so it is resolved once and cached.
        if (mDefaultMarginBottomValue == 0) {
            int bottomHeight = SystemPropertyUtil2.isRomVersionAtLeast15() ? R.dimen.dp_38 : R.dimen.dp_32;
            mDefaultMarginBottomValue = DimensionsKt.dimenToPixelSize(getApplicationContext(), bottomHeight);
        }

        // 最后一个可见子视图在底部按钮区域之上时，按两者间距计算
        if (chooseLayoutBottom != 0 && chooseLayoutBottom <= buttonLayoutTop) {
            int margin = SystemPropertyUtil2.isRomVersionAtLeast15() ? R.dimen.dp_6 : R.dimen.dp_2;
            mCalculateScrollMarginBottom = buttonLayoutTop - chooseLayoutBottom + DimensionsKt.dimenToPixelSize(getApplicationContext(), margin);
        } else {
            mCalculateScrollMarginBottom = mDefaultMarginBottomValue;
        }

        // The computed value is kept separately because the keyboard-show path overwrites
        // mCalculateScrollMarginBottom, and the hide path restores it from here.
        mGlobalMarginBottomValue = mCalculateScrollMarginBottom;
        AppLog.debugLegacy(TAG, "refreshMarginBottomValue buttonLayoutTop = " + buttonLayoutTop + ", chooseLayoutBottom = " + chooseLayoutBottom
                + ", mCalculateScrollMarginBottom = " + mCalculateScrollMarginBottom);
    }

    /**
     * Applies keyboard insets. A positive onNavigationBar is treated as the keyboard height and 0
     * as keyboard hidden; radius is used only on the older path. While the keyboard shows, touches
     * outside the input close it, and the blur bottom gap falls back to the default.
     */
    private void onApplyWindowInsetsCallback(int radius, int onNavigationBar, int topCornerRadius) {
        if (mIsAndroidRHigher) {
            // 不允许显示占位高度时，只收起键盘
            if (!mAllowShowViewHeight) {
                hideKeyboardAndClearFocus();
                AppLog.info(TAG, "Don't show viewHeight!");
                return;
            }

            // The same non-zero height arriving twice is ignored, which avoids stacking scrolls
            // for one keyboard opening.
            if (mLastImeiHeight > 0 && mLastImeiHeight == onNavigationBar) {
                AppLog.debugLegacy(TAG, "SoftInputView is shown and return");
                return;
            }

            if (onNavigationBar > 0) {
                // On the isAndroidUHigher path the spacer and scroll wait 100ms. On the landscape
                // inner screen the scroll starts from the current offset; elsewhere it starts from
                // the last nested-scroll value. Both add the top corner radius.
                if (isAndroidUHigher()) {
                    mScrollView.postDelayed(() -> {
                        mLastImeiHeight = onNavigationBar;
                        mViewHeight.setVisibility(View.VISIBLE);
                        // The layout params height is changed in place; the visibility change in
                        // the line before already requests the layout that applies it.
                        mViewHeight.getLayoutParams().height = onNavigationBar;
                        AppLog.debugLegacy(TAG, "mIsInnerScreenByFoldable = " + mIsInnerScreenByFoldable + ", mIsLandScape = " + mIsLandScape);
                        if (mIsInnerScreenByFoldable && mIsLandScape) {
                            int scrollOffset = Math.max(0, mScrollView.getScrollY());
                            AppLog.debugLegacy(TAG, "scrollOffset = " + scrollOffset);
                            mScrollView.scrollTo(0, scrollOffset + topCornerRadius);
                        } else {
                            mScrollView.post(() -> {
                                AppLog.debugLegacy(TAG, "mScrollY = " + mScrollY);
                                mScrollView.scrollTo(0, mScrollY + topCornerRadius);
                            });
                        }
                    }, 100L);
                } else {
                    // On the other path the spacer is sized at once, and the scroll is posted so
                    // it runs after the spacer has been laid out.
                    mViewHeight.setVisibility(View.VISIBLE);
                    mViewHeight.getLayoutParams().height = onNavigationBar;
                    mScrollView.post(() -> {
                        mLastImeiHeight = onNavigationBar;
                        int scrollOffset = Math.max(0, mScrollView.getScrollY());
                        mScrollView.scrollTo(0, scrollOffset + topCornerRadius);
                    });
                }
                setViewClick(true);
                mCalculateScrollMarginBottom = mDefaultMarginBottomValue;
                AppLog.debugLegacy(TAG, "Show keyboard above android 30: marginBottom = " + mCalculateScrollMarginBottom);
            } else {
                // Hiding runs only if the spacer is visible. mLastImeiHeight is reset at once so
                // the next opening is not ignored, and the spacer removal waits 100ms.
                if (mViewHeight.getVisibility() == View.VISIBLE) {
                    mLastImeiHeight = 0;
                    mScrollView.postDelayed(() -> {
                        mViewHeight.getLayoutParams().height = 0;
                        mViewHeight.setVisibility(View.GONE);
                        setViewClick(false);
                        mCalculateScrollMarginBottom = mGlobalMarginBottomValue;
                        AppLog.debugLegacy(TAG, "Hide keyboard above android 30: marginBottom = " + mCalculateScrollMarginBottom);
                    }, 100L);
                    AppLog.debugLegacy(TAG, "Hide keyboard above android 30： scrollOffset = " + Math.max(0, mScrollView.getScrollY()));
                }
            }
        } else {
            // 低于安卓11
            if (onNavigationBar > 0) {
                mScrollView.post(() -> {
                    mLastImeiHeight = onNavigationBar;
                    // Before Android 11 no spacer is used; the page scrolls by part of the
                    // keyboard height. Example: a height of 900 and a corner radius of 108 scroll
                    // to 600 + 72 = 672 with the navigation bar on, or 600 + 27 = 627 with it off.
                    mScrollView.scrollTo(0, onNavigationBar * 2 / 3 + (mIsNavigationBarOn ? topCornerRadius * 2 / 3 : topCornerRadius / 4));
                });
                setViewClick(true);
                mCalculateScrollMarginBottom = mDefaultMarginBottomValue;
            } else {
                mLastImeiHeight = 0;
                setViewClick(false);
                mCalculateScrollMarginBottom = mGlobalMarginBottomValue;
            }
            AppLog.debugLegacy(TAG, "Below android 30 and paddingBottom = " + radius + ", imeiHeight = " + onNavigationBar);
            // A positive radius clears the button area's bottom padding.
            if (radius > 0) {
                mButtonLayout.setPadding(mButtonLayout.getPaddingStart(), mButtonLayout.getPaddingTop(), mButtonLayout.getPaddingEnd(), 0);
            }
        }

    }

    /**
     * Called only when the launching package matches the specific name checked in onCreate.
     */
    public void addWindowFlag() {
        // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON
        getWindow().addFlags(2621440);
    }

    /**
     * Launches the gallery's multi-pick screen by explicit component; the limit extra comes from
     * the adapter's count of photos that can still be inserted.
     */
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(GALLERY_PACKAGE, GALLERY_PAGE));
        intent.setAction(ACTION_VIVO_GALLERY_PICK_MULTI);
        intent.putExtra(KEY_GALLERY_PICK_NUM_LIMIT, mPhotoAdapter.getInsertionPhotoSize());
        intent.setType(INTENT_GALLERY_TYPE);
        try {
            // startActivityForResult throws ActivityNotFoundException when the component is
            // missing; that is caught and logged, so the tap just does nothing.
            startActivityForResult(intent, PICK_IMG_REQUEST);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "Open gallery failed: ", e);
        }
        AppLog.debugLegacy(TAG, "pickPhoto");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored; only a successful pick with a non-empty
        // EXTRA_STREAM list adds photos.
        if (requestCode == PICK_IMG_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            ArrayList<Uri> uriArrayList = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            AppLog.debugLegacy(TAG, "onActivityResult: uriArrayList = " + uriArrayList);
            if (uriArrayList != null && !uriArrayList.isEmpty()) {
                mPhotoAdapter.addPhotos(uriArrayList);
            }
        }
    }

    @Override
    protected int getDelayMillisOnHomeBtnClicked() {
        // No delay before onHomeBtnClicked, which simply closes the page.
        return 0;
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    /**
     * 上报第二页单个点击行为
     *
     * @param reason 选中的举报原因
     */
    private void reportSecondPageItemClick(String reason) {
        // Null values are stored as they are; whatever the intent left unset is passed to the
        // reporter as null.
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(NEWS_ID, newsId);
        reportMap.put("source_pkg", mPackageName);
        reportMap.put("reason", reason);
        reportMap.put("type", "1");
        reportMap.put(POSITION_ID, positionId);
        reportMap.put(MATERIALS, materials);
        reportMap.put(TOKEN, token);
        reportMap.put(AD_ID, adId);
        reportMap.put(EDGEREC_ID, edgeRecId);
        reportMap.put("page", DataReportHelper2.getInstance().getPageSourceId(mSourceMirafenPage));
        reportMap.put("algorithm_src", String.valueOf(mRecSource));
        reportMap.put("category", String.valueOf(mCategory));
        reportMap.put("req_id", mReqId);
        reportMap.put("algorithm_id", mFindAlgId);
        // Content type is sent as the string 2 for short videos and 1 otherwise.
        if (isVideo) {
            reportMap.put("news_content_type", "2");
        } else {
            reportMap.put("news_content_type", "1");
        }
        // The event id string and the two leading zeros are passed unchanged to reportChecked.
        VivoDataReporter.getInstance().reportChecked(0, 0, "031|003|01|035", reportMap);
    }

    /**
     * Called from initViews, possibly before the submit button is found, hence the null-tolerant
     * params. On foldables it refreshes the inner-screen and landscape flags and the button width;
     * then it always rebuilds the reason grid and adjusts the button's bottom margin.
     */
    private void refreshLayout(Configuration newConfig) {
        ViewGroup.LayoutParams params = null;
        if (mFeedbackCommitBtn != null) {
            params = mFeedbackCommitBtn.getLayoutParams();
        }
        if (DeviceStateUtils.INSTANCE.isFoldableDevice()) {
            mIsInnerScreenByFoldable = DeviceStateUtils.INSTANCE.isInnerScreenByFoldable(newConfig);
            mIsLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (mIsInnerScreenByFoldable) {
                if (params != null) {
                    // On the inner screen the button gets a fixed width dimension; elsewhere it
                    // fills the parent.
                    params.width = DimensionsKt.dimenToPixelSize(getApplicationContext(), R.dimen.fold_inner_screen_os_xl_button_width);
                }
            } else {
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }

        refreshReasonLayout(mIsInnerScreenByFoldable);
        // needUpdate is false because the first layout has not happened yet, and the toolbar post
        // already refreshes the bottom gap.
        updateButtonBottomMargin(params, false);
    }

    /**
     * Shows the photo section; it is called only for non-ad videos, once from initViews.
     */
    private void refreshPhotoLayout(boolean isInnerScreenByFoldable) {
        uploadTitle = findViewById(R.id.feedback_upload_title);
        uploadTitle.setVisibility(View.VISIBLE);

        CharSequence spannedText = getText(R.string.news_feedback_upload_photo);
        // The cast assumes the resource text carries annotation spans, because getText returns
        // styled text only for strings with markup.
        SpannedString spannedString = (SpannedString) spannedText;
        Annotation[] annotations = spannedString.getSpans(0, spannedText.length(), Annotation.class);
        SpannableString spannableString = new SpannableString(spannedText);

        // A null span array is treated as empty, leaving the title unstyled.
        int annotationsLen = annotations == null ? 0 : annotations.length;
        for (int i = 0; i < annotationsLen; i++) {
            Annotation annotation = annotations[i];
            if (annotation != null
                    && TextUtils.equals(annotation.getKey(), STRING_ANNOTATION_KEY)
                    && TextUtils.equals(annotation.getValue(), STRING_ANNOTATION_VALUE)
            ) {
                // The span positions come from the original spanned string; they match the copy
                // because the copy holds the same characters.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.news_tc_59000000_99ffffff)),
                        spannedString.getSpanStart(annotation), spannedString.getSpanEnd(annotation),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(DimensionsKt.dimenToPixelSize(getApplicationContext(), R.dimen.sp_12)),
                        spannedString.getSpanStart(annotation), spannedString.getSpanEnd(annotation),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        uploadTitle.setText(spannableString);

        if (!SystemPropertyUtil2.isRomVersionAtLeast15()) {
            uploadTitle.setPadding(0, 0, 0, 0);
            int padding = DimensionsKt.dimenToPixelSize(getApplicationContext(), R.dimen.news_size_between_content_and_edge);
            setViewMargin(uploadTitle, padding, padding, false);
            setViewMargin(mRvFeedbackPhoto, padding, padding, false);
        }

        mRvFeedbackPhoto.setVisibility(View.VISIBLE);

        // 对内屏和外屏做区分设置
        LinearLayoutManager layoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        // The inner screen shows photos in one horizontal row; other screens use a vertical
        // 4-column grid with spacing.
        if (isInnerScreenByFoldable) {
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            itemDecoration = new SpaceItemDecoration(DimensionsKt.dimenToPixelSize(getApplicationContext(), R.dimen.dp_5));
        } else {
            layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
            itemDecoration = new DividerBuilder(this).space(5.0F).build();
        }
        mRvFeedbackPhoto.setLayoutManager(layoutManager);
        // Decorations accumulate if this runs more than once, so it should stay a one-time setup.
        mRvFeedbackPhoto.addItemDecoration(itemDecoration);
    }

    /**
     * Reason grid has 3 columns on the inner foldable screen and 2 elsewhere; a new layout manager
     * is installed each call.
     */
    private void refreshReasonLayout(boolean isInnerScreenByFoldable) {
        // 对内屏和外屏做区分设置
        GridLayoutManager layoutManager = new GridLayoutManager(this, isInnerScreenByFoldable ? 3 : 2,
                GridLayoutManager.VERTICAL, false);
        mRvFeedbackReason.setLayoutManager(layoutManager);
    }

    /**
     * Attaches this activity's onTouch to the main non-input areas only while the keyboard is
     * shown, so a tap there closes it, and removes them when hidden. The photo list may not exist.
     */
    private void setViewClick(boolean isEnable) {
        if (isEnable) {
            mButtonLayout.setOnTouchListener(this);
            mContentView.setOnTouchListener(this);
            mRvFeedbackReason.setOnTouchListener(this);
            if (mRvFeedbackPhoto != null) {
                mRvFeedbackPhoto.setOnTouchListener(this);
            }
        } else {
            mButtonLayout.setOnTouchListener(null);
            mContentView.setOnTouchListener(null);
            mRvFeedbackReason.setOnTouchListener(null);
            if (mRvFeedbackPhoto != null) {
                mRvFeedbackPhoto.setOnTouchListener(null);
            }
        }
    }

    /**
     * 给卡片设置内边距、圆角和背景色
     */
    private void setCardViewG2Background(@NonNull View view, int padding, @ColorRes int colorInt, float radius) {
        // The same padding is applied on all four sides.
        view.setPadding(padding, padding, padding, padding);
        // RecyclerViews and devices without G2 support get SmoothCornerUtils.y with the radius
        // plus a flat color; other views get a rounded drawable with that color.
        if (view instanceof RecyclerView || !SystemPropertyUtil2.isSupportG2()) {
            com.torviria.core.utils.SmoothCornerUtils.y(view, radius);
            view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), colorInt));
        } else {
            VRoundedCornerDrawable roundedCornerDrawable = new VRoundedCornerDrawable();
            roundedCornerDrawable.setColor(getApplicationContext().getColor(colorInt));
            roundedCornerDrawable.setCornerRadii(radius, true, true, true, true);
            view.setBackground(roundedCornerDrawable);
        }
    }

    /**
     * start/end 不大于0时，不修改对应的边距
     */
    private void setViewMargin(@Nullable View view, int start, int end, boolean needViewActive) {
        // Nulls and views whose params are not margin params are skipped silently.
        if (view == null) {
            return;
        }
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // A value of 0 or below leaves that side's margin as it was.
        if (start > 0) {
            lp.setMarginStart(start);
        }

        if (end > 0) {
            lp.setMarginEnd(end);
        }
        // true re-applies the params to request a layout, which is needed when the view is already
        // laid out; false only edits the params in place.
        if (needViewActive) {
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void setContentView() {
        // Inflates this screen's layout.
        setContentView(R.layout.news_activity_report_feedback);
    }

    @Override
    public boolean forceFit() {
        // Returning false opts this screen out of the forced inset fitting.
        return false;
    }

    /**
     * Sets the submit button's bottom margin. Example at density 3: with the navigation bar on and
     * a cached bar height of 126px, 144 minus 126 gives 18. With the bar off it is 28dp, or 84px.
     */
    private void updateButtonBottomMargin(ViewGroup.LayoutParams layoutParams, boolean needUpdate) {
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
            // 导航栏开启时减去导航栏高度
            int newBottomMargin;
            if (NavBarManager.getInstance(this).isNavBarOn()) {
                newBottomMargin = BaseUtils.dpToPx(this, 48f) - NavBarManager.getInstance(this).getCachedNavBarHeight();
            } else {
                newBottomMargin = BaseUtils.dpToPx(this, 28f);
            }
            // Nothing is changed when the margin is already correct. With needUpdate, the bottom
            // gap is recomputed after the next layout because the button area has moved.
            if (newBottomMargin != lp.bottomMargin) {
                lp.bottomMargin = newBottomMargin;
                if (needUpdate) {
                    mSybeNixScrollView.post(() -> {
                        // 重新设置平滑过渡效果的最大滑动距离
                        refreshMarginBottomValue();
                    });
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night-mode bits are compared, so other uiMode changes do not redraw the input
        // background.
        int currentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentUiMode != uiModeNight) {
            updateInputBg();
            uiModeNight = currentUiMode;
        }

        boolean currentIsLandScape = false;
        // 非主屏时 适配 mScrollView 的左右间距
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && !DeviceStateUtils.INSTANCE.isMainScreen(ReportFeedbackActivity.this)) {
            int gridPaddingOffset = ResponsiveGridLayoutUtils.getGridItemOffset(ReportFeedbackActivity.this,
                    com.torviria.core.utils.VDensityUtils.c(getResources()
                            .getDimensionPixelSize(R.dimen.card_list_margin_start)),
                    1, 1);
            mScrollView.setPadding(gridPaddingOffset, mScrollView.getPaddingTop(), gridPaddingOffset, mScrollView.getPaddingBottom());
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentIsLandScape = true;
        }
        // Only a real orientation change triggers the delayed recompute. The 10ms post waits for
        // the new layout before measuring the bottom gap and recalculating blur.
        if (mIsLandScape != currentIsLandScape) {
            mIsLandScape = currentIsLandScape;
            // 横竖屏切换后延迟执行，等待布局更新
            mSybeNixScrollView.postDelayed(() -> {
                // 重新设置平滑过渡效果的最大滑动距离
                refreshMarginBottomValue();
                mNestScrollViewScrollBlur.calculateScroll(mScrollView, 0, mCalculateScrollMarginBottom, mVToolbar, mViewButtonMargin, this);
            }, 10L);
        }
    }

    /**
     * Redrawn on every text change and night-mode change, so the background always matches the
     * current length and theme.
     */
    private void updateInputBg() {
        if (mMyFeedbackContent == null) {
            return;
        }
        int length = mMyFeedbackContent.getText().length();
        int style = VThemeIconUtils.u();
        int cornerRadius;
        // The corner radius is chosen from the value returned by VThemeIconUtils.u(): 0, 2 and 3
        // map to dedicated dimensions, and any other value uses the 8dp dimension.
        if (style == 0) {
            cornerRadius = (int) getResources().getDimension(R.dimen.dp_3);
        } else if (style == 2) {
            cornerRadius = (int) getResources().getDimension(R.dimen.dp_11);
        } else if (style == 3) {
            cornerRadius = (int) getResources().getDimension(R.dimen.dp_15);
        } else {
            cornerRadius = (int) getResources().getDimension(R.dimen.dp_8);
        }

        // At 300 characters or more the background gains a 1dp stroke in the full-state color;
        // below that it is fill only. Without G2 support, fixed drawable resources are used and
        // the radius is not applied.
        if (length >= WORD_LIMIT_NUM) {
            if (SystemPropertyUtil2.isSupportG2()) {
                VRoundedCornerDrawable layerDrawable = new VRoundedCornerDrawable();
                layerDrawable.setDrawG2RoundRectRadii(true);
                layerDrawable.setColor(getColor(R.color.news_report_feedback_input_bg_color));
                layerDrawable.setStroke(
                        (int) getResources().getDimension(R.dimen.dp_1),
                        getColor(R.color.news_report_feedback_input_full_hint_stroke_color)
                );
                layerDrawable.setCornerRadii(cornerRadius, true, true, true, true);
                mMyFeedbackContent.setBackground(layerDrawable);
            } else {
                mMyFeedbackContent.setBackground(
                    getResources()
                        .getDrawable(R.drawable.news_report_feedback_input_full_bg, null)
                );
            }
        } else {
            if (SystemPropertyUtil2.isSupportG2()) {
                VRoundedCornerDrawable layerDrawable = new VRoundedCornerDrawable();
                layerDrawable.setDrawG2RoundRectRadii(true);
                layerDrawable.setColor(getColor(R.color.news_report_feedback_input_bg_color));
                layerDrawable.setCornerRadii(cornerRadius, true, true, true, true);
                mMyFeedbackContent.setBackground(layerDrawable);
            } else {
                mMyFeedbackContent.setBackground(
                        getResources()
                                .getDrawable(R.drawable.news_report_feedback_input_bg, null)
                );
            }
        }
    }

    /**
     * Sends the report on a background thread with form parameters. These are device identifiers,
     * network type, app version, the article id, the selected reason, the typed text, model name
     * and account id. Failure is only logged; success broadcasts newsId on the bus.
     */
    private void upload(String content) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://feeds.example/articlecore/recommend/negativeResp";
                HashMap<String, Object> params = new HashMap<>();
                params.put("imei", SystemPropertyUtil2.getImei(ReportFeedbackActivity.this));
                params.put("oaid", SystemPropertyUtil2.getOaid(ReportFeedbackActivity.this));
                params.put("vaid", SystemPropertyUtil2.getVaid(ReportFeedbackActivity.this));
                params.put("netType", HttpUtils2.getNetType());
                params.put("clientVersion", AppUtils2.getAppVersionCode(ReportFeedbackActivity.this, "com.vivo.hiboard"));
                params.put("articleNo", newsId);
                params.put("type", 0);
                params.put("reportContent", content);
                // The Editable itself is put in the map, not a String copy, and it is read on the
                // worker thread.
                params.put("userSuggest", mMyFeedbackContent.getText());
                params.put("phoneModel", SystemPropertyUtil2.getMarketName(ReportFeedbackActivity.this));
                params.put("userid", AccountManager.getInstance().getOpenId());
                // Multipart posting is used only for videos with at least one added image; empty
                // paths are dropped from the file list.
                if (isVideo && mPhotoAdapter != null && !mPhotoAdapter.isImagePathsEmpty()) {
                    List<String> imagePaths = mPhotoAdapter.getAddedImagePaths();
                    AppLog.debugLegacy(TAG, "Start upload imagePaths = " + imagePaths);
                    List<File> fileList = new ArrayList<>();
                    int size = imagePaths.size();
                    for (int i = 0; i < size; i++) {
                        String path = imagePaths.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            fileList.add(new File(path));
                        }
                    }

                    HttpUtils2.postWithFiles(url, new RequestCallback2() {
                        @Override
                        public void onError(String simpleName, Object data) {
                            AppLog.debugLegacy(TAG, "onError: meg " + simpleName);
                        }

                        @Override
                        public void onSusscess(String msg, int code, Object data) {
                            LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).newsOrAdFeedbackSuccess().post(newsId);
                            AppLog.debugLegacy(TAG, "onSusscess: data " + msg);
                        }
                    }, params, null, fileList);
                } else {

                    HttpUtils2.post(url,
                            new RequestCallback2() {
                                @Override
                                public void onError(String simpleName, Object data) {
                                    AppLog.debugLegacy(TAG, "onError: meg " + simpleName);
                                }

                                @Override
                                public void onSusscess(String msg, int code, Object data) {
                                    LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).newsOrAdFeedbackSuccess().post(newsId);
                                    AppLog.debugLegacy(TAG, "onSusscess: data " + msg);
                                }
                            },
                            params,
                            null
                    );
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On Android 11 and later the bar setup runs before super.onCreate and the status bar is
        // updated after it. Otherwise night mode only paints the status bar black.
        mIsAndroidRHigher = isAndroidRHigher();
        if (mIsAndroidRHigher) {
            SystemUIUtils.setStatusBarAndNavigationBar(this);
        }
        super.onCreate(savedInstanceState);
        if (mIsAndroidRHigher) {
            SystemUIUtils.updateStatusBar(this);
        } else if (NightModeManager.getInstance().isNightMode()) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
        // Intent data must be loaded before initViews, which reads the ad and video flags and the
        // reason list.
        initDataFromIntent(getIntent());
        uiModeNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mIsNavigationBarOn = NavBarManager.getInstance(getApplicationContext()).isNavBarOn();
        initViews(savedInstanceState);
        // The window flag is added only when the launching package equals this specific name.
        if (TextUtils.equals("com.vivo.magazine", mPackageName)) {
            addWindowFlag();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.debugLegacy(TAG, "onDestroy");
        // Clearing every pending message on the view's handler drops the delayed keyboard and
        // scroll posts so they do not run after destruction.
        if (mScrollView != null && mScrollView.getHandler() != null) {
            mScrollView.getHandler().removeCallbacksAndMessages(null);
        }
        if (mRunnable != null) {
            MainThreadHandler.INSTANCE.removeCallbacks(mRunnable);
            mRunnable = null;
        }
        // Temp copies of picked photos are deleted only when nothing was submitted; after a submit
        // they are kept for the upload.
        if (!isClickSubmit && mPhotoAdapter != null) {
            // 删除上报时保存的图片
            String path = FileUtilsKt.getExternalFilePath(BaseModuleApplication.getApplication(), "/newsTemp");
            FileUtilsKt.deleteDir(path);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 回调
        if (requestCode == 88) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        AppLog.debugLegacy(TAG, "refuse granted");
                    } else {
                        AppLog.debugLegacy(TAG, "refuse granted and not alert");
                        SharedPreferenceUtils.putBooleanPreference(getApplicationContext(),
                                "storage_permission_prefs", "granted_storage_not_alert", true);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the navigation bar was toggled while the page was away, the button margin is
        // recomputed, and the bottom gap is refreshed after layout.
        if (mIsNavigationBarOn != NavBarManager.getInstance(getApplicationContext()).isNavBarOn()) {
            mIsNavigationBarOn = NavBarManager.getInstance(getApplicationContext()).isNavBarOn();
            updateButtonBottomMargin(mFeedbackCommitBtn.getLayoutParams(), true);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both adapters may be null or uncreated, so each is saved only when present.
        if (mPhotoAdapter != null) {
            outState.putParcelableArrayList(KEY_PHOTO_LIST, mPhotoAdapter.getAddedPhotoList());
        }

        if (mFeedbackReasonAdapter != null) {
            outState.putInt(KEY_POSITION, mFeedbackReasonAdapter.getSelectedPosition());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the views registered by setViewClick react; ACTION_DOWN closes the keyboard, and
        // returning false lets the touch continue normally.
        if (v == mButtonLayout || v == mContentView || v == mRvFeedbackReason || v == mRvFeedbackPhoto) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideKeyboardAndClearFocus();
            }
        }

        return false;
    }

    @Override
    public void onScrollBottomCalculated(float mScrollCurrentRatio) {
        // The bottom divider shows whenever there is content left to scroll below, that is, when
        // the ratio is above 0.
        mDivider.setVisibility(mScrollCurrentRatio > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onScrollTopCalculated(float mScrollCurrentRatio) {
        // When the toolbar blur works, the ratio drives blur alpha; otherwise it fades the title
        // divider. The divider is visible whenever the ratio is above 0.
        if (mVToolbar.isBlurSuccess()) {
            mVToolbar.setVToolbarBlureAlpha(mScrollCurrentRatio);
        } else {
            mVToolbar.setTitleDividerAlpha(mScrollCurrentRatio);
        }

        mVToolbar.setTitleDividerVisibility(mScrollCurrentRatio > 0);
    }
}
