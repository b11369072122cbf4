/*
 * Shows a network error panel inflated from XML, with a tip text, a refresh button and a settings
 * button. onFinishInflate looks up the three children and wires the buttons. Refresh hides the
 * panel and hands off to a RefreshListener, or, with none set, shows the panel again 200 ms later.
 * Callers pick one of two modes: showNoNetworkLayout hides the refresh button, and
 * showNetWorkErrorLayout shows it again and swaps in the error texts. Both modes and both buttons
 * need onFinishInflate to have run first.
 */
package com.vivo.hiboard.basemodules.publicwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.JumpUtils2;

public class NetWorkErrorLayout extends RelativeLayout {
    /**
     * Kept for string lookups and for opening wireless settings.
     */
    private Context mContext;
    private TextView mTip;
    private TextView mRefresh;
    private TextView mSetting;
    private RefreshListener mRefreshListener;

    public NetWorkErrorLayout(Context context) {
        this(context, null);
    }

    public NetWorkErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All three ids must exist in the inflated layout, because findViewById returns null
        // otherwise and the setOnClickListener calls below would throw NullPointerException.
        mTip = (TextView) findViewById(R.id.network_error_layout_tip);
        mRefresh = (TextView) findViewById(R.id.network_error_layout_refresh);
        mSetting = (TextView) findViewById(R.id.network_error_layout_setting);

        mRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the listener runs, so the listener decides whether it
                // becomes visible again after a failed refresh.
                hide();
                if (null != mRefreshListener) {
                    mRefreshListener.refresh();
                } else {
                    // With no listener, the panel reappears after 200 ms, so a tap still gives a
                    // visible response.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkErrorLayout.this.show();
                        }
                    }, 200);
                }
            }
        });

        mSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils2.openWirelessSettings(mContext);
            }
        });
    }


    public void hide() {
        setVisibility(GONE);
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Hides the refresh button so only the settings action remains, and sets the no-connection tip
     * and button texts.
     */
    public void showNoNetworkLayout() {
        setVisibility(VISIBLE);
        mRefresh.setVisibility(GONE);
        mTip.setText(mContext.getResources().getString(R.string.not_connected_to_network));
        mSetting.setText(mContext.getResources().getString(R.string.network_abnormal_connect_network));
    }

    public void showNetWorkErrorLayout() {
        setVisibility(VISIBLE);
        // Makes the refresh button visible again, since an earlier showNoNetworkLayout call may
        // have hidden it.
        mRefresh.setVisibility(VISIBLE);
        mTip.setText(mContext.getResources().getString(R.string.network_abnormal_try_refresh_or_check_setting));
        mSetting.setText(mContext.getResources().getString(R.string.network_abnormal_check_setting));
    }

    /**
     * Called when refresh is tapped, after the panel has already been hidden.
     */
    public interface RefreshListener {
        void refresh();
    }
}
