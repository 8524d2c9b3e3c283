package com.obtaria.automachan.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's stored settings (language, last sync month, landing background) in
 * one private SharedPreferences file; getters give "" when nothing is stored.
 */
public class ManageSharedPreference {

    private static final String PREF_FILE = "automachan_prefs";
    private static final String KEY_LANG = "lang";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_BG = "bg";
    private static final String KEY_BG_IMG = "bg_img";

    /**
     * Every accessor opens the same private file, so a value written on one screen is read on all
     * others.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // A missing key gives "" rather than null, so callers can test for "" on first run.
        return prefs(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply() returns at once and writes to disk in the background. The next get in this
        // process already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * "0" English, "1" Sinhala, "2" Tamil.
     */
    public static String getLang(Context context) {
        return get(context, KEY_LANG);
    }

    public static void setSharedPrefLang(Context context, String lang) {
        set(context, KEY_LANG, lang);
    }

    /**
     * activity_splash keeps the last sync month ("yyyy-MM") here.
     */
    public static String getUserName(Context context) {
        // The value lives under the "user_name" entry of the file. Renaming KEY_USER_NAME would
        // lose every value already stored.
        return get(context, KEY_USER_NAME);
    }

    public static void setSharedPref(Context context, String value) {
        set(context, KEY_USER_NAME, value);
    }

    /**
     * The landing background choice, "0" to "3" in SettingsFrag's list order.
     */
    public static String getPrefBg(Context context) {
        return get(context, KEY_BG);
    }

    public static void setPrefBg(Context context, String bg) {
        set(context, KEY_BG, bg);
    }

    /**
     * The Uri, as text, of the image picked for background "3".
     */
    public static void setPrefBgImg(Context context, String uri) {
        set(context, KEY_BG_IMG, uri);
    }
}
