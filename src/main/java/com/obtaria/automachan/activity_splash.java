/*
 * Decides on launch whether reference data has to be synced before NavigationMenu opens. A stored
 * value equal to the current yyyy-MM month skips the sync. Otherwise, when online, GetCategories
 * always starts, and GetDistricts also starts when fewer than five districts are stored; each task
 * fetches JSON, saves it through DbHelper and publishes it in StaticVariables. The two tasks share
 * the catDone and disDone flags, so whichever finishes second stores the month and moves on. A
 * failed fetch shows poorNetworkAlert, whose Retry restarts this activity, and no network shows
 * showCustomDialog.
 */
package com.obtaria.automachan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;

import com.obtaria.automachan.controller.CategoriesController;
import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.DistrictController;
import com.obtaria.automachan.controller.HttpHandler;
import com.obtaria.automachan.controller.ManageSharedPreference;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.District;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.NoSuchElementException;

public class activity_splash extends AppCompatActivity {

    /**
     * Both start false and are set only in the tasks' onPostExecute on the main thread, so the
     * both-flags check in each callback sees the other's write without extra locking.
     */
    Boolean catDone=false,disDone=false;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {

            String lang = ManageSharedPreference.getLang(this);

            // Only "0", "1" or "2" are parsed into StaticVariables.language; any other stored
            // value leaves the current language untouched.
            if(lang.equalsIgnoreCase("0") ||lang.equalsIgnoreCase("1") ||lang.equalsIgnoreCase("2")){
                StaticVariables.language = Integer.parseInt(lang);}

            // Read through getUserName and compared with the current month formatted as yyyy-MM,
            // the same format the tasks pass to setSharedPref after a full sync.
            String lastSync = ManageSharedPreference.getUserName(this);

            String crrentMonth = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());

