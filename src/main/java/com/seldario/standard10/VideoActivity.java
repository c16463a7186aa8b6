package com.seldario.standard10;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Plays a downloaded lecture video with the watermark text over it. It is started for result by
 * TopicActivity, and returns RESULT_OK with "SUCCESS" "yes" when the video ends or back is pressed.
 */
public class VideoActivity extends AppCompatActivity {

    public native String dirName();

    static {
        System.loadLibrary("native-lib");
    }

    VideoView videoView;
    TextView txtWatermark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        txtWatermark = findViewById(R.id.txtWatermark);
        txtWatermark.setText(getIntent().getStringExtra("watermark"));
        // The colour is licence field 4. An empty one keeps the layout's default colour.
        String strColor = getIntent().getStringExtra("watermarkcolor");
        if (!TextUtils.isEmpty(strColor)) {
            txtWatermark.setTextColor(Color.parseColor(strColor));
        }

        // The same folder TopicActivity downloads into: the lowercased storage root plus dirName().
        String strPath = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase() + File.separator + dirName();
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(strPath + File.separator + getIntent().getStringExtra("filename"));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                commonFinish();
            }
        });
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        commonFinish();
    }

    /**
     * TopicActivity reads "SUCCESS" from every RESULT_OK it gets, so it is always set.
     */
    private void commonFinish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SUCCESS", "yes");
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
