/*
 * Maps SubscribeClassifyBean objects to rows of the subscribe_classify table, keyed by a String
 * classid that comes from the bean, not from SQLite. greenDAO's AbstractDao calls bindValues to
 * write a bean into a statement and readKey and readEntity to read one back from a cursor. getKey,
 * hasKey and updateKeyAfterInsert track classid. The three columns keep one order, classid,
 * classname, orderid, across Properties, createTable, the bind indexes and the cursor offsets, so
 * a change to that order must be made in every place at once.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subscribe_classify". Holds the subscription classes.
 */
public class SubscribeClassifyBeanDao extends AbstractDao<SubscribeClassifyBean, String> {

    public static final String TABLENAME = "subscribe_classify";

    /**
     * Properties of entity SubscribeClassifyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 gives classid bind index 1 and cursor offset + 0; the true flag marks it as
         * the key, matching the PRIMARY KEY clause in createTable.
         */
        public final static Property Classid = new Property(0, String.class, "classid", true, "classid");
        public final static Property Classname = new Property(1, String.class, "classname", false, "classname");
        public final static Property Orderid = new Property(2, int.class, "orderid", false, "orderid");
    }


    public SubscribeClassifyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // classid is a TEXT PRIMARY KEY, so SQLite makes up no key value, and a plain INSERT of a
        // classid that is already stored violates the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"subscribe_classify\" (" + //
                "\"classid\" TEXT PRIMARY KEY NOT NULL ," + // 0: classid
                "\"classname\" TEXT," + // 1: classname
                "\"orderid\" INTEGER NOT NULL );"); // 2: orderid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subscribe_classify\"";
        db.execSQL(sql);
    }

    /**
     * Bind index = Properties ordinal + 1. Null objects are left unbound, so they are stored as
     * NULL; primitives are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeClassifyBean entity) {
        stmt.clearBindings();

        // A null classid leaves index 1 unbound and so NULL, which the NOT NULL key rejects;
        // classid must be set before the bean is inserted.
        String classid = entity.getClassid();
        if (classid != null) {
            stmt.bindString(1, classid);
        }

        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(2, classname);
        }
        // orderid is an int widened to long for bindLong and read back with getInt, so it
        // round-trips unchanged.
        stmt.bindLong(3, entity.getOrderid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeClassifyBean entity) {
        // This SQLiteStatement overload must keep the same indexes as the DatabaseStatement one
        // above, since either may be used for a write.
        stmt.clearBindings();

        String classid = entity.getClassid();
        if (classid != null) {
            stmt.bindString(1, classid);
        }

        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(2, classname);
        }
        stmt.bindLong(3, entity.getOrderid());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SubscribeClassifyBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the SubscribeClassifyBean constructor, one per Properties ordinal.
        SubscribeClassifyBean entity = new SubscribeClassifyBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // classid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classname
                cursor.getInt(offset + 2) // orderid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubscribeClassifyBean entity, int offset) {
        entity.setClassid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClassname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderid(cursor.getInt(offset + 2));
    }

    /**
     * The rowId SQLite reports is stored nowhere, so an insert leaves the bean unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(SubscribeClassifyBean entity, long rowId) {
        // The key is the entity's own classid, not the SQLite row id.
        return entity.getClassid();
    }

    @Override
    public String getKey(SubscribeClassifyBean entity) {
        if (entity != null) {
            return entity.getClassid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubscribeClassifyBean entity) {
        // A non-null classid makes greenDAO's save() run an update instead of an insert; entity
        // itself must not be null, as there is no check here like the one in getKey.
        return entity.getClassid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
