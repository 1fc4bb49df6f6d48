package com.landario.laobanmeng.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.ui.act.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared support for the Robolectric tests: the backend stand-in on a free loopback port (the
 * app's base-URL setting points at it), a fresh app state per test, and driving the app from its
 * launcher as a user does.
 */
public final class Harness {
    public static final String PASSWORD = "12345678";
    public static final String MERCHANT = "13800000002";
    public static final String DESIGNER = "13800000004";
    public static final String SUPERVISOR = "13800000005";
    public static final String WORKER = "13800000006";
    /** A worker whose supplier info is not complete yet. */
    public static final String NEW_WORKER = "13800000016";

    private static StubServer server;

    /** The app's singletons that outlive a test in Robolectric's shared class loader. */
    private static final String[] SINGLETONS = {
            "bus.UserManager", "bus.ImageUploadManager", "bus.PayManager", "bus.ChatManager",
            "bus.AreaManager", "bus.InfoListCache", "bus.OrderApi", "bus.ShopOrderManager",
            "bus.ImagePicker", "database.DbManager", "amap.MapHelper"};

    private Harness() {
    }

    public static StubServer server() {
        return server;
    }

    /**
     * Call from @Before: a freshly seeded backend, and the app's singletons as a new process has
     * them (Robolectric keeps classes loaded between tests), set up again by MainApp's start.
     */
    public static StubServer reset() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
        // Calls the previous test left running answer now, before the state they touch is wiped.
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) ApiManager.getInstance().getRetrofit().callFactory();
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        server.reset();
        clearPaperBooks();
        io.paperdb.Paper.book().destroy();
        restart();
        return server;
    }

    /** The app's process starts again: its singletons as new, MainApp started; stored data and the backend stay. */
    public static void restart() throws Exception {
        clearPaperBooks();
        clearStatic(org.greenrobot.eventbus.EventBus.class);
        for (String name : SINGLETONS) {
            clearStatic(Class.forName("com.landario.laobanmeng.services." + name));
        }
        MainApp.getInstance().onCreate();
    }

    /** Paper keeps its books, with the folder of the test that opened them, in a static map. */
    private static void clearPaperBooks() throws Exception {
        Field books = io.paperdb.Paper.class.getDeclaredField("mBookMap");
        books.setAccessible(true);
        ((java.util.Map<?, ?>) books.get(null)).clear();
    }

    /** Sets each static self-typed field back to what class initialisation would give. */
    private static void clearStatic(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
                field.setAccessible(true);
                boolean eager = field.get(null) != null;
                field.set(null, null);
                if (eager) {
                    java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    field.set(null, constructor.newInstance());
                }
            }
        }
    }

    /** Lets the main looper run until the condition holds; the app's calls answer on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets app time pass on the main looper (timers, delayed posts). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity the app started, created and shown; it must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Launches the app from its launcher and lets the splash countdown run out. */
    public static void startApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(3500);
    }

    /** A later (not first) start: the splash leads to the login screen. */
    public static LoginActivity openLogin() {
        UserManager.getInstance().markFirstStartDone();
        startApp();
        return next(LoginActivity.class);
    }

    /** Logs in from the start through the login screen and returns the screen the app opens. */
    public static <T extends Activity> T login(String phone, Class<T> expected) {
        LoginActivity login = openLogin();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pw, PASSWORD);
        click(login, R.id.tv_login_login);
        return next(expected);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's text; empty while the view is not there yet (e.g. a header added on an answer). */
    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Waits for the app's toast with the given text. */
    public static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
