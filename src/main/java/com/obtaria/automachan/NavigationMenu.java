/*
 * Hosts the app's navigation drawer and swaps screens in and out of one fragment container. Drawer
 * items and the language options menu each replace the container's fragment, usually recording the
 * swap on the back stack so the back key can undo it, while the start screen is placed without a
 * record. The back key first unwinds that stack, then closes an open drawer, and only then counts
 * presses toward a quit dialog. Language choices write the shared StaticVariables.language value
 * and persist it through ManageSharedPreference before relabeling the drawer.
 */
package com.obtaria.automachan;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.obtaria.automachan.controller.ManageSharedPreference;
import com.obtaria.automachan.controller.StaticVariables;

public class NavigationMenu extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the options menu from the latest onCreateOptionsMenu call; it stays null until the
     * framework has created that menu.
     */
    Menu titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is HTML markup wrapped in a white font tag and parsed into styled text, and
        // the toolbar's own title colour is also set to white.
        setTitle(Html.fromHtml("<font color=\"" + "white" + "\">" + "Auto" + "මචං" + ".lk</font>"));
        toolbar.setTitleTextColor(Color.WHITE);


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's home button to the drawer; syncState runs after the
        // listener is registered so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The custom indicator drawable is resolved against the application theme.
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),R.drawable.menu_icon, getApplicationContext().getTheme()));
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // A tapped push notification opens the menu with "remoteMSG" to show the message screen.
        Fragment fragment = getIntent().hasExtra("remoteMSG") ? new NotificationFrag() : new WebViewFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The start screen is not added to the back stack, so popping every later entry returns to
        // it; a recreated activity keeps the screens it had.
        if (savedInstanceState == null) fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                "Home").commit();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Labels the drawer items as soon as the activity is built, so they have their titles
        // before the user first opens the drawer.
        languageCheck();

    }


    /**
     * Time in milliseconds of the last back press that did not open the quit dialog; starting at
     * zero puts the first press far outside the two-second window.
     */
    long lastBackPressTime = 0;
    @Override
    public void onBackPressed() {

        // Every fragment here is added through the support manager, so its back stack decides
        // whether back returns to an earlier screen.
        FragmentManager fm = getSupportFragmentManager();
        if(fm.getBackStackEntryCount()==0) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }else{

                // a second back press within two seconds asks to quit
                if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                    // For example, presses at 10000 ms and 11500 ms differ by 1500, under 2000, so
                    // the second press opens the dialog; the time is not updated here, so another
                    // press inside the same window opens the dialog again.
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("Quit ?");
                    alert.setIcon(R.drawable.hb_bass);
                    alert.setMessage("Are you sure you want to quit?");
                    // Not cancelable, so touching outside the dialog or pressing back does not
                    // close it; the user must choose Yes or No.
                    alert.setCancelable(false);
                    alert.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();

                        }
                    });

                    AlertDialog alerta = alert.create();
                    alerta.show();
                } else {
                    // A first press only records its time and does nothing else, so a single back
                    // press on the start screen never leaves the activity.
                    lastBackPressTime = System.currentTimeMillis();
                }
            }
        }
        else{
            // Undoes the most recently recorded transaction, bringing back the screen that was
            // shown before it.
            fm.popBackStack();
        }


    }

    /**
     * Inflates the language choices into the toolbar; returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.navigation_menu, menu);
        titleBar=menu;

        return true;
    }

    /**
     * Each language entry stores its index 0, 1 or 2 in the shared static field, saves the same
     * digit as a string preference, relabels the drawer and pushes a new LandingFragment under the
     * back-stack name Categories, so back returns to the screen shown before. Any other id goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.English) {
            StaticVariables.language=0;
            languageCheck();
            ManageSharedPreference.setSharedPrefLang(this, "0");
            Fragment fragment = new LandingFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                    "Categories").addToBackStack("Categories").commit();
            return true;
        }
        if (id == R.id.Sinhala) {
            StaticVariables.language=1;
            languageCheck();
            ManageSharedPreference.setSharedPrefLang(this, "1");
            Fragment fragment = new LandingFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                    "Categories").addToBackStack("Categories").commit();
            return true;
        }
        if (id == R.id.tamil) {
            StaticVariables.language=2;
            languageCheck();
            ManageSharedPreference.setSharedPrefLang(this, "2");
            Fragment fragment = new LandingFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                    "Categories").addToBackStack("Categories").commit();
            // The Tamil choice also shows a short toast after the switch.
            Toast.makeText(this,"Tamil version is comming soon",Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each recognised drawer id replaces the container's fragment and records the swap under its
     * own back-stack name; the web and register screens first check connectivity and show the
     * offline screen instead. The drawer closes for any id, including unmatched ones, and
     * returning true marks the tapped item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Fragment fragment = null;
        if (id == R.id.webview) {

            if (isOnline()) {

                fragment = new WebViewFragment();

                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                        "Automomachan.lk").addToBackStack("search").commit();

            }else{
                showNoInternet();
            }

        } else if (id == R.id.home) {

            fragment = new LandingFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                    "Home").addToBackStack("home").commit();

        } else if (id == R.id.add_new_searcvice) {
            if (isOnline()) {
                fragment = new AddNewServiceFrag();

                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                        "Add new service").addToBackStack("add_new_serv").commit();

            }else{
                showNoInternet();
            }


        } else if (id == R.id.favorites) {

            fragment = new FavouriteFrag();

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                    "Favourites").addToBackStack("favourits").commit();

        }  else if (id == R.id.help) {

            fragment = new StaticPagesFrag();

            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                    "static_pages").addToBackStack("static_pages").commit();

        } else if (id == R.id.booking) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, new BookingFragment(),
                    "Booking").addToBackStack("booking").commit();
        } else if (id == R.id.filtered_search) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, new FilteredSearch(),
                    "Filtered search").addToBackStack("filtered_search").commit();
        } else if (id == R.id.settings) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, new SettingsFrag(),
                    "Settings").addToBackStack("settings").commit();
        } else if (id == R.id.help_page) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, new HelpFragment(),
                    "Help").addToBackStack("help").commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns false when there is no active network, where the info is null; a network that is
     * still connecting counts as online.
     */
    private boolean isOnline() {

        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = manager.getActiveNetworkInfo();
        return nwInfo != null && nwInfo.isConnectedOrConnecting();
    }

    /**
     * Shows the offline screen in place of the requested one; unlike the drawer screens, this swap
     * is not added to the back stack.
     */
    public void showNoInternet(){
        Fragment fragment = new BlankFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frg_container, fragment,
                "no_internet ").commit();

    }

    /**
     * Sets the titles of five drawer items from string resources and fixed text, then registers
     * this activity as the item listener again.
     */
    private void languageCheck(){

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu nevMenu = navigationView.getMenu();


        MenuItem  menu1 = nevMenu.findItem(R.id.webview);
        menu1.setTitle(getResources().getString(R.string.home));

        MenuItem  menu2 = nevMenu.findItem(R.id.home);
        menu2.setTitle("Services");

        MenuItem  menu4 = nevMenu.findItem(R.id.favorites);
        menu4.setTitle(getResources().getString(R.string.favourits));

        MenuItem  menu6 = nevMenu.findItem(R.id.add_new_searcvice);
        menu6.setTitle("Register");

        MenuItem  menu7 = nevMenu.findItem(R.id.help);
        menu7.setTitle(getResources().getString(R.string.help));

        navigationView.setNavigationItemSelectedListener(this);

    }
}
