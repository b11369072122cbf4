/*
 * Supplies cookies as a name-to-value map; HttpGlobalConfig keeps one global instance.
 */
package com.quadedor.vv.netlibrary;

import java.util.Map;

/**
 * Description : 网络库cookie获取接口
 */
public interface ICookieFetcher {
    Map<String, String> fetch();
}
