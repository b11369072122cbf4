/*
 * Shows a bar for a URL that could not be loaded. Once inflated, it finds its text view and close
 * button. setUrl makes the layout visible and writes the URL into the text. A tap on close is
 * passed to whichever ClickCloseListener was registered last.
 */
package com.vivo.webviewsdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.webviewsdk.R;

public class InvalidUrlErrorLayout extends RelativeLayout {

    public interface ClickCloseListener {
        void onClose();
    }

    private TextView invalidUrl;
    private TextView closeBtn;
    private ClickCloseListener clickCloseListener;
    public InvalidUrlErrorLayout(Context context) {
        this(context, null);
    }

    public InvalidUrlErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvalidUrlErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up only here, so a setUrl call before inflation finishes makes the
        // layout visible but leaves the text unset.
        invalidUrl = (TextView)findViewById(R.id.invalid_url_tv);
        closeBtn = (TextView)findViewById(R.id.close_button);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing and the layout stays visible;
                // hiding is up to the listener or the caller.
                if (clickCloseListener != null ) {
                    clickCloseListener.onClose();
                }
            }
        });
    }

    public void setOnClickCloseListener(ClickCloseListener listener) {
        clickCloseListener = listener;
    }

    public void setUrl(String url) {
        setVisibility(VISIBLE);
        // A null or empty url makes the layout visible but keeps whatever text was shown before.
        if (invalidUrl != null && !TextUtils.isEmpty(url)) {
            invalidUrl.setText(url);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
