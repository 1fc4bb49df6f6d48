package com.landario.laobanmeng.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoSelectActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.qqtheme.framework.widget.WheelView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landario.laobanmeng.services.amap.MapRouterActivity;
import com.landario.laobanmeng.services.bus.UserManager;
import com.landario.laobanmeng.services.entity.ImageUploadEntity;
import com.landario.laobanmeng.services.entity.OrderEntity;
import com.landario.laobanmeng.services.net.ApiManager;
import com.landario.laobanmeng.services.register.LoginActivity;
import com.landario.laobanmeng.services.ui.BaseRefreshFragment;
import com.landario.laobanmeng.services.ui.act.SplashActivity;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * In every test class: {@code @Rule public final App app = new App();}. Before each test, reset();
     * after it, settle(), so that no work the test started lands in the next one.
     */
    public static final class App extends ExternalResource {
        @Override
        protected void before() throws Exception {
            reset();
        }

        @Override
        protected void after() {
            settle();
        }
    }

    public static StubServer server() {
        return server;
    }

    /**
     * Before each test (App), and mid-test for a new start: a freshly seeded backend, and the app's
     * singletons as a new process has them (Robolectric keeps classes loaded between tests), set up
     * again by MainApp's start.
     */
    public static StubServer reset() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
        // Calls still running answer now, before the state they touch is wiped.
        waitUntil(() -> calls() == 0);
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

    /** The app's HTTP calls (uploads included) running or queued. */
    private static int calls() {
        Dispatcher calls = ((OkHttpClient) ApiManager.getInstance().getRetrofit().callFactory()).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    /**
     * Lets the work still under way land: the app's calls answer, and the main looper runs until
     * it and the calls have been quiet for a while (image loads post their pictures in that time).
     */
    public static void settle() {
        long[] quiet = {System.currentTimeMillis()};
        waitUntil(() -> {
            if (calls() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) quiet[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - quiet[0] > 150;
        });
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

    /** The intent of the next activity the app started, which must be of the given type. */
    public static Intent started(Class<?> type) {
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    /** The next activity the app started, created and shown; it must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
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
        signIn(openLogin(), phone, PASSWORD);
        return next(expected);
    }

    /** Types the name and password into the login screen and taps login. */
    public static void signIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pw, password);
        click(login, R.id.tv_login_login);
    }

    /** Logs in and shows the role's last tab, the user centre. */
    public static <T extends Activity> T me(String phone, Class<T> main) {
        T home = login(phone, main);
        ViewPager pager = home.findViewById(R.id.vp_main);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idleFor(100);
        return home;
    }

    /** Taps a view of a screen and returns the screen it opens. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> target) {
        click(from, id);
        return next(target);
    }

    /** Logs in and opens the screen of a row of the user centre. */
    public static <T extends Activity> T fromMe(String phone, Class<? extends Activity> main, int rowId, Class<T> target) {
        return open(me(phone, main), rowId, target);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    public static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idleFor(100);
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
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The value a profile row shows on its right. */
    public static String right(Activity screen, int row) {
        return text(screen.findViewById(row), R.id.tv_item_right);
    }

    /** The latest dialog's view. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view until a new dialog shows (it opens once what it lists has loaded); returns its view. */
    public static View openDialog(Activity activity, int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil(() -> {
            click(activity, id);
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != before && latest.isShowing();
        });
        return dialog();
    }

    /** The shown text view below root whose text is this. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The views of this type below root, in tree order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** In the open picker: scrolls its wheels, first to last, to these rows and confirms. */
    public static void pickWheels(int... rows) {
        idleFor(100);
        List<WheelView> wheels = views(dialog(), WheelView.class);
        for (int i = 0; i < rows.length; i++) {
            WheelView wheel = wheels.get(i);
            wheel.scrollTo(0, rows[i] * ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
            wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            idleFor(500);
        }
        dialog().findViewById(R.id.tv_picker_ok).performClick();
        idleFor(10);
    }

    /** Picks a city in the page header's picker (wheel rows, first to last); returns what the header shows then. */
    public static String pickCity(View page, int... rows) {
        page.findViewById(R.id.fl_head_right).performClick();
        pickWheels(rows);
        return text(page, R.id.tv_head_right);
    }

    /** A picture file in the app's cache; n tells its bytes apart. */
    public static File picture(int n) throws IOException {
        File file = File.createTempFile("pic", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(file.toPath(), new byte[]{1, 2, (byte) n});
        return file;
    }

    /** In the open photo dialog: "local", and the gallery hands these picture files back to the screen. */
    public static void pickLocal(Activity host, File... files) {
        dialog().findViewById(R.id.tv_local).performClick();
        Intent request = started(PhotoSelectActivity.class);
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        for (File file : files) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath(file.getPath());
            photos.add(photo);
        }
        shadowOf(host).receiveResult(request, 1000, new Intent().putExtra("gallery_result_list_data", photos));
    }

    /** Whether the picture grid holds this many uploaded pictures and its add tile. */
    public static boolean uploaded(GridView grid, int count) {
        if (grid.getAdapter().getCount() != count + 1) return false;
        for (int i = 0; i < count; i++) {
            if (((ImageUploadEntity) grid.getAdapter().getItem(i)).getMessage() == null) return false;
        }
        return true;
    }

    /** The fragment on a page of a pager below root. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(View root, int pager, int index) {
        ViewPager vp = root.findViewById(pager);
        return (T) ((FragmentPagerAdapter) vp.getAdapter()).getItem(index);
    }

    /** Tapping each bottom tab, last first, shows its page, of these types; moving the pager to a page marks its tab. */
    public static void tabsSwitch(Activity main, int page, Class<?>... pages) {
        CommonTabLayout tabs = main.findViewById(R.id.tab_main_vp);
        ViewPager pager = main.findViewById(R.id.vp_main);
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = page(pager, R.id.vp_main, i);
            assertTrue(pages[i].isInstance(shown) && shown.getUserVisibleHint());
        }
        pager.setCurrentItem(page);
        assertTrue(tabs.getChildAt(page).isSelected());
    }

    /** The badge a tab shows, or "" when hidden. */
    public static String badge(View tabs, int tab) {
        TextView msg = ((ViewGroup) tabs).getChildAt(tab).findViewWithTag("msg");
        return msg.getVisibility() == View.VISIBLE ? msg.getText().toString() : "";
    }

    public static List<String> numbers(List<OrderEntity> orders) {
        List<String> out = new ArrayList<>();
        for (OrderEntity o : orders) out.add(o.getOrder_no());
        return out;
    }

    /** The list's row at this adapter position, scrolled into view. */
    public static View row(RecyclerView rv, int at) {
        rv.scrollToPosition(at);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(at) != null);
        return rv.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Taps a view (id) of the list's row at this adapter position. */
    public static void tapRow(RecyclerView rv, int at, int id) {
        row(rv, at).findViewById(id).performClick();
        idleFor(10);
    }

    /** Taps a view (id) of the list row showing the order with this number. */
    public static void tapRow(BaseRefreshFragment<OrderEntity> list, String orderNo, int id) {
        tapRow(list.getRecyclerView(), numbers(list.getDataList()).indexOf(orderNo), id);
    }

    /** Taps the map link at the end of an address line, location allowed; returns the route screen's intent. */
    public static Intent navigate(TextView address) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Spanned text = (Spanned) address.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(address);
        return started(MapRouterActivity.class);
    }

    /** The backend's user with this phone has paid no deposit. */
    public static void noDeposit(String phone) throws Exception {
        Field store = StubServer.class.getDeclaredField("db");
        store.setAccessible(true);
        Field tables = store.getType().getDeclaredField("db");
        tables.setAccessible(true);
        for (JsonElement user : ((JsonObject) tables.get(store.get(server))).getAsJsonArray("users")) {
            if (phone.equals(user.getAsJsonObject().get("user_phone").getAsString())) user.getAsJsonObject().addProperty("deposit_cost", 0);
        }
    }

    /** Waits for the app's toast with the given text. */
    public static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
