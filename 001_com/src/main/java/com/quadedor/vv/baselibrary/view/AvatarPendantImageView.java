/*
 * Shows a pendant image, loaded from a URL, over an avatar; it is hidden with INVISIBLE, so its
 * layout space stays, and it is made visible when a load is started. The image options are built
 * once per view, with a transparent placeholder and error image and caching in memory and on disk.
 * A styled attribute decides whether the view registers with AttachObserver when attached, and
 * detaching always unregisters it.
 */
package com.quadedor.vv.baselibrary.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadedor.vv.export.R;

import common.AttachObserver;

import imageloader.ImageLoadManager;
import imageloader.ImageOptions;

public class AvatarPendantImageView extends AppCompatImageView implements SmallVideoSettings {

    private boolean mNeedObserver;

    private final ImageOptions mOptions;

    public AvatarPendantImageView(Context context) {
        this(context, null);
    }

    public AvatarPendantImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarPendantImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOptions = new ImageOptions.Builder().cacheInMemory(true).placeholder(R.drawable.kxk_sdk_shape_bg_transparent).errorImage(R.drawable.kxk_sdk_shape_bg_transparent).cacheOnDisk(true).build();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AvatarPendantImageView, defStyleAttr, 0);
        if (array != null) {
            mNeedObserver = array.getBoolean(R.styleable.AvatarPendantImageView_ap_iv_need_observer, false);
            array.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mNeedObserver is read only here, so setNeedObserver takes effect at the next attach.
        if (mNeedObserver) {
            AttachObserver.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AttachObserver.unregister(this);
    }

    public void removePendent() {
        setVisibility(INVISIBLE);
    }

    public void setNeedObserver(boolean needObserver) {
        mNeedObserver = needObserver;
    }

    /**
     * Returns false and leaves visibility unchanged when the URL is empty, the context is not an
     * Activity, or the activity is finishing or destroyed.
     */
    public boolean updatePendent(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Context context = getContext();
        if(!(context instanceof  Activity)){
            return false;
        }

        Activity activity = (Activity)context;
        if(activity.isDestroyed() || activity.isFinishing()){
            return false;
        }

        ImageLoadManager.getInstance().loadImage(getContext(), url, this, mOptions);
        // Shown as soon as the load is requested; until the image arrives, the transparent
        // placeholder is what appears.
        setVisibility(VISIBLE);
        return true;
    }
}
