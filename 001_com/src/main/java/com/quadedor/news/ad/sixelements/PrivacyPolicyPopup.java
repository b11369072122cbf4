/*
 * Privacy policy popup that loads the given URL into a CommonWebView, created in code and placed
 * in the layout's web_view_container. Unlike the list popup, the sheet's height is fixed at three
 * quarters of the screen rather than capped, and its title is a fixed string. dismiss() destroys
 * the web view before closing. The close paths here, including any night-mode change, all call
 * dismiss(), so they all pass through that teardown.
 */
package com.quadedor.news.ad.sixelements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.RoundedCornerUtils;
import com.quadedor.news.base.utils.ScreenUtils;
import com.quadedor.news.base.view.KNLinearLayout;
import com.quadedor.news.base.view.ThrottledClickListener;
import com.quadedor.news.bundle.R;
import com.vivo.ic.multiwebview.CommonWebView;

import utils.StatusBarUtils;

import app.log4.NightModeHelper;

/**
 * 隐私政策弹窗
 */
public class PrivacyPolicyPopup extends BasePopupWindow {
    /**
     * Created in addWebView and nulled in dismiss, so a second dismiss doesn't destroy it again.
     */
    private CommonWebView webView;

    public PrivacyPolicyPopup(Context context, ViewGroup parentView, String privacyPolicyUrl) {
        super(context, parentView);
        setupViews(privacyPolicyUrl);
    }

    private void setupViews(String privacyPolicyUrl) {
        if (rootView == null) {
            return;
        }
        KNLinearLayout llRoot = rootView.findViewById(R.id.kn_ad_element_root_view);
        int maxHeight = ScreenUtils.getScreenHeight() * 3 / 4;
        ViewGroup.LayoutParams layoutParams = llRoot.getLayoutParams();
        // Exact height, not a maximum: a 2000 px screen gives a 1500 px sheet whatever the page
        // length, so the web view has a stable area while it loads.
        layoutParams.height = maxHeight;
        llRoot.setLayoutParams(layoutParams);
        if (StatusBarUtils.getNavigationBarHeight() > 0) {
            llRoot.setPadding(0, 0, 0, StatusBarUtils.getNavigationBarHeight());
        }

        // 设置顶部圆角
        float radius = RoundedCornerUtils.getCornerRadius(6);
        Drawable drawable = RoundedCornerUtils.createRoundedDrawableWithRadii(context,
                new float[] {
                        radius,
                        radius,
                        radius,
                        radius,
                        0,
                        0,
                        0,
                        0
                },
                NightModeUtils2.isNightModeActive(context) ?
                        ResourceUtils.getColorValue(R.color.kn_base_color_bg_page_secondary_dark) :
                        ResourceUtils.getColorValue(R.color.kn_base_color_bg_page_secondary_light));
        llRoot.setBackground(drawable);


        TextView dialogTitle = rootView.findViewById(R.id.dialog_title);
        dialogTitle.setText(ResourceUtils.getStringSafe(R.string.kn_ad_string_five_item_privacy));

        View cancelView = rootView.findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                dismiss();
            }
        });

        // The web view is added after the title and cancel view are wired, and it starts loading
        // during construction, before show() is called.
        addWebView(privacyPolicyUrl);

        NightModeHelper.Companion.addNightModeListener(llRoot, this::onVisibilityChanged);
    }

    private void addWebView(String privacyPolicyUrl) {
        if (rootView == null) {
            return;
        }
        RelativeLayout container = rootView.findViewById(R.id.web_view_container);
        webView = new CommonWebView(context);
        // Added at the full size of the container before loadUrl, so the page lays out in its
        // final area.
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(privacyPolicyUrl);
    }

    private void onVisibilityChanged(boolean nightModeOn) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kn_ad_layout_privacy_dialog;
    }

    @Override
    public void dismiss() {
        if (webView != null) {
            // Destroyed before super.dismiss(), which also removes the anchor listener. The field
            // is cleared so later calls skip this step.
            webView.destroy();
            webView = null;
        }
        super.dismiss();
    }
}
