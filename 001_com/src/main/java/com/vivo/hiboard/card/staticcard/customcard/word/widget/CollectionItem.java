/*
 * A list row with a checkbox, a title and an explanation line. Its child views are looked up in
 * onFinishInflate, and the stored selection flag is kept in step with the checkbox's checked state
 * through setSelected.
 */
package com.vivo.hiboard.card.staticcard.customcard.word.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.hiboard.framework.HiLogger.Logger;
import com.vivo.mirafen.util.FontUtils;

/**
 * Items of collection list.
 */
public class CollectionItem extends RelativeLayout {

    private CheckBox mCheckBox;
    private TextView mTitleView;
    private TextView mExplainView;
    private String mTitleText;
    private String mExplainText;
    public LinearLayout mContent;
    /**
     * Backs the overridden isSelected and setSelected, so the row reports this flag instead of the
     * View selection state.
     */
    private boolean isSelected = false;

    public CollectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Finds the child views by id, so it must run after inflation. setTitleText and setExpalinText
     * use mTitleView and mExplainView without a null check, so they need this to have run first.
     */
    private void initViews() {
        mCheckBox = (CheckBox) findViewById(R.id.item_checkbox);
        mCheckBox.setSelected(isSelected);
        mContent = (LinearLayout) findViewById(R.id.item_content);
        mTitleView = (TextView) findViewById(R.id.item_title);
        mTitleView.setText(mTitleText);
        mExplainView = (TextView) findViewById(R.id.item_explain);
        mExplainView.setText(mExplainText);
        // Weight 60 is applied only where the device reports support for it. Any exception from
        // the font call is logged, and the title keeps its default weight.
        if (DeviceUtils.isFontWeightSupported()) {
            try {
                FontUtils.INSTANCE.setTextWeight(mTitleView, 60);
            } catch (Exception e) {
                Logger.info("CollectionItem", "onFinishInflate: e = " + e);
            }
        }
    }

    public void setTitleText(String title) {
        mTitleText = title;
        mTitleView.setText(title);
    }

    public void setExpalinText(String explain) {
        mExplainText = explain;
        mExplainView.setText(explain);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        // The checkbox exists only after onFinishInflate. An earlier call just stores the flag,
        // and initViews later passes it on to the checkbox.
        if (mCheckBox != null) {
            mCheckBox.setChecked(isSelected);
        }
    }
}
