/*
 * Builds a signature per domain by hashing domain, account and an expiry six hours ahead, and
 * keeps it in a static map. A cached entry is reused until it reports itself invalid; a null
 * return means hashing gave an empty result or threw.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.HashUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.HashMap;

public class HttpDnsSign {

    private static final String TAG = "HttpDnsSign";

    private static final int VALID_HOUR = 6;

    /**
     * Keyed only by domain, so a call with a different account gets the cached entry until it is
     * invalid.
     */
    private static final HashMap<String,SignModel> sVivoCacheSign = new HashMap<>();

    //vivo HttpDns 签名，按域名缓存
    public static SignModel generateVivoSign(String account, String domain){
        /**
         * 先从全局cache中拿，如果过期了或者不存在则生成新的
         */
        SignModel signModel = sVivoCacheSign.get(domain);
        if(signModel == null || signModel.isInvalid()){
            // Cleared so that a failed rebuild returns null, not the stale entry.
            signModel = null;
            //生成新的，先生成过期时间
            long time = System.currentTimeMillis() / 1000;
            // Seconds: a current time of 1000 gives an expiry of 1000 + 6*60*60 = 22600.
            long expire_time = time + VALID_HOUR * 60 * 60;
            try {
            /*sign 由域名、账号和过期时间组成
            上述三部分字符串通过“-”连接起来，使用SHA-256加密，形成sign
            */

                String sign_str = domain + "-" + account + "-" + expire_time;
                String sign = HashUtils.getSHA256Str(sign_str);

                // An empty hash is neither cached nor returned.
                if (!TextUtils.isEmpty(sign)) {
                    signModel = new SignModel(expire_time,domain,sign);
                    sVivoCacheSign.put(domain,signModel);
                }

            } catch (Throwable e) {
                LogUtils.e(TAG, e);
            }
        }

        return signModel;
    }

}
