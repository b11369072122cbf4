// Stand-in for vivo's Cronet fork (org.chromium.vivo.CronetDataReceivedCallback): told when a request over a
// CronetHttpURLConnection finishes and how fast its body came.
package org.chromium.vivo;

import java.io.IOException;

import org.chromium.net.RequestFinishedInfo;

public interface CronetDataReceivedCallback {
    void onCronetReportData(RequestFinishedInfo requestFinishedInfo);

    /** length in bytes, benchMark = bytes the speed rests on, elapsed ms, speed in bytes/s; error null on success. */
    void onCronetDownloadData(long downloadDataLength, long benchMark, long downloadElapsedTime, long speed, IOException error);
}
