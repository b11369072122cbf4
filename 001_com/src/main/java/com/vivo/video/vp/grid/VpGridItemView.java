/*
 * Shows one grid cell, a round icon area with a label below, in either a default or an active
 * look. Each setter stores a default/active pair and then reapplies the current state through
 * setDefaultState, so values can be given in any order. Both setDefaultState and switchState
 * choose the icon in this order: a non-empty URL, then a drawable, then a resource id. They also
 * paint the matching background color. When clicks are enabled, a click on the icon area flips the
 * state before notifying the listener.
 */
package com.vivo.video.vp.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.bumptech.glide.Glide;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.DimensionUtils;
import ui.common.RoundCornerUtils;
import ui.common.ThrottledClickListener;

public class VpGridItemView extends RelativeLayout {
    private RelativeLayout mRoot;
    private String mId;
    private RelativeLayout mIconLayout;
    private ImageView mIcon;
    private TextView mDescTv;
    /**
     * Resource ids; 0 means none is set, and setIcon then leaves the current image in place.
     */
    private int mDefaultIcon;
    private Drawable mDefaultIconDrawable;
    private String mDefaultIconUrl;
    private int mActiveIcon;
    private Drawable mActiveIconDrawable;
    private String mActiveIconUrl;
    private static final String TAG = "VpGridItemView";
    /**
     * Fallback background colors used until setCustomBackgroundColor supplies a pair;
     * VpGridView.getItemDefaultBgColor returns the same pair.
     */
    private int mDefaultBgColor = Color.parseColor("#33FFFFFF");
    private int mActiveBgColor = Color.parseColor("#E5FFFFFF");
    /**
     * False means the default look; isDefaultState and every setter's reapply step derive the
     * state from this flag.
     */
    private boolean mIsActiveState;
    /**
     * Checked by the icon click handler; setClickable keeps it in step with the platform flag.
     */
    private boolean mClickable = true;

    public VpGridItemView(Context context) {
        super(context);
        initView(context);
    }

