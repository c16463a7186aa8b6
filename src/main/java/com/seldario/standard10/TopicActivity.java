/*
 * Shows one chapter's video lectures and PDF materials as two lists that are swapped by two icons.
 * onCreate reads the chapter, category and both lists from the intent, builds the storage folder
 * from external storage plus the native dirName, then calls getData to fill str1, str2 and str3
 * and setView to build the screen. A row flagged for download starts a Retrofit request whose body
 * DownloadFile writes under strPath as playFileName while a progress dialog tracks it. Other rows
 * go through checkWIFI: videos pass through AdvertiseActivity (request 111) before VideoActivity,
 * and PDFs open PDFViewActivity directly, with both viewers receiving str1, a watermark and str3.
 * The connection field is set by the Tovuti listener between onStart and onStop and gates every
 * click.
 */
package com.seldario.standard10;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidstudy.networkmanager.Monitor;
import com.androidstudy.networkmanager.Tovuti;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.seldario.standard10.adapter.EMaterialAdapter;
import com.seldario.standard10.adapter.VideoLectureAdapter;
import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.model.PDFFile;
import com.seldario.standard10.model.Topic;
import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.SharedPref;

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

public class TopicActivity extends AppCompatActivity {

    /**
     * Implemented in the native library loaded by the static block; onCreate appends this name to
     * the external storage path to get strPath.
     */
    public native String dirName();

    /**
     * getData concatenates five calls to this, each passing get1 through get5 in one position and
     * get0 in the other four, and uses the joined string twice.
     */
    public native String printf(int first, int second, int third, int fourth, int fifth);

    /**
     * Supplies appName in getData when strCurrentT is true.
     */
    public native String systemf();

    /**
     * get0 through get5 supply only the int arguments that getData passes to printf.
     */
    public native int get0();

    public native int get1();

    public native int get2();

    public native int get3();

    public native int get4();

    public native int get5();


    private static final String TAG = "TopicActivity";

    ImageView imgBack, imgVideo, imgPDF;
    TextView txtTitle;
    /**
     * Filled from the "chapterlist" and "chapter" extras and used only to build the title.
     */
    String name = "", chapter = "";

    RecyclerView recyclerViewVideo, recyclerViewPDF;

    AdView mAdView;

    /**
     * Read from the "category" extra and handed unchanged to both adapters.
     */
    int category = 0;
    /**
     * Filled by getData only when Common.getAllParams returns six entries, otherwise left empty;
     * they reach the viewers as "fieldname", the base of "watermark" and "watermarkcolor".
     */
    public String str1 = "", str2 = "", str3 = "";

    ArrayList<Topic> arrayListVideo;
    ArrayList<PDFFile> arrayListPDF;

    VideoLectureAdapter adapter;
    EMaterialAdapter adapterPDF;

    SharedPref sharedPref;
    /**
     * Set from the "currentt" extra; it decides in getData whether appName comes from systemf and
     * whether the mobile number is loaded.
     */
    public boolean strCurrentT = false;


    ProgressDialog progressDialog;

    /**
     * Built in onCreate and shared by both adapters and DownloadFile as the folder that holds
     * downloaded files.
     */
    String strPath = "";

    int videoview = 1;

    /**
     * Stays empty unless getMobileNumber finds stored user data; when set it is appended to the
     * watermark.
     */
    String strMobile = "";

    /**
     * Starts false, so any tap before the listener first reports shows the internet message.
     */
    boolean connection;

