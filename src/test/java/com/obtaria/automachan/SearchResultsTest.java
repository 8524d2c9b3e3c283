/*
 * Exercises the search results screen, SearchFrag, against a stub HTTP server: paging at the
 * list's end, pull-to-refresh, keyword searches, the city and category pickers, filtered searches
 * and behaviour offline. Tests reach results through inherited helpers such as category, results,
 * scrollToEnd and ids. They then compare worker ids and the place labels in the results header.
 * One test replaces the server with one serving edited data, so an @After hook stops the server
 * and clears the field after every test.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaria.automachan.model.WorkerPOJO;
import com.obtaria.automachan.stub.StubServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchResultsTest extends FindWorkersSupport {

    /** One test here changes the server's data; every test starts with the default data. */
    @After
    public void defaultData() {
        server.stop();
        server = null;
    }

    /**
     * Types the keyword into search_main_2, sends IME_ACTION_SEARCH and goes through results once
     * before returning.
     */
    static void search(NavigationMenu menu, String keyword) {
        EditText box = shown(menu).getView().findViewById(R.id.search_main_2);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results(menu);
    }

    /**
     * Clicks a picker button, waits for the ExpandableList screen, checks its title and returns
     * its expandable list for picking.
     */
    static ExpandableListView picker(NavigationMenu menu, int button, String title) {
        click(shown(menu).getView().findViewById(button));
        ExpandableList picker = waitForScreen(menu, ExpandableList.class);
        assertEquals(title, text(picker, R.id.titlex));
        return picker.getView().findViewById(R.id.simpleExpandableListView);
    }

    /**
     * The district label only counts when upper_loc is VISIBLE; otherwise null is expected, as for
     * a filtered search narrowed to one city.
     */
    static void assertPlace(NavigationMenu menu, String category, String district, String city) {
        Fragment results = shown(menu);
        assertEquals(category, text(results, R.id.lower_cat));
        assertEquals(district, visibility(results, R.id.upper_loc) == View.VISIBLE ? text(results, R.id.upper_loc) : null);
        assertEquals(city, text(results, R.id.lower_loc));
    }

    /** What the list's SwipeRefreshLayout does when pulled down far enough. */
    static void pullDown(NavigationMenu menu) throws Exception {
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, skipping the touch gesture, so this depends on that
        // field name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(((SearchFrag) shown(menu)).swipeRefreshLayout)).onRefresh();
        idle();
    }

    /**
     * Reads the title of the latest dialog, where the no-results message is shown.
     */
    static String sorry() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageAndPullingDownPutsNewWorkersOnTop() throws Exception {
        NavigationMenu menu = startApp();
        ListView list = category(menu, 1);
        // The first page holds 25 workers; scrolling to the end appends 5 more, and a further
        // scroll adds nothing at 30.
        assertEquals(25, list.getCount());
        scrollToEnd(menu, list);
        assertEquals(Arrays.asList("64", "65", "68", "70", "72"), ids(list).subList(25, 30));
        scrollToEnd(menu, list);
        assertEquals(30, list.getCount());

        // The server has one more mechanic now.
        Path data = Files.createTempFile("data", ".json");
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8)
                .replace("\"workers\":[", "\"workers\":[{\"id\":0,\"name\":\"Nimal New\",\"maincategory\":1,\"city_id\":1},")
                .getBytes(StandardCharsets.UTF_8));
        List<String> before = ids(list);
        int port = server.port();
        server.stop();
        // The new server reuses the old port, so the app's requests still reach it.
        server = StubServer.start(port, data);
        pullDown(menu);
        // After the refresh the list holds 31 items: the new worker at position 0, followed by the
        // previous 30 in their old order, and paging still ends at 31.
        waitUntil(() -> list.getCount() == 31);
        assertEquals("Nimal New", ((WorkerPOJO) list.getItemAtPosition(0)).getName());
        assertEquals(before, ids(list).subList(1, 31));
        scrollToEnd(menu, list);
        assertEquals(31, list.getCount());
    }

    @Test
    public void theKeywordBoxSearchesAgainWithSuggestionsOrSorry() {
        NavigationMenu menu = startApp();
        ListView list = category(menu, 1);
        scrollToEnd(menu, list); // page 2 of the category; a new search pages from its own first page

        // A Mechanic search starts again at 25 and pages to 36, so it does not carry on from the
        // category's page 2.
        search(menu, "Mechanic");
        assertEquals(25, list.getCount());
        scrollToEnd(menu, list);
        assertEquals(36, list.getCount());
        assertEquals(View.GONE, visibility(shown(menu), R.id.suggetions));

        // brake pads gives 7 ids and makes the suggestions row visible, which the Mechanic search
        // left GONE.
        search(menu, "brake pads");
        assertEquals(Arrays.asList("11", "17", "22", "24", "39", "65", "68"), ids(list));
        assertEquals(View.VISIBLE, visibility(shown(menu), R.id.suggetions));

        search(menu, "zzzz");
        assertEquals("Sorry,  No results for your search.", sorry());

        // Other keyboard actions (Next) come with no key event and search nothing.
        ((EditText) shown(menu).getView().findViewById(R.id.search_main_2)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The list still holds the brake pads ids, so the Next action did not reload it.
        assertEquals(Arrays.asList("11", "17", "22", "24", "39", "65", "68"), ids(list));
    }

    @Test
    public void aCityThenACategoryFromThePickersSearchBothTogether() {
        NavigationMenu menu = startApp();
        category(menu, 1);
        ExpandableListView places = picker(menu, R.id.btn_loc_select, "Select city");
        // The city picker lists 8 district groups, and the first child of group 0 is All; after
        // the two picks the results are ids 6, 34 and 60 under Mechanic, Colombo, Nugegoda.
        assertEquals(8, places.getExpandableListAdapter().getGroupCount());
        pick(places, 0);
        assertEquals("All", places.getExpandableListAdapter().getChild(0, 0).toString());
        pick(places, 6);
        assertEquals(Arrays.asList("6", "34", "60"), ids(results(menu)));
        assertPlace(menu, "Mechanic", "Colombo", "Nugegoda");

        ExpandableListView categories = picker(menu, R.id.btn_cat_select, "Select Category");
        assertEquals(21, categories.getExpandableListAdapter().getGroupCount());
        // The category pick keeps the chosen city: Driver in Nugegoda gives ids 10 and 33.
        pick(categories, 8);
        assertEquals(Arrays.asList("10", "33"), ids(results(menu)));
        assertPlace(menu, "Driver", "Colombo", "Nugegoda");
    }

    @Test
    public void allAndADistrictWithoutCitiesSearchTheWholeDistrict() {
        NavigationMenu menu = startApp();
        // Category 21 has no workers in the stub data, so the sorry dialog shows; a Kandy keyword
        // search comes before the district is picked.
        category(menu, 21);
        assertEquals("Sorry,  No results for your search.", sorry());
        search(menu, "Kandy");
        ExpandableListView places = picker(menu, R.id.btn_loc_select, "Select city");
        pick(places, 0);
        // All of Colombo returns 26 results across its pages, starting 6, 10, 12, and the header
        // reads Category, Colombo, All.
        pick(places, 1);
        ListView colombo = results(menu);
        scrollToEnd(menu, colombo);
        assertEquals(Arrays.asList("6", "10", "12"), ids(colombo).subList(0, 3));
        assertEquals(26, colombo.getCount());
        assertPlace(menu, "Category", "Colombo", "All");

        pick(picker(menu, R.id.btn_cat_select, "Select Category"), 0);
        // Category 0 combined with All of Colombo gives these 10 ids under the header Mechanic.
        assertEquals(Arrays.asList("6", "19", "24", "29", "34", "52", "60", "65", "68", "72"), ids(results(menu)));
        assertPlace(menu, "Mechanic", "Colombo", "All");

        // Picking group 7 gives no results, yet the header still changes to Mannar, with All as
        // the city.
        pick(picker(menu, R.id.btn_loc_select, "Select city"), 7);
        results(menu);
        assertEquals("Sorry,  No results for your search.", sorry());
        assertPlace(menu, "Mechanic", "Mannar", "All");
    }

    @Test
    public void allOfADistrictKeepsTheSubCategoryOfAFilteredSearch() {
        NavigationMenu menu = startApp();
        View filters = open(menu, R.id.filtered_search, FilteredSearch.class).getView();
        // Main category 1 with sub category 3 gives the same 7 ids as the brake pads keyword
        // search.
        pick(filters, R.id.acmain_spinner_main_category, 1);
        pick(filters, R.id.acmain_spinner_sub_category, 3);
        click(filters.findViewById(R.id.filtered_serch1));
        assertEquals(Arrays.asList("11", "17", "22", "24", "39", "65", "68"), ids(results(menu)));

        ExpandableListView places = picker(menu, R.id.btn_loc_select, "Select city");
        pick(places, 0);
        pick(places, 1);
        // All of Colombo narrows the filtered results to 24, 65 and 68 and keeps Brakes in the
        // header; upper_loc is hidden and Colombo shows as the city label.
        assertEquals(Arrays.asList("24", "65", "68"), ids(results(menu)));
        assertPlace(menu, "Brakes", null, "Colombo");
    }

    @Test
    public void offlineTheSearchScreensActionsShowTheNoInternetScreen() throws Exception {
        NavigationMenu menu = startApp();
        // Each pass reloads category 1 while online, then goes offline and tries one action: the
        // category picker, the city picker, the search key, tapping row 24 or pulling down. Every
        // one of them must show BlankFragment, and the next pass turns the network back on first.
        for (int action = 0; action < 5; action++) {
            setOnline(true);
            ListView list = category(menu, 1);
            setOnline(false);
            View screen = shown(menu).getView();
            if (action == 0) click(screen.findViewById(R.id.btn_cat_select));
            if (action == 1) click(screen.findViewById(R.id.btn_loc_select));
            if (action == 2) ((EditText) screen.findViewById(R.id.search_main_2)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            if (action == 3) row(list, 24);
            if (action == 4) pullDown(menu);
            assertTrue(shown(menu) instanceof BlankFragment);
        }
    }
}
