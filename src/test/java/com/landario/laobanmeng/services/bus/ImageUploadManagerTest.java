/*
 * Robolectric tests of image uploading. Each test writes a small file into the app cache
 * directory, wraps it in an ImageUploadEntity, hands it to the ImageUploadManager singleton
 * through picture, and then polls the status, message and MD5 fields that the upload fills in. The
 * first two tests check that a finished upload survives restart() without being sent again, and
 * that picking the same file twice while it is still uploading lets both entities finish. The last
 * test writes a ProgressRequestBody twice and checks that the second write carries the whole
 * payload.
 */
package com.landario.laobanmeng.services.bus;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.UploadResEntity;
import com.landario.laobanmeng.services.net.ProgressCallback;
import com.landario.laobanmeng.services.net.ProgressRequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadManagerTest {
    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule public final App app = new App();

    /**
     * Local and origin path are set to the same file, and the upload starts before the entity is
     * returned, so callers assert or poll the same object that the manager updates.
     */
    private static ImageUploadEntity picture(File file) {
        ImageUploadEntity entity = new ImageUploadEntity();
        entity.setLocalPath(file.getPath());
        entity.setOriginPath(file.getPath());
        ImageUploadManager.getInstance().upload(entity);
        return entity;
    }

    /** A picture uploaded before is answered from the database after a restart, not sent again. */
    @Test
    public void aStoredUploadIsNotUploadedAgain() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bill.jpg");
        // Writing four fixed bytes makes the file's content, and so its digest, the same on every
        // run.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        ImageUploadEntity first = picture(file);
        waitUntil(() -> first.getUploadStatus() == ImageUploadEntity.SUCCESS);
        // The message carries the uploaded picture's address, which must lie on the test server.
        assertTrue(first.getMessage().startsWith(server().baseUrl()));

        restart();
        // After restart the second entity is already SUCCESS when picture returns, with no wait,
        // so its result came from storage rather than from a new request.
        ImageUploadEntity again = picture(file);
        assertEquals(ImageUploadEntity.SUCCESS, again.getUploadStatus());
        assertEquals(first.getMessage(), again.getMessage());
        // A path with no file behind it ends in ERROR as soon as picture returns.
        assertEquals(ImageUploadEntity.ERROR, picture(new File(file.getParent(), "gone.jpg")).getUploadStatus());
    }

    /** The same picture picked twice while its upload runs: both finish, keyed by the file's full MD5. */
    @Test
    public void theSamePictureTwiceWhileUploadingBothFinish() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "twice.jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        ImageUploadEntity first = picture(file);
        // The second call is made before the first upload can finish, so two entities for the same
        // file are in flight together.
        ImageUploadEntity second = picture(file);
        waitUntil(() -> second.getUploadStatus() == ImageUploadEntity.SUCCESS);
        // Equal messages show that the first entity got the same result, although only the second
        // was waited for.
        assertEquals(first.getMessage(), second.getMessage());
        // The expected value is the digest of the four bytes written above, in the form the entity
        // stores it.
        assertEquals("0x08d6c05a21512a79a1dfeb9d2a8f262f", first.getFileMd5());
    }

    /** An upload body written again, as on a retried connection, reaches the new connection whole. */
    @Test
    public void aRetriedUploadBodyIsSentAgainInFull() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3, 4});
        ProgressRequestBody<UploadResEntity> upload = new ProgressRequestBody<>(body, new ProgressCallback<UploadResEntity>() {
            @Override public void onSuccess(Call<UploadResEntity> call, Response<UploadResEntity> response) { }
            @Override public void onFinished() { }
            @Override public void onFailure(Call<UploadResEntity> call, Throwable t) { }
        });
        // The first write drains the body into a buffer that is thrown away, as a failed attempt
        // would.
        upload.writeTo(new Buffer());
        Buffer again = new Buffer();
        upload.writeTo(again);
        // A size of 4 means the second write sent the whole payload again, not only what was left
        // after the first write.
        assertEquals(4, again.size());
    }
}
