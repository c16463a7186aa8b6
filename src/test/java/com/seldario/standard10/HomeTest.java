package com.seldario.standard10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.seldario.standard10.utils.SharedPref;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home screen (MainActivity) of a registered device: the start-up sync into private files,
 * the daily refresh rule, the cached sections with the server down, and the taps on the banner
 * pager and the grids.
 */
public class HomeTest extends AppTestBase {

    /**
     * The files the sync saves under getFilesDir(); the first test checks that each one exists
     * after start.
     */
    private static final String[] FILES = {"data.json", "news.json", "banner.json", "elibrary.json",
            "competitivevideo.json", "otherapps.json"};
    /**
     * SharedPref keys holding the day each section was last fetched; every one must equal today
     * after a full sync.
     */
    private static final String[] DATES = {"jsondate", "flashbannerdate", "elibrarydate", "competitivevideodate",
            "otherappsdate"};

    /**
     * Built once per test object, in the same form the prefs hold, so it can be compared with them
     * as plain strings.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Test
    public void startDownloadsEverySectionAndSetsItsDate() throws IOException {
        // The welcome image is looked for in the returned folder, not in private files.
        File storage = lowercaseStorage();
        MainActivity main = home();
        SharedPref pref = new SharedPref(app);
        // synced() does not cover the welcome image, so the test also waits for welcomedate to
        // turn to today.
        waitUntil(() -> synced(main) && today.equals(pref.getStringPref("welcomedate")));

        for (String file : FILES) {
            assertTrue(file, new File(app.getFilesDir(), file).exists());
        }
        for (String date : DATES) {
            assertEquals(date, today, pref.getStringPref(date));
        }
        assertTrue(new File(storage, "welcome.jpg").length() > 0);
        String news = new String(Files.readAllBytes(new File(app.getFilesDir(), "news.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(news, news.contains("http://localhost:" + port + "/files/img/news1.png"));
        assertEquals("Maths chapter 1", main.standard.getSubject().getMaths().get(0).getName());
        assertEquals(2, pager(main).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.SliderDots)).getChildCount());
        assertEquals("Sample chapter test", label(main, R.id.rv_competitiveExam, 0));
        assertEquals("Sample papers", label(main, R.id.rv_eLibrary, 0));
        assertEquals("Sample group A", label(main, R.id.rv_competitiveVideo, 0));
        assertEquals("Sample app one", label(main, R.id.rv_otherApps, 0));
    }

    @Test
    public void sectionDatedBeforeTodayIsFetchedAgainWhileTodaysShowsItsCache() throws IOException {
        SharedPref pref = new SharedPref(app);
        // Banner dated today with a one-entry cache: it is not fetched again, so the pager shows 1
        // page instead of 2.
        pref.saveStringPref("flashbannerdate", today);
        // A date in 2000 is before today, so the e-library is fetched again and "Old shelf" gives
        // way to "Sample papers".
        pref.saveStringPref("elibrarydate", "01/01/2000");
        write("banner.json", "{\"banner\":[{\"thumb_url\":\"\",\"is_video\":0,\"video_link\":\"\",\"image_url\":\"\"}]}");
        write("elibrary.json", "{\"data\":[{\"name\":\"Old shelf\",\"color\":\"#000000\",\"elibrary_list\":[]}]}");

        MainActivity main = home();
        // synced() already sees flashbannerdate as today from the seed, so the e-library date is
        // what shows its refetch.
        waitUntil(() -> today.equals(pref.getStringPref("elibrarydate")) && synced(main));

        assertEquals("Sample papers", label(main, R.id.rv_eLibrary, 0));
        assertEquals(1, pager(main).getAdapter().getCount());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.SliderDots)).getChildCount());
    }

    @Test
    public void brokenSectionLinksKeepTheirDatesForTheNextStart() throws IOException {
        // The four named section files fail to download; the test waits for those four failures
        // before checking.
        AtomicInteger failed = failingGateway(false, "banner.json", "elibrary.json", "competitivevideo.json", "otherapps.json");
        MainActivity main = home();
        waitFailed(failed, 4);
        for (String date : new String[]{"flashbannerdate", "elibrarydate", "competitivevideodate", "otherappsdate"}) {
            // A failed section leaves its date empty rather than today.
            assertEquals(date, "", new SharedPref(app).getStringPref(date));
        }
        assertNull(((RecyclerView) main.findViewById(R.id.rv_eLibrary)).getAdapter());
    }

    @Test
    public void restartWithServerDownShowsCachedSectionsButNoExams() {
        // The first start fills the cache; the server is stopped only after that start has
        // finished.
        MainActivity first = home();
        waitUntil(() -> synced(first));
        first.finish();
        stopServer();

        MainActivity main = home();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maths chapter 1", main.standard.getSubject().getMaths().get(0).getName());
        assertEquals(2, pager(main).getAdapter().getCount());
        assertEquals("Sample papers", label(main, R.id.rv_eLibrary, 0));
        assertEquals("Sample group A", label(main, R.id.rv_competitiveVideo, 0));
        assertEquals("Sample app one", label(main, R.id.rv_otherApps, 0));
        // The exam list comes only from the server: with it down, that grid gets no adapter.
        assertNull(((RecyclerView) main.findViewById(R.id.rv_competitiveExam)).getAdapter());
    }

    @Test
    public void bannersScrollAndTheirTapsOpenTheVideoOrTheImage() {
        MainActivity main = home();
        waitUntil(() -> synced(main));

        // Five seconds of looper time move the banner pager from page 0 to page 1, and the dots
        // swap drawables with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager(main).getCurrentItem());
        LinearLayout dots = main.findViewById(R.id.SliderDots);
        assertEquals(R.drawable.non_active_dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.active_dot, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        // Pages are found by ids 0 and 1, equal to their positions; the first banner is a video,
        // the second an image.
        pager(main).findViewById(0).performClick();
        YouTubeActivity video = (YouTubeActivity) follow(YouTubeActivity.class);
        assertEquals("SAMPLEVIDEO", video.getIntent().getStringExtra("YOUTUBE_CODE"));
        assertEquals("https://www.youtube.com/embed/SAMPLEVIDEO",
                shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadedUrl());

        pager(main).findViewById(1).performClick();
        ImageActivity image = (ImageActivity) follow(ImageActivity.class);
        assertEquals("http://localhost:" + port + "/files/img/banner2.png", image.getIntent().getStringExtra("IMAGE_URL"));
        ImageView shown = image.findViewById(R.id.imgImage);
        waitShown(shown);
        // The image screen zooms by pinch through this touch handler.
        assertTrue(shadowOf(shown).getOnTouchListener() instanceof ImageMatrixTouchHandler);
    }

    @Test
    public void otherAppOpensItsStorePageOrTheWebPage() {
        MainActivity main = home();
        waitUntil(() -> synced(main));
        // With activity checks on, startActivity fails for a link no installed activity views, so
        // handles() installs the viewers first.
        shadowOf(app).checkActivities(true);
        // Only http links resolve at this point, so the first app's tap opens the store's web
        // page.
        handles("http");

        row(main, R.id.rv_otherApps, 0).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.sampleone",
                shadowOf(app).getNextStartedActivity().getDataString());

        handles("market");
        row(main, R.id.rv_otherApps, 1).performClick();
        assertEquals("market://details?id=com.example.sampletwo", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Every section has arrived: the subject data, the news file and the four grids. */
    private boolean synced(MainActivity main) {
        return main.standard.getSubject() != null && new File(app.getFilesDir(), "news.json").exists()
                && today.equals(new SharedPref(app).getStringPref("flashbannerdate"))
                && count(main, R.id.rv_competitiveExam) == 2 && count(main, R.id.rv_eLibrary) == 2
                && count(main, R.id.rv_competitiveVideo) == 2 && count(main, R.id.rv_otherApps) == 2;
    }

