/*
 * Starts NavigationMenu under Robolectric and checks its first screen, the titles of the
 * navigation drawer's items and what Back does while the drawer is open. The main looper is idled
 * after each step so fragment transactions and drawer state changes settle before they are
 * asserted.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationMenuTest {

    @Test
    public void opensOnVehicleListingsWithTheDrawerItems() {
        NavigationMenu menu = Robolectric.buildActivity(NavigationMenu.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Started with no extras, the activity is expected to put WebViewFragment into
        // frg_container first.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.frg_container) instanceof WebViewFragment);

        DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open as soon as the looper
        // idles.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        Menu items = ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu();
        // Ids and titles do not line up by name: webview is titled Home and home is titled
        // Services, so each id is pinned to its label.
        assertEquals("Home", items.findItem(R.id.webview).getTitle().toString());
        assertEquals("Services", items.findItem(R.id.home).getTitle().toString());
        assertEquals("Favourites", items.findItem(R.id.favorites).getTitle().toString());
        assertEquals("Register", items.findItem(R.id.add_new_searcvice).getTitle().toString());
        assertEquals("About", items.findItem(R.id.help).getTitle().toString());

        // Back closes the open drawer first.
        menu.onBackPressed();
        System.err.println("DRAWER width " + drawer.getWidth());
        // Closing animates, so the looper is advanced 30 times by 50 ms, 1.5 s in all, with
        // computeScroll moving the drawer's scroller on each step.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closes the drawer; the activity must not begin finishing.
        assertFalse(menu.isFinishing());
    }
}
