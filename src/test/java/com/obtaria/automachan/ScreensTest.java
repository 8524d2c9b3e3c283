/*
 * Drives NavigationMenu under Robolectric through its settings, help, the About/Terms/Policy tabs,
 * the vehicle listing tiles, the language menu and Back navigation. Screens are reached with the
 * inherited open and waitForScreen helpers. Outcomes are read from shared preferences, the shadow
 * activity's started intents, WebView shadows, toasts and dialogs. Settings are kept in the
 * application's preferences, so a value saved in one step is what later steps and restarted
 * activities read back.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtaria.automachan.controller.ManageSharedPreference;
import com.obtaria.automachan.controller.StaticVariables;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, help, static pages, vehicle listings, language and back. */
public class ScreensTest extends AppTestSupport {

    /**
     * Preferences are read through the application context, which outlives the activities these
     * tests finish, restart or recreate.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingsSaveTheLanguageAndApplyItOnRestart() {
        NavigationMenu menu = startApp();
        View settings = open(menu, R.id.settings, SettingsFrag.class).getView();
        // Position 1 of langSelector is stored as language "1"; button2 saves it, finishes the
        // menu and starts a restart intent.
        pick(settings, R.id.langSelector, 1);
        click(settings.findViewById(R.id.button2));

        assertEquals("1", ManageSharedPreference.getLang(app()));
        assertTrue(menu.isFinishing());
        Intent restart = shadowOf(menu).getNextStartedActivity();
        // The new menu is built from the intent the old one started, so the saved language is
        // applied as on a real restart.
        NavigationMenu again = Robolectric.buildActivity(NavigationMenu.class, restart).setup().get();
        View landing = open(again, R.id.home, LandingFragment.class).getView();
        // The search hint must equal the string expected for language 1, showing the new activity
        // read the saved setting.
        assertEquals("\u0dc3\u0ddc\u0dba\u0db1\u0dca\u0db1",
                ((TextView) landing.findViewById(R.id.frmain_search_autoCompleteTextView)).getHint().toString());

        // Saving again without touching the language keeps it.
        click(open(again, R.id.settings, SettingsFrag.class).getView().findViewById(R.id.button2));
        assertEquals("1", ManageSharedPreference.getLang(app()));
    }

    @Test
    public void settingsStoreTheMenuBackgroundAndAPickedImage() {
        NavigationMenu menu = startApp();
        View settings = open(menu, R.id.settings, SettingsFrag.class).getView();
        // Before any pick the stored background is "0"; each pick on landing_page is stored at
        // once, with no save tap.
        assertEquals("0", ManageSharedPreference.getPrefBg(app()));
        pick(settings, R.id.landing_page, 2);
        assertEquals("2", ManageSharedPreference.getPrefBg(app()));

        // Position 3 means the user's own image: besides storing "3" it launches a chooser
        // wrapping a GET_CONTENT request for any image type.
        pick(settings, R.id.landing_page, 3);
        assertEquals("3", ManageSharedPreference.getPrefBg(app()));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // Returning a content URI as the chooser's result stores it under bg_img in
        // automachan_prefs and restarts NavigationMenu; the started intents are then cleared so
        // the later null check only sees new launches.
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        idle();
        assertEquals("content://media/images/7", app().getSharedPreferences("automachan_prefs", Context.MODE_PRIVATE).getString("bg_img", null));
        assertEquals(NavigationMenu.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        shadowOf(menu).clearNextStartedActivities();

        // Reopened, the screen shows the own image and keeps it, without asking for another.
        View reopened = open(menu, R.id.settings, SettingsFrag.class).getView();
        // The spinner comes back at position 3 from the stored value, and restoring it must not
        // count as a new pick, since that would launch the chooser again.
        assertEquals(3, ((android.widget.Spinner) reopened.findViewById(R.id.landing_page)).getSelectedItemPosition());
        assertEquals("3", ManageSharedPreference.getPrefBg(app()));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void helpShowsTheHelpLinks() {
        View help = open(startApp(), R.id.help_page, HelpFragment.class).getView();
        // getLastLoadData gives back the HTML passed to loadData, so the link and the FAQ item are
        // looked for in that source.
        String page = shadowOf((WebView) help.findViewById(R.id.frhelp_webview)).getLastLoadData().data;
        assertTrue(page.contains("https://servicehub.example/en/home/add_my_service"));
        assertTrue(page.contains("<li>FAQ</li>"));
    }

    /** Checks the About, Terms and Policy tabs and their texts. */
    static void checkTabs(View root) {
        TabLayout tabs = root.findViewById(R.id.tabs_acprof);
        ViewPager pager = root.findViewById(R.id.viewpager_acprof);
        String[] titles = {"About", "Terms", "Policy"};
        String[] texts = {"Short Introduction About Us", "Terms & Conditions", "Privacy"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Selecting tab i must move the pager to page i; idle lets the pager settle first.
            tabs.getTabAt(i).select();
            idle();
            assertEquals(i, pager.getCurrentItem());
            boolean shown = false;
            // The pager can hold several pages as children at once, so the check passes if any
            // child's tvAboutUs contains the expected phrase.
            for (int c = 0; c < pager.getChildCount(); c++) {
                TextView text = pager.getChildAt(c).findViewById(R.id.tvAboutUs);
                shown |= text != null && text.getText().toString().contains(texts[i]);
            }
            assertTrue(titles[i], shown);
        }
    }

    @Test
    public void staticPagesShowAboutTermsAndPolicy() {
        NavigationMenu menu = startApp();
        // Help is opened on top of StaticPagesFrag; the tabs are checked on the instance that Back
        // brings up, not on the first one.
        open(menu, R.id.help, StaticPagesFrag.class);
        open(menu, R.id.help_page, HelpFragment.class);
        menu.onBackPressed();
        StaticPagesFrag again = waitForScreen(menu, StaticPagesFrag.class);
        checkTabs(again.getView());
    }

