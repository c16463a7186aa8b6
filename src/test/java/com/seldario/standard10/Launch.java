package com.seldario.standard10;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import apistub.ApiServer;

/**
 * The start command: the API stand-in on localhost (port api.port, 8080 by default) and the app under
 * Robolectric, its host. The host grants the permissions as a user tapping Allow would, gives the device an
 * ANDROID_ID, opens the launcher activity from the manifest, follows each activity the app starts and prints
 * what each screen shows. The user's part is the list in launch.taps: "id" taps that view, "id=text" types.
 * Not matched by the test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    Application app;
    Activity screen;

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
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("android.id", "launchdevice01"));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String tap : System.getProperty("launch.taps", "imgNext").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            String[] parts = tap.split("=", 2);
            // A view of the dialog on top, else of the screen; an alert's buttons are android's button1 and button2.
            int id = app.getResources().getIdentifier(parts[0].trim(), "id", app.getPackageName());
            id = id != 0 ? id : app.getResources().getIdentifier(parts[0].trim(), "id", "android");
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            view = view != null ? view : screen.findViewById(id);
            if (view == null) {
                System.out.println("\n> no view '" + parts[0].trim() + "' on this screen");
                continue;
            }
            if (parts.length == 2) {
                System.out.println("\n> type '" + parts[1] + "' into " + parts[0].trim());
                ((EditText) view).setText(parts[1]);
            } else {
                System.out.println("\n> tap " + tap.trim());
                view.performClick();
                settle();
                show();
            }
        }
        server.stop(0);
    }

    private void open(Intent intent) {
        screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        settle();
        show();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the server's answers and the app's background work land on the main thread. */
    private void settle() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Prints the current screen, its newest dialog and toast, then follows any activity the app started. */
    private void show() {
        System.out.println("\n=== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closing)" : "") + " ===");
        print(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
                return;
            }
            System.out.println("  [intent] " + next.getAction() + " " + next.getDataString());
            next = shadowOf(app).getNextStartedActivity();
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
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
