/*
 * Keeps at most one logged-in user in a local DbCache, fetched from DaoManager on every call.
 * Because saveUser clears the cache before saving, getCurrentUser can simply take the first loaded
 * row.
 */
package com.eldero.android.product.component.user;

import com.eldero.android.complat.db.DbCache;
import com.eldero.android.product.UserInfoBeanDao;
import com.eldero.android.product.input.DaoManager;

import java.util.List;

/**
 * 登录用户的本地保存：同一时间只保存一个登录用户
 */
public class UserRepository {

    private DbCache<UserInfoBean, String> cache() {
        return DaoManager.getInstance().getUserCache();
    }

    /**
     * 当前登录用户，未登录时为 null
     */
    public UserInfoBean getCurrentUser() {
        List<UserInfoBean> users = cache().loadAll();
        // An empty cache returns null, which means nobody is logged in.
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 保存登录用户，替换之前登录的用户
     */
    public void saveUser(UserInfoBean user) {
        // Deleting first keeps the single-user rule, so loadAll returns only this user afterwards.
        cache().deleteAll();
        cache().save(user);
    }

    /**
     * 退出登录：删除该类型的登录用户（调用方传入用户名和用户类型）
     */
    public void logout(String name, String type) {
        cache().queryBuilder().where(UserInfoBeanDao.Properties.Type.eq(type))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
