/*
 * Models a set of top-view materials as nested Parcelable types. TopViewMaterials holds a list of
 * TopViewMaterial, together with URL lists of images and videos to cache and a material level.
 * Each TopViewMaterial has one TopViewAdResource, which holds a TopViewVideo and a TopViewImage.
 * Each writeToParcel writes its fields in the same order its Parcel constructor reads them, so
 * nested objects rebuild by recursion through each class's CREATOR. The protected Parcel
 * constructors are the only constructors declared.
 */
package com.quadedor.vv.online.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TopViewMaterials implements Parcelable {

    /**
     * Written with writeTypedList and read with createTypedArrayList, which rebuilds each element
     * through TopViewMaterial.CREATOR.
     */
    public List<TopViewMaterial> materialsList;

    /*** 缓存资源url -目前有图片和视频*/
    public List<String> cacheImgUrls;
    public List<String> cacheVideoUrls;
    /**
     * Written last and read last, after the two URL lists.
     */
    public int materialLevel;

    /**
     * 冷关注唯一标识
     */
    public static final int SUB_FLAG_TOP_VIEW = 2;

    /**
     * Pairs one video and one image for a material. Either may be null, because writeParcelable
     * records a null and readParcelable returns it as null.
     */
    @Keep
    public static class TopViewAdResource implements Parcelable {
        public TopViewVideo video;
        public TopViewImage image;

        protected TopViewAdResource(Parcel in) {
            // Reads the video before the image, each with its own class loader, to match the write
            // order below. Swapping one side would hand the video's bytes to the image reader.
            video = in.readParcelable(TopViewVideo.class.getClassLoader());
            image = in.readParcelable(TopViewImage.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(video, flags);
            dest.writeParcelable(image, flags);
        }

        @Override
        public int describeContents() {
            return 0;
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
    }

    /**
     * Describes one image resource by a dimensions string, a format string and a list of file
     * URLs.
     */
    @Keep
    public static class TopViewImage implements Parcelable {
        public String dimensions;
        public String format;
        public List<String> fileUrls;

        protected TopViewImage(Parcel in) {
            dimensions = in.readString();
            format = in.readString();
            // createStringArrayList returns null when writeStringList was given null, so a missing
            // URL list stays null after the round trip.
            fileUrls = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dimensions);
            dest.writeString(format);
            dest.writeStringList(fileUrls);
        }

        @Override
        public int describeContents() {
            return 0;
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
    }

    /**
     * Holds one video's id, duration in milliseconds, bitrate and type strings, width, height,
     * size and URL.
     */
    @Keep
    public static class TopViewVideo implements Parcelable {
        public String videoId;
        public int durationMs;
        public String bitrate;
        public String type;
        public int width;
        public int height;
        public int size;
        public String videoUrl;

        /**
         * Reads type before bitrate, which differs from the declaration order but matches
         * writeToParcel. Both methods must keep the same sequence of eight fields.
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

        @Override
        public int describeContents() {
            return 0;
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
    }

    /**
     * One material entry with uuid, title, summary, background colour string, an int subFlag and
     * its ad resource.
     */
    @Keep
    public static class TopViewMaterial implements Parcelable {
        public String uuid;
        public String title;
        public String summary;
        public String bgColor;
        public int subFlag;
        public TopViewAdResource adResource;

        protected TopViewMaterial(Parcel in) {
            uuid = in.readString();
            title = in.readString();
            summary = in.readString();
            bgColor = in.readString();
            subFlag = in.readInt();
            // Read last, recursing into TopViewAdResource.CREATOR, which in turn reads the video
            // and then the image.
            adResource = in.readParcelable(TopViewAdResource.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeString(bgColor);
            dest.writeInt(subFlag);
            dest.writeParcelable(adResource, flags);
        }

        @Override
        public int describeContents() {
            return 0;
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
    }




    /**
     * Reads the material list, the image URL list, the video URL list and the level, in the order
     * writeToParcel wrote them.
     */
    protected TopViewMaterials(Parcel in) {
        this.materialsList = in.createTypedArrayList(TopViewMaterial.CREATOR);
        this.cacheImgUrls = in.createStringArrayList();
        this.cacheVideoUrls = in.createStringArrayList();
        this.materialLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(materialsList);
        dest.writeStringList(cacheImgUrls);
        dest.writeStringList(cacheVideoUrls);
        dest.writeInt(materialLevel);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
