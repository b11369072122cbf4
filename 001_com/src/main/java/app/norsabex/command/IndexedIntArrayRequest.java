/*
 * Concrete IndexedArrayRequest whose constructor passes the provider, the leading int and the
 * Label values to its parent.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

import alvevo.Label;

public class IndexedIntArrayRequest extends IndexedArrayRequest {
    public IndexedIntArrayRequest(
            RequestProvider provider,
            int leading,
            int[] payload,
            Label[] values) {
        super(provider, leading, values);
    }
}
