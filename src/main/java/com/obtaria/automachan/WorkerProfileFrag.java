/*
 * Shows one worker's profile. onCreateView reads the worker from WorkerAdapter.selectedWorker and
 * fills the name, main category, masked phone and favourite star from that object and the local
 * DbHelper database. When a network is present, it also starts GetRequest to fetch full details.
 * GetRequest parses the server reply on a background thread and hands the WorkerMain to display(),
 * which fills experience, address, city and up to two call buttons. The star adds or removes the
 * worker in the favourites table, and alreadySaved keeps track of the current state between
 * clicks.
 */
package com.obtaria.automachan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.HttpHandler;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.controller.WorkerAdapter;
import com.obtaria.automachan.controller.WorkerController;
import com.obtaria.automachan.model.WorkerMain;
import com.obtaria.automachan.model.WorkerPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen for the worker held in WorkerAdapter.selectedWorker; local fields are filled at
 * once and server details are filled later by display().
 */
public class WorkerProfileFrag extends Fragment {

    /**
     * Copied from the adapter's static selection in onCreateView; every later step, including the
     * click listeners, reads this same object.
     */
    WorkerPOJO worker;
    TextView work_area,acprof_address,acprof_expr, acprof_tel1,acprof_tel2, description, prof_age,su_cat2,su_cat3;
    ImageView  baground_prof ,desLin;
    LinearLayout subcats_any, liayer2_subcat,linearexperiounce,fab1,fab2;
    float dX, dY;
    int lastAction;
    /**
     * True while this worker is in the favourites table; it is set during the initial scan and
     * flipped by each star click, so the click knows whether to insert or delete.
     */
    boolean alreadySaved =false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_worker_profile, container, false);

        // The fragment takes no arguments, so WorkerAdapter.selectedWorker has to be set before
        // this view is created; if it is null, the guarded blocks below throw and leave their
        // views unfilled.
        worker = WorkerAdapter.selectedWorker;

        final TextView wname = (TextView) v.findViewById(R.id.wpname);
        final TextView skill = (TextView) v.findViewById(R.id.acprof_skill);
        acprof_address = (TextView) v.findViewById(R.id.acprof_address);
        acprof_expr = (TextView) v.findViewById(R.id.acprof_exp);
        work_area  = (TextView) v.findViewById(R.id.acprof_work_area);

        linearexperiounce = (LinearLayout)v.findViewById(R.id.linearexperiounce);
        TextView acprof_tel = (TextView) v.findViewById(R.id.phone_no);
        baground_prof = (ImageView) v.findViewById(R.id.baground_prof);

        acprof_tel1 = (TextView) v.findViewById(R.id.phone_no);
        fab1 = (LinearLayout)v.findViewById(R.id.floatingActionButton);
        acprof_tel2 = (TextView) v.findViewById(R.id.phone_no1);
        fab2 = (LinearLayout)v.findViewById(R.id.floatingActionButton1);

        final ImageView saveBtn = (ImageView) v.findViewById(R.id.star_fav);

        //request permission to call
        int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

        // Asked up front so that a later tap on a call button can start the call at once; the
        // result is not handled here, and the call listeners check the permission again.
        if (ActivityCompat.checkSelfPermission(getContext(),
                android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        }

        // Experience, address, city and the call buttons come only from the server; offline, the
        // profile keeps only the fields known locally.
        if (isOnline()) {
            try {
                // The request URL is the StaticVariables.getuserdetails base with the worker id
                // appended as an "&id=" query parameter.
                new GetRequest().execute(StaticVariables.getuserdetails+"&id="+worker.getId());
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            wname.setText(worker.getName());
        }catch (Exception e){

        }
        try {
            DbHelper db = new DbHelper(getContext());
            db.dbOpen();
            // The skill line shows the text of whatever getCategoryIcon returns for the worker's
            // main category.
            skill.setText(db.getCategoryIcon(worker.getMaincategory()).toString());

            // Scans every stored favourite by id; a match switches the star to its remove image
            // and sets alreadySaved, so the first click deletes rather than inserts.
            for(WorkerPOJO favourite : db.retrieveFavWorkers()){
                if(favourite.getId().equals(worker.getId())){
                    saveBtn.setImageResource(R.drawable.star_remove);
                    alreadySaved=true;
                }
            }

            db.close();
        }catch (Exception e){
        }
        try {

            // Masking example: contact "0123456789" drops its first character to give "Mobile
            // (+94) 123456789", then its last two characters become "XX", showing "Mobile (+94)
            // 1234567XX". A null number throws and the text keeps its layout default.
            String str ="Mobile (+94) " + worker.getContactno().substring(1);

            acprof_tel.setText(str.substring(0, str.length() - 2)+"XX");

        }catch(NullPointerException e){

        }catch(Exception e){
            e.printStackTrace();
        }

        try {
            // A bitmap already held on the worker becomes the background; without one the layout's
            // image stays.
            if (worker.getBitmap() != null) {
                baground_prof.setImageBitmap(worker.getBitmap());
            }
            List<String> cat2 = new ArrayList<>();
            for (String c : worker.getCategory()) {
                if (!c.equalsIgnoreCase(worker.getMaincategory() + "")) {
                    cat2.add(c);
                }
            }
        } catch (NullPointerException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips alreadySaved and swaps the star image, then opens a fresh
                // DbHelper to insert the whole worker or delete it by id.
                try {
                    if (!alreadySaved) {
                        Log.i("drawable", "R.drawable.star_save");
                        alreadySaved=true;
                        saveBtn.setImageResource(R.drawable.star_remove);
                        DbHelper db = new DbHelper(getContext());
                        db.dbOpen();
                        db.insertFavourits(worker);
                        db.close();
                    } else {
                        alreadySaved=false;
                        Log.i("drawable", "R.drawable.star_remove");
                        saveBtn.setImageResource(R.drawable.star_save);
                        DbHelper db = new DbHelper(getContext());
                        db.dbOpen();
                        db.deleteFavourit(worker.getId());
                        db.close();

                    }
                } catch (NullPointerException e) {

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    /**
     * Fills the server-only fields from the parsed WorkerMain; it runs on the main thread from
     * GetRequest.onPostExecute, after onCreateView has bound every view it touches.
     */
    private void display(WorkerMain w) {

        // An empty experience hides its row with INVISIBLE, which still keeps the row's space in
        // the layout.
        if (!"".equals(w.getExperiance())) {
            acprof_expr.setText(w.getExperiance() + " Years");
        }else{
            linearexperiounce.setVisibility(View.INVISIBLE);
        }

        acprof_address.setText(w.getPermaddress());
        work_area.setText(w.getCity());


        String des = w.getDescription();

        // Same masking as the header number: prefix "Call (+94) ", first character dropped, last
        // two shown as "XX"; the listener dials the full unmasked number.
        if(!w.getContactno().isEmpty()) {

            String str = "Call (+94) " + w.getContactno().substring(1);

            acprof_tel1.setText(str.substring(0, str.length() - 2)+"XX");
            fab1.setVisibility(View.VISIBLE);

            fab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + w.getContactno()));
                        // requestPermissions returns at once and the answer arrives later, so on a
                        // tap without permission the second check fails and no call starts; once
                        // the permission is granted, a later tap passes both checks and places the
                        // call.
                        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                        }
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                            getContext().startActivity(callIntent);
                        }
                    }catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }

        // The second button shows one number only: the fixed line when it is non-empty, otherwise
        // the second contact number.
        if(!w.getFixedline().isEmpty() || !w.getContactno2().isEmpty()) {

            Log.i("1234","minimum one available");

            String strPhone;

            if(!w.getFixedline().isEmpty()) {
                Log.i("1234","fixedine add");
                strPhone = w.getFixedline();

            }
            else{
                Log.i("1234","phone 2 add");
                strPhone = w.getContactno2();

            }
            Log.i("1234","second phone number"+strPhone);

            // For example, a fixed line "0112345678" becomes "Call (+94) 112345678" and is shown
            // as "Call (+94) 1123456XX".
            String str = "Call (+94) " + strPhone.substring(1);

            acprof_tel2.setText(str.substring(0, str.length() - 2)+"XX");
            fab2.setVisibility(View.VISIBLE);

            fab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // strPhone is assigned on exactly one branch above and never changed
                        // afterwards, so the anonymous listener can capture it.
                        callIntent.setData(Uri.parse("tel:" + strPhone));
                        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                        }
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

                            getContext().startActivity(callIntent);
                        }
                    }catch (UnsupportedOperationException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }


    }

    /**
     * True only for an active network that is connected or connecting; getActiveNetworkInfo
     * returns null when there is none.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Runs the HTTP fetch and the JSON parsing off the main thread, then passes the result to
     * display on the main thread.
     */
    private class GetRequest extends AsyncTask<String, String, WorkerMain> {

        @Override
        protected WorkerMain doInBackground(String... params) {

            return WorkerController.getWorkerFromJson(
                    HttpHandler.getData(params[0]));

        }

        @Override
        protected void onPostExecute(WorkerMain w) {
            try {
                // If w is null, display throws on its first access; this catch swallows that and
                // any other exception, leaving the fields as onCreateView set them.
                display(w);
            } catch (Exception e) {
            }
        }
    }
    /**
     * Holder pairing a worker, a view and an id, with a bitmap field left for the caller to fill.
     */
    class CatImg {

        public Bitmap bitmap;
        public WorkerPOJO worker;
        public View view;
        public String id;

        public CatImg(WorkerPOJO worker, View view, String id) {
            this.worker = worker;
            this.view = view;
            this.id = id;
        }
    }
}
