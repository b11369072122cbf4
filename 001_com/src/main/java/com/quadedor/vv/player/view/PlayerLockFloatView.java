/*
 * Full-screen player overlay shown while the video is locked, holding the lock toggle button and a
 * small status bar with clock, network icon and battery icon. Construction inflates the layout and
 * runs updateLayout, which sets the container padding and the lock button margins from
 * orientation, display rotation, notch and device type, then refreshes the clock and the network
 * icon. Each setVisibility(VISIBLE) reruns updateLayout and registers the battery receiver.
 * Attaching to a window registers the network receiver when the network icon is enabled, and
 * detaching then unregisters both receivers. Both receivers reach the view through weak references
 * and update its battery fields or network icon.
 */
package com.quadedor.vv.player.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.quadedor.vv.export.R;

import util.ActivityDecorHelper;
import com.quadedor.news.base.utils.DateUtils2;
import com.vivo.playengine.engine.util.base.DeviceUtils;
import ad.OrientationUtils;
import utils.ResourceUtils;
import utils.ScreenUtils;

import java.lang.ref.WeakReference;

/**
 * @Description: 锁屏时
 */
public class PlayerLockFloatView extends FrameLayout {

    /**
     * Last value passed to setLockState; it chooses the lock button's icon and its accessibility
     * text.
     */
    private boolean mIsLock = false;

    private ImageView mLockIv;
    protected ImageView mStatusNetworkIv;
    protected TextView mStatusTimeTv;
    protected ImageView mStatusBatteryIv;

    private View mContainer;

    /**
     * Read at click time by the lock button's wrapper listener, so the host can set or replace it
     * after construction without rebinding.
     */
    private View.OnClickListener mLockClickListener;

    /**
     * Created lazily and nulled on unregister, so a non-null value means the receiver is
     * registered and the register methods never register it twice.
     */
    private BroadcastReceiver mBatteryReceiver;
    private BroadcastReceiver mNetworkChangeReceiver;

    /**
     * Latest EXTRA_STATUS and EXTRA_LEVEL written by BatteryStatusReceiver and read by
     * showBatteryStatusView.
     */
    private int mBatteryStatus;
    private int mBatteryLevel;
    /**
     * Fallback for missing extras; 0 matches none of the BATTERY_STATUS_* cases, so an intent
     * without a status leaves the icon unchanged.
     */
    private static int mDefaultBattery = 0;
    /**
     * Fixed at construction; when false the network icon is hidden, and neither the network
     * receiver nor the detach-time unregister runs.
     */
    private boolean mShowNetIv = true;

    public PlayerLockFloatView(@NonNull Context context, boolean showNetIv) {
        this(context, null, showNetIv);
    }

    public PlayerLockFloatView(@NonNull Context context, @Nullable AttributeSet attrs, boolean showNetIv) {
        super(context, attrs);
        init(showNetIv);
    }

