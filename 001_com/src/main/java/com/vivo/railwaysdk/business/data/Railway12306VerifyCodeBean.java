package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

/**
 * Server answer to a 12306 verification-code request; succ_flag "1" means success and data then
 * holds the code.
 */
@Keep
public class Railway12306VerifyCodeBean {
    private String succ_flag;
    private String error_msg;
    private Data data;

    public String getSucc_flag() {
        return succ_flag;
    }

    public String getError_msg() {
        return error_msg;
    }

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private String code;

        public String getCode() {
            return code;
        }
    }

    @Override
    public String toString() {
        return "Railway12306VerifyCodeBean{succ_flag='" + succ_flag + "', error_msg='" + error_msg + "'}";
    }
}
