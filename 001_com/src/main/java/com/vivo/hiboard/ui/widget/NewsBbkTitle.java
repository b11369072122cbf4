/*
 * Title view that passes text-line and title-centering calls to its base class only on devices
 * that DeviceUtils reports as supporting them.
 */
package com.vivo.hiboard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.vivo.common.BbkTitleView;
import com.vivo.hiboard.basemodules.util.DeviceUtils;

public class NewsBbkTitle extends BbkTitleView {

    public NewsBbkTitle(@NonNull Context context) {
        super(context);
    }

    public NewsBbkTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * On unsupported devices, each override here drops the call, so the title keeps whatever
     * text-line or centering state the base class already has, with no fallback applied.
     */
    @Override
    public void setTextLineAlpha(float alpha) {
        if(DeviceUtils.isTextLineSupported()){
            super.setTextLineAlpha(alpha);
        }
    }

    /**
     * 设置底部文本线(分割线)是否可见
     *
     * @param visible 是否可见
     */
    @Override
    public void setTextLineVisibility(boolean visible) {
        if(DeviceUtils.isTextLineSupported()){
            super.setTextLineVisibility(visible);
        }
    }

    /**
     * 设置文本线颜色
     *
     * @param color 文本线颜色
     */
    @Override
    public void setTextLineColor(@ColorInt int color) {
        if(DeviceUtils.isTextLineSupported()){
            super.setTextLineColor(color);
        }
    }

    /**
     * 主标题是否居中显示
     *
     * @param isMainTitleViewCenter 是否居中显示
     */
    @Override
    public void setMainTitleViewCenter(boolean isMainTitleViewCenter) {
        if(DeviceUtils.isMainTitleCenterSupported()){
            super.setMainTitleViewCenter(isMainTitleViewCenter);
        }
    }
}
