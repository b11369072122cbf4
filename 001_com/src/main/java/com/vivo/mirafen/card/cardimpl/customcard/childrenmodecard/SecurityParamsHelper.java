/*
 * Builds a cookie-style request string of device and account values plus a signature over them. A
 * lazily created singleton holds a SecurityKeyCipher made from a fixed config and the app context.
 * buildRequestParams gathers the values and URL-encodes them into a map, joins the raw values with
 * '#' through joinWithSeparator, signs those bytes with the cipher, and adds the Base64 signature
 * as one more entry before flattening the map.
 */
package com.vivo.mirafen.card.cardimpl.customcard.childrenmodecard;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : Sign generator
 */
public class SecurityParamsHelper {

    private static SecurityParamsHelper instance;

    /**
     * Keeps the string built by the most recent buildRequestParams call.
     */
    private String signedParams;

    private String cipherConfig = "AAAAfAAAAADwR5fSAAEAAAAEDmZvckNvbnN0cnVjdG9yEGNvbS52aXZvLmhpYm9hcmQQZzlJS1NUaDVVTkpFbXl0UwlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MCwic2VjdXJpdHlNb2RlIjoxOTV9AA";

    private SecurityKeyCipher cipher;

    private Context context;

    public SecurityParamsHelper() {
        context = AppContextProvider.getContext();
        cipher = SecurityKeyCipher.getInstance(context, cipherConfig);
    }

    /**
     * Puts '#' between items but not after the last: [a, b, c] gives "a#b#c", a single item gives
     * just that item, and an empty list gives an empty string.
     */
    private String joinWithSeparator(List<String> values) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            stringBuilder.append(values.get(i));
            if (i != values.size() - 1) {
                stringBuilder.append("#");
            }
        }
        return stringBuilder.toString();
    }

    public static SecurityParamsHelper getInstance() {
        if (instance == null) {
            synchronized (SecurityParamsHelper.class) {
                if (instance == null) {
                    instance = new SecurityParamsHelper();
                }
            }
        }
        return instance;
    }

    public String buildRequestParams() {
        ArrayMap<String, String> cookieParams = new ArrayMap<>();

        try {
            String model = Build.MODEL;
            String ufs = TextUtils.isEmpty(SystemPropertyUtil2.getUfsId()) ? "null" : SystemPropertyUtil2.getUfsId();
            String sn = SystemPropertyUtil2.getVaid(context);
            // Before Android Q, the IMEI replaces the VAID read just above.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                sn = SystemPropertyUtil2.getImei(context);
            }
            // With no UFS id, the identifier becomes the literal "null", matching ufs; with a UFS
            // id, an empty identifier is replaced by a fixed digit string.
            if (!TextUtils.isEmpty(SystemPropertyUtil2.getUfsId())) {
                sn = TextUtils.isEmpty(sn) ? "141592653589793" : sn;
            } else {
                sn = "null";
            }
            String mirafenDensity = BaseUtils.getDensityString(context);
            String openId = AccountManager.getInstance().getOpenId();
            String vivoToken = AccountManager.getInstance().getvivoToken();
            String elapsedRealtime = String.valueOf(SystemClock.elapsedRealtime());
            cookieParams.put("vvc_model", URLEncoder.encode(model, StandardCharsets.UTF_8.name()));
            cookieParams.put("vvc_u", URLEncoder.encode(ufs, StandardCharsets.UTF_8.name()));
            cookieParams.put("vvc_imei", URLEncoder.encode(sn, StandardCharsets.UTF_8.name()));
            cookieParams.put("vvc_openid", URLEncoder.encode(openId, StandardCharsets.UTF_8.name()));
            cookieParams.put("vvc_dpi", URLEncoder.encode(mirafenDensity, StandardCharsets.UTF_8.name()));
            cookieParams.put("vvc_r", URLEncoder.encode(vivoToken, StandardCharsets.UTF_8.name()));
            cookieParams.put("vvc_elapsedtime", URLEncoder.encode(elapsedRealtime, StandardCharsets.UTF_8.name()));
            // The package name goes in unencoded and, like vvc_dpi, is not part of the signed
            // input.
            cookieParams.put("vvc_pn", context.getPackageName());

            // The signed values are the raw, unencoded ones in this fixed order; reordering them
            // or adding a value changes the signature for the same cookies.
            ArrayList<String> waitForSignParam = new ArrayList<String>();
            waitForSignParam.add(model);
            waitForSignParam.add(ufs);
            waitForSignParam.add(sn);
            waitForSignParam.add(openId);
            waitForSignParam.add(vivoToken);
            waitForSignParam.add(elapsedRealtime);
            String signInput = joinWithSeparator(waitForSignParam);
            byte[] signData = signInput.getBytes(StandardCharsets.UTF_8);

            byte[] digestRes;
            digestRes = cipher.sign(signData);
            // URL-safe Base64 with no padding and no line breaks, so the signature fits as a
            // single cookie value.
            String sign = Base64.encodeToString(digestRes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            cookieParams.put("vvc_s", URLEncoder.encode(sign, StandardCharsets.UTF_8.name()));
        } catch (UnsupportedEncodingException | SecurityKeyException e) {
        }

        // If encoding or signing throws, the entries already put are still flattened and returned,
        // without vvc_s. Each entry becomes key=value followed by "; ", trailing separator
        // included. Entries come out in ArrayMap's iteration order, which follows key hashes
        // rather than put order; two entries give "k1=v1; k2=v2; ".
        StringBuilder cookies = new StringBuilder();
        for (ArrayMap.Entry<String, String> entry : cookieParams.entrySet()) {
            cookies.append(entry.getKey())
                    .append("=")
                    .append(entry.getValue())
                    .append("; ");
        }
        signedParams = cookies.toString();
        return signedParams;
    }
}
