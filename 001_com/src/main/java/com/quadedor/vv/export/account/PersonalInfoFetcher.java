/*
 * Loads the signed-in user's profile with a signed POST to the user detail endpoint and turns the
 * reply into a UserInfo stored in CacheManager. It also saves the talk-ban flag to preferences and
 * the avatar frame to UserInfoCache. The optional listener gets the new UserInfo on success, or
 * null when the request fails or brings no data.
 */
package com.quadedor.vv.export.account;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quadedor.vv.export.account.output.PersonInfoOutput;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;

import logging.Logger;

import account.CacheManager;
import account.UserInfo;
import account.UserInfoCache;

import app.AppHolder;

import server.ServerConfig;

public class PersonalInfoFetcher {
    /**
     * Read once when the class is initialised, so userDetailConfig keeps the base URL from that
     * moment.
     */
    private static final String baseUrl = ServerConfig.getBaseUrl();
    public static final UrlConfig userDetailConfig = new UrlConfig(baseUrl + "/api/user/detail").usePost().setSign().build();

    public static void fetchPersonalInfo(@Nullable CacheManager.Callback listener) {
        String token = CacheManager.getInstance().token;
        String refreshToken = CacheManager.getInstance().refreshToken;
        // An empty token or refresh token counts as missing. handleMissingToken is called, but the
        // method does not return, so the request below is still sent.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(refreshToken)) {
            Logger.info("PersonalInfoFetcher", "login but without token");
            LoginHelper.getInstance().handleMissingToken();
        }
        EasyNet.startRequest(PersonalInfoFetcher.userDetailConfig, null, new INetCallback<PersonInfoOutput>() {
            public void onSuccess(NetResponse<PersonInfoOutput> param1NetResponse) {
                // A null response or null payload is passed to the listener as null, and the
                // cached user info stays unchanged.
                if (param1NetResponse == null || param1NetResponse.getData() == null) {
                    if (listener != null)
                        listener.onResult(null);
                    return;
                }
                PersonInfoOutput personInfoOutput = param1NetResponse.getData();
                if (personInfoOutput == null) {
                    if (listener != null)
                        listener.onResult(null);
                    return;
                }
                UserInfo userInfo = new UserInfo(personInfoOutput.userId, personInfoOutput.smallAvatar, personInfoOutput.nickname, personInfoOutput.location, personInfoOutput.age, personInfoOutput.gender, personInfoOutput.birthday, personInfoOutput.forbidTalkStatus);
                // forbidTalkStatus 1 is stored as true; any other value, such as 0 or 2, is stored
                // as false.
                AppHolder.getInstance().getPreferences().putBoolean("userViolation", personInfoOutput.forbidTalkStatus == 1);
                CacheManager.setUserInfo(userInfo);
                UserInfoCache.avatarFrame = personInfoOutput.avatarFrame;
                // The listener runs only after the cache, preferences and avatar frame are
                // updated, so it can read them.
                if (listener != null)
                    listener.onResult(userInfo);
            }

            public void onFailure(NetException param1NetException) {
                if (listener != null)
                    listener.onResult(null);
            }
        });
    }
}
