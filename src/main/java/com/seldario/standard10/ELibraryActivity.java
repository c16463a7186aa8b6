/*
 * Shows a two-column grid of e-library PDFs passed in through the launching intent. For each
 * tapped item it either downloads the file, opens it in an external PDF app, or hands it to
 * PDFMaterialViewActivity. onCreate reads the extras and the local EMATERIAL folder, then setView
 * builds the ads, the grid and the click handler. A connectivity listener registered in onStart
 * keeps the connection flag current, and every network path checks that flag first. A download
 * goes through download, which shows a progress dialog and enqueues a Retrofit call, then through
 * DownloadFile, which streams the body into strPath/playFileName and refreshes the adapter when
 * done.
 */
package com.seldario.standard10;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.seldario.standard10.adapter.ELibraryListAdapter;
import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;
import com.seldario.standard10.model.ELibraryList;
import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ELibraryActivity extends AppCompatActivity {
    TextView txtHeader;
    ImageView imgMenu;
    RecyclerView recyclerView;
    ELibraryListAdapter adapter;
    /**
     * strPath is the local folder returned by FileUtils.createDir; downloads are written there and
     * unencrypted PDFs are opened from there.
     */
    String strTitle = "", strColor = "", strPath = "";
    ArrayList<ELibraryList> eLibraryListArrayList;
    ProgressDialog progressDialog;
    /**
     * Name the next download is saved under. The click handler sets it just before calling
     * download so that DownloadFile, which takes no name parameter, can build the output file.
     */
    String playFileName = "";
    AdView mAdView;
    /**
     * Last connectivity state reported by Tovuti. It is false until the first callback arrives, so
     * a tap before then is treated as offline.
     */
    boolean connection;
    /**
     * Passed on unchanged to PDFMaterialViewActivity under the key fieldname.
     */
    public String str1 = "";
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitive_video);
        // Without extras the list stays null and the title, colour and str1 keep their empty
        // defaults; the adapter is still built with that null list.
        if (getIntent().getExtras() != null) {
            str1 = getIntent().getStringExtra("str1");
            strTitle = getIntent().getStringExtra("title");
            strColor = getIntent().getStringExtra("color");
            eLibraryListArrayList = getIntent().getParcelableArrayListExtra("elibrarylist");
        }
        // Must run before setView, because the adapter and the click handler both need this folder
        // path.
        strPath = FileUtils.createDir(ELibraryActivity.this, "EMATERIAL");
        setView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started here, as onStop stops it.
        Tovuti.from(ELibraryActivity.this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                connection = isConnected;
            }
        });
    }

    @Override
    protected void onStop() {
        // Pairs with the monitor started in onStart, so the listener is registered only while the
        // activity is visible.
        Tovuti.from(this).stop();
        super.onStop();
    }

    private void setView() {
        // The completion callback is empty, so the banner request below is sent at once rather
        // than after initialization finishes.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The interstitial is shown as soon as it finishes loading, so it can appear over the list
        // at any moment after the screen opens.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        txtHeader = findViewById(R.id.txtHeader);
        imgMenu = findViewById(R.id.imgMenu);
        imgMenu.setImageResource(R.drawable.ic_back_arrow);
        txtHeader.setText(strTitle);
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ELibraryActivity.this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ELibraryListAdapter(ELibraryActivity.this, eLibraryListArrayList, strPath, new ELibraryListAdapter.OnPDFAdapterClickedListener() {
            @Override
            public void onPDFAdapterClicked(String fileName, String strLink, boolean isDownload, int isEncrypted) {
                if (isDownload) {
                    if (connection) {
                        playFileName = fileName;
                        // The empty string becomes the progress dialog's message.
                        download("", strLink);

                    } else {
                        Common.showMessageOK(ELibraryActivity.this, getString(R.string.please_cheque_your_internet), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                    }

                } else {
                    if (isEncrypted == 1) {
                        if (connection) {
                            checkWIFI(fileName);
                        } else {
                            Common.showMessageOK(ELibraryActivity.this, getString(R.string.please_cheque_your_internet), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        }
                    } else {
                        // Looks the file up in the same folder DownloadFile writes into.
                        File pdfFile = new File(strPath, fileName);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(FileProvider.getUriForFile(ELibraryActivity.this, getApplicationContext().getPackageName() + ".provider", pdfFile), "application/pdf");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                        } else {
                            // Older versions can share the raw file URI, and the chooser lets the
                            // user pick which viewer opens it.
                            Intent itemintent = new Intent(Intent.ACTION_VIEW);
                            itemintent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                            Intent i = Intent.createChooser(itemintent, "Open File");
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    }
                }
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

    /**
     * Opens the viewer at once when Wi-Fi is on. With Wi-Fi off it opens the viewer only if no
     * rndis interface is found, and otherwise shows the tethering message. If the WifiManager
     * service is null, nothing happens at all.
     */
    private void checkWIFI(String fileName) {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            if (wm.isWifiEnabled()) {
                pdfScreen(fileName);
            } else {
                if (isTetheringActive()) {
                    Common.showMessageOK(ELibraryActivity.this, getString(R.string.msg_tethering), getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                } else {
                    pdfScreen(fileName);
                }
            }
        }
    }

    private void pdfScreen(String fileName) {
        // The viewer receives str1 as fieldname and the item's file name as filename.
        Intent intent = new Intent(this, PDFMaterialViewActivity.class);
        intent.putExtra("fieldname", str1);
        intent.putExtra("filename", fileName);
        startActivity(intent);
    }

    // Tethering over USB shows up as a non-loopback "rndis" interface
    private static boolean isTetheringActive() {
        try {
            // Returns true on the first matching interface, but only if that interface has at
            // least one address, because the name check sits inside the address loop. Any
            // exception while enumerating is printed, and the method falls back to false.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!intf.isLoopback() && (intf.getName().contains("rndis"))) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void download(String message, String strLink) {
        // Each download creates a new dialog and stores it in the field, so DownloadFile's
        // callbacks update and dismiss the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.downloading));
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Determinate and not cancelable: onProgressUpdate drives the bar from 0 to 100, and the
        // user cannot back out while the body is being written.
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.show();
        // hitting network api
        RetrofitApiClient.getClient().create(RetrofitInterface.class).downloadFileByUrl(strLink).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On success the body goes to DownloadFile so the file is written off the main
                // thread. On an HTTP error or a failed call the dialog is only closed, and nothing
                // is saved.
                if (response.isSuccessful()) {
                    new DownloadFile().execute(response.body());
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();

            }
        });
    }

    /**
     * Copies the response body to strPath/playFileName in 1 KB chunks, reporting whole-percent
     * progress. It then closes the dialog and refreshes the grid on the main thread. Its result
     * string is always null.
     */
    private class DownloadFile extends AsyncTask<ResponseBody, Integer, String> {
        @Override
        protected String doInBackground(ResponseBody... bodies) {
            try {
                int count;
                ResponseBody body = bodies[0];
                // The total size taken from the response; the percentage below divides by it.
                long fileSize = body.contentLength();
                InputStream inputStream = body.byteStream();
                File outputFile = new File(strPath, playFileName);
                OutputStream outputStream = new FileOutputStream(outputFile);
                byte[] data = new byte[1024];
                long total = 0;
                int value = 0;
                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // Example: with fileSize 204800 and total 102400, percentage is 50. A value is
                    // published only when it rises above the last one, so each whole percent
                    // causes at most one UI update. An unknown size of -1 gives negative values
                    // that are never published, and a size of 0 makes this division throw into the
                    // catch below.
                    int percentage = (int) ((total * 100) / fileSize);
                    if (percentage > value) {
                        value = percentage;
                        publishProgress(value);
                    }
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                return null;
            } catch (Exception e) {
                // A broken download leaves no partial file, so the row still offers the download.
                new File(strPath, playFileName).delete();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs after both a completed and a failed copy, since doInBackground returns null
            // either way. notifyDataSetChanged then redraws every row after the folder has
            // changed.
            progressDialog.dismiss();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
