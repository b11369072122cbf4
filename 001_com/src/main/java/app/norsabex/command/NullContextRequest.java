/*
 * Request type built from one Label that passes null as the provider.
 */
package app.norsabex.command;

import alvevo.Label;

public class NullContextRequest extends BaseRequest {
    public NullContextRequest(Label annotation) {
        super(null);
    }
}
