package com.obtaria.automachan.model;

import com.obtaria.automachan.controller.StaticVariables;

/**
 * A city with its names in English, Sinhala and Tamil and the id of its district.
 */
public class City {

    private int id;
    private String city;
    private String sinhala;
    private String tamil;
    private int district_id;

    public City() {
    }

    /**
     * The names go in Tamil, Sinhala, English order, as DistrictController and SearchFrag pass
     * them.
     */
    public City(int id, String tamil, String sinhala, String city, int district_id) {
        // Every name argument is a String. Passing English first still compiles but shows the
        // English name for Tamil.
        this.id = id;
        this.tamil = tamil;
        this.sinhala = sinhala;
        this.city = city;
        this.district_id = district_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public int getDistrict_id() {
        return district_id;
    }

    /**
     * The name in the current language.
     */
    @Override
    public String toString() {
        // Same switch as Category: 1 Sinhala, 2 Tamil, anything else English. Nothing is cached,
        // so a language change shows at the next call.
        if (StaticVariables.language == 1) {
            return sinhala;
        }
        if (StaticVariables.language == 2) {
            return tamil;
        }
        return city;
    }
}
