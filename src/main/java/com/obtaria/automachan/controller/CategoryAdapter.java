/*
 * Backs an expandable list whose groups are Category objects and whose children are the
 * SubCategory entries each category holds. Group rows show the category's text beside a fixed
 * filter icon, and child rows show the subcategory's text. Both row kinds reuse the convertView
 * the list offers and rebind its text on every call. Positions serve as ids. The nested AsyncTask
 * loads the same fixed icon as a 20 by 20 bitmap into the ImageView carried by an
 * imageViewCategory request.
 */
package com.obtaria.automachan.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtaria.automachan.R;
import com.obtaria.automachan.model.Category;
import com.obtaria.automachan.model.SubCategory;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class CategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Category> categoryList;

    public CategoryAdapter(Context context, List<Category> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Throws IndexOutOfBoundsException when either position is past the end of its list; there
        // are no bounds checks here.
        return categoryList.get(groupPosition).getSubCategories().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's position within its group is used as its id.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        SubCategory item = (SubCategory) getChild(groupPosition, childPosition);
        // Inflation happens only when no recycled row is supplied; a recycled row keeps its views
        // and only its text is replaced below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_items, null);
        }

        TextView sequence = (TextView) convertView
                .findViewById(R.id.sequence);
        TextView item1 = (TextView) convertView.findViewById(R.id.childItem);

        // Text is set on every call, so a recycled row never keeps the label of the subcategory it
        // showed before.
        item1.setText(item.toString());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        categoryList.get(groupPosition).getSubCategories();
        // Returns 0 for every group, whatever the category's subcategory list holds.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups; the other methods index the list without a null
        // check.
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Category headerTitle = (Category) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.group_items, null);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.heading);
        ImageView category_icon = (ImageView) convertView.findViewById(R.id.cat_icon_1);
        // Every group shows the same drawable; the category's own icon field is not read here.
        category_icon.setImageResource(R.drawable.icon_cats_filters);
        ImageView custom_arrow = (ImageView) convertView.findViewById(R.id.custom_arrow);
        lblListHeader.setText(headerTitle.toString());
        return convertView;
    }

    /**
     * doInBackground runs on a worker thread and blocks on Glide's get() for a 20 by 20 bitmap.
     * onPostExecute then runs on the UI thread and puts the bitmap into the request's ImageView.
     * The request is kept in a field so that onPostExecute can reach it.
     */
    public class ImageDownloaderSub4 extends AsyncTask<imageViewCategory, Void, Bitmap> {
        imageViewCategory request = null;

        @Override
        protected Bitmap doInBackground(imageViewCategory... imageViewCategories) {
            request = imageViewCategories[0];
            try {
                // A blocking get() is not allowed on the main thread, which is why it sits in
                // doInBackground. Interruption or a failed load is printed, and null is passed on
                // to onPostExecute.
                return Glide.with(context).load(R.drawable.icon_cats_filters).asBitmap().into(20, 20).get();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            try {
                // A null bitmap clears the image. A null request or ImageView throws
                // NullPointerException, which is caught and printed.
                request.iv.setImageBitmap(bitmap);
                request.iv.invalidate();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passed as the single argument to ImageDownloaderSub4; only iv is read there.
     */
    public static class imageViewCategory {

        /**
         * Each request keeps its own ImageView and Category.
         */
        public ImageView iv;
        public Category ca;

        public imageViewCategory(ImageView iv, Category ca) {
            this.iv = iv;
            this.ca = ca;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Every child reports itself as selectable, so the list delivers child clicks.
        return true;
    }
}
