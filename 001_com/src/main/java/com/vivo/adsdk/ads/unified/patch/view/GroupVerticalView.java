/*
 * Vertical column of three image views inflated from a layout resource. Unlike the horizontal row,
 * setData only stores the model and starts the image loads. setViewLayoutParams sizes the views
 * afterwards for a given orientation using the stored model, so setData must be called first.
 */
package com.vivo.adsdk.ads.unified.patch.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.LoadBitmapCallable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;

public class GroupVerticalView extends LinearLayout {

    private ImageView mImageView1, mImageView2, mImageView3;
    /**
     * Main-thread handler passed to each load callback, so bitmaps are applied on the UI thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Stored by setData for later use by setViewLayoutParams; null until setData runs.
     */
    private ADModel mADModel;

    public GroupVerticalView(Context context) {
        this(context, null);
    }

    public GroupVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the parent attaches the layout's children to it, so the
        // lookups below search this view's own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_group_vertical_layout, this);
        mImageView1 = rootView.findViewById(R.id.iv_1);
        mImageView2 = rootView.findViewById(R.id.iv_2);
        mImageView3 = rootView.findViewById(R.id.iv_3);

    }

    public void setData(ADModel adModel) {
        mADModel = adModel;
        List<String> urls = PatchDataProcessUtil.getMaterialUrls(adModel);
        // With fewer than three URLs nothing is loaded; URLs past the third are ignored.
        if (urls.size() > 2) {
            for (int i = 0; i < 3; i++) {
                String url = urls.get(i);
                ImageView loadImageView = null;
                // Maps index 0, 1 and 2 to the first, second and third image view in order.
                if (i == 0) {
                    loadImageView = mImageView1;
                } else if (i == 1) {
                    loadImageView = mImageView2;
                } else if (i == 2) {
                    loadImageView = mImageView3;
                }

                LoadBitmapCallable loadBitmapCallable = new LoadBitmapCallable(
                        url, new LoadBitmapCallable.DefaultLoadBitmapCallback(loadImageView, mUIHandler));
                loadBitmapCallable.setOnlyLocalLoad(true);
                loadBitmapCallable.setNeedAlpha(true);
                loadBitmapCallable.setReqHeight(0);
                loadBitmapCallable.setReqWidth(0);
                loadBitmapCallable.setSpared(false);
                loadBitmapCallable.setNativeExpress(true);
                ThreadUtils.submitOnExecutor(loadBitmapCallable);
            }
        }
    }

    /**
     * 根据横竖屏设置图片显示尺寸
     *
     * @param isLandscape 是否是横屏
     */
    public void setViewLayoutParams(boolean isLandscape) {
        // Reads mADModel, so call this after setData. The returned pair is width then height,
        // applied identically to all three views by editing their layout parameters in place.
        int[] groupImageDimension = PatchDataProcessUtil.getGroupImageDimension(getContext(), isLandscape, mADModel);
        ViewGroup.LayoutParams layoutParams = mImageView1.getLayoutParams();
        layoutParams.width = groupImageDimension[0];
        layoutParams.height = groupImageDimension[1];

        ViewGroup.LayoutParams layoutParams1 = mImageView2.getLayoutParams();
        layoutParams1.width = groupImageDimension[0];
        layoutParams1.height = groupImageDimension[1];

        ViewGroup.LayoutParams layoutParams2 = mImageView3.getLayoutParams();
        layoutParams2.width = groupImageDimension[0];
        layoutParams2.height = groupImageDimension[1];
    }
}
