/*
 * Shows a single web page full-screen and keeps any link the user follows inside the same view.
 * The URL comes from a public field set by the caller and is carried across recreation through the
 * saved instance state.
 */
package com.obtaria.automachan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads webviewdetialsURL in a WebView; callers must set the field before the fragment's view is
 * created, and a recreated fragment gets it back from its saved state.
 */
public class WebViewDetailsFragment extends Fragment {

    public String webviewdetialsURL = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_web_view_details, container, false);
        // A saved value replaces the field, so a fragment rebuilt after a configuration change or
        // process death reloads the same page.
        if (savedInstanceState != null) webviewdetialsURL = savedInstanceState.getString("webviewdetialsURL");
        WebView wv = (WebView) rootView.findViewById(R.id.webview);

        wv.setWebViewClient(new MyBrowser());
        Log.i("1234", webviewdetialsURL);
        WebSettings webSettings = wv.getSettings();

        webSettings.setLoadsImagesAutomatically(true);

        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Scripts on the loaded pages run; without this, script-driven content on them does not
        // work.
        webSettings.setJavaScriptEnabled(true);
        wv.loadUrl(webviewdetialsURL);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the read at the top of onCreateView; the key must be the same in both.
        outState.putString("webviewdetialsURL", webviewdetialsURL);
    }


    // keeps link navigation inside this WebView
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loading the link here and returning true stops the system from handing it to an
            // external browser.
            view.loadUrl(url);
            return true;
        }
    }

}
