/*
 * Runs a one-question-at-a-time practice session over a list of questions passed in the launching
 * intent, each shown as an image with comma-separated answer options. A Save tap grades the tapped
 * option against the stored correct answer and switches to result mode, which shows the answer
 * image and an answer grid. Next then advances, so the screen alternates between question and
 * result modes through the shared flags isResult and bSaveButtonDisable and the 1-based
 * questionPosition. Question and answer images are requested one after another through
 * ImageDownloader while the user works, and a local copy under the Exam directory is preferred
 * when present. An interstitial ad is offered at start and once more past the halfway point.
 */
package com.seldario.standard10;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.seldario.standard10.adapter.ExamDialogAdapter;
import com.seldario.standard10.adapter.ExamOptionsAnswerAdapter;
import com.seldario.standard10.model.ExamOptionAnswer;
import com.seldario.standard10.model.ExamQuestionsFormat;
import com.seldario.standard10.model.Questions;
import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.FileUtils;
import com.seldario.standard10.utils.ImageDownloadListener;
import com.seldario.standard10.utils.ImageDownloader;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PracticeViewActivity extends AppCompatActivity {
    ArrayList<Questions> questionsArrayList;
    /**
     * questionPosition is 1-based, so list access always uses questionPosition - 1; answerPosition
     * is the 1-based number of the option last tapped, with 0 meaning none has been tapped since
     * launch.
     */
    int questionPosition = 1, totalQuestions = 0,answerPosition=0;
    ImageView imageQuestion,imgZoom;
    TextView txtDisQusNo,txtFalseNo,txtTrueNo;
    RelativeLayout relSave,relNext;
    /**
     * isResult picks question or result mode for loadData, loadQuestionImage and the Next button;
     * bSaveButtonDisable starts true, so Save does nothing until an option is tapped.
     */
    boolean isResult = false,bSaveButtonDisable = true;
    RecyclerView rv_Options,rv_Options_Answer;
    String sURL,sImage;
    int iTrueNo = 0,iFalseNo = 0;
    private InterstitialAd mInterstitialAd;
    /**
     * Stays true until the first ad is closed or fails to load; while true, a loaded ad is shown
     * at once and closing it reloads the question image and a fresh ad.
     */
    boolean isFirstTme = true;

    /**
     * Set once the halfway ad has been shown, so loadData shows it at most once per screen.
     */
    boolean isViewAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate, and requestWindowFeature comes before
        // setContentView, since window features must be requested before content is added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        setContentView(R.layout.activity_practiceview);
        // Clears the Exam directory so loadQuestionImage cannot pick up files left from an earlier
        // session under the same names.
        FileUtils.deleteDir(this, "Exam");
        if (getIntent().getExtras() != null) {
            questionsArrayList = getIntent().getParcelableArrayListExtra("examquestionlist");
        }
        // The intent must carry the list under the key examquestionlist; totalQuestions is fixed
        // here and drives the halfway ad check and the Next bound.
        totalQuestions = questionsArrayList.size();
        // Each URL's file name, as guessed by URLUtil, is stored on its question so the downloads
        // and the local lookup in loadQuestionImage use the same name.
        for(int i=0;i<questionsArrayList.size();i++){
            String qOnlyName = URLUtil.guessFileName(questionsArrayList.get(i).getQuestionImage(), null, null);
            String aOnlyName = URLUtil.guessFileName(questionsArrayList.get(i).getAnswerImage(), null, null);
            questionsArrayList.get(i).setQuestionImageName(qOnlyName);
            questionsArrayList.get(i).setAnswerImageName(aOnlyName);
        }
        setView();
        // Starts the download chain at the first question image; see downloadImages for the order.
        downloadImages(0,true);
    }

    private void setView() {
        InterstitialAdvertise();
        imageQuestion = (ImageView) findViewById(R.id.imageQuestion);
        imgZoom = (ImageView) findViewById(R.id.imgZoom);
        txtDisQusNo = (TextView) findViewById(R.id.txtDisQusNo);
        relSave = (RelativeLayout) findViewById(R.id.relSave);
        relNext = (RelativeLayout) findViewById(R.id.relNext);
        txtTrueNo = (TextView) findViewById(R.id.txtTrueNo);
        txtFalseNo = (TextView) findViewById(R.id.txtFalseNo);
        rv_Options = (RecyclerView)findViewById(R.id.rv_Options);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_Options.setLayoutManager(layoutManager);
        rv_Options_Answer = (RecyclerView)findViewById(R.id.rv_Options_Answer);
        GridLayoutManager layoutManagerAnswer = new GridLayoutManager(this, 4);
        rv_Options_Answer.setLayoutManager(layoutManagerAnswer);
        loadData();

        relSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save only counts when an option has been tapped since the last result; the color
                // from saveButtonEnableDisable is just a cue, and this flag is what blocks the
                // tap.
                if(!bSaveButtonDisable && answerPosition!=0){
                    questionsArrayList.get(questionPosition - 1).setGivenAnswer(answerPosition);
                    isResult = true;
                    // Both sides are 1-based option numbers, e.g. tapping the third option gives
                    // answerPosition 3, which matches a stored correct answer of 3.
                    if(questionsArrayList.get(questionPosition - 1).getCorrectAnswer()==answerPosition){
                        iTrueNo++;
                    } else {
                        iFalseNo++;
                    }
                    loadData();
                }
            }
        });

        relNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next only moves on from result mode and stops at the last question, so each
                // question must be saved before the next one appears.
                if(isResult){
                    if(questionPosition<totalQuestions){
                        questionPosition++;
                        isResult = false;
                        loadData();
                    }
                }
            }
        });

        imgZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sImage and sURL hold whatever loadQuestionImage last showed, so zoom opens the
                // answer image in result mode and the question image otherwise.
                Common.openImageZoomDialog(getSupportFragmentManager(), PracticeViewActivity.this,sImage,sURL);
            }
        });
    }

    /**
     * Builds and starts loading a new interstitial on each call; the listener reads isFirstTme
     * when it fires, so the same method serves the opening ad and later reloads.
     */
    private void InterstitialAdvertise() {
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener()
        {
            public void onAdLoaded()
            {
                if(isFirstTme){
                    mInterstitialAd.show();
                }
            }

            public void onAdFailedToLoad(LoadAdError adError) {
                // The first ad's turn is over, so the halfway one waits for loadData.
                isFirstTme = false;
            }

            public void onAdClosed() {
                // Only the opening ad's close reloads the question image and loads a new ad for
                // the halfway point; later closes do nothing.
                if(isFirstTme){
                    isFirstTme = false;
                    loadQuestionImage();
                    InterstitialAdvertise();
                }

            }
        });
    }

    /**
     * Redraws the screen for the current mode and position, then recolors both buttons; Save and
     * Next both come back through here after changing state.
     */
    private void loadData() {
        if(isResult){
            rv_Options.setVisibility(View.GONE);
            rv_Options_Answer.setVisibility(View.VISIBLE);
            // Locks Save in result mode so a second tap cannot count the same question again.
            bSaveButtonDisable = true;
            loadQuestionImage();
            loadAnswerOptions();
            // In result mode the current question is already counted, so the denominator is
            // questionPosition; in question mode it is questionPosition - 1, e.g. on question 4
            // before saving the text reads "x/3".
            setTrueFalseText(questionPosition);
        } else {
            rv_Options.setVisibility(View.VISIBLE);
            rv_Options_Answer.setVisibility(View.GONE);
            loadQuestionImage();
            loadQuestionOptions();
            setTrueFalseText(questionPosition-1);
            // With 10 questions, position 5 gives 10, which is not above 10, while position 6
            // gives 12 and qualifies; if no ad is loaded yet, a new load starts and the check
            // repeats on later questions.
            if((totalQuestions<(questionPosition*2)) && (!isViewAds)){
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                    isViewAds = true;
                } else {
                    InterstitialAdvertise();
                }
            }
        }
        saveButtonEnableDisable();
        nextButtonEnableDisable();
    }

    private void loadQuestionImage() {
        // Shows the 1-based number padded to two digits, e.g. 7 becomes "07".
        txtDisQusNo.setText(String.format(Locale.getDefault(), "%02d", questionPosition));
        String imageURL = "";
        String sName = "";
        if(isResult){
            imageURL = questionsArrayList.get(questionPosition - 1).getAnswerImage();
            sName = questionsArrayList.get(questionPosition - 1).getAnswerImageName();
        } else {
            imageURL = questionsArrayList.get(questionPosition - 1).getQuestionImage();
            sName = questionsArrayList.get(questionPosition - 1).getQuestionImageName();
        }
        sImage = sName;
        sURL = imageURL;

        String sPath = FileUtils.getDirPath(this,"Exam") + File.separator +sName;
        File file = new File(sPath);
        // A local copy under the Exam directory is preferred; otherwise the image is loaded from
        // its URL.
        if(file.exists()){
            // The file is evicted from Picasso's cache and loaded with no memory or network
            // caching, so a file replaced under the same name is read fresh.
            Picasso.get().invalidate(file);
            Picasso.get().load(file)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE )
                    .into(imageQuestion);
        } else {
            Picasso.get().load(imageURL)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE )
                    .into(imageQuestion);
        }
    }

    private void loadQuestionOptions() {
        int iCurPos = questionPosition - 1;
        // Converts the stored 1-based given answer to a 0-based index; a given answer of 0 yields
        // -1, which matches no option, so nothing starts selected.
        int iGivenAnswer = questionsArrayList.get(iCurPos).getGivenAnswer()-1;
        // Options come from one comma-separated string, e.g. "A,B,C,D" gives four cells in the
        // four-column grid; an empty string still yields one empty option.
        List<String> myList = Arrays.asList(questionsArrayList.get(iCurPos).getAnswerOptions().split(","));
        ArrayList<ExamQuestionsFormat> ExamList = new ArrayList<>();
        for (int i = 0; i < myList.size(); i++) {
            ExamQuestionsFormat obj = new ExamQuestionsFormat();
            if(iGivenAnswer == i){
                obj.setSelected(true);
            } else {
                obj.setSelected(false);
            }
            obj.setStrValue(myList.get(i));
            ExamList.add(obj);
        }
        ExamDialogAdapter examDialogAdapter = new ExamDialogAdapter(this, ExamList, 2,
                new ExamDialogAdapter.OnAdapterClickedListener() {
                    @Override
                    public void onAdapterClicked(String strValue, int position) {
                        // The adapter reports a 0-based position, stored 1-based to match
                        // getCorrectAnswer, and Save is enabled right away.
                        answerPosition = position+1;
                        bSaveButtonDisable = false;
                        saveButtonEnableDisable();
                   }
                });

        rv_Options.setAdapter(examDialogAdapter);

    }

    private void loadAnswerOptions() {
        int iCurPos = questionPosition - 1;
        // Every row gets the same correct and given answer numbers alongside its own option text.
        int iCorrectAnswer = questionsArrayList.get(iCurPos).getCorrectAnswer();
        int iGivenAnswer = questionsArrayList.get(iCurPos).getGivenAnswer();
        List<String> myList = Arrays.asList(questionsArrayList.get(iCurPos).getAnswerOptions().split(","));
        ArrayList<ExamOptionAnswer> ExamList = new ArrayList<>();
        for (int i = 0; i < myList.size(); i++) {
            ExamOptionAnswer obj = new ExamOptionAnswer();
            obj.setCorrectAnswer(iCorrectAnswer);
            obj.setGivenAnswer(iGivenAnswer);
            obj.setStrValue(myList.get(i));
            ExamList.add(obj);
        }
        ExamOptionsAnswerAdapter examOptionsAnswerAdapter = new ExamOptionsAnswerAdapter(this, ExamList,
                new ExamOptionsAnswerAdapter.OnAdapterClickedListener() {
                    // Taps in result mode are ignored.
                    @Override
                    public void onAdapterClicked(int position) {
                    }
                });

        rv_Options_Answer.setAdapter(examOptionsAnswerAdapter);
    }

    /**
     * Only changes the color; the Save click listener checks bSaveButtonDisable itself.
     */
    private void saveButtonEnableDisable() {
        if(bSaveButtonDisable){
            relSave.setBackgroundColor(getColor(R.color.colorSaveNotSureDisable));
        } else {
            relSave.setBackgroundColor(getColor(R.color.colorSaveNotSure));
        }
    }

    /**
     * Next looks enabled only in result mode and before the last question, matching the conditions
     * in its click listener.
     */
    private void nextButtonEnableDisable() {
        if(isResult){
            if(questionPosition==questionsArrayList.size()){
                relNext.setBackgroundColor(getColor(R.color.colorSkipNotSureDisable));
            } else {
                relNext.setBackgroundColor(getColor(R.color.colorSkipNotSure));
            }
        } else {
            relNext.setBackgroundColor(getColor(R.color.colorSkipNotSureDisable));
        }
    }

    /**
     * Builds text such as "label : 3/5", where label comes from string resources and iPos is the
     * number of questions counted so far.
     */
    private void setTrueFalseText(int iPos) {
        txtTrueNo.setText(getString(R.string.true_answers).
                concat(" : ").
                concat(String.valueOf(iTrueNo)).
                concat("/").
                concat(String.valueOf(iPos)));

        txtFalseNo.setText(getString(R.string.false_answers).
                concat(" : ").
                concat(String.valueOf(iFalseNo)).
                concat("/").
                concat(String.valueOf(iPos)));
    }

    /**
     * Downloads alternate between question image and answer image for each index: with 3 questions
     * the order is Q0, A0, Q1, A1, Q2, A2. Each request starts only from the previous one's
     * completion callback, so one runs at a time.
     */
    private void downloadImages(int iPosition,boolean isQuestion) {
        if(isQuestion){
            new ImageDownloader(PracticeViewActivity.this,questionsArrayList.get(iPosition).getQuestionImage(),
                    questionsArrayList.get(iPosition).getQuestionImageName(),iPosition,
                    new ImageDownloadListener() {
                @Override
                public void onCompletedImage(int iPosition) {
                    // Any valid index passes this check, so the answer image of the same question
                    // always follows its question image.
                    if(iPosition<=questionsArrayList.size()-1)
                        downloadImages(iPosition,false);
                }
            }).execute();
        } else {
            new ImageDownloader(PracticeViewActivity.this,questionsArrayList.get(iPosition).getAnswerImage(),
                    questionsArrayList.get(iPosition).getAnswerImageName(),iPosition,
                    new ImageDownloadListener() {
                        @Override
                        public void onCompletedImage(int iPosition) {
                            // Strictly below the last index, so the chain ends after the last
                            // answer image instead of asking for a question past the end.
                            if(iPosition<questionsArrayList.size()-1)
                                downloadImages(iPosition+1,true);
                        }
                    }).execute();
        }

    }
}
