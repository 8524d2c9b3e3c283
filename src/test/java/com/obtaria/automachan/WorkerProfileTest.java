/*
 * Opens worker profiles from the Mechanic results and checks what the profile screen shows and
 * does. It covers masked numbers and loaded details, call buttons that dial only once CALL_PHONE
 * is granted, and sections a worker lacks. It also covers an offline layout without calling and
 * the star that adds and removes favourites. The helpers hand each test a profile with its details
 * loaded, the intent a button started and the star's drawable.
 */
package com.obtaria.automachan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class WorkerProfileTest extends FindWorkersSupport {

    /** Opens the profile of the worker at a row of the Mechanic results, with the server's details. */
    static WorkerProfileFrag profile(NavigationMenu menu, int row) {
        click(row(category(menu, 1), row));
        WorkerProfileFrag profile = waitForScreen(menu, WorkerProfileFrag.class);
        // The screen appears before the worker's details arrive, and waiting for the address keeps
        // the assertions from reading empty fields.
        waitUntil(() -> !text(profile, R.id.acprof_address).isEmpty());
        return profile;
    }

    static Intent call(NavigationMenu menu, WorkerProfileFrag profile, int button) {
        click(profile.getView().findViewById(button));
        // Returns the next intent the menu activity started, or null when the click started none.
        return shadowOf(menu).getNextStartedActivity();
    }

    static int star(WorkerProfileFrag profile) {
        // Compares resource ids rather than images, using the drawable resource Robolectric
        // recorded for the star's image.
        return shadowOf(((ImageView) profile.getView().findViewById(R.id.star_fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aWorkersTileOpensTheirProfileAndTheCallButtonsDialTheirNumbers() {
        NavigationMenu menu = startApp();
        WorkerProfileFrag profile = profile(menu, 0);
        assertEquals("Pradeep Cassim", text(profile, R.id.wpname));
        assertEquals("Mechanic", text(profile, R.id.acprof_skill));
        assertEquals("2 Years", text(profile, R.id.acprof_exp));
        assertEquals("40 School Lane, Kadawatha", text(profile, R.id.acprof_address));
        assertEquals("Kadawatha", text(profile, R.id.acprof_work_area));
        // The labels show the numbers masked after a (+94) prefix, while the intents below dial
        // the full local numbers.
        assertEquals("Call (+94) 7570749XX", text(profile, R.id.phone_no));
        assertEquals("Call (+94) 7857387XX", text(profile, R.id.phone_no1));

        // With the permission granted, the click starts ACTION_CALL directly; the next test clicks
        // without it and only gets a permission request.
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent call = call(menu, profile, R.id.floatingActionButton);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0757074924", call.getDataString());
        assertEquals("tel:0785738744", call(menu, profile, R.id.floatingActionButton1).getDataString());
    }

    @Test
    public void theProfileShowsTheNumbersAndExperienceTheWorkerHas() {
        NavigationMenu menu = startApp();
        WorkerProfileFrag profile = profile(menu, 2);
        click(profile.getView().findViewById(R.id.floatingActionButton));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every started intent, so the test fails if any of them, not just the latest,
        // would have placed a call.
        for (Intent asked; (asked = shadowOf(menu).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, asked.getAction());
        }
        assertEquals(View.GONE, visibility(profile, R.id.floatingActionButton1));

        profile = profile(menu, 4);
        assertEquals("Call (+94) 3726438XX", text(profile, R.id.phone_no1));
        assertEquals(View.VISIBLE, visibility(profile, R.id.linearexperiounce));

        profile = profile(menu, 5);
        assertEquals("Thilak Rahman", text(profile, R.id.wpname));
        // INVISIBLE, unlike the GONE button above, keeps the experience row's space in the layout.
        assertEquals(View.INVISIBLE, visibility(profile, R.id.linearexperiounce));

        ListView list = category(menu, 1);
        // The result list was opened while online, so only the profile loads offline.
        setOnline(false);
        click(row(list, 0));
        profile = waitForScreen(menu, WorkerProfileFrag.class);
        frames();
        // Offline, the label reads Mobile instead of Call and the call button is hidden.
        assertEquals("Mobile (+94) 7570749XX", text(profile, R.id.phone_no));
        assertEquals(View.GONE, visibility(profile, R.id.floatingActionButton));
    }

    @Test
    public void theStarSavesTheWorkerToTheFavouritesAndRemovesThem() {
        NavigationMenu menu = startApp();
        open(menu, R.id.favorites, Empty_favourits.class);

        WorkerProfileFrag profile = profile(menu, 0);
        assertEquals(R.drawable.star_save, star(profile));
        click(profile.getView().findViewById(R.id.star_fav));
        assertEquals(R.drawable.star_remove, star(profile));

        ListView favourites = open(menu, R.id.favorites, FavouriteFrag.class).getView().findViewById(R.id.favorites);
        assertEquals(1, favourites.getCount());
        View tile = row(favourites, 0);
        assertEquals("Pradeep Cassim", ((TextView) tile.findViewById(R.id.wpname)).getText().toString());
        click(tile);
        profile = waitForScreen(menu, WorkerProfileFrag.class);
        assertEquals("Pradeep Cassim", text(profile, R.id.wpname));
        assertEquals(R.drawable.star_remove, star(profile));
        click(profile.getView().findViewById(R.id.star_fav));
        assertEquals(R.drawable.star_save, star(profile));

        // Removing the only favourite brings back the empty-favourites screen rather than an empty
        // list.
        open(menu, R.id.favorites, Empty_favourits.class);
    }
}
