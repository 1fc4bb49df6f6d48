/*
 * Opens the app's greenDAO database "services-db" once and serves lookups and upserts for cached
 * chat user profiles and image upload records. For both tables, a null id means insert and a set
 * id means update. Lookups return the matching row with the lowest id, or null.
 */
package com.landario.laobanmeng.services.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.entity.DaoSchema;
import com.landario.laobanmeng.services.entity.DaoSession;
import com.landario.laobanmeng.services.entity.IMUserInfoEntity;
import com.landario.laobanmeng.services.entity.IMUserInfoEntityDao;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.ImageUploadEntityDao;

import org.greenrobot.greendao.database.Database;

import java.util.List;

/**
 * 数据库操作
 */
public class DbManager {
    /**
     * Created eagerly, so the database opens the first time DbManager is used;
     * MainApp.getInstance() must already be available by then.
     */
    private static DbManager instance = new DbManager();
    private DaoSession session;

    private IMUserInfoEntityDao userInfoDao;
    private ImageUploadEntityDao imageUploadDao;
    
    private DbManager() {
        DbOpenHelper dbHelper = new DbOpenHelper(MainApp.getInstance(), "services-db");
        Database db = dbHelper.getWritableDb();
        session = new DaoSchema(db).newSession();
        imageUploadDao = session.getImageUploadEntityDao();
        userInfoDao = session.getIMUserInfoEntityDao();
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * id must be non-null. It is upper-cased to match how saveUserInfo stores hxId, so "abc" and
     * "ABC" find the same row.
     */
    public IMUserInfoEntity getUserInfo(String id) {
    	IMUserInfoEntity imUserInfoEntity = null;
    	List<IMUserInfoEntity> userInfoList = userInfoDao.queryBuilder()
                .where(IMUserInfoEntityDao.Properties.hxIdProperty.eq(id.toUpperCase()))
                .orderAsc(IMUserInfoEntityDao.Properties.idProperty).build().list();
    	// If duplicate rows exist for one hxId, the first in ascending id order is returned.
    	if(userInfoList != null && !userInfoList.isEmpty()){
    		imUserInfoEntity = userInfoList.get(0);
    	}
        return imUserInfoEntity;
    }

    /**
     * Both the file MD5 and the original path must be non-empty and match together; otherwise null
     * is returned without a query.
     */
    public ImageUploadEntity getImageUpload(String fileMd5, String path) {
        ImageUploadEntity result = null;
        if (!TextUtils.isEmpty(fileMd5) && !TextUtils.isEmpty(path)) {
            List<ImageUploadEntity> imageUploadList = imageUploadDao.queryBuilder()
                    .where(ImageUploadEntityDao.Properties.fileMd5Property.eq(fileMd5), ImageUploadEntityDao.Properties.originPathProperty.eq(path))
                    .orderAsc(ImageUploadEntityDao.Properties.idProperty).build().list();
            if (imageUploadList != null && !imageUploadList.isEmpty()) {
                result = imageUploadList.get(0);
            }
        }
        return result;
    }

    /**
     * hxId must be non-null, since it is upper-cased before writing.
     */
    public void saveUserInfo(IMUserInfoEntity entity) {
    	if(entity != null){
    		entity.setHxId(entity.getHxId().toUpperCase());
    		// A new entity with no id is inserted. Two new entities with the same hxId give two
    		// rows, which getUserInfo then resolves by lowest id.
    		if(entity.getId() == null){
    				userInfoDao.insert(entity);
    		}else{
    				userInfoDao.update(entity);
    				}
    		}
    }

    public void saveImageUpload(ImageUploadEntity entity) {
    	if(entity != null){
    		if(entity.getId() == null){
    			imageUploadDao.insert(entity);
    		}else{
    			imageUploadDao.update(entity);
    		}
    	}
    }

    /**
     * Schema upgrades are handled entirely by the DaoSchema helper's onUpgrade; this subclass adds
     * nothing.
     */
    public static class DbOpenHelper extends DaoSchema.SchemaOpenHelper {
        public DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
