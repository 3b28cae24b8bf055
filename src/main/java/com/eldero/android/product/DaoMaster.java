/*
 * Describes the whole schema. It records the ten DAO classes and their configs, creates or drops
 * all of their tables, and hands out DaoSession objects built from that config map. OpenHelper
 * creates every table the first time the database file is made. Registration in the constructor is
 * what lets newSession find a config for each DAO. A DAO added to the schema must be added to
 * createAllTables, dropAllTables, the constructor and DaoSession together.
 */
package com.eldero.android.product;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The same version as BaseConfig.DB_VERSION, under which the older code opens "jmportal.db",
     * so neither side sees the other's file as an upgrade.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is passed through unchanged. With false, the first table that already exists
        // makes execSQL throw, and tables created before it remain.
        ChannelBeanDao.createTable(db, ifNotExists);
        ResourceBeanDao.createTable(db, ifNotExists);
        InfoBeanDao.createTable(db, ifNotExists);
        LightAppBeanDao.createTable(db, ifNotExists);
        SCInfoBeanDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
        MySubscribeBeanDao.createTable(db, ifNotExists);
        SubscribeInfoBeanDao.createTable(db, ifNotExists);
        SubscribeClassifyBeanDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables, and all rows in these ten tables are lost.
        ChannelBeanDao.dropTable(db, ifExists);
        ResourceBeanDao.dropTable(db, ifExists);
        InfoBeanDao.dropTable(db, ifExists);
        LightAppBeanDao.dropTable(db, ifExists);
        SCInfoBeanDao.dropTable(db, ifExists);
        UserInfoBeanDao.dropTable(db, ifExists);
        MySubscribeBeanDao.dropTable(db, ifExists);
        SubscribeInfoBeanDao.dropTable(db, ifExists);
        SubscribeClassifyBeanDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android database in greenDAO's Database interface so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The version is stored with the master. Each registerDaoClass call builds the DaoConfig
        // that sessions later clone.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChannelBeanDao.class);
        registerDaoClass(ResourceBeanDao.class);
        registerDaoClass(InfoBeanDao.class);
        registerDaoClass(LightAppBeanDao.class);
        registerDaoClass(SCInfoBeanDao.class);
        registerDaoClass(UserInfoBeanDao.class);
        registerDaoClass(MySubscribeBeanDao.class);
        registerDaoClass(SubscribeInfoBeanDao.class);
        registerDaoClass(SubscribeClassifyBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
    }

    public DaoSession newSession() {
        // The default session gets a Session identity scope, so within it a row loaded twice comes
        // back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns that caching off for the new session.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database file is first made.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough here because onCreate runs only for a newly created file, which has
            // no tables yet.
            createAllTables(db, false);
        }
    }

}
