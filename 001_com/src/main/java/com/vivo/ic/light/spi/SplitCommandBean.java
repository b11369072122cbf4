/*
 * Holds one plugin command's id, name, parameters as an object and as JSON, and the callback that
 * receives its result.
 */
package com.vivo.ic.light.spi;

/**
 * 分裂执行命令的数据保存类
 */
public class SplitCommandBean {
    public int pluginId;
    public String command;
    public Object params;
    public String paramsJson;
    public VPluginServiceApi.OnCommandExecuteCallback callback;

    public SplitCommandBean(int pluginId, String command, Object params, String paramsJson, VPluginServiceApi.OnCommandExecuteCallback callback) {
        this.pluginId = pluginId;
        this.command = command;
        this.params = params;
        this.paramsJson = paramsJson;
        this.callback = callback;
    }
}
