/*
 * Holds a note's text and title, with cover images grouped by resolution.
 */
package com.quadedor.news.base.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class KNNoteBO {
    public String noteContent;
    public String noteTitle;
    public NotePictureMap notePictureMap;

    @Keep
    public static class NotePictureMap {
        @SerializedName("540p")
        public List<KNCover> cover540p;

        @SerializedName("720p")
        public List<KNCover> cover720p;

        @SerializedName("1080p")
        public List<KNCover> cover10800p;
    }
}
