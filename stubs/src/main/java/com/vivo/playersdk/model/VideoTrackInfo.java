// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// a video track's description.
package com.vivo.playersdk.model;

public class VideoTrackInfo extends MediaTrackInfo {
    private int width;
    private int height;
    private long bitrate;
    public int getWidth() { return width; }
    public void setWidth(int w) { width = w; }
    public int getHeight() { return height; }
    public void setHeight(int h) { height = h; }
    public long getBitrate() { return bitrate; }
    public void setBitrate(long b) { bitrate = b; }
}
