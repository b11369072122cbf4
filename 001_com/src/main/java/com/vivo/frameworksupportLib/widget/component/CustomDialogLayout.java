/*
 * Builds a vertical dialog body from plain strings: a message view that is always added, then an
 * optional tip and an optional themed checkbox, each added only when its text is non-empty.
 * Callers read the checkbox state through isChecked and may realign the message and tip
 * afterwards. Views that were never created turn these calls into no-ops, or make isChecked return
 * false.
 */
package com.vivo.frameworksupportLib.widget.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.vivo.frameworksupportLib.util.theme.ThemeStyleProvider;
import com.vivo.frameworksupportLib.widget.CompatCheckBox;

/**
 * 自定义提示弹窗，传入message和checkBox的内容；
 */
public class CustomDialogLayout extends LinearLayout {
    private DialogMessageTextView mMessage;
    private DialogTipTextView mTip;
    private CheckBox mCheckBox;


    public CustomDialogLayout(Context context, String message, String tip, String checkBoxText) {
        super(context);

        setOrientation(VERTICAL);

        mMessage = new DialogMessageTextView(context);
        mMessage.setText(message);
        addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Null or empty tip text leaves mTip null, and setTipGravity relies on that check.
        if (!TextUtils.isEmpty(tip)) {
            mTip = new DialogTipTextView(context);
            mTip.setText(tip);
            addView(mTip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        if (!TextUtils.isEmpty(checkBoxText)) {
            mCheckBox = new CompatCheckBox(context);
            mCheckBox.setText(checkBoxText);
            addView(mCheckBox);
            // Margins are set after addView because addView without params attaches the layout's
            // default LayoutParams. Before that, getLayoutParams would return null and the margins
            // would be skipped.
            setCheckBoxMargin(context, mCheckBox);
        }
    }

    /**
     * Returns false when no checkbox was created, that is, when checkBoxText was null or empty.
     */
    public boolean isChecked() {
        if (mCheckBox != null) {
            return mCheckBox.isChecked();
        } else {
            return false;
        }
    }

    // 设置消息文字的对齐方式
    public void setMessageGravity(int gravity) {
        if (mMessage != null) {
            mMessage.setTextGravity(gravity);
        }
    }

    public void setTipGravity(int gravity) {
        if (mTip != null) {
            mTip.setTextGravity(gravity);
        }
    }

    private void setCheckBoxMargin(Context context, CheckBox checkBox) {
        int margin = ThemeStyleProvider.get(context).getCheckBoxMargin();
        // The cast holds because the params came from this LinearLayout's default params when the
        // view was added.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
        if (lp != null) {
            lp.setMarginStart(margin);
            lp.setMarginEnd(margin);
            checkBox.setLayoutParams(lp);
        }
    }

}
