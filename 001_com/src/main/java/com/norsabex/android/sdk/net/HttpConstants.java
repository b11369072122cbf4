/*
 * Holds the result codes used across the SDK as long constants: negative values for
 * request-parameter, session, gateway, risk, tracing and service failures, zero for success, and
 * positive values for binding results and a re-login case. The long type matches the code
 * parameter of UmeRequestListener.onRequestError and Perror.pcode, so codes received there compare
 * with these without conversion. Several names share one value, so a code can be matched to a
 * condition group but not always to a single name.
 */
package com.norsabex.android.sdk.net;

public class HttpConstants {
    //--------------------------------------参数错误----------------
    public static final long HTTP_TIMES_LIMIT = -10002;
    public static final long HTTP_REFERER_IS_INVALIDE = -10004; //Referer为空信息或不为预期信息，非法的请求来源
    public static final long HTTP_TIME_STAMP_INVALIDE = -10003; //时间戳错误
    public static final long HTTP_UNIONID_IS_INVALIDE = -10001; //无效的UnionId
    public static final long HTTP_SIGN_IS_NULL = -11007; //验签Sign为Null
    public static final long HTTP_ACCESSTOKEN_IS_NULL = -11008; //accessToken为null
    public static final long HTTP_ACCOUNT_NOT_EXIST = -11009; //account 不存在
    public static final long HTTP_APPID_NOT_EXIST = -11012; //appid 不存在
    public static final long HTTP_APPINFO_NOT_EXIST = -11018; //应用无效
    public static final long HTTP_USER_NEED_LOGIN = -10101; //需要登录
    /**
     * The -5xxxx range covers protocol execution, apart from the -1xxxx parameter checks around
     * it.
     */
    public static final long HTTP_PROTOCOL_EXIST_EXCEPTION = -50000; //协议异常
    public static final long HTTP_NO_PROTOCOL = -50001; //无执行协议
    public static final long HTTP_PROTOCOL_FORBIDDEN = -10007; //协议被限制调用
    public static final long HTTP_GRAY_NEED_LOGIN = -10005; //灰度需要登录
    public static final long HTTP_SIGN_ERROR = -11011; //签名错误
    public static final long HTTP_APOOLO_NOT_CONFIG_RELATION = -10061; //没有匹配的服务
    /**
     * The -3000x codes report that the gateway could not reach a backend; -30004
     * HTTP_DUBBO_NO_SERVICE, declared under the tracing heading, belongs to the same range.
     */
    public static final long HTTP_GATEWAY_EXCEPTION = -30000; //网关Gateway不通：dubbo超时
    public static final long HTTP_GATEWAY_EXCEPTION_1 = -30001; //网关Gateway不通：dubbo异常
    public static final long HTTP_GATEWAY_EXCEPTION_2 = -30002; //网关Gateway不通：未知服务
    public static final long HTTP_GATEWAY_EXCEPTION_3 = -30003; //网关Gateway不通：限流

    /**
     * 网关请求报文日期校验失败
     */
    public static final long HTTP_DATE_IS_INVALIDE = -10019; //无效的DATE

    /**
     * rckey解析失败
     */
    public static final long HTTP_RESOLUTION_FAILURE = -10008; //rkey解析失败

    /**
     * rckey  is  invalide
     */
    public static final long HTTP_RKEY_IS_INVALIDE = -10073;

    /**
     * 处理sid的异常
     */
    public static final long HTTP_SID_IS_NULL = -10020;//SID为空
    /**
     * Session-id checks use the consecutive codes -10020 to -10022: empty, inconsistent, and
     * invalid on an interface that needs an authenticated account.
     */
    public static final long HTTP_SID_IS_NOTCONSISTENCY = -10021;//SID不一致
    public static final long HTTP_SID_IS_INVALIDATE = -10022; //无效的SID，为null，且调用需登录鉴权账号认证的接口
    /**
     * This rkey code is -10018, separate from -10008 for rkey parsing and -10073 for an invalid
     * rkey above.
     */
    public static final long HTTP_RKEY_IS_NULL = -10018; //RKEY  接口统一加密key异常


