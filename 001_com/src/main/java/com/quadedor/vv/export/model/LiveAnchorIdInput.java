/*
 * Gson holder for a single anchor id, serialized under the key anchorId.
 */
package com.quadedor.vv.export.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LiveAnchorIdInput {
    @SerializedName("anchorId")
    public String mAnchorId;

}
