/*
 * Shows one full-size state view of a comment area (loading, forbidden, no comments, network error
 * or default) inside a FrameLayout, inflating each on first use and caching it for later switches.
 * The starting state and scene come from XML attributes. setViewState swaps the child only when
 * the state changes, setViewStateFocus always rebuilds it, and clearStatus empties the frame. Each
 * switch hands the new child to an optional CommentStateListener, and applyResource restyles the
 * cached no-comment and loading views for dark mode and theme colours.
 */
package com.quadedor.vv.comment.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.common.view.KxkTextView;
import com.quadedor.vv.baselibrary.font.FontTypeFaceUtils;
import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.export.R;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;

import utils.ErrorReporter;
import utils.ResourceUtils;
import utils.ViewUtils;
import utils.ViewHelper;

import theme.ThemeColorUtils;

import logging.Logger;

import skin.ResourceAware;

public class CommentStateView extends FrameLayout implements ResourceAware {

    private static final String TAG = "CommentStateView";

    // 场景类型
    public static final int SCENE_TYPE_DIALOG = 1;
    /**
     * The note scene is the only one in which applyResource shows or hides the blank view inside
     * the no-comment layout.
     */
    public static final int SCENE_TYPE_NOTE = 2;

    // 视图状态
    public static final int STATUS_INVALID = -1;
    /**
     * changeView has no case for STATUS_INVALID, so that value ends in its default branch.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_FORBIDDEN = 1;
    public static final int STATUS_NO_COMMENT = 2;
    public static final int STATUS_NET_ERROR = 3;
    public static final int STATUS_DEFAULT = 4;

    /**
     * Public and written directly by setViewState, setViewStateFocus and clearStatus; the
     * constructor overwrites this initial value with the csv_status attribute, or STATUS_DEFAULT
     * when the attribute is absent.
     */
    @CommentViewState
    public int mStatus = STATUS_LOADING;
    int mScene = SCENE_TYPE_DIALOG;

    // 子view
    private View mChildView;
    /**
     * Lazily inflated per-state views; once created, each is reused on every later switch to its
     * state instead of being inflated again.
     */
    private View mLoadingView;
    private View mForbiddenView;
    private View mNoCommentView;
    private View mErrorView;
    private View mDefaultView;
    private CommentStateListener mShowListener;

    public CommentStateView(@NonNull Context context) {
        this(context, null);
    }

