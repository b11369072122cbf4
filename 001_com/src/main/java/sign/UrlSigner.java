package sign;

import com.quadedor.vv.netlibrary.HttpGlobalConfig;
import com.quadedor.vv.netlibrary.UrlEncryptPolicy;

/**
 * Signs a complete url with the sign policy the app set on the network layer, for requests that
 * carry the signature themselves.
 */
public class UrlSigner {

    /**
     * The signature value of the url: the part after '=' of the policy's "key=value" text, the
     * whole text when it has no '='; empty when no policy is set.
     */
    public static String sign(String url) {
        UrlEncryptPolicy policy = HttpGlobalConfig.getUrlEncryptPolicy();
        String signParam = policy == null || url == null ? null : policy.getEncrypt(url);
        if (signParam == null) {
            return "";
        }
        int eq = signParam.indexOf('=');
        return eq >= 0 ? signParam.substring(eq + 1) : signParam;
    }
}
