/*
 * Wraps a DAO from DbCore's session in a small Helper per table. Each getter reads the session at
 * call time, so DbCore.init must have run before any helper is created.
 */
package com.syvavex.app.db;

import com.syvavex.app.db.model.Ad;
import com.syvavex.app.db.model.PlatformData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/** Table helpers over the current session's DAOs. */
public class DbUtil {

    public static Helper<Ad, Long> getAdHelper() {
        return new Helper<>(DbCore.getDaoSession().getAdDao());
    }

    public static Helper<PlatformData, Long> getPlatformHelper() {
        return new Helper<>(DbCore.getDaoSession().getPlatformDataDao());
    }

    public static class Helper<T, K> {
        private final AbstractDao<T, K> dao;

        Helper(AbstractDao<T, K> dao) {
            this.dao = dao;
        }

        /**
         * Insert-or-replace: an entity whose id matches an existing row overwrites it, and one
         * with a null id becomes a new row.
         */
        public void save(T entity) {
            dao.insertOrReplace(entity);
        }

        /**
         * The whole list is written in a single transaction.
         */
        public void save(List<T> entities) {
            dao.insertOrReplaceInTx(entities);
        }

        public void update(List<T> entities) {
            dao.updateInTx(entities);
        }

        public void delete(List<T> entities) {
            dao.deleteInTx(entities);
        }

        public void deleteAll() {
            dao.deleteAll();
        }

        /**
         * Returns null when no row has this key.
         */
        public T query(K key) {
            return dao.load(key);
        }

        public QueryBuilder<T> queryBuilder() {
            return dao.queryBuilder();
        }
    }
}
