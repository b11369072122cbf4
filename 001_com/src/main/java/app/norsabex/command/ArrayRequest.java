/*
 * Request subtype over an int payload whose constructor chains to IntArrayRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

import alvevo.MethodRef;

public class ArrayRequest extends IntArrayRequest {
    public ArrayRequest(RequestProvider provider, int[] payload, MethodRef referenceMethod) {
        super(provider, payload);
    }
}
