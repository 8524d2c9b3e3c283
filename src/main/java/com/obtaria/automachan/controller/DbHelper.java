/*
 * Keeps districts, cities, categories, subcategories and favourite workers in a local SQLite
 * database and maps the rows back to model objects. dbOpen must be called before any insert or
 * retrieve method, because they all use the db field it sets; dbClose closes that connection.
 * Inserts use REPLACE, so writing a row whose id already exists overwrites it, and each parent row
 * is written before its nested child rows. Single-row lookups return a new, unfilled model object
 * when nothing matches, and list lookups return an empty list. deleteFavourit instead opens and
 * closes its own handle.
 */
package com.obtaria.automachan.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.City;
import com.obtaria.automachan.model.District;
import com.obtaria.automachan.model.SubCategory;
import com.obtaria.automachan.model.WorkerPOJO;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "HB";
    /**
     * onUpgrade is empty, so raising this version changes no existing table.
     */
    private static int DB_VERSION = 1;
    /**
     * Set by dbOpen. Until then it is null, and every insert and retrieve method throws
     * NullPointerException.
     */
    private SQLiteDatabase db;
    private Context context;
    /**
     * A second helper created by dbOpen. It owns the connection held in db and is the object
     * dbClose closes.
     */
    private DbHelper dbHelper;


    public DbHelper(Context applicationcontext) {
        super(applicationcontext, DB_NAME, null, DB_VERSION);
        context = applicationcontext;
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this again on an existing database leaves its
     * tables and rows untouched. dbOpen relies on that by calling it on every open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String sqlQuery1 = "CREATE TABLE IF NOT EXISTS tbl_district (" +
                "id INTEGER PRIMARY KEY," +
                "district TEXT ," +
                "sinhala TEXT ," +
                "tamil TEXT)";
        db.execSQL(sqlQuery1);

        String sqlQuery2 = "CREATE TABLE IF NOT EXISTS tbl_city (" +
                "id INTEGER PRIMARY KEY," +
                "city TEXT ," +
                "sinhala TEXT ," +
                "tamil TEXT ," +
                "districtId INTEGER)";
        db.execSQL(sqlQuery2);

        // The icon text is the value CatSpinnerAdapter.resId turns into a drawable name.
        String sqlQuery3 = "CREATE TABLE IF NOT EXISTS tbl_categories (" +
                "id INTEGER PRIMARY KEY," +
                "category TEXT ," +
                "sinhala TEXT ," +
                "tamil TEXT ," +
                "icon TEXT)";
        db.execSQL(sqlQuery3);

        String sqlQuery4 = "CREATE TABLE IF NOT EXISTS tbl_sub_categories (" +
                "id INTEGER PRIMARY KEY," +
                "subcategory TEXT ," +
                "sinhala TEXT ," +
                "tamil TEXT ," +
                "categoryId INTEGER)";
        db.execSQL(sqlQuery4);

        // The id here is the worker id that insertFavourits parses to a number; age is kept as
        // text.
        String sqlQuery5 = "CREATE TABLE IF NOT EXISTS tbl_fav_workers (" +
                "id INTEGER PRIMARY KEY," +
                "name TEXT ," +
                "maincategory TEXT ," +
                "city TEXT ," +
                "age TEXT ," +
                "contactno TEXT ," +
                "image TEXT)";
        db.execSQL(sqlQuery5);
    }

    /**
     * Opens a writable connection through a fresh helper and reruns onCreate on it, so every table
     * exists before the first query on db.
     */
    public void dbOpen() {
        dbHelper = new DbHelper(context);
        db = dbHelper.getWritableDatabase();
        this.onCreate(db);
    }

    public void dbClose() {
        // After this, db refers to a closed database, so queries need another dbOpen first.
        dbHelper.close();
    }

    /**
     * Writes each district and then all of its cities before moving on, reusing the two compiled
     * statements. No transaction is opened, so each executeInsert commits on its own. A null
     * district, sinhala or tamil value makes bindString throw IllegalArgumentException, and the
     * rows written before it remain.
     */
    public void insertDistrict(List<District> districts) {

        SQLiteStatement stmt = db.compileStatement("REPLACE INTO tbl_district(id,district,sinhala,tamil)VALUES(?,?,?,?)");
        SQLiteStatement cityStmt = db.compileStatement("REPLACE INTO tbl_city(id,city,sinhala,tamil,districtId) VALUES(?,?,?,?,?)");
        for (District d : districts) {
            // Clears the previous row's values before this row is bound.
            stmt.clearBindings();
            stmt.bindLong(1, d.getId());
            stmt.bindString(2, d.getDistrict());
            stmt.bindString(3, d.getSinhala());
            stmt.bindString(4, d.getTamil());
            stmt.executeInsert();

            // Bound as text, as the values were written as quoted literals
            for (City c : d.getCities()) {
                cityStmt.clearBindings();
                // String.valueOf turns a null field into the text "null", so city fields never
                // reach bindString as null.
                cityStmt.bindString(1, String.valueOf(c.getId()));
                cityStmt.bindString(2, String.valueOf(c.getCity()));
                cityStmt.bindString(3, String.valueOf(c.getSinhala()));
                cityStmt.bindString(4, String.valueOf(c.getTamil()));
                cityStmt.bindString(5, String.valueOf(c.getDistrict_id()));
                cityStmt.executeInsert();
            }
        }
    }

    /**
     * Reads every district in table order. Cities are not attached; retrieveCities loads them by
     * district id.
     */
    public List<District> retrieveDistricts() {
        List<District> districts = new ArrayList<District>();
        String query = "SELECT id,district,sinhala,tamil FROM tbl_district ";
        Cursor cursor = db.rawQuery(query, null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned; the other readers in this class behave the same
        // way.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            District d = new District();
            d.setId(cursor.getInt(0));
            d.setDistrict(cursor.getString(1));
            d.setSinhala(cursor.getString(2));
            d.setTamil(cursor.getString(3));
            districts.add(d);
            cursor.moveToNext();
        }
        cursor.close();
        return districts;
    }

    /**
     * When no row matches, the District comes back with its fields at their defaults. id is the
     * primary key, so at most one row can match.
     */
    public District retrieveDistrict(String id) {
        String query = "SELECT id,district,sinhala,tamil FROM tbl_district WHERE id = ?";
        District d = new District();
        // rawQuery binds arguments as text, but the id column's INTEGER affinity converts "5" to 5
        // before comparing, so numeric ids still match.
        Cursor cursor = db.rawQuery(query, new String[]{id + ""});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            d.setId(cursor.getInt(0));
            d.setDistrict(cursor.getString(1));
            d.setSinhala(cursor.getString(2));
            d.setTamil(cursor.getString(3));
            cursor.moveToNext();
        }
        cursor.close();
        return d;
    }

    public int getDistrictsCount() {
        // The count is the size of a cursor over every id.
        String countQuery = "SELECT  id FROM tbl_district";
        Cursor cursor = db.rawQuery(countQuery, null);
        int numOfrows = cursor.getCount();
        cursor.close();
        return numOfrows;
    }

    /**
     * Returns one district's cities sorted by English name. The districtId column is not copied
     * into the City objects.
     */
    public List<City> retrieveCities(int id) {
        List<City> cities = new ArrayList<City>();
        String query = "SELECT id,city,sinhala,tamil FROM tbl_city WHERE districtId = ? ORDER BY city asc";
        // insertDistrict binds districtId as text, but the column's INTEGER affinity stores
        // numeric text such as "5" as the integer 5, so this lookup matches.
        Cursor cursor = db.rawQuery(query, new String[]{id + ""});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            City c = new City();
            c.setId(cursor.getInt(0));
            c.setCity(cursor.getString(1));
            c.setSinhala(cursor.getString(2));
            c.setTamil(cursor.getString(3));
            cities.add(c);
            cursor.moveToNext();
        }
        cursor.close();
        return cities;
    }

    /**
     * Returns an unfilled City when the id matches no row.
     */
    public City retrieveCityByCityId(String id) {
        String query = "SELECT id,city,sinhala,tamil FROM tbl_city WHERE id = ?";
        City c = new City();
        Cursor cursor = db.rawQuery(query, new String[]{id + ""});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            c.setId(cursor.getInt(0));
            c.setCity(cursor.getString(1));
            c.setSinhala(cursor.getString(2));
            c.setTamil(cursor.getString(3));
            cursor.moveToNext();
        }
        cursor.close();
        return c;
    }

    /**
     * Uses the same pattern as insertDistrict. Each subcategory is stored under the category id it
     * carries itself, not the id of the loop's current category. A null category, sinhala, tamil
     * or icon value makes bindString throw, and earlier rows stay written.
     */
    public void insertCategories(List<Category> categories) {

        SQLiteStatement stmt = db.compileStatement("REPLACE INTO tbl_categories(id,category,sinhala,tamil,icon)VALUES(?,?,?,?,?)");
        SQLiteStatement stmt2 = db.compileStatement("REPLACE INTO tbl_sub_categories(id,subcategory,sinhala,tamil,categoryId)VALUES(?,?,?,?,?)");
        for (Category c : categories) {
            stmt.clearBindings();
            stmt.bindLong(1, c.getId());
            stmt.bindString(2, c.getCategory());
            stmt.bindString(3, c.getSinhala());
            stmt.bindString(4, c.getTamil());
            stmt.bindString(5, c.getIcon());
            stmt.executeInsert();

            for (SubCategory a : c.getSubCategories()) {
                stmt2.clearBindings();
                stmt2.bindLong(1, a.getId());
                stmt2.bindString(2, a.getSubcategory());
                stmt2.bindString(3, a.getSinhala());
                stmt2.bindString(4, a.getTamil());
                stmt2.bindLong(5, a.getCategory());
                stmt2.executeInsert();
            }
        }
    }

    /**
     * Returns an unfilled Category when nothing matches. Subcategories are not loaded. The English
     * name is logged, serving as both tag and message.
     */
    public Category retrieveCategory(String id) {
        Category category = new Category();
        String query = "SELECT id,category,sinhala,tamil,icon FROM tbl_categories WHERE id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{id + ""});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            category.setId(cursor.getInt(0));
            category.setCategory(cursor.getString(1));
            category.setSinhala(cursor.getString(2));
            category.setTamil(cursor.getString(3));
            category.setIcon(cursor.getString(4));
            Log.i("" + cursor.getString(1), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return category;
    }

    /**
     * Returns all categories in table order without their subcategories, logging each English
     * name.
     */
    public List<Category> retrieveCategories() {
        List<Category> categories = new ArrayList<Category>();
        String query = "SELECT id,category,sinhala,tamil,icon FROM tbl_categories";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Category c = new Category();
            c.setId(cursor.getInt(0));
            c.setCategory(cursor.getString(1));
            c.setSinhala(cursor.getString(2));
            c.setTamil(cursor.getString(3));
            c.setIcon(cursor.getString(4));
            categories.add(c);
            Log.i("" + cursor.getString(1), cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();
        return categories;
    }

    /**
     * Returns an unfilled SubCategory when the id matches no row.
     */
    public SubCategory retrieveSubCategory(String id) {
        String query = "SELECT id,subcategory,sinhala,tamil,categoryId FROM tbl_sub_categories WHERE id = ?";
        SubCategory a = new SubCategory();
        Cursor cursor = db.rawQuery(query, new String[]{id + ""});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            a.setId(cursor.getInt(0));
            a.setSubcategory(cursor.getString(1));
            a.setSinhala(cursor.getString(2));
            a.setTamil(cursor.getString(3));
            a.setCategory(cursor.getInt(4));
            cursor.moveToNext();
        }
        cursor.close();
        return a;
    }

    /**
     * Returns the subcategories of one category in table order.
     */
    public List<SubCategory> retrieveSubCategories(int id) {
        List<SubCategory> categories = new ArrayList<SubCategory>();
        String query = "SELECT id,subcategory,sinhala,tamil,categoryId FROM tbl_sub_categories WHERE categoryId = ?";
        Cursor cursor = db.rawQuery(query, new String[]{id + ""});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SubCategory a = new SubCategory();
            a.setId(cursor.getInt(0));
            a.setSubcategory(cursor.getString(1));
            a.setSinhala(cursor.getString(2));
            a.setTamil(cursor.getString(3));
            a.setCategory(cursor.getInt(4));
            categories.add(a);
            cursor.moveToNext();
        }
        cursor.close();
        return categories;
    }

    /**
     * Runs the same query as retrieveCategory and returns the whole Category without logging;
     * callers read getIcon from the result.
     */
    public Category getCategoryIcon(String id) {
        String query = "SELECT id,category,sinhala,tamil,icon FROM tbl_categories WHERE id = ?";
        Cursor cursor = db.rawQuery(query, new String[]{id + ""});
        Category category = new Category();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            category.setId(cursor.getInt(0));
            category.setCategory(cursor.getString(1));
            category.setSinhala(cursor.getString(2));
            category.setTamil(cursor.getString(3));
            category.setIcon(cursor.getString(4));
            cursor.moveToNext();
        }
        cursor.close();
        return category;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The worker id is parsed with Integer.parseInt, so a non-numeric id throws
     * NumberFormatException before anything is written. Main category name and age go through
     * String.valueOf, so a null there is stored as "null". A null name, city, contact number or
     * image makes bindString throw. Because REPLACE is used, saving the same worker twice leaves
     * one row.
     */
    public void insertFavourits(WorkerPOJO workerPOJO) {

        SQLiteStatement stmt = db.compileStatement("REPLACE INTO tbl_fav_workers(id,name,maincategory,city,age,contactno,image)VALUES(?,?,?,?,?,?,?)");
        stmt.clearBindings();
        stmt.bindLong(1, Integer.parseInt(workerPOJO.getId()));
        stmt.bindString(2, workerPOJO.getName());
        stmt.bindString(3, String.valueOf(workerPOJO.getMaincategoryname()));
        stmt.bindString(4, workerPOJO.getCity());
        stmt.bindString(5, String.valueOf(workerPOJO.getAge()));
        stmt.bindString(6, workerPOJO.getContactno());
        stmt.bindString(7, workerPOJO.getImage());
        stmt.executeInsert();
    }

    /**
     * Uses its own writable handle from this helper instead of db and closes it after the delete.
     * The id is a bound argument, so it is compared as a value; an unknown id deletes nothing.
     */
    public void deleteFavourit(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM tbl_fav_workers WHERE id = ?", new Object[]{id});
        db.close();

    }

    /**
     * Returns every stored favourite, with id and age read back as strings.
     */
    public List<WorkerPOJO> retrieveFavWorkers() {
        List<WorkerPOJO> workers = new ArrayList<WorkerPOJO>();
        String query = "SELECT id,name,maincategory,city,age,contactno,image FROM tbl_fav_workers";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            WorkerPOJO w = new WorkerPOJO();
            w.setId(cursor.getString(0));
            w.setName(cursor.getString(1));
            w.setMaincategoryname(cursor.getString(2));
            w.setCity(cursor.getString(3));
            w.setAge(cursor.getString(4));
            w.setContactno(cursor.getString(5));
            w.setImage(cursor.getString(6));
            workers.add(w);
            cursor.moveToNext();
        }
        cursor.close();
        return workers;
    }
}
