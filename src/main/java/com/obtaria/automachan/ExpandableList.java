/*
 * Shows an expandable list of either categories with their subcategories or districts with their
 * cities, chosen by the static theyAreCats flag, using lists that SearchFrag holds statically. A
 * click on a child, or on a group with at most one child, creates a new SearchFrag and copies the
 * accumulated selection into its search fields. It then builds URLReq from StaticVariables.BaseUrl
 * and an endpoint picked by which of category, subcategory, city and district are set and whether
 * any is the "99999" all entry. The click then replaces the frg_container fragment with it, adding
 * a "Search" back stack entry. The search_* fields start empty and are written by clicks, and each
 * branch reads the fields of the other kind. ImageDownloaderSub4 separately fetches a category
 * icon in the background and stores it on the category.
 */
package com.obtaria.automachan;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtaria.automachan.controller.CategoryAdapter;
import com.obtaria.automachan.controller.LocationAdapter;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.City;
import com.obtaria.automachan.model.District;
import com.obtaria.automachan.model.SubCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ExpandableList extends Fragment {

    private ExpandableListView simpleExpandableListView;
    private CategoryAdapter catAdapter;
    private LocationAdapter locAdapter;
    private List<Category> categoryList = new ArrayList<>();
    private List<District> locList = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance; it is read when the view is created to
     * choose the adapter and on every click to decide what the positions mean.
     */
    public static Boolean theyAreCats=true;
    /**
     * Ids are kept as strings: empty means nothing chosen, and "99999" marks an all entry, as the
     * branch comments below label it.
     */
    String search_catid = "";
    String search_sub_catid = "";
    String search_cityid = "";
    String search_districtid = "";

    public ExpandableList() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_expandable_list, container, false);

        // These are the same list objects SearchFrag holds, so group and child positions index
        // them directly.
        categoryList=SearchFrag.categoryList;
        locList=SearchFrag.locList;

        simpleExpandableListView=(ExpandableListView)view.findViewById(R.id.simpleExpandableListView);
        TextView title=(TextView)view.findViewById(R.id.titlex);



              // Any exception from building the adapter is swallowed, leaving the list without an
              // adapter and the title unchanged.
              try {
                  if(theyAreCats) {

                      catAdapter=new CategoryAdapter(getActivity(),categoryList);
                      simpleExpandableListView.setAdapter(catAdapter);
                      title.setText("Select Category");


                  }else {

                      locAdapter=new LocationAdapter(getActivity(),locList);
                      simpleExpandableListView.setAdapter(locAdapter);
                      title.setText("Select city");

                  }

              }catch (Exception e){

              }


        // Every path through this handler ends in a fragment replacement; an exception, such as a
        // position outside a list, abandons the click silently.
        simpleExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {

                try {

                    if(theyAreCats){   //categories are extending

                        // The group position indexes the category list and the child position
                        // indexes that category's subcategories.
                        Category cat=categoryList.get(groupPosition);
                        SubCategory subCat=cat.getSubCategories().get(childPosition);

                        SearchFrag obj=new SearchFrag();
                        obj.search_cityid=search_cityid;
                        obj.search_catid=cat.getId()+"";
                        obj.search_sub_catid=subCat.getId()+"";

                        // The picked ids are also kept on this fragment, so the next click in this
                        // instance sees them.
                        search_sub_catid=subCat.getId()+"";

                        search_catid=cat.getId()+"";
                        obj.search_districtid=search_districtid;

                        // With a city already chosen, the all-city value "99999" widens the search
                        // to the district, e.g. cat 4, subcat 12, dist 3 gives
                        // search_cat_sub_dist?cat=4&subcat=12&dist=3; any other city is sent as
                        // loc.
                        if(!search_cityid.isEmpty()){

                            if(search_cityid.equals("99999")){        //city=all

                                obj.search_cityid="";
                                obj.URLReq= StaticVariables.BaseUrl+"search_cat_sub_dist?cat="+cat.getId()+"&subcat="+subCat.getId()+"&dist="+search_districtid;
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, obj,"Search").addToBackStack("Search").commit();

                            }else {

                                obj.URLReq= StaticVariables.BaseUrl+"search_cat_sub_dist_city?cat="+cat.getId()+"&subcat="+subCat.getId()+"&loc="+search_cityid;
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, obj,"Search").addToBackStack("Search").commit();

                            }

                        }else {

                            // search_sub_catid was just set from the clicked child, so this
                            // compares the clicked subcategory; its all entry searches on the
                            // category alone and clears every other filter on the new fragment.
                            if(search_sub_catid.equals("99999")){   //sub=all

                                obj.search_districtid="";
                                obj.search_cityid="";
                                obj.search_sub_catid="";
                                obj.URLReq= StaticVariables.BaseUrl+"search_category?cat="+cat.getId();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, obj,"Search").addToBackStack("Search").commit();

                            }else {                         //city=none

                                obj.search_districtid="";
                                obj.search_cityid="";
                                obj.URLReq= StaticVariables.BaseUrl+"search_cat_sub_arr?cat="+cat.getId()+"&subcat="+subCat.getId();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, obj,"Search").addToBackStack("Search").commit();

                            }
                        }

                    }else{   //locations extending

                        // The group position indexes the district list and the child position
                        // indexes that district's cities.
                        District district=locList.get(groupPosition);
                        City city=district.getCities().get(childPosition);

                        SearchFrag search_frag=new SearchFrag();
                        search_frag.search_cityid=""+city.getId();
                        search_frag.search_districtid=""+district.getId();

                        // Recording the district and city here makes them the location that later
                        // category clicks in this instance combine with.
                        search_districtid=""+district.getId();
                        search_cityid=""+city.getId();


                        search_frag.search_catid=search_catid;
                        search_frag.search_sub_catid=search_sub_catid;

                        // A subcategory chosen earlier decides between the three subcategory-aware
                        // endpoints below.
                        if(!search_sub_catid.isEmpty()){   // a sub category is selected

                            // For the all subcategory only the category and district are sent,
                            // whatever city was clicked.
                            if(search_sub_catid.equals("99999")){   //sub cat=all

                                search_frag.search_sub_catid="";
                                search_frag.URLReq= StaticVariables.BaseUrl+"search_cat_district?cat="+search_catid+"&dist="+district.getId();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, search_frag,"Search").addToBackStack("Search").commit();

                            }else {

                                // Here the city is "all": the district's id is sent as dist and the
                                // city is dropped.
                                if(city.getId()==99999){              //city = all

                                    search_frag.search_cityid="";
                                    search_frag.URLReq= StaticVariables.BaseUrl+"search_cat_sub_dist?cat="+search_catid+"&subcat="+search_sub_catid+"&dist="+district.getId();
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, search_frag,"Search").addToBackStack("Search").commit();


                                }else {                                   //district is not all

                                    search_frag.URLReq= StaticVariables.BaseUrl+"search_cat_sub_dist_city?cat="+search_catid+"&subcat="+search_sub_catid+"&loc="+city.getId();
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, search_frag,"Search").addToBackStack("Search").commit();

                                }

                            }

                        }else {   // no sub category selected

                            // No subcategory is set, so a chosen category alone combines with the
                            // clicked location.
                            if(!search_catid.isEmpty() && search_sub_catid.isEmpty()){   //only category selected

                                search_sub_catid="";

                                // search_cityid was just set to the clicked city at 483, so this
                                // tests that city: a real city is sent as loc, and the all entry
                                // falls back to the district.
                                if(!search_cityid.isEmpty() && !search_cityid.equals("99999")){

                                    search_frag.URLReq= StaticVariables.BaseUrl+"search_category_location?cat="+search_catid+"&loc="+search_cityid;
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, search_frag,"Search").addToBackStack("Search").commit();

                                }else {

                                    search_frag.URLReq= StaticVariables.BaseUrl+"search_cat_district?cat="+search_catid+"&dist="+district.getId();
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, search_frag,"Search").addToBackStack("Search").commit();
                                }

                            }else{    // no category selected

                                // The "All" entry searches the whole district.
                                if(city.getId()==99999){
                                    search_frag.URLReq= StaticVariables.BaseUrl+"search_district?dist="+district.getId();
                                }else {
                                    search_frag.URLReq= StaticVariables.BaseUrl+"search_location?loc="+city.getId();
                                }
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, search_frag,"Search").addToBackStack("Search").commit();

                            }
                        }



                    }

                }catch (Exception e){

                }

                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });

        // A group acts as a selection only when it has at most one child; larger groups do nothing
        // here and simply expand.
        simpleExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {

                try {

                    if(theyAreCats){

                        Category cat=categoryList.get(groupPosition);

                        // For example, a category with a single subcategory searches on the
                        // category itself; with no city chosen the URL is
                        // search_category?cat=<id>.
                        if(cat.getSubCategories().size()<=1){

                            if(search_cityid.isEmpty()){

                                SearchFrag obj=new SearchFrag();
                                obj.search_cityid=search_cityid;
                                obj.search_catid=cat.getId()+"";
                                obj.search_sub_catid="";

                                obj.URLReq= StaticVariables.BaseUrl+"search_category?cat="+cat.getId();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, obj,"Search").addToBackStack("Search").commit();

                            }else {  //location selected

                                SearchFrag obj=new SearchFrag();
                                obj.search_cityid=search_cityid;
                                obj.search_districtid=search_districtid;
                                obj.search_catid=cat.getId()+"";
                                obj.search_sub_catid="";

                                // For the "all" city the search is widened to the district picked
                                // with it.
                                if(search_cityid.contains("99999")){

                                    obj.URLReq= StaticVariables.BaseUrl+"search_cat_district?cat="+cat.getId()+"&dist="+search_districtid;
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, obj,"Search").addToBackStack("Search").commit();

                                }else {
                                    obj.URLReq= StaticVariables.BaseUrl+"search_category_location?cat="+cat.getId()+"&loc="+search_cityid;
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, obj,"Search").addToBackStack("Search").commit();
                                }
                            }
                        }


                    }else {

                        District district=locList.get(groupPosition);
                        // A district with at most one city is searched as a whole, with a category
                        // filter when one was chosen earlier.
                        if(district.getCities().size()<=1){



                            if(!search_catid.isEmpty()){

                                SearchFrag search_frag=new SearchFrag();
                                // A district without cities is picked as its "All" entry.
                                search_frag.search_cityid="99999";
                                // Storing "99999" means the new SearchFrag receives the same
                                // all-city value that the child handler writes for an all entry.
                                search_frag.search_districtid=""+district.getId();
                                search_frag.search_catid=search_catid;
                                search_frag.search_sub_catid=search_sub_catid;

                                search_frag.URLReq= StaticVariables.BaseUrl+"search_cat_district?cat="+search_catid+"&dist="+district.getId();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, search_frag,"Search").addToBackStack("Search").commit();

                            }else {    //non category selected

                                // Without a category this is a plain district search.
                                SearchFrag search_frag=new SearchFrag();
                                search_frag.search_cityid="99999";
                                search_frag.search_districtid=""+district.getId();
                                search_frag.search_catid=search_catid;
                                search_frag.search_sub_catid=search_sub_catid;

                                search_frag.URLReq= StaticVariables.BaseUrl+"search_district?dist="+district.getId();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, search_frag,"Search").addToBackStack("Search").commit();

                            }

                        }
                    }

                }catch (Exception e){

                }


                // Returning false lets ExpandableListView expand or collapse the group after any
                // search above has started.
                return false;
            }
        });

        return view;
    }



    /**
     * Fetches one category's icon on a background thread through Glide's blocking get, then
     * attaches the bitmap to that category on the main thread.
     */
    public class ImageDownloaderSub4 extends AsyncTask<Category, Void, Bitmap> {

        Category c=null;

        @Override
        protected Bitmap doInBackground(Category... params) {
            // Only the first argument is used; keeping it in c lets onPostExecute know which
            // category the bitmap belongs to.
            c=params[0];
            try {

                // load the category icon as a 20x20 bitmap
                return Glide.with(ExpandableList.this)
                        .load(StaticVariables.IconsUrl2+c.getBitmap())
                        .asBitmap()
                        .into(20, 20)
                        .get();

            }catch (NullPointerException e){
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            // A failed or interrupted load returns null, which onPostExecute then passes to
            // setBitmap.
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            try {
                // If doInBackground never assigned c, the resulting NullPointerException is caught
                // here and only printed.
                c.setBitmap(result);  //set bitmap to category

            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }
    }
}
