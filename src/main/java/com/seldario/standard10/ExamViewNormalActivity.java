/*
 * Runs a timed multiple-choice exam over a question list passed in the intent, then turns the same
 * screen into a review of answer images with a score. onCreate reads the extras, derives image
 * file names, builds the views and adapters in setView, starts a sequential image download and
 * starts one countdown for the whole exam. While answering, questionPosition (1-based) and
 * answerPosition drive loadQuestionData, and each Questions item keeps its given answer and a view
 * state that calculateResult later scores. Submitting or running out of time leads to
 * showRewardAds, and only a closed rewarded ad that granted a reward calls finishExam, which sets
 * isResult so navigation uses loadAnswerData instead.
 */
package com.seldario.standard10;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.seldario.standard10.adapter.ExamAnswerAdapter;
import com.seldario.standard10.adapter.ExamDialogAdapter;
import com.seldario.standard10.adapter.ExamOptionsAnswerAdapter;
import com.seldario.standard10.adapter.ExamQuestionsAdapter;
import com.seldario.standard10.countdownview.CountDownListener;
import com.seldario.standard10.countdownview.CountDownView;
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

public class ExamViewNormalActivity extends AppCompatActivity implements CountDownListener {

    /**
     * Time allowed per question, from the "questiontime" extra; loadCountDownTimer multiplies it
     * by the question count and then by 1000.
     */
    int PerQuestionTime = 0;
    /**
     * Marks per correct and per wrong answer, kept as strings for display and parsed with
     * Double.parseDouble in calculateResult and openResultDialog, so they must hold numeric text
     * by the time a result is shown.
     */
    String correctAnswerMark = "";
    String wrongAnswerMark = "";
    ArrayList<Questions> questionsArrayList;
    /**
     * True after loadQuestionData or Clear, false after an option tap; relClear does nothing while
     * it is true.
     */
    boolean bThreeButtonDisable = false;
    /**
     * 1-based index of the shown question; every list access uses questionPosition - 1.
     */
    int questionPosition = 1;
    int totalQuestions = 0;
    /**
     * 1-based number of the option picked for the current question, 0 for none. A pick is written
     * into the Questions item only by relNext (relClear writes 0), so tapping an option alone does
     * not change the stored answer.
     */
    int answerPosition = 0;
    /**
     * Switches navigation and image loading from question mode to answer review; set only by
     * finishExam.
     */
    boolean isResult = false;
    /**
     * Toggled by imgShowHide; false, the start value, splits the screen, and true gives the left
     * panel the full width.
     */
    boolean isShow = false;
    /**
     * Net score from calculateResult, read by openResultDialog, so calculateResult has to run
     * first.
     */
    double dTotalFinalMark = 0.0;

    /**
     * Set by onUserEarnedReward and checked when the rewarded ad closes; it is reset before
     * finishExam runs.
     */
    private boolean isRewarded = false;
    private RewardedAd mRewardedAd;
    private InterstitialAd mInterstitialAd;

    ImageView imageQuestion, imgNotice, imgZoom, imgBack, imgNext, imgShowHide;
    RelativeLayout relClear, relButtons, relSubmit, relShowHide, relBack, relNext,relNoResult,
            relResult, relBackResult, relNextResult;
    LinearLayout linResultBackNext, linLeft, linRight, linBottom;
    TextView txtDisQusNo, txtClear, txtBack, txtNext,
            txtWrongQuestion, txtSingleWrongAnsMark,txtTotalWrongAnsMark,
            txtCorrectQuestion, txtSingleCorrectAnsMark,txtTotalCorrectAnsMark,
            txtMarkCalculate,txtMarkFinal;
    RecyclerView rv_Questions, rv_Options, rv_Options_Answer, rv_Answers;

    CountDownView countDownView;

    ExamQuestionsAdapter examQuestionsAdapter;
    ExamAnswerAdapter examAnswerAdapter;

