/*
 * Runs a three-step sign-up screen made of three tab rows above one fragment container: the first
 * tab shows FirstStepFragment, the second PlanFragment, and the third a SignUpFragment built from
 * the cached sign-up fields. Tab taps, selectFragmentTab (positions 0 and 1) and selectDetailTab
 * (positions 1 and 2) each restyle all three tabs and then replace the container's fragment. The
 * selected tab gets the line_seperation background and the ks_green_heading label color, and the
 * others get thin_line_seperation and filter_title. currentFragment mirrors the fragment last
 * placed in the container, and the tab handlers test it to skip re-showing the same step.
 */
package com.belvarex.slybroadcast.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.components.CustTextView;
import com.belvarex.slybroadcast.fragments.FirstStepFragment;
import com.belvarex.slybroadcast.fragments.PlanFragment;
import com.belvarex.slybroadcast.fragments.SignUpFragment;

public class SignUpNewActivity extends BaseTransitionActivity implements View.OnClickListener {
    ImageView headerIcon;
    CustTextView headerText;
    RelativeLayout secondTab, firstTab, thirdTab;
    /**
     * Assigned before each commit, so it names the new step even while the transaction is still
     * pending; onClick's instanceof checks rely on this.
     */
    Fragment currentFragment;
    FragmentManager fragmentManager;
    CustTextView firstTabLabel, secondTabLabel, thirdTabLabel;
    Activity activity;
    /**
     * Cached sign-up values that are set by setSignUpData and passed to SignUpFragment.newInstance
     * whenever the third step is built; until the first setSignUpData call they are empty strings,
     * false and 0.
     */
    String firstName = "";
    String lastName = "";
    String expiryDate = "";
    String company = "";
    String extra = "";
    boolean termsAccepted = false;
    boolean cardConfirmed = false;
    int expiryMonth = 0;
    int expiryYear = 0;

    /**
     * Registers this activity as the click listener of all three tabs; a View holds a single click
     * listener, so repeating this after initViews still leaves one registration per tab.
     */
    private void setTabListeners() {
        secondTab.setOnClickListener(this);
        firstTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, since every findViewById here resolves against that layout.
     * Starts with the first tab styled as selected, matching selectFragmentTab(0), unless a
     * restored later step is shown.
     */
    private void initViews() {
        activity = this;
        headerText = findViewById(R.id.headerText);
        headerIcon = findViewById(R.id.headerIcon);
        firstTab = findViewById(R.id.firstTab);
        secondTab = findViewById(R.id.secondTab);
        thirdTab = findViewById(R.id.thirdTab);
        firstTabLabel = findViewById(R.id.firstTabLabel);
        secondTabLabel = findViewById(R.id.secondTabLabel);
        thirdTabLabel = findViewById(R.id.thirdTabLabel);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        firstTab.setBackground(getResources().getDrawable(R.drawable.line_seperation));
        thirdTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
        secondTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
        firstTabLabel.setTextColor(getResources().getColor(R.color.ks_green_heading));
        thirdTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
        secondTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
        headerText.setText(getString(R.string.sign_up));
        headerIcon.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        // A recreated screen keeps the step restored into the container and styles its tab.
        currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
        if (currentFragment == null) {
            currentFragment = new FirstStepFragment();
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, currentFragment).commit();
        } else if (!(currentFragment instanceof FirstStepFragment)) {
            boolean plan = currentFragment instanceof PlanFragment;
            firstTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
            firstTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
            (plan ? secondTab : thirdTab).setBackground(getResources().getDrawable(R.drawable.line_seperation));
            (plan ? secondTabLabel : thirdTabLabel).setTextColor(getResources().getColor(R.color.ks_green_heading));
        }
    }

