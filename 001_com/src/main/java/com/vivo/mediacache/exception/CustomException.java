/*
 * Carries a numeric error code and a text through a checked exception, with public constants
 * naming the codes and default texts for some of them. The constructor never passes the text to
 * the superclass, so getMessage is overridden to return the stored text, and toString prints both
 * fields.
 */
package com.vivo.mediacache.exception;

public class CustomException extends Exception {
    /**
     * Codes are grouped by thousands: 1000 for request creation, 2000 to 2014 for steps from
     * resource info through connection, stream and file handling, and 3000 for server status
     * codes.
     */
    public static final int REQUEST_VIDEO_INFO_ERROR = 2000;
    public static final String REQUEST_VIDEO_INFO_ERROR_STR = "Can parse the request resource's schema";
    public static final int GET_CONNECTION_ERROR = 2001;
    public static final int OKHTTP_MAKE_REQUEST_FAILED = 1000;
    public static final String GET_CONNECTION_ERROR_STR = "GetConnection failed";
    public static final int GET_FINAL_URL_ERROR = 2003;
    public static final int GET_CONTENT_TYPE_ERROR = 2004;
    public static final int CONTENT_LENGTH_NULL_ERROR = 2005;
    public static final String CONTENT_LENGTH_NULL_ERROR_STR = "Content Length is null";
    public static final int GET_CONTENT_LENGTH_ERROR = 2006;
    public static final int CREATE_FILE_ERROR = 2007;
    public static final int MAKE_CONNECTION_ERROR = 2008;
    public static final int CONNECTION_NULL_ERROR = 2009;
    public static final String CONNECTION_NULL_ERROR_STR = "Connection is null";
    public static final int GET_INPUTSTREAM_ERROR = 2010;
    public static final int INPUTSTREAM_NULL_ERROR = 2011;
    public static final String INPUTSTREAM_NULL_ERROR_STR = "InputStream is null";
    public static final int WRITE_VIDEO_FILE_ERROR = 2012;
    public static final int CLOSE_VIDEO_FILE_ERROR = 2013;
    public static final int ABNORMAL_DELETION_ERROR = 2014;

    // 服务端返回不符合场景要求的状态码
    public static final int SERVER_INVALID_CODE = 3000;

    /**
     * Set only in the constructor, with no setter, so an instance's code and text never change
     * after it is thrown.
     */
    private int mError;
    private String mMsg;

    public CustomException(int error, String msg) {
        mError = error;
        mMsg = msg;
    }

    public int getErrorCode() {
        return mError;
    }

    @Override
    public String getMessage() {
        return mMsg;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CustomException").append("[");
        sb.append("error=").append(mError).append(", ");
        // Example: code 2009 with CONNECTION_NULL_ERROR_STR gives CustomException[error=2009,
        // msg=Connection is null].
        sb.append("msg").append("=").append(mMsg);
        sb.append("]");
        return sb.toString();
    }

}
