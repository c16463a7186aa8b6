/*
 * Robolectric tests for the subject tiles, the terms and password dialogs, and the chapter, topic,
 * rewarded-ad and viewer screens. home is overridden to wait until the customer's subject data is
 * loaded. chapterScreen rebuilds the intent the home screen would send, so the chapter and topic
 * tests can start from the chapter list. Results are read from dialogs, the recorded next
 * activity, result codes and intents, and the standard10 preferences that the terms and licence
 * steps write to.
 */
package com.seldario.standard10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.model.Chapter;
import com.seldario.standard10.model.PDFFile;
import com.seldario.standard10.model.Topic;
import com.seldario.standard10.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Subject tiles, the licence gate (which stays in force: every password is refused), and the
 * chapter and topic screens behind it, opened as MainActivity.nextScreen and ChapterAdapter open them.
 */
public class LicenceTest extends AppTestBase {

    @Test
    public void firstTileTapShowsTermsThenTheLicenceCheck() {
        MainActivity main = home();
        main.findViewById(R.id.relSubject1).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof CustomDialogTerms);
        // Close dismisses the terms without recording anything, so the terms preference stays
        // absent.
        terms.findViewById(R.id.btnClose).performClick();
        waitUntil(() -> !terms.isShowing());
        // assertSame shows that closing the terms opened no second dialog.
        assertSame(terms, ShadowDialog.getLatestDialog());
        assertFalse(prefs().contains("terms"));

