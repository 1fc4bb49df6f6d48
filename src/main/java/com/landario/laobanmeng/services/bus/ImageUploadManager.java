/*
 * Uploads images once per origin path and reports every state change as an UploadEvent on the
 * default EventBus. upload() first trusts a SUCCESS or SENDING status already on the entity. Next
 * it looks in the database for a finished upload with the same MD5 and origin path. Next it checks
 * pendingByPath: an upload in flight parks the caller in groupedEntities, and a finished one is
 * reused. Only then does it start a network upload. When that upload ends, the callback saves a
 * success to the database and posts the uploader's event, and finishWaiting then hands the same
 * outcome to every parked entity.
 */
package com.landario.laobanmeng.services.bus;

import android.text.TextUtils;

import com.landario.laobanmeng.services.MainApp;
import com.landario.laobanmeng.services.database.DbManager;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.UploadResEntity;
import com.landario.laobanmeng.services.enums.UploadFileType;
import com.landario.laobanmeng.services.enums.UploadStatus;
import com.landario.laobanmeng.services.event.UploadEvent;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.net.ProgressCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ImageUploadManager {
    private static ImageUploadManager instance = new ImageUploadManager();
    /**
     * 待上传的图片
     */
    private Map<String, ImageUploadEntity> pendingByPath = new HashMap<>();
    /**
     * Origin path mapped to the entities that asked for it while another entity's upload of that
     * path was SENDING; finishWaiting drains and removes each list.
     */
    private Map<String, List<ImageUploadEntity>> groupedEntities = new HashMap<>();

    /**
     * The app-settings DbManager, used to look up and save finished uploads by file MD5 and origin
     * path.
     */
    private DbManager imageDao;

    private ImageUploadManager() {
        imageDao = MainApp.getInstance().getAppSettings();
    }

    public static ImageUploadManager getInstance() {
        return instance;
    }

    /**
     * upload() compares the entity status with UploadStatus.SENDING.getStatus(), so later
     * duplicate calls return early.
     */
    private void postSending(UploadEvent<ImageUploadEntity> uploadEvent, ImageUploadEntity entity) {
        uploadEvent.setUploadStatus(UploadStatus.SENDING);
        entity.setUploadStatus(UploadStatus.SENDING.getStatus());
        EventBus.getDefault().post(uploadEvent);
    }

    /**
     * The server's result lives on dbEntity, either a database row or the entity that performed
     * the upload. It is copied onto toEntity, so listeners read the message and relative path from
     * their own payload.
     */
    private void postSuccess(UploadEvent<ImageUploadEntity> uploadEvent, ImageUploadEntity toEntity, ImageUploadEntity dbEntity) {
        toEntity.setMessage(dbEntity.getMessage());
        toEntity.setRelative_path(dbEntity.getRelative_path());
        toEntity.setId(dbEntity.getId());
        toEntity.setUploadStatus(UploadStatus.SUCCESS.getStatus());
        uploadEvent.setUploadStatus(UploadStatus.SUCCESS);
        EventBus.getDefault().post(uploadEvent);
    }

    private void postError(UploadEvent<ImageUploadEntity> uploadEvent, ImageUploadEntity entity) {
        entity.setUploadStatus(UploadStatus.ERROR.getStatus());
        uploadEvent.setUploadStatus(UploadStatus.ERROR);
        EventBus.getDefault().post(uploadEvent);
    }

    /**
     * This checks getLocalPath, not getOriginPath. A null local path makes the File constructor
     * throw, which is caught here and counts as invalid.
     */
    private boolean isLocalFileValid(ImageUploadEntity entity) {
        try {
            File file = new File(entity.getLocalPath());
            return file.exists() && !file.isDirectory();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized with finishWaiting, so a waiter is either added before its list is drained or
     * sees the finished entity's final status. Results arrive only through EventBus, and some come
     * later on the upload callback's thread.
     */
    public synchronized void upload(final ImageUploadEntity entity) {
        final UploadEvent<ImageUploadEntity> uploadEvent = createEvent(entity);
        // 数据库检查一遍，如果数据库里面有则直接返回
        if (UploadStatus.SUCCESS.getStatus() == entity.getUploadStatus()) {
            uploadEvent.setUploadStatus(UploadStatus.SUCCESS);
            EventBus.getDefault().post(uploadEvent);
        } else if (UploadStatus.SENDING.getStatus() == entity.getUploadStatus()) {
            uploadEvent.setUploadStatus(UploadStatus.SENDING);
            EventBus.getDefault().post(uploadEvent);
        } else {
            // A row keyed by the same MD5 and origin path means the server already has this file,
            // so the stored message and relative path are reused with no network call.
            ImageUploadEntity dbImage = imageDao.getImageUpload(entity.getFileMd5(), entity.getOriginPath());
            if (dbImage != null) {
                postSuccess(uploadEvent, entity, dbImage);
            } else {
                // 重复上传检查
                ImageUploadEntity pendingExists = pendingByPath.get(entity.getOriginPath());
                if (pendingExists != null) {
                    // A pending entry with FAIL or ERROR matches neither branch. It falls through
                    // to a fresh upload by this entity, which replaces the entry.
                    if (pendingExists.getUploadStatus() == UploadStatus.SENDING.getStatus()) {
                        // 已经在上传，获取进度中…
                        postSending(uploadEvent, entity);
                        // This entity waits for that upload and gets its result in finishWaiting.
                        List<ImageUploadEntity> waiting = groupedEntities.get(entity.getOriginPath());
                        if (waiting == null) {
                            waiting = new ArrayList<>();
                            groupedEntities.put(entity.getOriginPath(), waiting);
                        }
                        waiting.add(entity);
                        return;
                    } else if (pendingExists.getUploadStatus() == UploadStatus.SUCCESS.getStatus()) {
                        // 有已经上传成功的路径，直接从上传成功中获取消息
                        postSuccess(uploadEvent, entity, pendingExists);
                        return;
                    }
                } else {
                    // First time this origin path is seen. The entry is kept after completion, so
                    // later calls for the path take the SUCCESS or retry branches above.
                    pendingByPath.put(entity.getOriginPath(), entity);
                }
                // 图片不在上传中，开始上传
                if (TextUtils.isEmpty(entity.getOriginPath()) || !isLocalFileValid(entity)) {
                    postError(uploadEvent, entity);
                } else {
                    // SENDING is set before the request is sent, so a second upload() of the same
                    // origin path becomes a waiter instead of starting a duplicate upload.
                    entity.setUploadStatus(UploadStatus.SENDING.getStatus());
                    pendingByPath.put(entity.getOriginPath(), entity);
                    ApiManager.getInstance().uploadFile(new File(entity.getLocalPath()), new ProgressCallback<UploadResEntity>() {
                        // The callback has its own event instance, separate from the one built at
                        // the top of upload().
                        private UploadEvent<ImageUploadEntity> uploadEvent = createEvent(entity);

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onProgress(long totalSize, long downSize) {
                            super.onProgress(totalSize, downSize);
                            entity.setUploadStatus(UploadStatus.SENDING.getStatus());
                            // Percent of bytes sent: 512 of 2048 gives 25. With totalSize 0 the
                            // float division yields Infinity or NaN, which the int cast turns into
                            // Integer.MAX_VALUE or 0.
                            entity.setProgress((int) (downSize * 100f / totalSize));
                            uploadEvent.setPayload(entity);
                            uploadEvent.setUploadFileType(UploadFileType.IMAGE);
                            uploadEvent.setUploadStatus(UploadStatus.SENDING);
                            EventBus.getDefault().post(uploadEvent);
                        }

                        @Override
                        public void onSuccess(Call<UploadResEntity> call, Response<UploadResEntity> response) {
                            try {
                                uploadEvent.setPayload(entity);
                                uploadEvent.setUploadFileType(UploadFileType.IMAGE);
                                UploadResEntity body = response.body();
                                // Only status 1 in the body counts as success. A null body or any
                                // other status is reported as FAIL.
                                if (body != null && body.getStatus() == 1) {
                                    String message = body.getResultMap().getMessage();
                                    String relativePath = body.getResultMap().getRelative_path();
                                    entity.setRelative_path(relativePath);
                                    entity.setMessage(message);
                                    // Saved before the event is posted, so a listener that
                                    // immediately uploads the same file hits the database branch.
                                    imageDao.saveImageUpload(entity);
                                    uploadEvent.setUploadStatus(UploadStatus.SUCCESS);
                                    entity.setUploadStatus(UploadStatus.SUCCESS.getStatus());
                                    EventBus.getDefault().post(uploadEvent);
                                } else {
                                    uploadEvent.setUploadStatus(UploadStatus.FAIL);
                                    entity.setUploadStatus(UploadStatus.FAIL.getStatus());
                                    EventBus.getDefault().post(uploadEvent);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // Covers exceptions thrown while reading the body or saving, for
                                // example a null result map, and reports ERROR rather than FAIL.
                                uploadEvent.setUploadStatus(UploadStatus.ERROR);
                                entity.setUploadStatus(UploadStatus.ERROR.getStatus());
                                EventBus.getDefault().post(uploadEvent);
                            }
                            // Waiters are released after the uploader's own event, with whichever
                            // status that event ended on.
                            finishWaiting(entity, uploadEvent.getUploadStatus());
                        }

                        @Override
                        public void onFailure(Call<UploadResEntity> call, Throwable t) {
                            entity.setUploadStatus(UploadStatus.FAIL.getStatus());
                            uploadEvent.setPayload(entity);
                            uploadEvent.setUploadFileType(UploadFileType.IMAGE);
                            uploadEvent.setUploadStatus(UploadStatus.FAIL);
                            EventBus.getDefault().post(uploadEvent);
                            // A network failure gives the waiters FAIL too. Because the pending
                            // entry now holds FAIL, the next upload() call for the path starts a
                            // new upload.
                            finishWaiting(entity, UploadStatus.FAIL);
                        }

                    });
                }
            }
        }
    }

    /**
     * Gives each entity that waited on the same origin path the final status of this upload.
     */
    private synchronized void finishWaiting(ImageUploadEntity finished, UploadStatus status) {
        // remove() makes each waiter list deliver once. A later call with no waiters finds null
        // and posts nothing.
        List<ImageUploadEntity> waiting = groupedEntities.remove(finished.getOriginPath());
        if (waiting != null) {
            for (ImageUploadEntity entity : waiting) {
                UploadEvent<ImageUploadEntity> event = createEvent(entity);
                // On success each waiter copies the uploader's message, relative path and id.
                // Otherwise only the status is passed on.
                if (status == UploadStatus.SUCCESS) {
                    postSuccess(event, entity, finished);
                } else {
                    entity.setUploadStatus(status.getStatus());
                    event.setUploadStatus(status);
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    /**
     * 上传一组
     */
    public void uploadAll(List<ImageUploadEntity> imagePaths) {
        // Entries that are null or have an empty local path are skipped silently and get no event.
        // Each of the others goes through upload() in order.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            List<ImageUploadEntity> ready = new ArrayList<>();
            for (ImageUploadEntity element : imagePaths) {
                if (element == null || TextUtils.isEmpty(element.getLocalPath())) {
                    continue;
                }
                upload(element);
            }
        }
    }

    public UploadEvent<ImageUploadEntity> createEvent(ImageUploadEntity payload) {
        UploadEvent<ImageUploadEntity> event = new UploadEvent<>();
        event.setPayload(payload);
        event.setUploadFileType(UploadFileType.IMAGE);
        return event;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty.
     */
    public ArrayList<String> getOriginPaths(List<ImageUploadEntity> imageUploadEntities) {
        ArrayList<String> result = null;
        if (imageUploadEntities != null && !imageUploadEntities.isEmpty()) {
            result = new ArrayList<>();
            for (ImageUploadEntity uploadEntity : imageUploadEntities) {
                result.add(uploadEntity.getOriginPath());
            }
        }
        return result;
    }

    /**
     * Joins the messages with commas: messages "a" and "b" give "a,b". A null message is appended
     * as the text "null". A null or empty input returns null.
     */
    public String joinMessages(List<ImageUploadEntity> imageUploadEntities) {
        if (imageUploadEntities != null && !imageUploadEntities.isEmpty()) {
            StringBuffer result = new StringBuffer();
            for (ImageUploadEntity uploadEntity : imageUploadEntities) {
                result.append(uploadEntity.getMessage());
                result.append(",");
            }
            if (result.length() > 0) {
                // Drops the trailing comma added after the last message.
                result.deleteCharAt(result.length() - 1);
            }
            return result.toString();
        }
        return null;
    }
}
