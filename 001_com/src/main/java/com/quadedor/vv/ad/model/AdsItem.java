/*
 * Holds one ad record and nested value types for its materials, video, links, buttons, app details
 * and scheduling. Gson fills these objects from JSON, with @SerializedName remapping keys such as
 * autoOpenDTO and mixExtMap, and Android's Parcel copies them between components. Every Parcelable
 * here follows one contract: writeToParcel writes the fields in a fixed order, a Parcel
 * constructor reads them back in exactly that order, and a static CREATOR hands that constructor
 * to the framework. A few helpers read the loaded fields and never change them: one picks a logo
 * URL through a fallback chain, others test style and native flags, and two pick and check a
 * top-view material when fileFlag is 33.
 */
package com.quadedor.vv.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

import utils.ListUtils;
import utils.StringUtils2;

@Keep
@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class AdsItem implements Parcelable {
    public String positionId;

    public int subcode;

    public String adUuid;

    public int adType;

    /**
     * Read by isDownloadStyleAd, which accepts only the values 2, 4, 5 and 6.
     */
    public int adStyle;

    public int dspId;

    /**
     * Compared with 33 by both isFeedsTopView and checkTopViewAdValid.
     */
    public int fileFlag;

    public int priority;

    public String targetTimes;

    public String token;

    public String tag;

    /**
     * getAdLogoUrl reads its iconUrl only when rpkApp is null; otherwise this object plays no part
     * in choosing the logo.
     */
    public AppInfo appInfo;

    public String linkUrl;

    public int webviewType;

    /**
     * Stays 2 when the JSON has no dldtype key, because Gson builds AdsItem through its no-arg
     * constructor and so runs this initializer. The Parcel constructor overwrites it with the
     * stored value.
     */
    public int dldtype = 2;

    public int showTime;

    public int countdown;

    public int biddingAd;

    public int jumpButton;

    public int clickRedirect;

    public String dislikeUrl;

    public String source;

    /**
     * Its previewImgUrl is the fourth candidate in getAdLogoUrl.
     */
    public Video video;

    public DeepLink deepLink;

    /**
     * Its fileUrl is the last candidate in getAdLogoUrl and is returned without an emptiness
     * check.
     */
    public Materials materials;

    /**
     * getTopViewMaterial searches its materialsList, so a null value here means no top-view
     * material and makes checkTopViewAdValid false.
     */
    public TopViewMaterials materialsV2;

    /**
     * First candidate in getAdLogoUrl, in both the rpkApp branch and the appInfo branch.
     */
    public String sourceAvatar;
    /**
     * Goes into the Parcel as a single byte.
     */
    public boolean imageSetAdMusicOff = false;// 是否关闭图集音乐
    /**
     * These lists are parceled with writeTypedList and rebuilt with createTypedArrayList, so a
     * null list comes back null, not empty.
     */
    public List<MonitorUrls> monitorUrls;
    public List<Dislikes> dislikes;
    public List<Bullet> bullets;
    public List<Buttons> buttons;
    public List<Buttons> flowButtons;
    /**
     * Third candidate in getAdLogoUrl, after sourceAvatar and the app icon.
     */
    public String adLogo;
    public String adText;
    public String installReferrer;
    /**
     * When non-null, getAdLogoUrl takes its icon from here and never looks at appInfo.
     */
    public RpkApp rpkApp;
    public QuickLink quickLink;
    public String packageName;
    public String loadParam;
    public String sdkPositionId;
    public String commentUrl;
    public String from;

    public String authorNickname;

    public WxMiniProgram miniProgram;

    //自动激活信息
    @SerializedName("autoOpenDTO")
    public AutoActiveInfo autoActiveInfo;

    //动态视频
    public AdDynamicVideo adDynamicVideo;

    public String adDeclareUrl;
    public String dislikeUrlH5;
    /**
     * Written with writeStringList and read with createStringArrayList, so a null list stays null
     * after a round trip.
     */
    public List<String> barrageList;

    public Subscribe subscribe;

    /**
     * Declared before isVideoBox but written and read after it. The Parcel layout follows
     * writeToParcel, not declaration order.
     */
    private int mButtonStyle = 0;

    private int isVideoBox;

    // 代理广告透传参数
    private String sdkExtConfig;
    private int adBidType;

    public int isDoubleColumn;

    // 推广页是否已经展示
    public boolean isPromoteShowed;

    private int boost;

    public String easyPlayable;

    public AdIndustryStyleDTO industryStyle;

    public String adCachePoolSize;

    private int installed;

    public int adRequestSource;

    public boolean isNormalAdNotShowCard;

    public int dldStyle;

    public int linkUrlPreload;

    public String nativeAdAnchorTitle;

    public String nativeAdNickname;

    public String nativeAdAvatar;

    public String rpkJumpToken;

    public PlayletAdStatus playletAdStatus;

    /**
     * 是否是短剧广告
     */
    public boolean isPlayletAd;

    public int pkgReplace;

    public String contentId;

    public String contentPosition; //广告id位置信息

    public int index; //当前位置

    public String sourceVideoId;

    public String advertiserName;

    public boolean isCacheAd;

    public boolean isFullScreen;

    public long payEcpm;

    /**
     * Gson fills this from the JSON key mixExtMap rather than from the field name.
     */
    @SerializedName("mixExtMap")
    public MixExtMapInfo mixExtMapInfo;

    /**
     * Only the value 1 makes isUgcNativeAd true; the default 0 and every other value give false.
     */
    public int isNativeAd;
    public ExtMapInfo ext;

    public AdShortVideoScene shortVideoScene;

    public String bidPrice;

    /**
     * Static, so every AdsItem shares one value and no Parcel carries it. It is volatile, so a
     * write on one thread is seen by reads on other threads. It starts as true.
     */
    public static volatile  boolean sIsPlayBiddingAdBySdk = true;

    public int adJumpImmersiveType;

    /**
     * A boxed Long, so it stays null when the JSON omits it, unlike the primitive fields, which
     * default to 0.
     */
    public Long adId;

    public List<String> color;

    public int couponAmount;

    public String couponThrehold;

    public int couponType;

    public int expoTime;

    public int hasCoupon;

    public String hostEntrance;

    public boolean nativeViewExpand;

    /**
     * Subscription state holding two ints and an optional Schedule. It parcels type, status, then
     * schedule, which is not its declaration order, and Subscribe(Parcel) must keep that same
     * order.
     */
    @Keep
    public static class Subscribe implements Parcelable {

        private Schedule schedule;

        private int status;

        private int type;

        /**
         * Gson uses this no-arg constructor; it leaves status and type at 0 and schedule null.
         */
        public Subscribe() {
        }

        public Schedule getSchedule() {
            return schedule;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setSchedule(Schedule schedule) {
            this.schedule = schedule;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format; any change here must be mirrored in
            // Subscribe(Parcel).
            dest.writeInt(this.type);
            dest.writeInt(this.status);
            // writeParcelable stores the class name ahead of the contents, and a null schedule is
            // written as a marker that reads back as null.
            dest.writeParcelable(this.schedule, flags);
        }

        protected Subscribe(Parcel in) {
            this.type = in.readInt();
            this.status = in.readInt();
            // Schedule's class loader lets readParcelable resolve the class name that
            // writeParcelable stored.
            this.schedule = in.readParcelable(Schedule.class.getClassLoader());
        }

        /**
         * The framework looks up a static field with exactly this name to rebuild Subscribe
         * objects and arrays.
         */
        public static final Creator<Subscribe> CREATOR = new Creator<Subscribe>() {
            @Override
            public Subscribe createFromParcel(Parcel source) {
                return new Subscribe(source);
            }

            @Override
            public Subscribe[] newArray(int size) {
                return new Subscribe[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * Plain holder of four strings, two longs, one int, an optional DeepLink and an image URL. Its
     * parcel order is its declaration order.
     */
    @Keep
    public static class Schedule implements Parcelable {

        private String title;

        private String desc;

        private String pkgName;

        private String linkUrl;

        private long startDate;

        private long endDate;

        private int reminderDate;

        private DeepLink deepLink;

        private String imgUrl;

        public Schedule() {
        }

        public DeepLink getDeepLink() {
            return deepLink;
        }

        public String getDesc() {
            return desc;
        }

        public long getEndDate() {
            return endDate;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getPkgName() {
            return pkgName;
        }

        public int getReminderDate() {
            return reminderDate;
        }

        public long getStartDate() {
            return startDate;
        }

        public String getTitle() {
            return title;
        }

        public void setDeepLink(DeepLink deepLink) {
            this.deepLink = deepLink;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setReminderDate(int reminderDate) {
            this.reminderDate = reminderDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.pkgName);
            dest.writeString(this.linkUrl);
            // startDate and endDate are 64-bit longs and reminderDate is a 32-bit int. Reading
            // either with the wrong width would shift every later field.
            dest.writeLong(this.startDate);
            dest.writeLong(this.endDate);
            dest.writeInt(this.reminderDate);
            // The nested DeepLink uses its own two-field layout; null reads back as null.
            dest.writeParcelable(this.deepLink, flags);
            dest.writeString(this.imgUrl);
        }

        protected Schedule(Parcel in) {
            this.title = in.readString();
            this.desc = in.readString();
            this.pkgName = in.readString();
            this.linkUrl = in.readString();
            this.startDate = in.readLong();
            this.endDate = in.readLong();
            this.reminderDate = in.readInt();
            // DeepLink's class loader resolves the class name that writeParcelable stored.
            this.deepLink = in.readParcelable(DeepLink.class.getClassLoader());
            this.imgUrl = in.readString();
        }

        public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
            @Override
            public Schedule createFromParcel(Parcel source) {
                return new Schedule(source);
            }

            @Override
            public Schedule[] newArray(int size) {
                return new Schedule[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Keeps the field defaults: dldtype 2, immersiveGap1 to immersiveGap4 at 1, 2, 3 and 5, and
     * lightInteractionShowTime 4. Gson also creates instances through this constructor.
     */
    public AdsItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a Parcel holds no field
     * names, so one step out of order shifts every later value. Field initializers run before this
     * body, so the stored values replace defaults such as dldtype 2.
     */
    protected AdsItem(Parcel in) {
        positionId = in.readString();
        subcode = in.readInt();
        adUuid = in.readString();
        adType = in.readInt();
        adStyle = in.readInt();
        dspId = in.readInt();
        fileFlag = in.readInt();
        priority = in.readInt();
        targetTimes = in.readString();
        token = in.readString();
        tag = in.readString();
        linkUrl = in.readString();
        webviewType = in.readInt();
        dldtype = in.readInt();
        showTime = in.readInt();
        countdown = in.readInt();
        biddingAd = in.readInt();
        jumpButton = in.readInt();
        clickRedirect = in.readInt();
        dislikeUrl = in.readString();
        source = in.readString();
        // The nested single objects come after the leading scalars, as in the writer. Each
        // readParcelable gets the nested type's class loader so it can resolve the class name
        // stored with the object.
        appInfo = in.readParcelable(AppInfo.class.getClassLoader());
        video = in.readParcelable(Video.class.getClassLoader());
        deepLink = in.readParcelable(DeepLink.class.getClassLoader());
        materials = in.readParcelable(Materials.class.getClassLoader());
        materialsV2 = in.readParcelable(TopViewMaterials.class.getClassLoader());
        // Each list element is built through its type's CREATOR. flowButtons reuses
        // Buttons.CREATOR because it holds the same element type.
        monitorUrls = in.createTypedArrayList(MonitorUrls.CREATOR);
        dislikes = in.createTypedArrayList(Dislikes.CREATOR);
        bullets = in.createTypedArrayList(Bullet.CREATOR);
        buttons = in.createTypedArrayList(Buttons.CREATOR);
        flowButtons = in.createTypedArrayList(Buttons.CREATOR);
        sourceAvatar = in.readString();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        imageSetAdMusicOff = in.readByte() != 0;
        adLogo = in.readString();
        adText = in.readString();
        installReferrer = in.readString();
        rpkApp = in.readParcelable(RpkApp.class.getClassLoader());
        quickLink = in.readParcelable(QuickLink.class.getClassLoader());
        packageName = in.readString();
        loadParam = in.readString();
        sdkPositionId = in.readString();
        commentUrl = in.readString();
        from = in.readString();
        authorNickname = in.readString();
        miniProgram = in.readParcelable(WxMiniProgram.class.getClassLoader());
        autoActiveInfo = in.readParcelable(AutoActiveInfo.class.getClassLoader());
        adDynamicVideo = in.readParcelable(AdDynamicVideo.class.getClassLoader());
        adDeclareUrl = in.readString();
        dislikeUrlH5 = in.readString();
        // Pairs with writeStringList; a null list comes back null.
        barrageList = in.createStringArrayList();
        subscribe = in.readParcelable(Subscribe.class.getClassLoader());
        // From here the private fields are read in writer order: isVideoBox comes before
        // mButtonStyle, even though the declarations run the other way.
        sdkExtConfig = in.readString();
        isVideoBox = in.readInt();
        mButtonStyle = in.readInt();
        adBidType = in.readInt();
        boost = in.readInt();
        installed = in.readInt();
        isNormalAdNotShowCard = in.readByte() != 0;
        dldStyle = in.readInt();
        linkUrlPreload = in.readInt();
        nativeAdAnchorTitle = in.readString();
        nativeAdNickname = in.readString();
        nativeAdAvatar = in.readString();
        rpkJumpToken = in.readString();
        pkgReplace = in.readInt();
        sourceVideoId = in.readString();
        // A null mixExtMapInfo or ext reads back as null through readParcelable.
        mixExtMapInfo = in.readParcelable(MixExtMapInfo.class.getClassLoader());
        isNativeAd = in.readInt();
        ext = in.readParcelable(ExtMapInfo.class.getClassLoader());
        easyPlayable = in.readString();
        // immersiveGap1 to immersiveGap4 and lightInteractionShowTime are the last values on the
        // wire. Appending new fields after them in both methods keeps all earlier positions
        // unchanged.
        immersiveGap1 = in.readInt();
        immersiveGap2 = in.readInt();
        immersiveGap3 = in.readInt();
        immersiveGap4 = in.readInt();
        lightInteractionShowTime = in.readInt();
    }

    /**
     * Defines the wire order that AdsItem(Parcel) reads back, and passes flags on to each nested
     * writeParcelable. Fields not listed here, for example isPromoteShowed, index and payEcpm, are
     * left out of the Parcel and come back at their defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(positionId);
        dest.writeInt(subcode);
        dest.writeString(adUuid);
        dest.writeInt(adType);
        dest.writeInt(adStyle);
        dest.writeInt(dspId);
        dest.writeInt(fileFlag);
        dest.writeInt(priority);
        dest.writeString(targetTimes);
        dest.writeString(token);
        dest.writeString(tag);
        dest.writeString(linkUrl);
        dest.writeInt(webviewType);
        dest.writeInt(dldtype);
        dest.writeInt(showTime);
        dest.writeInt(countdown);
        dest.writeInt(biddingAd);
        dest.writeInt(jumpButton);
        dest.writeInt(clickRedirect);
        dest.writeString(dislikeUrl);
        dest.writeString(source);
        // Nested objects are written with their class names, so the reader needs matching class
        // loaders.
        dest.writeParcelable(appInfo, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(deepLink, flags);
        dest.writeParcelable(materials, flags);
        dest.writeParcelable(materialsV2, flags);
        // writeTypedList writes a length and then each element's own writeToParcel output; a null
        // list is written as a marker that reads back as null.
        dest.writeTypedList(monitorUrls);
        dest.writeTypedList(dislikes);
        dest.writeTypedList(bullets);
        dest.writeTypedList(buttons);
        dest.writeTypedList(flowButtons);
        dest.writeString(sourceAvatar);
        // Stored as one byte, 1 for true and 0 for false, and read back with != 0.
        dest.writeByte((byte) (imageSetAdMusicOff ? 1 : 0));
        dest.writeString(adLogo);
        dest.writeString(adText);
        dest.writeString(installReferrer);
        dest.writeParcelable(rpkApp, flags);
        dest.writeParcelable(quickLink, flags);
        dest.writeString(packageName);
        dest.writeString(loadParam);
        dest.writeString(sdkPositionId);
        dest.writeString(commentUrl);
        dest.writeString(from);
        dest.writeString(authorNickname);
        dest.writeParcelable(miniProgram, flags);
        dest.writeParcelable(autoActiveInfo, flags);
        dest.writeParcelable(adDynamicVideo, flags);
        dest.writeString(adDeclareUrl);
        dest.writeString(dislikeUrlH5);
        // Pairs with createStringArrayList in the reader.
        dest.writeStringList(barrageList);
        dest.writeParcelable(subscribe, flags);
        // The private fields start here, in the same order the Parcel constructor reads them.
        dest.writeString(sdkExtConfig);
        dest.writeInt(isVideoBox);
        dest.writeInt(mButtonStyle);
        dest.writeInt(adBidType);
        dest.writeInt(boost);
        dest.writeInt(installed);
        dest.writeByte((byte) (isNormalAdNotShowCard ? 1 : 0));
        dest.writeInt(dldStyle);
        dest.writeInt(linkUrlPreload);
        dest.writeString(nativeAdAnchorTitle);
        dest.writeString(nativeAdNickname);
        dest.writeString(nativeAdAvatar);
        dest.writeString(rpkJumpToken);
        dest.writeInt(pkgReplace);
        dest.writeString(sourceVideoId);
        dest.writeParcelable(mixExtMapInfo, flags);
        dest.writeInt(isNativeAd);
        dest.writeParcelable(ext, flags);
        dest.writeString(easyPlayable);
        dest.writeInt(immersiveGap1);
        dest.writeInt(immersiveGap2);
        dest.writeInt(immersiveGap3);
        dest.writeInt(immersiveGap4);
        // Last value written; the reader must stop at this same field.
        dest.writeInt(lightInteractionShowTime);
    }

    /**
     * Returns 0 because no file descriptors are flattened into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this static field by name when it unparcels an AdsItem or builds an
     * array of them.
     */
    public static final Creator<AdsItem> CREATOR = new Creator<AdsItem>() {
        @Override
        public AdsItem createFromParcel(Parcel in) {
            return new AdsItem(in);
        }

        @Override
        public AdsItem[] newArray(int size) {
            return new AdsItem[size];
        }
    };

    /**
     * Description of an ad material. fileUrl is the last candidate in getAdLogoUrl. The parcel
     * order matches the declarations, and the fileUrls string list sits between materialLevel and
     * summary.
     */
    @Keep
    public static class Materials implements Parcelable {
        public String uuid;

        public String title;

        public String dimensions;

        public String format;

        public String fileUrl;

        public int materialLevel;

        public List<String> fileUrls;

        public String summary;


        public Materials() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(title);
            dest.writeString(dimensions);
            dest.writeString(format);
            dest.writeString(fileUrl);
            dest.writeInt(materialLevel);
            // A null fileUrls comes back null through createStringArrayList.
            dest.writeStringList(fileUrls);
            dest.writeString(summary);
        }

        protected Materials(Parcel in) {
            uuid = in.readString();
            title = in.readString();
            dimensions = in.readString();
            format = in.readString();
            fileUrl = in.readString();
            materialLevel = in.readInt();
            fileUrls = in.createStringArrayList();
            summary = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Materials> CREATOR = new Creator<Materials>() {
            @Override
            public Materials createFromParcel(Parcel in) {
                return new Materials(in);
            }

            @Override
            public Materials[] newArray(int size) {
                return new Materials[size];
            }
        };
    }

    /**
     * A URL with an integer status. AdsItem and Schedule both embed it, so its two-field layout is
     * part of both parents' parcel data.
     */
    @Keep
    public static class DeepLink implements Parcelable {
        public String url;

        public int status;

        public DeepLink() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(status);
        }

        protected DeepLink(Parcel in) {
            url = in.readString();
            status = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
            @Override
            public DeepLink createFromParcel(Parcel in) {
                return new DeepLink(in);
            }

            @Override
            public DeepLink[] newArray(int size) {
                return new DeepLink[size];
            }
        };
    }

    /**
     * Video metadata. previewImgUrl is the fourth candidate in getAdLogoUrl. Its int fields are
     * written as 32-bit ints between the strings, and the three string lists come last.
     */
    @Keep
    public static class Video implements Parcelable {
        public String videoId;

        public String videoAdId;

        public int duration;

        public String type;

        public int bitrate;

        public int width;

        public int height;

        public int size;

        public int videoAttribution;

        public String videoUrl;

        public String title;

        public String desc;

        public String previewImgUrl;

        public List<String> cacheImgUrls;

        public List<String> cacheVideoUrls;

        public List<String> previewImgUrlList;

        public Video() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(videoId);
            dest.writeString(videoAdId);
            dest.writeInt(duration);
            dest.writeString(type);
            dest.writeInt(bitrate);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(size);
            dest.writeInt(videoAttribution);
            dest.writeString(videoUrl);
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeString(previewImgUrl);
            // The three string lists are read back in the same order with createStringArrayList;
            // null lists stay null.
            dest.writeStringList(cacheImgUrls);
            dest.writeStringList(cacheVideoUrls);
            dest.writeStringList(previewImgUrlList);
        }

        protected Video(Parcel in) {
            videoId = in.readString();
            videoAdId = in.readString();
            duration = in.readInt();
            type = in.readString();
            bitrate = in.readInt();
            width = in.readInt();
            height = in.readInt();
            size = in.readInt();
            videoAttribution = in.readInt();
            videoUrl = in.readString();
            title = in.readString();
            desc = in.readString();
            previewImgUrl = in.readString();
            cacheImgUrls = in.createStringArrayList();
            cacheVideoUrls = in.createStringArrayList();
            previewImgUrlList = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Video> CREATOR = new Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };
    }

    /**
     * Element type of AdsItem.monitorUrls, parceled through writeTypedList with this CREATOR. Its
     * layout is type, level, then url.
     */
    @Keep
    public static class MonitorUrls implements Parcelable {
        public int type;

        public int level;

        public String url;

        public MonitorUrls() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeInt(level);
            dest.writeString(url);
        }

        protected MonitorUrls(Parcel in) {
            type = in.readInt();
            level = in.readInt();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MonitorUrls> CREATOR = new Creator<MonitorUrls>() {
            @Override
            public MonitorUrls createFromParcel(Parcel in) {
                return new MonitorUrls(in);
            }

            @Override
            public MonitorUrls[] newArray(int size) {
                return new MonitorUrls[size];
            }
        };
    }

    /**
     * Element type of AdsItem.dislikes, with layout id, name, type. It goes through writeTypedList
     * and createTypedArrayList with this CREATOR.
     */
    @Keep
    public static class Dislikes implements Parcelable {
        public String id;

        public String name;

        public int type;

        public Dislikes() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeInt(type);
        }

        protected Dislikes(Parcel in) {
            id = in.readString();
            name = in.readString();
            type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Dislikes> CREATOR = new Creator<Dislikes>() {
            @Override
            public Dislikes createFromParcel(Parcel in) {
                return new Dislikes(in);
            }

            @Override
            public Dislikes[] newArray(int size) {
                return new Dislikes[size];
            }
        };
    }

    /**
     * Element type of AdsItem.bullets: text content plus an optional Avatar. It is built only
     * through the Parcel constructor or by Gson.
     */
    @Keep
    public static class Bullet implements Parcelable {
        public String content;

        public Avatar avatar;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            // A null avatar is written as a marker and reads back as null.
            dest.writeParcelable(avatar, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        protected Bullet(Parcel in) {
            content = in.readString();
            avatar = in.readParcelable(Avatar.class.getClassLoader());
        }

        public static final Creator<Bullet> CREATOR = new Creator<Bullet>() {
            @Override
            public Bullet createFromParcel(Parcel in) {
                return new Bullet(in);
            }

            @Override
            public Bullet[] newArray(int size) {
                return new Bullet[size];
            }
        };
    }

    /**
     * Element type of both buttons and flowButtons, with layout area, status, text.
     */
    @Keep
    public static class Buttons implements Parcelable {
        public int area;

        public int status;

        public String text;

        public Buttons() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(area);
            dest.writeInt(status);
            dest.writeString(text);
        }

        protected Buttons(Parcel in) {
            area = in.readInt();
            status = in.readInt();
            text = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Buttons> CREATOR = new Creator<Buttons>() {
            @Override
            public Buttons createFromParcel(Parcel in) {
                return new Buttons(in);
            }

            @Override
            public Buttons[] newArray(int size) {
                return new Buttons[size];
            }
        };
    }

    /**
     * Image size and URL nested in Bullet; it is parceled as width, height, url.
     */
    @Keep
    public static class Avatar implements Parcelable {
        public int width;

        public int height;

        public String url;

        protected Avatar(Parcel in) {
            width = in.readInt();
            height = in.readInt();
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Avatar> CREATOR = new Creator<Avatar>() {
            @Override
            public Avatar createFromParcel(Parcel in) {
                return new Avatar(in);
            }

            @Override
            public Avatar[] newArray(int size) {
                return new Avatar[size];
            }
        };
    }

    /**
     * Its presence in AdsItem switches getAdLogoUrl to the branch that prefers iconUrl here over
     * AppInfo's. id and versionCode are longs on the wire.
     */
    @Keep
    public static class RpkApp implements Parcelable {
        public long id;

        public String name;

        public String appPackage;

        public String iconUrl;

        public long versionCode;

        public RpkApp() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(appPackage);
            dest.writeString(iconUrl);
            dest.writeLong(versionCode);
        }

        protected RpkApp(Parcel in) {
            id = in.readLong();
            name = in.readString();
            appPackage = in.readString();
            iconUrl = in.readString();
            versionCode = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RpkApp> CREATOR = new Creator<RpkApp>() {
            @Override
            public RpkApp createFromParcel(Parcel in) {
                return new RpkApp(in);
            }

            @Override
            public RpkApp[] newArray(int size) {
                return new RpkApp[size];
            }
        };
    }

    /**
     * Same two-field shape as DeepLink, but a separate type with its own CREATOR, so the two are
     * not interchangeable in a Parcel.
     */
    @Keep
    public static class QuickLink implements Parcelable {

        public String url;

        public int status;

        public QuickLink() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(status);
        }

        protected QuickLink(Parcel in) {
            url = in.readString();
            status = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<QuickLink> CREATOR = new Creator<QuickLink>() {
            @Override
            public QuickLink createFromParcel(Parcel in) {
                return new QuickLink(in);
            }

            @Override
            public QuickLink[] newArray(int size) {
                return new QuickLink[size];
            }
        };
    }

    /**
     * Four strings followed by sourceId as an int. It is built only through the Parcel constructor
     * or by Gson.
     */
    @Keep
    public static class WxMiniProgram implements Parcelable {
        public String originId;
        public String path;
        public String wechatExtInfo;
        public String wechatExtData;
        public int  sourceId;

        protected WxMiniProgram(Parcel in) {
            originId = in.readString();
            path = in.readString();
            wechatExtInfo = in.readString();
            wechatExtData = in.readString();
            sourceId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(originId);
            dest.writeString(path);
            dest.writeString(wechatExtInfo);
            dest.writeString(wechatExtData);
            dest.writeInt(sourceId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<WxMiniProgram> CREATOR = new Creator<WxMiniProgram>() {
            @Override
            public WxMiniProgram createFromParcel(Parcel in) {
                return new WxMiniProgram(in);
            }

            @Override
            public WxMiniProgram[] newArray(int size) {
                return new WxMiniProgram[size];
            }
        };
    }


    /**
     * Gson fills this from the JSON key autoOpenDTO because of the annotation on
     * AdsItem.autoActiveInfo. Its five ints are parceled in declaration order.
     */
    @Keep
    public static class AutoActiveInfo implements Parcelable {
        /**
         * 是否支持激活后剩余开关 1支持 0不支持
         */
        public int supportRemain;

        /**
         * 激活展示样式，0-默认样式，1-隐藏样式
         */
        public int activateStyle;

        /**
         * 展示激活文案倒计时
         */
        public int countDown;

        /**
         * 是否支持自动跳转落地页 1支持 0不支持
         */
        public int supportLinkOuter;

        /**
         * 跳转落地页倒计时
         */
        public int linkOuterCountDown;

        /**
         * Gson uses this constructor; all five ints start at 0.
         */
        public AutoActiveInfo() {
        }

        protected AutoActiveInfo(Parcel source) {
            supportRemain = source.readInt();
            activateStyle = source.readInt();
            countDown = source.readInt();
            supportLinkOuter = source.readInt();
            linkOuterCountDown = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(supportRemain);
            dest.writeInt(activateStyle);
            dest.writeInt(countDown);
            dest.writeInt(supportLinkOuter);
            dest.writeInt(linkOuterCountDown);
        }

        public static final Creator<AutoActiveInfo> CREATOR = new Creator<AutoActiveInfo>() {
            @Override
            public AutoActiveInfo createFromParcel(Parcel source) {
                return new AutoActiveInfo(source);
            }

            @Override
            public AutoActiveInfo[] newArray(int size) {
                return new AutoActiveInfo[size];
            }
        };
    }

    /**
     * Element type of AppInfo.permission, parceled with writeTypedList; its three strings go in
     * declaration order.
     */
    @Keep
    public static class PermissionItem implements Parcelable {
        public String permissionType;
        public String describe;
        public String title;

        protected PermissionItem(Parcel in) {
            permissionType = in.readString();
            describe = in.readString();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(permissionType);
            dest.writeString(describe);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PermissionItem> CREATOR = new Creator<PermissionItem>() {
            @Override
            public PermissionItem createFromParcel(Parcel in) {
                return new PermissionItem(in);
            }

            @Override
            public PermissionItem[] newArray(int size) {
                return new PermissionItem[size];
            }
        };
    }

    /**
     * Returns the first candidate that passes the StringUtils2.isEmpty check, in this order:
     * sourceAvatar, an app icon, adLogo, video.previewImgUrl. The icon comes from rpkApp when
     * rpkApp is set and from appInfo otherwise. When no candidate passes, materials.fileUrl is
     * returned unchecked whenever materials exists; only a null materials gives the empty string.
     * Example: rpkApp set, sourceAvatar empty, rpkApp.iconUrl "a.png" returns "a.png", even if
     * appInfo has an icon.
     */
    public String getAdLogoUrl() {
        // rpkApp wins whenever it is non-null, even if its iconUrl is empty while appInfo has one;
        // in that case the chain goes on to adLogo.
        if (rpkApp != null) {
            if (!StringUtils2.isEmpty(sourceAvatar)) {
                return sourceAvatar;
            } else if (!StringUtils2.isEmpty(rpkApp.iconUrl)) {
                return rpkApp.iconUrl;
            } else if (!StringUtils2.isEmpty(adLogo)) {
                return adLogo;
            } else {
                // Video is null-checked before previewImgUrl is read; the fallback steps are the
                // same in both branches.
                if (video != null && !StringUtils2.isEmpty(video.previewImgUrl)) {
                    return video.previewImgUrl;
                } else if (materials != null) {
                    // No emptiness check at this step, so the caller receives whatever fileUrl
                    // holds.
                    return materials.fileUrl;
                } else {
                    return "";
                }
            }
        } else {
            // Same chain as the rpkApp branch with appInfo.iconUrl in the second slot. appInfo is
            // null-checked first, because nothing guarantees it is present.
            if (!StringUtils2.isEmpty(sourceAvatar)) {
                return sourceAvatar;
            } else if (appInfo != null && !StringUtils2.isEmpty(appInfo.iconUrl)) {
                return appInfo.iconUrl;
            } else if (!StringUtils2.isEmpty(adLogo)) {
                return adLogo;
            } else {
                if (video != null && !StringUtils2.isEmpty(video.previewImgUrl)) {
                    return video.previewImgUrl;
                } else if (materials != null) {
                    return materials.fileUrl;
                } else {
                    return "";
                }
            }
        }
    }

    /**
     * Details of the advertised app. iconUrl is the second candidate in getAdLogoUrl when rpkApp
     * is absent. The permission list goes through writeTypedList with PermissionItem.CREATOR, and
     * the private fields are parceled after downloadCount.
     */
    @Keep
    public static class AppInfo implements Parcelable {
        public long id;

        public String name;

        public String appPackage;

        public String iconUrl;

        public String downloadUrl;

        public long size;

        public long versionCode;

        public int installedShow;

        public String encryptParam;

        public String thirdStParam;

        public String channelTicket;

        public String promoteSlogan;

        public String videoGroundPic; // 视频落地页前背景图

        public String originGroundPic; // 长图落地页背景图

        public String bottomButtonRgb; // 落地页底部按钮颜色rgb

        public String versionName;

        public String developer;

        public List<PermissionItem> permission;
        public String privacyPolicyUrl;

        public String description;

        public float score;
        public String downloadCount;
        /**
         * A separate field from channelTicket; both go into the Parcel, channelTicket in the
         * middle and this one after downloadCount.
         */
        private String channelTIcket;
        private String apkId;
        private String channel;

        private String packageChannel;

        private String className;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public AppInfo() {
        }

        /**
         * The write order must match AppInfo(Parcel) field by field, including the private fields
         * at the end.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(appPackage);
            dest.writeString(iconUrl);
            dest.writeString(downloadUrl);
            dest.writeLong(size);
            dest.writeLong(versionCode);
            dest.writeInt(installedShow);
            dest.writeString(encryptParam);
            dest.writeString(thirdStParam);
            dest.writeString(channelTicket);
            dest.writeString(promoteSlogan);
            dest.writeString(videoGroundPic);
            dest.writeString(originGroundPic);
            dest.writeString(bottomButtonRgb);
            dest.writeString(versionName);
            dest.writeString(developer);
            // A null permission list reads back as null; each element is rebuilt through
            // PermissionItem.CREATOR.
            dest.writeTypedList(permission);
            dest.writeString(privacyPolicyUrl);
            dest.writeString(description);
            // score goes as a 32-bit float and must be read with readFloat at the same position.
            dest.writeFloat(score);
            dest.writeString(downloadCount);
            dest.writeString(channelTIcket);
            dest.writeString(apkId);
            dest.writeString(channel);
            dest.writeString(packageChannel);
            dest.writeString(className);
        }

        /**
         * Reads in the same order as writeToParcel; size and versionCode are longs and
         * installedShow is an int.
         */
        protected AppInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            appPackage = in.readString();
            iconUrl = in.readString();
            downloadUrl = in.readString();
            size = in.readLong();
            versionCode = in.readLong();
            installedShow = in.readInt();
            encryptParam = in.readString();
            thirdStParam = in.readString();
            channelTicket = in.readString();
            promoteSlogan = in.readString();
            videoGroundPic = in.readString();
            originGroundPic = in.readString();
            bottomButtonRgb = in.readString();
            versionName = in.readString();
            developer = in.readString();
            permission = in.createTypedArrayList(PermissionItem.CREATOR);
            privacyPolicyUrl = in.readString();
            description = in.readString();
            score = in.readFloat();
            downloadCount = in.readString();
            channelTIcket = in.readString();
            apkId = in.readString();
            channel = in.readString();
            packageChannel = in.readString();
            className = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
            @Override
            public AppInfo createFromParcel(Parcel in) {
                return new AppInfo(in);
            }

            @Override
            public AppInfo[] newArray(int size) {
                return new AppInfo[size];
            }
        };
    }

    /**
     * Holds one URL string, which is also its whole parcel layout.
     */
    @Keep
    public static class AdDynamicVideo implements Parcelable {
        public String dynamicVideoUrl;

        protected AdDynamicVideo(Parcel in) {
            dynamicVideoUrl = in.readString();
        }

        public static final Creator<AdDynamicVideo> CREATOR = new Creator<AdDynamicVideo>() {
            @Override
            public AdDynamicVideo createFromParcel(Parcel in) {
                return new AdDynamicVideo(in);
            }

            @Override
            public AdDynamicVideo[] newArray(int size) {
                return new AdDynamicVideo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(dynamicVideoUrl);
        }
    }

    /**
     * True only for adStyle 2, 4, 5 or 6. For example, adStyle 3 or the default 0 gives false.
     */
    public boolean isDownloadStyleAd() {
        return (adStyle == 2 || adStyle == 4 || adStyle == 5 || adStyle == 6);
    }

    /**
     * Gson fills isInEffect from the JSON key is_in_effect, and it is kept as the raw String.
     */
    @Keep
    public static class MixExtMapInfo implements Parcelable {

        @SerializedName("is_in_effect")
        public String isInEffect;

        protected MixExtMapInfo(Parcel in) {
            isInEffect = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(isInEffect);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MixExtMapInfo> CREATOR = new Creator<MixExtMapInfo>() {
            @Override
            public MixExtMapInfo createFromParcel(Parcel in) {
                return new MixExtMapInfo(in);
            }

            @Override
            public MixExtMapInfo[] newArray(int size) {
                return new MixExtMapInfo[size];
            }
        };
    }

    /**
     * Two strings parceled as reqId, then expId.
     */
    @Keep
    public static class ExtMapInfo implements Parcelable {

        public String reqId;
        public String expId;

        protected ExtMapInfo(Parcel in){
            reqId = in.readString();
            expId = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(reqId);
            dest.writeString(expId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ExtMapInfo> CREATOR = new Creator<ExtMapInfo>() {
            @Override
            public ExtMapInfo createFromParcel(Parcel in) {
                return new ExtMapInfo(in);
            }

            @Override
            public ExtMapInfo[] newArray(int size) {
                return new ExtMapInfo[size];
            }
        };
    }

    /**
     * These five defaults (1, 2, 3, 5 and 4) apply when the no-arg constructor or Gson builds the
     * object and the keys are absent. The Parcel constructor replaces them with the stored values,
     * which it reads last.
     */
    public int immersiveGap1 = 1;

    public int immersiveGap2 = 2;

    public int immersiveGap3 = 3;

    public int immersiveGap4 = 5;

    public int lightInteractionShowTime = 4;

    // 获取顶栏素材
    public TopViewMaterials.TopViewMaterial getTopViewMaterial() {
        // Returns null without looping when materialsV2 is null or ListUtils.isEmpty reports its
        // list empty.
        if (materialsV2 != null && !ListUtils.isEmpty(materialsV2.materialsList)) {

            // Scans in list order and returns the first material whose adResource is non-null and
            // whose subFlag is 2. Null entries are skipped, and null comes back when nothing
            // matches.
            for (TopViewMaterials.TopViewMaterial material : materialsV2.materialsList) {
                if (material != null && material.adResource != null) {
                    // 只取 subFlag 为 2 的素材
                    if (2 == material.subFlag) {
                        return material;
                    }
                }
            }
        }
        return null;
    }

    // 顶栏素材检查，视频 图片
    public boolean checkTopViewAdValid() {
        // Valid only when fileFlag is 33 and the material from getTopViewMaterial has both a video
        // and an image in its adResource. Example: fileFlag 33 with a subFlag 2 material whose
        // image is null gives false, and so does fileFlag 0 with a complete material.
        TopViewMaterials.TopViewMaterial material = getTopViewMaterial();
        if (fileFlag == 33 && material != null && material.adResource != null && material.adResource.video != null
                && material.adResource.image != null) {
            return true;
        }
        return false;
    }

    /**
     * Maps the int flag isNativeAd to a boolean: 1 gives true, any other value false.
     */
    public boolean isUgcNativeAd() {
        return isNativeAd == 1;
    }

    /**
     * Tests only fileFlag 33 and does not check the materials the way checkTopViewAdValid does.
     */
    public boolean isFeedsTopView() {
        return fileFlag == 33;
    }

    /**
     * Four fields parceled in declaration order: styleId, hotText, atmosphereId, interactionText.
     * Its Parcel constructor is public, while the other nested types use protected ones.
     */
    @Keep
    public static class AdIndustryStyleDTO implements Parcelable {
        public int styleId;//行业样式id
        public String hotText;//热度
        public int atmosphereId;
        public String interactionText;

        public AdIndustryStyleDTO(Parcel in) {
            styleId = in.readInt();
            hotText = in.readString();
            atmosphereId = in.readInt();
            interactionText = in.readString();
        }

        public static final Creator<AdIndustryStyleDTO> CREATOR = new Creator<AdIndustryStyleDTO>() {
            @Override
            public AdIndustryStyleDTO createFromParcel(Parcel in) {
                return new AdIndustryStyleDTO(in);
            }

            @Override
            public AdIndustryStyleDTO[] newArray(int size) {
                return new AdIndustryStyleDTO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(styleId);
            dest.writeString(hotText);
            dest.writeInt(atmosphereId);
            dest.writeString(interactionText);
        }
    }
}
