/*
 * Shows an empty or error placeholder made of a text view and an image view that come from an
 * inflated layout. onFinishInflate looks both views up by id, and callers then set the message, an
 * animated icon, the background and the text color. Every setter uses the looked-up views, so it
 * must be called after inflation has finished.
 */
package com.vivo.hiboard.loading;

import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.hiboard.R;
import com.vivo.hiboard.core.view.ViewUtils;

/**
 * 无网、无数据 错误页面处理
 */
public class EmptyView extends RelativeLayout {
    private TextView mTvNoDataView;

    private ImageView mImgNoDataView;


    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children are found only here, so the view works only when it is inflated from a
        // layout that contains these ids. If it is built in code alone, findViewById finds nothing
        // and both fields stay null.
        mTvNoDataView = findViewById(R.id.base_tv_empty);
        mImgNoDataView = findViewById(R.id.base_iv_empty);
        ViewUtils.setVisibility(mImgNoDataView, VISIBLE);
    }

    /**
     * 刷新数据显示的文案
     *
     * @param resId   字符串id
     * @param resIcon 动画矢量图 id
     */
    public void setNoDataViewText(int resId, int resIcon) {
        mTvNoDataView.setText(resId);
        Drawable myDrawable = ContextCompat.getDrawable(getContext(), resIcon);
        // Only an animated vector drawable is shown and started. Any other drawable type leaves
        // the previous image in place, while the text above still changes.
        if (myDrawable instanceof AnimatedVectorDrawable) {
            mImgNoDataView.setImageDrawable(myDrawable);
            ((AnimatedVectorDrawable) myDrawable).start();
        }
    }

    public void setBackGroundColor(int colorId) {
        // colorId is a color resource id, not a color value; it is resolved with a null theme
        // before it is applied.
        setBackgroundColor(getResources().getColor(colorId, null));
    }

    /**
     * 设置无数据文案的颜色
     *
     * @param colorId 文案颜色
     */
    public void setTvColor(int colorId) {
        mTvNoDataView.setTextColor(getResources().getColor(colorId, null));
    }
}
