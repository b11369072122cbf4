/*
 * Shows an error panel for a web address that cannot be used. After inflation it finds a tip text,
 * a URL text and a close control, and passes taps on that control to the registered
 * OnClickCloseListener. setUrl and show make the panel visible, and hide sets it to GONE. The
 * child views are looked up in onFinishInflate, so a setUrl call made before inflation finishes
 * only changes visibility.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.utils.common.AccessibilityUtils;

/**
 * 网页无效情况显示。
 */
public class InvalidUrlErrorLayout extends RelativeLayout {
    private Context mContext;
    private TextView mInvalidTips;
    private TextView mInvalidUrl;
    private TextView mCloseBtn;
    private OnClickCloseListener mClickCloseListener;

    public InvalidUrlErrorLayout(Context context) {
        this(context, null);
    }

    public InvalidUrlErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvalidUrlErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Gives callers the tip view so they can change its text. It is null until onFinishInflate has
     * run.
     */
    public TextView getInValidTops() {
        return mInvalidTips;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInvalidTips = findViewById(R.id.invalid_url_layout_tip);
        mInvalidUrl = findViewById(R.id.invalid_url_tv);
        mCloseBtn = findViewById(R.id.close_button);
        // The close control is a TextView but is announced to accessibility services as a Button.
        // The tip is marked as a heading so screen readers can jump to it.
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mCloseBtn, Button.class.getName(), null);
        ViewCompat.setAccessibilityHeading(mInvalidTips, true);
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any listener is set, or after it is set to null, does nothing.
                if (mClickCloseListener != null) {
                    mClickCloseListener.onClose();
                }
            }
        });
    }

    public void setOnClickCloseListener(OnClickCloseListener clickCloseListener) {
        mClickCloseListener = clickCloseListener;
    }

    public void setUrl(String url) {
        setVisibility(View.VISIBLE);
        // A null or empty url keeps the previous text, but the panel still becomes visible.
        if (mInvalidUrl != null && !TextUtils.isEmpty(url)) {
            mInvalidUrl.setText(url);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public interface OnClickCloseListener {
        void onClose();
    }
}
