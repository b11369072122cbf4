/*
 * Request type taking a provider, two ints and a string, on BaseRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class IntStringRequest extends BaseRequest {
    public IntStringRequest(RequestProvider provider, int leading, int scalar, String value) {
        super(provider);
    }
}
