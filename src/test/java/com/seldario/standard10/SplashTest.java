/*
 * Opens SplashActivity through its launch intent and follows what it starts next, under different
 * conditions. A registered device gets its customer data and expiry stored and the saved welcome
 * image shown, then goes to MainActivity. Refused permissions send it back to the permission
 * screen. A failed lookup leaves it to register, and a reconnect broadcast resends it. With no
 * active network, an internet-needed dialog shows, and its OK finishes the splash.
 */
package com.seldario.standard10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.seldario.standard10.utils.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The launcher's splash: a known device with its welcome image, refused permissions, no network. */
public class SplashTest extends AppTestBase {

    /**
     * These six are denied or granted as one group; their count also sizes the result arrays
     * passed to onRequestPermissionsResult.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};

    @Test
    public void knownDeviceGoesFromSplashToHome() throws IOException {
        // Name, phone and expiry are set on the server so that they can be checked in the
        // preferences and the drawer header.
        register("Meera", "Joshi", "9000000001").ExpiryDate = "15-06-2031";
        // The welcome image MainActivity saved on an earlier start.
        Files.copy(Paths.get("stubs/server/data/files/img/welcome.jpg"), new File(lowercaseStorage(), "welcome.jpg").toPath());

        SplashActivity splash = open(SplashActivity.class, launchIntent());
        SharedPref pref = new SharedPref(app);
        ImageView logo = splash.findViewById(R.id.imgLogo);
        // Glide's copy of the saved image, fitted to the view, in place of the layout's 120-pixel logo;
        // Glide answers as the clock moves on.
        waitUntil(() -> {
            // Each poll moves the main looper's clock on by 50 ms. The loop ends only when
            // userdata is stored and the drawable's intrinsic width equals the view's width.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !pref.getStringPref("userdata").isEmpty() && logo.getDrawable() != null
                    && logo.getDrawable().getIntrinsicWidth() == logo.getWidth();
        });
        // exDate holds the customer's ExpiryDate exactly as the server gave it.
        assertEquals("15-06-2031", pref.getStringPref("exDate"));
        splash.findViewById(R.id.imgNext).performClick();
        // Next finishes the splash and starts MainActivity, whose drawer header shows first and
        // last name joined by a space.
        assertTrue(splash.isFinishing());
        MainActivity main = (MainActivity) follow(MainActivity.class);
        assertEquals("Meera Joshi", ((TextView) main.navMenuBase.getHeaderView(0).findViewById(R.id.Name)).getText().toString());
        assertEquals("9000000001", ((TextView) main.navMenuBase.getHeaderView(0).findViewById(R.id.Mobile)).getText().toString());
    }

    @Test
    public void refusedPermissionsAskAgainInsteadOfMovingOn() {
        // With the permissions denied, the splash sends the user to TedPermissionActivity instead
        // of going on.
        shadowOf(app).denyPermissions(PERMISSIONS);
        SplashActivity splash = open(SplashActivity.class, launchIntent());
        TedPermissionActivity ask = (TedPermissionActivity) follow(TedPermissionActivity.class);
        int[] denied = new int[PERMISSIONS.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // PERMISSION_DENIED is -1, so the array has to be filled; a fresh int array is all 0,
        // which is PERMISSION_GRANTED, as used in the reconnect test.
        ask.onRequestPermissionsResult(10, PERMISSIONS, denied);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_denied), shadowOf(message).getMessage().toString());
        // Dismissing the denial message leaves the splash in place: Next opens the permission
        // screen again, no deviceid is stored, and the splash does not finish.
        tap(message, DialogInterface.BUTTON_NEGATIVE);

        splash.findViewById(R.id.imgNext).performClick();
        follow(TedPermissionActivity.class);
        assertTrue(new SharedPref(app).getStringPref("deviceid").isEmpty());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void errorPageFromTheServerLeavesTheDeviceToRegister() throws IOException {
        register();
        // The device is registered, but its lookup by device id fails once; with no userdata
        // stored, Next treats it as a new device and opens FormActivity.
        AtomicInteger failed = failingGateway(false, "CustomerByDeviceId");
        SplashActivity splash = open(SplashActivity.class, launchIntent());
        waitFailed(failed, 1);
        assertTrue(new SharedPref(app).getStringPref("userdata").isEmpty());
        splash.findViewById(R.id.imgNext).performClick();
        follow(FormActivity.class);
    }

    /** The user allows the permissions while the lookup can't get through; a reconnect sends it again. */
    @Test
    public void failedLookupIsSentAgainOnReconnect() throws IOException {
        register();
        shadowOf(app).denyPermissions(PERMISSIONS);
        SplashActivity splash = open(SplashActivity.class, launchIntent());
        TedPermissionActivity ask = (TedPermissionActivity) follow(TedPermissionActivity.class);
        // Lets the work queued by opening the splash and the permission screen run before the
        // lookup is made to fail.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger failed = failingGateway(true, "CustomerByDeviceId");
        shadowOf(app).grantPermissions(PERMISSIONS);
        // All zeros means every permission granted, which lets the splash send its lookup, and
        // that lookup fails.
        ask.onRequestPermissionsResult(10, PERMISSIONS, new int[PERMISSIONS.length]);
        waitFailed(failed, 1);
        SharedPref pref = new SharedPref(app);
        assertTrue(pref.getStringPref("userdata").isEmpty());

        // Points the API back at the local server; the CONNECTIVITY_ACTION broadcast then makes
        // the splash send the lookup again, and this time it stores userdata.
        System.setProperty("api.base.url", "http://localhost:" + port + "/");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> !pref.getStringPref("userdata").isEmpty());
        splash.findViewById(R.id.imgNext).performClick();
        follow(MainActivity.class);
    }

    @Test
    public void noNetworkShowsInternetNeedAndOkFinishes() {
        // A null active network counts as no connection, so the splash shows internet_need, and
        // its positive button finishes the activity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity splash = open(SplashActivity.class, launchIntent());
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.internet_need), shadowOf(message).getMessage().toString());
        tap(message, DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }
}
