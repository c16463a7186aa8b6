package com.seldario.standard10;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Contact screen shown inside BaseActivity's drawer layout, with a banner ad above the contact
 * details. A tap on the phone number opens the dialer.
 */
public class ContactActivity extends BaseActivity {

    AdView mAdView;
    TextView txtHeader, txtPhone;
    ImageView imgMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    @Override
    public void initialize() {
        // Position 6 is the seventh menu entry. It must match where the contact item sits in the
        // navigation menu.
        navMenuBase.getMenu().getItem(6).setChecked(true);
    }

    private void setView() {
        MobileAds.initialize(ContactActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        txtHeader=findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.contact_title));
        imgMenu=findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });

        txtPhone=findViewById(R.id.txtPhone);
        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only pre-fills the number, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:".concat(getString(R.string.phone1))));
                startActivity(intent);
            }
        });
        // Fills the drawer header from stored user data. Nothing changes when none is saved.
        getUserData();
    }

    @Override
    public int setContent() {
        return R.layout.activity_contact;
    }
}
