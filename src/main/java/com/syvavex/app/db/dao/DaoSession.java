/*
 * Builds one AdDao and one PlatformDataDao for a database and an identity scope type, and
 * registers each one under its entity class so that the session's generic calls find the right
 * DAO.
 */
package com.syvavex.app.db.dao;

import com.syvavex.app.db.model.Ad;
import com.syvavex.app.db.model.PlatformData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** greenDAO 3.2.2's generated session form, written by hand. */
public class DaoSession extends AbstractDaoSession {

    private final AdDao adDao;
    private final PlatformDataDao platformDataDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The master's config is cloned, so this session's identity scope is its own and not
        // shared with other sessions from the same DaoMaster. The map must hold both DAO classes,
        // as DaoMaster's constructor registers them.
        DaoConfig adDaoConfig = daoConfigMap.get(AdDao.class).clone();
        adDaoConfig.initIdentityScope(type);
        DaoConfig platformDataDaoConfig = daoConfigMap.get(PlatformDataDao.class).clone();
        platformDataDaoConfig.initIdentityScope(type);

        adDao = new AdDao(adDaoConfig, this);
        platformDataDao = new PlatformDataDao(platformDataDaoConfig, this);
        registerDao(Ad.class, adDao);
        registerDao(PlatformData.class, platformDataDao);
    }

    public AdDao getAdDao() {
        return adDao;
    }

    public PlatformDataDao getPlatformDataDao() {
        return platformDataDao;
    }
}
