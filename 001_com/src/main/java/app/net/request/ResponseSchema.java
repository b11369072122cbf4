/*
 * Describes a server response model to ResponseParser, which reads the data, code, message and id
 * fields by the names returned here. The optional names default to null, which leaves those values
 * null.
 */
package app.net.request;

/**
 * 服务器响应的基础Model
 */
public interface ResponseSchema {
    String getDataFieldName();

    /**
     * 请求是否成功的标准
     */
    boolean isSuccess();

    boolean isDataUnchanged();

    /**
     * 获取响应字段“code”的字段名称
     *
     * @return 响应字段“code”的字段名称
     */
    String getCodeFieldName();

    @Deprecated
    String getCodeFieldName2();

    String getMessageFieldName();

    default String getGlobalUidFieldName() {
        return null;
    }

    default String getRealReqIdFieldName() {
        return null;
    }

    default String getServerTraceIdFieldName() {
        return null;
    }
}
