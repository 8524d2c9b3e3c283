/*
 * Drives the splash screen through Robolectric against the support class's server and checks each
 * way a launch can end. A first sync fills the local database and leads to the menu, and a later
 * launch skips the network. An offline dialog quits, and a server-failure dialog retries or quits.
 * The last test checks that both JSON parsers return null on bodies they reject.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.obtaria.automachan.controller.CategoriesController;
import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.DistrictController;
import com.obtaria.automachan.controller.ManageSharedPreference;
import com.obtaria.automachan.controller.StaticVariables;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTestSupport {

    /**
     * Builds the value the app stores after a sync: a four-digit year, a dash and a two-digit
     * month, taken from the clock when the test runs.
     */
    private static String month() {
        return new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
    }

    @Test
    public void firstLaunchSyncsThenASecondLaunchThisMonthGoesStraightToTheMenu() {
        NavigationMenu menu = startApp();
        assertNotNull(menu);

        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.dbOpen();
        assertEquals(21, db.retrieveCategories().size());
        assertEquals("Mechanic", db.retrieveCategory("1").getCategory());
        assertTrue(db.retrieveSubCategories(1).size() > 0);
        assertEquals(8, db.getDistrictsCount());
        assertTrue(db.retrieveCities(1).size() > 0);
        db.close();
        // The preference read through getUserName holds the month of the last successful sync, not
        // a name, and the relaunch below depends on it.
        assertEquals(month(), ManageSharedPreference.getUserName(RuntimeEnvironment.getApplication()));

        // The server is stopped here, so reaching the menu shows that a launch in the same month
        // reads the stored month and skips the download.
        server.stop();
        try {
            activity_splash again = Robolectric.buildActivity(activity_splash.class).setup().get();
            Intent next = shadowOf(again).getNextStartedActivity();
            assertEquals(NavigationMenu.class.getName(), next.getComponent().getClassName());
            assertTrue(again.isFinishing());
        } finally {
            server = null;
        }
    }

    @Test
    public void offlineShowsNoInternetAndOkClosesTheApp() {
        setOnline(false);
        activity_splash splash = Robolectric.buildActivity(activity_splash.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void serverDownAsksToRetryOrQuit() throws Exception {
        server.stop();
        server = null;
        activity_splash splash = Robolectric.buildActivity(activity_splash.class).setup().get();
        // The failure dialog is not showing right after setup, so the test polls for it before
        // pressing a button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity_splash.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A failed sync leaves the stored month empty, so the retried launch goes to the network
        // again.
        assertEquals("", ManageSharedPreference.getUserName(RuntimeEnvironment.getApplication()));

        activity_splash second = Robolectric.buildActivity(activity_splash.class).setup().get();
        // getLatestDialog keeps returning the first dialog until the new one shows, so waiting for
        // a different instance keeps the test from pressing the old one.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aBadBodyParsesToNoList() {
        // An HTML page and a bare top-level array, even one whose entries look well formed, all
        // give null rather than a list or an exception.
        assertNull(CategoriesController.getCategoriesFromJson("<html>busy</html>"));
        assertNull(CategoriesController.getCategoriesFromJson("[{\"id\":1,\"category\":\"Mechanic\"}]"));
        assertNull(DistrictController.getDistrictsFromJson("[{\"id\":1,\"district\":\"Colombo\",\"sinhala\":\"\",\"tamil\":\"\"}]"));
    }
}
