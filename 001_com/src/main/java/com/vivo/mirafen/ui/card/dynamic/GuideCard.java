/*
 * Shows a guide card whose text area and button both open a guide activity in the same app
 * package. onFinishInflate installs one click handler on the whole card and another on the
 * learnmore button, and both call getStarted. It also fills the text from two string resources, so
 * the displayed content comes from resources rather than from the card info.
 */
package com.vivo.mirafen.ui.card.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.GuideCardInfo;
import com.vivo.mirafen.util.RegionUtils;
import com.vivo.mirafen.util.ViewHelper;

import p2.ReportManager;

import t1.ViewEffectUtils;

public class GuideCard extends BaseRecommandCard<GuideCardInfo> {
    private static final String TAG = "GuideCard";
    private TextView mGuideTv;
    private VButton mGuideBtn;

    public GuideCard(Context context) {
        this(context, null);
    }

    public GuideCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(GuideCardInfo cardData) {

    }

    /**
     * Uses the first resource as a format pattern and the second as its argument; for example, a
     * pattern "Try %s" with argument "Home" gives "Try Home".
     */
    private String getMixedString(int p1, int p2) {
        String text1 = getResources().getString(p1);
        String text2 = getResources().getString(p2);
        text1 = String.format(text1, text2);
        return text1;
    }

    /**
     * Opens the second guide page in special regions and the first elsewhere, passing mFromType as
     * firstFrom. A context that is not an Activity cannot start an activity without NEW_TASK, so
     * NEW_TASK and CLEAR_TASK are added in that case. A content-area report follows the start.
     */
    private void getStarted() {
        Intent intent = new Intent();
        intent.putExtra("firstFrom", mFromType);
        intent.setClassName("com.vivo.mirafen",
                RegionUtils.isSpecialRegion() ? "com.vivo.mirafen.ui.setting.GuidePageTwoActivity" : "com.vivo.mirafen.ui.setting.GuidePageOneActivity");
        if (!(mContext instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        mContext.startActivity(intent);
        ReportManager.getInstance().report(mFromType == 1 ?
                        String.valueOf(2) : String.valueOf(1),
                mContext.getString(R.string.report_card_content_area),
                mCardInfo.getTypeKey(),
                String.valueOf(1),
                "",
                mContext.getString(R.string.report_card_novice_guide),
                "0");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both the whole card and the button start the guide, so a tap anywhere on the card has
        // the same effect.
        setOnClickListener(v -> {
            getStarted();
        });
        ViewHelper.applyStyle(this);
        mGuideTv = findViewById(R.id.guide_card_text);
        ViewEffectUtils.setEffect(mGuideTv, 400);

        mGuideBtn = findViewById(R.id.learnmore);
        mGuideBtn.setOnClickListener(v -> {
            getStarted();
        });
        mGuideTv.setText(getMixedString(R.string.guide_jovihome_card, R.string.jovi_home));
    }

    @Override
    public void refreshCard(GuideCardInfo cardInfo) {

    }
}
