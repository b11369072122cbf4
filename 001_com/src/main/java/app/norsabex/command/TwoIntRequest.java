/*
 * Request type taking a provider and two ints, on BaseRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class TwoIntRequest extends BaseRequest {
    public TwoIntRequest(RequestProvider provider, int first, int second) {
        super(provider);
    }
}
