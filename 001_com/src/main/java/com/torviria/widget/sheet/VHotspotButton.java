/*
 * A RelativeLayout that inflates a layout holding one ImageView and redirects background calls to
 * that icon instead of the whole layout. The base View constructor can set a background before
 * init runs, so setBackground buffers it in mPendingBackground and init applies it once the icon
 * exists. Accessibility services are told the view is a Button.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * 热区按钮控件，背景设置作用于内部图标
 */
public class VHotspotButton extends RelativeLayout {

    private ImageView mButtonIcon;
    private Context mContext;
    // Background passed in by the base constructor before the icon exists; no initializer so it survives super().
    private Drawable mPendingBackground;

    public VHotspotButton(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public VHotspotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.torviria_sheet_hotspot_button_rom14_0, this);
        mButtonIcon = (ImageView) view.findViewById(R.id.button_icon);
        // Applies the background buffered during super() and clears the buffer so it is not
        // applied again.
        if (mPendingBackground != null) {
            mButtonIcon.setBackground(mPendingBackground);
            mPendingBackground = null;
        }
        // With both the large-icon and the system corner style, the icon is resized to a 30dp
        // square; otherwise it keeps its inflated size.
        if (SheetDeviceUtils.isLargeIconStyle(mContext) && SheetDeviceUtils.isSystemCornerStyle(mContext)) {
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = mButtonIcon.getLayoutParams();
            params.width = width;
            params.height = height;
            mButtonIcon.setLayoutParams(params);
        }
        VViewUtils.applyTouchEffect(view);
        CanvasUtils.applyIconStyle(mButtonIcon, 0);
        // Stops the platform's force-dark pass from recoloring the icon on Q and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mButtonIcon.setForceDarkAllowed(false);
        }
    }

    /**
     * 获取控制器内部ImageView实例，可以自行设置ImageView属性
     */
    public ImageView getButtonIcon() {
        return mButtonIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Accessibility services then announce and treat the view as a button.
        info.setClassName(Button.class.getName());
    }

    /**
     * 设置按钮图标背景
     */
    @Override
    public void setBackground(Drawable background) {
        // The icon is null only while the base constructor runs, before init, so the drawable
        // waits there for init.
        if (mButtonIcon == null) {
            mPendingBackground = background;
            return;
        }
        mButtonIcon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // There is no pending buffer here, so this is only valid once init has inflated the icon.
        mButtonIcon.setBackgroundDrawable(background);
    }

    /**
     * 设置按钮背景
     */
    @Override
    public void setBackgroundResource(int resid) {
        // Same condition as setBackgroundDrawable: the icon must already be inflated.
        mButtonIcon.setBackgroundResource(resid);
    }
}
