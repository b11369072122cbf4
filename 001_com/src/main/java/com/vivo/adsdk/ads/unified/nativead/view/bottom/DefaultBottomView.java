/*
 * Fills a bottom ad bar with an ad tag, the app name and an action button from an ADModel, and
 * routes taps to the base class: the button goes to buttonClick and the transparent overlay goes
 * to closeClick. setAdData needs the three text views that initView looks them up from the
 * inflated layout, and it does not null-check them. The button's text and colour come from the
 * model's style info when it is present, with default text and a resource colour as fallbacks.
 */
package com.vivo.adsdk.ads.unified.nativead.view.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.AdActionUtils;
import com.vivo.mirafen.R;

public class DefaultBottomView extends BaseBottomView {
    private TextView defaultDownloadTv;
    private TextView defaultAdTv;
    private TextView defaultAdTagTv;

    public DefaultBottomView(Context context) {
        super(context);
    }
    public DefaultBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_default_bottom_layout;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        defaultDownloadTv = parentView.findViewById(R.id.tv_default_download);
        defaultDownloadTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonClick();
            }
        });

        final ImageView defaultCloseIv = parentView.findViewById(R.id.iv_default_close);

        // The transparent overlay, not the close icon, takes the tap; the icon is only handed to
        // closeClick.
        parentView.findViewById(R.id.view_transparent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // adModel is read when the tap happens, so it reflects the latest setAdData call.
                closeClick(adModel, defaultCloseIv);
            }
        });
        defaultAdTv = parentView.findViewById(R.id.tv_default_ad_text);
        defaultAdTagTv = parentView.findViewById(R.id.tv_default_ad_tag);
    }

    @Override
    public void setAdData(ADModel adModel) {
        // Stored even when null, so a later close tap passes null to closeClick.
        this.adModel = adModel;
        if (adModel != null) {
            defaultAdTagTv.setText(DataProcessUtil.getAdTagText(adModel));
            if (adModel.getAppInfo() != null) {
                defaultAdTv.setText(adModel.getAppInfo().getName());
            }
            // With no style info, the button gets the default text and keeps its current colour.
            if(adModel.getStyleInfo() == null) {
                defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
                return;
            }
            // If style info exists but has no button attributes, the button's text and colour are
            // left as they were.
            if (adModel.getStyleInfo().getButtonAttributeInfo() != null) {
                // A missing app info is checked as an empty package name.
                boolean isAppInstalled = AdActionUtils.isAppInstalled(getContext(), adModel.getAppInfo() != null ? adModel.getAppInfo().getAppPackage() : "");
                // 已安装的应用显示默认按钮文案
                if(isAppInstalled) {
                    defaultDownloadTv.setText(DataProcessUtil.getButtonDefaultText(getContext(), adModel));
                }else {
                    defaultDownloadTv.setText(adModel.getStyleInfo().getButtonAttributeInfo().getCopyWriting());
                }
                try {
                    // "#FF0000" parses normally; a malformed or null colour string throws, which
                    // selects the resource colour below.
                    defaultDownloadTv.setTextColor(Color.parseColor(adModel.getStyleInfo().getButtonAttributeInfo().getColour()));
                } catch (Exception e) {
                    defaultDownloadTv.setTextColor(getResources().getColor(R.color.vivo_ad_download_text_color));
                }
            }
        }
    }

    @Override
    public void setDownloadButtonText(String buttonText) {
        // The guard lets this be called before initView has found the button.
        if (defaultDownloadTv != null) {
            defaultDownloadTv.setText(buttonText);
        }
    }

    @Override
    public TextView getButton() {
        return defaultDownloadTv;
    }
}
