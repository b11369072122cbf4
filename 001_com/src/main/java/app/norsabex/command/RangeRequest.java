/*
 * Request type taking a provider, two ints and a field reference, on BaseRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

import alvevo.FieldRef;

public class RangeRequest extends BaseRequest {
    public RangeRequest(RequestProvider provider, int first, int second, FieldRef referenceField) {
        super(provider);
    }
}
