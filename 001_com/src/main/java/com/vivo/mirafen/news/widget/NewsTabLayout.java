/*
 * A bottom tab bar with home, video and my tabs, inflated from news_tab_layout. setCheckItem
 * switches the checked tab from outside using the CHECKED_ constants. A click forwards the clicked
 * view's id to OnCheckedChangeListener, and only a home click also checks its tab locally.
 */
package com.vivo.mirafen.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mirafen.news.R;

import app.log.AppLog;

public class NewsTabLayout extends LinearLayout implements View.OnClickListener{
    private static final String TAG = "NewsTabLayout";
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private NewsTabView mHome;
    private NewsTabView mVideo;
    private NewsTabView mMy;
    /**
     * Values accepted by setCheckItem; CHECKED_NOT_HOME clears every tab.
     */
    private static final int CHECKED_HOME = 1;
    private static final int CHECKED_VIDEO = 2;
    private static final int CHECKED_MY = 3;
    private static final int CHECKED_NOT_HOME = 4;
    /**
     * Starts at 0, which matches no constant, so the first select call always applies.
     */
    private int mLastCheckedItem;
    public interface OnCheckedChangeListener {
        /**
         * Receives the clicked tab's view id, not one of the CHECKED_ values.
         */
        void onCheckedChange(int checkedId);
    }

    public NewsTabLayout(Context context) {
        // The one- and two-argument constructors call the superclass directly rather than
        // chaining, so each must call init itself.
        super(context, null);
        init(context);
    }

    public NewsTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppLog.debugLegacy(TAG, "NewsTabLayout: ");
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.news_tab_layout, this, true);
        mHome = findViewById(R.id.news_tab_home);
        mVideo = findViewById(R.id.news_tab_video);
        mMy = findViewById(R.id.news_tab_my);
        mHome.setOnClickListener(this);
        mVideo.setOnClickListener(this);
        mMy.setOnClickListener(this);
    }

    /**
     * Skips the work when home is already checked, so repeated calls do not restart the tab
     * animation. selectMy and selectVideo follow the same rule.
     */
    private void selectHome(boolean animate) {
        if (mLastCheckedItem != CHECKED_HOME) {
            mHome.setChecked(true, animate);
            mVideo.setChecked(false, animate);
            mMy.setChecked(false, animate);
            mLastCheckedItem = CHECKED_HOME;
        }
    }

    private void selectMy(boolean animate) {
        if (mLastCheckedItem != CHECKED_MY) {
            mHome.setChecked(false, animate);
            mVideo.setChecked(false, animate);
            mMy.setChecked(true, animate);
            mLastCheckedItem = CHECKED_MY;
        }
    }

    /**
     * Unlike the other select methods this one always reapplies, even when nothing was checked
     * before.
     */
    private void selectNone(boolean animate) {
        mHome.setChecked(false, animate);
        mVideo.setChecked(false, animate);
        mMy.setChecked(false, animate);
        mLastCheckedItem = CHECKED_NOT_HOME;
    }

    private void selectVideo(boolean animate) {
        if (mLastCheckedItem != CHECKED_VIDEO) {
            mHome.setChecked(false, animate);
            mVideo.setChecked(true, animate);
            mMy.setChecked(false, animate);
            mLastCheckedItem = CHECKED_VIDEO;
        }
    }

    @Override
    public void onClick(View v) {
        // Only home is checked here; video and my clicks leave the checked state to the listener,
        // which is expected to call setCheckItem.
        if (v.getId() == R.id.news_tab_home) {
            selectHome(true);
        }
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChange(v.getId());
        }
    }

    public void setCheckItem(int checkedItem, boolean animate) {
        // Values other than the four constants fall through the switch and change nothing.
        switch (checkedItem) {
            case CHECKED_HOME: {
                selectHome(animate);
                break;
            }
            case CHECKED_MY: {
                selectMy(animate);
                break;
            }
            case CHECKED_VIDEO: {
                selectVideo(animate);
                break;
            }
            case CHECKED_NOT_HOME: {
                selectNone(animate);
                break;
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
