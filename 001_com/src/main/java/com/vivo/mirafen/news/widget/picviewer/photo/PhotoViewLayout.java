/*
 * Wraps a PhotoView and exposes it to callers. The child is looked up by R.id.photo_view once
 * inflation finishes, and the layout then forwards scale queries to it and clears its image on
 * recycle.
 */
package com.vivo.mirafen.news.widget.picviewer.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.vivo.mirafen.news.R;

/**
 * 包裹PhotoView的布局
 */
public class PhotoViewLayout extends FrameLayout {

    private PhotoView mPhotoView;

    public PhotoViewLayout(@NonNull Context context) {
        super(context);
    }

    public PhotoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhotoView getPhotoView() {
        return mPhotoView;
    }

    /**
     * 获取图片当前缩放值
     * @return 缩放值
     */
    public float getScale() {
        return mPhotoView.getScale();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set only when inflated with a child of this id; getScale and recycle depend on it.
        mPhotoView = (PhotoView) findViewById(R.id.photo_view);
    }

    public void recycle() {
        // Through PhotoView's override, this also calls the helper's update.
        mPhotoView.setImageDrawable(null);
    }
}
