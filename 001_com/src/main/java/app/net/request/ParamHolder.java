/*
 * Collects a request's parameters into a fresh list of name-value pairs, copied from the given
 * HttpRequest, and sets the default mode.
 */
package app.net.request;

import java.util.ArrayList;
import java.util.List;

import com.vivo.mirafen.network.HttpRequest;

public class ParamHolder {
    public List<NameValue> items;
    public AppContextHolder.Mode mode;

    public ParamHolder(HttpRequest config) {
        items = new ArrayList<>();
        this.mode = AppContextHolder.DEFAULT;
        items.addAll(config.params);
    }
}