    /**
     * Only on Nex devices, this overwrites all four margins: start margin startPadding, top margin
     * from the Nex dimen, right and bottom 0; other devices keep the margins the caller set.
     */
    private void adaptationNexLockBtn(LinearLayout.LayoutParams layoutParams, int startPadding) {
        if (!DeviceUtils.isNexDevice()) {
            return;
        }
        int nexLockMargin = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_player_control_view_full_nex_lock_left);
        layoutParams.setMargins(startPadding, nexLockMargin, 0, 0);
    }

    /**
     * Views are looked up after inflation and before updateLayout, which returns early while
     * mContainer is null. The lock button wraps the listener field rather than binding it
     * directly, so a null listener makes a click a no-op.
     */
    private void init(boolean showNetIv) {
        View.inflate(getContext(), getContentLayout(), this);
        mLockIv = findViewById(R.id.video_control_lock);
        mContainer = findViewById(R.id.player_lock_container);
        mStatusNetworkIv = findViewById(R.id.player_statusbar_iv_network);
        mStatusTimeTv = findViewById(R.id.player_statusbar_tv_time);
        mStatusBatteryIv = findViewById(R.id.player_statusbar_iv_battery);
        mLockIv.setOnClickListener((view) -> {
            if (mLockClickListener != null) {
                mLockClickListener.onClick(view);
            }
        });
        mShowNetIv = showNetIv;
        if (!showNetIv) {
            mStatusNetworkIv.setVisibility(View.GONE);
        }
        updateLayout();
    }

    /**
     * An overriding layout must still contain every id looked up in init, because the lock button
     * is used without a null check.
     */
    @LayoutRes
    protected int getContentLayout() {
        return R.layout.kxk_sdk_player_lock_layout;
    }

    /**
     * Guarded by the null field, so repeated attaches register only one receiver; registration
     * goes through ActivityDecorHelper, and unregisterReceiver releases it through the same
     * helper.
     */
    private void registerNetworkChangeReceiver() {
        if (mNetworkChangeReceiver == null) {
            mNetworkChangeReceiver = new NetworkChangeReceiver2(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ActivityDecorHelper.registerReceiver(mNetworkChangeReceiver, intentFilter);
        }
    }

    private void registerBatteryReceiver() {
        if (mBatteryReceiver == null) {
            mBatteryReceiver = new BatteryStatusReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            ActivityDecorHelper.registerReceiver(mBatteryReceiver, intentFilter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShowNetIv) {
            registerNetworkChangeReceiver();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    /**
     * Unregisters both receivers, including the battery receiver registered by setVisibility, but
     * only when the network icon is enabled.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mShowNetIv) {
            unregisterReceiver();
        }
    }

    public void setLockClickListener(OnClickListener lockClickListener) {
        this.mLockClickListener = lockClickListener;
    }

    /**
     * Returns the state it was given, so a caller can set and read it in one step; for example,
     * true shows the lock drawable with the lock talkback text.
     */
    public boolean setLockState(boolean isLockVideo) {
        mIsLock = isLockVideo;
        mLockIv.setImageResource(mIsLock ? R.drawable.kxk_sdk_player_icon_lock :
                R.drawable.kxk_sdk_player_icon_unlock);
        mLockIv.setContentDescription(mIsLock ? getResources().getString(R.string.kxk_sdk_talk_back_lock) : getResources().getString(R.string.kxk_sdk_talk_back_unlock));
        return mIsLock;
    }

    /**
     * Each call with VISIBLE refreshes padding, margins, clock and network icon, but the battery
     * receiver registers only if it is not already registered; hiding the view does not unregister
     * it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            updateLayout();
            registerBatteryReceiver();
        }
    }

    /**
     * Does nothing unless the context is itself an Activity and the container exists. Example:
     * landscape with a notch gives right padding = land start padding + notch height and top
     * padding 0; portrait gives top padding from the port dimen and equal left and right padding.
     */
    public void updateLayout() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (mContainer == null) {
            return;
        }
        Activity activity = (Activity) getContext();
        boolean isLand = OrientationUtils.isLandscape(activity);
        int paddingLeft = ResourceUtils.getDimensionPixelSize(isLand ? R.dimen.kxk_sdk_player_control_view_full_start_padding_land : R.dimen.kxk_sdk_player_control_view_full_start_padding_port);
        int paddingTop = 0;
        if (!isLand) {
            paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_player_control_view_full_top_padding_port);
        }
        boolean hasNotch = ScreenUtils.hasNotch(activity);
        int paddingRight = paddingLeft;
        if (isLand && hasNotch) {
            paddingRight += ScreenUtils.getNotchHeight(activity);
        }
        mContainer.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        // Margins change only for LinearLayout params; with any other parent type the clock and
        // network icon are not refreshed either.
        ViewGroup.LayoutParams params = mLockIv.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;

            // 横屏
            if (rotation == Surface.ROTATION_90) {
                // Rotation 90 clears all margins before any Nex adjustment.
                layoutParams.setMargins(0, 0, 0, 0);
                adaptationNexLockBtn(layoutParams, 0);
            } else if (rotation == Surface.ROTATION_270) {
                int startPadding = 0;
                if (ScreenUtils.hasNotch(activity)) {
                    startPadding = paddingLeft + ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_player_control_view_full_start_margin_port);
                }
                layoutParams.setMargins(startPadding, 0, 0, 0);
                adaptationNexLockBtn(layoutParams, startPadding);
            } else if (rotation == Surface.ROTATION_0) {
                int left = paddingLeft - ResourceUtils.getDimensionPixelSize(R.dimen.kxk_sdk_player_control_view_full_nex_lock_bottom);
                adaptationNexLockBtn(layoutParams, left);
            }
            mLockIv.setLayoutParams(layoutParams);

            // The clock is a snapshot taken here and changes only when updateLayout runs again.
            String sysTime = DateUtils2.getCurrentTime();
            if (mStatusTimeTv != null) {
                mStatusTimeTv.setText(sysTime);
            }

            if (mShowNetIv && mStatusNetworkIv != null) {
                setStatusNetworkIv();
            }
        }
    }

    // 更新网络icon状态
    private void setStatusNetworkIv() {
        // 检查当前网络
        if (NetworkUtils.isNetworkConnected()) {
            // 展示网络状态image
            mStatusNetworkIv.setVisibility(View.VISIBLE);
            // When the device is connected but neither Wi-Fi nor mobile reports connected, the
            // icon stays visible with its previous image.
            if (NetworkUtils.isWifiConnected()) {
                mStatusNetworkIv.setImageResource(R.drawable.kxk_sdk_player_status_wifi);
            } else if (NetworkUtils.isMobileConnected()) {
                mStatusNetworkIv.setImageResource(R.drawable.kxk_sdk_player_status_mobile);
            }
        } else {
            mStatusNetworkIv.setVisibility(View.GONE);
        }
    }

    /**
     * Static with a weak reference, so the registered receiver does not keep the view alive, and
     * broadcasts are ignored once the view is collected. Each broadcast reads the current network
     * state instead of the intent's contents.
     */
    private static class NetworkChangeReceiver2 extends BroadcastReceiver {

        private WeakReference<PlayerLockFloatView> viewRef;

        public NetworkChangeReceiver2(PlayerLockFloatView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerLockFloatView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.setStatusNetworkIv();
        }
    }

    /**
     * Stores status and level on the view even while it is hidden, but redraws the icon only while
     * it is visible, so the next broadcast received while visible shows the latest values.
     */
    private static class BatteryStatusReceiver extends BroadcastReceiver {

        private WeakReference<PlayerLockFloatView> viewRef;

        public BatteryStatusReceiver(PlayerLockFloatView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // 检查电池的状态
            if (intent == null) {
                return;
            }
            PlayerLockFloatView view = viewRef.get();
            if (view == null) {
                return;
            }
            //电池状态
            view.mBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, mDefaultBattery);
            //获取电池电量级别
            view.mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, mDefaultBattery);
            if (view.mStatusBatteryIv != null && view.getVisibility() == View.VISIBLE) {
                view.showBatteryStatusView();
            }
        }
    }

    /**
     * Charging shows the charging drawable. Full, discharging and not charging share the plain
     * drawable, whose level is set to the raw battery level. Unknown or unlisted statuses keep the
     * current image.
     */
    private void showBatteryStatusView() {
        switch (mBatteryStatus) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                // 正在充电中
                mStatusBatteryIv.setImageResource(R.drawable.kxk_sdk_player_status_battery_charging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:// 已充满
            case BatteryManager.BATTERY_STATUS_DISCHARGING:// 放电中

            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:// 没有充电
                mStatusBatteryIv.setImageResource(R.drawable.kxk_sdk_player_status_battery);
                mStatusBatteryIv.getDrawable().setLevel(mBatteryLevel);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:// 未知状态
                break;
            default:
                break;
        }
    }

    /**
     * Nulls each field after unregistering, so a later attach or setVisibility(VISIBLE) registers
     * a new receiver.
     */
    private void unregisterReceiver() {
        if (mBatteryReceiver != null) {
            ActivityDecorHelper.unregisterReceiver(mBatteryReceiver);
            mBatteryReceiver = null;
        }
        if (mNetworkChangeReceiver != null) {
            ActivityDecorHelper.unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
    }
}
