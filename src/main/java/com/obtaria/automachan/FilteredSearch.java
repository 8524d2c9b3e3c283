/*
 * Builds a filter screen with four spinners (main category, sub-category, district, city) filled
 * from the local database, and on the button press turns the chosen ids into a search request URL
 * handed to a new SearchFrag. Choosing a category reloads the sub-category spinner and choosing a
 * district reloads the city spinner, each from the same open DbHelper. Every list gets a
 * placeholder entry with id -1 at position 0, and that -1 is what the click handler reads as "no
 * filter". The current choices sit in static fields written by the spinner listeners and read by
 * the click handler, so all instances of this fragment share them.
 */
package com.obtaria.automachan;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtaria.automachan.controller.CatSpinnerAdapter;
import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.City;
import com.obtaria.automachan.model.District;
import com.obtaria.automachan.model.SubCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutionException;

public class FilteredSearch extends Fragment {
    Button filtered_search;

    ArrayList<Category> categories = new ArrayList<>();
    ArrayList<District> districts = new ArrayList<>();
    ArrayList<SubCategory> subCategories = new ArrayList<>();
    ArrayList<City> cities = new ArrayList<>();
    /**
     * Selected main category, written by the category listener and read by the click handler and
     * the icon task; being static, it outlives the view and is shared across instances.
     */
    static Category catogory;
    /**
     * Selected district; id -1 means no district filter and also blocks the city filter below.
     */
    static District dist;
    ImageView imageView2;
    TextView lable1;


