/*
 * Serializable data holder for a response: a return code, four text fields (message, redirect,
 * toast, upgrade) and a nested Data that carries one Param. Param stores an id, a nonce, a sign, a
 * third-party app id and start and end times, all as strings. Nothing here parses, checks or
 * computes; callers fill and read the fields through the getters and setters.
 */
package com.vivo.mirafen.uemtrip;

import java.io.Serializable;

/**
 * Every field starts at its Java default until a setter runs: retcode is 0 and the strings are
 * null.
 */
public class DownloadParam implements Serializable {
    private Data data;
    private String message;
    private String redirect;
    private int retcode;
    private String toast;
    private String upgrade;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirect() {
        return redirect;
    }

    public int getRetcode() {
        return retcode;
    }

    public String getToast() {
        return toast;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public String toString() {
        // Null strings print inside the quotes, for example message='null'. data is appended
        // through Data's own toString, which Data does not override, so the Param values never
        // show up in this text.
        return "DownloadParam{" +
                "retcode=" + retcode +
                ", message='" + message + '\'' +
                ", redirect='" + redirect + '\'' +
                ", toast='" + toast + '\'' +
                ", upgrade='" + upgrade + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * encrypt_param is public and also has accessors, so it can change without the setter.
     */
    public final static class Data implements Serializable {
        public Param encrypt_param;

        public Param getEncrypt_param() {
            return encrypt_param;
        }

        public void setEncrypt_param(Param encrypt_param) {
            this.encrypt_param = encrypt_param;
        }
    }

    /**
     * The times, sign and nonce are stored exactly as given: as text, with no format or range
     * check.
     */
    public final static class Param implements Serializable {
        private String id;
        private String nonce_str;
        private String sign;
        private String third_appid;
        private String time_end;
        private String time_start;

        public String getId() {
            return id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getSign() {
            return sign;
        }

        public String getThird_appid() {
            return third_appid;
        }

        public String getTime_end() {
            return time_end;
        }

        public String getTime_start() {
            return time_start;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setThird_appid(String third_appid) {
            this.third_appid = third_appid;
        }

        public void setTime_end(String time_end) {
            this.time_end = time_end;
        }

        public void setTime_start(String time_start) {
            this.time_start = time_start;
        }
    }
}
