package com.obtaria.automachan.controller;

import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.SubCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Category objects with their sub-categories from a JSON array and keeps the last result
 * in a shared static list.
 */
public class CategoriesController {

    /**
     * Null until getCategoriesFromJson first runs.
     */
    public static List<Category> categoriesList;

    /**
     * Returns the list that is also stored in categoriesList, with categories in the array's
     * order. An empty array gives an empty list, not null.
     */
    public static List<Category> getCategoriesFromJson(String jsonStr) {

        // As in DistrictController, the shared list is replaced before parsing, so a failed parse
        // leaves it partly filled while null is returned.
        categoriesList = new ArrayList<>();
        try {
            JSONArray mainArray = new JSONArray(jsonStr);
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject jsonObject = mainArray.getJSONObject(i);
                List<SubCategory> subCategories = new ArrayList<SubCategory>();
                Category c = new Category(
                        jsonObject.getInt("id"),
                        jsonObject.getString("icon"),
                        jsonObject.getString("sinhala"),
                        jsonObject.getString("tamil"),
                        jsonObject.getString("category")
                );
                // Every category object needs a "subcategories" array. An empty one gives a
                // category with no sub-categories.
                JSONArray subArr = jsonObject.getJSONArray("subcategories");
                for (int j = 0; j < subArr.length(); j++) {
                    JSONObject sObj = subArr.getJSONObject(j);
                    // Each sub-category takes its category id from the parent object.
                    SubCategory s = new SubCategory(
                            sObj.getInt("id"),
                            sObj.getString("subcategory"),
                            sObj.getString("sinhala"),
                            sObj.getString("tamil"),
                            jsonObject.getInt("id")
                    );
                    subCategories.add(s);
                }
                c.setSubCategories(subCategories);
                categoriesList.add(c);
            }
            // Any missing key or wrong type throws JSONException, discarding the whole result.
            return categoriesList;
        } catch (JSONException e) {
            // The error is only printed, so callers see null and must check for it.
            e.printStackTrace();
        }
        return null;
    }

}
