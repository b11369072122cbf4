/*
 * Shows an operation card that rotates through a list of news items, each with a background image,
 * a title and a subtitle, under a header icon and above a row of jump buttons. setData builds the
 * shared Glide request options and calls refreshView, which fills the header, then the buttons,
 * then the first item. Auto-rotation runs on a main-thread Handler: showNewsRunnable advances
 * showCounts every five seconds until TOTAL_SHOW_COUNT is reached. Each step loads the image on a
 * worker thread, scales it there, and posts a cross-fade back to the main thread. Host callbacks
 * for moving in or out, scrolling and removal start and stop this loop, and clicks and exposures
 * are reported through OperationManager2.
 */
package com.vivo.hiboard.operation.opype.selecttopic.ui.optemplate.newstemplate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.BezierPathFactory;
import com.vivo.hiboard.basemodules.report.StatisticsReporter;
import com.vivo.hiboard.basemodules.thread.TaskExecutor;
import com.vivo.hiboard.basemodules.util.DisplayUtils;
import com.vivo.hiboard.basemodules.util.H5Navigator;
import com.vivo.hiboard.basemodules.util.AppUtils;
import com.vivo.hiboard.frameapi.frame.FrameServiceManager;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.imageloader.listener.ImageLoadListener;
import com.vivo.hiboard.imageloader.ImageLoader;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.hiboard.operation.jump.OperationJumpHelper;
import com.vivo.mirafen.operation.baseview.BaseTopOperationView;
import com.vivo.hiboard.operation.baseview.CheckDataCallback;
import com.vivo.mirafen.operation.bean.OperationBean;
import com.vivo.hiboard.operation.OperationManager2;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.SelectTopic;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate.BlugUrlBean;
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate.ButtonBean;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate.NewsItemBean;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate.NewsTemplateBean;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;
import com.vivo.mirafen.ui.widget.operation.ClickButtonView;
import com.vivo.hiboard.ui.widget.listener.ButtonClickListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 快照类型大图
 */

public class NewsTemplateView extends BaseTopOperationView {
    private static final String TAG = "NewsTemplateView";
    /**
     * Delay between automatic switches, in milliseconds. The switch animation takes about 1.1 s (a
     * 200 ms fade-out, then a 900 ms entry), so each new item then stays still for roughly 3.9 s.
     */
    private static final long ANIMATION_DURATION = 5000;
    private CustomRoundImageView mHeadImg;
    private TextView mHeadTitle;
    private CustomRoundImageView mNewsImage;
    private CustomRoundImageView mUnderImage;
    private CustomRoundImageView mForegroundImage;
    private TextView mNewsTitle;
    private TextView mNewsSubTitle;
    private LinearLayout mButtonContainerImage;
    private LinearLayout mButtonContainerText;
    private RelativeLayout mButtonsContainer;
    private RelativeLayout mHeadContainer;
    private IMainAppModuleService service;
    private SelectTopic mSelectTopic;
    /**
     * Built once in setData and reused for the header icon and every news background load.
     */
    protected RequestOptions mImageOptions = null;
    /**
     * Items currently on show. refreshView wraps them in a synchronized list, because the
     * worker-thread loads in createNewsBitmap read the list while the main thread may replace it.
     */
    private List<NewsItemBean> mNewsArray;
    private RelativeLayout mTitleContainer;
    /**
     * All timed work is posted here, including the rotation runnable, button backgrounds and
     * bitmap swaps. It therefore runs on the main thread even when scheduled from a worker.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by the loader's success callback and checked right after the blocking load. It is
     * reset to empty before each load, so a load whose callback never ran fails the check.
     */
    private String mNewsLoadSuccessUrl;
    /**
     * Keeps startPlaying from queuing a second rotation. It is cleared only by initImageBg and by
     * the runnable that stopAutoPlay posts.
     */
    private boolean isPlaying = false;
    /**
     * Number of switches done so far. The item taken as current everywhere (click, exposure,
     * titles) is showCounts modulo the list size.
     */
    private long showCounts = 0;
    /**
     * Rotation stops once showCounts reaches TOTAL_SHOW_COUNT - 1. With three items it is set to
     * 9, so the runnable advances showCounts from 0 to 8 and each item is shown three times.
     */
    private long TOTAL_SHOW_COUNT = 0;
    private int CIRCLE_NUM = 3; //重复次数
    /**
     * Last switch animation, kept so that a new switch, a refresh or a stop can cancel it.
     */
    private AnimatorSet mAnimatorSet;

