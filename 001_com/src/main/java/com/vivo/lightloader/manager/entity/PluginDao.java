/*
 * Maps plugin records (PluginInfo2) to and from rows of the SQLite table "plugin" for the greenDAO
 * framework. On write, bindValues fills fourteen positional statement slots from the entity. The
 * activity list, the receiver list and the extra JSON are turned into TEXT by the converter
 * fields. On read, readEntity rebuilds or refills an entity from cursor columns starting at a
 * given offset. After an insert, updateKeyAfterInsert writes the generated row id back into the
 * entity. The column order in Properties, createTable, bindValues and both readEntity methods must
 * stay identical, because every one of them addresses columns by position.
 */
package com.vivo.lightloader.manager.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import plugin.loader.PluginActivityInfo;
import plugin.loader.ReceiverInfo;

import plugin.store.ActivityInfoConverter;
import plugin.store.ExtraJsonConverter;
import plugin.store.PluginDaoSession;
import plugin.store.PluginInfo2;
import plugin.store.ReceiverInfoConverter;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

/**
 * 插件信息表
 */
public class PluginDao extends AbstractDao<PluginInfo2, Long> {

    /**
     * createTable and dropTable write the quoted name "plugin" directly instead of using this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "plugin";

    /**
     * Properties of entity PluginInfo2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset used in readEntity, and the bind index is one more
         * (ordinal 0 is slot 1). The true flag marks "_id" as the primary key.
         */
        public final static org.greenrobot.greendao.Property UniqId = new org.greenrobot.greendao.Property(0, Long.class, "uniqId", true, "_id");
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(1, int.class, "id", false, "ID");
        public final static org.greenrobot.greendao.Property Version = new org.greenrobot.greendao.Property(2, int.class, "version", false, "VERSION");
        public final static org.greenrobot.greendao.Property ApkFilePath = new org.greenrobot.greendao.Property(3, String.class, "apkFilePath", false, "APK_FILE_PATH");
        public final static org.greenrobot.greendao.Property ClassPaths = new org.greenrobot.greendao.Property(4, String.class, "classPaths", false, "CLASS_PATHS");
        public final static org.greenrobot.greendao.Property Url = new org.greenrobot.greendao.Property(5, String.class, "url", false, "URL");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static org.greenrobot.greendao.Property NeedPreLoad = new org.greenrobot.greendao.Property(6, boolean.class, "needPreLoad", false, "NEED_PRE_LOAD");
        public final static org.greenrobot.greendao.Property Md5 = new org.greenrobot.greendao.Property(7, String.class, "md5", false, "MD5");
        /**
         * List columns hold TEXT produced by the converter fields, not individual values.
         */
        public final static org.greenrobot.greendao.Property ActivityInfos = new org.greenrobot.greendao.Property(8, String.class, "activityInfos", false, "ACTIVITY_INFOS");
        public static final org.greenrobot.greendao.Property ReceiverInfos = new org.greenrobot.greendao.Property(9, String.class, "receiverInfos", false, "RECEIVER_INFOS");
        public static final org.greenrobot.greendao.Property IsLocalPlugin = new org.greenrobot.greendao.Property(10, boolean.class, "isLocalPlugin", false, "IS_LOCAL_PLUGIN");
        public static final org.greenrobot.greendao.Property ExtractSo = new org.greenrobot.greendao.Property(11, boolean.class, "extractSo", false, "EXTRACT_SO");
        public static final org.greenrobot.greendao.Property ExtraJson = new org.greenrobot.greendao.Property(12, String.class, "extraJson", false, "EXTRA_JSON");
        /**
         * The column behind this property is filled from getPriority() in bindValues and read back
         * into the priority field.
         */
        public static final org.greenrobot.greendao.Property PluginType = new org.greenrobot.greendao.Property(13, int.class, "pluginType", false, "PLUGIN_TYPE");
    }

    /**
     * These convert the list and JSON fields to TEXT and back. Both the bind methods and the read
     * methods depend on them.
     */
    private final ActivityInfoConverter activityInfoConverter = new ActivityInfoConverter();
    private final ReceiverInfoConverter receiverInfoConverter = new ReceiverInfoConverter();
    private final ExtraJsonConverter extraJsonConverter = new ExtraJsonConverter();


    /**
     * The config carries the table metadata and statements; the session is passed up to
     * AbstractDao.
     */
    public PluginDao(DaoConfig config, PluginDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns appear in property ordinal order, from 0 to 13.
        db.execSQL("CREATE TABLE " + constraint + "\"plugin\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: uniqId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"VERSION\" INTEGER NOT NULL ," + // 2: version
                "\"APK_FILE_PATH\" TEXT," + // 3: apkFilePath
                "\"CLASS_PATHS\" TEXT," + // 4: classPaths
                "\"URL\" TEXT," + // 5: url
                "\"NEED_PRE_LOAD\" INTEGER NOT NULL ," + // 6: needPreLoad
                "\"MD5\" TEXT," + // 7: md5
                "\"ACTIVITY_INFOS\" TEXT," + // 8: activityInfos
                "\"RECEIVER_INFOS\" TEXT," + // 9: receiverInfos
                "\"IS_LOCAL_PLUGIN\" INTEGER NOT NULL ," + // 10: isLocalPlugin
                "\"EXTRACT_SO\" INTEGER NOT NULL ," + // 11: extractSo
                "\"EXTRA_JSON\" TEXT," + // 12: extraJson json字段
                "\"PLUGIN_TYPE\" INTEGER NOT NULL );"); // 13: pluginType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"plugin\"";
        db.execSQL(sql);
    }


    /**
     * This overload and the DatabaseStatement overload below bind the same slots in the same way,
     * so a change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PluginInfo2 entity) {
        // Clearing is needed because a null field skips its bind. Without it, a statement reused
        // for another entity would keep the previous entity's value in that slot instead of
        // writing NULL.
        stmt.clearBindings();

        // A null key leaves slot 1 NULL, so SQLite's AUTOINCREMENT picks the row id on insert.
        Long uniqId = entity.getUniqueId();
        if (uniqId != null) {
            stmt.bindLong(1, uniqId);
        }
        // Slot numbers are the property ordinal plus one; for example, id has ordinal 1 and is
        // bound to slot 2.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getVersion());

        String apkFilePath = entity.getApkFilePath();
        if (apkFilePath != null) {
            stmt.bindString(4, apkFilePath);
        }

        String classPaths = entity.getClassPaths();
        if (classPaths != null) {
            stmt.bindString(5, classPaths);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        // true is stored as 1 and false as 0, matching the NOT NULL INTEGER column.
        stmt.bindLong(7, entity.isNeedPreLoad() ? 1L : 0L);
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }

        // A null list leaves the column NULL, and readEntity turns NULL back into a null list
        // without calling the converter.
        List<PluginActivityInfo> activityInfos = entity.getActivityInfos();
        if (activityInfos != null) {
            stmt.bindString(9, activityInfoConverter.serializeList(activityInfos));
        }

        List<ReceiverInfo> receiverInfos = entity.getReceiverInfos();
        if (receiverInfos != null) {
            stmt.bindString(10, receiverInfoConverter.serializeList(receiverInfos));
        }

        stmt.bindLong(11, entity.isLocalPlugin() ? 1L : 0L);
        stmt.bindLong(12, entity.isExtractSo() ? 1L : 0L);
        // A null JSON object is stored as NULL. Otherwise the converter's string form is stored
        // and is parsed back in readEntity.
        JSONObject extraJson = entity.getExtraJson();
        if (extraJson != null) {
            stmt.bindString(13, extraJsonConverter.serialize(extraJson));
        }
        // Slot 14 is the PLUGIN_TYPE column; it receives the entity's priority.
        stmt.bindLong(14, entity.getPriority());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PluginInfo2 entity) {
        // Same reason as in the SQLiteStatement overload: it stops values from a previous bind
        // leaking into slots skipped for nulls.
        stmt.clearBindings();

        Long uniqId = entity.getUniqueId();
        if (uniqId != null) {
            stmt.bindLong(1, uniqId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getVersion());

        String apkFilePath = entity.getApkFilePath();
        if (apkFilePath != null) {
            stmt.bindString(4, apkFilePath);
        }

        String classPaths = entity.getClassPaths();
        if (classPaths != null) {
            stmt.bindString(5, classPaths);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        stmt.bindLong(7, entity.isNeedPreLoad() ? 1L : 0L);
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(8, md5);
        }

        List<PluginActivityInfo> activityInfos = entity.getActivityInfos();
        if (activityInfos != null) {
            stmt.bindString(9, activityInfoConverter.serializeList(activityInfos));
        }

        List<ReceiverInfo> receiverInfos = entity.getReceiverInfos();
        if (receiverInfos != null) {
            stmt.bindString(10, receiverInfoConverter.serializeList(receiverInfos));
        }

        stmt.bindLong(11, entity.isLocalPlugin() ? 1L : 0L);
        stmt.bindLong(12, entity.isExtractSo() ? 1L : 0L);
        JSONObject extraJson = entity.getExtraJson();
        if (extraJson != null) {
            stmt.bindString(13, extraJsonConverter.serialize(extraJson));
        }
        stmt.bindLong(14, entity.getPriority());
    }

    /**
     * Returns null both for a null entity and for an entity not yet inserted, whose unique id is
     * still null.
     */
    @Override
    public Long getKey(PluginInfo2 entity) {
        if (entity != null) {
            return entity.getUniqueId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PluginInfo2 entity) {
        // An entity has a key once it has been inserted and its row id written back.
        return entity.getUniqueId() != null;
    }

    /**
     * The offset is the cursor index of this table's first column, so offset + n reads the column
     * with property ordinal n. This also works when the columns sit in the middle of a wider query
     * result.
     */
    @Override
    public PluginInfo2 readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order 0 to 13 and must match the parameter order of the
        // PluginInfo2 constructor; the last one is the PLUGIN_TYPE value.
        PluginInfo2 entity = new PluginInfo2( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uniqId
                cursor.getInt(offset + 1), // id
                cursor.getInt(offset + 2), // version
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // apkFilePath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classPaths
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.getShort(offset + 6) != 0, // needPreLoad
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // md5
                cursor.isNull(offset + 8) ? null : activityInfoConverter.deserializeList(cursor.getString(offset + 8)), // activityInfos
                cursor.isNull(offset + 9) ? null : receiverInfoConverter.deserializeList(cursor.getString(offset + 9)), // receiverInfos
                cursor.getShort(offset + 10) != 0, // isLocalPlugin
                cursor.getShort(offset + 11) != 0, // extractSo
                cursor.isNull(offset + 12) ? null : extraJsonConverter.deserialize(cursor.getString(offset + 12)), // extraJson
                cursor.getInt(offset + 13) // pluginType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PluginInfo2 entity, int offset) {
        // Same column order as readEntity(Cursor, int), written into an existing entity.
        entity.setUniqueId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setVersion(cursor.getInt(offset + 2));
        entity.setApkFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassPaths(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNeedPreLoad(cursor.getShort(offset + 6) != 0);
        entity.setMd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The two list fields are assigned directly; NULL columns give null lists, as written by
        // bindValues.
        entity.activityInfos = cursor.isNull(offset + 8) ? null : activityInfoConverter.deserializeList(cursor.getString(offset + 8));
        entity.receiverInfos = cursor.isNull(offset + 9) ? null : receiverInfoConverter.deserializeList(cursor.getString(offset + 9));
        entity.setLocalPlugin(cursor.getShort(offset + 10) != 0);
        entity.setExtractSo(cursor.getShort(offset + 11) != 0);
        entity.setExtraJson(cursor.isNull(offset + 12) ? null : extraJsonConverter.deserialize(cursor.getString(offset + 12)));
        // PLUGIN_TYPE is read into the priority field, mirroring getPriority() in bindValues.
        entity.priority = cursor.getInt(offset + 13);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the "_id" column, ordinal 0, so it sits at the offset itself.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(PluginInfo2 entity, long rowId) {
        // Writing the row id back gives the entity a key, so hasKey becomes true and later updates
        // or deletes target this row. For example, the first insert into an empty table sets the
        // unique id to 1.
        entity.setUniqueId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
