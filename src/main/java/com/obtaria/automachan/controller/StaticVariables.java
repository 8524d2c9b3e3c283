package com.obtaria.automachan.controller;

import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.District;

import java.util.List;

/**
 * Values shared by every screen: the language in use (0 English, 1 Sinhala, 2 Tamil), the lists
 * loaded at start and the server's addresses. BaseUrl is read from the "automachan.baseUrl"
 * setting and points at the server on this machine when it is not given.
 */
public class StaticVariables {

    public static int language = 0;

    public static List<Category> catList;
    public static List<District> districtLis;

    public static String[] key_words = {"Mechanic", "Driver", "Electrician", "Plumber", "Carpenter",
            "Painter", "Mason", "Welder", "Tyre", "Battery", "Car wash", "Tinker", "AC repair"};

    /**
     * Read once, when the class loads. Setting the property later changes neither BaseUrl nor the
     * addresses built from it below.
     */
    public static String BaseUrl = System.getProperty("automachan.baseUrl", "http://localhost:8080/");

    public static String getcategory = BaseUrl + "get_categories";
    public static String getdistrictcities = BaseUrl + "get_district_cities";
    /**
     * Ends with "kw=" so the keyword is appended. resultkeywords ends with "?" and takes a whole
     * query string.
     */
    public static String KeywordSearchUrl = BaseUrl + "search_keywords?kw=";
    public static String resultkeywords = BaseUrl + "search_keywords?";
    public static String menuserchcategory = BaseUrl + "search_category?cat=";
    public static String resultcatloc = BaseUrl + "search_category_location?";
    public static String defaulSearch = BaseUrl + "search_default?";
    public static String bannerAdsRetrieve = BaseUrl + "get_banner?cat=catidxx";
    public static String getuserdetails = BaseUrl + "get_user_details?";
    public static String BookABassURL = BaseUrl + "book_a_bass";
    public static String AddServiceURL = BaseUrl + "add_service";
    public static String IconsUrl = BaseUrl + "icons/";
    public static String IconsUrl2 = BaseUrl + "icons/";
}
