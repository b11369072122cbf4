/*
 * Device-side abilities the SDK calls into: app download, schedule page jump, device id, ROM and
 * UI version queries, JiJianMode parameters, and registering INorsabexCallback listeners for
 * config changes. Three methods have defaults, so an implementation overrides them only to change
 * the result: authorized true, no fence data, no new UI.
 */
package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.NorsabexFenceData;
import com.norsabex.flightsdk.event.data.JiJianMode;

public interface IDevAbility {

    /**
     * 下载应用
     */
    public void downloadNorsabex();

    /**
     * 跳转到航班日程页面
     */
    public void jumpToScheduleAllActivity(String num, String departAirport, String arriveAirport);
    /*查询设备Id*/
    public String queryDevId();
    /*获取rom版本*/
    public float queryRomVersion();
    /*用于判断UI层新旧代码*/
    public int queryUIVersion();
    
    /*判断当前手机是否是rom1.4及以上*/
    public boolean isAboveRom14Version();

    // 应用是否已授权，默认true
    default boolean isAppAuth() {
        return true;
    }

    // 获取离栅数据
    default NorsabexFenceData getNorsabexFenceData() {
        // Callers get null here unless an implementation overrides this method.
        return null;
    }

    // 获取即见模式参数
    public JiJianMode getJiJianModeParams();

    // 是否支持新版UI
    default boolean isSupportNewUI() {
        return false;
    }

    // 注册设备配置变更回调
    public void registerDevConfigChange(INorsabexCallback callback);

    // 取消注册设备配置变更回调
    public void unregisterDevConfigChange(INorsabexCallback callback);

}
