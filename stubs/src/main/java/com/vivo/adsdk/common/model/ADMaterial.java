// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// one picture or video of an ad.
package com.vivo.adsdk.common.model;

public class ADMaterial implements java.io.Serializable {
    private String picUrl, materialTitle, materialUUID;
    private boolean videoFlag, previewImageFlag;

    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String v) { picUrl = v; }
    public boolean getVideoFlag() { return videoFlag; }
    public void setVideoFlag(boolean v) { videoFlag = v; }
    public boolean getPreviewImageFlag() { return previewImageFlag; }
    public void setPreviewImageFlag(boolean v) { previewImageFlag = v; }
    public String getMaterialTitle() { return materialTitle; }
    public void setMaterialTitle(String v) { materialTitle = v; }
    public String getMaterialUUID() { return materialUUID; }
    public void setMaterialUUID(String v) { materialUUID = v; }
}
