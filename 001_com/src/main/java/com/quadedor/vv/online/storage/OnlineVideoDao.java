/*
 * Maps OnlineVideo objects to rows of the SQLite table ugc_online_video and back, building on
 * greenDAO's AbstractDao. Properties fixes each field's ordinal and column name. createTable lays
 * out the same 83 columns. The two bindValues methods write an entity's fields into statement
 * parameters at ordinal plus one, and the two readEntity methods read them back from cursor column
 * offset plus ordinal. Five converter fields turn object-valued fields into TEXT on write and back
 * into objects on read. A new row leaves _id NULL so SQLite assigns it, and updateKeyAfterInsert
 * copies the assigned row id into the entity.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.online.model.GameAdsItem;
import com.quadedor.vv.online.model.ShortToLongVideo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.Webisode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import com.quadedor.vv.online.storage.DaoConfig;

/**
 * DAO for table "ugc_online_video".
 */
public class OnlineVideoDao extends AbstractDao<OnlineVideo, Long>
{

    /**
     * Name of the SQLite table this DAO owns. The SQL strings in createTable and dropTable spell
     * the same name out literally rather than reading this constant, so renaming the table means
     * changing all three places together.
     */
    public static final String TABLENAME = "ugc_online_video";

    /**
     * Properties of entity OnlineVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        /**
         * Each Property takes, in order, an ordinal, the Java type, the entity field name, a
         * primary-key flag and the column name. Id is the only property flagged true, so it is the
         * single key this DAO knows. Its column is named _id rather than ID, and the same name is
         * the first column in createTable.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ordinal decides where a field sits in every other method. bindValues binds it at
         * parameter ordinal plus one, because statement parameters count from 1. readEntity reads
         * it from cursor column offset plus ordinal. For VideoId, ordinal 1 gives parameter 2 and,
         * with offset 0, cursor column 1.
         */
        public static final Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public static final Property PartnerVideoId = new Property(2, String.class, "partnerVideoId", false, "PARTNER_VIDEO_ID");
        /**
         * Properties of Java type int.class, long.class, double.class or boolean.class pair with
         * NOT NULL columns in createTable. Their entity fields are primitives, so there is no null
         * to store, and bindValues binds them without a check.
         */
        public static final Property Type = new Property(3, int.class, "type", false, "TYPE");
        public static final Property VideoType = new Property(4, int.class, "videoType", false, "VIDEO_TYPE");
        public static final Property CategoryId = new Property(5, int.class, "categoryId", false, "CATEGORY_ID");
        public static final Property SourceType = new Property(6, String.class, "sourceType", false, "SOURCE_TYPE");
        public static final Property ShareUrl = new Property(7, String.class, "shareUrl", false, "SHARE_URL");
        public static final Property Title = new Property(8, String.class, "title", false, "TITLE");
        public static final Property Duration = new Property(9, int.class, "duration", false, "DURATION");
        /**
         * PlayCount, PublishTime and Timeout are the only long.class properties. They are bound
         * with bindLong and read with getLong, so the full 64-bit range survives a round trip. The
         * int properties are also bound with bindLong but are read back with getInt.
         */
        public static final Property PlayCount = new Property(10, long.class, "playCount", false, "PLAY_COUNT");
        public static final Property PublishTime = new Property(11, long.class, "publishTime", false, "PUBLISH_TIME");
        public static final Property LikedCount = new Property(12, int.class, "likedCount", false, "LIKED_COUNT");
        public static final Property CommentCount = new Property(13, int.class, "commentCount", false, "COMMENT_COUNT");
        public static final Property FollowedCount = new Property(14, int.class, "followedCount", false, "FOLLOWED_COUNT");
        public static final Property DownloadedCount = new Property(15, int.class, "downloadedCount", false, "DOWNLOADED_COUNT");
        public static final Property FavoriteCount = new Property(16, int.class, "favoriteCount", false, "FAVORITE_COUNT");
        public static final Property SharedCount = new Property(17, int.class, "sharedCount", false, "SHARED_COUNT");
        public static final Property ForbidComment = new Property(18, int.class, "forbidComment", false, "FORBID_COMMENT");
        public static final Property UserLiked = new Property(19, int.class, "userLiked", false, "USER_LIKED");
        /**
         * VideoMarkStr, UserIconsStr, CoversStr, PlayUrlsStr, NegativeListStr, EntrancesStr and
         * BannersStr are plain String properties. Unlike Ad or EtraOne, this class stores and
         * reads them as raw text with no converter in between.
         */
        public static final Property VideoMarkStr = new Property(20, String.class, "videoMarkStr", false, "VIDEO_MARK_STR");
        public static final Property Source = new Property(21, String.class, "source", false, "SOURCE");
        public static final Property MusicName = new Property(22, String.class, "musicName", false, "MUSIC_NAME");
        public static final Property UserId = new Property(23, String.class, "userId", false, "USER_ID");
        public static final Property Nickname = new Property(24, String.class, "nickname", false, "NICKNAME");
        public static final Property UpSource = new Property(25, String.class, "upSource", false, "UP_SOURCE");
        public static final Property PlayWidth = new Property(26, int.class, "playWidth", false, "PLAY_WIDTH");
        public static final Property PlayHeight = new Property(27, int.class, "playHeight", false, "PLAY_HEIGHT");
        public static final Property Timeout = new Property(28, long.class, "timeout", false, "TIMEOUT");
        public static final Property OperateTitle = new Property(29, String.class, "operateTitle", false, "OPERATE_TITLE");
        public static final Property OperatePicUrl = new Property(30, String.class, "operatePicUrl", false, "OPERATE_PIC_URL");
        public static final Property OperateH5Url = new Property(31, String.class, "operateH5Url", false, "OPERATE_H5_URL");
        public static final Property OperateDeepLink = new Property(32, String.class, "operateDeepLink", false, "OPERATE_DEEP_LINK");
        public static final Property OperateTag = new Property(33, String.class, "operateTag", false, "OPERATE_TAG");
        public static final Property OperateVideoUrl = new Property(34, String.class, "operateVideoUrl", false, "OPERATE_VIDEO_URL");
        public static final Property OperateType = new Property(35, int.class, "operateType", false, "OPERATE_TYPE");
        public static final Property UserIconsStr = new Property(36, String.class, "userIconsStr", false, "USER_ICONS_STR");
        public static final Property CoversStr = new Property(37, String.class, "coversStr", false, "COVERS_STR");
        public static final Property PlayUrlsStr = new Property(38, String.class, "playUrlsStr", false, "PLAY_URLS_STR");
        public static final Property BannerPicUrl = new Property(39, String.class, "bannerPicUrl", false, "BANNER_PIC_URL");
        public static final Property BannerH5Url = new Property(40, String.class, "bannerH5Url", false, "BANNER_H5_URL");
        public static final Property BannerTitle = new Property(41, String.class, "bannerTitle", false, "BANNER_TITLE");
        /**
         * Ad is declared String.class although the entity field is an AdsItem. The Property
         * describes the TEXT column form, and adsItemConverter turns the object into that text
         * when binding and back when reading. EtraOne, Webisode, GameAd and ShortToLongVideo
         * follow the same pattern, each with its own converter.
         */
        public static final Property Ad = new Property(42, String.class, "ad", false, "AD");
        public static final Property ClickUrl = new Property(43, String.class, "clickUrl", false, "CLICK_URL");
        public static final Property NeedRedirect = new Property(44, int.class, "needRedirect", false, "NEED_REDIRECT");
        public static final Property EtraOne = new Property(45, String.class, "etraOne", false, "ETRA_ONE");
        public static final Property EtraTwo = new Property(46, String.class, "etraTwo", false, "ETRA_TWO");
        /**
         * This field shares its simple name with the imported Webisode model type. Java tells the
         * two apart by context, so bindValues can still declare a local variable of type Webisode.
         * ShortToLongVideo further down works the same way.
         */
        public static final Property Webisode = new Property(47, String.class, "webisode", false, "WEBISODE");
        public static final Property BacklogConfig = new Property(48, String.class, "backlogConfig", false, "BACKLOG_CONFIG");
        public static final Property NegativeListStr = new Property(49, String.class, "negativeListStr", false, "NEGATIVE_LIST_STR");
        public static final Property PosId = new Property(50, String.class, "posId", false, "POS_ID");
        public static final Property UploaderId = new Property(51, String.class, "uploaderId", false, "UPLOADER_ID");
        public static final Property PartnerId = new Property(52, int.class, "partnerId", false, "PARTNER_ID");
        public static final Property CanFollow = new Property(53, int.class, "canFollow", false, "CAN_FOLLOW");
        public static final Property Followed = new Property(54, int.class, "followed", false, "FOLLOWED");
        /**
         * The column name DESC is an SQL keyword. createTable can use it only because it wraps
         * every column name in double quotes, and any raw SQL against this table has to quote it
         * the same way.
         */
        public static final Property Desc = new Property(55, String.class, "desc", false, "DESC");
        public static final Property BannerWidth = new Property(56, int.class, "bannerWidth", false, "BANNER_WIDTH");
        public static final Property BannerHeight = new Property(57, int.class, "bannerHeight", false, "BANNER_HEIGHT");
        /**
         * Double-valued properties map to REAL NOT NULL columns and go through bindDouble and
         * getDouble. Size, at ordinal 75, is the only other one.
         */
        public static final Property VideoCoverAspectRatio = new Property(58, double.class, "videoCoverAspectRatio", false, "VIDEO_COVER_ASPECT_RATIO");
        public static final Property EpisodeNum = new Property(59, int.class, "episodeNum", false, "EPISODE_NUM");
        public static final Property EpisodeId = new Property(60, String.class, "episodeId", false, "EPISODE_ID");
        public static final Property PlayProgress = new Property(61, String.class, "playProgress", false, "PLAY_PROGRESS");
        public static final Property HasMore = new Property(62, int.class, "hasMore", false, "HAS_MORE");
        public static final Property StillLongDramaCover = new Property(63, String.class, "stillLongDramaCover", false, "STILL_LONG_DRAMA_COVER");
        public static final Property PosterLongDramaCover = new Property(64, String.class, "posterLongDramaCover", false, "POSTER_LONG_DRAMA_COVER");
        public static final Property StillLongEpisodeCover = new Property(65, String.class, "stillLongEpisodeCover", false, "STILL_LONG_EPISODE_COVER");
        public static final Property PosterLongEpisodeCover = new Property(66, String.class, "posterLongEpisodeCover", false, "POSTER_LONG_EPISODE_COVER");
        public static final Property DramaId = new Property(67, String.class, "dramaId", false, "DRAMA_ID");
        public static final Property ChannelId = new Property(68, String.class, "channelId", false, "CHANNEL_ID");
        public static final Property EpisodeTitle = new Property(69, String.class, "episodeTitle", false, "EPISODE_TITLE");
        public static final Property EntrancesStr = new Property(70, String.class, "entrancesStr", false, "ENTRANCES_STR");
        public static final Property BannerType = new Property(71, int.class, "bannerType", false, "BANNER_TYPE");
        public static final Property BannerAlbumId = new Property(72, String.class, "bannerAlbumId", false, "BANNER_ALBUM_ID");
        public static final Property BannersStr = new Property(73, String.class, "bannersStr", false, "BANNERS_STR");
        public static final Property Preview = new Property(74, int.class, "preview", false, "PREVIEW");
        public static final Property Size = new Property(75, double.class, "size", false, "SIZE");
        public static final Property GameAd = new Property(76, String.class, "gameAd", false, "GAME_AD");
        public static final Property ShortToLongVideo = new Property(77, String.class, "shortToLongVideo", false, "SHORT_TO_LONG_VIDEO");
        public static final Property PlayRate = new Property(78, String.class, "playRate", false, "PLAY_RATE");
        public static final Property ValidPlay = new Property(79, String.class, "validPlay", false, "VALID_PLAY");
        public static final Property MixSessionId = new Property(80, String.class, "mixSessionId", false, "MIX_SESSION_ID");
        /**
         * A boolean has no SQLite storage type of its own, so IS_CLIENT_MIX is an INTEGER column.
         * bindValues writes 1 for true and 0 for false, and readEntity treats any non-zero value
         * as true.
         */
        public static final Property IsClientMix = new Property(81, boolean.class, "isClientMix", false, "IS_CLIENT_MIX");
        /**
         * InitiateRank has the highest ordinal, 82, so there are 83 properties in all. It is bound
         * at parameter 83 and read from cursor column offset plus 82. A new column would take
         * ordinal 83 and parameter 84, with matching entries in createTable, both bindValues
         * methods and both readEntity methods.
         */
        public static final Property InitiateRank = new Property(82, String.class, "initiateRank", false, "INITIATE_RANK");
    }

    /**
     * There is one converter per object-valued field, created with the DAO and reused for every
     * row in both directions. bindValues calls a converter only when the field is non-null, and
     * the readEntity methods only when the column is not NULL. So no converter receives a null
     * input from this class.
     */
    private final AdsItemConverter adsItemConverter = new AdsItemConverter();
    private final ExtConverter extConverter = new ExtConverter();
    private final WebisodeConverter webisodeConverter = new WebisodeConverter();
    private final GameAdsItemConverter gameAdsItemConverter = new GameAdsItemConverter();
    private final ShortToLongVideoConverter shortToLongVideoConverter = new ShortToLongVideoConverter();

    /**
     * DaoConfig carries the table description and the database handle; DaoSession is the session
     * that owns this DAO.
     */
    public OnlineVideoDao(DaoConfig config, DaoSession daoSession)
    {
        // AbstractDao receives both objects unchanged. The converter fields above are initialised
        // only after this call returns, because Java runs instance field initialisers after the
        // superclass constructor finishes.
        super(config, daoSession);
    }
    
    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        // The same prefix is reused for the CREATE INDEX below. With ifNotExists true, both
        // statements do nothing on an existing schema, so the method is repeatable. With false,
        // either statement fails if its table or index already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are INTEGER or REAL NOT NULL; every column whose
        // field can be null is plain nullable TEXT, including the five converter-backed ones. _id
        // is INTEGER PRIMARY KEY, which in SQLite makes it the row id. AUTOINCREMENT also stops
        // SQLite from reusing the id of a deleted row. Every name is double-quoted, which is what
        // lets the DESC column through.
        db.execSQL("CREATE TABLE " + constraint + "\"ugc_online_video\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" TEXT," + // 1: videoId
                "\"PARTNER_VIDEO_ID\" TEXT," + // 2: partnerVideoId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 4: videoType
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 5: categoryId
                "\"SOURCE_TYPE\" TEXT," + // 6: sourceType
                "\"SHARE_URL\" TEXT," + // 7: shareUrl
                "\"TITLE\" TEXT," + // 8: title
                "\"DURATION\" INTEGER NOT NULL ," + // 9: duration
                "\"PLAY_COUNT\" INTEGER NOT NULL ," + // 10: playCount
                "\"PUBLISH_TIME\" INTEGER NOT NULL ," + // 11: publishTime
                "\"LIKED_COUNT\" INTEGER NOT NULL ," + // 12: likedCount
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 13: commentCount
                "\"FOLLOWED_COUNT\" INTEGER NOT NULL ," + // 14: followedCount
                "\"DOWNLOADED_COUNT\" INTEGER NOT NULL ," + // 15: downloadedCount
                "\"FAVORITE_COUNT\" INTEGER NOT NULL ," + // 16: favoriteCount
                "\"SHARED_COUNT\" INTEGER NOT NULL ," + // 17: sharedCount
                "\"FORBID_COMMENT\" INTEGER NOT NULL ," + // 18: forbidComment
                "\"USER_LIKED\" INTEGER NOT NULL ," + // 19: userLiked
                "\"VIDEO_MARK_STR\" TEXT," + // 20: videoMarkStr
                "\"SOURCE\" TEXT," + // 21: source
                "\"MUSIC_NAME\" TEXT," + // 22: musicName
                "\"USER_ID\" TEXT," + // 23: userId
                "\"NICKNAME\" TEXT," + // 24: nickname
                "\"UP_SOURCE\" TEXT," + // 25: upSource
                "\"PLAY_WIDTH\" INTEGER NOT NULL ," + // 26: playWidth
                "\"PLAY_HEIGHT\" INTEGER NOT NULL ," + // 27: playHeight
                "\"TIMEOUT\" INTEGER NOT NULL ," + // 28: timeout
                "\"OPERATE_TITLE\" TEXT," + // 29: operateTitle
                "\"OPERATE_PIC_URL\" TEXT," + // 30: operatePicUrl
                "\"OPERATE_H5_URL\" TEXT," + // 31: operateH5Url
                "\"OPERATE_DEEP_LINK\" TEXT," + // 32: operateDeepLink
                "\"OPERATE_TAG\" TEXT," + // 33: operateTag
                "\"OPERATE_VIDEO_URL\" TEXT," + // 34: operateVideoUrl
                "\"OPERATE_TYPE\" INTEGER NOT NULL ," + // 35: operateType
                "\"USER_ICONS_STR\" TEXT," + // 36: userIconsStr
                "\"COVERS_STR\" TEXT," + // 37: coversStr
                "\"PLAY_URLS_STR\" TEXT," + // 38: playUrlsStr
                "\"BANNER_PIC_URL\" TEXT," + // 39: bannerPicUrl
                "\"BANNER_H5_URL\" TEXT," + // 40: bannerH5Url
                "\"BANNER_TITLE\" TEXT," + // 41: bannerTitle
                "\"AD\" TEXT," + // 42: ad
                "\"CLICK_URL\" TEXT," + // 43: clickUrl
                "\"NEED_REDIRECT\" INTEGER NOT NULL ," + // 44: needRedirect
                "\"ETRA_ONE\" TEXT," + // 45: etraOne
                "\"ETRA_TWO\" TEXT," + // 46: etraTwo
                "\"WEBISODE\" TEXT," + // 47: webisode
                "\"BACKLOG_CONFIG\" TEXT," + // 48: backlogConfig
                "\"NEGATIVE_LIST_STR\" TEXT," + // 49: negativeListStr
                "\"POS_ID\" TEXT," + // 50: posId
                "\"UPLOADER_ID\" TEXT," + // 51: uploaderId
                "\"PARTNER_ID\" INTEGER NOT NULL ," + // 52: partnerId
                "\"CAN_FOLLOW\" INTEGER NOT NULL ," + // 53: canFollow
                "\"FOLLOWED\" INTEGER NOT NULL ," + // 54: followed
                "\"DESC\" TEXT," + // 55: desc
                "\"BANNER_WIDTH\" INTEGER NOT NULL ," + // 56: bannerWidth
                "\"BANNER_HEIGHT\" INTEGER NOT NULL ," + // 57: bannerHeight
                "\"VIDEO_COVER_ASPECT_RATIO\" REAL NOT NULL ," + // 58: videoCoverAspectRatio
                "\"EPISODE_NUM\" INTEGER NOT NULL ," + // 59: episodeNum
                "\"EPISODE_ID\" TEXT," + // 60: episodeId
                "\"PLAY_PROGRESS\" TEXT," + // 61: playProgress
                "\"HAS_MORE\" INTEGER NOT NULL ," + // 62: hasMore
                "\"STILL_LONG_DRAMA_COVER\" TEXT," + // 63: stillLongDramaCover
                "\"POSTER_LONG_DRAMA_COVER\" TEXT," + // 64: posterLongDramaCover
                "\"STILL_LONG_EPISODE_COVER\" TEXT," + // 65: stillLongEpisodeCover
                "\"POSTER_LONG_EPISODE_COVER\" TEXT," + // 66: posterLongEpisodeCover
                "\"DRAMA_ID\" TEXT," + // 67: dramaId
                "\"CHANNEL_ID\" TEXT," + // 68: channelId
                "\"EPISODE_TITLE\" TEXT," + // 69: episodeTitle
                "\"ENTRANCES_STR\" TEXT," + // 70: entrancesStr
                "\"BANNER_TYPE\" INTEGER NOT NULL ," + // 71: bannerType
                "\"BANNER_ALBUM_ID\" TEXT," + // 72: bannerAlbumId
                "\"BANNERS_STR\" TEXT," + // 73: bannersStr
                "\"PREVIEW\" INTEGER NOT NULL ," + // 74: preview
                "\"SIZE\" REAL NOT NULL ," + // 75: size
                "\"GAME_AD\" TEXT," + // 76: gameAd
                "\"SHORT_TO_LONG_VIDEO\" TEXT," + // 77: shortToLongVideo
                "\"PLAY_RATE\" TEXT," + // 78: playRate
                "\"VALID_PLAY\" TEXT," + // 79: validPlay
                "\"MIX_SESSION_ID\" TEXT," + // 80: mixSessionId
                "\"IS_CLIENT_MIX\" INTEGER NOT NULL ," + // 81: isClientMix
                "\"INITIATE_RANK\" TEXT);"); // 82: initiateRank
        // This two-column index is ordered VIDEO_TYPE then CATEGORY_ID. SQLite can use it for
        // lookups that filter on VIDEO_TYPE alone or on both columns together. It cannot use it
        // for lookups on CATEGORY_ID alone, since only a leading prefix of an index is usable.
        db.execSQL("CREATE INDEX " +constraint+ "IDX_ugc_online_video_VIDEO_TYPE_CATEGORY_ID ON \"ugc_online_video\"" +
                " (\"VIDEO_TYPE\" ASC,\"CATEGORY_ID\" ASC);");
    }
    
    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists)
    {
        // With ifExists false, the statement fails when the table is missing. SQLite drops a
        // table's indexes along with it, so IDX_ugc_online_video_VIDEO_TYPE_CATEGORY_ID needs no
        // separate DROP INDEX.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ugc_online_video\"";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OnlineVideo entity)
    {
        // Statements are reused across rows, and a parameter keeps its last bound value until it
        // is cleared. Clearing first means every parameter skipped below because its field is null
        // goes in as SQL NULL, not as a value left over from the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert writes NULL into _id, SQLite picks
        // the next row id, and updateKeyAfterInsert copies it back. A non-null id is written as
        // given, so the row gets exactly that key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Every nullable String field follows this shape: bind it when present, otherwise leave
        // the parameter cleared so the TEXT column stores NULL. An empty string is not null and is
        // stored as an empty string, so NULL and empty stay distinct after a round trip.
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
 
        String partnerVideoId = entity.getPartnerVideoId();
        if (partnerVideoId != null) {
            stmt.bindString(3, partnerVideoId);
        }
        // Primitive int fields need no null check and are bound with bindLong, which widens them.
        // For example, a type of 3 goes into parameter 4 as 3L.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getVideoType());
        stmt.bindLong(6, entity.getCategoryId());
 
        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(7, sourceType);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(8, shareUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getDuration());
        // Parameters 11 and 12, and later 29, carry the long fields playCount, publishTime and
        // timeout without any narrowing.
        stmt.bindLong(11, entity.getPlayCount());
        stmt.bindLong(12, entity.getPublishTime());
        stmt.bindLong(13, entity.getLikedCount());
        stmt.bindLong(14, entity.getCommentCount());
        stmt.bindLong(15, entity.getFollowedCount());
        stmt.bindLong(16, entity.getDownloadedCount());
        stmt.bindLong(17, entity.getFavoriteCount());
        stmt.bindLong(18, entity.getSharedCount());
        stmt.bindLong(19, entity.getForbidComment());
        stmt.bindLong(20, entity.getUserLiked());
 
        String videoMarkStr = entity.getVideoMarkStr();
        if (videoMarkStr != null) {
            stmt.bindString(21, videoMarkStr);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(22, source);
        }
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(23, musicName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(24, userId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(25, nickname);
        }
 
        String upSource = entity.getUpSource();
        if (upSource != null) {
            stmt.bindString(26, upSource);
        }
        stmt.bindLong(27, entity.getPlayWidth());
        stmt.bindLong(28, entity.getPlayHeight());
        stmt.bindLong(29, entity.getTimeout());
 
        String operateTitle = entity.getOperateTitle();
        if (operateTitle != null) {
            stmt.bindString(30, operateTitle);
        }
 
        String operatePicUrl = entity.getOperatePicUrl();
        if (operatePicUrl != null) {
            stmt.bindString(31, operatePicUrl);
        }
 
        String operateH5Url = entity.getOperateH5Url();
        if (operateH5Url != null) {
            stmt.bindString(32, operateH5Url);
        }
 
        String operateDeepLink = entity.getOperateDeepLink();
        if (operateDeepLink != null) {
            stmt.bindString(33, operateDeepLink);
        }
 
        String operateTag = entity.getOperateTag();
        if (operateTag != null) {
            stmt.bindString(34, operateTag);
        }
 
        String operateVideoUrl = entity.getOperateVideoUrl();
        if (operateVideoUrl != null) {
            stmt.bindString(35, operateVideoUrl);
        }
        stmt.bindLong(36, entity.getOperateType());
 
        String userIconsStr = entity.getUserIconsStr();
        if (userIconsStr != null) {
            stmt.bindString(37, userIconsStr);
        }
 
        String coversStr = entity.getCoversStr();
        if (coversStr != null) {
            stmt.bindString(38, coversStr);
        }
 
        String playUrlsStr = entity.getPlayUrlsStr();
        if (playUrlsStr != null) {
            stmt.bindString(39, playUrlsStr);
        }
 
        String bannerPicUrl = entity.getBannerPicUrl();
        if (bannerPicUrl != null) {
            stmt.bindString(40, bannerPicUrl);
        }
 
        String bannerH5Url = entity.getBannerH5Url();
        if (bannerH5Url != null) {
            stmt.bindString(41, bannerH5Url);
        }
 
        String bannerTitle = entity.getBannerTitle();
        if (bannerTitle != null) {
            stmt.bindString(42, bannerTitle);
        }
 
        // An object-valued field goes through its converter only when present. A null AdsItem
        // skips the converter and leaves parameter 43 as NULL, and readEntity turns that NULL back
        // into null without consulting the converter.
        AdsItem ad = entity.getAd();
        if (ad != null) {
            stmt.bindString(43, adsItemConverter.convertToDatabaseValue(ad));
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(44, clickUrl);
        }
        // needRedirect is a primitive int, so it is always bound, including 0. The clickUrl string
        // just above, by contrast, may be left NULL.
        stmt.bindLong(45, entity.getNeedRedirect());
 
        // The field type is the nested Videos.Ext while the column is TEXT; extConverter
        // translates in both directions.
        Videos.Ext etraOne = entity.getEtraOne();
        if (etraOne != null) {
            stmt.bindString(46, extConverter.convertToDatabaseValue(etraOne));
        }
 
        String etraTwo = entity.getEtraTwo();
        if (etraTwo != null) {
            stmt.bindString(47, etraTwo);
        }
 
        Webisode webisode = entity.getWebisode();
        if (webisode != null) {
            stmt.bindString(48, webisodeConverter.convertToDatabaseValue(webisode));
        }
 
        String backlogConfig = entity.getBacklogConfig();
        if (backlogConfig != null) {
            stmt.bindString(49, backlogConfig);
        }
 
        String negativeListStr = entity.getNegativeListStr();
        if (negativeListStr != null) {
            stmt.bindString(50, negativeListStr);
        }
 
        String posId = entity.getPosId();
        if (posId != null) {
            stmt.bindString(51, posId);
        }
 
        String uploaderId = entity.getUploaderId();
        if (uploaderId != null) {
            stmt.bindString(52, uploaderId);
        }
        stmt.bindLong(53, entity.getPartnerId());
        stmt.bindLong(54, entity.getCanFollow());
        stmt.bindLong(55, entity.getFollowed());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(56, desc);
        }
        stmt.bindLong(57, entity.getBannerWidth());
        stmt.bindLong(58, entity.getBannerHeight());
        // The cover aspect ratio is bound as a double into the REAL column. For example, a ratio
        // of 1.5 is stored as 1.5 and read back as 1.5 through getDouble.
        stmt.bindDouble(59, entity.getVideoCoverAspectRatio());
        stmt.bindLong(60, entity.getEpisodeNum());
 
        String episodeId = entity.getEpisodeId();
        if (episodeId != null) {
            stmt.bindString(61, episodeId);
        }
 
        String playProgress = entity.getPlayProgress();
        if (playProgress != null) {
            stmt.bindString(62, playProgress);
        }
        stmt.bindLong(63, entity.getHasMore());
 
        String stillLongDramaCover = entity.getStillLongDramaCover();
        if (stillLongDramaCover != null) {
            stmt.bindString(64, stillLongDramaCover);
        }
 
        String posterLongDramaCover = entity.getPosterLongDramaCover();
        if (posterLongDramaCover != null) {
            stmt.bindString(65, posterLongDramaCover);
        }
 
        String stillLongEpisodeCover = entity.getStillLongEpisodeCover();
        if (stillLongEpisodeCover != null) {
            stmt.bindString(66, stillLongEpisodeCover);
        }
 
        String posterLongEpisodeCover = entity.getPosterLongEpisodeCover();
        if (posterLongEpisodeCover != null) {
            stmt.bindString(67, posterLongEpisodeCover);
        }
 
        String dramaId = entity.getDramaId();
        if (dramaId != null) {
            stmt.bindString(68, dramaId);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(69, channelId);
        }
 
        String episodeTitle = entity.getEpisodeTitle();
        if (episodeTitle != null) {
            stmt.bindString(70, episodeTitle);
        }
 
        String entrancesStr = entity.getEntrancesStr();
        if (entrancesStr != null) {
            stmt.bindString(71, entrancesStr);
        }
        stmt.bindLong(72, entity.getBannerType());
 
        String bannerAlbumId = entity.getBannerAlbumId();
        if (bannerAlbumId != null) {
            stmt.bindString(73, bannerAlbumId);
        }
 
        String bannersStr = entity.getBannersStr();
        if (bannersStr != null) {
            stmt.bindString(74, bannersStr);
        }
        stmt.bindLong(75, entity.getPreview());
        stmt.bindDouble(76, entity.getSize());
 
        // gameAd and shortToLongVideo follow the same converter rule as ad. Their parameters are
        // 77 and 78, matching ordinals 76 and 77.
        GameAdsItem gameAd = entity.getGameAd();
        if (gameAd != null) {
            stmt.bindString(77, gameAdsItemConverter.convertToDatabaseValue(gameAd));
        }
 
        ShortToLongVideo shortToLongVideo = entity.getShortToLongVideo();
        if (shortToLongVideo != null) {
            stmt.bindString(78, shortToLongVideoConverter.convertToDatabaseValue(shortToLongVideo));
        }
 
        String playRate = entity.getPlayRate();
        if (playRate != null) {
            stmt.bindString(79, playRate);
        }
 
        String validPlay = entity.getValidPlay();
        if (validPlay != null) {
            stmt.bindString(80, validPlay);
        }
 
        String mixSessionId = entity.getMixSessionId();
        if (mixSessionId != null) {
            stmt.bindString(81, mixSessionId);
        }
        // The boolean is mapped by hand: true becomes 1 and false becomes 0 in the INTEGER column.
        // readEntity maps any non-zero value back to true.
        stmt.bindLong(82, entity.getIsClientMix() ? 1L: 0L);
 
        String initiateRank = entity.getInitiateRank();
        if (initiateRank != null) {
            // Parameter 83 is the last. The numbering must run from 1 to 83 with no gaps, one
            // position for each of the 83 properties.
            stmt.bindString(83, initiateRank);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OnlineVideo entity)
    {
        // This overload performs the same binding against greenDAO's DatabaseStatement interface
        // instead of Android's SQLiteStatement, so the DAO works with either statement type. Any
        // change to parameter numbers or null handling must be made in both overloads at once, or
        // the two paths will write different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // As in the other overload, an absent id leaves _id to be assigned by SQLite on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
 
        String partnerVideoId = entity.getPartnerVideoId();
        if (partnerVideoId != null) {
            stmt.bindString(3, partnerVideoId);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getVideoType());
        stmt.bindLong(6, entity.getCategoryId());
 
        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(7, sourceType);
        }
 
        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(8, shareUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getPlayCount());
        stmt.bindLong(12, entity.getPublishTime());
        stmt.bindLong(13, entity.getLikedCount());
        stmt.bindLong(14, entity.getCommentCount());
        stmt.bindLong(15, entity.getFollowedCount());
        stmt.bindLong(16, entity.getDownloadedCount());
        stmt.bindLong(17, entity.getFavoriteCount());
        stmt.bindLong(18, entity.getSharedCount());
        stmt.bindLong(19, entity.getForbidComment());
        stmt.bindLong(20, entity.getUserLiked());
 
        String videoMarkStr = entity.getVideoMarkStr();
        if (videoMarkStr != null) {
            stmt.bindString(21, videoMarkStr);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(22, source);
        }
 
        String musicName = entity.getMusicName();
        if (musicName != null) {
            stmt.bindString(23, musicName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(24, userId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(25, nickname);
        }
 
        String upSource = entity.getUpSource();
        if (upSource != null) {
            stmt.bindString(26, upSource);
        }
        stmt.bindLong(27, entity.getPlayWidth());
        stmt.bindLong(28, entity.getPlayHeight());
        stmt.bindLong(29, entity.getTimeout());
 
        String operateTitle = entity.getOperateTitle();
        if (operateTitle != null) {
            stmt.bindString(30, operateTitle);
        }
 
        String operatePicUrl = entity.getOperatePicUrl();
        if (operatePicUrl != null) {
            stmt.bindString(31, operatePicUrl);
        }
 
        String operateH5Url = entity.getOperateH5Url();
        if (operateH5Url != null) {
            stmt.bindString(32, operateH5Url);
        }
 
        String operateDeepLink = entity.getOperateDeepLink();
        if (operateDeepLink != null) {
            stmt.bindString(33, operateDeepLink);
        }
 
        String operateTag = entity.getOperateTag();
        if (operateTag != null) {
            stmt.bindString(34, operateTag);
        }
 
        String operateVideoUrl = entity.getOperateVideoUrl();
        if (operateVideoUrl != null) {
            stmt.bindString(35, operateVideoUrl);
        }
        stmt.bindLong(36, entity.getOperateType());
 
        String userIconsStr = entity.getUserIconsStr();
        if (userIconsStr != null) {
            stmt.bindString(37, userIconsStr);
        }
 
        String coversStr = entity.getCoversStr();
        if (coversStr != null) {
            stmt.bindString(38, coversStr);
        }
 
        String playUrlsStr = entity.getPlayUrlsStr();
        if (playUrlsStr != null) {
            stmt.bindString(39, playUrlsStr);
        }
 
        String bannerPicUrl = entity.getBannerPicUrl();
        if (bannerPicUrl != null) {
            stmt.bindString(40, bannerPicUrl);
        }
 
        String bannerH5Url = entity.getBannerH5Url();
        if (bannerH5Url != null) {
            stmt.bindString(41, bannerH5Url);
        }
 
        String bannerTitle = entity.getBannerTitle();
        if (bannerTitle != null) {
            stmt.bindString(42, bannerTitle);
        }
 
        AdsItem ad = entity.getAd();
        if (ad != null) {
            // The converter rule matches the SQLiteStatement overload: a null ad leaves parameter
            // 43 cleared and therefore NULL.
            stmt.bindString(43, adsItemConverter.convertToDatabaseValue(ad));
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(44, clickUrl);
        }
        stmt.bindLong(45, entity.getNeedRedirect());
 
        Videos.Ext etraOne = entity.getEtraOne();
        if (etraOne != null) {
            stmt.bindString(46, extConverter.convertToDatabaseValue(etraOne));
        }
 
        String etraTwo = entity.getEtraTwo();
        if (etraTwo != null) {
            stmt.bindString(47, etraTwo);
        }
 
        Webisode webisode = entity.getWebisode();
        if (webisode != null) {
            stmt.bindString(48, webisodeConverter.convertToDatabaseValue(webisode));
        }
 
        String backlogConfig = entity.getBacklogConfig();
        if (backlogConfig != null) {
            stmt.bindString(49, backlogConfig);
        }
 
        String negativeListStr = entity.getNegativeListStr();
        if (negativeListStr != null) {
            stmt.bindString(50, negativeListStr);
        }
 
        String posId = entity.getPosId();
        if (posId != null) {
            stmt.bindString(51, posId);
        }
 
        String uploaderId = entity.getUploaderId();
        if (uploaderId != null) {
            stmt.bindString(52, uploaderId);
        }
        stmt.bindLong(53, entity.getPartnerId());
        stmt.bindLong(54, entity.getCanFollow());
        stmt.bindLong(55, entity.getFollowed());
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(56, desc);
        }
        stmt.bindLong(57, entity.getBannerWidth());
        stmt.bindLong(58, entity.getBannerHeight());
        stmt.bindDouble(59, entity.getVideoCoverAspectRatio());
        stmt.bindLong(60, entity.getEpisodeNum());
 
        String episodeId = entity.getEpisodeId();
        if (episodeId != null) {
            stmt.bindString(61, episodeId);
        }
 
        String playProgress = entity.getPlayProgress();
        if (playProgress != null) {
            stmt.bindString(62, playProgress);
        }
        stmt.bindLong(63, entity.getHasMore());
 
        String stillLongDramaCover = entity.getStillLongDramaCover();
        if (stillLongDramaCover != null) {
            stmt.bindString(64, stillLongDramaCover);
        }
 
        String posterLongDramaCover = entity.getPosterLongDramaCover();
        if (posterLongDramaCover != null) {
            stmt.bindString(65, posterLongDramaCover);
        }
 
        String stillLongEpisodeCover = entity.getStillLongEpisodeCover();
        if (stillLongEpisodeCover != null) {
            stmt.bindString(66, stillLongEpisodeCover);
        }
 
        String posterLongEpisodeCover = entity.getPosterLongEpisodeCover();
        if (posterLongEpisodeCover != null) {
            stmt.bindString(67, posterLongEpisodeCover);
        }
 
        String dramaId = entity.getDramaId();
        if (dramaId != null) {
            stmt.bindString(68, dramaId);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(69, channelId);
        }
 
        String episodeTitle = entity.getEpisodeTitle();
        if (episodeTitle != null) {
            stmt.bindString(70, episodeTitle);
        }
 
        String entrancesStr = entity.getEntrancesStr();
        if (entrancesStr != null) {
            stmt.bindString(71, entrancesStr);
        }
        stmt.bindLong(72, entity.getBannerType());
 
        String bannerAlbumId = entity.getBannerAlbumId();
        if (bannerAlbumId != null) {
            stmt.bindString(73, bannerAlbumId);
        }
 
        String bannersStr = entity.getBannersStr();
        if (bannersStr != null) {
            stmt.bindString(74, bannersStr);
        }
        stmt.bindLong(75, entity.getPreview());
        stmt.bindDouble(76, entity.getSize());
 
        GameAdsItem gameAd = entity.getGameAd();
        if (gameAd != null) {
            stmt.bindString(77, gameAdsItemConverter.convertToDatabaseValue(gameAd));
        }
 
        ShortToLongVideo shortToLongVideo = entity.getShortToLongVideo();
        if (shortToLongVideo != null) {
            stmt.bindString(78, shortToLongVideoConverter.convertToDatabaseValue(shortToLongVideo));
        }
 
        String playRate = entity.getPlayRate();
        if (playRate != null) {
            stmt.bindString(79, playRate);
        }
 
        String validPlay = entity.getValidPlay();
        if (validPlay != null) {
            stmt.bindString(80, validPlay);
        }
 
        String mixSessionId = entity.getMixSessionId();
        if (mixSessionId != null) {
            stmt.bindString(81, mixSessionId);
        }
        // true is written as 1L and false as 0L, matching the other overload.
        stmt.bindLong(82, entity.getIsClientMix() ? 1L: 0L);
 
        String initiateRank = entity.getInitiateRank();
        if (initiateRank != null) {
            // Parameter 83 is the last one here too, mirroring the final bind of the
            // SQLiteStatement overload.
            stmt.bindString(83, initiateRank);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OnlineVideo entity)
    {
        // A null entity returns null instead of throwing. For a non-null entity, the key is
        // whatever id it holds, which stays null until the object has been inserted or filled from
        // a row.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(OnlineVideo entity)
    {
        // Unlike getKey, this needs a non-null entity because it calls getId directly. It returns
        // false for an object that has no id yet, and true once updateKeyAfterInsert or a read has
        // set one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable()
    {
        // The constant true tells the AbstractDao base class that OnlineVideo objects may be
        // changed in place. The entity exposes a setter for every column, which the in-place
        // readEntity and updateKeyAfterInsert use.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public OnlineVideo readEntity(Cursor cursor, int offset)
    {
        // Builds a new object from the current cursor row. offset is the index of this table's
        // first column in the cursor: with offset 0, ad is column 42; with offset 5, it is column
        // 47. Arguments are passed by position in ordinal order, so they must match the
        // OnlineVideo constructor's parameter order. Nullable columns are checked with isNull
        // before reading; NOT NULL columns are read directly, since the schema guarantees a value.
        OnlineVideo entity = new OnlineVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // videoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // partnerVideoId
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // videoType
            cursor.getInt(offset + 5), // categoryId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sourceType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shareUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.getInt(offset + 9), // duration
            cursor.getLong(offset + 10), // playCount
            cursor.getLong(offset + 11), // publishTime
            cursor.getInt(offset + 12), // likedCount
            cursor.getInt(offset + 13), // commentCount
            cursor.getInt(offset + 14), // followedCount
            cursor.getInt(offset + 15), // downloadedCount
            cursor.getInt(offset + 16), // favoriteCount
            cursor.getInt(offset + 17), // sharedCount
            cursor.getInt(offset + 18), // forbidComment
            cursor.getInt(offset + 19), // userLiked
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // videoMarkStr
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // source
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // musicName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // userId
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // nickname
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // upSource
            cursor.getInt(offset + 26), // playWidth
            cursor.getInt(offset + 27), // playHeight
            cursor.getLong(offset + 28), // timeout
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // operateTitle
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // operatePicUrl
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // operateH5Url
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // operateDeepLink
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // operateTag
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // operateVideoUrl
            cursor.getInt(offset + 35), // operateType
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // userIconsStr
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // coversStr
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // playUrlsStr
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // bannerPicUrl
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // bannerH5Url
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // bannerTitle
            cursor.isNull(offset + 42) ? null : adsItemConverter.convertToEntityProperty(cursor.getString(offset + 42)), // ad
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // clickUrl
            cursor.getInt(offset + 44), // needRedirect
            cursor.isNull(offset + 45) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 45)), // etraOne
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // etraTwo
            cursor.isNull(offset + 47) ? null : webisodeConverter.convertToEntityProperty(cursor.getString(offset + 47)), // webisode
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // backlogConfig
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // negativeListStr
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // posId
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // uploaderId
            cursor.getInt(offset + 52), // partnerId
            cursor.getInt(offset + 53), // canFollow
            cursor.getInt(offset + 54), // followed
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // desc
            cursor.getInt(offset + 56), // bannerWidth
            cursor.getInt(offset + 57), // bannerHeight
            cursor.getDouble(offset + 58), // videoCoverAspectRatio
            cursor.getInt(offset + 59), // episodeNum
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // episodeId
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // playProgress
            cursor.getInt(offset + 62), // hasMore
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // stillLongDramaCover
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // posterLongDramaCover
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // stillLongEpisodeCover
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // posterLongEpisodeCover
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // dramaId
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // channelId
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // episodeTitle
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // entrancesStr
            cursor.getInt(offset + 71), // bannerType
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // bannerAlbumId
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // bannersStr
            cursor.getInt(offset + 74), // preview
            cursor.getDouble(offset + 75), // size
            cursor.isNull(offset + 76) ? null : gameAdsItemConverter.convertToEntityProperty(cursor.getString(offset + 76)), // gameAd
            cursor.isNull(offset + 77) ? null : shortToLongVideoConverter.convertToEntityProperty(cursor.getString(offset + 77)), // shortToLongVideo
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // playRate
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79), // validPlay
            cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80), // mixSessionId
            cursor.getShort(offset + 81) != 0, // isClientMix
            cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82) // initiateRank
        );
        // The cursor is neither moved nor closed here; positioning and closing are left to the
        // caller.
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        // Reads only the _id column at the given offset, so a caller can get a row's key without
        // building the whole entity. It returns null only when that cursor column holds NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OnlineVideo entity, int offset)
    {
        // Refreshes an existing object from the current row, using the same offset and column
        // layout as the constructor-based overload. Every field is set, including id. A NULL
        // column sets its field to null rather than keeping the old value, so no field keeps a
        // value from before the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPartnerVideoId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive columns are read without an isNull check because createTable declares them NOT
        // NULL, so every stored row has a value there.
        entity.setType(cursor.getInt(offset + 3));
        entity.setVideoType(cursor.getInt(offset + 4));
        entity.setCategoryId(cursor.getInt(offset + 5));
        entity.setSourceType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShareUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.getInt(offset + 9));
        entity.setPlayCount(cursor.getLong(offset + 10));
        entity.setPublishTime(cursor.getLong(offset + 11));
        entity.setLikedCount(cursor.getInt(offset + 12));
        entity.setCommentCount(cursor.getInt(offset + 13));
        entity.setFollowedCount(cursor.getInt(offset + 14));
        entity.setDownloadedCount(cursor.getInt(offset + 15));
        entity.setFavoriteCount(cursor.getInt(offset + 16));
        entity.setSharedCount(cursor.getInt(offset + 17));
        entity.setForbidComment(cursor.getInt(offset + 18));
        entity.setUserLiked(cursor.getInt(offset + 19));
        entity.setVideoMarkStr(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSource(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMusicName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUserId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setNickname(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setUpSource(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPlayWidth(cursor.getInt(offset + 26));
        entity.setPlayHeight(cursor.getInt(offset + 27));
        entity.setTimeout(cursor.getLong(offset + 28));
        entity.setOperateTitle(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setOperatePicUrl(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOperateH5Url(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOperateDeepLink(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setOperateTag(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setOperateVideoUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setOperateType(cursor.getInt(offset + 35));
        entity.setUserIconsStr(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setCoversStr(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setPlayUrlsStr(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setBannerPicUrl(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setBannerH5Url(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setBannerTitle(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        // A NULL column sets ad to null without calling adsItemConverter. Otherwise the stored
        // text goes through convertToEntityProperty, and the entity receives whatever object the
        // converter returns.
        entity.setAd(cursor.isNull(offset + 42) ? null : adsItemConverter.convertToEntityProperty(cursor.getString(offset + 42)));
        entity.setClickUrl(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setNeedRedirect(cursor.getInt(offset + 44));
        // etraOne is rebuilt as a Videos.Ext by extConverter, and webisode two lines down by
        // webisodeConverter, each only when its column is not NULL.
        entity.setEtraOne(cursor.isNull(offset + 45) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 45)));
        entity.setEtraTwo(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setWebisode(cursor.isNull(offset + 47) ? null : webisodeConverter.convertToEntityProperty(cursor.getString(offset + 47)));
        entity.setBacklogConfig(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setNegativeListStr(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setPosId(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setUploaderId(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setPartnerId(cursor.getInt(offset + 52));
        entity.setCanFollow(cursor.getInt(offset + 53));
        entity.setFollowed(cursor.getInt(offset + 54));
        entity.setDesc(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setBannerWidth(cursor.getInt(offset + 56));
        entity.setBannerHeight(cursor.getInt(offset + 57));
        // The two REAL columns, at ordinals 58 and 75, are read with getDouble so fractional
        // values survive.
        entity.setVideoCoverAspectRatio(cursor.getDouble(offset + 58));
        entity.setEpisodeNum(cursor.getInt(offset + 59));
        entity.setEpisodeId(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setPlayProgress(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setHasMore(cursor.getInt(offset + 62));
        entity.setStillLongDramaCover(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setPosterLongDramaCover(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setStillLongEpisodeCover(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setPosterLongEpisodeCover(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setDramaId(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setChannelId(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setEpisodeTitle(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setEntrancesStr(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setBannerType(cursor.getInt(offset + 71));
        entity.setBannerAlbumId(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setBannersStr(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setPreview(cursor.getInt(offset + 74));
        entity.setSize(cursor.getDouble(offset + 75));
        // gameAd and shortToLongVideo are likewise rebuilt through their converters, only for
        // columns that are not NULL.
        entity.setGameAd(cursor.isNull(offset + 76) ? null : gameAdsItemConverter.convertToEntityProperty(cursor.getString(offset + 76)));
        entity.setShortToLongVideo(cursor.isNull(offset + 77) ? null : shortToLongVideoConverter.convertToEntityProperty(cursor.getString(offset + 77)));
        entity.setPlayRate(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setValidPlay(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
        entity.setMixSessionId(cursor.isNull(offset + 80) ? null : cursor.getString(offset + 80));
        // Any non-zero stored value becomes true: 1 gives true and 0 gives false.
        entity.setIsClientMix(cursor.getShort(offset + 81) != 0);
        entity.setInitiateRank(cursor.isNull(offset + 82) ? null : cursor.getString(offset + 82));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OnlineVideo entity, long rowId)
    {
        // rowId is the value the insert returned. Because _id is an INTEGER PRIMARY KEY, it is the
        // same number SQLite stored as _id. Writing it back makes the caller's object match its
        // row: an entity inserted with a null id gets id 17 if SQLite assigned 17, and hasKey then
        // returns true.
        entity.setId(rowId);
        // The same value is returned as the key, so the base class can register the entity under
        // the id it just received.
        return rowId;
    }
    
}
