/*
 * Shows a news card that rotates through a daily-recommend list one item at a time inside a
 * horizontal RecyclerView that the user cannot scroll, cross-fading each switch and sending an
 * exposure report for every item shown. bindData stores the wrapper, resets the counters and shows
 * the first item; startPlay then queues mStartRunnable on the main-thread Handler, which advances
 * mPlayCount, swaps the adapter's single item and calls playNext to queue the next step. Attaching
 * or detaching the view, scroll start and stop events, and moving in or out of the board start or
 * stop the rotation. Every path that starts or stops it uses the shared flag mIsPlaying. The
 * rotation ends after each item has been shown three times.
 */
package com.vivo.mirafen.news.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.TimeUtils;
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.config.beans.ConfigItem;
import com.vivo.mirafen.news.config.beans.DailyRecommendCardConfig;
import com.vivo.mirafen.news.info.NewsDailyRecommendInfo;
import com.vivo.mirafen.news.info.NewsDailyRecommendInfoWrapper;
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.widget.G2DrawableFactory;
import com.vivo.mirafen.news.widget.picviewer.viewpager.RoundedCornersDrawable;
import com.vivo.mirafen.util.DragDrops;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.util.ImageTransformation;

import app.display3.DimensionsKtKt;
import app.event.AppletSelectState;
import app.event.AppletValueState;
import events.EnterFullScreenEvent;
import event.GuidePopupEvent;
import event.ScrollStartEvent;
import events.ScrollStopEvent;
import eventbus.EventBus2;
import image.loader2.LoadResultListener;
import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common2.NetworkStatus;

/**
 * Card holder whose inner RecyclerView always holds one item. The rotation state (mPlayCount,
 * mAllPlayCount, mIsPlaying, mStartRunnable) is only read and written on the main thread, through
 * mHandler and MAIN-mode event handlers.
 */
public class ViewHolderDailyRecommend extends BaseViewHolder {
    public static final String TAG = "ViewHolderDailyRecommend";
    private Context mContext;
    public RecyclerView mRecyclerView;
    private DailyRecommendAdapter mDailyRecommendAdapter;
    /**
     * Bound to the main looper, so queued rotation steps run on the UI thread where the adapter
     * and views are changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Number of steps already taken in the current binding. Modulo the list size it gives the
     * index of the item on screen.
     */
    private int mPlayCount;
    /**
     * Set in bindData to list size times COUNT. The rotation stops once mPlayCount reaches this
     * value minus one.
     */
    private int mAllPlayCount;
    private Runnable mStartRunnable;
    /**
     * True while a next step is queued or may be queued. playNext checks it so that a stopped
     * rotation does not queue itself again.
     */
    private boolean mIsPlaying;

    /**
     * Backgrounds for items without an image, picked by the current position modulo the list size
     * (three entries).
     */
    private List<Drawable> mDrawableList = new ArrayList<>();
    /**
     * Colors drawn on the image view for items with an image. They come from config when present,
     * else from two resource colors.
     */
    private List<Integer> mColorList = new ArrayList<>();

    private List<View> mViewList = new ArrayList<>();
    private List<View> mTextContentList = new ArrayList<>();
    /**
     * Seconds between two steps. The default is 4, and config can set it only within 3 to 6.
     */
    private int mInterval = 4;
    /**
     * Number of full passes through the list before the rotation stops.
     */
    private final int COUNT = 3;

