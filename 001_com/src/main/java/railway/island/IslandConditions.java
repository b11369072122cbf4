/*
 * Lazily builds one shared set of visibility filters that decide on which surfaces a railway bean
 * gets a display item. Callers reach it only through getInstance, and each getter returns one of
 * the filters built in the private constructor, typed as NotificationFilter.
 */
package railway.island;

import notifications.ChinaRailwayNotificationFilter;
import notifications.LabeledNotificationFilter;
import railway.RailwayNotificationChecker;
import ralrotro.RailwayRowFilter;

public class IslandConditions {

    public static volatile IslandConditions instance;

    private RailwayRowFilter panelCondition;
    private ChinaRailwayNotificationFilter lockScreenCondition;
    private ChinaRailwayNotificationFilter os2LockScreenCondition;
    private RailwayNotificationChecker barCondition;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read skip the lock once
     * an instance exists, and the second check inside the lock stops two racing threads from each
     * constructing one.
     */
    public static IslandConditions getInstance() {
        if (instance == null) {
            synchronized (IslandConditions.class) {
                if (instance == null) {
                    instance = new IslandConditions();
                }
            }
        }
        return instance;
    }

    private IslandConditions() {
        panelCondition = new RailwayRowFilter();
        lockScreenCondition = new ChinaRailwayNotificationFilter();
        os2LockScreenCondition = new LabeledNotificationFilter();
        barCondition = new RailwayNotificationChecker();
    }

    public NotificationFilter getBarCondition() {
        return barCondition;
    }

    public NotificationFilter getLockScreenCondition() {
        return lockScreenCondition;
    }

    public NotificationFilter getPanelCondition() {
        return panelCondition;
    }
}
