/*
 * Copies the current user's id and token from UserManager2 into a new input, returning null unless
 * both are non-empty, so callers must handle null.
 */
package com.quadedor.news.bundle.net.input;

import androidx.annotation.Keep;

import com.quadedor.news.base.utils.StringUtils2;

import app.user.UserManager2;

@Keep
public class CookieInput {
    public String userid;
    public String vivotoken;

    public static CookieInput create() {
        CookieInput input = new CookieInput();
        input.userid = UserManager2.getUserInfo().userId;
        input.vivotoken = UserManager2.getUserInfo().token;

        // 已登录时才返回
        if (!StringUtils2.isEmpty(input.userid) &&
                !StringUtils2.isEmpty(input.vivotoken)) {
            return input;
        }

        return null;
    }
}
