/*
 * Abstract request base for types built from an int payload.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public abstract class IntArrayRequest extends BaseRequest {
    public IntArrayRequest(RequestProvider provider, int[] payload) {
        super(provider);
    }
}
