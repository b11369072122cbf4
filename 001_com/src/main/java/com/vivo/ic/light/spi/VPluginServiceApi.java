/*
 * Describes a plugin command: implementers must supply apiName and may override either execution
 * form, whose defaults return null or do nothing.
 */
package com.vivo.ic.light.spi;

public interface VPluginServiceApi {
    public static interface OnCommandExecuteCallback {
        public Object onCallBack(Object obj);
    }

    /**
     * 执行命令的接口
     * @return 执行结果
     */
    public default Object doExecute(Object paramObj, String paramJson) {
        return null;
    }

    /**
     * 执行命令的接口，通过回调来通信结果
     */
    public default void doExecuteWithCallback(Object paramObj, String paramJson, OnCommandExecuteCallback callback) {

    }

    /**
     * 命令的API名
     */
    public String apiName();
}
