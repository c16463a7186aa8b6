/*
 * Reads a title and a parcelable video list from the starting intent, then builds the whole screen
 * in setView. The screen has a banner ad, a header whose icon becomes a back arrow, and a
 * two-column grid of videos. The grid's click listener starts YouTubeActivity with the tapped
 * video's link, and the header icon finishes this activity.
 */
package com.seldario.standard10;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.seldario.standard10.adapter.CompetitiveVideoListAdapter;
import com.seldario.standard10.model.CompetitiveVideoList;

import java.util.ArrayList;

/**
 * Lists the videos of one competitive-video group from the home screen. A tap plays the video in
 * YouTubeActivity. It shares its layout with ELibraryActivity.
 */
public class CompetitiveVideoActivity extends AppCompatActivity {
    TextView txtHeader;
    ImageView imgMenu;
    RecyclerView recyclerView;
    CompetitiveVideoListAdapter adapter;
    String strTitle = "";
    ArrayList<CompetitiveVideoList> videoArrayList;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added on the window before super.onCreate and keeps the display on while
        // this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitive_video);
        // With no extras the title stays "" and the list stays null, and setView uses both as they
        // are.
        if (getIntent().getExtras() != null) {
            strTitle = getIntent().getStringExtra("title");
            videoArrayList = getIntent().getParcelableArrayListExtra("competitivevideolist");
        }
        setView();
    }

    private void setView() {
        // The completion callback is empty, and loadAd below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        txtHeader = findViewById(R.id.txtHeader);
        imgMenu = findViewById(R.id.imgMenu);
        // The header icon is replaced with a back arrow to match its click, which finishes the
        // activity.
        imgMenu.setImageResource(R.drawable.ic_back_arrow);
        txtHeader.setText(strTitle);
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CompetitiveVideoActivity.this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter hands back the tapped position and its link; only the link is used, passed
        // unchanged under "YOUTUBE_CODE".
        adapter = new CompetitiveVideoListAdapter(CompetitiveVideoActivity.this, videoArrayList, new CompetitiveVideoListAdapter.OnAdapterClickedListener() {
            @Override
            public void onAdapterClicked(int position, String videoLink) {
                Intent intent = new Intent(CompetitiveVideoActivity.this, YouTubeActivity.class);
                intent.putExtra("YOUTUBE_CODE", videoLink);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
