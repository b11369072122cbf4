/*
 * Full-screen viewer for one emoji image with pinch-to-zoom. onCreate reads the emoji and context
 * ids from the launching Intent, initContentView wires the back and detail buttons, and initData
 * starts the image load. Only a successful load installs PinchZoomListener on the root view, so
 * zooming is unavailable while the image is missing. onResume records the image's starting size
 * once, and the listener keeps every zoom between half and twice that size. Status-bar,
 * navigation-bar and fold-screen styling are reapplied on resume, on configuration changes and
 * once after the first layout.
 */
package com.quadedor.vv.comment.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.comment.edit.CommentGifDetailMoreDialogFragment;
import com.quadedor.vv.comment.edit.model.CommentEditImageEmoji;
import com.quadedor.vv.export.R;

import commentsdk.CommentConfig;

import imageloader.ImageLoadListener;
import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

import logging.Logger;

import util.FoldScreenUtils;
import util.InsetsUtils;
import utils.ResourceUtils;
import utils.StatusBarUtils;
import utils.ViewUtils;

/**
 * 长按表情大图活动页
 */
public class CommentGifDetailActivity extends BaseActivity {
    /**
     * gif表情详情控件
     */
    private ImageView gifView;
    /**
     * 底部详情按钮控件
     */
    private ImageView detailButton;
    /**
     * 后退
     */
    private ImageView backButton;
    /**
     * 表情id
     */
    private String emojiId;

    /**
     * 表情链接
     */
    private String emojiUrl;

    /**
     * 表情类型
     */
    private int fileType;

    /**
     * 表情来源
     */
    private int emojiSource;
    /**
     * 视频id
     */
    private String videoId;

    /**
     * 评论id
     */
    private String commentId;

    /**
     * Made visible only when a load fails while the network is unavailable; its refresh listener
     * calls onErrorRefresh.
     */
    private CommonVNetErrorPageView errorPageView;

    /**
     * Receives the pinch listener after a successful load and loses it again on failure, so
     * two-finger gestures anywhere on the root drive the zoom, not just on the image.
     */
    private View rootView;

    /**
     * 状态栏颜色块
     */
    private View statusBarView2;

    /**
     * 图片宽度
     */
    private int originalWidth = -1;

    /**
     * 图片高度
     */
    private int originalHeight = -1;

    /**
     * 日间模式展示图片配置
     */
    private final ImageOptions normalDisplayOptions = new ImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                                                                          .placeholder(R.drawable.vv_comment_shape_bg_edit_emoji)
                                                                          .errorImage(R.drawable.vv_comment_shape_bg_edit_emoji)
                                                                          .scaleType(ImageView.ScaleType.CENTER_CROP).build();
    /**
     * 夜间模式展示图片配置
     */
    private final ImageOptions nightDisplayOptions = new ImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                                                                          .placeholder(R.drawable.vv_comment_shape_bg_edit_emoji_night)
                                                                          .errorImage(R.drawable.vv_comment_shape_bg_edit_emoji_night)
                                                                          .scaleType(ImageView.ScaleType.CENTER_CROP).build();

    @Override
    protected int getLayoutId() {
        return R.layout.vv_comment_gif_detail_activity_layout;
    }

