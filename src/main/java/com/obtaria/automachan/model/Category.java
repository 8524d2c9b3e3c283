package com.obtaria.automachan.model;

import android.graphics.Bitmap;

import com.obtaria.automachan.controller.StaticVariables;

import java.util.ArrayList;
import java.util.List;

/**
 * A service category with its names in English, Sinhala and Tamil, its icon file name and its
 * sub-categories.
 */
public class Category {

    private int id;
    private String category;
    private String sinhala;
    private String tamil;
    private String icon;
    /**
     * Starts empty rather than null, so callers can iterate without a null check unless
     * setSubCategories(null) is called.
     */
    private List<SubCategory> subCategories = new ArrayList<>();
    /**
     * Transient, so Gson and Java serialization skip it. It is null after deserialization and must
     * be set again.
     */
    private transient Bitmap bitmap;

    public Category() {
    }

    /**
     * The icon comes second and the English name last: FilteredSearch builds its placeholder as
     * (-1, "", sinhala, "Select category", "Select category").
     */
    public Category(int id, String icon, String sinhala, String tamil, String category) {
        this.id = id;
        // Every name argument is a String. Swapping the icon or the English name still compiles
        // but shows the wrong text.
        this.icon = icon;
        this.sinhala = sinhala;
        this.tamil = tamil;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSinhala() {
        return sinhala;
    }

    public void setSinhala(String sinhala) {
        this.sinhala = sinhala;
    }

    public String getTamil() {
        return tamil;
    }

    public void setTamil(String tamil) {
        this.tamil = tamil;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The name in the current language, as spinners and labels show it.
     */
    @Override
    public String toString() {
        // Any language other than 1 or 2 falls back to English. If the name in the chosen language
        // is null, null is returned.
        if (StaticVariables.language == 1) {
            return sinhala;
        }
        if (StaticVariables.language == 2) {
            return tamil;
        }
        return category;
    }
}
