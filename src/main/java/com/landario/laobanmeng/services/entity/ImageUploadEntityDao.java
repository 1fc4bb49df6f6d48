/*
 * Maps ImageUploadEntity to the IMAGE_UPLOAD_ENTITY SQLite table for greenDAO. The Properties
 * ordinals fix each column's position. bindValues writes an entity into a statement's 1-based
 * parameters, and readEntity rebuilds one from a cursor, starting at a column offset. The key is
 * the _id column, which is filled in from the row id after an insert.
 */
package com.landario.laobanmeng.services.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ImageUploadEntityDao extends AbstractDao<ImageUploadEntity, Long> {

    public static final String TABLENAME = "IMAGE_UPLOAD_ENTITY";

    /**
     * Properties of entity ImageUploadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor column offset + n and bound at statement parameter n + 1.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property uploadStatusProperty = new Property(1, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property localPathProperty = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        /**
         * The column names remoteRelativePath and remotePath differ from their field names, so
         * queries must go through these constants rather than the field names.
         */
        public final static Property relativePathProperty = new Property(3, String.class, "relative_path", false, "remoteRelativePath");
        public final static Property messageProperty = new Property(4, String.class, "message", false, "remotePath");
        public final static Property fileMd5Property = new Property(5, String.class, "fileMd5", false, "FILE_MD5");
        public final static Property originPathProperty = new Property(6, String.class, "originPath", false, "ORIGIN_PATH");
    }


    public ImageUploadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to both indexes, so with ifNotExists true a
        // repeated call succeeds without changes.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE_UPLOAD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 1: uploadStatus
                "\"LOCAL_PATH\" TEXT NOT NULL ," + // 2: localPath
                "\"remoteRelativePath\" TEXT," + // 3: relative_path
                "\"remotePath\" TEXT," + // 4: message
                "\"FILE_MD5\" TEXT," + // 5: fileMd5
                "\"ORIGIN_PATH\" TEXT NOT NULL );"); // 6: originPath
        // The unique indexes on LOCAL_PATH and ORIGIN_PATH make an insert fail when another row
        // already has the same local path or the same origin path.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IMAGE_UPLOAD_ENTITY_LOCAL_PATH" +
                " ON IMAGE_UPLOAD_ENTITY" +
                " (\"LOCAL_PATH\" ASC);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_IMAGE_UPLOAD_ENTITY_ORIGIN_PATH" +
                " ON IMAGE_UPLOAD_ENTITY" +
                " (\"ORIGIN_PATH\" ASC);");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImageUploadEntity entity) {
        // Parameters skipped below for null fields stay NULL only because bindings from the
        // previous entity are cleared first.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite's AUTOINCREMENT assigns the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUploadStatus());
        // localPath and originPath must be non-null: their columns are NOT NULL, and Android's
        // bindString rejects null.
        stmt.bindString(3, entity.getLocalPath());

        String relative_path = entity.getRelative_path();
        if (relative_path != null) {
            stmt.bindString(4, relative_path);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }

        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(6, fileMd5);
        }
        stmt.bindString(7, entity.getOriginPath());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImageUploadEntity entity) {
        // Same mapping as the SQLiteStatement overload, written for greenDAO's Database statement
        // wrapper.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUploadStatus());
        stmt.bindString(3, entity.getLocalPath());

        String relative_path = entity.getRelative_path();
        if (relative_path != null) {
            stmt.bindString(4, relative_path);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }

        String fileMd5 = entity.getFileMd5();
        if (fileMd5 != null) {
            stmt.bindString(6, fileMd5);
        }
        stmt.bindString(7, entity.getOriginPath());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0, column 0 is _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ImageUploadEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ImageUploadEntity entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public ImageUploadEntity readEntity(Cursor cursor, int offset) {
        // Uses the constructor, so the stored hash is kept as read and the file is not rehashed;
        // for example, with offset 2, relative_path comes from cursor column 5.
        ImageUploadEntity entity = new ImageUploadEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // uploadStatus
                cursor.getString(offset + 2), // localPath
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // relative_path
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fileMd5
                cursor.getString(offset + 6) // originPath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImageUploadEntity entity, int offset) {
        // setLocalPath recomputes fileMd5, so the stored fileMd5 is set after it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUploadStatus(cursor.getInt(offset + 1));
        entity.setLocalPath(cursor.getString(offset + 2));
        entity.setRelative_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // This also replaces the recomputed hash with null when the FILE_MD5 column is NULL.
        entity.setFileMd5(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginPath(cursor.getString(offset + 6));
    }


    @Override
    protected final Long updateKeyAfterInsert(ImageUploadEntity entity, long rowId) {
        // The row id from the insert becomes the entity's id; with AUTOINCREMENT, the first insert
        // into a new table gets 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run update statements on existing rows of this entity.
        return true;
    }
}
