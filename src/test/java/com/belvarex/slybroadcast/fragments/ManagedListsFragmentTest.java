/*
 * Opens the lists tab of HomeActivity over two phone lists held by ApiServer. It checks that a row
 * shows its list's name and number count. It also checks that clicking a row starts
 * ViewPhoneListActivity with that list's id and name as extras.
 */
package com.belvarex.slybroadcast.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.ViewPhoneListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

public class ManagedListsFragmentTest extends AppTestBase {

    @Test
    public void listsTabShowsTheListsAndARowOpensItsNumbers() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        // The login and both lists are in place before setup, so they are present when home first
        // loads.
        logIn(controller.get());
        ApiServer.addPhoneList(EMAIL, "Customers", "5555550101", "5555550102");
        String id = ApiServer.addPhoneList(EMAIL, "Staff", "5555550103");
        HomeActivity home = controller.setup().get();
        settle();
        home.tabContainer.getChildAt(2).performClick();
        settle();

        ListView lists = home.findViewById(R.id.managedlist_listview);
        assertEquals(2, lists.getAdapter().getCount());
        // populateItems makes the ListView build its row views, which getChildAt needs.
        shadowOf(lists).populateItems();
        TextView name = lists.getChildAt(1).findViewById(R.id.account_list_name);
        TextView count = lists.getChildAt(1).findViewById(R.id.account_list_count);
        assertEquals("Staff", name.getText().toString());
        // The count text is the number followed by numbers, even for a single one.
        assertEquals("1 numbers", count.getText().toString());

        shadowOf(lists).performItemClick(1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewPhoneListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("listId"));
        assertEquals("Staff", opened.getStringExtra("listName"));
    }
}
