/*
 * Opens one greenDAO session. For each of the two tables, the constructor copies that table's
 * config from the master's map, gives the copy the requested identity scope, and builds and
 * registers the DAO. Each session therefore keeps its own entity cache. The getters hand out those
 * DAOs.
 */
package com.landario.laobanmeng.services.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the app database, holding a DAO for each table.
 */
public class DaoSession extends AbstractDaoSession {

    private final ImageUploadEntityDao imageUploadEntityDao;
    private final IMUserInfoEntityDao iMUserInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the master's shared config untouched. If the map has no entry for this
        // DAO class, get returns null and clone throws NullPointerException.
        DaoConfig imageUploadConfig = daoConfigMap.get(ImageUploadEntityDao.class).clone();
        imageUploadConfig.initIdentityScope(type);
        imageUploadEntityDao = new ImageUploadEntityDao(imageUploadConfig, this);
        registerDao(ImageUploadEntity.class, imageUploadEntityDao);

        DaoConfig userInfoConfig = daoConfigMap.get(IMUserInfoEntityDao.class).clone();
        userInfoConfig.initIdentityScope(type);
        iMUserInfoEntityDao = new IMUserInfoEntityDao(userInfoConfig, this);
        registerDao(IMUserInfoEntity.class, iMUserInfoEntityDao);
    }

    public ImageUploadEntityDao getImageUploadEntityDao() {
        return imageUploadEntityDao;
    }

    public IMUserInfoEntityDao getIMUserInfoEntityDao() {
        return iMUserInfoEntityDao;
    }
}
