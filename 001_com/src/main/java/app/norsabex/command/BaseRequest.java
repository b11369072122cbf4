/*
 * Abstract root of these request types, built from a RequestProvider.
 */
package app.norsabex.command;

import com.norsabex.android.sdk.request.RequestProvider;

public abstract class BaseRequest {
    protected BaseRequest(RequestProvider provider) {
    }
}
