/*
 * Keeps a locally saved copy of the signed-in user's profile in step with the account server and
 * pushes nickname or avatar changes to the news user-info service. checkAndUpdate fetches account
 * info on an IO thread and handles it on the main thread. It writes the small avatar and nickname
 * into the in-memory PersonalInfo, compares that with the copy saved earlier, posts any change,
 * then saves the new copy. checkAndUpdateWhenComment limits that check to once every two hours.
 * checkAndUpdateNickname rewrites the user name in a JSON payload to match the local nickname.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.account;

import android.text.TextUtils;

import net.sydalor.SimpleCallback;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.hiboard.network.HttpManager;
import com.vivo.mirafen.news.config.NewsConfigManager;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.news.model.config.AccountInfo;
import com.vivo.mirafen.news.model.config.PersonalInfo;
import com.vivo.mediabase.utils.JsonParserUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import app.http.HttpUtils2;
import app.http.RequestCallback2;

import app.log.AppLog;

import device.DeviceParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步资讯账号信息
 */
public class HeadlinesAccountSyncManager {

    private static final String TAG = "HeadlinesAccountSyncManager";
    /**
     * Created lazily by getInstance on its first call and reused afterwards.
     */
    private static HeadlinesAccountSyncManager sManager = null;

    /**
     * These three keys name the session, nickname and avatar fields in the body posted by
     * postPersonInfo.
     */
    private static final String KEY_PARAMS_SESSIONID = "sessionId";
    private static final String KEY_PARAMS_NAME = "name";
    private static final String KEY_PARAMS_AVATAR = "avatar";

    private HeadlinesAccountSyncManager() {

    }

    public static HeadlinesAccountSyncManager getInstance() {
        if (sManager == null) {
            sManager = new HeadlinesAccountSyncManager();
        }
        return sManager;
    }

