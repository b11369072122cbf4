/*
 * Shows a follow or unfollow control whose look depends on an integer mode, set from XML or
 * setMode. It inflates one layout that holds a widget group for each mode, and updateView shows
 * only the group for the current mode. A click passes a network check and a login check, then goes
 * to ControlInterest follow or unfollow. FollowChangedEvent objects from the event bus are
 * filtered by up id in onInterestChanged and handed to setInterested, which animates the change
 * for some modes or redraws through updateContent. mInterested holds the displayed state, and
 * mClicked blocks repeat clicks until updateContent clears it; setUpData must come before events
 * matter, since onInterestChanged ignores everything while mUpData is null.
 */
package com.quadedor.vv.online.interest.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.ControlInterest;
import com.quadedor.vv.online.interest.InterestUpData;

import appcontext.AppContextHolder;

import account.CacheManager;
import account.LoginResult;

import config.AnimConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.OnViewClickListener;

import anim.SimpleAnimatorListener;

import interest.FollowChangedEvent;

import utils.AnimationUtils2;
import utils.ResourceUtils;
import com.quadedor.news.base.utils.ToastUtils;
import utils.ViewHelper;
import com.quadedor.news.base.utils.ViewUtils;

import loginreport.ReportTracker;

import eventbus.AppEventBus;

import log.Logger;

@Deprecated
public class UgcInterestView extends CommonInterestView {
    private static final String TAG = "InterestView";

    public static final String UPLOADER = "1";

    /**
     * Mode values are matched against mMode by the switch statements in setInterested,
     * updateContent, updateView and resetState; a value listed in none of them, such as
     * INTEREST_MODE_INVITE, reaches the default branch of updateView, which hides the whole
     * content layout.
     */
    public static final int INTEREST_MODE_UP_LIST = 204;               //up页

    public static final int INTEREST_MODE_SHORT_VIDEO_DETAIL = 202;    //短视频详情页

    public static final int INTEREST_MODE_INVITE = -1;                 //邀请关注

    public static final int INTEREST_MODE_FEEDS_NORMAL = 201;          //信息流正常模式

    public static final int INTEREST_MODE_SMALL_VIDEO_DETAIL = 203;    //小视频详情页

    public static final int INTEREST_MODE_UGC_VIDEO = 207;

    public static final int INTEREST_MODE_CUSTOMIZE_IMAGE_MODE = 206;   //自定义图标

    public static final int INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE = 208;    //小视频下滑点击关注

    /**
     * Text size in dip applied to the UGC text view whenever it is non-zero, in both the followed
     * and unfollowed states; zero keeps the size from the layout.
     */
    private int mUgcUnInterestedTextSize;

    /**
     * Background resource ids for UGC mode, read from XML in the constructor or set through
     * setInterestedImg; 0 when the attribute is absent.
     */
    private int mUgcUnInterestedImg;

    private int mUgcInterestedImg;
    /**
     * 沉浸模式
     */
    public static final int INTEREST_MODE_FULL_SCREEN_PLAY = 205;

    /**
     * Marker annotation placed on the parameter of setMode.
     */
    public @interface InterestMode {
    }

    /**
     * The up whose follow state this view shows; its interestId filters bus events and the object
     * is passed to ControlInterest follow and unfollow.
     */
    private InterestUpData mUpData;

    private ViewClickListener mViewClickListener;

    /**
     * Built lazily by initAccountListener and registered just before a login starts; each callback
     * removes it from CacheManager, and onDetachedFromWindow removes it and clears the field.
     */
    private CacheManager.LoginCallback mAccountListener;

    private LinearLayout mShortFeedsLayout;


    private ProgressBar mProgressBar;

    private RelativeLayout mShortVideoDetailLayout;

    private ImageView mShortVideoDetailInterestIv;

    private ImageView mShortVideoDetailArrowIv;

    private RelativeLayout mSmallVideoDetailLayout;

    private LottieAnimationView mSmallVideoDetailInterestIv;

    private ImageView mUpListInterestIv;

    private FollowIconClickListener mFollowIconClick;

    private TextView mFeedNormalTv;

    private FollowAnimListener mFollowAnimListener;

