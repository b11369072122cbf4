/*
 * Bottom popup that shows a web page in a web view built when the popup content is set up, with a
 * close icon that dismisses it. Call setUrl before the content is initialized, because the page is
 * loaded from mUrl only once, at that point. On dismiss the web view is destroyed and released.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quadedor.vv.ad.R;
import com.vivo.ic.multiwebview.CommonWebView;

public class PrivacyPopupView extends BottomPopupView {
    private String mUrl;
    private CommonWebView mWebView;
    private Context mContext;

    public PrivacyPopupView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.kxk_ad_render_item_privacy;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        RelativeLayout layout = findViewById(R.id.web_view_container);
        mWebView = new CommonWebView(mContext);
        layout.addView(mWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(mUrl);
        findViewById(R.id.close_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyPopupView.this.dismiss();
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (mWebView != null) {
            // The null check lets a repeated dismiss pass without touching a destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