    public ViewHolderDailyRecommend(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mRecyclerView = itemView.findViewById(R.id.recycler_view);
        mDailyRecommendAdapter = new DailyRecommendAdapter();
        mDrawableList.add(ContextCompat.getDrawable(mContext, R.drawable.news_item_daily_recommend_bg1));
        mDrawableList.add(ContextCompat.getDrawable(mContext, R.drawable.news_item_daily_recommend_bg2));
        mDrawableList.add(ContextCompat.getDrawable(mContext, R.drawable.news_item_daily_recommend_bg3));
        mColorList.add(ContextCompat.getColor(mContext, R.color.news_item_daily_recommend_image_bg_color1));
        mColorList.add(ContextCompat.getColor(mContext, R.color.news_item_daily_recommend_image_bg_color2));
        // Config can change the interval and the color list. Any value missing or out of range
        // keeps the defaults loaded just above.
        ConfigItem configItem = NewsConfigManager.getInstance().getCurrentGlobalConfig();
        if (configItem != null) {
            DailyRecommendCardConfig dailyRecommendCardConfig = configItem.dailyRecommendCardConfig;
            if (dailyRecommendCardConfig != null) {
                int tempInterval = dailyRecommendCardConfig.interval;
                // An interval outside 3..6 is ignored. For example 8 leaves mInterval at 4.
                if (tempInterval >= 3 && tempInterval <= 6) {
                    mInterval = tempInterval;
                }
                String colorString = dailyRecommendCardConfig.colorString;
                if (colorString != null) {
                    // The config string is a comma-separated list of colors in a form
                    // Color.parseColor accepts. Each entry becomes one entry of mColorList, in
                    // order.
                    String[] split = colorString.split(",");
                    mColorList.clear();
                    try {
                        for (int i = 0, length = split.length; i < length; i++) {
                            mColorList.add(Color.parseColor(split[i]));
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacy(TAG, "exception e " + e.getMessage());
                        mColorList.clear();
                        mColorList.add(ContextCompat.getColor(mContext, R.color.news_item_daily_recommend_image_bg_color1));
                        mColorList.add(ContextCompat.getColor(mContext, R.color.news_item_daily_recommend_image_bg_color2));
                    }
                }
            }
        }
        // The anonymous listener is both the attach listener and the EventBus2 subscriber. `this`
        // in register and unregister is that listener, not the view holder, so its subscriptions
        // live only while the view is attached.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus2.getDefault().register(this);
                // The check keeps a second step from being queued when a rotation is already
                // running.
                if (!mIsPlaying) {
                    startPlay();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getDefault().unregister(this);
                // Detaching removes the queued step but keeps mPlayCount, so attaching again
                // continues from the same item.
                stopPlay();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void tryShowGuidePopup(GuidePopupEvent event) {

            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onScrollStart(ScrollStartEvent event) {
                AppLog.debugLegacy(TAG, "onScrollStart");
                // Events reach this subscriber only while it is registered. The attach check is a
                // second guard so that a card off screen does not change its state.
                if (itemView.isAttachedToWindow()) {
                    stopPlay();
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onScrollStop(ScrollStopEvent event) {
                AppLog.debugLegacy(TAG, "onScrollStop");
                // The rotation resumes after the scroll ends, from the step it had reached.
                if (itemView.isAttachedToWindow() && !mIsPlaying) {
                    startPlay();
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void enterFullScreen(EnterFullScreenEvent event) {

            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMovingOutMiraFen(AppletValueState event) {
                // Leaving the board stops the rotation at once. playNext would also refuse to
                // queue the next step while outside.
                stopPlay();
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMovingInMiraFen(AppletSelectState event) {
                if (!mIsPlaying) {
                    startPlay();
                }
            }
        });
    }

    /**
     * Rotation needs at least two items. With no wrapper, an empty list or a single item, nothing
     * is queued and mIsPlaying stays as it was.
     */
    private void startPlay() {
        if (mNewsDailyRecommendInfoWrapper == null) {
            return;
        }
        if (mNewsDailyRecommendInfoWrapper.dataList.isEmpty()) {
            return;
        }
        if (mNewsDailyRecommendInfoWrapper.dataList.size() == 1) {
            return;
        }
        mIsPlaying = true;
        playNext();
    }

    /**
     * Removes only the pending step. A cross-fade already running keeps going to its end.
     */
    private void stopPlay() {
        if (mRecyclerView != null && mStartRunnable != null) {
            mHandler.removeCallbacks(mStartRunnable);
        }
        mIsPlaying = false;
    }

    private void playNext() {
        // No advance is scheduled while outside the board. onMovingInMiraFen restarts the rotation
        // later.
        if (!MainViewNewsManager.getInstance().isInMiraFen()) {
            mIsPlaying = false;
            return;
        }
        if (!mIsPlaying) {
            return;
        }
        // Steps run from 0 to mAllPlayCount - 1. With 4 items mAllPlayCount is 12, so the last
        // item is shown at step 11 and playback then stops, after 12 items were shown in three
        // full passes. A later startPlay call stops again at once, until bindData resets the
        // count.
        if (mPlayCount == mAllPlayCount - 1) {
            mIsPlaying = false;
            AppLog.debugLegacy(TAG, "mPlayCount = " + mPlayCount + ", mAllPlayCount = " + mAllPlayCount);
            return;
        }
        // The interval is in seconds, so 4 gives a delay of 4000 ms.
        mHandler.postDelayed(mStartRunnable, mInterval * 1000);
    }

    /**
     * Set by the owner of the card. Each inner item's click is passed to it, and no callback means
     * a click does nothing.
     */
    public ItemClickCallback mItemClickCallback;

    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.mItemClickCallback = itemClickCallback;
    }

    public interface ItemClickCallback {
        void onItemClick();
    }


    /**
     * Animates only the in-place change that updateData causes. Removals, moves, appearances and
     * disappearances return false, so RecyclerView shows them with no animation.
     */
    private class CustomItemAnimator extends DefaultItemAnimator {

        @Override
        public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
            // The start and finish dispatches for both holders must be paired so that RecyclerView
            // knows when it can recycle the old holder. Finish is sent when each text fade ends.
            dispatchChangeStarting(oldHolder, true);//通知动画开始执行
            dispatchChangeStarting(newHolder, false);
            DailyRecommendAdapter.NewsViewHolder oldItemHolder = (DailyRecommendAdapter.NewsViewHolder) oldHolder;
            //用老的holder view执行退出动画
            animatorAlpha1to0(oldItemHolder.mainIcon, 750, 0).start();
            // The image and the text of the old holder fade out together over 750 ms. Only the
            // text fade reports when it finishes, which is also when the image fade ends.
            ObjectAnimator alpha1to0 = animatorAlpha1to0(oldItemHolder.textContent, 750, 0);
            alpha1to0.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dispatchChangeFinished(oldHolder, true);  //通知该动画执行结束
                }
            });
            alpha1to0.start();

            //用新的holder view执行进入动画
            DailyRecommendAdapter.NewsViewHolder newItemHolder = (DailyRecommendAdapter.NewsViewHolder) newHolder;
            animatorAlpha0to1(newItemHolder.mainIcon, 750, 0).start();
            // The new text waits 600 ms after the image starts fading in, so it becomes visible
            // from 600 to 1350 ms while the image is fully shown at 750 ms.
            ObjectAnimator alpha0to1 = animatorAlpha0to1(newItemHolder.textContent, 750, 600);
            alpha0to1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dispatchChangeFinished(newHolder, false);
                }
            });
            alpha0to1.start();

            // Keeps the new text hidden during the 600 ms start delay, before the animator begins
            // to write alpha.
            newItemHolder.textContent.setAlpha(0);

            // True tells the item animator that this change is handled here, so RecyclerView does
            // not swap the views without a transition.
            return true;
        }


