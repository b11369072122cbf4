/*
 * Request type taking a provider, an int array and a string.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public class TextRequest extends BaseRequest {
    public TextRequest(RequestProvider provider, int[] payload, String value) {
        super(provider);
    }
}
