// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// base of data sources: keeps transfer listeners.
package com.google.android.exoplayer2.upstream;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSource implements DataSource {
    protected final boolean isNetwork;
    protected final List<TransferListener> listeners = new ArrayList<>();

    protected BaseDataSource(boolean isNetwork) { this.isNetwork = isNetwork; }

    @Override public final void addTransferListener(TransferListener transferListener) {
        if (transferListener != null && !listeners.contains(transferListener)) listeners.add(transferListener);
    }
    protected final void transferInitializing(DataSpec dataSpec) { }
    protected final void transferStarted(DataSpec dataSpec) { }
    protected final void bytesTransferred(int bytes) { }
    protected final void transferEnded() { }
    /** vivo fork: true while any transfer listener asks for transfers to be held back. */
    protected final boolean shouldSuspendTransfer() {
        for (TransferListener listener : listeners) {
            if (listener.getSuspendTransfer()) return true;
        }
        return false;
    }
}
