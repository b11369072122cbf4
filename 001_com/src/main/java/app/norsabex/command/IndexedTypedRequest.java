/*
 * Concrete IndexedArrayRequest taking an extra int that forwards the provider, leading int and
 * labels upward.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

import alvevo.Label;

public class IndexedTypedRequest extends IndexedArrayRequest {
    public IndexedTypedRequest(RequestProvider provider, int leading, int scalar, Label[] payload) {
        super(provider, leading, payload);
    }
}
