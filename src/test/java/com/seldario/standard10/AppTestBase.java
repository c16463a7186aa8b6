package com.seldario.standard10;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.utils.SharedPref;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import okhttp3.OkHttpClient;

/**
 * The host's part for the tests: the API stand-in on a free port, the permissions granted as a user
 * tapping Allow would, and an ANDROID_ID. Screens are driven through the app's own classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static HttpServer server;
    static int port;

    Application app;

    @Before
    public void startHost() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            port = server.getAddress().getPort();
        }
        System.setProperty("api.base.url", "http://localhost:" + port + "/");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId());
        // Each test gets new folders, but FileProvider keeps the roots it first saw in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        createProviders(app);
    }

    /** A device creates the manifest's content providers before the app starts; Robolectric does not. */
    static void createProviders(Application app) throws Exception {
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /**
     * The app lowercases the storage root, as a device's is; the host's own holds capitals, so a test
     * of the files the app keeps there points the root at a lowercase folder.
     */
    static File lowercaseStorage() throws IOException {
        File root = Files.createTempDirectory("storage").toFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    /** Each test class registers its own device unless it says otherwise. */
    String androidId() {
        return getClass().getSimpleName().toLowerCase();
    }

    /** The device id the app sends, as SplashActivity builds it from the ANDROID_ID. */
    String deviceId() {
        return new UUID(androidId().hashCode(), -1302748901L) + "-" + androidId();
    }

    /** This device's customer on the server, stored on the first call; the stored one, which tests may change. */
    ApiServer.Customer register() {
        return register("Asha", "Patel", "9876543210");
    }

    /** As register(), with the names and mobile the test gives. */
    ApiServer.Customer register(String firstName, String lastName, String mobile) {
        ApiServer.Customer customer = ApiServer.customer(deviceId());
        if (customer == null) {
            customer = new ApiServer.Customer();
            customer.DeviceId = deviceId();
            customer.FirstName = firstName;
            customer.LastName = lastName;
            customer.Mobile = mobile;
            customer = ApiServer.saveCustomer(customer);
        }
        return customer;
    }

    Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** SplashActivity from the launcher's intent, once it has found the account and stored it as "userdata". */
    SplashActivity splash() {
        SharedPref pref = new SharedPref(app);
        SplashActivity splash = open(SplashActivity.class, launchIntent());
        waitUntil(() -> !pref.getStringPref("userdata").isEmpty());
        return splash;
    }

    /** A customer of this device on the server; the splash screen fetches it, and its Next opens home. */
    MainActivity home() {
        register();
        splash().findViewById(R.id.imgNext).performClick();
        return (MainActivity) follow(MainActivity.class);
    }

    /** Stops the API stand-in, as a server that is down; the next test starts it again. */
    static void stopServer() {
        server.stop(0);
        server = null;
    }

    /**
     * Points the app at a gateway in front of the API stand-in. A request whose path ends with one
     * of ends fails: with an HTML error page (status 502), or, when cut, with a 200 answer whose
     * connection drops after its first bytes. The rest pass on. Returns the count of failed requests.
     */
    static AtomicInteger failingGateway(boolean cut, String... ends) throws IOException {
        AtomicInteger failed = new AtomicInteger();
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.createContext("/", ex -> {
            for (String end : ends) {
                if (ex.getRequestURI().getPath().endsWith(end)) {
                    byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
                    failed.incrementAndGet();
                    ex.sendResponseHeaders(cut ? 200 : 502, cut ? 100000 : page.length);
                    ex.getResponseBody().write(page);
                    ex.close();
                    return;
                }
            }
            ApiServer.handle(ex);
        });
        gateway.start();
        System.setProperty("api.base.url", "http://localhost:" + gateway.getAddress().getPort() + "/");
        return failed;
    }

    /** Runs the main looper until the gateway has failed count requests and the app has had their answers. */
    static void waitFailed(AtomicInteger failed, int count) {
        OkHttpClient client = (OkHttpClient) RetrofitApiClient.getClient().callFactory();
        waitUntil(() -> failed.get() == count && client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: server answers and AsyncTasks land there. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, opened from the intent the app built. */
    Activity follow(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return open(expected, intent);
    }

    /** A dialog button's click reaches its listener through the main looper. */
    static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picasso hands its images over after a delay on its own looper, so the clock must move on too. */
    static void waitShown(ImageView view) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null;
        });
    }

    /** The row at position of a list, measured and laid out tall enough for every row. */
    static View row(RecyclerView recyclerView, int position) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 20000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of every TextView in the view and below it. */
    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) {
            list.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    /** Whether a TextView in the view or below it shows the text. */
    static boolean shows(View view, String text) {
        for (String shown : texts(view)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
