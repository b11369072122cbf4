/*
 * Request type taking a provider and three int values, on BaseRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class ThreeIntValueRequest extends BaseRequest {
    public ThreeIntValueRequest(RequestProvider provider, int first, int second, int third) {
        super(provider);
    }
}
