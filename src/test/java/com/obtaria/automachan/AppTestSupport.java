/*
 * Gives each Robolectric test a running stub server and a clean language setting, then offers
 * helpers that advance the main looper, start the app through its splash screen, and act on the UI
 * as a user would. Most helpers idle the looper after acting, so listeners and fragment
 * transactions posted by the action have run before the test checks the result.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Spinner;

import com.obtaria.automachan.controller.StaticVariables;
import com.obtaria.automachan.stub.StubServer;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the stub server once, on the port of StaticVariables.BaseUrl, and drives the app's looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Static, so one server serves every test in the run; a test that stops it must also set it to
     * null so the next setup starts another.
     */
    static StubServer server;
    /** The controller of the menu that startApp opened last. */
    static ActivityController<NavigationMenu> started;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // With the default BaseUrl the port is 8080, the one the app's requests go to.
            server = StubServer.start(URI.create(StaticVariables.BaseUrl).getPort());
        }
        // Clears the previous test's registrations and bookings so checks like
        // registrations().get(0) see only this test's.
        server.clearRecords();
        // The language is a static shared by all screens, so a test that switched to Sinhala would
        // otherwise leak it.
        StaticVariables.language = 0;
    }

    /** Runs the main looper and lets background tasks (AsyncTask, Glide) finish until done holds. */
    static void waitUntil(BooleanSupplier done) {
        // Each pass advances the looper clock by 10 ms and sleeps 20 ms of real time, so work on
        // other threads can post back; after 20 s the final check fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as its launcher does and returns the NavigationMenu it opens after the sync. */
    static NavigationMenu startApp() {
        activity_splash splash = Robolectric.buildActivity(activity_splash.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Unlike peek, this takes the intent off the queue before it is used to build the menu.
        Intent next = shadowOf(splash).getNextStartedActivity();
        started = Robolectric.buildActivity(NavigationMenu.class, next).setup();
        return started.get();
    }

    static Fragment shown(NavigationMenu menu) {
        // Idling first commits pending fragment transactions before the container is looked up.
        idle();
        return menu.getSupportFragmentManager().findFragmentById(R.id.frg_container);
    }

    static <T extends Fragment> T waitForScreen(NavigationMenu menu, Class<T> type) {
        waitUntil(() -> type.isInstance(shown(menu)));
        return type.cast(shown(menu));
    }

    static void setOnline(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0,
                true, android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Picks a drawer item and waits for the screen it opens. */
    static <T extends Fragment> T open(NavigationMenu menu, int item, Class<T> screen) {
        menu.onNavigationItemSelected(((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return waitForScreen(menu, screen);
    }

    static Spinner pick(View root, int id, int position) {
        Spinner spinner = root.findViewById(id);
        spinner.setSelection(position);
        idle();
        return spinner;
    }

    /** Presses a button of the dialog shown last, as a user would. */
    static void press(int which) {
        idle();
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static void click(View view) {
        // performClick returns false when the view has no click listener, so an unwired button
        // fails the test.
        assertTrue(view.performClick());
        idle();
    }
}
