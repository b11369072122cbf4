/*
 * A horizontal control made of an optional pre button, a central area with two Lottie views (play
 * and pause), and an optional post button, all inflated from one layout and added as a single
 * child. Construction reads has_pre/has_post into mShowFlag, then initView sets the side buttons'
 * visibility and installs a toggling click handler on the central area. mIsPlayIconShow is the
 * shared state: the click handler and setPlayBtnShow both flip it and swap which Lottie view is
 * visible, so only one of the two is shown after either runs. setBigMode resizes and repositions
 * all three pieces, and the side-button click setters bind only once the matching flag is on.
 */
package com.vivo.video.vp.playbtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;

import ui.common.DimensionUtils;
import ui.common.ThrottledClickListener;
import ui.common.ViewClickHelper;

/**
 * 播放/暂停按钮view，可带前后切换按钮
 */

public class VpPlayBtnView extends RelativeLayout {
    private final static String TAG = "VpPlayBtnView";
    /**
     * True while the play Lottie view is the one shown, false (the start value) while the pause
     * view is; the click handler flips it each time it starts an animation.
     */
    private boolean mIsPlayIconShow;

    private ImageView mPreBtn;
    private ImageView mPostBtn;
    private RelativeLayout mRoot;
    private LottieAnimationView mPlayBtnLottie;
    private LottieAnimationView mPauseBtnLottie;
    private RelativeLayout mPlayBtnLottieLayout;
    private ImageView mPlayOrPauseHolderIv;
    private FrameLayout mPlayOrPauseLayout;

    /**
     * Called after a tap on the central area has started its animation; the argument is the new
     * value of mIsPlayIconShow, so true means the pause view was just shown.
     */
    public interface PlayBtnClickListener {
        void clickPlayBtn(boolean isPlaying);
    }

    //0:播放前按钮；1:播放后按钮
    private boolean[] mShowFlag = new boolean[]{false, false};

    public LottieAnimationView getPlayBtnLottie() {
        return mPlayBtnLottie;
    }

    public LottieAnimationView getPauseBtnLottie() {
        return mPauseBtnLottie;
    }

    public void setPlayIconShow(boolean playIconShow) {
        mIsPlayIconShow = playIconShow;
    }

    public ImageView getPlayOrPauseHolderIv() {
        return mPlayOrPauseHolderIv;
    }

    public RelativeLayout getPlayBtnLottieLayout() {
        return mPlayBtnLottieLayout;
    }

    public FrameLayout getPlayOrPauseLayout() {
        return mPlayOrPauseLayout;
    }

    public VpPlayBtnView(Context context) {
        super(context);
        init(context, null);
    }

