/*
 * Converts news items to and from the rows of a local database. toContentValues flattens a
 * BaseNewsInfo into column values, and buildNewsListFromCursor turns each cursor row back into a
 * WrapperNewsInfo, exposed as either a NewsInfo or a NewsCollectionInfo. Nested objects (author,
 * UGC video, note) are stored as JSON text through GsonUtils. Type-specific data goes into an
 * extensions column, built by buildDbExtInfo and read back by applyNewsExtInfo or
 * applyCollectionExtInfo. Booleans and the module are stored as integers, so the write side and
 * the read side must keep the same encodings.
 */
package com.vivo.mirafen.mine;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.mirafen.news.info.AuthorInfo;
import com.vivo.mirafen.news.info.BaseNewsInfo;
import com.vivo.mirafen.news.info.NewsCollectionInfo;
import com.vivo.mirafen.news.info.NewsDbExtInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.NoteBOBean;
import com.vivo.mirafen.news.info.PlayletDetailBean;
import com.vivo.mirafen.news.ugcvideo.UgcVideoInfo;
import com.vivo.mirafen.util.GsonUtils;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: db数据转换工具类
 */
public class NewsMineHelper {

    /**
     * Builds the values for one row; the newsId and openId columns that buildNewsListFromCursor
     * reads are not put here. newsItem must not be null, because it is dereferenced at the first
     * getter, before buildDbExtInfo's own null check is reached.
     */
    public static ContentValues toContentValues(BaseNewsInfo newsItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("newsUrl", newsItem.getNewsOriginalUrl());
        contentValues.put("newsTitle", newsItem.getNewsTitle());
        contentValues.put("newsImageUrl", newsItem.getNewsFirstIconUrl());
        contentValues.put("newsFrom", newsItem.getNewsFrom());
        contentValues.put("newsCommentNum", newsItem.getCommentsnum());
        contentValues.put("newsSource", newsItem.getSource());
        // Flags are stored as 1 or 0, and the reader treats only exactly 1 as true.
        contentValues.put("newsTopic", (newsItem.getIsSpecialTopic()) ? 1 : 0);
        contentValues.put("newsVideo", (newsItem.isVideo() ? 1 : 0));
        contentValues.put("newsVideoDur", newsItem.getVideoDur());
        contentValues.put("vivoVideoHideUrl", newsItem.getNewsVideoHideUrl());
        // The module is encoded as 2 for morning items and 1 otherwise. On read only 2 maps back
        // to morning, so any other stored value reads as not morning.
        contentValues.put("newsModule", (newsItem.getIsMorning()) ? 2 : 1);
        contentValues.put("likeCount", newsItem.getLikedCount());
        contentValues.put("newsCollectTime", newsItem.getCollectionTime());
        // Nested objects are stored as JSON text and parsed back with the matching class in
        // buildNewsListFromCursor.
        contentValues.put("authorInfo", GsonUtils.toJson(newsItem.getAuthorInfo()));
        contentValues.put("videoDetail", GsonUtils.toJson(newsItem.getUgcVideoInfo()));
        contentValues.put("contentFrom", newsItem.getContentFrom());
        contentValues.put("noteBO", GsonUtils.toJson(newsItem.getNoteBO()));
        contentValues.put("newsBody", newsItem.getNewsBody());
        // The extensions column holds a JSON NewsDbExtInfo whose content depends on the runtime
        // type of newsItem, as chosen in buildDbExtInfo.
        contentValues.put("extensions", GsonUtils.toJson(buildDbExtInfo(newsItem)));

        return contentValues;
    }