    public VpGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 根布局
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_grid_item, this, false);
        DimensionUtils.setSquareSize(context, this.mRoot, R.dimen.vp_grid_item_size);

        // 内容区
        mIconLayout = this.mRoot.findViewById(R.id.vp_grid_item_icon_layout);
        DimensionUtils.setViewSize(context, this.mIconLayout, R.dimen.vp_grid_item_icon_size, R.dimen.vp_grid_item_icon_size);
        mIcon = this.mRoot.findViewById(R.id.vp_grid_item_icon);
        mDescTv = this.mRoot.findViewById(R.id.vp_grid_item_desc);

        VpFontTypeFaceUtils.applyFontWeight(getContext(), mDescTv, VpFontTypeFaceUtils.FontWeight.REGULAR_400);

        // 内容区图标圆角
        RoundCornerUtils.postRoundOutline(mIconLayout, 100);
        
        addView(mRoot);
    }

    public void setOnItemClickListener(ThrottledClickListener listener) {
        // A null listener clears the earlier one, so a view rebound for another position does not
        // keep it.
        if(listener == null && mIconLayout != null){
            mIconLayout.setOnClickListener(null);
            mIconLayout.setClickable(false);
        }
        if(listener != null && mIconLayout != null){
            // Setting a listener also makes the icon area clickable again, which undoes the
            // setClickable(false) of the null branch.
            mIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mClickable){
                        // The state flips before the callback, so the listener reads the new state
                        // through isDefaultState.
                        switchState();
                        listener.onThrottledClick(VpGridItemView.this);
                    }
                }
            });
        }
    }

    public void setDesc(String desc) {
        // Null or empty text is ignored, and the label already shown stays.
        if(desc == null || desc.equals("")){
            Log.e(TAG, "desc exist null or empty!");
            return;
        }

        if (mDescTv != null) {
            mDescTv.setText(desc);
            VpFontTypeFaceUtils.applyFontWeight(getContext(), mDescTv, VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        }
    }

    public void setCustomBackgroundColor(Integer defaultBgColor, Integer activeBgColor){
        // Both colors are required; a null pair, which VpGridView stores for positions beyond its
        // color arrays, keeps the colors already held.
        if(defaultBgColor == null || activeBgColor == null){
            Log.e(TAG, "bg res exist invalid!");
            return;
        }
        mDefaultBgColor = defaultBgColor;
        mActiveBgColor = activeBgColor;
        // Passing the current state reapplies it, so the new colors show without switching between
        // default and active.
        setDefaultState(!this.mIsActiveState);
    }

    public boolean isDefaultState(){
        return !this.mIsActiveState;
    }

    public void setItemId(String id){
        this.mId = id;
    }

    public String getItemId(){
        return this.mId;
    }

    public void setCustomIcon(Integer defaultIcon, Integer activeIcon){
        // The null check also guards the unboxing into the int fields, which would throw on null.
        if(defaultIcon == null || activeIcon == null){
            Log.e(TAG, "icon res exist invalid!");
            return;
        }

        this.mDefaultIcon = defaultIcon;
        this.mActiveIcon = activeIcon;

        setDefaultState(!this.mIsActiveState);
    }

    public void setCustomIconWithUrl(String defaultIconUrl, String activeIconUrl){
        // Both URLs must be non-empty; otherwise any earlier URLs stay and keep priority over
        // drawables and resources.
        if(defaultIconUrl == null || defaultIconUrl.equals("") || activeIconUrl == null || activeIconUrl.equals("")){
            Log.e(TAG, "icon url exist null or empty!");
            return;
        }

        this.mDefaultIconUrl = defaultIconUrl;
        this.mActiveIconUrl = activeIconUrl;

        setDefaultState(!this.mIsActiveState);
    }

    public void setCustomIconDrawable(Drawable defaultIconDrawable, Drawable activeIconDrawable){
        if(defaultIconDrawable == null || activeIconDrawable == null){
            Log.e(TAG, "icon drawable exist invalid!");
            return;
        }

        this.mDefaultIconDrawable = defaultIconDrawable;
        this.mActiveIconDrawable = activeIconDrawable;

        setDefaultState(!this.mIsActiveState);
    }

    /**
     * Sets the state and redraws it. Stored URLs, drawables and ids are never cleared, so a URL
     * given once keeps winning over a later drawable or resource pair. For example, after
     * setCustomIconWithUrl and then setCustomIcon, the URL image still shows.
     */
    public void setDefaultState(boolean defaultState){
        if(defaultState){
            mIsActiveState = false;
            if (this.mDefaultIconUrl != null && !this.mDefaultIconUrl.equals("")){
                setIconWithUrl(this.mDefaultIconUrl);
            } else if (this.mDefaultIconDrawable != null){
                setIcon(this.mDefaultIconDrawable);
            } else{
                setIcon(this.mDefaultIcon);
            }
            setIconBgColor(this.mDefaultBgColor);
        } else{
            mIsActiveState = true;
            if (this.mActiveIconUrl != null && !this.mActiveIconUrl.equals("")){
                setIconWithUrl(this.mActiveIconUrl);
            } else if (this.mActiveIconDrawable != null){
                setIcon(this.mActiveIconDrawable);
            } else {
                setIcon(this.mActiveIcon);
            }
            setIconBgColor(this.mActiveBgColor);
        }
    }

    private void setIcon(int icon){
        // 0 means no resource, so the previous image is kept.
        if(icon == 0) {
            return;
        }
        mIcon.setImageResource(icon);
    }

    private void setIcon(Drawable icon){
        if(icon == null) {
            return;
        }
        mIcon.setImageDrawable(icon);
    }

    private void setIconBgColor(@ColorInt int color){
        // A new drawable is built from the resource's constant state before recoloring. The cast
        // requires the resource to be a GradientDrawable shape; any other type throws
        // ClassCastException.
        Drawable drawable = getResources().getDrawable(R.drawable.common_vp_grid_item_bg);
        Drawable.ConstantState state = drawable.getConstantState();
        drawable = state.newDrawable();
        GradientDrawable gradientDrawable = (GradientDrawable)drawable;
        gradientDrawable.setColor(color);
        this.mIconLayout.setBackground(drawable);
        // 内容区图标圆角
        RoundCornerUtils.postRoundOutline(mIconLayout, 100);
    }

    private void setIconWithUrl(String iconUrl){
        if(iconUrl == null || "".equals(iconUrl)){
            Log.e(TAG, "set icon url invalid!");
            return;
        }

        // Glide loads the image asynchronously, tied to this view, and center-crops it into the
        // icon; a newer load into mIcon replaces a pending one.
        Glide.with(this).load(iconUrl).centerCrop().into(mIcon);
    }
    
    public String getDesc(){
        if(mDescTv != null) {
            return mDescTv.getText().toString();
        }else{
            return null;
        }
    }
    
    /**
     * Flips the state, with the same icon order and background rule as setDefaultState; this is
     * equivalent to setDefaultState(mIsActiveState).
     */
    public void switchState(){
        if(!mIsActiveState){
            mIsActiveState = true;
            if (this.mActiveIconUrl != null && !this.mActiveIconUrl.equals("")){
                setIconWithUrl(this.mActiveIconUrl);
            } else if (this.mActiveIconDrawable != null){
                setIcon(this.mActiveIconDrawable);
            } else {
                setIcon(this.mActiveIcon);
            }
            setIconBgColor(this.mActiveBgColor);
        }else{
            mIsActiveState = false;
            if (this.mDefaultIconUrl != null && !this.mDefaultIconUrl.equals("")){
                setIconWithUrl(this.mDefaultIconUrl);
            } else if (this.mDefaultIconDrawable != null){
                setIcon(this.mDefaultIconDrawable);
            } else{
                setIcon(this.mDefaultIcon);
            }
            setIconBgColor(this.mDefaultBgColor);
        }
    }

    public RelativeLayout getIconLayout(){
        return mIconLayout;
    }

    public TextView getDescTv(){
        return mDescTv;
    }

    /**
     * 让内部图标铺满整个图标区域
     */
    public void setFullIcon(){
        if(mIcon != null){
            // Replaces the icon's layout params with plain match-parent ones, which drops any
            // rules from the layout file; nothing in this class restores them.
            mIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        mClickable = clickable;
    }
}
