package com.obtaria.automachan.model;

/**
 * A worker's profile details from the server (filled by Gson, so the field names are the JSON
 * keys).
 */
public class WorkerMain {

    /**
     * Gson matches fields by name, so "experiance" must keep this spelling. A key missing from the
     * JSON leaves its field null.
     */
    private String experiance;
    private String permaddress;
    private String city;
    private String description;
    private String contactno;
    private String fixedline;
    private String contactno2;

    public String getExperiance() {
        return experiance;
    }

    public String getPermaddress() {
        return permaddress;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getContactno() {
        return contactno;
    }

    public String getFixedline() {
        return fixedline;
    }

    public String getContactno2() {
        return contactno2;
    }
}
