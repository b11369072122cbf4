/*
 * Gives an AppCompatImageView an image source and a background that both follow light or dark
 * mode. Construction from XML reads a src drawable for each mode, a background drawable for each
 * mode, and the radius, solid and stroke values used for a generated rounded background, then
 * registers with ViewUtils. applyResource takes the mode from this view's own Context through
 * ViewUtils.isContextNightMode and lets setForceDark turn it to dark. It then records the result
 * in mLastIsDark and runs the matching branch. The image is replaced only when a source exists for
 * that mode, while the background falls back to a DrawableFactory result.
 */
package com.quadedor.vv.baselibrary.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.export.R;
import com.torviria.core.utils.VRoundedCornerDrawable;

import utils.ViewUtils;

import skin.ResourceAware;

import drawable.DrawableFactory;

public class KxkImageView extends AppCompatImageView implements ResourceAware {

    /**
     * Image source for each mode, also replaceable through setColorModeResource. A null entry
     * leaves the current image in place.
     */
    private Drawable mLightResource;
    private Drawable mNightResource;

    /**
     * Backgrounds for each mode, set only from XML. When one is null, the background is generated
     * from the colour fields.
     */
    private Drawable mLightBackground;
    private Drawable mNightBackground;
    
    private int mG2Level;
    private int mSolidColorLight;
    private int mSolidColorDark;
    private int mStrokeColorLight;
    private int mStrokeColorDark;
    private int mStrokeWidth;

    protected Boolean mLastIsDark;
    /**
     * Once setForceDark sets it, nothing here clears it, so every later applyResource takes the
     * dark branch.
     */
    private boolean mForceDark;

    public KxkImageView(Context context) {
        // Reads no attributes and skips registerResourceView, so mG2Level stays 0 instead of the
        // XML default of -1.
        super(context);
    }

    public KxkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomProperty(context, attrs);
    }

    public KxkImageView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        setCustomProperty(context, attrs);
    }

    public void applyDarkResource() {
        // Image and background are handled separately: a missing night source does not stop the
        // background from being applied.
        if (mNightResource != null) {
            setImageDrawable(mNightResource);
        }
        if(mNightBackground != null){
            setBackground(mNightBackground);
        }else{
            VRoundedCornerDrawable gradientDrawable = DrawableFactory.createRoundedDrawable(getContext(),
                    mG2Level, mSolidColorDark, mStrokeColorDark, mStrokeWidth);
            if(gradientDrawable != null){
                setBackground(gradientDrawable);
            }
        }
    }

    public void applyLightResource() {
        if (mLightResource != null) {
            setImageDrawable(mLightResource);
        }
        if(mLightBackground != null){
            setBackground(mLightBackground);
        }else{
            VRoundedCornerDrawable gradientDrawable = DrawableFactory.createRoundedDrawable(getContext(),
                    mG2Level, mSolidColorLight, mStrokeColorLight, mStrokeWidth);
            if(gradientDrawable != null){
                setBackground(gradientDrawable);
            }
        }
    }

    @Override
    public void applyResource() {
        // The mode comes from this view's Context, not from the global ViewUtils.isNightMode check
        // used by KxkFrameLayout.
        mLastIsDark = ViewUtils.isContextNightMode(getContext());
        // The override runs after the query, so mLastIsDark itself records true. For example, a
        // light Context with force dark still leaves mLastIsDark true.
        if(mForceDark){
            mLastIsDark = true;
        }
        if (mLastIsDark) {
            applyDarkResource();
        } else {
            applyLightResource();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ViewUtils.shouldRefreshOnAttach() || mLastIsDark == null) {
            applyResource();
        }
    }

    /**
     * Only the image sources change here; the background drawables and colours keep their XML
     * values.
     */
    public void setColorModeResource(Drawable light, Drawable night) {
        mLightResource = light;
        mNightResource = night;
        applyResource();
    }

    public void setForceDark(){
        mForceDark = true;
        applyResource();
    }

    public void setCustomProperty(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.KxkImageView);
            mLightResource = a.getDrawable(R.styleable.KxkImageView_kxk_light_src);
            mNightResource = a.getDrawable(R.styleable.KxkImageView_kxk_dark_src);

            mLightBackground = a.getDrawable(R.styleable.KxkImageView_kxk_imageview_light_background);
            mNightBackground = a.getDrawable(R.styleable.KxkImageView_kxk_imageview_dark_background);
            mG2Level = a.getInteger(R.styleable.KxkImageView_kxk_imageview_g2_radius_level, -1);
            mSolidColorLight = a.getColor(R.styleable.KxkImageView_kxk_imageview_solid_color_light, 0);
            mSolidColorDark = a.getColor(R.styleable.KxkImageView_kxk_imageview_solid_color_dark, 0);
            mStrokeColorLight = a.getColor(R.styleable.KxkImageView_kxk_imageview_stroke_color_light, 0);
            mStrokeColorDark = a.getColor(R.styleable.KxkImageView_kxk_imageview_stroke_color_dark, 0);
            mStrokeWidth = Math.round(a.getDimension(R.styleable.KxkImageView_kxk_imageview_stroke_width, 0.0f));
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        // Runs only if reading attributes did not throw, because it sits after the try/finally.
        ViewUtils.registerResourceView(this);
    }

}
