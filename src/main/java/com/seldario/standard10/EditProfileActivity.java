/*
 * Lets the user edit the stored profile and send it to the server. onCreate prepares a reusable
 * progress dialog and reads the device id. setView then binds the form and ads, and getData fills
 * the form from the user JSON kept in SharedPref under userdata. Tapping submit checks the
 * network, reads and validates the fields in a fixed order and calls submitForm. submitForm builds
 * a User from the form plus values carried over from the stored record, posts it with
 * CustomerAddUpdate, and on success replaces the stored userdata with the server's reply.
 */
package com.seldario.standard10;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.model.User;
import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.Constants;
import com.seldario.standard10.utils.SharedPref;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {

    private EditText edt_first, edt_last, edt_email, edt_phone, edt_school, edt_city;
    ImageView imgBack, imgSubmit;
    RadioGroup radioGroup, radioGroup1;
    RadioButton radioButton, rb_student, rb_teacher, radioButton1, rb_maths, rb_bio;
    private ProgressDialog progressDialog;
    SharedPref sharedPref;
    /**
     * Read once in onCreate from the deviceid preference and sent back as the user's DeviceId.
     */
    String deviceId = "";
    private String first = "";
    private String last = "";
    private String email = "";
    private String phone = "";
    private String school = "";
    private String city = "";
    private String type = "";
    private String groupName = "";
    /**
     * The expiry, demo, block and id values are copied from the stored record by getData and sent
     * unchanged by submitForm, since the form has no fields for them. userID stays 0 when no
     * stored record exists.
     */
    private String strExpiry = "";
    private boolean bIsDemo = false;
    private boolean bIsBlock = false;
    AdView mAdView;
    int userID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        sharedPref = new SharedPref(EditProfileActivity.this);

        // One dialog serves every submit: submitForm shows it and both callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        deviceId = sharedPref.getStringPref("deviceid");
        // setView must run before getData, which writes into the views that setView looks up.
        setView();
        getData();
    }

    private void setView() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        edt_first = (EditText) findViewById(R.id.edt_first);
        edt_last = (EditText) findViewById(R.id.edt_last);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_school = (EditText) findViewById(R.id.edt_school);
        edt_city = (EditText) findViewById(R.id.edt_city);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
        rb_student = (RadioButton) findViewById(R.id.rb_student);
        rb_teacher = (RadioButton) findViewById(R.id.rb_teacher);
        radioGroup1 = (RadioGroup) findViewById(R.id.rg_1);
        rb_maths = (RadioButton) findViewById(R.id.rb_maths);
        rb_bio = (RadioButton) findViewById(R.id.rb_bio);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgSubmit = findViewById(R.id.imgSubmit);
        imgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check comes first, so nothing is read or validated while offline; a
                // snackbar anchored to the submit button is shown instead.
                if (!Common.isNetworkConnected(EditProfileActivity.this)) {
                    Common.snackInternet(EditProfileActivity.this, imgSubmit);
                    return;
                }

                first = edt_first.getText().toString().trim();
                last = edt_last.getText().toString().trim();
                email = edt_email.getText().toString().trim();
                phone = edt_phone.getText().toString().trim();
                school = edt_school.getText().toString().trim();
                city = edt_city.getText().toString().trim();

                // get selected radio button from radioGroup
                int selectedId = radioGroup.getCheckedRadioButtonId();
                radioButton = (RadioButton) findViewById(selectedId);
                // type and groupName take the visible text of the checked buttons, the same kind
                // of text getData compares against the student and maths strings.
                type = radioButton.getText().toString();

                int selectedId1 = radioGroup1.getCheckedRadioButtonId();
                radioButton1 = (RadioButton) findViewById(selectedId1);
                groupName = radioButton1.getText().toString();

                // Only the first failing check shows a toast. Email may be left empty but must be
                // valid when given. Phone must be exactly 10 characters, so 98765 shows the
                // valid_phone message, and so does "98765 43210", whose inner space makes 11
                // characters.
                if (first.isEmpty()) {
                    Common.showToast(EditProfileActivity.this, getString(R.string.enter_firstname));
                } else if (last.isEmpty()) {
                    Common.showToast(EditProfileActivity.this, getString(R.string.enter_lastname));
                } else if (!email.isEmpty() && !Common.isValidEmail(email)) {
                    Common.showToast(EditProfileActivity.this, getString(R.string.valid_email));
                } else if (phone.isEmpty()) {
                    Common.showToast(EditProfileActivity.this, getString(R.string.enter_phone));
                } else if (phone.length() != 10) {
                    Common.showToast(EditProfileActivity.this, getString(R.string.valid_phone));
                } else if (school.isEmpty()) {
                    Common.showToast(EditProfileActivity.this, getString(R.string.enter_school));
                } else if (city.isEmpty()) {
                    Common.showToast(EditProfileActivity.this, getString(R.string.enter_city));
                } else {
                    // The keyboard is hidden only once every check has passed.
                    Common.hideKeyboard(EditProfileActivity.this);
                    submitForm(first, last, phone, email, school, city, type,groupName);
                }
            }
        });
    }

    private void getData() {
        // Does nothing if no user JSON is stored, leaving the form empty and the carried-over
        // values at their defaults.
        String strUserData = sharedPref.getStringPref("userdata");
        if (!strUserData.isEmpty()) {
            // The stored string is parsed as a DeviceResponse, and its user supplies both the form
            // text and the hidden values.
            DeviceResponse response = new Gson().fromJson(strUserData, DeviceResponse.class);
            strExpiry = response.getUser().ExpiryDate;
            bIsDemo = response.getUser().IsDemo;
            bIsBlock = response.getUser().IsBlock;
            userID = response.getUser().Id;
            edt_first.setText(response.getUser().FirstName);
            edt_last.setText(response.getUser().LastName);
            edt_email.setText(response.getUser().Email);
            edt_phone.setText(response.getUser().Mobile);
            edt_school.setText(response.getUser().SchoolName);
            edt_city.setText(response.getUser().City);
            // Any group that does not match the maths string, ignoring case, checks the bio
            // button, so exactly one of the two ends up selected.
            if(response.getUser().GroupName.equalsIgnoreCase(getResources().getString(R.string.maths))){
                rb_maths.setChecked(true);
                rb_bio.setChecked(false);
            }
            else {
                rb_maths.setChecked(false);
                rb_bio.setChecked(true);
            }
            // Likewise, any customer type other than the student string selects teacher.
            if(response.getUser().CustomerType.equalsIgnoreCase(getResources().getString(R.string.student))){
                rb_student.setChecked(true);
                rb_teacher.setChecked(false);
            }
            else {
                rb_student.setChecked(false);
                rb_teacher.setChecked(true);
            }

        }
    }


    private void submitForm(String first, String last, String phone, String email, String school, String city, String type, String groupName) {
        // The device token saved under SHARED_PREF_DEVICETOKEN is sent along with the profile.
        String strFCMToken = sharedPref.getStringPref(Constants.SHARED_PREF_DEVICETOKEN);
        progressDialog.show();
        String strVersionCode = "";
        // If the package lookup fails, the version is sent as an empty string.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            strVersionCode = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        User user = new User();
        user.Id = userID;
        user.FirstName = first;
        user.LastName = last;
        user.Email = email;
        user.Mobile = phone;
        user.SchoolName = school;
        user.City = city;
        user.GroupName = groupName;
        user.CustomerType = type;
        user.DeviceId = deviceId;
        user.DeviceToken = strFCMToken;
        // Standard is fixed to 10 and Stream is always sent empty.
        user.Standard = "10";
        user.Stream = "";
        // The demo, block and expiry values are the ones read by getData, not anything the user
        // edited.
        user.IsDemo = bIsDemo;
        user.IsBlock = bIsBlock;
        user.AppVersion = strVersionCode;
        user.ExpiryDate = strExpiry;
        Log.d("a","" + user.Id);
        Log.d("a","" + user.FirstName);
        Log.d("a","" + user.LastName);
        Log.d("a","" + user.Email);
        Log.d("a","" + user.Mobile);
        Log.d("a","" + user.SchoolName);
        Log.d("a","" + user.City);
        Log.d("a","" + user.GroupName);
        Log.d("a","" + user.CustomerType);
        Log.d("a","" + user.DeviceId);
        Log.d("a","" + user.Standard);
        Log.d("a","" + user.Stream);
        Log.d("a","" + user.IsDemo);
        Log.d("a","" + user.IsBlock);
        Log.d("a","" + user.AppVersion);
        Log.d("a","" + user.ExpiryDate);

        // hitting network api
        Call<ResponseBody> call = RetrofitApiClient.getClient().create(RetrofitInterface.class).CustomerAddUpdate(user);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is closed before the result is examined, so it goes away on success
                // and on HTTP errors alike.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        // The raw success body replaces userdata, which getData parses as a
                        // DeviceResponse the next time this screen opens. If reading the body
                        // fails, the old data stays and no toast is shown.
                        sharedPref.saveStringPref("userdata", response.body().string());
                        Toast.makeText(EditProfileActivity.this,"data updated successfully",Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On an HTTP error the body is parsed as a DeviceResponse and its message is
                    // shown; a read or parse error only prints the stack trace.
                    Gson gson1 = new Gson();
                    DeviceResponse response1 = new DeviceResponse();
                    try {
                        response1 = gson1.fromJson(response.errorBody().string(), DeviceResponse.class);
                        // An empty error body parses to null.
                        if (response1 != null) {
                            Toast.makeText(EditProfileActivity.this,response1.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Any failed call, such as no connection or a timeout, shows the same
                // check-your-internet message.
                Toast.makeText(EditProfileActivity.this, getString(R.string.please_cheque_your_internet), Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

}
