/*
 * Exercises paging in ViewPhoneListActivity over a 45-number list held by ApiServer. Rows arrive
 * in pages of 20 as the list is scrolled to its last row, and a footer row is shown while a page
 * loads. Pull-to-refresh drops back to the first page. A page whose load failed is requested again
 * when the end of the list is reached once more.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ApiServer;

public class ViewPhoneListActivityTest extends AppTestBase {

    /**
     * Idling the main looper after setSelection lets the work posted by the selection run before
     * the test looks at the list.
     */
    private static void scrollTo(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A logged-in user's list of 45 numbers, three pages, and the intent that shows it. */
    private Intent customers() {
        logIn(Robolectric.buildActivity(android.app.Activity.class).get());
        String[] numbers = new String[45];
        // The numbers run from 5555550110 (i = 0) to 5555550154 (i = 44), so position 39 holds
        // 5555550149.
        for (int i = 0; i < numbers.length; i++) numbers[i] = "55555501" + (10 + i);
        return new Intent(RuntimeEnvironment.getApplication(), ViewPhoneListActivity.class)
                .putExtra("listId", ApiServer.addPhoneList(EMAIL, "Customers", numbers)).putExtra("listName", "Customers");
    }

    private static void pullToRefresh(ViewPhoneListActivity screen) {
        SwipeRefreshLayout refresh = screen.findViewById(R.id.phoneListRefresh);
        // The refresh listener is read from the layout's private mListener field and called
        // directly, standing in for the swipe gesture without any touch handling.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    @Test
    public void numbersPageInAtTheEndOfTheListAgainAfterARefresh() {
        Intent intent = customers();
        ViewPhoneListActivity screen = Robolectric.buildActivity(ViewPhoneListActivity.class, intent).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.phoneList);
        assertEquals(20, list.getAdapter().getCount());

        scrollTo(list, 19);
        // The loading footer is attached just after row 19 is reached, and it is removed once the
        // second page has arrived and the count is 40.
        assertEquals(1, list.getFooterViewsCount());
        settle();
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(40, list.getCount());
        assertEquals("5555550149", ((com.belvarex.slybroadcast.beans.KeyValuePair) list.getItemAtPosition(39)).getValue());

        scrollTo(list, 0);
        pullToRefresh(screen);
        settle();
        assertEquals(20, list.getCount());
        scrollTo(list, 19);
        settle();
        assertEquals(40, list.getCount());
    }

    @Test
    public void aPageThatFailsToLoadIsAskedForAgainAtTheEnd() {
        Intent intent = customers();
        // With the server stopped the first load fails, yet the list is still visible and the
        // progress view is gone.
        ApiServer.stop();
        ViewPhoneListActivity screen = Robolectric.buildActivity(ViewPhoneListActivity.class, intent).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.phoneList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());

        ApiServer.start();
        pullToRefresh(screen);
        settle();
        assertEquals(20, list.getCount());
        ApiServer.stop();
        scrollTo(list, 19);
        settle();
        // The failed second page leaves 20 rows. Scrolling away and back to row 19 asks for that
        // page again.
        assertEquals(20, list.getCount());
        ApiServer.start();
        scrollTo(list, 0);
        scrollTo(list, 19);
        settle();
        assertEquals(40, list.getCount());
        assertEquals("5555550149", ((com.belvarex.slybroadcast.beans.KeyValuePair) list.getItemAtPosition(39)).getValue());
    }
}
