package com.vivo.video.vp.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import common.AnimationCallback;
import ui.common.BezierInterpolator;
import ui.common.DimensionUtils;
import ui.common.RoundCornerUtils;
import ui.common.UgcExecutors;
import ui.common.ViewClickHelper;
import util.time2.TimeFormatter;

/**
 * 提供三种模式（竖向、竖向全面屏、横向全面屏）的视频进度条显示。
 */
public class VpProgressView extends RelativeLayout {

    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "Vp_VpProgressView";

    // 点击事件容限间隔:ms
    private static final int SINGLE_TAP_GAP = 100;
    // 进度条由中等样式缩回小样式前的延迟:ms
    private static final int TRANSFORM_SMALL_DELAY = 2000;
    // seekbar形态变化时动画的动画时间
    private static final int TRANSFORM_DURATION = 300;
    /**
     * Public and static, so the value is shared by every instance: transformFromBigToMediumForFull
     * sets it when it starts and clears it when its scale animator ends or is cancelled.
     */
    public static boolean mAnimatingFlag;
    private RelativeLayout mRoot;
    private VpDragSeekBar mSeekbarVertical;
    private VpDragSeekBar mSeekbarVerticalFull;
    private VpDragSeekBar mSeekbarHorizontal;
    private ImageView mFakeThumbIv;
    /**
     * Ticks per bar. It is applied to all three bars in initSeekbar and divides every
     * progress-to-milliseconds conversion. With 1000 ticks, progress 250 of a 60000 ms video gives
     * 15000 ms.
     */
    private int mSeekbarMax = 1000;
    /**
     * Total length in ms. Only updateCurrentProgress and updateCurrentProgressByPercent set it, so
     * until one of them runs every computed time is 0.
     */
    private long mDuration;
    private static final int ALPHA_DURATION = 300;
    /**
     * Stays null until setVerticalDefaultSeekBarColor runs. When it is non-null, transform(0)
     * reapplies it to the small vertical bar.
     */
    private Integer mDefaultProgressColor;
    private VpProgressSeekListener mSeekListener;
    private VpProgressSingleClickListener mVpProgressSingleClickListener;

    /**
     * 标识此次进度变化是否来自用户触摸
     */
    private boolean mFromUser;
    /**
     * 是否使用了外部设置的thumb图标
     */
    private boolean mUserThumb;
    /**
     * 当前进度条样式
     * 0表示小进度条
     * 1表示中等进度条
     * 2表示大进度条
     */
    private int mCurrentStyle = 0;
    /**
     * All delayed shrink tasks are posted here. onDetachedFromWindow removes both shrink
     * runnables, so none runs after the view leaves the window.
     */
    private final Handler mHandler = UgcExecutors.getMainHandler();

    /**
     * 中间时间轴布局完成后是否将其隐藏
     */
    private boolean mResetCompleteHide;
    /**
     * 三种模式下所需要使用的进度条颜色容器
     * VERTICAL
     */
    private List<Integer> mVerticalProgressGradientColors = new ArrayList<>();
    //VERTICAL_FULL
    private List<Integer> mVerticalFullProgressGradientColors = new ArrayList<>();
    //HORIZONTAL_FULL
    private List<Integer> mHorizontalFullProgressGradientColors = new ArrayList<>();
    /**
     * Starts false in initView and can only be changed while in mode 0. It decides whether the
     * middle timeline fades out during a vertical drag and fades back in after release.
     */
    private boolean mVerticalWithMiddleTime;

    public interface VpProgressSingleClickListener {

    }

    /**
     * Each registered listener is called in list order from the small progress frame's touch
     * callbacks, after the event has been forwarded to the active bar. No listener is called while
     * mEnabled is false.
     */
    public interface VpProgressHotAreaListener {
        /**
         * 取消
         *
         * @param event
         */
        void onHotAreaCancel(MotionEvent event);

        /**
         * 移动
         *
         * @param event
         */
        void onHotAreaTouch(MotionEvent event);

        /**
         * 按下
         *
         * @param event
         */
        void onHotAreaDown(MotionEvent event);

    }
    /**
     * 热区监听
     */
    private List<VpProgressHotAreaListener> mHotAreaListenerList = new ArrayList<>();

    // 视频播放进度变化监听
    public interface VpProgressSeekListener {

        /**
         * Called from onStopTrackingTouch and from both outside-release paths (addTouchLayout
         * cancel and handleTouchEvent ACTION_UP).
         */
        void endSeek();

        /**
         * Receives milliseconds, not ticks, for every change, including programmatic ones from the
         * update methods; fromUser is the mFromUser value set by the bars' drag callbacks.
         */
        void onProgressChanged(long progress, boolean fromUser);

        /**
         * Called from every bar's onStartTrackingTouch while the view is enabled.
         */
        void startSeek();
    }

    /**
     * Each constructor ends in initView, so the layout, the three bars and the vertical default
     * mode exist before any public method can be called.
     */
    public VpProgressView(Context context) {
        super(context);
        initView(context);
    }

    public VpProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Gate checked first by the seek and touch callbacks. Besides setEnabled and setMode, the
     * medium-to-small animation clears it while it runs and sets it back when it ends.
     */
    private boolean mEnabled;

    /**
     * 设置是否可用
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // The flag is kept in mEnabled and pushed to all three bars; super.setEnabled is not
        // called, so isEnabled() on this layout itself reports its earlier value.
        mEnabled = enabled;
        if (mSeekbarVertical != null) {
            mSeekbarVertical.setEnabled(enabled);
        }
        if (mSeekbarVerticalFull != null) {
            mSeekbarVerticalFull.setEnabled(enabled);
        }
        if (mSeekbarHorizontal != null) {
            mSeekbarHorizontal.setEnabled(enabled);
        }
    }

    /**
     * 时间区域布局
     */
    private TextView mTopTimeStart;
    private TextView mTopTimeDivider;
    private TextView mTopTimeEnd;
    private RelativeLayout mTopTimeLine;
    private TextView mMiddleTimeStart;
    private TextView mMiddleTimeDivider;
    private TextView mMiddleTimeEnd;
    private LinearLayout mMiddleTimeDividerEnd;

    /**
     * 顶部带图片模式
     */
    private ViewStub mTopTimeWithPicStub;
    private LinearLayout mTopTimeWithPicLayout;
    private TextView mTopWithPicTimeStart;
    private TextView mTopWithPicTimeDivider;
    private TextView mTopWithPicTimeEnd;
    private ImageView mTopWithPicIv;
    private TextView mTopWithPicDescTv;
    private boolean mShowTopViewWithPicFlag;

    // 中间时间区域左侧布局（横向全面屏模式不适用）
    private RelativeLayout mMiddleTimeLineLeftHolder;
    private RelativeLayout mMiddleTimeLine;
    private AnimatorSet mAnimatorSetShow;
    private AnimatorSet mAnimatorSetHide;
    private AnimatorSet mAnimatorSetHideForFull;
    private AnimatorSet mAnimatorSetShowForFull;

    /**
     * Chosen from the velocity ratio in handleTouchEvent's ACTION_MOVE. It is not reset on
     * ACTION_DOWN, so a gesture that stays in the dead band keeps the previous gesture's
     * direction.
     */
    private boolean mIsVerticalScroll;
    /**
     * Time of the last down event; releases less than SINGLE_TAP_GAP (100 ms) after it are treated
     * as taps and ignored.
     */
    private long mPressTime;
    /**
     * Obtained or cleared on ACTION_DOWN and recycled on ACTION_UP in handleTouchEvent;
     * ACTION_MOVE depends on it being present.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Looks up the top and middle time labels in the inflated root and sets their font weights;
     * updateTimeTxt null-checks these views, so it can run even if a lookup fails.
     */
    private void initTime(View root) {
        /** 顶部时间进度条 开始*/
        mTopTimeLine = root.findViewById(R.id.top_time_line);
        mTopTimeStart = root.findViewById(R.id.top_time_line_start);
        mTopTimeDivider = root.findViewById(R.id.top_time_line_divider);
        mTopTimeEnd = root.findViewById(R.id.top_time_line_end);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTopTimeStart, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTopTimeDivider, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTopTimeEnd, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        /** 顶部时间进度条 结束*/

        /** 中间时间进度条 开始 */
        mMiddleTimeLineLeftHolder = root.findViewById(R.id.middle_time_line_left_holder);
        mMiddleTimeLine = root.findViewById(R.id.middle_time_line);
        mMiddleTimeStart = root.findViewById(R.id.middle_time_line_start);
        mMiddleTimeDivider = root.findViewById(R.id.middle_time_line_divider);
        mMiddleTimeEnd = root.findViewById(R.id.middle_time_line_end);
        mMiddleTimeDividerEnd = root.findViewById(R.id.middle_time_line_divider_end);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mMiddleTimeStart, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mMiddleTimeDivider, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mMiddleTimeEnd, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        /** 中间时间进度条 结束 */

    }

