/*
 * Backs an ExpandableListView: the widget asks for counts, items and row views by group and child
 * position, and each call indexes straight into the district list and that district's city list.
 * The list is kept by reference, so changes to it show once the widget redraws. Rows are inflated
 * only when no view is passed back for reuse, and each label is the item's toString, which reads
 * StaticVariables.language at draw time.
 */
package com.obtaria.automachan.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obtaria.automachan.R;
import com.obtaria.automachan.model.City;
import com.obtaria.automachan.model.District;

import java.util.List;

/**
 * Expandable list of districts as groups and their cities as children; group and child ids are
 * plain positions.
 */
public class LocationAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<District> districts;

    public LocationAdapter(Context context, List<District> districts) {
        this.context = context;
        this.districts = districts;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Both positions must be in range for the current lists; the widget only asks below
        // getGroupCount and getChildrenCount.
        return districts.get(groupPosition).getCities().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        City item = (City) getChild(groupPosition, childPosition);
        // A reused row keeps its layout and only gets new text below, so the child layout must
        // hold the childItem id.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_items, null);
        }

        TextView item1 = (TextView) convertView.findViewById(R.id.childItem);

        item1.setText(item.toString());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount this does not check for a null list; it is only reached when that
        // count is above zero.
        return districts.get(groupPosition).getCities().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return districts.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as no groups, so the widget calls none of the other lookups.
        return districts == null ? 0 : districts.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        District headerTitle = (District) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.group_items, null);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.heading);
        lblListHeader.setText(headerTitle.toString());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }
}
