package com.vivo.mirafen.card.cardimpl.customcard.appletrecommand;

/**
 * One banner of the applet recommend answer ("banner"): its id, how it opens (reference type), the
 * quick app and path it opens, its picture and its full url.
 */
public class BannerInfo {
    private final int mId;
    private final int mRefType;
    private final String mPackageName;
    private final String mPath;
    private final String mImageUrl;
    private final String mUrl;

    public BannerInfo(int id, int refType, String packageName, String path, String imageUrl, String url) {
        mId = id;
        mRefType = refType;
        mPackageName = packageName;
        mPath = path;
        mImageUrl = imageUrl;
        mUrl = url;
    }

    public int getId() {
        return mId;
    }

    public int getRefType() {
        return mRefType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPath() {
        return mPath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getUrl() {
        return mUrl;
    }
}
