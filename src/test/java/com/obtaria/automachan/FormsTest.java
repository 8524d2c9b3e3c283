/*
 * Drives the drawer's forms end to end against the stub server: each test fills fields by id,
 * presses a button, reads the message of the last dialog, and then checks what the server recorded
 * or that it recorded nothing. The validation tests also fix the order in which each form reports
 * problems, by making several checks fail at once and expecting only the first message. Spinner
 * contents and positions depend on the stub's category, district and city data.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtaria.automachan.model.WorkerPOJO;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The forms reached from the drawer: register a service, booking and the filtered search. */
public class FormsTest extends AppTestSupport {

    /** The message of the dialog shown last. */
    static String message() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null while no dialog is showing, so a waitUntil on message() keeps polling instead
        // of throwing.
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Both the registration and the booking success dialogs show this text.
     */
    static String sent = "Request sent, One of our operators will contact you soon!";

    @Test
    public void registeringAServiceSendsTheFormToTheServer() {
        View form = open(startApp(), R.id.add_new_searcvice, AddNewServiceFrag.class).getView();
        // Picks the third of 21 categories; the checks below show it is sent as catid "3" named
        // "Tyre Service".
        assertEquals(21, pick(form, R.id.add_service, 2).getCount());
        type(form, R.id.add_name, "Sunil Perera");
        type(form, R.id.add_address, "12 Main Street, Galle");
        type(form, R.id.add_contact, "0771234567");
        click(form.findViewById(R.id.btn_register));

        // The reply arrives later, so the test polls until the success dialog appears.
        waitUntil(() -> sent.equals(message()));
        Map<String, Object> r = server.registrations().get(0);
        assertEquals("Sunil Perera", r.get("name"));
        assertEquals("12 Main Street, Galle", r.get("address"));
        assertEquals("0771234567", r.get("mobile"));
        assertEquals("3", r.get("catid"));
        assertEquals("Tyre Service", r.get("catname"));

        // With the server down the form says so instead of closing the app.
        press(DialogInterface.BUTTON_POSITIVE);
        // Setting the field to null makes the next test's setup start a new stub on the same port.
        server.stop();
        server = null;
        click(form.findViewById(R.id.btn_register));
        // Same form and button, now with nothing listening, must end in the network message.
        waitUntil(() -> "Poor network connection!, try again later".equals(message()));
    }

    @Test
    public void bothRegisterButtonsCheckTheFormFirst() {
        NavigationMenu menu = startApp();
        // Offline, the drawer item opens BlankFragment; once back online it opens the form used
        // below.
        setOnline(false);
        open(menu, R.id.add_new_searcvice, BlankFragment.class);
        setOnline(true);
        View form = open(menu, R.id.add_new_searcvice, AddNewServiceFrag.class).getView();
        // Every check below runs once per button on the same form.
        for (int button : new int[]{R.id.btn_register, R.id.floatingActionButton3}) {
            // An empty name with every other field filled is enough for the fill-all message.
            type(form, R.id.add_name, "");
            type(form, R.id.add_address, "Galle");
            type(form, R.id.add_contact, "0771234567");
            click(form.findViewById(button));
            assertEquals("You have to fill all the fields...", message());
            press(DialogInterface.BUTTON_POSITIVE);

            type(form, R.id.add_name, "Sunil");
            // Nine digits, and ten digits not starting with 0, are both rejected; "0771234567"
            // passes.
            for (String bad : new String[]{"077123456", "7712345678"}) {
                type(form, R.id.add_contact, bad);
                click(form.findViewById(button));
                assertEquals("Invalid mobile number", message());
                press(DialogInterface.BUTTON_POSITIVE);
            }

            type(form, R.id.add_contact, "0771234567");
            // With valid fields the form reaches its internet check, so the offline message comes
            // after the field and number checks here.
            setOnline(false);
            click(form.findViewById(button));
            assertTrue(message().endsWith("internet to proceed..."));
            press(DialogInterface.BUTTON_POSITIVE);
            setOnline(true);
        }
        // None of the failed attempts may reach the server.
        assertTrue(server.registrations().isEmpty());
    }

