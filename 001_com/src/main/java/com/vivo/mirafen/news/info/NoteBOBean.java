/*
 * Holds a note's title, body text and a map of cover images by resolution, and carries them across
 * a Parcel. fromMainTextDetailBean builds one from a MainTextDetailBean, and getMinimizeCoverBean
 * picks the first cover of the lowest resolution present. The nested NotePictureMapBean keeps
 * three cover lists bound to JSON keys through Gson, and CoverBean holds one image's size, URL,
 * type, score and extra text. Each class writes and reads its Parcel fields in a single fixed
 * order.
 */
package com.vivo.mirafen.news.info;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储图文实体的bean
 */
public class NoteBOBean implements Parcelable {

    private String noteTitle;
    private String noteContent;
    private NotePictureMapBean notePictureMap;

    /**
     * Returns null for a null source. Otherwise it sets the title, content and picture map to
     * whatever the source's getters return.
     */
    public static NoteBOBean fromMainTextDetailBean(MainTextDetailBean mainTextDetailBean) {
        if (mainTextDetailBean == null) {
            return null;
        }
        NoteBOBean noteBOBean = new NoteBOBean();
        noteBOBean.noteTitle = mainTextDetailBean.getNoteTitle();
        noteBOBean.noteContent = mainTextDetailBean.getNoteContent();
        noteBOBean.notePictureMap = mainTextDetailBean.getNotePictureMap();
        return noteBOBean;
    }

    /**
     * Leaves all fields null; they are then filled through the setters or by
     * fromMainTextDetailBean.
     */
    public NoteBOBean() {
    }

    /**
     * Returns null when no picture map is set, or when the map has no non-empty cover list.
     */
    public NotePictureMapBean.CoverBean getMinimizeCoverBean() {
        if(notePictureMap != null){
            return notePictureMap.getMinimizeCoverBean();
        } else {
            return null;
        }
    }

    public String getNoteContent() {
        return noteContent;
    }

    public NotePictureMapBean getNotePictureMap() {
        return notePictureMap;
    }

    public String getNoteTitle() {
        return noteTitle;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public void setNotePictureMap(
            NotePictureMapBean notePictureMap) {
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
        dest.writeString(noteTitle);
        dest.writeString(noteContent);
        dest.writeParcelable(notePictureMap,flags);
    }

    protected NoteBOBean(Parcel in) {
        noteTitle = in.readString();
        noteContent = in.readString();
        // Passing NotePictureMapBean's class loader lets the nested parcelable be found when
        // unparcelling.
        notePictureMap = in.readParcelable(NotePictureMapBean.class.getClassLoader());
    }

    /**
     * Builds NoteBOBean instances and arrays for Android when reading from a Parcel.
     */
    public static final Creator<NoteBOBean> CREATOR = new Creator<NoteBOBean>() {
        @Override
        public NoteBOBean createFromParcel(Parcel in) {
            return new NoteBOBean(in);
        }

        @Override
        public NoteBOBean[] newArray(int size) {
            return new NoteBOBean[size];
        }
    };

    /**
     * Gson fills the three lists from JSON keys named by resolution through SerializedName, and a
     * list stays null when its key is missing.
     */
    public static class NotePictureMapBean implements Parcelable {
        @SerializedName("1080p")
        private ArrayList<CoverBean> cover1080p;
        @SerializedName("540p")
        private ArrayList<CoverBean> cover540p;
        @SerializedName("720p")
        private ArrayList<CoverBean> cover720p;

        /**
         * Used when NoteBOBean reads its picture map with readParcelable.
         */
        public static final Creator<NotePictureMapBean> CREATOR = new Creator<NotePictureMapBean>() {
            @Override
            public NotePictureMapBean createFromParcel(Parcel in) {
                return new NotePictureMapBean(in);
            }

            @Override
            public NotePictureMapBean[] newArray(int size) {
                return new NotePictureMapBean[size];
            }
        };

        /**
         * The getters return the stored lists themselves, so changes made through them alter this
         * map.
         */
        public List<CoverBean> getCover1080p() {
            return cover1080p;
        }

        public List<CoverBean> getCover540p() {
            return cover540p;
        }

        public List<CoverBean> getCover720p() {
            return cover720p;
        }

        public void setCover1080p(ArrayList<CoverBean> cover1080p) {
            this.cover1080p = cover1080p;
        }

        public void setCover540p(ArrayList<CoverBean> cover540p) {
            this.cover540p = cover540p;
        }

        public void setCover720p(ArrayList<CoverBean> cover720p) {
            this.cover720p = cover720p;
        }

        // 优先用540的 -> 720的 -> 1080的
        public CoverBean getMinimizeCoverBean() {
            // For example, with 540p empty and 720p holding [a, b], a is returned; only the first
            // item of a list is ever used.
            if (cover540p != null && !cover540p.isEmpty()) {
                return cover540p.get(0);
            }
            if (cover720p != null && !cover720p.isEmpty()) {
                return cover720p.get(0);
            }
            if (cover1080p != null && !cover1080p.isEmpty()) {
                return cover1080p.get(0);
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // The lists go out as 540p, 720p, 1080p rather than in field order, and the
            // constructor reads them back in the same order. A null list is written as a marker
            // and comes back as null.
            dest.writeTypedList(this.cover540p);
            dest.writeTypedList(this.cover720p);
            dest.writeTypedList(this.cover1080p);
        }

        protected NotePictureMapBean(Parcel in) {
            cover540p = in.createTypedArrayList(CoverBean.CREATOR);
            cover720p = in.createTypedArrayList(CoverBean.CREATOR);
            cover1080p = in.createTypedArrayList(CoverBean.CREATOR);
        }

        /**
         * One image entry with plain values and no checks, so width and height may be zero and url
         * may be null.
         */
        public static class CoverBean implements Parcelable {
            private int imgType;
            private int width;
            private int height;
            private String url;
            private int imgScore;
            private String ext;

            /**
             * NotePictureMapBean's constructor uses this through createTypedArrayList to rebuild
             * each cover.
             */
            public static final Creator<CoverBean> CREATOR = new Creator<CoverBean>() {
                @Override
                public CoverBean createFromParcel(Parcel in) {
                    return new CoverBean(in);
                }

                @Override
                public CoverBean[] newArray(int size) {
                    return new CoverBean[size];
                }
            };

            public String getExt() {
                return ext;
            }

            public int getHeight() {
                return height;
            }

            public int getImgScore() {
                return imgScore;
            }

            public int getImgType() {
                return imgType;
            }

            public String getUrl() {
                return url;
            }

            public int getWidth() {
                return width;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setImgScore(int imgScore) {
                this.imgScore = imgScore;
            }

            public void setImgType(int imgType) {
                this.imgType = imgType;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(@NonNull Parcel dest, int flags) {
                // This field order is the contract with the Parcel constructor below: int, int,
                // int, string, int, string.
                dest.writeInt(this.imgType);
                dest.writeInt(this.width);
                dest.writeInt(this.height);
                dest.writeString(this.url);
                dest.writeInt(this.imgScore);
                dest.writeString(this.ext);
            }

            /**
             * Reads the fields back in the order writeToParcel writes them; a mismatch would put
             * url and ext in the wrong slots and misread the ints.
             */
            protected CoverBean(Parcel in) {
                this.imgType = in.readInt();
                this.width = in.readInt();
                this.height = in.readInt();
                this.url = in.readString();
                this.imgScore = in.readInt();
                this.ext = in.readString();
            }
        }
    }
}
