/*
 * Lists news items in a two-column grid. The items come from a "news.json" file in app storage,
 * parsed into a NewsCircular; when that file is absent or has no list, the grid is empty. A type 1
 * tap opens a PDF item in CircularViewActivity and any other item through ACTION_VIEW on its
 * download URL, and a type 2 tap shares the app. The layout and drawer come from BaseActivity
 * through setContent and initialize, and an ad banner is loaded.
 */
package com.seldario.standard10;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.seldario.standard10.adapter.NewsAdapter;
import com.seldario.standard10.model.News;
import com.seldario.standard10.model.NewsCircular;
import com.seldario.standard10.utils.Common;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity {
    TextView txtHeader;
    ImageView imgMenu;
    AdView mAdView;
    RecyclerView recyclerView;
    NewsAdapter adapter;
    ArrayList<News> arrayList = new ArrayList<>();
    /**
     * It starts as an empty instance, so getNewsList can be called when no file is read.
     */
    NewsCircular newsCircular = new NewsCircular();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
        getData();
    }

    @Override
    public int setContent() {
        // This is the layout id handed to BaseActivity; the views that setView looks up are in
        // this layout.
        return R.layout.activity_news;
    }

    @Override
    public void initialize() {
        // Marks the fourth drawer item (index 3) as the current screen.
        navMenuBase.getMenu().getItem(3).setChecked(true);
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
        txtHeader.setText(getString(R.string.nav_news));

        imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleDrawer();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Two items per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        getUserData();
    }

    private void getData() {
        // If the file is absent, newsCircular keeps its empty default.
        if (Common.isFilePresent(this, "news.json")) {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Pretty printing affects only output, so it has no effect on this parse.
            newsCircular = gson.fromJson(Common.readFromFile(this, "news.json"), NewsCircular.class);
        }

        // Without a news list, arrayList stays the empty list, so the adapter still gets a
        // non-null list.
        if (newsCircular.getNewsList() != null)
            arrayList = newsCircular.getNewsList();

        adapter = new NewsAdapter(this, arrayList, new NewsAdapter.OnNewsAdapterClickedListener() {
            @Override
            public void onNewsAdapterClicked(int position, int type) {

                // type 1 opens the item, type 2 shares the app
                if (type == 1) {
                    // An Is_pdf of exactly 1 opens the in-app viewer with the URL in the "URL"
                    // extra; any other value hands the URL to whatever app handles ACTION_VIEW.
                    if (arrayList.get(position).getIs_pdf() == 1) {
                        Intent i = new Intent(NewsActivity.this, CircularViewActivity.class);
                        i.putExtra("URL", arrayList.get(position).getDownload_url());
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrayList.get(position).getDownload_url()));
                        startActivity(intent);
                    }
                } else if (type == 2) {
                    Common.shareApp(NewsActivity.this);
                }
            }
        });
        // The adapter is set once, and the list is not reloaded while this activity lives.
        recyclerView.setAdapter(adapter);
    }
}
