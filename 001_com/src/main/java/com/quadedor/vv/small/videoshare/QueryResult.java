/*
 * JSON payload that ShareCacheProvider encodes into its cursor; code is 1 on success and an error
 * code otherwise.
 */
package com.quadedor.vv.small.videoshare;

import androidx.annotation.Keep;

@Keep
public class QueryResult {
    // 结果码
    public int code;
    // 缓存的json数据
    public String data;
    // 错误
    public String errMsg;
    // 缓存的列表对应key
    public String keyName;
}
