/*
 * Robolectric tests walk a plan purchase through the Home, Settings, plan-list and confirm screens
 * against the in-process ApiServer stub. They then check the credit balance, the Home total and
 * the payment history. signUp and text are public and static so that other screen tests can reuse
 * them. signUp always runs with payments approved. buyFirstPlan then sets the approval flag to the
 * value under test and keeps every screen it passes in fields. The approved test uses those fields
 * to hand each activity result back up the chain by hand.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.asyncs.SignUpTask;
import com.belvarex.slybroadcast.beans.EndpointConfig;
import com.belvarex.slybroadcast.utils.SessionPrefs;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

public class ConfirmPurchaseActivityTest extends AppTestBase {

    /** Starts the approved sign-up of EMAIL/PASSWORD with a plan code and a card number and stores the user; settle() sends it. */
    public static void signUp(Activity activity, String plan, String card) throws Exception {
        // Approval is forced on so the account and card are always created; buyFirstPlan changes
        // the flag only after this sign-up has settled.
        ApiServer.setPaymentsApproved(true);
        EndpointConfig form = new EndpointConfig();
        // Every public method whose name starts with "set" is called with one empty String, so
        // unset form fields hold "" rather than null; a setter with any other signature would make
        // invoke throw.
        for (Method setter : EndpointConfig.class.getMethods())
            if (setter.getName().startsWith("set")) setter.invoke(form, "");
        // These run after the blanket pass on purpose; done earlier, the loop would reset them to
        // "".
        form.setCategory(EMAIL);
        form.setLabel(PASSWORD);
        form.setOwner(PASSWORD);
        form.setHost(plan);
        form.setFragment(card);
        new SignUpTask(activity, form, null).start(false, false, false);
        // Credentials go straight into the session prefs, so later screens behave as logged in
        // whatever the task answers.
        SessionPrefs.setUsername(activity, EMAIL);
        SessionPrefs.setPassword(activity, PASSWORD);
    }

    /**
     * Throws if the id is missing (null) or the view is not a TextView.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Kept across the helper and the test so each screen's result can be handed to its caller.
     */
    private HomeActivity home;
    private SettingsActivity settings;
    private UpdatePlanActivity plans;

    /** From Settings, opened on Home's recordings tab: add funds, pick the first plan ($25 for 500 messages), give the CVV and pay. */
    private ConfirmPurchaseActivity buyFirstPlan(boolean approved) throws Exception {
        // A bare Activity is enough as the context; the plan code is left empty.
        signUp(Robolectric.buildActivity(Activity.class).get(), "", "4111 1111 1111 4242");
        settle();
        // Only the purchase below sees this approval value.
        ApiServer.setPaymentsApproved(approved);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        // Tab 1 is selected first so Home is on the recordings tab when tab 3 opens Settings.
        home.tabContainer.getChildAt(1).performClick();
        home.tabContainer.getChildAt(3).performClick();
        settings = next(home);
        // A new account starts at zero messages.
        assertEquals("0 Messages", text(settings, R.id.title_view_bottom));
        settings.findViewById(R.id.layout_update_plan).performClick();
        plans = next(settings);
        // Purchase stays disabled until a plan row is picked.
        assertFalse(plans.purchaseButton.isEnabled());
        shadowOf((ListView) plans.findViewById(R.id.planList)).performItemClick(0);
        plans.purchaseButton.performClick();
        ConfirmPurchaseActivity confirm = next(plans);
        assertEquals("$25", text(confirm, R.id.account_plan_price));
        ((EditText) confirm.findViewById(R.id.account_cvv)).setText("123");
        // The pay request completes only in the settle() that follows.
        confirm.findViewById(R.id.account_pay_button).performClick();
        settle();
        return confirm;
    }

    private PaymentHistoryActivity history() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        assertEquals(ApiServer.remainingMessages(EMAIL) + " Messages", text(settings, R.id.title_view_bottom));
        settings.findViewById(R.id.layout_payment_history).performClick();
        return next(settings);
    }

    @Test
    public void approvedPurchaseAddsCreditAndAHistoryLine() throws Exception {
        ConfirmPurchaseActivity confirm = buyFirstPlan(true);
        assertTrue(confirm.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(500, ApiServer.remainingMessages(EMAIL));
        // Robolectric does not deliver activity results between these screens, so each one is
        // passed up by hand, innermost first: confirm to plans, plans to settings, settings to
        // home.
        shadowOf(plans).receiveResult(confirm.getIntent(), Activity.RESULT_OK, null);
        shadowOf(settings).receiveResult(plans.getIntent(), shadowOf(plans).getResultCode(), null);
        shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        settle();
        // The campaigns tab shows the new credit: 500 after one purchase of the first plan.
        home.tabContainer.getChildAt(0).performClick();
        settle();
        assertEquals("500", text(home, R.id.totalCampaignCount));

        // history() also checks that Settings shows the stub's remaining count.
        ListView rows = history().findViewById(R.id.payment_history_list);
        assertEquals(1, rows.getAdapter().getCount());
        // Rows exist as children only after populateItems, so getChildAt(0) needs it.
        shadowOf(rows).populateItems();
        assertEquals("$25", ((TextView) rows.getChildAt(0).findViewById(R.id.account_payment_amount)).getText().toString());
        assertEquals("500 messages", ((TextView) rows.getChildAt(0).findViewById(R.id.account_payment_messages)).getText().toString());
    }

    @Test
    public void declinedPurchaseShowsTheDeclineAndAddsNothing() throws Exception {
        ConfirmPurchaseActivity confirm = buyFirstPlan(false);
        // A decline is reported with the card-number error string, and the screen stays open.
        assertEquals(confirm.getString(R.string.error_credit_card_number), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertEquals(0, ApiServer.remainingMessages(EMAIL));
        // No payment was recorded, so the history shows its empty view.
        assertEquals(View.VISIBLE, history().findViewById(R.id.empty_view).getVisibility());
    }
}
