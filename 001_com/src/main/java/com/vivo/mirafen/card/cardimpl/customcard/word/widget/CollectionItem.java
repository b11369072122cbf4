/*
 * A selectable list row that pairs a checkbox with a title and an explanation line. Child views
 * are looked up only after inflation finishes, and that step pushes any stored title, explanation
 * and selection into them. The text setters write straight to those views, so they need an
 * inflated row. setSelected can run earlier because it only records the state and tolerates a
 * missing checkbox.
 */
package com.vivo.mirafen.card.cardimpl.customcard.word.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

public class CollectionItem extends RelativeLayout {
    private VCheckBox mCheckBox;
    private boolean isSelected = false;
    public LinearLayout mContent;
    private String mExplainText;
    private TextView mExplainView;
    private String mTitleText;
    private TextView mTitleView;

    public CollectionItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Runs from onFinishInflate, so each id below must be present in the layout, otherwise a null
     * view is dereferenced here.
     */
    private void initViews() {
        this.mCheckBox = (VCheckBox) findViewById(R.id.item_checkbox);
        this.mCheckBox.setSelected(this.isSelected);
        this.mContent = (LinearLayout) findViewById(R.id.item_content);
        this.mTitleView = (TextView) findViewById(R.id.item_title);
        this.mTitleView.setText(this.mTitleText);
        this.mExplainView = (TextView) findViewById(R.id.item_explain);
        this.mExplainView.setText(this.mExplainText);
        // On newer OS builds the title gets a weighted default typeface with value 60; a failure
        // is only logged and the current typeface stays.
        if (SystemPropertyUtil2.isOsAtLeast13()) {
            try {
                this.mTitleView.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable("CollectionItem", "onFinishInflate: e = ", e);
            }
        }
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setExpalinText(String str) {
        this.mExplainText = str;
        this.mExplainView.setText(str);
    }

    @Override // android.view.View
    public void setSelected(boolean z) {
        // The flag is kept even before the checkbox exists, and initViews applies it once
        // inflation completes.
        this.isSelected = z;
        VCheckBox vCheckBox = this.mCheckBox;
        if (vCheckBox != null) {
            vCheckBox.setChecked(z);
        }
    }

    public void setTitleText(String str) {
        this.mTitleText = str;
        this.mTitleView.setText(str);
    }
}
