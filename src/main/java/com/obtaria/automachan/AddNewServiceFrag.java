/*
 * Lets a user ask to be registered as a service provider. onCreateView loads the categories from
 * the local database into a spinner. The register button and the floating action button both run
 * the same form checks before starting SyncData. The form values and the chosen category id and
 * name live in fields shared by the click handlers, the background task and getAsJsonObject, so
 * the task sends whatever the last click read. SyncData posts them as JSON to
 * StaticVariables.AddServiceURL and turns the reply into a dialog, while lagguageCheck relabels
 * the form for StaticVariables.language.
 */
package com.obtaria.automachan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.HttpHandler;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.model.Category;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNewServiceFrag extends Fragment {

    // The category stays empty until one is selected, so the form asks for it.
    String name, address, contact,service = "", service_name = "";
    Button btn_register;
    /**
     * Filled once in onCreateView from DbHelper and used as the spinner's backing list.
     */
    List<Category> categories;
    TextView title,nametv, addresstv, phonetv, desctv;
    ImageButton btpic;
    ImageView  mImageView ;
    FloatingActionButton floatingActionButton3;
    /**
     * Every view lookup comes before lagguageCheck, which writes to these views, and before the
     * listeners, which read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_new, container, false);
        //setting up cat spinner
        final EditText add_name = (EditText) rootView.findViewById(R.id.add_name);
        final EditText add_address = (EditText) rootView.findViewById(R.id.add_address);
        final EditText add_contact = (EditText) rootView.findViewById(R.id.add_contact);
        final Spinner add_service = (Spinner) rootView.findViewById(R.id.add_service);
        btn_register = (Button) rootView.findViewById(R.id.btn_register);
        nametv = (TextView) rootView.findViewById(R.id.nametv);
        addresstv = (TextView) rootView.findViewById(R.id.addresstv);
        phonetv = (TextView) rootView.findViewById(R.id.phonetv);
        desctv = (TextView) rootView.findViewById(R.id.desctv);
        title = (TextView) rootView.findViewById(R.id.title);
        btpic = (ImageButton) rootView.findViewById(R.id.btpic);
        mImageView= (ImageView) rootView.findViewById(R.id.advertise_banner);
        floatingActionButton3 = (FloatingActionButton)rootView.findViewById(R.id.floatingActionButton3);
        // The database is opened, read and closed inside this method, so the category list is a
        // snapshot taken when the view is built.
        DbHelper helper = new DbHelper(getContext());
        helper.dbOpen();
        categories = helper.retrieveCategories();
        helper.close();
        // ArrayAdapter shows each Category through its toString value. getItem(position) returns
        // the same object, which the selection listener reads.
        final ArrayAdapter<Category> adapterCat =
                new ArrayAdapter<Category>(getActivity(), R.layout.simple_dropdown_itemx, categories);
        add_service.setAdapter(adapterCat);
        // Needs btn_register, nametv, addresstv, phonetv, desctv and title already assigned;
        // called earlier, it would dereference null views.
        lagguageCheck();
        add_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: a category with id 5 gives service "5", which is later sent under catid
                // as the string "5" rather than as a number.
                Category category = adapterCat.getItem(position);
                // Stored as strings so the submit check can use isEmpty; both stay empty until a
                // category is selected.
                service = "" + category.getId();
                service_name = "" + category.getCategory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read into fields at click time, so SyncData.doInBackground, which runs later on
                // another thread, sends these values.
                name = add_name.getText().toString();
                address = add_address.getText().toString();
                contact = add_contact.getText().toString();

                // If no category was ever selected, service is empty and the form asks to fill
                // all the fields.
                if (!name.isEmpty() && !address.isEmpty() && !contact.isEmpty() && !service.isEmpty() && !service_name.isEmpty()) {
                    // Example: "0123456789" has ten characters and starts with 0, so it passes;
                    // "123456789" (nine characters) and "00123456789" (eleven) fail. Only the
                    // length and the first character are checked.
                    if (contact.length() == 10 && contact.startsWith("0")) {
                        // The checks run in order, so an invalid number is reported even when
                        // offline, and connectivity is only tested for a fully valid form.
                        if (isOnline()) {
                            // A new task is created each time because an AsyncTask instance can
                            // run only once; two taps start two requests.
                            new SyncData(getActivity()).execute();
                        } else {
                            showCustomDialog("Please connect to internet to proceed...", "No internet connection");
                        }
                    } else {
                        showCustomDialog("Invalid mobile number", "Ooops... !");
                    }
                } else {
                    showCustomDialog("You have to fill all the fields...", "Ooops... !");
                }
            }
        });



        // Repeats the register button's validation and submission so either control submits the
        // form; a change to one handler must be copied to the other.
        floatingActionButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = add_name.getText().toString();
                address = add_address.getText().toString();
                contact = add_contact.getText().toString();
                if (!name.isEmpty() && !address.isEmpty() && !contact.isEmpty() && !service.isEmpty() && !service_name.isEmpty()) {
                    if (contact.length() == 10 && contact.startsWith("0")) {
                        if (isOnline()) {

                            new SyncData(getActivity()).execute();
                        } else {
                            showCustomDialog("Pleace coonect to internet to proceed...", "No internet connection");
                        }
                    } else {
                        showCustomDialog("Invalid mobile number", "Ooops... !");
                    }

                } else {
                    showCustomDialog("You have to fill all the fields...", "Ooops... !");
                }

            }
        });
        return rootView;

    }
    //class for sending data
    private class SyncData extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        Activity activity;

        public SyncData(Activity activity){
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getContext());
            // Cancelable, so back can dismiss the spinner; that hides the dialog without stopping
            // the request, and onPostExecute still runs.
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Syncing data...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // params is ignored; the values come from the fragment fields set by the last click.
            JSONObject jsonObject = getAsJsonObject(name, address, contact, service, service_name);
            String result = "";
            // getAsJsonObject returns null only when building fails. In that case no request is
            // made, and the empty result leads to the error dialog in onPostExecute.
            if (jsonObject != null) {
                result = HttpHandler.makeRequest(StaticVariables.AddServiceURL, jsonObject.toString());
            }
            Log.i("response", result + " res");
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Closed before parsing, so every outcome removes the spinner.
            progressDialog.cancel();
            try {
                // An empty, null or non-JSON reply throws here and shows the network error.
                JSONObject jsonObject = new JSONObject(s);
                // getDouble also accepts a numeric string, so {"status":200} and {"status":"200"}
                // both count as success. A reply without a status key throws JSONException and
                // shows the network error.
                if (jsonObject.getDouble("status") == 200) {
                    showCustomDialog("Request sent, One of our operators will contact you soon!");

                } else {
                    showCustomDialog("Poor network connection!, try again later");
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                showCustomDialog("Poor network connection!, try again later");
            }
        }


    }


    //get json object for service request
    private JSONObject getAsJsonObject(String name, String address, String contact, String service_id, String service_name) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("address", address);
            jsonObject.put("mobile", contact);
            jsonObject.put("catid", service_id);
            jsonObject.put("catname", service_name);
            Log.i("json", jsonObject.toString());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception en) {
            en.printStackTrace();
        }
        return null;
    }
    //for showing messages to user
    public void showCustomDialog(String messageBody, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setIcon(R.drawable.hb_bass);
        builder.setMessage(messageBody);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same dialog, but its title comes from a string resource; used for the result of the request.
     */
    public void showCustomDialog(String messageBody) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_activity_navigation_menu);
        builder.setIcon(R.drawable.hb_bass);
        builder.setMessage(messageBody);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * A network that is still connecting also counts as online, so the request may start before
     * the connection is usable. Returns false when there is no active network.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Each branch sets the labels for one value of StaticVariables.language. Values 1 and 2 use
     * text written as Unicode escapes and 0 uses English; any other value leaves the layout's own
     * text.
     */
    void lagguageCheck(){

        if (StaticVariables.language==1){
            // Loaded from the app's assets on each call and applied to the labels in this branch.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "iskpota.ttf");


            btn_register.setTypeface(typeface);
            btn_register.setTextSize(20);
            btn_register.setText("\u0dbd\u0dd2\u0dba\u0dcf\u0db4\u0daf\u0dd2\u0d82\u0da0\u0dd2 \u0dc0\u0dd3\u0db8");
            // A null typeface selects the platform default in bold. Because this call comes after
            // the asset typeface, the button ends up with the default bold face.
            btn_register.setTypeface(null, Typeface.BOLD);

            nametv.setTypeface(typeface);
            nametv.setHint("\u0db1\u0db8");
            addresstv.setTypeface(typeface);
            addresstv.setHint("\u0dbd\u0dd2\u0db4\u0dd2\u0db1\u0dba");
            phonetv.setTypeface(typeface);
            phonetv.setHint("\u0daf\u0dd4.\u0d9a. \u0d85\u0d82\u0d9a\u0dba");
            desctv.setTypeface(typeface);
            desctv.setTextSize(20);
            desctv.setText("\u0dc3\u0dd9\u0dc0\u0dcf\u0dc0");

            title.setTypeface(typeface);
            title.setText("\u0d94\u0db6 \u0daf\u0db1\u0dca\u0db1\u0dcf \u0dad\u0ddc\u0dbb\u0dad\u0dd4\u0dbb\u0dd4 \u0dba\u0ddc\u0db8\u0dd4\u0d9a\u0dbb\u0db1\u0dca\u0db1");
        }

        // Unlike branch 1, no asset typeface is loaded here, so the labels keep the views' current
        // typeface.
        if (StaticVariables.language==2){
            btn_register.setTextSize(20);
            btn_register.setText("\u0baa\u0ba4\u0bbf\u0bb5\u0bc1");
            btn_register.setTypeface(null, Typeface.BOLD);
            nametv.setHint("\u0baa\u0bc6\u0baf\u0bb0\u0bcd");
            addresstv.setHint("\u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf");
            phonetv.setHint("\u0ba4\u0bca\u0bb2\u0bc8\u0baa\u0bc7\u0b9a\u0bbf \u0b8e\u0ba3\u0bcd");
            desctv.setText("\u0b9a\u0bc7\u0bb5\u0bc8");
            desctv.setTextSize(20);

            title.setText("Register in Auto \u0db8\u0da0\u0d82");
        }

        // Sets the English labels explicitly, so these texts do not depend on what the layout
        // declares.
        if (StaticVariables.language==0){
            btn_register.setText("REGISTER");
            nametv.setHint("Name");
            addresstv.setHint("Address");
            phonetv.setHint("Phone");
            desctv.setText("Select Service");

            title.setText("Register in Auto \u0db8\u0da0\u0d82");
        }
    }

}
