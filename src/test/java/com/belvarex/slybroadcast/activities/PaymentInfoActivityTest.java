/*
 * Robolectric tests for the payment-info screen, opened from a freshly built Settings screen. One
 * test creates an account with a card through the shared signUp helper and checks that the card
 * shows masked. The other logs in without payment data and expects an error toast and the empty
 * view.
 */
package com.belvarex.slybroadcast.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentInfoActivityTest extends AppTestBase {

    private PaymentInfoActivity open() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        settings.findViewById(R.id.layout_payment_info).performClick();
        return next(settings);
    }

    @Test
    public void showsTheCardOfTheAccount() throws Exception {
        // Sign-up is what stores a card, so it is used here instead of a plain login.
        ConfirmPurchaseActivityTest.signUp(Robolectric.buildActivity(Activity.class).get(), "M500", "5500 0000 0000 0004");
        settle();
        PaymentInfoActivity info = open();
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_layout).getVisibility());
        assertEquals("Card Number", ConfirmPurchaseActivityTest.text(info, R.id.type_label));
        // Only the last four digits of the stored card stay visible.
        assertEquals("**** **** **** 0004", ConfirmPurchaseActivityTest.text(info, R.id.value_view));
    }

    @Test
    public void withoutPaymentInfoShowsTheError() throws Exception {
        // A plain login stores no card, so the screen has nothing to show.
        logIn(Robolectric.buildActivity(Activity.class).get());
        PaymentInfoActivity info = open();
        assertEquals(info.getString(R.string.error_no_payment_info), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.info_layout).getVisibility());
    }
}
