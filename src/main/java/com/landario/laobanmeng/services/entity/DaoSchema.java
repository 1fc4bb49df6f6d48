/*
 * Builds the greenDAO master for the app database. The constructor registers the two DAO classes,
 * so the base class keeps one config per table in daoConfigMap. Each newSession passes that map to
 * a DaoSession. SchemaOpenHelper opens the file at SCHEMA_VERSION and creates the tables through
 * createAllTables on first open.
 */
package com.landario.laobanmeng.services.entity;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema of the app database (the two tables) and the entry to its sessions.
 */
public class DaoSchema extends AbstractDaoMaster {
    /**
     * Both the master and SchemaOpenHelper are built with this value, so a change reaches both.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        ImageUploadEntityDao.createTable(db, ifNotExists);
        IMUserInfoEntityDao.createTable(db, ifNotExists);
    }

    public DaoSchema(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ImageUploadEntityDao.class);
        registerDaoClass(IMUserInfoEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses IdentityScopeType.Session, so entities loaded through one
        // session are cached and reused by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates both tables when the database file is new.
     */
    public static class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new file, where neither table
            // exists yet.
            createAllTables(db, false);
        }
    }
}
