package com.seldario.standard10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.seldario.standard10.model.Questions;
import com.seldario.standard10.utils.FileUtils;
import com.seldario.standard10.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import apistub.ApiServer;

/**
 * Exams and practice: the chooser that a competitive exam card opens on MainActivity, the practice
 * and exam screens it starts, and the result card. Questions and images come from the API stand-in.
 */
public class ExamTest extends AppTestBase {

    @Test
    public void chooserStartsTheScreenOfTheChosenFormat() throws Exception {
        MainActivity main = home();
        // Sample chapter test (NTA view), exam, 2 questions, Science: Start without a chapter only warns.
        View dialog = choose(main, 0, R.id.rb_exam, 0, 1);
        dialog.findViewById(R.id.btnStart).performClick();
        assertEquals(app.getString(R.string.select_chapter), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Chapters toggle: chapter 1 tapped twice is left out, chapter 2 is taken.
        RecyclerView chapters = dialog.findViewById(R.id.rv_examSubjectChapter);
        row(chapters, 0).performClick();
        row(chapters, 0).performClick();
        row(chapters, 1).performClick();
        dialog.findViewById(R.id.btnStart).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent nta = shadowOf(app).peekNextStartedActivity();
        assertEquals("1", nta.getStringExtra("correctanswermark"));
        assertEquals("0.25", nta.getStringExtra("wronganswermark"));
        assertEquals(60, nta.getIntExtra("questiontime", 0));
        assertEquals("Sample chapter test", nta.getStringExtra("CompetitiveExamName"));
        assertEquals("Science", nta.getStringExtra("CompetitiveSubject"));
        ArrayList<Questions> list = nta.getParcelableArrayListExtra("examquestionlist");
        assertEquals(2, list.size());
        assertTrue(list.get(0).getQuestionImage().endsWith("/e1_s2_1_q.png"));
        follow(ExamViewNTAActivity.class);
        // The screen downloads the question and answer images into the "Exam" folder.
        File exam = new File(FileUtils.getDirPath(app, "Exam"));
        for (String name : new String[]{"e1_s2_1_q.png", "e1_s2_2_q.png", "e1_s2_1_a.png", "e1_s2_2_a.png"}) {
            waitUntil(() -> served(exam, name));
        }

        // Practice of the same exam, 4 questions, Maths with "Select all": PracticeViewActivity.
        dialog = choose(main, 0, R.id.rb_practice, 1, 0);
        ((TextView) dialog.findViewById(R.id.checkAll)).performClick();
        dialog.findViewById(R.id.btnStart).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent practice = shadowOf(app).getNextStartedActivity();
        assertEquals(PracticeViewActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(4, practice.<Questions>getParcelableArrayListExtra("examquestionlist").size());

        // Sample aptitude test has no subjects: Start follows the format at once, in the normal view.
        dialog = choose(main, 1, R.id.rb_exam, 0, -1);
        assertEquals(View.GONE, dialog.findViewById(R.id.rv_examSubject).getVisibility());
        dialog.findViewById(R.id.btnStart).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent normal = shadowOf(app).getNextStartedActivity();
        assertEquals(ExamViewNormalActivity.class.getName(), normal.getComponent().getClassName());
        assertEquals(3, normal.<Questions>getParcelableArrayListExtra("examquestionlist").size());
    }

    @Test
    public void practiceShowsEachAnswerKeepsTheTallyAndZooms() throws Exception {
        MainActivity main = home();
        File exam = new File(FileUtils.getDirPath(app, "Exam"));
        File stale = new File(exam, "old_q.png");
        exam.mkdirs();
        assertTrue(stale.createNewFile());
        // Sample aptitude test, practice of 3 questions (answers A, C, B).
        choose(main, 1, R.id.rb_practice, 0, -1).findViewById(R.id.btnStart).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<PracticeViewActivity> screen = Robolectric.buildActivity(PracticeViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PracticeViewActivity practice = screen.get();
        assertFalse(stale.exists());
        waitUntil(() -> served(exam, "e2_3_a.png"));
        TextView number = practice.findViewById(R.id.txtDisQusNo);
        TextView right = practice.findViewById(R.id.txtTrueNo);
        TextView wrong = practice.findViewById(R.id.txtFalseNo);
        View save = practice.findViewById(R.id.relSave);
        View next = practice.findViewById(R.id.relNext);

        // Nothing is saved before an option is tapped, and Next waits for the answer.
        save.performClick();
        next.performClick();
        assertEquals("01", number.getText().toString());
        assertEquals("Correct : 0/0", right.getText().toString());
        option(practice, 1).performClick();
        save.performClick();
        save.performClick();
        assertEquals(View.VISIBLE, practice.findViewById(R.id.rv_Options_Answer).getVisibility());
        assertEquals(View.GONE, practice.findViewById(R.id.rv_Options).getVisibility());
        assertEquals("Correct : 0/1", right.getText().toString());
        assertEquals("Wrong : 1/1", wrong.getText().toString());

        // The zoom shows the answer image on screen, from the "Exam" folder.
        practice.findViewById(R.id.imgZoom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageZoomViewDialog zoom = (ImageZoomViewDialog) practice.getSupportFragmentManager().findFragmentByTag("ImageZoomViewDialog");
        assertEquals("e2_1_a.png", zoom.strImageName);
        waitShown(zoom.imgResult);
        zoom.imgClose.performClick();

        next.performClick();
        assertEquals("02", number.getText().toString());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.rv_Options).getVisibility());
        assertEquals("Correct : 0/1", right.getText().toString());
        option(practice, 2).performClick();
        save.performClick();
        next.performClick();
        option(practice, 1).performClick();
        save.performClick();
        next.performClick();
        assertEquals("03", number.getText().toString());
        assertEquals("Correct : 2/3", right.getText().toString());
        assertEquals("Wrong : 1/3", wrong.getText().toString());

        // A rotation makes the zoom again, on the same image.
        practice.findViewById(R.id.imgZoom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        zoom = (ImageZoomViewDialog) screen.get().getSupportFragmentManager().findFragmentByTag("ImageZoomViewDialog");
        assertEquals("e2_3_a.png", zoom.strImageName);
        waitShown(zoom.imgResult);
    }

    @Test
    public void normalExamTimesOutAndShowsTheResultAfterTheRewardedAd() {
        MainActivity main = home();
        // Sample aptitude test, exam of 3 questions (answers A, C, B), 30 s each, +4 / -1.
        choose(main, 1, R.id.rb_exam, 0, -1).findViewById(R.id.btnStart).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ExamViewNormalActivity exam = (ExamViewNormalActivity) follow(ExamViewNormalActivity.class);
        TextView number = exam.findViewById(R.id.txtDisQusNo);
        option(exam, 0).performClick();
        exam.findViewById(R.id.relNext).performClick();
        assertEquals("02", number.getText().toString());
        option(exam, 0).performClick();
        exam.findViewById(R.id.relNext).performClick();
        assertEquals("03", number.getText().toString());
        // Back and the question list show a question with its answer kept.
        exam.findViewById(R.id.relBack).performClick();
        assertEquals("02", number.getText().toString());
        assertTrue(((RadioButton) option(exam, 0)).isChecked());
        row((RecyclerView) exam.findViewById(R.id.rv_Questions), 0).performClick();
        assertEquals("01", number.getText().toString());
        assertTrue(((RadioButton) option(exam, 0)).isChecked());

        // 3 × 30 s: still running after 85 s, over at 90 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(85));
        assertNull(message());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(app.getString(R.string.exam_time_complete), message());
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(View.VISIBLE, exam.findViewById(R.id.relResult).getVisibility());
        assertEquals("1", text(exam, R.id.txtCorrectQuestion));
        assertEquals("1", text(exam, R.id.txtWrongQuestion));
        assertEquals("3", text(exam, R.id.txtMarkFinal));
        assertEquals("3/12", text(result(exam).getView(), R.id.txtMarks));
    }

    @Test
    public void ntaExamScoresSureAndNotSureButNotSkipped() {
        MainActivity main = home();
        // Sample chapter test, exam of 4 Maths questions (answers B, D, B, D), +1 / -0.25.
        View dialog = choose(main, 0, R.id.rb_exam, 1, 0);
        ((TextView) dialog.findViewById(R.id.checkAll)).performClick();
        dialog.findViewById(R.id.btnStart).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ExamViewNTAActivity exam = (ExamViewNTAActivity) follow(ExamViewNTAActivity.class);
        TextView number = exam.findViewById(R.id.txtDisQusNo);
        option(exam, 1).performClick();
        exam.findViewById(R.id.relSaveSure).performClick();
        option(exam, 0).performClick();
        exam.findViewById(R.id.relSaveNotSure).performClick();
        option(exam, 1).performClick();
        exam.findViewById(R.id.relSkipNotSure).performClick();
        assertEquals("04", number.getText().toString());
        // Saving needs a tapped option; Back and Next only move.
        exam.findViewById(R.id.relSaveSure).performClick();
        exam.findViewById(R.id.relBack).performClick();
        assertEquals("03", number.getText().toString());
        exam.findViewById(R.id.relNext).performClick();
        assertEquals("04", number.getText().toString());
        // The palette: sure, not sure, skipped, seen; a tap opens the question with its answer.
        int[] states = new int[4];
        for (int i = 0; i < 4; i++) {
            states[i] = exam.questionsArrayList.get(i).getViewQuestion();
        }
        assertArrayEquals(new int[]{2, 4, 3, 1}, states);
        row((RecyclerView) exam.findViewById(R.id.rv_Questions), 0).performClick();
        assertEquals("01", number.getText().toString());
        assertTrue(((RadioButton) option(exam, 1)).isChecked());

        exam.findViewById(R.id.relSubmit).performClick();
        assertEquals(app.getString(R.string.exam_complete), message());
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals("1", text(exam, R.id.txtCorrectQuestion));
        assertEquals("1", text(exam, R.id.txtWrongQuestion));
        assertEquals("0.75", text(exam, R.id.txtMarkFinal));
        assertEquals("0.75/4", text(result(exam).getView(), R.id.txtMarks));
    }

    @Test
    public void resultCardGradesThePercentageAndSharesAScreenshot() throws Exception {
        registered();
        ActivityController<RatingActivity> screen = Robolectric.buildActivity(RatingActivity.class, new Intent(app, RatingActivity.class)).setup();
        RatingActivity host = screen.get();
        // 81 of 200 is 40.5 %: the band above 40 up to 60.
        ResultViewDialog card = new ResultViewDialog(host, host, 200, 81, "Sample chapter test", "Maths", "01-02-2026 10:15 AM");
        card.show(host.getSupportFragmentManager(), "MyTag");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("81/200", text(card.getView(), R.id.txtMarks));
        assertEquals("Asha Patel", text(card.getView(), R.id.txtName));
        assertEquals("Maths", text(card.getView(), R.id.txtSubject));
        assertEquals("file:///android_asset/result/result_03.png", card.imageFilePath);
        waitShown(card.imgResult);

        card.getView().findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.seldario.standard10"));
        File[] shots = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].getName().startsWith("Option-") && shots[0].length() > 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.seldario.standard10.provider/files/Pictures/" + Uri.encode(shots[0].getName()), uri.toString());
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.imgShare).getVisibility());

        // A rotation makes the card again with its marks and exam.
        screen.recreate();
        card = result(screen.get());
        assertEquals("81/200", text(card.getView(), R.id.txtMarks));
        assertEquals("Maths", text(card.getView(), R.id.txtSubject));
        assertEquals("file:///android_asset/result/result_03.png", card.imageFilePath);
    }

