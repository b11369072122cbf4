/*
 * Request type taking a provider and one int, on BaseRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class CountRequest extends BaseRequest {
    public CountRequest(RequestProvider provider, int scalar) {
        super(provider);
    }
}
