/*
 * Returns the response body as text, passes it to an optional listener first, and closes the body
 * whether or not reading succeeds.
 */
package network.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import net.jalvovia.BodyConverter;
import net.jalvovia.Listener;

public class StringConverter implements BodyConverter<String> {
    @Override
    public String convert(ResponseBody body, Listener l) throws IOException {
        try {
            String result = body.string();
            if (l != null) {
                l.onMessage(result);
            }
            return result;
        } finally {
            body.close();
        }
    }
}
