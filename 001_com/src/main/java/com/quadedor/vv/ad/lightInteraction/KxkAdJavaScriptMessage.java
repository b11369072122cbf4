/*
 * Plain data object for one message sent from a web page to the app: a callback id, a message
 * type, the function to call and its parameter map.
 */
package com.quadedor.vv.ad.lightInteraction;

import androidx.annotation.Keep;

import java.util.HashMap;

/**
 * H5 向客户端传递的消息
 */
@Keep
public class KxkAdJavaScriptMessage {
    public String JSSDK;
    /**
     * 回调id
     */
    public String __callback_id;
    /**
     * 消息类型
     */
    public String __msg_type;
    /**
     * 调用的方法
     */
    public String func;
    /**
     * 参数
     */
    public HashMap<String, Object> params;
}
