package com.obtaria.automachan.controller;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtaria.automachan.R;
import com.obtaria.automachan.WorkerProfileFrag;
import com.obtaria.automachan.model.WorkerPOJO;

import java.util.List;

/**
 * List of worker tiles in the given layout; tapping a tile opens that worker's profile.
 */
public class WorkerAdapter extends ArrayAdapter<WorkerPOJO> {

    /**
     * The worker whose tile was tapped last; WorkerProfileFrag shows this one.
     */
    public static WorkerPOJO selectedWorker;

    private int layoutRes;

    public WorkerAdapter(Context context, int layoutRes, List<WorkerPOJO> workers) {
        super(context, layoutRes, workers);
        this.layoutRes = layoutRes;
    }

    /**
     * Adds the rows of a later page that are not in the list yet (by id) at the end: after a
     * refresh the pager asks its pages again.
     */
    public void appendToList(List<WorkerPOJO> workers) {
        insertNew(workers, getCount());
    }

    /**
     * Puts the refreshed rows that are not in the list yet (by id) at the top, in their order.
     */
    public void appendToListReverse(List<WorkerPOJO> workers) {
        insertNew(workers, 0);
    }

    /**
     * The position moves on after each insert, so new rows keep their given order: inserting [a,
     * b] at 0 into [c] gives [a, b, c]. hasWorker also sees rows added in this loop, so a
     * duplicate inside workers goes in only once.
     */
    private void insertNew(List<WorkerPOJO> workers, int position) {
        for (WorkerPOJO w : workers) {
            if (!hasWorker(w.getId())) {
                insert(w, position);
                position++;
            }
        }
    }

    /**
     * A linear scan for each incoming row, so adding m rows to n costs about n times m
     * comparisons. TextUtils.equals treats two null ids as equal, so only the first row with a
     * null id is kept.
     */
    private boolean hasWorker(String id) {
        for (int i = 0; i < getCount(); i++) {
            if (TextUtils.equals(id, getItem(i).getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh tile is inflated on every call, as in CatSpinnerAdapter, so a recycled tile
        // never keeps another worker's photo.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        final WorkerPOJO worker = getItem(position);

        TextView name = (TextView) view.findViewById(R.id.wpname);
        TextView category = (TextView) view.findViewById(R.id.cat_textView);
        TextView city = (TextView) view.findViewById(R.id.lblCity);
        ImageView photo = (ImageView) view.findViewById(R.id.imageView);

        name.setText(worker.getName());
        category.setText(worker.getMaincategoryname());
        city.setText(worker.getCity());
        // With no image, the photo keeps what the freshly inflated layout shows.
        if (!TextUtils.isEmpty(worker.getImage())) {
            Glide.with(getContext()).load(worker.getImage()).into(photo);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the transaction so WorkerProfileFrag finds this worker when it is
                // created.
                selectedWorker = worker;
                ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frg_container, new WorkerProfileFrag(), "WorkerProfile")
                        .addToBackStack("WorkerProfile").commit();
            }
        });
        return view;
    }
}
