/*
 * Wraps one private login source string with a getter and setter. Gson serializes the field itself
 * under login_source, not through the accessors.
 */
package com.quadedor.vv.report.inhouse.login;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginDataReportBean {

    //登陆源
    @SerializedName("login_source")
    private String loginSource;

    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }
}
