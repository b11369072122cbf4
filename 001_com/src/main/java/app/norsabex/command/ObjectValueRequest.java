/*
 * Request type taking a provider, one int and an object argument, on BaseRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class ObjectValueRequest extends BaseRequest {
    public ObjectValueRequest(RequestProvider provider, int scalar, Object argument) {
        super(provider);
    }
}
