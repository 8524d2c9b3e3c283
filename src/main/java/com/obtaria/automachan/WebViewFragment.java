/*
 * Shows a grid of vehicle categories plus an all-vehicles button, each leading to a listing page.
 * A click first checks connectivity with isOnline. When online, it creates a
 * WebViewDetailsFragment, sets its URL before the commit so its onCreateView loads that page, and
 * replaces the container. When offline, showNoInternet swaps in BlankFragment instead. Both paths
 * add a back stack entry, so Back returns to this grid.
 */
package com.obtaria.automachan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class WebViewFragment extends Fragment {
    /**
     * One clickable layout per category; the seven click handlers differ only in the URL they pass
     * on.
     */
    LinearLayout linearbus, linearlory, linear3weel, linearbike, linearvan, linearsuv, linearcar;
    Button btnallvehicle;
    String URLReq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        linearbus = (LinearLayout) rootView.findViewById(R.id.linearbus);
        linearlory = (LinearLayout) rootView.findViewById(R.id.linearlory);
        linear3weel = (LinearLayout) rootView.findViewById(R.id.linear3weel);
        linearbike = (LinearLayout) rootView.findViewById(R.id.linearbike);
        linearvan = (LinearLayout) rootView.findViewById(R.id.linearvan);
        linearsuv = (LinearLayout) rootView.findViewById(R.id.linearsuv);
        linearcar = (LinearLayout) rootView.findViewById(R.id.linearcar);
        btnallvehicle = (Button) rootView.findViewById(R.id.btnallvehicle);
        // The URL must be set before commit, because the details fragment reads it when its view
        // is created. The "Classifieds" tag and "Search" back stack name are shared by every tile.
        linearbus.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            WebViewDetailsFragment detailsFragment = new WebViewDetailsFragment();
                            detailsFragment.webviewdetialsURL = "https://vehiclemarket.example/en/ad/load/buses-for-sale-in-srilanka?cat=1&subcat=4";
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, detailsFragment, "Classifieds").addToBackStack("Search").commit();
                        } else {
                            showNoInternet();
                        }
                    }
                });

        linearlory.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            WebViewDetailsFragment detailsFragment = new WebViewDetailsFragment();
                            detailsFragment.webviewdetialsURL = "https://vehiclemarket.example/en/ad/load/trucks-heavy-duty-for-sale-in-srilanka?cat=1&subcat=6";
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, detailsFragment, "Classifieds").addToBackStack("Search").commit();
                        } else {
                            showNoInternet();
                        }
                    }
                });


        linear3weel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            WebViewDetailsFragment detailsFragment = new WebViewDetailsFragment();
                            detailsFragment.webviewdetialsURL = "https://vehiclemarket.example/en/ad/load/three-wheelers-for-sale-in-srilanka?cat=1&subcat=3";
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, detailsFragment, "Classifieds").addToBackStack("Search").commit();
                        } else {
                            showNoInternet();
                        }
                    }
                });


        linearbike.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            WebViewDetailsFragment detailsFragment = new WebViewDetailsFragment();
                            detailsFragment.webviewdetialsURL = "https://vehiclemarket.example/en/ad/load/motor-bikes-for-sale-in-srilanka?cat=1&subcat=5";
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, detailsFragment, "Classifieds").addToBackStack("Search").commit();
                        } else{
                            showNoInternet();
                        }
                    }
                });

        linearvan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            WebViewDetailsFragment detailsFragment = new WebViewDetailsFragment();
                            detailsFragment.webviewdetialsURL = "https://vehiclemarket.example/en/ad/load/vans-for-sale-in-srilanka?cat=1&subcat=2";
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, detailsFragment, "Classifieds").addToBackStack("Search").commit();
                        } else{
                            showNoInternet();
                        }
                    }
                });

        linearsuv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            WebViewDetailsFragment detailsFragment = new WebViewDetailsFragment();
                            detailsFragment.webviewdetialsURL = "https://vehiclemarket.example/en/ad/load/suvs-jeeps-for-sale-in-srilanka?cat=1&subcat=7";
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, detailsFragment, "Classifieds").addToBackStack("Search").commit();
                        } else{
                            showNoInternet();
                        }
                    }
                });


        linearcar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            WebViewDetailsFragment detailsFragment = new WebViewDetailsFragment();
                            detailsFragment.webviewdetialsURL = "https://vehiclemarket.example/en/ad/load/cars-for-sale-in-srilanka?cat=1&subcat=1";
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, detailsFragment, "Classifieds").addToBackStack("Search").commit();
                        } else{
                            showNoInternet();
                        }
                    }
                });

        btnallvehicle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            WebViewDetailsFragment detailsFragment = new WebViewDetailsFragment();
                            // Unlike the category tiles, this listing URL carries only the cat
                            // filter, with no subcat.
                            detailsFragment.webviewdetialsURL = "https://vehiclemarket.example/en/ad/load/vehicles-for-sale-in-srilanka/?cat=1";
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, detailsFragment, "Classifieds").addToBackStack("Search").commit();
                        } else{
                            showNoInternet();
                        }
                    }
                });


        return rootView;
    }

    /**
     * Swaps in BlankFragment, the no-internet screen, under the "no_internet" back stack entry, so
     * Back returns here.
     */
    public void showNoInternet() {
        // Uses the same container as the details pages, so it replaces this grid in the same
        // place.
        BlankFragment blankFragment =new BlankFragment();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frg_container, blankFragment, "no_internet").addToBackStack("no_internet").commit();
    }

    /**
     * Returns true when an active network is connected or still connecting, so a link that is
     * coming up counts as online.
     */
    private boolean isOnline() {
        // Stays false if anything below throws, for example when getActivity() is null because the
        // fragment is detached.
        boolean connected = false;

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when there is no active network, which makes connected false.
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isConnectedOrConnecting();
            return connected;
        } catch (Exception e) {

        }

        return connected;
    }
}