    static {
        // Runs when the class loads, before onCreate calls dirName and getData calls the other
        // native methods.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set before super.onCreate and stays for the whole activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        videoview = 1;
        sharedPref = new SharedPref(this);
        // With no extras, name and chapter stay empty and both lists stay null when they reach the
        // adapters.
        if (getIntent().getExtras() != null) {
            strCurrentT = getIntent().getBooleanExtra("currentt", false);
            name = getIntent().getStringExtra("chapterlist");
            chapter = getIntent().getStringExtra("chapter");
            category = getIntent().getIntExtra("category", 0);
            arrayListVideo = getIntent().getParcelableArrayListExtra("topiclist");
            arrayListPDF = getIntent().getParcelableArrayListExtra("pdflist");
        }
        // Only the storage root is lowercased; dirName is appended afterwards as is, e.g.
        // "/storage/emulated/0" + "/" + dirName().
        strPath = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase() + File.separator + dirName();
        // Permits disk and network work on the main thread without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // getData runs first; if it shows the password dialog, setView still builds the screen
        // behind it until OK calls finish.
        getData();
        setView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every onStart; each report overwrites connection with the current state.
        Tovuti.from(this).monitor(new Monitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast) {
                connection = isConnected;
            }
        });
    }

    @Override
    protected void onStop() {
        // The listener stops when the activity leaves the foreground and starts again in
        // onStart. Until then connection keeps its last reported value.
        Tovuti.from(this).stop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Picks appName, asks Common.getAllParams for the parameter list and expects exactly six
     * entries, of which indexes 0, 1, 3 and 4 are used and 2 and 5 are ignored.
     */
    private void getData() {
        String appName = "";
        if (strCurrentT) {
            getMobileNumber();
            appName = systemf();
        } else {
            // Reads the secure "printname" preference, falling back to the same five-part printf
            // string when it is absent.
            appName = sharedPref.getSecureData("printname", printf(get1(), get0(), get0(), get0(), get0()).concat(printf(get0(), get2(), get0(), get0(), get0())).concat(printf(get0(), get0(), get3(), get0(), get0())).concat(printf(get0(), get0(), get0(), get4(), get0())).concat(printf(get0(), get0(), get0(), get0(), get5())));
        }

        ArrayList<String> arrayList = Common.getAllParams(this, appName, printf(get1(), get0(), get0(), get0(), get0()).concat(printf(get0(), get2(), get0(), get0(), get0())).concat(printf(get0(), get0(), get3(), get0(), get0())).concat(printf(get0(), get0(), get0(), get4(), get0())).concat(printf(get0(), get0(), get0(), get0(), get5())));
        // Any other count, e.g. five or seven, shows the message whose OK button finishes the
        // activity, leaving str1 to str3 empty.
        if (arrayList.size() != 6) {
            Common.showMessageOK(this, getString(R.string.password_wrong), getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            // The first two entries are joined without a separator, e.g. "ab" and "cd" give
            // "abcd".
            str1 = arrayList.get(0).concat(arrayList.get(1));
            str2 = arrayList.get(3);
            str3 = arrayList.get(4);
        }
    }

    /**
     * Parses the JSON stored under "userdata" into DeviceResponse and keeps the user's Mobile
     * value.
     */
    private void getMobileNumber() {
        String userData = sharedPref.getStringPref("userdata");
        // An empty preference skips parsing, so strMobile stays "" and the watermark gets no
        // suffix.
        if (!userData.isEmpty()) {
            DeviceResponse deviceResponse = new Gson().fromJson(userData, DeviceResponse.class);
            strMobile = deviceResponse.getUser().Mobile;
        }
    }

    private void setView() {
        // The listener is empty, so the banner request below is sent without waiting for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // For example, with the chapter string "Chapter", chapter "3" and name "Algebra" the title
        // reads "Chapter : 3 : Algebra".
        txtTitle.setText(getString(R.string.chapter).concat(" : ").concat(chapter).concat(" : ").concat(name));

        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        imgPDF = (ImageView) findViewById(R.id.imgPDF);

        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(1);
            }
        });

        imgPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeView(2);
            }
        });

        recyclerViewVideo = (RecyclerView) findViewById(R.id.recyclerViewVideo);
        LinearLayoutManager llmVideo = new LinearLayoutManager(TopicActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerViewVideo.setLayoutManager(llmVideo);
        // A download tap needs connection and starts download; any other tap needs connection and
        // goes to checkWIFI as type 1, a video.
        adapter = new VideoLectureAdapter(this, arrayListVideo, category, strPath, new VideoLectureAdapter.OnVideoLectureAdapterClickedListener() {
            @Override
            public void onVideoLectureAdapterClicked(String playFileName, String fileName, String filePath, boolean download) {
                if (download) {
                    if(connection) {
                        // DownloadFile reads this field rather than a parameter, so it must be set
                        // before download is called.
                        TopicActivity.this.playFileName = playFileName;
                        download(fileName, filePath);
                    } else{
                        Common.showMessageOK(TopicActivity.this, getString(R.string.please_cheque_your_internet), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                    }
                } else {
                    if(connection) {
                        checkWIFI(playFileName,1);
                    } else{
                        Common.showMessageOK(TopicActivity.this, getString(R.string.please_cheque_your_internet), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                    }
                }
            }
        });
        recyclerViewVideo.setAdapter(adapter);

        recyclerViewPDF = (RecyclerView) findViewById(R.id.recyclerViewPDF);
        // Two columns per row for the PDF grid.
        GridLayoutManager layoutManager = new GridLayoutManager(TopicActivity.this, 2, LinearLayoutManager.VERTICAL, false);
        recyclerViewPDF.setLayoutManager(layoutManager);
        // Same flow as the video adapter, except that a non-download tap reaches checkWIFI as type
        // 2, a PDF.
        adapterPDF = new EMaterialAdapter(this, arrayListPDF, category, strPath, new EMaterialAdapter.OnPDFAdapterClickedListener() {
            @Override
            public void onPDFAdapterClicked(String playFileName, String fileName, String filePath, boolean download) {
                if (download) {
                    if(connection) {
                        TopicActivity.this.playFileName = playFileName;
                        download(fileName, filePath);
                    } else{
                        Common.showMessageOK(TopicActivity.this, getString(R.string.please_cheque_your_internet), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                    }
                } else {
                    if(connection) {
                        checkWIFI(playFileName,2);
                    } else{
                        Common.showMessageOK(TopicActivity.this, getString(R.string.please_cheque_your_internet), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                    }
                }
            }
        });
        recyclerViewPDF.setAdapter(adapterPDF);

        // The screen always opens on the video list.
        changeView(1);
    }

    /**
     * 1 shows the video list and selected video icon; any other value shows the PDF list.
     */
    private void changeView(int listType) {
        if (listType == 1) {
            imgVideo.setImageResource(R.drawable.video_select);
            imgPDF.setImageResource(R.drawable.ematerial_deselect);
            recyclerViewVideo.setVisibility(View.VISIBLE);
            recyclerViewPDF.setVisibility(View.GONE);
        } else {
            imgVideo.setImageResource(R.drawable.video_deselect);
            imgPDF.setImageResource(R.drawable.ematerial_select);
            recyclerViewVideo.setVisibility(View.GONE);
            recyclerViewPDF.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog cannot be cancelled. It is dismissed in DownloadFile.onPostExecute, or at once
     * when the request fails.
     */
    private void download(String fileName, String filePath) {
        progressDialog = new ProgressDialog(TopicActivity.this);
        progressDialog.setTitle(getString(R.string.downloading));
        progressDialog.setMessage(fileName);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.show();
        // A fresh service is created per download and filePath is passed to it as the request URL.
        RetrofitInterface api = RetrofitApiClient.getClient().create(RetrofitInterface.class);
        Call<ResponseBody> call = api.downloadFileByUrl(filePath);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Writing the body happens in DownloadFile so the file copy runs off the main
                    // thread.
                    new DownloadFile().execute(response.body());
                } else {
                    // A non-success HTTP status closes the dialog without creating a file.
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
     * Written by the adapter click handlers and read by DownloadFile as the output file name
     * inside strPath.
     */
    String playFileName = "";

    /**
     * Copies the response body to strPath/playFileName in 1024-byte chunks and reports whole
     * percentages to the dialog.
     */
    private class DownloadFile extends AsyncTask<ResponseBody, Integer, String> {
        @Override
        protected String doInBackground(ResponseBody... bodies) {
            try {
                ResponseBody body = bodies[0];
                long fileSize = body.contentLength();
                InputStream input = body.byteStream();
                String filepath = strPath;
                File direct = new File(filepath);
                if (!direct.exists()) {
                    // mkdir creates only the last folder level, so the storage root must already
                    // exist.
                    direct.mkdir();
                }
                File outputFile = new File(filepath, playFileName);
                OutputStream output = new FileOutputStream(outputFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                int progress = 0;
                int lastProgress = progress;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // For example, 512000 of 1024000 bytes gives 50; a value is published only
                    // when it rises, so at most about a hundred updates are sent.
                    progress = (int) (total * 100 / fileSize);
                    if (progress > lastProgress) {
                        lastProgress = progress;
                        publishProgress(lastProgress);
                    }
                    output.write(data, 0, count);
                }
                // Streams are closed only after the loop ends; both paths return null, so
                // onPostExecute never receives a result.
                output.flush();
                output.close();
                input.close();
                return null;
            } catch (Exception e) {
                // Any exception removes the partial file and returns null. onPostExecute still
                // runs, dismisses the dialog and refreshes the lists, which offer the download
                // again.
                new File(strPath, playFileName).delete();
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, so the dialog may be updated directly.
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Both adapters are notified whether the copy succeeded or failed, so their rows
            // rebind against the current contents of strPath.
            progressDialog.dismiss();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (adapterPDF != null) {
                adapterPDF.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the name of the last video passed to videoScreen.
     */
    private String lFileName = "";

    private void videoScreen(String videoName) {
        lFileName = videoName;
        videoActivityScreen(lFileName);
    }

    /**
     * The watermark is str2 alone, or str2 and the mobile joined by "-", e.g. "ABC" and "9876"
     * give "ABC-9876"; the result comes back under request code 999.
     */
    private void videoActivityScreen(String videoName) {
        String watermark = str2;
        if (!strMobile.isEmpty()) {
            watermark = str2.concat("-").concat(strMobile);
        }
        Intent myIntent = new Intent(this, VideoActivity.class);
        myIntent.putExtra("fieldname", str1);
        myIntent.putExtra("watermark", watermark);
        myIntent.putExtra("watermarkcolor", str3);
        myIntent.putExtra("filename", videoName);
        startActivityForResult(myIntent, 999);
    }

    /**
     * Sends the same four extras as the video path but starts the viewer without waiting for a
     * result.
     */
    private void pdfScreen(String fileName) {
        String watermark = str2;
        if (!strMobile.isEmpty()) {
            watermark = str2.concat("-").concat(strMobile);
        }
        Intent myIntent = new Intent(this, PDFViewActivity.class);
        myIntent.putExtra("fieldname", str1);
        myIntent.putExtra("watermark", watermark);
        myIntent.putExtra("watermarkcolor", str3);
        myIntent.putExtra("filename", fileName);
        startActivity(myIntent);
    }

    /**
     * With Wi-Fi enabled, or with Wi-Fi off and no tethering, type 1 opens AdvertiseActivity for
     * request 111 and type 2 opens the PDF; Wi-Fi off with tethering only shows a message, and a
     * null WifiManager or any other type does nothing.
     */
    private void checkWIFI(String filename, int type) {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wm != null) {
            if (wm.isWifiEnabled()) {
                if (type == 1) {
                    Intent myIntent = new Intent(this, AdvertiseActivity.class);
                    myIntent.putExtra("filename", filename);
                    startActivityForResult(myIntent, 111);
                } else if (type == 2) {
                    pdfScreen(filename);
                }
            } else if (isTetheringActive()) {
                Common.showMessageOK(this, getString(R.string.msg_tethering), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else {
                if (type == 1) {
                    Intent myIntent = new Intent(this, AdvertiseActivity.class);
                    myIntent.putExtra("filename", filename);
                    startActivityForResult(myIntent, 111);
                } else if (type == 2) {
                    pdfScreen(filename);
                }
            }
        }
    }

    /**
     * Returns true as soon as a non-loopback interface that has at least one address has a name
     * containing "rndis"; interfaces without addresses are never checked, and any exception prints
     * its trace and returns false.
     */
    private static boolean isTetheringActive() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!intf.isLoopback()) {
                        if (intf.getName().contains("rndis")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Only request 111 leads somewhere: "Yes" opens the video named by the "FILENAME" extra, and
     * "close" asks the user to watch the full video.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (reqCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String strSuccess = data.getStringExtra("SUCCESS");
                    strSuccess.equalsIgnoreCase("Yes");
                }
            }
        } else if (reqCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String strSuccess = data.getStringExtra("SUCCESS");
                    if (strSuccess.equalsIgnoreCase("Yes")) {
                        String filename = data.getStringExtra("FILENAME");
                        videoScreen(filename);
                    } else if (strSuccess.equalsIgnoreCase("close")) {
                        Common.showMessageOK(this, getString(R.string.view_full_video), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }
            }
        }
        // super is called after the handling above for every request code.
        super.onActivityResult(reqCode, resultCode, data);
    }
}
