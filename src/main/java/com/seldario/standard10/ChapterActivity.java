/*
 * Lists the chapters of one subject in a vertical RecyclerView under a banner ad; the caller
 * passes the chapters in. onCreate keeps the screen on and reads the extras "currentt", "subject",
 * "category" and the parcelable "chapterlist". setView then builds the title and hands the list
 * and category to ChapterAdapter. It is a plain AppCompatActivity without the drawer shell, and
 * the back icon just finishes it.
 */
package com.seldario.standard10;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.seldario.standard10.adapter.ChapterAdapter;
import com.seldario.standard10.model.Chapter;

import java.util.ArrayList;

public class ChapterActivity extends AppCompatActivity {
    AdView mAdView;
    TextView txtTitle;
    ImageView imgBack;
    RecyclerView recyclerView;
    ArrayList<Chapter> chapterArrayList;

    String strSubject = "";
    int category = 0;
    /**
     * Set from the "currentt" extra; false when it is absent.
     */
    public boolean strCurrentT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the display stays on while this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        // Without extras, the subject stays empty, category stays 0 and chapterArrayList stays
        // null, and that null is passed to the adapter as is.
        if (getIntent().getExtras() != null) {
            strCurrentT = getIntent().getBooleanExtra("currentt", false);
            strSubject = getIntent().getStringExtra("subject");
            category = getIntent().getIntExtra("category", 0);
            chapterArrayList=getIntent().getParcelableArrayListExtra("chapterlist");
        }
        setView();
    }

    private void setView() {
        MobileAds.initialize(ChapterActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        txtTitle=findViewById(R.id.txtTitle);
        imgBack=findViewById(R.id.imgBack);

        // Example: with subject "Science" and a chapters string of "Chapters", the title reads
        // "Science (Chapters)".
        txtTitle.setText(strSubject.concat(" (").concat(getString(R.string.chapters)).concat(")"));
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // category is passed through unchanged for the adapter to use.
        ChapterAdapter chapterAdapter=new ChapterAdapter(this,chapterArrayList,category);
        recyclerView.setAdapter(chapterAdapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