        main.findViewById(R.id.relSubject1).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof CustomDialogTerms);
        // Accepting stores terms as true and moves on to the licence dialog, which still starts no
        // activity.
        again.findViewById(R.id.btnAccept).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(prefs().getBoolean("terms", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void passwordDialogShowsDeviceIdAndRefusesPassword() {
        MainActivity main = home();
        // With the terms already accepted, the tile tap goes straight to the password dialog.
        new SharedPref(app).saveBoolPref("terms", true);
        main.findViewById(R.id.relSubject1).performClick();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the same device id that the test base computes for this device.
        assertEquals(deviceId(), ((TextView) dialog.findViewById(R.id.txtDeviceId)).getText().toString());

        ((EditText) dialog.findViewById(R.id.edtPassword)).setText("not-a-licence");
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.password_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A refused password leaves neither the KEY nor the printname preference behind.
        assertFalse(prefs().contains("KEY"));
        assertFalse(prefs().contains("printname"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chapterListOpensTopicWithItsSixExtras() {
        ChapterActivity chapters = chapterScreen();
        assertEquals("Maths (Chapters)", ((TextView) chapters.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = chapters.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Maths chapter 2", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());

        // Position 1 is used so that every extra can be told apart from the first chapter's
        // values.
        list.getChildAt(1).performClick();
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        // The default passed here is true, so a missing extra would fail this check instead of
        // passing as false.
        assertFalse(topic.getBooleanExtra("currentt", true));
        assertEquals("Maths chapter 2", topic.getStringExtra("chapterlist"));
        assertEquals("Chapter 2", topic.getStringExtra("chapter"));
        // Category 4 is passed straight through from the intent chapterScreen builds.
        assertEquals(4, topic.getIntExtra("category", 0));
        ArrayList<Topic> videos = topic.getParcelableArrayListExtra("topiclist");
        assertEquals("m2_v1.mp4", videos.get(0).getFile_name());
        ArrayList<PDFFile> pdfs = topic.getParcelableArrayListExtra("pdflist");
        assertEquals("m2_notes.pdf", pdfs.get(0).getFile_name());
    }

    @Test
    public void topicRefusesWithoutLicenceAndOkClosesIt() {
        ChapterActivity chapters = chapterScreen();
        ((RecyclerView) chapters.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        TopicActivity topic = (TopicActivity) follow(TopicActivity.class);
        // Without a stored licence key, the topic screen refuses as soon as it opens.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(topic.getString(R.string.password_wrong), shadowOf(refused).getMessage());
        assertFalse(topic.isFinishing());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes only after OK is pressed, and the test polls for that instead of
        // checking straight away.
        waitUntil(topic::isFinishing);
    }

    /** Opened as TopicActivity.checkWIFI opens it before a video. */
    @Test
    public void rewardedAdReturnsYesAndTheFileName() {
        Intent intent = new Intent(app, AdvertiseActivity.class).putExtra("filename", "m1_v1.mp4");
        AdvertiseActivity ad = open(AdvertiseActivity.class, intent);
        // Under test the rewarded flow completes by itself. The screen returns RESULT_OK with
        // SUCCESS set to yes and the requested file name echoed back as FILENAME.
        waitUntil(ad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        assertEquals("yes", shadowOf(ad).getResultIntent().getStringExtra("SUCCESS"));
        assertEquals("m1_v1.mp4", shadowOf(ad).getResultIntent().getStringExtra("FILENAME"));
    }

    /** Back before the ad has loaded: the caller hears "no", and no ad shows after the screen is gone. */
    @Test
    public void backBeforeTheRewardedAdLoadsReturnsNo() {
        Intent intent = new Intent(app, AdvertiseActivity.class).putExtra("filename", "m1_v1.mp4");
        // Only create is run, with no start or resume, so the ad is still loading when back is
        // pressed.
        AdvertiseActivity ad = Robolectric.buildActivity(AdvertiseActivity.class, intent).create().get();
        ad.onBackPressed();
        // Idling the main looper runs anything already posted, so an ad that loads late would show
        // up before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no", shadowOf(ad).getResultIntent().getStringExtra("SUCCESS"));
    }

    /** Opened with the extras TopicActivity.videoActivityScreen and pdfScreen put. */
    @Test
    public void viewersShowTheWatermarkAndAnswerTopic() {
        VideoActivity video = open(VideoActivity.class, viewer(VideoActivity.class, "m1_v1.mp4"));
        TextView mark = video.findViewById(R.id.txtWatermark);
        assertEquals("ABC-9876543210", mark.getText().toString());
        // The hex string #FF0000 from viewer parses to Color.RED.
        assertEquals(Color.RED, mark.getCurrentTextColor());
        // Back from the video screen reports RESULT_OK with SUCCESS set to yes.
        video.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertEquals("yes", shadowOf(video).getResultIntent().getStringExtra("SUCCESS"));

        // absent.pdf is never created, so the viewer shows its open error, and OK on that error
        // closes the screen.
        PDFViewActivity pdf = open(PDFViewActivity.class, viewer(PDFViewActivity.class, "absent.pdf"));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pdf.getString(R.string.pdf_open_error), shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(pdf::isFinishing);
    }

    /** A known customer on this device: Splash finds it, and Next opens the home screen once data.json is in. */
    @Override
    MainActivity home() {
        MainActivity main = super.home();
        // The wait covers the Splash customer lookup and the data.json load, which together fill
        // standard's subject; the tile tests need that data.
        waitUntil(() -> main.standard.getSubject() != null);
        return main;
    }

    /** ChapterActivity from the intent nextScreen builds for relSubject1 (clickCategory 4). */
    private ChapterActivity chapterScreen() {
        MainActivity main = home();
        // These are the loaded subject's maths chapters, the same list relSubject1 sends.
        ArrayList<Chapter> maths = main.standard.getSubject().getMaths();
        Intent intent = new Intent(main, ChapterActivity.class);
        intent.putExtra("currentt", main.strCurrentT);
        intent.putExtra("subject", main.getString(R.string.sub_maths));
        intent.putExtra("category", 4);
        intent.putParcelableArrayListExtra("chapterlist", maths);
        return open(ChapterActivity.class, intent);
    }

    /**
     * Both viewers get the same extras: an empty fieldname, the watermark text, its colour as a
     * hex string, and the file to open.
     */
    private Intent viewer(Class<? extends Activity> type, String fileName) {
        return new Intent(app, type).putExtra("fieldname", "").putExtra("watermark", "ABC-9876543210")
                .putExtra("watermarkcolor", "#FF0000").putExtra("filename", fileName);
    }

    private SharedPreferences prefs() {
        // Uses the standard10 name in private mode, so the test reads the same preferences that
        // SharedPref writes.
        return app.getSharedPreferences("standard10", Context.MODE_PRIVATE);
    }
}
