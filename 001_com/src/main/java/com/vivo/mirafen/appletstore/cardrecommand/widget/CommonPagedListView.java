/*
 * Provides a list with a loading footer and load-more-at-the-end paging. onScroll records how far
 * down the user is. When scrolling settles with the last row on screen, onScrollStateChanged shows
 * the footer and asks the LoadListener for more. The isLoading flag blocks repeat requests until
 * the owner calls setLoading(false). loadComplete() then decides what the footer shows.
 */
package com.vivo.mirafen.appletstore.cardrecommand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torviria.widget.scrollbar.VFastListView;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import app.log.AppLog;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.ui.widget.progress.ProgressLayout;

public class CommonPagedListView extends VFastListView implements AbsListView.OnScrollListener {
    /**
     * Row count above which loadComplete(true) shows the footer text; at or below it the footer is
     * hidden.
     */
    private static final int SHOW_FOOTER_COUNT = 10;

    private final String TAG = "PagedListView";

    private View mFooterView;

    private ProgressLayout mProgressLayout;

    private TextView mTextView;

    /**
     * Index just past the last visible row, compared with mTotalCount to tell whether the end of
     * the list is on screen.
     */
    private int mLastVisibleItem;

    private int mTotalCount = 0;

    private boolean isLoading;

    private LoadListener mLoadListener;

    protected String mOrigin = "";

    protected String mOpenId = "";

    protected String mPkgName = "";

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The footer starts GONE and takes no space until a load starts or loadComplete() shows
        // it.
        mFooterView = inflater.inflate(R.layout.card_recommand_footer_layout, null);
        mProgressLayout = (ProgressLayout) mFooterView.findViewById(R.id.progress_layout);
        mTextView = (TextView) mFooterView.findViewById(R.id.text_nomore);
        if (mProgressLayout.getLoadingText() != null) {
            mProgressLayout.getLoadingText().setVisibility(View.GONE);
        }
        mFooterView.setVisibility(View.GONE);
        this.addFooterView(mFooterView);
        // The view listens to its own scroll events, so a subclass that overrides onScroll must
        // call super to keep the paging fields current.
        this.setOnScrollListener(this);
        //设置列表item选中组件为透明色
        this.setSelector(android.R.color.transparent);
        // Failures of this call are ignored so that view setup continues.
        if (!SystemPropertyUtil2.isHoldingLayoutRemoved(getContext())) {
            try{
                setHoldingModeEnabled(false);
            } catch (Exception e){
            }
        }
    }

    public CommonPagedListView(Context context) {
        super(context);
        initViews(context);
    }

    public CommonPagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonPagedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public View getProgressLayout() {
        return mProgressLayout;
    }

    /**
     * With true, the footer shows the text view when the list holds more than 10 rows and is
     * hidden otherwise. With false, the footer shows the progress layout. isLoading is not cleared
     * here.
     */
    public void loadComplete(boolean isMore) {
        mFooterView.setVisibility(View.VISIBLE);
        if (isMore) {
            if (mTotalCount > SHOW_FOOTER_COUNT) {
                mTextView.setVisibility(View.VISIBLE);
                mProgressLayout.setVisibility(View.GONE);
            } else {
                mFooterView.setVisibility(View.GONE);
            }
        } else {
            mTextView.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onNightModeChange(boolean nightMode) {
        mTextView.setTextColor(getResources().getColor(nightMode ? R.color.cards_setting_fragment_added_card_text_color_night : R.color.cards_setting_fragment_added_card_text_color, null));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first row 12 with 8 visible and a total of 20 gives 20, equal to the total, so
        // the last row (the footer included) is on screen.
        mLastVisibleItem = firstVisibleItem + visibleItemCount;
        mTotalCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        AppLog.debugLegacy(TAG, "page list onScroll");
        // A load starts only when the end is visible at the moment scrolling goes idle; reaching
        // the end mid-fling waits for the idle state.
        if (mLastVisibleItem == mTotalCount) {
            if (scrollState == SCROLL_STATE_IDLE) {
                AppLog.debugLegacy(TAG, "onScrollStateChanged,start load," +
                        "isLoading==" + isLoading);
                if (!isLoading && null != mLoadListener) {
                    // Set before loadMore() so that another idle event cannot start a second load
                    // before the owner resets it.
                    isLoading = true;
                    mFooterView.setVisibility(View.VISIBLE);
                    mLoadListener.loadMore();
                }
            }
        }
    }

    public void setLoaderListener(LoadListener listener) {
        mLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setOpenId(String openId) {
        this.mOpenId = openId;
    }

    public void setOrigin(String origin) {
        this.mOrigin = origin;
    }

    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    public interface LoadListener {
        void loadMore();
    }
}
