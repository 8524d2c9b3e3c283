package com.obtaria.automachan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaria.automachan.model.WorkerPOJO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Ways a user finds workers: the drawer, the landing tiles, result rows. */
abstract class FindWorkersSupport extends AppTestSupport {

    static LandingFragment landing(NavigationMenu menu) {
        return open(menu, R.id.home, LandingFragment.class);
    }

    static View view(Fragment f, String id) {
        // Finds views by id name, as in "a" + n. An unknown name gives id 0 and a null view.
        return f.getView().findViewById(f.getResources().getIdentifier(id, "id", f.getActivity().getPackageName()));
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static int visibility(Fragment f, int id) {
        return f.getView().findViewById(id).getVisibility();
    }

    /** A finger's tap on a RippleView: it acts when its ripple has run, frame by frame (Robolectric draws none). */
    static void tap(View tile) {
        // Down and up share one time and fall at (10, 10), inside the tile. The tile must be laid
        // out, because createBitmap throws on a width or height of 0.
        long t = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        Canvas frame = new Canvas(Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888));
        // Each draw moves the ripple one frame. The click fires only after the last frame, so 60
        // draws are used to let it finish.
        for (int i = 0; i < 60; i++) tile.draw(frame);
        idle();
    }

    static void frames() {
        // 100 ms of looper time for posted scroll and layout work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The results list once the search screen's request is answered. */
    static ListView results(NavigationMenu menu) {
        SearchFrag search = waitForScreen(menu, SearchFrag.class);
        // frames() runs first so posted work can start a request. Otherwise loading might still be
        // false and the wait would end early.
        frames();
        waitUntil(() -> !search.loading);
        return search.listView;
    }

    /** Taps tile n of the landing screen and returns its results. */
    static ListView category(NavigationMenu menu, int n) {
        tap(view(landing(menu), "a" + n));
        return results(menu);
    }

    static void scrollToEnd(NavigationMenu menu, ListView list) {
        // Selecting the last row lets the list ask for the next page, and results() waits for that
        // answer.
        list.setSelection(list.getCount() - 1);
        results(menu);
    }

    /** Scrolls a row on screen. */
    static View row(ListView list, int position) {
        list.setSelection(position);
        frames();
        // getChildAt counts only visible children: position 12 with first visible 10 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps an entry of a picker. */
    static void pick(ListView list, int position) {
        // Passes the row's view and id, as a real tap on that row would.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        // Every item must be a WorkerPOJO, or the cast fails.
        for (int i = 0; i < list.getCount(); i++) ids.add(((WorkerPOJO) list.getItemAtPosition(i)).getId());
        return ids;
    }
}
