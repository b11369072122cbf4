/*
 * Asks the server for the user's profile details and hands the result to UserManager2 as a
 * LoginCallback. If the current user id or token is empty, it first re-syncs account data through
 * AccountManager2. The request is still sent either way. A success with data also stores a
 * speaking-ban flag in preferences, while failures are ignored.
 */
package app.account;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.log4.ApiUrls;
import app.log4.LogUtil2;
import app.user.LoginCallback;
import app.user.UserManager2;
import com.quadedor.vv.export.account.output.PersonInfoOutput;
import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;
import com.quadedor.news.base.utils.SpUtils;
import mimetype.AdLoader;
import mimetype.ResponseCallback;

public class PersonalInfoFetcher {

    public static void fetchPersonalInfo(@Nullable UserManager2.UserEventTag eventTag) {
        String userId = UserManager2.getUserInfo().userId;
        String token = UserManager2.getUserInfo().token;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            LogUtil2.info(TAG, "login but without token");
            AccountManager2.getInstance().reloadUserInfo();
        }

        // Sent with a null second argument; onFailure leaves all stored state unchanged and does
        // not retry.
        AdLoader.request(ApiUrls.userDetail, null, new ResponseCallback<PersonInfoOutput>() {
            @Override
            public void onSuccess(KNNetResponse<PersonInfoOutput> response) {
                if (response == null || response.data == null) {
                    return;
                }
                PersonInfoOutput data = response.data;
                if (data == null) {
                    return;
                }
                LoginCallback callback = new LoginCallback(data.userId, data.smallAvatar, data.nickname, data.location, data.age,
                        data.gender, data.birthday, data.forbidTalkStatus);
                // Stores true only when forbidTalkStatus is exactly 1; for example, 0 or 2 both
                // store false.
                SpUtils.putBoolean("userViolation", data.forbidTalkStatus == 1);
                // Dispatched after the flag is saved, so receivers of the callback can already
                // read it.
                UserManager2.dispatchLoginCallback(callback);
            }

            @Override
            public void onFailure(KNNetException exception) {
                // no op
            }
        });
    }

    private static final String TAG = "PersonalInfoFetcher";
}
