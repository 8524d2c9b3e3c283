/*
 * Turns JSON text into worker model objects with Gson, using org.json first where the input must
 * be trimmed or unwrapped. Both list methods store their result in the shared static workerList
 * before returning it, so the latest call wins. On the exceptions they catch, the methods print
 * the stack trace and return null.
 */
package com.obtaria.automachan.controller;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtaria.automachan.model.WorkerMain;
import com.obtaria.automachan.model.WorkerPOJO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkerController {
    /**
     * Reset to an empty list at the start of each list parse, so it stays empty when that parse
     * fails.
     */
    public static List<WorkerPOJO> workerList;


    public static List<WorkerPOJO> getWorkersFromJson(String workers) {
        workerList = new ArrayList<>();

        // The anonymous TypeToken subclass keeps the generic type, so Gson builds WorkerPOJO items
        // rather than untyped maps.
        Type workerType = new TypeToken<List<WorkerPOJO>>() { }.getType();

        try {
            workerList = new Gson().fromJson(workers, workerType);

            return workerList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<WorkerPOJO> getWorkersFromJsonDef(String workers) {
        workerList = new ArrayList<>();

        Type itemType = new TypeToken<List<WorkerPOJO>>() { }.getType();

        JSONArray array = null;

        try {
            array = new JSONArray(workers);

            // Only the first 25 entries are parsed
            int realLenght = 25;

            // Caps the count: 40 entries give 25, while 10 entries give 10.
            if (array.length() < realLenght)
                realLenght = array.length();

            JSONArray newArray = new JSONArray();
            for (int i = 0; i < realLenght; i++) {
                // Throws JSONException if an entry is not an object, which makes the method return
                // null.
                newArray.put(array.getJSONObject(i));
            }

            workerList = new Gson().fromJson(newArray.toString(), itemType);

            return workerList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static WorkerMain getWorkerFromJson(String worker) {
        WorkerMain workerMain = new WorkerMain();
        JSONArray array = null;

        try {
            array = new JSONArray(worker);

            // Only the first element is read, and an empty array throws here.
            JSONObject object = array.getJSONObject(0);


            workerMain = new Gson().fromJson(object.toString(), WorkerMain.class);

            return workerMain;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }




}