    public NewsTemplateView(Context context) {
        this(context, null);
    }

    public NewsTemplateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsTemplateView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public NewsTemplateView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Resolves the child views once the layout is inflated; every other method assumes these
     * fields are set. Style level 0 is applied to the image and text children. The main app module
     * service is fetched here, and the rpk and news-detail jumps return early when it is null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeadImg = findViewById(R.id.head_img);
        mHeadTitle = findViewById(R.id.head_title);
        mNewsImage = findViewById(R.id.news_image);
        mUnderImage = findViewById(R.id.under_image);
        mForegroundImage = findViewById(R.id.foreground_image);
        mNewsTitle = findViewById(R.id.news_title);
        mNewsSubTitle = findViewById(R.id.news_sub_title);
        mTitleContainer = findViewById(R.id.title_container);
        mButtonsContainer = findViewById(R.id.rl_button_parent_container);
        mHeadContainer = findViewById(R.id.head_container);
        ViewUtils.setStyleLevel(mNewsImage, 0);
        ViewUtils.setStyleLevel(mUnderImage, 0);
        ViewUtils.setStyleLevel(mForegroundImage, 0);
        ViewUtils.setStyleLevel(mHeadImg, 0);
        ViewUtils.setStyleLevel(mHeadTitle, 0);
        ViewUtils.setStyleLevel(mNewsTitle, 0);
        ViewUtils.setStyleLevel(mNewsSubTitle, 0);
        mButtonContainerImage = findViewById(R.id.button_container_image);
        mButtonContainerText = findViewById(R.id.button_container_text);
        service = (IMainAppModuleService) FrameServiceManager.getInstance().getService("mainapp");
    }

    /**
     * Only reports the close as click kind "3", with an empty label, for the current topic.
     */
    @Override
    public void onCloseClick(OperationBean oe) {
        OperationManager2.getInstance().reportClick("3", "", mSelectTopic);
    }

    /**
     * Ignores beans without a select topic and keeps the old content. The request options are
     * built on the first valid call only: memory cache on and all disk caching enabled.
     */
    @Override
    public void setData(OperationBean oe) {
        if (oe == null || oe.getSelectTopic() == null) {
            Logger.debug(TAG, "init bean is null or not template bean");
            return;
        }
        mSelectTopic = oe.getSelectTopic();
        if (mImageOptions == null) {
            mImageOptions = new RequestOptions().skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565);
        }

        refreshView(mSelectTopic);
    }

    /**
     * Loads the header icon and sets the header title, each only when present. A missing icon or
     * title leaves the previous one on screen, and a load failure is only logged.
     */
    public void initHeadView(SelectTopic bean) {
        Logger.debug(TAG, "initHeadView");
        if (bean != null && !TextUtils.isEmpty(bean.topIcon)) {
            ImageLoader.with(mContext).load(bean.topIcon).apply(mImageOptions).listener(new ImageLoadListener() {
                @Override
                public boolean onLoadingFailed(String s, Exception e) {
                    Logger.debug(TAG, "initHeadView s: " + s + " exception: " + e);
                    return false;
                }

                @Override
                public boolean onLoadingSuccess(String s, Object o) {
                    return false;
                }
            })
                    .into(mHeadImg);
        }

        if (bean != null && !TextUtils.isEmpty(bean.topTitle)) {
            mHeadTitle.setText(bean.topTitle);
            // Text shadow with radius 1 and offset (0, 1), in the title shadow colour.
            mHeadTitle.setShadowLayer(1, 0.0F, 1, mContext.getResources().getColor(R.color.icon_title_shadow_color, null));
        }
    }

    /**
     * Builds two parallel rows with one ClickButtonView per button. The image row only carries
     * backgrounds, which createNewsBitmap later fills by child index; the text row holds the
     * labels and click handling. A null or empty list returns before clearing, so the previous
     * buttons stay.
     */
    public void initButtons(List<ButtonBean> buttons) {
        Logger.debug(TAG, "initButtons");
        if (buttons == null || buttons.size() == 0) {
            return;
        }

        mButtonContainerImage.removeAllViews();
        mButtonContainerText.removeAllViews();
        for (ButtonBean button : buttons) {
            //用于更改image大小
            ClickButtonView buttonViewTest = new ClickButtonView(mContext);
            ViewUtils.setStyleLevel(buttonViewTest.getImageView(), 0);
            ViewUtils.setStyleLevel(buttonViewTest.getButton(), 0);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each button gets an equal share of the screen width minus the gap dimension. A 1080
            // px screen, a 60 px gap and three buttons give 340 px each; integer division drops
            // any remainder.
            lp2.width = (DisplayUtils.getScreenWidth(mContext)
                    - mContext.getResources().getDimensionPixelSize(R.dimen.top_op_topic_news_template_button_gap)) / buttons.size();
            buttonViewTest.setLayoutParams(lp2);
            mButtonContainerImage.addView(buttonViewTest);

            //按钮文字及点击视图
            ClickButtonView buttonView = new ClickButtonView(mContext);
            //顺便在这里设置宽度
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Same width as the image-row button, so the two rows line up child for child.
            lp.width = (DisplayUtils.getScreenWidth(mContext)
                    - mContext.getResources().getDimensionPixelSize(R.dimen.top_op_topic_news_template_button_gap)) / buttons.size();
            buttonView.setLayoutParams(lp);
            buttonView.setText(button.name);
            buttonView.getButton().setShadowLayer(1, 0.0F, 1, mContext.getResources().getColor(R.color.icon_title_shadow_color, null));
            ViewUtils.setStyleLevel(buttonView.getImageView(), 0);
            ViewUtils.setStyleLevel(buttonView.getButton(), 0);
            //点击后按跳转类型跳转并上报
            buttonView.setClickListener(new ButtonClickListener() {
                @Override
                public void onClick(View view, int statu) {
                    Logger.debug(TAG, "button click jumpType " + button.jumpType);
                    // Type 0 opens button.url as a web page and type 1 launches the rpk with its
                    // standby links. Any other type does no jump but still reports the click.
                    if (button.jumpType == 0) {
                        H5Navigator.openUrl(mButtonContainerText.getContext(), button.url, "", "operationTemplate", false);
                    } else if (button.jumpType == 1) {
                        // Without the main app service the click returns here, so neither the jump
                        // nor the report happens.
                        if (service == null) {
                            return;
                        }
                        OperationJumpHelper.jumpToRpk(mButtonContainerText.getContext(), button.url, button.packageName,
                                button.standbyRpkLink, button.standbyRpkPackage, button.standbyH5);
                    }
                    //Button点击曝光
                    OperationManager2.getInstance().reportClick("", String.valueOf(button.name), mSelectTopic);
                }
            });
            mButtonContainerText.addView(buttonView);
        }
        //布局刷新
        mButtonContainerImage.requestLayout();
        mButtonContainerText.requestLayout();
    }

    /**
     * Resets the carousel for the newly set mNewsArray; the bean argument is not read. It cancels
     * any pending switch and animation, restarts the count, and shows item 0 without animation.
     * Auto-play starts only when there is more than one item. An empty list returns first, leaving
     * the previous click listener and state.
     */
    public void initImageBg(NewsTemplateBean bean) {
        Logger.debug(TAG, "initImageBg");
        if (mNewsArray == null || mNewsArray.size() == 0) {
            return;
        }
        mHandler.removeCallbacks(showNewsRunnable);
        isPlaying = false;
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        //初始化化列表重播次数
        showCounts = 0;
        //总轮播次数为重复次数乘以新闻条数
        TOTAL_SHOW_COUNT = CIRCLE_NUM * mNewsArray.size();
        //默认选中第一个新闻条目
        setNewsItemSelected(0);
        if (mNewsArray.size() > 1) {
            // Posting puts this behind the stop runnable that refreshView queued on the same
            // queue. A direct call would be undone when that runnable clears isPlaying and removes
            // showNewsRunnable.
            post(new Runnable() {
                @Override
                public void run() {
                    startPlaying();
                }
            });
        }
        mNewsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item comes from showCounts at click time. During the first 200 ms of a
                // switch the old image is still visible, while showCounts already points to the
                // new item.
                NewsItemBean bean = mNewsArray.get((int) (showCounts % mNewsArray.size()));
                Logger.debug(TAG, "news image click showCounts " + showCounts + " jumpType " + bean.jumpType);
                // Type 0 opens a web page, 1 an rpk, and 2 the in-app news detail activity with
                // the item's news JSON; other types only report. For types 1 and 2 a missing
                // service returns before the report.
                switch (bean.jumpType) {
                    case 0: {
                        H5Navigator.openUrl(mContext, bean.url, "", "operationTemplate", false);
                        break;
                    }
                    case 1: {
                        if (service == null) {
                            return;
                        }
                        OperationJumpHelper.jumpToRpk(mButtonContainerText.getContext(), bean.url, bean.packageName,
                                bean.standbyRpkLink, bean.standbyRpkPackage, bean.standbyH5);
                        break;
                    }
                    case 2: {
                        if (service == null) {
                            return;
                        }
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("single_news_info_json", bean.newsInfo.toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Adds the exclude-from-recents flag when AppUtils says the host
                            // should not show in recents.
                            if (!AppUtils.shouldShowInRecents(service.getContext())) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            }
                            ComponentName componentName = new ComponentName("com.vivo.hiboard", "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity");
                            intent.setComponent(componentName);
                            service.startToActivityFromDismiss(intent, mContext, -1, "single_news");
                        } catch (Exception e) {
                            Logger.error(TAG, "jumpToNewsDetail activity error", e);
                        }
                        break;
                    }
                }
                OperationManager2.getInstance().reportNewsClick(bean, mSelectTopic);
            }
        });
    }

    /**
     * 刷新数据，可能没有头部图
     */
    public void refreshView(SelectTopic bean) {
        // Auto-play is stopped before mNewsArray is replaced so that pending callbacks see the old
        // state end cleanly. A null newsTemplate or news list leaves the current content
        // untouched.
        Logger.debug(TAG, "refreshView");
        if (bean.newsTemplate == null || bean.newsTemplate.newsArray == null) {
            return;
        }
        stopAutoPlay(true);
        // synchronizedList wraps the bean's list rather than copying it, so later changes to that
        // list show through here.
        mNewsArray = Collections.synchronizedList(bean.newsTemplate.newsArray);
        // Order matters here. initButtons must create the image-row children before initImageBg
        // starts the first background load, which fills those children by index.
        initHeadView(bean);
        //初始化底部按钮背景
        initButtons(bean.newsTemplate.buttonArray);
        //初始化新闻数据
        initImageBg(bean.newsTemplate);
    }

    @Override
    public void onMovingIn(int inMode) {
        Logger.debug(TAG, "onMovingIn inMode: " + inMode);
        // startPlaying ignores this when already playing or when the view is off screen.
        startPlaying();
    }

    @Override
    public void onMovingOut(int outMode) {
        Logger.debug(TAG, "onMovingOut outMode: " + outMode);
        // Out mode 2 stops with a reset, giving a fresh set of full loops on the next start. Other
        // modes only pause and keep the remaining count.
        if (outMode == 2) {
            stopAutoPlay(true);
        } else {
            stopAutoPlay(false);
        }
    }

    @Override
    public void onScrollStart() {
        Logger.debug(TAG, "onScrollStart");
        // Pauses rotation without extending the count; onScrollStop resumes it if the view is
        // still on screen.
        stopAutoPlay(false);
    }

    @Override
    public void onScrollStop() {
        Logger.debug(TAG, "onScrollStop");
        startPlaying();
    }

    @Override
    public void onRemoved() {
        Logger.debug(TAG, "onRemoved");
        // Removal stops with a reset of the limit.
        stopAutoPlay(true);
    }

    /**
     * 检查数据
     *
     * @param oe
     */
    @Override
    public void checkData(OperationBean oe, CheckDataCallback callback) {
        // Accepts every bean without inspecting it.
        if (callback != null) {
            callback.onCheckDataResult(true);
        }
    }

    @Override
    public void onNightModeChange(boolean isNightMode) {

    }

    @Override
    public void moreClick() {

    }

    /**
     * One rotation step, run on mHandler every ANIMATION_DURATION. It advances showCounts,
     * switches to that item and reschedules itself. When showCounts reaches TOTAL_SHOW_COUNT - 1
     * it stops without rescheduling, and isPlaying stays true, so startPlaying does nothing until
     * stopAutoPlay or initImageBg clears it.
     */
    private Runnable showNewsRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug(TAG, "showNewsRunnable showTime = " + showCounts);
            if (showCounts < TOTAL_SHOW_COUNT - 1 && mNewsArray != null && mNewsArray.size() > 0) {
                showCounts++;
                // Passes the new index and the one after it. changeNewsInfo loads the item from
                // showCounts itself.
                changeNewsInfo(showCounts % mNewsArray.size(), showCounts % mNewsArray.size() + 1);
                mHandler.postDelayed(this, ANIMATION_DURATION);
            }
        }
    };

    /**
     * 切换新闻数据
     *
     * @param currentIndex 当前显示的 index
     * @param nextIndex    下一个显示的 index
     */
    private void changeNewsInfo(long currentIndex, long nextIndex) {
        Logger.debug(TAG, "currentIndex " + currentIndex + " nextIndex " + nextIndex);
        if (mNewsArray == null || mNewsArray.size() == 0) {
            Logger.debug(TAG, "changeNewsInfo return");
            return;
        }
        //当前与下一个 index 相同时不切换
        if (currentIndex == (nextIndex < 0 ? mNewsArray.size() - 1 : nextIndex)) {
            return;
        }
        Logger.debug(TAG, "showCounts = " + showCounts);

        // useAnim true gives the cross-fade and an exposure report for this switch.
        createNewsBitmap((int) (showCounts % mNewsArray.size()), true);
    }

    /**
     * 创新闻大图背景
     *
     * @param useAnim
     */
    private void createNewsBitmap(int index, boolean useAnim) {
        // The whole load runs on a worker thread, since getBitmap returns the decoded bitmap
        // directly. A load counts only when the success callback recorded exactly this item's
        // defaultBg URL. On failure, a black bitmap the size of the measured news image is shown
        // instead, if the view has been measured. Afterwards the image-row buttons get their blur
        // backgrounds.
        Logger.debug(TAG, "createNewsBitmap index " + index + " useAnim " + useAnim);
        //策略，使用DecodeFormat.PREFER_RGB_565来减少内存使用，这意味着这个位图的每个像素将占用两个字节。（不是4个字节）
        TaskExecutor.getInstance().getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The list may have been replaced or shrunk since the task was queued, so the
                // index is checked again on the worker.
                if (mNewsArray == null || mNewsArray.size() == 0 || index >= mNewsArray.size()) {
                    Logger.debug(TAG, "createNewsBitmap return");
                    return;
                }
                // The field is shared by all queued load tasks, so an overlapping task can
                // overwrite it before the check below.
                mNewsLoadSuccessUrl = "";
                Bitmap mNewsImageBitmap = ImageLoader.with(mContext).load(mNewsArray.get(index).defaultBg).apply(mImageOptions).listener(new ImageLoadListener() {
                    @Override
                    public boolean onLoadingFailed(String s, Exception e) {
                        Logger.debug(TAG, "onLoadingFailed," + s + " mainThread: " + AppUtils.isMainThread());
                        if (mNewsImage != null && mNewsImage.getMeasuredWidth() > 0 && mNewsImage.getMeasuredHeight() > 0) {
                            // An ARGB_8888 bitmap filled with opaque black is shown in place of
                            // the failed image. It goes through the same scaling and switch path
                            // as a loaded one.
                            Bitmap defaultBitmap = Bitmap.createBitmap(mNewsImage.getMeasuredWidth(), mNewsImage.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            defaultBitmap.eraseColor(Color.parseColor("#FF000000"));
                            changeNewsBitmap(useAnim, defaultBitmap);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadingSuccess(String s, Object o) {
                        Logger.debug(TAG, "ImageLoadRequestListener onLoadingSuccess," + s);
                        mNewsLoadSuccessUrl = s;
                        return false;
                    }
                }).getBitmap();
                Logger.debug(TAG, "createNewsBitmap mNewsLoadSuccessUrl: " + mNewsLoadSuccessUrl + " useAnim: " + useAnim);
                // An empty URL means the success callback never ran. A different URL means another
                // task wrote the shared field in between.
                if (TextUtils.isEmpty(mNewsLoadSuccessUrl) || !TextUtils.equals(mNewsLoadSuccessUrl, mNewsArray.get(index).defaultBg)) {
                    Logger.debug(TAG, "ignore last news");
                    return;
                }

                changeNewsBitmap(useAnim, mNewsImageBitmap);
                List<BlugUrlBean> blurImgUrlList = mNewsArray.get(index).bulrImgUrl;
                if (blurImgUrlList != null && blurImgUrlList.size() > 0) {
                    // Blur images are matched to image-row buttons by position. Extra URLs are
                    // ignored, and buttons beyond the list keep their current backgrounds.
                    for (int i = 0; i < mButtonContainerImage.getChildCount() && i < blurImgUrlList.size(); i++) {
                        Logger.debug(TAG, "button blur url " + blurImgUrlList.get(i));
                        ClickButtonView buttonView = (ClickButtonView) mButtonContainerImage.getChildAt(i);
                        // A missing entry clears that button's background and returns from the
                        // whole task. Later buttons then keep their old images, and no exposure is
                        // reported for this switch.
                        if (blurImgUrlList.get(i) == null || TextUtils.isEmpty(blurImgUrlList.get(i).url)) {
                            setButtonViewBg(buttonView, null);
                            return;
                        }
                        // Loaded synchronously on the worker; the rounded drawable is built and
                        // applied on the main thread 350 ms later.
                        Bitmap blurImageBitmap = ImageLoader.with(mContext).load(blurImgUrlList.get(i).url).getBitmap();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RoundedBitmapDrawable roundedDrawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(), blurImageBitmap);
                                roundedDrawable.setCornerRadius(mContext.getResources()
                                        .getDimensionPixelSize(R.dimen.top_op_topic_news_template_image_corn_radius));
                                //兼容负一屏LinearLayout未完成绘制时
                                if (buttonView != null) {
                                    buttonView.getImageView().setBackground(roundedDrawable);
                                }
                            }
                        }, 350);
                    }
                } else {
                    // Without blur URLs, every image-row button's background is cleared.
                    for (int i = 0; i < mButtonContainerImage.getChildCount(); i++) {
                        ClickButtonView buttonView = (ClickButtonView) mButtonContainerImage.getChildAt(i);
                        setButtonViewBg(buttonView, null);
                    }
                }
                // Only animated switches report an exposure here; the non-animated load used by
                // setNewsItemSelected reports nothing.
                if (useAnim) {
                    OperationManager2.getInstance().reportNewsExpose(mNewsArray.get(index), mSelectTopic);
                }
            }
        });
    }

    /**
     * Sets the background of the button view itself, posted to the main thread because callers run
     * on the worker. Blur images instead go on the button's image view.
     */
    private void setButtonViewBg(ClickButtonView buttonView, Drawable diawable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                buttonView.setBackground(diawable);
            }
        });
    }

    /**
     * Scales the bitmap so it covers the news image in both directions, then posts the display
     * step. A 1000x500 view and a 500x500 bitmap give max(2.0, 1.0) = 2.0, a 1000x1000 result. An
     * unmeasured view gives scale 0, which falls back to 1. A null or recycled bitmap is dropped,
     * and the view keeps its current image.
     */
    private void changeNewsBitmap(boolean useAnim, Bitmap mNewsImageBitmap) {
        Logger.debug(TAG, "changeNewsBitmap useAnim " + useAnim);
        if (mNewsImageBitmap == null || mNewsImageBitmap.isRecycled()) {
            Logger.debug(TAG, "changeNewsBitmap originalBitmap is null or recycled");
            return;
        }
        //等比例拉伸
        float scale = 1.0f;
        if (mNewsImageBitmap.getHeight() != 0 && mNewsImageBitmap.getWidth() != 0) {
            scale = Math.max(mNewsImage.getMeasuredWidth() * 1.0f / mNewsImageBitmap.getWidth(),
                    mNewsImage.getMeasuredHeight() * 1.0f / mNewsImageBitmap.getHeight());
        }
        if (scale <= 0.0f) {
            scale = 1.0f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // The scaled copy is made on the calling thread, so the main thread only swaps images.
        Bitmap scaledBitmap = Bitmap.createBitmap(mNewsImageBitmap, 0, 0, mNewsImageBitmap.getWidth(), mNewsImageBitmap.getHeight(), matrix, true);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //刚拿到数据，初始化时显示
                mHeadContainer.setVisibility(VISIBLE);
                mTitleContainer.setVisibility(VISIBLE);
                mButtonsContainer.setVisibility(VISIBLE);
                // Automatic switches cross-fade. The initial or snapped selection is set directly
                // at full opacity.
                if (useAnim) {
                    startAnimation(scaledBitmap);
                } else {
                    mNewsImage.setImageBitmap(scaledBitmap);
                    mNewsImage.setAlpha(1f);
                }
            }
        });
    }

    /**
     * 开始进入出去动画
     */
    private void startAnimation(Bitmap bitMap) {
        // Chains a 200 ms fade-out of the image and both titles with a 900 ms entry. In the entry
        // the image fades in over 300 ms while its matrix shrinks from 1.2x to 1x, and the title
        // container scales from 1.1x to 1x as the titles fade in. The bitmap and texts are swapped
        // when the image fade-out ends, between the two stages. It must run on the main thread.
        Logger.debug(TAG, "startAnimation bitmap" + bitMap);
        // Cancelling the old set first keeps two switches from animating the same views at once.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }

        mAnimatorSet = new AnimatorSet();

        //初始化进入出去动画Set
        AnimatorSet outAnimatorSet = new AnimatorSet();
        AnimatorSet enterAnimatorSet = new AnimatorSet();

        // Easing curve for the entry animators, built from two Bezier control points.
        Path path = BezierPathFactory.createPath(new PointF(0.333f, 0.333f),
                new PointF(0.167f, 1f));
        final PathInterpolator interpolator = new PathInterpolator(path);

        ObjectAnimator animator_static_exit_1 = ObjectAnimator.ofFloat(mNewsImage, "alpha", 1f, 0f);
        ObjectAnimator animator_static_exit_2 = ObjectAnimator.ofFloat(mNewsTitle, "alpha", 1f, 0f);
        ObjectAnimator animator_static_exit_3 = ObjectAnimator.ofFloat(mNewsSubTitle, "alpha", 1f, 0f);
        outAnimatorSet.playTogether(animator_static_exit_1, animator_static_exit_2, animator_static_exit_3);
        outAnimatorSet.setDuration(200);

        animator_static_exit_1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Titles are read from showCounts at the end of the fade-out, not from the
                // bitmap's item, so they follow the latest count.
                if (bitMap != null && !bitMap.isRecycled()) {
                    mNewsImage.setImageBitmap(bitMap);
                }
                //文字切换时机不一样
                mNewsTitle.setText(mNewsArray.get((int) (showCounts % mNewsArray.size())).mainTitle);
                mNewsSubTitle.setText(mNewsArray.get((int) (showCounts % mNewsArray.size())).subTitle);
                super.onAnimationEnd(animation);
            }
        });

        ObjectAnimator mNewsImageEnterAlpha = ObjectAnimator.ofFloat(mNewsImage, "alpha", 0f, 1f);
        mNewsImageEnterAlpha.setDuration(300);
        ValueAnimator animator_enter_scl_img = ValueAnimator.ofFloat(1.2f, 1f);
        animator_enter_scl_img.setDuration(900);
        animator_enter_scl_img.setInterpolator(interpolator);
        animator_enter_scl_img.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // A single matrix is reset and reused on each frame instead of allocating a new one
            // per update.
            final Matrix matrix = new Matrix();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                matrix.reset();
                // Scaling about the view centre keeps the image centred while it settles. For a
                // 1000x500 view the pivot is (500, 250), using integer division.
                matrix.postScale(scale, scale, mNewsImage.getWidth() / 2, mNewsImage.getHeight() / 2);
                mNewsImage.setImageMatrix(matrix);
            }
        });

        ValueAnimator animator_enter_scl_title = ValueAnimator.ofFloat(1.1f, 1f);
        animator_enter_scl_title.setDuration(900);
        animator_enter_scl_title.setInterpolator(interpolator);
        animator_enter_scl_title.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                mTitleContainer.setScaleX(scale);
                mTitleContainer.setScaleY(scale);
            }
        });
        ObjectAnimator animator_enter_al_title = ObjectAnimator.ofFloat(mNewsTitle, "alpha", 0f, 1f);
        animator_enter_al_title.setDuration(900);
        animator_enter_al_title.setInterpolator(interpolator);
        ObjectAnimator animator_enter_al_distance = ObjectAnimator.ofFloat(mNewsSubTitle, "alpha", 0f, 1f);
        animator_enter_al_distance.setDuration(900);
        animator_enter_al_distance.setInterpolator(interpolator);

        enterAnimatorSet.playTogether(mNewsImageEnterAlpha, animator_enter_scl_img, animator_enter_al_title,
                animator_enter_al_distance, animator_enter_scl_title);
        // The out set finishes before the enter set starts, so the image is at alpha 0 when its
        // bitmap is swapped.
        mAnimatorSet.play(outAnimatorSet).before(enterAnimatorSet);
        mAnimatorSet.start();
    }

    /**
     * 当前选中的新闻
     */
    private void setNewsItemSelected(int position) {
        // Shows an item at once. The background loads without animation on the worker, while the
        // titles are set immediately at full opacity. An out-of-range position still queues the
        // load, which the worker then rejects.
        Logger.debug(TAG, "setNewsItemSelected index " + position);
        createNewsBitmap(position, false);
        if (position >= 0 && position < mNewsArray.size()) {
            mNewsTitle.setAlpha(1f);
            mNewsSubTitle.setAlpha(1f);
            mNewsTitle.setText(mNewsArray.get(position).mainTitle);
            mNewsSubTitle.setText(mNewsArray.get(position).subTitle);
        }
    }

    /**
     * Schedules the first switch ANIMATION_DURATION after the call, not immediately. It does
     * nothing while already playing or when the view's top edge is not strictly inside the screen.
     * Removing the runnable first keeps only one instance queued.
     */
    public void startPlaying() {
        if (isPlaying) {
            Logger.debug(TAG, "current is playing");
            return;
        }
        if (!isInScreen()) {
            Logger.debug(TAG, "startPlaying not in screen return");
            return;
        }
        Logger.debug(TAG, "start playing");
        mHandler.removeCallbacks(showNewsRunnable);
        mHandler.postDelayed(showNewsRunnable, ANIMATION_DURATION);
        isPlaying = true;
    }

    /**
     * Stops rotation through the view's message queue, so it takes effect after work already
     * posted. With a switch animation running, it first reselects the current item without
     * animation, then cancels the set. With isReset the limit moves to showCounts plus CIRCLE_NUM
     * loops: showCounts 5 and three items give 5 + 9 = 14, three more full rounds. It returns at
     * once when no news list is set.
     */
    public void stopAutoPlay(boolean isReset) {
        if (mNewsArray == null || mNewsArray.size() == 0) {
            Logger.debug(TAG, "stop playing mNewsArray null");
            return;
        }
        Logger.debug(TAG, "stop playing currentIndex = " + showCounts % mNewsArray.size());
        post(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
                //初始化正在重播时终止
                if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
                    // Reselecting before the cancel leaves the current item's image and titles set
                    // at full opacity.
                    setNewsItemSelected((int) (showCounts % mNewsArray.size()));
                    mAnimatorSet.cancel();
                }
                mHandler.removeCallbacks(showNewsRunnable);
                if (isReset) {
                    TOTAL_SHOW_COUNT = showCounts + CIRCLE_NUM * mNewsArray.size();
                }
                Logger.debug(TAG, "stop playing TOTAL_SHOW_COUNT = " + TOTAL_SHOW_COUNT + " isReset: " + isReset);
            }
        });
    }

    /**
     * Only the top edge is compared. A Y of 0, or one at or past the screen height, counts as off
     * screen even if part of the view is visible.
     */
    private boolean isInScreen() {
        //当前view在屏幕上的位置需在屏幕范围内
        int location = AppUtils.getLocationOnScreenY(this);
        return location > 0 && location < AppUtils.getScreenHeight(mContext);
    }

    @Override
    public void exposeInfo() {
        // Reports the item currently picked by showCounts, then a statistics event with the
        // topic's operation id, type and button id. The id and type are empty strings when no
        // topic is set.
        if (mNewsArray != null && mNewsArray.size() > 0) {
            OperationManager2.getInstance().reportNewsExpose(mNewsArray.get((int) (showCounts % mNewsArray.size())), mSelectTopic);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("operation_id", mSelectTopic != null ? String.valueOf(mSelectTopic.getOperationId()) : "");
        map.put("type", mSelectTopic != null ? String.valueOf(mSelectTopic.getOperationType()) : "");
        //操作配置区详细选项
        map.put("button_id", OperationManager2.getInstance().getButtonId(mSelectTopic));
        StatisticsReporter.getInstance().reportEvent(1, 0, "001|043|02|035", map);
    }
}
