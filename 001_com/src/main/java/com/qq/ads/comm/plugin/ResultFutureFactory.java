/*
 * Thin wrappers over gdtadv.getobjresult that cast its result to a Future of ResponseResult. Each
 * method passes a different leading selector together with its JSON arguments.
 */
package com.qq.ads.comm.plugin;

import java.util.concurrent.Future;

import org.json.JSONObject;

import yaq.gdtadv;

public class ResultFutureFactory {
    private static Future<ResponseResult> requestWithTag(String tag, JSONObject params) {
        return (Future) gdtadv.getobjresult(20, 1, tag, params);
    }

    public static Future<ResponseResult> requestConfig(JSONObject tags) {
        return (Future) gdtadv.getobjresult(21, 1, tags);
    }

    static Future<ResponseResult> requestReport(JSONObject event) {
        return (Future) gdtadv.getobjresult(22, 1, event);
    }
}
