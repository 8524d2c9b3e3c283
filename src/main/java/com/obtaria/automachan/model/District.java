/*
 * Holds one district's id, names and cities as a plain bean; getCities hands out the stored list
 * itself, so callers may fill it in place, and toString picks the label each time it is called.
 */
package com.obtaria.automachan.model;

import com.obtaria.automachan.controller.StaticVariables;

import java.util.ArrayList;
import java.util.List;

/**
 * A district with its names in English, Sinhala and Tamil and its cities.
 */
public class District {

    private int id;
    private String district;
    private String sinhala;
    private String tamil;
    /**
     * Starts empty, so both constructors give a non-null city list until setCities replaces it.
     */
    private List<City> cities = new ArrayList<>();

    public District() {
    }

    /**
     * Names come English, Sinhala, Tamil here, whereas City's constructor takes Tamil first.
     */
    public District(int id, String district, String sinhala, String tamil) {
        this.id = id;
        this.district = district;
        this.sinhala = sinhala;
        this.tamil = tamil;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * The name in the current language.
     */
    @Override
    public String toString() {
        // Any other value, 0 included, falls through to the English name.
        if (StaticVariables.language == 1) {
            return sinhala;
        }
        if (StaticVariables.language == 2) {
            return tamil;
        }
        return district;
    }
}
