/*
 * Holds an action, the raw request JSON and an extra message.
 */
package com.vivo.ic.light.spi;

public class BaseParamsBean {
    String action;
    /**
     * 原始的请求的json字符串
     */
    String jsonStr;
    /**
     * 额外的参数
     */
    String message;
}