    public VpPlayBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public VpPlayBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Attributes must be read before initView, because initView uses mShowFlag to decide the side
     * buttons' visibility; both stay hidden when attrs is null or an attribute is absent. The
     * TypedArray is recycled in finally so it is released even if a read throws.
     */
    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VpPlayBtnView);
            try {
                mShowFlag[0] = typedArray.getBoolean(R.styleable.VpPlayBtnView_has_pre, false);
                mShowFlag[1] = typedArray.getBoolean(R.styleable.VpPlayBtnView_has_post, false);
            } finally {
                typedArray.recycle();
            }
        }
        initView(context);
    }

    private void initView(Context context) {
        // Inflating without a parent drops the root's XML layout params, so addView below gives it
        // this layout's default params.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_play_btn_layout, null, false);
        mPreBtn = mRoot.findViewById(R.id.vp_playbtn_pre);
        if (!mShowFlag[0]) {
            mPreBtn.setVisibility(GONE);
        } else {
            mPreBtn.setVisibility(VISIBLE);
        }
        mPlayOrPauseLayout = mRoot.findViewById(R.id.vp_playbtn_play_pause_layout);
        mPlayOrPauseHolderIv = mRoot.findViewById(R.id.vp_playbtn_play_holder_iv);
        mPlayBtnLottieLayout = mRoot.findViewById(R.id.vp_playbtn_play_lottie_layout);
        mPlayBtnLottie = mRoot.findViewById(R.id.vp_playbtn_play_lottie);
        mPauseBtnLottie = mRoot.findViewById(R.id.vp_playbtn_pause_lottie);
        // Start with the pause view shown and the play view hidden, matching the initial false of
        // mIsPlayIconShow.
        mPlayBtnLottie.setVisibility(INVISIBLE);
        mPauseBtnLottie.setVisibility(VISIBLE);
        mPostBtn = mRoot.findViewById(R.id.vp_playbtn_post);
        if (!mShowFlag[1]) {
            mPostBtn.setVisibility(GONE);
        } else {
            mPostBtn.setVisibility(VISIBLE);
        }
        // Installs the toggling handler with no listener, so taps animate even before a caller
        // registers one.
        setOnPlayClickListener(null);
        setPlayBtnShow(false);

        addView(mRoot);
    }

    /**
     * Stops both animations; also run from onDetachedFromWindow so nothing keeps animating once
     * the view leaves its window.
     */
    public void cancelAnimation() {
        if (mPlayBtnLottie != null) {
            mPlayBtnLottie.cancelAnimation();
        }

        if (mPauseBtnLottie != null) {
            mPauseBtnLottie.cancelAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    //小屏（默认）、大屏
    public void setBigMode(boolean bigMode) {
        // Gives the pre button fresh wrap_content params aligned to the parent's left; the params
        // read back are the object just set, so the rule and margin added afterwards apply to it.
        // Big mode uses a 32dp right margin and the big drawable, small mode 22dp and the normal
        // one.
        if (mPreBtn != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mPreBtn.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) mPreBtn.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (bigMode) {
                params.setMargins(0, 0, DimensionUtils.dipToPx(getContext(), 32.0f), 0);
                mPreBtn.setImageResource(R.drawable.common_vp_pre_big);
            } else {
                params.setMargins(0, 0, DimensionUtils.dipToPx(getContext(), 22.0f), 0);
                mPreBtn.setImageResource(R.drawable.common_vp_pre);
            }
            mPreBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // The central area becomes a 48dp square in big mode or 30dp in small mode, placed right
        // of the pre button; RelativeLayout params are used because a RIGHT_OF rule only takes
        // effect inside a RelativeLayout.
        RelativeLayout.LayoutParams params;
        if (bigMode) {
            params = new RelativeLayout.LayoutParams(DimensionUtils.dipToPx(getContext(), 48.0f), DimensionUtils.dipToPx(getContext(), 48.0f));
        } else {
            params = new RelativeLayout.LayoutParams(DimensionUtils.dipToPx(getContext(), 30.0f), DimensionUtils.dipToPx(getContext(), 30.0f));
        }
        params.addRule(RelativeLayout.RIGHT_OF, R.id.vp_playbtn_pre);
        mPlayOrPauseLayout.setLayoutParams(params);

        // The post button sits right of the central area with a left margin of 32dp (big) or 22dp
        // (small), mirroring the pre button.
        if (mPostBtn != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mPostBtn.setLayoutParams(lp);
            lp = (RelativeLayout.LayoutParams) mPostBtn.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.vp_playbtn_play_pause_layout);
            if (bigMode) {
                lp.setMargins(DimensionUtils.dipToPx(getContext(), 32.0f), 0, 0, 0);
                mPostBtn.setImageResource(R.drawable.common_vp_post_big);
            } else {
                lp.setMargins(DimensionUtils.dipToPx(getContext(), 22.0f), 0, 0, 0);
                mPostBtn.setImageResource(R.drawable.common_vp_post);
            }
            mPostBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public boolean getPlayIconState() {
        return mIsPlayIconShow;
    }

    /**
     * Each call replaces the click handler on the Lottie layout, so only the last listener gets
     * events; passing null keeps the toggling animation but reports nothing.
     */
    public void setOnPlayClickListener(PlayBtnClickListener listener) {
        if (mPlayBtnLottieLayout == null) {
            return;
        }

        mPlayBtnLottieLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Taps are ignored while either animation is still playing, so a quick second tap
                // cannot swap views mid-animation. Otherwise the hidden view is shown and played
                // once at normal speed, the flag flips and the listener gets the new value: flag
                // true makes the play view animate, the flag become false and clickPlayBtn(false)
                // run.
                if (!mPlayBtnLottie.isAnimating() && !mPauseBtnLottie.isAnimating()) {
                    if (mIsPlayIconShow) {
                        mPlayBtnLottie.setVisibility(VISIBLE);
                        mPauseBtnLottie.setVisibility(GONE);
                        mPlayBtnLottie.setRepeatCount(0);
                        mPlayBtnLottie.setSpeed(1);
                        mPlayBtnLottie.playAnimation();
                        mIsPlayIconShow = false;
                        if (listener != null) {
                            listener.clickPlayBtn(false);
                        }
                    } else {
                        mPauseBtnLottie.setVisibility(VISIBLE);
                        mPlayBtnLottie.setVisibility(GONE);
                        mPauseBtnLottie.setRepeatCount(0);
                        mPauseBtnLottie.setSpeed(1);
                        mPauseBtnLottie.playAnimation();
                        mIsPlayIconShow = true;
                        if (listener != null) {
                            listener.clickPlayBtn(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the shown icon without animating. It returns at once if the flag already matches, so
     * the call from initView, made while the flag is still false, changes nothing; otherwise it
     * cancels any running animation and shows the chosen view at its first frame (progress 0).
     */
    public void setPlayBtnShow(boolean show) {
        if (mIsPlayIconShow == show) {
            return;
        }
        if (mPlayBtnLottie == null || mPauseBtnLottie == null) {
            return;
        }
        if (mPlayBtnLottie.isAnimating()) {
            mPlayBtnLottie.cancelAnimation();
        }

        if (mPauseBtnLottie.isAnimating()) {
            mPauseBtnLottie.cancelAnimation();
        }

        if (show) {
            mPlayBtnLottie.setVisibility(VISIBLE);
            mPlayBtnLottie.setProgress(0.0f);
            mPauseBtnLottie.setVisibility(GONE);
            mIsPlayIconShow = true;
        } else {
            mPauseBtnLottie.setVisibility(VISIBLE);
            mPauseBtnLottie.setProgress(0.0f);
            mPlayBtnLottie.setVisibility(GONE);
            mIsPlayIconShow = false;
        }
    }

    /**
     * Binding happens only while the pre button is enabled through has_pre or setHasPre(true); a
     * call made earlier returns without binding, so enable the button first.
     */
    public void setOnPreBtnClickListener(ThrottledClickListener listener) {
        if (!mShowFlag[0] || mPreBtn == null) {
            Log.d(TAG, "pre listener is null");
            return;
        }
        ViewClickHelper.bindThrottledClick(mPreBtn, mPreBtn, listener);
    }

    /**
     * The same order holds for the post button: has_post or setHasPost(true) must come first.
     */
    public void setOnPostBtnClickListener(ThrottledClickListener listener) {
        if (!mShowFlag[1] || mPostBtn == null) {
            Log.d(TAG, "post listener is null");
            return;
        }
        ViewClickHelper.bindThrottledClick(mPostBtn, mPostBtn, listener);
    }

    public ImageView getPreBtn() {
        return mPreBtn;
    }

    public ImageView getPostBtn() {
        return mPostBtn;
    }

    /**
     * Keeps mShowFlag[0] in step with the pre button's visibility, so later click binding sees the
     * change.
     */
    public void setHasPre(boolean hasPre) {
        if (mPreBtn != null) {
            if (hasPre) {
                mPreBtn.setVisibility(VISIBLE);
                mShowFlag[0] = true;
            } else {
                mPreBtn.setVisibility(GONE);
                mShowFlag[0] = false;
            }
        }
    }

    public void setHasPost(boolean hasPost) {
        if (mPostBtn != null) {
            if (hasPost) {
                mPostBtn.setVisibility(VISIBLE);
                mShowFlag[1] = true;
            } else {
                mPostBtn.setVisibility(GONE);
                mShowFlag[1] = false;
            }
        }
    }
}
