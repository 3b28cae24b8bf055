/*
 * Maps SubscribeInfoBean objects to rows of the fourteen-column subscribe_info table, keyed by the
 * String resourceid that the caller sets on the bean. greenDAO's AbstractDao calls bindValues to
 * write a bean into an insert or update statement and readEntity to build or refill a bean from a
 * cursor row. getKey, hasKey and updateKeyAfterInsert track the key. Each column has one ordinal,
 * 0 to 13. That ordinal fixes its place in Properties and in the CREATE TABLE text, and gives its
 * bind index (ordinal + 1) and cursor offset. Adding or moving a column therefore means shifting
 * every later number in all of these places and in the bean's constructor.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subscribe_info". Holds the subscribable resources.
 */
public class SubscribeInfoBeanDao extends AbstractDao<SubscribeInfoBean, String> {

    public static final String TABLENAME = "subscribe_info";

    /**
     * Properties of entity SubscribeInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * resourceid is the only key column; the true flag here, the PRIMARY KEY clause in
         * createTable and the getKey and hasKey methods must all agree on it.
         */
        public final static Property Resourceid = new Property(0, String.class, "resourceid", true, "resourceid");
        public final static Property Resourcename = new Property(1, String.class, "resourcename", false, "resourcename");
        public final static Property Resourcetype = new Property(2, String.class, "resourcetype", false, "resourcetype");
        public final static Property Commontype = new Property(3, String.class, "commontype", false, "commontype");
        public final static Property Hudongtype = new Property(4, String.class, "hudongtype", false, "hudongtype");
        public final static Property Hudongurl = new Property(5, String.class, "hudongurl", false, "hudongurl");
        public final static Property Islogin = new Property(6, String.class, "islogin", false, "islogin");
        public final static Property Bannerid = new Property(7, String.class, "bannerid", false, "bannerid");
        public final static Property Weibotype = new Property(8, String.class, "weibotype", false, "weibotype");
        /**
         * issearch, topid and orderid, at ordinals 9, 11 and 13, are the only primitive int
         * properties; they map to INTEGER NOT NULL columns and are the only values read without an
         * isNull check.
         */
        public final static Property Issearch = new Property(9, int.class, "issearch", false, "issearch");
        public final static Property Cateimgurl = new Property(10, String.class, "cateimgurl", false, "cateimgurl");
        public final static Property Topid = new Property(11, int.class, "topid", false, "topid");
        public final static Property Pcode = new Property(12, String.class, "pcode", false, "pcode");
        public final static Property Orderid = new Property(13, int.class, "orderid", false, "orderid");
    }


    public SubscribeInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only resourceid and the three int columns are NOT NULL; every other column accepts NULL,
        // which is how a null String field ends up stored.
        db.execSQL("CREATE TABLE " + constraint + "\"subscribe_info\" (" + //
                "\"resourceid\" TEXT PRIMARY KEY NOT NULL ," + // 0: resourceid
                "\"resourcename\" TEXT," + // 1: resourcename
                "\"resourcetype\" TEXT," + // 2: resourcetype
                "\"commontype\" TEXT," + // 3: commontype
                "\"hudongtype\" TEXT," + // 4: hudongtype
                "\"hudongurl\" TEXT," + // 5: hudongurl
                "\"islogin\" TEXT," + // 6: islogin
                "\"bannerid\" TEXT," + // 7: bannerid
                "\"weibotype\" TEXT," + // 8: weibotype
                "\"issearch\" INTEGER NOT NULL ," + // 9: issearch
                "\"cateimgurl\" TEXT," + // 10: cateimgurl
                "\"topid\" INTEGER NOT NULL ," + // 11: topid
                "\"pcode\" TEXT," + // 12: pcode
                "\"orderid\" INTEGER NOT NULL );"); // 13: orderid
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subscribe_info\"";
        db.execSQL(sql);
    }

    /**
     * Bind index = Properties ordinal + 1. Null objects are left unbound, so they are stored as
     * NULL; primitives are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeInfoBean entity) {
        stmt.clearBindings();

        // A null resourceid leaves index 1 unbound, and the NOT NULL primary key then rejects the
        // insert, so the key must be set before saving.
        String resourceid = entity.getResourceid();
        if (resourceid != null) {
            stmt.bindString(1, resourceid);
        }

        String resourcename = entity.getResourcename();
        if (resourcename != null) {
            stmt.bindString(2, resourcename);
        }

        String resourcetype = entity.getResourcetype();
        if (resourcetype != null) {
            stmt.bindString(3, resourcetype);
        }

        String commontype = entity.getCommontype();
        if (commontype != null) {
            stmt.bindString(4, commontype);
        }

        String hudongtype = entity.getHudongtype();
        if (hudongtype != null) {
            stmt.bindString(5, hudongtype);
        }

        String hudongurl = entity.getHudongurl();
        if (hudongurl != null) {
            stmt.bindString(6, hudongurl);
        }

        String islogin = entity.getIslogin();
        if (islogin != null) {
            stmt.bindString(7, islogin);
        }

        String bannerid = entity.getBannerid();
        if (bannerid != null) {
            stmt.bindString(8, bannerid);
        }

        String weibotype = entity.getWeibotype();
        if (weibotype != null) {
            stmt.bindString(9, weibotype);
        }
        // Worked mapping: issearch has ordinal 9 and goes to index 10, topid 11 goes to 12 and
        // orderid 13 goes to 14; each int is widened to long for bindLong.
        stmt.bindLong(10, entity.getIssearch());

        String cateimgurl = entity.getCateimgurl();
        if (cateimgurl != null) {
            stmt.bindString(11, cateimgurl);
        }
        stmt.bindLong(12, entity.getTopid());

        String pcode = entity.getPcode();
        if (pcode != null) {
            stmt.bindString(13, pcode);
        }
        stmt.bindLong(14, entity.getOrderid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeInfoBean entity) {
        // This SQLiteStatement overload repeats the DatabaseStatement one line for line; a change
        // to either must be copied to the other, or the two statement kinds will write different
        // rows.
        stmt.clearBindings();

        String resourceid = entity.getResourceid();
        if (resourceid != null) {
            stmt.bindString(1, resourceid);
        }

        String resourcename = entity.getResourcename();
        if (resourcename != null) {
            stmt.bindString(2, resourcename);
        }

        String resourcetype = entity.getResourcetype();
        if (resourcetype != null) {
            stmt.bindString(3, resourcetype);
        }

        String commontype = entity.getCommontype();
        if (commontype != null) {
            stmt.bindString(4, commontype);
        }

        String hudongtype = entity.getHudongtype();
        if (hudongtype != null) {
            stmt.bindString(5, hudongtype);
        }

        String hudongurl = entity.getHudongurl();
        if (hudongurl != null) {
            stmt.bindString(6, hudongurl);
        }

        String islogin = entity.getIslogin();
        if (islogin != null) {
            stmt.bindString(7, islogin);
        }

        String bannerid = entity.getBannerid();
        if (bannerid != null) {
            stmt.bindString(8, bannerid);
        }

        String weibotype = entity.getWeibotype();
        if (weibotype != null) {
            stmt.bindString(9, weibotype);
        }
        stmt.bindLong(10, entity.getIssearch());

        String cateimgurl = entity.getCateimgurl();
        if (cateimgurl != null) {
            stmt.bindString(11, cateimgurl);
        }
        stmt.bindLong(12, entity.getTopid());

        String pcode = entity.getPcode();
        if (pcode != null) {
            stmt.bindString(13, pcode);
        }
        stmt.bindLong(14, entity.getOrderid());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, 0 for a plain query on
        // this table, so the key is read at offset + 0 and orderid at offset + 13.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SubscribeInfoBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the SubscribeInfoBean constructor, one per Properties ordinal.
        SubscribeInfoBean entity = new SubscribeInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // resourceid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourcename
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourcetype
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // commontype
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hudongtype
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hudongurl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // islogin
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bannerid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // weibotype
                cursor.getInt(offset + 9), // issearch
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cateimgurl
                cursor.getInt(offset + 11), // topid
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pcode
                cursor.getInt(offset + 13) // orderid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubscribeInfoBean entity, int offset) {
        // Refills an existing bean in place with the same offsets as the constructor form,
        // overwriting every field, so a NULL in the row clears the matching String field to null.
        entity.setResourceid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setResourcename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourcetype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommontype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHudongtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHudongurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIslogin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBannerid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWeibotype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // The int fields use getInt with no isNull check and rely on their NOT NULL columns to
        // hold a value.
        entity.setIssearch(cursor.getInt(offset + 9));
        entity.setCateimgurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTopid(cursor.getInt(offset + 11));
        entity.setPcode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrderid(cursor.getInt(offset + 13));
    }

    /**
     * rowId is not used, so an insert leaves the bean as it was and the returned key is whatever
     * resourceid it already held.
     */
    @Override
    protected final String updateKeyAfterInsert(SubscribeInfoBean entity, long rowId) {
        // The key is the entity's own resourceid, not the SQLite row id.
        return entity.getResourceid();
    }

    @Override
    public String getKey(SubscribeInfoBean entity) {
        if (entity != null) {
            return entity.getResourceid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubscribeInfoBean entity) {
        // A non-null resourceid makes greenDAO's save() issue an update rather than an insert;
        // entity itself must not be null here, unlike in getKey.
        return entity.getResourceid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
