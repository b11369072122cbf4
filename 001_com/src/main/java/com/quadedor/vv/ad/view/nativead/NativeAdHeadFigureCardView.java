/*
 * Shows a native head-figure ad card using its own layout and skips the parent's extra head-figure
 * display setup. On layouts with more than two columns, the head-figure container is narrowed to
 * 77% of the screen width; the cast requires its parent to be a FrameLayout. After each new ad
 * model is bound, the element sheet is restyled with level 10.
 */
package com.quadedor.vv.ad.view.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quadedor.vv.ad.R;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.view.NewHeadFigureCardNewView;
import com.quadedor.vv.ad.view.sixelements.SheetLifecycleHelper;

import x7.DensityUtils2;
import utils.ScreenUtils;

/**
 * 原生头图卡片
 */
public class NativeAdHeadFigureCardView extends NewHeadFigureCardNewView {

    public NativeAdHeadFigureCardView(Context context) {
        super(context);
    }

    public NativeAdHeadFigureCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdHeadFigureCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kxk_ad_render_layout_native_ugc_ads_head_figure_card_view;
    }

    /**
     * Overridden with an empty body, so the parent's head-figure initialization does not run for
     * this card.
     */
    @Override
    protected void initDisplayHeadFigureView() {
        //原生头图不做额外的展示初始化
    }

    @Override
    protected void initView() {
        super.initView();
        int columns = ScreenUtils.getScreenColumns(getContext());
        // Example: on a 2000px-wide screen the container becomes (int)(2000 * 0.77) = 1540px.
        if (columns > 2) {
            int screenWidth = DensityUtils2.getScreenWidth(getContext());
            RelativeLayout mHeadFigureParentRL = findViewById(R.id.rl_head_figure_parent);
            FrameLayout.LayoutParams mHeadFigureParentLL = (FrameLayout.LayoutParams) mHeadFigureParentRL.getLayoutParams();
            mHeadFigureParentLL.width = (int) (screenWidth * 0.77);
            mHeadFigureParentRL.setLayoutParams(mHeadFigureParentLL);
        }
    }

    @Override
    public void setAdModel(AdsItem newAdsItem, boolean position, String requestId, String positionId, String videoId) {
        super.setAdModel(newAdsItem, position, requestId, positionId, videoId);
        SheetLifecycleHelper.applyStyle(findViewById(R.id.six_elements_layout), 10);
    }

}
