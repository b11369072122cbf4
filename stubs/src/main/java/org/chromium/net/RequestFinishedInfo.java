// Stand-in for the Cronet API (org.chromium.net.RequestFinishedInfo): what is known of a finished request.
package org.chromium.net;

public abstract class RequestFinishedInfo {
    public static final int SUCCEEDED = 0;
    public static final int FAILED = 1;
    public static final int CANCELED = 2;

    public abstract String getUrl();

    public abstract int getFinishedReason();
}
