/*
 * Reads and writes IMUserInfoEntity rows for greenDAO. createTable makes the table. bindValues
 * copies an entity's fields into a statement by bind index, and readEntity fills an entity from a
 * cursor row starting at a given offset. After an insert, updateKeyAfterInsert writes the new row
 * id back into the entity, so getKey and hasKey see it afterwards.
 */
package com.landario.laobanmeng.services.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps IMUserInfoEntity to IMUSER_INFO_ENTITY. Column order here, in bindValues and in readEntity
 * must stay in step.
 */
public class IMUserInfoEntityDao extends AbstractDao<IMUserInfoEntity, Long> {

    public static final String TABLENAME = "IMUSER_INFO_ENTITY";

    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets that readEntity adds to its offset, and each is
         * one less than the bind index that bindValues uses.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property hxIdProperty = new Property(1, String.class, "hxId", false, "HX_ID");
        public final static Property avatarProperty = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property usernameProperty = new Property(3, String.class, "username", false, "USERNAME");
        public final static Property userIdProperty = new Property(4, String.class, "userId", false, "USER_ID");
    }

    public IMUserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id autoincrements, so an entity inserted with a null id gets its key from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"IMUSER_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HX_ID\" TEXT," + // 1: hxId
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"USERNAME\" TEXT," + // 3: username
                "\"USER_ID\" TEXT);"); // 4: userId
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMUserInfoEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMUserInfoEntity entity) {
        // A null field is skipped rather than bound. Clearing first makes every skipped parameter
        // NULL instead of leaving a value from an earlier use of the statement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // i + 2 maps the four text fields to bind indexes 2 to 5, after the id at index 1; for
        // example avatar, at i = 1, binds at 3.
        String[] values = {entity.getHxId(), entity.getAvatar(), entity.getUsername(), entity.getUserId()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IMUserInfoEntity readEntity(Cursor cursor, int offset) {
        IMUserInfoEntity entity = new IMUserInfoEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, IMUserInfoEntity entity, int offset) {
        // Each column goes through isNull, so a SQL NULL becomes a Java null rather than 0 or an
        // empty value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHxId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(IMUserInfoEntity entity, long rowId) {
        // rowId is SQLite's row id, which is the _id value for an INTEGER PRIMARY KEY column.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(IMUserInfoEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(IMUserInfoEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
