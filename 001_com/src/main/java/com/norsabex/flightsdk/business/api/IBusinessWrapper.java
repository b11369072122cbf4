package com.norsabex.flightsdk.business.api;

import android.app.Application;
import android.location.Location;

import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.data.NorsabexFenceData;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;

import java.util.List;

public interface IBusinessWrapper {

    public boolean init(Application application);
    
    
    /**
     * 获取对应的UmetripUiView
     * @param uiType: 视图类型
     * @param cardId
     * @param config: 外部信息
     */
    public NorsabexUiView getUIView(int uiType, String cardId, EnvironmentConfig config);
    
    /**
     * 查询绑定和授权状态
     * @param callBack
     * @param action
     */
    public void queryBindState(IBindCallback callBack, String action);
    
    /**
     *自动绑卡
     * @param callBack
     * @param action
     */
    public void bindNorsabex(IBindCallback callBack, String action);
    /**
     * 解绑
     * @param callBack
     * @param action
     */
    public void unbindNorsabex(IBindCallback callBack, String action);
    
    
    /**
     * 用户登陆信息,请在初始化结束后调用
     * @param param 用户参数：手机号，openID等
     * @return 返回值 成功：userId  失败：反回空
     */
    public String sendRequest(String param);
    
    /**
     *  传递服务器下发的Data
     */
    public void syncNorsabexNetData(String data);
    /**
     * 传递GPS信息
     * @param location
     */
    public void onLocationChange(Location location);
     /**
     * 传递离栅数据
     */
    public void checkFenceData(NorsabexFenceData data);
    
    /**
     * 查询应用使能状态
     */
    public boolean isNorsabexEnabled();
    
    /**
     * 获取绑定信息
     */
    public boolean isNorsabexBind();
     /**
     * 根据关键信息查询匹配数据
     * @return 查到数据的cardId 查询不到返回空
     */
    public List<String> queryCardIds(long departTime, long arriveTime, String flightNum, String homeAirPort, String goalAirPort);
    
    /*虚拟卡处理*/
    public boolean isShowManualCard(long removeTime);
    /*刷新界面*/
    public void refreshUI();
    
    /**
     * Removes a single card; jumpUrl goes along with the cardId when one card is dropped.
     */
    public void deleteSingle(String cardId, String jumpUrl);
    /**
     * Removes any number of cards in one call; an empty argument list is allowed by the varargs
     * signature.
     */
    public void deleteSingle(String... cardIdList);

    /*
     * 开关业务使能
     * **/
    public void disableNorsabex();
    /**
     * The flag sets the new state, so passing false is another way to switch the business off.
     */
    public void enableNorsabex(boolean isEnable);

    /**
     * 相关环境配置修改，以及数据同步：建议调用时间场景为应用建立连接时
     */
    public void connect();

    /**
     * 相关环境断开，以及数据清除：建议调用时间场景为应用退出时
     */
    public void disconnect();
}
