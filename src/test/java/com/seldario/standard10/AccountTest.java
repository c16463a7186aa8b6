package com.seldario.standard10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldario.standard10.utils.SharedPref;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import apistub.ApiServer;

/** Registration, profile and the account state the home screen enforces. */
public class AccountTest extends AppTestBase {

    @Rule
    public TestName test = new TestName();

    /** A device of its own for each test: the server keeps its customers for the whole run. */
    @Override
    String androidId() {
        // For example, registrationRefusedByServerShowsItsMessage gives
        // "account-registrationrefusedbyservershowsitsmessage", so no test finds a customer that
        // another test left on the server.
        return "account-" + test.getMethodName().toLowerCase();
    }

    /**
     * The splash stores a device id but finds no account. The form then refuses each bad field
     * before a valid submit creates the customer.
     */
    @Test
    public void registrationChecksEachFieldThenStoresTheAccount() {
        SharedPref pref = new SharedPref(app);
        SplashActivity splash = open(SplashActivity.class, launchIntent());
        // getStringPref gives "" for a key never saved, so this wait covers a key that is still
        // missing.
        waitUntil(() -> !pref.getStringPref("deviceid").isEmpty());
        splash.findViewById(R.id.imgNext).performClick();
        // follow checks that the next started activity is the form and opens it from the app's own
        // intent.
        FormActivity form = (FormActivity) follow(FormActivity.class);

        fill(form, "Asha", "Patel", "asha@example.com", "9876543210", "City School", "Surat");
        // checkFields leaves every field valid again, and none of its refused submits may have
        // stored an account.
        checkFields(form);
        assertTrue(pref.getStringPref("userdata").isEmpty());
        ((RadioButton) form.findViewById(R.id.rb_teacher)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rb_bio)).setChecked(true);
        form.findViewById(R.id.imgSubmit).performClick();
        // The submit's answer arrives asynchronously; waitUntil keeps idling the main looper until
        // the app has written "userdata".
        waitUntil(() -> !pref.getStringPref("userdata").isEmpty());

