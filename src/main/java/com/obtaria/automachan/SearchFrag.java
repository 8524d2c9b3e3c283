/*
 * Shows a paged list of workers matching category, location or keyword filters, with an optional
 * banner above it. The caller sets the filter id fields before the view is created. onCreateView
 * then labels the two filter buttons from the local database and starts a GetRequest for the first
 * page. The filter buttons open ExpandableList with the current filters. Scrolling to the end runs
 * GetPagination and swipe-refresh runs Refresh, and both add to the adapter that display()
 * installed. Shared state is the loading flag, pageNo, moreResultsAvail and the static fields,
 * chiefly wa, which all later pages build on.
 */
package com.obtaria.automachan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.HttpHandler;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.controller.WorkerAdapter;
import com.obtaria.automachan.controller.WorkerController;
import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.City;
import com.obtaria.automachan.model.District;
import com.obtaria.automachan.model.SubCategory;
import com.obtaria.automachan.model.WorkerPOJO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchFrag extends Fragment {
    TextView upper_cat, lower_cat, upper_loc, lower_loc;
    EditText tv_search;
    /**
     * Filter ids, where an empty string means the filter is not set. They are read once in
     * onCreateView, passed on to ExpandableList, and cleared by a keyword search.
     */
    String search_catid = "", search_cityid = "", search_sub_catid = "", search_districtid = "", searchKeyWord = "";
    LinearLayout btn_cat_select, btn_loc_select, suggetions;
    ListView listView;
    /**
     * Static adapter replaced by display() on every first page. displayappend and
     * displayappendReverse add to whichever adapter is stored here.
     */
    public static WorkerAdapter wa;
    public static List<Category> categoryList;
    public static List<District> locList;
    public static String subCategoryName;
    public static boolean suggetion;
    /**
     * Page counter for pagination URLs. GetRequest and Refresh reset it to 1, and the scroll
     * listener raises it by one before each further page.
     */
    int pageNo = 1;
    /**
     * Base query reused by pagination and refresh. Paging appends page_start, no_of_results and
     * the token to it, and refresh sends it unchanged.
     */
    String URLReq;
    /**
     * loading is true while a GetRequest, GetPagination or DefGetRequest runs, so the scroll
     * listener cannot start an overlapping page. moreResultsAvail is true only after a page of 25
     * or more results.
     */
    boolean loading = false, moreResultsAvail = false;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView closeAd, bannerAd;
    RelativeLayout bannerContainer;
    /**
     * Appended only to pagination URLs; first-page and refresh requests go out without it.
     */
    static private String ACC_TOKEN = "&acc_token=YOUR_ACCESS_TOKEN";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        listView = (ListView) rootView.findViewById(R.id.search_result);
        tv_search = (EditText) rootView.findViewById(R.id.search_main_2);
        btn_cat_select = (LinearLayout) rootView.findViewById(R.id.btn_cat_select);
        btn_loc_select = (LinearLayout) rootView.findViewById(R.id.btn_loc_select);
        upper_loc = (TextView) rootView.findViewById(R.id.upper_loc);
        lower_loc = (TextView) rootView.findViewById(R.id.lower_loc);
        upper_cat = (TextView) rootView.findViewById(R.id.upper_cat);
        lower_cat = (TextView) rootView.findViewById(R.id.lower_cat);
        suggetions = (LinearLayout) rootView.findViewById(R.id.suggetions);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        closeAd = (ImageView) rootView.findViewById(R.id.closeAd);
        bannerAd = (ImageView) rootView.findViewById(R.id.bannerAd);
        bannerContainer = (RelativeLayout) rootView.findViewById(R.id.bannerContainer);

      // The database stays open for every lookup below and is closed once the district city lists
      // are built.
      DbHelper dh = new DbHelper(getActivity());
       dh.dbOpen();

        District district = null;
        Category category = null;

        // When a city is also chosen, the upper label shows the district above the city.
        if (!search_districtid.isEmpty() ) {
            district = dh.retrieveDistrict(search_districtid);
            upper_loc.setText(district.getDistrict());
            upper_loc.setVisibility(View.VISIBLE);
        }
        try {
            if (!search_cityid.isEmpty()) {
                // A null or empty city name shows "All". If any lookup throws, the exception is
                // swallowed and lower_loc keeps its layout text.
                if (dh.retrieveCityByCityId(search_cityid).getCity() != null && !dh.retrieveCityByCityId(search_cityid).getCity().isEmpty()) {
                    lower_loc.setText(dh.retrieveCityByCityId(search_cityid).getCity());
                }else {
                    lower_loc.setText("All");
                }
            }
        }catch (Exception ex){
        }

        if (!search_catid.isEmpty()) {
            category = dh.retrieveCategory(search_catid);
            upper_cat.setText(category.getCategory());
            upper_cat.setVisibility(View.VISIBLE);
        }
        // The sub-category name is also kept in the static subCategoryName alongside the label.
        if (!search_sub_catid.isEmpty()) {
            SubCategory subCategory = dh.retrieveSubCategory(search_sub_catid);
            subCategoryName = subCategory.getSubcategory();
            lower_cat.setText(subCategory.getSubcategory());
        }

        // With a district but no city, the district moves to the lower label and the upper one is
        // hidden. For example, district only gives one line showing the district name.
        if (search_cityid.isEmpty() && !search_districtid.isEmpty()) {
            upper_loc.setVisibility(View.GONE);
            lower_loc.setText(district.getDistrict());
        }

        // Same rule as for location: a category without a sub-category shows the category on the
        // lower line alone.
        if (search_sub_catid.isEmpty() && !search_catid.isEmpty()) {
            upper_cat.setVisibility(View.GONE);
            lower_cat.setText(category.getCategory());
        }

        // categoryList and locList are static, so every later fragment reading them sees the lists
        // built on the most recent creation of this fragment.
        categoryList = dh.retrieveCategories();
        locList = dh.retrieveDistricts();
        // Each district's city list starts with an "All" entry
        for(District dist : locList){
            ArrayList<City> tempCities = new ArrayList<>();
            // Built in memory only, so the location picker can offer a whole-district choice that
            // is not stored in the database.
            tempCities.add(new City(99999,"அனைத்து","සියල්ල","All",dist.getId()));
            tempCities.addAll(dh.retrieveCities(dist.getId()));
            dist.setCities(tempCities);
        }

       dh.close();


        try {
            // The first page is the caller's URLReq, which the pager continues; without one, the
            // endpoint depends on which filters are set: category and city together, category
            // alone, city alone, or otherwise a keyword search with the current searchKeyWord.
            if (URLReq != null && !URLReq.isEmpty()) {
                new GetRequest().execute(URLReq);
            }
            else if(search_catid!="" && search_cityid!="") {
                // The filter branches below leave URLReq unset, so the scroll and refresh
                // listeners, which need URLReq, do nothing for these result lists.
                new GetRequest().execute(StaticVariables.resultcatloc + "&cat=" + search_catid + "&loc=" + search_cityid);
            }
            else if(search_catid!=""){
                new GetRequest().execute(StaticVariables.menuserchcategory+"&cat="+search_catid);
            }
            else if(search_cityid!=""){
                new GetRequest().execute(StaticVariables.resultcatloc+"&loc="+ search_cityid);
            }
            else {
                // With no filters and an empty searchKeyWord, this sends "&kw=" with no value.
                new GetRequest().execute(StaticVariables.resultkeywords+"&kw="+searchKeyWord);
            }


        }catch (NullPointerException e){
            Log.e("SearchFrag URLReq",e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after tv_search is bound, since it only sets that field's hint.
        languageCheck();

        btn_cat_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category picker clears subCategoryName before opening, while the location
                // picker leaves it. Both copy all four filter ids so the picker starts from the
                // current selection.
                if (isOnline()== true){
                    subCategoryName = "";
                    ExpandableList expl=new ExpandableList();
                    expl.theyAreCats = true;
                    expl.search_cityid = search_cityid;
                    expl.search_catid = search_catid;
                    expl.search_sub_catid = search_sub_catid;
                    expl.search_districtid = search_districtid;
                    // Added to the back stack, so Back returns to this search screen.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, expl, "ExpandableLis").addToBackStack("ExpandableLis").commit();
                }
                else {
                    showNoInternet();
                }
            }
        });

        btn_loc_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()== true){
                    ExpandableList expl=new ExpandableList();
                    expl.theyAreCats = false;
                    expl.search_cityid = search_cityid;
                    expl.search_catid = search_catid;
                    expl.search_sub_catid = search_sub_catid;
                    expl.search_districtid = search_districtid;
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container,expl, "ExpandableLis").addToBackStack("ExpandableLis").commit();
                }
                else {
                    showNoInternet();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // True when the last row is on screen. For example, first 20, visible 5 and
                    // total 25 means the end is reached and page 2 is requested. The callback
                    // fires repeatedly, so the loading check below is what stops duplicate
                    // requests.
                    if ((firstVisibleItem +visibleItemCount) == totalItemCount){
                        if (URLReq != null && !URLReq.isEmpty() && URLReq !="" ) {
                            if (moreResultsAvail && !loading) {
                                pageNo = pageNo + 1;
                                if (isOnline()== true){
                                // For pageNo 2 this yields URLReq +
                                // "&page_start=2&no_of_results=25" + ACC_TOKEN. The 25 matches the
                                // page size that display() and displayappend() test to decide
                                // whether more pages exist.
                                String activeURL = URLReq + "&page_start=" + pageNo + "&no_of_results=25" + ACC_TOKEN;
                                new GetPagination().execute(activeURL);
                            }
                                else {
                                    showNoInternet();
                                }
                            }
                        }
                    }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks the list's own query (URLReq) again from the first page.
                if (URLReq != null && !URLReq.isEmpty() && URLReq != "") {
                    if (isOnline()== true) {
                    pageNo = 1;
                    // Refresh shows no dialog and does not set loading. Its results are merged
                    // through displayappendReverse rather than replacing the adapter.
                    new Refresh().execute(URLReq);
                }
                    else {
                        showNoInternet();
                    }
                }
            }
        });


        tv_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions come with no key event; a hardware Enter counts once, on its
                // key-down.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (isOnline()== true) {

                        try {
                            // A keyword search drops every filter, so later paging and refresh
                            // follow only the keyword query.
                            subCategoryName = ""; search_sub_catid = ""; search_catid = ""; search_cityid = ""; search_districtid = "";
                            // UTF-8 URL encoding lets spaces and Sinhala or Tamil text travel
                            // safely in the query string. The result becomes URLReq, so the scroll
                            // and refresh listeners now work on this query.
                            URLReq = StaticVariables.KeywordSearchUrl + URLEncoder.encode(tv_search.getText().toString(), "utf-8");

                            new GetRequest().execute(URLReq);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    else {
                        showNoInternet();
                    }
                } else {
                    Log.i("Action called " + actionId, "Nothing happened 3");
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner for this view only; a newly created fragment fetches the banner
                // again.
                bannerContainer.setVisibility(View.GONE);
            }
        });

        if (isOnline()== true) {
            // Skipped when offline, so the banner container keeps its layout visibility.
            new GetBannerAds().execute("");
        }

        return rootView;
    }

    /**
     * Fetches the banner for the current category. The container is made visible and the tap
     * handler attached only when a non-empty JSON reply parses.
     */
    private class GetBannerAds extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            // Replaces the "catidxx" token in the URL template with the category id, or with 0
            // when no category is set.
            if(search_catid.equals("")){
                result = HttpHandler.getData(StaticVariables.bannerAdsRetrieve.replace("catidxx","0"));
            }else {
                result = HttpHandler.getData(StaticVariables.bannerAdsRetrieve.replace("catidxx",search_catid));
            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if(result!=null && !result.isEmpty()) {
                    JSONObject object = new JSONObject(result);
                    // Expects "mobile_banner" as an image address for Glide and "redirect_url" for
                    // the tap target. Any parse error is only printed.
                    Glide.with(getActivity()).load(object.getString("mobile_banner")).into(bannerAd);
                    bannerContainer.setVisibility(View.VISIBLE);
                    final String adUrl = object.getString("redirect_url");
                    bannerAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_VIEW hands the address to whichever installed app handles it.
                            Intent defaults = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                            startActivity(defaults);
                        }
                    });
                }
            }catch (JSONException e){
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e){
            e.printStackTrace();
        }
        }
    }

    /**
     * Re-fetches the current query on swipe, without a progress dialog.
     */
    public class Refresh extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            try {
                // Any failure leaves the result empty, so onPostExecute only stops the spinner.
                result = HttpHandler.getData(params[0]);
            } catch (Exception e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Stopped first, so the refresh indicator ends even when parsing fails below.
                swipeRefreshLayout.setRefreshing(false);

                if (!result.isEmpty()) {
                JSONObject object = new JSONObject(result);

                // The server flag "1" shows the suggestions strip and sets the static suggetion.
                // Both branches parse "results" the same way and differ only in that flag and the
                // strip.
                if (object.getString("search_suggestions").equals("1")) {
                    suggetions.setVisibility(View.VISIBLE);
                    List<WorkerPOJO> worker = WorkerController.getWorkersFromJson(object.getString("results"));
                    suggetion = true;
                    displayappendReverse(worker);

                } else {
                    List<WorkerPOJO> worker = WorkerController.getWorkersFromJson(object.getString("results"));
                    suggetion = false;
                    displayappendReverse(worker);
                }
            }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            }  catch (RuntimeException e){
            } catch (Exception e){
                e.printStackTrace();
            }

            // Cleared whatever happened above, so scrolling can request pages again.
            loading = false;
        }
    }

    /**
     * Loads the next page from the URL built in the scroll listener and appends it to the current
     * adapter.
     */
    public class GetPagination extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Set before the request starts, so further onScroll callbacks during this fetch do
            // not start another page.
            loading = true;
            progressDialog = new ProgressDialog(getActivity());
            // Not cancellable, so the user waits for the page before scrolling on.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

                try {
                    result = HttpHandler.getData(params[0]);
                } catch (Exception e) {
                }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progressDialog.cancel();

                // An empty reply adds nothing and leaves moreResultsAvail as it was.
                if (!result.isEmpty()) {
                JSONObject object = new JSONObject(result);

                if (object.getString("search_suggestions").equals("1")) {
                    suggetions.setVisibility(View.VISIBLE);
                    List<WorkerPOJO> worker = WorkerController.getWorkersFromJson(object.getString("results"));
                    suggetion = true;
                    displayappend(worker);

                } else {
                    List<WorkerPOJO> worker = WorkerController.getWorkersFromJson(object.getString("results"));
                    suggetion = false;
                    displayappend(worker);
                }
            }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            }  catch (RuntimeException e){
            } catch (Exception e){
                e.printStackTrace();
            }

            // Cleared even after an error, which lets the next scroll to the end try again.
            loading = false;
        }
    }

    /**
     * Loads the fixed default search and parses it in the background with getWorkersFromJsonDef.
     * The other tasks here instead parse on the main thread in onPostExecute.
     */
    private class DefGetRequest extends AsyncTask<String, String, List<WorkerPOJO>> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            loading = true;
            progressDialog = new ProgressDialog(getActivity());
            // Cancellable, unlike the dialogs of GetRequest and GetPagination.
            progressDialog.setCancelable(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }

        @Override
        protected List<WorkerPOJO> doInBackground(String... params) {
            List<WorkerPOJO> worker = new ArrayList<>();

            try {
                // The request ignores the task parameters and always asks for
                // StaticVariables.defaulSearch.
                String data = HttpHandler.getData(StaticVariables.defaulSearch);

                worker = WorkerController.getWorkersFromJsonDef(data);

            } catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return worker;
        }

        @Override
        protected void onPostExecute(List<WorkerPOJO> worker) {

            progressDialog.cancel();
            try {
                display(worker);
            } catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            loading = false;
        }
    }

    /**
     * Installs a new adapter for a first page, replacing any earlier results. A null list does
     * nothing, and an empty one shows the no-results dialog.
     */
    private void display(List<WorkerPOJO> worker) {

        if (worker != null) {
            try {
                if (!worker.isEmpty()) {
                    // A full page means more may follow. For example, 25 results set
                    // moreResultsAvail to true, while 24 set it to false, ending paging.
                    if (worker.size() < 25) {
                        wa = new WorkerAdapter(getActivity(), R.layout.new_worker_tile, worker);
                        listView.setAdapter(wa);
                        moreResultsAvail = false;
                    } else {
                        wa = new WorkerAdapter(getActivity(), R.layout.new_worker_tile, worker);
                        listView.setAdapter(wa);
                        moreResultsAvail = true;
                    }
                } else {
                    showNoResultsDialog();
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds a page to the existing adapter using the same 25-result rule as display(). A null or
     * empty page changes neither the list nor moreResultsAvail.
     */
    private void displayappend(List<WorkerPOJO> worker) {

        try {
            if (worker != null && !worker.isEmpty()) {
                if (worker.size() < 25) {
                    moreResultsAvail = false;
                    wa.appendToList(worker);
                    wa.notifyDataSetChanged();
                } else {
                    wa.appendToList(worker);
                    moreResultsAvail = true;
                    wa.notifyDataSetChanged();
                }
            }
        } catch (NullPointerException e){
            e.printStackTrace();
            // Any exception, such as no adapter having been installed yet, turns off further
            // paging.
            moreResultsAvail = false;
        } catch (Exception e){
            e.printStackTrace();
            moreResultsAvail = false;
        }
    }

    /**
     * Same as displayappend, but merges through the adapter's appendToListReverse; refresh uses
     * this path.
     */
    private void displayappendReverse(List<WorkerPOJO> worker) {

        try {
            if (worker != null && !worker.isEmpty()) {
                if (worker.size() < 25) {
                    moreResultsAvail = false;
                    wa.appendToListReverse(worker);
                    wa.notifyDataSetChanged();
                } else {
                    wa.appendToListReverse(worker);
                    moreResultsAvail = true;
                    wa.notifyDataSetChanged();
                }
            }
        } catch (NullPointerException e){
            e.printStackTrace();
            moreResultsAvail = false;
        } catch (Exception e){
            e.printStackTrace();
            moreResultsAvail = false;
        }

    }

    /**
     * Loads a first page and replaces the list through display().
     */
    public class GetRequest extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Set before the request so the scroll listener stays idle until this page is shown.
            loading = true;
            // A first page: the pager starts again after it.
            pageNo = 1;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            try {
                result = HttpHandler.getData(params[0]);
            } catch (Exception e) {
            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progressDialog.cancel();

                // An empty reply, which is also what a failed request leaves in doInBackground, is
                // shown to the user as having no results.
                if (result.isEmpty()){
                    showNoResultsDialog();
                }else {
                    JSONObject object = new JSONObject(result);

                    // The suggestions flag is handled here as in Refresh and GetPagination, but
                    // the parsed list replaces the adapter instead of adding to it.
                    if (object.getString("search_suggestions").equals("1")) {
                        suggetions.setVisibility(View.VISIBLE);
                        List<WorkerPOJO> worker = WorkerController.getWorkersFromJson(object.getString("results"));
                        suggetion = true;
                        display(worker);

                    } else {
                        List<WorkerPOJO> worker = WorkerController.getWorkersFromJson(object.getString("results"));
                        suggetion = false;
                        display(worker);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            } catch (RuntimeException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }

            // Reset after every outcome, so a failed first load does not block later paging.
            loading = false;
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts a network as available while it is still connecting. No active network returns
        // false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void showNoInternet() {
        BlankFragment blankFragment=new BlankFragment();
        // Replaces the whole container without adding to the back stack, so Back does not return
        // to this search screen.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container,blankFragment, "no_internet ").commit();
    }

    /**
     * Built on each call with the activity as context, so it needs the fragment to still be
     * attached.
     */
    public void showNoResultsDialog() {
        AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
        d.setTitle("Sorry,  No results for your search.");
        d.setIcon(R.drawable.hb_bass);
        d.setMessage("Suggestions, \n * Try different filters. \n * Try different keywords.");
        d.setCancelable(true);
        d.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = d.create();
        alert.show();
    }

    private void languageCheck() {
        // Language 1 and 2 each get a hint in their own script, and any other value falls back to
        // English.
        if (StaticVariables.language == 1) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "NotoSansSinhala-Regular.ttf");
            tv_search.setHint("\u0d89\u0d9f\u0dd2 \u0db4\u0daf \u0dc3\u0ddc\u0dba\u0db1\u0dca\u0db1");
        }else if (StaticVariables.language == 2) {
            tv_search.setHint("முக்கிய வார்த்தை தேடல்");
        }else{
            tv_search.setHint("Key word search");
        }
    }

}