    /*
    * isNewsInfo 为 true 时构建 NewsInfo 包装类，否则构建 NewsCollectionInfo 包装类
     */
    @SuppressLint("Range")
    public static List<Object> buildNewsListFromCursor(Cursor data, boolean isNewsInfo, boolean isPublishPage) {
        // Reads rows from the cursor's current position onward, so a freshly queried cursor,
        // positioned before the first row, yields every row; the cursor is left open for the
        // caller. Duplicates, as judged by the wrapper's equals, are dropped, and the first
        // occurrence in cursor order is kept.
        List<Object> newsList = new ArrayList<>();
        // On the publish page the openId column is not looked up, so a query without it does not
        // throw; openIdIndex stays -1 and no item gets an openId.
        int openIdIndex = -1;
        if (!isPublishPage) {
            openIdIndex = data.getColumnIndexOrThrow("openId");
        }
        // getColumnIndexOrThrow throws IllegalArgumentException at once when a required column is
        // missing, while the columns fetched with getColumnIndex give -1 when absent.
        int articleNoIndex = data.getColumnIndexOrThrow("newsId");
        int urlIndex = data.getColumnIndex("newsUrl");
        int titleIndex = data.getColumnIndexOrThrow("newsTitle");
        int imageUrlIndex = data.getColumnIndex("newsImageUrl");
        int fromIndex = data.getColumnIndex("newsFrom");
        int commentNumIndex = data.getColumnIndex("newsCommentNum");
        int sourceIndex = data.getColumnIndexOrThrow("newsSource");
        int isTopicIndex = data.getColumnIndexOrThrow("newsTopic");
        int isVideoIndex = data.getColumnIndexOrThrow("newsVideo");
        int videoDurIndex = data.getColumnIndexOrThrow("newsVideoDur");
        int videoHideUrlIndex = data.getColumnIndexOrThrow("vivoVideoHideUrl");
        int moduleIndex = data.getColumnIndexOrThrow("newsModule");
        int likeNumIndex = data.getColumnIndexOrThrow("likeCount");
        int collectTimeIndex = data.getColumnIndexOrThrow("newsCollectTime");
        int authorInfoIndex = data.getColumnIndexOrThrow("authorInfo");
        int ugcVideoIndex = data.getColumnIndexOrThrow("videoDetail");
        int noteBOBeanIndex = data.getColumnIndexOrThrow("noteBO");
        int newsBodyIndex = data.getColumnIndexOrThrow("newsBody");
        int extensions = data.getColumnIndexOrThrow("extensions");

        while (data.moveToNext()) {
            // Defaults to empty, which the later isEmpty check treats as no openId, so setOpenId
            // is skipped.
            String openIdB = "";
            if (!isPublishPage) {
                if (openIdIndex != -1) {
                    openIdB = data.getString(openIdIndex);
                }
            }

            String numNewsId = data.getString(articleNoIndex);
            String url = data.getString(urlIndex);
            String title = data.getString(titleIndex);
            String imgUrl = data.getString(imageUrlIndex);
            String from = data.getString(fromIndex);
            // The comment count is read as an int and widened to long for setCommentsnum.
            long commentNum = data.getInt(commentNumIndex);
            String source = data.getString(sourceIndex);
            int isTopic = data.getInt(isTopicIndex);
            int isVideo = data.getInt(isVideoIndex);
            int videoDur = data.getInt(videoDurIndex);
            String hideUrl = data.getString(videoHideUrlIndex);
            int module = data.getInt(moduleIndex);
            long likeCount = data.getLong(likeNumIndex);
            long collectTime = data.getLong(collectTimeIndex);
            String authorInfoJson = data.getString(authorInfoIndex);
            String ugcVideoDetailJson = data.getString(ugcVideoIndex);
            String noteBOBean = data.getString(noteBOBeanIndex);
            int newsBody = data.getInt(newsBodyIndex);
            String extensionsJson = data.getString(extensions);
            // Both branches fill the same fields in the same order. They differ only in the
            // declared type of the item and in which extension applier sets the playlet and type
            // fields.
            if (isNewsInfo) {
                NewsInfo wrapperNewsInfo = new com.vivo.mirafen.news.mine.WrapperNewsInfo(0);

                if (!isPublishPage) {
                    if (!TextUtils.isEmpty(openIdB)) {
                        wrapperNewsInfo.setOpenId(openIdB);
                    }
                }

                wrapperNewsInfo.setNewsArticlrNo(numNewsId);
                wrapperNewsInfo.setNewsFrom(from);
                wrapperNewsInfo.setNewsTitle(title);
                wrapperNewsInfo.setNewsOriginalUrl(url);
                // Every rebuilt item starts unchecked, whatever the selection was before.
                wrapperNewsInfo.setChecked(false);

                boolean isTopic1 = isTopic == 1;
                wrapperNewsInfo.setIsSpecialTopic(isTopic1);
                wrapperNewsInfo.setNewsFirstIconUrl(imgUrl);
                boolean isVideo1 = isVideo == 1;
                wrapperNewsInfo.setIsVideo(isVideo1);
                wrapperNewsInfo.setVideoDur(videoDur);
                wrapperNewsInfo.setNewsVideoHideUrl(hideUrl);
                wrapperNewsInfo.setCommentsnum(commentNum);
                wrapperNewsInfo.setSource(source);
                // For example, a stored module of 1 gives isMorning false, and 2 gives true.
                boolean isMorning = module == 2;
                wrapperNewsInfo.setIsMorning(isMorning);
                wrapperNewsInfo.setLikedCount(likeCount);
                wrapperNewsInfo.setCollectionTime(collectTime);
                wrapperNewsInfo.setAuthorInfo(GsonUtils.fromJson(authorInfoJson, AuthorInfo.class));
                wrapperNewsInfo.setUgcVideoInfo(GsonUtils.fromJson(ugcVideoDetailJson, UgcVideoInfo.class));
                // The contentFrom index is looked up on every row instead of being cached with the
                // others, so a missing column throws here on the first row.
                String contentFrom = data.getString(data.getColumnIndexOrThrow("contentFrom"));
                wrapperNewsInfo.setContentFrom(contentFrom);
                wrapperNewsInfo.setNoteBO(GsonUtils.fromJson(noteBOBean, NoteBOBean.class));
                wrapperNewsInfo.setNewsBody(newsBody);
                // Runs after the plain setters, and may set playlet detail and find type from the
                // extensions JSON.
                applyNewsExtInfo(wrapperNewsInfo, extensionsJson);

                AppLog.info("NewsMineHelper", "[mine] getNewsCollectionInfoList news = " + wrapperNewsInfo.toString());
                // contains is a linear scan, so building n rows costs up to O(n²) equals calls.
                if (!newsList.contains(wrapperNewsInfo)) {
                    newsList.add(wrapperNewsInfo);
                }
            } else {
                NewsCollectionInfo newsItem = new WrapperNewsInfo(0);
                if (!isPublishPage) {
                    if (!TextUtils.isEmpty(openIdB)) {
                        newsItem.setOpenId(openIdB);
                    }
                }

                newsItem.setNewsArticlrNo(numNewsId);
                newsItem.setNewsFrom(from);
                newsItem.setNewsTitle(title);
                newsItem.setNewsOriginalUrl(url);
                newsItem.setChecked(false);

                boolean isTopic1 = isTopic == 1;
                newsItem.setIsSpecialTopic(isTopic1);
                newsItem.setNewsFirstIconUrl(imgUrl);
                boolean isVideo1 = isVideo == 1;
                newsItem.setIsVideo(isVideo1);
                newsItem.setVideoDur(videoDur);
                newsItem.setNewsVideoHideUrl(hideUrl);
                newsItem.setCommentsnum(commentNum);
                newsItem.setSource(source);
                boolean isMorning = module == 2;
                newsItem.setIsMorning(isMorning);
                newsItem.setLikedCount(likeCount);
                newsItem.setCollectionTime(collectTime);
                newsItem.setAuthorInfo(GsonUtils.fromJson(authorInfoJson, AuthorInfo.class));
                newsItem.setUgcVideoInfo(GsonUtils.fromJson(ugcVideoDetailJson, UgcVideoInfo.class));
                String contentFrom = data.getString(data.getColumnIndexOrThrow("contentFrom"));
                newsItem.setContentFrom(contentFrom);
                newsItem.setNoteBO(GsonUtils.fromJson(noteBOBean, NoteBOBean.class));
                newsItem.setNewsBody(newsBody);
                // Same as the NewsInfo branch, except that the extension type goes to
                // setOxygenType and the playlet data to setPlayletBean.
                applyCollectionExtInfo(newsItem, extensionsJson);

                AppLog.info("NewsMineHelper", "[mine] getNewsCollectionInfoList news = " + newsItem.toString());
                if (!newsList.contains(newsItem)) {
                    newsList.add(newsItem);
                }
            }

        }
        return newsList;
    }

