/*
 * Opens one unit of work over the database. The constructor builds a DAO for each of the ten DAO
 * classes and then registers each against its entity class, so the base session's generic entity
 * calls reach the right DAO. Several pairings do not follow the names: ColumnItem uses
 * ResourceBeanDao, InfoListItem uses InfoBeanDao, LightAppItem uses LightAppBeanDao and
 * InfoItemMapper uses SCInfoBeanDao. Fields and getters keep the entity-based names.
 */
package com.eldero.android.product;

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
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final ChannelBeanDao channelBeanDao;
    /**
     * Named for the ColumnItem entity it serves, though its type is ResourceBeanDao.
     */
    private final ResourceBeanDao columnItemDao;
    private final InfoBeanDao infoListItemDao;
    private final LightAppBeanDao lightAppItemDao;
    private final SCInfoBeanDao infoItemMapperDao;
    private final UserInfoBeanDao userInfoBeanDao;
    private final MySubscribeBeanDao mySubscribeBeanDao;
    private final SubscribeInfoBeanDao subscribeInfoBeanDao;
    private final SubscribeClassifyBeanDao subscribeClassifyBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for every DAO class used here, as DaoMaster's
        // constructor registers. A missing entry makes get return null, and the clone call then
        // throws.
        channelBeanDao = new ChannelBeanDao(config(daoConfigMap, ChannelBeanDao.class, type), this);
        columnItemDao = new ResourceBeanDao(config(daoConfigMap, ResourceBeanDao.class, type), this);
        infoListItemDao = new InfoBeanDao(config(daoConfigMap, InfoBeanDao.class, type), this);
        lightAppItemDao = new LightAppBeanDao(config(daoConfigMap, LightAppBeanDao.class, type), this);
        infoItemMapperDao = new SCInfoBeanDao(config(daoConfigMap, SCInfoBeanDao.class, type), this);
        userInfoBeanDao = new UserInfoBeanDao(config(daoConfigMap, UserInfoBeanDao.class, type), this);
        mySubscribeBeanDao = new MySubscribeBeanDao(config(daoConfigMap, MySubscribeBeanDao.class, type), this);
        subscribeInfoBeanDao = new SubscribeInfoBeanDao(config(daoConfigMap, SubscribeInfoBeanDao.class, type), this);
        subscribeClassifyBeanDao = new SubscribeClassifyBeanDao(config(daoConfigMap, SubscribeClassifyBeanDao.class, type), this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(config(daoConfigMap, SearchHistoryBeanDao.class, type), this);

        // Registration is by entity class, so an operation given a ColumnItem is sent to the
        // ResourceBeanDao.
        registerDao(ChannelBean.class, channelBeanDao);
        registerDao(ColumnItem.class, columnItemDao);
        registerDao(InfoListItem.class, infoListItemDao);
        registerDao(LightAppItem.class, lightAppItemDao);
        registerDao(InfoItemMapper.class, infoItemMapperDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
        registerDao(MySubscribeBean.class, mySubscribeBeanDao);
        registerDao(SubscribeInfoBean.class, subscribeInfoBeanDao);
        registerDao(SubscribeClassifyBean.class, subscribeClassifyBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
    }

    /** The session's own copy of the DAO's config, with an identity scope of the given type. */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The master's map entry is left unchanged, so sessions never share a cache through it.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public ChannelBeanDao getChannelBeanDao() {
        return channelBeanDao;
    }

    /**
     * Returns the ResourceBeanDao registered for ColumnItem.
     */
    public ResourceBeanDao getColumnItemDao() {
        return columnItemDao;
    }

    /**
     * Returns the InfoBeanDao registered for InfoListItem.
     */
    public InfoBeanDao getInfoListItemDao() {
        return infoListItemDao;
    }

    public LightAppBeanDao getLightAppItemDao() {
        return lightAppItemDao;
    }

    /**
     * Returns the SCInfoBeanDao registered for InfoItemMapper.
     */
    public SCInfoBeanDao getInfoItemMapperDao() {
        return infoItemMapperDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

    public MySubscribeBeanDao getMySubscribeBeanDao() {
        return mySubscribeBeanDao;
    }

    public SubscribeInfoBeanDao getSubscribeInfoBeanDao() {
        return subscribeInfoBeanDao;
    }

    public SubscribeClassifyBeanDao getSubscribeClassifyBeanDao() {
        return subscribeClassifyBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

}
