/*
 * Tip overlay holding four text views found at inflation, one for each operation type.
 * setVisibilityType shows exactly one of them with the given title and hides the other three. An
 * unknown type hides all four. Fields are null until onFinishInflate, so setVisibilityType must
 * come after inflation.
 */
package com.vivo.mirafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.news.R;

public class DorroRiaOperationView extends FrameLayout {

    public static final String TAG = "MainViewDorroRiaOperationView";

    /**
     * No constant uses 4, so 4, like any other unlisted value, takes the default branch.
     */
    public static final int SHORT_TYPE = 1;
    public static final int LONG_TYPE = 2;
    public static final int SETTING_LEFT_TYPE = 3;

    public static final int SETTING_RIGHT_TYPE = 5;

    private TextView mShortOperationTipView;
    private TextView mLongOperationTipView;
    private TextView mSettingLeftOperationTipView;
    private TextView mSettingRightOperationTipView;

    public DorroRiaOperationView(@NonNull Context context) {
        this(context, null);
    }

    public DorroRiaOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DorroRiaOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mShortOperationTipView = findViewById(R.id.qf_short_operation_tip_text);
        mLongOperationTipView = findViewById(R.id.qf_long_operation_tip_text);
        mSettingLeftOperationTipView = findViewById(R.id.qf_setting_left_operation_tip_text);
        mSettingRightOperationTipView = findViewById(R.id.qf_setting_right_operation_tip_text);
    }

    /**
     * Hidden views keep whatever text they had before; only the shown view's text is replaced.
     */
    public void setVisibilityType(int opType, String title) {
        switch (opType) {

            case SHORT_TYPE:
                mShortOperationTipView.setVisibility(VISIBLE);
                mLongOperationTipView.setVisibility(GONE);
                mSettingLeftOperationTipView.setVisibility(GONE);
                mSettingRightOperationTipView.setVisibility(GONE);
                mShortOperationTipView.setText(title);
                break;
            case LONG_TYPE:
                mShortOperationTipView.setVisibility(GONE);
                mLongOperationTipView.setVisibility(VISIBLE);
                mSettingLeftOperationTipView.setVisibility(GONE);
                mSettingRightOperationTipView.setVisibility(GONE);
                mLongOperationTipView.setText(title);
                break;
            case SETTING_LEFT_TYPE:
                mShortOperationTipView.setVisibility(GONE);
                mLongOperationTipView.setVisibility(GONE);
                mSettingLeftOperationTipView.setVisibility(VISIBLE);
                mSettingRightOperationTipView.setVisibility(GONE);
                mSettingLeftOperationTipView.setText(title);
                break;
            case SETTING_RIGHT_TYPE:
                mShortOperationTipView.setVisibility(GONE);
                mLongOperationTipView.setVisibility(GONE);
                mSettingLeftOperationTipView.setVisibility(GONE);
                mSettingRightOperationTipView.setVisibility(VISIBLE);
                mSettingRightOperationTipView.setText(title);
                break;
            // The title is ignored here and all four tips are hidden.
            default:
                mShortOperationTipView.setVisibility(GONE);
                mLongOperationTipView.setVisibility(GONE);
                mSettingLeftOperationTipView.setVisibility(GONE);
                mSettingRightOperationTipView.setVisibility(GONE);
        }
    }
}
