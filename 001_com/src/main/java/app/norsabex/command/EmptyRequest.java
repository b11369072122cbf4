/*
 * Request type with no arguments beyond the provider, on BaseRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class EmptyRequest extends BaseRequest {
    public EmptyRequest(RequestProvider provider) {
        super(provider);
    }
}
