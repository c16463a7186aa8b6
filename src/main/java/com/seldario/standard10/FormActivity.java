/*
 * Collects a registration form, validates it and posts it as a User to the CustomerAddUpdate
 * endpoint through Retrofit. The form holds first and last name, email, phone, school, city and
 * two radio choices. onCreate reads the device id from SharedPref and the boolean from the native
 * currentt() before the form is used. submitForm then uses that boolean both for the IsDemo flag
 * and to choose a 365-day or 7-day expiry date. On success the raw response body and the expiry
 * date are saved under "userdata" and "exDate", and the activity moves to MainActivity and
 * finishes; on an error status the server's message is shown instead.
 */
package com.seldario.standard10;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormActivity extends AppCompatActivity {

    private EditText edt_first, edt_last, edt_email, edt_phone, edt_school, edt_city;
    private ProgressDialog progressDialog;
    /**
     * These hold the trimmed view text and the radio labels, refreshed on each submit click that
     * passes the network check; the empty defaults matter only before the first such click.
     */
    private String first = "", last = "", email = "", phone = "", school = "", city = "", type = "", groupName = "";
    RadioGroup radioGroup, radioGroup1;
    RadioButton rb_student, rb_teacher, rb_maths, rb_bio, radioButton, radioButton1;
    ImageView imgSubmit;
    SharedPref sharedPref;
    String deviceId = "";
    /**
     * Holds the result of the native currentt(), read once in onCreate. True gives the 365-day
     * expiry, IsDemo true and an OK dialog before moving on; false gives the 7-day expiry and a
     * direct move on.
     */
    boolean strCurrentT = false;

    static {
        // This runs when the class is first loaded, before any onCreate, so the native currentt()
        // called there can be resolved.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        sharedPref = new SharedPref(this);
        // This must run before submitForm reads strCurrentT; since it is read only here, a
        // different native result is seen only on the next onCreate.
        strCurrentT = currentt();
        // The dialog is not cancelable, so it stays up until onResponse or onFailure dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        // Read once here and sent unchanged as user.DeviceId on every submit from this instance.
        deviceId = sharedPref.getStringPref("deviceid");
        setView();
    }

    private void setView() {

        edt_first = findViewById(R.id.edt_first);
        edt_last = findViewById(R.id.edt_last);
        edt_email = findViewById(R.id.edt_email);
        edt_phone = findViewById(R.id.edt_phone);
        edt_school = findViewById(R.id.edt_school);
        edt_city = findViewById(R.id.edt_city);

        radioGroup = findViewById(R.id.rg);
        rb_student = findViewById(R.id.rb_student);
        rb_teacher = findViewById(R.id.rb_teacher);

        radioGroup1 = findViewById(R.id.rg_1);
        rb_maths = findViewById(R.id.rb_maths);
        rb_bio = findViewById(R.id.rb_bio);

        imgSubmit = findViewById(R.id.imgSubmit);
        imgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection a snackbar is shown and nothing is read or validated.
                if (!Common.isNetworkConnected(FormActivity.this))
                    Common.snackInternet(FormActivity.this, imgSubmit);
                else {

                    first = edt_first.getText().toString().trim();
                    last = edt_last.getText().toString().trim();
                    email = edt_email.getText().toString().trim();
                    phone = edt_phone.getText().toString().trim();
                    school = edt_school.getText().toString().trim();
                    city = edt_city.getText().toString().trim();

                    // The label text of the checked button, not its id, is what is sent as
                    // CustomerType; the same holds for groupName from the second group.
                    int radioId1 = radioGroup.getCheckedRadioButtonId();
                    radioButton = findViewById(radioId1);
                    type = radioButton.getText().toString();

                    int radioId = radioGroup1.getCheckedRadioButtonId();
                    radioButton1 = findViewById(radioId);
                    groupName = radioButton1.getText().toString();

                    // Checks run in form order and return at the first failure, so each click
                    // shows at most one toast and never reaches submitForm.
                    if (first.isEmpty()) {
                        Common.showToast(FormActivity.this, getString(R.string.enter_firstname));
                        return;
                    }

                    if (last.isEmpty()) {
                        Common.showToast(FormActivity.this, getString(R.string.enter_lastname));
                        return;
                    }

                    // Email is optional: an empty value skips the format check and is sent as an
                    // empty string.
                    if (!email.isEmpty()) {
                        if (!Common.isValidEmail(email)) {
                            Common.showToast(FormActivity.this, getString(R.string.valid_email));
                            return;
                        }
                    }

                    if (phone.isEmpty()) {
                        Common.showToast(FormActivity.this, getString(R.string.enter_phone));
                        return;
                    }

                    // The only phone rule is exactly 10 characters after trimming: "9876543210"
                    // passes, while "09876543210" (11 characters) fails.
                    if (phone.length() != 10) {
                        Common.showToast(FormActivity.this, getString(R.string.valid_phone));
                        return;
                    }

                    if (school.isEmpty()) {
                        Common.showToast(FormActivity.this, getString(R.string.enter_school));
                        return;
                    }

                    if (city.isEmpty()) {
                        Common.showToast(FormActivity.this, getString(R.string.enter_city));
                        return;
                    }

                    // The keyboard is hidden before submitForm shows the progress dialog over the
                    // form.
                    Common.hideKeyboard(FormActivity.this);

                    submitForm(first, last, phone, email, school, city, type, groupName);
                }
            }
        });
    }

    /**
     * This override is empty and never calls super, so the back press is ignored and the screen
     * stays until nextScreen finishes it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds the User from the validated values and the stored prefs, then sends it
     * asynchronously; the parameters shadow the fields of the same names.
     */
    private void submitForm(String first, String last, String phone, String email, String school, String city, String type, String groupName) {

        // This is the FCM token that MyFirebaseMessagingService.onNewToken stores under the same
        // key; it is sent as DeviceToken.
        String strToken = sharedPref.getStringPref(Constants.SHARED_PREF_DEVICETOKEN);

        // The dialog is shown before the work below, and each callback path dismisses it.
        progressDialog.show();

        // If the package lookup throws, version stays "" and the request is still sent with that
        // empty AppVersion.
        String version = "";
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Full licence runs for a year, demo for a week
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls into the next month or year as needed; for example, 7 days from day
        // 28 of a 30-day month gives day 5 of the next month.
        if (strCurrentT) {
            calendar.add(Calendar.DAY_OF_MONTH, 365);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }

        java.util.Date currentLocalTime = calendar.getTime();

        // The format is two-digit day, two-digit month and four-digit year. The same string is
        // sent as ExpiryDate and saved as "exDate", so anything reading "exDate" gets this
        // pattern.
        @SuppressLint("SimpleDateFormat") DateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String strExpiryDate = date.format(currentLocalTime);

        // A new service proxy is created from the shared client on each submit.
        final RetrofitInterface retrofitInterface = RetrofitApiClient.getClient().create(RetrofitInterface.class);

        User user = new User();
        // Id is always sent as 0. OrderActivity later takes the customer Id from the saved
        // response body, not from this object.
        user.Id = 0;
        user.FirstName = first;
        user.LastName = last;
        user.Email = email;
        user.Mobile = phone;
        user.SchoolName = school;
        user.City = city;
        user.GroupName = groupName;
        user.CustomerType = type;
        user.DeviceId = deviceId;
        user.DeviceToken = strToken;
        // Standard is fixed at "10" and Stream at "" for every submit, and IsBlock is always false
        // from this screen.
        user.Standard = "10";
        user.Stream = "";
        user.IsDemo = strCurrentT;
        user.IsBlock = false;
        user.AppVersion = version;
        user.ExpiryDate = strExpiryDate;

        Log.d("a", user.Id + "");
        Log.d("a", user.FirstName + "");
        Log.d("a", user.LastName + "");
        Log.d("a", user.Email + "");
        Log.d("a", user.Mobile + "");
        Log.d("a", user.SchoolName + "");
        Log.d("a", user.City + "");
        Log.d("a", user.GroupName + "");
        Log.d("a", user.CustomerType + "");
        Log.d("a", user.DeviceId + "");
        Log.d("a", user.Standard + "");
        Log.d("a", user.Stream + "");
        Log.d("a", user.IsDemo + "");
        Log.d("a", user.IsBlock + "");
        Log.d("a", user.AppVersion + "");
        Log.d("a", user.ExpiryDate + "");

        // Retrofit on Android delivers these callbacks on the main thread, so the toasts, dialogs
        // and activity start inside them run on the UI thread.
        retrofitInterface.CustomerAddUpdate(user).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first, so no branch below leaves it showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        // The body is stored as raw text; OrderActivity parses it as
                        // DeviceResponse to get the customer Id. If string() throws, neither pref
                        // is written and the form stays open with no message.
                        sharedPref.saveStringPref("userdata", response.body().string());
                        sharedPref.saveStringPref("exDate", strExpiryDate);

                        // When strCurrentT is true the user must tap OK before nextScreen runs.
                        // The message is the fixed prefix, the number 365 and the demo_start
                        // string, joined by single spaces.
                        if (strCurrentT) {
                            String strMsg1 = "\u0a86\u0aaa\u0aa8\u0acb".concat(" ").concat(String.valueOf(365)).concat(" ").concat(getString(R.string.demo_start));
                            Common.showMessageOK(FormActivity.this, strMsg1, getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    nextScreen();
                                }
                            });
                        } else {
                            nextScreen();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-2xx status the error body is parsed as DeviceResponse only for its
                    // message, and the form stays open for another try.
                    Gson gson = new Gson();
                    DeviceResponse response1 = new DeviceResponse();
                    try {
                        // A body that is not valid JSON for DeviceResponse throws
                        // JsonParseException, which is caught, and then nothing is shown.
                        response1 = gson.fromJson(response.errorBody().string(), DeviceResponse.class);
                        // An empty error body parses to null.
                        if (response1 != null) {
                            Toast.makeText(FormActivity.this, response1.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                    }

                }
            }

            // On a transport failure, a generic connection toast is shown and the form stays open.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(FormActivity.this, getString(R.string.please_cheque_your_internet), Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * Finishing removes the form from the back stack, so pressing back in MainActivity does not
     * return here.
     */
    private void nextScreen() {
        Intent i = new Intent(FormActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Implemented in native-lib; only its boolean result is used, once, in onCreate.
     */
    public native boolean currentt();
}
