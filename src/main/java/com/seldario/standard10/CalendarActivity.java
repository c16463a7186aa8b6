/*
 * Calendar screen on BaseActivity that shows a bundled calendar image. After the base class
 * inflates activity_calendar and calls initialize, setView starts the Mobile Ads SDK and loads the
 * banner, sets the header, and wires the menu icon to the drawer. It then loads the asset image
 * into imgCalendar with Picasso, adds a pinch-to-zoom touch handler, and fills the drawer header
 * from stored user data.
 */
package com.seldario.standard10;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.picasso.Picasso;

public class CalendarActivity extends BaseActivity {

    AdView mAdView;
    TextView txtHeader;
    ImageView imgMenu,imgCalendar;
    /**
     * Picasso loads this from the app's assets folder through the android_asset file URI.
     */
    String imageFilePath = "file:///android_asset/calendar.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    @Override
    public void initialize() {
        // Index 4 marks the fifth drawer entry; this runs inside BaseActivity.onCreate, before
        // setView.
        navMenuBase.getMenu().getItem(4).setChecked(true);
    }

    private void setView() {
        MobileAds.initialize(CalendarActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        txtHeader=findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.nav_calender));
        imgMenu=findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });

        imgCalendar=findViewById(R.id.imgCalendar);
        // Attaches the library's pinch-to-zoom touch handler before the image is loaded into the
        // view.
        imgCalendar.setOnTouchListener(new ImageMatrixTouchHandler(getApplicationContext()));
        Picasso.get().load(imageFilePath).into(imgCalendar);
        getUserData();
    }

    @Override
    public int setContent() {
        return R.layout.activity_calendar;
    }
}
