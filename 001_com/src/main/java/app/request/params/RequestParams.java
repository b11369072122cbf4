/*
 * Supplies the network layer with common parameters, cookie parameters, a URL encoder and the
 * response class, each as a small functional object. The parameter suppliers turn freshly created
 * input objects into maps through JsonUtils, and the URL encoder runs the URL through
 * TransformRegistry.
 */
package app.request.params;

import app.net.request.Encryptor;
import app.net.request.ExtraParamsSupplier;
import app.net.request.ParamsSupplier;
import app.transform.TransformRegistry;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.bundle.net.HostServerResponse;
import com.quadedor.news.bundle.net.input.CommonParamsInput;
import com.quadedor.news.bundle.net.input.CookieInput;

import java.util.Map;

public class RequestParams {
    public static ExtraParamsSupplier commonParamsSupplier() {
        // The lambda calls commonParams() on each invocation, so every request gets a map built
        // from a new CommonParamsInput rather than a cached one.
        return () -> {
            return commonParams();
        };
    }

    public static ParamsSupplier cookieParamsSupplier() {
        return () -> {
            return cookieParams();
        };
    }

    public static Encryptor urlFilter() {
        return (url) -> {
            return encodeUrl(url);
        };
    }

    public static Class<? extends HostServerResponse> hostServerResponseClass() {
        return HostServerResponse.class;
    }


    private static Map commonParams() {
        return JsonUtils.toMap(CommonParamsInput.create());
    }

    private static Map cookieParams() {
        return JsonUtils.toMap(CookieInput.create());
    }


    private static String encodeUrl(String url) {
        // The output is the transformed value behind an "s=" prefix: a transform result of "abc"
        // yields "s=abc", while a null or empty result yields "" with no prefix.
        String s = TransformRegistry.transform(url);
        if (!StringUtils2.isEmpty(s)){
            s = "s=" + s;
        }else{
            s = "";
        }
        return s;
    }


}
