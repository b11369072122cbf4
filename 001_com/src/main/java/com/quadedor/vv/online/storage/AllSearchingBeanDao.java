/*
 * greenDAO data-access class that maps AllSearchingBean to table all_search, with a Long primary
 * key. createTable and dropTable issue the DDL. The two bindValues variants copy entity fields
 * into statement parameters 1 to 7. The readEntity methods read cursor columns offset+0 to
 * offset+6, and updateKeyAfterInsert stores the generated row id back in the entity. Property
 * ordinals, DDL column order, bind indexes and cursor offsets must stay in step; changing one
 * without the others puts values in the wrong columns.
 */
package com.quadedor.vv.online.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

public class AllSearchingBeanDao extends org.greenrobot.greendao.AbstractDao<AllSearchingBean, Long> {

	/**
	 * Must match the quoted table name used in createTable and dropTable.
	 */
	public static final String TABLENAME = "all_search";

	public static class Properties {
		/**
		 * The true flag marks this as the primary key, mapped to SQLite's _id column rather than a
		 * column named after the field.
		 */
		public static final org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
		public static final org.greenrobot.greendao.Property Word = new org.greenrobot.greendao.Property(1, String.class, "word", false, "WORD");
		public static final org.greenrobot.greendao.Property Time = new org.greenrobot.greendao.Property(2, long.class, "time", false, "TIME");
		public static final org.greenrobot.greendao.Property BeanType = new org.greenrobot.greendao.Property(3, int.class, "beanType", false, "BEAN_TYPE");
		public static final org.greenrobot.greendao.Property Category = new org.greenrobot.greendao.Property(4, String.class, "category", false, "CATEGORY");
		public static final org.greenrobot.greendao.Property Score = new org.greenrobot.greendao.Property(5, float.class, "score", false, "SCORE");
		public static final org.greenrobot.greendao.Property Source = new org.greenrobot.greendao.Property(6, String.class, "source", false, "SOURCE");
	}

	public AllSearchingBeanDao(com.quadedor.vv.online.storage.DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true, a repeated call is a no-op. With false, SQLite raises an error if
		// the table already exists.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// AUTOINCREMENT lets SQLite assign _id when none is bound. TIME, BEAN_TYPE and SCORE are
		// NOT NULL to match the primitive fields, while the text columns accept NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"all_search\" (" + //
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"WORD\" TEXT," + // 1: word
				"\"TIME\" INTEGER NOT NULL ," + // 2: time
				"\"BEAN_TYPE\" INTEGER NOT NULL ," + // 3: beanType
				"\"CATEGORY\" TEXT," + // 4: category
				"\"SCORE\" REAL NOT NULL ," + // 5: score
				"\"SOURCE\" TEXT);"); // 6: source
	}

	/** Drops the underlying database table. */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// With ifExists false, dropping a table that does not exist makes SQLite raise an error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"all_search\"";
		db.execSQL(sql);
	}


	@Override
	protected final void bindValues(SQLiteStatement stmt, AllSearchingBean entity) {
		// Parameters skipped below for null fields would otherwise keep a value bound earlier
		// instead of being NULL.
		stmt.clearBindings();

		Long id = entity.getId();
		// A null id stays unbound, which binds NULL, so the AUTOINCREMENT column generates a new
		// key on insert.
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String word = entity.getWord();
		// A null word is left unbound and stored as NULL. category and source below follow the
		// same rule.
		if (word != null) {
			stmt.bindString(2, word);
		}
		// SQLite parameters are 1-based, so each index is the Property ordinal plus one. For
		// example, Time has ordinal 2 and binds at index 3.
		stmt.bindLong(3, entity.getTime());
		stmt.bindLong(4, entity.getBeanType());
 
		String category = entity.getCategory();
		if (category != null) {
			stmt.bindString(5, category);
		}
		// The float score is widened to double for the REAL column.
		stmt.bindDouble(6, entity.getScore());
 
		String source = entity.getSource();
		if (source != null) {
			stmt.bindString(7, source);
		}
	}

	/**
	 * Same binding through greenDAO's DatabaseStatement abstraction. Its indexes and null handling
	 * must stay identical to the SQLiteStatement version above.
	 */
	@Override
	protected final void bindValues(DatabaseStatement stmt, AllSearchingBean entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
 
		String word = entity.getWord();
		if (word != null) {
			stmt.bindString(2, word);
		}
		stmt.bindLong(3, entity.getTime());
		stmt.bindLong(4, entity.getBeanType());
 
		String category = entity.getCategory();
		if (category != null) {
			stmt.bindString(5, category);
		}
		stmt.bindDouble(6, entity.getScore());
 
		String source = entity.getSource();
		if (source != null) {
			stmt.bindString(7, source);
		}
	}

	/**
	 * The key is the first column of this entity's window in the row. A NULL _id yields a null
	 * key.
	 */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    

	@Override
	public AllSearchingBean readEntity(Cursor cursor, int offset) {
		// offset shifts every column read, so the entity can sit after other columns in a row.
		// With offset 3, for example, word is read from column 4 and source from column 9. NULL
		// text columns become null fields, and the NOT NULL numeric columns are read directly.
		AllSearchingBean entity = new AllSearchingBean( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // word
			cursor.getLong(offset + 2), // time
			cursor.getInt(offset + 3), // beanType
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category
			cursor.getFloat(offset + 5), // score
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // source
		);
		return entity;
	}
	
	@Override
	public void readEntity(Cursor cursor, AllSearchingBean entity, int offset) {
		// Refills an existing instance from the same column positions as the constructor-based
		// readEntity.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setTime(cursor.getLong(offset + 2));
		entity.setBeanType(cursor.getInt(offset + 3));
		entity.setCategory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setScore(cursor.getFloat(offset + 5));
		entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
	}

	@Override
	protected final Long updateKeyAfterInsert(AllSearchingBean entity, long rowId) {
		// Writes the row id returned by the insert into the entity, so a later update or delete
		// through this DAO finds the row. For example, an insert that returns 42 leaves getId()
		// equal to 42.
		entity.setId(rowId);
		return rowId;
	}
	
	@Override
	public Long getKey(AllSearchingBean entity) {
		// A null entity gives a null key instead of throwing.
		if(entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(AllSearchingBean entity) {
		// true once the entity has an id, either assigned by the caller or written back after an
		// insert.
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// true lets greenDAO run updates for this entity by its key.
		return true;
	}
}