    //--------------------------------------用户相关----------------
    public static final long HTTP_RESPONSE_IS_NULL = -10062; //到emauth接口结果为空
    public static final long HTTP_IPADDRESS_IS_NULL = -11001; //ipAddress为null
    public static final long HTTP_APPID_IS_NULL = -11002; //appId为null
    public static final long HTTP_TIMESTAMP_IS_NULL = -11003; //timestamp为null
    public static final long HTTP_VERSION_IS_NULL = -11004; //version为null
    public static final long HTTP_TRACEID_IS_NULL = -11005; //traceId为null
    public static final long HTTP_TYPE_IS_NULL = -11006; //type为null
    public static final long HTTP_TYPE_NOT_SUPPORT = -11010; //不支持的类型
    public static final long HTTP_IP_NOT_IN_THE_WHITE_LIST = -11013; //IP不在白名单范围
    public static final long HTTP_IP_NOT_CONFIG = -11014; //IP未配置
    public static final long HTTP_ROLEID_NOT_EXIST = -11015; //角色id不存在
    public static final long HTTP_RESOURCEID_NOT_EXIST = -11016; //资源id不存在
    public static final long HTTP_RESOURCE_URL_NOT_MATCH = -11017; //resourceUrl同appId与角色无法匹配
    public static final long HTTP_APPID_EXPIRED = -11019; //appId已过期
    public static final long HTTP_CLIENTPUBVER_IS_INVALIDE = -10032; //无效的clientpubver time
    public static final long HTTP_CLIENTPUBVER_NEED_UPGRADE = -10033; //请升级到更高版本
    public static final long HTTP_PVER_IS_INVALIDE = -10034; //无效的PVER
    public static final long HTTP_CUUID_IS_INVALIDE = -10035; //无效的CUUID
    public static final long HTTP_PID_IS_INVALIDE = -10038; //pid错误


    /**
     * -10037 belongs with the client-identity codes -10032 to -10038 just above, and differs from
     * -10035 for an invalid cuuid and -10063 for an abnormal one.
     */
    public static final long HTTP_CUUID_IS_NULL =  -10037; //cuuid 为空

    public static final long HTTP_RCVER_IS_INVALIDE = -10057; //rcver小于下限
    /**
     * Shares the value 0 with BIND_SUCCESS, so a zero result alone does not say which check
     * produced it.
     */
    public static final long HTTP_VALIDATE_OK = 0;


    /**
     * -10050 to -10055 cover handling of the request body: reading it, finding it empty,
     * decompressing, converting to text, decrypting and deserialising.
     */
    public static final long HTTP_BODY_IS_NULL = -10052; //body为NUll
    public static final long HTTP_READ_REQ_IOEXCEPTION = -10050; //网关读取请求IO异常
    public static final long HTTP_DECRYPT_FAILE = -10054; //分布式解密失败
    public static final long HTTP_GZIP_FAILURE = -10051; //分布式解压失败
    public static final long HTTP_DESERIALIZE_FAILE = -10055; //分布式反序列化失败
    public static final long HTTP_GET_STRING_IOEXCEPTION = -10053; //分布式解压后转换到字符串时io异常
    public static final long HTTP_REQUEST_NEED_ENCRYPT = -10056; //请求需要加密
    public static final long HTTP_GRAY_USER_FORBIDDEN = -10006; //用户被禁止使用
    public static final long HTTP_GET_UNION_ID_FAIL = -10072; //获取unionId失败


    /**
     * RISK
     */
    public static final long HTTP_RISK_INVOKE_EXCEPTION = -10070;   //网关调用风控引擎发送异常
    public static final long HTTP_TAG_FAILE = -10071; //调用风控标签判断是否高风险失败


    //--------------------------------------链路追踪------------------
    public static final long HTTP_WRITE_RESPONSE_FAILE = -10064; //报文写回请求流失败
    public static final long HTTP_GET_REQUESTBODY_FAILE = -10066; //获取请求报文失败
    public static final long HTTP_GET_SERVICEID_FAILE = -10065; //获取serviceId失败
    public static final long HTTP_DUBBO_NO_SERVICE = -30004;
    public static final long HTTP_INIT_KAFKA_FAILE = -10068;  //初始化kafka失败
    public static final long HTTP_SPAN_TAG_FAILE = -10067; //spanTag encrypt=true失败
    public static final long HTTP_CUUID_IS_ABNORMAL = -10063;
    public static final long HTTP_REQUEST_IS_ABNORMAL = -10069; //请求被网关拦截

    //-------------------------------------服务------------
    public static final long HTTP_NO_MATCHING_SERVICE = -10061; //无匹配的服务
    public static final long HTTP_NO_SERVICE_AVAILABLE =  -10060;     //没有可用实例
    /**
     * Both this and HTTP_NO_SERVICE_AVAILABLE are -10060 and can be used interchangeably.
     */
    public static final long HTTP_NO_AVAILABLE_SERVICE = -10060; //没有可用实例

    //-------------------------------------绑定-------------------------------
    public static final long BIND_SUCCESS = 0; //绑定成功
    /**
     * Binding codes are positive, starting at 1010001, outside the negative gateway ranges.
     */
    public static final long BIND_PARAM_EMPTY = 1010001;
    public static final long BIND_PARAM_HAS_EMPTY = 1010002;
    public static final long BIND_FAILED = 1010003;

    //登陆异常
    public static final long HTTP_PELEAS_LOGIN_AGAIN=2;

}
