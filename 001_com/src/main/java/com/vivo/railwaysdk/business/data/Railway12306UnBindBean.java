/*
 * Answer of the 12306 unbind request, read only through getters; @Keep keeps its field names so
 * JSON keys can map to them.
 */
package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

/**
 * Server answer to a 12306 unbind request; succ_flag "1" means success.
 */
@Keep
public class Railway12306UnBindBean {
    private String succ_flag;
    private String error_msg;

    public String getSucc_flag() {
        return succ_flag;
    }

    public String getError_msg() {
        return error_msg;
    }

    @Override
    public String toString() {
        // Both fields for logging; a missing one prints as null.
        return "Railway12306UnBindBean{succ_flag='" + succ_flag + "', error_msg='" + error_msg + "'}";
    }
}
