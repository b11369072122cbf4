/*
 * Rotates through a list of news items, showing an image, title, source and time, and switches
 * between items with a fade-and-zoom animation. bindData copies in the list. startPlaying then
 * starts an RxJava timer that emits nine ticks four seconds apart and delivers them on the main
 * thread. On each tick the layout moves to the next item and fetches its image, from the disk
 * cache or through ImageLoader. createBitmap scales the image and then either shows it at once on
 * the first tick or hands it to startAnimation. isPlaying, mCurrentNewsIndex, mDisposable and
 * mAnimatorSet are shared by the timer, the image callbacks and the animator listeners;
 * stopPlaying clears the flag, disposes the timer and cancels any running animation.
 */
package com.vivo.hiboard.card.customcard.top.morningnews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.PathUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.util.TimeFormatUtils;
import com.vivo.mirafen.news.info.NewsInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CustomMorningNewsLayout extends RelativeLayout {

    /**
     * Set by every constructor except the one-argument one, and passed to TimeFormatUtils when the
     * time text is formatted.
     */
    private Context mContext;
    private ImageView mNewsImg;
    private TextView mNewsTitle;
    private TextView mNewsFrom;
    private TextView mNewsTime;
    /**
     * Holds its own copy of the item references, so later changes to the caller's list do not
     * affect the rotation.
     */
    private List<NewsInfo> mNewsLists = new ArrayList<>();
    /**
     * Index of the item on screen. Every tick except the first moves it forward by one, and it
     * wraps to 0 once it passes the end of the list.
     */
    private int mCurrentNewsIndex = 0;
    /**
     * Stops a second timer from starting. takeWhile reads it on every tick, and stopPlaying,
     * onError and onComplete clear it.
     */
    private boolean isPlaying = false;
    private DisplayImageOptions mImageOptions;
    private final String TAG = "CustomMorningNewsLayout";
    /**
     * The transition currently running; each new transition replaces it after cancelling the old
     * one.
     */
    AnimatorSet mAnimatorSet;

    /**
     * Kept from onSubscribe so stopPlaying can cancel the timer.
     */
    private Disposable mDisposable;

    public CustomMorningNewsLayout(Context context) {
        super(context);
    }

    public CustomMorningNewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomMorningNewsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CustomMorningNewsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNewsImg = (ImageView) findViewById(R.id.morning_news_bigcard_img);
        mNewsTitle = (TextView) findViewById(R.id.morning_news_bigcard_title);
        mNewsFrom = (TextView) findViewById(R.id.morning_news_bigcard_from);
        mNewsTime = (TextView) findViewById(R.id.morning_news_bigcard_time);
    }

    /**
     * The list is replaced but the index is not reset; onNext wraps it if the new list is shorter.
     * The image options are built only on the first call and then reused.
     */
    public void bindData(List<NewsInfo> lists) {
        mNewsLists.clear();
        mNewsLists.addAll(lists);
        if (mImageOptions == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .b(false)
                    .c(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888);
            mImageOptions = builder.build();
        }
    }

    public void startPlaying() {
        if (isPlaying) {
            Logger.d(TAG, "current is playing");
        } else {
            Logger.d(TAG, "start playing");
            isPlaying = true;

            // intervalRange(0, 9, 0, 4 s) emits ticks 0 to 8 at 0, 4, … 32 s and then completes.
            // With three items and a start index of 0, the items shown are 0,1,2,0,1,2,0,1,2.
            Observable.intervalRange(0, 9, 0, 4, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeWhile(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            return isPlaying;
                        }
                    })
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.d(TAG, "onSubscribe");
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Long tick) {
                            Logger.d(TAG, "onNext," + tick);
                            // Tick 0 shows the current item without moving forward, so a later run
                            // resumes at the item left by the previous one.
                            if (tick != 0) {
                                mCurrentNewsIndex++;
                            }
                            // An empty list has nothing to show, so the tick is skipped after the
                            // wrap.
                            if (mCurrentNewsIndex >= mNewsLists.size()) {
                                mCurrentNewsIndex = 0;
                            }
                            if (mNewsLists.isEmpty()) {
                                return;
                            }

                            // On the first tick the text is set straight away, before the image
                            // has loaded.
                            if (tick == 0) {
                                mNewsTitle.setText(mNewsLists.get(mCurrentNewsIndex).getNewsTitle());
                                mNewsFrom.setText(mNewsLists.get(mCurrentNewsIndex).getNewsFrom());
                                mNewsTime.setText(TimeFormatUtils.formatTime(mNewsLists.get(mCurrentNewsIndex).getShowTime(), System.currentTimeMillis(), mContext));
                            }
                            // Looks in the disk cache first and decodes the file on the main
                            // thread; a null result means the image goes to ImageLoader.
                            Bitmap cachedBtimap = getDiscCacheImage(mNewsLists.get(mCurrentNewsIndex).getNewsFirstIconUrl());
                            if (null != cachedBtimap) {
                                Logger.d(TAG, "cachedBtimap," + mNewsLists.get(mCurrentNewsIndex).getNewsFirstIconUrl());
                                createBitmap(tick, cachedBtimap);
                            } else {
                                ImageLoader.getInstance().loadImage(
                                        mNewsLists.get(mCurrentNewsIndex).getNewsFirstIconUrl(),
                                        mImageOptions,
                                        new ImageLoadingListener() {
                                            @Override
                                            public void onLoadingStarted(String s, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                                Logger.d(TAG, "onLoadingFailed," + s);
                                            }

                                            @Override
                                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                                Logger.d(TAG, "onLoadingComplete," + s);
                                                // Drops the result if the index has moved to an item
                                                // with a different URL since the request, so an old
                                                // image cannot replace the current one.
                                                if (!TextUtils.equals(s, mNewsLists.get(mCurrentNewsIndex).getNewsFirstIconUrl())) {
                                                    Logger.d(TAG, "ignore last news");
                                                    return;
                                                }
                                                createBitmap(tick, bitmap);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String s, View view) {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(TAG, "onError");
                            // Clearing the flag lets a later startPlaying begin a new run.
                            isPlaying = false;
                        }

                        @Override
                        public void onComplete() {
                            Logger.d(TAG, "onComplete");
                            // Clearing the flag after the ninth tick lets startPlaying begin a new
                            // run.
                            isPlaying = false;
                        }
                    });
        }
    }

    /**
     * The scale is the larger of the two view-to-bitmap ratios, so the result covers the view in
     * both directions. Example: a view of 300x200 and a bitmap of 150x150 give scaleW 2 and scaleH
     * 1.33, so the scale is 2 and the bitmap becomes 300x300. An unmeasured view gives 0, which
     * falls back to 1.
     */
    private void createBitmap(long tick, Bitmap bitmap) {
        float scale = 1;
        if (bitmap != null && bitmap.getHeight() != 0 && bitmap.getWidth() != 0) {
            float scaleW = mNewsImg.getMeasuredWidth() * 1.0f / bitmap.getWidth();
            float scaleH = mNewsImg.getMeasuredHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(scaleW, scaleH);
        }
        if (scale <= 0) scale = 1;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        // Bitmap.createBitmap may hand back the source itself when nothing changes, for example at
        // a scale of 1.
        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), scaleMatrix, true);

        if (null != bitmap && !bitmap.isRecycled()) {
            // The source is recycled only when a separate scaled copy was made, so the bitmap
            // about to be shown is never recycled.
            if (scaleBitmap == null || scaleBitmap.hashCode() == bitmap.hashCode()) {
                Logger.d(TAG, "the same bitmap");
            } else {
                bitmap.recycle();
            }
        }
        // Tick 0 shows the item at full alpha with no transition; later ticks animate the change.
        if (tick != 0) {
            startAnimation(scaleBitmap);
        } else {
            mNewsImg.setImageBitmap(scaleBitmap);
            mNewsImg.setAlpha(1.0f);
            mNewsTitle.setText(mNewsLists.get(mCurrentNewsIndex).getNewsTitle());
            mNewsTitle.setAlpha(1.0f);
            mNewsFrom.setText(mNewsLists.get(mCurrentNewsIndex).getNewsFrom());
            mNewsTime.setText(TimeFormatUtils.formatTime(mNewsLists.get(mCurrentNewsIndex).getShowTime(), System.currentTimeMillis(), mContext));
        }

        //上报数据
        Map<String, String> map = new HashMap<>();
        // One report per displayed image, including tick 0, carrying position "3" and the current
        // item's article number.
        map.put("position", "3");
        map.put("news_id", mNewsLists.get(mCurrentNewsIndex).getNewsArticlrNo());
        ReportManager.getInstance().report(0, 0, "009|013|02|035", map);
    }

    /**
     * Returns null when the URL is not in the disk cache or when decoding fails; exceptions are
     * printed and not rethrown.
     */
    private Bitmap getDiscCacheImage(String url) {
        Bitmap bitmap = null;
        File imgFile = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        if (null != imgFile) {
            try {
                String path = imgFile.getPath();
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * In phase one, lasting 100 ms, the image and title fade out while the image zooms from 1.10
     * to 1.155. When imgAlpha1 ends, the new bitmap and texts are swapped in. In phase two the
     * four views fade in over 300 ms while the image zooms from 1.0 to 1.10 over 900 ms.
     */
    private void startAnimation(final Bitmap bitmap) {
        // Cancelling the running set first keeps two sets from animating the same views at once.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        PathInterpolator interpolator = null;
        // Both zoom animators share this easing curve, which PathUtils builds from the two control
        // points.
        Path path = PathUtils.createPath(new PointF(0.333f, 0.333f), new PointF(0.167f, 1.0f));
        interpolator = new PathInterpolator(path);

        ObjectAnimator titleAlpha1 = ObjectAnimator.ofFloat(mNewsTitle, "alpha", 1f, 0f);
        titleAlpha1.setDuration(100l);
        ObjectAnimator imgAlpha1 = ObjectAnimator.ofFloat(mNewsImg, "alpha", 1f, 0f);
        imgAlpha1.setDuration(100l);

        ValueAnimator scale1 = new ValueAnimator();
        scale1.setFloatValues(1.10f, 1.155f);
        scale1.setDuration(100l);
        scale1.setInterpolator(interpolator);
        scale1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                //设置Matrix
                Matrix matrix = new Matrix();
                // The zoom is scaled about the centre of the view.
                matrix.postScale(value, value, mNewsImg.getWidth() / 2, mNewsImg.getHeight() / 2);
                mNewsImg.setImageMatrix(matrix);

                // The title grows by half the image's extra zoom: 1.10 to 1.155 gives 1.0 to
                // 1.0275.
                mNewsTitle.setScaleX(1f + (value - 1.1f) * 0.5f);
                mNewsTitle.setScaleY(1f + (value - 1.1f) * 0.5f);
            }
        });
        imgAlpha1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Logger.d(TAG, "onAnimationEnd");
                // A recycled bitmap cannot be drawn, so the swap is skipped and the views keep the
                // old content.
                if (bitmap == null || bitmap.isRecycled()) {
                    Logger.w(TAG, "onAnimationEnd,bitmap recycled");
                    return;
                }
                mNewsImg.setImageBitmap(bitmap);
                // The text comes from the index as it stands when the fade-out ends.
                mNewsTitle.setText(mNewsLists.get(mCurrentNewsIndex).getNewsTitle());
                mNewsFrom.setText(mNewsLists.get(mCurrentNewsIndex).getNewsFrom());
                mNewsTime.setText(TimeFormatUtils.formatTime(mNewsLists.get(mCurrentNewsIndex).getShowTime(), System.currentTimeMillis(), mContext));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        ObjectAnimator titleAlpha2 = ObjectAnimator.ofFloat(mNewsTitle, "alpha", 0f, 1f);
        titleAlpha2.setDuration(300l);
        ObjectAnimator imgAlpha2 = ObjectAnimator.ofFloat(mNewsImg, "alpha", 0f, 1f);
        imgAlpha2.setDuration(300l);
        ObjectAnimator originAlpha2 = ObjectAnimator.ofFloat(mNewsFrom, "alpha", 0f, 1f);
        originAlpha2.setDuration(300l);
        ObjectAnimator timeAlpha2 = ObjectAnimator.ofFloat(mNewsTime, "alpha", 0f, 1f);
        timeAlpha2.setDuration(300l);

        ValueAnimator scale2 = new ValueAnimator();
        scale2.setFloatValues(1.0f, 1.10f);
        scale2.setDuration(900l);
        scale2.setInterpolator(interpolator);
        scale2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                //设置Matrix
                Matrix matrix = new Matrix();
                matrix.postScale(value, value, mNewsImg.getWidth() / 2, mNewsImg.getHeight() / 2);
                mNewsImg.setImageMatrix(matrix);

                // The title scale is value minus 0.1, so it grows from 0.9 to 1.0 as the image
                // zooms from 1.0 to 1.10.
                float newValue = 1.10f - value;
                mNewsTitle.setScaleX(1f - newValue);
                mNewsTitle.setScaleY(1f - newValue);
            }
        });

        // Each Builder call returns the same builder anchored on imgAlpha1. titleAlpha1 and scale1
        // therefore start with it, and every before() animator starts once imgAlpha1 ends. The
        // source and time views are not faded out; their fade-ins start from 0.
        AnimatorSet.Builder builder = mAnimatorSet.play(imgAlpha1);
        AnimatorSet.Builder builder1 = builder.with(titleAlpha1);
        AnimatorSet.Builder builder2 = builder1.with(scale1);
        AnimatorSet.Builder builder3 = builder2.before(titleAlpha2);
        AnimatorSet.Builder builder4 = builder3.before(scale2);
        AnimatorSet.Builder builder5 = builder4.before(imgAlpha2);
        builder5.before(originAlpha2);
        builder5.before(timeAlpha2);

        mAnimatorSet.start();
    }

    /**
     * The flag is cleared before dispose, so a tick already on its way ends at takeWhile.
     * mCurrentNewsIndex is kept so the next run resumes at the same item.
     */
    public void stopPlaying() {
        isPlaying = false;
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        Logger.d(TAG, "stop playing");
    }

    /**
     * Gives the index of the item currently on screen, which the next run resumes from.
     */
    public int getCurrentIndex() {
        return mCurrentNewsIndex;
    }
}
