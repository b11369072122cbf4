/*
 * Request type taking a provider, leading and trailing ints, and one Label.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

import alvevo.Label;

public class PairRequest extends BaseRequest {
    public PairRequest(RequestProvider provider, int leading, int trailing, Label annotation) {
        super(provider);
    }
}
