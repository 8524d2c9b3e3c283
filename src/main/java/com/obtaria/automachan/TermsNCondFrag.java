/*
 * Shows the terms and conditions as an HTML string rendered into a single TextView.
 */
package com.obtaria.automachan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TermsNCondFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout supplies the TextView that receives the rendered text.
        View view=inflater.inflate(R.layout.fragment_terms_ncond, container, false);
        TextView tvAboutUs=view.findViewById(R.id.tvAboutUs);

        // The markup is turned into styled text by Html.fromHtml, not laid out as a web page, so
        // the div and section wrappers and their class names do not position anything. Headings
        // come out as emphasized lines, and the p and br tags supply the line breaks between
        // sections. To change the wording, edit the text inside the p and h3 tags and keep each
        // heading followed by its paragraph.
        String text="<div id=\"help-div\">\n" +
                "<div class=\"space-1\"></div>\n" +
                "    <section id=\"inner-content\" class=\"inner-content-box\">\n" +
                "        <div class=\"container\" style=\"margin-top:-20px;>\n" +
                "            \t<div class=\"col-md-12\">\n" +
                "            <div class=\"row\">\n" +
                "                <h2>Terms & Conditions</h2>\n" +
                "                <p>VehicleMarket.example is a unique and a rare service provided by Example Company (Pvt.) Ltd. (subject to your agreement with the Terms & Conditions). Please thoroughly read the Terms & Conditions prior using this Web Site/ Mobile Application.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>General</h3>\n" +
                "                <p>" +
                "The service providers guarantee that his or her Content do not violate any copyright, intellectual property rights or other rights of any person or entity, and agrees to release VehicleMarket.example and from all obligations, liabilities and claims arising in connection with the use of (or the inability to use) the service." +
                "</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Copyright</h3>\n" +
                "                <p>You are not supposed to copy the content from our site/app for further use and if you are traced by Google intelligence and/or highlighted by any of our security plug-ins, company " +
                "will take necessary legal action without prior notice. Copying content directly or indirectly, imitating the look and the feel, following same search engine styles will not be considered as good industry practices. " +
                "Any intellectual property rights, such as copyright, trademarks, service marks, trade names and other distinguishing brands on the Web Site are the property of Example Company (Pvt.) Ltd. To be clear: No material on this site may be copied, reproduced, republished, installed, posted, transmitted, stored or distributed without written permission from Example Company (Pvt.) Ltd. " +
                "</p>\n" +
                "\n" +
                "                <p>Copying content directly or indirectly, imitating the look and the feel, following same search engine styles will not be considered as good industry practices.</p>\n" +
                "\n" +
                "\n" +
                "                <h3>Watermarks</h3>\n" +
                "                <p>Selected images on VehicleMarket.example are watermarked, to prevent the images to be used for other purposes, without the consent of the service provider.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Safety and images</h3>\n" +
                "                <p>VehicleMarket.example reserves the right to change the title of the Content, for editorial purposes. VehicleMarket.example reserves the right not to publish images of the service providers if they have stated any objections.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Personal</h3>\n" +
                "                <p>The identity of advertisers, users or service providers may be determined, for example by an ISP. IP addresses may also be registered in order to ensure compliance with the terms and conditions.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Privacy</h3>\n" +
                "                <p>We collect, screen, record and use selected information of good automobile service providers in the automobile industry to bridge the gap between service providers and vehicle users.</p>\n" +
                "\n" +
                "                <p>We do not demand money from automobile service providers for listing their information on VehicleMarket.example site. Also we do not sell information to households and offices for sharing information.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>service Availability</h3>\n" +
                "                <p>we do not guarantee continuous or secure access to the Web data. The vehicle market is provided \"as is\" and as and when available.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Links to third party websites</h3>\n" +
                "                <p>VehicleMarket.example may contain links or references to other websites ('Third Party Websites'). VehicleMarket.example shall not be responsible for the contents in Third Party Websites. Third Party Websites are not investigated or monitored. In the event the user decides to leave VehicleMarket.example and access Third Party Sites, the user does so at his/her own risk.</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Paid content and services</h3>\n" +
                "                <p>Some content and services of VehicleMarket.example require payment, including but not limited to, top-up the information of service providers and ad promotions. Under no circumstances shall VehicleMarket.example be obliged to refund any payments made in respect to Paid Content. </p>\n" +
                "\n" +
                "                <h3>Memberships</h3>\n" +
                "                <p>VehicleMarket.example has the right to remove or not publish the content if it violates any aspect of the Terms and Conditions. VehicleMarket.example reserves the right to modify or change the details of service providers based on the updated information. </p>\n" +
                "\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Poor Performance</h3>\n" +
                "                <p>VehicleMarket.example does not provide any guarantees that have been truthful or accurate in their listings, VehicleMarket.example is not responsible for unsatisfactory or delayed performance, losses, damages or delays as a result of service has not been provided by the service providers. VehicleMarket.example reserves the right to suspend, limit or withdraw access to VehicleMarket.example for any user who does not comply with these terms. </p>\n" +
                "\n" +
                "                <h3>Disclaimer</h3>\n" +
                "                <p>VehicleMarket.example assume no responsibility what so ever for the use of VehicleMarket.example and disclaims all responsibility for any injury, claim, liability, or damage of any kind resulting from or arising out of or any way related to (a) any errors on VehicleMarket.example or the Content, including but not limited to technical errors and typographical errors, (b) any third party web sites or content directly or indirectly accessed through links in VehicleMarket.example, (c) the unavailability of VehicleMarket.example, (d) your use of VehicleMarket.example or the Content, or (e) your use of any equipment (or software) in connection with VehicleMarket.example</p>\n" +
                "                <br>\n" +
                "\n" +
                "                <h3>Modifications</h3>\n" +
                "                <p>VehicleMarket.example reserves the right to modify these Terms and Conditions. Such modifications shall be effective immediately upon posting on VehicleMarket.example. You are responsible for the reviewing of such modifications. Your continued access or use of VehicleMarket.example shall be deemed your acceptance of the modified terms and conditions.</p>\n" +
                "                <br>\n" +
                "                \n" +
                "                <h3>Governing law</h3>\n" +
                "                <p>VehicleMarket.example is operated under the laws and regulations of Sri Lanka.</p>\n" +
                "                  \n" +
                "                </div>\n" +
                "            </div>\n" +
                "        </div>\n" +
                "    </section>\n" +
                "</div>";




          // fromHtml returns styled text, so setText shows the headings and breaks instead of the
          // raw tags.
          tvAboutUs.setText(Html.fromHtml(text));
        return  view;
    }



}
