package com.landario.laobanmeng.services.bus;

import static com.landario.laobanmeng.services.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.landario.laobanmeng.services.entity.ImageUploadEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadManagerTest {
    @Rule public final App app = new App();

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
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        ImageUploadEntity first = picture(file);
        waitUntil(() -> first.getUploadStatus() == ImageUploadEntity.SUCCESS);
        assertTrue(first.getMessage().startsWith(server().baseUrl()));

        restart();
        ImageUploadEntity again = picture(file);
        assertEquals(ImageUploadEntity.SUCCESS, again.getUploadStatus());
        assertEquals(first.getMessage(), again.getMessage());
        assertEquals(ImageUploadEntity.ERROR, picture(new File(file.getParent(), "gone.jpg")).getUploadStatus());
    }
}
