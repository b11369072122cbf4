/*
 * Process-wide holder of the display filters for the notification bar, notification panel and lock
 * screen. Each filter is created once along with the single instance, so the getters return the
 * same objects on every call.
 */
package train.ads;

import app.railway.notification.NotificationTypeFilter;
import lockscreen.LockScreenStrategy;
import lockscreen.Os2LockScreenStrategy;
import panel.PanelStrategy;

/**
 * 各条件下策略管理
 */
public class StrategyRegistry {

    public static volatile   StrategyRegistry instance;
    // 通知栏展示策略
    private NotificationTypeFilter barStrategy  = new NotificationTypeFilter();



    // 通知面板策略
    private PanelStrategy panelStrategy = new PanelStrategy();

    // 锁屏通知逻辑
    private LockScreenStrategy lockScreenStrategy=new LockScreenStrategy();

    //OS2.0 锁屏临时处理
    private LockScreenStrategy os2LockScreenStrategy = new Os2LockScreenStrategy();



    private StrategyRegistry(){}


    /**
     * The volatile field makes a fully built instance visible to other threads. The lock keeps two
     * racing first callers from each creating one.
     */
    public static StrategyRegistry getInstance(){
        if (instance == null) {
            synchronized (StrategyRegistry.class) {
                // 再次检查实例是否已经创建（双重检查）
                if (instance == null) {
                    instance = new StrategyRegistry();
                }
            }
        }
        return instance;
    }

    public NotificationRowFilter getLockScreenStrategy(){
        return lockScreenStrategy;
    }


    public NotificationRowFilter getPanelStrategy(){
        return panelStrategy;
    }

    public NotificationRowFilter getBarStrategy(){

        return barStrategy;
    }



}
