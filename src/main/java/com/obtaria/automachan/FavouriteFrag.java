package com.obtaria.automachan;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.controller.WorkerAdapter;
import com.obtaria.automachan.model.WorkerPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the favourite workers read from the local database, or swaps itself for Empty_favourits
 * when there are none.
 */
public class FavouriteFrag extends Fragment {

    List<WorkerPOJO> favWorkers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        final ListView list = (ListView) view.findViewById(R.id.favorites);

        TextView lable1 = (TextView) view.findViewById(R.id.textView);

        // Language 1 relabels the heading; other values keep the layout's text.
        if (StaticVariables.language == 1) {

            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "iskpota.ttf");

            lable1.setTypeface(type);

            lable1.setTextSize(20);

            lable1.setText("ප්‍රියතමයන්");
            // Passing null replaces the custom typeface set above, so only the bold style of the
            // default font is left.
            lable1.setTypeface(null, Typeface.BOLD);

        }



        DbHelper dbHelper = new DbHelper(getContext());
        dbHelper.dbOpen();

        favWorkers = dbHelper.retrieveFavWorkers();
        // The list is read before closing, so the adapter works on the retrieved list, not on the
        // open database.
        dbHelper.close();

        if (!favWorkers.isEmpty()) {
            WorkerAdapter workerAdapter = new WorkerAdapter(getActivity(), R.layout.tile_of_worker, favWorkers);
            list.setAdapter(workerAdapter);
        } else {

            // The view is still returned and committed to the transaction; the replace takes
            // effect once the fragment manager runs it. The favourites entry is popped first, so
            // the empty screen takes its place and back leaves it for the screen before.
            Empty_favourits empty_favourits = new Empty_favourits();

            getActivity().getSupportFragmentManager().popBackStack();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, empty_favourits, "Search").addToBackStack("Search").commit();


        }


        return view;



    }
}
