/*
 * Gson fills every field from a result row, all as strings, id and age included; the setters let
 * code build a worker by hand, though maincategory and category have none and stay null unless
 * parsed.
 */
package com.obtaria.automachan.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A worker as a search result row (filled by Gson, so the field names are the JSON keys) or as a
 * stored favourite.
 */
public class WorkerPOJO {

    /**
     * Compared as text by WorkerAdapter to skip duplicates, so "7" and "07" count as two workers.
     */
    private String id;
    private String name;
    private String maincategory;
    private String maincategoryname;
    private String city;
    private String age;
    private String contactno;
    private String image;
    /**
     * Ids of all the worker's categories, the main one included.
     */
    private List<String> category;
    /**
     * Transient, so Gson neither reads nor writes it.
     */
    private transient Bitmap bitmap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaincategory() {
        return maincategory;
    }

    public String getMaincategoryname() {
        return maincategoryname;
    }

    public void setMaincategoryname(String maincategoryname) {
        this.maincategoryname = maincategoryname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getContactno() {
        return contactno;
    }

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    /**
     * WorkerAdapter loads this into the tile with Glide only when it is not empty.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Null when the row has no category key, since Gson leaves missing fields unset.
     */
    public List<String> getCategory() {
        return category;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
