/*
 * Robolectric tests that walk from the home screen into the e-library, competitive-video and news
 * screens, and check what each screen shows, downloads, opens or asks. Each test starts from
 * home() and uses waitUntil for the asynchronous work the screens start. It then taps rows fetched
 * through row and reads the started intent from the application's shadow, because under
 * Robolectric a started activity is only recorded, not launched; follow or open then builds the
 * next screen. Downloaded files are compared byte for byte with the stub server's copies under
 * FILES.
 */
package com.seldario.standard10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The e-library and competitive-video groups of the home screen, and news and circulars, each
 * reached as the app reaches it after the home screen's sync with the server.
 */
public class LibraryTest extends AppTestBase {

    /**
     * The path is relative to the working directory. The PDFs in its pdf folder hold the exact
     * bytes that each download is expected to reproduce.
     */
    private static final String FILES = "stubs/server/data/files/";

    /**
     * Uses group 0's first row through a full cycle: download on the first tap, open on the
     * second, and a confirmed long press to delete. The second row only checks that an entry can
     * have no date.
     */
    @Test
    public void eLibraryDownloadsOpensAndDeletesAPdf() throws Exception {
        // Group 0 of the home grid holds the two sample papers that this test and the next one
        // use.
        ELibraryActivity library = openLibraryGroup(home(), 0);
        assertEquals("Sample papers", ((TextView) library.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(2, library.recyclerView.getAdapter().getItemCount());
        assertEquals("01-06-2025", text(row(library.recyclerView, 0), R.id.txtDate));
        assertEquals(View.VISIBLE, row(library.recyclerView, 0).findViewById(R.id.txtDate).getVisibility());
        // The second entry's date view is hidden rather than empty, which is how an entry without
        // a date is shown.
        assertEquals(View.GONE, row(library.recyclerView, 1).findViewById(R.id.txtDate).getVisibility());
        assertEquals(View.VISIBLE, row(library.recyclerView, 0).findViewById(R.id.imgDownload).getVisibility());

        // Download: a progress dialog, then the file in "EMATERIAL".
        waitUntil(() -> library.connection);
        // Without a connection this tap would raise the internet prompt instead of downloading, as
        // the offline test shows, so the test waits for connection first.
        row(library.recyclerView, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && library.progressDialog.isShowing());
        // The progress dialog closing marks the end of the download, and its progress is left at
        // 100.
        waitUntil(() -> !library.progressDialog.isShowing());
        assertEquals(100, library.progressDialog.getProgress());
        File file = new File(FileUtils.getDirPath(app, "EMATERIAL"), "paper1.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get(FILES + "pdf/paper1.pdf")), Files.readAllBytes(file.toPath()));
        // Once the file is present the icon is hidden, and the same tap on the row now opens the
        // file instead of downloading it again.
        assertEquals(View.GONE, row(library.recyclerView, 0).findViewById(R.id.imgDownload).getVisibility());

        // Open: a plain PDF goes to a viewer app through the FileProvider.
        row(library.recyclerView, 0).performClick();
        // The viewer request is recorded rather than launched, so the next started activity is the
        // ACTION_VIEW intent itself.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer receives a content URI made of the provider authority, the files path and
        // EMATERIAL/paper1.pdf, not a file path. It can read that URI only because of the grant
        // flag checked next.
        assertEquals(Uri.parse("content://com.seldario.standard10.provider/files/EMATERIAL/paper1.pdf"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Delete: a long press asks first, and opens nothing.
        assertTrue(row(library.recyclerView, 0).performLongClick());
        // performLongClick returning true means the press was consumed, so no plain click follows
        // and no viewer intent is started.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.delete_file), shadowOf(confirm).getMessage().toString());
        assertTrue(file.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file is removed only after the positive button is pressed, and the test polls for
        // that instead of checking straight away.
        waitUntil(() -> !file.exists());
        // The icon coming back shows the row is ready to download again.
        assertEquals(View.VISIBLE, row(library.recyclerView, 0).findViewById(R.id.imgDownload).getVisibility());
    }

    /**
     * An encrypted PDF opens in PDFMaterialViewActivity, here with Wi-Fi off and no USB tether (no
     * "rndis" interface, which a test cannot create, so the tether refusal is not reached); an entry
     * without a URL says "coming soon"; a tap while offline asks for the internet.
     */
    @Test
    public void eLibraryEncryptedComingSoonAndOfflineEntries() {
        MainActivity main = home();
        ELibraryActivity library = openLibraryGroup(main, 0);
        waitUntil(() -> library.connection);
        row(library.recyclerView, 1).performClick();
        // The test waits for both the file on disk and the dialog closing, so the next tap opens
        // the file instead of downloading it.
        waitUntil(() -> new File(FileUtils.getDirPath(app, "EMATERIAL"), "paper2.pdf").exists() && !library.progressDialog.isShowing());
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        row(library.recyclerView, 1).performClick();
        Intent encrypted = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFMaterialViewActivity.class.getName(), encrypted.getComponent().getClassName());
        assertEquals("paper2.pdf", encrypted.getStringExtra("filename"));
        // fieldname carries the screen's str1 value unchanged to the encrypted viewer.
        assertEquals(library.str1, encrypted.getStringExtra("fieldname"));
        // The viewer opens on that file; PdfRenderer can't run under Robolectric, so it says so.
        open(PDFMaterialViewActivity.class, encrypted);
        assertEquals(app.getString(R.string.pdf_open_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Group 1's first entry has no URL, so tapping it shows a toast, and the null check
        // afterwards proves nothing was started.
        ELibraryActivity soon = openLibraryGroup(main, 1);
        row(soon.recyclerView, 0).performClick();
        assertEquals(app.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        // The test clears the active network and broadcasts CONNECTIVITY_ACTION, then waits until
        // library.connection turns false before tapping. The first library screen is still alive
        // underneath the second one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> !library.connection);
        row(library.recyclerView, 0).performClick();
        assertEquals(app.getString(R.string.please_cheque_your_internet),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The offline tap on row 0 must not have started a download, so paper1.pdf is still
        // absent.
        assertTrue(!new File(FileUtils.getDirPath(app, "EMATERIAL"), "paper1.pdf").exists());
    }

    @Test
    public void brokenDownloadLeavesNoPartialFile() throws IOException {
        // The broken delivery of paper1.pdf is arranged before the screen opens, so the very first
        // download attempt fails.
        failingGateway(true, "paper1.pdf");
        ELibraryActivity library = openLibraryGroup(home(), 0);
        waitUntil(() -> library.connection);
        row(library.recyclerView, 0).performClick();
        waitUntil(() -> !library.progressDialog.isShowing());
        // A failed transfer must leave no partial file behind. The row keeps its download icon, so
        // the download can be tried again.
        assertFalse(new File(FileUtils.getDirPath(app, "EMATERIAL"), "paper1.pdf").exists());
        assertEquals(View.VISIBLE, row(library.recyclerView, 0).findViewById(R.id.imgDownload).getVisibility());
    }

    /** A viewer app covers the e-library and is closed: the screen follows the network again. */
    @Test
    public void eLibraryFollowsTheNetworkAgainAfterAViewer() {
        MainActivity main = home();
        waitUntil(() -> main.rv_eLibrary.getAdapter() != null);
        row(main.rv_eLibrary, 0).performClick();
        // The screen is built with a controller rather than follow, so the test can drive its
        // lifecycle by hand.
        ActivityController<ELibraryActivity> screen = Robolectric.buildActivity(ELibraryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitUntil(() -> screen.get().connection);
        // This sequence stands for a viewer app covering the screen and then closing. Whatever
        // listens for network changes has to be active again after resume, or the wait below never
        // ends.
        screen.pause().stop().restart().start().resume();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> !screen.get().connection);
    }

    @Test
    public void competitiveVideoGroupListsItsVideosAndPlaysOne() {
        MainActivity main = home();
        waitUntil(() -> main.rv_competitiveVideo.getAdapter() != null);
        row(main.rv_competitiveVideo, 0).performClick();
        // The group header and both video rows come from the home screen's competitive-video data
        // for row 0.
        CompetitiveVideoActivity videos = (CompetitiveVideoActivity) follow(CompetitiveVideoActivity.class);
        assertEquals("Sample group A", ((TextView) videos.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(2, videos.recyclerView.getAdapter().getItemCount());
        assertEquals("Group A video 2", text(row(videos.recyclerView, 1), R.id.txtName));
        assertEquals("02-06-2025", text(row(videos.recyclerView, 1), R.id.txtDate));

        row(videos.recyclerView, 1).performClick();
        YouTubeActivity player = (YouTubeActivity) follow(YouTubeActivity.class);
        // The row's code travels as YOUTUBE_CODE, and the player builds its embed URL from it:
        // SAMPLEVID02 gives the embed path ending in SAMPLEVID02.
        assertEquals("SAMPLEVID02", player.getIntent().getStringExtra("YOUTUBE_CODE"));
        assertEquals("https://www.youtube.com/embed/SAMPLEVID02", shadowOf(player.webView).getLastLoadedUrl());
    }

    @Test
    public void newsListsCircularsAndOpensOrSharesThem() throws Exception {
        MainActivity main = home();
        // The news screen lists what news.json holds, and the home screen's sync writes that file,
        // so the test waits for it before using the menu.
        waitUntil(() -> Common.isFilePresent(app, "news.json"));
        main.navMenuBase.getMenu().performIdentifierAction(R.id.nav_news, 0);
        NewsActivity news = (NewsActivity) follow(NewsActivity.class);
        assertEquals(2, news.recyclerView.getAdapter().getItemCount());
        assertEquals("02-06-2025", text(row(news.recyclerView, 0), R.id.txtDate));

        // A web item opens its link; share hands the app's link to a chooser.
        row(news.recyclerView, 1).getTouchables().get(0).performClick();
        // Within a news row, the first touchable opens the item and the second shares it.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link points at the stub server on the test's own port, so nothing outside the test
        // is contacted.
        assertEquals(Uri.parse("http://localhost:" + port + "/files/news/notice.html"), link.getData());
        row(news.recyclerView, 1).getTouchables().get(1).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // A chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, so the action is checked on
        // the inner intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A PDF circular is downloaded by CircularViewActivity; PdfRenderer cannot run under
        // Robolectric, so the screen then shows its "cannot open" message.
        row(news.recyclerView, 0).getTouchables().get(0).performClick();
        CircularViewActivity circular = (CircularViewActivity) follow(CircularViewActivity.class);
        waitUntil(() -> !circular.progressDialog.isShowing());
        // The circular is saved under the activity's cache directory, not under EMATERIAL like
        // e-library files.
        assertArrayEquals(Files.readAllBytes(Paths.get(FILES + "pdf/circular.pdf")),
                Files.readAllBytes(new File(circular.getCacheDir(), "circular.pdf").toPath()));
        assertEquals(app.getString(R.string.pdf_open_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Taps a group of the home screen's e-library grid. */
    private ELibraryActivity openLibraryGroup(MainActivity main, int position) {
        // The grid has no adapter until the home screen's data arrives, so tapping a row any
        // earlier would find nothing.
        waitUntil(() -> main.rv_eLibrary.getAdapter() != null);
        row(main.rv_eLibrary, position).performClick();
        return (ELibraryActivity) follow(ELibraryActivity.class);
    }
}
