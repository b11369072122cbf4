/*
 * Reads fields of a FindVideoInfo's nested video record behind null checks, returning an empty
 * string, zero or false when a containing object is missing. Like counts are split into a stored
 * base count plus an extra count from extData.countExt, and getLikeNum and setLikeNum add and
 * subtract that extra part symmetrically. The item builders assemble FindActionExpoItem records
 * from these same getters: click and expose items go straight to the NewsHotPopPushAlgDataManger
 * singleton, while getFeedBackItem returns its item to the caller. Cover-height math turns a
 * cover's aspect ratio into a pixel height for a card of given width.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.hotpoppush.NewsHotPopPushAlgDataManger;
import com.vivo.mirafen.news.info.FindVideoInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.PlayletDetailBean;
import com.vivo.mirafen.news.mainviewnews.channel.find.bean.FindActionExpoItem;

import java.util.List;

public class FindVideoUtils {

    public static final String KEY_IS_FROM_FIND_PAGE = "is_find_page_channel";
    /**
     * Upper clamp on a cover's width/height ratio; wider covers are drawn as if their ratio were
     * 1.6, which gives the smallest height getCoverHeight can return.
     */
    private static final float MIN_HEIGHT_FACTOR = 1.6F;
    /**
     * Lower clamp on the width/height ratio; taller covers are drawn at 0.65, which gives the
     * largest height, also used as the fallback when cover data is missing.
     */
    public static final float MAX_HEIGHT_FACTOR = 0.65F;

    /**
     * The empty-string default applies only to a null info or null findVideo; a null ugcReqId is
     * returned as null, and the other string getters below behave the same way.
     */
    public static String getReqId(FindVideoInfo findVideoInfo) {
        String reqId = "";
        if (findVideoInfo != null && findVideoInfo.findVideo != null) {
            reqId = findVideoInfo.findVideo.ugcReqId;
        }
        return reqId;
    }

    public static String getVideoId(FindVideoInfo findVideoInfo) {
        String videoId = "";
        if (findVideoInfo != null && findVideoInfo.findVideo != null) {
            videoId = findVideoInfo.findVideo.videoId;
        }
        return videoId;
    }

    public static String getAlgId(FindVideoInfo findVideoInfo) {
        String algId = "";
        if (findVideoInfo != null
                && findVideoInfo.findVideo != null
                && findVideoInfo.findVideo.ext != null) {
            algId = findVideoInfo.findVideo.ext.algId;
        }
        return algId;
    }

    public static String getNlpKeyword(FindVideoInfo findVideoInfo) {
        String nlpKeyword = "";
        if (findVideoInfo != null
                && findVideoInfo.findVideo != null
                && findVideoInfo.findVideo.ext != null) {
            nlpKeyword = findVideoInfo.findVideo.ext.nlpKeyword;
        }
        return nlpKeyword;
    }

    /**
     * Liked only when the raw userLiked flag is exactly 1; any other value, or missing data,
     * counts as not liked.
     */
    public static boolean isLikeVideo(FindVideoInfo findVideoInfo) {
        boolean userLiked = false;
        if (findVideoInfo == null
                || findVideoInfo.findVideo == null) {
            return userLiked;
        }
        userLiked = findVideoInfo.findVideo.userLiked == 1;
        return userLiked;
    }

    /**
     * Writes both the raw userLiked flag (1 or 0) and the info's own liked state through setLiked,
     * so the two stay in step; does nothing when findVideo is missing.
     */
    public static void updateVideoLike(FindVideoInfo findVideoInfo, boolean isLiked) {
        if (findVideoInfo == null || findVideoInfo.findVideo == null) {
            return;
        }
        findVideoInfo.findVideo.userLiked = isLiked ? 1 : 0;
        findVideoInfo.setLiked(isLiked);
    }

    /**
     * Total is the stored basic.likedCount plus getFakeLikeNum; if basic is null the result is 0
     * even when an extra count exists.
     */
    public static int getLikeNum(FindVideoInfo findVideoInfo) {
        int likeNum = 0;
        if (findVideoInfo == null) {
            return likeNum;
        }
        if (findVideoInfo.findVideo != null && findVideoInfo.findVideo.basic != null) {
            likeNum = findVideoInfo.findVideo.basic.likedCount + getFakeLikeNum(findVideoInfo);
        }
        return likeNum;
    }

    /**
     * Returns the info's precomputed likeNumStr; it is not derived from getLikeNum here.
     */
    public static String getLikeNumStr(FindVideoInfo findVideoInfo) {
        String likeNumStr = "";
        if (findVideoInfo == null) {
            return likeNumStr;
        }
        likeNumStr = findVideoInfo.likeNumStr;
        return likeNumStr;
    }

    /**
     * When likeVideo is true or the info is null, returns only the generic like talkback text;
     * otherwise likeNumContentDes is prefixed with the liked or not-liked text chosen by isLiked.
     */
    public static String getLikeNumContentDesc(Context context,
                                               boolean likeVideo,
                                               boolean isLiked,
                                               FindVideoInfo findVideoInfo) {
        String contentDesc =  context.getString(R.string.news_find_video_like_talkback);
        if (likeVideo || findVideoInfo == null) {
            return contentDesc;
        }

        if (isLiked) {
            contentDesc = context.getString(R.string.news_click_liked_talkback) + findVideoInfo.likeNumContentDes;
        } else {
            contentDesc = context.getString(R.string.news_mine_tab_like) + findVideoInfo.likeNumContentDes;
        }
        return contentDesc;
    }

    /**
     * Anything that is not a FindVideoInfo is ignored. The click item carries only video type,
     * current time in milliseconds, video id and request id.
     */
    public static void addPopPushClickItem(NewsInfo newsInfo) {
        if (newsInfo instanceof FindVideoInfo) {
            FindVideoInfo findVideoInfo = (FindVideoInfo) newsInfo;
            FindActionExpoItem actionExpoItem = new FindActionExpoItem();
            actionExpoItem.videoType = getMagazineAlgType(findVideoInfo);
            actionExpoItem.timestamp = String.valueOf(System.currentTimeMillis());
            actionExpoItem.itemId = getVideoId(findVideoInfo);
            actionExpoItem.reqId = getReqId(findVideoInfo);
            NewsHotPopPushAlgDataManger.getInstance().addClickItem(actionExpoItem);
        }
    }

    /**
     * Beyond the click fields, the expose item adds zero duration and slide type, the session id
     * from FindAlgDataManager, the fixed scene id 1705 and the video duration, all as strings.
     */
    public static void addPopPushExposeItem(NewsInfo newsInfo) {
        if (newsInfo instanceof FindVideoInfo) {
            FindVideoInfo findVideoInfo = (FindVideoInfo) newsInfo;
            FindActionExpoItem actionExpoItem = new FindActionExpoItem();
            actionExpoItem.duration = String.valueOf(0);
            actionExpoItem.slideType = String.valueOf(0);
            actionExpoItem.videoType = getMagazineAlgType(findVideoInfo);
            actionExpoItem.sessionId = FindAlgDataManager.getInstance().getSessionId();
            actionExpoItem.sceneId = String.valueOf(1705);
            actionExpoItem.timestamp = String.valueOf(System.currentTimeMillis());
            actionExpoItem.itemId = getVideoId(findVideoInfo);
            actionExpoItem.reqId = getReqId(findVideoInfo);
            actionExpoItem.videoTime = String.valueOf(getVideoDuration(findVideoInfo));
            NewsHotPopPushAlgDataManger.getInstance().addExposeItem(actionExpoItem);
        }
    }

    /**
     * Fills the same fields as an expose item plus the feedback type, but returns the item instead
     * of submitting it. negKeyword is copied only when non-empty. A null findVideoInfo still
     * yields an item, with empty ids, type 0 and duration 0.
     */
    public static FindActionExpoItem getFeedBackItem(String feedbackType, String negKeyword, FindVideoInfo findVideoInfo) {
        FindActionExpoItem findActionExpoItem = new FindActionExpoItem();
        findActionExpoItem.duration = String.valueOf(0);
        findActionExpoItem.feedbackType = feedbackType;
        if (!TextUtils.isEmpty(negKeyword)) {
            findActionExpoItem.negKeyword = negKeyword;
        }
        findActionExpoItem.slideType = String.valueOf(0);
        findActionExpoItem.videoType = FindVideoUtils.getMagazineAlgType(findVideoInfo);
        findActionExpoItem.itemId = FindVideoUtils.getVideoId(findVideoInfo);
        findActionExpoItem.sceneId = String.valueOf(1705);
        findActionExpoItem.sessionId = FindAlgDataManager.getInstance().getSessionId();
        findActionExpoItem.timestamp = String.valueOf(System.currentTimeMillis());
        findActionExpoItem.reqId = FindVideoUtils.getReqId(findVideoInfo);
        findActionExpoItem.videoTime = String.valueOf(FindVideoUtils.getVideoDuration(findVideoInfo));
        return findActionExpoItem;
    }

    public static String getHostSource(FindVideoInfo findVideoInfo) {
        String videoSource = "";
        if (findVideoInfo != null
                && findVideoInfo.findVideo != null
                && findVideoInfo.findVideo.basic != null) {
            videoSource = findVideoInfo.findVideo.basic.hostSource;
        }
        return videoSource;
    }

    // Maps the item type and video type to the video type reported to the algorithm
    public static int getMagazineAlgType(FindVideoInfo findVideoInfo) {
        int magazineAlgType = 0;
        if (findVideoInfo == null || findVideoInfo.findVideo == null) {
            return magazineAlgType;
        }
        // Item types 4 and 5 pass videoType through; item type 0 maps videoType 2 to 0 and any
        // other to 1; item type 3 gives 2; other types give 0. Example: itemType 0 with videoType
        // 5 gives 1, itemType 4 with videoType 5 gives 5. A null findVideo returns 0 before
        // itemType is read, even for type 3.
        int itemType = findVideoInfo.itemType;
        if (itemType == 0 || itemType == 4 || itemType == 5) {
            int videoType = findVideoInfo.findVideo.videoType;
            if (itemType == 4 || itemType == 5) {
                magazineAlgType = videoType;
            } else {
                if (videoType == 2) {
                    magazineAlgType = 0;
                } else {
                    magazineAlgType = 1;
                }
            }

        } else if (findVideoInfo.itemType == 3) {
            magazineAlgType = 2;
        }
        return magazineAlgType;
    }

    public static String getNickIcon(FindVideoInfo findVideoInfo) {
        String url = "";
        if (findVideoInfo == null) {
            return url;
        }
        if (findVideoInfo.findVideo == null
                || findVideoInfo.findVideo.user == null) {
            return url;
        }

        if (findVideoInfo.findVideo.user.userIcons != null
            && !findVideoInfo.findVideo.user.userIcons.isEmpty()) {
            List<FindVideoInfo.User.UserIcons> userIcons = findVideoInfo.findVideo.user.userIcons;
            FindVideoInfo.User.UserIcons icons = userIcons.get(0);
            if (icons != null) {
                url = icons.url;
            }
        }
        return url;
    }

    public static String getNickStr(FindVideoInfo findVideoInfo) {
        String nickname = "";
        if (findVideoInfo == null) {
            return nickname;
        }
        if (findVideoInfo.findVideo == null || findVideoInfo.findVideo.user == null) {
            return nickname;
        }

        nickname = findVideoInfo.findVideo.user.nickname;
        return nickname;
    }

    /**
     * Reads the playlet detail, not findVideo, so a null findVideo does not matter here; a null
     * name falls back to the empty string.
     */
    public static String getPlayletName(FindVideoInfo findVideoInfo) {
        String name = "";
        if (findVideoInfo == null) {
            return name;
        }
        PlayletDetailBean playlets = findVideoInfo.getPlayletDetail();
        if (playlets == null) {
            return name;
        }

        if (playlets.getName() != null) {
            name = playlets.getName();
        }
        return name;
    }

    /**
     * Accepts any NewsInfo; a null hostEntrance is returned as null.
     */
    public static String getHostEntrance(NewsInfo findVideoInfo) {
        return findVideoInfo == null
                ? ""
                : findVideoInfo.hostEntrance;
    }

    public static int getVideoDuration(FindVideoInfo findVideoInfo) {
        int duration = 0;
        if (findVideoInfo == null || findVideoInfo.findVideo == null || findVideoInfo.findVideo.basic == null) {
            return duration;
        }

        FindVideoInfo.FindVideo findVideo = findVideoInfo.findVideo;
        duration = findVideo.basic.duration;
        return duration;
    }


    /**
     * Extra like count kept apart from basic.likedCount; 0 when any level is missing.
     */
    public static int getFakeLikeNum(FindVideoInfo findVideoInfo) {
        int fakeLikeNum = 0;
            if (findVideoInfo == null
                    || findVideoInfo.findVideo == null
                    || findVideoInfo.findVideo.extData == null
                    || findVideoInfo.findVideo.extData.countExt == null) {
                return fakeLikeNum;
            }
            FindVideoInfo.ExtData extData = findVideoInfo.findVideo.extData;
            FindVideoInfo.CountExt countExt = extData.countExt;
            fakeLikeNum = countExt.likedCount;
        return fakeLikeNum;
    }

    /**
     * Stores the given total minus the extra count, clamped at 0, so getLikeNum gives the total
     * back. Example: extra 10, setLikeNum(25) stores 15 and getLikeNum returns 25; setLikeNum(5)
     * stores 0 and getLikeNum then returns 10.
     */
    public static void setLikeNum(FindVideoInfo findVideoInfo, int likeNum) {
        if (findVideoInfo == null
                || findVideoInfo.findVideo == null
                || findVideoInfo.findVideo.basic == null) {
            return;
        }
        likeNum = likeNum - getFakeLikeNum(findVideoInfo);
        if (likeNum < 0) {
            likeNum = 0;
        }
        FindVideoInfo.FindVideo findVideo = findVideoInfo.findVideo;
        findVideo.basic.likedCount = likeNum;
    }

    public static String getTitle(FindVideoInfo findVideoInfo) {
        String title = "";
        if (findVideoInfo == null || findVideoInfo.findVideo == null || findVideoInfo.findVideo.basic == null) {
            return title;
        }
        if (!TextUtils.isEmpty(findVideoInfo.findVideo.basic.title)) {
            title = findVideoInfo.findVideo.basic.title.trim();
        }
        return title;
    }

    /**
     * Only the first cover is used; a null first cover gives the empty string, while a null url on
     * it is returned as null.
     */
    public static String getCoverUrl(FindVideoInfo findVideoInfo) {
        String url = "";
        if (findVideoInfo == null) {
            return url;
        }
        if (findVideoInfo.findVideo == null) {
            return url;
        }
        FindVideoInfo.FindVideo findVideo = findVideoInfo.findVideo;
        List<FindVideoInfo.Cover> covers = findVideo.cover;
        if (FindUtils.isEmpty(covers)) {
            return url;
        }
        FindVideoInfo.Cover cover = covers.get(0);
        if (cover == null) {
            return url;
        }
        return cover.url;
    }

    /**
     * Any missing level, or a zero cover width or height, falls back to getMaxCoverHeight.
     */
    public static int getCoverHeight(FindVideoInfo findVideoInfo, int findItemWidth) {
        if (findVideoInfo == null) {
            return getMaxCoverHeight(findItemWidth);
        }
        FindVideoInfo.FindVideo findVideo = findVideoInfo.findVideo;
        if (findVideo == null) {
            return getMaxCoverHeight(findItemWidth);
        }

        List<FindVideoInfo.Cover> covers = findVideo.cover;
        if (FindUtils.isEmpty(covers)) {
            return getMaxCoverHeight(findItemWidth);
        }
        FindVideoInfo.Cover cover = covers.get(0);
        if (cover == null) {
            return getMaxCoverHeight(findItemWidth);
        }
        int width = cover.width;
        int coverHeight = cover.height;
        if (width == 0 || coverHeight == 0) {
            return getMaxCoverHeight(findItemWidth);
        }

        // The ratio is clamped to [0.65, 1.6], then the item width is divided by it, adding 0.5
        // before the cast to round. Example: width 360 with a 1080x1920 cover gives 0.5625,
        // clamped to 0.65, so 553.8 rounds to 554; a 1920x1080 cover gives 1.78, clamped to 1.6,
        // so 225.
        float factor = (float) width / (float) coverHeight;
        if (factor < MAX_HEIGHT_FACTOR) {
            factor = MAX_HEIGHT_FACTOR;
        } else if (factor > MIN_HEIGHT_FACTOR) {
            factor = MIN_HEIGHT_FACTOR;
        }
        return (int) ((float) findItemWidth / factor + 0.5F);
    }

    public static int getMaxCoverHeight(int findItemWidth) {
        return (int) ((float) findItemWidth / MAX_HEIGHT_FACTOR + 0.5F);
    }

    /**
     * True only when forbidLike is exactly 1; missing data allows liking.
     */
    public static boolean forbidLike(FindVideoInfo findVideoInfo) {
        boolean isForbidLick = false;
        if (findVideoInfo == null) {
            return isForbidLick;
        }
        if (findVideoInfo.findVideo == null) {
            return isForbidLick;
        }
        isForbidLick = findVideoInfo.findVideo.forbidLike == 1;
        return isForbidLick;
    }
}
