/*
 * Shows help links in a WebView from HTML built in code: a centered heading followed by links to
 * help, policy and contact pages, all opened inside the same view.
 */
package com.obtaria.automachan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        final WebView webView = (WebView) view.findViewById(R.id.frhelp_webview);

        // Setting a WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser; a failed page gets no custom error message.
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors are ignored
            }
        };

        webView.setWebViewClient(webViewClient);

        // Each link wraps a list item styled black with no underline so the list reads as plain
        // centered text; the first item is a larger heading with no link.
        String summary = "<html><body style='text-align:center;'>"
                + "<ul style='list-style:none; line-height: 2.8; font-size: 15px; font-weight: 400; padding-left: 0;'>"
                + "<li style='font-size: 18px; font-weight: 500; margin-top:10px; margin-bottom: 40px;'>Help & Support</li>"
                + "<a href='https://servicehub.example/en/home/add_my_service' style='text-decoration: none; color: black;'>"
                + "<li>How to add my service</li></a>"
                + "<a href='https://servicehub.example/en/home/select_categories' style='text-decoration: none; color: black;'>"
                + "<li>How to select categories</li></a>"
                + "<a href='https://servicehub.example/en/home/membership' style='text-decoration: none; color: black;'>"
                + "<li>Membership</li></a>"
                + "<a href='https://servicehub.example/en/home/terms_and_conditions' style='text-decoration: none; color: black;'>"
                + "<li>Terms & Conditions</li></a>"
                + "<a href='https://servicehub.example/en/home/privacy_policy' style='text-decoration: none; color: black;'>"
                + "<li>Privacy policy</li></a>"
                + "<a href='https://servicehub.example/blog/faq/' style='text-decoration: none; color: black;'>"
                + "<li>FAQ</li></a>"
                + "<a href='https://servicehub.example/en/home/contact_us' style='text-decoration: none; color: black;'>"
                + "<li>Contact us</li></a>"
                + "</ul></body></html>";
        // Loaded as inline data rather than from a URL, so the list itself shows without a network
        // request; only tapping a link fetches a page.
        webView.loadData(summary, "text/html", null);

        return view;
    }
}
