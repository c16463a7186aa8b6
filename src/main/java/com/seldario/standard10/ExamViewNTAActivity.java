/*
 * Runs a timed multiple-choice exam screen and, after submission, a review of the answers with a
 * score. onCreate reads the question list and marking values from the intent and derives a local
 * image file name for each question and answer image. It then builds the views and starts
 * background downloads of all images, one after another, and starts a single countdown covering
 * the whole exam. Navigation and answer buttons change the current question and its status, and
 * each move reloads the image, the options and the question palette. Submitting, or running out of
 * time, leads through a rewarded ad to finishExam, which switches every view into review mode.
 */
package com.seldario.standard10;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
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

public class ExamViewNTAActivity extends AppCompatActivity implements CountDownListener {

    /**
     * Answer-action and navigation containers; the enabled look of Save sure, Save not sure and
     * Clear depends on bThreeButtonDisable, and the enabled look of Back and Next depends on
     * questionPosition.
     */
    RelativeLayout relShowHide, relSaveSure, relClear, relBack, relNext, relSaveNotSure, relSkipNotSure;
    RelativeLayout relNoResult, relResult, relSubmit;
    ImageView imageQuestion, imgZoom, imgNext, imgNotice, imgBack, imgShowHide;
    TextView txtDisQusNo, txtClear, txtBack, txtNext;
    LinearLayout linButtons, linButtonLine, linLeft, linRight;
    CountDownView countDownView;
    /**
     * Seconds allowed per question; loadCountDownTimer multiplies this by the question count for
     * one overall countdown.
     */
    int PerQuestionTime = 0;
    /**
     * Marks per correct and per wrong answer as strings from the intent; calculateResult and
     * openResultDialog parse them with Double.parseDouble.
     */
    String correctAnswerMark = "";
    String wrongAnswerMark = "";
    /**
     * When true, the Save sure, Save not sure and Clear handlers ignore taps; set by
     * threeButtonsDisable and cleared only when an option is tapped.
     */
    boolean bThreeButtonDisable = false;
    /**
     * One-based index of the question on screen, used as questionPosition - 1 for list access and
     * ranging from 1 to totalQuestions.
     */
    int questionPosition = 1;
    int totalQuestions = 0;
    /**
     * One-based index of the option the user picked for the current question, or 0 when none is
     * picked, matching the scale of givenAnswer.
     */
    int answerPosition = 0;
    /**
     * Switches image loading and Back/Next from exam mode to review mode; set once in finishExam.
     */
    boolean isResult = false;
    /**
     * When true the left panel takes the full width and the right panel is hidden, see showHide.
     */
    boolean isShow = false;
    RecyclerView rv_Options;
    ArrayList<Questions> questionsArrayList;
    RecyclerView rv_Options_Answer;
    RecyclerView rv_Questions;
    ExamQuestionsAdapter examQuestionsAdapter;
    RecyclerView rv_Answers;
    ExamAnswerAdapter examAnswerAdapter;
    TextView txtWrongQuestion, txtSingleWrongAnsMark, txtTotalWrongAnsMark;
    TextView txtCorrectQuestion, txtSingleCorrectAnsMark, txtTotalCorrectAnsMark;
    TextView txtMarkCalculate, txtMarkFinal;
    /**
     * Score after negative marking, written by calculateResult and passed to the result dialog by
     * openResultDialog.
     */
    double dTotalFinalMark = 0;
    /**
     * Name and URL of the image on screen, kept so the zoom dialog opens the same image.
     */
    String sImage, sURL;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    /**
     * Set when the user earns the reward and consumed when the rewarded ad closes, deciding
     * whether results are shown.
     */
    private boolean isRewarded = false;
    private String strComExamName = "";
    private String strComExamSubject = "";
    private String strComExamDate = "";

