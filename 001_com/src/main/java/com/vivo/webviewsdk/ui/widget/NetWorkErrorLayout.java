/*
 * Network error page with a tip text, an image, a refresh button and a settings button. Each of
 * the three NetWorkErrorView calls makes the page visible, then sets which buttons show and which
 * text and image they carry. showNetErrorStatusLayout picks its tip and image from the code
 * returned by NetworkMonitor2.getPemNetworkType. Refresh goes to a RefreshListener when one is
 * set, and settings opens the system settings screen. The show methods use the views found in
 * onFinishInflate, so they need inflation to be complete.
 */
package com.vivo.webviewsdk.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.webviewsdk.R;

import app.util3.NetworkMonitor2;

public class NetWorkErrorLayout extends RelativeLayout implements NetWorkErrorView{
    private TextView tipTv;
    private TextView refreshTv;
    private TextView settingTv;
    private ImageView invalidImg;
    private RefreshListener refreshListener;
    public static final int KEYGUARD_JUMP_DEFAULT_VALUE = -1;
    /**
     * Kept from the constructor for resource lookups and for launching the settings intent.
     */
    private Context context;

    public interface RefreshListener {
        public void refresh();
    }

    public NetWorkErrorLayout(Context context) {
        this(context, null);
    }

    public NetWorkErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetWorkErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen. Any exception, such as
     * no activity handling the action, is swallowed, so the tap then does nothing.
     */
    public static void toSettingsSetNetwork(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views are found only here; a show*Layout call made before inflation completes
        // dereferences null fields.
        tipTv = (TextView)findViewById(R.id.network_error_layout_tip);
        refreshTv = (TextView)findViewById(R.id.network_error_layout_refresh);
        settingTv = (TextView)findViewById(R.id.network_error_layout_setting);
        invalidImg = (ImageView)findViewById(R.id.network_error_img);
        refreshTv.setOnClickListener(onClickListener);
        settingTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toSettingsSetNetwork(context);
            }
        });
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The field initializer runs during construction, before onFinishInflate attaches this
     * listener to refreshTv, so it is never null there.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (refreshListener != null) {
                refreshListener.refresh();
            } else {
                // Without a listener, a tap only posts show() after 200 ms. That keeps the layout
                // visible but does not change the tip, image or buttons.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        show();
                    }
                }, 200);
            }
        }
    };

    @Override
    public void showNetErrorStatusLayout() {
        // Both buttons and the generic image are reset first, because an earlier call may have
        // hidden refresh or swapped the image. The switch below then overrides them per status
        // code.
        setVisibility(VISIBLE);
        refreshTv.setVisibility(View.VISIBLE);
        settingTv.setVisibility(View.VISIBLE);
        invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_error_svg, null));
        settingTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_check_setting));
        // The match is on exact values. Example: 0x00000004 hides refresh and shows the
        // limit-speed tip with the slow image. A code matching no case, such as 0x00000006, falls
        // to default and keeps the generic image and refresh button.
        int networkStatusCode = NetworkMonitor2.getInstance().getPemNetworkType();
        switch (networkStatusCode) {
            // Only this case and the next hide the refresh button; the later cases leave it
            // visible as reset above.
            case 0x00000002:
                tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_status_bg_download_text));
                refreshTv.setVisibility(View.GONE);
                invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_abnormal_status_slow_image, null));
                break;
            case 0x00000004:
                tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_status_limit_speed_text));
                refreshTv.setVisibility(View.GONE);
                invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_abnormal_status_slow_image, null));
                break;
            case 0x00000008:
                tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_status_unstable_text));
                invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_abnormal_status_error_image, null));
                break;
            case 0x00000010:
                tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_status_signal_strength_text));
                invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_abnormal_status_error_image, null));
                break;
            case 0x00000020:
                tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_status_not_confirm_text));
                invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_abnormal_status_wlan_not_confirm_image, null));
                break;
            case 0x00000040:
                tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_status_wlan_weak_text));
                invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_abnormal_status_wlan_signal_weak_image, null));
                break;
            case 0x00000080:
                tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_status_wlan_not_work_text));
                invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_abnormal_status_wlan_not_work_image, null));
                break;
            // The default keeps the generic image set before the switch and only changes the tip.
            default:
                tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_try_refresh_or_check_setting));
                break;
        }
    }

    @Override
    public void showNetWorkErrorLayout() {
        setVisibility(VISIBLE);
        // Every element is reset here, so this state never depends on what an earlier call left
        // behind.
        refreshTv.setVisibility(View.VISIBLE);
        settingTv.setVisibility(View.VISIBLE);
        invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_error_svg, null));
        tipTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_try_refresh_or_check_setting));
        settingTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_check_setting));
    }

    @Override
    public void showNoNetworkLayout() {
        setVisibility(VISIBLE);
        // With no connection, refresh is hidden and the settings label is changed to a connect
        // prompt. The other two show methods set that label back.
        refreshTv.setVisibility(View.GONE);
        settingTv.setVisibility(View.VISIBLE);
        invalidImg.setImageDrawable(getResources().getDrawable(R.drawable.webview_sdk_network_error_svg, null));
        tipTv.setText(context.getResources().getString(R.string.webview_sdk_not_connected_to_network));
        settingTv.setText(context.getResources().getString(R.string.webview_sdk_network_abnormal_connect_network));
    }
}
