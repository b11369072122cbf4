package app.device;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.Map;

import card.CardParams;

/**
 * ClassName: TrainViewMapper
 *
 * Description: 车次视图映射器，负责将车次数据映射到视图控件
 *
 */
public interface TrainViewMapper {

    /**
     * 将车次数据映射到视图控件
     * @param trainBean 车次数据
     * @return 映射后的视图参数
     */
    Map<String, CardParams> toViewMap(CrgecentTrainBean trainBean);}
