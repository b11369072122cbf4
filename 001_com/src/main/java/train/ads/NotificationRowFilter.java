/*
 * Predicate telling whether a train bean is shown in one display slot.
 */
package train.ads;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

/**
 * 检测当前bean是否在某个条件下展示
 */
public interface NotificationRowFilter {

    public boolean accept(CrgecentTrainBean bean);
}
