/*
 * Maps PlatformData objects to the nine-column platform table and back. bindValues writes an
 * object's fields as statement parameters and readEntity fills an object from a cursor row; both
 * follow the column order fixed by Properties and createTable. The id and the text columns may be
 * NULL, while the four numeric fields are NOT NULL and always bound. After an insert the row id
 * assigned by the database is written back into the object.
 */
package com.syvavex.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvavex.app.db.model.PlatformData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "platform" (greenDAO 3.2.2's generated form, written by hand). */
public class PlatformDataDao extends AbstractDao<PlatformData, Long> {

    public static final String TABLENAME = "platform";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The primitive int and long properties map to NOT NULL columns in createTable.
         */
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property Hot = new Property(3, int.class, "hot", false, "HOT");
        public final static Property Is_latest = new Property(4, int.class, "is_latest", false, "IS_LATEST");
        /**
         * The only long field; it is bound with bindLong and read with getLong, like the int
         * fields, but keeps its full range.
         */
        public final static Property Current_version = new Property(5, long.class, "current_version", false, "CURRENT_VERSION");
        public final static Property Start_letters = new Property(6, String.class, "start_letters", false, "START_LETTERS");
        public final static Property Sort_letters = new Property(7, String.class, "sort_letters", false, "SORT_LETTERS");
        public final static Property Child_sortLetters = new Property(8, String.class, "child_sortLetters", false, "CHILD_SORT_LETTERS");
    }

    public PlatformDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL because those fields can never hold null; id
        // and the three letter columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"platform\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL ," +
                "\"HOT\" INTEGER NOT NULL ," +
                "\"IS_LATEST\" INTEGER NOT NULL ," +
                "\"CURRENT_VERSION\" INTEGER NOT NULL ," +
                "\"START_LETTERS\" TEXT," +
                "\"SORT_LETTERS\" TEXT," +
                "\"CHILD_SORT_LETTERS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"platform\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlatformData entity) {
        // Clearing the reused statement makes sure that a null text field really stores NULL and
        // not the value of an earlier row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Primitive fields are bound unconditionally at positions 3 to 6 (status, hot, is_latest,
        // current_version); an unset one stores 0.
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getHot());
        stmt.bindLong(5, entity.getIs_latest());
        stmt.bindLong(6, entity.getCurrent_version());
        // Positions 7 to 9 hold the three letter strings and are skipped, which stores NULL, when
        // the field is null.
        String start_letters = entity.getStart_letters();
        if (start_letters != null) {
            stmt.bindString(7, start_letters);
        }
        String sort_letters = entity.getSort_letters();
        if (sort_letters != null) {
            stmt.bindString(8, sort_letters);
        }
        String child_sortLetters = entity.getChild_sortLetters();
        if (child_sortLetters != null) {
            stmt.bindString(9, child_sortLetters);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlatformData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is _id; a NULL key reads back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlatformData readEntity(Cursor cursor, int offset) {
        // Builds the object with the empty constructor and delegates to the refill overload, so
        // the column mapping lives in one place.
        PlatformData entity = new PlatformData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PlatformData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No NULL check: these columns are NOT NULL, so getInt and getLong always read a stored
        // number.
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setHot(cursor.getInt(offset + 3));
        entity.setIs_latest(cursor.getInt(offset + 4));
        entity.setCurrent_version(cursor.getLong(offset + 5));
        entity.setStart_letters(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSort_letters(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // offset + 8 is CHILD_SORT_LETTERS, the last of the nine columns.
        entity.setChild_sortLetters(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlatformData entity, long rowId) {
        // The row id assigned on insert is written back, so the object carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PlatformData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PlatformData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
