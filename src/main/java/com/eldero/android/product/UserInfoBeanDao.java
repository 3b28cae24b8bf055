/*
 * Maps UserInfoBean objects to rows of the userinfo table, whose four TEXT columns are keyed by
 * the caller-supplied loginid. greenDAO's AbstractDao calls bindValues to write a bean into a
 * statement, and readKey and readEntity to read a row that starts at a cursor offset. getKey,
 * hasKey and updateKeyAfterInsert all use loginid. Properties, createTable, the bind indexes, the
 * cursor offsets and the bean's constructor share one column order: loginid, name, headurl, type.
 * A change to that order must be made in all of them at once.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.user.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "userinfo". Holds the signed-in user.
 */
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, String> {

    public static final String TABLENAME = "userinfo";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * loginid is the primary key; name, headurl and type are the non-key columns and may all
         * be NULL.
         */
        public final static Property Loginid = new Property(0, String.class, "loginid", true, "loginid");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Headurl = new Property(2, String.class, "headurl", false, "headurl");
        public final static Property Type = new Property(3, String.class, "type", false, "type");
    }


    public UserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No property here is a primitive, so every field apart from the key can be stored and
        // read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"userinfo\" (" + //
                "\"loginid\" TEXT PRIMARY KEY NOT NULL ," + // 0: loginid
                "\"name\" TEXT," + // 1: name
                "\"headurl\" TEXT," + // 2: headurl
                "\"type\" TEXT);"); // 3: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userinfo\"";
        db.execSQL(sql);
    }

    /**
     * Bind index = Properties ordinal + 1. Null objects are left unbound, so they are stored as
     * NULL; primitives are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        stmt.clearBindings();

        // A null loginid leaves index 1 unbound and the NOT NULL primary key rejects the insert;
        // the other three fields may be null and are then stored as NULL.
        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(1, loginid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String headurl = entity.getHeadurl();
        if (headurl != null) {
            stmt.bindString(3, headurl);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // This overload must stay identical to the DatabaseStatement one above, since the base
        // class may write through either kind of statement.
        stmt.clearBindings();

        String loginid = entity.getLoginid();
        if (loginid != null) {
            stmt.bindString(1, loginid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String headurl = entity.getHeadurl();
        if (headurl != null) {
            stmt.bindString(3, headurl);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the position of loginid in the cursor, 0 when the row holds only userinfo
        // columns; name, headurl and type follow at offset + 1 to offset + 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the UserInfoBean constructor, one per Properties ordinal.
        UserInfoBean entity = new UserInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // loginid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headurl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Overwrites every field of the given bean, so a NULL column clears the matching field
        // instead of keeping its old value.
        entity.setLoginid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * rowId is ignored and the insert does not change the bean; the returned key is its existing
     * loginid.
     */
    @Override
    protected final String updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // The key is the entity's own loginid, not the SQLite row id.
        return entity.getLoginid();
    }

    @Override
    public String getKey(UserInfoBean entity) {
        if (entity != null) {
            return entity.getLoginid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        // A non-null loginid makes greenDAO's save() choose update over insert; entity must be
        // non-null, since unlike getKey there is no check.
        return entity.getLoginid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
