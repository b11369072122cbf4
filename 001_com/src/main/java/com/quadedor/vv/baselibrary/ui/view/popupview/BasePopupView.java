package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup drawn in the content frame of its activity: {@link #show()} adds it over the page,
 * {@link #dismiss()} takes it away again. Subclasses give the layout of their content in
 * {@link #getImplLayoutId()} and fill it in {@link #initPopupContent()}.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final float BLUR_RADIUS = 25f;
    private static final int SHADOW_COLOR = Color.parseColor("#7F000000");

    protected Status.PopupStatus popupStatus = Status.PopupStatus.Dismiss;
    protected boolean dismissOnTouchOutside = true;
    protected boolean dismissOnBackPressed = true;
    protected boolean hasShadowBg = true;
    protected boolean enableDrag = true;
    protected boolean hasBlur;
    protected PopupAnimator popupContentAnimator;
    private boolean isCreated;
    private final Runnable afterShowTask = this::doAfterShow;
    private final Runnable afterDismissTask = this::doAfterDismiss;

    /** The popup's owner; null when nobody listens. */
    protected PopupViewScrollListener mPopupViewScrollListener;

    public void setPopupViewScrollListener(PopupViewScrollListener listener) {
        mPopupViewScrollListener = listener;
    }

    /** How many popups are on a page now (attached to its window), over the whole process. */
    public static int sShowingPopupViewCount;

    {
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                sShowingPopupViewCount++;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                sShowingPopupViewCount--;
            }
        });
    }

    public BasePopupView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** The layout of the popup content, inflated once into the popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Adds the content view to this popup; called once, on the first show. */
    protected void addInnerContent() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            addView(content);
        }
    }

    /** Fills the content once it is inflated. */
    protected void initPopupContent() {
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getShowAnimDuration() {
        return PopupAnimator.DEFAULT_DURATION;
    }

    protected int getDismissAnimDuration() {
        return PopupAnimator.DEFAULT_DURATION;
    }

    public View getPopupContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public View getPopupImplView() {
        return getPopupContentView();
    }

    public BasePopupView show() {
        if (popupStatus == Status.PopupStatus.Showing || popupStatus == Status.PopupStatus.Show) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        if (parent == null) {
            return this;
        }
        if (!isCreated) {
            isCreated = true;
            addInnerContent();
            initPopupContent();
        }
        removeCallbacks(afterDismissTask);
        if (getParent() == null) {
            parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        popupStatus = Status.PopupStatus.Showing;
        setPageBlurred(hasBlur);
        requestFocus();
        onStartShow();
        post(() -> {
            doShowAnimation();
            onShow();
            removeCallbacks(afterShowTask);
            postDelayed(afterShowTask, getShowAnimDuration());
        });
        return this;
    }

    protected void doShowAnimation() {
        if (hasShadowBg) {
            setBackgroundColor(SHADOW_COLOR);
        }
        popupContentAnimator = getPopupAnimator();
        if (popupContentAnimator != null) {
            popupContentAnimator.initAnimator();
            popupContentAnimator.animateShow();
        }
    }

    protected void doDismissAnimation() {
        if (popupContentAnimator != null) {
            popupContentAnimator.animateDismiss();
        }
    }

    /** Called as the popup is added, before its show animation. */
    protected void onStartShow() {
    }

    /** Called when the show animation starts. */
    protected void onShow() {
    }

    /** Called when the show animation is over. */
    protected void doAfterShow() {
        if (popupStatus == Status.PopupStatus.Showing) {
            popupStatus = Status.PopupStatus.Show;
        }
    }

    public void dismiss() {
        if (popupStatus == Status.PopupStatus.Dismissing || popupStatus == Status.PopupStatus.Dismiss) {
            return;
        }
        popupStatus = Status.PopupStatus.Dismissing;
        removeCallbacks(afterShowTask);
        clearFocus();
        doDismissAnimation();
        removeCallbacks(afterDismissTask);
        postDelayed(afterDismissTask, getDismissAnimDuration());
    }

    /** Called when the dismiss animation is over: takes the popup off its page. */
    protected void doAfterDismiss() {
        removeCallbacks(afterDismissTask);
        popupStatus = Status.PopupStatus.Dismiss;
        setBackgroundColor(Color.TRANSPARENT);
        setPageBlurred(false);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
    }

    /** Called once the popup is gone. */
    protected void onDismiss() {
    }

    /** Called when the back key closes the popup. */
    protected void onBackKeyDismiss() {
    }

    public boolean isShow() {
        return popupStatus != Status.PopupStatus.Dismiss;
    }

    /** True while the popup is opening or open, false once it starts to close. */
    public boolean isShowing() {
        return popupStatus == Status.PopupStatus.Showing || popupStatus == Status.PopupStatus.Show;
    }

    public boolean isDismiss() {
        return popupStatus == Status.PopupStatus.Dismiss;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShow()) {
            if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) {
                onBackKeyDismiss();
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside && isShow()) {
            View content = getPopupContentView();
            Rect rect = new Rect();
            if (content == null || !content.getGlobalVisibleRect(rect)
                    || !rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                dismiss();
            }
        }
        // The popup covers the page, so touches never reach what lies below it.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(afterShowTask);
        removeCallbacks(afterDismissTask);
        popupStatus = Status.PopupStatus.Dismiss;
    }

    /** Blurs (or clears the blur of) the page views under this popup. */
    private void setPageBlurred(boolean blurred) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != this) {
                child.setRenderEffect(blurred
                        ? RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP) : null);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