    private String strComExamName = "", strComExamSubject = "", strComExamDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on and hides the status bar for the whole exam.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_examview_normal);

        // Without extras the fields keep their defaults and questionsArrayList stays null; the
        // list extra is needed for everything that follows, starting with size().
        if (getIntent().getExtras() != null) {
            PerQuestionTime = getIntent().getIntExtra("questiontime", 0);
            correctAnswerMark = getIntent().getStringExtra("correctanswermark");
            wrongAnswerMark = getIntent().getStringExtra("wronganswermark");
            questionsArrayList = getIntent().getParcelableArrayListExtra("examquestionlist");
            strComExamName = getIntent().getStringExtra("CompetitiveExamName");
            strComExamSubject = getIntent().getStringExtra("CompetitiveSubject");
            strComExamDate = getIntent().getStringExtra("CompetitiveExamDate");
        }
        totalQuestions = questionsArrayList.size();
        // Derives a local file name from each question and answer image URL with
        // URLUtil.guessFileName. The same names are passed to ImageDownloader and used by
        // loadQuestionImage to look for a saved file, so this loop must run before setView loads
        // the first question.
        for (int i = 0; i < questionsArrayList.size(); i++) {
            String quesImgName = URLUtil.guessFileName(questionsArrayList.get(i).getQuestionImage(), null, null);
            String ansImgName = URLUtil.guessFileName(questionsArrayList.get(i).getAnswerImage(), null, null);
            questionsArrayList.get(i).setQuestionImageName(quesImgName);
            questionsArrayList.get(i).setAnswerImageName(ansImgName);
        }
        // setView must precede loadCountDownTimer because it finds countDownView, and it already
        // shows question 1 through loadQuestionData.
        setView();
        // Starts the download chain with question image 0; downloadImages describes the order.
        downloadImages(0, true);
        loadCountDownTimer(PerQuestionTime);
    }

    private void setView() {
        // Both ads are requested as soon as the screen is built; the interstitial is shown when it
        // loads, while the rewarded ad waits for showRewardAds.
        InterstitialAdvertise();
        RewardAdvertise();

        countDownView = findViewById(R.id.countDownView);
        countDownView.setListener(ExamViewNormalActivity.this);

        imageQuestion = findViewById(R.id.imageQuestion);
        imgZoom = findViewById(R.id.imgZoom);
        txtDisQusNo = findViewById(R.id.txtDisQusNo);

        txtClear = findViewById(R.id.txtClear);
        txtBack = findViewById(R.id.txtBack);
        txtNext = findViewById(R.id.txtNext);
        imgBack = findViewById(R.id.imgBack);
        imgNext = findViewById(R.id.imgNext);
        relClear = findViewById(R.id.relClear);
        relButtons = findViewById(R.id.relButtons);
        linBottom = findViewById(R.id.linBottom);
        relSubmit = findViewById(R.id.relSubmit);
        linResultBackNext = findViewById(R.id.linResultBackNext);
        relBack = findViewById(R.id.relBack);
        relNext = findViewById(R.id.relNext);
        relBackResult = findViewById(R.id.relBackResult);
        relNextResult = findViewById(R.id.relNextResult);
        relNoResult = findViewById(R.id.relNoResult);
        relResult = findViewById(R.id.relResult);
        imgNotice = findViewById(R.id.imgNotice);
        relShowHide = findViewById(R.id.relShowHide);
        imgShowHide = findViewById(R.id.imgShowHide);
        linLeft = findViewById(R.id.linLeft);
        linRight = findViewById(R.id.linRight);

        txtWrongQuestion = findViewById(R.id.txtWrongQuestion);
        txtSingleWrongAnsMark = findViewById(R.id.txtSingleWrongAnsMark);
        txtTotalWrongAnsMark = findViewById(R.id.txtTotalWrongAnsMark);
        txtCorrectQuestion = findViewById(R.id.txtCorrectQuestion);
        txtSingleCorrectAnsMark = findViewById(R.id.txtSingleCorrectAnsMark);
        txtTotalCorrectAnsMark = findViewById(R.id.txtTotalCorrectAnsMark);
        txtMarkCalculate = findViewById(R.id.txtMarkCalculate);
        txtMarkFinal = findViewById(R.id.txtMarkFinal);


        rv_Options = findViewById(R.id.rv_Options);
        // Options are laid out four per row, while the question and answer number grids use five
        // per row.
        GridLayoutManager glOptions = new GridLayoutManager(this, 4);
        rv_Options.setLayoutManager(glOptions);

        rv_Options_Answer = findViewById(R.id.rv_Options_Answer);
        GridLayoutManager glOptionsAnswer = new GridLayoutManager(this, 4);
        rv_Options_Answer.setLayoutManager(glOptionsAnswer);

        Glide.with(ExamViewNormalActivity.this).
                load(R.drawable.exam_notice_simple)
                .into(imgNotice);

        rv_Questions = findViewById(R.id.rv_Questions);
        GridLayoutManager glQuestions = new GridLayoutManager(this, 5);
        rv_Questions.setLayoutManager(glQuestions);
        // Tapping a number in the question grid jumps straight to that question; unlike relNext,
        // it does not save answerPosition into the item being left.
        examQuestionsAdapter = new ExamQuestionsAdapter(ExamViewNormalActivity.this, questionsArrayList,
                new ExamQuestionsAdapter.OnAdapterClickedListener() {
                    @Override
                    public void onAdapterClicked(int position) {
                        questionPosition = position + 1;
                        loadQuestionData();
                    }
                });
        rv_Questions.setAdapter(examQuestionsAdapter);

        rv_Answers = findViewById(R.id.rv_Answers);
        GridLayoutManager glAnswers = new GridLayoutManager(this, 5);
        rv_Answers.setLayoutManager(glAnswers);
        // In the answer grid a tap also records the new 0-based position on the first list
        // element, which is where the review position is kept rather than in a field of this
        // activity.
        examAnswerAdapter = new ExamAnswerAdapter(ExamViewNormalActivity.this, questionsArrayList,
                new ExamAnswerAdapter.OnAdapterClickedListener() {
                    @Override
                    public void onAdapterClicked(int position) {
                        questionPosition = position + 1;
                        questionsArrayList.get(0).setResultCurrentPosition(position);
                        loadAnswerData();
                    }
                });
        rv_Answers.setAdapter(examAnswerAdapter);

        loadQuestionData();

        // Clears the stored answer of the current question and puts its view state back to 1. It
        // works only after an option was tapped in this visit, since loadQuestionData and this
        // handler both set bThreeButtonDisable back to true.
        relClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bThreeButtonDisable) {
                    answerPosition = 0;
                    questionsArrayList.get(questionPosition - 1).setViewQuestion(1);
                    questionsArrayList.get(questionPosition - 1).setGivenAnswer(0);
                    loadQuestionOptions();
                    threeButtonsDisable(true);
                }
            }
        });

        // Goes one question back without storing the current pick; position 1 is the lower bound.
        relBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionPosition != 1) {
                    questionPosition--;
                    if (isResult) {
                        questionsArrayList.get(0).setResultCurrentPosition(questionPosition - 1);
                        loadAnswerData();
                    } else {
                        loadQuestionData();
                    }
                }
            }
        });

        // Stores the current pick before moving on: view state 2 when an option is chosen, and the
        // given answer in every case. Example: on question 3 with option 2 picked, list index 2
        // gets state 2 and answer 2, then question 4 loads.
        relNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionPosition < totalQuestions) {
                    if (answerPosition > 0) {
                        questionsArrayList.get(questionPosition - 1).setViewQuestion(2);
                    }
                    questionsArrayList.get(questionPosition - 1).setGivenAnswer(answerPosition);
                    questionPosition++;
                    if (isResult) {
                        questionsArrayList.get(0).setResultCurrentPosition(questionPosition - 1);
                        loadAnswerData();
                    } else {
                        loadQuestionData();
                    }
                } else if (questionPosition == totalQuestions) {
                    if (answerPosition > 0) {
                        questionsArrayList.get(questionPosition - 1).setViewQuestion(2);
                    }
                    questionsArrayList.get(questionPosition - 1).setGivenAnswer(answerPosition);
                    examQuestionsAdapter.notifyDataSetChanged();
                }
            }
        });

        // The result strip's back and next only act when isResult is true, moving the review
        // position by one within 1 to totalQuestions.
        relBackResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionPosition != 1) {
                    questionPosition--;
                    if (isResult) {
                        questionsArrayList.get(0).setResultCurrentPosition(questionPosition - 1);
                        loadAnswerData();
                    }
                }
            }
        });

        relNextResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionPosition < totalQuestions) {
                    questionPosition++;
                    if (isResult) {
                        questionsArrayList.get(0).setResultCurrentPosition(questionPosition - 1);
                        loadAnswerData();
                    }
                }
            }
        });

        // After confirmation the timer is stopped and the rewarded ad flow decides whether the
        // result appears; declining only closes the dialog.
        relSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.showMessageOKCancel(ExamViewNormalActivity.this,
                        "", getString(R.string.exam_complete),
                        getString(R.string.yes), getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                countDownView.stop();
                                showRewardAds();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });

        // Opens the zoom dialog with the image name and URL last set by loadQuestionImage, which
        // match the image currently loaded into imageQuestion.
        imgZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Common.openImageZoomDialog(getSupportFragmentManager(), ExamViewNormalActivity.this,
                        sImage, sURL);
            }
        });

        imgShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = !isShow;
                showHide();
            }
        });

        // Applies the start layout, where isShow false gives the 0.63/0.37 split.
        showHide();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown when the activity is destroyed.
        countDownView.stop();
        super.onDestroy();
    }

    private void loadCountDownTimer(int PerQuestionTime) {
        // The whole exam shares one countdown: per-question time times question count, scaled by
        // 1000. Example: 30 with 20 questions gives 600, passed as 600000.
        int time = PerQuestionTime * totalQuestions;
        countDownView.setStartDuration(time * 1000);
        countDownView.start();
    }

    /**
     * Called by CountDownView when the time runs out; after OK is tapped the same rewarded ad flow
     * as Submit runs.
     */
    @Override
    public void onFinishCountDown() {
        Common.showMessageOK(ExamViewNormalActivity.this, getString(R.string.exam_time_complete), getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRewardAds();
            }
        });
    }

    /**
     * The interstitial is shown as soon as it loads and pauses the countdown while open; on close
     * the timer starts again and the current image is reloaded.
     */
    private void InterstitialAdvertise() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                countDownView.stop();
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                countDownView.start();
                // loadQuestionImage prefers a local file whenever one exists, so this reload uses
                // any image saved by the download chain by then.
                loadQuestionImage();
            }
        });
    }

    /**
     * Creates and loads a fresh RewardedAd on each call; showRewardAds calls it again after every
     * failure or unrewarded close, so mRewardedAd then refers to a new load for the next attempt.
     */
    private void RewardAdvertise() {
        mRewardedAd = new RewardedAd(this,
                getResources().getString(R.string.rewarded_video_id));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                Log.e("AdFailedToLoad", "onRewardedAdFailedToLoad");
                super.onRewardedAdFailedToLoad(adError);
            }
        };
        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    private void showRewardAds() {
        // Only this loaded branch can lead to finishExam; on the Submit path the caller has
        // already stopped the timer.
        if (mRewardedAd.isLoaded()) {
            Log.e("isLoaded", "isLoaded");
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                }

                @Override
                public void onRewardedAdClosed() {
                    Log.e("onRewardedAdClosed", "onRewardedAdClosed");
                    // A reward earned during the ad makes closing it end the exam; the flag is
                    // cleared first so a later ad starts from false.
                    if (isRewarded) {
                        isRewarded = false;
                        finishExam();
                    } else {
                        // The ad was closed without a reward. A new ad is loaded and the exam
                        // stays open with its timer running again, so Submit must be used again.
                        countDownView.start();
                        RewardAdvertise();
                        Common.showMessageOK(ExamViewNormalActivity.this,
                                getString(R.string.exam_see_full_reward),
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }

                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    isRewarded = true;
                    Log.e("onUserEarnedReward", "onUserEarnedReward");
                }

                // When the ad cannot be shown, the timer is restarted and a new ad is requested,
                // leaving the exam in progress.
                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    Log.e("onRewardedAdFailed", "onRewardedAdFailedToShow");
                    countDownView.start();
                    RewardAdvertise();
                }
            };
            // The callback above decides between finishExam and returning to the running exam.
            mRewardedAd.show(ExamViewNormalActivity.this, adCallback);
        } else {
            // When no ad is loaded, the timer runs again, a new load is started and the result
            // stays hidden. A later call that finds a loaded ad is needed to reach finishExam.
            Log.e("isLoaded", "not isLoaded");
            countDownView.start();
            RewardAdvertise();
        }
    }

    private void finishExam() {
        // isResult is set first because loadAnswerData below goes through loadQuestionImage, which
        // picks answer images only when it is true.
        isResult = true;
        relNoResult.setVisibility(View.GONE);
        relResult.setVisibility(View.VISIBLE);
        rv_Options.setVisibility(View.GONE);
        rv_Options_Answer.setVisibility(View.VISIBLE);
        relButtons.setVisibility(View.GONE);
        relSubmit.setVisibility(View.GONE);

        // The bottom strip gets a fixed 35 dp height converted to pixels, e.g. 70 px on a display
        // with density 2, before the result back and next row is shown.
        ViewGroup.LayoutParams params_linBottom = linBottom.getLayoutParams();
        params_linBottom.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        params_linBottom.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        linBottom.setLayoutParams(params_linBottom);
        linResultBackNext.setVisibility(View.VISIBLE);
        // Review starts at question 1 in both the field and the position kept on the first list
        // item; calculateResult runs before openResultDialog because the dialog reads
        // dTotalFinalMark.
        questionPosition = 1;
        questionsArrayList.get(0).setResultCurrentPosition(0);
        calculateResult();
        loadAnswerData();
        openResultDialog();
    }

    /**
     * Scores only items whose view state is 2 or 4; all others count as neither correct nor wrong.
     * Among those, an item is correct when its given answer equals its correct answer.
     */
    private void calculateResult() {
        int correctCount = 0, wrongCount = 0;
        for (int i = 0; i < questionsArrayList.size(); i++) {
            Questions questions = questionsArrayList.get(i);
            int viewQuestion = questions.getViewQuestion();
            if (viewQuestion == 2 || viewQuestion == 4) {
                if (questions.getGivenAnswer() == questions.getCorrectAnswer()) {
                    correctCount++;
                } else {
                    wrongCount++;
                }
            }
        }
        txtCorrectQuestion.setText(String.valueOf(correctCount));
        txtWrongQuestion.setText(String.valueOf(wrongCount));

        txtSingleCorrectAnsMark.setText(correctAnswerMark);
        txtSingleWrongAnsMark.setText("-".concat(wrongAnswerMark));

        // Example: marks "2" and "0.5" with 10 correct and 4 wrong give 20 minus 2, so
        // dTotalFinalMark is 18.
        double dCorrectMark = Double.parseDouble(correctAnswerMark);
        double dWrongMark = Double.parseDouble(wrongAnswerMark);
        double dTotalCorrectMark = correctCount * dCorrectMark;
        double dTotalWrongMark = wrongCount * dWrongMark;
        dTotalFinalMark = dTotalCorrectMark - dTotalWrongMark;

        txtTotalCorrectAnsMark.setText(Common.formatDoubleToString(dTotalCorrectMark));
        txtTotalWrongAnsMark.setText("-".concat(Common.formatDoubleToString(dTotalWrongMark)));

        // The calculation line is the correct total text followed by the wrong total text, which
        // already starts with "-"; if the totals format as 20 and 2 it reads "20-2".
        txtMarkCalculate.setText(txtTotalCorrectAnsMark.getText().toString()
                .concat(txtTotalWrongAnsMark.getText().toString()));
        txtMarkFinal.setText(Common.formatDoubleToString(dTotalFinalMark));
    }

    /**
     * The maximum is the correct mark times all questions, e.g. 2 × 25 = 50, and the dialog is
     * made non-cancelable so it stays until closed from inside.
     */
    private void openResultDialog() {
        double dCorrectMark = Double.parseDouble(correctAnswerMark);
        double totalMark = dCorrectMark * totalQuestions;
        FragmentManager fragmentManager = getSupportFragmentManager();
        ResultViewDialog resultViewDialog = new ResultViewDialog(ExamViewNormalActivity.this, ExamViewNormalActivity.this,
                totalMark, dTotalFinalMark, strComExamName, strComExamSubject, strComExamDate);
        resultViewDialog.setCancelable(false);
        resultViewDialog.show(fragmentManager, "MyTag");
    }

    private void loadQuestionData() {
        // answerPosition is zeroed here and then loadQuestionOptions sets it from the item's
        // stored answer, so a pick from the previous question never carries over.
        answerPosition = 0;
        // A first visit moves state 0 to 1; any higher state is kept.
        if (questionsArrayList.get(questionPosition - 1).getViewQuestion() == 0) {
            questionsArrayList.get(questionPosition - 1).setViewQuestion(1);
        }
        loadQuestionImage();
        loadQuestionOptions();
        // Disables Clear until a new option is tapped in this visit.
        threeButtonsDisable(true);
        backButtonsDisable();
        nextButtonsDisable();
        examQuestionsAdapter.notifyDataSetChanged();
    }

    /**
     * Review counterpart of loadQuestionData: no state changes, only the answer image, the marked
     * options and the answer grid are refreshed.
     */
    private void loadAnswerData() {
        loadQuestionImage();
        loadAnswerOptions();
        backButtonsDisable();
        nextButtonsDisable();
        examAnswerAdapter.notifyDataSetChanged();
    }

    /**
     * Name and URL of the image last loaded, kept for the zoom dialog.
     */
    String sImage, sURL;

    private void loadQuestionImage() {
        // The number is zero-padded to two digits, e.g. 7 shows as "07", while 12 stays "12".
        txtDisQusNo.setText(String.format(Locale.getDefault(), "%02d", questionPosition));

        String file_url;
        String file_name;
        if (isResult) {
            file_url = questionsArrayList.get(questionPosition - 1).getAnswerImage();
            file_name = questionsArrayList.get(questionPosition - 1).getAnswerImageName();
        } else {
            file_url = questionsArrayList.get(questionPosition - 1).getQuestionImage();
            file_name = questionsArrayList.get(questionPosition - 1).getQuestionImageName();
        }
        sImage = file_name;
        sURL = file_url;
        // A file saved under the "Exam" directory is used when present; otherwise the image comes
        // from its URL. Both paths skip Picasso caching, and invalidate drops any cached copy of
        // the file first.
        String filePathName = FileUtils.getDirPath(ExamViewNormalActivity.this, "Exam") + File.separator + file_name;
        File imageFile = new File(filePathName);
        if (imageFile.exists()) {
            Picasso.get().invalidate(imageFile);
            Picasso.get().load(imageFile)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageQuestion);
        } else {
            Picasso.get().load(file_url)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageQuestion);
        }
    }

    private void loadQuestionOptions() {
        int oPos = questionPosition - 1;
        // The option text is split on commas into one cell each, and the stored 1-based answer
        // gives pos as its 0-based cell. Example: answer 3 over "A,B,C,D" selects the third cell,
        // while answer 0 gives -1 and selects none.
        answerPosition = questionsArrayList.get(oPos).getGivenAnswer();
        int pos = answerPosition - 1;
        String sOptions = questionsArrayList.get(oPos).getAnswerOptions();
        List<String> simpleList = Arrays.asList(sOptions.split(","));
        ArrayList<ExamQuestionsFormat> examQuestionsFormatList = new ArrayList<>();
        for (int i = 0; i < simpleList.size(); i++) {
            ExamQuestionsFormat examQuestionsFormat = new ExamQuestionsFormat();
            if (pos == i) {
                examQuestionsFormat.setSelected(true);
            } else {
                examQuestionsFormat.setSelected(false);
            }
            examQuestionsFormat.setStrValue(simpleList.get(i));
            examQuestionsFormatList.add(examQuestionsFormat);
        }

        // A new adapter is built on every load; a tap only sets answerPosition to the 1-based
        // option and enables Clear, and nothing is stored until relNext runs.
        ExamDialogAdapter examDialogAdapter = new ExamDialogAdapter(
                ExamViewNormalActivity.this,
                examQuestionsFormatList,
                2,
                new ExamDialogAdapter.OnAdapterClickedListener() {
                    @Override
                    public void onAdapterClicked(String item, int position) {
                        answerPosition = position + 1;
                        threeButtonsDisable(false);
                    }
                });
        rv_Options.setAdapter(examDialogAdapter);
    }

    /**
     * Every option cell carries the item's correct and given answer together with its own text; a
     * cell tap does nothing in review.
     */
    private void loadAnswerOptions() {
        int oPos = questionPosition - 1;
        Log.e("loadAnswerO - oPos", "" + oPos);
        int lCorrectAns = questionsArrayList.get(oPos).getCorrectAnswer();
        int lGivenAns = questionsArrayList.get(oPos).getGivenAnswer();
        Log.e("loadAnswerO - lGivenAns", "" + lGivenAns);
        String sOptions = questionsArrayList.get(oPos).getAnswerOptions();
        List<String> simpleList = Arrays.asList(sOptions.split(","));
        ArrayList<ExamOptionAnswer> examOptionAnswers = new ArrayList<>();
        for (int i = 0; i < simpleList.size(); i++) {
            ExamOptionAnswer examOptionAnswer = new ExamOptionAnswer();
            examOptionAnswer.setCorrectAnswer(lCorrectAns);
            examOptionAnswer.setGivenAnswer(lGivenAns);
            examOptionAnswer.setStrValue(simpleList.get(i));
            examOptionAnswers.add(examOptionAnswer);
        }

        ExamOptionsAnswerAdapter examOptionsAnswerAdapter = new ExamOptionsAnswerAdapter(
                ExamViewNormalActivity.this,
                examOptionAnswers,
                new ExamOptionsAnswerAdapter.OnAdapterClickedListener() {
                    @Override
                    public void onAdapterClicked(int position) {
                    }
                });
        rv_Options_Answer.setAdapter(examOptionsAnswerAdapter);
    }

    /**
     * Records the flag that relClear's handler reads and recolours the Clear text to match.
     */
    private void threeButtonsDisable(boolean bDisable) {
        bThreeButtonDisable = bDisable;
        if (bDisable) {
            txtClear.setTextColor(getColor(R.color.colorClearTextDisable));
        } else {
            txtClear.setTextColor(getColor(R.color.colorBlack));
        }
    }

    /**
     * Colour-only feedback; the click handlers check the position bounds themselves.
     */
    private void backButtonsDisable() {
        if (questionPosition == 1) {
            relBack.setBackgroundColor(getColor(R.color.colorSaveSureDisable));
            relBackResult.setBackgroundColor(getColor(R.color.colorSaveSureDisable));
        } else {
            relBack.setBackgroundColor(getColor(R.color.colorSaveSure));
            relBackResult.setBackgroundColor(getColor(R.color.colorSaveSure));
        }
    }

    /**
     * Only colours change here; on the last question only relNextResult is given the disabled
     * colour.
     */
    private void nextButtonsDisable() {
        if (questionPosition == totalQuestions) {
            relNextResult.setBackgroundColor(getColor(R.color.colorSaveNotSureDisable));
        } else {
            relNext.setBackgroundColor(getColor(R.color.colorSaveNotSure));
            relNextResult.setBackgroundColor(getColor(R.color.colorSaveNotSure));
        }
    }

    /**
     * Both panels use width 0 with weights, so the weights alone share the row; the toggle icon is
     * rotated 180 degrees in the split state.
     */
    private void showHide() {
        LinearLayout.LayoutParams params_linLeft = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams params_linRight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        if (isShow) {
            imgShowHide.setRotation(0);
            params_linLeft.weight = 1;
            params_linRight.weight = 0;
        } else {
            imgShowHide.setRotation(180);
            params_linLeft.weight = 0.63f;
            params_linRight.weight = 0.37f;
        }
        linLeft.setLayoutParams(params_linLeft);
        linRight.setLayoutParams(params_linRight);
    }

    /**
     * Downloads run one at a time, each completion starting the next: question images from 0 to
     * the last, then answer images from 0 to the last, e.g. with 3 questions Q0, Q1, Q2, A0, A1,
     * A2.
     */
    private void downloadImages(int pos, boolean bQuestion) {
        if (bQuestion) {
            new ImageDownloader(ExamViewNormalActivity.this,
                    questionsArrayList.get(pos).getQuestionImage(),
                    questionsArrayList.get(pos).getQuestionImageName(), pos,
                    new ImageDownloadListener() {
                        @Override
                        public void onCompletedImage(int pos) {
                            // The last question image starts the answer chain at index 0.
                            if (pos >= questionsArrayList.size() - 1) {
                                downloadImages(0, false);
                            } else {
                                downloadImages(pos + 1, true);
                            }
                        }
                    }).execute();
        } else {
            new ImageDownloader(ExamViewNormalActivity.this,
                    questionsArrayList.get(pos).getAnswerImage(),
                    questionsArrayList.get(pos).getAnswerImageName(), pos,
                    new ImageDownloadListener() {
                        @Override
                        public void onCompletedImage(int pos) {
                            // The chain ends after the last answer image.
                            if (pos < questionsArrayList.size() - 1) {
                                downloadImages(pos + 1, false);
                            }
                        }
                    }).execute();
        }
    }

}
