/*
 * Mutable record of one reporting event, holding an action, card id, description, source and
 * purpose. All five are passed to the constructor and can be replaced through setters. The nested
 * Action annotation is source-retained, so its string constants exist for compile-time checks
 * only.
 */
package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class DataReportBean {
    private String action; //动作
    private String cardId; //卡片名称
    private String desc; //动作描述
    private String source; //卡片来源
    private String info; //卡片作用

    /**
     * All five parameters are Strings, so arguments passed in the wrong order still compile; keep
     * the order action, cardId, desc, source, info.
     */
    public DataReportBean(String action, String cardId, String desc, String source, String info) {
        this.action = action;
        this.cardId = cardId;
        this.desc = desc;
        this.source = source;
        this.info = info;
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

    public String getInfo() {
        return info;
    }

    public String getSource() {
        return source;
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

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Callers store the literal values, not the constant names, so editing a literal changes what
     * gets reported even though the name stays the same.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action{
        //网络请求
        String NET_ERQUST = "net_erquest";
        //网络响应
        String NET_RESPONSE = "net_sydalor";
    }

}