    /**
     * Shows step 0 or 1 by position through each fragment's newInstance(true) factory, and always
     * replaces the container, even when that step is already showing; any other position,
     * including 2, returns before touching styles or fragments.
     */
    public void selectFragmentTab(int position) {
        switch (position) {
            case 0:
                firstTab.setBackground(getResources().getDrawable(R.drawable.line_seperation));
                thirdTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                secondTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                firstTabLabel.setTextColor(getResources().getColor(R.color.ks_green_heading));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                secondTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                currentFragment = FirstStepFragment.newInstance(true);
                break;
            case 1:
                firstTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                thirdTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                secondTab.setBackground(getResources().getDrawable(R.drawable.line_seperation));
                firstTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                secondTabLabel.setTextColor(getResources().getColor(R.color.ks_green_heading));
                currentFragment = PlanFragment.newInstance(true);
                break;
            default:
                return;
        }
        // commit() schedules the replace rather than running it at once, and throws
        // IllegalStateException if called after the activity has saved its state.
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, currentFragment).commit();
    }

    /**
     * Handles the later steps: position 1 shows a PlanFragment made with its no-argument
     * constructor and position 2 shows a SignUpFragment from the cached fields. Position 0 or any
     * other value returns with no change, and, like selectFragmentTab, this method does not check
     * which step is already shown.
     */
    public void selectDetailTab(int position) {
        switch (position) {
            case 1:
                firstTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                thirdTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                secondTab.setBackground(getResources().getDrawable(R.drawable.line_seperation));
                firstTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                secondTabLabel.setTextColor(getResources().getColor(R.color.ks_green_heading));
                currentFragment = new PlanFragment();
                break;
            case 2:
                firstTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                thirdTab.setBackground(getResources().getDrawable(R.drawable.line_seperation));
                secondTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                firstTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.ks_green_heading));
                secondTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                // Passes the cached values as they stand at this call, so setSignUpData has to run
                // first for this step to receive updated data.
                currentFragment = SignUpFragment.newInstance(firstName, lastName, expiryDate, company, extra, termsAccepted, cardConfirmed, expiryMonth, expiryYear);
                break;
            default:
                return;
        }
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, currentFragment).commit();
    }

    /**
     * Overwrites all nine cached fields at once without any checks, so a null string is stored as
     * given and later handed on to SignUpFragment.newInstance.
     */
    public void setSignUpData(String firstName, String lastName, String expiryDate, String company, String extra, boolean termsAccepted, boolean cardConfirmed, int expiryMonth, int expiryYear) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.expiryDate = expiryDate;
        this.company = company;
        this.extra = extra;
        this.termsAccepted = termsAccepted;
        this.cardConfirmed = cardConfirmed;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }

    @Override
    public void onClick(View v) {
        // Only the three tab ids are handled; any other view returns before any styling or
        // transaction happens.
        switch (v.getId()) {
            case R.id.firstTab:
                // A tap on the tab whose step is already showing does nothing, so the shown
                // fragment instance stays in place.
                if (currentFragment instanceof FirstStepFragment)
                    return;
                firstTab.setBackground(getResources().getDrawable(R.drawable.line_seperation));
                thirdTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                secondTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                firstTabLabel.setTextColor(getResources().getColor(R.color.ks_green_heading));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                secondTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                // Uses the plain constructor here, whereas selectFragmentTab(0) uses
                // FirstStepFragment.newInstance(true).
                currentFragment = new FirstStepFragment();
                break;
            case R.id.secondTab:
                if (currentFragment instanceof PlanFragment)
                    return;
                firstTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                thirdTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                secondTab.setBackground(getResources().getDrawable(R.drawable.line_seperation));
                firstTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                secondTabLabel.setTextColor(getResources().getColor(R.color.ks_green_heading));
                currentFragment = new PlanFragment();
                break;
            // This tab has no already-shown check: tapping it while a SignUpFragment is showing
            // replaces that fragment with a fresh one built from the cached fields.
            case R.id.thirdTab:
                firstTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                thirdTab.setBackground(getResources().getDrawable(R.drawable.line_seperation));
                secondTab.setBackground(getResources().getDrawable(R.drawable.thin_line_seperation));
                firstTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                thirdTabLabel.setTextColor(getResources().getColor(R.color.ks_green_heading));
                secondTabLabel.setTextColor(getResources().getColor(R.color.filter_title));
                currentFragment = SignUpFragment.newInstance(firstName, lastName, expiryDate, company, extra, termsAccepted, cardConfirmed, expiryMonth, expiryYear);
                break;
            default:
                return;
        }
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, currentFragment).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate restores any saved fragments first, which lets initViews find a restored
        // step in the container instead of adding a second FirstStepFragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initViews();
        setTabListeners();
    }
}
