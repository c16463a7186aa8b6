/*
 * Stand-in for TedPermission 2.x (com.gun0912.tedpermission, not served here).
 * Small working replacement with only the builder calls the app makes: check() reports granted at
 * once when every permission is held (or below API 23), else TedPermissionActivity asks for the
 * missing ones and reports the result.
 */
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class TedPermission {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_DENIED_MESSAGE = "denied_message";
    static final String EXTRA_SETTING_BUTTON_TEXT = "setting_button_text";

    /**
     * The listener of the last check(), read by TedPermissionActivity when the request ends.
     */
    static PermissionListener listener;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PermissionListener permissionListener;
        private int deniedMessage;
        private int settingButtonText;
        private String[] permissions;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public Builder setDeniedMessage(int stringRes) {
            this.deniedMessage = stringRes;
            return this;
        }

        public Builder setGotoSettingButtonText(int stringRes) {
            this.settingButtonText = stringRes;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String permission : permissions) {
                    if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
            if (missing.isEmpty()) {
                permissionListener.onPermissionGranted();
                return;
            }
            listener = permissionListener;
            Intent intent = new Intent(context, TedPermissionActivity.class);
            intent.putExtra(EXTRA_PERMISSIONS, missing.toArray(new String[0]));
            intent.putExtra(EXTRA_DENIED_MESSAGE, deniedMessage);
            intent.putExtra(EXTRA_SETTING_BUTTON_TEXT, settingButtonText);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
