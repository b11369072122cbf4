/*
 * Holds the request parameters for paging through a mixed aggregate: ids, type, paging by cursor
 * or by page number and size, and a session id, with the Gson field names fixed by
 * @SerializedName.
 */
package com.quadedor.vv.small.aggregate.net.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import logging.Logger;

/**
 * 混合聚合输入参数
 */
@Keep
@SuppressFBWarnings({"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD"})
public class AggregateInput implements Cloneable {

    @SerializedName("reqId")
    public String reqId;

    @SerializedName("aggregateId")
    public String aggregateId;

    @SerializedName("aggregateType")
    public int aggregateType;

    @SerializedName("pcursor")
    public String pcursor;

    @SerializedName("cursor")
    public int cursor;

    @SerializedName("pageNo")
    public int pageNo;

    @SerializedName("pageSize")
    public int pageSize;

    @SerializedName("sessionId")
    public String sessionId;

    public boolean isCollect;

    // Makes a shallow copy through Object.clone. If that throws, the exception is logged and this
    // same instance is returned, so a caller that changes the result may be changing the original.
    @Override
    @NonNull
    public Object clone() {
        AggregateInput localUserHomeInput = null;
        try {
            localUserHomeInput = (AggregateInput) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logException(e);
        }
        if (localUserHomeInput == null) {
            localUserHomeInput = this;
        }
        return localUserHomeInput;
    }
}