        @Override
        public boolean animateRemove(RecyclerView.ViewHolder holder) {
            return false;
        }

        @Override
        public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            return false;
        }

        @Override
        public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
            return false;
        }

        @Override
        public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable ItemHolderInfo preLayoutInfo, @NonNull ItemHolderInfo postLayoutInfo) {
            return false;
        }

        @Override
        public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull ItemHolderInfo preLayoutInfo, @Nullable ItemHolderInfo postLayoutInfo) {
            return false;
        }
    }

    /**
     * Builds, but does not start, a fade from 0 to 1 with a symmetric ease-in-out curve. The
     * caller starts it, which lets a listener be added first.
     */
    private ObjectAnimator animatorAlpha0to1(View view, int duration, int delay) {
        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1f);
        ofFloat.setInterpolator(pathInterpolator);
        ofFloat.setDuration(duration);
        ofFloat.setStartDelay(delay);
        return ofFloat;
    }

    /**
     * Same as animatorAlpha0to1 but in reverse, from 1 to 0, with the same curve, duration and
     * delay handling.
     */
    private ObjectAnimator animatorAlpha1to0(View view, int duration, int delay) {
        PathInterpolator pathInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0);
        ofFloat.setInterpolator(pathInterpolator);
        ofFloat.setDuration(duration);
        ofFloat.setStartDelay(delay);
        return ofFloat;
    }

    /**
     * The list shown and rotated by this holder. Its current position is also read by the adapter
     * to choose background drawables and colors.
     */
    private NewsDailyRecommendInfoWrapper mNewsDailyRecommendInfoWrapper;

    /**
     * A null or empty wrapper leaves the previous binding as it was, with its rotation untouched.
     */
    public void bindData(NewsDailyRecommendInfoWrapper data, LoadResultListener listener) {
        if (data == null) {
            return;
        }
        if (data.dataList.isEmpty()) {
            return;
        }
        mNewsDailyRecommendInfoWrapper = data;
        mAllPlayCount = data.dataList.size() * COUNT;
        mPlayCount = 0;
        mDailyRecommendAdapter.setImageLoadListener(listener);
        // A new layout manager is set on every bind. canScrollHorizontally returns false, so the
        // user cannot scroll and only the rotation changes what is shown.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        mRecyclerView.setAdapter(mDailyRecommendAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new CustomItemAnimator());
        // The runnable is created once and reads the fields each time it runs, so it always
        // advances whatever binding is current.
        if (mStartRunnable == null) {
            mStartRunnable = () -> {
                if (mRecyclerView == null) {
                    return;
                }
                // Increment first, so the step after step 0 shows the item at index 1.
                mPlayCount++;
                updateDataToAdapterAndReport(mNewsDailyRecommendInfoWrapper);
                playNext();
            };
        }
        if (mRecyclerView != null) {
            if (mStartRunnable != null) {
                // Removes any step queued for the previous binding so that this binding does not
                // get two delayed steps.
                mHandler.removeCallbacks(mStartRunnable);
            }
            // The first item is shown with setData, which does not cross-fade. Later steps use
            // updateData, which cross-fades.
            setDataToAdapterAndReport(mNewsDailyRecommendInfoWrapper);
            startPlay();
        }
    }

    private void setDataToAdapterAndReport(NewsDailyRecommendInfoWrapper data) {
        if (data == null) {
            return;
        }
        if (data.dataList.isEmpty()) {
            return;
        }
        // The current position is written back to the wrapper because the adapter reads it in
        // onBindViewHolder to choose backgrounds. With 3 items, step 4 gives position 1.
        data.setCurrentPos(mPlayCount % data.dataList.size());
        NewsDailyRecommendInfo item = data.dataList.get(data.getCurrentPos());
        mDailyRecommendAdapter.setData(item);
        // Both positions are sent 1-based. The card's place in the feed comes first and the item's
        // place in the rotation second.
        reportNewsDailyRecommendItemExpose(data.getPosition() + 1, item, data.getCurrentPos() + 1);
    }

    /**
     * Like setDataToAdapterAndReport, except the adapter is told that only item 0 changed. This
     * makes CustomItemAnimator run the cross-fade.
     */
    private void updateDataToAdapterAndReport(NewsDailyRecommendInfoWrapper data) {
        if (data == null) {
            return;
        }
        if (data.dataList.isEmpty()) {
            return;
        }
        data.setCurrentPos(mPlayCount % data.dataList.size());
        NewsDailyRecommendInfo item = data.dataList.get(data.getCurrentPos());
        mDailyRecommendAdapter.updateData(item);
        reportNewsDailyRecommendItemExpose(data.getPosition() + 1, item, data.getCurrentPos() + 1);
    }

    /**
     * Chooses one report by news state in this order: full screen, classic, floated. The card
     * state sends nothing. The full-screen check comes first, so it wins even if another state is
     * also true.
     */
    private void reportNewsDailyRecommendItemExpose(int position, NewsDailyRecommendInfo datum, int dailRecommendItemPos) {
        AppLog.debugLegacy(TAG, "reportNewsFloatItemExpose current is :" + datum.getNewsTitle() + "  position= $position, mReportFloatNewsId = ${MainViewNewsManager.getInstance().mReportFloatNewsId}");
        if (MainViewNewsManager.getInstance().isFullScreenState()) {
            reportFullScreenNewsExpose(position, datum, dailRecommendItemPos);
        } else if (NewsStateType.INSTANCE.isClassic()) {
            reportHalfNewsItemExpose(position, datum, dailRecommendItemPos);
        } else if (NewsStateType.INSTANCE.isFloated()) {
            reportFloatedNewsExposure(datum, dailRecommendItemPos);
        } else if (NewsStateType.INSTANCE.isCarded()) {
            // nothing is reported in the card state
        }
    }

    /**
     * Checks full screen again so the method sends nothing if it is called while not in
     * full-screen state.
     */
    private void reportFullScreenNewsExpose(int position, NewsDailyRecommendInfo item, int dailRecommendItemPos) {
        if (!MainViewNewsManager.getInstance().isFullScreenState()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("news_id", item.getNewsArticlrNo());
        // operation_id is added only when the parent id is not empty. In this report it comes from
        // getParentId, while the classic report uses getOperationId.
        if (!TextUtils.isEmpty(item.getParentId())) {
            map.put("operation_id", item.getParentId());
        }
        map.put("edgerec_id", item.getEdgeRec());
        // Card position and item position joined by an underscore, for example 5_2 for the second
        // item of the sixth card.
        map.put("listpos", position + "_" + dailRecommendItemPos);
        map.put("is_video", item.isVideo() ? "1" : "0");
        map.put("news_content_type", item.isVideo() ? "2" : "1");
        map.put("autoplay", VideoPlayerManager.getInstance().getIsAutoPlay() ? "1" : "0");
        map.put("token", item.getToken());
        map.put("source_id", item.getSource());
        map.put("session_id", VivoDataReporter.singleMirafenId);
        map.put("news_display_label", String.valueOf(0));
        map.put("ext", item.getExt());
        map.put("module_status", String.valueOf(NewsStateType.INSTANCE.getNewsStateType()));
        String pageOrigin = MiraFenStatusManager.appVersion;
        if (pageOrigin != null) {
            map.put("page_origin", pageOrigin);
        }
        map.put("is_float", item.isFloat() ? "1" : "0");
        map.put("news_type", "12");//新闻类别
        map.put("recommend_style", item.mNoImage ? "1" : "2");//新闻样式
        map.put("hotnews_type", String.valueOf(0));//热点分类
        map.put("algorithm_src", String.valueOf(item.getRecSource()));//推荐来源
        map.put("category", String.valueOf(item.getCategory()));//频道
        // The card request id is used first, then the plain request id, then an empty string, so
        // req_id is always present.
        map.put("req_id", !TextUtils.isEmpty(item.getTouTiaoCardReqId()) ? item.getTouTiaoCardReqId() : (!TextUtils.isEmpty(item.getTouTiaoReqId()) ? item.getTouTiaoReqId() : ""));//reqId
        String playMode = item.getPlayMode();
        if (!TextUtils.isEmpty(playMode)) {
            map.put("play_model", playMode);
        }
        VivoDataReporter.getInstance().reportChecked(0, 0, "010|002|02|035", map);
    }

    /**
     * Exposure report for the classic state. It has fewer fields than the full-screen one and no
     * session id, page_origin or is_float.
     */
    private void reportHalfNewsItemExpose(int position, NewsDailyRecommendInfo item, int dailRecommendItemPos) {
        Map<String, String> map = new HashMap<>();
        map.put("news_id", item.getNewsArticlrNo());
        if (!TextUtils.isEmpty(item.getOperationId())) {
            map.put("operation_id", item.getOperationId());
        }
        map.put("autoplay", VideoPlayerManager.getInstance().getIsAutoPlay() ? "1" : "0");
        map.put("listpos", position + "_" + dailRecommendItemPos);
        map.put("token", item.getToken());
        map.put("source_id", item.getSource());
        map.put("is_video", item.isVideo() ? "1" : "0");
        map.put("news_content_type", item.isVideo() ? "2" : "1");
        map.put("news_type", "12");//新闻类别
        map.put("recommend_style", item.mNoImage ? "1" : "2");//新闻样式
        map.put("algorithm_src", String.valueOf(item.getRecSource()));//推荐来源
        map.put("category", String.valueOf(item.getCategory()));//频道
        map.put("news_display_label", String.valueOf(0));//新闻标签
        map.put("req_id", !TextUtils.isEmpty(item.getTouTiaoCardReqId()) ? item.getTouTiaoCardReqId() : (!TextUtils.isEmpty(item.getTouTiaoReqId()) ? item.getTouTiaoReqId() : ""));
        map.put("ext", item.getExt());
        String playMode = item.getPlayMode();
        if (!TextUtils.isEmpty(playMode)) {
            map.put("play_model", playMode);
        }
        // Unlike the full-screen report, this one does not check the state again. Only
        // reportNewsDailyRecommendItemExpose calls it, after choosing the classic state.
        VivoDataReporter.getInstance().reportChecked(0, 0, "35|28|1|7", map);
    }

    /**
     * The floated report carries only the item position, in c_pos, and not the card position.
     */
    private void reportFloatedNewsExposure(NewsDailyRecommendInfo item, int dailRecommendItemPos) {
        // An id saved in MainViewNewsManager skips one report of the matching article. It is
        // cleared here so that only one report is skipped.
        if (TextUtils.equals(MainViewNewsManager.getInstance().mReportFloatNewsId, item.getNewsArticlrNo())) {
            MainViewNewsManager.getInstance().mReportFloatNewsId = null;
            AppLog.debugLegacy(TAG, "reportNewsFloatItemExpose filter news exposure and return");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("news_id", item.getNewsArticlrNo());
        map.put("token", item.getToken());
        map.put("c_pos", String.valueOf(dailRecommendItemPos));
        map.put("page_tab", "1");
        map.put("is_video", item.isVideo() ? String.valueOf(1) : String.valueOf(0));
        map.put("news_type", "12");//新闻类别
        map.put("recommend_style", item.mNoImage ? "1" : "2");//新闻样式
        map.put("news_display_label", String.valueOf(0));
        map.put("algorithm_src", String.valueOf(item.getRecSource()));//推荐来源
        map.put("category", String.valueOf(item.getCategory()));//频道
        map.put("ext", String.valueOf(item.getExt()));
        map.put("req_id", !TextUtils.isEmpty(item.getTouTiaoCardReqId()) ? item.getTouTiaoCardReqId() : (!TextUtils.isEmpty(item.getTouTiaoReqId()) ? item.getTouTiaoReqId() : ""));
        String playMode = item.getPlayMode();
        if (!TextUtils.isEmpty(playMode)) {
            map.put("play_model", playMode);
        }
        map.put("news_content_type", item.isVideo() ? "2" : "1");

        VivoDataReporter.getInstance().reportEntrance(1, 0, "35|9|15|7", map);
        // The saved id is also cleared after a report, so a skip id that does not match this item
        // is dropped too.
        MainViewNewsManager.getInstance().mReportFloatNewsId = null;
    }

    /**
     * Adapter that holds at most one item at a time. The holder swaps that item on each step. The
     * adapter also uses the outer holder's drawables, colors and current position.
     */
    private class DailyRecommendAdapter extends RecyclerView.Adapter<DailyRecommendAdapter.NewsViewHolder> {

        private List<NewsDailyRecommendInfo> mNewsList = new ArrayList<>();
        private LoadResultListener mImageLoadListener;

        public DailyRecommendAdapter() {
        }

        private void setImageLoadListener(LoadResultListener loadResultListener) {
            mImageLoadListener = loadResultListener;
        }

        @Override
        public int getItemCount() {
            return mNewsList != null ? mNewsList.size() : 0;
        }

        /**
         * notifyDataSetChanged rebinds with no change animation, which fits showing the first item
         * of a binding.
         */
        public void setData(NewsDailyRecommendInfo data) {
            mNewsList.clear();
            mNewsList.add(data);
            notifyDataSetChanged();
        }

        /**
         * notifyItemChanged(0) makes the old and new holders go through
         * CustomItemAnimator.animateChange.
         */
        public void updateData(NewsDailyRecommendInfo data) {
            mNewsList.clear();
            mNewsList.add(data);
            notifyItemChanged(0);
        }

        @NonNull
        @Override
        public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_daily_recommend_item_layout, parent, false);
            NewsViewHolder newsViewHolder = new NewsViewHolder(itemView);
            return newsViewHolder;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull NewsViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull NewsViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder.mainIcon != null) {
                Glide.with(mContext).clear(holder.mainIcon);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
            if (mNewsList == null || mNewsList.size() <= position) {
                AppLog.error(TAG, "invalid position, position: " + position);
                return;
            }

            NewsDailyRecommendInfo data = mNewsList.get(position);
            holder.newsTitle.setText(data.getNewsTitle());
            holder.newsFrom.setText(data.getNewsFrom());
            RequestOptions options = new RequestOptions();
            // 8 dp corner radius, converted to pixels, used by both the image transform and the
            // rounded overlays below.
            int radius = DimensionsKtKt.dpToPx(mContext, 8);
            options.transform(new ImageTransformation(0, true, radius))
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .skipMemoryCache(false)
                    .format(DecodeFormat.PREFER_RGB_565);

            Drawable defaultDrawable = G2DrawableFactory.INSTANCE.getDrawableByRom(mContext);
            // With picture mode 0 and no Wi-Fi, no image is loaded. The placeholder is shown, and
            // the text and icons are switched to black variants.
            if (MainNewsSettingController.INSTANCE.getPictureMode() == 0 &&
                    !NetworkStatus.getInstance().isWifiConnected()) {
                holder.mainIcon.setImageDrawable(defaultDrawable);

                holder.newsTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black_color));
                holder.newsFrom.setTextColor(ContextCompat.getColor(mContext, R.color.black_color));

                Drawable leftDrawable = ContextCompat.getDrawable(mContext, R.drawable.news_item_daily_recommend_line_icon_black);
                // setCompoundDrawables needs bounds already set, unlike
                // setCompoundDrawablesWithIntrinsicBounds, so the intrinsic size is applied first.
                leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
                holder.newsFrom.setCompoundDrawables(leftDrawable, null, null, null);

                holder.videoDuration.setTextColor(ContextCompat.getColor(mContext, R.color.black_color));
                Drawable leftDrawable1 = ContextCompat.getDrawable(mContext, R.drawable.news_item_daily_recommend_video_play_black);
                leftDrawable1.setBounds(0, 0, leftDrawable1.getIntrinsicWidth(), leftDrawable1.getIntrinsicHeight());
                holder.videoDuration.setCompoundDrawables(leftDrawable1, null, null, null);
            } else {
                // An item with no image gets a background from mDrawableList as a rounded
                // foreground, and setImageIcon(null) clears any image left by a previous bind.
                if (data.mNoImage) {
                    RoundedCornersDrawable roundedCornersDrawable = new RoundedCornersDrawable(mDrawableList.get(mNewsDailyRecommendInfoWrapper.getCurrentPos() % mDrawableList.size()));
                    roundedCornersDrawable.setRadius(DimensionsKtKt.dpToPx(mContext, 8));
                    holder.mainIcon.setForeground(roundedCornersDrawable);
                    holder.mainIcon.setImageIcon(null);
                } else {
                    // Items with an image get a rounded color overlay chosen by position. With two
                    // colors, even positions use the first and odd positions the second. The image
                    // then loads with the default drawable as placeholder and on error.
                    RoundedCornersDrawable roundedCornersDrawable = new RoundedCornersDrawable(new ColorDrawable(mColorList.get(mNewsDailyRecommendInfoWrapper.getCurrentPos() % mColorList.size())));
                    roundedCornersDrawable.setRadius(DimensionsKtKt.dpToPx(mContext, 8));
                    holder.mainIcon.setForeground(roundedCornersDrawable);
                    ImageLoaderFactory
                            .createImageLoader(mContext)
                            .load(data.getNewsFirstIconUrl())
                            .apply(options.placeholder(defaultDrawable).error(defaultDrawable))
                            .listener(mImageLoadListener)
                            .into(holder.mainIcon);
                }
            }

            // News type 2 shows a duration. The value is in seconds, so 75 is passed to the
            // formatter as 75000 ms, while the talkback text gets the raw seconds.
            if (data.getNewsType() == 2) {
                holder.videoDuration.setVisibility(View.VISIBLE);
                int videoDur = data.getVideoDur();
                holder.videoDuration.setText(TimeUtils.formatDuration(TimeUtils.getDurationPattern(videoDur * 1000L), videoDur * 1000L));
                holder.videoDuration.setContentDescription(TimeUtils.formatDurationTalkback(mContext, videoDur));
            } else {
                // A holder may be reused after showing a video, so its duration label is hidden
                // for any other type.
                if (holder.videoDuration.getVisibility() == View.VISIBLE) {
                    holder.videoDuration.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Binds the views of one rotating item. Clicks on the whole item are sent to the outer
         * holder's mItemClickCallback, which is read when the click happens and not when the
         * holder is created.
         */
        private class NewsViewHolder extends RecyclerView.ViewHolder {
            ImageView mainIcon;
            TextView newsTitle;
            TextView newsFrom;
            TextView videoDuration;
            ViewGroup textContent;

            public NewsViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(v -> {
                    if (mItemClickCallback != null) {
                        mItemClickCallback.onItemClick();
                    }
                });

                mainIcon = itemView.findViewById(R.id.main_icon);
                textContent = itemView.findViewById(R.id.text_content);
                newsTitle = itemView.findViewById(R.id.news_title);
                newsFrom = itemView.findViewById(R.id.news_from);
                videoDuration = itemView.findViewById(R.id.news_item_video_duration);

                // Sets up the image for drag and drop and limits font scaling on the three text
                // views, calling FontSizeUtils with a limit of 5.
                DragDrops.INSTANCE.fitDragAndDrop(mainIcon);
                FontSizeUtils.limitFontSize(mContext, newsTitle, 5);
                FontSizeUtils.limitFontSize(mContext, newsFrom, 5);
                FontSizeUtils.limitFontSize(mContext, videoDuration, 5);
            }
        }
    }
}
