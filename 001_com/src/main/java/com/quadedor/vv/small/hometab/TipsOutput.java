/*
 * Response of the tips call: tip text, a count, a flag, and user id, token and avatar.
 */
package com.quadedor.vv.small.hometab;

import androidx.annotation.Keep;

@Keep
public class TipsOutput {
    public String tip;
    public Integer count;
    public UpdateUserInfoBO userInfo;
    public Boolean hasTip;

    @Keep
    public static class UpdateUserInfoBO {
        public String userId;
        public String userToken;
        public String avatarUrl;
    }
}
