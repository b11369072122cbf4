/*
 * Shows a fixed error page inflated from one layout, with a logo, two tip lines, a retry text and
 * a report text. networkErrorOrNot picks one of two content sets from a server code. Taps on the
 * retry or report text are routed by view id to retry or report. retry forwards to whatever
 * RefreshButtonListener was set last, so the listener can be set before or after the page is
 * shown.
 */
package com.quadedor.vv.baselibrary.ui.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.ErrorPage;
import com.quadedor.vv.export.R;

/**
 * 默认的错误提示页，显示友好的自定义的错误提示
 */
public class DefaultErrorPageView extends LinearLayout implements View.OnClickListener, ErrorPage {
    /**
     * Kept from the constructor and used only to resolve the tip strings.
     */
    private Context mContext;

    /**
     * Null until setOnRefreshListener is called; retry checks for null and then does nothing.
     */
    private RefreshButtonListener mOnRefreshBtnClickListener;

    private ImageView mLogoIv;
    private TextView mDiscussErrorTv;
    private TextView mButtonTv;
    private TextView mMainTipsTv;
    private TextView mSubTipsTv;

    public DefaultErrorPageView(Context context) {
        this(context, null);
    }

    public DefaultErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflating with this as the parent attaches the layout's views under this LinearLayout,
        // so root is this view and the lookups below search it.
        View root = inflate(context, R.layout.kxk_sdk_default_error_page, this);

        mLogoIv = root.findViewById(R.id.lib_iv_error_logo);
        mButtonTv = root.findViewById(R.id.lib_tv_retry);
        mDiscussErrorTv = root.findViewById(R.id.lib_tv_report);
        mMainTipsTv = root.findViewById(R.id.lib_tv_main_tips);
        mSubTipsTv = root.findViewById(R.id.lib_tv_sub_tips);

        // Only these two views get this as their listener; onClick tells them apart by id.
        mButtonTv.setOnClickListener(this);
        mDiscussErrorTv.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Any positive code, for example 500, is treated as the server answering with nothing to show,
     * so the report text appears with the no-data image and tips. Zero or a negative code, for
     * example -1, counts as a network failure: the report text is hidden and the network image and
     * hints are shown. Both branches give the button the same retry label.
     */
    @Override
    public void networkErrorOrNot(int serverCode) {
        //> 0 时显示举报文本和无数据提示
        if (serverCode > 0) {
            mDiscussErrorTv.setVisibility(VISIBLE);
            mLogoIv.setBackgroundResource(R.drawable.kxk_sdk_icon_error_information_none);
            mMainTipsTv.setText(mContext.getString(R.string.kxk_sdk_lib_no_data_error));
            mSubTipsTv.setText(mContext.getString(R.string.kxk_sdk_lib_no_data_try_again));
            mButtonTv.setText(getResources().getString(R.string.kxk_sdk_lib_try_again));
        } else {
            mDiscussErrorTv.setVisibility(GONE);
            //网络错误：修改提示内容以及logo
            mLogoIv.setBackgroundResource(R.drawable.kxk_sdk_lib_icon_error_wifi);
            mMainTipsTv.setText(mContext.getString(R.string.kxk_sdk_lib_network_error_big_hint));
            mSubTipsTv.setText(mContext.getString(R.string.kxk_sdk_lib_network_error_small_hint));
            mButtonTv.setText(getResources().getString(R.string.kxk_sdk_lib_try_again));
        }
    }

    /**
     * Dispatch is by id, so a view registered with this listener under any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lib_tv_report) {
            report();
        } else if (id == R.id.lib_tv_retry) {
            retry();
        }
    }

    /**
     * Has no body here; the report tap reaches this public method, and a subclass can override it.
     */
    public void report() {
    }

    public void retry() {
        if (mOnRefreshBtnClickListener != null) {
            mOnRefreshBtnClickListener.onRefreshBtnClick();
        }
    }

    /**
     * Replaces any earlier listener; passing null makes retry taps do nothing.
     */
    @Override
    public void setOnRefreshListener(RefreshButtonListener listener) {
        this.mOnRefreshBtnClickListener = listener;
    }

}
