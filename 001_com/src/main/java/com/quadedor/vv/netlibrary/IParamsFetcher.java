/*
 * Supplies common request parameters as a map, given a realtime flag; HttpGlobalConfig keeps one
 * global instance.
 */
package com.quadedor.vv.netlibrary;

import java.util.Map;

/**
 * Description : 网络库公共参数获取接口
 */
public interface IParamsFetcher {
    Map<String, String> fetch(boolean realtime);
}
