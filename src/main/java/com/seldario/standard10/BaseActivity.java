/*
 * Shared shell for the drawer-based screens. onCreate sets the base layout, inflates the
 * subclass's setContent layout into the container frame, attaches the drawer toggle and menu
 * listener, and then calls initialize so the subclass can check its menu item. Because initialize
 * runs inside onCreate, a subclass's own onCreate code runs only after it and can then use
 * getUserData and toggleDrawer. Drawer navigation starts the target screen and finishes the
 * current one, and back from any screen but MainActivity returns to MainActivity. On MainActivity,
 * back needs a second press within two seconds to exit, after which ratingControl may open the
 * rating screen, at most once per day until a rating is recorded.
 */
package com.seldario.standard10;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.seldario.standard10.model.DeviceResponse;
import com.seldario.standard10.utils.Common;
import com.seldario.standard10.utils.SharedPref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseActivity extends  AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the subclass content inflated in onCreate; also the anchor view for the exit Snackbar.
     */
    private FrameLayout frContainerBase;
    /**
     * Public so subclasses can check their own item in initialize.
     */
    public NavigationView navMenuBase;
    public DrawerLayout drawerBase;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ImageView imgFB, imgInsta, imgYoutube, imgWhatsApp;
    Menu menu;
    /**
     * Time in milliseconds of the last back press on MainActivity that showed the exit hint; it is
     * zero until then, so the first press never exits.
     */
    private long backPressed;
    SharedPref sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        sharedPref=new SharedPref(this);
        frContainerBase=(FrameLayout)findViewById(R.id.frContainerBase);
        drawerBase=(DrawerLayout)findViewById(R.id.drawerBase);
        navMenuBase=(NavigationView)findViewById(R.id.navMenuBase);
        imgFB=(ImageView)findViewById(R.id.imgFB);
        imgInsta=(ImageView)findViewById(R.id.imgInsta);
        imgWhatsApp=(ImageView)findViewById(R.id.imgWhatsApp);
        imgYoutube=(ImageView)findViewById(R.id.imgYoutube);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the root layout_* attributes of the content XML are
        // ignored and the frame's defaults apply.
        frContainerBase.addView(inflater.inflate(setContent(), null));
        // With no toolbar, the toggle only tracks drawer state; subclasses open the drawer through
        // toggleDrawer.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerBase, null, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerBase.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        navMenuBase.setNavigationItemSelectedListener(this);
        menu = navMenuBase.getMenu();
        // Must come after the content is inflated and menu is set, since subclasses mark their
        // drawer item here.
        initialize();

        // Each social icon opens a fixed web link with ACTION_VIEW.
        imgFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/")));
            }
        });
        imgInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplepage/")));
            }
        });
        imgWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.whatsapp.com/EXAMPLEINVITE")));
            }
        });
        imgYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLECHANNEL")));
            }
        });
    }


    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and that uses up the back press.
        if (drawerBase.isDrawerOpen(GravityCompat.START)) {
            drawerBase.closeDrawer(GravityCompat.START);
        } else {
            // Screens are identified by simple class name, here and in onNavigationItemSelected.
            if(getClass().getSimpleName().equals("MainActivity"))
            {
                // Exit only on a second back press within two seconds
                if (backPressed + 2000 > System.currentTimeMillis()){
                    super.onBackPressed();
                    // Runs after the default back handling has begun finishing the activity.
                    ratingControl();
                }
                else {
                    Snackbar.make(frContainerBase, R.string.press_again_to_exit, Snackbar.LENGTH_SHORT).show();
                    // Example: a press at t=10000 stores 10000; a press at t=11500 passes 12000 >
                    // 11500 and exits, while one at t=12500 only shows the hint again.
                    backPressed = System.currentTimeMillis();
                }

            }
            else
            {
                startActivity(new Intent(BaseActivity.this, MainActivity.class));
                this.finish();
            }

        }


    }

    /**
     * Does nothing once "ratinggiven" is true. Otherwise, if no "ratingdate" is stored, it stores
     * today and opens the rating screen; if a date is stored, it does so only when today is later.
     */
    public void ratingControl() {

        if (!sharedPref.getBoolPref("ratinggiven")) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String formattedDate = df.format(c.getTime());

            String date = sharedPref.getStringPref("ratingdate");
            if (date.isEmpty()) {
                sharedPref.saveStringPref("ratingdate", formattedDate);
                Intent intent = new Intent(BaseActivity.this, RatingActivity.class);
                startActivity(intent);
            }
            else {
                // Ask for a rating at most once per day
                SimpleDateFormat dfe = new SimpleDateFormat("dd-MM-yyyy");
                // Both strings use the same day-only pattern, so each parses to midnight and
                // after() compares whole days: a date stored yesterday opens the screen, while one
                // stored today does not.
                try {
                    Date dateFromPref = dfe.parse(date);
                    Date dateCurrentObj = dfe.parse(formattedDate);

                    if (dateCurrentObj.after(dateFromPref)) {
                        sharedPref.saveStringPref("ratingdate", formattedDate);
                        Intent intent = new Intent(BaseActivity.this, RatingActivity.class);
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the profile JSON saved under "userdata"; an empty value leaves the drawer header
     * unchanged.
     */
    public void getUserData() {
        String user = sharedPref.getStringPref("userdata");
        if (!user.isEmpty()) {
            Gson gson = new Gson();
            DeviceResponse userData = gson.fromJson(user, DeviceResponse.class);
            // The name is the first and last name joined by a single space.
            updateLeftMenuHeader(userData.getUser().FirstName + " " + userData.getUser().LastName, userData.getUser().Mobile);

        }
    }

    private void updateLeftMenuHeader(String name, String Mobile) {
        // The drawer's first header view holds the name, the mobile number and the edit icon.
        View headerView = navMenuBase.getHeaderView(0);
        TextView txtName = (TextView) headerView.findViewById(R.id.Name);
        TextView txtMobile = (TextView) headerView.findViewById(R.id.Mobile);
        txtName.setText(name);
        txtMobile.setText(Mobile);
        ImageView imgEditProfile = (ImageView) headerView.findViewById(R.id.imgEditProfile);
        imgEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, EditProfileActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * isDrawerVisible also counts a drawer that is partly open or still sliding, so a tap during a
     * slide closes it.
     */
    public void toggleDrawer() {
        if (drawerBase.isDrawerVisible(GravityCompat.START)) {
            drawerBase.closeDrawer(GravityCompat.START);
        } else {
            drawerBase.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each screen item starts its activity and finishes this one unless this already is that
        // screen; share keeps the current screen. Other ids only close the drawer.
        switch (item.getItemId()) {

            case R.id.nav_home:
                if(!getClass().getSimpleName().equals("MainActivity"))
                {
                    startActivity(new Intent(BaseActivity.this, MainActivity.class));
                    BaseActivity.this.finish();
                }

                break;

            case R.id.nav_plan:
                if(!getClass().getSimpleName().equals("SubscriptionActivity"))
                {
                    startActivity(new Intent(BaseActivity.this, SubscriptionActivity.class));
                    BaseActivity.this.finish();
                }

                break;

            case R.id.nav_order:
                if(!getClass().getSimpleName().equals("OrderActivity"))
                {
                    startActivity(new Intent(BaseActivity.this, OrderActivity.class));
                    BaseActivity.this.finish();
                }

                break;

            case R.id.nav_news:
            if(!getClass().getSimpleName().equals("NewsActivity"))
            {
                startActivity(new Intent(BaseActivity.this, NewsActivity.class));
                BaseActivity.this.finish();
            }
                break;

            case R.id.nav_calender:
                if(!getClass().getSimpleName().equals("CalendarActivity"))
                {
                    startActivity(new Intent(BaseActivity.this, CalendarActivity.class));
                    BaseActivity.this.finish();
                }

                break;

            case R.id.nav_bank:
                if(!getClass().getSimpleName().equals("BankActivity"))
                {
                    startActivity(new Intent(BaseActivity.this, BankActivity.class));
                    BaseActivity.this.finish();
                }

                break;

            case R.id.nav_contact:
                if(!getClass().getSimpleName().equals("ContactActivity"))
                {
                    startActivity(new Intent(BaseActivity.this, ContactActivity.class));
                    BaseActivity.this.finish();
                }
                break;

            case R.id.nav_share:
                Common.shareApp(this);
                break;
        }
        // Closes the drawer and returns true, so the tapped item is shown as selected.
        drawerBase.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Layout resource inflated into the container during onCreate, before the subclass's own
     * onCreate code runs.
     */
    public abstract int setContent();

    /**
     * Called once from onCreate after the menu is ready; subclasses use it to check their drawer
     * item.
     */
    public abstract void initialize();


}
