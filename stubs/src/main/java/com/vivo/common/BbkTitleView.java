// Stand-in for the vivo ROM widget library com.vivo.common (on-device framework jar; no registry serves it):
// a title bar: left button, centred title, right button and a bottom divider line, laid out in a RelativeLayout.
package com.vivo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BbkTitleView extends RelativeLayout {
    public static final int TITLE_BTN_BACK = android.R.drawable.ic_menu_revert;
    public static final int TITLE_BTN_NORMAL = 0;
    public static final int TITLE_BTN_CREATE = android.R.drawable.ic_menu_add;

    public final Button leftButton;
    public final Button rightButton;
    public final TextView centerView;
    private final View divider;

    public BbkTitleView(Context context) { this(context, null); }
    public BbkTitleView(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public BbkTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftButton = new Button(context);
        leftButton.setId(View.generateViewId());
        leftButton.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_START);
        lp.addRule(CENTER_VERTICAL);
        addView(leftButton, lp);
        rightButton = new Button(context);
        rightButton.setId(View.generateViewId());
        rightButton.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(rightButton, lp);
        centerView = new TextView(context);
        centerView.setGravity(Gravity.CENTER);
        centerView.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerView, lp);
        divider = new View(context);
        divider.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, lp);
    }

    public Button getLeftButton() { return leftButton; }
    public Button getRightButton() { return rightButton; }
    public TextView getCenterView() { return centerView; }

    public void showLeftButton() { leftButton.setVisibility(VISIBLE); }
    public void hideLeftButton() { leftButton.setVisibility(GONE); }
    public void showRightButton() { rightButton.setVisibility(VISIBLE); }
    public void hideRightButton() { rightButton.setVisibility(GONE); }
    public void setLeftButtonIcon(int resId) { leftButton.setText(null); leftButton.setBackgroundResource(resId); }
    public void setRightButtonIcon(int resId) { rightButton.setText(null); rightButton.setBackgroundResource(resId); }
    public void setLeftButtonText(CharSequence text) { leftButton.setText(text); }
    public void setRightButtonText(CharSequence text) { rightButton.setText(text); }
    public void setLeftButtonClickListener(View.OnClickListener l) { leftButton.setOnClickListener(l); }
    public void setRightButtonClickListener(View.OnClickListener l) { rightButton.setOnClickListener(l); }
    public void setCenterText(CharSequence text) { centerView.setText(text); }
    public void setOnTitleClickListener(View.OnClickListener l) { centerView.setOnClickListener(l); }
    public void showDivider(boolean show) { divider.setVisibility(show ? VISIBLE : GONE); }
    public void setTextLineVisibility(boolean visible) { showDivider(visible); }
    public void setTextLineAlpha(float alpha) { divider.setAlpha(alpha); }
    public void setTextLineColor(int color) { divider.setBackgroundColor(color); }
    public void setMainTitleViewCenter(boolean center) {
        LayoutParams lp = (LayoutParams) centerView.getLayoutParams();
        if (center) { lp.removeRule(END_OF); lp.addRule(CENTER_IN_PARENT); }
        else { lp.removeRule(CENTER_IN_PARENT); lp.addRule(CENTER_VERTICAL); lp.addRule(END_OF, leftButton.getId()); }
        centerView.setLayoutParams(lp);
    }
}