    /**
     * Chooses the extension content by runtime type. NewsInfo is tested first, so an object that
     * is both types goes through buildNewsExtInfo. Any other BaseNewsInfo, or null, gives null,
     * which toContentValues still passes to GsonUtils.toJson.
     */
    private static NewsDbExtInfo buildDbExtInfo(BaseNewsInfo newsItem) {
        if (newsItem == null) {
            return null;
        }
        if (newsItem instanceof NewsInfo) {
            return buildNewsExtInfo((NewsInfo) newsItem);
        } else if (newsItem instanceof NewsCollectionInfo) {
            return buildCollectionExtInfo((NewsCollectionInfo) newsItem);
        }
        return null;
    }

    private static NewsDbExtInfo buildCollectionExtInfo(NewsCollectionInfo newsItem) {
        if (newsItem == null) {
            return null;
        }
        // The playlet bean is serialized to a JSON string first, so the extensions column holds
        // JSON with a nested JSON string; applyCollectionExtInfo undoes this in two parse steps.
        return new NewsDbExtInfo(newsItem.getOxygenType(), GsonUtils.toJson(newsItem.getPlayletBean()));
    }

    private static NewsDbExtInfo buildNewsExtInfo(NewsInfo newsItem) {
        if (newsItem == null) {
            return null;
        }
        // The find type of a NewsInfo is stored in the same slot that collection items use for
        // their oxygen type, so both kinds share one NewsDbExtInfo layout.
        return new NewsDbExtInfo(newsItem.getFindType(), GsonUtils.toJson(newsItem.getPlayletDetail()));
    }