    @Test
    public void aboutUsActivityShowsTheSameTabsAndBackOpensTheMenu() {
        // AboutUsActivity uses the same tab layout, so checkTabs runs on its decor view; its Back
        // starts NavigationMenu and finishes the activity.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        checkTabs(about.getWindow().getDecorView());
        about.onBackPressed();
        assertEquals(NavigationMenu.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }

    @Test
    public void eachVehicleTileOpensItsListing() {
        NavigationMenu menu = startApp();
        // tiles and pages are parallel arrays: tile i must load a URL that starts with the listing
        // path at index i, for example linearbus loads buses-for-sale.
        int[] tiles = {R.id.linearbus, R.id.linearlory, R.id.linear3weel, R.id.linearbike, R.id.linearvan,
                R.id.linearsuv, R.id.linearcar, R.id.btnallvehicle};
        String[] pages = {"buses-for-sale", "trucks-heavy-duty", "three-wheelers", "motor-bikes", "vans-for-sale",
                "suvs-jeeps", "cars-for-sale", "vehicles-for-sale-in-srilanka/?cat=1"};
        for (int i = 0; i < tiles.length; i++) {
            click(waitForScreen(menu, WebViewFragment.class).getView().findViewById(tiles[i]));
            WebView web = waitForScreen(menu, WebViewDetailsFragment.class).getView().findViewById(R.id.webview);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith("https://vehiclemarket.example/en/ad/load/" + pages[i]));
            // Popping returns to WebViewFragment, so every tile is clicked from the same start
            // screen.
            menu.getSupportFragmentManager().popBackStack();
        }
        // The drawer's home item opens the listings again.
        open(menu, R.id.webview, WebViewFragment.class);
        // The count is 1, so the pops above left nothing behind and the drawer item added one
        // entry.
        assertEquals(1, menu.getSupportFragmentManager().getBackStackEntryCount());

        // A recreated menu shows the same listing.
        click(shown(menu).getView().findViewById(R.id.linearcar));
        waitForScreen(menu, WebViewDetailsFragment.class);
        menu.recreate();
        idle();
        // recreate replaces the activity, so the new instance comes from started rather than the
        // old menu reference; it must still load the car listing URL.
        WebView web = waitForScreen(started.get(), WebViewDetailsFragment.class).getView().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://vehiclemarket.example/en/ad/load/cars-for-sale"));
    }

    @Test
    public void offlineTheListingsShowTheNoInternetScreen() {
        NavigationMenu menu = startApp();
        // Offline, a listing tile leads to BlankFragment, and after popping back the drawer's home
        // item also shows BlankFragment instead of the listings.
        setOnline(false);
        click(shown(menu).getView().findViewById(R.id.linearcar));
        waitForScreen(menu, BlankFragment.class);
        menu.getSupportFragmentManager().popBackStack();
        waitForScreen(menu, WebViewFragment.class);
        open(menu, R.id.webview, BlankFragment.class);
    }

    /**
     * Picks a language item from the options menu and checks that the stored string, the static
     * StaticVariables.language as its parsed int, the search hint and the first tile label all
     * agree.
     */
    static void checkLanding(NavigationMenu menu, int item, String lang, String hint, String label) {
        shadowOf(menu).clickMenuItem(item);
        View landing = waitForScreen(menu, LandingFragment.class).getView();
        assertEquals(lang, ManageSharedPreference.getLang(app()));
        assertEquals(Integer.parseInt(lang), StaticVariables.language);
        assertEquals(hint, ((TextView) landing.findViewById(R.id.frmain_search_autoCompleteTextView)).getHint().toString());
        assertEquals(label, ((TextView) landing.findViewById(R.id.at1)).getText().toString());
    }

    @Test
    public void theLanguageMenuReopensTheLandingScreenInThatLanguage() {
        NavigationMenu menu = startApp();
        checkLanding(menu, R.id.Sinhala, "1", "\u0dc3\u0ddc\u0dba\u0db1\u0dca\u0db1", "\u0d9a\u0dcf\u0dbb\u0dca\u0db8\u0dd2\u0d9a\u0dba\u0dcf");
        // Language 1 shows no toast; language 2 shows the coming-soon toast yet still switches,
        // and English brings the setting back to "0".
        assertNull(ShadowToast.getTextOfLatestToast());
        checkLanding(menu, R.id.tamil, "2", "\u0ba4\u0bc7\u0b9f\u0bb2\u0bcd", "\u0bae\u0bc6\u0b95\u0bcd\u0b95\u0bbe\u0ba9\u0bbf\u0b95\u0bcd");
        assertEquals("Tamil version is comming soon", ShadowToast.getTextOfLatestToast());
        checkLanding(menu, R.id.English, "0", "Search", "Mechanic");
    }

    @Test
    public void backStepsBackThenASecondBackOnTheStartScreenAsksToQuit() {
        NavigationMenu menu = startApp();
        open(menu, R.id.help_page, HelpFragment.class);
        // Two screens are stacked above the start screen, so two Backs unwind to WebViewFragment.
        open(menu, R.id.favorites, Empty_favourits.class);
        menu.onBackPressed();
        assertTrue(shown(menu) instanceof HelpFragment);
        menu.onBackPressed();
        assertTrue(shown(menu) instanceof WebViewFragment);
        // The first Back on the start screen shows no dialog and does not finish; only the second
        // one asks to quit.
        menu.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertEquals("Are you sure you want to quit?", ((TextView) quit.findViewById(android.R.id.message)).getText().toString());
        assertFalse(menu.isFinishing());
        // Only confirming with the positive button finishes the activity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }
}
