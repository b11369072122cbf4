/*
 * Request type taking a provider, one int and an object argument.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class ObjectRequest extends BaseRequest {
    public ObjectRequest(RequestProvider provider, int scalar, Object argument) {
        super(provider);
    }
}
