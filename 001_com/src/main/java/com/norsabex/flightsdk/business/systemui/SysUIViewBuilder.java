package com.norsabex.flightsdk.business.systemui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

public interface SysUIViewBuilder {

    /**
     * Values are distinct bits (1, 16, 256), so they can be compared directly or combined as
     * flags.
     */
    int TIMESTAMP_24H_MORE = 1;
    int TIMESTAMP_5H_24H_BETWEEN = 1 << 4;
    int TIMESTAMP_5H_LESS = 1 << 8;

    /**
     * @param bean       SystemUI 数据实体类
     * @param context    上下文环境
     * @param convertUI  SystemUI 使用的 UI View
     * @param parentView UI 容器
     * @return 最终要显示的 view
     */
    View makeView(NorsabexFlightBean bean, Context context, View convertUI, ViewGroup parentView);

    /**
     * Builders that do not support the island keep this default and return null.
     */
    default Bundle makeIslandView(NorsabexFlightBean bean, Context context, View convertUI, ViewGroup parentView, Bundle languageBundle) { return null; }

    boolean allowDisplayOnLocation(NorsabexFlightBean bean);

    String getJumpLinkKey(Context context, View btnView);
}
