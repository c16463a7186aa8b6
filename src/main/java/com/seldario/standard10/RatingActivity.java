/*
 * Shows a rating prompt whose next image records the ratinggiven preference and then opens this
 * package's store page through a market URI, with a toast if no app can handle it.
 */
package com.seldario.standard10;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seldario.standard10.utils.SharedPref;

public class RatingActivity extends AppCompatActivity {
    ImageView imgNext;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        sharedPref = new SharedPref(this);
        setView();
    }

    private void setView() {
        imgNext = (ImageView) findViewById(R.id.imgNext);

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before the store opens, so it is set even when launchMarket
                // finds no app for the link.
                sharedPref.saveBoolPref("ratinggiven",true);
                launchMarket();
            }
        });
    }

    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
