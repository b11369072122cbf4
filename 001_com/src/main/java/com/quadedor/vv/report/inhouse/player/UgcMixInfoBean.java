/*
 * Holds one mixed-feed item's info as plain fields without @SerializedName, so the serialized keys
 * equal the field names.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UgcMixInfoBean {
    public String title;
    public int absolutePosition;
    public int feedback;
    public int click;
    public List<String> parentTags;

    @Override
    public String toString() {
        // Prints the fields in a different order from their declaration; a null parentTags prints
        // as null.
        return "UgcMixInfoBean{" +
                "title='" + title + '\'' +
                ", feedback=" + feedback +
                ", parentTags=" + parentTags +
                ", click=" + click +
                ", absolutePosition=" + absolutePosition +
                '}';
    }
}
