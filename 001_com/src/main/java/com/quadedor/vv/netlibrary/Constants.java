package com.quadedor.vv.netlibrary;

/**
 * Description : Http 公共参数
 */
public class Constants {

    /**
     * 应用信息
     */
    public static final String INPUT_V_APP = "vApp";

    /**
     * 项目名称
     */
    public static final String INPUT_P_NAME = "pName";

    /**
     * 未知异常code
     */
    public static final int ERR_CODE_UNKNOWN = -1;

    /**
     * JSON解析异常， -2
     */
    public static final int ERR_CODE_JSON_PARSE = -2;

    /**
     * 本地数据库异常， -3
     */
    public static final int ERR_CODE_LOCAL_DATABASE_ERROR = -3;

    /**
     * 不允许发送网络请求， -4
     */
    public static final int ERR_CODE_NOT_ALLOW_NETWORK = -4;
}
