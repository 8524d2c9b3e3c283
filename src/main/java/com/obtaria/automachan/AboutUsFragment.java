/*
 * Fills a single TextView with a fixed block of HTML about the service. The markup is parsed with
 * Html.fromHtml into styled text, so the page needs no network or database access.
 */
package com.obtaria.automachan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutUsFragment extends Fragment {

    /**
     * Assigned in onCreateView, so it is null until the view exists.
     */
    TextView tvAboutUs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_about_us_fr, container, false);
        // Html.fromHtml handles only a subset of HTML. The class and id attributes and the CSS
        // layout on the wrapper elements do not arrange the text as a browser would. The visible
        // structure comes from the h3, p and br tags.
        String aboutUsText = "<div id=\"help-div\">\n" +
                "<div class=\"space-1\"></div>\n" +
                "    <section id=\"inner-content\" class=\"inner-content-box\">\n" +
                "        <div class=\"container\" style=\"margin-top:-20px;>\n" +
                "            \t<div class=\"col-md-12\">\n" +
                "            <div class=\"row\">\n" +
                "            <div class=\"costome-cont-static\">\n" +
                "                <h3 style=\"color:#000000;\" >Short Introduction About Us</h3><br>\n" +
                "                <p style=\"color:#000000;\">When living in the society we need the support of thousands of services to solve the problems we come across in our day-today life. This extends from household to administration of institutions. No matter how many service providers are available, it will be pointless, if they cannot be found when needed & if there is a gap between the clients and the services providers. We have provided a simple and quick solution for customers to locate services/providers and for service providers who have a relatively low capacity on promoting their services. </p>\n" +
                "                \n" +
                "                <p style=\"color:#000000;\">We also provide a tool to reduce unemployment and poverty in the country and a social service to service providers by allowing them to publish their advertisements free of charge on our site. </p>\n\n" +
                "                <p style=\"color:#000000;\">We plan to conduct continuous training sessions in collaboration with relevant organizations in the industry in order to familiarize the community with the quality of services offered. </p>\n" +
                "                  \n" +
                "            </div>\n" +
                "            </div>\n" +
                "            </div>\n" +
                "        </div>\n" +
                "    </section>\n" +
                "    \n" +
                "<div class=\"space-7\"></div>\n" +
                "</div>";
        tvAboutUs = (TextView) rootView.findViewById(R.id.tvAboutUs);
        // Passing aboutUsText to setText directly would show the raw tags as literal text.
        tvAboutUs.setText(Html.fromHtml(aboutUsText));
        return rootView;
    }

}
