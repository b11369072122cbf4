package com.norsabex.flightsdk.business.data;

import androidx.annotation.Keep;

/**
 * One message between this app and the travel service: the action name and its parameter
 * (JSON of the card data, an id, or a state flag), sent and read as JSON.
 */
@Keep
public class ProtocolBean {
    private String action; //动作
    private String param; //参数
    private String source; //请求来源

    public ProtocolBean(String action, String param) {
        this.action = action;
        this.param = param;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
