/*
 * Runs a new device from the launcher's splash through registration: the device id is stored,
 * FormActivity sends the entered details, the server's answer is saved as userdata, and
 * MainActivity's drawer shows the new name.
 */
package com.seldario.standard10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.seldario.standard10.utils.SharedPref;

import org.junit.Test;

/** Start-up: the launcher's SplashActivity through the real MyApplication and manifest. */
public class StartTest extends AppTestBase {

    @Test
    public void newDeviceRegistersAndOpensHome() {
        SplashActivity splash = open(SplashActivity.class, launchIntent());
        SharedPref pref = new SharedPref(app);
        // The stored device id ends with "-" and the Android id, and it is written asynchronously,
        // so it is polled for.
        waitUntil(() -> pref.getStringPref("deviceid").endsWith("-" + androidId()));

        splash.findViewById(R.id.imgNext).performClick();
        FormActivity form = (FormActivity) follow(FormActivity.class);
        ((TextView) form.findViewById(R.id.edt_first)).setText("Asha");
        ((TextView) form.findViewById(R.id.edt_last)).setText("Patel");
        ((TextView) form.findViewById(R.id.edt_phone)).setText("9876543210");
        ((TextView) form.findViewById(R.id.edt_school)).setText("City School");
        ((TextView) form.findViewById(R.id.edt_city)).setText("Surat");
        // Submit registers the customer; userdata is written only when the server answers, and it
        // must contain the entered first name.
        form.findViewById(R.id.imgSubmit).performClick();
        waitUntil(() -> !pref.getStringPref("userdata").isEmpty());

        assertTrue(pref.getStringPref("userdata").contains("Asha"));
        MainActivity main = (MainActivity) follow(MainActivity.class);
        TextView name = main.navMenuBase.getHeaderView(0).findViewById(R.id.Name);
        assertEquals("Asha Patel", name.getText().toString());
    }
}
