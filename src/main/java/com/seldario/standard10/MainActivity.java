/*
 * Builds the app's home screen. At start it loads cached JSON files and per-section dates from
 * SharedPref, then refreshes each section from a Retrofit backend when its stored date calls for
 * it. The banner, e-library, competitive-video and other-apps sections share one path: a metadata
 * request returns a file URL, a download callback writes the file, records today's date, and a
 * get...JSON method parses it with Gson and binds an adapter. Subject tiles pass a terms dialog
 * and checkPassword, which compares an expiry date with the highest system time stored by getData.
 * Competitive exams are chosen in a multi-step dialog whose picks land in fields that
 * getExamQuestions reads.
 */
package com.seldario.standard10;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.seldario.standard10.adapter.CompetitiveExamAdapter;
import com.seldario.standard10.adapter.CompetitiveVideoAdapter;
import com.seldario.standard10.adapter.ELibraryAdapter;
import com.seldario.standard10.adapter.ExamDialogAdapter;
import com.seldario.standard10.adapter.ExamSubjectChapterDialogAdapter;
import com.seldario.standard10.adapter.ExamSubjectDialogAdapter;
import com.seldario.standard10.adapter.OtherAppsAdapter;
import com.seldario.standard10.adapter.ViewPagerAdapter;
import com.seldario.standard10.api.RetrofitApiClient;
import com.seldario.standard10.api.RetrofitInterface;
import com.seldario.standard10.model.CompetitiveVideoList;
import com.seldario.standard10.model.CompetitiveVideosResponse;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.model.ELibraryList;
import com.seldario.standard10.model.ELibraryResponse;
import com.seldario.standard10.model.ExamQuestionsFormat;
import com.seldario.standard10.model.ExamResponse;
import com.seldario.standard10.model.ExamSubjectChapters;
import com.seldario.standard10.model.Exams;
import com.seldario.standard10.model.FlashBanner;
import com.seldario.standard10.model.FlashBannerResponse;
import com.seldario.standard10.model.OtherAppsResponse;
import com.seldario.standard10.model.QuestionResponse;
import com.seldario.standard10.model.RequestJsonData;
import com.seldario.standard10.model.Standard;
import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.Constants;
import com.seldario.standard10.utils.SharedPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * navMenuBase, toggleDrawer and getUserData are used below without being declared in this class,
 * so they come from BaseActivity. initialize and setContent are overrides of its methods.
 */
public class MainActivity extends BaseActivity {

    /**
     * Four two-column grids, set up in setView. They are filled by getCompetitiveExamData,
     * getELibraryJSON, getCompetitiveVideoJSON and getOtherAppsJSON. Each load binds a new adapter
     * rather than updating the previous one.
     */
    RecyclerView rv_competitiveExam,rv_eLibrary,rv_competitiveVideo,rv_otherApps;
    private TextView txtHeader;
    ImageView imgMenu;
    /**
     * Read from the "deviceid" preference in onCreate. getDeviceData sends it to the server. In
     * savePassword its last dash-separated part is compared with field 2 of an entered password.
     */
    String deviceId = "";
    RelativeLayout relSubject1,relSubject2,relSubject3,relSubject4;

    /**
     * sliderDotspanel holds one ImageView per banner. getFlashBannerJSON rebuilds dots and
     * dotscount from the adapter's count. The page-change listener in setView indexes dots with
     * the selected page, so both must describe the same number of pages.
     */
    private LinearLayout sliderDotspanel;
    private ImageView[] dots;
    private int dotscount;
    /**
     * Starts as an empty Standard and is replaced by getDataJSON once data.json exists. nextScreen
     * reads its subject chapter lists, so before any download those lists come from this default
     * object.
     */
    Standard standard=new Standard();
    SharedPref sharedPref;
    AutoScrollViewPager view_pager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Overwritten with the parsed banner.json on each getFlashBannerJSON call. Only its banner
     * list is copied into flashBannerArrayList.
     */
    FlashBannerResponse flashBannerResponse=new FlashBannerResponse();
    private ProgressDialog progressDialog;
    AdView mAdView;

    /**
     * Set to a value from 1 to 4 by the subject tile handlers in setView. It is read by
     * nextScreen, which may run much later from a dialog callback, so the value has to outlive the
     * click handler that set it.
     */
    int clickCategory = 0;

    /**
     * Holds the native currentt() result taken once in onCreate. When true, getJSONFiles uses the
     * Demo_json link, onCreate skips deleting the .demo and schoolvideo entries, and checkPassword
     * tests the server's exDate instead of a stored password.
     */
    boolean strCurrentT=false;

    /**
     * Last successful download date of each section, in the dd/MM/yyyy form the callbacks write.
     * An empty string means no download has succeeded yet and forces a fetch in onCreate. A stored
     * date is sent to the server and given to Common.compareTwoDate together with today's date.
     */
    String strJsonDate = "";
    String strWelcomeDate = "";
    String strFlashBannerDate = "";
    String strOtherAppsDate = "";
    String strCompetitiveVideoDate = "";
    String strELibraryDate = "";

    /**
     * External storage root, lower-cased and joined with dirName(). SaveImage writes welcome.jpg
     * here and creates the folder if it is absent.
     */
    String strExternalPath = "";
    /**
     * This same list object is passed to ViewPagerAdapter in setView. getFlashBannerJSON then
     * refills it in place with clear and addAll instead of assigning a new list.
     */
    ArrayList<FlashBanner> flashBannerArrayList = new ArrayList<>();

    /**
     * Taken from the "messagebody" intent extra when the activity is started with extras. Without
     * extras it stays empty.
     */
    private String messageBody = "";

    Window mWindow;

    /**
     * Replaced on each valid getExams response. A grid click position indexes it, and the exam
     * dialog changes the chapter selection flags stored inside its elements.
     */
    ArrayList<Exams> examsArrayList = new ArrayList<>();

    /**
     * Exam dialog state shared by the nested callbacks. ExamTypeSelected is 1 for practice and 2
     * for exam, and ExamQuestionsSelected is the chosen format text. The two subject fields hold
     * the chosen subject's key and its position in the exam's subject list. isExamSubject receives
     * the exam's isSubject flag right before getExamQuestions runs.
     */
    private int ExamTypeSelected = 0;
    private String ExamQuestionsSelected = "";
    private String ExamSubjectSelected = "";
    private int ExamSubjectPositionSelected = 0;
    private int isExamSubject = 0;
    /**
     * Kept in a field so the checkAll listener can call notifyDataSetChanged on the chapter
     * adapter created by the most recent subject pick.
     */
    ExamSubjectChapterDialogAdapter examSubjectChapterDialogAdapter;

    /**
     * Stays empty unless getStr1 gets exactly six fields back. It is forwarded to ELibraryActivity
     * as the "str1" extra.
     */
    private String str1 = "";
    /**
     * Exam name and subject label captured in the exam dialog. getExamQuestions passes them to the
     * exam screens as CompetitiveExamName and CompetitiveSubject.
     */
    private String strComExamName = "";
    private String strComExamSubject = "";

    static {
        // Runs once when the class is initialised, before any instance method can call the native
        // methods declared at the end of the class. If native-lib cannot be loaded,
        // UnsatisfiedLinkError is thrown and the activity class fails to initialise.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mWindow = getWindow();
        super.onCreate(savedInstanceState);

        sharedPref = new SharedPref(this);

        // A native call that depends on the library loaded in the static block. Its answer is kept
        // for the rest of the activity's life and is not re-read later.
        strCurrentT=currentt();

        // Every stored date is read once here. Each download callback later updates both the
        // preference and its matching field, so code running later in the same session sees the
        // new value.
        deviceId = sharedPref.getStringPref("deviceid");
        strJsonDate = sharedPref.getStringPref("jsondate");
        strWelcomeDate = sharedPref.getStringPref("welcomedate");
        strFlashBannerDate = sharedPref.getStringPref("flashbannerdate");
        strOtherAppsDate = sharedPref.getStringPref("otherappsdate");
        strCompetitiveVideoDate = sharedPref.getStringPref("competitivevideodate");
        strELibraryDate = sharedPref.getStringPref("elibrarydate");


        // Lifts all StrictMode thread-policy checks for the main thread. Disk or network work done
        // on it, such as the file reads in the get...JSON methods, then raises no StrictMode
        // violations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The dialog is not cancelable, so the user cannot close it. Only the network callbacks
        // that check isShowing dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        if (getIntent().getExtras() != null) {
            messageBody = getIntent().getExtras().getString("messagebody");
        }
        // setView has to run before the cached loads below. getFlashBannerJSON, getELibraryJSON
        // and the other binders use viewPagerAdapter, sliderDotspanel and the RecyclerViews that
        // setView assigns.
        setView();

