/*
 * Stand-in for TedPermission 2.x's transparent request activity (com.gun0912.tedpermission, not
 * served here). Small working replacement: it requests the missing permissions, reports the result
 * to the listener of TedPermission.Builder.check(), and finishes. When some are denied it shows the
 * denied message with a close button (reports denied) and a settings button (opens the app's
 * system settings page, then reports what is held on return).
 * Declared in the manifest with theme @android:style/Theme.Translucent.NoTitleBar.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    private static final int REQUEST_PERMISSIONS = 10;
    private static final int REQUEST_SETTING = 11;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(TedPermission.EXTRA_PERMISSIONS);
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        final ArrayList<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            report(denied);
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getIntExtra(TedPermission.EXTRA_DENIED_MESSAGE, 0))
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(denied);
                    }
                })
                .setPositiveButton(getIntent().getIntExtra(TedPermission.EXTRA_SETTING_BUTTON_TEXT, 0), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_SETTING);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING) {
            report(deniedPermissions());
        }
    }

    private ArrayList<String> deniedPermissions() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void report(ArrayList<String> denied) {
        if (denied.isEmpty()) {
            TedPermission.listener.onPermissionGranted();
        } else {
            TedPermission.listener.onPermissionDenied(denied);
        }
        finish();
    }
}
