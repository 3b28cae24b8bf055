// Stand-in for the maker's complat library (not published): DbCache, a local table cache over one greenDAO DAO.
package com.eldero.android.complat.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Each cache hands every call on to the DAO that {@link #getDao()} returns.
 */
public abstract class DbCache<T, K> {

    public abstract AbstractDao<T, K> getDao();

    public QueryBuilder<T> queryBuilder() {
        return getDao().queryBuilder();
    }

    @SuppressWarnings("unchecked")
    public void insert(T... entities) {
        getDao().insertInTx(entities);
    }

    public void insertAll(List<T> entities) {
        getDao().insertInTx(entities);
    }

    public void update(T entity) {
        getDao().update(entity);
    }

    public void updateAll(List<T> entities) {
        getDao().updateInTx(entities);
    }

    /** Inserts the row, or replaces the row with the same key. */
    public void save(T entity) {
        getDao().insertOrReplace(entity);
    }

    public void saveAll(List<T> entities) {
        getDao().insertOrReplaceInTx(entities);
    }

    public List<T> loadAll() {
        return getDao().loadAll();
    }

    public void deleteAll() {
        getDao().deleteAll();
    }

    public void deleteById(K key) {
        getDao().deleteByKey(key);
    }

    public boolean hasRecords() {
        return getDao().count() > 0;
    }
}
