/*
 * Data holder for one download's state: bytes done and total, target path, notification id, status
 * and result codes, and the scene that triggered it.
 */
package com.quadedor.vv.small.download.bean;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@Keep
@SuppressFBWarnings({"UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD", "UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD"})
public class DownloadItemForIVideo {
    public long currentSize;
    public String downloadPath;
    public long notifyId;
    public int resultCode;
    public int status;
    public long totalSize;
    public int triggerScene;
}
