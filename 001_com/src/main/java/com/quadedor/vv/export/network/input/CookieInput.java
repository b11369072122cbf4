/*
 * Builds the user-id and token cookie from CacheManager, returning null unless both values are
 * present.
 */
package com.quadedor.vv.export.network.input;

import androidx.annotation.Keep;

import utils.StringUtils2;

import account.CacheManager;

/**
 * 通用 cookie
 *
 */
@Keep
public class CookieInput {
    public String userid;
    public String vivotoken;

    /**
     * 创建 CookieInput
     */
    public static CookieInput create() {
        CookieInput cookieInput = new CookieInput();
        cookieInput.userid = CacheManager.getInstance().userId;
        cookieInput.vivotoken = CacheManager.getInstance().token;

        // 判断失败
        if (StringUtils2.isEmpty(cookieInput.userid) || StringUtils2.isEmpty(cookieInput.vivotoken)) {
            // Callers must handle null: an empty user id or token, even with the other one set,
            // yields no cookie at all.
            return null;
        }

        return cookieInput;
    }
}
