/*
 * greenDAO mapping between CommentLikeBean and the COMMENT_LIKE_BEAN table, covering only the
 * seven persisted fields. Properties, createTable, both bindStatement overloads and readEntity
 * share one column order, id through lastMotifyTime, and each statement position is one higher
 * than the matching cursor offset. A column change therefore has to be made in all of them
 * together. After an insert, updateKeyAfterInsert copies SQLite's row id back into the entity, and
 * getKey then returns it as the key.
 */
package com.quadedor.vv.comment.commentlike;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommentLikeBeanDao extends AbstractDao<CommentLikeBean, Long> {

    public static final String TABLENAME = "COMMENT_LIKE_BEAN";

    /**
     * Properties of entity CommentLikeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal, which is also its cursor offset. Id
         * is flagged as the primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CommentId = new Property(1, String.class, "commentId", false, "COMMENT_ID");
        public final static Property VideoId = new Property(2, String.class, "videoId", false, "VIDEO_ID");
        public final static Property VideoType = new Property(3, int.class, "videoType", false, "VIDEO_TYPE");
        public final static Property ReplyId = new Property(4, String.class, "replyId", false, "REPLY_ID");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property LastMotifyTime = new Property(6, long.class, "lastMotifyTime", false, "LAST_MOTIFY_TIME");
    }


    public CommentLikeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists both the table and the index statement do nothing when they already
        // exist, so the call can be repeated on an existing database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive int and long fields become NOT NULL columns, while the String and Long
        // fields may hold NULL. VIDEO_ID also gets an ascending index for lookups by video.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_LIKE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMMENT_ID\" TEXT," + // 1: commentId
                "\"VIDEO_ID\" TEXT," + // 2: videoId
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 3: videoType
                "\"REPLY_ID\" TEXT," + // 4: replyId
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"LAST_MOTIFY_TIME\" INTEGER NOT NULL );"); // 6: lastMotifyTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMMENT_LIKE_BEAN_VIDEO_ID ON \"COMMENT_LIKE_BEAN\"" +
                " (\"VIDEO_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the drop succeeds even when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_LIKE_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings first resets every position to NULL, so a null id, commentId, videoId or
     * replyId simply stays unbound and is stored as NULL. A null id lets AUTOINCREMENT assign the
     * key. Positions run from 1 to 7 in column order.
     */
    @Override
    protected final void bindStatement(SQLiteStatement stmt, CommentLikeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(2, commentId);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
        stmt.bindLong(4, entity.getVideoType());

        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(5, replyId);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getLastMotifyTime());
    }

    /**
     * Same bindings through greenDAO's statement wrapper; the two overloads have to stay
     * identical.
     */
    @Override
    protected final void bindStatement(DatabaseStatement stmt, CommentLikeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(2, commentId);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(3, videoId);
        }
        stmt.bindLong(4, entity.getVideoType());

        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(5, replyId);
        }
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getLastMotifyTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start in the cursor row; a NULL _id reads back
        // as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CommentLikeBean readEntity(Cursor cursor, int offset) {
        // NULL text columns become null, and the NOT NULL numeric columns are read directly.
        // Fields outside the table, such as content or source, come back at their defaults.
        CommentLikeBean entity = new CommentLikeBean(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // commentId
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoId
        cursor.getInt(offset + 3), // videoType
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // replyId
        cursor.getInt(offset + 5), // type
        cursor.getLong(offset + 6) // lastMotifyTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CommentLikeBean entity, long rowId) {
        // rowId is SQLite's row id for the inserted row, which is the same value as the INTEGER
        // PRIMARY KEY _id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CommentLikeBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
