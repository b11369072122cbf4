/*
 * Holds one mini-video article record in the nested ArticleBean, which can be passed between
 * Android components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them. getPlayUrl picks a single URL to play from the two URL fields.
 */
package com.vivo.hiboard.video.list.viewModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;

public class MiniVideoLiseBean extends BaseBean {
    public ArticleBean article;

    public static class ArticleBean implements Parcelable{

        public String id;
        public boolean isAutoPlay;
        public String authorName;
        public String category;
        public String coverUrl;
        public String title;
        public String source;
        public long duration;
        public long updateTime;
        public String summary;
        public boolean isFavorite;
        public long publishTime;
        public int playCount;
        public int likeCount;
        public boolean isRead;
        public List<String> playUrls;
        public String playUrl;

        /**
         * Falls back to the first entry of playUrls when playUrl is empty.
         */
        public String getPlayUrl() {
            // For example, playUrl null with playUrls [a, b] returns a; a non-empty playUrl wins
            // even when the list is set; with both empty, the empty or null playUrl itself is
            // returned.
            if (TextUtils.isEmpty(playUrl) && playUrls != null && playUrls.size() > 0) {
                return playUrls.get(0);
            }
            return playUrl;
        }

        /**
         * Android finds this field by name to rebuild ArticleBean objects from a parcel, so it
         * must stay public, static and named CREATOR.
         */
        public static final Creator<ArticleBean> CREATOR = new Creator<ArticleBean>() {
            @Override
            public ArticleBean createFromParcel(Parcel in) {
                return new ArticleBean(in);
            }

            @Override
            public ArticleBean[] newArray(int size) {
                return new ArticleBean[size];
            }
        };

        public ArticleBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the wire format: adding, removing or reordering a field must
            // be mirrored in the parcel constructor, or every later field is read from the wrong
            // bytes. Each boolean goes out as one byte, 1 or 0.
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(summary);
            dest.writeString(coverUrl);
            dest.writeString(authorName);
            dest.writeString(source);
            dest.writeLong(publishTime);
            dest.writeByte((byte) (isFavorite ? 1 : 0));
            dest.writeByte((byte) (isRead ? 1 : 0));
            dest.writeInt(playCount);
            dest.writeLong(duration);
            dest.writeInt(likeCount);
            dest.writeLong(updateTime);
            dest.writeString(category);
            dest.writeStringList(playUrls);
            dest.writeByte((byte) (isAutoPlay ? 1 : 0));
            dest.writeString(playUrl);
        }

        protected ArticleBean(Parcel in) {
            // Reads back in the same order writeToParcel uses; a nonzero byte becomes true, and
            // playUrls comes back as a new list, or null if null was written.
            id = in.readString();
            title = in.readString();
            summary = in.readString();
            coverUrl = in.readString();
            authorName = in.readString();
            source = in.readString();
            publishTime = in.readLong();
            isFavorite = in.readByte() != 0;
            isRead = in.readByte() != 0;
            playCount = in.readInt();
            duration = in.readLong();
            likeCount = in.readInt();
            updateTime = in.readLong();
            category = in.readString();
            playUrls = in.createStringArrayList();
            isAutoPlay = in.readByte() != 0;
            playUrl = in.readString();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are zero.
            return 0;
        }
    }
}
