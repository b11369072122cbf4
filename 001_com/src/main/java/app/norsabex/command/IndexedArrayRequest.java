/*
 * Abstract request base taking a provider, a leading int and a Label array.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

import alvevo.Label;

public abstract class IndexedArrayRequest extends BaseRequest {
    protected IndexedArrayRequest(RequestProvider provider, int leading, Label[] payload) {
        super(provider);
    }
}
