/*
 * Builds the app's landing screen. The screen has three parts: a keyword search box with
 * suggestions from a fixed keyword list, a grid of numbered category tiles whose labels come from
 * the local database, and a banner image fetched from the server in the background. onCreateView
 * binds the views first, then runs initialiseCategories, then languageCheck, which needs the
 * search box already bound, and then starts the banner download. Each search or tile tap first
 * checks connectivity with isOnline. It then swaps frg_container for a SearchFrag, with its public
 * fields filled in before commit, or for a no-connection BlankFragment. Either swap is added to
 * the back stack, so Back returns here.
 */
package com.obtaria.automachan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.HttpHandler;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.model.Category;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the landing screen's views as fields, so the helper methods and the banner task can reach
 * them after onCreateView has bound them.
 */
public class LandingFragment extends Fragment{

    /**
     * Search box; its text becomes the keyword of a SearchFrag, and its hint is chosen by
     * languageCheck.
     */
    AutoCompleteTextView auto_tv;
    TextInputLayout nametv;
    ScrollView scrollView;
    LinearLayout linInsideScroller;
    ListView listView;
    RelativeLayout activity_main,bannerContainer;


    /**
     * Tile n is made of categoryRipple n, categoryIcon n and categoryLabel n, bound from the
     * layout ids a n, aa n and at n; initialiseCategories binds tiles 1 through 21.
     */
    RippleView categoryRipple1,categoryRipple2,categoryRipple3,categoryRipple4,categoryRipple5,categoryRipple6,categoryRipple7
            ,categoryRipple8,categoryRipple9,categoryRipple10,categoryRipple11,categoryRipple12,categoryRipple13
            ,categoryRipple14,categoryRipple15,categoryRipple16,categoryRipple17
            ,categoryRipple18,categoryRipple19,categoryRipple20,categoryRipple21
            ,categoryRipple22,categoryRipple23,categoryRipple24;


    /**
     * closeAd hides the banner container and bannerAd shows the downloaded banner image; both sit
     * inside bannerContainer.
     */
    ImageView categoryIcon1,categoryIcon2,categoryIcon3
            ,categoryIcon4,categoryIcon5,categoryIcon6,categoryIcon7
            ,categoryIcon8,categoryIcon9,categoryIcon10
            ,categoryIcon11,categoryIcon12,categoryIcon13
            ,categoryIcon14,categoryIcon15,categoryIcon16
            ,categoryIcon17,categoryIcon18,categoryIcon19
            ,categoryIcon20,categoryIcon21,categoryIcon22
            ,categoryIcon23,categoryIcon24
            ,closeAd,bannerAd;

    /**
     * Label text for tiles 1 to 21 is taken, in order, from the category rows read in
     * initialiseCategories.
     */
    TextView categoryLabel1,categoryLabel2,categoryLabel3,categoryLabel4,categoryLabel5,categoryLabel6,
            categoryLabel7,categoryLabel8,categoryLabel9,categoryLabel10,categoryLabel11,categoryLabel12
            ,categoryLabel13,categoryLabel14,categoryLabel15,categoryLabel16
            ,categoryLabel17,categoryLabel18,categoryLabel19,categoryLabel20
            ,categoryLabel21,categoryLabel22,categoryLabel23,categoryLabel24;


