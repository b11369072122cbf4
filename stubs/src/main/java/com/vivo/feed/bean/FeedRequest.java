// Stand-in for the vivo feed SDK's network beans (com.vivo.feed.bean; no registry serves it): a request the SDK asks the host to send.
package com.vivo.feed.bean;

import java.util.Map;

public class FeedRequest {
    public String url;
    public String method;
    public Map<String, String> headers;
    public byte[] body;
}