    private static void applyCollectionExtInfo(NewsCollectionInfo newsInfo, String jsonString) {
        // Leaves the item unchanged when parsing gives null. Otherwise the inner playlet string is
        // parsed only when present, while the oxygen type is always copied.
        NewsDbExtInfo dbExtInfo = GsonUtils.fromJson(jsonString, NewsDbExtInfo.class);
        if (dbExtInfo == null) {
            return;
        }
        if (dbExtInfo.getPlayletDetail() != null) {
            newsInfo.setPlayletBean(GsonUtils.fromJson(dbExtInfo.getPlayletDetail(), PlayletDetailBean.class));
        }
        newsInfo.setOxygenType(dbExtInfo.getOxygenType());
    }

    private static void applyNewsExtInfo(NewsInfo newsInfo, String jsonString) {
        // Mirror of applyCollectionExtInfo for NewsInfo: the stored oxygen-type slot is read back
        // into setFindType, matching buildNewsExtInfo.
        NewsDbExtInfo dbExtInfo = GsonUtils.fromJson(jsonString, NewsDbExtInfo.class);
        if (dbExtInfo == null) {
            return;
        }
        if (dbExtInfo.getPlayletDetail() != null) {
            newsInfo.setPlayletDetail(GsonUtils.fromJson(dbExtInfo.getPlayletDetail(), PlayletDetailBean.class));
        }
        newsInfo.setFindType(dbExtInfo.getOxygenType());
    }
}
