/*
 * Maps InfoListItem objects to rows of the SQLite table "info" through greenDAO's AbstractDao. The
 * table has 35 columns: an autoincrement Long key, four NOT NULL integer columns, and thirty
 * nullable text columns. When saving, AbstractDao calls bindValues to fill statement parameters 1
 * to 35 from the entity's getters. When loading, it calls readEntity or readKey to read cursor
 * columns offset+0 to offset+34. After an insert, updateKeyAfterInsert writes the new row id back
 * into the entity. Column order is one shared rule kept by hand in five places: the Property
 * ordinals, the CREATE TABLE text, the bind indexes (always ordinal + 1), the cursor offsets
 * (always the ordinal), and the constructor argument order.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.infolist.InfoListItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "info".
 */
public class InfoBeanDao extends AbstractDao<InfoListItem, Long> {

    /**
     * createTable and dropTable spell the table name out themselves instead of using this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "info";

    /**
     * Properties of entity InfoListItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: the bind index in bindValues is this value
         * plus one, and the cursor offset in readEntity is this value. For example, ResName has
         * ordinal 3, so it is bound at parameter 4 and read from offset+3. Id is the only property
         * marked as primary key (the fourth argument is true), and its column is "_id" rather than
         * "id". Several properties have column names that differ from the property names, for
         * example resName is stored in "resourcename" and subTilte in "subtitle".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InfoId = new Property(1, String.class, "infoId", false, "infoid");
        public final static Property ResourceId = new Property(2, String.class, "resourceId", false, "resourceid");
        public final static Property ResName = new Property(3, String.class, "resName", false, "resourcename");
        public final static Property Infotitle = new Property(4, String.class, "infotitle", false, "infotitle");
        public final static Property TitleSubtext = new Property(5, String.class, "titleSubtext", false, "titlesubtext");
        public final static Property SubTilte = new Property(6, String.class, "subTilte", false, "subtitle");
        public final static Property Imageurl = new Property(7, String.class, "imageurl", false, "imageurl");
        public final static Property Source = new Property(8, String.class, "source", false, "source");
        public final static Property Time = new Property(9, String.class, "time", false, "time");
        public final static Property Url = new Property(10, String.class, "url", false, "url");
        public final static Property Weburl = new Property(11, String.class, "weburl", false, "weburl");
        public final static Property ContentUrl = new Property(12, String.class, "contentUrl", false, "contenturl");
        public final static Property DownUrl = new Property(13, String.class, "downUrl", false, "downurl");
        /**
         * This property and OrderId, Commentcount and Iscomment are the four int.class properties.
         * They match the four INTEGER NOT NULL columns in createTable, and they are always bound
         * and read without a null check.
         */
        public final static Property TopId = new Property(14, int.class, "topId", false, "topid");
        public final static Property OrderId = new Property(15, int.class, "orderId", false, "orderid");
        public final static Property Poitype = new Property(16, String.class, "poitype", false, "poitype");
        /**
         * Unlike the other columns, this column name keeps its camel-case spelling, which matches
         * the spelling used in createTable.
         */
        public final static Property PoiLocation = new Property(17, String.class, "poiLocation", false, "poiLocation");
        public final static Property Address = new Property(18, String.class, "address", false, "address");
        public final static Property InfoType = new Property(19, String.class, "infoType", false, "infotype");
        public final static Property ListType = new Property(20, String.class, "listType", false, "listtype");
        public final static Property Ztid = new Property(21, String.class, "ztid", false, "ztid");
        public final static Property Zname = new Property(22, String.class, "zname", false, "zname");
        public final static Property Commentcount = new Property(23, int.class, "commentcount", false, "commentcount");
        public final static Property Iscomment = new Property(24, int.class, "iscomment", false, "iscomment");
        public final static Property Sendtime = new Property(25, String.class, "sendtime", false, "sendtime");
        public final static Property CollectionTime = new Property(26, String.class, "collectionTime", false, "collectiontime");
        public final static Property Mark = new Property(27, String.class, "mark", false, "mark");
        public final static Property Tagid = new Property(28, String.class, "tagid", false, "tagid");
        public final static Property Audiourl = new Property(29, String.class, "audiourl", false, "audiourl");
        public final static Property Audiotime = new Property(30, String.class, "audiotime", false, "audiotime");
        public final static Property Tagcolor = new Property(31, String.class, "tagcolor", false, "tagcolor");
        public final static Property Tagname = new Property(32, String.class, "tagname", false, "tagname");
        public final static Property Limitstart = new Property(33, String.class, "limitstart", false, "limitstart");
        public final static Property Visitcount = new Property(34, String.class, "visitcount", false, "visitcount");
    }


    /**
     * Hands the configuration and the owning session straight to AbstractDao; this class adds no
     * state of its own.
     */
    public InfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists = true produces "CREATE TABLE IF NOT EXISTS "info" (...)",
        // which does nothing if the table already exists. With false, creating a table that
        // already exists makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the key whenever parameter
        // 1 is left NULL on insert. Each column's position in this text must match its Property
        // ordinal, or bind indexes and cursor offsets will land on the wrong columns.
        db.execSQL("CREATE TABLE " + constraint + "\"info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"infoid\" TEXT," + // 1: infoId
                "\"resourceid\" TEXT," + // 2: resourceId
                "\"resourcename\" TEXT," + // 3: resName
                "\"infotitle\" TEXT," + // 4: infotitle
                "\"titlesubtext\" TEXT," +// 5: titleSubtext
                "\"subtitle\" TEXT," + // 6: subTilte
                "\"imageurl\" TEXT," + // 7: imageurl
                "\"source\" TEXT," + // 8: source
                "\"time\" TEXT," + // 9: time
                "\"url\" TEXT," + // 10: url
                "\"weburl\" TEXT," + // 11: weburl
                "\"contenturl\" TEXT," + // 12: contentUrl
                "\"downurl\" TEXT," + // 13: downUrl
                "\"topid\" INTEGER NOT NULL ," + // 14: topId
                "\"orderid\" INTEGER NOT NULL ," + // 15: orderId
                "\"poitype\" TEXT," + // 16: poitype
                "\"poiLocation\" TEXT," + // 17: poiLocation
                "\"address\" TEXT," + // 18: address
                "\"infotype\" TEXT," + // 19: infoType
                "\"listtype\" TEXT," + // 20: listType
                "\"ztid\" TEXT," +// 21: ztid
                "\"zname\" TEXT," +// 22: zname
                "\"commentcount\" INTEGER NOT NULL ," +// 23: commentcount
                "\"iscomment\" INTEGER NOT NULL ," +// 24: iscomment
                "\"sendtime\" TEXT," + // 25: sendtime
                "\"collectiontime\" TEXT," + // 26: collectionTime
                "\"mark\" TEXT," + // 27: mark
                "\"tagid\" TEXT," + // 28: tagid
                "\"audiourl\" TEXT," + // 29: audiourl
                "\"audiotime\" TEXT," + // 30: audiotime
                "\"tagcolor\" TEXT," + // 31: tagcolor
                "\"tagname\" TEXT," + // 32: tagname
                "\"limitstart\" TEXT," + // 33: limitstart
                "\"visitcount\" TEXT);"); // 34: visitcount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists = false, dropping a table that does not exist makes execSQL fail instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoListItem entity) {
        // The same statement is reused for many entities, and null fields below are skipped rather
        // than bound. Clearing first resets every parameter to NULL, so a null field is stored as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, and SQLite then assigns a fresh row id to the
        // INTEGER PRIMARY KEY column. A non-null id inserts or replaces that exact row.
        Long id = entity.getDbId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String infoId = entity.getTitleId();
        if (infoId != null) {
            stmt.bindString(2, infoId);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(3, resourceId);
        }

        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(4, resName);
        }

        String infoTitle = entity.getTitleText();
        if (infoTitle != null) {
            stmt.bindString(5, infoTitle);
        }

        String titleSubtext = entity.getTitleSubText();
        if (titleSubtext != null) {
            stmt.bindString(6, titleSubtext);
        }

        // Getter names do not follow the column names; only the index ties them together.
        // getExtraH fills the "subtitle" column at parameter 7, while getExtraN and getExtraO
        // further down fill "contenturl" (13) and "downurl" (14).
        String subTilte = entity.getExtraH();
        if (subTilte != null) {
            stmt.bindString(7, subTilte);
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

        String contentUrl = entity.getExtraN();
        if (contentUrl != null) {
            stmt.bindString(13, contentUrl);
        }

        String downUrl = entity.getExtraO();
        if (downUrl != null) {
            stmt.bindString(14, downUrl);
        }
        // The primitive getters cannot return null, so topId and orderId are always bound; an
        // unset value is stored as 0, which satisfies the NOT NULL constraint.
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
        String ztid = entity.getZTid();
        if (ztid != null) {
            stmt.bindString(22, ztid);
        }
        String zname = entity.getZName();
        if (zname != null) {
            stmt.bindString(23, zname);
        }
        // commentcount and iscomment are the other two NOT NULL columns and are also bound on
        // every call, at parameters 24 and 25.
        stmt.bindLong(24, entity.getCommentCount());
        stmt.bindLong(25, entity.getIsComment());
        // Four more getters map to differently named columns: getExtraA fills "sendtime" (26),
        // getExtraB fills "collectiontime" (27), getType fills "mark" (28), and getExtraD fills
        // "tagid" (29).
        String sendtime = entity.getExtraA();
        if (sendtime != null) {
            stmt.bindString(26, sendtime);
        }
        String collectionTime = entity.getExtraB();
        if(collectionTime !=null){
            stmt.bindString(27,collectionTime);
        }
        String mark = entity.getType();
        if (mark != null) {
            stmt.bindString(28, mark);
        }
        String tagid = entity.getExtraD();
        if (tagid!= null) {
            stmt.bindString(29,tagid);
        }
        String audiourl = entity.getAudioUrl();
        if (audiourl!= null) {
            stmt.bindString(30,audiourl);
        }
        String audiotime = entity.getAudioTime();
        if (audiotime!= null) {
            stmt.bindString(31,audiotime);
        }
        String tagcolor = entity.getTagColor();
        if (tagcolor!= null) {
            stmt.bindString(32,tagcolor);
        }
        String tagname = entity.getTagName();
        if (tagname!= null) {
            stmt.bindString(33,tagname);
        }
        String limitstart = entity.getLimitStart();
        if (limitstart!= null) {
            stmt.bindString(34,limitstart);
        }
        // Parameter 35 is the last one and matches the column count of 35. Adding a column means
        // adding a bind here with the next index, in this overload and in the SQLiteStatement
        // overload below.
        String visitcount = entity.getVisitCount();
        if (visitcount!= null) {
            stmt.bindString(35,visitcount);
        }
    }

    /**
     * Binds parameters with exactly the same index-to-getter mapping as the DatabaseStatement
     * overload above, for callers that work with Android's SQLiteStatement directly. Any column
     * change must be mirrored in both methods, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoListItem entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up as
        // NULL, not as the previous entity's values.
        stmt.clearBindings();

        Long id = entity.getDbId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String infoId = entity.getTitleId();
        if (infoId != null) {
            stmt.bindString(2, infoId);
        }

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(3, resourceId);
        }

        String resName = entity.getResName();
        if (resName != null) {
            stmt.bindString(4, resName);
        }

        String infoTitle = entity.getTitleText();
        if (infoTitle != null) {
            stmt.bindString(5, infoTitle);
        }

        String titleSubtext = entity.getTitleSubText();
        if (titleSubtext != null) {
            stmt.bindString(6, titleSubtext);
        }

        String subTilte = entity.getExtraH();
        if (subTilte != null) {
            stmt.bindString(7, subTilte);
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

        String contentUrl = entity.getExtraN();
        if (contentUrl != null) {
            stmt.bindString(13, contentUrl);
        }

        String downUrl = entity.getExtraO();
        if (downUrl != null) {
            stmt.bindString(14, downUrl);
        }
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
        String ztid = entity.getZTid();
        if (ztid != null) {
            stmt.bindString(22, ztid);
        }
        String zname = entity.getZName();
        if (zname != null) {
            stmt.bindString(23, zname);
        }
        stmt.bindLong(24, entity.getCommentCount());
        stmt.bindLong(25, entity.getIsComment());
        String sendtime = entity.getExtraA();
        if (sendtime != null) {
            stmt.bindString(26, sendtime);
        }
        String collectionTime = entity.getExtraB();
        if(collectionTime !=null){
            stmt.bindString(27,collectionTime);
        }
        String mark = entity.getType();
        if (mark != null) {
            stmt.bindString(28, mark);
        }
        String tagid = entity.getExtraD();
        if (tagid!= null) {
            stmt.bindString(29,tagid);
        }
        String audiourl = entity.getAudioUrl();
        if (audiourl!= null) {
            stmt.bindString(30,audiourl);
        }
        String audiotime = entity.getAudioTime();
        if (audiotime!= null) {
            stmt.bindString(31,audiotime);
        }
        String tagcolor = entity.getTagColor();
        if (tagcolor!= null) {
            stmt.bindString(32,tagcolor);
        }
        String tagname = entity.getTagName();
        if (tagname!= null) {
            stmt.bindString(33,tagname);
        }
        String limitstart = entity.getLimitStart();
        if (limitstart!= null) {
            stmt.bindString(34,limitstart);
        }
        String visitcount = entity.getVisitCount();
        if (visitcount!= null) {
            stmt.bindString(35,visitcount);
        }
    }

    /**
     * The offset is where this entity's columns start in the cursor: 0 for a plain query on
     * "info", or higher when other columns come first. The key is the first of those columns, and
     * a NULL there is returned as null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InfoListItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 35 columns in ordinal order. Nullable columns are checked
        // with isNull so that SQL NULL becomes Java null instead of 0 or an empty value. The four
        // NOT NULL integer columns (offset+14, +15, +23, +24) are read directly with getInt. For
        // example, with offset 5 the id comes from column 5 and visitcount from column 39.
        InfoListItem entity = new InfoListItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.getInt(offset +14),
                cursor.getInt(offset +15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
                cursor.getInt(offset +23),
                cursor.getInt(offset +24),
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26),
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28),
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29),
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30),
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31),
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32),
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33),
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34)
        );
        // The row's key is read into the entity along with every other field, so getKey and hasKey
        // work on the returned object without any further step.
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the current cursor row. It uses the same
     * offsets as the constructor call above and the same getter/setter pairing as bindValues, so a
     * field written by bindValues at parameter n is read back here from offset+(n-1).
     */
    @Override
    public void readEntity(Cursor cursor, InfoListItem entity, int offset) {
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitleText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitleSubText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtraH(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWebUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtraN(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExtraO(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read without isNull because the column is declared NOT NULL, in line with the primitive
        // setters that cannot accept null.
        entity.setTopId(cursor.getInt(offset + 14));
        entity.setOrderId(cursor.getInt(offset + 15));
        entity.setPoiType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPoiLocation(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInfoType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setListType(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setZTid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setZName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCommentCount(cursor.getInt(offset + 23));
        entity.setIsComment(cursor.getInt(offset + 24));
        // The setter names match the getters used in bindValues: setExtraA and setExtraB restore
        // "sendtime" and "collectiontime", and setType restores "mark".
        entity.setExtraA(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtraB(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setType(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setExtraD(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAudioUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setAudioTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTagColor(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setTagName(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLimitStart(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setVisitCount(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));

    }

    /**
     * Stores the row id that SQLite produced into the entity, so later updates and deletes target
     * that row and hasKey returns true. For example, an insert that yields rowId 42 leaves
     * getDbId() returning 42, and 42 is also returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(InfoListItem entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of failing, and otherwise returns the entity's stored
     * id, which is itself null until the entity has been inserted or its id has been set.
     */
    @Override
    public Long getKey(InfoListItem entity) {
        if (entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the entity has no row yet. Unlike getKey, this method calls getDbId on the
     * argument directly, so the entity passed in must be non-null.
     */
    @Override
    public boolean hasKey(InfoListItem entity) {
        return entity.getDbId() != null;
    }

    /**
     * Returning true lets AbstractDao's update operations run for this table, matching each row by
     * its "_id" key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
