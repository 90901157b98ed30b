/*
 * Builds a scrollable strip of icon-and-title tabs above a subclass-supplied content layout and
 * swaps fragments as tabs are chosen. onCreate reads titles, icons, colors, fragments and the
 * content layout from abstract getters, inflates the content into the root layout, sets it as the
 * content view, and then asks the subclass for the fragment container. buildTabViews creates one
 * tab view per title. switchToTab(0) then selects the first tab. A tap on a tab goes to
 * switchToTab, which lets the listener veto or observe the change. updateTabState then restyles
 * every tab and scrolls the strip so the chosen tab is centred, and the fragment at that index
 * replaces the container's contents. The title, icon, color, badge and fragment lists are all
 * indexed by tab position.
 */
package com.ralridor.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralridor.customviews.BadgeView;
import com.ralridor.utils.AndroidUtils;
import com.ralridor.utils.ViewColorAnimator;

import java.util.ArrayList;

import com.belvarex.slybroadcast.R;

/**
 * Creates a tab container with title and icon. Requires a content layout id to inflate
 * inside the tab strip.
 */

public abstract class TabStripActivity extends BackgroundSafeActivity {

    /**
     * Alias of this activity, used for inflation, fragment transactions and color animators.
     */
    private Activity activity = this;

    //Fragments
    ArrayList<Fragment> fragments;

    //Dynamic layout, main layout and tab scroll view
    RelativeLayout rootLayout;
    /**
     * Scrolled horizontally by scrollToTab so the selected tab sits in the middle.
     */
    HorizontalScrollView tabScrollView;

    //Container views
    FrameLayout contentContainer;
    /**
     * Children are the tab views in tab order, so child index equals tab index; updateTabState
     * also stores that index as each child's tag.
     */
    public LinearLayout tabContainer;
    FrameLayout fragmentContainer;
    View indicatorView;

    //Attributes
    ArrayList<String> tabTitles;
    /**
     * Needs an entry for every title, because buildTabViews and the unselected styling read
     * tabIcons.get(i).
     */
    ArrayList<Drawable> tabIcons;
    /**
     * May be shorter than the titles; a selected tab past its end gets its normal icon tinted with
     * activeColor.
     */
    ArrayList<Drawable> selectedIcons;
    /**
     * When non-empty, it is read at the selected index, so it must cover any tab that can be
     * selected.
     */
    ArrayList<Integer> selectedTextColors;
    /**
     * One badge per title, created in onCreate and attached to a tab only when showBadge runs.
     */
    ArrayList<BadgeView> badgeViews;
    /**
     * Index of the styled tab; tab clicks compare against it so that tapping the current tab does
     * nothing.
     */
    int selectedIndex = 0;
    int contentLayoutId;
    int activeColor;
    int inactiveColor;

