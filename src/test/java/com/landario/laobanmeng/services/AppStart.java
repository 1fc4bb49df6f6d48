package com.landario.laobanmeng.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.landario.laobanmeng.services.ui.act.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test: its name keeps it out of `mvn test`): starts the backend stand-in with its
 * seed and runs the app in its host, Robolectric, from the manifest's launcher (MainApp, then
 * SplashActivity). The main looper runs so the app goes on by itself; each screen that opens is
 * printed and saved as a PNG under target/screens/. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        System.out.println("[start] backend stand-in at " + Harness.reset().baseUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; screen != null && step < 10; step++) {
            save(screen, step);
            Intent next = null;
            for (int waited = 0; next == null && waited < 10; waited++) {
                Harness.idleFor(1000);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("[start] the app waits for input on its last screen");
    }

    private static void save(Activity screen, int step) throws Exception {
        View root = screen.getWindow().getDecorView();
        File file = new File("target/screens", step + "-" + screen.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + screen.getClass().getName() + " -> " + file);
    }
}
