/*
 * Holds the app's greenDAO database and hands out one DbCache wrapper per entity type. init opens
 * or creates the database through DaoMaster.OpenHelper and starts a DaoSession. Each getter lazily
 * builds an anonymous DbCache whose getDao returns the matching DAO from that session. Because
 * getDao reads daoSession when it is called, init must run before any cache uses its DAO, or the
 * call fails on a null session.
 */
package com.eldero.android.product.input;

import android.content.Context;

import com.eldero.android.complat.db.DbCache;
import com.eldero.android.product.DaoMaster;
import com.eldero.android.product.DaoSession;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ColumnItem;
import com.eldero.android.product.component.favorite.InfoItemMapper;
import com.eldero.android.product.component.infolist.InfoListItem;
import com.eldero.android.product.component.lightapp.LightAppItem;
import com.eldero.android.product.component.search.SearchHistoryBean;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.component.user.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库缓存管理工具
 */

public class DaoManager {

    /**
     * The caches are static and created on first request, so one wrapper per entity type lives for
     * the whole process and is shared by every caller.
     */
    private static DbCache<ChannelBean, String> channelCache;
    private static DbCache<ColumnItem, Long> columnCache;
    private static DbCache<InfoListItem, Long> infoListCache;
    private static DbCache<LightAppItem, Long> lightAppCache;
    private static DbCache<InfoItemMapper, Long> favoriteCache;
    private static DbCache<UserInfoBean, String> userCache;
    private static DbCache<MySubscribeBean, String> mySubscribeCache;
    private static DbCache<SubscribeInfoBean, String> subscribeInfoCache;
    private static DbCache<SubscribeClassifyBean, String> subscribeClassifyCache;
    private static DbCache<SearchHistoryBean, Long> searchCache;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DaoManager instance;

    /**
     * These stay null until init runs; of the three, only daoSession is read by the caches.
     */
    private DaoMaster.OpenHelper dbHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The helper gets a null cursor factory; getWritableDatabase opens the database file,
        // creating it if needed, here rather than on the first query.
        dbHelper = new DaoMaster.OpenHelper(context, "jmportal.db", null);
        daoMaster = new DaoMaster(dbHelper.getWritableDatabase());
        // Calling init again replaces the session, and existing caches use the new one because
        // their getDao reads this field on every call.
        daoSession = daoMaster.newSession();
    }

    /**
     * Channel entries are keyed by String; later calls return the same wrapper built here.
     */
    public DbCache<ChannelBean, String> getChannelCache() {
        if (channelCache == null) {
            channelCache = new DbCache<ChannelBean, String>() {

                @Override
                public AbstractDao<ChannelBean, String> getDao() {
                    return daoSession.getChannelBeanDao();
                }
            };
        }
        return channelCache;
    }

    /**
     * Column items are keyed by Long.
     */
    public DbCache<ColumnItem, Long> getColumnCache() {
        if (columnCache == null) {
            columnCache = new DbCache<ColumnItem, Long>() {

                @Override
                public AbstractDao<ColumnItem, Long> getDao() {
                    return daoSession.getColumnItemDao();
                }
            };
        }
        return columnCache;
    }

    /**
     * Info list items, like the light app items of the next getter, are keyed by Long.
     */
    public DbCache<InfoListItem, Long> getInfoListCache() {
        if (infoListCache == null) {
            infoListCache = new DbCache<InfoListItem, Long>() {

                @Override
                public AbstractDao<InfoListItem, Long> getDao() {
                    return daoSession.getInfoListItemDao();
                }
            };
        }
        return infoListCache;
    }

    public DbCache<LightAppItem, Long> getLightAppCache() {
        if (lightAppCache == null) {
            lightAppCache = new DbCache<LightAppItem, Long>() {

                @Override
                public AbstractDao<LightAppItem, Long> getDao() {
                    return daoSession.getLightAppItemDao();
                }
            };
        }
        return lightAppCache;
    }

    /**
     * The favorites cache stores InfoItemMapper rows keyed by Long.
     */
    public DbCache<InfoItemMapper, Long> getFavoriteCache() {
        if (favoriteCache == null) {
            favoriteCache = new DbCache<InfoItemMapper, Long>() {

                @Override
                public AbstractDao<InfoItemMapper, Long> getDao() {
                    return daoSession.getInfoItemMapperDao();
                }
            };
        }
        return favoriteCache;
    }

    /**
     * User records are keyed by String.
     */
    public DbCache<UserInfoBean, String> getUserCache() {
        if (userCache == null) {
            userCache = new DbCache<UserInfoBean, String>() {

                @Override
                public AbstractDao<UserInfoBean, String> getDao() {
                    return daoSession.getUserInfoBeanDao();
                }
            };
        }
        return userCache;
    }

    /**
     * This getter and the next two cover the subscription entities, all keyed by String.
     */
    public DbCache<MySubscribeBean, String> getMySubscribeCache() {
        if (mySubscribeCache == null) {
            mySubscribeCache = new DbCache<MySubscribeBean, String>() {

                @Override
                public AbstractDao<MySubscribeBean, String> getDao() {
                    return daoSession.getMySubscribeBeanDao();
                }
            };
        }
        return mySubscribeCache;
    }

    public DbCache<SubscribeInfoBean, String> getSubscribeInfoCache() {
        if (subscribeInfoCache == null) {
            subscribeInfoCache = new DbCache<SubscribeInfoBean, String>() {

                @Override
                public AbstractDao<SubscribeInfoBean, String> getDao() {
                    return daoSession.getSubscribeInfoBeanDao();
                }
            };
        }
        return subscribeInfoCache;
    }

    public DbCache<SubscribeClassifyBean, String> getSubscribeClassifyCache() {
        if (subscribeClassifyCache == null) {
            subscribeClassifyCache = new DbCache<SubscribeClassifyBean, String>() {

                @Override
                public AbstractDao<SubscribeClassifyBean, String> getDao() {
                    return daoSession.getSubscribeClassifyBeanDao();
                }
            };
        }
        return subscribeClassifyCache;
    }

    /**
     * Search history entries are keyed by Long.
     */
    public DbCache<SearchHistoryBean, Long> getSearchCache() {
        if (searchCache == null) {
            searchCache = new DbCache<SearchHistoryBean, Long>() {

                @Override
                public AbstractDao<SearchHistoryBean, Long> getDao() {
                    return daoSession.getSearchHistoryBeanDao();
                }
            };
        }
        return searchCache;
    }

}