    @Test
    public void failedQuestionsRequestDismissesTheProgressDialog() {
        MainActivity main = home();
        stopServer();
        choose(main, 1, R.id.rb_exam, 0, -1).findViewById(R.id.btnStart).performClick();
        assertTrue(progress().isShowing());
        waitUntil(() -> !progress().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A device registered earlier: its id and account in the prefs, its record on the server. */
    void registered() {
        ApiServer.Customer customer = register();
        customer.ExpiryDate = "01-01-2099";
        SharedPref pref = new SharedPref(app);
        pref.saveStringPref("deviceid", deviceId());
        pref.saveStringPref("userdata", "{\"Item\":" + new Gson().toJson(customer) + ",\"Code\":200,\"IsValid\":true}");
    }

    /** The home screen of a registered device, once its first sync and the exams have arrived. */
    @Override
    MainActivity home() {
        // A phone's screen: the chooser gives its chapter list the height left below the other steps.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        registered();
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        waitUntil(() -> main.rv_competitiveExam.getAdapter() != null && !progress().isShowing());
        return main;
    }

    /** MainActivity's progress dialog. */
    static ProgressDialog progress() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                return (ProgressDialog) d;
            }
        }
        throw new AssertionError("no progress dialog");
    }

    /**
     * Taps exam card exam, then practice or exam, the format at position format and, when subject is
     * not -1, that subject. Returns the chooser's view.
     */
    static View choose(MainActivity main, int exam, int type, int format, int subject) {
        row(main.rv_competitiveExam, exam).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(R.id.relDHeader).getRootView();
        view.findViewById(type).performClick();
        ((ViewGroup) row((RecyclerView) view.findViewById(R.id.rv_examFormat), format)).getChildAt(0).performClick();
        if (subject != -1) {
            ((ViewGroup) row((RecyclerView) view.findViewById(R.id.rv_examSubject), subject)).getChildAt(0).performClick();
        }
        return view;
    }

    /** The option button at pos of an exam or practice screen. */
    static View option(Activity screen, int pos) {
        return ((ViewGroup) row((RecyclerView) screen.findViewById(R.id.rv_Options), pos)).getChildAt(0);
    }

    /** The message of the alert dialog on screen, if any. */
    static String message() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    /** The result card an exam screen opened. */
    static ResultViewDialog result(AppCompatActivity exam) {
        ResultViewDialog card = (ResultViewDialog) exam.getSupportFragmentManager().findFragmentByTag("MyTag");
        assertNotNull("no result card", card);
        return card;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the folder holds the stand-in's image of that name, whole. */
    static boolean served(File folder, String name) {
        try {
            return Arrays.equals(Files.readAllBytes(new File("stubs/server/data/files/exam", name).toPath()),
                    Files.readAllBytes(new File(folder, name).toPath()));
        } catch (IOException e) {
            return false;
        }
    }

    /** The row at pos of a list, once the looper has laid it out at the screen's size (hides AppTestBase.row). */
    static View row(RecyclerView list, int pos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }
}
