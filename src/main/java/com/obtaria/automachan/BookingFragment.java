/*
 * Builds a booking request form in which categories and districts come from the local database
 * through DbHelper. Picking a district reloads that district's cities into the city spinner,
 * headed by a placeholder entry. The Book button runs four checks in turn: connectivity, non-empty
 * fields, phone format, and that no selection still has the sentinel id -1. Only when all pass
 * does SyncData post the JSON from getAsJsonObject to the booking URL off the main thread. The
 * one-argument showCustomDialog then reports the outcome and, on OK, returns to NavigationMenu.
 */
package com.obtaria.automachan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.HttpHandler;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.City;
import com.obtaria.automachan.model.District;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingFragment extends Fragment {

    Button btnBook;

    /**
     * Replaced on every district selection, and the city listener reads whichever list this field
     * currently holds; positions from the city spinner index into it, so its order must match the
     * adapter built from it.
     */
    List<City> cities;
    /**
     * Each selected* field starts as a placeholder with id -1 and is overwritten only by a spinner
     * listener; the Book handler will not submit while any of them still has id -1.
     */
    City selectedCity;

    List<Category> categories;
    Category selectedCat;

    List<District> districts;
    District selectedDis;

    Spinner txtLooking, txtCity, txtDistrict;
    EditText txtName, txtPhone, txtDesc;
    TextView lblName, lblDistrict, lblCity, lblDesc, lblPhone, lblLooking;

    public BookingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking, container, false);

        btnBook = (Button) view.findViewById(R.id.btnBook);
        // These placeholders keep the -1 check in the Book handler from reaching a null field when
        // nothing has been selected yet.
        selectedCity = new City(-1, "", "", "", -1);
        selectedCat = new Category(-1, "", "", "", "");
        selectedDis = new District(-1, "", "", "");

        txtLooking = (Spinner) view.findViewById(R.id.txtLooking);
        txtDistrict = (Spinner) view.findViewById(R.id.txtDistrict);
        txtCity = (Spinner) view.findViewById(R.id.txtCity);

        txtName = (EditText) view.findViewById(R.id.txtName);
        txtPhone = (EditText) view.findViewById(R.id.txtPhone);
        txtDesc = (EditText) view.findViewById(R.id.txtDesc);

        lblName = (TextView) view.findViewById(R.id.lblName);
        lblPhone = (TextView) view.findViewById(R.id.lblPhone);
        lblDistrict = (TextView) view.findViewById(R.id.lblDistrict);
        lblDesc = (TextView) view.findViewById(R.id.lblDesc);
        lblLooking = (TextView) view.findViewById(R.id.lblLooking);
        lblCity = (TextView) view.findViewById(R.id.lblCity);

        // Categories and districts are read once per view creation, and the helper is closed
        // before any adapter is built from the returned lists.
        DbHelper dbHelper = new DbHelper(getContext());
        dbHelper.dbOpen();
        categories = dbHelper.retrieveCategories();
        districts = dbHelper.retrieveDistricts();
        dbHelper.close();

        ArrayAdapter<Category> categoryAdapter = new ArrayAdapter<Category>(getActivity(), R.layout.simple_dropdown_itemx, categories);
        txtLooking.setAdapter(categoryAdapter);

        txtLooking.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter wraps this same list, so spinner position i is a direct index into
                // categories.
                selectedCat = categories.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<District> districtAdapter = new ArrayAdapter<District>(getActivity(), R.layout.simple_dropdown_itemx, districts);
        txtDistrict.setAdapter(districtAdapter);

        txtDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A fresh helper is opened and closed on every district selection, so each pick
                // queries the database again.
                DbHelper dbHelper = new DbHelper(getContext());
                dbHelper.dbOpen();
                selectedDis = districts.get(i);
                cities = dbHelper.retrieveCities(selectedDis.getId());
                dbHelper.close();

                // With no cities, only the "Unsupported district" entry (id -1) is added and the
                // spinner is disabled, so selectedCity ends up at -1 and submission is blocked.
                if(cities.size() < 1){
                    cities.add(new City(-1, "Unsupported district", "Unsupported district", "Unsupported district", -1));
                    txtCity.setEnabled(false);
                }
                else{
                    // The prompt entry also carries id -1, so choosing it counts as "no city" in
                    // the Book handler.
                    cities.add(new City(-1, "Select city", "නගරය තෝරන්න", "Select city", -1));
                    txtCity.setVisibility(View.VISIBLE);
                    txtCity.setEnabled(true);
                }

                // Sorting ascending by id places the -1 entry ahead of cities with larger ids; for
                // example ids 7, 3 and -1 become -1, 3, 7, so position 0 is the prompt.
                Collections.sort(cities, new Comparator<City>() {
                    @Override
                    public int compare(City c1, City c2) {
                        return c1.getId() - c2.getId();
                    }
                });

                ArrayAdapter<City> cityAdapter = new ArrayAdapter<City>(getActivity(), R.layout.simple_dropdown_itemx, cities);
                txtCity.setAdapter(cityAdapter);
                // Selecting position 0 shows the placeholder rather than a city left over from the
                // previous district.
                txtCity.setSelection(0);

                // The listener is registered again for each district but always reads the current
                // cities field, so it matches the adapter just set.
                txtCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        selectedCity = cities.get(i);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) { }
                });

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each failed check shows a dialog that only dismisses, and no request is sent.
                if(isOnline()){
                    if(!txtCity.getSelectedItem().toString().isEmpty() &&
                            !txtDesc.getText().toString().isEmpty() &&
                            !txtDistrict.getSelectedItem().toString().isEmpty() &&
                            !txtLooking.getSelectedItem().toString().isEmpty() &&
                            !txtName.getText().toString().isEmpty() &&
                            !txtPhone.getText().toString().isEmpty()){

                        // Only the length and first character are checked; "0712345678" passes,
                        // while "712345678" and "07123456789" fail.
                        if(txtPhone.getText().toString().length() == 10 && txtPhone.getText().toString().startsWith("0")){

                            // The dropdown text can be non-empty while its entry is a -1
                            // placeholder, which is why the ids are checked separately here.
                            if(selectedCity.getId() == -1 || selectedCat.getId() == -1 || selectedDis.getId() == -1)
                                showCustomDialog("Please select city, district and category of worker you are looking for", "Incomplete..!");
                            else
                                new SyncData(getActivity()).execute();
                        }
                        else
                            showCustomDialog("Incorrect phone number", "Ooops..!");
                    }
                    else
                        showCustomDialog("Please fill all the fields...", "Incomplete");
                }
                else
                    showCustomDialog("Please connect to internet to proceed...", "No internet connection");
            }
        });

        return view;
    }

    /**
     * Builds the request body from the current field values and the three selected ids; it returns
     * null if building throws, and doInBackground then skips the request.
     */
    private JSONObject getAsJsonObject(){

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("name", txtName.getText().toString());
            jObj.put("category", selectedCat.getId());
            jObj.put("district", selectedDis.getId());
            jObj.put("city", selectedCity.getId());
            jObj.put("description", txtDesc.getText().toString());
            jObj.put("contactno", txtPhone.getText().toString());

            Log.i("json", jObj.toString());

            return jObj;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception E){
            E.printStackTrace();
        }
        return null;
    }

    /**
     * Informational dialog; it cannot be cancelled by touch or back, and OK only dismisses it.
     */
    public void showCustomDialog(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(title);
        builder.setIcon(R.drawable.hb_bass);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Result dialog for SyncData; OK opens NavigationMenu and finishes the host activity, for
     * success and failure alike.
     */
    public void showCustomDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.title_activity_navigation_menu);
        builder.setIcon(R.drawable.hb_bass);
        builder.setMessage(message);
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(getActivity(), NavigationMenu.class);
                startActivity(intent);
                getActivity().finish();

                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns false when there is no active network, and also when a network exists but is neither
     * connected nor connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Shows a cancelable spinner, posts the booking in the background, then closes the spinner and
     * reports the outcome through the one-argument showCustomDialog.
     */
    private class SyncData extends AsyncTask<String, String, String> {
        Activity process;
        ProgressDialog progressDialog;

        public SyncData(Activity process) {
            this.process = process;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Syncing data...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            // Starting from "" means a skipped request still yields a string, and that string
            // lacks the success marker.
            String response ="";
            try {

                JSONObject jObj = getAsJsonObject();
                if (jObj != null) {
                    response = HttpHandler.makeRequest(StaticVariables.BookABassURL, jObj.toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("response", response + " res");
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            // The progress dialog is closed before the result dialog opens, so the two never
            // overlap.
            progressDialog.cancel();

            try{

                // Success needs the exact text "status":200 with no space after the colon:
                // {"status":200} succeeds, {"status": 200} does not.
                if(result.contains("\"status\":200"))
                    showCustomDialog("Request sent, One of our operators will contact you soon!");
                else
                    showCustomDialog("Poor network connection!, try again later");

            }
            // A failed request leaves a null result, which is a network failure too.
            catch (Exception e){
                e.printStackTrace();
                showCustomDialog("Poor network connection!, try again later");
            }
        }
    }

}
