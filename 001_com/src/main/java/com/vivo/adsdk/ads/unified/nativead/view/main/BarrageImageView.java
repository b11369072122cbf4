/*
 * Builds a barrage-style image ad from a BarrageImageChildView followed by a DefaultBottomView,
 * both wrap_content. It passes the bottom bar's close events on to the closeListener inherited
 * from the parent view, and it exposes the bottom bar's button as this view's button.
 */
package com.vivo.adsdk.ads.unified.nativead.view.main;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.DefaultBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.image.BarrageImageChildView;
import com.vivo.adsdk.common.model.ADModel;

/**
 * 弹幕
 */
public class BarrageImageView extends BaseNativeExpressChildView {
    /**
     * This is created in initView; getButton depends on it.
     */
    private DefaultBottomView defaultBottomView;

    public BarrageImageView(Context context, ADModel adModel) {
        super(context, adModel);
    }

    @Override
    public void cancelNegativeFeedback() {

    }

    @Override
    protected void initView(Context context, ADModel adModel) {
        super.initView(context, adModel);
        // It is added first, so it comes before the bottom bar in the layout.
        BarrageImageChildView barrageImageChildView = new BarrageImageChildView(context, adModel);
        addView(barrageImageChildView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        defaultBottomView = new DefaultBottomView(context);
        defaultBottomView.setAdData(adModel);
        // closeListener is read on each callback rather than captured, so a listener set after
        // initView still gets the events; with none set, the location is 0 and close events are
        // ignored.
        defaultBottomView.setCloseListener(new BaseBottomView.CloseListener() {
            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();
                }
                return 0;
            }

            @Override
            public void onCloseClick() {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }

            @Override
            public void onNotInterestedCloseClick() {
                if (closeListener != null) {
                    closeListener.onNotInterestedCloseClick();
                }
            }
        });
        addView(defaultBottomView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public TextView getButton() {
        // The action button comes from the embedded bottom bar.
        return defaultBottomView.getButton();
    }
}
