/*
 * Tests TabStripActivity through a two-tab subclass. Each tab view in tabContainer shows a title,
 * and a click swaps that tab's fragment into the fragment container. Badges sit inside a tab view,
 * and a TabSelectionListener may refuse a tab. Fragment changes are read only after the main
 * looper has been idled.
 */
package com.ralridor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvarex.slybroadcast.R;
import com.ralridor.customviews.BadgeView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabStripActivityTest {

    /**
     * Supplies two blank fragments with their titles, icons and colors; the same pages list is
     * returned on every call, so tests can compare the shown fragment by identity.
     */
    public static class TwoTabs extends TabStripActivity {
        final ArrayList<Fragment> pages = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment()));

        @Override public int getContentLayoutId() { return android.R.layout.simple_list_item_1; }
        /**
         * contentContainer belongs to TabStripActivity, so fragments go into the activity's own
         * frame.
         */
        @Override public FrameLayout getFragmentContainer() { return contentContainer; }
        @Override public ArrayList<String> getTabTitles() { return new ArrayList<>(Arrays.asList("Campaigns", "Lists")); }
        @Override public ArrayList<Fragment> getFragments() { return pages; }
        @Override public int getActiveColor() { return Color.BLUE; }
        @Override public int getInactiveColor() { return Color.GRAY; }
        /**
         * Returning null for selected icons is accepted, and the strip still builds.
         */
        @Override public ArrayList<Drawable> getSelectedIcons() { return null; }
        @Override public ArrayList<Drawable> getTabIcons() {
            return new ArrayList<>(Arrays.asList(new ColorDrawable(Color.RED), new ColorDrawable(Color.GREEN)));
        }
        @Override public ArrayList<Integer> getSelectedTextColors() { return new ArrayList<>(Arrays.asList(Color.BLUE, Color.BLUE)); }
    }

    /**
     * Idling the main looper lets pending fragment transactions run before the container is read.
     */
    private static Fragment shown(TwoTabs activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void tappingATabShowsItsFragment() {
        TwoTabs activity = Robolectric.buildActivity(TwoTabs.class).setup().get();
        // The first tab's fragment is shown at start, and each tab's title sits in its
        // R.id.day_title view.
        assertSame(activity.pages.get(0), shown(activity));
        assertEquals("Lists", ((TextView) activity.tabContainer.getChildAt(1).findViewById(R.id.day_title)).getText());

        activity.tabContainer.getChildAt(1).performClick();
        assertSame(activity.pages.get(1), shown(activity));
        assertEquals(1, activity.getSelectedIndex());
        // The selected tab's title takes its selected text color, blue here.
        assertEquals(Color.BLUE, ((TextView) activity.tabContainer.getChildAt(1).findViewById(R.id.day_title)).getCurrentTextColor());
    }

    @Test
    public void badgeShowsACountOverItsTabUntilHidden() {
        TwoTabs activity = Robolectric.buildActivity(TwoTabs.class).setup().get();
        // Showing a badge twice on the same tab reuses one BadgeView and replaces its count, 3
        // then 4.
        activity.showBadge(1, Color.WHITE, R.color.colorAccent, 3);
        activity.showBadge(1, Color.WHITE, R.color.colorAccent, 4);
        BadgeView badge = activity.badgeViews.get(1);
        assertEquals("4", badge.getText().toString());
        // The badge is placed inside the tab view, so the strip still has exactly two children.
        assertSame(badge.getParent(), activity.tabContainer.getChildAt(1));
        assertEquals(2, activity.tabContainer.getChildCount());

        activity.hideBadge(1);
        // Hiding only sets the badge to GONE; the tab keeps responding to clicks.
        assertEquals(View.GONE, badge.getVisibility());
        activity.tabContainer.getChildAt(1).performClick();
        assertSame(activity.pages.get(1), shown(activity));
    }

    @Test
    public void aListenerCanRefuseATab() {
        TwoTabs activity = Robolectric.buildActivity(TwoTabs.class).setup().get();
        activity.setTabSelectionListener(new TabStripActivity.TabSelectionListener() {
            @Override public void onTabSelected(int index) { }
            // canSelectTab is asked before switching; refusing index 1 leaves page 0 shown and the
            // selected index at 0.
            @Override public boolean canSelectTab(int index) { return index == 0; }
        });
        activity.tabContainer.getChildAt(1).performClick();
        assertSame(activity.pages.get(0), shown(activity));
        assertEquals(0, activity.getSelectedIndex());
    }
}