    //Tab listener
    TabSelectionListener tabListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Inflate root layout
        rootLayout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.horizontal_tab_container_layout, null);
        // The subclass content layout is inflated into this container; the fragment host is
        // obtained separately from getFragmentContainer.
        contentContainer = rootLayout.findViewById(R.id.fragment_container);
        tabContainer = rootLayout.findViewById(R.id.horizontal_tabs);
        tabScrollView = rootLayout.findViewById(R.id.horizontal_tab_scroll_view);
        // Made visible and coloured only through showIndicator.
        indicatorView = rootLayout.findViewById(R.id.animation_view);

        //Build tab views from implementing activities methods
        tabTitles = getTabTitles();
        tabIcons = getTabIcons();
        activeColor = getActiveColor();
        inactiveColor = getInactiveColor();
        selectedIcons = getSelectedIcons();
        // Null is replaced by an empty list, because updateTabState chooses its styling mode from
        // the sizes of these two lists.
        if (selectedIcons == null){
            selectedIcons = new ArrayList<>();
        }
        selectedTextColors = getSelectedTextColors();
        if (selectedTextColors == null){
            selectedTextColors = new ArrayList<>();
        }
        fragments = getFragments();
        contentLayoutId = getContentLayoutId();
        badgeViews = new ArrayList<>();

        for (int i = 0; i < tabTitles.size(); i++){
            // Badges are created up front so showBadge and hideBadge can index them by tab.
            badgeViews.add(new BadgeView(this));
        }

        //Inflate content layout
        activity.getLayoutInflater().inflate(contentLayoutId, contentContainer, true);
        // The content view is set before getFragmentContainer runs, so the subclass can find views
        // of its content layout there.
        activity.setContentView(rootLayout);

        fragmentContainer = getFragmentContainer();

        buildTabViews();
        // Goes through the full selection path, listener check and fragment commit included, even
        // though buildTabViews already styled tab 0; fragments must have an entry at 0.
        switchToTab(0);
    }

    /**
     * Build a view for each tab, add the view to the tab container, and set the layout params
     * for the view.
     *
     */
    private void buildTabViews() {
        for (int i = 0; i < tabTitles.size(); i++){
            //Build tab from view
            View v = activity.getLayoutInflater().inflate(R.layout.single_day_tab, null);
            TextView dayText = v.findViewById(R.id.day_title);
            ImageView dayIcon = v.findViewById(R.id.tab_icon_view);
            dayText.setText(tabTitles.get(i));
            dayIcon.setImageDrawable(tabIcons.get(i));

            //Add the tab view to the tab container
            tabContainer.addView(v);

            //With at most 6 tabs, spread them evenly across the screen width
            if (tabTitles.size() <= 6){
                //Set the layout params for tab on bottom
                LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                // addView gave the tab default LinearLayout params, which is why the cast above
                // works; the height wraps the content.
                tabLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Equal share of the screen width: 1080 px across 4 tabs gives 270 px each. With 7
                // or more tabs, the inflated widths are kept and the strip scrolls instead.
                tabLayoutParams.width = (int) ((double)(AndroidUtils.getScreenWidth(activity)) / tabTitles.size());
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) dayText.getLayoutParams();
                // The title spans the full tab width rather than its own text width.
                textParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                dayText.setLayoutParams(textParams);
                v.setLayoutParams(tabLayoutParams);
            }
        }

        //Set the first item as selected
        updateTabState(0);
    }

    /**
     * canSelectTab is asked first and can veto the switch; onTabSelected runs only after approval,
     * before restyling and the fragment swap.
     */
    public interface TabSelectionListener {
        void onTabSelected(int index);
        boolean canSelectTab(int index);
    }
    public void setTabSelectionListener(TabSelectionListener listener){
        tabListener = listener;
    }

    /**
     * Change the on click listener of a tab
     */
    public void setTabClickListener(int index, View.OnClickListener l){
        try {
            // This replaces the listener that updateTabState installed, but each later
            // updateTabState call installs its own listener again on every tab that has a
            // fragment.
            tabContainer.getChildAt(index).setOnClickListener(l);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the badge view for a tab index
     */
    public void hideBadge(int tabIndex){
        try {
            // An out-of-range index throws, which is caught and logged, so nothing changes.
            BadgeView b = badgeViews.get(tabIndex);
            b.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show badge for tab view
     */
    public void showBadge(int tabIndex, int textColor, int backgroundResId, int count){
        try {
            BadgeView badge = badgeViews.get(tabIndex);
            badge.setVisibility(View.VISIBLE);
            // Binds the badge to the tab view at the same index.
            badge.setTargetView(tabContainer.getChildAt(tabIndex));
            badge.setTextColor(textColor);
            badge.setRoundedBackground(15, backgroundResId);
            badge.setBadgeCount(count);
            badge.setBadgeGravity(3);
            badge.setBadgeMargin(8, 3, 0, 0);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Update the color of tabs for the selected position
     */
    public void updateTabState(int position) {

        //Update selected index
        setSelectedIndex(position);

        //Loop through tab views
        for (int i = 0; i < tabContainer.getChildCount(); i++) {

            //Set tags for each view equal to the position
            tabContainer.getChildAt(i).setTag(i);

            //If a fragment exists for this tab, set tab click listener
            if (i < fragments.size()){
                tabContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Check if not same tab
                        if ((int)v.getTag() != getSelectedIndex()){
                            // switchToTab applies the listener veto and the fragment replacement
                            // as well as the restyle.
                            if (fragments != null){
                                switchToTab((int)v.getTag());
                            }
                            if (tabListener != null && fragments == null){
                                selectTab((int)v.getTag());
                                tabListener.onTabSelected((int)v.getTag());
                            }
                        }
                    }
                });
            }

            /**
             Use the colors passed in to set tab color. If there are no selected tab icons
             // but selected tab text colors, then use color filter on tab icon and
             // set text view color to the selected and inactive colors.
            */
            if (selectedIcons.size() == 0 && selectedTextColors.size() > 0){
                // Tints the icons of all tabs, and reads selectedTextColors at the selected index
                // for its title.
                if (i == position) {
                    ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).setColorFilter(activeColor);
                    ((TextView) tabContainer.getChildAt(i).findViewById(R.id.day_title)).setTextColor(selectedTextColors.get(i));
                } else {
                    ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).setColorFilter(inactiveColor);
                    ((TextView) tabContainer.getChildAt(i).findViewById(R.id.day_title)).setTextColor(inactiveColor);
                }
            }

            //Use selected icon and color if it exists
            if (selectedIcons.size() > 0 && selectedTextColors.size() > 0){
                // Unselected tabs get their normal icon back and lose any color filter, undoing
                // the styling of an earlier selection.
                if (i == position) {
                    // A selected tab past the end of selectedIcons keeps its normal icon, tinted
                    // with activeColor.
                    if (i >= selectedIcons.size()){
                        ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).setColorFilter(activeColor);
                    } else {
                        ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).setImageDrawable(selectedIcons.get(i));
                    }
                    ((TextView) tabContainer.getChildAt(i).findViewById(R.id.day_title)).setTextColor(selectedTextColors.get(i));
                } else {
                    ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).setImageDrawable(tabIcons.get(i));
                    ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).clearColorFilter();
                    ((TextView) tabContainer.getChildAt(i).findViewById(R.id.day_title)).setTextColor(inactiveColor);
                }
            }

            //Use selected color
            if (selectedIcons.size() > 0 && selectedTextColors.size() == 0){
                // Same as above, except that the selected title uses activeColor because no
                // per-tab text colors were given.
                if (i == position){
                    if (i >= selectedIcons.size()){
                        ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).setColorFilter(activeColor);
                    } else {
                        ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).setImageDrawable(selectedIcons.get(i));
                    }
                    ((TextView) tabContainer.getChildAt(i).findViewById(R.id.day_title)).setTextColor(activeColor);
                } else {
                    ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).setImageDrawable(tabIcons.get(i));
                    ((ImageView) tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view)).clearColorFilter();
                    ((TextView) tabContainer.getChildAt(i).findViewById(R.id.day_title)).setTextColor(inactiveColor);
                }
            }

            //Use animator if no colors provided
            if (selectedIcons.size() == 0 && selectedTextColors.size() == 0){
                // The selected tab's icon and title each get an animator from inactiveColor to
                // activeColor.
                if (i == position) {
                    ViewColorAnimator icon = new ViewColorAnimator(activity, inactiveColor, activeColor, tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view));
                    icon.animateColor();
                    ViewColorAnimator text = new ViewColorAnimator(activity, inactiveColor, activeColor, tabContainer.getChildAt(i).findViewById(R.id.day_title));
                    text.animateColor();
                } else {
                    ViewColorAnimator icon;
                    ViewColorAnimator text;
                    // The previously selected tab is recognised by its title still having
                    // activeColor; its icon gets an animator from activeColor to inactiveColor.
                    if (((TextView) tabContainer.getChildAt(i).findViewById(R.id.day_title)).getCurrentTextColor() == activeColor){
                        ViewColorAnimator icon2 = new ViewColorAnimator(activity, activeColor, inactiveColor, tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view));
                        icon2.animateColor();
                        ViewColorAnimator text2 = new ViewColorAnimator(activity, inactiveColor, inactiveColor, tabContainer.getChildAt(i).findViewById(R.id.day_title));
                        icon = icon2;
                        text = text2;
                    } else {
                        // Tabs that were not selected get inactiveColor-to-inactiveColor
                        // animators.
                        icon = new ViewColorAnimator(activity, inactiveColor, inactiveColor, tabContainer.getChildAt(i).findViewById(R.id.tab_icon_view));
                        icon.animateColor();
                        text = new ViewColorAnimator(activity, inactiveColor, inactiveColor, tabContainer.getChildAt(i).findViewById(R.id.day_title));
                    }
                    text.animateColor();
                }
            }
        }
        // Scrolling runs after every restyle, including the one from buildTabViews during
        // onCreate.
        scrollToTab(position);
    }

    public void setTabBackgroundColor(int color){
        tabContainer.setBackgroundColor(color);
    }

    public void setTabBackground(Drawable background){
        tabContainer.setBackground(background);
    }

    public void setTabHighlight(boolean value){
        // Guards calls made before onCreate has built the tab container.
        if (tabContainer == null) return;

        for (int i = 0; i < tabContainer.getChildCount(); i++){
            // Applies one of two tab background drawables to every tab, depending on `value`.
            if (value){
                tabContainer.getChildAt(i).setBackground(ContextCompat.getDrawable(this, R.drawable.tab_highlighted_background));
            } else {
                tabContainer.getChildAt(i).setBackground(ContextCompat.getDrawable(this, R.drawable.tab_background));
            }
        }
    }

    /**
     * Selects a tab by updating the tab colors
     */
    private void selectTab(int position) {
        // Restyles only; unlike switchToTab it skips the listener and the fragment swap.
        updateTabState(position);
    }  private void scrollToTab(final int position){
        try {

            // xDelta is half the scroll view's width and yDelta is half the tab's width. A 1080 px
            // strip with a tab at left 1200 and 300 wide gives newX = 1200 + 150 - 540 = 810.
            // Before layout, all of these are 0, so the target is 0.
            int xDelta = tabScrollView.getWidth() / 2;
            int yDelta = ((ViewGroup) tabScrollView.getChildAt(0)).getChildAt(position).getWidth() / 2;
            int newX = (((ViewGroup) tabScrollView.getChildAt(0)).getChildAt(position).getLeft() + yDelta) - xDelta;

            // Animates the scroll position over 500 ms from where it is now;
            // HorizontalScrollView.scrollTo clamps values outside the scroll range.
            ValueAnimator animator = ValueAnimator.ofInt(tabScrollView.getScrollX(), newX);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    int scrollTo = (Integer) anim.getAnimatedValue();
                    tabScrollView.scrollTo((scrollTo), 0);
                }
            });
            animator.start();
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    public void showIndicator(int indicatorColor){
        indicatorView.setVisibility(View.VISIBLE);
        indicatorView.setBackgroundColor(indicatorColor);
    }

    /**
     * If fragments has no entry at position, the get throws after the tabs have already been
     * restyled.
     */
    public void switchToTab(int position) {

        if (tabListener != null){
            // A veto leaves everything unchanged: no restyle and no fragment swap.
            if (!tabListener.canSelectTab(position)){
                return;
            } else {
                tabListener.onTabSelected(position);
            }
        }

        //Update the color of the tabs
        updateTabState(position);

        //Replace the fragment in the container
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragments.get(position)).commit();
    }

    //GETTERS AND SETTERS__________________________________________________________________________
    public int getSelectedIndex() {
        return selectedIndex;
    }
    /**
     * Set only from updateTabState, so the index always follows the styled tab.
     */
    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Get the layout id inflated into the content container
     */
    public abstract  int getContentLayoutId();

    /**
     * Called after setContentView; the id of the returned view is the container used for fragment
     * replacement.
     */
    public abstract FrameLayout getFragmentContainer();
    /**
     * Its size sets how many tab views and badges are built.
     */
    public abstract ArrayList<String> getTabTitles();
    /**
     * Must be non-null; a tab whose index is past the end of this list gets no click listener from
     * updateTabState.
     */
    public abstract ArrayList<Fragment> getFragments();
    public abstract int getActiveColor();
    public abstract int getInactiveColor();
    /**
     * May return null; null is treated the same as an empty list.
     */
    public abstract ArrayList<Drawable> getSelectedIcons();
    /**
     * Must hold one drawable per title.
     */
    public abstract ArrayList<Drawable> getTabIcons();
    /**
     * May return null; null is treated the same as an empty list, which selects the tinting or
     * animation styling modes.
     */
    public abstract ArrayList<Integer> getSelectedTextColors();
}