    /**
     * Looks up the views and hides the detail button when the dynamic-emoji config flag is on.
     * Both buttons then go through a single listener that branches on the clicked view's id.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        errorPageView = findViewById(R.id.vv_comment_gif_detail_error_page);
        errorPageView.setOnRefreshListener(() -> onErrorRefresh());
        rootView = findViewById(R.id.vv_comment_gif_detail_root);
        detailButton = findViewById(R.id.vv_comment_img_btn_detail);
        if (CommentConfig.getInstance().isOpenTouTiaoDynamicEmoji()) {
            if(detailButton != null){
                detailButton.setVisibility(View.GONE);
            }
        }
        backButton = findViewById(R.id.vv_comment_img_btn_small_back);
        gifView = findViewById(R.id.gif_detail_image);
        // Back closes the activity. Detail packs the id, URL, source and file type taken from the
        // Intent into a CommentEditImageEmoji and opens the more-options dialog, passing the video
        // id as its source and the comment id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int viewId = v.getId();
                if (viewId == R.id.vv_comment_img_btn_small_back) {
                    finish();
                } else if (viewId == R.id.vv_comment_img_btn_detail) {
                    CommentEditImageEmoji emoji = new CommentEditImageEmoji();
                    emoji.emojiId = emojiId;
                    emoji.emojiUrl = emojiUrl;
                    emoji.emojiSource = emojiSource;
                    emoji.fileType = fileType;
                    CommentGifDetailMoreDialogFragment dialog = new CommentGifDetailMoreDialogFragment(emoji);
                    dialog.setSource(videoId);
                    dialog.setCommentId(commentId);
                    dialog.showDialog(getSupportFragmentManager(), "");
                }
            }
        };

        detailButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);

        // Window flags are applied once, after the first layout pass; the listener removes itself
        // so later layouts do not run it again.
        ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateWindowFlags();
                ViewTreeObserver treeObserver = rootView.getViewTreeObserver();
                treeObserver.removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 更新状态栏颜色
     */
    private void updateStatusBarTheme() {
        // Nothing is styled while the status-bar block has not been found, for example when this
        // runs before onCreate has looked it up.
        if (statusBarView2 == null) {
            return;
        }
        if (ViewUtils.isNightMode()) {
            StatusBarUtils.setNightStatusBar(this);
        } else {
            StatusBarUtils.setDayStatusBar(this);
        }

        // One colour, chosen by night mode, fills the status-bar block and, only on devices that
        // have a navigation bar, the navigation bar as well.
        int bgColor = ResourceUtils.getColor(ViewUtils.isNightMode() ? R.color.comment_emoji_tab_base_browser_night : R.color.kxk_sdk_lib_white);
        statusBarView2.setBackgroundColor(bgColor);
        if (FoldScreenUtils.hasNavigationBar(this)) {
            InsetsUtils.setNavigationBarColor(this, bgColor);
        }
    }

    /**
     * 切折叠屏状态更改显示
     */
    private void updateWindowFlags() {
        // Only fold screens get the window setup. Light bar icons are requested in day mode and
        // dark ones in night mode.
        if (FoldScreenUtils.isFoldScreen(this)) {
            FoldScreenUtils.setupWindow(getWindow());
            FoldScreenUtils.setLightBars(getWindow(), !ViewUtils.isNightMode());
        }
    }

    @Override
    protected void initData() {
        // 加载表情
        loadGif();
    }

    /**
     * Left empty; bar styling in this activity comes from updateStatusBarTheme and
     * updateWindowFlags instead.
     */
    @Override
    public void updateSystemUi() {
    }

