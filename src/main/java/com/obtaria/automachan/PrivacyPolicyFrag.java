/*
 * Shows a fixed privacy-policy text: it inflates the fragment's layout, takes one TextView from it
 * and fills that view with a hard-coded HTML string parsed into styled text. Nothing depends on
 * arguments or saved state, so every instance shows the same content.
 */
package com.obtaria.automachan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A simple {@link Fragment} subclass.
 */
public class PrivacyPolicyFrag extends Fragment {

    /**
     * The framework recreates fragments through this public no-argument constructor, so any input
     * would have to come through arguments rather than constructor parameters.
     */
    public PrivacyPolicyFrag() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout parameters resolve.
        View view=inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        // The view is looked up by the id tvAboutUs in this layout, and the cast assumes the view
        // with that id is a TextView.
        TextView textView=(TextView)view.findViewById(R.id.tvAboutUs);
        // The markup is parsed, not rendered by a browser: the div wrappers and class attributes
        // add no styling, the newlines and indentation collapse to single spaces like any HTML
        // whitespace, and headings, paragraphs, bold and br tags become spans and line breaks.
        // Content changes are made by editing this string directly.
        String text="        <div class=\"container\">\n" +
                "            \t<div class=\"col-md-12\">\n" +
                "            <div class=\"row\">\n" +
                "                <h2>Privacy Policy</h2>\n" +
                "                <p>In order to provide a safe, useful and a timely service, it is important for AutoMachan.lk to collect, screen, record and present information to the public.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>What we collect</h3>\n" +
                "                <p>Information shared on AutoMachan.lk is freely accessible for public and cannot STRICTLY use for any other purposes. We collect, screen and store the following information with their consent:</p>\n" +
                "\n" +
                "                <ul class=\"add_service_pg_ul\">\n" +
                "                    <li>Email addresses</li>\n" +
                "                    <li>Contact information</li>\n" +
                "                    <li>IP addresses of users</li>\n" +
                "                    <li>Computer sign-on data</li>\n" +
                "                    <li>Web login information</li>\n" +
                "                    <li>Google Analytics and Statistics</li>\n" +
                "                    <li>Traffic to and from AutoMachan.lk and comments to the service providers</li>\n" +
                "                </ul>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>What we do</h3>\n" +
                "                <p>We collect, screen, record and use selected information of good workers in the household repairs and automobile industry to bridge the gap between workers and households/offices.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Disclosure</h3>\n" +
                "                <p>We do not demand money from workers for listing their information on AutoMachan.lk site. Also we do not sell information to households and offices for sharing information.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Communiqué & other tools</h3>\n" +
                "                <p>You agree to obtain information about workers in the automobile field. If you do not wish to obtain such information via our website or mobile app, simply send us an email via stated email address.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Security & Offenses</h3>\n" +
                "                <p>We use lots of security plug-ins and tools for your safety and to protect your information against unlawful access & disclosure.</p>\n" +
                "\n" +
                "                <p>You are not supposed to copy the content from our site/app for further use and if you are traced by Google intelligence and/or highlighted by any of our security plug-ins, company will take necessary legal action without prior notice.</p>\n" +
                "\n" +
                "                <p>Copying content directly or indirectly, imitating the look and the feel, following same search engine styles will not be considered as good industry practices.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Contact details</h3>\n" +
                "                <p>Customer Support e-mail: <b>support@helpdesk.example</b></p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Unsubscribe information</h3>\n" +
                "                <p>If at any time you wish to have your details removed from the website please contact us or mail us.</p>\n" +
                "                <br>\n" +
                "                  \n" +
                "                </div>\n" +
                "            </div>\n" +
                "        </div>";

        // setText receives the parsed Spanned, so the view shows formatted text rather than the
        // raw tags.
        textView.setText(Html.fromHtml(text));
        // The view returned here becomes the fragment's root view.
        return view;
    }

}
