package app.device;

import android.content.Context;
import android.view.View;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

/**
 * ClassName: TrainViewFactory
 * Description: 车次控件工厂，负责将车次数据映射到视图控件
 */
public interface TrainViewFactory {
    /**
     * 将特定车次ID映射到对应的视图
     * @param context 应用上下文
     * @param className 特定车次ID
     * @param crgecentTrainBean 车次数据
     * @return 映射后的视图对象
     */
    View createView(Context context, String className, CrgecentTrainBean crgecentTrainBean);
    /**
     * Refreshes an existing view for the given key; the returned view is the one to use
     * afterwards.
     */
    View updateView(String key, View v, CrgecentTrainBean crgecentTrainBeans, boolean isDrk);
}
