/*
 * Maps MySubscribeBean objects to the SQLite table "my_subscribe" through greenDAO's AbstractDao,
 * keyed by the string resourceid rather than a generated row id. bindValues writes the three
 * fields into a prepared statement, and readEntity builds or refreshes a bean from a cursor row.
 * The key methods all return resourceid, so a second row with a resourceid that is already stored
 * violates the primary key.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "my_subscribe". Holds the user's subscriptions.
 */
public class MySubscribeBeanDao extends AbstractDao<MySubscribeBean, String> {

    public static final String TABLENAME = "my_subscribe";

    /**
     * Properties of entity MySubscribeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * resourceid is both the primary key and a NOT NULL column, so a bean with a null
         * resourceid cannot be stored.
         */
        public final static Property Resourceid = new Property(0, String.class, "resourceid", true, "resourceid");
        /**
         * topid is a primitive int: it is bound without a check, read without a null test, and
         * declared NOT NULL in the table.
         */
        public final static Property Topid = new Property(1, int.class, "topid", false, "topid");
        public final static Property Oprtime = new Property(2, String.class, "oprtime", false, "oprtime");
    }


    public MySubscribeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is TEXT, so SQLite keeps its own hidden rowid as well, and
        // updateKeyAfterInsert never copies that rowid into the bean.
        db.execSQL("CREATE TABLE " + constraint + "\"my_subscribe\" (" + //
                "\"resourceid\" TEXT PRIMARY KEY NOT NULL ," + // 0: resourceid
                "\"topid\" INTEGER NOT NULL ," + // 1: topid
                "\"oprtime\" TEXT);"); // 2: oprtime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"my_subscribe\"";
        db.execSQL(sql);
    }

    /**
     * Bind index = Properties ordinal + 1. Null objects are left unbound, so they are stored as
     * NULL; primitives are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MySubscribeBean entity) {
        // The reset is needed because a null resourceid or oprtime skips its bind and would
        // otherwise reuse the previous entity's value.
        stmt.clearBindings();

        String resourceid = entity.getResourceid();
        if (resourceid != null) {
            stmt.bindString(1, resourceid);
        }
        // topid binds at index 2 (ordinal 1 + 1), and bindLong widens the int to a long.
        stmt.bindLong(2, entity.getTopid());

        String oprtime = entity.getOprtime();
        if (oprtime != null) {
            stmt.bindString(3, oprtime);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform statement type; the indices and null
     * checks must match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MySubscribeBean entity) {
        stmt.clearBindings();

        String resourceid = entity.getResourceid();
        if (resourceid != null) {
            stmt.bindString(1, resourceid);
        }
        stmt.bindLong(2, entity.getTopid());

        String oprtime = entity.getOprtime();
        if (oprtime != null) {
            stmt.bindString(3, oprtime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text, so this returns the string at offset, or null for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MySubscribeBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the MySubscribeBean constructor, one per Properties ordinal.
        MySubscribeBean entity = new MySubscribeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // resourceid
                cursor.getInt(offset + 1), // topid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // oprtime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MySubscribeBean entity, int offset) {
        entity.setResourceid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // getInt needs no isNull check here because the column is declared NOT NULL.
        entity.setTopid(cursor.getInt(offset + 1));
        entity.setOprtime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(MySubscribeBean entity, long rowId) {
        // The key is the entity's own resourceid, not the SQLite row id.
        return entity.getResourceid();
    }

    @Override
    public String getKey(MySubscribeBean entity) {
        if (entity != null) {
            return entity.getResourceid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MySubscribeBean entity) {
        // A null entity throws NullPointerException here, unlike in getKey; a null resourceid
        // reports no key.
        return entity.getResourceid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
