package com.vivo.playersdk.player.custom;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.vivo.playersdk.player.listener.ExportTransferListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bandwidth meter of the player: it keeps the bitrate estimate, the listeners of bandwidth samples
 * (each told on its own handler), the listener the transfers are exported to, and whether the
 * transfers are suspended; as the transfer listener of the data sources it holds their transfers
 * back while suspended.
 */
public class CustomBandwidthMeter implements BandwidthMeter, TransferListener {

    private final CopyOnWriteArrayList<ListenerAndHandler> eventListeners = new CopyOnWriteArrayList<>();
    private volatile long bitrateEstimate;
    private volatile boolean suspendTransfer;
    private volatile ExportTransferListener exportTransferListener;

    @Override
    public long getBitrateEstimate() {
        return bitrateEstimate;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        removeEventListener(eventListener);
        eventListeners.add(new ListenerAndHandler(eventHandler, eventListener));
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        for (ListenerAndHandler item : eventListeners) {
            if (item.listener == eventListener) {
                eventListeners.remove(item);
            }
        }
    }

    @Override
    public boolean getSuspendTransfer() {
        return suspendTransfer;
    }

    public void setSuspendTransfer(boolean suspendTransfer) {
        this.suspendTransfer = suspendTransfer;
    }

    public void setExportTransferListener(ExportTransferListener listener) {
        this.exportTransferListener = listener;
    }

    private static final class ListenerAndHandler {
        final Handler handler;
        final EventListener listener;

        ListenerAndHandler(Handler handler, EventListener listener) {
            this.handler = handler;
            this.listener = listener;
        }
    }
}