    @SuppressLint("UnsafeExperimentalUsageError")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake and hides the status bar for the length of the exam.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_examview_nta);

        // Clears the Exam image directory so loadQuestionImage does not find files left by an
        // earlier exam under the same names.
        FileUtils.deleteDir(ExamViewNTAActivity.this, "Exam");

        if (getIntent().getExtras() != null) {
            PerQuestionTime = getIntent().getIntExtra("questiontime", 0);
            correctAnswerMark = getIntent().getStringExtra("correctanswermark");
            wrongAnswerMark = getIntent().getStringExtra("wronganswermark");
            questionsArrayList = getIntent().getParcelableArrayListExtra("examquestionlist");
            strComExamName = getIntent().getStringExtra("CompetitiveExamName");
            strComExamSubject = getIntent().getStringExtra("CompetitiveSubject");
            strComExamDate = getIntent().getStringExtra("CompetitiveExamDate");
        }

        // The list must come from the intent; the count fixes the Next limit, the timer length and
        // the full mark.
        totalQuestions = questionsArrayList.size();

        // Derives file names from each image URL with guessFileName; loadQuestionImage looks for a
        // file of that name in the Exam directory before falling back to the URL.
        for (int i = 0; i < questionsArrayList.size(); i++) {
            String sQuestionImageName = URLUtil.guessFileName(questionsArrayList.get(i).getQuestionImage(), null, null);
            String sAnswerImageName = URLUtil.guessFileName(questionsArrayList.get(i).getAnswerImage(), null, null);
            questionsArrayList.get(i).setQuestionImageName(sQuestionImageName);
            questionsArrayList.get(i).setAnswerImageName(sAnswerImageName);
        }

        setView();
        // Starts the chained downloads at the first question image; the answer images follow once
        // the question images are done.
        downloadImages(0, true);
        loadCountDownTimer(PerQuestionTime);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void setView() {
        // Both ads start loading before the views are found, but their callbacks run later, by
        // which time countDownView has been assigned.
        InterstitialAdvertise();
        RewardAdvertise();

        countDownView = findViewById(R.id.countDownView);
        countDownView.setListener(this);

        imageQuestion = findViewById(R.id.imageQuestion);
        imgZoom = findViewById(R.id.imgZoom);

        txtDisQusNo = findViewById(R.id.txtDisQusNo);
        txtClear = findViewById(R.id.txtClear);
        txtBack = findViewById(R.id.txtBack);
        txtNext = findViewById(R.id.txtNext);

        imgBack = findViewById(R.id.imgBack);
        imgNext = findViewById(R.id.imgNext);

        linButtons = findViewById(R.id.linButtons);
        linButtonLine = findViewById(R.id.linButtonLine);

        relSaveSure = findViewById(R.id.relSaveSure);
        relClear = findViewById(R.id.relClear);
        relSaveNotSure = findViewById(R.id.relSaveNotSure);
        relSkipNotSure = findViewById(R.id.relSkipNotSure);
        relSubmit = findViewById(R.id.relSubmit);
        relBack = findViewById(R.id.relBack);
        relNext = findViewById(R.id.relNext);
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
        GridLayoutManager layoutManager = new GridLayoutManager(ExamViewNTAActivity.this, 4);
        rv_Options.setLayoutManager(layoutManager);

        rv_Options_Answer = findViewById(R.id.rv_Options_Answer);
        GridLayoutManager layoutManagerAnswer = new GridLayoutManager(ExamViewNTAActivity.this, 4);
        rv_Options_Answer.setLayoutManager(layoutManagerAnswer);

        Glide.with(ExamViewNTAActivity.this)
                .load(R.drawable.exam_notice)
                .into(imgNotice);

        rv_Questions = findViewById(R.id.rv_Questions);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ExamViewNTAActivity.this, 5);
        rv_Questions.setLayoutManager(gridLayoutManager);
        // Palette taps report a zero-based position, converted here to the one-based
        // questionPosition.
        examQuestionsAdapter = new ExamQuestionsAdapter(ExamViewNTAActivity.this, questionsArrayList, new ExamQuestionsAdapter.OnAdapterClickedListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onAdapterClicked(int newPosition) {
                questionPosition = newPosition + 1;
                loadQuestionData();
            }
        });
        rv_Questions.setAdapter(examQuestionsAdapter);

        rv_Answers = findViewById(R.id.rv_Answers);
        GridLayoutManager gridLayoutAnswer = new GridLayoutManager(ExamViewNTAActivity.this, 5);
        rv_Answers.setLayoutManager(gridLayoutAnswer);
        examAnswerAdapter = new ExamAnswerAdapter(ExamViewNTAActivity.this, questionsArrayList, new ExamAnswerAdapter.OnAdapterClickedListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onAdapterClicked(int newPosition) {
                questionPosition = newPosition + 1;
                // In review mode the current position is also stored on the first list item, which
                // the answer adapter receives with the list.
                questionsArrayList.get(0).setResultCurrentPosition(newPosition);
                loadAnswerData();
            }
        });
        rv_Answers.setAdapter(examAnswerAdapter);

        // Shows the first question, which marks it as visited and builds its option grid.
        loadQuestionData();

        relSaveSure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Saving needs both a picked option and enabled buttons; status 2 and the answer
                // are stored, then the next question is shown.
                if (!bThreeButtonDisable && answerPosition != 0) {
                    questionsArrayList.get(questionPosition - 1).setViewQuestion(2);
                    questionsArrayList.get(questionPosition - 1).setGivenAnswer(answerPosition);

                    if (questionPosition < totalQuestions) {
                        questionPosition++;
                        loadQuestionData();
                    } else {
                        // On the last question there is no next one, so only the palette is
                        // refreshed to show the new status.
                        examQuestionsAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

        relSaveNotSure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                if (!bThreeButtonDisable && answerPosition != 0) {
                    // Same as Save sure but stores status 4, which calculateResult scores exactly
                    // like status 2.
                    questionsArrayList.get(questionPosition - 1).setViewQuestion(4);
                    questionsArrayList.get(questionPosition - 1).setGivenAnswer(answerPosition);

                    if (questionPosition < totalQuestions) {
                        questionPosition++;
                        loadQuestionData();
                    } else {
                        examQuestionsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        relClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bThreeButtonDisable) {
                    // Resets the question to visited (status 1) with no answer;
                    // loadQuestionOptions then reads the 0 back, so no option is highlighted.
                    answerPosition = 0;
                    questionsArrayList.get(questionPosition - 1).setViewQuestion(1);
                    questionsArrayList.get(questionPosition - 1).setGivenAnswer(0);
                    loadQuestionOptions();
                    threeButtonsDisable(true);
                }
            }
        });

        relSkipNotSure.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Skipping is allowed even with no option picked and stores status 3 with no
                // answer, which calculateResult does not score.
                questionsArrayList.get(questionPosition - 1).setViewQuestion(3);
                questionsArrayList.get(questionPosition - 1).setGivenAnswer(0);

                if (questionPosition < totalQuestions) {
                    questionPosition++;
                    loadQuestionData();
                } else {
                    examQuestionsAdapter.notifyDataSetChanged();
                }
            }
        });

        relBack.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Back does nothing on the first question; in review mode it moves through answers
                // instead of questions.
                if (questionPosition != 1) {
                    questionPosition = questionPosition - 1;
                    if (isResult) {
                        questionsArrayList.get(0).setResultCurrentPosition(questionPosition - 1);
                        loadAnswerData();
                    } else {
                        loadQuestionData();
                    }
                }
            }
        });

        relNext.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                // Next does nothing on the last question, mirroring the guard in Back.
                if (questionPosition < totalQuestions) {
                    questionPosition = questionPosition + 1;
                    if (isResult) {
                        questionsArrayList.get(0).setResultCurrentPosition(questionPosition - 1);
                        loadAnswerData();
                    } else {
                        loadQuestionData();
                    }
                }
            }
        });

        relSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation; on Yes the timer is stopped before the rewarded ad, which
                // starts it again if results are not reached.
                Common.showMessageOKCancel(ExamViewNTAActivity.this, "", getString(R.string.exam_complete), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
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

        imgZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the zoom dialog with the image name and URL last set by loadQuestionImage,
                // so it shows whatever is on screen, question or answer.
                Common.openImageZoomDialog(getSupportFragmentManager(), ExamViewNTAActivity.this, sImage, sURL);
            }
        });

        imgShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = !isShow;
                showHide();
            }
        });

        // Applies the initial layout; isShow starts false, so the panels begin split.
        showHide();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down so onFinishCountDown is not reached
        // afterwards.
        countDownView.stop();
        super.onDestroy();
    }

    private void loadCountDownTimer(int iPerQuestionTime) {
        // For example 60 seconds per question and 25 questions give 1500 seconds, passed on as
        // 1,500,000.
        int iQuestionTotalTime = iPerQuestionTime * totalQuestions;
        countDownView.setStartDuration(iQuestionTotalTime * 1000);
        countDownView.start();
    }

    @Override
    public void onFinishCountDown() {
        // When time runs out the user can only press OK, which leads to the rewarded ad that gates
        // the results.
        Common.showMessageOK(ExamViewNTAActivity.this, getString(R.string.exam_time_complete), getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRewardAds();
            }
        });
    }

    private void InterstitialAdvertise() {
        // The interstitial is shown as soon as it loads, pausing the timer, so it can interrupt
        // the exam at any point.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                countDownView.stop();
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                // Starts the timer again after the ad and reloads the current image.
                countDownView.start();
                loadQuestionImage();
            }
        });
    }

    private void RewardAdvertise() {
        // Each call replaces mRewardedAd with a new instance and starts loading it; showRewardAds
        // checks isLoaded on whichever instance is current.
        mRewardedAd = new RewardedAd(ExamViewNTAActivity.this,
                getResources().getString(R.string.rewarded_video_id));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                super.onRewardedAdLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                // Ad failed to load.
                Log.e("AdFailedToLoad", "onRewardedAdFailedToLoad");
                super.onRewardedAdFailedToLoad(loadAdError);
            }
        };
        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Results are shown only after a rewarded ad has been watched to the reward and then closed.
     * If no ad is loaded yet, or none is watched to the reward, a new load starts; the exam stays
     * open with its timer running again and the user has to submit again.
     */
    private void showRewardAds() {
        if (mRewardedAd.isLoaded()) {
            Log.e("isLoaded", "isLoaded");
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    Log.e("onRewardedAdClosed", "onRewardedAdClosed");
                    // The reward flag is checked only here, so a reward earned without a close
                    // leads nowhere until the ad closes.
                    if (isRewarded) {
                        isRewarded = false;
                        finishExam();
                    } else {
                        // Without a reward the exam goes on: the timer runs again, a new ad is
                        // loaded and the user is told to watch the full ad.
                        countDownView.start();
                        RewardAdvertise();
                        Common.showMessageOK(ExamViewNTAActivity.this, getString(R.string.exam_see_full_reward), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // User earned reward.
                    isRewarded = true;
                    Log.e("onUserEarnedReward", "onUserEarnedReward");
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    // Ad failed to display.
                    Log.e("onRewardedAdFailed", "onRewardedAdFailedToShow");
                    // A failed show is treated like an unloaded ad: the timer runs again and a new
                    // ad is requested.
                    countDownView.start();
                    RewardAdvertise();
                }
            };
            mRewardedAd.show(ExamViewNTAActivity.this, adCallback);
        } else {
            Log.e("isLoaded", "not isLoaded");
            countDownView.start();
            RewardAdvertise();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void finishExam() {
        // isResult must be set before loadAnswerData so loadQuestionImage picks answer images;
        // hiding the answer buttons leaves Back, Next and the answer palette as the only controls.
        isResult = true;
        relNoResult.setVisibility(View.GONE);
        relResult.setVisibility(View.VISIBLE);
        rv_Options.setVisibility(View.GONE);
        rv_Options_Answer.setVisibility(View.VISIBLE);
        linButtonLine.setVisibility(View.GONE);
        linButtons.setVisibility(View.GONE);
        questionPosition = 1;
        questionsArrayList.get(0).setResultCurrentPosition(0);
        // calculateResult must run before openResultDialog, which reads dTotalFinalMark.
        calculateResult();
        loadAnswerData();
        openResultDialog();
    }

    /**
     * Counts only questions with status 2 or 4; skipped, cleared, visited and unseen ones score
     * nothing either way.
     */
    private void calculateResult() {
        int totalCorrect = 0, totalWrong = 0;
        for (int i = 0; i < questionsArrayList.size(); i++) {
            Questions questions = questionsArrayList.get(i);
            int iViewQuestion = questions.getViewQuestion();
            if (iViewQuestion == 2 || iViewQuestion == 4) {
                int iGivenAnswer = questions.getGivenAnswer();
                int iCorrectAnswer = questions.getCorrectAnswer();
                if (iGivenAnswer == iCorrectAnswer) {
                    totalCorrect++;
                } else {
                    totalWrong++;
                }
            }
        }

        txtCorrectQuestion.setText(String.valueOf(totalCorrect));
        txtWrongQuestion.setText(String.valueOf(totalWrong));

        txtSingleCorrectAnsMark.setText(correctAnswerMark);
        // Wrong-answer values are shown with a leading minus sign, while the arithmetic below
        // subtracts the positive total.
        txtSingleWrongAnsMark.setText("-".concat(wrongAnswerMark));

        final double correctAnsMark = Double.parseDouble(correctAnswerMark);
        final double wrongAnsMark = Double.parseDouble(wrongAnswerMark);

        final double correctTotal = (totalCorrect * correctAnsMark);
        final double wrongTotal = (totalWrong * wrongAnsMark);

        // For example 10 correct at 4 and 3 wrong at 1 give 40 - 3 = 37.
        dTotalFinalMark = correctTotal - wrongTotal;

        txtTotalCorrectAnsMark.setText(Common.formatDoubleToString(correctTotal));
        txtTotalWrongAnsMark.setText("-".concat(Common.formatDoubleToString(wrongTotal)));

        // Joins the two shown totals into one expression; if they read 40 and -3 the label reads
        // 40-3.
        txtMarkCalculate.setText(txtTotalCorrectAnsMark.getText().toString().concat(txtTotalWrongAnsMark.getText().toString()));
        txtMarkFinal.setText(Common.formatDoubleToString(dTotalFinalMark));
    }

    private void openResultDialog() {
        // Full mark is the per-correct mark times every question, for example 4 times 25 gives
        // 100.
        double totalMark = Double.parseDouble(correctAnswerMark) * totalQuestions;
        FragmentManager fragmentManager = getSupportFragmentManager();
        ResultViewDialog resultViewDialog = new ResultViewDialog(ExamViewNTAActivity.this, ExamViewNTAActivity.this, totalMark, dTotalFinalMark, strComExamName, strComExamSubject, strComExamDate);
        // The result dialog cannot be dismissed by tapping outside or pressing back.
        resultViewDialog.setCancelable(false);
        resultViewDialog.show(fragmentManager, "MyTag");
    }

    private void loadQuestionData() {
        // Status 0 means never opened; opening a question moves it to 1 without overwriting a
        // saved, skipped or cleared status.
        if (questionsArrayList.get(questionPosition - 1).getViewQuestion() == 0) {
            questionsArrayList.get(questionPosition - 1).setViewQuestion(1);
        }
        loadQuestionImage();
        loadQuestionOptions();
        // Options load with the buttons disabled, so even a previously saved answer needs a fresh
        // tap before Save can be used again.
        threeButtonsDisable(true);
        backButtonsDisable();
        nextButtonsDisable();
        // Refreshes the palette so it reflects the current question and any status change.
        examQuestionsAdapter.notifyDataSetChanged();
    }

    private void loadAnswerData() {
        // Review mode skips the status and answer buttons, which finishExam has hidden, and
        // refreshes the answer palette instead.
        loadQuestionImage();
        loadAnswerOptions();
        backButtonsDisable();
        nextButtonsDisable();
        examAnswerAdapter.notifyDataSetChanged();
    }

    private void loadQuestionImage() {
        // Question number is zero-padded to two digits, for example 7 becomes 07.
        txtDisQusNo.setText(String.format(Locale.getDefault(), "%02d", questionPosition));
        String imageUrl, imageName;
        if (isResult) {
            imageUrl = questionsArrayList.get(questionPosition - 1).getAnswerImage();
            imageName = questionsArrayList.get(questionPosition - 1).getAnswerImageName();
        } else {
            imageUrl = questionsArrayList.get(questionPosition - 1).getQuestionImage();
            imageName = questionsArrayList.get(questionPosition - 1).getQuestionImageName();
        }
        sImage = imageName;
        sURL = imageUrl;
        // A downloaded copy in the Exam directory is preferred; until the chained download reaches
        // this image, it is loaded from its URL.
        File file = new File(FileUtils.getDirPath(ExamViewNTAActivity.this, "Exam") + File.separator + imageName);
        if (file.exists()) {
            // Drops Picasso's memory entry for the file and bypasses its caches so the file is
            // read afresh each time.
            Picasso.get().invalidate(file);
            Picasso.get().load(file)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageQuestion);
        } else {
            Picasso.get().load(imageUrl)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageQuestion);
        }
    }

    private void loadQuestionOptions() {
        int position = questionPosition - 1;
        // Restores the saved answer, so revisiting a question shows its stored option; a stored 0
        // makes iPosition -1, which matches no option.
        answerPosition = questionsArrayList.get(position).getGivenAnswer();
        final int iPosition = answerPosition - 1;
        String sAnswers = questionsArrayList.get(position).getAnswerOptions();
        // Options come from one comma-separated string, for example A,B,C,D gives four cells in
        // the four-column grid.
        List<String> answerList = Arrays.asList(sAnswers.split(","));
        ArrayList<ExamQuestionsFormat> dialogList = new ArrayList<>();

        for (int i = 0; i < answerList.size(); i++) {
            ExamQuestionsFormat data = new ExamQuestionsFormat();
            if (iPosition == i)
                data.setSelected(true);
            else
                data.setSelected(false);
            data.setStrValue(answerList.get(i));
            dialogList.add(data);
        }
        ExamDialogAdapter examDialogAdapter = new ExamDialogAdapter(ExamViewNTAActivity.this, dialogList, 2, new ExamDialogAdapter.OnAdapterClickedListener() {
            @Override
            public void onAdapterClicked(String sOption, int iPosition) {
                // Converts the adapter's zero-based index back to the one-based answer scale and
                // enables the save and clear buttons.
                answerPosition = iPosition + 1;
                threeButtonsDisable(false);
            }
        });
        rv_Options.setAdapter(examDialogAdapter);
    }

    private void loadAnswerOptions() {
        int position = questionPosition - 1;
        // Every option item gets the same correct and given answer numbers.
        int iCorrectAnswer = questionsArrayList.get(position).getCorrectAnswer();
        int iGivenAnswer = questionsArrayList.get(position).getGivenAnswer();
        String sAnswers = questionsArrayList.get(position).getAnswerOptions();
        List<String> answerList = Arrays.asList(sAnswers.split(","));
        ArrayList<ExamOptionAnswer> examOptionAnswers = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            ExamOptionAnswer data = new ExamOptionAnswer();
            data.setCorrectAnswer(iCorrectAnswer);
            data.setGivenAnswer(iGivenAnswer);
            data.setStrValue(answerList.get(i));
            examOptionAnswers.add(data);
        }
        // Taps on review options are ignored; the listener body is empty.
        ExamOptionsAnswerAdapter examOptionsAnswerAdapter = new ExamOptionsAnswerAdapter(ExamViewNTAActivity.this, examOptionAnswers, new ExamOptionsAnswerAdapter.OnAdapterClickedListener() {
            @Override
            public void onAdapterClicked(int iPosition) {

            }
        });
        rv_Options_Answer.setAdapter(examOptionsAnswerAdapter);
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void threeButtonsDisable(boolean b) {
        // Only colours change here; the click handlers themselves check bThreeButtonDisable.
        bThreeButtonDisable = b;
        if (b) {
            relSaveSure.setBackgroundColor(getColor(R.color.colorSaveSureDisable));
            relSaveNotSure.setBackgroundColor(getColor(R.color.colorSaveNotSureDisable));
            txtClear.setTextColor(getColor(R.color.colorClearTextDisable));
        } else {
            relSaveSure.setBackgroundColor(getColor(R.color.colorSaveSure));
            relSaveNotSure.setBackgroundColor(getColor(R.color.colorSaveNotSure));
            txtClear.setTextColor(getColor(R.color.colorBlack));
        }
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void backButtonsDisable() {
        // Greys out Back on the first question; the Back handler separately refuses to move below
        // 1.
        if (questionPosition == 1) {
            relBack.setBackgroundColor(getColor(R.color.colorBackNextDisable));
            txtBack.setTextColor(getColor(R.color.colorBackNextTextDisable));
            imgBack.setColorFilter(getResources().getColor(R.color.colorBackNextTextDisable, null), PorterDuff.Mode.SRC_IN);
        } else {
            relBack.setBackgroundColor(getColor(R.color.colorWhite));
            txtBack.setTextColor(getColor(R.color.colorBlack));
            imgBack.setColorFilter(getResources().getColor(R.color.colorBlack, null), PorterDuff.Mode.SRC_IN);
        }
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void nextButtonsDisable() {
        // Greys out Next on the last question; the Next handler separately refuses to move past
        // totalQuestions.
        if (questionPosition == totalQuestions) {
            relNext.setBackgroundColor(getColor(R.color.colorBackNextDisable));
            txtNext.setTextColor(getColor(R.color.colorBackNextTextDisable));
            imgNext.setColorFilter(getResources().getColor(R.color.colorBackNextTextDisable, null), PorterDuff.Mode.SRC_IN);
        } else {
            relNext.setBackgroundColor(getColor(R.color.colorWhite));
            txtNext.setTextColor(getColor(R.color.colorBlack));
            imgNext.setColorFilter(getResources().getColor(R.color.colorBlack, null), PorterDuff.Mode.SRC_IN);
        }
    }

    private void showHide() {
        LinearLayout.LayoutParams paramsLeft = new
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams paramsRight = new
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width-zero params with weights split the row: 1 and 0 hide the right panel, 0.63 and
        // 0.37 show both, and the arrow turns 180 degrees in the split state.
        if (isShow) {
            imgShowHide.setRotation(0);
            paramsLeft.weight = 1.0f;
            paramsRight.weight = 0.0f;
        } else {
            imgShowHide.setRotation(180);
            paramsLeft.weight = 0.63f;
            paramsRight.weight = 0.37f;
        }
        linLeft.setLayoutParams(paramsLeft);
        linRight.setLayoutParams(paramsRight);
    }

    /**
     * Downloads one image at a time: each completion starts the next, first through all question
     * images, then from index 0 through all answer images.
     */
    private void downloadImages(int iPosition, boolean questionImage) {
        if (questionImage) {
            new ImageDownloader(ExamViewNTAActivity.this, questionsArrayList.get(iPosition).getQuestionImage(), questionsArrayList.get(iPosition).getQuestionImageName(), iPosition, new ImageDownloadListener() {
                @Override
                public void onCompletedImage(int currentPosition) {
                    // After the last question image the chain switches to answer images starting
                    // at index 0.
                    if (currentPosition >= questionsArrayList.size() - 1) {
                        downloadImages(0, false);
                    } else {
                        downloadImages(currentPosition + 1, true);
                    }
                }
            }).execute();
        } else {
            new ImageDownloader(ExamViewNTAActivity.this, questionsArrayList.get(iPosition).getAnswerImage(), questionsArrayList.get(iPosition).getAnswerImageName(), iPosition, new ImageDownloadListener() {
                @Override
                public void onCompletedImage(int currentPosition) {
                    // The answer-image chain stops after the last index, ending all downloads.
                    if (currentPosition < questionsArrayList.size() - 1) {
                        downloadImages(currentPosition + 1, false);
                    }
                }
            }).execute();
        }
    }
}
