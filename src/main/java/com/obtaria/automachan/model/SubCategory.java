/*
 * Holds one sub-category's id, names and parent category id as a plain bean; toString reads
 * StaticVariables.language on every call, so the same object relabels itself after a language
 * switch.
 */
package com.obtaria.automachan.model;

import com.obtaria.automachan.controller.StaticVariables;

/**
 * A sub-category with its names in English, Sinhala and Tamil and the id of the category it
 * belongs to.
 */
public class SubCategory {

    private int id;
    private String subcategory;
    private String sinhala;
    private String tamil;
    /**
     * The parent category's id, not a Category object; CategoriesController copies it from the
     * enclosing JSON object's id.
     */
    private int category;

    public SubCategory() {
    }

    /**
     * Argument order is id, English, Sinhala, Tamil, then the parent's id.
     */
    public SubCategory(int id, String subcategory, String sinhala, String tamil, int category) {
        this.id = id;
        this.subcategory = subcategory;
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

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * The name in the current language.
     */
    @Override
    public String toString() {
        // Languages other than 1 and 2, 0 included, give the English name.
        if (StaticVariables.language == 1) {
            return sinhala;
        }
        if (StaticVariables.language == 2) {
            return tamil;
        }
        return subcategory;
    }
}
