// Stand-in for the vivo feed SDK's network beans (com.vivo.feed.bean; no registry serves it): the host's answer (status, error, body bytes).
package com.vivo.feed.bean;

public class FeedResponse {
    public String statusCode;
    public String errorCode;
    public String errorMessage;
    public byte[] data;
}
