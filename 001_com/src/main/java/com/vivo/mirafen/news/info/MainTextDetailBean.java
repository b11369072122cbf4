/*
 * Holds a note's title, content and picture map, which Gson fills from the JSON keys "title",
 * "content" and "pictureMap". The note travels between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must handle the three fields in the same order: title,
 * content, then picture map. Otherwise the fields are read back shifted.
 */
package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class MainTextDetailBean implements Parcelable {

    /**
     * content : string
     * title : string
     */

    @SerializedName("title")
    private String noteTitle;
    @SerializedName("content")
    private String noteContent;
    @SerializedName("pictureMap")
    private NoteBOBean.NotePictureMapBean notePictureMap;

    protected MainTextDetailBean(Parcel parcel) {
        this.noteTitle = parcel.readString();
        this.noteContent = parcel.readString();
        // The picture map's own class loader is passed so that the nested Parcelable can be
        // rebuilt. It is read last to match writeToParcel.
        this.notePictureMap = parcel.readParcelable(NoteBOBean.NotePictureMapBean.class.getClassLoader());
    }

    public static final Creator<MainTextDetailBean> CREATOR = new Creator<MainTextDetailBean>() {
        @Override
        public MainTextDetailBean createFromParcel(Parcel in) {
            return new MainTextDetailBean(in);
        }

        @Override
        public MainTextDetailBean[] newArray(int size) {
            return new MainTextDetailBean[size];
        }
    };

    /**
     * Returns null when no picture map was set or parsed. Otherwise it returns whatever the
     * picture map gives.
     */
    public NoteBOBean.NotePictureMapBean.CoverBean getMinimizeCoverBean() {
        if (notePictureMap != null) {
            return notePictureMap.getMinimizeCoverBean();
        }
        return null;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public NoteBOBean.NotePictureMapBean getNotePictureMap() {
        return notePictureMap;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setNotePictureMap(NoteBOBean.NotePictureMapBean notePictureMap) {
        this.notePictureMap = notePictureMap;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.noteTitle);
        dest.writeString(this.noteContent);
        // The caller's flags are passed through to the nested picture map. It is written last
        // because the parcel constructor reads it last.
        dest.writeParcelable(this.notePictureMap, flags);
    }
}