        // The installed-apps scan only runs when Common.checkRoot returns false. Its dialog closes
        // the activity when any listed package is found.
        if (!Common.checkRoot(this)) {
            checkRemoveAppInstalled();
        }

        // The same lower-cased root and dirName() are used again below for the demo entry and the
        // folder created with mkdir.
        strExternalPath=Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase() +  File.separator +dirName();

        String strPath = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase();

        // When strCurrentT is false, the dirName()+".demo" entry and the "schoolvideo" folder are
        // removed if they exist. deleteDir handles both a single file and a folder tree.
        if(!strCurrentT){
            File demoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase() + File.separator + dirName() +".demo");
            if(demoFile.exists()){
                deleteDir(demoFile);
            }

            File videoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase() + File.separator + "schoolvideo");
            if(videoFile.exists()){
                deleteDir(videoFile);
            }
        }

        strPath = strPath + File.separator + dirName();

        // mkdir creates only the last part of the path, and its boolean result is not checked, so
        // the code below carries on whether or not the folder was made.
        File file_path = new File(strPath);
        if (!file_path.exists()) {
            file_path.mkdir();
        }

        // Runs before any expiry check can happen, because the tiles that lead to checkPassword
        // only react after onCreate returns. It also loads a cached data.json into standard.
        getData();

        // A device already marked blocked is checked again with the server when online, and sees
        // the block dialog at once when offline. A device that is not blocked and is offline skips
        // both requests and uses only cached files.
        if(Common.isUserBlock(this)) {
            if (Common.isNetworkConnected(this)) {
                getDeviceData();
            } else {
                blockPopup();
            }
        }else{
            if(Common.isNetworkConnected(this)) {
                // An empty jsondate means a first run. getJSONFiles(false) then shows the progress
                // dialog and sends an empty date.
                if(strJsonDate.isEmpty()){
                    getJSONFiles(false);
                }else{
                    getJSONFiles(true);
                }
                getDeviceData();
            }
        }

        // The welcome image is fetched when no date is stored, or when Common.compareTwoDate
        // returns true for the stored date and today's date.
        if(strWelcomeDate.isEmpty()){
            getWelcomeImage();
        }else{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String todayDate = df.format(c.getTime());
            if(Common.compareTwoDate(strWelcomeDate,todayDate)){
                getWelcomeImage();
            }
        }

        if(strFlashBannerDate.isEmpty()){
            getBannerData();
        }else{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String todayDate = df.format(c.getTime());

            // The cached banner.json is bound before any refresh, so the slider has content
            // offline. A successful refresh rebinds it through download_BANNER_JSON.
            getFlashBannerJSON();

            if(Common.compareTwoDate(strFlashBannerDate,todayDate)){
                getBannerData();
            }
        }

        // Competitive Exams Data
        getCompetitiveExamData();

        // E Library Data
        if(strELibraryDate.isEmpty()){
            getELibraryData();
        }else{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String todayDate = df.format(c.getTime());

            // Same cache-first pattern as the banner. The e-library grid is bound from
            // elibrary.json before the refresh request, and a completed download binds it again.
            getELibraryJSON();

            if(Common.compareTwoDate(strELibraryDate,todayDate)){
                getELibraryData();
            }
        }

        // Competitive Videos Data
        if(strCompetitiveVideoDate.isEmpty()){
            getCompetitiveVideoData();
        }else{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String todayDate = df.format(c.getTime());

            // The cached competitivevideo.json fills the video grid before the optional refresh.
            // The refresh only rebinds the grid after a new file is written.
            getCompetitiveVideoJSON();

            if(Common.compareTwoDate(strCompetitiveVideoDate,todayDate)){
                getCompetitiveVideoData();
            }
        }

        // Other Apps Data
        if(strOtherAppsDate.isEmpty()){
            getOtherAppsData();
        }else{
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String todayDate = df.format(c.getTime());

            // The cached otherapps.json fills its grid first, and getOtherAppsData replaces it
            // only after a download succeeds.
            getOtherAppsJSON();

            if(Common.compareTwoDate(strOtherAppsDate,todayDate)){
                getOtherAppsData();
            }
        }

        // Both calls run on every start, whatever the network state. getLatestVersion simply ends
        // in onFailure when offline.
        getLatestVersion();
        getStr1();
    }

    /**
     * Passes systemf() and the five-call printf string to Common.getAllParams. When the result has
     * six fields, str1 becomes field 0 followed by field 1; any other size leaves str1 empty.
     */
    private void getStr1() {
        ArrayList<String> array = Common.getAllParams(this,systemf(),printf(get1(),get0(),get0(),get0(),get0()).concat(printf(get0(),get2(),get0(),get0(),get0())).concat(printf(get0(),get0(),get3(),get0(),get0())).concat(printf(get0(),get0(),get0(),get4(),get0())).concat(printf(get0(),get0(),get0(),get0(),get5())));
        if(array.size() == 6){
            str1 = array.get(0).concat(array.get(1));
        }
    }

    private void goToPlayStore(String packageName) {
        // Tries the Play Store app through the market scheme first.
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id="+packageName));
        try {
            startActivity(intent);
        } catch(ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
        }
    }

    @Override
    public void initialize() {
        // Marks the first item of the inherited navigation menu as checked, so the drawer shows
        // this screen as the current one.
        navMenuBase.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Both buttons end with finish, so once this dialog appears the activity closes whichever
     * button is pressed.
     */
    private void blockPopup() {
        Common.showMessageOKCancel(this, getString(R.string.warning_1), getString(R.string.block_device), getString(R.string.ok), getString(R.string.call), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL only opens the dialer with the number from R.string.phone1 filled
                // in. The user still has to start the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:".concat(getString(R.string.phone1))));
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * A true isRefresh means a stored "jsondate" exists. The request then carries that date and no
     * progress dialog is shown. Every exit path dismisses the dialog only when it was shown, that
     * is when isRefresh is false.
     */
    private void getJSONFiles(boolean isRefresh) {

        if(!isRefresh) {
            progressDialog.show();
        }

        String strDate = "";

        if(isRefresh){
            strDate = strJsonDate;
        }

        RequestJsonData requestJsonData = new RequestJsonData();
        // Every request in this class sends the fixed key "10", whether in a RequestJsonData, a
        // path argument such as getExams("10"), or the JSON body of getExamQuestions.
        requestJsonData.Key = "10";
        requestJsonData.Date = strDate;

        Log.d("a","" + requestJsonData.Key);
        Log.d("a","" + requestJsonData.Date);

        RetrofitApiClient.getClient().create(RetrofitInterface.class).StandardByIdByDate(requestJsonData).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    // The response body is read as a JSON object with an IsValid flag and an Item
                    // object. A false IsValid ends the call with only the dialog cleanup.
                    boolean isValid = response.body().getAsJsonObject().get("IsValid").getAsBoolean();
                    if(isValid){
                        String news_json = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("News_json").getAsString();
                        // Get Link according to application setting
                        String link_json = "";
                        // strCurrentT decides which of the two links in Item is downloaded as
                        // data.json. News_json above is read in both cases.
                        if(strCurrentT)
                            link_json = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("Demo_json").getAsString();
                        else
                            link_json = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("Live_json").getAsString();

                        if(!link_json.isEmpty()) {
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            String todayDate = df.format(c.getTime());
                            // jsondate is saved as soon as a non-empty link arrives, before either
                            // download finishes. A download that fails afterwards does not clear
                            // it.
                            sharedPref.saveStringPref("jsondate",todayDate);

                            // The two downloads run in parallel and may finish in either order.
                            // When isRefresh is false, each callback dismisses the dialog if it is
                            // still showing, so it closes when the first one finishes.
                            download_JSON(link_json,"data.json",isRefresh);
                            download_JSON(news_json,"news.json",isRefresh);
                        } else {
                            if(!isRefresh) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    }else{
                        if(!isRefresh) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                } else {
                    if(!isRefresh) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                if(!isRefresh) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Writes the fetched body to strFile in app storage through Common.writeToFile. It then
     * handles dialog cleanup and, for data.json only, reloads standard.
     */
    private void download_JSON(String fileUrl,String strFile,boolean isRefresh){
        // getting the api service with annotation
        RetrofitApiClient.getClient().create(RetrofitInterface.class).downloadJsonByUrl(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body, such as on an error status, skips the write, but the cleanup
                    // and reload below still run. getDataJSON then re-reads whatever data.json was
                    // already there.
                    if(response.body()!=null) {
                        Common.writeToFile(MainActivity.this,response.body().string(),strFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(!isRefresh) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // news.json is only stored here. Nothing in this class parses it after the
                // download.
                if(strFile.equalsIgnoreCase("data.json")){
                    getDataJSON();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                if(!isRefresh) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Leaves standard unchanged when data.json is missing. That keeps either the default object or
     * the last parsed data.
     */
    private void getDataJSON() {
        if(Common.isFilePresent(this,"data.json")) {
            String gsonData = Common.readFromFile(this, "data.json");
            // setPrettyPrinting only affects how Gson writes JSON, so this fromJson call parses
            // the same way without it.
            standard = new GsonBuilder().setPrettyPrinting().create().fromJson(gsonData, Standard.class);
        }
    }

    /**
     * Sends the stored flashbannerdate, empty on the first run, and reads the Banner_json URL from
     * Item. An invalid answer or an empty URL leaves the date untouched, so the next start goes
     * through the same date comparison again.
     */
    private void getBannerData() {
        RequestJsonData requestJsonData = new RequestJsonData();
        requestJsonData.Key = "10";
        requestJsonData.Date = strFlashBannerDate;

        Log.d("a","" + requestJsonData.Key);
        Log.d("a","" + requestJsonData.Date);

        RetrofitApiClient.getClient().create(RetrofitInterface.class).StandardByIdByDateForBannerJson(requestJsonData).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    boolean isValid = response.body().getAsJsonObject().get("IsValid").getAsBoolean();
                    if(isValid){
                        String banner_json = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("Banner_json").getAsString();

                        if(!banner_json.isEmpty()) {
                            download_BANNER_JSON(banner_json,"banner.json");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The date is recorded after the file is written, and that date is what the next start
     * compares. The slider is then rebuilt from whatever banner.json now holds.
     */
    private void download_BANNER_JSON(String fileUrl,String strFile){
        // getting the api service with annotation
        RetrofitApiClient.getClient().create(RetrofitInterface.class).downloadJsonByUrl(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body. Without new data the date is not recorded, so the
                // next start asks again.
                if (response.body() == null) {
                    return;
                }
                try {
                    Common.writeToFile(MainActivity.this,response.body().string(),strFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String todayDate = df.format(c.getTime());
                sharedPref.saveStringPref("flashbannerdate",todayDate);
                // The field is updated together with the preference, so later code in this session
                // does not use the date read in onCreate.
                strFlashBannerDate = todayDate;

                getFlashBannerJSON();

            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Runs both at start from the cached file and after each download. An absent banner.json
     * leaves the slider and the dots as they were.
     */
    private void getFlashBannerJSON() {
        if(Common.isFilePresent(this,"banner.json")) {
            String bannerData = Common.readFromFile(this, "banner.json");
            flashBannerResponse = new GsonBuilder().setPrettyPrinting().create().fromJson(bannerData, FlashBannerResponse.class);

            // View Pager Setup
            flashBannerArrayList.clear();
            // The list is cleared before being filled, so banners from an earlier load are not
            // kept alongside the new ones.
            flashBannerArrayList.addAll(flashBannerResponse.getFlashBanner());

            viewPagerAdapter.notifyDataSetChanged();

            // The dot count is taken from the adapter after notifyDataSetChanged. For example,
            // three banners give three dots, with dot 0 marked active.
            dotscount = viewPagerAdapter.getCount();
            dots = new ImageView[dotscount];

            // Drop the dots of an earlier load before adding the new ones
            sliderDotspanel.removeAllViews();

            for (int i = 0; i < dotscount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are plain pixel values, 8 on the left and right, so the gap between dots
                // varies with screen density.
                params.setMargins(8, 0, 8, 0);

                sliderDotspanel.addView(dots[i], params);
            }

            // With zero banners, dots is an empty array and there is no first dot to mark.
            if (dotscount > 0) {
                dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }
        }
    }

    /**
     * Has no cache or date. The exam grid is requested on every start and stays empty until
     * getExams answers with code 200 and a valid flag.
     */
    private void getCompetitiveExamData() {
        RequestJsonData requestJsonData = new RequestJsonData();
        requestJsonData.Key = "10";


        RetrofitApiClient.getClient().create(RetrofitInterface.class).getExams("10").enqueue(new Callback<ExamResponse>() {
            @Override
            public void onResponse(Call<ExamResponse> call, Response<ExamResponse> response) {
                if (response.isSuccessful()) {
                    ExamResponse examResponse = response.body();
                    if(examResponse.getCode() == 200){
                        if(examResponse.isValid()){
                            // The list object bound to the adapter is the same one
                            // customExamDialog later indexes with the clicked position.
                            examsArrayList = examResponse.getExamItem().getExamsArrayList();
                            CompetitiveExamAdapter examAdapter = new CompetitiveExamAdapter(MainActivity.this, examsArrayList, new CompetitiveExamAdapter.OnAdapterClickedListener() {
                                @Override
                                public void onAdapterClicked(int pos) {
                                    customExamDialog(pos);
                                }
                            });
                            rv_competitiveExam.setAdapter(examAdapter);

                        }else{
                            Log.e("isSuccessful", "isValid - false");
                        }
                    }else{
                        Log.e("isSuccessful", "" + examResponse.getCode());
                    }
                } else {
                    Log.e("isSuccessful", "false");
                }
            }

            @Override
            public void onFailure(Call<ExamResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void getELibraryData() {
        RequestJsonData requestJsonData = new RequestJsonData();
        requestJsonData.Key = "10";
        requestJsonData.Date = strELibraryDate;

        Log.d("a","" + requestJsonData.Key);
        Log.d("a","" + requestJsonData.Date);

        RetrofitApiClient.getClient().create(RetrofitInterface.class).StandardByIdByDateForOtherPDFMaterial(requestJsonData).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    boolean isValid = response.body().getAsJsonObject().get("IsValid").getAsBoolean();
                    if(isValid){
                        // The field name is read exactly as spelled here. If the response has no
                        // member with that name, get returns null and getAsString then fails.
                        String elibrary_json = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("OtherPDFMeterial").getAsString();

                        if(!elibrary_json.isEmpty()) {
                            download_ELIBRARY_JSON(elibrary_json,"elibrary.json");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Follows the same steps as download_BANNER_JSON: skip on a null body or a write error,
     * otherwise record elibrarydate and rebind the grid from the new file.
     */
    private void download_ELIBRARY_JSON(String fileUrl,String strFile){
        // getting the api service with annotation
        RetrofitApiClient.getClient().create(RetrofitInterface.class).downloadJsonByUrl(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body. Without new data the date is not recorded, so the
                // next start asks again.
                if (response.body() == null) {
                    return;
                }
                try {
                    Common.writeToFile(MainActivity.this,response.body().string(),strFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String todayDate = df.format(c.getTime());
                sharedPref.saveStringPref("elibrarydate",todayDate);
                strELibraryDate = todayDate;

                getELibraryJSON();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Rebuilds the adapter from elibrary.json on every call. A click opens ELibraryActivity with
     * the clicked entry's list, title and colour, together with str1.
     */
    private void getELibraryJSON(){
        if(Common.isFilePresent(this,"elibrary.json")) {
            String eLibraryData = Common.readFromFile(this, "elibrary.json");
            ELibraryResponse eLibraryResponse = new GsonBuilder().setPrettyPrinting().create().fromJson(eLibraryData, ELibraryResponse.class);

            ELibraryAdapter eLibraryAdapter = new ELibraryAdapter(this, eLibraryResponse.geteLibrariesArrayList(), new ELibraryAdapter.OnAdapterClickedListener() {
                @Override
                public void onAdapterClicked(int pos, String color,String title,ArrayList<ELibraryList> eLibraryList) {
                    Intent intent = new Intent(MainActivity.this, ELibraryActivity.class);
                    intent.putParcelableArrayListExtra("elibrarylist", eLibraryList);
                    intent.putExtra("str1",str1);
                    intent.putExtra("title",title);
                    intent.putExtra("color",color);
                    startActivity(intent);
                }
            });
            rv_eLibrary.setAdapter(eLibraryAdapter);

        }
    }

    /**
     * Sends competitivevideodate and reads the CompetativeExams member of Item as the URL of
     * competitivevideo.json. The member name is used as spelled.
     */
    private void getCompetitiveVideoData() {
        RequestJsonData requestJsonData = new RequestJsonData();
        requestJsonData.Key = "10";
        requestJsonData.Date = strCompetitiveVideoDate;

        Log.d("a","" + requestJsonData.Key);
        Log.d("a","" + requestJsonData.Date);

        RetrofitApiClient.getClient().create(RetrofitInterface.class).StandardByIdByDateForCompetativeVideos(requestJsonData).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    boolean isValid = response.body().getAsJsonObject().get("IsValid").getAsBoolean();
                    if(isValid){
                        String video_json = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("CompetativeExams").getAsString();

                        if(!video_json.isEmpty()) {
                            download_COMPETITIVEVIDEO_JSON(video_json,"competitivevideo.json");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Writes competitivevideo.json, then records competitivevideodate only after the write
     * succeeds. Because of that order, a failed write makes the next start ask again.
     */
    private void download_COMPETITIVEVIDEO_JSON(String fileUrl,String strFile){
        // getting the api service with annotation
        RetrofitApiClient.getClient().create(RetrofitInterface.class).downloadJsonByUrl(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body. Without new data the date is not recorded, so the
                // next start asks again.
                if (response.body() == null) {
                    return;
                }
                try {
                    Common.writeToFile(MainActivity.this,response.body().string(),strFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String todayDate = df.format(c.getTime());
                sharedPref.saveStringPref("competitivevideodate",todayDate);
                strCompetitiveVideoDate = todayDate;

                getCompetitiveVideoJSON();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Rebuilds the video grid from competitivevideo.json. A click starts CompetitiveVideoActivity
     * with the clicked entry's video list, title and colour; unlike the e-library path it sends no
     * str1.
     */
    private void getCompetitiveVideoJSON(){
        if(Common.isFilePresent(this,"competitivevideo.json")) {
            String videoData = Common.readFromFile(this, "competitivevideo.json");
            CompetitiveVideosResponse competitiveVideosResponse = new GsonBuilder().setPrettyPrinting().create().fromJson(videoData,CompetitiveVideosResponse.class);

            CompetitiveVideoAdapter videoAdapter = new CompetitiveVideoAdapter(this, competitiveVideosResponse.getCompetitiveVideosArrayList(), new CompetitiveVideoAdapter.OnAdapterClickedListener() {
                @Override
                public void onAdapterClicked(int pos, String color,String title,ArrayList<CompetitiveVideoList> videoList) {
                    Intent intent = new Intent(MainActivity.this, CompetitiveVideoActivity.class);
                    intent.putParcelableArrayListExtra("competitivevideolist", videoList);
                    intent.putExtra("title",title);
                    intent.putExtra("color",color);
                    startActivity(intent);
                }
            });
            rv_competitiveVideo.setAdapter(videoAdapter);

        }
    }

    /**
     * Sends otherappsdate and reads the OtherAppData member of Item. An empty URL leaves the
     * cached grid and the stored date as they are.
     */
    private void getOtherAppsData() {
        RequestJsonData requestJsonData = new RequestJsonData();
        requestJsonData.Key = "10";
        requestJsonData.Date = strOtherAppsDate;

        Log.d("a","" + requestJsonData.Key);
        Log.d("a","" + requestJsonData.Date);

        RetrofitApiClient.getClient().create(RetrofitInterface.class).StandardByIdByDateForOtherAppData(requestJsonData).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    boolean isValid = response.body().getAsJsonObject().get("IsValid").getAsBoolean();
                    if(isValid){
                        String other_apps_json = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("OtherAppData").getAsString();

                        if(!other_apps_json.isEmpty()) {
                            download_OTHERAPPS_JSON(other_apps_json,"otherapps.json");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Writes otherapps.json, stores otherappsdate, then rebinds the grid. A null body or an
     * IOException returns before the date is saved.
     */
    private void download_OTHERAPPS_JSON(String fileUrl,String strFile){
        // getting the api service with annotation
        RetrofitApiClient.getClient().create(RetrofitInterface.class).downloadJsonByUrl(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status has no body. Without new data the date is not recorded, so the
                // next start asks again.
                if (response.body() == null) {
                    return;
                }
                try {
                    Common.writeToFile(MainActivity.this,response.body().string(),strFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String todayDate = df.format(c.getTime());
                sharedPref.saveStringPref("otherappsdate",todayDate);
                strOtherAppsDate = todayDate;

                getOtherAppsJSON();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Each entry click hands its package name to goToPlayStore.
     */
    private void getOtherAppsJSON(){
        if(Common.isFilePresent(this,"otherapps.json")) {
            String otherAppsData = Common.readFromFile(this, "otherapps.json");
            OtherAppsResponse otherAppsResponse = new GsonBuilder().setPrettyPrinting().create().fromJson(otherAppsData,OtherAppsResponse.class);

            OtherAppsAdapter otherAppsAdapter = new OtherAppsAdapter(this, otherAppsResponse.getOtherAppsArrayList(), new OtherAppsAdapter.OnAdapterClickedListener() {
                @Override
                public void onAdapterClicked(int pos, String packageName) {
                    goToPlayStore(packageName);
                }
            });
            rv_otherApps.setAdapter(otherAppsAdapter);

        }
    }

    /**
     * Reads the DemoVersion integer from Item and passes it to compareVersion. The request runs on
     * every start, with no stored date.
     */
    private void getLatestVersion(){
        RetrofitApiClient.getClient().create(RetrofitInterface.class).StandardByKeyLetestVersion("10").enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    boolean isValid = response.body().getAsJsonObject().get("IsValid").getAsBoolean();
                    if(isValid){
                        int version = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("DemoVersion").getAsInt();

                        compareVersion(version);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
    /**
     * Reads the installed version code and compares it with the server's number. A failed package
     * lookup is only logged and shows no dialog.
     */
    private void compareVersion(int version){
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int verCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // getLongVersionCode also carries the major part in its upper 32 bits. The int
                // cast keeps only the lower 32 bits, which match versionCode.
                verCode = (int)pInfo.getLongVersionCode();
            } else {
                verCode = pInfo.versionCode;
            }

            // The dialog only appears when the server number is strictly greater, for example 12
            // against an installed 11. Equal numbers show nothing, and pressing OK finishes the
            // activity.
            if(version>verCode){
                Common.showMessageOKwithTitle(this, getString(R.string.appUpdateTitle), getString(R.string.appUpdateMessage), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends deviceId with the stored device token. A valid answer caches the whole response and
     * its expiry date. An error answer whose JSON Code is 400 clears the cached user data and
     * moves to FormActivity.
     */
    private void getDeviceData() {

        final String deviceToken = sharedPref.getStringPref(Constants.SHARED_PREF_DEVICETOKEN);
        RetrofitApiClient.getClient().create(RetrofitInterface.class).CustomerByDeviceId(deviceId,deviceToken).enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                if (response.isSuccessful()) {
                    DeviceResponse deviceResponse = response.body();
                    Gson gson = new Gson();
                    String responseString = gson.toJson(deviceResponse);
                    if (deviceResponse.isValid()) {
                        sharedPref.saveStringPref("userdata", responseString);
                        // exDate is the date checkPassword tests when strCurrentT is true, so that
                        // path relies on at least one successful call here.
                        sharedPref.saveStringPref("exDate", deviceResponse.getUser().ExpiryDate);
                        // Shows the block dialog right away on a blocked answer. The saved
                        // userdata is presumably what Common.isUserBlock reads on later starts.
                        if(deviceResponse.getUser().IsBlock){
                            blockPopup();
                        }
                    }
                } else {
                    try {
                        // Error bodies are parsed with org.json. A body that is not JSON, or has
                        // no Code, throws into the catch below and is only logged.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        int code = jsonObject.getInt("Code");
                        if (code == 400) {
                            sharedPref.saveStringPref("userdata","");
                            Intent intent = new Intent(MainActivity.this, FormActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Reads the HomeScreen_json member as an image URL and hands it to SaveImage. The welcome date
     * is only updated once the image file has been written.
     */
    private void getWelcomeImage() {
        RequestJsonData requestJsonData = new RequestJsonData();
        requestJsonData.Key = "10";
        requestJsonData.Date = strWelcomeDate;

        Log.d("a","" + requestJsonData.Key);
        Log.d("a","" + requestJsonData.Date);

        RetrofitApiClient.getClient().create(RetrofitInterface.class).StandardByIdByDateForHomeScreenJson(requestJsonData).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                    boolean isValid = response.body().getAsJsonObject().get("IsValid").getAsBoolean();
                    if(isValid){
                        String welcome_img = response.body().getAsJsonObject().get("Item").getAsJsonObject().get("HomeScreen_json").getAsString();

                        if(!welcome_img.isEmpty()){
                            SaveImage(welcome_img);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Deletes depth-first, because a folder can only be removed once it is empty. Children are
     * deleted before dir.delete is called on the folder itself.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                // The first child that cannot be deleted stops the walk and returns false.
                // Siblings that come after it are left in place.
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
            return dir.delete();
        }
        else if(dir!= null && dir.isFile())
        {
            return dir.delete();
        }
        else
        {
            // Returns false for null and for a path that is neither a file nor a folder, for
            // example one that does not exist.
            return false;
        }
    }

    /**
     * Keeps the largest system time ever seen in "systemdate". checkExpiryDate compares against
     * that stored value instead of the live clock, so setting the clock back does not make an
     * expired date pass again.
     */
    private void getData() {
        // Keep the latest system date seen on this device
        long systemCurrentDate = sharedPref.getLongPref("systemdate");
        Date date = new Date();
        long currentLongDate = date.getTime();

        // 0 is what an unset long preference yields here, so the first run simply stores the
        // current time.
        if(systemCurrentDate==0){
            sharedPref.saveLongPref("systemdate",currentLongDate);
        }else{
            // Only a later time replaces the stored one. For example, with 5000 stored and a
            // current time of 4000, 5000 stays.
            if(currentLongDate>systemCurrentDate){
                sharedPref.saveLongPref("systemdate",currentLongDate);
            }
        }

        getDataJSON();

    }

    private void setView() {

        // The empty callback means ad initialisation is started but its result is not waited for
        // before loadAd below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        view_pager =  findViewById(R.id.view_pager);
        // Pages move every 5000 ms, wrap from the last page to the first, and pause while the user
        // touches the slider.
        view_pager.startAutoScroll();
        view_pager.setInterval(5000);
        view_pager.setCycle(true);
        view_pager.setStopScrollWhenTouch(true);
        viewPagerAdapter = new ViewPagerAdapter(MainActivity.this, flashBannerArrayList);
        view_pager.setAdapter(viewPagerAdapter);

        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(getString(R.string.course));
        imgMenu = (ImageView) findViewById(R.id.imgMenu);

        relSubject1 = (RelativeLayout) findViewById(R.id.relSubject1);
        relSubject2 = (RelativeLayout) findViewById(R.id.relSubject2);
        relSubject3 = (RelativeLayout) findViewById(R.id.relSubject3);
        relSubject4 = (RelativeLayout) findViewById(R.id.relSubject4);

        // Tile-to-code mapping: relSubject3 sets 1, relSubject2 sets 2, relSubject4 sets 3,
        // relSubject1 sets 4. Every tile then goes through the same terms and password gate, and
        // nextScreen reads the code.
        relSubject3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCategory = 1;
                if(sharedPref.getBoolPref("terms"))
                    checkPassword();
                else
                    openDialogTerms();
            }
        });

        relSubject2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCategory = 2;
                if(sharedPref.getBoolPref("terms"))
                    checkPassword();
                else
                    openDialogTerms();
            }
        });

        relSubject4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCategory = 3;
                if(sharedPref.getBoolPref("terms"))
                    checkPassword();
                else
                    openDialogTerms();
            }
        });

        relSubject1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCategory = 4;
                if(sharedPref.getBoolPref("terms"))
                    checkPassword();
                else
                    openDialogTerms();
            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDrawer();
            }
        });

        // Called here and again in onResume before super.onResume, so it runs on first creation
        // and on every return to this screen.
        getUserData();

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot and then marks the selected one. For example, selecting page 2
                // of three leaves dots 0 and 1 inactive and dot 2 active.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rv_competitiveExam = (RecyclerView)findViewById(R.id.rv_competitiveExam);
        // Each grid gets its own two-column GridLayoutManager, because a layout manager cannot be
        // shared between RecyclerViews.
        GridLayoutManager layoutManager = new GridLayoutManager (this, 2);
        rv_competitiveExam.setLayoutManager(layoutManager);

        rv_eLibrary = (RecyclerView)findViewById(R.id.rv_eLibrary);
        GridLayoutManager layoutManagerELibrary = new GridLayoutManager (this, 2);
        rv_eLibrary.setLayoutManager(layoutManagerELibrary);

        rv_competitiveVideo = (RecyclerView)findViewById(R.id.rv_competitiveVideo);
        GridLayoutManager layoutManagerCompetitiveVideo = new GridLayoutManager (this, 2);
        rv_competitiveVideo.setLayoutManager(layoutManagerCompetitiveVideo);

        rv_otherApps = (RecyclerView)findViewById(R.id.rv_otherApps);
        GridLayoutManager layoutManagerOtherApps = new GridLayoutManager (this, 2);
        rv_otherApps.setLayoutManager(layoutManagerOtherApps);

    }

    @Override
    protected void onResume() {
        getUserData();
        super.onResume();
    }

    private void checkPassword() {
        // True selects the demo path, which depends on the exDate saved by getDeviceData. A
        // missing or unparsable date fails checkExpiryDate and shows the expired message.
        if(strCurrentT){
            // Demo Version
            // Check for Date
            if(checkExpiryDate(sharedPref.getStringPref("exDate"))){
                nextScreen();
            }else{
                Common.showMessageOK(this, getString(R.string.demo_expired), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }else {
            // Read with the same five-call printf string that savePassword uses when saving. Null
            // or blank means no password has been accepted yet, so the entry dialog opens.
            String userPassword = sharedPref.getSecureData("printname", printf(get1(),get0(),get0(),get0(),get0()).concat(printf(get0(),get2(),get0(),get0(),get0())).concat(printf(get0(),get0(),get3(),get0(),get0())).concat(printf(get0(),get0(),get0(),get4(),get0())).concat(printf(get0(),get0(),get0(),get0(),get5())));
            if (userPassword == null) {
                openDialog(deviceId, false);
            } else {
                if (userPassword.trim().isEmpty()) {
                    openDialog(deviceId, false);
                } else {
                    // In this class, KEY and printname are only written together after the
                    // six-field and device checks in savePassword pass. Field 5 below is the
                    // expiry date that savePassword already checked once.
                    if (sharedPref.getBoolPref("KEY")) {
                        ArrayList<String> passwordList = Common.getAllParams(this,userPassword, printf(get1(),get0(),get0(),get0(),get0()).concat(printf(get0(),get2(),get0(),get0(),get0())).concat(printf(get0(),get0(),get3(),get0(),get0())).concat(printf(get0(),get0(),get0(),get4(),get0())).concat(printf(get0(),get0(),get0(),get0(),get5())));
                        // The stored password is checked against the stored highest system time on
                        // every tile press, so a password can expire while it stays saved.
                        boolean isValid = checkExpiryDate(passwordList.get(5));
                        if (isValid) {
                            nextScreen();
                        } else {
                            expiryDialog();
                        }
                    } else {
                        openDialog(deviceId, false);
                    }
                }
            }
        }
    }

    /**
     * Acceptance is saved only when the dialog closes with clickItem 1. Any other close leaves
     * "terms" false, so the next tile press shows the dialog again.
     */
    private void openDialogTerms() {
        final CustomDialogTerms optionDialog = new CustomDialogTerms(this);

        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (optionDialog.clickItem == 1) {
                    sharedPref.saveBoolPref("terms",true);
                    checkPassword();
                }
            }
        });
        optionDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        optionDialog.setCancelable(false);
        optionDialog.show();
    }

    /**
     * The dialog cannot be cancelled. When it closes with clickItem 1, the entered password and
     * the last part of the device id go to savePassword; any other close does nothing.
     */
    private void openDialog(final String deviceID, final boolean isExpiry) {
        final CustomDialog optionDialog = new CustomDialog(this, deviceID, isExpiry, printf(get1(),get0(),get0(),get0(),get0()).concat(printf(get0(),get2(),get0(),get0(),get0())).concat(printf(get0(),get0(),get3(),get0(),get0())).concat(printf(get0(),get0(),get0(),get4(),get0())).concat(printf(get0(),get0(),get0(),get0(),get5())));

        optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (optionDialog.clickItem == 1) {
                    dialog.dismiss();
                    // Only the part after the last dash is compared. For example, "ab-cd-ef"
                    // yields "ef", and an id with no dash is used whole.
                    String devID[] = deviceID.split("-");
                    savePassword(optionDialog.strPassword, devID[devID.length - 1]);
                }
            }
        });
        optionDialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        optionDialog.setCancelable(false);
        optionDialog.show();
    }

    /**
     * Tile codes and category extras use different numbers: code 1 sends category 1 with
     * getSocial, code 3 sends 2 with getEnglish, code 2 sends 3 with getScience, and code 4 sends
     * 4 with getMaths. currentt is passed on in every case.
     */
    private void nextScreen() {
        Intent intent = new Intent(MainActivity.this, ChapterActivity.class);
        intent.putExtra("currentt", strCurrentT);
        if(clickCategory == 1) {
            intent.putExtra("subject", getResources().getString(R.string.sub_chemistry));
            intent.putExtra("category", 1);
            intent.putParcelableArrayListExtra("chapterlist", standard.getSubject().getSocial());
        } else if (clickCategory == 3) {
            intent.putExtra("subject", getResources().getString(R.string.sub_physics));
            intent.putExtra("category", 2);
            intent.putParcelableArrayListExtra("chapterlist", standard.getSubject().getEnglish());
        } else if(clickCategory == 2){
            intent.putExtra("subject", getResources().getString(R.string.sub_bio));
            intent.putExtra("category", 3);
            intent.putParcelableArrayListExtra("chapterlist", standard.getSubject().getScience());
        } else if(clickCategory == 4){
            intent.putExtra("subject", getResources().getString(R.string.sub_maths));
            intent.putExtra("category", 4);
            intent.putParcelableArrayListExtra("chapterlist", standard.getSubject().getMaths());
        }
        startActivity(intent);
    }

    /**
     * Splits the password with Common.getAllParams and requires exactly six fields. Field 2 must
     * equal the device id suffix and field 5 must pass checkExpiryDate before the password is
     * stored.
     */
    private void savePassword(String strPassword,String strDeviceID){
        ArrayList<String> passwordList = Common.getAllParams(this,strPassword, printf(get1(),get0(),get0(),get0(),get0()).concat(printf(get0(),get2(),get0(),get0(),get0())).concat(printf(get0(),get0(),get3(),get0(),get0())).concat(printf(get0(),get0(),get0(),get4(),get0())).concat(printf(get0(),get0(),get0(),get0(),get5())));

        if(passwordList.size() == 6){
            // Check for Device id
            String strDevice = strDeviceID;
            // Compared with equals, so case and any spaces in the field must match the suffix
            // exactly.
            String strPasswordDevice = passwordList.get(2);

            if(strDevice.equals(strPasswordDevice)){
                // Check for expiry date
                String expiryDate = passwordList.get(5);
                boolean isValid = checkExpiryDate(expiryDate);
                if(isValid) {
                    // The flag and the password are saved together just before moving on, which
                    // keeps checkPassword's KEY branch paired with a stored value.
                    sharedPref.saveBoolPref("KEY",true);
                    sharedPref.saveSecureData("printname", strPassword, printf(get1(),get0(),get0(),get0(),get0()).concat(printf(get0(),get2(),get0(),get0(),get0())).concat(printf(get0(),get0(),get3(),get0(),get0())).concat(printf(get0(),get0(),get0(),get4(),get0())).concat(printf(get0(),get0(),get0(),get0(),get5())));
                    nextScreen();
                }else{
                    expiryDialog();
                }
            }else{
                // Show Message
                Common.showMessageOK(this,getString(R.string.password_not_device), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
        }else{
            // Show Message
            Common.showMessageOK(this,getString(R.string.password_wrong), getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

    /**
     * Returns false when the text does not parse, so a malformed date counts as expired. It reads
     * "systemdate", which getData writes in onCreate before this can be called.
     */
    private boolean checkExpiryDate(String expirtDate){
        long systemCurrentDate = sharedPref.getLongPref("systemdate");

        // The date has to be in dd-MM-yyyy form and gets the end of that day added, so the whole
        // expiry day counts as valid. The result is compared in device local time.
        String myDate = expirtDate.concat(" ").concat("23:59:59");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        boolean isValid = false;
        if (date != null) {
            long millis = date.getTime();
            // The test is strictly greater. An expiry instant equal to the stored time is already
            // treated as expired.
            if(millis > systemCurrentDate)
                isValid = true;
            else
                isValid = false;
        }
        return isValid;
    }

    /**
     * "Enter new" reopens the password dialog with isExpiry true; the other button just closes the
     * message.
     */
    private void expiryDialog() {
        Common.showMessageOKCancel(this, getString(R.string.password_expired), getString(R.string.your_password_expired), getString(R.string.enter_new), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openDialog(deviceId, true);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    public boolean isSystemPackage(PackageInfo pkgInfo) {
        // Tests the FLAG_SYSTEM bit of the package's ApplicationInfo flags.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Skips system packages and collects the labels of installed apps whose package names match an
     * entry in Constants.BLOCK_APPS. Any match shows a dialog whose OK closes the activity.
     */
    private void checkRemoveAppInstalled() {
        // Get a list of installed apps.
        String strBlockApps = "";
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (isSystemPackage(packageInfo)) continue;

            for(int i=0;i< Constants.BLOCK_APPS.length;i++) {
                // Matching is a case-insensitive substring test on the package name. A package
                // that matches two entries is listed twice.
                if(packageInfo.packageName.toLowerCase().contains(Constants.BLOCK_APPS[i].trim().toLowerCase())){
                    strBlockApps = strBlockApps + packageInfo.applicationInfo.loadLabel(getPackageManager()).toString() + "\n";
                }
            }
        }

        if(!strBlockApps.isEmpty()){
            Common.showMessageOK(this, getString(R.string.uninstall_app) + "\n\n" + strBlockApps, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    /**
     * Glide loads the URL as a Bitmap and hands it to onResourceReady. A failed load never reaches
     * that method, so welcomedate keeps its old value.
     */
    public void SaveImage(String img_url) {
        Glide.with(this)
                .asBitmap()
                .load(img_url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            FileOutputStream outStream = null;
                            File outDir = new File(strExternalPath);
                            if(!outDir.exists()){
                                outDir.mkdir();
                            }

                            File outFile = new File(outDir, "welcome.jpg");
                            outStream = new FileOutputStream(outFile);
                            // Quality 100 is the JPEG maximum. The file name is fixed, so each new
                            // image overwrites the previous welcome.jpg.
                            resource.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            outStream.flush();
                            outStream.close();

                            // The date is saved only after flush and close succeed. An IOException
                            // skips it, so the next start tries again.
                            Calendar c = Calendar.getInstance();
                            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                            String todayDate = df.format(c.getTime());
                            sharedPref.saveStringPref("welcomedate",todayDate);
                            strWelcomeDate = todayDate;

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Left empty because the bitmap is not shown in any view. It is only written
                    // to a file and no reference to it is kept.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * Builds the practice or exam chooser for the exam at pos. Its steps are: choose a mode,
     * choose a marks format, optionally choose a subject and chapters, then press start, which
     * calls getExamQuestions with the values gathered in fields.
     */
    private void customExamDialog(int pos) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        TextView txtDHeader,txtDTitle,txtDTitle1,txtDTitle2,txtChangeTitle,txtDSubject;
        AppCompatCheckBox checkAll;
        RecyclerView rv_examFormat,rv_examSubject,rv_examSubjectChapter;
        RelativeLayout relDHeader,relDTitle,relPE,relChangeTitle,relStart,relDSubject;
        Button btnStart;
        RadioButton rb_practice,rb_exam;

        // Views are found through dialogView and not the activity, because they belong to the
        // inflated dialog layout.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        ViewGroup viewGroup = findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_practice_exam, viewGroup, false);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        AlertDialog alertDialogAndroid = dialogBuilder.create();
        Window window = alertDialogAndroid.getWindow();

        window.setBackgroundDrawableResource(R.drawable.popup_background);
        window.setGravity(Gravity.TOP);

        relDHeader = (RelativeLayout)dialogView.findViewById(R.id.relDHeader);
        txtDHeader = (TextView)dialogView.findViewById(R.id.txtDHeader);
        ImageView imgClose = (ImageView)dialogView.findViewById(R.id.imgClose);

        relDTitle = (RelativeLayout)dialogView.findViewById(R.id.relDTitle);
        txtDTitle = (TextView) dialogView.findViewById(R.id.txtDTitle);
        txtDTitle1 = (TextView) dialogView.findViewById(R.id.txtDTitle1);
        txtDTitle2 = (TextView) dialogView.findViewById(R.id.txtDTitle2);
        relDSubject = (RelativeLayout)dialogView.findViewById(R.id.relDSubject);
        txtDSubject = (TextView) dialogView.findViewById(R.id.txtDSubject);
        relPE = (RelativeLayout)dialogView.findViewById(R.id.relPE);
        relChangeTitle = (RelativeLayout)dialogView.findViewById(R.id.relChangeTitle);
        txtChangeTitle = (TextView) dialogView.findViewById(R.id.txtChangeTitle);

        rv_examFormat = (RecyclerView) dialogView.findViewById(R.id.rv_examFormat);
        rv_examFormat.setLayoutManager(new GridLayoutManager(this, 2));

        rv_examSubject = (RecyclerView) dialogView.findViewById(R.id.rv_examSubject);
        rv_examSubject.setLayoutManager(new GridLayoutManager(this, 2));

        rv_examSubjectChapter = (RecyclerView) dialogView.findViewById(R.id.rv_examSubjectChapter);
        rv_examSubjectChapter.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        checkAll = (AppCompatCheckBox)dialogView.findViewById(R.id.checkAll);

        relStart = (RelativeLayout)dialogView.findViewById(R.id.relStart);
        btnStart = (Button) dialogView.findViewById(R.id.btnStart);

        // Only the practice or exam choice and the header are visible at first. Each later step
        // reveals the next part and hides the part already answered.
        relDTitle.setVisibility(View.GONE);
        txtDTitle1.setVisibility(View.GONE);
        txtDTitle2.setVisibility(View.GONE);
        relDSubject.setVisibility(View.GONE);
        rv_examFormat.setVisibility(View.GONE);
        relChangeTitle.setVisibility(View.GONE);
        rv_examSubjectChapter.setVisibility(View.GONE);
        checkAll.setVisibility(View.GONE);
        relStart.setVisibility(View.GONE);
        relPE.setVisibility(View.VISIBLE);
        rb_practice = (RadioButton) dialogView.findViewById(R.id.rb_practice);
        rb_exam = (RadioButton) dialogView.findViewById(R.id.rb_exam);

        // The header takes the exam's colour string, which must be a form Color.parseColor
        // accepts, such as #RRGGBB; otherwise it throws IllegalArgumentException.
        relDHeader.setBackgroundColor(Color.parseColor(examsArrayList.get(pos).getColor()));
        txtDHeader.setText(examsArrayList.get(pos).getName());
        strComExamName = examsArrayList.get(pos).getName();

        // Practice mode: sets type 1 and lists the formats from getPracticeFormat. relDTitle
        // becomes visible on any change, including when the button is unchecked.
        rb_practice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                relDTitle.setVisibility(View.VISIBLE);
                if(isChecked)
                {
                    ExamTypeSelected = 1;
                    relPE.setVisibility(View.GONE);
                    txtDTitle.setText(rb_practice.getText());
                    rv_examFormat.setVisibility(View.VISIBLE);
                    relChangeTitle.setVisibility(View.VISIBLE);
                    txtChangeTitle.setText(getString(R.string.exam_marks_title));

                    //Creating the instance of ArrayList
                    List<String> examFormatItem = Arrays.asList(examsArrayList.get(pos).getPracticeFormat().split(","));
                    ArrayList<ExamQuestionsFormat> examFormats = new ArrayList<>();
                    for(int z=0;z< examFormatItem.size();z++){
                        ExamQuestionsFormat examQuestionsFormat = new ExamQuestionsFormat();
                        examQuestionsFormat.setSelected(false);
                        examQuestionsFormat.setStrValue(examFormatItem.get(z));
                        examFormats.add(examQuestionsFormat);
                    }

                    ExamDialogAdapter examAdapter = new ExamDialogAdapter(MainActivity.this, examFormats,1, new ExamDialogAdapter.OnAdapterClickedListener() {
                        @Override
                        public void onAdapterClicked(String strFormat, int checkPosition) {
                            ExamQuestionsSelected = strFormat;
                            txtDTitle1.setVisibility(View.VISIBLE);
                            txtDTitle2.setVisibility(View.VISIBLE);
                            txtDTitle2.setText(ExamQuestionsSelected.concat(" ").concat("Marks"));
                            rv_examFormat.setVisibility(View.GONE);
                            // An isSubject value of 1 adds the subject and chapter steps. Any
                            // other value shows the start button as soon as a format is picked.
                            if(examsArrayList.get(pos).getIsSubject() == 1) {
                                rv_examSubject.setVisibility(View.VISIBLE);
                                txtChangeTitle.setText(getString(R.string.exam_subject_title));
                                ExamSubjectDialogAdapter examSubjectDialogAdapter = new ExamSubjectDialogAdapter(MainActivity.this, examsArrayList.get(pos).getExamSubjectsArrayList(), new ExamSubjectDialogAdapter.OnAdapterClickedListener() {
                                    @Override
                                    public void onAdapterClicked(int subjectPosition, String subjectValue,String subjectKey) {
                                        ExamSubjectPositionSelected = subjectPosition;
                                        ExamSubjectSelected = subjectKey;
                                        rv_examSubject.setVisibility(View.GONE);
                                        relDSubject.setVisibility(View.VISIBLE);
                                        txtDSubject.setText(subjectValue);
                                        strComExamSubject = subjectValue;
                                        txtChangeTitle.setText(getString(R.string.exam_chapter_title));
                                        relStart.setVisibility(View.VISIBLE);
                                        btnStart.setText("Start".concat(" ").concat(txtDTitle.getText().toString()));
                                        rv_examSubjectChapter.setVisibility(View.VISIBLE);
                                        checkAll.setVisibility(View.VISIBLE);

                                        // Chapter flags are cleared on each subject pick, so
                                        // selections from a previously chosen subject of this exam
                                        // are not carried into the new list.
                                        for(int z=0;z< examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList().size();z++){
                                            examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList().get(z).setSelected(false);
                                        }

                                        examSubjectChapterDialogAdapter = new ExamSubjectChapterDialogAdapter(MainActivity.this,examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList(), new ExamSubjectChapterDialogAdapter.OnAdapterClickedListener() {
                                            @Override
                                            public void onAdapterClicked(int pos) {

                                            }
                                        });
                                        rv_examSubjectChapter.setAdapter(examSubjectChapterDialogAdapter);
                                    }
                                });
                                rv_examSubject.setAdapter(examSubjectDialogAdapter);
                            } else {
                                relChangeTitle.setVisibility(View.GONE);
                                relStart.setVisibility(View.VISIBLE);
                                btnStart.setText("Start".concat(" ").concat(txtDTitle.getText().toString()));
                            }
                        }
                    });
                    rv_examFormat.setAdapter(examAdapter);

                }
            }
        });

        // Mirrors the practice listener, but sets type 2 and takes its formats from
        // getExamFormats.
        rb_exam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                relDTitle.setVisibility(View.VISIBLE);
                if(isChecked)
                {
                    ExamTypeSelected = 2;
                    relPE.setVisibility(View.GONE);
                    txtDTitle.setText(rb_exam.getText());
                    rv_examFormat.setVisibility(View.VISIBLE);
                    relChangeTitle.setVisibility(View.VISIBLE);
                    txtChangeTitle.setText(getString(R.string.exam_marks_title));

                    //Creating the instance of ArrayList
                    List<String> examFormatItem = Arrays.asList(examsArrayList.get(pos).getExamFormats().split(","));
                    ArrayList<ExamQuestionsFormat> examFormats = new ArrayList<>();
                    for(int z=0;z< examFormatItem.size();z++){
                        ExamQuestionsFormat examQuestionsFormat = new ExamQuestionsFormat();
                        examQuestionsFormat.setSelected(false);
                        examQuestionsFormat.setStrValue(examFormatItem.get(z));
                        examFormats.add(examQuestionsFormat);
                    }

                    ExamDialogAdapter examAdapter = new ExamDialogAdapter(MainActivity.this, examFormats,1, new ExamDialogAdapter.OnAdapterClickedListener() {
                        @Override
                        public void onAdapterClicked(String strFormat, int checkPosition) {
                            ExamQuestionsSelected = strFormat;
                            txtDTitle1.setVisibility(View.VISIBLE);
                            txtDTitle2.setVisibility(View.VISIBLE);
                            txtDTitle2.setText(ExamQuestionsSelected.concat(" ").concat("Marks"));
                            rv_examFormat.setVisibility(View.GONE);
                            if(examsArrayList.get(pos).getIsSubject() == 1) {
                                rv_examSubject.setVisibility(View.VISIBLE);
                                txtChangeTitle.setText(getString(R.string.exam_subject_title));
                                ExamSubjectDialogAdapter examSubjectDialogAdapter = new ExamSubjectDialogAdapter(MainActivity.this, examsArrayList.get(pos).getExamSubjectsArrayList(), new ExamSubjectDialogAdapter.OnAdapterClickedListener() {
                                    @Override
                                    public void onAdapterClicked(int subjectPosition, String subjectValue, String subjectKey) {
                                        ExamSubjectPositionSelected = subjectPosition;
                                        ExamSubjectSelected = subjectKey;
                                        rv_examSubject.setVisibility(View.GONE);
                                        relDSubject.setVisibility(View.VISIBLE);
                                        txtDSubject.setText(subjectValue);
                                        strComExamSubject = subjectValue;
                                        txtChangeTitle.setText(getString(R.string.exam_chapter_title));
                                        relStart.setVisibility(View.VISIBLE);
                                        btnStart.setText("Start".concat(" ").concat(txtDTitle.getText().toString()));
                                        rv_examSubjectChapter.setVisibility(View.VISIBLE);
                                        checkAll.setVisibility(View.VISIBLE);

                                        for(int z=0;z< examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList().size();z++){
                                            examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList().get(z).setSelected(false);
                                        }

                                        examSubjectChapterDialogAdapter = new ExamSubjectChapterDialogAdapter(MainActivity.this,examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList(), new ExamSubjectChapterDialogAdapter.OnAdapterClickedListener() {
                                            @Override
                                            public void onAdapterClicked(int pos) {

                                            }
                                        });
                                        rv_examSubjectChapter.setAdapter(examSubjectChapterDialogAdapter);
                                    }
                                });
                                rv_examSubject.setAdapter(examSubjectDialogAdapter);
                            } else {
                                relChangeTitle.setVisibility(View.GONE);
                                relStart.setVisibility(View.VISIBLE);
                                btnStart.setText("Start".concat(" ").concat(txtDTitle.getText().toString()));
                            }
                        }
                    });
                    rv_examFormat.setAdapter(examAdapter);

                }
            }
        });

        // Sets every chapter flag of the selected subject to the box's state and refreshes the
        // list. The adapter it uses exists because the box only becomes visible after a subject
        // pick.
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for(int z=0;z< examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList().size();z++){
                    examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList().get(z).setSelected(isChecked);
                }
                examSubjectChapterDialogAdapter.notifyDataSetChanged();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogAndroid.dismiss();
            }
        });

        // Start needs a network connection. For subject exams it also needs at least one selected
        // chapter, and otherwise it shows a toast and keeps the dialog open.
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Common.isNetworkConnected(MainActivity.this)){
                    isExamSubject = examsArrayList.get(pos).getIsSubject();
                    // Exam Start
                    if(examsArrayList.get(pos).getIsSubject()==1){
                        ArrayList<ExamSubjectChapters> examSubjectChapters = examsArrayList.get(pos).getExamSubjectsArrayList().get(ExamSubjectPositionSelected).getExamSubjectChaptersArrayList();
                        String strChapterKeys = "";
                        // Selected chapter keys are joined with commas in list order. For example,
                        // selecting A and C out of A, B and C gives "kA,kC".
                        for(int z=0;z<examSubjectChapters.size();z++){
                            if(examSubjectChapters.get(z).isSelected()){
                                strChapterKeys = strChapterKeys.isEmpty() ? examSubjectChapters.get(z).getChapterKey() : strChapterKeys.concat(",").concat(examSubjectChapters.get(z).getChapterKey());
                            }
                        }
                        if(strChapterKeys.isEmpty()){
                            Toast.makeText(MainActivity.this,getString(R.string.select_chapter), Toast.LENGTH_LONG).show();
                        }else{
                            alertDialogAndroid.dismiss();
                            getExamQuestions(examsArrayList.get(pos).getId(),examsArrayList.get(pos).getExamViewNTA(),examsArrayList.get(pos).getCorrectAnswerMark(),examsArrayList.get(pos).getWrongAnswerMark(),examsArrayList.get(pos).getQuestionTime(),ExamSubjectSelected, strChapterKeys);
                        }
                    }else{
                        alertDialogAndroid.dismiss();
                        getExamQuestions(examsArrayList.get(pos).getId(),examsArrayList.get(pos).getExamViewNTA(),examsArrayList.get(pos).getCorrectAnswerMark(),examsArrayList.get(pos).getWrongAnswerMark(),examsArrayList.get(pos).getQuestionTime(),"", "");
                    }
                }else{
                    Toast.makeText(MainActivity.this,getString(R.string.internet_need), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The window attributes are changed after show, so the size and offset are applied to the
        // dialog as it is shown.
        alertDialogAndroid.show();

        WindowManager.LayoutParams param = window.getAttributes();

        int diffXValue = 100;
        int diffYValue = 200;

        // Width is the screen width minus 100 px, for example 1080 becomes 980. With Gravity.TOP,
        // the y value pushes the dialog 200 px down from the top.
        param.width = width-diffXValue;
        param.y = diffYValue;
        window.setAttributes(param);
    }

    /**
     * Reads the selections that the dialog stored in fields: ExamQuestionsSelected, isExamSubject
     * (set just before this call), and ExamTypeSelected. The progress dialog shown here is
     * dismissed in onResponse and onFailure.
     */
    private void getExamQuestions(int examId, int examType,String CorrectAnswerMark, String WrongAnswerMark, int QuestionTime, String strSubjectKey, String strChapterKey) {
        progressDialog.show();

        JSONArray chapterKeys = new JSONArray();

        // Chapter keys are sent only for subject exams. "k1,k3" becomes the JSON array
        // ["k1","k3"], and other exams send an empty array.
        if(isExamSubject==1){
            chapterKeys = new JSONArray(Arrays.asList(strChapterKey.split(",")));
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", "10");
            jsonObject.put("ExamId", examId);
            // The chosen format text must be a whole number. parseInt throws
            // NumberFormatException, which the JSONException catch does not handle.
            jsonObject.put("ExamFormat", Integer.parseInt(ExamQuestionsSelected));
            jsonObject.put("SubjectKey", strSubjectKey);
            if(isExamSubject==1){
                jsonObject.put("ChapterKeys", chapterKeys);
            }else{
                jsonObject.put("ChapterKeys", chapterKeys);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The object is serialised to text and sent as a JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));

        RetrofitApiClient.getClient().create(RetrofitInterface.class).getQuestions(body).enqueue(new Callback<QuestionResponse>() {
            @Override
            public void onResponse(Call<QuestionResponse> call, Response<QuestionResponse> response) {
                // The dialog is dismissed before any branching, so every response, successful or
                // not, closes it.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    QuestionResponse questionResponse = response.body();
                    if(questionResponse.getCode() == 200){
                        if(questionResponse.isValid()){
                            // Practice sends only the questions to PracticeViewActivity. The
                            // marks, time and report data go only to the exam screens.
                            if(ExamTypeSelected == 1){
                                Intent intent = new Intent (MainActivity.this, PracticeViewActivity.class);
                                intent.putParcelableArrayListExtra("examquestionlist", questionResponse.getQuestionItem().getQuestionsArrayList());
                                startActivity(intent);
                            }else{

                                // The report time uses a 12-hour clock with an AM or PM marker,
                                // taken when the response arrives.
                                String strReportDate = Common.formatDateToString(new Date(), "dd-MM-yyyy hh:mm a");

                                Intent intent = null;
                                // An ExamViewNTA value of 1 opens ExamViewNTAActivity, and any
                                // other value opens ExamViewNormalActivity.
                                if(examType == 1){
                                    intent = new Intent (MainActivity.this, ExamViewNTAActivity.class);
                                }else{
                                    intent = new Intent (MainActivity.this, ExamViewNormalActivity.class);
                                }
                                intent.putParcelableArrayListExtra("examquestionlist", questionResponse.getQuestionItem().getQuestionsArrayList());
                                intent.putExtra("correctanswermark",CorrectAnswerMark);
                                intent.putExtra("wronganswermark",WrongAnswerMark);
                                intent.putExtra("questiontime",QuestionTime);
                                intent.putExtra("questiontime",QuestionTime);
                                intent.putExtra("CompetitiveExamName",strComExamName);
                                intent.putExtra("CompetitiveSubject",strComExamSubject);
                                intent.putExtra("CompetitiveExamDate",strReportDate);
                                startActivity(intent);
                            }
                        }else{
                            Log.e("isSuccessful", "isValid - false");
                        }
                    }else{
                        Log.e("isSuccessful", "" + questionResponse.getCode());
                    }
                } else {
                    Log.e("isSuccessful", "false");
                }
            }

            @Override
            public void onFailure(Call<QuestionResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Implemented in native-lib, loaded by the static block. The five-call printf string used
     * throughout is built from these results and passed unchanged to getAllParams, getSecureData,
     * saveSecureData and CustomDialog.
     */
    public native int get0();
    public native int get1();
    public native int get2();
    public native int get3();
    public native int get4();
    public native int get5();
    public native String printf(int first,int second,int third,int fourth,int fifth);
    public native boolean currentt();
    public native String dirName();
    public native String systemf();

    @Override
    public int setContent() {
        return  R.layout.activity_main;
    }
}
