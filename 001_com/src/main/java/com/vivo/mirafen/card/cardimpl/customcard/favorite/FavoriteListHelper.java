/*
 * Reads the newest favorite records from the favorites content provider and turns each row into a
 * FavoriteEntity. getFavoriteEntityList builds a selection string with buildQuerySql, queries
 * FavoriteUris.favoriteUri with it, and passes the cursor to fillEntities, which appends one
 * entity per row. BaseUtils.isFavoriteNewVersion decides both which classification codes the query
 * accepts and which version-specific column each row reads, so the two methods depend on the same
 * check. Failures are logged and yield an empty or partly filled list rather than an exception.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist.FavoriteEntity;
import com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist.FavoriteUris;

import app.log.AppLog;

import java.util.ArrayList;

public class FavoriteListHelper {
    private final String TAG = "FavoriteListHelper";
    /**
     * The number of rows requested. It ends up in the limit clause of the selection string.
     */
    final int QUERY_LIMIT = 2;

    /**
     * Adds to entities in cursor order, so with the query's descending _id order the newest
     * favorite comes first. A null cursor or null list means nothing is added.
     */
    private void fillEntities(Cursor cursor, ArrayList<FavoriteEntity> entities) {
        if (cursor == null || entities == null) {
            return;
        }
        // Column indices are resolved once before the loop. getColumnIndex returns -1 for a
        // missing column, and only EXTRAS is checked for that here.
        int titleIndex = cursor.getColumnIndex("TITLE");
        int imageUriIndex = cursor.getColumnIndex("IMAGE_URI");
        int labelIndex = cursor.getColumnIndex("LABEL");
        int urlIndex = cursor.getColumnIndex("URL");
        int typeIndex = cursor.getColumnIndex("TYPE");
        int summaryIndex = cursor.getColumnIndex("SUMMARY");
        int classificationIndex = cursor.getColumnIndex("CLASSIFICATION");
        int deeplinkIndex = cursor.getColumnIndex("DEEPLINK");
        int extraIndex = cursor.getColumnIndex("EXTRAS");
        int packageLabelIndex = cursor.getColumnIndex("PACKAGE_LABEL");
        int packageNameIndex = cursor.getColumnIndex("PACKAGE_NAME");
        int idIndex = cursor.getColumnIndex("_id");
        int mimeTypeIndex = cursor.getColumnIndex("MIME_TYPE");
        int createDessIndex = cursor.getColumnIndex("CREATE_TIME_DES");
        int updateTimeIndex = cursor.getColumnIndex("UPDATE_TIME");

        while (cursor.moveToNext()) {
            String title = cursor.getString(titleIndex);
            String label = cursor.getString(labelIndex);
            String url = cursor.getString(urlIndex);
            String summary = cursor.getString(summaryIndex);
            int type = cursor.getInt(typeIndex);
            int classification = cursor.getInt(classificationIndex);
            String imageUri = cursor.getString(imageUriIndex);
            // EXTRAS may be absent, in which case extras stays an empty string.
            String extra = "";
            if (extraIndex != -1)
                extra = cursor.getString(extraIndex);
            String packageLabel = cursor.getString(packageLabelIndex);
            String packageName = cursor.getString(packageNameIndex);
            long createTimeDes = cursor.getLong(createDessIndex);
            // The create time is read from the _id column, not from a time column.
            long createTime = cursor.getLong(idIndex);
            long updateTime = cursor.getLong(updateTimeIndex);
            String mimeType = cursor.getString(mimeTypeIndex);
            String deeplink = cursor.getString(deeplinkIndex);

            FavoriteEntity favoriteEntity = new FavoriteEntity();
            // Newer favorites versions supply a LINK column used as the subtitle, and older ones a
            // TITLE_IS_URL flag. These indices are looked up per row because only one of the two
            // is read.
            if (BaseUtils.isFavoriteNewVersion()){
                favoriteEntity.setSubtitle(cursor.getString(cursor.getColumnIndex("LINK")));
            } else {
                favoriteEntity.setTitleIsUrl(cursor.getInt(cursor.getColumnIndex("TITLE_IS_URL")));
            }

            favoriteEntity.setTitle(title);
            favoriteEntity.setDeeplink(deeplink);
            favoriteEntity.setLabel(label);
            favoriteEntity.setUrl(url);
            favoriteEntity.setSummary(summary);
            favoriteEntity.setType(type);
            favoriteEntity.setClassification(classification);
            favoriteEntity.setImageUri(imageUri);
            favoriteEntity.setExtras(extra);
            favoriteEntity.setPackageLabel(packageLabel);
            favoriteEntity.setPackageName(packageName);
            favoriteEntity.setCreateTimeDesc(createTimeDes);
            favoriteEntity.setCreateTime(createTime);
            favoriteEntity.setMimeType(mimeType);

            entities.add(favoriteEntity);
            // Setting the update time after add still reaches the listed entity, since the list
            // holds this same object.
            favoriteEntity.setUpdateTime(updateTime);
        }


    }

    /**
     * The selection string carries more than a filter, because it also appends order by _id desc
     * and limit QUERY_LIMIT. For the newer version it builds classification in ( 1, 6, 3, 4,
     * 100)and DELETED < 1 order by _id desc limit 2, which keeps undeleted rows of those
     * classifications and takes the two with the highest _id.
     */
    private String buildQuerySql() {
        StringBuilder sb = new StringBuilder();
        if(BaseUtils.isFavoriteNewVersion()){
            sb.append("classification").append(" in ( ")
                    .append(1).append(", ").append(6).append(", ")
                    .append(3).append(", ").append(4).append(", ")
                    .append(100).append(")")
                    .append("and ").append("DELETED")
                    .append(" < ").append(1).append(" ")
                    .append("order by ").append("_id")
                    .append(" desc ")
                    .append("limit ").append(QUERY_LIMIT);
        } else {
            // The older version uses a different classification set, 0, 2, 6 and 7, with the same
            // deleted filter, order and limit.
            sb.append("classification").append(" in ( ")
                    .append("0").append(", ").append("2").append(", ")
                    .append("6").append(", ").append("7").append(")")
                    .append("and ").append("DELETED")
                    .append(" < ").append(1).append(" ")
                    .append("order by ").append("_id")
                    .append(" desc ")
                    .append("limit ").append(QUERY_LIMIT);
        }
        AppLog.debugLegacy(TAG, "favorite data sql :" + sb.toString());
        return sb.toString();
    }

    /**
     * Never returns null. A null cursor, or any exception while querying or reading, leaves the
     * list empty or holding only the rows read before the failure.
     */
    public ArrayList<FavoriteEntity> getFavoriteEntityList(Context context) {
        ArrayList<FavoriteEntity> favoriteEntityList = new ArrayList<>();
        Uri sql = FavoriteUris.favoriteUri;

        Cursor cursor = null;
        String sqlStatement = buildQuerySql();
        try {
            cursor = context.getContentResolver().query(sql, null, sqlStatement, null, null);
            if (cursor == null) {
                AppLog.debugLegacy(TAG, " 1 getfavoriteEntityList : getfavoriteEntityList : " + false);
            } else {
                fillEntities(cursor, favoriteEntityList);
                cursor.close();
                AppLog.debugLegacy(TAG, " 3 getfavoriteEntityList : getfavoriteEntityList : " + favoriteEntityList);
                AppLog.debugLegacy(TAG, " 3 getfavoriteEntityList : getfavoriteEntityList.size : " + favoriteEntityList.size());
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "getfavoriteEntityList error", e);
        }finally {
            // Runs on the exception path too, so the cursor is released even when fillEntities
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return favoriteEntityList;
    }
}
