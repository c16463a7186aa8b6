package com.seldario.standard10;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a YouTube video in a WebView. "YOUTUBE_CODE" holds either a full link, loaded as it is,
 * or a video code, loaded through YouTube's embed page.
 */
public class YouTubeActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        String strCode = getIntent().getStringExtra("YOUTUBE_CODE");
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // For example "abc123" loads https://www.youtube.com/embed/abc123.
        if (strCode.startsWith("http")) {
            webView.loadUrl(strCode);
        } else {
            webView.loadUrl("https://www.youtube.com/embed/".concat(strCode));
        }
    }
}
