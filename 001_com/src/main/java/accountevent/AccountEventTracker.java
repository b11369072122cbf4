/*
 * Reports account sign-in and sign-out events and keeps the signed-in account in AccountRecord
 * between them. beginSession checks its input, refuses a second sign-in while one is recorded,
 * encrypts and stores the id, and publishes an event. endSession reads the stored id and type
 * back, decrypts the id, publishes the sign-out and clears the record. Both methods are
 * synchronized, so a begin and an end on the singleton never interleave.
 */
package accountevent;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;

import accountstore.prefs.AccountRecord;
import cipherdata.EncryptedId;
import idcipher.AccountIdCipher;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 账号事件上报
 */
public final class AccountEventTracker {

    private static final String TAG = RuleUtil.genTag("AccountEvent");

    private AccountEventTracker() {

    }

    /**
     * The instance is built when getInstance first touches this holder class, and class
     * initialization runs that only once.
     */
    private static class InstanceHolder {
        private static final AccountEventTracker INSTANCE = new AccountEventTracker();
    }

    /**
     * 获取单例引用
     */
    public static AccountEventTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sends one event under the module's account event id. For example, a sign-out of type 3 sends
     * v=1, id=raw id, in=0, tp=3. The id here is the plain id, not the stored encrypted form.
     */
    private void publishEvent(String guid, int type, boolean signIn, long timestamp) {
        String appId = TrackerConfigImpl.getInstance().getModuleId();
        String eventId = CommonEventUtil.getAccountEventId(appId);
        HashMap<String, String> map = new HashMap<>(4);
        map.put("v", "1");
        map.put("id", guid);
        map.put("in", signIn ? "1" : "0");
        map.put("tp", String.valueOf(type));
        SingleEvent singleEvent = new SingleEvent(appId, eventId, timestamp, 0L, map);
        TrackerImpl.getInstance().onSingleEvent(singleEvent);
    }

    /**
     * 上报登出事件并清除已记录的账号信息
     */
    public synchronized void endSession(long timestamp) {
        int type = AccountRecord.getType();
        // Without a positive stored type, the method returns before clearing, so the record is
        // left as is.
        if (type <= 0) {
            LogUtil.e(TAG, "AccountEvent end: ignore caused by got type is " + type);
            return;
        }
        String encryptedId = AccountRecord.getId();
        if (TextUtils.isEmpty(encryptedId)) {
            LogUtil.e(TAG, "AccountEvent end: ignore caused by got id is empty");
            return;
        }
        String rawId = AccountIdCipher.decrypt(encryptedId, AccountRecord.getKey());
        if (!TextUtils.isEmpty(rawId)) {
            publishEvent(rawId, type, false, timestamp);
        } else {
            LogUtil.e(TAG, "AccountEvent end: ignore caused id decrypt fail");
        }
        // This is reached whether or not decryption succeeded, so an id that cannot be decrypted
        // is dropped without an event.
        AccountRecord.clear();
    }

    /**
     * 记录登录信息并上报登录事件
     * @param rawId 原始账号id
     * @param type 账号类型
     * @param timestamp 登录时间
     */
    public synchronized void beginSession(String rawId, int type, long timestamp) {
        if (rawId == null || type <= 0 || timestamp <= 0) {
            LogUtil.e(TAG, "AccountEvent begin invalid params");
            return;
        }
        String accountId = AccountRecord.getId();
        int accountType = AccountRecord.getType();
        // A stored id plus a nonzero type counts as an existing sign-in, which this call neither
        // overwrites nor reports.
        if (!TextUtils.isEmpty(accountId) && accountType != 0) {
            LogUtil.w(TAG, StringUtil.concat(
                    "AccountEvent has signed in [id:", accountId, ", type:", accountType, "]"));
            return;
        }
        EncryptedId encrypted = AccountIdCipher.encrypt(rawId);
        if (encrypted == null) {
            LogUtil.e(TAG,"encrypted Id error, discard");
        } else {
            // With no text form from the cipher, the id and key bytes are stored as Base64 text
            // along with the type. Otherwise only that text and the type are stored, and no key is
            // saved.
            if (TextUtils.isEmpty(encrypted.getIdText())) {
                try {
                    AccountRecord.saveId(Base64.encodeToString(encrypted.getIdBytes(), Base64.DEFAULT));
                    AccountRecord.saveType(type);
                    AccountRecord.saveKey(Base64.encodeToString(encrypted.getKeyBytes(), Base64.DEFAULT));
                } catch (Exception e) {
                    LogUtil.e(TAG, " base error", e);
                    // When storing fails, the bytes are reported as UTF-8 strings, and the sign-in
                    // event below is still published.
                    AccountIdCipher.reportError("2", new String(encrypted.getIdBytes(), StandardCharsets.UTF_8), new String(encrypted.getKeyBytes(), StandardCharsets.UTF_8));
                }
            } else {
                AccountRecord.saveId(encrypted.getIdText());
                AccountRecord.saveType(type);
            }
            // 上报登录
            publishEvent(rawId, type, true, timestamp);
        }
    }
}
