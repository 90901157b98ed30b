/*
 * Robolectric tests for the three-step in-app sign-up: account details, a plan from either of two
 * lists (monthly or pay-as-you-go), then terms, card and submit. Each test gets a fresh screen
 * from the @Before method. The controller is kept so that one test can recreate the screen. The
 * helpers build on each other: type and tap act on views, with tap settling after each click.
 * fillAccount completes step 1, pickPlan and checked work on a plan list's rows, and reachSubmit
 * chains them up to the accepted terms. Results are checked in the stub server, the session prefs
 * and the toasts.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.beans.NamedUrl;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.ApiServer;

public class SignUpNewActivityTest extends AppTestBase {
    /**
     * An address distinct from the base class's EMAIL, so the stub has no account for it unless a
     * test adds one.
     */
    private static final String NEW_EMAIL = "bob@example.com";
    private static final String NEW_PASSWORD = "password1";

    /**
     * Kept so a test can recreate the screen, as a rotation would.
     */
    private ActivityController<SignUpNewActivity> controller;
    private SignUpNewActivity signUp;

    @Before
    public void openSignUp() {
        controller = Robolectric.buildActivity(SignUpNewActivity.class).setup();
        signUp = controller.get();
    }

    private void type(int id, String text) {
        ((EditText) signUp.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        signUp.findViewById(id).performClick();
        settle();
    }

    /** Step 1 filled in as a user would, then on to the plan step. */
    private void fillAccount(String email, String password, String confirm) {
        type(R.id.first_name_field, "Bob Stone");
        type(R.id.phone_number_field, "2125551234");
        type(R.id.company_field, "Stone Ltd");
        type(R.id.email_field, email);
        type(R.id.password_field, password);
        type(R.id.confirm_password_field, confirm);
        type(R.id.comfirm_field, "yes");
        type(R.id.city_field, "Albany");
        ((Spinner) signUp.findViewById(R.id.state_spinner)).setSelection(35);
        settle();
        tap(R.id.login_link);
    }

    private void pickPlan(int list, int position) {
        RecyclerView plans = signUp.findViewById(list);
        // The row must already be laid out; findViewHolderForAdapterPosition returns null
        // otherwise, and the click throws.
        plans.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private boolean checked(int list, int position) {
        RecyclerView plans = signUp.findViewById(list);
        ImageView icon = plans.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_plan);
        // A row counts as chosen when its icon was created from the checked-circle drawable.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_circle_check;
    }

    /** Steps 1 and 2, then the terms accepted on the last step. */
    private void reachSubmit(String email, String confirm, int list, int plan) {
        fillAccount(email, NEW_PASSWORD, confirm);
        pickPlan(list, plan);
        tap(R.id.continue_btn);
        tap(R.id.terms_toggle);
    }

    @Test
    public void threeStepsMakeAnAccountThatReachesHomeAndLogsInAgain() throws Exception {
        // Payments are not approved yet, so the first submit below must be declined.
        reachSubmit(NEW_EMAIL, NEW_PASSWORD, R.id.monthly_plans_list, 2);
        // Step 1 stores the phone number formatted: "2125551234" becomes "(212) 555-1234".
        assertEquals("(212) 555-1234", AppPreferences.getInstance(signUp).getString("KEY_PHONENUMBER", ""));
        // Retyping the first name here does not change the name sent; the session name checked
        // below is the step-1 value.
        type(R.id.first_name_field, "Bob");
        type(R.id.extra_info_field, "4111111111111111");
        tap(R.id.card_toggle);
        // A declined card shows the card-number error, keeps the screen open and creates no
        // account.
        tap(R.id.submit_button);
        assertEquals(signUp.getString(R.string.error_credit_card_number), ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        assertFalse(ApiServer.hasAccount(NEW_EMAIL));

        ApiServer.setPaymentsApproved(true);
        tap(R.id.submit_button);
        assertTrue(ApiServer.hasAccount(NEW_EMAIL));
        // Monthly plan position 2 credits 2000 messages.
        assertEquals(2000, ApiServer.remainingMessages(NEW_EMAIL));
        assertEquals(NEW_EMAIL, SessionPrefs.getUsername(signUp));
        assertEquals("Bob Stone", SessionPrefs.getName(signUp));
        // The stored plan key is "" after a successful sign-up.
        assertEquals("", AppPreferences.getInstance(signUp).getString("KEY_PLAN", ""));
        Activity home = next(signUp);
        assertTrue(home instanceof HomeActivity);

        // The session is cleared so the new credentials must work through a real login.
        SessionPrefs.clearPreferences(home);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(NEW_EMAIL);
        ((EditText) login.findViewById(R.id.login_password)).setText(NEW_PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        settle();
        assertTrue(login.isFinishing());
        assertEquals(NEW_EMAIL, SessionPrefs.getUsername(login));
    }

    @Test
    public void aTakenEmailShowsTheServerErrorAndStays() {
        ApiServer.addAccount(NEW_EMAIL, "other-pass", "Bob Old");
        reachSubmit(NEW_EMAIL, NEW_PASSWORD, R.id.pay_as_you_go_list, 0);
        tap(R.id.submit_button);

        // The server's error text is shown as it stands in the toast.
        assertEquals("Email already registered.", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        assertEquals("", SessionPrefs.getUsername(signUp));
    }

    @Test
    public void badEmailAndPasswordMismatchShowTheirErrorsAndSubmitGoesBack() {
        // "bob@" is not a valid address, and the confirmation differs from the password.
        reachSubmit("bob@", "password2", R.id.pay_as_you_go_list, 0);
        tap(R.id.submit_button);

        // Submit sends nothing while the account step has errors.
        assertFalse(ApiServer.hasAccount("bob@"));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.email_error).getVisibility());
        // Both password messages turn the error colour; first-name error stays hidden since that
        // field is valid.
        int red = signUp.getResources().getColor(R.color.errorColor);
        assertEquals(red, ((TextView) signUp.findViewById(R.id.password_error)).getCurrentTextColor());
        assertEquals(red, ((TextView) signUp.findViewById(R.id.confirm_password_error)).getCurrentTextColor());
        assertEquals(View.GONE, signUp.findViewById(R.id.first_name_error).getVisibility());

        Spinner states = signUp.findViewById(R.id.state_spinner);
        List<String> codes = new ArrayList<>();
        // Spinner items are NamedUrl entries whose getUrl holds the state code.
        for (int i = 0; i < states.getCount(); i++) codes.add(((NamedUrl) states.getItemAtPosition(i)).getUrl());
        assertTrue(codes.containsAll(Arrays.asList("CT", "KS", "PR")));
    }

    @Test
    public void submitWithoutAPlanGoesBackToThePlanStep() {
        fillAccount(NEW_EMAIL, NEW_PASSWORD, NEW_PASSWORD);
        // Continuing without a plan still reaches the last step.
        tap(R.id.continue_btn);
        tap(R.id.terms_toggle);
        // Submitting without a plan returns to the plan step, so the monthly list is shown again.
        tap(R.id.submit_button);

        assertFalse(ApiServer.hasAccount(NEW_EMAIL));
        assertNotNull(signUp.findViewById(R.id.monthly_plans_list));
    }

    @Test
    public void choosingAPlanInOneListClearsTheOther() {
        fillAccount(NEW_EMAIL, NEW_PASSWORD, NEW_PASSWORD);
        // A recreated screen (a rotation) keeps the plan step alone in its container.
        signUp = controller.recreate().get();
        // The recreated screen holds exactly one fragment, the plan step.
        assertEquals(1, signUp.getSupportFragmentManager().getFragments().size());
        // The second tab's label is coloured green as the current step.
        assertEquals(signUp.getResources().getColor(R.color.ks_green_heading),
                ((TextView) signUp.findViewById(R.id.secondTabLabel)).getCurrentTextColor());
        pickPlan(R.id.monthly_plans_list, 1);
        assertTrue(checked(R.id.monthly_plans_list, 1));

        // Choosing in the pay-as-you-go list clears the monthly choice, so only one plan is
        // marked.
        pickPlan(R.id.pay_as_you_go_list, 2);
        assertTrue(checked(R.id.pay_as_you_go_list, 2));
        assertFalse(checked(R.id.monthly_plans_list, 1));
        // The summary names the chosen plan's type.
        assertEquals("Pay as you Go*", ((TextView) signUp.findViewById(R.id.plan_name)).getText().toString());
    }

    @Test
    public void submitNeedsTermsAndForMonthlyPlansTheCardToggle() {
        fillAccount(NEW_EMAIL, NEW_PASSWORD, NEW_PASSWORD);
        pickPlan(R.id.monthly_plans_list, 0);
        tap(R.id.continue_btn);
        // A month picked first is shown with the year the picker opens on, this year.
        tap(R.id.exp_date_field);
        ViewGroup custom = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
        NumberPicker month = (NumberPicker) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
        // Calls the month picker's listener directly with old value 0 and new value 2; 2 shows as
        // month 03, so the values are zero-based.
        ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(month, "mOnValueChangeListener").onValueChange(month, 0, 2);
        // The year part is the last two digits of the current year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2);
        assertEquals("03/" + year, ((TextView) signUp.findViewById(R.id.exp_date_field)).getText().toString());
        View submit = signUp.findViewById(R.id.submit_button);
        // For a monthly plan, submit needs both the accepted terms and the card toggle.
        assertFalse(submit.isEnabled());
        tap(R.id.terms_toggle);
        assertFalse(submit.isEnabled());
        tap(R.id.card_toggle);
        assertTrue(submit.isEnabled());

        // Back to the plan step to switch to a pay-as-you-go plan.
        tap(R.id.secondTab);
        pickPlan(R.id.pay_as_you_go_list, 0);
        tap(R.id.thirdTab);
        submit = signUp.findViewById(R.id.submit_button);
        tap(R.id.card_toggle);
        assertTrue(submit.isEnabled());
        // For a pay-as-you-go plan, submit is enabled with the card toggle tapped and the plan
        // container hidden.
        assertEquals(View.GONE, signUp.findViewById(R.id.plan_container).getVisibility());
    }
}