    /**
     * Text view shown only in INTEREST_MODE_UGC_VIDEO; its background and text come from the mUgc*
     * fields.
     */
    private TextView mUgcInterestView;

    /**
     * 自定义图标样式，未关注时显示图标Id
     */
    private int mCutomizeUninterestedImgId = R.drawable.short_video_detail_interest_normal;

    /**
     * 自定义图标样式，关注后显示图标Id
     */
    private int mCutomizeInterestedImgId = R.drawable.short_video_detail_interested_normal;

    /**
     * Created on the first click and reused afterwards; it receives this view in its constructor.
     */
    private ControlInterest mControlInterest;

    /**
     * Animator set for the short-video-detail and up-list animations; starting a new one cancels a
     * running one, and onDetachedFromWindow cancels it.
     */
    private AnimatorSet mAnimSet;

    /**
     * Defaults to INTEREST_MODE_INVITE, which updateView treats as an unknown mode, so the content
     * stays hidden until a listed mode is set.
     */
    private int mMode = INTEREST_MODE_INVITE;

    /**
     * -1 means no custom color, so a custom color of exactly 0xFFFFFFFF, opaque white, is read as
     * unset; only the feeds-normal branch of updateContent reads it.
     */
    private int mTextColor = -1;

    private boolean mInterested = false;

    /**
     * Set by handleInterest and cleared at the end of every updateContent; while true,
     * handleInterest drops clicks.
     */
    private boolean mClicked = false;

    /**
     * Only stored and read back through setModifyHeight and isModifyHeight.
     */
    private boolean mModifyEjectPosition = false;

