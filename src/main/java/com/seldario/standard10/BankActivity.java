/*
 * Bank screen built on BaseActivity. The base class inflates activity_bank into its drawer layout
 * through setContent and calls initialize. After that, setView starts the Mobile Ads SDK, loads a
 * banner into adView, sets the header text, wires the menu icon to the drawer and fills the drawer
 * header from stored user data.
 */
package com.seldario.standard10;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BankActivity extends BaseActivity {

   AdView mAdView;
    TextView txtHeader;
    ImageView imgMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    @Override
    public void initialize() {
        // Index 5 marks the sixth drawer entry; this runs inside BaseActivity.onCreate, before
        // setView.
        navMenuBase.getMenu().getItem(5).setChecked(true);
    }

    private void setView() {
        MobileAds.initialize(BankActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        txtHeader=findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.nav_bank));
        imgMenu=findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });
        // Reads the saved profile JSON; the drawer header is left unchanged when none is stored.
        getUserData();
    }

    @Override
    public int setContent() {
        return R.layout.activity_bank;
    }
}
