package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.CreateCampaignTask;
import com.belvarex.slybroadcast.beans.KeyValuePair;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

public class CampaignDetailsActivityTest extends AppTestBase {

    private List<String> numbers(Fragment page) {
        ListView list = page.getView().findViewById(R.id.phonelist_listview);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            numbers.add(((KeyValuePair) list.getAdapter().getItem(i)).getValue());
        return numbers;
    }

    @Test
    public void doneCampaignShowsItsCountsAndTheReportTabsItsNumbers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        logIn(activity);
        String list = ApiServer.addPhoneList(EMAIL, "Friends", "2125550100", "3105550111", "555");
        String audio = ApiServer.addRecording(EMAIL, "Hello", new byte[]{1});
        // Started now, so the stand-in counts it delivered.
        new CreateCampaignTask(activity, list, audio, "2125550199", "Spring sale", "", "", true, "0", null)
                .start(false, false, false);
        settle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        ((ViewGroup) home.findViewById(R.id.doneList)).getChildAt(0).performClick();
        CampaignDetailsActivity details = next(home);
        assertEquals("Spring sale", ((TextView) details.findViewById(R.id.titleText)).getText().toString());
        assertEquals("2/3 Delivered", ((TextView) details.findViewById(R.id.recipientsText)).getText().toString());
        assertEquals("66.6%", ((TextView) details.findViewById(R.id.statusText)).getText().toString());

        details.findViewById(R.id.phoneListLayout).performClick();
        PhoneListActivity report = next(details);
        TabLayout tabs = report.findViewById(R.id.tabs);
        assertEquals("Success", tabs.getTabAt(0).getText().toString());
        assertEquals("Failed", tabs.getTabAt(1).getText().toString());
        List<Fragment> pages = report.getSupportFragmentManager().getFragments();
        assertEquals(Arrays.asList("2125550100", "3105550111"), numbers(pages.get(0)));
        assertEquals(Arrays.asList("555"), numbers(pages.get(1)));
    }
}