        // The server holds the radio button choices as text, so the teacher and biology buttons
        // come back as "Teacher" and "Biology".
        ApiServer.Customer saved = ApiServer.customer(deviceId());
        assertEquals("Teacher", saved.CustomerType);
        assertEquals("Biology", saved.GroupName);
        assertEquals("asha@example.com", saved.Email);
        // A new account's expiry is stored seven days ahead in dd-MM-yyyy form, so the expected
        // value is computed the same way from today.
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(week.getTime()), pref.getStringPref("exDate"));
        // After saving, the form starts home, whose drawer header shows the registered mobile.
        MainActivity main = (MainActivity) follow(MainActivity.class);
        TextView mobile = main.navMenuBase.getHeaderView(0).findViewById(R.id.Mobile);
        assertEquals("9876543210", mobile.getText().toString());
    }

    @Test
    public void registrationRefusedByServerShowsItsMessage() {
        // No splash ran, so no device id is stored: the server refuses the form.
        FormActivity form = open(FormActivity.class, new Intent(app, FormActivity.class));
        // The empty email passes the form's own checks, so the only refusal comes from the
        // server's answer.
        fill(form, "Asha", "Patel", "", "9876543210", "City School", "Surat");
        form.findViewById(R.id.imgSubmit).performClick();
        // The toast carries the server's message text unchanged.
        waitUntil(() -> "DeviceId is required".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new SharedPref(app).getStringPref("userdata").isEmpty());
        // The form stays open so the user can submit again.
        assertFalse(form.isFinishing());
    }

    @Test
    public void errorPageFromTheServerLeavesTheFormAndTheProfileOpen() throws IOException {
        // The server already holds this account under its original last name, which the failed
        // edits must leave in place.
        ApiServer.Customer known = knownOnServer();
        splash();
        AtomicInteger failed = failingGateway(false, "CustomerUpsert");
        FormActivity form = open(FormActivity.class, new Intent(app, FormActivity.class));
        fill(form, "Asha", "Patel", "", "9876543210", "City School", "Surat");
        form.findViewById(R.id.imgSubmit).performClick();
        // Waits for one failed upsert with no OkHttp call still running, then idles so the app has
        // handled the error page.
        waitFailed(failed, 1);
        assertFalse(form.isFinishing());

        EditProfileActivity edit = open(EditProfileActivity.class, new Intent(app, EditProfileActivity.class));
        ((TextView) edit.findViewById(R.id.edt_last)).setText("Shah");
        edit.findViewById(R.id.imgSubmit).performClick();
        // The profile editor's submit is the second failed upsert.
        waitFailed(failed, 2);
        assertEquals("Mehta", known.LastName);
        assertTrue(new SharedPref(app).getStringPref("userdata").contains("\"LastName\":\"Mehta\""));
    }

    @Test
    public void editProfileFromDrawerHeaderUpdatesAccountAndHeader() {
        ApiServer.Customer known = knownOnServer();
        // A controller is used instead of open so that home can be paused, stopped and later
        // restarted around the profile screen, as the system would.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, splashToHome()).setup();
        MainActivity main = home.get();
        main.navMenuBase.getHeaderView(0).findViewById(R.id.imgEditProfile).performClick();
        // Home goes to the background while the editor is in front; restarting it later runs the
        // hooks that redraw the header.
        home.pause().stop();
        EditProfileActivity edit = (EditProfileActivity) follow(EditProfileActivity.class);

        // The editor fills its fields from the stored account: first name, city and customer type.
        assertEquals("Ravi", ((TextView) edit.findViewById(R.id.edt_first)).getText().toString());
        assertEquals("Rajkot", ((TextView) edit.findViewById(R.id.edt_city)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_teacher)).isChecked());
        // The editor refuses bad fields with the same toasts as the registration form.
        checkFields(edit);
        ((TextView) edit.findViewById(R.id.edt_last)).setText("Shah");
        edit.findViewById(R.id.imgSubmit).performClick();
        waitUntil(() -> "data updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Shah", known.LastName);
        assertTrue(new SharedPref(app).getStringPref("userdata").contains("\"LastName\":\"Shah\""));
        edit.findViewById(R.id.imgBack).performClick();
        // Once home is back in front, the header shows the first and last name joined by a space,
        // now with the new last name.
        home.restart().start().resume();
        TextView name = main.navMenuBase.getHeaderView(0).findViewById(R.id.Name);
        assertEquals("Ravi Shah", name.getText().toString());
    }

    @Test
    public void blockedDeviceGetsThePopupAndTheAppCloses() {
        // The flag is set on the server's copy before the splash fetches it.
        knownOnServer().IsBlock = true;
        MainActivity main = open(MainActivity.class, splashToHome());
        // The popup waits for home's check with the server, so the looper is idled until it shows.
        waitUntil(() -> dialogSaying(app.getString(R.string.block_device)) != null);
        // The positive button closes home.
        tap(dialogSaying(app.getString(R.string.block_device)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());

        // Offline, the stored block shows at once; Call opens the dialer with the support number.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity offline = open(MainActivity.class, new Intent(app, MainActivity.class));
        AlertDialog popup = dialogSaying(app.getString(R.string.block_device));
        assertNotNull(popup);
        // The negative button is the Call button the comment above describes.
        tap(popup, DialogInterface.BUTTON_NEGATIVE);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + app.getString(R.string.phone1), dial.getDataString());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void code400ClearsUserdataAndOpensTheForm() {
        ApiServer.Customer known = knownOnServer();
        // The splash runs before the account is changed, so it still finds the account and stores
        // "userdata".
        Intent toHome = splashToHome();
        // The server drops the account between the splash and home: it now answers Code 400.
        known.DeviceId = "removed-by-the-office";
        MainActivity main = open(MainActivity.class, toHome);
        SharedPref pref = new SharedPref(app);
        // Home clears "userdata" on the Code 400 answer, after which the key reads "".
        waitUntil(() -> pref.getStringPref("userdata").isEmpty());
        // Home then starts the registration form and finishes itself.
        follow(FormActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogThatClosesTheApp() {
        knownOnServer();
        ApiServer.setDemoVersion(15);
        try {
            MainActivity main = open(MainActivity.class, splashToHome());
            waitUntil(() -> dialogSaying(app.getString(R.string.appUpdateMessage)) != null);
            AlertDialog update = dialogSaying(app.getString(R.string.appUpdateMessage));
            assertEquals(app.getString(R.string.appUpdateTitle), shadowOf(update).getTitle().toString());
            tap(update, DialogInterface.BUTTON_POSITIVE);
            assertTrue(main.isFinishing());
        } finally {
            ApiServer.setDemoVersion(14); // the data's value, for the tests that follow
        }
    }

    @Test
    public void blockedAppsInstalledAreListedAndOkCloses() {
        knownOnServer();
        // The list message below names only "Screen Recorder", so the system-flagged package is
        // not expected in it.
        install("com.example.screenrecorder.free", "Screen Recorder", 0);
        install("com.android.screencast", "System Cast", ApplicationInfo.FLAG_SYSTEM);
        Intent toHome = splashToHome();
        // A build signed with test keys counts as rooted: checkRoot flags it and the scan is skipped.
        ShadowBuild.setTags("test-keys");
        open(MainActivity.class, toHome);
        // On a rooted build, no dialog lists the installed apps.
        assertNull(dialogSaying(app.getString(R.string.uninstall_app) + "\n\nScreen Recorder\n"));

        ShadowBuild.setTags("release-keys");
        // The same home intent is reused; only the build tags differ between the two openings.
        MainActivity main = open(MainActivity.class, toHome);
        // The message is the uninstall text, a blank line, then each listed label followed by a
        // newline; here there is one label.
        AlertDialog list = dialogSaying(app.getString(R.string.uninstall_app) + "\n\nScreen Recorder\n");
        assertNotNull(list);
        tap(list, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void clockTurnedBackKeepsTheLatestSystemDate() {
        knownOnServer();
        SharedPref pref = new SharedPref(app);
        // 86,400,000 ms is one day, so the stored date is a day ahead; home keeps it because it is
        // later than now.
        long later = System.currentTimeMillis() + 86400000L;
        pref.saveLongPref("systemdate", later);
        Intent toHome = splashToHome();
        open(MainActivity.class, toHome);
        assertEquals(later, pref.getLongPref("systemdate"));

        long earlier = System.currentTimeMillis() - 86400000L;
        // A stored date a day behind is replaced with the current time, so the new value is no
        // earlier than the time read just before home opened.
        pref.saveLongPref("systemdate", earlier);
        long before = System.currentTimeMillis();
        open(MainActivity.class, toHome);
        assertTrue(pref.getLongPref("systemdate") >= before);
    }

    // ---- helpers ----

    /** This device as the server knows it after an earlier registration. */
    private ApiServer.Customer knownOnServer() {
        // The customer is created on the first call for this device. Fields set on the returned
        // object afterwards are what the splash fetches.
        ApiServer.Customer c = register("Ravi", "Mehta", "9123456789");
        c.SchoolName = "High School";
        c.City = "Rajkot";
        c.CustomerType = "Teacher";
        // The group name is the app's own maths string, not a literal.
        c.GroupName = app.getString(R.string.maths);
        c.Standard = "10";
        c.IsDemo = false;
        // No demo flag and an expiry far in the future keep the account active for every test that
        // uses it.
        c.ExpiryDate = "31-12-2099";
        return c;
    }

    /** Launches the splash, lets it find the account, taps next; returns the intent it opens home with. */
    private Intent splashToHome() {
        splash().findViewById(R.id.imgNext).performClick();
        // Next only starts home. The intent is returned instead of opened so each test can set its
        // state first.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void fill(Activity form, String first, String last, String email, String phone, String school, String city) {
        // The ids and values are parallel arrays, in the order of the fill parameters.
        int[] ids = {R.id.edt_first, R.id.edt_last, R.id.edt_email, R.id.edt_phone, R.id.edt_school, R.id.edt_city};
        String[] values = {first, last, email, phone, school, city};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Submits valid fields with one made wrong at a time; each gives its toast. Leaves them valid. */
    private void checkFields(Activity form) {
        // Each row holds a field id, the bad text and the expected toast. Two blank spaces check
        // that whitespace counts as empty, and "98765" is a phone of five digits.
        Object[][] cases = {{R.id.edt_first, "  ", R.string.enter_firstname}, {R.id.edt_last, "", R.string.enter_lastname},
                {R.id.edt_email, "asha@", R.string.valid_email}, {R.id.edt_phone, "", R.string.enter_phone},
                {R.id.edt_phone, "98765", R.string.valid_phone}, {R.id.edt_school, "", R.string.enter_school},
                {R.id.edt_city, "", R.string.enter_city}};
        for (Object[] c : cases) {
            TextView field = form.findViewById((Integer) c[0]);
            CharSequence valid = field.getText().toString();
            field.setText((String) c[1]);
            form.findViewById(R.id.imgSubmit).performClick();
            // The toast text must match the string resource for that field exactly.
            assertEquals(app.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
            // Resetting means a submit that shows no toast yields null at the next assertion, so
            // an older toast cannot pass for it.
            ShadowToast.reset();
            // Restoring the valid text keeps each case to a single bad field.
            field.setText(valid);
        }
    }

    private static AlertDialog dialogSaying(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs from earlier openings stay in the shown list, so only one still showing
            // counts, and its message must match the given text exactly; the first match is
            // returned, and null if none.
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is the one the package manager reports, and it is the text the app puts in its
        // list.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