    public UgcInterestView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Reads the styled attributes before init, because init chooses the Lottie asset and the
     * visible widget group from mMode.
     */
    public UgcInterestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.UgcInterestView);
            // Falls back to INTEREST_MODE_INVITE when the XML sets no mode.
            mMode = typedArray.getInteger(R.styleable.UgcInterestView_ugc_interest_view_mode,
                    INTEREST_MODE_INVITE);
            // The -1 default is the no-custom-color sentinel that updateContent checks.
            mTextColor = typedArray.getColor(R.styleable.UgcInterestView_concern_text_color, -1);

            mUgcInterestedImg = typedArray.getResourceId(R.styleable.UgcInterestView_interested_img_bg, 0);
            mUgcUnInterestedImg = typedArray.getResourceId(R.styleable.UgcInterestView_uninterested_img_bg, 0);
            // getString returns null when the attribute is missing, and the TextView then shows
            // empty text in that state.
            mUgcInterestedText = typedArray.getString(R.styleable.UgcInterestView_interested_text);
            mUgcUnInterestedText = typedArray.getString(R.styleable.UgcInterestView_uninterested_text);
            Logger.debug(TAG, "mMode = " + mMode);
        } finally {
            // The finally block recycles the TypedArray even if reading an attribute throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        init();
    }


    private String mUgcInterestedText;

    private String mUgcUnInterestedText;

    /**
     * None of these setters redraws; the new value shows on the next updateContent.
     */
    public void setUgcUnInterestedText(String ugcUnInterestedText) {
        this.mUgcUnInterestedText = ugcUnInterestedText;
    }

    public void setUgcInterestedText(String ugcInterestedText) {
        this.mUgcInterestedText = ugcInterestedText;
    }

    public void setUgcUnInterestedTextSize(int ugcUnInterestedTextSize) {
        this.mUgcUnInterestedTextSize = ugcUnInterestedTextSize;
    }

    /**
     * Inflates the layout without a parent, caches every child view, then attaches the layout as a
     * child of this view.
     */
    private void init() {
        ViewHelper.setLayerType(this, View.LAYER_TYPE_NONE);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.ugc_layout_interest_view, null);

        // mContentLayout is the clickable container that initViewClickListener and
        // forbidViewClickListener switch on and off.
        mContentLayout = layout.findViewById(R.id.interest_view_layout);
        mShortVideoDetailLayout = layout.findViewById(R.id.short_video_detail_interest_layout);
        mShortFeedsLayout = layout.findViewById(R.id.interest_short_feeds_layout);
        mProgressBar = layout.findViewById(R.id.interest_short_video_progressbar);
        mFeedNormalTv = layout.findViewById(R.id.interest_short_video_feeds_normal_tv);
        mShortVideoDetailInterestIv = layout.findViewById(R.id.interest_short_video_detail_interested_iv);
        mShortVideoDetailArrowIv = layout.findViewById(R.id.interest_short_video_detail_arrow_iv);
        mSmallVideoDetailLayout = layout.findViewById(R.id.small_video_detail_interest_layout);
        mSmallVideoDetailInterestIv = layout.findViewById(R.id.interest_small_video_detail_interested_iv);
        mUgcInterestView = layout.findViewById(R.id.ugc_interest_view);

        // The slide mode uses the slide animation path, and every other mode uses the normal path;
        // animSmallVideoDetail makes the same choice again when it plays.
        String lottiePath = mMode != INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE
                ? AnimConfig.getInstance().getNormalPath() : AnimConfig.getInstance().getSlidePath();
        mSmallVideoDetailInterestIv.setAnimation(lottiePath);
        mUpListInterestIv = layout.findViewById(R.id.interest_up_list_interest_iv);
        addView(layout);
        // updateView only sets visibility, so no click listener exists until updateContent runs
        // through bindInterestData, setInterested or setInterestTextColor.
        updateView();
    }

    /**
     * Called from every branch of updateContent that should accept clicks; each call replaces the
     * click listener and adds the Lottie end listener again.
     */
    private void initViewClickListener() {
        mContentLayout.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                super.onSingleClick(view);
                // The network check runs first, so an offline tap shows a toast and neither
                // reports, logs in nor follows.
                if (NetworkUtils.isNetworkUnavailable()) {
                    ToastUtils.showTextToast(ResourceUtils.getString(R.string.ugc_net_error));
                    // 点击时，网络异常则友好提示
                    return;
                }
                reportDataClick();
                // A logged-out tap starts a login instead; after a successful login the account
                // listener calls performClick, which replays this handler, now on the logged-in
                // path.
                if (CacheManager.isLogin()) {
                    handleInterest(view, true);
                } else {
                    handleLogin();
                }
            }
        });

        if (mSmallVideoDetailInterestIv != null) {
            mSmallVideoDetailInterestIv.addAnimatorListener(mAnimatorListenerAdapter);
        }
    }

    private void reportDataClick() {
        if (mUpData != null) {
            TextUtils.isEmpty(mUpData.followEntrance);
        }
    }

    private int getCutomizeInterestedImgId() {
        return mCutomizeInterestedImgId;
    }

    private int getCutomizeUninterestedImgId() {
        return mCutomizeUninterestedImgId;
    }

    /**
     * Attached to the Lottie view. When its animation ends with mInterested already true
     * (animSmallVideoDetail sets it before playing), updateContent hides the Lottie view and turns
     * clicks off.
     */
    AnimatorListenerAdapter mAnimatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (mInterested) {
                updateContent();
            }
        }
    };

    /**
     * Removes the click listener and makes the container unclickable; the next
     * initViewClickListener restores both, since setOnClickListener also makes a view clickable.
     */
    @Override
    public void forbidViewClickListener() {
        mContentLayout.setOnClickListener(null);
        mContentLayout.setClickable(false);
    }


    /**
     * Needs an Activity context to start the login; with any other context the tap does nothing.
     * The listener is registered before login so that it receives the result.
     */
    private void handleLogin() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        initAccountListener();
        CacheManager.addLoginListener(mAccountListener);
        CacheManager.login((Activity) context, "uploader");
        ReportTracker.reportLoginShow("3");
    }

    /**
     * The callback object is built once and kept in the field even after it unregisters itself, so
     * a later handleLogin registers the same object again.
     */
    private void initAccountListener() {
        if (mAccountListener != null) {
            return;
        }
        mAccountListener = new CacheManager.LoginCallback() {
            @Override
            public void onLoginSuccess() {

                // Each callback unregisters itself so that one login result is handled only once.
                CacheManager.removeLoginListener(this);

                ReportTracker.reportLoginSuccess("3");

                if (mContentLayout != null) {
                    // Replays the original tap so the follow runs without a second user tap.
                    mContentLayout.performClick();
                }
            }

            @Override
            public void onLogout() {
                CacheManager.removeLoginListener(this);
            }

            @Override
            public void onLoginResult(LoginResult result) {
            }

            @Override
            public void onLoginFailed() {
                CacheManager.removeLoginListener(this);
            }

            @Override
            public void onLoginCancel() {
                CacheManager.removeLoginListener(this);
            }
        };
    }

    /**
     * Guards against double taps. The lock lasts until some path reaches updateContent, so if no
     * event or redraw ever arrives, further taps stay ignored.
     */
    private void handleInterest(View view, boolean isClick) {
        if (mClicked) {
            return;
        }
        mClicked = true;
        handleClickEvent(isClick);
    }

    /**
     * The displayed state picks the direction: true calls unfollow, false calls follow. Nothing
     * here changes mInterested; the display changes only when onInterestChanged, bindInterestData
     * or setInterested runs.
     */
    private void handleClickEvent(boolean isClick) {
        if (mControlInterest == null) {
            mControlInterest = new ControlInterest(getContext(), this);
        }
        if (mInterested) {
            mControlInterest.unfollow(mUpData, isClick);
        } else {
            mControlInterest.follow(mUpData, isClick);
        }
    }

    public void setViewClickListener(ViewClickListener listener) {
    }

    public void setFollowAnimListener(FollowAnimListener listener) {
    }

    public void setFollowIconClick(FollowIconClickListener listener) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids registering twice when the view is attached again.
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this);
        }
        // Cancelling the running set fires its cancel listener, which resets the icon's alpha and
        // scale.
        if (mAnimSet != null) {
            mAnimSet.cancel();
        }
        if (mAccountListener != null) {
            CacheManager.removeLoginListener(mAccountListener);
            // Clearing the field makes initAccountListener build a new callback on the next login.
            mAccountListener = null;
        }
        if (mSmallVideoDetailInterestIv != null) {
            mSmallVideoDetailInterestIv.removeAnimatorListener(mAnimatorListenerAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(FollowChangedEvent event) {
        String upId = event.userId;  //需要控件自己来判断是否是自己的event
        boolean interested = event.followed;
        boolean opSuccess = event.success;
        // Events that arrive before setUpData are dropped.
        if (mUpData == null) {
            return;
        }
        // Every instance hears every FollowChangedEvent, so each view keeps only the events whose
        // upId matches its own up data.
        if (!mUpData.interestId.equals(upId)) {
            return;
        }
        Logger.debug(TAG, "onInterestChanged ，" + "mMode = " + mMode
                + " upId : " + mUpData.interestId + " , name : " + mUpData.interestName +
                " interested : from " + mInterested + " -> " + interested + " , opSuccess = " + opSuccess);

        // Hides the feeds progress bar; it does nothing in other modes.
        stopPlayProgressAnim();

        // Feeds mode adopts the new state only on success, and redraws with no further animation
        // in both cases; after a failure, updateContent redraws the old state and clears the click
        // lock.
        if (mMode == INTEREST_MODE_FEEDS_NORMAL) {
            if (opSuccess) {
                mInterested = interested;
            }
            updateContent();
            return;
        }

        // Other modes animate a successful change through setInterested; a failed one redraws the
        // unchanged state. Example: in mode 203 with mInterested false, a successful follow event
        // calls setInterested(true), which plays the Lottie animation, and its end listener then
        // hides the icon.
        if (opSuccess) {
            setInterested(interested);
        } else {
            updateContent();
        }
    }

    @Override
    public void bindInterestData(boolean interested) {
        Logger.debug(TAG, "bindInterestData ，  mUpData : " + mUpData + " , interested : " + interested);
        mInterested = interested;
        updateContent();
        requestLayout();
        invalidate();
    }

    @Override
    public boolean getInterestedStatus() {
        return mInterested;
    }

    @Override
    public void setUpData(InterestUpData upData) {
        mUpData = upData;
    }

    public void setCutomizeUninterestedImgId(int id) {
        mCutomizeUninterestedImgId = id;
    }

    public void setCutomizeInterestedImgId(int id) {
        mCutomizeInterestedImgId = id;
    }

    @Override
    public void setMode(@InterestMode int mode) {
        mMode = mode;
        updateView();
    }

    /**
     * mTextColor affects only the feeds-normal text, and only in the unfollowed state.
     */
    public void setInterestTextColor(int color) {
        mTextColor = color;
        updateContent();
    }

    public void setInterestedImg(int interestedImg) {
        this.mUgcInterestedImg = interestedImg;
    }

    @Override
    public void setInterested(boolean interested) {
        if (interested == mInterested) {
            if (mAnimSet != null && mAnimSet.isRunning()) {
                mAnimSet.end();
            }
            mInterested = interested;
            updateContent();
            return;
        }
        switch (mMode) {
            // Feeds mode stores the new state first, so the delayed redraw in animShortFeeds shows
            // it.
            case INTEREST_MODE_FEEDS_NORMAL:
                mInterested = interested;
                animShortFeeds();
                break;
            case INTEREST_MODE_SHORT_VIDEO_DETAIL:
                // Only a change from unfollowed to followed animates; mInterested turns true when
                // the animator set ends. Unfollowing updates at once.
                if (!mInterested) {
                    animShortVideoDetail();
                } else {
                    mInterested = interested;
                    updateContent();
                }
                break;
            case INTEREST_MODE_SMALL_VIDEO_DETAIL:
            case INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE:
                // Following animates through Lottie; unfollowing updates at once.
                if (!mInterested) {
                    animSmallVideoDetail();
                } else {
                    mInterested = interested;
                    updateContent();
                }
                break;
            case INTEREST_MODE_UP_LIST:
            case INTEREST_MODE_FULL_SCREEN_PLAY:
                // animUpList toggles mInterested when it ends instead of reading the argument,
                // which gives the requested value because this branch runs only when the two
                // differ.
                animUpList();
                break;
            case INTEREST_MODE_CUSTOMIZE_IMAGE_MODE:
            case INTEREST_MODE_UGC_VIDEO:
                mInterested = interested;
                updateContent();
                break;
            // Unknown modes redraw without changing mInterested.
            default:
                updateContent();
                break;
        }
    }

    public void animShortFeeds() {
        ViewUtils.setVisibility(mContentLayout, VISIBLE);
        ViewUtils.setVisibility(mProgressBar, VISIBLE);
        ViewUtils.setVisibility(mFeedNormalTv, GONE);
        ViewUtils.setVisibility(mShortVideoDetailInterestIv, GONE);
        ViewUtils.setVisibility(mSmallVideoDetailLayout, GONE);
        // The progress bar shows for a fixed 500 ms, then updateContent redraws the view from
        // mInterested. This method never changes mInterested itself: setInterested sets it first
        // in feeds mode, so the delayed redraw shows the final state.
        mContentLayout.postDelayed(() -> updateContent(), 500);
    }

    /**
     * Plays three animators one after another on the detail icon; when the first ends, the icon
     * changes to the followed image.
     */
    private void animShortVideoDetail() {
        // A running set is cancelled first, and its cancel listener resets the icon's alpha and
        // scale.
        if (mAnimSet != null && mAnimSet.isRunning()) {
            mAnimSet.cancel();
        }
        Animator alphaAnim1 = AnimatorInflater.loadAnimator(getContext(), R.animator.kxk_sdk_detail_interest_anim);
        alphaAnim1.setTarget(mShortVideoDetailInterestIv);
        alphaAnim1.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShortVideoDetailInterestIv.setImageResource(R.drawable.short_video_detail_interested_normal);
            }
        });

        Animator scaleAnim1 = AnimatorInflater.loadAnimator(getContext(), R.animator.kxk_sdk_detail_uninterested_anim);
        scaleAnim1.setTarget(mShortVideoDetailInterestIv);

        Animator alphaAnim2 = AnimatorInflater.loadAnimator(getContext(), R.animator.kxk_sdk_detail_uninterested_dismiss_anim);
        alphaAnim2.setTarget(mShortVideoDetailInterestIv);

        mAnimSet = new AnimatorSet();
        mAnimSet.playSequentially(alphaAnim1, scaleAnim1, alphaAnim2);
        mAnimSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                resetState();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The followed state is stored only when the set ends, so the arrow replaces the
                // icon and clicks turn off after the animation.
                mInterested = true;
                updateContent();
                // resetState restores alpha and scale to 1 so that the icon looks normal if it is
                // shown again.
                resetState();
            }
        });
        AnimationUtils2.startAnimator(mAnimSet);
    }

    /**
     * mInterested becomes true before the asset loads, so the end listener added in
     * initViewClickListener sees the followed state and redraws.
     */
    private void animSmallVideoDetail() {
        if (mSmallVideoDetailInterestIv != null) {
            mInterested = true;
            String lottiePath = mMode != INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE
                    ? AnimConfig.getInstance().getNormalPath() : AnimConfig.getInstance().getSlidePath();
            // The composition loads through the application context and arrives in a listener; it
            // plays only if the Lottie view is visible and not already animating, and taps are
            // turned off while it plays.
            LottieCompositionFactory.fromAsset(AppContextHolder.getContext(), lottiePath).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    mSmallVideoDetailInterestIv.setComposition(result);
                    if (!mSmallVideoDetailInterestIv.isAnimating()
                            && mSmallVideoDetailInterestIv.getVisibility() == View.VISIBLE) {
                        mSmallVideoDetailInterestIv.playAnimation();
                        forbidViewClickListener();
                    }
                }
            });
        }
    }

    /**
     * Two animators run in order on the up-list icon; mInterested flips when they end.
     */
    private void animUpList() {
        if (mAnimSet != null && mAnimSet.isRunning()) {
            mAnimSet.cancel();
        }
        Animator imgAnim1 = AnimatorInflater.loadAnimator(getContext(), R.animator.kxk_sdk_detail_interest_anim);
        imgAnim1.setTarget(mUpListInterestIv);

        Animator imgAnim2 = AnimatorInflater.loadAnimator(getContext(), R.animator.kxk_sdk_detail_uninterested_anim);
        imgAnim2.setTarget(mUpListInterestIv);

        imgAnim2.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // mInterested has not flipped yet here, so the icon switches to the opposite
                // state. Example: unfollowed shows the followed image, then the end listener sets
                // true; in full-screen mode updateContent then swaps in the full-screen followed
                // image.
                mUpListInterestIv.setImageResource(!mInterested ?
                        R.drawable.short_video_detail_interested_normal : R.drawable.short_video_detail_interest_normal);
            }
        });

        mAnimSet = new AnimatorSet();
        mAnimSet.playSequentially(imgAnim1, imgAnim2);
        mAnimSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                resetState();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mInterested = !mInterested;
                updateContent();
                resetState();
            }
        });
        AnimationUtils2.startAnimator(mAnimSet);
    }

    @Override
    public void updateContent() {
        updateView();
        switch (mMode) {
            case INTEREST_MODE_FEEDS_NORMAL:
                if (mFeedNormalTv != null) {
                    ViewUtils.setVisibility(mProgressBar, GONE);
                    ViewUtils.setVisibility(mFeedNormalTv, VISIBLE);

                    // A custom color applies only to the unfollowed state; the followed state
                    // always uses the feeds uninterested color resource.
                    if (mTextColor != -1) {
                        mFeedNormalTv.setTextColor(mInterested ?
                                ResourceUtils.getColor(R.color.kxk_sdk_feeds_uninterested_text_color) : mTextColor);
                    } else {
                        mFeedNormalTv.setTextColor(ResourceUtils.getColor(mInterested ?
                                R.color.kxk_sdk_feeds_uninterested_text_color : R.color.kxk_sdk_list_interest_color));
                    }
                    mFeedNormalTv.setText(ResourceUtils.getString(mInterested ?
                            R.string.kxk_sdk_interest_status : R.string.kxk_sdk_uninterested_status));
                }

                mFeedNormalTv.setText(ResourceUtils.getString(mInterested ?
                        R.string.kxk_sdk_interest_status : R.string.kxk_sdk_uninterested_status));
                // The listener stays installed in both states, so a second tap unfollows.
                initViewClickListener();
                break;
            case INTEREST_MODE_SHORT_VIDEO_DETAIL:
                // Followed: the arrow replaces the icon and clicks turn off, so this mode offers
                // no unfollow tap.
                if (mInterested) {
                    ViewUtils.setVisibility(mShortVideoDetailArrowIv, VISIBLE);
                    ViewUtils.setVisibility(mShortVideoDetailInterestIv, GONE);
                    forbidViewClickListener();
                } else {
                    initViewClickListener();
                    ViewUtils.setVisibility(mShortVideoDetailArrowIv, GONE);
                    ViewUtils.setVisibility(mShortVideoDetailInterestIv, VISIBLE);
                }
                break;
            case INTEREST_MODE_UP_LIST:
                // Clickable in both states, so tapping toggles follow and unfollow.
                initViewClickListener();
                mUpListInterestIv.setImageResource(mInterested ?
                        R.drawable.short_video_detail_interested_normal : R.drawable.short_video_detail_interest_normal);
                break;
            // Same as the up list, except that the followed state uses the full-screen image.
            case INTEREST_MODE_FULL_SCREEN_PLAY:
                initViewClickListener();
                mUpListInterestIv.setImageResource(mInterested ?
                        R.drawable.kxk_sdk_full_screen_play_interested_normal : R.drawable.short_video_detail_interest_normal);
                break;
            case INTEREST_MODE_SMALL_VIDEO_DETAIL:
            case INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE:
                if (mInterested) {
                    ViewUtils.setVisibility(mSmallVideoDetailInterestIv, View.GONE);
                    forbidViewClickListener();
                } else {
                    // Unfollowed: the Lottie animation is stopped and rewound to frame 0, so the
                    // next follow plays from its start.
                    ViewUtils.setVisibility(mSmallVideoDetailInterestIv, View.VISIBLE);
                    mSmallVideoDetailInterestIv.cancelAnimation();
                    mSmallVideoDetailInterestIv.setProgress(0);
                    initViewClickListener();
                }
                break;
            case INTEREST_MODE_CUSTOMIZE_IMAGE_MODE:
                // Uses the image ids from the setters, or the short-video-detail defaults.
                initViewClickListener();
                mUpListInterestIv.setImageResource(mInterested ?
                        getCutomizeInterestedImgId() : getCutomizeUninterestedImgId());
                break;

            case INTEREST_MODE_UGC_VIDEO:
                initViewClickListener();
                // Both images default to resource id 0 when the XML attribute is absent, which
                // leaves the text view without a background.
                mUgcInterestView.setBackgroundResource(mInterested ?
                        mUgcInterestedImg : mUgcUnInterestedImg);
                mUgcInterestView.setText(mInterested ?
                        mUgcInterestedText : mUgcUnInterestedText);
                if (mUgcUnInterestedTextSize != 0) {
                    mUgcInterestView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mUgcUnInterestedTextSize);
                }
                break;
            default:
                break;

        }
        // Clearing the lock here lets the next tap through after any redraw, whether the result
        // was success, failure or a plain bind.
        mClicked = false;
    }

    /**
     * Restores scale, and alpha in detail mode, after an animator set ends or is cancelled; the
     * Lottie and feeds modes do not use mAnimSet, so they fall to the default.
     */
    private void resetState() {
        Logger.debug(TAG, "resetState , mMode = " + mMode + " , mInterested : " + mInterested);
        switch (mMode) {
            case INTEREST_MODE_UP_LIST:
            case INTEREST_MODE_FULL_SCREEN_PLAY:
            case INTEREST_MODE_CUSTOMIZE_IMAGE_MODE:
                mUpListInterestIv.setScaleX(1.0f);
                mUpListInterestIv.setScaleY(1.0f);
                break;
            case INTEREST_MODE_SHORT_VIDEO_DETAIL:
                mShortVideoDetailInterestIv.setAlpha(1.0f);
                mShortVideoDetailInterestIv.setScaleX(1.0f);
                mShortVideoDetailInterestIv.setScaleY(1.0f);
                break;
            default:
                break;
        }
    }

    /**
     * 模式切换需要切换展示内容
     */
    private void updateView() {
        // Makes the container visible first; only the default branch hides it again, for unknown
        // modes.
        ViewUtils.setVisibility(mContentLayout, VISIBLE);
        switch (mMode) {
            case INTEREST_MODE_FEEDS_NORMAL:
                ViewUtils.setVisibility(mShortFeedsLayout, VISIBLE);
                ViewUtils.setVisibility(mShortVideoDetailLayout, GONE);
                ViewUtils.setVisibility(mProgressBar, GONE);
                ViewUtils.setVisibility(mUpListInterestIv, GONE);
                ViewUtils.setVisibility(mUgcInterestView, GONE);
                break;
            case INTEREST_MODE_SHORT_VIDEO_DETAIL:
                ViewUtils.setVisibility(mShortFeedsLayout, GONE);
                ViewUtils.setVisibility(mShortVideoDetailLayout, VISIBLE);
                ViewUtils.setVisibility(mSmallVideoDetailLayout, GONE);
                ViewUtils.setVisibility(mUpListInterestIv, GONE);
                ViewUtils.setVisibility(mUgcInterestView, GONE);
                break;
            case INTEREST_MODE_SMALL_VIDEO_DETAIL:
            case INTEREST_MODE_SMALL_VIDEO_DETAIL_SLIDE:
                ViewUtils.setVisibility(mShortFeedsLayout, GONE);
                ViewUtils.setVisibility(mShortVideoDetailLayout, GONE);
                ViewUtils.setVisibility(mSmallVideoDetailLayout, VISIBLE);
                ViewUtils.setVisibility(mUpListInterestIv, GONE);
                ViewUtils.setVisibility(mUgcInterestView, GONE);
                break;
            case INTEREST_MODE_UP_LIST:
            case INTEREST_MODE_FULL_SCREEN_PLAY:
            // These three modes share one image view and differ only in the images updateContent
            // sets.
            case INTEREST_MODE_CUSTOMIZE_IMAGE_MODE:
                ViewUtils.setVisibility(mShortFeedsLayout, GONE);
                ViewUtils.setVisibility(mShortVideoDetailLayout, GONE);
                ViewUtils.setVisibility(mSmallVideoDetailLayout, GONE);
                ViewUtils.setVisibility(mUpListInterestIv, VISIBLE);
                ViewUtils.setVisibility(mUgcInterestView, GONE);
                break;
            case INTEREST_MODE_UGC_VIDEO:
                ViewUtils.setVisibility(mShortFeedsLayout, GONE);
                ViewUtils.setVisibility(mShortVideoDetailLayout, GONE);
                ViewUtils.setVisibility(mSmallVideoDetailLayout, GONE);
                ViewUtils.setVisibility(mUpListInterestIv, GONE);
                ViewUtils.setVisibility(mUgcInterestView, VISIBLE);
                break;
            default:
                ViewUtils.setVisibility(mContentLayout, GONE);
        }
    }

    /**
     * Only feeds mode uses the progress bar, which animShortFeeds shows and updateContent hides.
     */
    public void stopPlayProgressAnim() {
        if (mMode != INTEREST_MODE_FEEDS_NORMAL) {
            return;
        }
        ViewUtils.setVisibility(mProgressBar, GONE);
    }

    public interface ViewClickListener {
    }

    public interface FollowAnimListener {

    }

    public interface FollowIconClickListener {
    }

    /**
     * Only stored; isModifyHeight returns it.
     */
    public void setModifyHeight(boolean isModifyHeight) {
        mModifyEjectPosition = isModifyHeight;
    }

    public boolean isModifyHeight() {
        return mModifyEjectPosition;
    }

    /**
     * 设置位置参数
     */
    public void setUpListInterestLayout(FrameLayout.LayoutParams layoutParams, int padding) {
        // Applies to the image used by the up-list, full-screen and customize modes; the padding
        // goes on the top and bottom only, with zero left and right.
        if (mUpListInterestIv != null) {
            mUpListInterestIv.setLayoutParams(layoutParams);
            mUpListInterestIv.setPadding(0, padding, 0, padding);
        }
    }
}
