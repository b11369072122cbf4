/*
 * Describes a server reply envelope: whether it succeeded, whether its data is unchanged, and the
 * JSON field names that hold the message, code and data. The optional ID field-name methods return
 * null unless overridden.
 */
package com.quadedor.vv.netlibrary;

/**
 * Description : 网络库 ServerResponse接口
 */
public interface IServerResponse {

    boolean isSuccess();


    String getMessageFieldName();

    @Deprecated
    String getCodeFieldName2();

    String getCodeFieldName();

    String getDataFieldName();

    boolean isDataUnchanged();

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
