/*
 * Turns one flight bean into a map from system UI location key to a view wrapper, adding a
 * location only when the matching builder accepts the bean. The location constants serve as the
 * map keys, and LOC_PANEL is also the value SysUINorsabexUiView.getLayoutId checks before choosing
 * a layout. Each entry is a new SysUINorsabexUiView, so each computes its own timestamp, removal
 * time and island window.
 */
package com.norsabex.flightsdk.business.systemui;

import android.content.Context;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.HashMap;
import java.util.Map;

public class SystemuiBusinessWrapper extends DefaultBusinessWrapper {
    private static final String TAG = "SystemuiBusinessWrapper";

    public static final String LOC_PANEL = "PANEL"; // 状态栏下拉
    public static final String LOC_LOCKSCREEN = "LOCKSCREEN"; // 黑屏卡片
    public static final String LOC_BAR_LOCKSCREEN = "BAR_LOCKSCREEN"; // 亮屏胶囊
    public static final String LOC_BAR = "BAR"; // 旧版本解锁胶囊
    public static final String LOC_LOCKSCREEN_OS2 = "OS2LOCKSCREEN"; // OS2 锁屏

    public SystemuiBusinessWrapper(BusinessType type, IModuleCallback callback, Context context, IDevAbility devAbility) {
        super(type, callback, context, devAbility);
    }

    @Override
    public Map<String, NorsabexUiView> generateView(NorsabexFlightBean data) {
        Map<String, NorsabexUiView> result = new HashMap<>();
        try {
            // LOC_BAR and LOC_BAR_LOCKSCREEN both rest on the capsule builder's check, and both
            // lock-screen keys rest on the keyguard builder's check, so the OS2 builder is not
            // consulted here.
            if (SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().allowDisplayOnLocation(data)) {
                result.put(LOC_BAR, new SysUINorsabexUiView(data));
            }
            if (SysUIViewBuilderProvider.getInstance().getCapsuleViewBuilder().allowDisplayOnLocation(data)) {
                result.put(LOC_BAR_LOCKSCREEN, new SysUINorsabexUiView(data));
            }
            if (SysUIViewBuilderProvider.getInstance().getNotificationViewBuilder().allowDisplayOnLocation(data)) {
                result.put(LOC_PANEL, new SysUINorsabexUiView(data));
            }
            if (SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder().allowDisplayOnLocation(data)) {
                result.put(LOC_LOCKSCREEN, new SysUINorsabexUiView(data));
            }
            if (SysUIViewBuilderProvider.getInstance().getKeyguardViewBuilder().allowDisplayOnLocation(data)) {
                result.put(LOC_LOCKSCREEN_OS2, new SysUINorsabexUiView(data));
            }
        } catch (Exception e) {
            // An exception keeps the entries already added and returns them, so the result is
            // never null but may be partial or empty.
            LogTool.d(TAG, "generateView failed ==" + e.getMessage());
        }

        return result;
    }
}
