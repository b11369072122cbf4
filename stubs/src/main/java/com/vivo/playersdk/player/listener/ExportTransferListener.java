// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// listener of the bandwidth meter's transfers, handed on by ExoPlayerImpl; no caller in the app
// implements one, so it declares no callbacks.
package com.vivo.playersdk.player.listener;

public interface ExportTransferListener {
}
