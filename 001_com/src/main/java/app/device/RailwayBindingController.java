package app.device;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.List;

/**
 * Read-only view of bind state and train data for callers, plus registration of a bind callback.
 */
public interface RailwayBindingController {
    /**
     * 注册绑定状态回调
     *
     * @param callback 绑定状态回调
     */
    void registerBindCallback(BindStateCallback callback);

    /**
     * 检查铁路系统是否开启
     *
     * @return 是否开启
     */
    boolean isEnabled();


    /**
     * 是否已经绑定
     *
     * @return boolean
     */
    boolean isRailwayBound();

    /**
     * 查询所有车次信息。
     *
     * @return 车次信息列表
     */
    List<CrgecentTrainBean> queryAllDatas();

}