            // When the sync already happened this month, the network is skipped entirely and the
            // menu opens.
            if(lastSync !="" && lastSync.equalsIgnoreCase(crrentMonth)) {

                Intent i = new Intent(this, NavigationMenu.class);
                startActivity(i);
                finish();

            }else if (isOnline()){

                try {
                    // Categories are fetched on every sync run, while the district fetch below
                    // depends on what is already stored.
                    new GetCategories(activity_splash.this).execute(StaticVariables.getcategory);

                    DbHelper db = new DbHelper(activity_splash.this);
                    db.dbOpen();
                    Log.i("1234", ""+db.getDistrictsCount());
                    int districtCount = db.getDistrictsCount();
                    db.close();

                    // Five or more stored districts count as already loaded, so the menu opens
                    // without starting GetDistricts.
                    if (districtCount < 5) {
                        new GetDistricts(activity_splash.this).execute(StaticVariables.getdistrictcities);
                    } else {

                        startActivity(new Intent(activity_splash.this, NavigationMenu.class));
                        finish();
                    }
                } catch (SQLiteException e) {

                    // Each alert is guarded by isFinishing so no dialog is built for an activity
                    // that is already closing.
                    if (!isFinishing()){
                        poorNetworkAlert();
                    }

                } catch (NullPointerException e) {
                    if (!isFinishing()){
                        poorNetworkAlert();
                    }
                } catch (Exception e) {
                    if (!isFinishing()){
                        e.printStackTrace();
                        poorNetworkAlert();
                    }
                }
            }else                showCustomDialog();

        } catch (Exception e) {
            // Any unexpected failure in the checks above falls back to opening the menu without
            // syncing.
            e.printStackTrace();
            startActivity(new Intent(this, NavigationMenu.class));
            finish();
        }
    }

    /**
     * The background step downloads, parses and stores the categories; the main-thread step
     * publishes them and takes part in the completion check.
     */
    private class GetCategories extends AsyncTask<String, String, List<Category>> {

        Activity activity;

        public GetCategories(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<Category> doInBackground(String... params) {

            List<Category> catList = new ArrayList<>();

            try {

                catList = CategoriesController.getCategoriesFromJson(HttpHandler.getData(params[0]));

                DbHelper db = new DbHelper(activity_splash.this);
                db.dbOpen();
                db.insertCategories(catList);
                db.close();

                return catList;

            }   catch (SQLiteException e) {
                // A logged SQLiteException falls through to return null, the same result as any
                // other failure, so onPostExecute treats a storage error like a network error.
                e.printStackTrace();

            }catch (Exception e) {
                return null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<Category> catLis) {

            // A null list means the fetch, parse or insert failed, and the user gets the retry
            // dialog.
            if(catLis!=null) {
                try {

                    StaticVariables.catList = catLis;

                    catDone = true;

                    // The category and district tasks can finish in either order; only the second
                    // one to complete sees both flags true, records the month and opens the menu.
                    if (catDone && disDone) {
                        if (!isFinishing()) {
                            String crrentMonth = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
                            ManageSharedPreference.setSharedPref(activity_splash.this, crrentMonth);
                            Intent i = new Intent(activity, NavigationMenu.class);
                            startActivity(i);
                            activity.finish();
                        }
                    }
                } catch (NullPointerException | NoSuchElementException |NegativeArraySizeException | ArrayIndexOutOfBoundsException e) {
                    if (!isFinishing()) {
                        e.printStackTrace();
                        poorNetworkAlert();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        poorNetworkAlert();
                    }
                }
            }else if (!isFinishing()) {
                poorNetworkAlert();
            }
        }
    }

    private class GetDistricts extends AsyncTask<String, String, List<District>> {

        Activity activity;

        public GetDistricts(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<District> doInBackground(String... params) {

            // Every exception here is logged and turned into null; only a completed insert returns
            // the parsed list.
            List<District> allDistricts = new ArrayList<>();

            try {
                allDistricts = DistrictController.getDistrictsFromJson(HttpHandler.getData(params[0]));

                DbHelper db = new DbHelper(activity_splash.this);
                db.dbOpen();
                db.insertDistrict(allDistricts);
                db.close();
            }catch (RuntimeException e) {
                e.printStackTrace();
                return null;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return allDistricts;
        }

        @Override
        protected void onPostExecute(List<District> allDistricLis) {

            try {
                if (allDistricLis == null) {
                    if (!isFinishing()) {
                        poorNetworkAlert();
                    }
                }else {

                    // Published for the rest of the app through StaticVariables, just as the
                    // category task publishes catList.
                    StaticVariables.districtLis = allDistricLis;

                    disDone = true;

                    // Same completion check as in GetCategories; writing the month here is what
                    // lets the next launch skip the sync.
                    if (catDone && disDone) {
                        String crrentMonth = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
                        ManageSharedPreference.setSharedPref(activity_splash.this,crrentMonth);

                        Intent i = new Intent(activity, NavigationMenu.class);
                        startActivity(i);
                        activity.finish();
                    }
                }

            }

            catch (NullPointerException e) {
                if (!isFinishing()){
                    poorNetworkAlert();}
            }

            catch(Exception e){

                if (!isFinishing()){poorNetworkAlert();}
            }
        }
    }

    /**
     * True only for an active network that is connected or connecting; a null NetworkInfo means no
     * network at all.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which closes the splash without
     * syncing.
     */
    public void showCustomDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("No internet");
        dialog.setIcon(R.drawable.hb_bass);
        dialog.setMessage("Please connect to internet.");
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Non-cancelable choice after a failed sync: Retry starts a new splash instance and finishes
     * this one, which reruns the whole check, while Quit just closes it.
     */
    public void poorNetworkAlert(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Poor Network connection..!");
        dialog.setIcon(R.drawable.hb_bass);
        dialog.setMessage("App synchronize failed");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(activity_splash.this, activity_splash.class));
                finish();

            }
        });
        dialog.setNegativeButton("Quit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
                finish();
            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }
}
