/*
 * Request type taking a provider and three ints, built on BaseRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class ThreeIntRequest extends BaseRequest {
    public ThreeIntRequest(RequestProvider provider, int first, int second, int third) {
        super(provider);
    }
}
