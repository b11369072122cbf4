package app.device;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.List;

/**
 * ClassName: TrainDataManager
 */
public interface TrainDataManager {
    // 查询类接口

    /**
     * 查询符合条件的车次信息
     * @param className 车次ID
     * @return 车次信息列表
     */
    List<CrgecentTrainBean> queryDatas(String className);

    /**
     * 获取所有数据车次信息
     * @return 所有数据
     */
    List<CrgecentTrainBean> getDataList();

    // 修改类接口

    /**
     * 更新所有车次信息
     * @param datas 车次信息
     */
    void updateAllDatas(List<CrgecentTrainBean> datas);

    /**
     * 添加新的车次信息
     * @param data 车次信息
     */
    void addData(CrgecentTrainBean data);

    /**
     * 清除所有车次信息
     */
    void clearData();

    /**
     * 根据id删除符合条件的车次信息
     * @param ids 车次ID
     */
    void removeByIds(String... ids);

    /**
     * 对车次进行排序
     * @param crgecentTrainBeans 需要排序的车次集合
     */
    void sortData(List<CrgecentTrainBean> crgecentTrainBeans);
}
