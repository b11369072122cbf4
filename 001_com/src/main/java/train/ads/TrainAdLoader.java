/*
 * Supplies the view generator for ClientBusinessWrapper. For each train bean it asks the
 * registry's filters which display slots accept the bean, and builds a map from slot key to card
 * parameters.
 */
package train.ads;

import android.content.Context;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.common.BusinessType;

import java.util.HashMap;
import java.util.Map;

import app.business.ClientBusinessWrapper;
import app.device.RailwayHost;
import app.device.RailwayListener;

/**
 * 按各展示位置的策略生成列车卡片参数
 */
public class TrainAdLoader extends ClientBusinessWrapper {


    public TrainAdLoader(BusinessType type, RailwayListener listener, Context context, RailwayHost host) {
        super(type, listener, context, host);
    }

    @Override
    protected void createViewGenerator(Context context) {
        // Assigns the inherited viewGenerator; the lambda keeps no state and each call builds a
        // fresh map.
        viewGenerator = mBean -> buildAdMap(mBean);
    }

    /**
     * Each accepted slot gets its own TrainBeanReport for the same bean. If no filter accepts the
     * bean, the map is empty. For example, a bean accepted only by the panel filter yields
     * {PANEL=report}.
     */
    private static Map buildAdMap(CrgecentTrainBean bean) {
        Map maps = new HashMap<>();


        if (StrategyRegistry.getInstance().getBarStrategy().accept(bean)) {
            maps.put("BAR", new TrainBeanReport(bean));//通知栏
        }
        if (StrategyRegistry.getInstance().getPanelStrategy().accept(bean)) {
            maps.put("PANEL", new TrainBeanReport(bean));//通知面板
        }
        if (StrategyRegistry.getInstance().getLockScreenStrategy().accept(bean)) {
            maps.put("LOCKSCREEN", new TrainBeanReport(bean));//锁屏

        }
        if(StrategyRegistry.getInstance().getLockScreenStrategy().accept(bean)){
            maps.put("OS2LOCKSCREEN", new TrainBeanReport(bean));//锁屏 OS2.0
        }


        return maps;
    }


}
