/*
 * Exercises the landing screen of NavigationMenu under Robolectric: its category tiles, the
 * keyword search box, the offer banner and its behaviour offline. Each test starts the app through
 * the inherited startApp helper and reads the LandingFragment. It then acts on the fragment's
 * views and checks either the worker ids the results list shows or which fragment ends up
 * displayed. The tile labels are compared against categories read straight from DbHelper, so the
 * screen is checked against the same database it draws from.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.obtaria.automachan.controller.DbHelper;
import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.model.Category;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LandingTest extends FindWorkersSupport {

    /**
     * Worker ids, in list order, expected for Tyre Service; the tile test and the keyword test
     * share them because both must land on the same results.
     */
    static final List<String> TYRE_SERVICE = Arrays.asList("27", "28", "30", "38", "39");

    /**
     * Opens a DbHelper on the menu activity, reads every category and closes the helper again
     * before handing back the list.
     */
    static List<Category> categories(NavigationMenu menu) {
        DbHelper db = new DbHelper(menu);
        db.dbOpen();
        List<Category> all = db.retrieveCategories();
        db.close();
        return all;
    }

    @Test
    public void servicesShowsTheCategoriesAndATileShowsItsWorkers() {
        NavigationMenu menu = startApp();
        LandingFragment landing = landing(menu);
        List<Category> categories = categories(menu);
        assertEquals(21, categories.size());
        // Tiles are looked up by the id names at1 to at21, and tile n must show the category at
        // index n-1, so the screen order has to match the database order.
        for (int n = 1; n <= 21; n++) {
            assertEquals(categories.get(n - 1).getCategory(), ((TextView) view(landing, "at" + n)).getText().toString());
        }
        assertEquals("Auto Locksmith", text(landing, R.id.at21));

        // Tile a3 must open the third category, with header Tyre Service and the five ids in
        // TYRE_SERVICE.
        tap(view(landing, "a3"));
        assertEquals(TYRE_SERVICE, ids(results(menu)));
        assertEquals("Tyre Service", text(shown(menu), R.id.lower_cat));
    }

    @Test
    public void aPickedKeywordOrTheSearchKeyShowsItsWorkers() {
        NavigationMenu menu = startApp();
        AutoCompleteTextView box = landing(menu).getView().findViewById(R.id.frmain_search_autoCompleteTextView);
        box.requestFocus();
        box.showDropDown();
        // Pending frames are run so the shown drop-down is laid out before a row is chosen; the
        // row index is Tyre's position in StaticVariables.key_words.
        frames();
        box.setListSelection(Arrays.asList(StaticVariables.key_words).indexOf("Tyre"));
        box.performCompletion();
        assertEquals(TYRE_SERVICE, ids(results(menu)));

        box = landing(menu).getView().findViewById(R.id.frmain_search_autoCompleteTextView);
        // Typing free text and sending the IME search action takes the other path; Kandy must give
        // these five ids.
        box.setText("Kandy");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("3", "38", "41", "48", "66"), ids(results(menu)));
    }

    @Test
    public void theBannerOpensItsOfferAndItsCloseButtonHidesIt() {
        NavigationMenu menu = startApp();
        LandingFragment landing = landing(menu);
        // The banner is polled for until its container turns VISIBLE, since it is not shown at
        // once.
        waitUntil(() -> visibility(landing, R.id.bannerContainer) == View.VISIBLE);
        click(landing.getView().findViewById(R.id.bannerAd));
        Intent offer = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, offer.getAction());
        // The banner opens a VIEW intent on StaticVariables.BaseUrl followed by offers/0.
        assertEquals(StaticVariables.BaseUrl + "offers/0", offer.getDataString());

        click(landing.getView().findViewById(R.id.closeAd));
        assertEquals(View.GONE, visibility(landing, R.id.bannerContainer));
    }

    @Test
    public void offlineTheTilesAndTheSearchShowTheNoInternetScreen() {
        NavigationMenu menu = startApp();
        // Going offline before the landing screen is read means the banner stays GONE, and both a
        // tile tap and a search lead to BlankFragment instead of results.
        setOnline(false);
        LandingFragment landing = landing(menu);
        assertEquals(View.GONE, visibility(landing, R.id.bannerContainer));
        tap(view(landing, "a1"));
        assertTrue(shown(menu) instanceof BlankFragment);

        AutoCompleteTextView box = landing(menu).getView().findViewById(R.id.frmain_search_autoCompleteTextView);
        box.setText("Kandy");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shown(menu) instanceof BlankFragment);
    }
}
