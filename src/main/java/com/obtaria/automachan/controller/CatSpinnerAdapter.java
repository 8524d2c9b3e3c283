/*
 * Supplies Category rows to a spinner: each row shows the category's text and, when resId finds a
 * matching drawable, that drawable loaded as its icon through Glide. getItemId returns the
 * category's own id rather than its position, so selections can be mapped straight back to stored
 * categories.
 */
package com.obtaria.automachan.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtaria.automachan.R;
import com.obtaria.automachan.model.Category;

import java.util.ArrayList;

public class CatSpinnerAdapter extends BaseAdapter {
    Context context;
    ArrayList<Category> categories;
    LayoutInflater inflter;

    public CatSpinnerAdapter(Context applicationContext, ArrayList<Category> categories) {
        super();
        this.context = applicationContext;
        this.categories = categories;
        inflter = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Category getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return categories.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A new row is inflated on every call; the recycled view passed in is never reused.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        ImageView icon = (ImageView) view.findViewById(R.id.imageView);
        TextView names = (TextView) view.findViewById(R.id.cat_textView);
        try {
            int id = resId(categories.get(i));
            // An id of 0 means either no drawable has that name or resId skipped the category, so
            // the icon stays as the layout inflated it.
            if (id != 0) Glide.with(context).load(id).asBitmap().into(icon);
            names.setText(categories.get(i).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Builds a drawable name from "a" plus the icon string without its last four characters, e.g.
     * "tool.png" becomes "atool", and returns 0 when getIdentifier finds nothing. Negative
     * category ids return 0 with no lookup. An icon shorter than four characters throws
     * StringIndexOutOfBoundsException, which is caught and also leaves 0.
     */
    int resId(Category cat) {
        int id = 0;
        try {
            if (cat.getId() < 0) return id;
            id = context.getResources().getIdentifier(
                    "a" + cat.getIcon().substring(0, cat.getIcon().length() - 4),
                    "drawable", context.getPackageName());
        } catch (Resources.NotFoundException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return id;
    }
}
