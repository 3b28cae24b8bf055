/*
 * Maps ChannelBean objects to rows of the channel table for greenDAO. The ten Properties fix each
 * field's ordinal, which is both its cursor offset and, plus one, its bind index. createTable
 * declares the columns in that same order. Writes go through the two bindValues overloads and
 * reads through readKey and the two readEntity methods. The text id is the key throughout, and
 * every column is a nullable string except the id.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.channel.ChannelBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "channel". Holds the channels.
 */
public class ChannelBeanDao extends AbstractDao<ChannelBean, String> {

    public static final String TABLENAME = "channel";

    /**
     * Properties of entity ChannelBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * Id carries true, and every field is a String.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Type = new Property(2, String.class, "type", false, "type");
        public final static Property Channeltype = new Property(3, String.class, "channeltype", false, "channeltype");
        public final static Property Coltype = new Property(4, String.class, "coltype", false, "coltype");
        public final static Property Commontype = new Property(5, String.class, "commontype", false, "commontype");
        public final static Property Issearch = new Property(6, String.class, "issearch", false, "issearch");
        public final static Property Bannerid = new Property(7, String.class, "bannerid", false, "bannerid");
        public final static Property Inventtype = new Property(8, String.class, "inventtype", false, "inventtype");
        public final static Property Lightappurl = new Property(9, String.class, "lightappurl", false, "lightappurl");
    }


    /**
     * DaoSession creates this DAO with its own cloned config, so each session's DAO has a separate
     * identity scope.
     */
    public ChannelBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals, because readEntity reads by position. A
        // second row with an id already present breaks the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"channel\" (" + //
                "\"id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"type\" TEXT," + // 2: type
                "\"channeltype\" TEXT," + // 3: channeltype
                "\"coltype\" TEXT," + // 4: coltype
                "\"commontype\" TEXT," + // 5: commontype
                "\"issearch\" TEXT," + // 6: issearch
                "\"bannerid\" TEXT," + // 7: bannerid
                "\"inventtype\" TEXT," + // 8: inventtype
                "\"lightappurl\" TEXT);"); // 9: lightappurl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"channel\"";
        db.execSQL(sql);
    }

    /**
     * Bind index = Properties ordinal + 1. Null objects are left unbound, so they are stored as
     * NULL; primitives are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelBean entity) {
        // Null fields are skipped rather than bound, so clearing first stops a reused statement
        // from keeping the previous entity's value in that slot.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves slot 1 unbound, and the NOT NULL id column then rejects the row, so the
        // id must be set before insert.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String channeltype = entity.getChanneltype();
        if (channeltype != null) {
            stmt.bindString(4, channeltype);
        }

        String coltype = entity.getColtype();
        if (coltype != null) {
            stmt.bindString(5, coltype);
        }

        String commontype = entity.getCommontype();
        if (commontype != null) {
            stmt.bindString(6, commontype);
        }

        String issearch = entity.getIssearch();
        if (issearch != null) {
            stmt.bindString(7, issearch);
        }

        String bannerid = entity.getBannerid();
        if (bannerid != null) {
            stmt.bindString(8, bannerid);
        }

        String inventtype = entity.getInventtype();
        if (inventtype != null) {
            stmt.bindString(9, inventtype);
        }

        String lightappurl = entity.getLightappurl();
        if (lightappurl != null) {
            stmt.bindString(10, lightappurl);
        }
    }

    /**
     * Same mapping for a raw Android SQLiteStatement. Any change to the columns must be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelBean entity) {
        // Cleared for the same reason as in the DatabaseStatement overload: skipped nulls would
        // otherwise keep old values.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        String channeltype = entity.getChanneltype();
        if (channeltype != null) {
            stmt.bindString(4, channeltype);
        }

        String coltype = entity.getColtype();
        if (coltype != null) {
            stmt.bindString(5, coltype);
        }

        String commontype = entity.getCommontype();
        if (commontype != null) {
            stmt.bindString(6, commontype);
        }

        String issearch = entity.getIssearch();
        if (issearch != null) {
            stmt.bindString(7, issearch);
        }

        String bannerid = entity.getBannerid();
        if (bannerid != null) {
            stmt.bindString(8, bannerid);
        }

        String inventtype = entity.getInventtype();
        if (inventtype != null) {
            stmt.bindString(9, inventtype);
        }

        String lightappurl = entity.getLightappurl();
        if (lightappurl != null) {
            stmt.bindString(10, lightappurl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. The id is column 0 from
        // there, so the key is read without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChannelBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ChannelBean constructor, one per Properties ordinal.
        ChannelBean entity = new ChannelBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channeltype
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coltype
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // commontype
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // issearch
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bannerid
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // inventtype
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // lightappurl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChannelBean entity, int offset) {
        // Refills an existing object instead of making a new one. Every field is overwritten, and
        // a NULL column sets the field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChanneltype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommontype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIssearch(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBannerid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInventtype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLightappurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(ChannelBean entity, long rowId) {
        // The key is the entity's own id, not the SQLite row id.
        return entity.getId();
    }

    @Override
    public String getKey(ChannelBean entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelBean entity) {
        // An empty-string id still counts as a key. Only null means there is none.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every ChannelBean, marking the type as updateable to the base DAO.
        return true;
    }

}
