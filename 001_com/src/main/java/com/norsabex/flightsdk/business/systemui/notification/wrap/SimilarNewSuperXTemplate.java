/*
 * Binds one flight notification layout: a top row with an icon, main text, sub text and an
 * optional support button, above left, middle and right columns with an icon in the middle. The
 * base constructor stores the root view and display data. initView then resolves every child view
 * by resource name, and bindViewData copies each field of a NewSuperXTemplateDisplay onto its
 * view. initView must run before bindViewData, since the view fields stay null until then, and
 * display data of any other type leaves the views untouched.
 */
package com.norsabex.flightsdk.business.systemui.notification.wrap;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsabex.flightsdk.common.ResTool;

public class SimilarNewSuperXTemplate extends SuperXContentViewWrapper {
    /**
     * Returned by getChildTagName, which the base constructor logs before this subclass's fields
     * are set, so it must stay a static constant.
     */
    private static final String TAG = "ComplexTemplateContentView01Wrapper";

    private ImageView iconMain;
    private TextView tvMain;
    private TextView tvSubMain;
    private TextView tvSubBtn;

    private TextView tvLeftTop;
    private TextView tvLeftMiddle;
    private TextView tvLeftBottom;

    private TextView tvMiddleTop;
    private ImageView imgMiddleMiddle;
    private TextView tvMiddleBottom;

    private TextView tvRightTop;
    private TextView tvRightMiddle;
    private TextView tvRightBottom;
    private TextView tvExtraRight;
    private TextView tvLeftMiddleDescription;

    private FrameLayout subBtnLayout;

    private TextView tvRightMiddleDescription;


    /**
     * Only stores the arguments through the base class; no views are looked up here.
     */
    public SimilarNewSuperXTemplate(View rootView, Context context, BaseDisplay data) {
        super(rootView, context, data);
    }

    @Override
    public String getChildTagName() {
        return TAG;
    }

    @Override
    public void initView() {
        // Keeps the base lookup of the expanded container before resolving this template's views.
        super.initView();

        // Each ID is resolved by name at runtime, so every name below must exist in the inflated
        // layout, because bindViewData uses each view without a null check.
        iconMain = rootView.findViewById(ResTool.getId(context, "basic_info_icon"));
        tvMain = rootView.findViewById(ResTool.getId(context, "basic_info_content"));
        tvSubMain = rootView.findViewById(ResTool.getId(context, "basic_info_sub_content"));
        tvSubBtn = rootView.findViewById(ResTool.getId(context, "support_info_button"));

        tvLeftTop = rootView.findViewById(ResTool.getId(context, "left_main_content"));
        tvLeftMiddle = rootView.findViewById(ResTool.getId(context, "left_sub_content"));
        tvLeftBottom = rootView.findViewById(ResTool.getId(context, "left_bottom_content"));

        tvMiddleTop = rootView.findViewById(ResTool.getId(context, "mid_top_content"));
        imgMiddleMiddle = rootView.findViewById(ResTool.getId(context, "mid_main_img"));
        tvMiddleBottom = rootView.findViewById(ResTool.getId(context, "mid_sub_content"));

        tvRightTop = rootView.findViewById(ResTool.getId(context, "right_main_content"));
        tvRightMiddle = rootView.findViewById(ResTool.getId(context, "right_sub_content"));
        tvRightBottom = rootView.findViewById(ResTool.getId(context, "right_bottom_content"));
        tvExtraRight = rootView.findViewById(ResTool.getId(context, "right_main_extra"));

        subBtnLayout = rootView.findViewById(ResTool.getId(context, "support_info_button_container"));

        tvRightMiddleDescription = rootView.findViewById(ResTool.getId(context, "right_sub_content_description"));
        tvLeftMiddleDescription = rootView.findViewById(ResTool.getId(context, "left_sub_content_description"));
    }

