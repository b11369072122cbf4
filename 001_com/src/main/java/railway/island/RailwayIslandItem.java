/*
 * Wraps one bean as a card item whose timing depends on the bean's notification type. The
 * constructor stamps the creation time, computes an expiry from the type's own timestamp, and then
 * derives a separate valid time from that expiry. computeTicketTime must therefore run before
 * setValidTimeByType, which reads the expiry it produced.
 */
package railway.island;

import android.text.TextUtils;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import app.util2.Logger;
import card.data.CardInfo2;
import util.TrainTicketHelper;

public class RailwayIslandItem extends CardInfo2 {
    private ChinaRailwayBean bean;
    private long validTime;

    public RailwayIslandItem(ChinaRailwayBean bean) {
        this.bean = bean;
        setTitle(bean.recognizeId);
        setCreateTime(System.currentTimeMillis());
        setExpireTime(computeTicketTime(bean));
        setValidTimeByType(bean, getExpireTime());
        setDeepLink(this.bean.dataReport);
    }

    /**
     * The purchase and 72-hour types expire one hour (3,600,000 ms) after their own timestamp, and
     * every other type keeps the helper's card removal time; for example, pushTicketTime 1,000,000
     * gives an expiry of 4,600,000.
     */
    private long computeTicketTime(ChinaRailwayBean bean) {
        long startTime = TrainTicketHelper.getTrainCardRemoveTime(bean);
        long tmpTime = startTime;
        if (TextUtils.equals(bean.notificationType, "china_railway_buy_ticket_notification")) {
            Logger.debug("SysUIRailwayUiView", "bean.pushTicketTime == " + bean.pushTicketTime);
            tmpTime = bean.pushTicketTime;
            tmpTime += 3600000L;
        } else if (TextUtils.equals(bean.notificationType, "china_railway_72h_notification")) {
            Logger.debug("SysUIRailwayUiView", "bean.start72Time == " + bean.start72Time);
            tmpTime = bean.start72Time;
            tmpTime += 3600000L;
        }

        return tmpTime;
    }

    /**
     * Valid time is the expiry shifted by type. The purchase type ends 3,540,000 ms before expiry,
     * so 4,600,000 becomes 1,060,000, one minute after the push time. The 72-hour type ends
     * 3,300,000 ms before expiry, which is five minutes after start72Time. The 24-hour type
     * ignores the expiry and ends five minutes after start24Time. Any other type keeps the expiry
     * unchanged.
     */
    private void setValidTimeByType(ChinaRailwayBean bean , long originDataRemoveTime) {
        Logger.debug("SysUIRailwayUiView", "setIslandValidTimeByType originDataRemoveTime == " + originDataRemoveTime);
        if (bean == null || TextUtils.isEmpty(bean.notificationType)) {
            Logger.debug("SysUIRailwayUiView", "setIslandValidTimeByType ==  bean error");
            //不符合场景时，维持原始时间
            setValidTime(originDataRemoveTime);
        }

        if (TextUtils.equals(bean.notificationType, "china_railway_buy_ticket_notification")) {
            Logger.debug("SysUIRailwayUiView", "setIslandValidTimeByType ==  -59 min ex type");
            setValidTime(originDataRemoveTime - 3540L * 1000L);
        } else if (TextUtils.equals(bean.notificationType, "china_railway_72h_notification")) {
            Logger.debug("SysUIRailwayUiView", "setIslandValidTimeByType ==  -55 min ex type");
            setValidTime(originDataRemoveTime - 3300L * 1000L);
        } else if (TextUtils.equals(bean.notificationType, "china_railway_24h_notification")) {
            Logger.debug("SysUIRailwayUiView", "setIslandValidTimeByType ==  24h_type +5 min ex type");
            setValidTime(bean.start24Time + 300L * 1000L);
        } else {
            Logger.debug("SysUIRailwayUiView", "setIslandValidTimeByType ==  origin type");
            setValidTime(originDataRemoveTime);
        }
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
