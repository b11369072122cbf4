/*
 * Tree of Parcelable ad materials: TopViewMaterials holds a list of TopViewMaterial, each with a
 * TopViewAdResource that holds a TopViewVideo and a TopViewImage. No class has a public
 * constructor; the Parcel path through CREATOR calls each protected constructor. Each class reads
 * fields in exactly the order its writeToParcel writes them, and nested objects write their own
 * fields inline. Changing any one write order without the matching read shifts every later value
 * in the parcel.
 */
package com.quadedor.vv.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TopViewMaterials implements Parcelable {

    public static final int SUB_FLAG_TOP_VIEW = 2;
    public int materialLevel;
    public List<TopViewMaterial> materialsList;
    public List<String> cacheImgUrls;
    public List<String> cacheVideoUrls;

    /**
     * Reads in write order: the typed list, two string lists, then materialLevel last, even though
     * materialLevel is declared first.
     */
    protected TopViewMaterials(Parcel in) {
        // A null list written by writeTypedList reads back as null, not as an empty list.
        materialsList = in.createTypedArrayList(TopViewMaterial.CREATOR);
        // createStringArrayList likewise returns null for a list written as null.
        cacheImgUrls = in.createStringArrayList();
        cacheVideoUrls = in.createStringArrayList();
        materialLevel = in.readInt();
    }

    public static final Creator<TopViewMaterials> CREATOR = new Creator<TopViewMaterials>() {
        @Override
        public TopViewMaterials createFromParcel(Parcel in) {
            return new TopViewMaterials(in);
        }

        @Override
        public TopViewMaterials[] newArray(int size) {
            return new TopViewMaterials[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried; the same holds for every nested class here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls each element's writeToParcel in turn, so TopViewMaterial's field
        // order is part of this parcel layout.
        dest.writeTypedList(materialsList);
        dest.writeStringList(cacheImgUrls);
        dest.writeStringList(cacheVideoUrls);
        dest.writeInt(materialLevel);
    }

    @Keep
    public static class TopViewMaterial implements Parcelable {

        public String uuid;
        public String title;
        public String summary;
        public String bgColor;
        public int subFlag;
        public TopViewAdResource adResource;

        /**
         * Mirrors writeToParcel: four strings, the int subFlag, then the nested resource.
         */
        protected TopViewMaterial(Parcel in) {
            uuid = in.readString();
            title = in.readString();
            summary = in.readString();
            bgColor = in.readString();
            subFlag = in.readInt();
            // readParcelable reads the class name written by writeParcelable and uses that class's
            // CREATOR; the given class loader resolves the name. A null resource written earlier
            // reads back as null.
            adResource = in.readParcelable(TopViewAdResource.class.getClassLoader());
        }

        public static final Creator<TopViewMaterial> CREATOR = new Creator<TopViewMaterial>() {
            @Override
            public TopViewMaterial createFromParcel(Parcel in) {
                return new TopViewMaterial(in);
            }

            @Override
            public TopViewMaterial[] newArray(int size) {
                return new TopViewMaterial[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeString(bgColor);
            dest.writeInt(subFlag);
            // writeParcelable stores the class name before the fields and passes flags through
            // unchanged to the nested object.
            dest.writeParcelable(adResource, flags);
        }
    }

    @Keep
    public static class TopViewAdResource implements Parcelable {

        public TopViewVideo video;
        public TopViewImage image;

        /**
         * The video is read before the image, matching the write order; swapping only one side
         * would feed video bytes into the image reader.
         */
        protected TopViewAdResource(Parcel in) {
            video = in.readParcelable(TopViewVideo.class.getClassLoader());
            image = in.readParcelable(TopViewImage.class.getClassLoader());
        }

        public static final Creator<TopViewAdResource> CREATOR = new Creator<TopViewAdResource>() {
            @Override
            public TopViewAdResource createFromParcel(Parcel in) {
                return new TopViewAdResource(in);
            }

            @Override
            public TopViewAdResource[] newArray(int size) {
                return new TopViewAdResource[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(video, flags);
            dest.writeParcelable(image, flags);
        }
    }

    @Keep
    public static class TopViewVideo implements Parcelable {

        public String videoId;
        /**
         * durationMs and size are 32-bit ints, so values above 2,147,483,647 cannot be stored in
         * them.
         */
        public int durationMs;
        public String type;
        public String bitrate;
        public int width;
        public int height;
        public int size;
        public String videoUrl;

        /**
         * Order: videoId, durationMs, type, bitrate, width, height, size, videoUrl. Swapping width
         * and height on one side alone would not fail, because both are ints; for example,
         * 1080x1920 would come back as 1920x1080.
         */
        protected TopViewVideo(Parcel in) {
            videoId = in.readString();
            durationMs = in.readInt();
            type = in.readString();
            bitrate = in.readString();
            width = in.readInt();
            height = in.readInt();
            size = in.readInt();
            videoUrl = in.readString();
        }

        public static final Creator<TopViewVideo> CREATOR = new Creator<TopViewVideo>() {
            @Override
            public TopViewVideo createFromParcel(Parcel in) {
                return new TopViewVideo(in);
            }

            @Override
            public TopViewVideo[] newArray(int size) {
                return new TopViewVideo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoId);
            dest.writeInt(durationMs);
            dest.writeString(type);
            dest.writeString(bitrate);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(size);
            dest.writeString(videoUrl);
        }
    }

    @Keep
    public static class TopViewImage implements Parcelable {

        public String dimensions;
        public String format;
        public List<String> fileUrls;

        /**
         * dimensions is kept as a single string and is not parsed here; fileUrls returns null if
         * it was written as null.
         */
        protected TopViewImage(Parcel in) {
            dimensions = in.readString();
            format = in.readString();
            fileUrls = in.createStringArrayList();
        }

        public static final Creator<TopViewImage> CREATOR = new Creator<TopViewImage>() {
            @Override
            public TopViewImage createFromParcel(Parcel in) {
                return new TopViewImage(in);
            }

            @Override
            public TopViewImage[] newArray(int size) {
                return new TopViewImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dimensions);
            dest.writeString(format);
            dest.writeStringList(fileUrls);
        }

    }
}
