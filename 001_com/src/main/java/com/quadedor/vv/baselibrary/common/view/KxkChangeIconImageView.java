/*
 * Image view that swaps its drawable between a light and a dark icon according to
 * ViewUtils.isNightMode, with two separate icon pairs chosen by a change mode. setCustomProperty
 * reads all four drawables from the KxkImageView attributes and registers the view. applyResource
 * records the mode in mLastIsDark, then applies the dark or light icon of the current pair; this
 * runs on every attach.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quadedor.vv.export.R;

import utils.ViewUtils;

/**
 * 描述 变换icon，根据深浅双色适配多种icon,使用此控件之前，在attrs节点
 * 需要将	app:kxk_light_src和	app:kxk_dark_src	变换到暗亮切换时的icon设置为非空
 * 当同一个imageview，需要暗亮切换且其icon需要差异化时使用此控件.
 *
 */
public class KxkChangeIconImageView extends KxkImageView {
    /**
     * Mode 0 uses kxk_light_src and kxk_dark_src, mode 1 uses the second-source pair; mChangeMode
     * defaults to 0.
     */
    public static final int CHANGE_MODE_NIGHT_LIGHT = 0;
    public static final int CHANGE_MODE_SECOND_NIGHT_LIGHT = 1;
    private Drawable mLightResource;
    private Drawable mNightResource;
    private Drawable mLightSecondResource;
    private Drawable mNightSecondResource;
    private int mChangeMode;
    /**
     * Reads no attributes, so all four drawables stay null and applyResource changes nothing.
     */
    public KxkChangeIconImageView(Context context) {
        super(context);
    }

    public KxkChangeIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context,attrs);
    }

    public KxkChangeIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomProperty(context,attrs);
    }

    @Override
    public void applyDarkResource() {
        // Any other mode value, or a null drawable for the active pair, leaves the current image
        // unchanged; for example, mode 1 in night mode with no kxk_dark_second_src keeps the
        // existing icon.
        if(mChangeMode == CHANGE_MODE_NIGHT_LIGHT && mNightResource != null){
            setImageDrawable(mNightResource);
        }else if (mChangeMode == CHANGE_MODE_SECOND_NIGHT_LIGHT && mNightSecondResource != null){
            setImageDrawable(mNightSecondResource);
        }
    }

    @Override
    public void applyLightResource() {
        if (mChangeMode == CHANGE_MODE_NIGHT_LIGHT && mLightResource != null){
            setImageDrawable(mLightResource);
        }else if (mChangeMode == CHANGE_MODE_SECOND_NIGHT_LIGHT && mLightSecondResource != null){
            setImageDrawable(mLightSecondResource);
        }
    }


    @Override
    public void applyResource() {
        boolean isDark = ViewUtils.isNightMode(getContext());
        mLastIsDark = isDark;
        if (isDark) {
            applyDarkResource();
        } else {
            applyLightResource();
        }
    }

    @SuppressLint("CustomViewStyleable")
    @Override
    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.KxkImageView);
            mLightResource = typedArray.getDrawable(R.styleable.KxkImageView_kxk_light_src);
            mNightResource = typedArray.getDrawable(R.styleable.KxkImageView_kxk_dark_src);
            mLightSecondResource = typedArray.getDrawable(R.styleable.KxkImageView_kxk_light_second_src);
            mNightSecondResource = typedArray.getDrawable(R.styleable.KxkImageView_kxk_dark_second_src);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        ViewUtils.registerAware(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyResource();
    }

    /**
     * Only stores the mode; the icon changes at the next applyResource, such as the next attach.
     */
    public void setChangeMode(int changeMode) {
        mChangeMode = changeMode;
    }

}