    /**
     * When signed out, this only clears the saved copy, so the first check after signing in finds
     * no earlier copy and posts nothing.
     */
    public static void checkAndUpdate(){
        if (AccountManager.getInstance().isLogin()){
            // Sends the current openId and token over a secure request and parses the reply into
            // an AccountInfo.
            Observable<AccountInfo> observable = HttpManager.getInstance().newRequest("smartboard", "app/new/account/info")
                    .setEnv("release").addParam("openId",AccountManager.getInstance().getOpenId())
                    .addParam("vivoToken",AccountManager.getInstance().getvivoToken())
                    .setSecure(true)
                    .toObservable(new SimpleCallback<AccountInfo>() {
            });
            Observer observer = new Observer<AccountInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(AccountInfo accountInfo) {
                    // With no in-memory PersonalInfo, the reply is dropped and the saved copy is
                    // left unchanged.
                    if (AccountManager.getInstance().getPersonalInfo() != null){
                        AccountManager.getInstance().getPersonalInfo().avatarSmall = accountInfo.getSmallAvatar();
                        AccountManager.getInstance().getPersonalInfo().nicknameForComment = accountInfo.getNickName();
                        // The old copy must be read before saveHeadlinesInfo overwrites it;
                        // otherwise the comparison would see the new values and never find a
                        // change.
                        PersonalInfo preInfo = getHeadlinesInfo();
                        HeadlinesAccountSyncManager.getInstance().checkAccountInfoUpdate(preInfo,AccountManager.getInstance().getPersonalInfo());
                        // The saved copy becomes the baseline for the next comparison.
                        saveHeadlinesInfo(AccountManager.getInstance().getPersonalInfo());
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }else {
            // Stores an empty string, which getHeadlinesInfo reads back as null.
            saveHeadlinesInfo(null);
        }
    }

    /**
     * 评论时检查个人信息
     */
    public static void checkAndUpdateWhenComment(){
        // The default of 0 means the first call always passes the interval test, since the current
        // time is far more than two hours past 0.
        long past = NewsConfigManager.getInstance().getMMKV().decodeLong("headlines_personal_info_update_time",0);
        long now = System.currentTimeMillis();
        // 2*60*60*1000 = 7,200,000 ms. The absolute value also lets a stored time more than two
        // hours in the future trigger a check.
        if (Math.abs(now-past) > 2*60*60*1000){ // 2小时
            // The time is stored before the request runs, so a failed request still starts a new
            // two-hour wait.
            NewsConfigManager.getInstance().getMMKV().encode("headlines_personal_info_update_time",now);
            checkAndUpdate();
        }else {
            AppLog.debugLegacy(TAG, "not in update interval！ 2 hours");
        }
    }

    /**
     * Posts only if the openId still matches the signed-in account, and sends an empty session id.
     */
    private void doUpdateHeadlinesInfoWithoutSessionId(String openId,String nickName,String avatar){
        if (!TextUtils.equals(openId,AccountManager.getInstance().getOpenId())){
            AppLog.debugLegacy(TAG,"account openId not match!!!");
            return;
        }else {
            postPersonInfo("",nickName,avatar);
        }
    }

    /**
     * Returns null when nothing has been stored or when the stored value is the empty string
     * written on sign-out.
     */
    public static PersonalInfo getHeadlinesInfo(){
        String persionalInfoStr = NewsConfigManager.getInstance().getMMKV().decodeString("headlines_personal_info",null);
        if (TextUtils.isEmpty(persionalInfoStr)){
            return null;
        }
        PersonalInfo info = PersonalInfo.Companion.toObject(persionalInfoStr);
        return info;
    }

    public static void saveHeadlinesInfo(PersonalInfo personalInfo){
        if (personalInfo!=null){
            NewsConfigManager.getInstance().getMMKV().encode("headlines_personal_info",personalInfo.toString());
        }else {
        	NewsConfigManager.getInstance().getMMKV().encode("headlines_personal_info","");
        }
    }

    /**
     * Posts only when both copies exist, the new openId, nickname and avatar are all non-empty,
     * the openIds match, and the nickname or avatar differs. For example, the same openId with
     * nickname "A" changing to "B" posts "B"; a different openId posts nothing.
     */
    public void checkAccountInfoUpdate(PersonalInfo preInfo,PersonalInfo newInfo){
        if (preInfo == null || newInfo == null){
            return;
        }

        if (TextUtils.isEmpty(newInfo.openId) || TextUtils.isEmpty(newInfo.nicknameForComment) ||
                TextUtils.isEmpty(newInfo.avatarSmall)){
            return;
        }
        if (newInfo.openId.equals(preInfo.openId)){
            if (!newInfo.nicknameForComment.equals(preInfo.nicknameForComment) ||
                    !newInfo.avatarSmall.equals(preInfo.avatarSmall)){
                doUpdateHeadlinesInfoWithoutSessionId(newInfo.openId,newInfo.nicknameForComment,newInfo.avatarSmall);
            }
        }
    }

    private void postPersonInfo(String sessionId,String name,String icon){
        AppLog.debugLegacy(TAG,"headLinesAccountCookies:" + sessionId + " name:" + name + " iconUrl:" + icon);
        // Copies the device parameters into a new map before adding the account, identifier and
        // profile fields.
        Map<String, String> params = new HashMap(DeviceParams.buildParams());
        params.put("oaid", SystemPropertyUtil2.getOaid(AppContextProvider.getContext()));
        params.put("vaid", SystemPropertyUtil2.getVaid(AppContextProvider.getContext()));
        params.put("openId", AccountManager.getInstance().getOpenId());
        params.put(KEY_PARAMS_SESSIONID, sessionId);
        params.put(KEY_PARAMS_NAME, name);
        params.put(KEY_PARAMS_AVATAR, icon);
        // accountId and the token are added only while signed in.
        if (AccountManager.getInstance().isLogin()){
            params.put("accountId",AccountManager.getInstance().getOpenId());
            params.put("vivoToken",AccountManager.getInstance().getvivoToken());
        }
        params.put("featureValues","18");
        HttpUtils2.postJsonMap("https://news-api.example/articlecore/user/updateUserInfo", new RequestCallback2() {
            @Override
            public void onSusscess(String msg, int postType, Object otherMsg) {
                JSONObject resultObj = null;
                String code = "";
                // If the reply is not valid JSON, code stays empty and the success branch is
                // skipped. Either way the result is only logged.
                try {
                    resultObj = new JSONObject(msg);
                    code = JsonParserUtils.getRawString("code",resultObj);
                }catch (JSONException e){
                    AppLog.errorWithThrowable(TAG,"postPersonInfo ",e);
                }
                AppLog.debugLegacy(TAG, "postPersonInfo result " + resultObj);
                if (TextUtils.equals("0",code)){
                    AppLog.debugLegacy(TAG,"success " );
                }
            }

            @Override
            public void onError(String msg, Object otherMsg) {
                AppLog.error(TAG,"postPersonInfo: " + msg);
            }
        }, params, null);
    }

    /**
     * 检查json中的昵称，如果与本地账号信息中的昵称不一致，
     * 则替换成本地账号信息中的昵称。
     */
    public String checkAndUpdateNickname(String json) {
        try {
            // For input {"user":{"name":"A"}} and a local nickname of "B", this returns
            // {"user":{"name":"B"}}. A missing user object, an empty name, no local nickname or a
            // matching name all return the input unchanged.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject userObject = jsonObject.optJSONObject("user");
            if (userObject == null) {
                return json;
            }
            String nickname = userObject.optString("name");
            if (TextUtils.isEmpty(nickname)) {
                return json;
            }
            PersonalInfo personalInfo = AccountManager.getInstance().getPersonalInfo();
            if (personalInfo == null || TextUtils.isEmpty(personalInfo.nicknameForComment)) {
                return json;
            }
            if (!TextUtils.equals(personalInfo.nicknameForComment, nickname)) {
                userObject.put("name", personalInfo.nicknameForComment);
                // Returns the object serialised again, not an edited copy of the input text.
                return jsonObject.toString();
            }
        } catch (Exception ex) {
            // Any parse or put failure is logged, and the input is returned unchanged.
            AppLog.warnWithThrowable(TAG, "check nick name fail!", ex);
        }
        return json;
    }
}