    public LandingFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the views, sets up the tiles and the hint, and wires the search box both for
     * suggestion taps and for keyboard actions. It also sets the close button and, when online,
     * starts the banner download. Once a replace transaction is popped off the back stack, the
     * framework runs this method again. Each return to the landing screen therefore rebinds
     * everything and fetches the banner again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_landing, container, false);


        activity_main = (RelativeLayout) view.findViewById(R.id.landing_page_main);
        linInsideScroller = (LinearLayout) view.findViewById(R.id.linInsideScroller);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        closeAd=(ImageView) view.findViewById(R.id.closeAd);
        bannerAd=(ImageView) view.findViewById(R.id.bannerAd);

        auto_tv = (AutoCompleteTextView) view.findViewById(R.id.frmain_search_autoCompleteTextView);
        bannerContainer=(RelativeLayout) view.findViewById(R.id.bannerContainer);

        // initialiseCategories swallows its own exceptions, so a failure there leaves tiles partly
        // set up but does not stop the search box and banner setup below.
        initialiseCategories(view);
        // Must come after auto_tv is bound above, because it sets the hint on that view.
        languageCheck();

        // Arrays.asList gives a fixed-size list backed by the static array. The adapter's built-in
        // filter then offers the entries that match what the user has typed.
        List<String> keywords = Arrays.asList(StaticVariables.key_words);
        // costruisco l'adattatore
        ArrayAdapter adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                keywords
        );
        auto_tv.setAdapter(adapter);

        // Choosing a suggestion runs a keyword search straight away, without waiting for the
        // keyboard's search action.
        auto_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When offline, no SearchFrag is built; the no-connection screen is shown instead.
                if(isOnline()) {

                    SearchFrag ins = new SearchFrag();

                    try {
                        // Read before the field is cleared on the next line. After clearing,
                        // getText would return an empty string and the search would go out empty.
                        ins.searchKeyWord= auto_tv.getText().toString();

                        auto_tv.setText("");

                        // The keyword is form-encoded before it is appended to the URL. For
                        // example, "car parts" becomes "car+parts", and a non-ASCII keyword
                        // becomes percent-escaped UTF-8 bytes. UTF-8 is always available in Java,
                        // so the catch below exists only because the checked exception has to be
                        // handled.
                        ins.URLReq= StaticVariables.KeywordSearchUrl + URLEncoder.encode(ins.searchKeyWord, "utf-8");

                        // Category, sub-category, city and district filters are left as empty
                        // strings because a keyword search uses none of them.
                        ins.subCategoryName = "";
                        ins.search_sub_catid = "";


                        ins.search_catid = "";
                        ins.search_cityid = "";
                        ins.search_districtid = "";

                        // Replacing the container and adding the step to the back stack under
                        // "Search" lets Back restore the landing screen. The SearchFrag fields
                        // must all be set before this commit, because they are plain field
                        // assignments and not arguments.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, ins, "Search")
                                .addToBackStack("Search")  // name can be null
                                .commit();


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else{
                    showNoInternet();
                }
            }
        });

        // Handles the keyboard's own submit actions, so a typed keyword can be searched even when
        // no suggestion is chosen.
        auto_tv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done and a hardware Enter (on its key-down only) all trigger a search;
                // the null check is needed because soft keyboards send a null event for IME actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Same online check and fallback as the suggestion path.
                    if(isOnline()) {
                        try {
                            // Builds the same kind of keyword search as the suggestion path.
                            // Unlike that path, this one does not clear the search box.
                            SearchFrag fragmentSearch = new SearchFrag();

                            fragmentSearch.subCategoryName = "";
                            fragmentSearch.search_sub_catid = "";


                            fragmentSearch.search_catid = "";
                            fragmentSearch.search_cityid = "";
                            fragmentSearch.search_districtid = "";


                            fragmentSearch.searchKeyWord = auto_tv.getText().toString();

                            // Same form encoding as in the suggestion path; for example, "a&b"
                            // becomes "a%26b", so the ampersand cannot split the query string.
                            fragmentSearch.URLReq= StaticVariables.KeywordSearchUrl + URLEncoder.encode(fragmentSearch.searchKeyWord, "utf-8");


                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, fragmentSearch, "Search")
                                    .addToBackStack("Search")  // name can be null
                                    .commit();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else{
                        showNoInternet();
                    }
                    // Returning false leaves the action unconsumed, so the framework's default
                    // handling for the action still runs after the search is started.
                    return false;
                }
                // Any other action id is only logged and not consumed.
                Log.i("Action called "+actionId,"Nothing happened 3");
                return false;
            }
        });

        // GONE removes the banner area from layout entirely, so the content below moves up. A
        // banner download that finishes after this tap sets the container back to VISIBLE.
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bannerContainer.setVisibility(View.GONE);
            }
        });

        // When offline, no request is made and the banner container keeps whatever visibility the
        // layout gives it.
        if(isOnline()) {
            new GetBannerAds().execute("");
        }

        return view;
    }

    /**
     * For tiles 1 to 21, binds each tile's three views and loads the tile's bundled icon through
     * Glide. It then fills the labels from the database and gives each tile a completion listener
     * that passes the tile's number to onClickEvent. Everything runs inside one outer try: any
     * uncaught exception stops the method at that point and is only printed, so tiles after the
     * failure get no listener.
     */
    void initialiseCategories(View view) {

        try {

            // Taken once and reused for every Glide call. If the fragment has no activity, Glide
            // fails on the first icon, and the outer catch then skips the rest of the method.
            Context activity = getActivity();

            categoryRipple1 = (RippleView) view.findViewById(R.id.a1);
            categoryIcon1 = (ImageView) view.findViewById(R.id.aa1);
            categoryLabel1 = (TextView) view.findViewById(R.id.at1);
            Glide.with(activity).load(R.drawable.a1_icon).into(categoryIcon1);

            categoryRipple2 = (RippleView) view.findViewById(R.id.a2);
            categoryIcon2 = (ImageView) view.findViewById(R.id.aa2);
            categoryLabel2 = (TextView) view.findViewById(R.id.at2);
            Glide.with(activity).load(R.drawable.a2_icon).into(categoryIcon2);

            categoryRipple3 = (RippleView) view.findViewById(R.id.a3);
            categoryIcon3 = (ImageView) view.findViewById(R.id.aa3);
            categoryLabel3 = (TextView) view.findViewById(R.id.at3);
            Glide.with(activity).load(R.drawable.a3_icon).into(categoryIcon3);

            categoryRipple4 = (RippleView) view.findViewById(R.id.a4);
            categoryIcon4 = (ImageView) view.findViewById(R.id.aa4);
            categoryLabel4 = (TextView) view.findViewById(R.id.at4);
            Glide.with(activity).load(R.drawable.a4_icon).into(categoryIcon4);

            categoryRipple5 = (RippleView) view.findViewById(R.id.a5);
            categoryIcon5 = (ImageView) view.findViewById(R.id.aa5);
            categoryLabel5 = (TextView) view.findViewById(R.id.at5);
            Glide.with(activity).load(R.drawable.a5_icon).into(categoryIcon5);

            categoryRipple6 = (RippleView) view.findViewById(R.id.a6);
            categoryIcon6 = (ImageView) view.findViewById(R.id.aa6);
            categoryLabel6 = (TextView) view.findViewById(R.id.at6);
            Glide.with(activity).load(R.drawable.a6_icon).into(categoryIcon6);

            categoryRipple7 = (RippleView) view.findViewById(R.id.a7);
            categoryIcon7 = (ImageView) view.findViewById(R.id.aa7);
            categoryLabel7 = (TextView) view.findViewById(R.id.at7);
            Glide.with(activity).load(R.drawable.a7_icon).into(categoryIcon7);

            categoryRipple8 = (RippleView) view.findViewById(R.id.a8);
            categoryIcon8 = (ImageView) view.findViewById(R.id.aa8);
            categoryLabel8 = (TextView) view.findViewById(R.id.at8);
            Glide.with(activity).load(R.drawable.a8_icon).into(categoryIcon8);

            categoryRipple9 = (RippleView) view.findViewById(R.id.a9);
            categoryIcon9 = (ImageView) view.findViewById(R.id.aa9);
            categoryLabel9 = (TextView) view.findViewById(R.id.at9);
            Glide.with(activity).load(R.drawable.a9_icon).into(categoryIcon9);

            categoryRipple10 = (RippleView) view.findViewById(R.id.a10);
            categoryIcon10 = (ImageView) view.findViewById(R.id.aa10);
            categoryLabel10 = (TextView) view.findViewById(R.id.at10);
            Glide.with(activity).load(R.drawable.a10_icon).into(categoryIcon10);

            categoryRipple11 = (RippleView) view.findViewById(R.id.a11);
            categoryIcon11 = (ImageView) view.findViewById(R.id.aa11);
            categoryLabel11 = (TextView) view.findViewById(R.id.at11);
            Glide.with(activity).load(R.drawable.a11_icon).into(categoryIcon11);

            categoryRipple12 = (RippleView) view.findViewById(R.id.a12);
            categoryIcon12 = (ImageView) view.findViewById(R.id.aa12);
            categoryLabel12 = (TextView) view.findViewById(R.id.at12);
            Glide.with(activity).load(R.drawable.a12_icon).into(categoryIcon12);

            categoryRipple13 = (RippleView) view.findViewById(R.id.a13);
            categoryIcon13 = (ImageView) view.findViewById(R.id.aa13);
            categoryLabel13 = (TextView) view.findViewById(R.id.at13);
            Glide.with(activity).load(R.drawable.a13_icon).into(categoryIcon13);

            categoryRipple14 = (RippleView) view.findViewById(R.id.a14);
            categoryIcon14 = (ImageView) view.findViewById(R.id.aa14);
            categoryLabel14 = (TextView) view.findViewById(R.id.at14);
            Glide.with(activity).load(R.drawable.a14_icon).into(categoryIcon14);

            categoryRipple15 = (RippleView) view.findViewById(R.id.a15);
            categoryIcon15 = (ImageView) view.findViewById(R.id.aa15);
            categoryLabel15 = (TextView) view.findViewById(R.id.at15);
            Glide.with(activity).load(R.drawable.a15_icon).into(categoryIcon15);

            categoryRipple16 = (RippleView) view.findViewById(R.id.a16);
            categoryIcon16 = (ImageView) view.findViewById(R.id.aa16);
            categoryLabel16 = (TextView) view.findViewById(R.id.at16);
            Glide.with(activity).load(R.drawable.a16_icon).into(categoryIcon16);

            categoryRipple17 = (RippleView) view.findViewById(R.id.a17);
            categoryIcon17 = (ImageView) view.findViewById(R.id.aa17);
            categoryLabel17 = (TextView) view.findViewById(R.id.at17);
            Glide.with(activity).load(R.drawable.a17_icon).into(categoryIcon17);

            categoryRipple18 = (RippleView) view.findViewById(R.id.a18);
            categoryIcon18 = (ImageView) view.findViewById(R.id.aa18);
            categoryLabel18 = (TextView) view.findViewById(R.id.at18);
            Glide.with(activity).load(R.drawable.a18_icon).into(categoryIcon18);

            categoryRipple19 = (RippleView) view.findViewById(R.id.a19);
            categoryIcon19 = (ImageView) view.findViewById(R.id.aa19);
            categoryLabel19 = (TextView) view.findViewById(R.id.at19);
            Glide.with(activity).load(R.drawable.a19_icon).into(categoryIcon19);

            categoryRipple20 = (RippleView) view.findViewById(R.id.a20);
            categoryIcon20 = (ImageView) view.findViewById(R.id.aa20);
            categoryLabel20 = (TextView) view.findViewById(R.id.at20);
            Glide.with(activity).load(R.drawable.a20_icon).into(categoryIcon20);

            categoryRipple21 = (RippleView) view.findViewById(R.id.a21);
            categoryIcon21 = (ImageView) view.findViewById(R.id.aa21);
            categoryLabel21 = (TextView) view.findViewById(R.id.at21);
            Glide.with(activity).load(R.drawable.a21_icon).into(categoryIcon21);


            try {
                // The database is opened, read and closed before any label is touched, so the
                // helper is not held open while the views are updated.
                DbHelper db = new DbHelper(getActivity());

                db.dbOpen();
                List<Category> categoryList = db.retrieveCategories();
                db.dbClose();

                // Labels are filled by list position, so category n on screen shows the (n-1)th
                // row returned by retrieveCategories; reordering the query changes which label
                // sits over which click handler. A list shorter than twenty-one rows throws an
                // IndexOutOfBoundsException here, which is not caught by this inner block but by
                // the outer catch, so every ripple listener below is then left unset.
                categoryLabel1.setText(categoryList.get(0).toString());
                categoryLabel2.setText(categoryList.get(1).toString());
                categoryLabel3.setText(categoryList.get(2).toString());
                categoryLabel4.setText(categoryList.get(3).toString());
                categoryLabel5.setText(categoryList.get(4).toString());
                categoryLabel6.setText(categoryList.get(5).toString());
                categoryLabel7.setText(categoryList.get(6).toString());
                categoryLabel8.setText(categoryList.get(7).toString());
                categoryLabel9.setText(categoryList.get(8).toString());
                categoryLabel10.setText(categoryList.get(9).toString());
                categoryLabel11.setText(categoryList.get(10).toString());
                categoryLabel12.setText(categoryList.get(11).toString());
                categoryLabel13.setText(categoryList.get(12).toString());
                categoryLabel14.setText(categoryList.get(13).toString());
                categoryLabel15.setText(categoryList.get(14).toString());
                categoryLabel16.setText(categoryList.get(15).toString());
                categoryLabel17.setText(categoryList.get(16).toString());
                categoryLabel18.setText(categoryList.get(17).toString());
                categoryLabel19.setText(categoryList.get(18).toString());
                categoryLabel20.setText(categoryList.get(19).toString());
                categoryLabel21.setText(categoryList.get(20).toString());

            } catch (SQLiteException | NullPointerException e) {
                e.printStackTrace();
            }

            // The listener runs when the ripple reports completion, not on the raw touch, so
            // navigation starts after the animation. Tile n always passes n, whatever label the
            // database placed on it.
            categoryRipple1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(1);
                }
            });

            categoryRipple2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(2);
                }
            });

            categoryRipple3.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(3);
                }
            });

            categoryRipple4.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(4);
                }
            });

            categoryRipple5.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(5);
                }
            });

            categoryRipple6.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(6);
                }
            });

            categoryRipple7.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(7);
                }
            });

            categoryRipple8.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(8);
                }
            });

            categoryRipple9.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(9);
                }
            });

            categoryRipple10.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    onClickEvent(10);
                }
            });

            categoryRipple11.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(11);
                }
            });

            categoryRipple12.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(12);
                }
            });

            categoryRipple13.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(13);
                }
            });

            categoryRipple14.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    onClickEvent(14);
                }
            });

            categoryRipple15.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(15);
                }
            });

            categoryRipple16.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(16);
                }
            });

            categoryRipple17.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(17);
                }
            });

            categoryRipple18.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {

                    onClickEvent(18);
                }
            });

            categoryRipple19.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(19);
                }
            });

            categoryRipple20.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(20);
                }
            });

            categoryRipple21.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onClickEvent(21);
                }
            });

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a category search for the tapped tile number. For tile 7, search_catid becomes "7" and
     * the request URL is menuserchcategory with "7" appended. Keyword, sub-category, city and
     * district stay empty.
     */
    void onClickEvent(int catID)
    {
        if(isOnline()) {
            SearchFrag ins = new SearchFrag();
            ins.search_catid = "" + catID;
            ins.search_sub_catid = "";
            ins.subCategoryName = "";
            ins.search_cityid = "";
            ins.search_districtid = "";
            // The number is concatenated as decimal text, so tile 12 produces menuserchcategory
            // followed by "12".
            ins.URLReq=StaticVariables.menuserchcategory+catID;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, ins, "Search")
                    .addToBackStack("Search")  // name can be null
                    .commit();
        }else{
            showNoInternet();
        }
    }

    /**
     * Maps a category's icon file name to a drawable id in this package. The last four characters
     * are dropped and "a" is prefixed, so an icon of "12.png" looks up the drawable named "a12".
     * getIdentifier returns 0 when no such drawable exists, so 0 means no match. An icon name
     * shorter than four characters makes substring throw, which this catch does not handle. A null
     * icon throws a NullPointerException.
     */
    int getResourceId(Category category) {

        int resourceId = 0;
        try {
            // icon file name without its 4-character extension, prefixed with "a"
            resourceId = getResources().getIdentifier("a" + category.getIcon().substring(0, category.getIcon().length() - 4), "drawable",
                    getActivity().getPackageName());

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return resourceId;
    }

    /**
     * Converts dp to pixels in integer arithmetic, relative to the 160 dpi baseline. For dp 10 on
     * a 480 dpi screen, 10 * 480 / 160 = 30. Multiplying before dividing means truncation happens
     * only once, at the end. For dp 3 at 240 dpi, 720 / 160 gives 4, not 4.5.
     */
    public static int getDPI(int dp, DisplayMetrics displayMetrics) {

        return (dp * displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }


    /**
     * Reports true only when an active network exists and is connected or connecting. A null
     * active network gives false. Any exception also gives false, for example when the fragment
     * has no activity and getActivity returns null.
     */
    private boolean isOnline() {

        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                status = true;
            } else {
                status = false;
            }
        } catch (Exception e) {
            status = false;
        }
        return status;
    }



    /**
     * Swaps frg_container for a BlankFragment under the tag and back-stack name "no_internet", so
     * Back returns to the screen that was showing.
     */
    public void showNoInternet() {

        Fragment internetFragment=new BlankFragment();

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container,internetFragment,"no_internet")
                .addToBackStack("no_internet")  // name can be null
                .commit();
    }

    /**
     * Shows a dialog that can only be closed with one of its buttons, since back presses and
     * outside taps are disabled. RETRY starts NavigationMenu again and finishes the current
     * activity, which rebuilds the whole screen stack. QUIT only dismisses the dialog and leaves
     * the activity as it is.
     */
    public void retryDialog() {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Poor internet connection.");
            builder.setIcon(R.drawable.hb_bass);
            builder.setMessage("App synchronize interrupted because of poor network.");
            builder.setCancelable(false);
            builder.setPositiveButton("RETRY",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Restart the navigation activity
                            Intent in=new Intent(getActivity(),NavigationMenu.class);
                            startActivity(in);
                            getActivity().finish();
                        }
                    });

            builder.setNegativeButton("QUIT",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Chooses the search box hint from the global language setting. Value 1 and value 2 each get
     * their own fixed string. Any other value, including 0, gets "Search".
     */
    public void languageCheck() {
        if(StaticVariables.language == 1){

            auto_tv.setHint("සොයන්න");
        }else if(StaticVariables.language == 2){
            auto_tv.setHint("தேடல்");

        }else{
            auto_tv.setHint("Search");

        }
    }

    /**
     * Downloads banner data off the main thread, then shows the banner and wires its click on the
     * main thread in onPostExecute. The string passed to execute is not read.
     */
    private class GetBannerAds extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {

            // The "catidxx" placeholder in the configured URL is replaced with "0" before the
            // request. The raw response text is handed to onPostExecute.
            return HttpHandler.getData(StaticVariables.bannerAdsRetrieve.replace("catidxx","0"));
        }

        @Override
        protected void onPostExecute(String jsonStr) {

            try {
                if (jsonStr != null && !jsonStr.isEmpty()) {

                    JSONObject jsonObj = new JSONObject(jsonStr);

                        Glide.with(getActivity()).load(jsonObj.getString("mobile_banner")).into(bannerAd);
                        bannerContainer.setVisibility(View.VISIBLE);

                        // Declared final so the click listener below can capture it. Each tap
                        // opens this URL with ACTION_VIEW, in whichever app handles it.
                        final String adUrl=jsonObj.getString("redirect_url");
                        bannerAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                            startActivity(browserIntent);

                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sets tile backgrounds to transparent and puts a DST color filter on the icons. DST draws
     * only the destination, which is the icon itself, so the filter leaves each icon looking as
     * its image does, with no tint.
     */
    void getAllNotPressedState() {

        categoryRipple1.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon1.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);

        categoryRipple2.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon2.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple3.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon3.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple4.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon4.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple5.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon5.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple6.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon6.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple7.setBackgroundColor(Color.TRANSPARENT);

        categoryIcon7.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple8.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon8.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple9.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon9.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple10.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon10.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple11.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon11.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple12.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon12.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple13.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon13.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple14.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon14.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple15.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon15.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple16.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon16.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple17.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon17.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple18.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon18.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple19.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon19.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple19.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon19.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple20.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon20.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple21.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon21.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple22.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon22.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple23.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon23.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);


        categoryRipple23.setBackgroundColor(Color.TRANSPARENT);
        categoryIcon23.setColorFilter(R.color.colorPrimary, PorterDuff.Mode.DST);
    }

}
