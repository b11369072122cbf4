/*
 * Request subtype over an int payload that also takes a string, a method prototype, a member
 * reference and an argument array; construction chains through IntArrayRequest.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

import alvevo.MemberRef;
import alvevo.MethodProto;

public class ExtendedArrayRequest extends IntArrayRequest {
    public ExtendedArrayRequest(
            RequestProvider provider,
            int[] payload,
            String value,
            MethodProto metadata,
            MemberRef referenceMember,
            Object[] arguments) {
        super(provider, payload);
    }
}
