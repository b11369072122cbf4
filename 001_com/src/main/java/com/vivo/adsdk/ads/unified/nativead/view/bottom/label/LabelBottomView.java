/*
 * Combines a label strip with a nested DefaultBottomView found in the layout, and passes most
 * calls on to that nested view. setAdData shows or hides the labels as
 * DataProcessUtil.showLabelView decides, then hands the model to the nested view, which owns the
 * button, the close area and the feedback anchor. The close listener is wrapped so that a null
 * listener is tolerated. changeDarkMode recolours the nested view, the label container and the
 * labels, in that order.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.BaseBottomView;
import com.vivo.adsdk.ads.unified.nativead.view.bottom.defalut.DefaultBottomView;
import com.vivo.adsdk.common.model.ADModel;

public abstract class LabelBottomView extends BaseBottomView {

    private LabelView labelview;
    private DefaultBottomView defaultBottomView;
    private LinearLayout mLabelLayout;

    public LabelBottomView(Context context) {
        this(context, null);
    }

    public LabelBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        labelview = parentView.findViewById(R.id.labelView);

        // Must be present in the layout: setAdData, setCloseListener, getButton and
        // getFeedBackShowView use it without a null check.
        defaultBottomView = parentView.findViewById(R.id.defaultBottomView);
        mLabelLayout= (LinearLayout) findViewById(R.id.ll_label);
    }

    @Override
    public void setAdData(ADModel adModel) {

        if (DataProcessUtil.showLabelView(adModel)) {
            labelview.setVisibility(VISIBLE);
            // Without style info the labels receive null, even though showLabelView has already
            // made them visible.
            labelview.setLabelData(adModel.getStyleInfo()==null?null:adModel.getStyleInfo().getLabelList(), true);

        } else {
            labelview.setVisibility(GONE);
        }
        // The model is not stored in this view's own adModel field. The nested view keeps it and
        // uses it for its button and close clicks.
        defaultBottomView.setAdData(adModel);
    }

    @Override
    public void setCustomFeedback(boolean isCustomFeedback) {
        if (defaultBottomView != null) {
            defaultBottomView.setCustomFeedback(isCustomFeedback);

        }
    }

    @Override
    public void setButton(ADModel adModel) {
        if (defaultBottomView != null) {
            defaultBottomView.setButton(adModel);
        }
    }

    @Override
    public void setDownloadButtonText(String text) {
        if (defaultBottomView != null) {
            defaultBottomView.setDownloadButtonText(text);

        }
    }

    @Override
    public void setCloseListener(final CloseListener closeListener) {
        // A forwarding listener is installed even when closeListener is null, so the nested view
        // always has one, and each callback checks for null itself.
        defaultBottomView.setCloseListener(new CloseListener() {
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

            @Override
            public void onCustomFeedback(View customView) {
                if (closeListener != null) {
                    closeListener.onCustomFeedback(customView);

                }
            }

            @Override
            public int getFeedbackLocation() {
                if (closeListener != null) {
                    return closeListener.getFeedbackLocation();

                }
                // Returns 0 as the feedback location when no listener was given.
                return 0;
            }
        });
    }

    @Override
    public void changeDarkMode(int uiMode, boolean isNightMode) {
        if (defaultBottomView != null) {
            defaultBottomView.changeDarkMode(uiMode, isNightMode);
        }
        // The label container background changes only for uiMode 1; other modes leave it as it
        // was.
        if (mLabelLayout != null && uiMode == 1) {
            if (isNightMode){
                mLabelLayout.setBackgroundResource(R.color.vivo_feed_ad_bottom_view_background_night);
            }
            else {
                mLabelLayout.setBackgroundResource(R.color.vivo_feed_ad_bottom_view_background);
            }

        }

        if (labelview != null) {
            labelview.changeDarkMode(uiMode, isNightMode);
        }
    }

    @Override
    public TextView getButton() {
        // The button and the feedback anchor both come from the nested view, so callers act on its
        // widgets.
        return defaultBottomView.getButton();
    }

    @Override
    public View getFeedBackShowView() {
        return defaultBottomView.getFeedBackShowView();
    }

    public LabelView getLabelView() {
        return labelview;
    }
}