    private static int count(MainActivity main, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) main.findViewById(id)).getAdapter();
        // A grid without an adapter counts as 0 rows, as before its section arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.view_pager);
    }

    /** The card a user taps in one of the home grids, laid out as on screen. */
    private static View row(MainActivity main, int id, int position) {
        RecyclerView grid = main.findViewById(id);
        // Exactly 1080 px wide and unbounded in height, so every row is laid out and
        // findViewHolderForAdapterPosition can find any position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The name shown on a card: the first block on even rows, the second on odd ones. */
    private static String label(MainActivity main, int id, int position) {
        // Cards come in pairs per row: position 0 reads txt1, 1 reads txt2, 2 reads txt1 again.
        return ((TextView) row(main, id, position).findViewById(position % 2 == 0 ? R.id.txt1 : R.id.txt2)).getText().toString();
    }

    private void write(String file, String json) throws IOException {
        // Writes into the same private files folder the sync saves to, so it stands in for an
        // earlier start's cache.
        try (FileOutputStream out = app.openFileOutput(file, Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Installs an app whose activity views links of this scheme. */
    private void handles(String scheme) {
        // A made-up package per scheme, e.g. "market" gives com.example.market with activity
        // com.example.market.Viewer.
        ComponentName viewer = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The default category is required, as implicit startActivity intents carry it when
        // matched.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
