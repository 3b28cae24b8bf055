/*
 * Maps ColumnItem objects to the SQLite table "resource" through greenDAO's AbstractDao, with a
 * Long key in the "_id" rowid column. The 25 properties, ordinals 0 to 24, fix five things: the
 * column order of CREATE TABLE, the bind indices 1 to 25 in both bindValues overloads, and the
 * cursor offsets in both readEntity methods. A new field therefore has to go in at the same
 * position in all five places. Writing binds each field, then updateKeyAfterInsert stores the new
 * row id in dbId; reading builds or refreshes a ColumnItem from a cursor row. Three fields are
 * primitive ints and the other 22 can be null.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.column.ColumnItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "resource". Holds the columns (ColumnItem) of channels and categories.
 */
public class ResourceBeanDao extends AbstractDao<ColumnItem, Long> {

    /**
     * Table name constant; createTable and dropTable write "resource" literally, so a rename has
     * to change all of them.
     */
    public static final String TABLENAME = "resource";

    /**
     * Properties of entity ColumnItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * dbId is the key, held in "_id", the SQLite rowid alias. resourceId (ordinal 1) is an
         * ordinary TEXT column with no unique constraint, so the same resourceId can appear on
         * several rows.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property ResourceId = new Property(1, String.class, "resourceId", false, "resourceid");
        public final static Property ResourceName = new Property(2, String.class, "resourceName", false, "resourcename");
        public final static Property ResourceType = new Property(3, String.class, "resourceType", false, "resourcetype");
        public final static Property CommonType = new Property(4, String.class, "commonType", false, "commontype");
        public final static Property HudongType = new Property(5, String.class, "hudongType", false, "hudongtype");
        public final static Property InventType = new Property(6, String.class, "inventType", false, "inventtype");
        public final static Property HudongUrl = new Property(7, String.class, "hudongUrl", false, "hudongurl");
        public final static Property LightAppType = new Property(8, String.class, "lightAppType", false, "lightapptype");
        public final static Property LightAppUrl = new Property(9, String.class, "lightAppUrl", false, "lightappurl");
        public final static Property ShowType = new Property(10, String.class, "showType", false, "showtype");
        public final static Property CateImgUrl = new Property(11, String.class, "cateImgUrl", false, "cateimgurl");
        public final static Property IsLogin = new Property(12, String.class, "isLogin", false, "islogin");
        /**
         * orderId is a primitive int and can't be null: bindValues binds it without a check,
         * readEntity reads it without isNull, and the table declares it NOT NULL.
         */
        public final static Property OrderId = new Property(13, int.class, "orderId", false, "orderid");
        public final static Property BannerId = new Property(14, String.class, "bannerId", false, "bannerid");
        public final static Property ParId = new Property(15, String.class, "parId", false, "parid");
        public final static Property ChannelId = new Property(16, String.class, "channelId", false, "channelid");
        public final static Property CateId = new Property(17, String.class, "cateId", false, "cateid");
        public final static Property WeiboType = new Property(18, String.class, "weiboType", false, "weibotype");
        /**
         * isComment and isSearch are ints handled the same way as orderId. The other flag-like
         * fields (isLogin, isTop, isShowTopView) are Strings and may be NULL.
         */
        public final static Property IsComment = new Property(19, int.class, "isComment", false, "iscomment");
        public final static Property IsSearch = new Property(20, int.class, "isSearch", false, "issearch");
        public final static Property IsTop = new Property(21, String.class, "isTop", false, "istop");
        public final static Property IsShowTopView = new Property(22, String.class, "isShowTopView", false, "isshowtopview");
        /**
         * time is stored as TEXT, so ordering rows by it compares strings, not instants.
         */
        public final static Property Time = new Property(23, String.class, "time", false, "time");
        /**
         * extraInfo is the last property, ordinal 24, so it binds at parameter 25 and is read from
         * offset + 24.
         */
        public final static Property ExtraInfo = new Property(24, String.class, "extraInfo", false, "extrainfo");
    }


    /**
     * Passes the config and session to AbstractDao, which builds the table's statements from them.
     */
    public ResourceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, a second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column list must follow the Properties ordinals exactly, because readEntity reads
        // the cursor by position. AUTOINCREMENT on "_id" means SQLite never reuses the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"resource\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: dbId
                "\"resourceid\" TEXT," + // 1: resourceId
                "\"resourcename\" TEXT," + // 2: resourceName
                "\"resourcetype\" TEXT," + // 3: resourceType
                "\"commontype\" TEXT," + // 4: commonType
                "\"hudongtype\" TEXT," + // 5: hudongType
                "\"inventtype\" TEXT," + // 6: inventType
                "\"hudongurl\" TEXT," + // 7: hudongUrl
                "\"lightapptype\" TEXT," + // 8: lightAppType
                "\"lightappurl\" TEXT," + // 9: lightAppUrl
                "\"showtype\" TEXT," + // 10: showType
                "\"cateimgurl\" TEXT," + // 11: cateImgUrl
                "\"islogin\" TEXT," + // 12: isLogin
                "\"orderid\" INTEGER NOT NULL ," + // 13: orderId
                "\"bannerid\" TEXT," + // 14: bannerId
                "\"parid\" TEXT," + // 15: parId
                "\"channelid\" TEXT," + // 16: channelId
                "\"cateid\" TEXT," + // 17: cateId
                "\"weibotype\" TEXT," + // 18: weiboType
                "\"iscomment\" INTEGER NOT NULL ," + // 19: isComment
                "\"issearch\" INTEGER NOT NULL ," + // 20: isSearch
                "\"istop\" TEXT," + // 21: isTop
                "\"isshowtopview\" TEXT," + // 22: isShowTopView
                "\"time\" TEXT," + // 23: time
                "\"extrainfo\" TEXT);"); // 24: extraInfo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is tolerated. Dropping the table removes every
        // stored ColumnItem.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"resource\"";
        db.execSQL(sql);
    }

    /**
     * Bind index = Properties ordinal + 1. Null objects are left unbound, so they are stored as
     * NULL; primitives are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ColumnItem entity) {
        // The statement is reused across entities and a null field skips its bind, so without this
        // reset the previous entity's value at that index would be written instead of NULL.
        stmt.clearBindings();

        // When dbId is null, parameter 1 stays NULL and SQLite assigns a fresh row id on insert,
        // which updateKeyAfterInsert then writes back.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(2, resourceId);
        }

        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(3, resourceName);
        }

        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(4, resourceType);
        }

        String commonType = entity.getCommonType();
        if (commonType != null) {
            stmt.bindString(5, commonType);
        }

        String hudongType = entity.getHudongType();
        if (hudongType != null) {
            stmt.bindString(6, hudongType);
        }

        String inventType = entity.getInventType();
        if (inventType != null) {
            stmt.bindString(7, inventType);
        }

        String hudongUrl = entity.getHudongUrl();
        if (hudongUrl != null) {
            stmt.bindString(8, hudongUrl);
        }

        String lightAppType = entity.getLightAppType();
        if (lightAppType != null) {
            stmt.bindString(9, lightAppType);
        }

        String lightAppUrl = entity.getLightAppUrl();
        if (lightAppUrl != null) {
            stmt.bindString(10, lightAppUrl);
        }

        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(11, showType);
        }

        String cateImgUrl = entity.getCateImgUrl();
        if (cateImgUrl != null) {
            stmt.bindString(12, cateImgUrl);
        }

        // isLogin is a String, not an int flag, so NULL, empty or any text can be stored; it binds
        // at 13 because its ordinal is 12.
        String isLogin = entity.getIsLogin();
        if (isLogin != null) {
            stmt.bindString(13, isLogin);
        }
        // orderId, ordinal 13, binds at 14, and bindLong widens the int to a long.
        stmt.bindLong(14, entity.getOrderId());

        String bannerId = entity.getBannerId();
        if (bannerId != null) {
            stmt.bindString(15, bannerId);
        }

        // parId, channelId and cateId (ordinals 15 to 17) bind at 16 to 18, and each stays NULL
        // when absent.
        String parId = entity.getParId();
        if (parId != null) {
            stmt.bindString(16, parId);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(17, channelId);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(18, cateId);
        }

        String weiboType = entity.getWeiboType();
        if (weiboType != null) {
            stmt.bindString(19, weiboType);
        }
        // isComment (ordinal 19) and isSearch (ordinal 20) bind at 20 and 21, with no null check
        // since they are primitives.
        stmt.bindLong(20, entity.getIsComment());
        stmt.bindLong(21, entity.getIsSearch());

        String isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindString(22, isTop);
        }

        String isShowTopView = entity.getIsShowTopView();
        if (isShowTopView != null) {
            stmt.bindString(23, isShowTopView);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(24, time);
        }

        // This is the last bind, at index 25; parameters run from 1 to 25, one per column of the
        // table.
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(25, extraInfo);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement. greenDAO calls
     * whichever overload matches the statement it holds, so any index or null check changed in one
     * must change in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ColumnItem entity) {
        stmt.clearBindings();

        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(2, resourceId);
        }

        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(3, resourceName);
        }

        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(4, resourceType);
        }

        String commonType = entity.getCommonType();
        if (commonType != null) {
            stmt.bindString(5, commonType);
        }

        String hudongType = entity.getHudongType();
        if (hudongType != null) {
            stmt.bindString(6, hudongType);
        }

        String inventType = entity.getInventType();
        if (inventType != null) {
            stmt.bindString(7, inventType);
        }

        String hudongUrl = entity.getHudongUrl();
        if (hudongUrl != null) {
            stmt.bindString(8, hudongUrl);
        }

        String lightAppType = entity.getLightAppType();
        if (lightAppType != null) {
            stmt.bindString(9, lightAppType);
        }

        String lightAppUrl = entity.getLightAppUrl();
        if (lightAppUrl != null) {
            stmt.bindString(10, lightAppUrl);
        }

        String showType = entity.getShowType();
        if (showType != null) {
            stmt.bindString(11, showType);
        }

        String cateImgUrl = entity.getCateImgUrl();
        if (cateImgUrl != null) {
            stmt.bindString(12, cateImgUrl);
        }

        String isLogin = entity.getIsLogin();
        if (isLogin != null) {
            stmt.bindString(13, isLogin);
        }
        // orderId is bound at 14 without a check, exactly as in the other overload.
        stmt.bindLong(14, entity.getOrderId());

        String bannerId = entity.getBannerId();
        if (bannerId != null) {
            stmt.bindString(15, bannerId);
        }

        String parId = entity.getParId();
        if (parId != null) {
            stmt.bindString(16, parId);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(17, channelId);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(18, cateId);
        }

        String weiboType = entity.getWeiboType();
        if (weiboType != null) {
            stmt.bindString(19, weiboType);
        }
        stmt.bindLong(20, entity.getIsComment());
        stmt.bindLong(21, entity.getIsSearch());

        String isTop = entity.getIsTop();
        if (isTop != null) {
            stmt.bindString(22, isTop);
        }

        String isShowTopView = entity.getIsShowTopView();
        if (isShowTopView != null) {
            stmt.bindString(23, isShowTopView);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(24, time);
        }

        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(25, extraInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL "_id" becomes null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is where this entity's columns begin in the cursor row. With offset 0, orderId comes
     * from column 13 and extraInfo from column 24; with offset 5, they come from columns 18 and
     * 29.
     */
    @Override
    public ColumnItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the ColumnItem constructor, one per Properties ordinal.
        ColumnItem entity = new ColumnItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resourceType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // commonType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hudongType
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // inventType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // hudongUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lightAppType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lightAppUrl
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // showType
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cateImgUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isLogin
                cursor.getInt(offset + 13), // orderId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // bannerId
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // parId
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // channelId
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // cateId
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // weiboType
                cursor.getInt(offset + 19), // isComment
                cursor.getInt(offset + 20), // isSearch
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // isTop
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // isShowTopView
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // time
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // extraInfo
        );
        return entity;
    }

    /**
     * Overwrites all 25 fields of an existing ColumnItem in place. Nullable fields become null
     * wherever the row holds NULL, so no stale value from the object's earlier state survives.
     */
    @Override
    public void readEntity(Cursor cursor, ColumnItem entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResourceType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommonType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHudongType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInventType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHudongUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLightAppType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLightAppUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShowType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCateImgUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsLogin(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // The int columns (orderId, isComment, isSearch) are read without an isNull check because
        // the table declares them NOT NULL.
        entity.setOrderId(cursor.getInt(offset + 13));
        entity.setBannerId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setParId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setChannelId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCateId(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWeiboType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // isComment and isSearch are read at offset + 19 and offset + 20, matching bind indices 20
        // and 21.
        entity.setIsComment(cursor.getInt(offset + 19));
        entity.setIsSearch(cursor.getInt(offset + 20));
        entity.setIsTop(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIsShowTopView(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // This is the last column read, at offset + 24. A column added after extraInfo must
        // continue from offset + 25, both here and in the constructor call.
        entity.setExtraInfo(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
    }

    @Override
    protected final Long updateKeyAfterInsert(ColumnItem entity, long rowId) {
        // Records the SQLite row id in dbId, so the same object can later be updated or deleted by
        // key. The returned value is the key greenDAO uses for the entity.
        entity.setDbId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ColumnItem entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ColumnItem entity) {
        // Dereferences entity without a null check, so a null entity throws NullPointerException,
        // whereas getKey returns null for it. A null dbId means no key, so greenDAO's save inserts
        // the item rather than updating it.
        return entity.getDbId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao issue UPDATE statements for ColumnItem rows.
        return true;
    }

}
