package com.quadedor.vv.player;

/**
 * The host's play listener: a host that embeds the player hands one in to hear play starts,
 * pauses and preparing of every control view made afterwards.
 */
public class ExportManager {

    private static final ExportManager INSTANCE = new ExportManager();

    private volatile PlayerCallback exportListener;

    public static ExportManager getInstance() {
        return INSTANCE;
    }

    public void setExportListener(PlayerCallback listener) {
        this.exportListener = listener;
    }

    public PlayerCallback getExportListener() {
        return exportListener;
    }
}
