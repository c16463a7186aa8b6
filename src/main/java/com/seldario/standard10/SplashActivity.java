/*
 * Shows the start screen, asks for runtime permissions, builds a device identifier and, when no
 * user record is stored yet, looks up the customer record for that device on the server. The
 * permission grant, connectivity changes and the next button all work on shared fields.
 * permissionGranted gates leaving the screen, isCallAPI keeps the connectivity listener from
 * starting the lookup when the permission path already has, and userData picks the registration
 * form or the main screen. The lookup needs deviceId, which is set only after permissions are
 * granted while the network is up. A title and body passed in the launching intent are shown in a
 * dialog, and the body is also forwarded to the main screen.
 */
package com.seldario.standard10;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.Constants;
import com.seldario.standard10.utils.SharedPref;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements DroidListener {

    private DroidNet mDroidNet;
    private PermissionListener permissionlistener;
    /**
     * Stays empty until getDeviceID runs in the permission callback, and the connectivity listener
     * uses that emptiness to tell whether permissions have been granted yet.
     */
    private String deviceId = "";
    /**
     * Holds the last state DroidNet reported, so it is false until the first connectivity callback
     * arrives.
     */
    private boolean isInternet = false;
    private boolean permissionGranted  = false;
    private SharedPref sharedPref;
    private String userData = "";
    private ProgressDialog progressDialog;
    /**
     * Set when the permission path starts the device lookup, and cleared again in onFailure so a
     * later reconnect can retry.
     */
    private boolean isCallAPI = false;
    private ImageView imgLogo, imgNext;
    private String messageBody = "";
    private String messageTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPref = new SharedPref(this);

        // Either key may be absent, in which case the string is null, which is why the body is
        // null-checked before the dialog.
        if(getIntent().getExtras()!=null){
            messageBody = getIntent().getExtras().getString("messagebody");
            messageTitle = getIntent().getExtras().getString("messagetitle");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        // Empty means no customer record has been stored, and the next button then opens the
        // registration form instead of the main screen.
        userData = sharedPref.getStringPref("userdata");

        imgLogo = (ImageView) findViewById(R.id.imgLogo);
        imgNext = (ImageView) findViewById(R.id.imgNext);

        mDroidNet = DroidNet.getInstance();
        // From here on, onInternetConnectivityChanged is called on connectivity changes, until
        // onDestroy removes the listener.
        mDroidNet.addInternetConnectivityListener(this);


        permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The network is checked again when permissions are granted, and if it is down a
                // dialog explains why and closes the activity when confirmed.
                if (Common.isNetworkConnected(SplashActivity.this)) {
                    permissionGranted = true;
                    displayImage();
                    getDeviceID();
                    // If DroidNet has not reported a connection yet, isInternet is still false,
                    // and the lookup instead starts from onInternetConnectivityChanged, now that
                    // deviceId is set.
                    if(userData.isEmpty() && isInternet){
                        isCallAPI = true;
                        getDeviceData();
                    }
                } else {
                    Common.showMessageOK(SplashActivity.this, getString(R.string.internet_need), getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
            }

            // A denial leaves permissionGranted false, so pressing next asks for the permissions
            // again.
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        };

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty userData means the server lookup found no valid customer, so the user
                // goes to registration.
                if(userData.isEmpty()) {
                    nextScreen(true);
                }
                else {
                    nextScreen(false);
                }
            }
        });

        askPermission();

        // The dialog is built after the permission request is started, and confirming it clears
        // the body, so an empty body is forwarded afterwards.
        if(messageBody != null && !messageBody.isEmpty()){
            Common.showMessageOKwithTitle(SplashActivity.this, messageTitle, messageBody,getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            messageBody = "";
                            messageTitle = "";
                        }
                    });
        }
    }

    private void displayImage(){

        // The path is the lower-cased external storage root, then the folder name returned by the
        // native dirName, then "welcome.jpg".
        String strPath = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase() + File.separator +
                dirName()+ File.separator + "welcome.jpg";

        try{

            File imgFile = new  File(strPath);
            if(imgFile.exists()){
                Uri imageUri = Uri.fromFile(new File(strPath));

                // Disk and memory caching are off, so a replaced file on disk is shown on the next
                // launch, and a failed load falls back to the bundled splash_logo drawable.
                Glide.with(SplashActivity.this)
                .load(imageUri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.splash_logo)
                .into(imgLogo);
            }
            else {
                // When the file is missing, imgLogo keeps the image set in the layout.
                Log.e("error","not exists");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        isInternet = isConnected;
        // The lookup starts only when no user is stored, the device is now online and the
        // permission path has not started one. A non-empty deviceId shows that permissions were
        // already granted.
        if(userData.isEmpty() && isConnected && !isCallAPI){
            if(!deviceId.isEmpty()) {
                getDeviceData();
            }
        }
    }

    private void askPermission() {

        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(R.string.msg_denied)
                .setGotoSettingButtonText(R.string.setting)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE ,Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE)
                .check();
    }


    private void getDeviceID(){
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The UUID's high 64 bits are the sign-extended hashCode of ANDROID_ID and its low 64 bits
        // a fixed constant. The raw ANDROID_ID is then appended after a hyphen, giving the
        // 36-character UUID text, a "-" and the id.
        UUID deviceUuid = new UUID(androidId.hashCode(), -1302748901L);
        String deviceId = deviceUuid.toString();
        deviceId = deviceId + "-" + androidId;
        this.deviceId = deviceId;
        // Stored under "deviceid" so the value can be read again from SharedPref outside this
        // method.
        sharedPref.saveStringPref("deviceid", deviceId);
    }

    private void getDeviceData(){
        // The push token stored under SHARED_PREF_DEVICETOKEN is sent with the device id, so the
        // server gets both in one request.
        final String strDeviceToken = sharedPref.getStringPref(Constants.SHARED_PREF_DEVICETOKEN);
        progressDialog.show();
        RetrofitInterface service = RetrofitApiClient.getClient().create(RetrofitInterface.class);
        Call<DeviceResponse> changes = service.CustomerByDeviceId(deviceId, strDeviceToken);
        changes.enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(@NonNull Call<DeviceResponse> call, @NonNull Response<DeviceResponse> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    DeviceResponse deviceResponse = response.body();
                    // The body is serialized back to JSON so it can be stored as a string, and
                    // SubscriptionDetailActivity later parses "userdata" back into a
                    // DeviceResponse with Gson.
                    String strData = gson.toJson(deviceResponse);
                    // Only a response marked valid is stored, and otherwise userData stays empty
                    // and the next button leads to the form.
                    if(deviceResponse.isValid()){
                        sharedPref.saveStringPref("userdata", strData);
                        sharedPref.saveStringPref("exDate", deviceResponse.getUser().ExpiryDate);
                        userData = sharedPref.getStringPref("userdata");
                    }
                } else {
                    Gson gson = new Gson();
                    DeviceResponse deviceResponse = new DeviceResponse();
                    try {
                        deviceResponse = gson.fromJson(response.errorBody().string(), DeviceResponse.class);
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DeviceResponse> call, @NonNull Throwable t) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The lookup did not arrive, so the next reconnect sends it again.
                isCallAPI = false;
                t.printStackTrace();
            }
        });
    }

    private void nextScreen(boolean isRegister){
        // Without granted permissions neither screen is opened, and the permission request is
        // shown again instead.
        if(permissionGranted) {
            if(isRegister){
                startActivity(new Intent(this, FormActivity.class));
                finish();
            }
            else {
                Intent intent = new Intent(this, MainActivity.class);
                // Any notification body not yet cleared by the dialog is passed on to the main
                // screen under the same "messagebody" key.
                intent.putExtra("messagebody", messageBody);
                startActivity(intent);
                finish();
            }
        }
        else{
            askPermission();
        }
    }

    /**
     * Implemented in the native library, which the static block below loads when the class is
     * initialized, before any call can reach this method.
     */
    public native String dirName();
    // Used to load the 'native-lib' library on application startup.
    static {
        System.loadLibrary("native-lib");
    }
}