    @Override
    public void bindViewData() {
        // The instanceof test already rejects null; a different display type binds nothing and
        // leaves earlier content in place.
        if (mDisplay != null && mDisplay instanceof NewSuperXTemplateDisplay) {
            iconMain.setImageIcon(((NewSuperXTemplateDisplay) mDisplay).mainTopIcon);
            tvMain.setText(((NewSuperXTemplateDisplay) mDisplay).mainTopContent);
            tvSubMain.setText(((NewSuperXTemplateDisplay) mDisplay).subMainTopContent);
            tvSubBtn.setText(((NewSuperXTemplateDisplay) mDisplay).mainTopBtnText);

            tvLeftTop.setText(((NewSuperXTemplateDisplay) mDisplay).leftTopContent);
            tvLeftMiddle.setText(((NewSuperXTemplateDisplay) mDisplay).leftMiddleContent);
            tvLeftBottom.setText(((NewSuperXTemplateDisplay) mDisplay).leftBottomContent);

            tvMiddleTop.setText(((NewSuperXTemplateDisplay) mDisplay).middleTopContent);
            imgMiddleMiddle.setImageIcon(((NewSuperXTemplateDisplay) mDisplay).middleMiddleIcon);
            tvMiddleBottom.setText(((NewSuperXTemplateDisplay) mDisplay).middleBottomContent);

            tvRightTop.setText(((NewSuperXTemplateDisplay) mDisplay).rightTopContent);
            tvRightMiddle.setText(((NewSuperXTemplateDisplay) mDisplay).rightMiddleContent);
            tvRightBottom.setText(((NewSuperXTemplateDisplay) mDisplay).rightBottomContent);
            tvExtraRight.setText(((NewSuperXTemplateDisplay) mDisplay).rightExtraContent);

            // The button container is shown only when showSupportBtn is set, which defaults to
            // false, so the button text is bound even while hidden.
            subBtnLayout.setVisibility(((NewSuperXTemplateDisplay) mDisplay).showSupportBtn ? View.VISIBLE : View.GONE);
            // Only a GradientDrawable background is recolored, keeping its shape while applying
            // the color looked up by name; any other background keeps its own color.
            if (subBtnLayout.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) subBtnLayout.getBackground()).setColor(context.getResources().getColor(ResTool.getColorId(context, "vivo_new_norsabex_sub_btn_bkg_color")));
            }

            tvRightMiddleDescription.setText(((NewSuperXTemplateDisplay) mDisplay).rightMiddleDescription);
            // Descriptions default to the empty string, so these lines stay hidden unless the
            // caller sets text, and null hides them too.
            tvRightMiddleDescription.setVisibility(TextUtils.isEmpty(((NewSuperXTemplateDisplay) mDisplay).rightMiddleDescription) ? View.GONE : View.VISIBLE);
            tvLeftMiddleDescription.setText(((NewSuperXTemplateDisplay) mDisplay).leftMiddleDescription);
            tvLeftMiddleDescription.setVisibility(TextUtils.isEmpty(((NewSuperXTemplateDisplay) mDisplay).leftMiddleDescription) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Plain holder filled by the caller before binding; every field maps to one view above except
     * keyStatus, which this class does not read.
     */
    public static class NewSuperXTemplateDisplay extends BaseDisplay {
        public String keyStatus;

        public Icon mainTopIcon;
        /**
         * CharSequence lets the top texts carry styled spans, unlike the String fields.
         */
        public CharSequence mainTopContent;
        public CharSequence subMainTopContent;
        public String mainTopBtnText;
        public boolean showSupportBtn = false;

        public String leftTopContent;
        public String leftMiddleContent;
        public String leftBottomContent;
        public String leftMiddleDescription = "";

        public String middleTopContent;
        public Icon middleMiddleIcon;
        public String middleBottomContent;

        public String rightTopContent;
        public String rightMiddleContent;
        public String rightBottomContent;
        public String rightExtraContent;
        public String rightMiddleDescription = "";
    }
}
