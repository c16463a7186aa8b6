package com.seldario.standard10;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;

/**
 * The start command: the API stand-in on localhost (port api.port, 8080 by default) and the app under
 * Robolectric, its host. The host does a phone's part: it creates the manifest's content providers, gives the
 * device an ANDROID_ID, opens the launcher activity and keeps the app's screens in a stack (a covered screen
 * pauses and stops, an uncovered one restarts, gets the result it asked for and resumes), asks the user the
 * app's permission requests, shows Razorpay's checkout without running it (no payment completes), delivers
 * push messages and prints what each screen shows. The user's part is the list in launch.taps; see README.md.
 * Not matched by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    Application app;
    /** The app's screens, the top one last. */
    final List<Screen> screens = new ArrayList<>();
    /** Razorpay's checkout while it shows, and the screen that opened it. */
    IntentForResult checkout;
    Activity checkoutCaller;
    /** The permission request waiting for the user's answer, and the last one answered. */
    PermissionsRequest asked, answered;
    int toasts, notifications;
    Bitmap frame;

    static class Screen {
        ActivityController<? extends Activity> controller;
        IntentForResult request;
        Screen caller;
        boolean stopped;
    }

    @Test
    public void run() throws Exception {
        int port = Integer.getInteger("api.port", 8080);
        HttpServer server = ApiServer.start(port);
        System.setProperty("api.base.url", "http://localhost:" + port + "/");
        // A phone's screen, on which each screen and dialog of the app has its room.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        app = RuntimeEnvironment.getApplication();
        // The app lowercases the storage root, as a device's is; the host's own holds capitals.
        ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("storage"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("android.id", "launchdevice01"));
        AppTestBase.createProviders(app);
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        update(true);
        String[] taps = System.getProperty("launch.taps", "imgNext").split(",");
        for (int i = 0; i < taps.length; i++) {
            String tap = taps[i].trim();
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("\n> " + tap);
            act(tap);
            // Two backs in a row are one quick double press: no time passes between them.
            update(!tap.equals("back") || i + 1 == taps.length || !taps[i + 1].trim().equals("back"));
        }
        server.stop(0);
    }

    /** One step of the user: an answer to a permission request, back, a push, the notification, a tap or typing. */
    private void act(String tap) throws Exception {
        if (asked != null) {
            answer(!tap.equals("deny"));
            if (tap.equals("allow") || tap.equals("deny")) {
                return;
            }
            update(true);
        }
        if (tap.equals("back")) {
            back();
        } else if (tap.startsWith("push=")) {
            String[] message = tap.substring(5).split("/", 2);
            Bundle data = new Bundle();
            data.putString("title", message[0]);
            data.putString("body", message.length > 1 ? message[1] : "");
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        } else if (tap.equals("notification")) {
            List<Notification> posted = posted();
            if (posted.isEmpty()) {
                System.out.println("  no notification");
            } else {
                posted.get(posted.size() - 1).contentIntent.send();
            }
        } else {
            String[] parts = tap.split("=", 2);
            View view = find(parts[0]);
            if (view == null) {
                System.out.println("  no view '" + parts[0] + "' on this screen");
            } else if (parts.length == 2) {
                ((EditText) view).setText(parts[1]);
            } else if (!parts[0].endsWith("~")) {
                view.performClick();
            } else if (!view.performLongClick()) {
                // An unconsumed long press is also a tap when the finger lifts.
                view.performClick();
            }
        }
    }

    /** Back goes to the checkout while it shows, else to the dialog on top, else to the screen. */
    private void back() {
        Dialog dialog = dialog();
        if (checkout != null) {
            // The checkout closes unpaid, as Razorpay reports a cancelled payment.
            checkout = null;
            ((PaymentResultWithDataListener) checkoutCaller).onPaymentError(Checkout.PAYMENT_CANCELED, "Payment cancelled", new PaymentData());
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else if (!screens.isEmpty()) {
            top().onBackPressed();
        }
    }

    /** The user's answer to the permission request: each permission granted, or each denied. */
    private void answer(boolean allow) {
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        answered = asked;
        asked = null;
        top().onRequestPermissionsResult(answered.requestCode, answered.requestedPermissions, results);
    }

    /**
     * A view of the dialog on top, else of the screen, by its id; "LIST#N" is row N of the list LIST, on the
     * first view of the row that takes a tap, "LIST#N:K" the K-th, and a trailing "~" counts long presses.
     */
    private View find(String name) {
        String[] parts = name.replace("~", "").split("[#:]");
        int id = app.getResources().getIdentifier(parts[0], "id", app.getPackageName());
        id = id != 0 ? id : app.getResources().getIdentifier(parts[0], "id", "android");
        Dialog dialog = dialog();
        View view = dialog != null && id != 0 ? dialog.findViewById(id) : null;
        view = view != null || id == 0 || screens.isEmpty() ? view : top().findViewById(id);
        if (view == null || parts.length == 1) {
            return view;
        }
        List<View> taps = new ArrayList<>();
        collect(row((ViewGroup) view, Integer.parseInt(parts[1])), name.endsWith("~"), taps);
        int k = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
        return k <= taps.size() ? taps.get(k - 1) : null;
    }

    /** Row n of a list, brought on screen: a RecyclerView's adapter position, or a ViewPager's page. */
    private View row(ViewGroup list, int n) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n);
        } else {
            ((ViewPager) list).setCurrentItem(n, false);
        }
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (position(list, list.getChildAt(i)) == n) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The position of a list's row, or -1 for a view that is no list's row. */
    private static int position(ViewGroup list, View child) {
        if (list instanceof RecyclerView) {
            return ((RecyclerView) list).getChildAdapterPosition(child);
        }
        return list instanceof ViewPager && list.getWidth() > 0 ? child.getLeft() / list.getWidth() : -1;
    }

    private static void collect(View view, boolean longPress, List<View> taps) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (longPress ? view.isLongClickable() : view.isClickable()) {
            taps.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), longPress, taps);
            }
        }
    }

    /** The notifications the app has posted. */
    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Activity top() {
        return screens.get(screens.size() - 1).controller.get();
    }

    /** The last shown dialog of the screen on top that still shows. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && !screens.isEmpty(); i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && owner == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Lets the app's work land, keeps the screens as a device does, then prints the one on top. */
    private void update(boolean wait) {
        do {
            if (wait) {
                settle();
            }
        } while (follow());
        show();
    }

    /** Lets the server's answers, the app's background work and its timers land on the main thread. */
    private void settle() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A frame: drawing moves the views' animations on, as the drawer's.
            if (!screens.isEmpty()) {
                View decor = top().getWindow().getDecorView();
                if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                    frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
                }
                decor.draw(new Canvas(frame));
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Opens each activity the app started and closes each one that finished; true when the stack changed. */
    private boolean follow() {
        boolean changed = false;
        List<IntentForResult> started = new ArrayList<>();
        // Robolectric hands the newest start first; the screens open in the order the app started
        // them.
        for (IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            started.add(0, next);
        }
        for (IntentForResult next : started) {
            Intent intent = next.intent;
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                continue; // the phone's own permission dialog: show() asks the user
            } else if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                inner = inner != null ? inner : intent;
                System.out.println("  [to another app] " + inner + " " + (inner.getExtras() == null ? "" : inner.getExtras().get(Intent.EXTRA_TEXT)));
            } else if (intent.getComponent().getClassName().startsWith("com.razorpay.")) {
                checkout = next;
                checkoutCaller = top();
                System.out.println("  [Razorpay checkout, the billing service: it takes no payment here; back closes it] " + intent.getExtras());
            } else {
                open(next);
                changed = true;
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).controller.get().isFinishing()) {
                close(i);
                changed = true;
            }
        }
        return changed;
    }

    private void open(IntentForResult request) {
        Screen screen = new Screen();
        screen.request = request;
        screen.caller = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (screen.caller != null && !screen.caller.stopped) {
            screen.caller.controller.pause();
        }
        try {
            screen.controller = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), request.intent).setup();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        if (screen.caller != null && !screen.caller.stopped) {
            screen.caller.controller.stop();
            screen.caller.stopped = true;
        }
        screens.add(screen);
    }

    /** Destroys a finished screen; the one it uncovers restarts, gets its result if it asked for one, and resumes. */
    private void close(int i) {
        Screen screen = screens.remove(i);
        if (!screen.stopped) {
            screen.controller.pause().stop();
        }
        screen.controller.destroy();
        if (i == 0 || i < screens.size()) {
            return;
        }
        Screen below = screens.get(i - 1);
        below.controller.restart();
        if (screen.request.requestCode >= 0 && screen.caller == below) {
            shadowOf(below.controller.get()).receiveResult(screen.request.intent,
                    shadowOf(screen.controller.get()).getResultCode(), shadowOf(screen.controller.get()).getResultIntent());
        }
        below.controller.resume().postResume();
        below.stopped = false;
    }

    /** Prints the screen on top, its dialog, a permission request, and new toasts and notifications. */
    private void show() {
        if (screens.isEmpty()) {
            System.out.println("\n=== no screen: the app has closed ===");
            return;
        }
        System.out.println("\n=== " + top().getClass().getSimpleName() + " ===");
        print(top().getWindow().getDecorView(), "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request != null && request != answered) {
            asked = request;
            System.out.println("  [permission request: allow or deny] " + String.join(", ", request.requestedPermissions));
        }
        // Robolectric keeps the text of the latest toast only.
        if (toasts < ShadowToast.shownToastCount()) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> posted = posted();
        for (; notifications < posted.size(); notifications++) {
            Bundle extras = posted.get(notifications).extras;
            System.out.println("  [notification] " + extras.get(Notification.EXTRA_TITLE) + ": " + extras.get(Notification.EXTRA_BIG_TEXT));
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && (view.getId() >>> 24 == 0x7f || view.getId() >>> 24 == 0x01) ? app.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            String kind = view instanceof EditText ? "input" : view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? "choice, chosen" : "choice") : view instanceof Button ? "button" : "text";
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty() || view instanceof EditText) {
                System.out.println(indent + "[" + kind + (id.isEmpty() ? "" : " " + id) + "] " + text);
            }
        } else if (view.isClickable() && !id.isEmpty()) {
            System.out.println(indent + "[tap " + id + "]");
        } else if (view instanceof ImageView && (((ImageView) view).getDrawable() != null || view.getBackground() != null)) {
            CharSequence description = view.getContentDescription();
            System.out.println(indent + "[image" + (id.isEmpty() ? "" : " " + id) + "]" + (description == null ? "" : " " + description));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                int row = position((ViewGroup) view, child);
                if (row >= 0 && child.getVisibility() == View.VISIBLE) {
                    System.out.println(indent + "[row " + id + "#" + row + "]");
                }
                print(child, row >= 0 ? indent + "  " : indent);
            }
        }
    }
}
