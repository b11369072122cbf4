// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// a media track's description (its id is text: the player's stream index as a string).
package com.vivo.playersdk.model;

public class MediaTrackInfo {
    private String trackID;
    private String mimeType;
    public String getTrackID() { return trackID; }
    public void setTrackID(String id) { trackID = id; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String m) { mimeType = m; }
}