    /**
     * Selected city, taken from whichever city adapter is current; id -1 means no city filter.
     */
    static City city;
    /**
     * Selected sub-category; id -1 stands for both the "select" and the "none available"
     * placeholder.
     */
    static SubCategory subCat;
    /**
     * Replaced by a new adapter on every category change; the sub-category listener always reads
     * from the current one.
     */
    ArrayAdapter<SubCategory> adapterSubCat;
    ArrayAdapter<City> adapterCity;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_filtered_search, container, false);

        final Spinner spinner_main_category = (Spinner) view.findViewById(R.id.acmain_spinner_main_category);
        final Spinner spinner_district = (Spinner) view.findViewById(R.id.acmain_spinner_district);
        final Spinner spinner_sub_category = (Spinner) view.findViewById(R.id.acmain_spinner_sub_category);
        final Spinner spinner_city = (Spinner) view.findViewById(R.id.acmain_spinner_city);

        filtered_search = (Button) view.findViewById(R.id.filtered_serch1);

        imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        lable1 = (TextView) view.findViewById(R.id.lable1);


        // The catch below covers only this setup code; the listeners registered here run later,
        // outside it.
        try {


            // Left open after setup because the category and district listeners query it again on
            // each selection.
            final DbHelper dbHelper = new DbHelper(getActivity());

            dbHelper.dbOpen();

            districts = (ArrayList<District>) dbHelper.retrieveDistricts();
            categories = (ArrayList<Category>) dbHelper.retrieveCategories();


            // Uses lable1, so it has to come after the findViewById call above.
            languageCheck();


            // Placeholder district with id -1; the ascending sort below puts it ahead of every
            // higher id, so setSelection(0) shows it first.
            districts.add(new District(-1, " Select district"," දිස්ත්‍රික්කය තෝරන්න"," Select district"));

                    categories.add(new Category(-1, "", "සේවාවන් තෝරන්න", "Select category", "Select category"));

            // Ascending by id, which is what moves the -1 placeholder to index 0.
            Collections.sort(districts, new Comparator<District>() {
                @Override
                public int compare(District o1, District o2) {
                    return o1.getId() - o2.getId();
                }
            });



            Collections.sort(categories, new Comparator<Category>() {
                @Override
                public int compare(Category o1, Category o2) {
                    return o1.getId() - o2.getId();
                }
            });


            final CatSpinnerAdapter adapterCat = new CatSpinnerAdapter(getActivity(),
                    categories);

            spinner_main_category.setAdapter(adapterCat);
            spinner_main_category.setSelection(0);
            // Each category choice fetches the sub-categories for that category id and installs a
            // fresh adapter, resetting the sub-category spinner to position 0.
            spinner_main_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    subCategories.clear();
                    catogory = adapterCat.getItem(i);


                    subCategories = (ArrayList<SubCategory>) dbHelper.retrieveSubCategories(catogory.getId());

                    // With no sub-categories the list holds only a placeholder and the spinner is
                    // disabled, so the only entry it can offer has id -1.
                    if (subCategories.size() < 1) {

                        subCategories.add(new SubCategory(-1, "  No sub category"," අනු සේවාවන් නොමැත"," No sub category",-1));
                        spinner_sub_category.setEnabled(false);
                    } else {
                                subCategories.add(new SubCategory(-1, "  Select sub category"," අනු සේවාවන් තෝරන්න"," Select sub category",-1));
                        spinner_sub_category.setEnabled(true);
                    }
                    // Same ordering rule as the lists above: the -1 placeholder ends up at index
                    // 0.
                    Collections.sort(subCategories, new Comparator<SubCategory>() {
                        @Override
                        public int compare(SubCategory o1, SubCategory o2) {
                            return o1.getId() - o2.getId();
                        }
                    });

                    adapterSubCat = new ArrayAdapter<SubCategory>(getActivity(), R.layout.simple_dropdown_itemx, subCategories);
                    spinner_sub_category.setAdapter(adapterSubCat);
                    spinner_sub_category.setSelection(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            final ArrayAdapter adapterDistrict = new ArrayAdapter(getActivity(), R.layout.simple_dropdown_itemx,
                    districts);

            spinner_district.setAdapter(adapterDistrict);
            spinner_district.setSelection(0);
            // Reading districts.get(i) relies on the adapter wrapping this same sorted list, so
            // positions match.
            spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    dist = districts.get(i);

                    // Cities are used in database order; the placeholder is put first by
                    // insertion, not by sorting.
                    cities = (ArrayList<City>) dbHelper.retrieveCities(dist.getId());
                    ArrayList<City> cityItems = new ArrayList<>();
                    // No cities for this district: one placeholder and a disabled spinner, so the
                    // city filter can only be -1.
                    if (cities.size() < 1) {

                        cityItems.add(new City(-1, " Select district first"," Select district first"," Select district first",-1));
                        spinner_city.setEnabled(false);
                    } else {
                        cityItems.add(new City(-1, " Select city"," නගරය තෝරන්න"," Select city",-1));
                        spinner_city.setVisibility(View.VISIBLE);
                        spinner_city.setEnabled(true);
                    }
                    cityItems.addAll(cities);

                    adapterCity = new ArrayAdapter<City>(getActivity(), R.layout.simple_dropdown_itemx, cityItems);
                    spinner_city.setAdapter(adapterCity);
                    spinner_city.setSelection(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // Only records the choice; nothing else changes until the search button is pressed.
            spinner_sub_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    subCat = adapterSubCat.getItem(i);



                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    city = adapterCity.getItem(i);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            // Builds the request from the four stored selections; each check below overwrites
            // URLReq when its combination is set, so the last matching rule wins.
            filtered_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Used unchanged when every selection is a placeholder.
                    String URLReq = StaticVariables.defaulSearch;
                    SearchFrag frag_Search = new SearchFrag();
                    // Empty strings tell SearchFrag that a filter is unused; the checks below fill
                    // in only the ones chosen.
                    frag_Search.search_catid = "";
                    frag_Search.search_sub_catid = "";
                    frag_Search.subCategoryName = "";
                    frag_Search.search_cityid = "";
                    frag_Search.search_districtid = "";

                    // Later, more specific filter combinations override the request URL
                    if (catogory.getId() != -1) {

                        URLReq = StaticVariables.BaseUrl + "search_category?cat=" + catogory.getId();
                        frag_Search.search_catid = catogory.getId() + "";

                    }

                    if (dist.getId() != -1) {

                        URLReq = StaticVariables.BaseUrl + "search_district?dist=" + dist.getId();
                        frag_Search.search_districtid = dist.getId() + "";
                    }

                    // The city counts only together with a district, since the city list is filled
                    // only after a district choice.
                    if (dist.getId() != -1) {
                        if (city.getId() != -1) {
                            URLReq = StaticVariables.BaseUrl + "search_location?loc=" + city.getId();
                            frag_Search.search_cityid = city.getId() + "";
                        }
                    }


                    // Takes the category id from the sub-category's own category field rather than
                    // from catogory.
                    if (subCat.getId() != -1 && catogory.getId() != -1) {

                        URLReq = StaticVariables.BaseUrl + "search_cat_sub_arr?cat=" + subCat.getCategory() + "&subcat=" + subCat.getId();

                        frag_Search.search_catid = subCat.getCategory() + "";
                        frag_Search.search_sub_catid = subCat.getId() + "";


                    }

                    // Example: category 3, district 5, city and sub-category placeholders gives
                    // search_category, then search_district, then this rule's
                    // search_cat_district?cat=3&dist=5, and no later rule matches since each needs
                    // a city or sub-category.
                    if (catogory.getId() != -1 && dist.getId() != -1) {

                        URLReq = StaticVariables.BaseUrl + "search_cat_district?cat=" + catogory.getId() + "&dist=" + dist.getId();

                        frag_Search.search_districtid = dist.getId() + "";
                        frag_Search.search_catid = catogory.getId() + "";

                    }

                    // This check does not test the district; a district id set by earlier rules
                    // stays in search_districtid even though this URL leaves it out.
                    if (catogory.getId() != -1 && city.getId() != -1) {

                        URLReq = StaticVariables.BaseUrl + "search_category_location?cat=" + catogory.getId() + "&loc=" + city.getId();

                        frag_Search.search_cityid = city.getId() + "";
                        frag_Search.search_catid = catogory.getId() + "";

                    }

                    if (catogory.getId() != -1 && subCat.getId() != -1 && dist.getId() != -1) {

                        URLReq = StaticVariables.BaseUrl + "search_cat_sub_dist?cat=" + catogory.getId() + "&subcat=" + subCat.getId() + "&dist=" + dist.getId();
                        frag_Search.search_districtid = dist.getId() + "";
                        frag_Search.search_catid = catogory.getId() + "";
                        frag_Search.search_sub_catid = subCat.getId() + "";

                    }

                    // Most specific rule, checked last, so with category, sub-category and city
                    // all chosen it overrides every earlier URL; any district id set earlier stays
                    // in search_districtid.
                    if (catogory.getId() != -1 && subCat.getId() != -1 && city.getId() != -1) {

                        URLReq = StaticVariables.BaseUrl + "search_cat_sub_dist_city?cat=" + catogory.getId() + "&subcat=" + subCat.getId() + "&loc=" + city.getId();
                        frag_Search.search_cityid = city.getId() + "";
                        frag_Search.search_catid = catogory.getId() + "";
                        frag_Search.search_sub_catid = subCat.getId() + "";

                    }


                    frag_Search.URLReq = URLReq;

                    // Replaces the current screen and pushes it on the back stack, so back returns
                    // to this filter screen.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, frag_Search, "Search").addToBackStack("Searchxx").commit();
                }
            });


        } catch (NullPointerException e) {


            // On a null during setup, opens a SearchFrag with none of its search fields set
            // instead; the inflated view is still returned.
            SearchFrag frag_Search = new SearchFrag();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, frag_Search, "Search").addToBackStack("Search").commit();

        }
        return view;
    }

    /**
     * Language 1 and 2 each load a font from assets and bold the label; language 1 also sets size
     * and text, language 2 only a hint, and any other value leaves the layout's label untouched.
     */
    private void languageCheck() {

        if (StaticVariables.language == 1) {

            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "iskpota.ttf");

            lable1.setTypeface(type);

            lable1.setTextSize(20);

            lable1.setText("පෙරහන් යොදන්න");
            lable1.setTypeface(null, Typeface.BOLD);

        } else if (StaticVariables.language == 2) {

            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "Bamini.ttf");

            lable1.setTypeface(type);
            lable1.setHint("வடிகட்டிகள்");
            lable1.setTypeface(null, Typeface.BOLD);


        }

    }

    /**
     * Runs off the main thread, so the blocking get() on the Glide request is allowed there; it
     * reads the static catogory, so a category must already be chosen.
     */
    public class categoryAddvertisement extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected Bitmap doInBackground(String... arg1) {

            try {

                DbHelper dbHelper = new DbHelper(getContext());
                dbHelper.dbOpen();
                // Opens and closes its own helper per call, separate from the one held by the
                // spinner listeners.
                Category cat = dbHelper.getCategoryIcon("" + catogory.getId());
                dbHelper.close();

                // Requests a 50 by 50 bitmap of the category's icon file under the icons base URL
                // and waits for it.
                return Glide.with(getActivity()).load(StaticVariables.IconsUrl + cat.getIcon()).asBitmap().into(50, 50).get();
            } catch (NullPointerException e) {

                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            // Any of the caught failures ends up here, giving null as the result.
            return null;
        }


        @Override
        protected void onPostExecute(Bitmap result) {


        }


    }

}
