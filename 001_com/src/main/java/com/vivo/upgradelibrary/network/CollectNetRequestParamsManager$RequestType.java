package com.vivo.upgradelibrary.network;

//请求的目的
/** 请求URL的类型*/
public enum CollectNetRequestParamsManager$RequestType {
    /** 系统升级 */
    QuerySystemUpdateServer,
    /** 应用更新 */
    QueryAppUpdateServer,
    /** 下载应用 */
    DownloadApk,
    /** 上报数据 */
    BuriedData
}
