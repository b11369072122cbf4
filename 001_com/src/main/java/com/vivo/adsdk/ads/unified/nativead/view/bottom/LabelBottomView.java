/*
 * Stacks an optional label strip above an embedded DefaultBottomView and delegates ad data, close
 * callbacks, button text and the button itself to that inner bar. Whether the label strip shows is
 * decided by DataProcessUtil.showLabelView for each model passed in.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.mirafen.R;

public class LabelBottomView extends BaseBottomView {
    private LabelView labelview;
    private DefaultBottomView defaultBottomView;

    public LabelBottomView(Context context) {
        super(context);
    }

    public LabelBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_label_bottom_layout;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        labelview = parentView.findViewById(R.id.labelView);
        // The inner bar does the tag, app name, button and close handling for this view.
        defaultBottomView = parentView.findViewById(R.id.defaultBottomView);
    }

    public LabelView getLabelView() {
        return labelview;
    }

    @Override
    public void setAdData(ADModel adModel) {
        if (DataProcessUtil.showLabelView(adModel)) {
            labelview.setVisibility(VISIBLE);
            // When there is no style info, a null label list is passed.
            labelview.setLabelData(adModel.getStyleInfo() == null ? null : adModel.getStyleInfo().getLabelList(), true);
        } else {
            labelview.setVisibility(GONE);
        }

        // The inner bar is updated whether or not the label strip is visible.
        defaultBottomView.setAdData(adModel);
    }

    @Override
    public void setCloseListener(final CloseListener closeListener) {
        // The caller's listener is wrapped, so a null listener is tolerated: close events are
        // dropped and the feedback location is 0.
        defaultBottomView.setCloseListener(new CloseListener() {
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
    }

    @Override
    public void setDownloadButtonText(String buttonText) {
        // The guard lets this be called before initView has found the inner bar.
        if (defaultBottomView != null) {
            defaultBottomView.setDownloadButtonText(buttonText);
        }
    }

    @Override
    public TextView getButton() {
        // The button belongs to the inner bar, so changes callers make to it show there.
        return defaultBottomView.getButton();
    }
}
