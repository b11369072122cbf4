/*
 * Row view for a collected word whose selected state is its own checked flag rather than the
 * View's. setSelected stores the flag and mirrors it into the checkbox once one exists.
 * onFinishInflate binds the checkbox, content layout, title and explanation views from the
 * inflated layout.
 */
package com.vivo.hiboard.ui.word;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;

public class CollectionItem extends RelativeLayout{

    private boolean checked = false;
    private TextView titleView;
    private TextView explainView;
    private String title;
    private String explain;
    private CheckBox mCheckBox;
    public LinearLayout contentLayout;

    public CollectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews(){
        mCheckBox = findViewById(R.id.item_checkbox);
        mCheckBox.setSelected(checked);
        contentLayout = findViewById(R.id.item_content);
        titleView = findViewById(R.id.item_title);
        titleView.setText(title);
        explainView = findViewById(R.id.item_explain);
        explainView.setText(explain);
    }
    @Override
    public boolean isSelected() {
        return checked;
    }

    /**
     * Can be called before inflation: the flag is kept, and the null check skips the checkbox
     * until onFinishInflate has found it.
     */
    @Override
    public void setSelected(boolean selected) {
        checked = selected;
        if (mCheckBox != null) {
            mCheckBox.setChecked(checked);
        }
    }
}
