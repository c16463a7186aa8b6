/*
 * Shows one plan received from the list screen and runs its purchase. The pay button creates an
 * order on the server, the returned ids open the Razorpay checkout, and the checkout's success or
 * error callback is reported back to the server, whose reply picks a success or failure dialog.
 * orderID and razorpayOrderId are written by createOrder and read by startPayment and
 * verifyPayment, so payment depends on a completed order. Exits through the back button, the back
 * icon or a dialog go through commonFinish, which returns RESULT_OK with "SUCCESS" set to strBack.
 */
package com.seldario.standard10;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.model.Plan;
import com.seldario.standard10.utils.SharedPref;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionDetailActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    ImageView imgBack,imgPay;
    Plan plan = new Plan();
    TextView txtName, txtOffer, txtExpiry, txtDescription, txtSubject, txtActual, txtSave;
    private ProgressDialog progressDialog;
    SharedPref sharedPref;
    /**
     * Both ids stay 0 until setData runs, and customerID also stays 0 when no user record is
     * stored.
     */
    int subscriptionID = 0;
    int customerID = 0;
    /**
     * Filled from the "Item" object of the createOrder reply and sent back with the payment result
     * in verifyPayment.
     */
    int orderID = 0;
    String razorpayOrderId = "";
    JSONObject responseObject;
    /**
     * Returned to the list screen as "SUCCESS". It is "no" until a result dialog is confirmed,
     * after which it is "yes".
     */
    private String strBack = "no";
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_detail);

        sharedPref = new SharedPref(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        if(getIntent().getExtras()!=null){
            plan = getIntent().getParcelableExtra("planobj");
        }

        setView();
        setData();
    }
    private void setView(){

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        txtName = (TextView) findViewById(R.id.txtName);
        txtOffer = (TextView) findViewById(R.id.txtOffer);
        txtExpiry = (TextView) findViewById(R.id.txtExpiry);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtSubject = (TextView) findViewById(R.id.txtSubject);
        txtActual = (TextView) findViewById(R.id.txtActual);
        txtSave = (TextView) findViewById(R.id.txtSave);

        imgPay = (ImageView) findViewById(R.id.imgPay);
        imgPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createOrder();
            }
        });

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonFinish(strBack);
            }
        });
    }

    private void setData(){
        txtName.setText(plan.getSubscriptionName().trim());
        // The casts drop any fractional part before display. For example, an offer price of 499.9
        // and an actual price of 999 show 499, 999 and a saving of 500.
        int offerPrice = (int) plan.getOfferPrice();
        int actualPrice = (int) plan.getActualPrice();
        txtOffer.setText(String.valueOf(offerPrice));
        txtActual.setText(String.valueOf(actualPrice));
        txtSave.setText(String.valueOf(actualPrice - offerPrice));
        // Produces text such as "<plan name> Will Expire on <date>", using the plan name trimmed
        // as above.
        txtExpiry.setText(plan.getSubscriptionName().trim().concat(" Will Expire on ").concat(plan.getExpiryDate()));
        // Subject is optional, and when it is null the TextView keeps its layout text.
        if(plan.getSubjectName()!=null) {
            txtSubject.setText(plan.getSubjectName().trim());
        }
        txtDescription.setText(plan.getDescription().trim());

        // "userdata" is the JSON stored by SplashActivity after the device lookup, and its user Id
        // becomes the customer id sent to CreateOrder.
        String userData = sharedPref.getStringPref("userdata");
        if(!userData.isEmpty()) {
            Gson gson = new Gson();
            DeviceResponse deviceResponse = gson.fromJson(userData, DeviceResponse.class);
            customerID = deviceResponse.getUser().Id;
        }
        subscriptionID = plan.getId();
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes, so the list screen's onActivityResult
        // receives it.
        commonFinish(strBack);
        super.onBackPressed();
    }

    private void commonFinish(String strMessage){
        Intent intent = new Intent();
        intent.putExtra("SUCCESS", strMessage);
        // RESULT_OK is returned even when no payment happened, and the list screen tells the cases
        // apart only by the "SUCCESS" text.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void createOrder(){
        progressDialog.show();
        Log.e("customerID", customerID +"");
        Log.e("subscriptionID", subscriptionID +"");
        RetrofitInterface service = RetrofitApiClient.getClient().create(RetrofitInterface.class);
        // The order is created for the stored customer and this plan, and the reply carries the
        // server order id and the Razorpay order id.
        Call<ResponseBody> changes = service.CreateOrder(customerID, subscriptionID);
        changes.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                             responseObject = new JSONObject(response.body().string());
                             // A reply without the "Item" object or its fields throws
                             // JSONException, which is only logged, so the checkout does not open.
                             JSONObject jsonObject = responseObject.getJSONObject("Item");
                             orderID = jsonObject.getInt("Id");
                             razorpayOrderId = jsonObject.getString("RazorpayOrderID");
                             startPayment();
                    }
                    catch (IOException | JSONException ex) {
                        Log.e("ex", ex.toString());
                        ex.printStackTrace();
                    }
                }
                else {
                    try {
                        // A non-2xx reply is only logged, and the user stays on this screen with
                        // no message.
                        Log.e("Response-error", response.errorBody().string());
                    }
                    catch(IOException ex){
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                t.printStackTrace();
            }
        });
    }

    public void startPayment() {
        Checkout checkout = new Checkout();
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        checkout.setImage(R.mipmap.ic_launcher);

        final Activity activity = this;

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Sample Learning Academy");
            options.put("description", plan.getSubscriptionName().trim());
            // Links the checkout to the order created on the server, and the same id is sent again
            // in verifyPayment.
            options.put("order_id", razorpayOrderId);
            options.put("currency","INR");

            // The plan's offer price is passed as it is, without the int truncation used for the
            // on-screen price.
            options.put("amount",plan.getOfferPrice());

            JSONObject preFill = new JSONObject();
            options.put("prefill", preFill);
            checkout.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }

    }

    /**
     * razorpayPaymentId is the payment id. It is sent to the server together with the signature so
     * the server can check the payment.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        // Report the successful payment to the server for validation
        verifyPayment(razorpayPaymentId, paymentData.getSignature(), "Success");
    }

    /**
     * An error is reported with an empty payment id and signature, since the server only needs the
     * "Failure" status for this order.
     */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        // Report the failed payment to the server
        verifyPayment("", "", "Failure");
    }

    /**
     * orderID and razorpayOrderId come from the last createOrder response. A successful server
     * reply shows the dialog that matches status, and any non-2xx reply shows the failure dialog.
     * A network failure only closes the progress dialog and leaves the user on this screen.
     */
    private void verifyPayment(final String payment_id, String signature, final String status) {
        progressDialog.show();
        RetrofitInterface service = RetrofitApiClient.getClient().create(RetrofitInterface.class);
        // Sends both order ids from createOrder together with the checkout result, and the
        // server's status code decides which dialog appears.
        Call<ResponseBody> changes = service.OrderPaymentCheck(orderID, razorpayOrderId, payment_id, signature, status);
        changes.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    try {
                        Log.e("Response-success", response.body().string());
                    }
                    catch(IOException ex){
                        ex.printStackTrace();
                    }
                    // status is always "Success" or "Failure" as passed by the two checkout
                    // callbacks, so one branch always runs on a 2xx reply.
                    if(status.equalsIgnoreCase("Success")) {
                        displayDialog(true);
                    }
                    else if(status.equalsIgnoreCase("Failure")){
                        displayDialog(false);
                    }
                }
                else {
                    try {
                        // The failure dialog is shown before the error body is read, so it still
                        // appears if reading the body throws.
                        displayDialog(false);
                        Log.e("Response-error", response.errorBody().string());
                    }
                    catch(IOException ex){
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Both dialogs cannot be cancelled, so the user must press OK. Either button sets strBack to
     * "yes" and finishes, which makes the list screen open the main screen.
     */
    private void displayDialog(boolean status){

        if(status) {
            new MaterialStyledDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.success))
                    .setDescription(getResources().getString(R.string.success_msg))
                    .setCancelable(false)
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.success)
                    .setHeaderColor(R.color.colorGreen)
                    .setPositiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            strBack = "yes";
                            commonFinish(strBack);
                        }
                    })
                    .show();
        }
        else {
            new MaterialStyledDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.failed))
                    .setDescription(getResources().getString(R.string.failed_msg))
                    .setCancelable(false)
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.error)
                    .setHeaderColor(R.color.colorRed)
                    .setPositiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            strBack = "yes";
                            commonFinish(strBack);
                        }
                    })
                    .show();
        }
    }
}
