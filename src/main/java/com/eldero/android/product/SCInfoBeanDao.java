/*
 * Maps InfoItemMapper objects to rows of the SQLite table sc_info through greenDAO, which calls
 * back into this class on every insert, update and load. Each entity field has a fixed position
 * from 0 to 32. That position is shared by the Properties list, the CREATE TABLE column order, the
 * statement bindings (position plus one, since SQL parameters start at 1) and the cursor reads
 * (offset plus position). Writing goes from entity through bindValues to a statement; reading goes
 * from a cursor through readEntity to an entity, and after an insert updateKeyAfterInsert copies
 * the new row id back into the entity. Adding or moving a column therefore means changing the
 * Properties list, createTable, both bindValues overloads and both readEntity overloads together.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.favorite.InfoItemMapper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DB controller for table "sc_info".
*/
public class SCInfoBeanDao extends AbstractDao<InfoItemMapper, Long> {

    /**
     * Table name for this DAO; createTable and dropTable repeat it as a literal in their SQL, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "sc_info";

    /**
     * Properties of entity InfoItemMapper.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 is the key. The true fourth argument marks it as the primary key, and its
         * column is _id rather than id, which readKey, getKey and updateKeyAfterInsert all rely
         * on.
         */
        public final static Property Id =  new Property(0, Long.class, "id", true, "_id");
        public final static Property InfoId =  new Property(1, String.class, "infoId", false, "infoid");
        public final static Property ResourceId =  new Property(2, String.class, "resourceId", false, "resourceid");
        /**
         * The second string is the entity property name and the last one is the SQL column name,
         * and they need not match. Here resName is stored in resourcename, and two lines down
         * subTilte is stored in subtitle; queries built from these objects use the column name.
         */
        public final static Property ResName =  new Property(3, String.class, "resName", false, "resourcename");
        public final static Property Infotitle =  new Property(4, String.class, "infotitle", false, "infotitle");
        public final static Property TitleSubtext =  new Property(5, String.class, "titleSubtext", false, "titlesubtext");
        /**
         * Property name subTilte and column subtitle are used exactly as written here; the getter
         * and setter called for this position are getSubTitle and setSubTitle.
         */
        public final static Property SubTilte =  new Property(6, String.class, "subTilte", false, "subtitle");
        public final static Property Imageurl =  new Property(7, String.class, "imageurl", false, "imageurl");
        public final static Property Source =  new Property(8, String.class, "source", false, "source");
        public final static Property Time =  new Property(9, String.class, "time", false, "time");
        public final static Property Url =  new Property(10, String.class, "url", false, "url");
        public final static Property Weburl =  new Property(11, String.class, "weburl", false, "weburl");
        public final static Property ContentUrl =  new Property(12, String.class, "contentUrl", false, "contenturl");
        public final static Property DownUrl =  new Property(13, String.class, "downUrl", false, "downurl");
        /**
         * Declared with int.class, a primitive, so the entity always holds a value for it. The
         * matching column is INTEGER NOT NULL and bindValues binds it without a null check;
         * orderId, commentcount and iscomment below follow the same pattern.
         */
        public final static Property TopId =  new Property(14, int.class, "topId", false, "topid");
        public final static Property OrderId =  new Property(15, int.class, "orderId", false, "orderid");
        public final static Property Poitype =  new Property(16, String.class, "poitype", false, "poitype");
        /**
         * This column name keeps its mixed case, unlike the other columns, and must match the
         * poiLocation column created in createTable.
         */
        public final static Property PoiLocation =  new Property(17, String.class, "poiLocation", false, "poiLocation");
        public final static Property Address =  new Property(18, String.class, "address", false, "address");
        public final static Property InfoType =  new Property(19, String.class, "infoType", false, "infotype");
        public final static Property ListType =  new Property(20, String.class, "listType", false, "listtype");
        public final static Property Ztid =  new Property(21, String.class, "ztid", false, "ztid");
        public final static Property Zname =  new Property(22, String.class, "zname", false, "zname");
        /**
         * Another primitive int at position 23, stored in a NOT NULL column and bound as parameter
         * 24.
         */
        public final static Property Commentcount =  new Property(23, int.class, "commentcount", false, "commentcount");
        public final static Property Iscomment =  new Property(24, int.class, "iscomment", false, "iscomment");
        public final static Property Sendtime =  new Property(25, String.class, "sendtime", false, "sendtime");
        public final static Property CollectionTime =  new Property(26, String.class, "collectionTime", false, "collectiontime");
        public final static Property Mark =  new Property(27, String.class, "mark", false, "mark");
        public final static Property Tagid =  new Property(28, String.class, "tagid", false, "tagid");
        public final static Property Audiourl =  new Property(29, String.class, "audiourl", false, "audiourl");
        public final static Property Audiotime =  new Property(30, String.class, "audiotime", false, "audiotime");
        public final static Property Tagcolor =  new Property(31, String.class, "tagcolor", false, "tagcolor");
        /**
         * Position 32 is the last, so readEntity reads up to offset + 32 and bindValues binds up
         * to parameter 33, one for each of the 33 columns.
         */
        public final static Property Tagname =  new Property(32, String.class, "tagname", false, "tagname");
    }

    /**
     * Both arguments go straight to the greenDAO base class; this class keeps no state of its own
     * beyond the static column metadata.
     */
    public SCInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when sc_info already exists, so
        // repeated calls do not fail; with false, SQLite rejects a second CREATE for the same
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must follow the Property positions, because bindValues and
        // readEntity address columns by position, not by name. INTEGER PRIMARY KEY makes _id the
        // SQLite rowid, and AUTOINCREMENT keeps ids of deleted rows from being given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"sc_info\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"infoid\" TEXT," + // 1: infoid
                "\"resourceid\" TEXT," + // 2: resourceid
                "\"resourcename\" TEXT," + // 3: resname
                "\"infotitle\" TEXT," + // 4: infotitle
                "\"titlesubtext\" TEXT," + // 5: titlesubtext
                "\"subtitle\" TEXT," + // 6: subtitle
                "\"imageurl\" TEXT," + // 7: imageurl
                "\"source\" TEXT," + // 8: source
                "\"time\" TEXT," + // 9: time
                "\"url\" TEXT," + // 10: url
                "\"weburl\" TEXT," + // 11: weburl
                "\"contenturl\" TEXT," + // 12: contenturl
                "\"downurl\" TEXT," + // 13: downurl
                "\"topid\" INTEGER NOT NULL ," + // 14: topid
                "\"orderid\" INTEGER NOT NULL ," + // 15: orderid
                "\"poitype\" TEXT," + // 16: poitype
                "\"poiLocation\" TEXT," + // 17: poiLocation
                "\"address\" TEXT," + // 18: address
                "\"infotype\" TEXT," + // 19: infoType
                "\"listtype\" TEXT," + // 20: listType
                "\"ztid\" TEXT," + // 21: ztid
                "\"zname\" TEXT," + // 22: zname
                "\"commentcount\" INTEGER NOT NULL ," + // 23: commentCount
                "\"iscomment\" INTEGER NOT NULL ," + // 24: isComment
                "\"sendtime\" TEXT," + // 25: sendTime
                "\"collectiontime\" TEXT," + // 26: collectionTime
                "\"mark\" TEXT," + // 27: mark
                "\"tagid\" TEXT," + // 28: tagId
                "\"audiourl\" TEXT," + // 29: audioUrl
                "\"audiotime\" TEXT," + // 30: audioTime
                "\"tagcolor\" TEXT," + // 31: tagColor
                "\"tagname\" TEXT);"); // 32: tagName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent; with true, nothing
        // happens in that case. Either way, every row of sc_info is gone once the drop succeeds.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sc_info\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction.
     * The SQLiteStatement overload below must stay identical field for field. Parameter n holds
     * the Property at position n - 1; for example, orderId at position 15 is bound to parameter
     * 16.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoItemMapper entity) {
        // Clearing first lets each null check below simply skip its field. A parameter not bound
        // in this call stays NULL instead of keeping the value bound for a previous entity on the
        // same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL. Because _id is INTEGER PRIMARY KEY, SQLite then
        // assigns a fresh id on insert; an id that is already set is written as it is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String infoid = entity.getInfoId();
        if (infoid != null) {
            stmt.bindString(2, infoid);
        }
 
        String resourceid = entity.getResourceId();
        if (resourceid != null) {
            stmt.bindString(3, resourceid);
        }
 
        String resname = entity.getResName();
        if (resname != null) {
            stmt.bindString(4, resname);
        }
 
        String infotitle = entity.getInfoTitle();
        if (infotitle != null) {
            stmt.bindString(5, infotitle);
        }
 
        String titlesubtext = entity.getTitleSubtext();
        if (titlesubtext != null) {
            stmt.bindString(6, titlesubtext);
        }
 
        String subtitle = entity.getSubTitle();
        if (subtitle != null) {
            stmt.bindString(7, subtitle);
        }
 
        String imageurl = entity.getImageUrl();
        if (imageurl != null) {
            stmt.bindString(8, imageurl);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
 
        String weburl = entity.getWebUrl();
        if (weburl != null) {
            stmt.bindString(12, weburl);
        }
 
        String contenturl = entity.getContentUrl();
        if (contenturl != null) {
            stmt.bindString(13, contenturl);
        }
 
        String downurl = entity.getDownUrl();
        if (downurl != null) {
            stmt.bindString(14, downurl);
        }
        // topId and orderId are primitives and cannot be null, so they are bound without a check,
        // which keeps their NOT NULL columns filled.
        stmt.bindLong(15, entity.getTopId());
        stmt.bindLong(16, entity.getOrderId());
 
        String poitype = entity.getPoiType();
        if (poitype != null) {
            stmt.bindString(17, poitype);
        }
 
        String poiLocation = entity.getPoiLocation();
        if (poiLocation != null) {
            stmt.bindString(18, poiLocation);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(19, address);
        }
 
        String infoType = entity.getInfoType();
        if (infoType != null) {
            stmt.bindString(20, infoType);
        }
 
        String listType = entity.getListType();
        if (listType != null) {
            stmt.bindString(21, listType);
        }
 
        String ztid = entity.getZtid();
        if (ztid != null) {
            stmt.bindString(22, ztid);
        }
 
        String zname = entity.getZname();
        if (zname != null) {
            stmt.bindString(23, zname);
        }
        // commentCount and isComment go to parameters 24 and 25 unconditionally for the same
        // reason; each int is widened to long for bindLong without loss.
        stmt.bindLong(24, entity.getCommentCount());
        stmt.bindLong(25, entity.getIsComment());
 
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(26, sendTime);
        }
 
        String collectionTime = entity.getCollectionTime();
        if (collectionTime != null) {
            stmt.bindString(27, collectionTime);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(28, mark);
        }
 
        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(29, tagId);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(30, audioUrl);
        }
 
        String audioTime = entity.getAudioTime();
        if (audioTime != null) {
            stmt.bindString(31, audioTime);
        }
 
        String tagColor = entity.getTagColor();
        if (tagColor != null) {
            stmt.bindString(32, tagColor);
        }
 
        // tagName, at position 32, takes the last parameter, 33, matching the 33 columns created
        // in createTable.
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(33, tagName);
        }
    }

    /**
     * Same bindings as the Database overload above, but for a raw Android SQLiteStatement.
     * greenDAO calls one overload or the other depending on the statement it holds, so a change to
     * one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoItemMapper entity) {
        // Cleared for the same reason as in the other overload, so that skipped null fields end up
        // NULL rather than holding stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String infoid = entity.getInfoId();
        if (infoid != null) {
            stmt.bindString(2, infoid);
        }
 
        String resourceid = entity.getResourceId();
        if (resourceid != null) {
            stmt.bindString(3, resourceid);
        }
 
        String resname = entity.getResName();
        if (resname != null) {
            stmt.bindString(4, resname);
        }
 
        String infotitle = entity.getInfoTitle();
        if (infotitle != null) {
            stmt.bindString(5, infotitle);
        }
 
        String titlesubtext = entity.getTitleSubtext();
        if (titlesubtext != null) {
            stmt.bindString(6, titlesubtext);
        }
 
        String subtitle = entity.getSubTitle();
        if (subtitle != null) {
            stmt.bindString(7, subtitle);
        }
 
        String imageurl = entity.getImageUrl();
        if (imageurl != null) {
            stmt.bindString(8, imageurl);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(9, source);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(10, time);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
 
        String weburl = entity.getWebUrl();
        if (weburl != null) {
            stmt.bindString(12, weburl);
        }
 
        String contenturl = entity.getContentUrl();
        if (contenturl != null) {
            stmt.bindString(13, contenturl);
        }
 
        String downurl = entity.getDownUrl();
        if (downurl != null) {
            stmt.bindString(14, downurl);
        }
        // The primitive fields are again bound unconditionally, as parameters 15 and 16.
        stmt.bindLong(15, entity.getTopId());
        stmt.bindLong(16, entity.getOrderId());
 
        String poitype = entity.getPoiType();
        if (poitype != null) {
            stmt.bindString(17, poitype);
        }
 
        String poiLocation = entity.getPoiLocation();
        if (poiLocation != null) {
            stmt.bindString(18, poiLocation);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(19, address);
        }
 
        String infoType = entity.getInfoType();
        if (infoType != null) {
            stmt.bindString(20, infoType);
        }
 
        String listType = entity.getListType();
        if (listType != null) {
            stmt.bindString(21, listType);
        }
 
        String ztid = entity.getZtid();
        if (ztid != null) {
            stmt.bindString(22, ztid);
        }
 
        String zname = entity.getZname();
        if (zname != null) {
            stmt.bindString(23, zname);
        }
        stmt.bindLong(24, entity.getCommentCount());
        stmt.bindLong(25, entity.getIsComment());
 
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(26, sendTime);
        }
 
        String collectionTime = entity.getCollectionTime();
        if (collectionTime != null) {
            stmt.bindString(27, collectionTime);
        }
 
        String mark = entity.getMark();
        if (mark != null) {
            stmt.bindString(28, mark);
        }
 
        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(29, tagId);
        }
 
        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(30, audioUrl);
        }
 
        String audioTime = entity.getAudioTime();
        if (audioTime != null) {
            stmt.bindString(31, audioTime);
        }
 
        String tagColor = entity.getTagColor();
        if (tagColor != null) {
            stmt.bindString(32, tagColor);
        }
 
        String tagName = entity.getTagName();
        if (tagName != null) {
            stmt.bindString(33, tagName);
        }
    }

    /**
     * Reads only the key of a row, without building an entity. Offset is the cursor column where
     * this entity's columns begin, so its position 0 sits at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checked with isNull first so that a NULL _id comes back as null rather than whatever
        // getLong returns for a NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InfoItemMapper readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row by passing all 33 values to the constructor in
        // position order. The argument order must match both the Property positions and the
        // constructor's parameter order. Each nullable column is checked with isNull so that NULL
        // becomes a Java null, while the four int columns are read with getInt alone, as they are
        // NOT NULL. For example, with offset 5, orderId comes from cursor column 20.
        InfoItemMapper entity = new InfoItemMapper( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // infoid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // infoTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // titleSubtext
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subTilte
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // source
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // webUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // contentUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // downUrl
            cursor.getInt(offset + 14), // topId
            cursor.getInt(offset + 15), // orderId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // poiType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // poiLocation
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // address
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // infoType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // listType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ztid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // zname
            cursor.getInt(offset + 23), // commentCount
            cursor.getInt(offset + 24), // isComment
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // sendTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // collectionTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // mark
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // tagId
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // audioUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // audioTime
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // tagColor
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32) // tagName
        );
        // Returns a new object on every call; the other readEntity overload refills an existing
        // entity instead.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InfoItemMapper entity, int offset) {
        // Overwrites every field of an existing entity with the row at offset, using the same
        // positions and null handling as the constructor-based readEntity. No field keeps its old
        // value, because a NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInfoTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitleSubtext(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWebUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContentUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDownUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // topId and orderId are read with getInt directly, matching their NOT NULL columns.
        entity.setTopId(cursor.getInt(offset + 14));
        entity.setOrderId(cursor.getInt(offset + 15));
        entity.setPoiType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPoiLocation(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInfoType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setListType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setZtid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setZname(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // commentCount and isComment are handled the same way, at positions 23 and 24.
        entity.setCommentCount(cursor.getInt(offset + 23));
        entity.setIsComment(cursor.getInt(offset + 24));
        entity.setSendTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCollectionTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMark(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTagId(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAudioUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAudioTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTagColor(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // tagName at position 32 completes the row. A column added to the table needs a line here,
        // in the other readEntity overload and in both bindValues overloads.
        entity.setTagName(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InfoItemMapper entity, long rowId) {
        // After an insert, SQLite reports the row id, and since _id is INTEGER PRIMARY KEY that id
        // is the new _id. Storing it makes hasKey true for this entity from then on; for example,
        // the first insert into a new table gives rowId 1, and getId() then returns 1.
        entity.setId(rowId);
        // The long row id is autoboxed to Long for the return value.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InfoItemMapper entity) {
        // A null entity yields a null key rather than an exception; an entity whose id is null
        // also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(InfoItemMapper entity) {
        // Unlike getKey, this reads the id without checking the entity for null, so it expects a
        // non-null argument. It returns true once an id has been set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements on this table; those updates locate
        // the row by the _id primary key.
        return true;
    }
    
}
