package mimetype;

import app.net.request.NameValue;
import app.net.request.ResponseSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * One request of the feed SDK: its url, form parameters and options, set up with the chained
 * builder calls and sent by {@link NetEngine}. (The SDK's own request class; the host's
 * com.vivo.mirafen.network.HttpRequest is another class.)
 */
public class HttpRequest implements Cloneable {
    public String url;
    public String method = "GET";
    /** The reply envelope; null takes DragItemInfo.DEFAULT_SCHEMA. */
    public Class<? extends ResponseSchema> schema;
    /** Converts the reply's data through a JSON tree instead of directly. */
    public boolean useTree;
    public List<NameValue> params = new ArrayList<>();
    public boolean commonParams;
    public boolean sign;
    public boolean encrypt;
    public boolean retry = true;
    public boolean isPreload;
    public volatile boolean canceled;
    /** Written back from the sent form by RequestParamInterceptor. */
    public String realReqId;
    public String key;
    public Object tag;
    public String extra;
    public String tagName;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest post() {
        method = "POST";
        return this;
    }

    /** The engine adds the common device/app parameters to this request. */
    public HttpRequest withCommonParams() {
        commonParams = true;
        return this;
    }

    public HttpRequest signed() {
        sign = true;
        return this;
    }

    public HttpRequest encrypted() {
        encrypt = true;
        return this;
    }

    /** A failed request is not sent again. */
    public HttpRequest noRetry() {
        retry = false;
        return this;
    }

    public HttpRequest preload() {
        isPreload = true;
        return this;
    }

    /** Adds one form parameter; a null value is not sent. */
    public HttpRequest param(String name, Object value) {
        if (value != null) {
            NameValue item = new NameValue();
            item.name = name;
            item.value = String.valueOf(value);
            params.add(item);
        }
        return this;
    }

    /** A copy with its own parameter list, so a shared request definition stays unchanged. */
    @Override
    public HttpRequest clone() {
        try {
            HttpRequest copy = (HttpRequest) super.clone();
            copy.params = new ArrayList<>(params);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
