/*
 * Lists subscription plans fetched from the server in a vertical list, inside the navigation shell
 * inherited from BaseActivity, with a banner ad above it. onCreate creates the progress dialog
 * before setView and getData, because getData shows it and the network callback closes it. Tapping
 * a plan opens SubscriptionDetailActivity for a result under request code 455. When that screen
 * returns "Yes" under "SUCCESS", this screen is replaced by the main screen.
 */
package com.seldario.standard10;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.seldario.standard10.adapter.PlanAdapter;
import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;
import com.seldario.standard10.model.Plan;
import com.seldario.standard10.model.Subscription;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends BaseActivity {

    RecyclerView recyclerView;
    ImageView imgMenu;
    ProgressDialog progressDialog;
    AdView mAdView;
    PlanAdapter adapter;
    TextView txtHeader;
    /**
     * Replaced by the server's plan list in getData, and the click handler reads the tapped plan
     * from it by position.
     */
    ArrayList<Plan> arrayList = new ArrayList<>();
    Subscription subscription = new Subscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        setView();
        getData();
    }
    @Override
    public void initialize() {
        // Checks the menu item at index 1 so the navigation drawer highlights this screen.
        navMenuBase.getMenu().getItem(1).setChecked(true);
    }

    @Override
    public int setContent() {
        return R.layout.activity_subscription;
    }

    private void setView(){

        // The completion listener is empty, and the banner request below is sent without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        txtHeader = (TextView) findViewById(R.id.txtHeader);

        txtHeader.setText(getString(R.string.nav_plan));

        imgMenu = (ImageView) findViewById(R.id.imgMenu);

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A vertical, non-reversed layout, so plans appear top to bottom in the order the server
        // returned them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        getUserData();
    }

    private void getData(){
        // The dialog stays up until the response arrives, and either onResponse, setData or
        // onFailure closes it.
        progressDialog.show();
        RetrofitInterface service = RetrofitApiClient.getClient().create(RetrofitInterface.class);
        Call<Subscription> changes = service.getSubscription("10");
        changes.enqueue(new Callback<Subscription>() {
            @Override
            public void onResponse(@NonNull Call<Subscription> call, @NonNull Response<Subscription> response) {
                // The progress dialog is closed inside setData, or here for an error status, which
                // has no body.
                subscription = response.body();
                if (subscription == null) {
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // The adapter gets this same list, so positions from click callbacks index both
                // consistently.
                arrayList = subscription.planArrayList;
                setData();
             }

            @Override
            public void onFailure(@NonNull Call<Subscription> call, @NonNull Throwable t) {
                t.printStackTrace();
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void setData(){
        // A new adapter is built for each load, and pos is an index into arrayList.
        adapter = new PlanAdapter(this, arrayList, new PlanAdapter.OnPlanAdapterClickedListener() {
            @Override
            public void onPlanAdapterClicked(int pos) {
                Intent intent = new Intent(SubscriptionActivity.this, SubscriptionDetailActivity.class);
                // The Plan travels as a Parcelable under "planobj", the key
                // SubscriptionDetailActivity reads in its onCreate.
                intent.putExtra("planobj", arrayList.get(pos));
                startActivityForResult(intent, 455);
            }
        });
        recyclerView.setAdapter(adapter);

        if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SubscriptionDetailActivity's commonFinish returns RESULT_OK with "SUCCESS" set to "no"
        // or "yes". Only a case-insensitive "Yes" opens the main screen and closes this one, and
        // "no" leaves the list showing.
        if (requestCode == 455) {
            if(resultCode == RESULT_OK){
                if(data!=null){
                    String strValue = data.getStringExtra("SUCCESS");
                    if(strValue.equalsIgnoreCase("Yes")){
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
