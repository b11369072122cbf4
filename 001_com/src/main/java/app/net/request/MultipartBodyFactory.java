/*
 * Holds a static factory that takes an EmptyParams and starts a form-type multipart request body
 * builder.
 */
package app.net.request;

import com.vivo.network.okhttp3.MultipartBody;
import com.vivo.network.okhttp3.RequestBody;

public class MultipartBodyFactory {

    public static RequestBody createBody(EmptyParams params) {
        new MultipartBody.Builder().setType(MultipartBody.FORM);
        throw null;
    }
}
