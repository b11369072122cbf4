/*
 * Builds the refresh header in code as a horizontal row: a progress circle followed by a title
 * text. The refresh layout calls onStateChanged on every state change and calls onFinish when a
 * refresh ends; together they switch the text and the circle's visibility. The value onFinish
 * returns is how long the layout waits before it closes the header.
 */
package com.torviria.widget.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.RefreshHeaderComponent;
import refresh.RefreshLayout;

/**
 * The classic pull-to-refresh header: a loading circle and a line of text that follows the
 * layout's state (pull, release, refreshing), then shows the finish or failure text for the
 * finish duration.
 */
public class VClassicsHeader extends LinearLayout implements RefreshHeaderComponent {
    protected VProgressBar mProgressView;
    protected TextView mTitleText;
    protected int mFinishDuration = 500;
    protected String mTextPulling;
    protected String mTextRelease;
    protected String mTextRefreshing;
    protected String mTextFinish;
    protected String mTextFailed;

    public VClassicsHeader(Context context) {
        this(context, null);
    }

    public VClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 20dp in pixels is used for the vertical padding and the circle size, and half of it is
        // the gap between the circle and the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        mProgressView = new VProgressBar(context);
        mProgressView.setId(R.id.torviria_srl_classics_progress);
        mProgressView.setIndicatorSize(padding);
        // Hidden until the state reaches Refreshing or RefreshReleased.
        mProgressView.setVisibility(GONE);
        addView(mProgressView);
        mTitleText = new TextView(context);
        mTitleText.setId(R.id.torviria_srl_classics_title);
        mTitleText.setPaddingRelative(padding / 2, 0, 0, 0);
        addView(mTitleText);
        // All five texts are read from resources once; only the finish and failure texts have
        // setters.
        mTextPulling = context.getString(R.string.torviria_srl_header_pulling);
        mTextRelease = context.getString(R.string.torviria_srl_header_release);
        mTextRefreshing = context.getString(R.string.torviria_srl_header_refreshing);
        mTextFinish = context.getString(R.string.torviria_srl_header_finish);
        mTextFailed = context.getString(R.string.torviria_srl_header_failed);
        mTitleText.setText(mTextPulling);
    }

    /** How long the finish or failure text stays before the header closes, in ms. */
    public VClassicsHeader setFinishDuration(int delay) {
        // The layout uses this value only when its finishRefresh call passes useFinishDelay.
        mFinishDuration = delay;
        return this;
    }

    public VClassicsHeader setTextFinish(String text) {
        mTextFinish = text;
        return this;
    }

    public VClassicsHeader setTextFailed(String text) {
        mTextFailed = text;
        return this;
    }

    /**
     * Shows the finish or failure text and stops the loading circle; answers how long the layout
     * waits before it closes the header.
     */
    public int onFinish(RefreshLayout layout, boolean success, boolean useFinishDelay) {
        // The layout and the useFinishDelay flag are not used here; the caller decides whether to
        // wait for the returned duration.
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        return mFinishDuration;
    }

    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mProgressView.setVisibility(GONE);
                mTitleText.setText(mTextPulling);
                break;
            // Changes only the text: the circle keeps the visibility it had in the pull states,
            // which is hidden.
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                break;
            case Refreshing:
            case RefreshReleased:
                mProgressView.setVisibility(VISIBLE);
                mTitleText.setText(mTextRefreshing);
                break;
            // States such as RefreshFinish and PullDownCanceled keep the current views, so the
            // text set by onFinish stays until the state returns to None.
            default:
                break;
        }
    }
}
