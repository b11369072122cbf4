/*
 * Turns an OAuth redirect result into a Bundle of its parameters. It accepts an authorization code
 * or an error in the query string, or an access token or an error in the fragment.
 */
package app.utils;

import android.net.Uri;
import android.os.Bundle;

import com.vivo.utils.VALog;

import java.util.Set;

public class OAuthCallbackParser {
    public static Bundle parseAuthResult(String result) {
        String url = new String(result);
        int pos = url.indexOf("?");
        // A '?' after the first character takes priority; if it is present but lacks code= or
        // error=, the fragment is not checked and null is returned.
        if (pos > 0) {
            url = url.substring(pos + 1);
            if (url.startsWith("code=") || url.contains("&code=")) {
                return parseQuery(result);
            } else if (url.startsWith("error=") || url.contains("&error=")) {
                return parseQuery(result);
            }
        } else {
            pos = url.indexOf("#");
            if (pos > 0) {
                url = url.substring(pos + 1);
                if (url.startsWith("access_token=") || url.contains("&access_token=")) {
                    // Every '#' becomes '?' so that Uri treats the fragment as a query; a result
                    // ending in #access_token=abc&state=1 gives the keys access_token and state.
                    return parseQuery(result.replace("#", "?"));
                } else if (url.startsWith("error=") || url.contains("&error=")) {
                    return parseQuery(result.replace("#", "?"));
                }
            }
        }
        return null;
    }

    private static Bundle parseQuery(String url) {
        Bundle bundle = new Bundle();
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                Set<String> names = uri.getQueryParameterNames();
                for (String name : names) {
                    bundle.putString(name, uri.getQueryParameter(name));
                }
            } catch (Exception ex) {
                VALog.e("openauth", ex.getMessage());
            }
        }

        return bundle;
    }
}