    /**
     * Inflates the picture-style top time area from its ViewStub and wires its labels and image. A
     * ViewStub replaces itself when inflated, so this works once per view; a second call finds no
     * stub under that id.
     */
    private void initTopViewWithPic(View root) {
        if (root == null) {
            Log.e(TAG, "initTopViewWithPic fail root is null");
            return;
        }
        mTopTimeWithPicStub = root.findViewById(R.id.top_time_line_with_pic_stub);
        mTopTimeWithPicStub.setLayoutResource(R.layout.vp_progress_top_time_with_pic_layout);
        // inflate() returns the stub's layout root, which is cast to LinearLayout here; the stub
        // itself then leaves the hierarchy.
        mTopTimeWithPicLayout = (LinearLayout) mTopTimeWithPicStub.inflate();
        mTopWithPicTimeStart = mTopTimeWithPicLayout.findViewById(R.id.top_time_line_with_pic_start);
        mTopWithPicTimeDivider = mTopTimeWithPicLayout.findViewById(R.id.top_time_line_with_pic_divider);
        mTopWithPicTimeEnd = mTopTimeWithPicLayout.findViewById(R.id.top_time_line_with_pic_end);
        mTopWithPicIv = mTopTimeWithPicLayout.findViewById(R.id.top_time_line_with_pic_pic_iv);
        mTopWithPicDescTv = mTopTimeWithPicLayout.findViewById(R.id.top_time_line_with_pic_desc_tv);
        RoundCornerUtils.setRoundCorner(mTopWithPicIv, 100);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTopWithPicTimeStart, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTopWithPicTimeDivider, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTopWithPicTimeEnd, VpFontTypeFaceUtils.FontWeight.SEMI_BOLD_600);
        DimensionUtils.setViewSize(getContext(), mTopWithPicIv, R.dimen.vp_progress_layout_top_pic_width,
                R.dimen.vp_progress_layout_top_pic_height);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mTopWithPicDescTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
    }

    /**
     * True while the current gesture was forwarded from outside the bar. handleProgressChange then
     * uses the medium style instead of big, and handleStopTracking schedules the delayed shrink
     * instead of the big-to-medium animation.
     */
    private boolean mIsTouchOutside;

    // 进度条拖动动画工具
    private ValueAnimator mSeekBarScaleYValueAnimator;
    /**
     * Separate from mSeekBarScaleYValueAnimator, so cancelling the small-to-big animation does not
     * stop the shrink or full-mode animators, and the other way round.
     */
    private ValueAnimator mSmallToBigSeekBarScaleYValueAnimator;
    private ValueAnimator mBigToMediumSeekBarScaleYValueAnimator;

    /**
     * The real and fake thumbs each hold their own newDrawable() copy, so the seek bar and the
     * ImageView never share one drawable's bounds. The setThumb* methods replace all four.
     */
    private Drawable mThumbBigDrawable;
    private Drawable mFakeThumbBigDrawable;
    private Drawable mThumbMediumDrawable;
    private Drawable mFakeThumbMediumDrawable;
    /**
     * Created in initView, set to null by removeMiddleTimeOnGlobalLayoutListener and created again
     * by resetMiddleTimeLine when it is needed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mMiddleTimeOnGlobalLayoutListener;

    /**
     * Accepts only 0 (vertical), 1 (vertical full) and 2 (horizontal full); setMode logs and
     * ignores anything else.
     */
    private boolean checkModeValid(int viewMode) {
        return viewMode == 0 || viewMode == 1 || viewMode == 2;
    }

    /**
     * Order matters: thumb drawables and the layout listener come first, the bars and labels are
     * found next, and setMode(0) runs last because it touches the bars and labels. The root is
     * inflated without attaching and added to this layout at the end.
     */
    private void initView(Context context) {
        //预先加载thumb资源
        mThumbBigDrawable = getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_big).getConstantState().newDrawable();
        mFakeThumbBigDrawable = getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_big).getConstantState().newDrawable();
        mThumbMediumDrawable = getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium).getConstantState().newDrawable();
        mFakeThumbMediumDrawable = getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium).getConstantState().newDrawable();
        mVerticalWithMiddleTime = false;
        mEnabled = true;
        // Must exist before setMode(0), whose showMiddleTimeLine call registers it on the middle
        // start label.
        mMiddleTimeOnGlobalLayoutListener = new MiddleTimeGlobalLayoutListener(this);
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the inflated RelativeLayout can be configured first and added
        // explicitly by addView at the end of initView.
        mRoot = (RelativeLayout) inflater.inflate(
            R.layout.common_vp_progress_view, this, false);
        initTime(mRoot);
        initSeekbar(mRoot);
        // The top time line starts hidden and is shown only while dragging.
        showTopTimeLine(false);
        //默认竖向模式
        setMode(0);
        // Until this call the layout is not a child of this view, so nothing is drawn during the
        // setup above.
        addView(mRoot);
    }

    /**
     * Static, and it holds the view only through a WeakReference, so staying registered on a
     * ViewTreeObserver does not keep a detached VpProgressView reachable.
     */
    private static class MiddleTimeGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final WeakReference<VpProgressView> viewRef;
        public MiddleTimeGlobalLayoutListener(VpProgressView vpProgressView) {
            this.viewRef = new WeakReference<>(vpProgressView);
        }
        @Override
        public void onGlobalLayout() {
            // The referent may already be collected, in which case the layout pass is ignored.
            VpProgressView vpProgressView = viewRef.get();
            if (vpProgressView == null) {
                return;
            }
            if (vpProgressView.mMiddleTimeStart == null || vpProgressView.mMiddleTimeDividerEnd == null
                    || vpProgressView.mMiddleTimeLine == null || vpProgressView.mMiddleTimeLineLeftHolder == null ) {
                return;
            }
            // The end divider's left margin follows the measured start label: start width plus 4
            // dp. For example, a start label 60 px wide with 4 dp equal to 8 px gives 68 px.
            // Before the label is measured (width 0), a fixed 38 dp is used.
            int startWidth =  vpProgressView.mMiddleTimeStart.getWidth();
            if ( startWidth > 0) {
                //分割线左边距跟随开始时间的宽度
                vpProgressView.resetMiddleDividerEndLeftMargin(DimensionUtils.dpToPx(vpProgressView.getContext(), 4f) + startWidth);
            } else {
                vpProgressView.resetMiddleDividerEndLeftMargin(DimensionUtils.dpToPx(vpProgressView.getContext(),38f ));
            }
            // The listener removes itself only once the label has a real width; until then it
            // stays registered and recomputes on the next layout pass.
            if (startWidth > 0 && vpProgressView.mMiddleTimeStart.getViewTreeObserver() != null) {
                // 宽度有效后移除监听
                vpProgressView.mMiddleTimeStart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // setMode sets mResetCompleteHide only for mode 0, so in vertical mode each handled
            // layout pass leaves the middle timeline invisible and its left holder gone.
            if (vpProgressView.mResetCompleteHide) {
                vpProgressView.mMiddleTimeLine.setVisibility(View.INVISIBLE);
                vpProgressView.mMiddleTimeLineLeftHolder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds new wrap-content RelativeLayout params, so any alignment rules the divider had before
     * are replaced; only the left margin is carried.
     */
    private void resetMiddleDividerEndLeftMargin(int leftMargin) {
        RelativeLayout.LayoutParams dividerEndLayoutParam =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dividerEndLayoutParam.leftMargin = leftMargin;
        mMiddleTimeDividerEnd.setLayoutParams(dividerEndLayoutParam);
    }

    /**
     * Replaces the top timeline's params: full width, above the small progress frame, centred
     * horizontally, with the given bottom gap. setMode passes 37 dp for modes 0 and 1 and 46 dp
     * for mode 2.
     */
    private void setTopTimeLineBottomMargin(int marginBottom) {
        if(mTopTimeLine == null) {
            Log.e(TAG, "null");
        }
        // The params are rebuilt from scratch on each call, so earlier rules on the top timeline
        // are not kept.
        final RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, R.id.vp_small_progress_layout);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, marginBottom);
        mTopTimeLine.setLayoutParams(params);
    }

    /**
     * Resets the stored vertical gradient to two equal fixed colours with a 2 dp corner.
     * setVerticalSeekBarColor only applies it in mode 0, which is why setMode assigns mViewMode
     * before calling this.
     */
    private void restoreVerticalSeekBarColor() {
        mVerticalProgressGradientColors.clear();
        mVerticalProgressGradientColors.add(Color.parseColor("#E5FFFFFF"));
        mVerticalProgressGradientColors.add(Color.parseColor("#E5FFFFFF"));
        setVerticalSeekBarColor(mVerticalProgressGradientColors, DimensionUtils.dpToPx(getContext(), 2));
    }

    private void restoreVerticalFullSeekBarColor() {
        mVerticalFullProgressGradientColors.clear();
        mVerticalFullProgressGradientColors.add(Color.parseColor("#E5FFFFFF"));
        mVerticalFullProgressGradientColors.add(Color.parseColor("#E5FFFFFF"));
        setVerticalFullSeekBarColor(mVerticalFullProgressGradientColors, DimensionUtils.dpToPx(getContext(), 2));
    }

    private void restoreFullSeekBarColor() {
        mHorizontalFullProgressGradientColors.clear();
        mHorizontalFullProgressGradientColors.add(Color.parseColor("#E5FFFFFF"));
        mHorizontalFullProgressGradientColors.add(Color.parseColor("#E5FFFFFF"));
        setHorizontalFullSeekBarColor(mHorizontalFullProgressGradientColors, DimensionUtils.dpToPx(getContext(), 2));
    }

    /**
     * 小进度条的围栏
     */
    private VpSeekBarFrameLayout mProgressLayout;


    /**
     * Finds the fake thumb and the three bars and wires their listeners. Every bar gets the same
     * maximum and only-drag setting; its own listeners keep fake-thumb placement, time labels and
     * seek callbacks in step.
     */
    private void initSeekbar(View parent) {
        mFakeThumbIv = parent.findViewById(R.id.player_seek_bar_thumb);
        mProgressLayout = parent.findViewById(R.id.vp_small_progress_layout);
        // Touches on the small bar's surrounding frame are sent to the active bar through
        // handleOutsideTouchEvent, then passed to each hot-area listener.
        mProgressLayout.setOnProgressTouchListener(new ProgressTouchListener() {
            @Override
            public void onProgressDown(MotionEvent event) {
                if (!mEnabled) {
                    return;
                }
                handleOutsideTouchEvent(event);
                if (mHotAreaListenerList != null) {
                    for (int i=0;i<mHotAreaListenerList.size();i++) {
                        mHotAreaListenerList.get(i).onHotAreaDown(event);
                    }
                }
            }

            @Override
            public void onProgressTouch(MotionEvent event) {
                if (!mEnabled) {
                    return;
                }
                handleOutsideTouchEvent(event);
                if (mHotAreaListenerList != null) {
                    for (int i=0;i<mHotAreaListenerList.size();i++) {
                        mHotAreaListenerList.get(i).onHotAreaTouch(event);
                    }
                }

            }

            @Override
            public void onProgressCancel(MotionEvent event, boolean isCancel) {
                if (!mEnabled) {
                    return;
                }
                handleOutsideTouchEvent(event);
                if (mHotAreaListenerList != null) {
                    for (int i=0;i<mHotAreaListenerList.size();i++) {
                        mHotAreaListenerList.get(i).onHotAreaCancel(event);
                    }
                }
            }
        });
        mSeekbarVertical = parent.findViewById(R.id.player_seek_bar_vertical);
        mSeekbarVerticalFull = parent.findViewById(R.id.player_seek_bar_vertical_full);
        mSeekbarHorizontal = parent.findViewById(R.id.player_seek_bar_horizontal_full);
        mSeekbarVertical.setOnlyDrag(true);
        mSeekbarVerticalFull.setOnlyDrag(true);
        mSeekbarHorizontal.setOnlyDrag(true);
        // All three bars share mSeekbarMax, so one progress value means the same time in every
        // mode.
        mSeekbarVertical.setMax(mSeekbarMax);
        mSeekbarVerticalFull.setMax(mSeekbarMax);
        mSeekbarHorizontal.setMax(mSeekbarMax);
        // The change listeners below read mFromUser instead of SeekBar's fromUser argument; it is
        // set only by these drag callbacks, one per bar.
        mSeekbarVertical.setUserTouchListener(new VpDragSeekBar.SeekBarTouchListener() {
            @Override
            public void onSeekTo(int progress) {
            }

            @Override
            public void onDragging(boolean isTouch) {
                Log.d(TAG, "vertical userTouch:" + isTouch);
                mFromUser = isTouch;
            }
        });

        mSeekbarVerticalFull.setUserTouchListener(new VpDragSeekBar.SeekBarTouchListener() {
            @Override
            public void onSeekTo(int progress) {
            }

            @Override
            public void onDragging(boolean isTouch) {
                Log.d(TAG, "verticalfull userTouch:" + isTouch);
                mFromUser = isTouch;
            }
        });

        mSeekbarHorizontal.setUserTouchListener(new VpDragSeekBar.SeekBarTouchListener() {
            @Override
            public void onSeekTo(int progress) {
            }

            @Override
            public void onDragging(boolean isTouch) {
                Log.d(TAG, "horizontalfull userTouch:" + isTouch);
                mFromUser = isTouch;
            }
        });

        // Vertical bar listener: moves the fake thumb, refreshes labels and styles, reports
        // milliseconds, and on release runs the big-to-medium or delayed-shrink path.
        mSeekbarVertical.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (!mEnabled) {
                    return;
                }
                int dx = 0;
                int dy = 0;
                // The fake ImageView is positioned from the centre of the real thumb's bounds.
                // Example: thumb centre x = 200 px with 6 dp = 18 px gives translationX 182 px.
                if(seekBar != null && seekBar.getThumb() != null && seekBar.getThumb().getBounds() != null ) {
                    dx = seekBar.getThumb().getBounds().centerX();
                    dy = seekBar.getThumb().getBounds().centerY();
                    if (mFromUser) {
                        // A custom thumb uses a 30 dp square image offset by 20 dp left and 13 dp
                        // up. The default image moves horizontally only: a 6 dp offset while
                        // dragging, 3.5 dp otherwise.
                        if (mUserThumb) {
                            //移动假thumb位置
                            ViewGroup.LayoutParams params = mFakeThumbIv.getLayoutParams();
                            params.width = DimensionUtils.dpToPx(getContext(), 30f);
                            params.height = DimensionUtils.dpToPx(getContext(), 30f);
                            mFakeThumbIv.setLayoutParams(params);
                            mFakeThumbIv.setTranslationX(dx - DimensionUtils.dpToPx(getContext(), 20f));
                            mFakeThumbIv.setTranslationY(dy - DimensionUtils.dpToPx(getContext(), 13f));
                        } else {
                            //移动假thumb位置
                            mFakeThumbIv.setTranslationX(
                                    dx - DimensionUtils.dpToPx(getContext(), 6f));
                        }
                    } else {
                        if (!mUserThumb) {
                            //移动假thumb位置
                            mFakeThumbIv.setTranslationX(
                                    dx - DimensionUtils.dpToPx(getContext(), 3.5f));
                        }
                    }
                }
                // Labels and style change first; the listener then receives the same position
                // converted to milliseconds.
                handleProgressChange(progress, mFromUser);
                if(mSeekListener != null) {
                    // Ticks to milliseconds: progress 250 with max 1000 and duration 60000 gives
                    // 0.25 × 60000 = 15000.
                    long currentTime = (long)(((float)progress / mSeekbarMax) * mDuration);
                    mSeekListener.onProgressChanged(currentTime, mFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!mEnabled) {
                    return;
                }
                Log.d(TAG, "vertical onStartTrackingTouch");
                // While set, updateCurrentProgress and updateCurrentProgressByPercent ignore
                // player updates, so playback does not pull the thumb away from the finger. It is
                // cleared at the end of the big-to-medium animation or on an outside release.
                mAnimationStartFlag = true;
                showTopTimeLineWithAnim(true);
                if (mSeekListener != null) {
                    mSeekListener.startSeek();
                }
                // Stops a pending shrink from reducing the bar while it is being dragged.
                mHandler.removeCallbacks(mTransformSmallTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (!mEnabled) {
                    return;
                }
                Log.d(TAG, "vertical onStopTrackingTouch");
                // In vertical mode the release path runs whatever mFromUser says; the two
                // full-mode listeners run it only for user drags.
                handleStopTracking();
                if (mSeekListener != null) {
                    mSeekListener.endSeek();
                }
            }
        });

        // Vertical-full listener. Unlike the vertical one it shows the top time on each user
        // change rather than on start tracking, and it moves the fake thumb only while the user
        // drags.
        mSeekbarVerticalFull.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (!mEnabled) {
                    return;
                }
                // Re-run on every user change; the show call gets the top time line back if a hide
                // animation ran in between.
                if (mFromUser) {
                    showTopTimeLineWithAnim(true);
                }
                if (mFromUser && seekBar != null && seekBar.getThumb() != null && seekBar.getThumb().getBounds() != null) {
                    int dx = seekBar.getThumb().getBounds().centerX();
                    int dy = seekBar.getThumb().getBounds().centerY();
                    if (mUserThumb) {
                        ViewGroup.LayoutParams params = mFakeThumbIv.getLayoutParams();
                        params.width = DimensionUtils.dpToPx(getContext(), 30f);
                        params.height = DimensionUtils.dpToPx(getContext(), 30f);
                        mFakeThumbIv.setLayoutParams(params);
                        mFakeThumbIv.setTranslationX(dx -DimensionUtils.dpToPx(getContext(), 20f));
                        mFakeThumbIv.setTranslationY(dy - DimensionUtils.dpToPx(getContext(), 8f));
                    } else {
                        //移动假thumb位置
                        mFakeThumbIv.setTranslationX(dx - DimensionUtils.dpToPx(getContext(), 6f));
                    }
                }
                // The rest matches the vertical listener: labels and style first, then the
                // millisecond callback.
                handleProgressChange(progress, mFromUser);
                if(mSeekListener != null) {
                    long currentTime = (long)(((float)progress / mSeekbarMax) * mDuration);
                    mSeekListener.onProgressChanged(currentTime, mFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!mEnabled) {
                    return;
                }
                Log.d(TAG, "verticalfull onStartTrackingTouch");
                // Start tracking only blocks player updates and notifies the listener; the big
                // style comes from handleProgressChange on the first user change.
                mAnimationStartFlag = true;
                if (mSeekListener != null) {
                    mSeekListener.startSeek();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mEnabled) {
                    return;
                }
                Log.d(TAG, "verticalfull onStopTrackingTouch mFromUser:" + mFromUser);
                // A stop that was not a user drag only clears the animation flag so player updates
                // resume; the style stays as it is.
                if (mFromUser) {
                    handleStopTracking();
                } else {
                    mAnimationStartFlag = false;
                }
                if (mSeekListener != null) {
                    mSeekListener.endSeek();
                }
            }
        });

        // Horizontal-full listener. Same flow as vertical full, except that it shows the picture
        // top area when mShowTopViewWithPicFlag is set.
        mSeekbarHorizontal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (!mEnabled) {
                    return;
                }
                if (mFromUser) {
                    // The picture area exists only after setTopViewWithPicFlag inflated it in mode
                    // 2; before that, showTopTimeLineWithPicWithAnim does nothing.
                    if(mShowTopViewWithPicFlag) {
                        showTopTimeLineWithPicWithAnim(true);
                    } else {
                        showTopTimeLineWithAnim(true);
                    }
                }
                if (mFromUser && seekBar != null && seekBar.getThumb() != null && seekBar.getThumb().getBounds() != null) {
                    int dx = seekBar.getThumb().getBounds().centerX();
                    int dy = seekBar.getThumb().getBounds().centerY();
                    if (mUserThumb) {
                        ViewGroup.LayoutParams params = mFakeThumbIv.getLayoutParams();
                        params.width = DimensionUtils.dpToPx(getContext(), 30f);
                        params.height = DimensionUtils.dpToPx(getContext(), 30f);
                        mFakeThumbIv.setLayoutParams(params);
                        mFakeThumbIv.setTranslationX(dx - DimensionUtils.dpToPx(getContext(), 20f));
                        mFakeThumbIv.setTranslationY(dy - DimensionUtils.dpToPx(getContext(), 8f));
                    } else {
                        //移动假thumb位置
                        mFakeThumbIv.setTranslationX(dx - DimensionUtils.dpToPx(getContext(), 6f));
                    }
                }
                handleProgressChange(progress, mFromUser);
                if(mSeekListener != null) {
                    long currentTime = (long)(((float)progress / mSeekbarMax) * mDuration);
                    mSeekListener.onProgressChanged(currentTime, mFromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!mEnabled) {
                    return;
                }
                Log.d(TAG, "horizontalfull onStartTrackingTouch");
                mAnimationStartFlag = true;
                if (mSeekListener != null) {
                    mSeekListener.startSeek();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mEnabled) {
                    return;
                }
                Log.d(TAG, "horizontalfull onStopTrackingTouch:" + mFromUser);
                if (mFromUser) {
                    handleStopTracking();
                } else {
                    mAnimationStartFlag = false;
                }
                if (mSeekListener != null) {
                    mSeekListener.endSeek();
                }
            }
        });
    }

    /**
     * Updates the time labels for every progress change and changes style only for user changes:
     * big for a drag on the bar, medium for a forwarded outside drag.
     */
    private void handleProgressChange(int progress, boolean fromUser) {
        // Example: progress 500 of 1000 with a 90000 ms duration formats 45000 ms as the current
        // time.
        float per = ((float)progress / mSeekbarMax);
        String curr = TimeFormatter.formatPlayTime((long)(per * mDuration), mDuration);
        String dura = TimeFormatter.formatDuration(mDuration);
        updateTimeTxt(curr, dura);
        if (fromUser) {
            //触摸中
            if (!mIsTouchOutside) {
                // Mode 0 grows from small to big; modes 1 and 2 grow from medium to big. The
                // status guards in those methods make repeat calls during one drag cheap.
                if (mViewMode == 0) {
                    transformFromSmallToBig(true);
                } else {
                    transformFromMediumToBigForFull(true);
                }
            } else {
                //外部区域触摸时切换为中等样式
                if (mViewMode == 0) {
                    // For an outside drag in vertical mode the bar is given a 12 dp height and 10
                    // dp bottom margin, anchored at the bottom, before the style switches to
                    // medium.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSeekbarVertical.getLayoutParams();
                    params.gravity = Gravity.BOTTOM;
                    params.height = DimensionUtils.dpToPx(mRoot.getContext(), 12);
                    params.bottomMargin = DimensionUtils.dpToPx(mRoot.getContext(), 10);
                    mSeekbarVertical.setLayoutParams(params);
                }
                // transform(1) changes only drawables when the current style is not already
                // medium; otherwise it just resets the vertical thumb.
                transform(1);
            }
        }
    }

    /**
     * Status 2 (released) is set first because the big-to-medium transforms skip while the status
     * is 1 (dragging).
     */
    private void handleStopTracking() {
        mCurrentSeekbarViewStatus = 2;
        Log.d(TAG, "handleStopTracking");
        if (mShowTopViewWithPicFlag) {
            showTopTimeLineWithPicWithAnim(false);
        } else {
            showTopTimeLineWithAnim(false);
        }
        // A release on the bar itself runs the big-to-medium animation for the current mode. Its
        // end clears mAnimationStartFlag and schedules the shrink.
        if (!mIsTouchOutside) {
            // 直接拖动seekbar后松手
            if (mViewMode == 0) {
                transformFromBigToMedium(true);
            } else if (mViewMode == 1) {
                transformFromBigToMediumForFull(true);
            } else if (mViewMode == 2) {
                transformFromBigToMediumForFull(true);
            }
            Log.d(TAG, "seekbar big -> medium");
        } else {
            // 触摸手势在seekbar区域外部松手
            Log.d(TAG, "seekbar medium -> small");
            // Removing before posting keeps a single pending shrink, which fires
            // TRANSFORM_SMALL_DELAY (2000 ms) after this release.
            mHandler.removeCallbacks(mTransformSmallTask);
            mHandler.postDelayed(mTransformSmallTask, TRANSFORM_SMALL_DELAY);
            // No animation runs on this path, so player updates are allowed again at once.
            mAnimationStartFlag = false;
            Log.d(TAG, "removeCallbacks post DDDD");
        }
    }

    private float mLastX;


    /**
     * Sends an event to the bar of the current mode. Any mode other than 0 or 1 goes to the
     * horizontal bar. It does nothing while disabled or if any bar is missing.
     */
    private void handleOutsideTouchEvent(MotionEvent event) {
    	if (!mEnabled) {
    		return;
    	}
        if (mSeekbarVertical == null || mSeekbarVerticalFull == null
                ||mSeekbarHorizontal == null) {
            return;
        }
        if (mViewMode == 0) {
            mSeekbarVertical.onTouchEvent(event);
        } else if (mViewMode == 1){
            mSeekbarVerticalFull.onTouchEvent(event);
        } else {
            mSeekbarHorizontal.onTouchEvent(event);
        }
    }


    /**
     * 显示模式
     * 0: 竖向
     * 1: 竖向全面屏
     * 2: 横向全面屏
     */
    private int mViewMode = 0;
    /**
     * 进度条拖动状态
     * 0: 初始
     * 1: 拖动放大中
     * 2: 已松手
     */
    private int mCurrentSeekbarViewStatus = 0;

    /**
     * Only one seek listener is kept; a new one replaces the previous.
     */
    public void setSeekListener(VpProgressSeekListener listener) {
        mSeekListener = listener;
    }

    public VpProgressSeekListener getSeekListener() {
        return mSeekListener;
    }

    /**
     * un register listener.
     */
    public void removeSeekListener() {
        mSeekListener = null;
    }


    public int getStyle() {
        return mCurrentStyle;
    }

    public void setSingleClickListener(VpProgressSingleClickListener listener) {
    }

    /**
     * 移除点击回调
     */
    public void removeVpProgressSingleClickListener() {
    }

    /**
     * Clears the seek listener and hot-area listeners and detaches the middle-time layout
     * listener. resetMiddleTimeLine creates a new listener if one is needed later.
     */
    public void removeAllListeners() {
        removeSeekListener();
        removeVpProgressSingleClickListener();
        removeVpProgressHotAreaTouchListeners();
        removeMiddleTimeOnGlobalLayoutListener();
    }

    /**
     * Duplicates are not checked; a listener added twice is called twice per touch.
     */
    public void addProgressHotAreaListener(VpProgressHotAreaListener listener) {
        mHotAreaListenerList.add(listener);
    }

    /**
     * Indexes outside the list are ignored.
     */
    public void removeProgressHotAreaListener(int index) {
        if (index >= 0 && index < mHotAreaListenerList.size()) {
            mHotAreaListenerList.remove(index);
        }
    }

    public void removeAllProgressHotAreaListener() {
        mHotAreaListenerList.clear();
    }

    public void removeVpProgressHotAreaTouchListeners() {
        if (mHotAreaListenerList != null) {
            mHotAreaListenerList.clear();
        }
    }


    /**
     * This layout consumes no touches of its own; drags reach the bars directly or through the
     * forwarding methods.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * 设置滑动方式是否只允许拖动
     * @param flag
     */
    public void setOnlyDrag(boolean flag) {
        // In mode 0 the vertical bar is set to true whatever flag is passed; modes 1 and 2 pass
        // flag through. Only the bar of the current mode is changed.
        if (mViewMode == 0) {
            if (mSeekbarVertical != null) {
                mSeekbarVertical.setOnlyDrag(true);
            }
        }
        if (mViewMode == 1) {
            if (mSeekbarVerticalFull != null) {
                mSeekbarVerticalFull.setOnlyDrag(flag);
            }
        }
        if (mViewMode == 2) {
            if (mSeekbarHorizontal != null) {
                mSeekbarHorizontal.setOnlyDrag(flag);
            }
        }
    }

    /**
     * 设置触摸事件监听，外部移动和点击事件通过此方法传入视频进度条
     * @param layout
     */
    public void addTouchLayout(final VpSeekBarFrameLayout layout) {
        // Lets an outside VpSeekBarFrameLayout drive the active bar. Down records the time and
        // cancels a pending shrink without forwarding the event. Move events are forwarded. Cancel
        // ends the seek unless it came within 100 ms of the down.
        if (layout == null) {
            Log.e(TAG, "view is null");
            return;
        }
        layout.setOnProgressTouchListener(new ProgressTouchListener() {
            @Override
            public void onProgressDown(MotionEvent event) {
                // Stored for the tap check in onProgressCancel; mIsTouchOutside makes the
                // following progress changes use the medium style.
                mPressTime = System.currentTimeMillis();
                Log.d(TAG, "outside onProgressDown");
                mIsTouchOutside = true;
                // The pending shrink is removed so the bar keeps its size while the finger is
                // down.
                mHandler.removeCallbacks(mTransformSmallTask);
            }
            @Override
            public void onProgressTouch(MotionEvent event) {
                // Set again on each move in case a release in between cleared it.
                mIsTouchOutside = true;
                Log.d(TAG, "outside onProgressTouch");
                if (mSeekbarVertical != null) {
                    if (mViewMode == 0) {
                        mSeekbarVertical.onTouchEvent(event);
                    } else if (mViewMode == 1) {
                        mSeekbarVerticalFull.onTouchEvent(event);
                    } else {
                        mSeekbarHorizontal.onTouchEvent(event);
                    }
                }
            }

            @Override
            public void onProgressCancel(MotionEvent event, boolean isCancel) {
                Log.d(TAG,"outside onProgressCancel");
                // Example: down at t and cancel at t + 80 ms is under SINGLE_TAP_GAP, so it counts
                // as a tap: no endSeek and no state change.
                if (System.currentTimeMillis() - mPressTime < SINGLE_TAP_GAP) {
                    //视为点击，不处理
                    return;
                }
                // Marks the drag as released so later transforms are no longer blocked by the
                // dragging status.
                mCurrentSeekbarViewStatus = 2;
                Log.d(TAG, "outside RELEASE");
                // The top time is hidden right away, without animation.
                showTopTimeLine(false);
                if (mViewMode == 0) {
                    mHandler.removeCallbacks(mTransformSmallTask);
                    mHandler.postDelayed(mTransformSmallTask, TRANSFORM_SMALL_DELAY);
                }
                // Cleared so the next drag made on the bar itself uses the big style again.
                mIsTouchOutside = false;
                if (mSeekListener != null) {
                    mSeekListener.endSeek();
                }
            }

        });

    }

    /**
     * 设置底部时间展示样式
     *
     * @param viewMode:0 -竖向;1-竖向全面屏;2-横向全面屏
     */
    public void setMode(int viewMode) {
        // Switches the visible bar, resets that mode's gradient colours and sets the middle and
        // top timelines for it. Colours set before this call are replaced, so colour setters
        // belong after it.
        if (!checkModeValid(viewMode)) {
            Log.e(TAG, "viewMode error:" + viewMode);
            return;
        }
        // Each mode switch re-enables the view and all three bars.
        setEnabled(true);
        // Assigned before the restore calls below because each colour method returns early unless
        // mViewMode matches its bar.
        mViewMode = viewMode;
        Log.d(TAG, "【setMode】mViewMode：" + mViewMode);
        if (mViewMode == 0) {
            restoreVerticalSeekBarColor();
            // The style record starts at 0 in vertical mode and at 1 in both full modes; the
            // transform guards read it, while the bars' drawables are left as they are.
            mCurrentStyle = 0;
            mSeekbarVertical.setVisibility(View.VISIBLE);
            mSeekbarVerticalFull.setVisibility(GONE);
            mSeekbarHorizontal.setVisibility(GONE);
            Log.d(TAG, "【setMode】vertical");
            // Only vertical mode sets this, so the middle timeline is hidden after each layout
            // pass of the registered listener.
            mResetCompleteHide = true;
            showMiddleTimeLine(true);

            // Top time sits 37 dp above the small progress frame in the vertical modes.
            setTopTimeLineBottomMargin(DimensionUtils.dpToPx(getContext(),37));
        } else if(mViewMode == 1) {
            restoreVerticalFullSeekBarColor();
            mCurrentStyle = 1;
            mSeekbarVertical.setVisibility(GONE);
            mSeekbarVerticalFull.setVisibility(View.VISIBLE);
            mSeekbarHorizontal.setVisibility(GONE);
            Log.d(TAG, "【setMode】vertical_full");
            mResetCompleteHide = false;
            showMiddleTimeLine(true);
            setTopTimeLineBottomMargin(DimensionUtils.dpToPx(getContext(),37));
        } else {
            restoreFullSeekBarColor();
            // Horizontal full mode also starts as medium, so its first user drag passes the
            // style-1 guard in transformFromMediumToBigForFull.
            mCurrentStyle = 1;
            mSeekbarVertical.setVisibility(GONE);
            mSeekbarVerticalFull.setVisibility(GONE);
            mSeekbarHorizontal.setVisibility(View.VISIBLE);
            Log.d(TAG, "【setMode】horizontal_full");
            mResetCompleteHide = false;
            showMiddleTimeLine(true);
            // Horizontal full mode uses a larger 46 dp gap above the progress frame.
            setTopTimeLineBottomMargin(DimensionUtils.dpToPx(getContext(),46));
        }
    }

    /**
     * Sets all three bars to 0 whatever the mode, so switching modes later shows a consistent
     * start.
     */
    public void resetProgress() {
        if (mSeekbarVertical == null || mSeekbarVerticalFull == null || mSeekbarHorizontal == null) {
            return;
        }
        mSeekbarVertical.setProgress(0);
        mSeekbarVerticalFull.setProgress(0);
        mSeekbarHorizontal.setProgress(0);
    }

    public void resetSecondaryProgress() {
        if (mSeekbarVertical == null || mSeekbarVerticalFull == null || mSeekbarHorizontal == null) {
            return;
        }
        mSeekbarVertical.setSecondaryProgress(0);
        mSeekbarVerticalFull.setSecondaryProgress(0);
        mSeekbarHorizontal.setSecondaryProgress(0);
    }

    /**
     * Moves all three bars to a fraction of the track. Percent must be within [0,1] and the
     * duration positive. Example: 0.25 with max 1000 sets 250 ticks and labels 0.25 × duration.
     */
    public void updateCurrentProgressByPercent(float percent, long totalDurationMs) {
        if (percent < 0 || percent > 1 || totalDurationMs <= 0) {
            Log.d(TAG, "percent or totalDurationMs is incorrect");
            return;
        }
        // Player updates are dropped while a drag or resize animation holds the flag, so the thumb
        // stays where the user put it.
        if (mAnimationStartFlag) {
            Log.d(TAG, "thumb animation is running, disallow update");
            return;
        }
        // Duration is stored before setProgress because the bar's change listener converts ticks
        // to milliseconds with it.
        mDuration = totalDurationMs;
        // The boolean overload of SeekBar.setProgress animates the move when true;
        // updateCurrentProgress passes false.
        mSeekbarVertical.setProgress((int)(percent * mSeekbarMax),true);
        mSeekbarVerticalFull.setProgress((int)(percent * mSeekbarMax),true);
        mSeekbarHorizontal.setProgress((int)(percent * mSeekbarMax),true);
        // The time passed for formatting is cast to int, so this path truncates durations above
        // the int range.
        String curr = TimeFormatter.formatPlayTime((int)(totalDurationMs * percent), totalDurationMs);
        String dura = TimeFormatter.formatDuration(totalDurationMs);
        updateTimeTxt(curr, dura);
    }

    /**
     * Same as the percent variant but from milliseconds. Example: 30000 of 120000 with max 1000
     * gives 30000 × 1000 / 120000 = 250. Invalid or out-of-range pairs are logged and ignored.
     */
    public void updateCurrentProgress(long curDurationMs, long totalDurationMs) {
        if (curDurationMs > totalDurationMs || curDurationMs < 0 || totalDurationMs <= 0) {
            Log.d(TAG, "currentDurationMs or totalDurationMs is incorrect");
            return;
        }
        if (mAnimationStartFlag) {
            Log.d(TAG, "thumb animation is running, disallow update");
            return;
        }
        mDuration = totalDurationMs;
        // Multiplying before dividing keeps precision, and both operands are long so the product
        // does not overflow int.
        int progress = (int)((curDurationMs  * mSeekbarMax) / totalDurationMs);
        mSeekbarVertical.setProgress(progress, false);
        mSeekbarVerticalFull.setProgress(progress, false);
        mSeekbarHorizontal.setProgress(progress, false);
        String curr = TimeFormatter.formatPlayTime(curDurationMs, totalDurationMs);
        String dura = TimeFormatter.formatDuration(totalDurationMs);
        updateTimeTxt(curr, dura);
    }

    /**
     * Buffered amount goes to the secondary progress of all three bars; values outside [0,1] are
     * ignored.
     */
    public void updateBufferProgressByPercent(float percent) {
        if (percent < 0 || percent > 1) {
            return;
        }
        if (mSeekbarVertical == null || mSeekbarVerticalFull == null || mSeekbarHorizontal == null) {
            return;
        }
        // Example: 0.6 with max 1000 gives 600 ticks of secondary progress.
        int bufferProgress = (int)(percent * mSeekbarMax);
        mSeekbarVertical.setSecondaryProgress(bufferProgress);
        mSeekbarVerticalFull.setSecondaryProgress(bufferProgress);
        mSeekbarHorizontal.setSecondaryProgress(bufferProgress);
    }

    /**
     * Reads the active bar only and converts ticks to milliseconds: 400 of 1000 with 50000 ms
     * gives 20000.
     */
    public long getCurrentProgress() {
        int progress = mViewMode == 0 ? mSeekbarVertical.getProgress()
                : mViewMode == 1 ? mSeekbarVerticalFull.getProgress() : mSeekbarHorizontal.getProgress();
        // mDuration is 0 until a player update arrives, so the result is 0 before that.
        return (long) ((float) progress / mSeekbarMax * mDuration);
    }

    public long getCurrentBufferProgress() {
        int bufferProgress = mViewMode == 0 ? mSeekbarVertical.getSecondaryProgress()
                : mViewMode == 1 ? mSeekbarVerticalFull.getSecondaryProgress()
                : mSeekbarHorizontal.getSecondaryProgress();
        return (long) ((float) bufferProgress / mSeekbarMax * mDuration);
    }

    /**
     * Mode values other than 0 and 1 fall through to the horizontal bar.
     */
    public int getMax() {
        if (mViewMode == 0) {
            return mSeekbarVertical.getMax();
        }
        if (mViewMode == 1) {
            return mSeekbarVerticalFull.getMax();
        }
        return mSeekbarHorizontal.getMax();
    }

    public int getProgress() {
        if (mViewMode == 0) {
            return mSeekbarVertical.getProgress();
        }
        if (mViewMode == 1) {
            return mSeekbarVerticalFull.getProgress();
        }
        return mSeekbarHorizontal.getProgress();
    }

    /**
     * Returns raw bar ticks widened to long, not milliseconds as getCurrentBufferProgress does.
     */
    public long getSecondaryProgress() {
        return mViewMode == 0 ? mSeekbarVertical.getSecondaryProgress()
                : mViewMode == 1 ? mSeekbarVerticalFull.getSecondaryProgress()
                : mSeekbarHorizontal.getSecondaryProgress();
    }

    /**
     * Unlike the update methods this sets only the active bar, and it still goes through the bar's
     * change listener and so the seek listener.
     */
    public void setProgress(int progress) {
        if (mViewMode == 0) {
            mSeekbarVertical.setProgress(progress);
        } else if (mViewMode == 1) {
            mSeekbarVerticalFull.setProgress(progress);
        } else {
            mSeekbarHorizontal.setProgress(progress);
        }
    }

    public void setSecondaryProgress(int progress) {
        if (mViewMode == 0) {
            mSeekbarVertical.setSecondaryProgress(progress);
        } else if (mViewMode == 1) {
            mSeekbarVerticalFull.setSecondaryProgress(progress);
        } else {
            mSeekbarHorizontal.setSecondaryProgress(progress);
        }
    }

    public ImageView getFakeThumbIv() {
        return mFakeThumbIv;
    }

    public RelativeLayout getTopTimeView() {
        return mTopTimeLine;
    }

    /**
     * 显示或隐藏顶部时间
     */
    public void showTopTimeView(boolean isShow) {
        Log.d(TAG, "showTopTimeView:" + isShow);
        if (mTopTimeLine != null) {
            if (isShow) {
                mTopTimeLine.setVisibility(VISIBLE);
            } else {
                mTopTimeLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The show and hide animations come from ViewClickHelper and pass no callback, so visibility
     * is left to that helper.
     */
    public void showTopTimeViewWithAnim(boolean isShow) {
        Log.d(TAG, "showTopTimeViewWithAnim:" + isShow);
        if (mTopTimeLine != null) {
            if (isShow) {
                ViewClickHelper.showView(mTopTimeLine, null);
            } else {
                ViewClickHelper.hideView(mTopTimeLine, null);
            }
        }
    }

    /**
     * Instant variant used on release paths; any running ViewClickHelper animation is not
     * cancelled here.
     */
    private void showTopTimeLine(boolean isShow) {
        Log.d(TAG, "showTopTimeLine:" + isShow);
        if (mTopTimeLine != null) {
            if (isShow) {
                mTopTimeLine.setVisibility(VISIBLE);
            } else {
                mTopTimeLine.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Kept in fields so removeCallbacks can find the same Runnable instance; a new lambda would
     * not match a posted one.
     */
    private Runnable mTransformSmallTask = () -> {
        transformFromMediumToSmall(true, false);
    };
    /**
     * Forced variant: the 1 ms scale animation and no fake-thumb shrink, used by
     * forceFromMediumToSmall.
     */
    private Runnable mTransformSmallTaskImmediate = () -> {
        transformFromMediumToSmall(true, true);
    };
    /**
     * 带动画显示或隐藏顶部时间
     */
    private void showTopTimeLineWithAnim(boolean isShow) {
        // Shows or hides the plain top time. When showing in vertical mode with a visible middle
        // timeline, the middle one is faded out first so only one time display is left.
        Log.d(TAG, "showTopTimeLineWithAnim:" + isShow);
        if (mTopTimeLine != null) {
            if (isShow) {
                //竖屏且支持中间进度条需要同时隐藏
                if (mMiddleTimeLine != null && mMiddleTimeLine.getVisibility() == VISIBLE && mVerticalWithMiddleTime) {
                    showMiddleTimeLineWithAnim(false);
                }
                // Both callbacks set VISIBLE on show; on hide, VISIBLE at start keeps the fade
                // visible and GONE at the end removes the view from layout.
                ViewClickHelper.showView(mTopTimeLine, new AnimationCallback() {
                    @Override
                    public void onEnd() {
                        mTopTimeLine.setVisibility(VISIBLE);
                    }
                    @Override
                    public void onStart() {
                        mTopTimeLine.setVisibility(VISIBLE);
                    }
                });
            } else {
                // Ends in GONE, unlike hideWithAlpha which leaves INVISIBLE, so the top time line
                // takes no space after a drag.
                ViewClickHelper.hideView(mTopTimeLine, new AnimationCallback() {
                    @Override
                    public void onEnd() {
                        mTopTimeLine.setVisibility(View.GONE);
                    }
                    @Override
                    public void onStart() {
                        mTopTimeLine.setVisibility(VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * 带动画显示或隐藏顶部带图片的时间区域
     */
    public void showTopTimeLineWithPicWithAnim(boolean isShow) {
        // Picture variant of the top time. It does nothing until setTopViewWithPicFlag inflated
        // the layout, which happens only in mode 2.
        Log.d(TAG, "showTopTimeLineWithPicWithAnim:" + isShow);
        // Each callback checks the layout again because it runs after the animation, not at this
        // call.
        if (mTopTimeWithPicLayout != null) {
            if (isShow) {
                if (mMiddleTimeLine != null && mMiddleTimeLine.getVisibility() == VISIBLE && mVerticalWithMiddleTime) {
                    showMiddleTimeLineWithAnim(false);
                }
                ViewClickHelper.showView(mTopTimeWithPicLayout, new AnimationCallback() {
                    @Override
                    public void onEnd() {
                        if (mTopTimeWithPicLayout != null) {
                            mTopTimeWithPicLayout.setVisibility(VISIBLE);
                        }
                    }
                    @Override
                    public void onStart() {
                        if (mTopTimeWithPicLayout != null) {
                            mTopTimeWithPicLayout.setVisibility(VISIBLE);
                        }
                    }
                });
            } else {
                ViewClickHelper.hideView(mTopTimeWithPicLayout, new AnimationCallback() {
                    @Override
                    public void onEnd() {
                        if (mTopTimeWithPicLayout != null) {
                            mTopTimeWithPicLayout.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onStart() {
                        if (mTopTimeWithPicLayout != null) {
                            mTopTimeWithPicLayout.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置是否使用顶部带图片的时间区域(仅横向全面屏模式)
     */
    public void setTopViewWithPicFlag(boolean showWithPic) {
        // Only valid in horizontal full mode: the flag is stored and the stub inflated. In other
        // modes the call is ignored and the plain top time keeps being used.
        if (mViewMode == 2) {
            mShowTopViewWithPicFlag = showWithPic;
            // Inflation runs on each call in mode 2, including calls with showWithPic false.
            initTopViewWithPic(mRoot);
        }
    }

    /**
     * Ignored unless the picture flag is set; the image and description views are null-checked
     * because they exist only after inflation.
     */
    public void setTopWithPicTimeContent(Bitmap bitmap, String desc) {
        if (mShowTopViewWithPicFlag) {
            if (mTopWithPicIv != null) {
                mTopWithPicIv.setImageBitmap(bitmap);
            }
            if (mTopWithPicDescTv != null) {
                mTopWithPicDescTv.setText(desc);
            }
        }
    }


    /**
     * 根据时间戳更新时间段数据
     * @param leftTime
     * @param rightTime
     */
    public void updateTimeTxt(String leftTime,String rightTime) {
        // The same left and right strings go to every label pair that exists, so the top, middle
        // and picture displays stay in step whichever one is visible.
        if (mTopTimeStart != null && mTopTimeEnd != null) {
            mTopTimeStart.setText(leftTime);
            mTopTimeEnd.setText(rightTime);
        }
        if (mMiddleTimeStart != null && mMiddleTimeEnd != null) {
            mMiddleTimeStart.setText(leftTime);
            mMiddleTimeEnd.setText(rightTime);
        }
        // These labels stay null until the picture stub is inflated, so this pair is skipped
        // before then.
        if (mTopWithPicTimeStart != null && mTopWithPicTimeEnd != null) {
            mTopWithPicTimeStart.setText(leftTime);
            mTopWithPicTimeEnd.setText(rightTime);
        }
    }

    /**
     * Same as the middle-timeline fade; the full-mode transforms call it under this name for mode
     * 2.
     */
    public void showBottomTimeViewWithAnim(boolean show) {
        showMiddleTimeLineWithAnim(show);
    }

    /**
     * 重置中间时间轴区域
     */
    public void resetMiddleTimeLine() {
        // Re-registers the global layout listener on the middle start label and requests a layout,
        // so the divider margin is recomputed from the label's current width.
        if (mMiddleTimeStart == null) {
            return;
        }
        try {
            // Recreated here because removeMiddleTimeOnGlobalLayoutListener sets the field to
            // null.
            if (mMiddleTimeOnGlobalLayoutListener == null) {
                mMiddleTimeOnGlobalLayoutListener =  new  MiddleTimeGlobalLayoutListener(this);

            }
            ViewTreeObserver viewTreeObserver = mMiddleTimeStart.getViewTreeObserver();
            if (viewTreeObserver == null) {
                return;
            }
            // Removing before adding keeps the listener registered once, however often this runs.
            viewTreeObserver.removeOnGlobalLayoutListener(mMiddleTimeOnGlobalLayoutListener);
            viewTreeObserver.addOnGlobalLayoutListener(mMiddleTimeOnGlobalLayoutListener);
        } catch (Exception e) {
            Log.e(TAG, "resetMiddleTimeLine error");
        }
        // Forces a layout pass so the listener runs even when nothing else changed.
        mMiddleTimeStart.requestLayout();
    }

    /**
     * Detaches and drops the layout listener; the field is null afterwards until
     * resetMiddleTimeLine creates a new one.
     */
    public void removeMiddleTimeOnGlobalLayoutListener() {
        if (mMiddleTimeStart == null) {
            return;
        }
        try {
            ViewTreeObserver viewTreeObserver = mMiddleTimeStart.getViewTreeObserver();
            if (viewTreeObserver == null) {
                return;
            }
            viewTreeObserver.removeOnGlobalLayoutListener(mMiddleTimeOnGlobalLayoutListener);
            mMiddleTimeOnGlobalLayoutListener = null;
        } catch (Exception e) {
            Log.e(TAG, "remove error");
        }
    }

    /**
     * Same as resetMiddleTimeLine, under the bottom-timeline name.
     */
    public void resetBottomTimeLine() {
        resetMiddleTimeLine();
    }

    public RelativeLayout getMiddleTimeLine() {
        return mMiddleTimeLine;
    }

    public RelativeLayout getBottomTimeLine() {
        return mMiddleTimeLine;
    }

    /**
     * @param leftContent 添加到左侧的控件
     * @desc 用于竖向及竖向全面屏模式下在中间时间轴左侧添加控件
     */
    public void addViewToMiddleTimeLeft(View leftContent) {
        // Puts one caller view into the middle timeline's left holder in the vertical modes; mode
        // 2 is rejected. Earlier content is removed first, and both the holder and timeline
        // margins are set.
        if (mViewMode == 2) {
            Log.e(TAG, "mode error!");
            return;
        }
        if (mMiddleTimeLineLeftHolder == null || leftContent == null) {
            Log.e(TAG, "addViewToMiddleTimeLeft return");
            return;
        }
        // Kept so getMiddleTimeLeftAddition can return it; the holder's non-zero child count is
        // what the show and hide methods check.
        mAdditionView = leftContent;
        mMiddleTimeLineLeftHolder.removeAllViews();
        mMiddleTimeLineLeftHolder.addView(mAdditionView);
        // The holder gets a 2 dp left margin and the timeline a 4 dp left margin next to it; their
        // existing params are edited rather than replaced.
        RelativeLayout.LayoutParams mHolderLayoutParam = (RelativeLayout.LayoutParams) mMiddleTimeLineLeftHolder.getLayoutParams();
        mHolderLayoutParam.leftMargin = DimensionUtils.dpToPx(getContext(), 2f);
        mMiddleTimeLineLeftHolder.setLayoutParams(mHolderLayoutParam);
        RelativeLayout.LayoutParams mLayoutParam = (RelativeLayout.LayoutParams) mMiddleTimeLine.getLayoutParams();
        mLayoutParam.leftMargin = DimensionUtils.dpToPx(getContext(), 4f);
        mMiddleTimeLine.setLayoutParams(mLayoutParam);
    }

    private View mAdditionView;

    public View getMiddleTimeLeftAddition() {
        return mAdditionView;
    }

    public View getMiddleTimeLeftContainer() {
        return mMiddleTimeLineLeftHolder;
    }

    /**
     * 显示或隐藏中间时间轴
     */
    private void showMiddleTimeLine(boolean isShow) {
        // Instant show or hide of the middle timeline. Both branches re-register the layout
        // listener, so the divider margin and the mode-0 auto hide are applied on the next pass.
        if (mMiddleTimeLine != null) {
            if (isShow) {
                mMiddleTimeLine.setVisibility(VISIBLE);
                // Alpha is reset to 1 because an earlier fade may have left it at 0 while
                // visibility was changed.
                mMiddleTimeLine.setAlpha(1f);
                resetMiddleTimeLine();
            } else {
                mMiddleTimeLine.setVisibility(View.GONE);
                resetMiddleTimeLine();
            }
        }
        // The left holder is touched only when it has content from addViewToMiddleTimeLeft.
        if (mMiddleTimeLineLeftHolder != null && mMiddleTimeLineLeftHolder.getChildCount() > 0) {
            View leftContent = mMiddleTimeLineLeftHolder;
            if (leftContent != null) {
                if (isShow) {
                    leftContent.setVisibility(VISIBLE);
                    leftContent.setAlpha(1f);
                } else {
                    leftContent.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Faded variant using the shared show and hide sets. A hide leaves INVISIBLE from
     * hideWithAlpha, and these callbacks then change it to GONE.
     */
    private void showMiddleTimeLineWithAnim(boolean isShow) {
        if (mMiddleTimeLine != null) {
            if (isShow) {
                showWithAlpha(mMiddleTimeLine, new AnimationCallback() {
                    @Override
                    public void onEnd() {
                        if (mMiddleTimeLine != null) {
                            mMiddleTimeLine.setVisibility(VISIBLE);
                        }
                    }
                    @Override
                    public void onStart() {
                        if (mMiddleTimeLine != null) {
                            mMiddleTimeLine.setVisibility(VISIBLE);
                        }
                    }
                });
                // The holder fades with the timeline only when it has content, in the same shared
                // set.
                if (mMiddleTimeLineLeftHolder != null && mMiddleTimeLineLeftHolder.getChildCount() > 0) {
                    showWithAlpha(mMiddleTimeLineLeftHolder, new AnimationCallback() {
                        @Override
                        public void onEnd() {
                            if (mMiddleTimeLineLeftHolder != null) {
                                mMiddleTimeLineLeftHolder.setVisibility(VISIBLE);
                            }
                        }
                        @Override
                        public void onStart() {
                            if (mMiddleTimeLineLeftHolder != null) {
                                mMiddleTimeLineLeftHolder.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            } else {
                // Each callback null-checks the view again because it runs when the animator
                // finishes.
                hideWithAlpha(mMiddleTimeLine, new AnimationCallback() {
                    @Override
                    public void onEnd() {
                        if (mMiddleTimeLine != null) {
                            mMiddleTimeLine.setVisibility(GONE);
                        }
                    }
                    @Override
                    public void onStart() {
                        if (mMiddleTimeLine != null) {
                            mMiddleTimeLine.setVisibility(VISIBLE);
                        }
                    }
                });
                if (mMiddleTimeLineLeftHolder != null && mMiddleTimeLineLeftHolder.getChildCount() > 0) {
                    hideWithAlpha(mMiddleTimeLineLeftHolder, new AnimationCallback() {
                        @Override
                        public void onEnd() {
                            if (mMiddleTimeLineLeftHolder != null) {
                                mMiddleTimeLineLeftHolder.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onStart() {
                            if (mMiddleTimeLineLeftHolder != null) {
                                mMiddleTimeLineLeftHolder.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    // 设置竖向模式下是否显示中间时间轴(仅竖向模式生效)
    public void setVerticalWithMiddleTime(boolean withMiddle) {
        // Ignored outside mode 0. setMode does not reset it, so the value carries into later
        // vertical sessions.
        if (mViewMode == 0) {
            mVerticalWithMiddleTime = withMiddle;
        }
    }

    /**
     * Fades a view from 0 to 1 over ALPHA_DURATION ms. A running hide is cancelled first so the
     * two fades do not fight, and a view that is already visible is left untouched.
     */
    private void showWithAlpha(View target, AnimationCallback animCallback) {
        // Cancelling the hide fires its end callbacks, so the hidden view becomes INVISIBLE before
        // this fade starts.
        if (mAnimatorSetHide != null && mAnimatorSetHide.isRunning()) {
            //取消
            mAnimatorSetHide.cancel();
        }
        // The VISIBLE check is what stops repeat calls from restarting a fade that is already
        // complete.
        if (target == null || target.getVisibility() == VISIBLE) {
            return;
        }
        // A finished AnimatorSet is replaced, so earlier listeners and animators are dropped. A
        // running one is reused, so a second view shown right after the first joins its fade.
        if (mAnimatorSetShow == null || !mAnimatorSetShow.isRunning()) {
            mAnimatorSetShow = new AnimatorSet();
        }
        mAnimatorSetShow.cancel();
        // Alpha is set on every frame by the update listener; the set's listener handles
        // visibility at start and end.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0,1f);
        alphaAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (target != null) {
                target.setAlpha(value);
            }
        });
        mAnimatorSetShow.setInterpolator(new BezierInterpolator(0.4F, 0F, 0.6F, 1F));
        // A new listener is added on each call; on a reused set the earlier listeners stay
        // attached as well.
        mAnimatorSetShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
                if (animCallback != null) {
                    animCallback.onEnd();
                }
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
                if (animCallback != null) {
                    animCallback.onStart();
                }
            }
        });
        mAnimatorSetShow.play(alphaAnimator);
        mAnimatorSetShow.setDuration(ALPHA_DURATION);
        mAnimatorSetShow.start();
    }

    /**
     * Mirror of showWithAlpha: cancels a running show, skips views already INVISIBLE, fades 1 to 0
     * and leaves the target INVISIBLE. A GONE view is not skipped.
     */
    private void hideWithAlpha(View target, AnimationCallback animCallback) {
        if (mAnimatorSetShow != null && mAnimatorSetShow.isRunning()) {
            // 取消
            mAnimatorSetShow.cancel();
        }
        // Only INVISIBLE counts as hidden here, so a view that is GONE still runs the fade and
        // ends INVISIBLE.
        if (target == null || target.getVisibility() == View.INVISIBLE) {
            return;
        }
        // A finished set is replaced and a running one reused, the same rule as the show side.
        if (mAnimatorSetHide == null || !mAnimatorSetHide.isRunning()) {
            mAnimatorSetHide = new AnimatorSet();
        }
        mAnimatorSetHide.cancel();
        // Fades from full alpha down to 0.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0);
        alphaAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (target != null) {
                target.setAlpha(value);
            }
        });
        mAnimatorSetHide.setInterpolator(new BezierInterpolator(0.4F, 0F, 0.6F, 1F));
        mAnimatorSetHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (target != null) {
                    target.setVisibility(View.INVISIBLE);
                }
                if (animCallback != null) {
                    animCallback.onEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
                if (animCallback != null) {
                    animCallback.onStart();
                }
            }
        });
        mAnimatorSetHide.play(alphaAnimator);
        mAnimatorSetHide.setDuration(ALPHA_DURATION);
        mAnimatorSetHide.start();
    }

    /**
     * Full-mode pair with its own animator sets, so its fades do not cancel the vertical-mode
     * ones.
     */
    private void showWithAlphaForFull(View target, AnimationCallback animCallback) {
        if (mAnimatorSetHideForFull != null && mAnimatorSetHideForFull.isRunning()) {
            //取消
            mAnimatorSetHideForFull.cancel();
        }
        if (target == null || target.getVisibility() == VISIBLE) {
            return;
        }
        // Unlike showWithAlpha, the set is created once and reused for every later call.
        if (mAnimatorSetShowForFull == null) {
            mAnimatorSetShowForFull = new AnimatorSet();
        }
        mAnimatorSetShowForFull.cancel();
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0,1f);
        alphaAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (target != null) {
                target.setAlpha(value);
            }
        });
        mAnimatorSetShowForFull.setInterpolator(new BezierInterpolator(0.4F, 0F, 0.6F, 1F));
        mAnimatorSetShowForFull.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
                if (animCallback != null) {
                    animCallback.onEnd();
                }
            }
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
                if (animCallback != null) {
                    animCallback.onStart();
                }
            }
        });
        mAnimatorSetShowForFull.play(alphaAnimator);
        mAnimatorSetShowForFull.setDuration(ALPHA_DURATION);
        mAnimatorSetShowForFull.start();
    }

    private void hideWithAlphaForFull(View target, AnimationCallback animCallback) {
        if (mAnimatorSetShowForFull != null && mAnimatorSetShowForFull.isRunning()) {
            // 取消
            mAnimatorSetShowForFull.cancel();
        }
        if (target == null || target.getVisibility() == View.INVISIBLE) {
            return;
        }
        if (mAnimatorSetHideForFull == null) {
            mAnimatorSetHideForFull = new AnimatorSet();
        }
        mAnimatorSetHideForFull.cancel();
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1f, 0);
        alphaAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (target != null) {
                target.setAlpha(value);
            }
        });
        mAnimatorSetHideForFull.setInterpolator(new BezierInterpolator(0.4F, 0F, 0.6F, 1F));
        mAnimatorSetHideForFull.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (target != null) {
                    target.setVisibility(View.INVISIBLE);
                }
                if (animCallback != null) {
                    animCallback.onEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (target != null) {
                    target.setVisibility(VISIBLE);
                }
                if (animCallback != null) {
                    animCallback.onStart();
                }
            }
        });
        mAnimatorSetHideForFull.play(alphaAnimator);
        mAnimatorSetHideForFull.setDuration(ALPHA_DURATION);
        mAnimatorSetHideForFull.start();
    }
    /**
     * Puts a left-to-right two-colour gradient with the given corner radius into the progress
     * layer of the vertical-full bar. It applies only in mode 1, with at least two colours and a
     * non-negative radius.
     */
    private void setVerticalFullSeekBarColor(List<Integer> colors, float cornerRadius) {
        if (colors == null || colors.size() < 2) {
            return;
        }
        if (cornerRadius < 0) {
            return;
        }
        // Stored colours are still applied later by transform(), which calls this again after each
        // drawable swap in the matching mode.
        if (mViewMode != 1) {
            return;
        }
        // Only the first two colours are used; extra entries are ignored.
        int[] gradientColors = new int[]{colors.get(0), colors.get(1)};
        if (mSeekbarVerticalFull != null) {
            Drawable drawable = mSeekbarVerticalFull.getProgressDrawable();
            // The cast assumes the progress drawable is a LayerDrawable, which getLayerDrawable
            // guarantees for drawables set by transform().
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            // mProgressDrawable中包含背景色，主进度色，次进度色
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
            gradientDrawable.setCornerRadius(cornerRadius);
            // The layer with id android.R.id.progress is wrapped in a ClipDrawable or
            // ScaleDrawable; the gradient replaces the drawable inside the wrapper so clipping by
            // progress still works.
            Drawable layerDraw = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (layerDraw instanceof ClipDrawable) {
                ClipDrawable clipDrawable = (ClipDrawable)layerDraw;
                clipDrawable.setDrawable(gradientDrawable);
            }
            if (layerDraw instanceof ScaleDrawable) {
                ScaleDrawable scaleDrawable = (ScaleDrawable)layerDraw;
                scaleDrawable.setDrawable(gradientDrawable);
            }
        }
    }

    /**
     * Horizontal-full counterpart; applies only in mode 2.
     */
    private void setHorizontalFullSeekBarColor(List<Integer> colors, float cornerRadius) {
        if (colors == null || colors.size() < 2) {
            return;
        }
        if (cornerRadius < 0) {
            return;
        }
        if (mViewMode != 2) {
            return;
        }
        int[] gradientColors = new int[]{colors.get(0),colors.get(1)};
        if (mSeekbarHorizontal != null) {
            Drawable drawable = mSeekbarHorizontal.getProgressDrawable();
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            // mProgressDrawable中包含背景色，主进度色，次进度色
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
            gradientDrawable.setCornerRadius(cornerRadius);
            Drawable layerDraw = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (layerDraw instanceof ClipDrawable) {
                ClipDrawable clipDrawable = (ClipDrawable)layerDraw;
                clipDrawable.setDrawable(gradientDrawable);
            }
            if (layerDraw instanceof ScaleDrawable) {
                ScaleDrawable scaleDrawable = (ScaleDrawable)layerDraw;
                scaleDrawable.setDrawable(gradientDrawable);
            }
        }

    }

    /**
     * Vertical counterpart; applies only in mode 0.
     */
    private void setVerticalSeekBarColor(List<Integer> colors, float cornerRadius) {
        if (colors == null || colors.size() < 2) {
            return;
        }
        if (cornerRadius < 0) {
            return;
        }
        if (mViewMode != 0) {
            return;
        }
        int[] gradientColors = new int[] {colors.get(0), colors.get(1)};
        if (mSeekbarVertical != null) {
            Drawable drawable =  mSeekbarVertical.getProgressDrawable();
            LayerDrawable layerDrawable = (LayerDrawable)drawable;
            // mProgressDrawable中包含背景色，主进度色，次进度色
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
            gradientDrawable.setCornerRadius(cornerRadius);
            Drawable layerDraw = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            if (layerDraw instanceof ClipDrawable) {
                ClipDrawable clipDrawable = (ClipDrawable)layerDraw;
                clipDrawable.setDrawable(gradientDrawable);
            }
            if (layerDraw instanceof ScaleDrawable) {
                ScaleDrawable scaleDrawable = (ScaleDrawable)layerDraw;
                scaleDrawable.setDrawable(gradientDrawable);
            }
        }
    }

    /**
     * 拖动及缩放动画进行中时为true，此时不接受外部的进度更新
     */
    private boolean mAnimationStartFlag;


    /**
     * medium -> transform to small
     * @param delay 为false时只调整布局不执行动画
     * @param isForce 是否立即完成(不显示thumb缩小动画)
     */
    private void transformFromMediumToSmall(boolean delay, boolean isForce) {
        // Shrinks the vertical bar from medium to small. The layout is fixed first; with delay it
        // runs a 1 to 0.6 scale, disables input meanwhile, and at the end sets the 2 dp small
        // layout and transform(0).
        Log.d(TAG, "medium to small mViewMode：" + mViewMode);
        // Skips unless in mode 0 with medium style and not dragging, so a shrink posted during a
        // drag does nothing.
        if (mViewMode == 0 && mCurrentStyle == 1
                && mCurrentSeekbarViewStatus != 1) {
            {
                // 设置高度不变
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarVertical.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                params.height = DimensionUtils.dpToPx(mRoot.getContext(), 12);
                params.bottomMargin = DimensionUtils.dpToPx(mRoot.getContext(), 10);
                mSeekbarVertical.setLayoutParams(params);
            }
            // Alpha and pivot are reset because earlier transforms may have changed them; a pivot
            // of 9 dp inside the 12 dp height sets where the scale is centred.
            mSeekbarVertical.setAlpha(1f);
            mSeekbarVertical.setPivotY(DimensionUtils.dpToPx(mRoot.getContext(), 9));
            // With delay false only the 12 dp medium layout is applied and the style stays medium.
            if (!delay) {
                return;
            }
            // The bar scales from full height to 60 percent before the small layout takes over at
            // the end.
            float[] scaleValue = new float[]{1, 0.6f};
            {
                // A running animator on this shared field is cancelled so two shrinks or a
                // full-mode scale cannot drive scaleY at once.
                if (mSeekBarScaleYValueAnimator != null) {
                    mSeekBarScaleYValueAnimator.cancel();
                }
                // The real thumb becomes a transparent image so only the fake ImageView shows the
                // thumb shrinking.
                mSeekbarVertical.setThumb(getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium_transparent));
                // In forced mode the fake-thumb animation is skipped and only the 1 ms bar scale
                // runs.
                if (!isForce) {
                    shrinkThumbFromMediumToSmall(isForce);
                }
                // Replaces the previous animator instance, so later cancels reach this one.
                mSeekBarScaleYValueAnimator = ValueAnimator.ofFloat(scaleValue);
                mSeekBarScaleYValueAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    mSeekbarVertical.setScaleY(value);
                });
                mSeekBarScaleYValueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Input comes back only at the end; onAnimationStart cleared it so touches
                        // during the shrink are ignored.
                        mEnabled = true;
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarVertical.getLayoutParams();
                        params.gravity = Gravity.BOTTOM;
                        // Small layout: a 2 dp bar with a 14 dp bottom margin, and scaleY back to
                        // 1 now that the height itself is small.
                        params.height = DimensionUtils.dpToPx(mRoot.getContext(), 2);
                        params.bottomMargin = DimensionUtils.dpToPx(mRoot.getContext(), 14);
                        if (mSeekbarVertical != null) {
                            mSeekbarVertical.setLayoutParams(params);
                            mSeekbarVertical.setScaleY(1);
                            // transform(0) swaps in the small drawable, removes the thumb and sets
                            // mCurrentStyle to 0.
                            transform(0);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Touch handling is off while the bar shrinks.
                        mEnabled = false;
                        // Fades the middle timeline when the shrink is animated and vertical
                        // middle time is on; otherwise it is hidden at once.
                        if (!isForce && mVerticalWithMiddleTime) {
                            showMiddleTimeLineWithAnim(false);
                        } else {
                            showMiddleTimeLine(false);
                        }
                    }
                });
                mSeekBarScaleYValueAnimator.setInterpolator(new BezierInterpolator(0.25F, 0.1F, 0.25F, 1F));
                // Forced runs last 1 ms, so the end callback runs almost at once.
                if (isForce) {
                    mSeekBarScaleYValueAnimator.setDuration(1);
                } else {
                    mSeekBarScaleYValueAnimator.setDuration(TRANSFORM_DURATION);
                }
                mSeekBarScaleYValueAnimator.start();
            }
        } else {
            Log.d(TAG, "medium to small return");
        }
    }

    /**
     * small -> transform to big
     * @param delay 为false时只调整布局不执行动画
     */
    private void transformFromSmallToBig(boolean delay) {
        // Grows the vertical bar to big on the first user change of a drag. Status 1 is set and
        // the drawables switched; with delay it animates scaleY from 0.1 to 1 while moving the
        // bottom margin.
        Log.d(TAG, "small to big：" + mViewMode +
                ",mCurrentSeekbarViewStatus:" + mCurrentSeekbarViewStatus);

        // Later changes in the same drag find status 1 and take the else branch.
        if (mViewMode == 0 &&
                mCurrentSeekbarViewStatus != 1) {
            // 设置对应的高度
            {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarVertical.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                // Big layout is 16 dp high; the margin is changed per frame by the animator below.
                params.height = DimensionUtils.dpToPx(mRoot.getContext(), 16);
                params.bottomMargin = DimensionUtils.dpToPx(mRoot.getContext(), 14);
                mSeekbarVertical.setLayoutParams(params);
            }
            mSeekbarVertical.setAlpha(1f);
            // The pivot at 16 dp is the bottom edge of the 16 dp bar, so the scale grows upward.
            mSeekbarVertical.setPivotY(DimensionUtils.dpToPx(mRoot.getContext(), 16));
            // Status 1 blocks the big-to-medium and medium-to-small transforms until release sets
            // 2.
            mCurrentSeekbarViewStatus = 1;
            // Drawables switch to big before the scale runs, so the animation shows the new style.
            transform(2);
            if (!delay) {
                return;
            }
            // Starts at one tenth of full height so the bar appears to rise from the thin small
            // line.
            float[] scaleValue = new float[]{0.1f, 1};
            {
                if (mSmallToBigSeekBarScaleYValueAnimator != null) {
                    mSmallToBigSeekBarScaleYValueAnimator.cancel();
                }
                mSmallToBigSeekBarScaleYValueAnimator = ValueAnimator.ofFloat(scaleValue);
                mSmallToBigSeekBarScaleYValueAnimator.addUpdateListener(animation -> {
                    float scaleValue1 = (float)animation.getAnimatedValue();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarVertical.getLayoutParams();
                    params.gravity = Gravity.BOTTOM;
                    params.height = DimensionUtils.dpToPx(mRoot.getContext(), 16);
                    // Margin follows the scale: 14 − 4 × s. At s = 0.1 it is 13.6 dp; at s = 1 it
                    // is 10 dp.
                    params.bottomMargin = DimensionUtils.dpToPx(mRoot.getContext(), 14 - (4f * scaleValue1));
                    mSeekbarVertical.setLayoutParams(params);
                    mSeekbarVertical.setScaleY(scaleValue1);
                });
                mSmallToBigSeekBarScaleYValueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                });
                mSmallToBigSeekBarScaleYValueAnimator.setInterpolator(new BezierInterpolator(0.25F, 0.1F, 0.25F, 1F));
                mSmallToBigSeekBarScaleYValueAnimator.setDuration(TRANSFORM_DURATION);
                mSmallToBigSeekBarScaleYValueAnimator.start();
            }
        } else {
            Log.d(TAG, "small to big return");
            // Reposts the delayed shrink on each later change; while the status stays 1 that task
            // returns early, so the bar keeps its size during the drag.
            mHandler.removeCallbacks(mTransformSmallTask);
            mHandler.postDelayed(mTransformSmallTask, TRANSFORM_SMALL_DELAY);
        }
    }

    /**
     * big -> transform to medium
     */
    private void transformFromBigToMedium(boolean delay) {
        // After a drag on the bar in vertical mode, returns the bar from big to medium. The thumb
        // is hidden and the fake thumb shrinks; at the end the medium thumb returns, the shrink is
        // scheduled and player updates resume.
        Log.d(TAG, "big to medium：" + mViewMode + ",mCurrentStyle:" + mCurrentStyle +
                ",mCurrentSeekbarViewStatus:" + mCurrentSeekbarViewStatus);

        // Needs big style and a released status; handleStopTracking sets status 2 just before
        // calling this.
        if (mViewMode == 0 && mCurrentStyle == 2
                && mCurrentSeekbarViewStatus != 1) {
            // 设置对应的高度
            {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarVertical.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                params.height = DimensionUtils.dpToPx(mRoot.getContext(), 12);
                params.bottomMargin = DimensionUtils.dpToPx(mRoot.getContext(), 11);
                mSeekbarVertical.setLayoutParams(params);
            }
            mSeekbarVertical.setAlpha(1f);
            // A pivot of 6 dp is the middle of the 12 dp medium height.
            mSeekbarVertical.setPivotY(DimensionUtils.dpToPx(mRoot.getContext(), 6));
            // transform(1) swaps in the medium drawable and thumb; the thumb is made transparent
            // right after so the fake thumb covers the change.
            transform(1);
            //设置为透明, 由假thumb呈现动画效果
            mSeekbarVertical.setThumb(getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium_transparent));
            // With delay false the method stops with the layout and drawables switched but no
            // animation, so mAnimationStartFlag is not cleared here.
            if(!delay) {
                return;
            }
            // Starts 34 percent taller than the medium height, roughly matching the big bar, then
            // settles at 1.
            float[] scaleValue = new float[]{1.34f, 1};
            {
                if (mBigToMediumSeekBarScaleYValueAnimator != null) {
                    mBigToMediumSeekBarScaleYValueAnimator.cancel();
                }
                // The fake-thumb shrink runs beside this scale and lasts the same 300 ms.
                shrinkThumbFromBigToMedium();
                mBigToMediumSeekBarScaleYValueAnimator = ValueAnimator.ofFloat(scaleValue);
                mBigToMediumSeekBarScaleYValueAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();
                    mSeekbarVertical.setScaleY(value);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarVertical.getLayoutParams();
                    params.gravity = Gravity.BOTTOM;
                    params.height = DimensionUtils.dpToPx(mRoot.getContext(), 12);
                    // Margin goes from 11 dp at value 1.34 to 10 dp at 1. At 1.17 it is 11 − (0.17
                    // / 0.34) = 10.5 dp.
                    params.bottomMargin = DimensionUtils.dpToPx(mRoot.getContext(), 11 - ((1.34f - value) / 0.34f) * 1f);
                    mSeekbarVertical.setLayoutParams(params);
                });
                mBigToMediumSeekBarScaleYValueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mSeekbarVertical != null) {
                            // A fresh copy of the medium thumb replaces the transparent one once
                            // the fake thumb has finished shrinking.
                            mSeekbarVertical.setThumb(mThumbMediumDrawable.getConstantState().newDrawable());
                        }
                        mHandler.removeCallbacks(mTransformSmallTask);
                        // Medium is held for TRANSFORM_SMALL_DELAY (2000 ms) before the shrink to
                        // small runs.
                        mHandler.postDelayed(mTransformSmallTask, TRANSFORM_SMALL_DELAY);
                        //切换到跟随进度条上的时间预留区
                        if (mVerticalWithMiddleTime) {
                            showMiddleTimeLineWithAnim(true);
                        }
                        Log.d(TAG, "transformFromBigToMedium mAnimationStartFlag = false");
                        // Player updates, blocked since start tracking, are accepted again.
                        mAnimationStartFlag = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                });
                mBigToMediumSeekBarScaleYValueAnimator.setInterpolator(new BezierInterpolator(0.25F, 0.1F, 0.25F, 1F));
                mBigToMediumSeekBarScaleYValueAnimator.setDuration(TRANSFORM_DURATION);
                mBigToMediumSeekBarScaleYValueAnimator.start();
            }
        }
    }

    /**
     * medium -> 立即切换为 small
     */
    public void forceFromMediumToSmall() {
        // Vertical mode only: removes the delayed shrink and posts the forced one, which still
        // honours the guards in transformFromMediumToSmall.
        if (mViewMode == 0) {
            mHandler.removeCallbacks(mTransformSmallTask);
            // Posting rather than calling directly runs the shrink on the main thread after the
            // current message.
            mHandler.post(mTransformSmallTaskImmediate);
        }
    }

    /**
     * small -> transform to medium
     */
    public void forceFromSmallToMedium() {
        // Vertical mode only: sets the medium layout and style at once without a scale animation,
        // cancelling any pending shrink, and fades in the middle time when it is enabled.
        if (mViewMode == 0) {
            {
                // 设置对应的高度
                mHandler.removeCallbacks(mTransformSmallTask);
                // Same 12 dp height and 10 dp margin as an outside drag uses.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mSeekbarVertical.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                params.height = DimensionUtils.dpToPx(mRoot.getContext(), 12);
                params.bottomMargin = DimensionUtils.dpToPx(mRoot.getContext(), 10);
                mSeekbarVertical.setLayoutParams(params);
            }
            mSeekbarVertical.setAlpha(1f);
            mSeekbarVertical.setPivotY(DimensionUtils.dpToPx(mRoot.getContext(), 6));
            // transform(1) swaps in the medium drawables if the style was not already medium.
            transform(1);
            if (mVerticalWithMiddleTime) {
                showMiddleTimeLineWithAnim(true);
            }
        }
    }


    private void shrinkThumbFromBigToMedium() {
        if (mFakeThumbIv == null) {
            return;
        }
        // The fake ImageView is given the big image so the shrink starts from the size the user
        // saw while dragging.
        mFakeThumbIv.setImageDrawable(mFakeThumbBigDrawable.getConstantState().newDrawable());
        {
            //上边距动画
            AnimatorSet marginSet = new AnimatorSet();
            // Top margin goes from 4 to 6 dp; changeThumbIvTopMargin replaces the view's layout
            // params each frame.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(4, 6);
            valueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                changeThumbIvTopMargin(DimensionUtils.dpToPx(getContext(), value));
            });
            marginSet.play(valueAnimator);
            marginSet.setDuration(200);
            marginSet.start();
        }

        {
            // Scaling is centred on the view's current size; before the view is laid out the width
            // and height are 0 and the pivot is its corner.
            int centerX = mFakeThumbIv.getWidth() / 2;
            int centerY = mFakeThumbIv.getHeight() / 2;
            //每次通过动画的动态属性值，来实现动画效果
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mFakeThumbIv, "scaleX", 0.75f);
            // With a single target value each ObjectAnimator starts from the view's current scale.
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mFakeThumbIv, "scaleY", 0.75f);
            mFakeThumbIv.setPivotX(centerX);
            mFakeThumbIv.setPivotY(centerY);
            AnimatorSet value = new AnimatorSet();
            value.playTogether(animatorX, animatorY);
            value.setDuration(TRANSFORM_DURATION);
            // At start the view is shown; at end its scale returns to 1 and it is hidden, so the
            // next use starts at full size.
            value.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mFakeThumbIv != null) {
                        mFakeThumbIv.setScaleX(1f);
                        mFakeThumbIv.setScaleY(1f);
                        mFakeThumbIv.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (mFakeThumbIv != null) {
                        mFakeThumbIv.setVisibility(VISIBLE);
                    }
                }
            });
            value.start();
        }

    }

    private void shrinkThumbFromMediumToSmall(boolean immediate) {
        if (mFakeThumbIv == null) {
            return;
        }
        // The medium image is shown because the bar was medium when the shrink began.
        mFakeThumbIv.setImageDrawable(mFakeThumbMediumDrawable.getConstantState().newDrawable());
        // A custom thumb is sized to 20 dp and moved to the real thumb's centre, 6 dp left and 13
        // dp up. The default thumb only gets an 8 dp top margin and a 2 dp nudge to the right.
        if (mUserThumb) {
            if (mSeekbarVertical != null && mSeekbarVertical.getThumb() != null
                    && mSeekbarVertical.getThumb().getBounds() != null) {
                changeThumbIvTopMargin(DimensionUtils.dpToPx(getContext(), 11f));
                int dx = mSeekbarVertical.getThumb().getBounds().centerX();
                int dy = mSeekbarVertical.getThumb().getBounds().centerY();
                //移动假thumb位置
                ViewGroup.LayoutParams params = mFakeThumbIv.getLayoutParams();
                // Set after changeThumbIvTopMargin because that call replaces the params with
                // wrap-content ones.
                params.width = DimensionUtils.dpToPx(getContext(), 20f);
                params.height = DimensionUtils.dpToPx(getContext(), 20f);
                mFakeThumbIv.setLayoutParams(params);
                mFakeThumbIv.setTranslationX(dx - DimensionUtils.dpToPx(getContext(), 6f));
                mFakeThumbIv.setTranslationY(dy - DimensionUtils.dpToPx(getContext(), 13f));
            }
        } else {
            // New params from changeThumbIvTopMargin drop any size set earlier, so the default
            // image is shown at its own size.
            changeThumbIvTopMargin(DimensionUtils.dpToPx(getContext(), 8f));
            //移动假thumb位置
            mFakeThumbIv.setTranslationX(mFakeThumbIv.getTranslationX() + DimensionUtils.dpToPx(getContext(), 2f));
        }

        {
            int centerX = mFakeThumbIv.getWidth() / 2;
            int centerY = mFakeThumbIv.getHeight() / 2;
            //每次通过动画的动态属性值，来实现动画效果
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mFakeThumbIv, "scaleX", 0.3f);
            // Shrinks to 30 percent of full size around the view's centre.
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mFakeThumbIv, "scaleY", 0.3f);
            mFakeThumbIv.setPivotX(centerX);
            mFakeThumbIv.setPivotY(centerY);
            AnimatorSet value = new AnimatorSet();
            value.playTogether(animatorX, animatorY);
            // The immediate run uses 1 ms so the end callback hides the fake thumb almost at once.
            if (immediate) {
                value.setDuration(1);
            } else {
                value.setDuration(TRANSFORM_DURATION);
            }
            value.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mFakeThumbIv != null) {
                        mFakeThumbIv.setScaleX(1f);
                        mFakeThumbIv.setScaleY(1f);
                        // Hidden at the end with scale reset, leaving the small bar without a
                        // visible thumb.
                        mFakeThumbIv.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (mFakeThumbIv != null) {
                        mFakeThumbIv.setVisibility(VISIBLE);
                    }
                }
            });
            value.start();
        }

    }

    /**
     * Replaces the fake thumb's params with new wrap-content FrameLayout params carrying only a
     * top margin, so gravity and size set before are dropped, and centres the image without
     * scaling.
     */
    private void changeThumbIvTopMargin(int topMargin) {
        if (mFakeThumbIv == null) {
            return;
        }
        // FrameLayout params assume the fake thumb's parent is a FrameLayout, as the casts
        // elsewhere for the seek bars do.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = topMargin;
        mFakeThumbIv.setLayoutParams(layoutParams);
        mFakeThumbIv.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Scales the bounds of the bar's current thumb by the given factor and sets it back. Example:
     * a 24 × 24 thumb at scale 0.5 gets bounds 12 × 12.
     */
    private void changeThumbSize(SeekBar seekBar, float scale) {
        if (seekBar == null) {
            return;
        }
        Drawable thumb = seekBar.getThumb();
        int width = thumb.getIntrinsicWidth();
        int height = thumb.getIntrinsicHeight();
        Log.d(TAG, "changeThumbSize width:" + width);
        Log.d(TAG, "changeThumbSize scale:" + scale);
        // Widths and heights are truncated to int, so a factor of 0.75 on 25 px gives 18.
        int newWidth = (int) (width * scale);
        Log.d(TAG, "changeThumbSize new width:" + newWidth);
        thumb.setBounds(0, 0, newWidth, (int) (height * scale));
        seekBar.setThumb(thumb);
    }

    /**
     * Full-mode thumb shrink: shows the big image vertically centred and scales it to the
     * medium/big width ratio over 300 ms, then resets and hides it.
     */
    private void shrinkThumbForFull() {
        if (mFakeThumbIv == null) {
            return;
        }
        // Starts from the big image, matching the big style the full bar had during the drag.
        mFakeThumbIv.setImageDrawable(mFakeThumbBigDrawable.getConstantState().newDrawable());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centred vertically in its parent, unlike the vertical-mode shrinks which position it
        // with a top margin.
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mFakeThumbIv.setLayoutParams(layoutParams);
        mFakeThumbIv.setScaleType(ImageView.ScaleType.CENTER);
        {
            int centerX = mFakeThumbIv.getWidth() / 2;
            int centerY = mFakeThumbIv.getHeight() / 2;
            // 0.75 is the fallback ratio when either drawable is missing.
            float scale = 0.75f;
            if (mFakeThumbMediumDrawable != null && mFakeThumbBigDrawable != null) {
                // Ratio of intrinsic widths: a 24 px medium image and a 32 px big image give 0.75.
                // Custom thumbs change both, so the ratio follows them.
                scale = (float)mFakeThumbMediumDrawable.getIntrinsicWidth() / (float)mFakeThumbBigDrawable.getIntrinsicWidth();
            }
            //每次通过动画的动态属性值，来实现动画效果
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(mFakeThumbIv, "scaleX", scale);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(mFakeThumbIv, "scaleY", scale);
            mFakeThumbIv.setPivotX(centerX);
            mFakeThumbIv.setPivotY(centerY);
            AnimatorSet value = new AnimatorSet();
            value.playTogether(animatorX, animatorY);
            value.setDuration(TRANSFORM_DURATION);
            value.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mFakeThumbIv != null) {
                        mFakeThumbIv.setScaleX(1f);
                        mFakeThumbIv.setScaleY(1f);
                        mFakeThumbIv.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (mFakeThumbIv != null) {
                        mFakeThumbIv.setVisibility(VISIBLE);
                    }
                }
            });
            value.start();
        }
    }


    /**
     * medium -> transform to large for full
     * @param delay 为false时只调整布局不执行动画
     */
    private void transformFromMediumToBigForFull(boolean delay) {
        // Grows the full-mode bars from medium to big on a user drag. Both full bars are resized
        // together; the status is set to dragging and the drawables switched to big, then with
        // delay scaleY goes from 0.75 to 1.
        Log.d(TAG, "vertical_full/horizontal_full medium to big mViewMode："
                + mViewMode + ",mCurrentStyle:" + mCurrentStyle +
                ",mCurrentSeekbarViewStatus:" + mCurrentSeekbarViewStatus);
        // Needs mode 1 or 2, medium style and a status other than dragging, so only the first
        // change of a drag runs it.
        if ((mViewMode == 1
                || mViewMode == 2) &&
                mCurrentStyle == 1 && mCurrentSeekbarViewStatus != 1) {
            {
                // Both full bars are set to 16 dp even though only one is visible, so a later mode
                // switch finds them consistent.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarVerticalFull.getLayoutParams();
                params.height = DimensionUtils.dpToPx(mRoot.getContext(), 16);
                mSeekbarVerticalFull.setLayoutParams(params);
            }

            {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarHorizontal.getLayoutParams();
                params.height = DimensionUtils.dpToPx(mRoot.getContext(), 16);
                mSeekbarHorizontal.setLayoutParams(params);
            }

            mSeekbarVerticalFull.setAlpha(1f);
            mSeekbarHorizontal.setAlpha(1f);
            // A pivot of 8 dp is the middle of the 16 dp height, so the bar grows both up and
            // down.
            mSeekbarVerticalFull.setPivotY(DimensionUtils.dpToPx(mRoot.getContext(), 16/2f));
            mSeekbarHorizontal.setPivotY(DimensionUtils.dpToPx(mRoot.getContext(), 16/2f));
            // Marks the drag in progress, which blocks transformFromBigToMediumForFull until
            // release sets 2.
            mCurrentSeekbarViewStatus = 1;
            // transform(2) changes only the bar of the current mode.
            transform(2);
            if (!delay) {
                return;
            }

            // Starts at three quarters of the new height and settles at full size.
            float[] scaleValue = new float[]{0.75f, 1};
            if (mSeekBarScaleYValueAnimator != null) {
                mSeekBarScaleYValueAnimator.cancel();
            }
            mSeekBarScaleYValueAnimator = ValueAnimator.ofFloat(scaleValue);
            mSeekBarScaleYValueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                if (mSeekbarVerticalFull != null && mSeekbarHorizontal != null) {
                    mSeekbarVerticalFull.setScaleY(value);
                    mSeekbarHorizontal.setScaleY(value);
                }
            });
            mSeekBarScaleYValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The time under the bar fades out as the bar grows; modes 1 and 2 both end up
                    // in showMiddleTimeLineWithAnim.
                    if(mViewMode == 2) {
                        showBottomTimeViewWithAnim(false);
                    }
                    if(mViewMode == 1) {
                        showMiddleTimeLineWithAnim(false);
                    }
                }
            });
            mSeekBarScaleYValueAnimator.setInterpolator(new BezierInterpolator(0.25F, 0.1F, 0.25F, 1F));
            mSeekBarScaleYValueAnimator.setDuration(TRANSFORM_DURATION);
            mSeekBarScaleYValueAnimator.start();
        } else {
            Log.d(TAG, "medium to big return");
        }
    }

    /**
     * big -> transform to medium for full
     * @param delay 为false时只调整布局不执行动画
     */
    private void transformFromBigToMediumForFull(boolean delay) {
        // Shrinks the full-mode bars from big to medium after release, with the fake thumb
        // covering the thumb change. At the end the bars get the 4 dp medium height and style 1,
        // and player updates resume.
        Log.d(TAG, "vertical_full/horizontal_full medium to big mViewMode："
                + mViewMode + ",mCurrentStyle:" + mCurrentStyle +
                ",mCurrentSeekbarViewStatus:" + mCurrentSeekbarViewStatus);
        if ((mViewMode == 1
                || mViewMode == 2) &&
                mCurrentStyle == 2 && mCurrentSeekbarViewStatus != 1) {
            // Set before the early return so any reader of the shared static flag sees the
            // transform as started.
            mAnimatingFlag = true;
            {
                // The vertical-full bar's params object, set to 12 dp, is also handed to the
                // horizontal bar, so both share one params instance.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSeekbarVerticalFull.getLayoutParams();
                params.height = DimensionUtils.dpToPx(mRoot.getContext(), 12);
                mSeekbarVerticalFull.setLayoutParams(params);
                // During the scale the bars keep a 12 dp layout with a 6 dp pivot, the centre of
                // that height.
                mSeekbarHorizontal.setLayoutParams(params);
            }
            mSeekbarVerticalFull.setAlpha(1f);
            mSeekbarHorizontal.setAlpha(1f);
            mSeekbarVerticalFull.setPivotY(DimensionUtils.dpToPx(mRoot.getContext(), 6));
            mSeekbarHorizontal.setPivotY(DimensionUtils.dpToPx(mRoot.getContext(), 6));
            if(!delay) {
                return;
            }
            // Only the bar of the current mode gets the transparent thumb, since that is the one
            // the fake thumb covers.
            if (mViewMode == 1) {
                //设置为透明, 由假thumb呈现动画效果
                mSeekbarVerticalFull.setThumb(getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium_transparent));
            }
            if (mViewMode == 2) {
                mSeekbarHorizontal.setThumb(getResources().getDrawable(R.drawable.common_vp_seekbar_thumb_medium_transparent));
            }
            // Scales to half height, from 12 dp visible to about 6 dp, before the final 4 dp
            // layout is set.
            float[] scaleValue = new float[]{1, 0.5f};
            if (mSeekBarScaleYValueAnimator != null) {
                mSeekBarScaleYValueAnimator.cancel();
            }
            mSeekBarScaleYValueAnimator = ValueAnimator.ofFloat(scaleValue);
            mSeekBarScaleYValueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                if (mSeekbarVerticalFull != null && mSeekbarHorizontal != null) {
                    mSeekbarVerticalFull.setScaleY(value);
                    mSeekbarHorizontal.setScaleY(value);
                }
            });
            // The fake-thumb shrink starts before the bar scale is configured and runs for the
            // same 300 ms.
            shrinkThumbForFull();
            mSeekBarScaleYValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancelled shrink clears the static flag, but player updates stay blocked
                    // because mAnimationStartFlag is cleared only in onAnimationEnd.
                    mAnimatingFlag = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    FrameLayout.LayoutParams paramsFull = (FrameLayout.LayoutParams) mSeekbarVerticalFull.getLayoutParams();
                    // Final medium height of 4 dp for both bars, with scaleY reset to 1 at the
                    // same moment.
                    paramsFull.height = DimensionUtils.dpToPx(mRoot.getContext(), 4);

                    FrameLayout.LayoutParams paramsMedium = (FrameLayout.LayoutParams) mSeekbarHorizontal.getLayoutParams();
                    paramsMedium.height = DimensionUtils.dpToPx(mRoot.getContext(), 4);
                    if (mSeekbarVerticalFull != null && mSeekbarHorizontal != null) {
                        mSeekbarVerticalFull.setLayoutParams(paramsFull);
                        mSeekbarHorizontal.setLayoutParams(paramsMedium);
                        mSeekbarVerticalFull.setScaleY(1);
                        mSeekbarHorizontal.setScaleY(1);
                        // transform(1) swaps in the medium drawables and thumb for the current
                        // mode and sets the style to 1.
                        transform(1);
                    }
                    Log.d(TAG, "transformFromBigToMediumForFull mAnimationStartFlag = false");
                    // Player updates are accepted again once the bar has settled.
                    mAnimationStartFlag = false;
                    mAnimatingFlag = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAnimatingFlag = true;
                    if(mViewMode == 2) {
                        showBottomTimeViewWithAnim(true);
                    }
                    if(mViewMode == 1) {
                        showMiddleTimeLineWithAnim(true);
                    }
                }
            });
            mSeekBarScaleYValueAnimator.setInterpolator(new BezierInterpolator(0.25F, 0.1F, 0.25F, 1F));
            mSeekBarScaleYValueAnimator.setDuration(TRANSFORM_DURATION);
            mSeekBarScaleYValueAnimator.start();
        } else {
            Log.d(TAG, "big to medium return");
        }
    }

    /**
     * small <-> big <-> medium transform
     * @param toStyle
     * 0：small
     * 1：medium
     * 2：big
     */
    private void transform(int toStyle) {
        // Switches the current mode's bar to a style by replacing its thumb and progress drawable,
        // setting its height through reflection and reapplying its gradient. Callers handle layout
        // and animation. Style 0 only affects the vertical bar.
        if (mSeekbarVertical == null) {
            return;
        }
        switch (toStyle) {
            // Medium: 4 dp bar with the medium thumb and a 2 dp gradient corner.
            case 1:
                {
                    //from small or big
                    if (mCurrentStyle != 1) {
                        Log.d(TAG, "【transform】medium");
                        int viewMode = mViewMode;
                        if (viewMode == 0) {
                            // A fresh copy of the medium thumb is used so the bar does not share
                            // the instance kept in the field.
                            mSeekbarVertical.setThumb(mThumbMediumDrawable.getConstantState().newDrawable());
                            mSeekbarVertical.setProgressDrawable(
                                getLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_medium));
                            setMaxAndMinHeight(mSeekbarVertical, DimensionUtils.dpToPx(mRoot.getContext(), 4));
                            // The new progress drawable has none of the stored colours, so they
                            // are reapplied, here with the 2 dp medium corner.
                            if (mVerticalProgressGradientColors != null && mVerticalProgressGradientColors.size() == 2) {
                                setVerticalSeekBarColor(mVerticalProgressGradientColors,
                                        DimensionUtils.dpToPx(getContext(), 2));
                            }

                        } else if (viewMode == 1) {
                            mSeekbarVerticalFull.setThumb(mThumbMediumDrawable.getConstantState().newDrawable());
                            mSeekbarVerticalFull.setProgressDrawable(getLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_medium));
                            setMaxAndMinHeight(mSeekbarVerticalFull, DimensionUtils.dpToPx(mRoot.getContext(), 4));
                            if (mVerticalFullProgressGradientColors != null && mVerticalFullProgressGradientColors.size() == 2) {
                                setVerticalFullSeekBarColor(mVerticalFullProgressGradientColors,
                                        DimensionUtils.dpToPx(getContext(), 2));
                            }
                        } else {
                            //horizontal_full
                            mSeekbarHorizontal.setThumb(mThumbMediumDrawable.getConstantState().newDrawable());
                            mSeekbarHorizontal.setProgressDrawable(getLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_medium));
                            if (mHorizontalFullProgressGradientColors != null && mHorizontalFullProgressGradientColors.size() == 2) {
                                setHorizontalFullSeekBarColor(mHorizontalFullProgressGradientColors,
                                        DimensionUtils.dpToPx(getContext(), 2));
                            }
                            setMaxAndMinHeight(mSeekbarHorizontal, DimensionUtils.dpToPx(mRoot.getContext(), 4));
                        }
                        mCurrentStyle = 1;
                    } else {
                        // When already medium only the vertical bar's thumb is reset, which brings
                        // a visible thumb back after a transparent one; full-mode bars are not
                        // touched.
                        mSeekbarVertical.setThumb(mThumbMediumDrawable.getConstantState().newDrawable());
                    }
                    break;
                }
            // Big: 8 dp bar with the big thumb and a 4 dp gradient corner; nothing happens if the
            // style is already big.
            case 2:
                {
                    //from small or medium
                    if (mCurrentStyle != 2) {
                        Log.d(TAG, "【transform】big");
                        int viewMode = mViewMode;
                        if (viewMode == 0) {
                            mSeekbarVertical.setThumb(mThumbBigDrawable.getConstantState().newDrawable());
                            mSeekbarVertical.setProgressDrawable(
                                getLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_big));
                            setMaxAndMinHeight(mSeekbarVertical, DimensionUtils.dpToPx(mRoot.getContext(), 8));
                            if (mVerticalProgressGradientColors != null && mVerticalProgressGradientColors.size() == 2) {
                                setVerticalSeekBarColor(mVerticalProgressGradientColors,
                                        DimensionUtils.dpToPx(getContext(), 4));
                            }
                        } else if(viewMode == 1) {
                            //全面屏竖向update
                            mSeekbarVerticalFull.setThumb(mThumbBigDrawable.getConstantState().newDrawable());
                            mSeekbarVerticalFull.setProgressDrawable(getLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_big));
                            setMaxAndMinHeight(mSeekbarVerticalFull, DimensionUtils.dpToPx(mRoot.getContext(), 8));
                            if (mVerticalFullProgressGradientColors != null && mVerticalFullProgressGradientColors.size() == 2) {
                                setVerticalFullSeekBarColor(mVerticalFullProgressGradientColors,
                                        DimensionUtils.dpToPx(getContext(), 4));
                            }
                        } else {
                            //全面屏横向update
                            mSeekbarHorizontal.setThumb(mThumbBigDrawable.getConstantState().newDrawable());
                            mSeekbarHorizontal.setProgressDrawable(getLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_big));
                            if (mHorizontalFullProgressGradientColors != null && mHorizontalFullProgressGradientColors.size() == 2) {
                                setHorizontalFullSeekBarColor(mHorizontalFullProgressGradientColors,
                                        DimensionUtils.dpToPx(getContext(), 4));
                            }
                            setMaxAndMinHeight(mSeekbarHorizontal, DimensionUtils.dpToPx(mRoot.getContext(), 8));
                        }
                        mCurrentStyle = 2;
                    }
                    break;
                }
            // Any value other than 1 or 2 selects small. The vertical bar loses its thumb and gets
            // the 2 dp small drawable.
            default:
                {
                    //from medium or big
                    if (mCurrentStyle != 0) {
                        Log.d(TAG, "【transform】small");
                        // A null thumb leaves the small bar with no thumb to draw.
                        mSeekbarVertical.setThumb(null);
                        mSeekbarVertical.setProgressDrawable(
                            getLayerDrawable(R.drawable.common_vp_seekbar_video_progress_bar_small));
                        setMaxAndMinHeight(mSeekbarVertical, DimensionUtils.dpToPx(mRoot.getContext(), 2));
                        //恢复为默认颜色
                        if (mDefaultProgressColor != null ) {
                            // The small drawable is tinted with the stored default colour rather
                            // than the gradient used for medium and big.
                            setVerticalDefaultSeekBarColor(mDefaultProgressColor);
                        }
                        mCurrentStyle = 0;
                    }
                    break;
                }
        }
    }

    /**
     * Walks up at most 11 classes of the superclass chain, comparing the part after the last dot
     * with ProgressBar, and returns null if none matches.
     */
    private Class getProgressBarClass(Class extend) {
        if (extend == null) {
            return extend;
        }
        // The bound is inclusive, so i runs 0 to 10: 11 classes are checked.
        for (int i = 0; i <= 10; i++) {
            String name = extend.getName();
            // Using the simple name means any class named ProgressBar in the chain matches,
            // whatever its package.
            String className = name.substring(name.lastIndexOf(".") + 1);
            if ("ProgressBar".equals(className)) {
                return extend;
            } else {
                extend = extend.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 设置最大高度值和最小高度值
     * @param seekBar
     * @param height
     */
    private void setMaxAndMinHeight(SeekBar seekBar, int height) {
        // Sets the ProgressBar fields named mMaxHeight and mMinHeight to one value through
        // reflection, fixing the drawn bar thickness. Any failure, such as a missing field, is
        // caught and printed.
        if (seekBar == null) {
            return;
        }
        try {
            Class clazz = seekBar.getClass();
            // The lookup starts from the runtime class, here a VpDragSeekBar, and climbs to the
            // class that declares these fields.
            Class progressBar = getProgressBarClass(clazz);
            if (progressBar == null) {
                return;
            }
            // getDeclaredField only searches the class itself, which is why the declaring class is
            // found first.
            Field mMaxHeightField = progressBar.getDeclaredField("mMaxHeight");
            mMaxHeightField.setAccessible(true);
            mMaxHeightField.set(seekBar, height);

            Field mMinHeightField = progressBar.getDeclaredField("mMinHeight");
            mMinHeightField.setAccessible(true);
            mMinHeightField.set(seekBar, height);
        } catch (Exception e) {
            // Errors are printed and swallowed, so the bar keeps its previous height.
            e.printStackTrace();
        }
    }

    /**
     * Loads a layer-list resource as a fresh, mutated LayerDrawable, so later tinting and gradient
     * changes do not affect other users of the same resource. Returns null when the resource
     * cannot be loaded.
     */
    private LayerDrawable getLayerDrawable(int resId) {
        Drawable srcDraw = ContextCompat.getDrawable(getContext(), resId);
        if (srcDraw != null) {
            // The cast assumes the resource is a layer-list; mutate() gives this copy its own
            // state.
            return (LayerDrawable) srcDraw.getConstantState().newDrawable().mutate();
        } else {
            return null;
        }
    }

    /**
     * Only the delayed shrink is removed; running animators and the forced shrink are left as they
     * are.
     */
    public void removeAnimation() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTransformSmallTask);
        }
    }

    /**
     * Listeners are removed before cancelling because Animator.cancel also calls onAnimationEnd,
     * whose handlers would post shrink tasks and change layout on a detached view.
     */
    private void cancelAnimation() {
        if (mSeekBarScaleYValueAnimator != null) {
            // The same order, remove listeners then cancel, is used for all seven animators.
            mSeekBarScaleYValueAnimator.removeAllListeners();
            mSeekBarScaleYValueAnimator.cancel();
        }
        if (mSmallToBigSeekBarScaleYValueAnimator != null) {
            mSmallToBigSeekBarScaleYValueAnimator.removeAllListeners();
            mSmallToBigSeekBarScaleYValueAnimator.cancel();
        }
        if (mBigToMediumSeekBarScaleYValueAnimator != null) {
            mBigToMediumSeekBarScaleYValueAnimator.removeAllListeners();
            mBigToMediumSeekBarScaleYValueAnimator.cancel();
        }
        if (mAnimatorSetShow != null) {
            mAnimatorSetShow.removeAllListeners();
            mAnimatorSetShow.cancel();
        }
        if (mAnimatorSetHide != null) {
            mAnimatorSetHide.removeAllListeners();
            mAnimatorSetHide.cancel();
        }
        if (mAnimatorSetShowForFull != null) {
            mAnimatorSetShowForFull.removeAllListeners();
            mAnimatorSetShowForFull.cancel();
        }
        if (mAnimatorSetHideForFull != null) {
            mAnimatorSetHideForFull.removeAllListeners();
            mAnimatorSetHideForFull.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacks(mTransformSmallTask);
            mHandler.removeCallbacks(mTransformSmallTaskImmediate);
        }
        cancelAnimation();
    }


    // set max progress
    public void setMaxProgress(int max) {
        // Stored first so tick-to-millisecond conversions use it even if the bars are missing.
        // Example: max 100, progress 50 and duration 200000 give 100000 ms.
        mSeekbarMax = max;
        if (mSeekbarVertical == null || mSeekbarVerticalFull == null
                || mSeekbarHorizontal == null) {
            return;
        }
        mSeekbarVertical.setMax(max);
        mSeekbarVerticalFull.setMax(max);
        mSeekbarHorizontal.setMax(max);
    }

    /**
     * 设置中等和大号thumb图标
     * @param mediumDrawable 中等thumb
     * @param bigDrawable 大号thumb
     */
    public void setThumbDrawable(Drawable mediumDrawable, Drawable bigDrawable) {
        // Replaces the medium and big thumbs with copies of the given drawables and marks custom
        // thumbs, which changes fake-thumb sizing in the listeners. Both drawables need a constant
        // state.
        if (mediumDrawable == null || bigDrawable == null) {
            Log.d(TAG, "setThumbDrawable null");
            return;
        }
        // mUserThumb switches the drag listeners to a 30 dp fake thumb with custom offsets.
        mUserThumb = true;
        mThumbMediumDrawable = mediumDrawable.getConstantState().newDrawable();
        mFakeThumbMediumDrawable = mediumDrawable.getConstantState().newDrawable();
        mThumbBigDrawable = bigDrawable.getConstantState().newDrawable();
        mFakeThumbBigDrawable = bigDrawable.getConstantState().newDrawable();
        // Only the full-mode bars get the medium thumb now; the vertical bar takes it the next
        // time transform() swaps its thumb.
        if (mSeekbarVerticalFull != null && mSeekbarHorizontal != null) {
            mSeekbarVerticalFull.setThumb(mediumDrawable.getConstantState().newDrawable());
            mSeekbarHorizontal.setThumb(mediumDrawable.getConstantState().newDrawable());
        }
    }

    /**
     * Same as setThumbDrawable but from resource ids; each field gets its own newDrawable()
     * instance.
     */
    public void setThumbLocalIcon(Integer mediumResId, Integer bigResId) {
        if (mediumResId == null || bigResId == null) {
            return;
        }
        mUserThumb = true;
        mThumbMediumDrawable = getResources().getDrawable(mediumResId).getConstantState().newDrawable();
        mFakeThumbMediumDrawable = getResources().getDrawable(mediumResId).getConstantState().newDrawable();
        mThumbBigDrawable = getResources().getDrawable(bigResId).getConstantState().newDrawable();
        mFakeThumbBigDrawable = getResources().getDrawable(bigResId).getConstantState().newDrawable();
        if (mSeekbarVerticalFull != null && mSeekbarHorizontal != null) {
            mSeekbarVerticalFull.setThumb(getResources().getDrawable(mediumResId).getConstantState().newDrawable());
            mSeekbarHorizontal.setThumb(getResources().getDrawable(mediumResId).getConstantState().newDrawable());
        }
    }

    /**
     * Loads custom thumbs from two URLs through Glide, bound to this view's lifecycle. The medium
     * image is decoded at 20 dp and the big one at 30 dp; fields are replaced when each bitmap
     * arrives.
     */
    public void setThumbNetIcon(String mediumUrl, String bigUrl) {
        if (mediumUrl == null || bigUrl == null) {
            return;
        }
        // Custom-thumb mode is on as soon as both URLs are non-null, before any image has loaded.
        mUserThumb = true;
        if (mSeekbarVerticalFull == null || mSeekbarHorizontal == null) {
            return;
        }
        // override() asks Glide for a bitmap of that exact size, 20 × 20 dp for the medium thumb.
        RequestOptions mediumOptions = new RequestOptions().override(DimensionUtils.dpToPx(getContext(), 20f),
                DimensionUtils.dpToPx(getContext(), 20f));
        // On success both medium fields and both full-mode bars get separate BitmapDrawable
        // wrappers of the same bitmap; a failed load is only logged and the earlier thumbs remain.
        Glide.with(this).asBitmap().load(mediumUrl).apply(mediumOptions).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Log.d(TAG, "setThumbNetIcon onLoadFailed");
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Runs asynchronously, so a drag that started before the load completes keeps the
                // old medium thumb until transform() runs again.
                mThumbMediumDrawable = new BitmapDrawable(getResources(), resource);
                mFakeThumbMediumDrawable = new BitmapDrawable(getResources(), resource);
                mSeekbarVerticalFull.setThumb(new BitmapDrawable(getResources(), resource));
                mSeekbarHorizontal.setThumb(new BitmapDrawable(getResources(), resource));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        // Big thumb is requested at 30 × 30 dp, the size the drag listeners give the fake thumb in
        // custom mode.
        RequestOptions bigOptions = new RequestOptions().override(DimensionUtils.dpToPx(getContext(), 30f),
                DimensionUtils.dpToPx(getContext(), 30f));
        // The big bitmap is only stored; the bars pick it up the next time transform(2) runs.
        Glide.with(this).asBitmap().load(bigUrl).apply(bigOptions).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mThumbBigDrawable = new BitmapDrawable(getResources(), resource);
                mFakeThumbBigDrawable = new BitmapDrawable(getResources(), resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Move, down and cancel entry points all forward to the active bar through
     * handleOutsideTouchEvent; no state is kept apart.
     */
    public void handleOutsideTouch(MotionEvent event) {
        handleOutsideTouchEvent(event);
    }

    public void handleOutsideTouchDown(MotionEvent event) {
        handleOutsideTouchEvent(event);
    }

    public void handleOutsideTouchCancel(MotionEvent event) {
        handleOutsideTouchEvent(event);
    }

    /**
     * Any value other than 0 or 1 returns the horizontal bar.
     */
    public VpDragSeekBar getSeekbar(int viewMode) {
        if (viewMode == 0) {
            return mSeekbarVertical;
        } else if (viewMode == 1) {
            return mSeekbarVerticalFull;
        } else {
            return mSeekbarHorizontal;
        }
    }

    /**
     * 设置进度条的默认颜色值(仅支持竖向进度条样式)
     * @param defaultColor
     */
    public void setVerticalDefaultSeekBarColor(int defaultColor) {
        // The colour is stored before the mode check so transform(0) can apply it after a later
        // switch to vertical mode; it is applied now only in mode 0.
        mDefaultProgressColor = defaultColor;
        int viewMode = mViewMode;
        // Outside mode 0 the colour is only stored.
        if (viewMode != 0) {
            return;
        }
        if (mSeekbarVertical != null) {
            LayerDrawable seekBarDrawable = (LayerDrawable) mSeekbarVertical.getProgressDrawable();
            if (seekBarDrawable != null) {
                //对索引为2的图层着色
                if (seekBarDrawable.getDrawable(2) != null) {
                    // SRC_IN keeps the layer's shape and alpha and replaces its colour with the
                    // given one.
                    seekBarDrawable.getDrawable(2).setColorFilter(mDefaultProgressColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    /**
     * 更换进度条的默认颜色(渐变色)
     * @param startColor 起始颜色
     * @param endColor 结束颜色
     */
    public void setVerticalSeekBarColor(int startColor, int endColor) {
        // Stores the pair and applies it if the mode is vertical; transform() reapplies it after
        // each drawable swap. setMode replaces it, so call this after setMode.
        mVerticalProgressGradientColors.clear();
        mVerticalProgressGradientColors.add(startColor);
        mVerticalProgressGradientColors.add(endColor);
        setVerticalSeekBarColor(mVerticalProgressGradientColors, DimensionUtils.dpToPx(getContext(), 2));
    }

    /**
     * 更换全面屏模式下竖向进度条的颜色
     * @param startColor
     * @param endColor
     */
    public void setVerticalFullSeekBarColor(int startColor, int endColor) {
        // Stores the vertical-full pair; it is drawn only in mode 1 and replaced by the next
        // setMode.
        mVerticalFullProgressGradientColors.clear();
        mVerticalFullProgressGradientColors.add(startColor);
        mVerticalFullProgressGradientColors.add(endColor);
        setVerticalFullSeekBarColor(mVerticalFullProgressGradientColors, DimensionUtils.dpToPx(getContext(), 2));
    }

    /**
     * 更换全面屏模式下横向进度条的颜色
     * @param startColor
     * @param endColor
     */
    public void setHorizontalFullSeekBarColor(int startColor, int endColor) {
        // Stores the horizontal-full pair; it is drawn only in mode 2 and replaced by the next
        // setMode.
        mHorizontalFullProgressGradientColors.clear();
        mHorizontalFullProgressGradientColors.add(startColor);
        mHorizontalFullProgressGradientColors.add(endColor);
        setHorizontalFullSeekBarColor(mHorizontalFullProgressGradientColors, DimensionUtils.dpToPx(getContext(), 2));
    }

    /**
     * Raw-event alternative to addTouchLayout. It forwards down and horizontal moves to the active
     * bar, decides horizontal or vertical from velocity, and on release ends the seek or schedules
     * the shrink. Other actions, ACTION_CANCEL among them, do nothing.
     */
    public void handleTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        // getAction() keeps the pointer index bits, so secondary-pointer actions match none of
        // these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Example: down at t and up at t + 60 ms counts as a tap: the tracker is kept and
                // no endSeek is sent.
                if (System.currentTimeMillis() - mPressTime < SINGLE_TAP_GAP) {
                    //视为点击，不处理
                    return;
                }
                // Recycled here and set to null; the next ACTION_DOWN obtains a new one.
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                // Each branch resets only-drag to true for the active bar.
                if (mSeekbarVertical != null && mSeekbarVerticalFull != null && mSeekbarHorizontal != null) {
                    if (mViewMode == 0) {
                        mSeekbarVertical.setOnlyDrag(true);
                    } else if (mViewMode == 1) {
                        mSeekbarVerticalFull.setOnlyDrag(true);
                    } else {
                        mSeekbarHorizontal.setOnlyDrag(true);
                    }
                }
                Log.d(TAG, "ACTION_UP：" + mIsVerticalScroll);
                // A vertical scroll was never forwarded as a drag, so it only hides the top time
                // and, in mode 0, schedules the shrink, with no endSeek.
                if (mIsVerticalScroll) {
                    showTopTimeLine(false);
                    if (mViewMode == 0) {
                        mHandler.removeCallbacks(mTransformSmallTask);
                        mHandler.postDelayed(mTransformSmallTask, TRANSFORM_SMALL_DELAY);
                    }
                } else {
                    // A horizontal gesture ends like addTouchLayout's cancel: status 2, top time
                    // hidden, shrink scheduled in mode 0, outside flag cleared and endSeek sent.
                    Log.d(TAG,"outside slide onProgressCancel");
                    mCurrentSeekbarViewStatus = 2;
                    Log.d(TAG, "outside RELEASE");
                    showTopTimeLine(false);
                    if (mViewMode == 0) {
                        mHandler.removeCallbacks(mTransformSmallTask);
                        mHandler.postDelayed(mTransformSmallTask, TRANSFORM_SMALL_DELAY);
                    }
                    mIsTouchOutside = false;
                    if (mSeekListener != null) {
                        mSeekListener.endSeek();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Recorded for the tap check on release.
                mPressTime = System.currentTimeMillis();
                // Reused across gestures: cleared if it is still held, otherwise obtained from the
                // pool.
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                // Fixed at the down position and not updated on moves, so the slop test below
                // measures total travel from where the finger went down.
                mLastX = event.getX();
                // Later progress changes from this gesture use the medium style and the delayed
                // shrink.
                mIsTouchOutside = true;
                mHandler.removeCallbacks(mTransformSmallTask);
                if (mSeekbarVertical != null && mSeekbarVerticalFull != null && mSeekbarHorizontal != null) {
                    if (mViewMode == 0) {
                        mSeekbarVertical.setOnlyDrag(true);
                        mSeekbarVertical.onTouchEvent(event);
                    } else if (mViewMode == 1) {
                        mSeekbarVerticalFull.setOnlyDrag(true);
                        mSeekbarVerticalFull.onTouchEvent(event);
                    } else {
                        mSeekbarHorizontal.setOnlyDrag(true);
                        mSeekbarHorizontal.onTouchEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Relies on the tracker from ACTION_DOWN, so events must arrive in gesture order.
                mVelocityTracker.addMovement(event);
                // A units value of 10 gives velocity in pixels per 10 ms.
                mVelocityTracker.computeCurrentVelocity(10);
                // Example: vx = 6 and vy = 1 give 5 (horizontal); vx = 1 and vy = 5 give −4
                // (vertical).
                float velocityDiff = Math.abs(mVelocityTracker.getXVelocity())
                        - Math.abs(mVelocityTracker.getYVelocity());
                // 当前x轴速度明显大于y轴,则认为是在左右滑动
                if (velocityDiff > 4) {
                    // Values between −3 and 4 change nothing, so the earlier direction is kept
                    // while the gesture is unclear.
                    mIsVerticalScroll = false;
                }
                // y轴速度明显大于x轴,认为是上下滑动
                if (velocityDiff < -3) {
                    // A vertical decision stops forwarding for the rest of the gesture unless a
                    // later move turns clearly horizontal.
                    mIsVerticalScroll = true;
                }
                // Only horizontal moves reach the bar, so vertical swipes over the area do not
                // seek.
                if (!mIsVerticalScroll) {
                    Log.d(TAG, "velocityX - velocityY:" + velocityDiff);
                    // Moves within the system touch slop of the down X are dropped. With a 24 px
                    // slop a finger at 20 px is ignored and one at 30 px is forwarded.
                    if (Math.abs(mLastX - event.getX()) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        return;
                    }
                    // Set again so progress changes from this move use the outside-drag path.
                    mIsTouchOutside = true;
                    Log.d(TAG, "outside touch onProgressTouch");
                    if (mSeekbarVertical != null && mSeekbarVerticalFull != null && mSeekbarHorizontal != null) {
                        if (mViewMode == 0) {
                            mSeekbarVertical.setOnlyDrag(true);
                            mSeekbarVertical.onTouchEvent(event);
                        } else if (mViewMode == 1) {
                            mSeekbarVerticalFull.setOnlyDrag(true);
                            mSeekbarVerticalFull.onTouchEvent(event);
                        } else {
                            mSeekbarHorizontal.setOnlyDrag(true);
                            mSeekbarHorizontal.onTouchEvent(event);
                        }
                    }
                }
                break;
        }
    }

}
