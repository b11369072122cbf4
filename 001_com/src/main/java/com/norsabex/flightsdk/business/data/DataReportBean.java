/*
 * Mutable record for one report event. The constructor fills action, card ID and description,
 * while api, scene and code start null and get values only through their setters. @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.norsabex.flightsdk.business.data;

import androidx.annotation.Keep;

/**
 * 上传数据格式
 */
@Keep
public class DataReportBean {

    /**
     * 埋点动作
     */
    private String action;
    /**
     * 卡片ID
     */
    private String cardId;

    /**
     * 描述
     */
    private String desc;

    /**
     * 场景
     */
    private String scene;

    /**
     * Stays null unless setApi is called, since the constructor does not take it.
     */
    private String api;

    /**
     * 状态码
     */
    private String code;

    /**
     * Arguments are stored as given, with no null or empty checks.
     */
    public DataReportBean(String action, String cardId, String desc) {
        this.action = action;
        this.cardId = cardId;
        this.desc = desc;
    }


    /**
     * 获取埋点动作
     */
    public String getAction() {
        return action;
    }


    /**
     * 获取api
     */
    public String getApi() {
        return api;
    }

    /**
     * 获取卡片id
     */
    public String getCardId() {
        return cardId;
    }

    /**
     * 获取状态码
     */
    public String getCode() {
        return code;
    }


    /**
     * 获取描述文本
     */
    public String getDesc() {
        return desc;
    }

    /**
     * 获取场景
     */
    public String getScene() {
        return scene;
    }

    public void setAction(String action) {
        this.action = action;
    }


    public void setApi(String api) {
        this.api = api;
    }


    public void setCardId(String cardId) {
        this.cardId = cardId;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
