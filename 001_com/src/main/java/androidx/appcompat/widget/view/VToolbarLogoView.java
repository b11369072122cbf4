/*
 * Logo ImageView that takes part in toolbar collapsing through a MarqueeConfig item that targets
 * this view. The item is configured once in the constructor; getCollapsingItem hands it out with a
 * fresh scale factor, and collapsingOthers turns the item's current scale and pivot into the image
 * matrix.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;

import ui.marquee.MarqueeConfig;

/**
 * <pre>
 *     desc   : 自定义logoView
 * </pre>
 */
public class VToolbarLogoView extends ImageView {
    private VToolbar mVToolbar;

    private MarqueeConfig mCollapsingItem = new MarqueeConfig();
    private android.graphics.Matrix mDrawMatrix = null;
    private boolean isLogoCollapsingScaleEnable = true;

    public VToolbarLogoView(Context context, VToolbar vToolbar) {
        super(context);
        this.mVToolbar = vToolbar;
        initCollapsedItem();
    }

    private void initCollapsedItem() {
        //参与滑动基本属性初始化
        mCollapsingItem.setTargetView(this);
        VToolbarUtils.initCollapsingItem(mVToolbar, mCollapsingItem);
        VToolbarUtils.initCollapsingItemParams(mVToolbar, mCollapsingItem);
        mCollapsingItem.setScaleEnable(isLogoCollapsingScaleEnable);
        mCollapsingItem.setCollapsingType(0);
    }

    /**
     * Builds a uniform scale about the item's pivot and reuses one Matrix; for example, scale 0.8
     * with pivot (24, 24) shrinks x and y by 0.8 around that point.
     */
    private void updateIconWidthHeight() {
        float[] actualScale = new float[]{1f, 1f};
        if (mCollapsingItem != null && mCollapsingItem.getTargetView() != null) {
            if(mDrawMatrix == null) {
                mDrawMatrix = new android.graphics.Matrix();
            }
            actualScale[0] = mCollapsingItem.getScale();
            actualScale[1] = actualScale[0];
            float[] scaleFocus = mCollapsingItem.getScalePivot();
            mDrawMatrix.setScale(actualScale[0], actualScale[1], scaleFocus[0], scaleFocus[1]);
            super.setImageMatrix(mDrawMatrix);
        }
    }

    /**
     * 收缩其他
     *
     * @param collapsingRate 收缩率
     * @param scaleFactor   缩放参数
     */
    public void collapsingOthers(float collapsingRate, int scaleFactor) {
        // Both parameters are ignored; the scale comes from the collapsing item's own state.
        updateIconWidthHeight();
    }

    public MarqueeConfig getCollapsingItem(float collapsingRate, int scaleFactor) {
        // collapsingRate is unused; only the scale factor and the current scale-enable flag are
        // pushed before the shared item is returned.
        mCollapsingItem.setScaleFactor(scaleFactor);
        mCollapsingItem.setScaleEnable(isLogoCollapsingScaleEnable);
        return mCollapsingItem;
    }

    /**
     * 设置图标收缩时图标是否跟随收缩, 默认开启
     *
     * @param enable 是否使能 图标收缩时图标跟随收缩, 默认true
     */
    public void setLogoCollapsingScaleEnable(boolean enable) {
        // Kept in a field as well, so getCollapsingItem re-applies the same flag each time.
        isLogoCollapsingScaleEnable = enable;
        if (null == mCollapsingItem) {
            return;
        }
        mCollapsingItem.setScaleEnable(isLogoCollapsingScaleEnable);
    }
}
