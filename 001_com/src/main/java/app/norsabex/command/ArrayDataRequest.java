/*
 * Request subtype over an int payload that also takes a method reference and prototype;
 * construction chains through IntArrayRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

import alvevo.MethodProto;
import alvevo.MethodRef;

public class ArrayDataRequest extends IntArrayRequest {
    public ArrayDataRequest(
            RequestProvider provider,
            int[] payload,
            MethodRef referenceMethod,
            MethodProto declaredType) {
        super(provider, payload);
    }
}
