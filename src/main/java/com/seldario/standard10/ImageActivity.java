/*
 * A single screen: onCreate inflates the layout, attaches a touch handler to the image view, then
 * asks Picasso to fetch the intent's link into that view.
 */
package com.seldario.standard10;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.squareup.picasso.Picasso;

/**
 * Shows the image of a flash banner ("IMAGE_URL") with pinch-to-zoom.
 */
public class ImageActivity extends AppCompatActivity {

    ImageView imgImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        imgImage = findViewById(R.id.imgImage);
        imgImage.setOnTouchListener(new ImageMatrixTouchHandler(getApplicationContext()));
        // Picasso loads in the background and sets the bitmap when it arrives, so onCreate returns
        // before the image shows.
        Picasso.get().load(getIntent().getStringExtra("IMAGE_URL")).into(imgImage);
    }
}
