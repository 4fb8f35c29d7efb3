/*
 * Maps Ad objects to the three-column AD table and back. createTable and dropTable manage the
 * schema, bindValues turns an Ad into statement parameters in column order, and readEntity
 * rebuilds an Ad from a cursor row starting at a given column offset. The ordinals in Properties,
 * the CREATE TABLE column order, the bind positions and the cursor offsets must all agree, so a
 * change to one needs the same change in all.
 */
package com.syvavex.app.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvavex.app.db.model.Ad;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "AD" (greenDAO 3.2.2's generated form, written by hand). */
public class AdDao extends AbstractDao<Ad, Long> {

    public static final String TABLENAME = "AD";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Link = new Property(2, String.class, "link", false, "LINK");
    }

    public AdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating the table does not fail when it already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"IMG\" TEXT," +
                "\"LINK\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Ad entity) {
        // The statement may be reused, so old bindings are cleared first; a null field then stays
        // unbound and is stored as NULL. Bind positions start at 1 while Properties ordinals start
        // at 0: id is 1, img 2, link 3.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Ad entity) {
        // Wraps a raw SQLite statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column; the NULL check makes a missing key read back as null
        // instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Ad readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so an absent id stays null and is not read as 0.
        return new Ad(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Ad entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor path
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Ad entity, long rowId) {
        // The row id assigned by SQLite on insert is written back, so the object carries its new
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Ad entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Ad entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