    public CommentStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads status and scene before initView, because initView attaches the first state view and
     * applyResource reads mScene. initView runs inside the constructor, so subclass overrides of
     * the layout getters and onInitData run before the subclass's own fields are initialised.
     */
    public CommentStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentStateView,
                defStyleAttr, 0);
        mStatus = typedArray.getInt(R.styleable.CommentStateView_csv_status, STATUS_DEFAULT);
        mScene = typedArray.getInt(R.styleable.CommentStateView_scene, SCENE_TYPE_DIALOG);
        Logger.info(TAG, "CommentStateView.state:" + mStatus);
        initView();
        typedArray.recycle();
    }

    @SuppressLint("SwitchIntDef")
    private void changeView(@CommentViewState int newViewState) {
        // Clears the frame first: cached views are re-added on later switches, and a view still
        // attached here could not be added again.
        ViewHelper.removeAllChildren(this);
        // Fallback for the default branch: an unknown state shows the cached loading view without
        // a listener call, or throws below if none has been inflated yet.
        mChildView = mLoadingView;
        switch (newViewState) {
            case STATUS_LOADING:
                mChildView = initLoadingView();
                if(mShowListener != null){
                    mShowListener.onLoadingView(mChildView);
                }
                break;
            case STATUS_FORBIDDEN:
                mChildView = initForbiddenView();
                if(mShowListener != null){
                    mShowListener.onForbiddenView(mChildView);
                }
                break;
            case STATUS_NO_COMMENT:
                mChildView = initNoCommentView();
                if(mShowListener != null){
                    mShowListener.onNoCommentView(mChildView);
                }
                break;
            case STATUS_NET_ERROR:
                mChildView = initNetErrorView();
                if(mShowListener != null){
                    mShowListener.onNetErrorView(mChildView);
                }
                break;
            case STATUS_DEFAULT:
                mChildView = initDefaultView();
                if(mShowListener != null){
                    mShowListener.onDefaultView(mChildView);
                }
                break;
            default:
                ErrorReporter.report(TAG, "un suport state : " + newViewState);
                break;
        }
        // The message prints mStatus, which every caller sets to the new state before calling
        // changeView.
        if (null == mChildView) {
            throw new IllegalStateException("Not support state, or can not inflate view. State = " + mStatus);
        }
        // Fresh params are taken on every switch because the forbidden case changes them; a
        // subclass returning a shared instance would carry that margin into other states.
        FrameLayout.LayoutParams layoutParams = attachLayoutParams();
        if (newViewState == STATUS_FORBIDDEN) {
            // With MATCH_PARENT height, the margin makes the forbidden view stop short of the
            // bottom by a quarter of the screen; on a 2400 px screen it ends 600 px above the
            // frame's bottom.
            layoutParams.bottomMargin = (int) (WindowUtils.getScreenHeight() * 0.25);
        }
        addView(mChildView, 0, layoutParams);
    }

    protected FrameLayout.LayoutParams attachLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The error view comes from the overridable getErrorView and is created once, then cached.
     */
    private View initNetErrorView() {
        if(mErrorView == null) {
            mErrorView = getErrorView();
        }
        return mErrorView;
    }

    /**
     * Builds a new page on every call; only initNetErrorView keeps the result, so calling this
     * directly gives a view not shown by this frame.
     */
    public View getErrorView() {
        return new CommentNetErrorPage(getContext());
    }

    private void initView() {
        changeView(mStatus);
        onInitData();
    }

    /**
     * Empty hook run once, right after the first state view is attached in the constructor.
     */
    protected void onInitData() {

    }

    protected View initLoadingView() {
        if (mLoadingView == null) {
            // Inflating with a null root returns the layout's root view unattached, and its XML
            // layout_ params are not applied; attachLayoutParams supplies the params when the view
            // is added.
            mLoadingView = inflate(getContext(), getLoadingView(), null);
        }
        return mLoadingView;
    }

    protected View initForbiddenView() {
        if (mForbiddenView == null) {
            mForbiddenView = inflate(getContext(), geForbiddenView(), null);
        }
        return mForbiddenView;
    }

    protected View initNoCommentView() {
        if (mNoCommentView == null) {
            mNoCommentView = inflate(getContext(), getNoDataView(), null);
            // Styles the freshly inflated view; applyResource reads mStatus, which already holds
            // the new state at this point.
            applyResource();
        }
        return mNoCommentView;
    }

    protected View initDefaultView() {
        if (mDefaultView == null) {
            mDefaultView = inflate(getContext(), getDefaltView(), null);
            // applyResource does not style mDefaultView itself; it only restyles the cached
            // no-comment and loading views.
            applyResource();
        }
        return mDefaultView;
    }

    protected int getNoDataView() {
        return R.layout.vv_base_layout_no_data_view;
    }

    /**
     * -1 names no layout resource, so a subclass that shows STATUS_DEFAULT overrides this with a
     * real layout id.
     */
    protected int getDefaltView() {
        return -1;
    }

    protected int getLoadingView() {
        return R.layout.vv_comment_small_video_comment_loading_view;
    }

    protected int geForbiddenView() {
        return R.layout.vv_comment_small_video_comment_forbidden_view;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Skin callback that restyles the cached views; views not yet inflated are skipped here and
     * styled when first created.
     */
    @Override
    public void applyResource() {
        if (mNoCommentView != null) {
            KxkTextView textView = mNoCommentView.findViewById(R.id.default_close_tv);
            KxkImageView imageView = mNoCommentView.findViewById(R.id.default_close_iv);
            FontTypeFaceUtils.setTypefaceByWeight(textView, FontTypeFaceUtils.FontWeight.MEDIUM_500);
            if (WindowUtils.needForceDark(getContext())) {
                if (textView != null) {
                    textView.setForceDark();
                }
                if (imageView != null) {
                    imageView.setForceDark();
                }
            }
            // The view with id txt_no_data in the no-data layout must be a CommonVBlankView, or
            // this cast throws.
            VBlankView blackView = (CommonVBlankView) mNoCommentView.findViewById(R.id.txt_no_data);
            if (blackView != null && mScene == SCENE_TYPE_NOTE) {
                // On first inflation the state is always no-comment, so the blank view is shown. A
                // later call in another state, for example from setIsLandscapeScreen, hides it
                // instead.
                if(STATUS_NO_COMMENT == mStatus){
                    ViewUtils.applyTheme(blackView);
                    ViewHelper.setVisibility(blackView, VISIBLE);
                    blackView.show();
                }else {
                    ViewHelper.setVisibility(blackView, GONE);
                }
            }
        }
        if (mLoadingView != null) {
            VProgressBar progressBar = mLoadingView.findViewById(R.id.default_footer_loading_progress);
            if (progressBar != null) {

                // Passes the light or dark circle colour, chosen by the progress bar's night mode,
                // together with the theme's secondary colour.
                int nightModeColor = ThemeColorUtils.getSecondaryColor();
                int color = R.color.kxk_color_loading_page_circle_light;
                if (ViewUtils.isNightMode(((View) progressBar).getContext())) {
                    color = R.color.kxk_color_loading_page_circle_dark;
                }
                progressBar.setLoaingColor(ResourceUtils.getColor(color), nightModeColor);
            }
        }
    }

    /**
     * A call with the current state does nothing, so listener callbacks do not fire again; use
     * setViewStateFocus to force a rebuild.
     */
    public void setViewState(@CommentViewState int newViewState) {
        if (mStatus == newViewState) {
            return;
        }
        this.mStatus = newViewState;
        changeView(newViewState);
    }

    /**
     * Always rebuilds and re-notifies the listener, even when the state is unchanged.
     */
    public void setViewStateFocus(@CommentViewState int newViewState) {
        this.mStatus = newViewState;
        changeView(newViewState);
    }

    /**
     * Sets the state to loading without showing anything, so a following
     * setViewState(STATUS_LOADING) returns early and leaves the frame empty; setViewStateFocus
     * does show it. mChildView still refers to the removed view.
     */
    public void clearStatus() {
        ViewHelper.removeAllChildren(this);
        this.mStatus = STATUS_LOADING;
    }

    /**
     * Creates the error view early if needed, so the refresh listener can be attached before the
     * error state is first shown; the listener is set only when that view is an ErrorPage.
     */
    public void setErrorViewListener(final ErrorPage.RefreshButtonListener listener){
        if(mErrorView == null){
            initNetErrorView();
        }
        if(mErrorView instanceof ErrorPage){
            ((ErrorPage) mErrorView).setOnRefreshListener(listener);
        }
    }

    /**
     * Passing the current listener again is ignored. A new listener at once receives the current
     * child and status, which right after clearStatus means the removed view and STATUS_LOADING.
     */
    public void setShowListener(@NonNull CommentStateListener l){
        if(l == mShowListener){
            return;
        }
        this.mShowListener = l;
        mShowListener.onStateBound(mChildView, mStatus);
    }

    public void setIsLandscapeScreen(boolean isLandscape) {
        applyResource();
    }

    @IntDef(value = {
            STATUS_LOADING,
            STATUS_FORBIDDEN,
            STATUS_NO_COMMENT,
            STATUS_NET_ERROR,
            STATUS_DEFAULT,
            STATUS_INVALID
    })
    public @interface CommentViewState {}
}
