/*
 * Tests the drawer screens, starting from an account's home. Drawer items, share and the social
 * icons are triggered through menu ids and clicks. Each resulting intent is read from the shadow
 * application rather than opening another app. The exit test checks the rating prompt's once-a-day
 * rule by setting "ratingdate" and "ratinggiven" between repeated openings of home.
 */
package com.seldario.standard10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.seldario.standard10.utils.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The drawer of the drawer screens (BaseActivity): its items, share, the social icons, back, the
 * exit from home with the rating prompt, and the calendar, bank and contact screens it opens.
 */
public class DrawerTest extends AppTestBase {

    @Test
    public void eachItemOpensItsScreenAndClosesTheCurrentOne() {
        BaseActivity screen = home();
        // Items and screens are parallel arrays. Step i opens screen i from screen i-1, which must
        // finish.
        int[] items = {R.id.nav_plan, R.id.nav_order, R.id.nav_news, R.id.nav_calender, R.id.nav_bank,
                R.id.nav_contact, R.id.nav_home};
        Class<?>[] screens = {SubscriptionActivity.class, OrderActivity.class, NewsActivity.class,
                CalendarActivity.class, BankActivity.class, ContactActivity.class, MainActivity.class};
        for (int i = 0; i < items.length; i++) {
            screen.navMenuBase.getMenu().performIdentifierAction(items[i], 0);
            assertTrue(screens[i].getSimpleName(), screen.isFinishing());
            screen = (BaseActivity) follow(screens[i].asSubclass(Activity.class));
            // Each newly opened screen marks its own drawer item as checked.
            assertEquals(items[i], screen.navMenuBase.getCheckedItem().getItemId());
        }

        // Choosing home while on home neither finishes the screen nor starts another.
        screen.navMenuBase.getMenu().performIdentifierAction(R.id.nav_home, 0);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheAppLink() {
        // A drawer screen opened directly, with no account set up.
        BankActivity bank = open(BankActivity.class, new Intent(app, BankActivity.class));
        bank.navMenuBase.getMenu().performIdentifierAction(R.id.nav_share, 0);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.seldario.standard10"));
        assertFalse(bank.isFinishing());
    }

    @Test
    public void socialIconsOpenTheirPages() {
        BankActivity bank = open(BankActivity.class, new Intent(app, BankActivity.class));
        int[] icons = {R.id.imgFB, R.id.imgInsta, R.id.imgWhatsApp, R.id.imgYoutube};
        String[] pages = {"https://www.facebook.com/examplepage/", "https://www.instagram.com/examplepage/",
                "https://chat.whatsapp.com/EXAMPLEINVITE", "https://www.youtube.com/channel/EXAMPLECHANNEL"};
        // Each icon starts an ACTION_VIEW whose data is the page at the same index.
        for (int i = 0; i < icons.length; i++) {
            bank.findViewById(icons[i]).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }

    @Test
    public void backOnADrawerScreenReturnsHome() {
        BankActivity bank = open(BankActivity.class, new Intent(app, BankActivity.class));
        // Back on a drawer screen other than home finishes it and starts home.
        bank.onBackPressed();
        assertTrue(bank.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondBackOnHomeExitsAndAsksForARatingOnceADayUntilGiven() {
        SharedPref pref = new SharedPref(app);
        MainActivity main = home();
        // The first back press does not exit; the second press finishes home.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The first exit of the day opens the rating screen and stores today's date.
        follow(RatingActivity.class);
        assertEquals(day(0), pref.getStringPref("ratingdate"));

        // A second exit on the same day starts nothing.
        assertNull(exit());

        // Moving the stored date to yesterday makes the prompt due again.
        pref.saveStringPref("ratingdate", day(-1));
        RatingActivity rating = (RatingActivity) open(RatingActivity.class, exit());
        // With activity checks on, no activity resolves the market intent, so starting it fails
        // and the app shows its toast instead.
        shadowOf(app).checkActivities(true);
        rating.findViewById(R.id.imgNext).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        // With the checks off, the market intent is recorded and the rating is marked as given.
        shadowOf(app).checkActivities(false);
        rating.findViewById(R.id.imgNext).performClick();
        assertEquals("market://details?id=com.seldario.standard10", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(pref.getBoolPref("ratinggiven"));

        // Once the rating is given, a date from yesterday no longer brings the prompt back.
        pref.saveStringPref("ratingdate", day(-1));
        assertNull(exit());
    }

    @Test
    public void calendarBankAndContactShowTheirContent() {
        CalendarActivity calendar = open(CalendarActivity.class, new Intent(app, CalendarActivity.class));
        assertEquals("Calendar", ((TextView) calendar.findViewById(R.id.txtHeader)).getText().toString());
        ImageView image = calendar.findViewById(R.id.imgCalendar);
        // The calendar image loads asynchronously, so the test waits until the view has a
        // drawable.
        waitShown(image);
        assertTrue(shadowOf(image).getOnTouchListener() instanceof ImageMatrixTouchHandler);

        BankActivity bank = open(BankActivity.class, new Intent(app, BankActivity.class));
        assertEquals("Bank", ((TextView) bank.findViewById(R.id.txtHeader)).getText().toString());
        // The bank details are drawn inside the drawer layout's content container.
        assertTrue(shows(bank.findViewById(R.id.frContainerBase), "Account number"));

        ContactActivity contact = open(ContactActivity.class, new Intent(app, ContactActivity.class));
        assertEquals("Contact us", ((TextView) contact.findViewById(R.id.txtHeader)).getText().toString());
        TextView phone = contact.findViewById(R.id.txtPhone);
        assertEquals("+910000000000", phone.getText().toString());
        // Tapping the number dials it rather than calling it.
        phone.performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+910000000000", dial.getDataString());
    }

    /** Opens home again and presses back twice; returns what the exit started, if anything. */
    private Intent exit() {
        // A new home is needed each time, since the previous one has finished.
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // The date is in the form the app stores under "ratingdate"; an offset of -1 gives
        // yesterday.
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }
}
