// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a source of bytes. open/read/close declare no checked exception, as the tree's data sources are written.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface DataSource {
    void addTransferListener(TransferListener transferListener);
    long open(DataSpec dataSpec);
    int read(byte[] buffer, int offset, int length);
    Uri getUri();
    default Map<String, List<String>> getResponseHeaders() { return Collections.emptyMap(); }
    void close();

    interface Factory {
        DataSource createDataSource();
    }
}
