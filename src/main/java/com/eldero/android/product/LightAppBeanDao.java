/*
 * Maps LightAppItem objects to rows of the SQLite table "lightapp" through greenDAO's AbstractDao,
 * with a Long key held in the "_id" column. Writing goes from the entity through bindValues, which
 * fills a reused prepared statement in column order; after an insert, updateKeyAfterInsert copies
 * the new row id back into the entity. Reading goes from a cursor row through readEntity, which
 * either builds a new item or overwrites an existing one, while readKey pulls out just the key.
 * createTable and dropTable are static, so schema setup can run before any DAO instance exists.
 * The Properties ordinals, the CREATE TABLE column order, the bind indices and the cursor offsets
 * must all stay in step.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.lightapp.LightAppItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "lightapp". Holds the light apps cached per column.
 */
public class LightAppBeanDao extends AbstractDao<LightAppItem, Long> {

    /**
     * Table name as a constant; createTable and dropTable spell the same name out literally, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "lightapp";

    /**
     * Properties of entity LightAppItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, the entity field name, a primary-key flag
         * and the column name. The ordinal is the column's position in every statement and cursor
         * this class uses. Id is the only key here, stored in "_id", which SQLite treats as an
         * alias of the rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "appid");
        /**
         * The owning column's resource id, which HomeColumnPresenter.parseLightApp keeps in the
         * item's appType.
         */
        public final static Property ResourceId = new Property(2, String.class, "appType", false, "resourceid");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Subtitle = new Property(4, String.class, "subtitle", false, "subtitle");
        public final static Property IconUrl = new Property(5, String.class, "iconUrl", false, "iconurl");
        public final static Property Url = new Property(6, String.class, "url", false, "url");
        public final static Property ShareUrl = new Property(7, String.class, "shareUrl", false, "shareurl");
        public final static Property OpenType = new Property(8, String.class, "openType", false, "opentype");
        public final static Property Version = new Property(9, String.class, "version", false, "version");
        public final static Property CategoryId = new Property(10, String.class, "categoryId", false, "categoryid");
        /**
         * The cache mark ("c"), which HomeColumnPresenter.parseLightApp keeps in the item's
         * sortOrder.
         */
        public final static Property Mark = new Property(11, String.class, "sortOrder", false, "mark");
    }


    /**
     * Hands the config and session to AbstractDao, which builds this table's statements and key
     * handling from them.
     */
    public LightAppBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false, a second call fails because the table is already
        // there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here matches the Properties ordinals 0 to 11. AUTOINCREMENT on "_id" stops
        // SQLite from handing out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"lightapp\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"appid\" TEXT," + // 1: appId
                "\"resourceid\" TEXT," + // 2: appType
                "\"title\" TEXT," + // 3: title
                "\"subtitle\" TEXT," + // 4: subtitle
                "\"iconurl\" TEXT," + // 5: iconUrl
                "\"url\" TEXT," + // 6: url
                "\"shareurl\" TEXT," + // 7: shareUrl
                "\"opentype\" TEXT," + // 8: openType
                "\"version\" TEXT," + // 9: version
                "\"categoryid\" TEXT," + // 10: categoryId
                "\"mark\" TEXT);"); // 11: sortOrder
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, it fails. Every
        // cached light app goes with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"lightapp\"";
        db.execSQL(sql);
    }

    /**
     * Bind index = Properties ordinal + 1. Null objects are left unbound, so they are stored as
     * NULL; primitives are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LightAppItem entity) {
        // The statement is reused across entities and a null field skips its bind, so without this
        // reset the value bound for the previous entity would be written instead of NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so an insert writes NULL into "_id" and SQLite
        // picks the next row id; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }

        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(3, appType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(6, iconUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(8, shareUrl);
        }

        String openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindString(9, openType);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(10, version);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(11, categoryId);
        }

        // sortOrder has ordinal 11 and so binds at 12, the last parameter. A new property needs
        // its bind here and in the SQLiteStatement overload, at its ordinal + 1.
        String sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindString(12, sortOrder);
        }
    }

    /**
     * Makes the same bindings against the platform SQLiteStatement. greenDAO calls whichever
     * overload matches the statement it holds, so both must keep identical indices and null
     * checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LightAppItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }

        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(3, appType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }

        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(6, iconUrl);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(8, shareUrl);
        }

        String openType = entity.getOpenType();
        if (openType != null) {
            stmt.bindString(9, openType);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(10, version);
        }

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(11, categoryId);
        }

        String sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindString(12, sortOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, for example column 0 when offset is 0. A NULL there
        // gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor column where this entity's columns begin. With offset 4, the id is read
     * from column 4 and sortOrder from column 15, and every NULL becomes a Java null.
     */
    @Override
    public LightAppItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the LightAppItem constructor, one per Properties ordinal.
        LightAppItem entity = new LightAppItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subtitle
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconUrl
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // shareUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // openType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // version
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // categoryId
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // sortOrder
        );
        return entity;
    }

    /**
     * Overwrites every field of the given item in place, setting a field to null wherever the row
     * holds NULL, so no earlier value survives the refresh.
     */
    @Override
    public void readEntity(Cursor cursor, LightAppItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShareUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOpenType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategoryId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSortOrder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(LightAppItem entity, long rowId) {
        // Stores the row id SQLite assigned, so later update, delete or hasKey calls on the same
        // object see the saved key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LightAppItem entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LightAppItem entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException. A null id reports the item as having no key, which makes
        // greenDAO's save insert it rather than update it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run UPDATE statements for this table.
        return true;
    }

}