    /**
     * 加载GIF
     */
    private void loadGif() {
        // The listener ties zoom support to the load result: success attaches a fresh
        // PinchZoomListener, and failure detaches it and hides the image. The error page appears
        // only when the network is unavailable, so a failure with the network up leaves it hidden.
        ImageLoadListener imageLoadListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(String s, ImageView imageView) {
            }

            @Override
            public void onLoadFailed(String s, ImageView imageView, String s1) {
                if (rootView != null) {
                    rootView.setOnTouchListener(null);
                }
                if (NetworkUtils.isNetworkUnavailable() && errorPageView != null) {
                    errorPageView.setVisibility(View.VISIBLE);
                }
                if (gifView != null) {
                    gifView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadSuccess(String s, ImageView imageView, Drawable drawable) {
                // 设置图片的双指缩放监听
                if (rootView != null) {
                    rootView.setOnTouchListener(new CommentGifDetailActivity.PinchZoomListener());
                }
            }
        };
        // Options are picked by the night-mode state at the time of loading. Both sets cache in
        // memory and on disk and use the same drawable as placeholder and error image.
        ImageOptions imageOptions;
        if (ViewUtils.isNightMode()) {
            imageOptions = nightDisplayOptions;
        } else {
            imageOptions = normalDisplayOptions;
        }
        ImageLoadManager.getInstance().loadImage(this, emojiUrl, gifView, imageOptions, imageLoadListener);
    }

    /**
     * Android calls this only for configuration changes the activity handles itself. Fold and bar
     * styling are recomputed because they depend on the screen state and night mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowFlags();
        updateStatusBarTheme();
    }

    /**
     * setTheme must come before super.onCreate for Android to apply it to the views created there.
     * The extras are read first as well, so anything run from super.onCreate already has them; a
     * missing file type or source becomes -1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置整个activity的主题
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Intent intent = getIntent();
        if (intent != null) {
            emojiId = intent.getStringExtra("emoji_id");
            emojiUrl = intent.getStringExtra("emoji_url");
            fileType = intent.getIntExtra("file_type", -1);
            emojiSource = intent.getIntExtra("emoji_source", -1);
            videoId = intent.getStringExtra("video_id");
            commentId = intent.getStringExtra("comment_id");
        }
        super.onCreate(savedInstanceState);
        statusBarView2 = findViewById(R.id.view_status_bar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 记录初始图片宽高
        ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
        // The -1 sentinels make the first onResume capture the size set by the layout, and later
        // resumes keep it. A zoomed size is therefore never taken as the new baseline for the
        // half-to-double limits.
        if (originalWidth == -1) {
            originalWidth = layoutParams.width;
        }
        if (originalHeight == -1) {
            originalHeight = layoutParams.height;
        }
        // Bars are restyled every time the activity returns to the foreground, so they follow the
        // current night mode.
        updateStatusBarTheme();
        updateWindowFlags();
    }

    @Override
    protected boolean isUiModeAware() {
        return true;
    }

    @Override
    protected boolean isThemeChangeEnabled() {
        return false;
    }

    /**
     * 双指缩放监听器
     */
    private final class PinchZoomListener implements View.OnTouchListener {
        /**
         * 两个手指的开始距离
         */
        private float startDistance;
        /**
         * 触碰模式，0：无任何操作，1：单指滑动，2：双指操作
         */
        private int touchMode = 0;

        /**
         * 两手指按下时的宽高
         */
        private int startWidth;
        private int startHeight;

        /**
         * Returns true for every event once the image view exists, consuming the gesture from
         * ACTION_DOWN on so that later MOVE and UP events keep reaching this listener. Only
         * two-finger moves change the size; single-finger drags just set mode 1 and are otherwise
         * ignored.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (gifView == null) {
                Logger.w("CommentGifDetailActivity", "TouchListener return for mGifDetail is null");
                return false;
            }
            // Masking strips the pointer-index bits, so second-finger down and up events match
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    //单指滑动
                    touchMode = 1;
                    break;
                // Every extra finger re-records the current size and spacing. A new pinch
                // therefore scales from where the previous one left off, not from the original
                // size.
                case MotionEvent.ACTION_POINTER_DOWN:
                    //记录双指开始时的宽高
                    ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
                    startWidth = layoutParams.width;
                    startHeight = layoutParams.height;
                    //双指按下
                    touchMode = 2;
                    //记录两指刚开始的距离
                    startDistance = getPinchDistance(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //双指操作，不断缩放控件
                    if (touchMode != 2) {
                        //只处理双指操作
                        break;
                    }
                    //两指移动后的距离
                    float moveDistance = getPinchDistance(event);
                    // Finger distances of 10 px or less are ignored, and a start distance of zero
                    // is skipped so the ratio never divides by zero.
                    if (moveDistance > 10F) {
                        //放大后的倍数
                        float scale;
                        if (startDistance > 0) {
                            //计算宽高的倍数
                            scale = moveDistance / startDistance;
                        } else {
                            break;
                        }
                        ViewGroup.LayoutParams parms = gifView.getLayoutParams();
                        //计算宽高的值
                        int gifWidth = (int) (startWidth * scale);
                        // Example: original 400×300, pinch starting at 400×300 with the fingers
                        // 200 px apart. Moving them to 300 px gives scale 1.5 and 600×450, which
                        // lies inside 200–800 by 150–600 and is applied. At 500 px the scale 2.5
                        // gives 1000×750, which is rejected, and the view keeps its last accepted
                        // size.
                        int gitHeight = (int) (startHeight * scale);
                        //缩放边界：最大不超过初始宽高的2倍，最小不小于初始宽高的一半
                        if (gifWidth >= originalWidth * 0.5 && gifWidth <= originalWidth * 2
                                && gitHeight >= originalHeight * 0.5 && gitHeight <= originalHeight * 2) {
                            //放大宽高
                            parms.width = gifWidth;
                            parms.height = gitHeight;
                            //设置显示
                            gifView.setLayoutParams(parms);
                        }
                    }
                    break;
                // Lifting either finger ends the pinch. The finger still down does not resize
                // anything until a second finger lands again and re-records the start values.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    //手指放开
                    touchMode = 0;
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * 计算两个手指间的距离
     */
    public float getPinchDistance(MotionEvent event) {
        // Euclidean distance between pointer indices 0 and 1; offsets of 3 and 4 px give 5. It is
        // reached only on ACTION_POINTER_DOWN or in two-finger mode, when a second pointer is
        // present.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }
}
