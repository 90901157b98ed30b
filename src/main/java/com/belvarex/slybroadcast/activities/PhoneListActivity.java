/*
 * Shows two tabbed pages for one phone list: a Success page and a Failed page. Each page is a
 * PhoneListsFragment built from the listId, listName and campaignId intent extras, and the two
 * differ only in their boolean flag. onCreate reads the extras, builds the pager through
 * setupPager, and then links the TabLayout to it. The link must come before tintTabBackgrounds,
 * because that method reaches into the tab views the link creates. Tab selection moves the pager
 * and reapplies the same gradient to both tabs, and the header title shows the list name.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.fragments.PhoneListsFragment;
import com.belvarex.slybroadcast.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PhoneListActivity extends BaseTransitionActivity {
    String listId, listName, campaignId;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    CustTextView titleView;
    Activity activity;

    /**
     * Page order follows the addFragment calls: index 0 is Success with the flag true, and index 1
     * is Failed with the flag false.
     */
    private void setupPager(ViewPager pager) {
        PhoneListActivity.TabPagerAdapter adapter = new PhoneListActivity.TabPagerAdapter(getSupportFragmentManager());
        AppUtils.logDebug("CAMPAIGN_ID>>>>>Activity>>>>>>>"+campaignId);
        AppUtils.logDebug("CAMPAIGN_ID>>>>>Activity>>>>>99999999999>>>>>");
        adapter.addFragment(PhoneListsFragment.newInstance(listId, listName,campaignId, true), "Success");
        adapter.addFragment(PhoneListsFragment.newInstance(listId, listName,campaignId, false), "Failed");
        pager.setAdapter(adapter);
    }

    /**
     * fragments and titles are parallel lists kept in step only by addFragment. getCount()
     * returns their size, and getPageTitle() and getItem() return the entry at the same index.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        @Override
        public int getCount() { return fragments.size(); }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        public TabPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
    }

    /**
     * Requires the TabLayout's first child to be a ViewGroup holding at least two tab views. This
     * is why it is called only after setupWithViewPager has created a tab for each of the two
     * pages.
     */
    public void tintTabBackgrounds() {
        View tab1 = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0);
        View tab2 = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1);
        tab1.setBackground(activity.getResources().getDrawable(R.drawable.blue_gradient));
        tab2.setBackground(activity.getResources().getDrawable(R.drawable.blue_gradient));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_list);
        activity = this;
        try{
            // getStringExtra returns null for a missing extra. That null is passed on to both
            // fragments and, for listName, to the header title.
            listId = getIntent().getStringExtra("listId");
            listName = getIntent().getStringExtra("listName");
            campaignId = getIntent().getStringExtra("campaignId");
            AppUtils.logDebug("CAMPAIGN_ID>>>>>Activity>>>>>222222222222>>>>>");
            AppUtils.logDebug("CAMPAIGN_ID>>>>>>>111111111>>>>>"+campaignId);
        } catch (Exception e){ e.printStackTrace(); }
        // The result of getSupportActionBar is used without a null check, so the activity's theme
        // must supply an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.phone_campaigns_viewpager);
        setupPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, each titled from getPageTitle,
        // which gives the tabs Success and Failed.
        tabLayout.setupWithViewPager(viewPager);
        tintTabBackgrounds();
        // The selection handler also drives the pager directly, so tapping a tab moves to its
        // page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                int tabIconColor = tab.getPosition();
                View tab1 = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(0);
                View tab2 = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1);
                // The position is compared with 0 and 1, the only two pages added in setupPager.
                // In either case both tabs get the same blue gradient again, so selecting a tab
                // never changes a tab's background colour.
                if (tabIconColor == 0 || tabIconColor == 1) {
                    tab1.setBackground(activity.getResources().getDrawable(R.drawable.blue_gradient));
                    tab2.setBackground(activity.getResources().getDrawable(R.drawable.blue_gradient));
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
        });

        titleView = findViewById(R.id.header_title);
        findViewById(R.id.header_icon).setVisibility(View.GONE);
        titleView.setText(listName);

    }
}
