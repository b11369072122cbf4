/*
 * Bundles one analytics report entry (an action name, a card id and a remark), set together in the
 * constructor and replaceable one by one through setters. No argument is checked, so any field may
 * be null.
 */
package com.dorrelix.trainsdk.business.data;

import androidx.annotation.Keep;

/**
 * 数据分析bean类
 */
@Keep
public class DataReportBean {
    private String action;//操作名称
    private String cardId;//订单ID
    private String desc;//备注

    public DataReportBean(String action, String cardId, String desc) {
        this.action = action;
        this.cardId = cardId;
        this.desc = desc;
    }

    public String getAction() {
        return action;
    }

    public String getCardId() {
        return cardId;
    }

    public String getDesc() {
        return desc;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
