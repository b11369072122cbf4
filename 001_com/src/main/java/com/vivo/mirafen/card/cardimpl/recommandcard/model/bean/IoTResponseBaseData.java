/*
 * Plain holder for one int action code, set and read through its setter and getter, with no checks
 * on the value.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

/**
 * 物联网设备返回数据的公共部分：回应的请求类型（同 IoTRequestData 的 action）
 */
public class IoTResponseBaseData {
    private int action; // 1, 获取设备信息 2, 设备控制

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
