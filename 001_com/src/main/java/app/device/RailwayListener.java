/*
 * Callbacks the host receives: authorization and enable state, the service connection lifecycle,
 * lists of card parameter maps for views, exceptions with an error code, and data report beans.
 */
package app.device;

import com.dorrelix.trainsdk.business.data.DataReportBean;

import java.util.List;
import java.util.Map;

import card.CardParams;

/**
 * ClassName: RailwayListener
 * Description:SDK对外监听
 */
public interface RailwayListener {
    /**
     * 控件权限的回调
     */
    void callbackAuthState(boolean isAuth);

    void callbackServiceConnected();
    void callbackServiceDisconnect();
    void callbackConnectDie();
    void callbackEnableState(boolean isEnable);

    void callbackViews(List<Map<String, CardParams>> views);
    void callbackException(int errorCode, Exception e);

    // 数据上报
    void reportData(DataReportBean dataReportBean);
}