    @Test
    public void withNoCategoriesBothRegisterButtonsAskToFillTheFields() {
        NavigationMenu menu = startApp();
        // Emptying the category table before the form opens leaves its category spinner with no
        // entries.
        new com.obtaria.automachan.controller.DbHelper(menu).getWritableDatabase().delete("tbl_categories", null, null);
        View form = open(menu, R.id.add_new_searcvice, AddNewServiceFrag.class).getView();
        assertEquals(0, ((Spinner) form.findViewById(R.id.add_service)).getCount());
        type(form, R.id.add_name, "Sunil");
        type(form, R.id.add_address, "Galle");
        type(form, R.id.add_contact, "0771234567");
        // With no category to pick, both buttons count the form as incomplete although every text
        // field is filled.
        for (int button : new int[]{R.id.btn_register, R.id.floatingActionButton3}) {
            click(form.findViewById(button));
            assertEquals("You have to fill all the fields...", message());
            press(DialogInterface.BUTTON_POSITIVE);
        }
        assertTrue(server.registrations().isEmpty());
    }

    @Test
    public void aBookingIsSentAndOkReopensTheMenu() {
        NavigationMenu menu = startApp();
        View form = open(menu, R.id.booking, BookingFragment.class).getView();
        assertEquals(21, pick(form, R.id.txtLooking, 0).getCount());
        pick(form, R.id.txtDistrict, 0);
        // District position 0 and city position 2 give Nugegoda here; with category position 0
        // they are sent as category 1, district 1 and city 2.
        assertEquals("Nugegoda", pick(form, R.id.txtCity, 2).getSelectedItem().toString());
        type(form, R.id.txtName, "Kamal");
        type(form, R.id.txtPhone, "0711111111");
        type(form, R.id.txtDesc, "Engine won't start");
        click(form.findViewById(R.id.btnBook));

        waitUntil(() -> sent.equals(message()));
        Map<String, Object> b = server.bookings().get(0);
        assertEquals("Kamal", b.get("name"));
        assertEquals("0711111111", b.get("contactno"));
        assertEquals("Engine won't start", b.get("description"));
        // Ids are compared as Long values here, not as strings as in the registration test.
        assertEquals(1L, b.get("category"));
        assertEquals(1L, b.get("district"));
        assertEquals(2L, b.get("city"));

        press(DialogInterface.BUTTON_POSITIVE);
        // OK starts a new NavigationMenu and finishes the current one.
        assertEquals(NavigationMenu.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void bookingChecksInternetFieldsPhoneAndRealSelectionsInThatOrder() {
        View form = open(startApp(), R.id.booking, BookingFragment.class).getView();
        pick(form, R.id.txtDistrict, 1);
        Spinner city = form.findViewById(R.id.txtCity);
        // District position 1 gives a placeholder followed by its four cities.
        assertEquals("[Select city, Negombo, Kadawatha, Wattala, Ja-Ela]", items(city));
        setOnline(false);
        click(form.findViewById(R.id.btnBook));
        // Offline is reported before the empty fields.
        assertEquals("Please connect to internet to proceed...", message());
        press(DialogInterface.BUTTON_POSITIVE);

        setOnline(true);
        click(form.findViewById(R.id.btnBook));
        assertEquals("Please fill all the fields...", message());
        press(DialogInterface.BUTTON_POSITIVE);

        type(form, R.id.txtName, "Kamal");
        type(form, R.id.txtDesc, "Flat tyre");
        // Nine digits without the leading 0 fail the phone check.
        type(form, R.id.txtPhone, "711111111");
        click(form.findViewById(R.id.btnBook));
        assertEquals("Incorrect phone number", message());
        press(DialogInterface.BUTTON_POSITIVE);

        String select = "Please select city, district and category of worker you are looking for";
        type(form, R.id.txtPhone, "0711111111");
        click(form.findViewById(R.id.btnBook));
        // No category is picked and the city is still the placeholder, so the selection check
        // fails.
        assertEquals(select, message());
        press(DialogInterface.BUTTON_POSITIVE);

        pick(form, R.id.txtDistrict, 7); // Mannar has no cities
        // A district without cities leaves a single entry and disables the city spinner, and
        // booking still refuses.
        assertEquals("[Unsupported district]", items(city));
        assertFalse(city.isEnabled());
        click(form.findViewById(R.id.btnBook));
        assertEquals(select, message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(server.bookings().isEmpty());
    }

    static String items(Spinner s) {
        StringBuilder b = new StringBuilder();
        // Joins each item's toString, which follows the language, in the same bracketed form as
        // List.toString.
        for (int i = 0; i < s.getCount(); i++) b.append(i == 0 ? "" : ", ").append(s.getItemAtPosition(i));
        return "[" + b + "]";
    }

    @Test
    public void filteredSearchForACategoryInACityShowsThatCitysWorkers() {
        NavigationMenu menu = startApp();
        View form = open(menu, R.id.filtered_search, FilteredSearch.class).getView();
        pick(form, R.id.acmain_spinner_main_category, 1);
        pick(form, R.id.acmain_spinner_district, 1);
        // Category 1, district 1 and city position 5 select Nugegoda, matching the city list
        // checked in the next test.
        assertEquals("Nugegoda", pick(form, R.id.acmain_spinner_city, 5).getSelectedItem().toString());
        click(form.findViewById(R.id.filtered_serch1));

        SearchFrag results = waitForScreen(menu, SearchFrag.class);
        ListView list = results.getView().findViewById(R.id.search_result);
        waitUntil(() -> list.getAdapter() != null);
        // The stub holds three workers for this category and city; each must match both.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            WorkerPOJO w = (WorkerPOJO) list.getAdapter().getItem(i);
            assertEquals("Nugegoda", w.getCity());
            assertEquals("1", w.getMaincategory());
        }
        // The labels under the results show the chosen city and category.
        assertEquals("Nugegoda", ((TextView) results.getView().findViewById(R.id.lower_loc)).getText().toString());
        assertEquals("Mechanic", ((TextView) results.getView().findViewById(R.id.lower_cat)).getText().toString());
    }

    @Test
    public void subCategoriesFollowTheCategoryAndCitiesTheDistrict() {
        View form = open(startApp(), R.id.filtered_search, FilteredSearch.class).getView();
        pick(form, R.id.acmain_spinner_main_category, 1);
        Spinner sub = form.findViewById(R.id.acmain_spinner_sub_category);
        // Leading spaces in the placeholders are part of the compared text.
        assertEquals("[  Select sub category, Engine, Gearbox, Brakes, Suspension]", items(sub));
        assertTrue(sub.isEnabled());
        // Category position 8 has no sub-categories: a single entry and a disabled spinner.
        pick(form, R.id.acmain_spinner_main_category, 8);
        assertEquals("[  No sub category]", items(sub));
        assertFalse(sub.isEnabled());

        Spinner city = form.findViewById(R.id.acmain_spinner_city);
        // Cities stay disabled until a district is picked.
        assertFalse(city.isEnabled());
        pick(form, R.id.acmain_spinner_district, 1);
        assertEquals("[ Select city, Borella, Dehiwala, Kottawa, Maharagama, Nugegoda]", items(city));
        assertTrue(city.isEnabled());
        // District position 8 has no cities and falls back to the "Select district first" entry.
        pick(form, R.id.acmain_spinner_district, 8);
        assertEquals("[ Select district first]", items(city));
        assertFalse(city.isEnabled());
    }

    @Test
    public void inSinhalaTheFilteredSearchStaysWithSinhalaLabels() {
        NavigationMenu menu = startApp();
        // Switches the language through the options menu before the form is opened.
        shadowOf(menu).clickMenuItem(R.id.Sinhala);
        View form = open(menu, R.id.filtered_search, FilteredSearch.class).getView();
        assertTrue(shown(menu) instanceof FilteredSearch);
        // The label and the category spinner's first entry must equal fixed non-English strings,
        // so the placeholder is built in the language chosen above.
        assertEquals("\u0db4\u0dd9\u0dbb\u0dc4\u0db1\u0dca \u0dba\u0ddc\u0daf\u0db1\u0dca\u0db1", ((TextView) form.findViewById(R.id.lable1)).getText().toString());
        assertEquals("\u0dc3\u0dda\u0dc0\u0dcf\u0dc0\u0db1\u0dca \u0dad\u0ddd\u0dbb\u0db1\u0dca\u0db1",
                ((Spinner) form.findViewById(R.id.acmain_spinner_main_category)).getItemAtPosition(0).toString());
    }
}
