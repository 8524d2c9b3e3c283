/*
 * Parses a JSON array of districts, each with a nested "cities" array, into District objects that
 * carry their City lists. The latest result is also kept in the static districtsList. For example,
 * [{"id":3,…,"cities":[{"id":7,…}]}] gives one district with id 3 holding one city with id 7 and
 * district id 3. A missing or mistyped field makes the method log the JSONException and return
 * null.
 */
package com.obtaria.automachan.controller;

import com.obtaria.automachan.model.City;
import com.obtaria.automachan.model.District;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictController {

    public static List<District> districtsList;

    public static List<District> getDistrictsFromJson(String jsonStr) {

        // The list is replaced before parsing begins. After a failure it still holds the districts
        // parsed before the bad entry, even though the method returns null.
        districtsList = new ArrayList<>();
        try {
            JSONArray mainArray = new JSONArray(jsonStr);
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject jsonObject = mainArray.getJSONObject(i);
                List<City> cities = new ArrayList<City>();
                District d = new District(
                        jsonObject.getInt("id"),
                        jsonObject.getString("district"),
                        jsonObject.getString("sinhala"),
                        jsonObject.getString("tamil")
                );
                JSONArray citiesArr = jsonObject.getJSONArray("cities");
                for (int j = 0; j < citiesArr.length(); j++) {
                    JSONObject cObj = citiesArr.getJSONObject(j);
                    // Each city takes its district id from the enclosing district object, not from
                    // the city's own JSON.
                    City c = new City(
                            cObj.getInt("id"),
                            cObj.getString("tamil"),
                            cObj.getString("sinhala"),
                            cObj.getString("city"),
                            jsonObject.getInt("id")
                    );
                    cities.add(c);
                }
                d.setCities(cities);
                districtsList.add(d);
            }
            return districtsList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
