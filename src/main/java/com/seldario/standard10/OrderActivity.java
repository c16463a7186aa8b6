/*
 * Shows the current customer's orders in a vertical list. onCreate takes the customer Id from the
 * "userdata" preference, which holds the response FormActivity saved after registration. getData
 * then requests OrderDetailsByCustomer for that Id through Retrofit, and setData builds an
 * OrderAdapter from the returned list. With no saved user data, customerID stays 0 and the request
 * is still sent with 0. A progress dialog covers the request and is dismissed on every callback
 * path; the layout and drawer come from BaseActivity, and an ad banner is loaded.
 */
package com.seldario.standard10;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.seldario.standard10.adapter.OrderAdapter;
import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.model.OrderResponse;
import com.seldario.standard10.model.Values;
import com.seldario.standard10.utils.SharedPref;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends BaseActivity {

    TextView txtHeader;
    ImageView imgMenu;
    RecyclerView recyclerView;
    AdView mAdView;
    ArrayList<Values> arrayList = new ArrayList<>();
    OrderAdapter adapter;
    ProgressDialog progressDialog;
    SharedPref sharedPref;
    /**
     * It stays 0 until read from the saved user data, and it is the only input to the orders
     * request.
     */
    int customerID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(OrderActivity.this);
        progressDialog.setMessage(getString(R.string.loading));
        sharedPref = new SharedPref(OrderActivity.this);
        // isEmpty is called on this value directly, so getStringPref must return a non-null string
        // here.
        String strUserData = sharedPref.getStringPref("userdata");
        if(!strUserData.isEmpty()) {
            // getUser().Id comes from the saved server response, not from the User object that
            // FormActivity sent with Id 0.
            DeviceResponse deviceResponse = new Gson().fromJson(strUserData, DeviceResponse.class);
            customerID = deviceResponse.getUser().Id;
        }
        // setView must run before getData, because setData puts the adapter on the recyclerView
        // that setView finds.
        setView();
        getData();
    }

    @Override
    public int setContent() {
        return R.layout.activity_order;
    }

    @Override
    public void initialize() {
        // Marks the third drawer item (index 2) as the current screen.
        navMenuBase.getMenu().getItem(2).setChecked(true);
    }

    private void setView() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.nav_order));

        imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // A single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        getUserData();
    }

    private void getData() {
        // The dialog is left at the default cancelable setting, so a back press can close it
        // before the response arrives.
        progressDialog.show();
        RetrofitInterface retrofitInterface = RetrofitApiClient.getClient().create(RetrofitInterface.class);
        retrofitInterface.OrderDetailsByCustomer(customerID).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                // body() is null for a non-2xx status, so an error response only closes the
                // dialog, leaving no adapter and showing no message.
                OrderResponse orderResponse = response.body();
                if (orderResponse == null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // The field is replaced by the server list; the initial empty list is never passed
                // to an adapter.
                arrayList = orderResponse.getArrayList();

                setData();
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                // On a transport failure a toast is shown and the dialog is closed, and setData is
                // not called, so the list has no adapter.
                t.printStackTrace();
                Toast.makeText(OrderActivity.this, getString(R.string.please_cheque_your_internet), Toast.LENGTH_LONG).show();

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setData() {
        // A new adapter is built on each call, and its item click listener does nothing.
        adapter = new OrderAdapter(this, arrayList, new OrderAdapter.OnOrderAdapterClickedListener() {
            @Override
            public void onOrderAdapterClicked(int position) {

            }
        });
        recyclerView.setAdapter(adapter);

        // On the success path the dialog is closed only after the adapter is set.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
