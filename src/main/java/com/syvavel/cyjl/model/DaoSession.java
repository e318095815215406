/*
 * Opens one AnalyseDao and one UserDao over a shared Database and registers them with
 * AbstractDaoSession, so calls made by entity class reach the matching DAO.
 */
package com.syvavel.cyjl.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig analyseDaoConfig;
    private final DaoConfig userDaoConfig;

    private final AnalyseDao analyseDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session instead of
        // altering the config held in the shared map.
        analyseDaoConfig = daoConfigMap.get(AnalyseDao.class).clone();
        analyseDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        analyseDao = new AnalyseDao(analyseDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        registerDao(Analyse.class, analyseDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Empties both identity scopes, so cached entities are dropped and later loads read from the
     * database again.
     */
    public void clear() {
        analyseDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public AnalyseDao getAnalyseDao() {
        return analyseDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
