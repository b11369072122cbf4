/*
 * Base container for ad download buttons: a RelativeLayout that runs a click animation on touch
 * and declares progress, state, content and status hooks that do nothing here, returning empty
 * text or false, for subclasses such as AdDownLoadButton to override.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.utils.ClickAnimatorHelper;

/**
 * @Description : AdDownLoadButton 容器，触摸时执行点击动画
 */
public class AdDownLoadButtonContainer extends RelativeLayout {

    /**
     * Created in every constructor, so onTouchEvent can use it without a null check.
     */
    private ClickAnimatorHelper mClickAnimatorHelper;

    public AdDownLoadButtonContainer(Context context) {
        super(context);
        mClickAnimatorHelper = new ClickAnimatorHelper();
    }

    public AdDownLoadButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClickAnimatorHelper = new ClickAnimatorHelper();
    }

    public AdDownLoadButtonContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClickAnimatorHelper = new ClickAnimatorHelper();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event reaches the animation helper first; the return value still comes from
        // RelativeLayout, so whether the touch is consumed depends on the view's clickable state.
        mClickAnimatorHelper.handleTouch(this, event);
        return super.onTouchEvent(event);
    }

    public void setProgress(float progress) {

    }

    public void changeProgress(float progress) {

    }

    public void setState(int state) {

    }

    public void setContent(String content) {

    }

    public void setContent(int content) {

    }

    public String getContent() {
        return "";
    }

    public void realStateCallBack(int realState) {

    }

    public boolean isAdCommentView() {
        return false;
    }

    public boolean isAdWebDownloadButton() {
        return false;
    }
}
