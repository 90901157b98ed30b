/*
 * Follows an account from signup through deletion in the settings sheet and back to the login
 * screen. The delete button gets a listener only once the confirmation text is exactly DELETE. A
 * failed request keeps the account and shows an error toast, while a successful one removes it
 * even if the sheet is closed meanwhile. Afterwards the deleted credentials are refused, and a
 * different account starts with an empty dashboard.
 */
package com.belvarex.slybroadcast.fragments;

import static com.belvarex.slybroadcast.activities.ConfirmPurchaseActivityTest.signUp;
import static com.belvarex.slybroadcast.activities.ConfirmPurchaseActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.LoginActivity;
import com.belvarex.slybroadcast.activities.SettingsActivity;
import com.belvarex.slybroadcast.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

public class DeleteAccountFragmentTest extends AppTestBase {

    private void logInWith(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        settle();
    }

    @Test
    public void onlyDeleteDeletesTheAccountAndTheNextUserSeesOnlyTheirOwnData() throws Exception {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class);
        // signUp comes from ConfirmPurchaseActivityTest and runs on the activity before setup.
        // With M500 the dashboard total reads 13,000.
        signUp(first.get(), "M500", "");
        settle();
        HomeActivity home = first.setup().get();
        settle();
        assertEquals("13,000", text(home, R.id.totalCampaignCount));
        // The fourth tab opens SettingsActivity.
        home.tabContainer.getChildAt(3).performClick();
        SettingsActivity settings = next(home);

        settings.findViewById(R.id.item_delete_account).performClick();
        settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText confirm = sheet.findViewById(R.id.confirm_edit);
        Button delete = sheet.findViewById(R.id.delete_button);
        confirm.setText("delete");
        // Lower-case delete leaves the button without any click listener, so the match is
        // case-sensitive.
        assertFalse(delete.hasOnClickListeners());
        confirm.setText("DELETE");
        ApiServer.stop();
        delete.performClick();
        settle();
        assertEquals("Error deleting your account", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiServer.hasAccount(EMAIL));
        ApiServer.start();
        delete.performClick();
        // The sheet is closed while the deletion runs; its result is still handled.
        sheet.findViewById(R.id.delete_icon).performClick();
        settle();
        assertFalse(ApiServer.hasAccount(EMAIL));

        SplashActivity splash = next(settings);
        // The first home is destroyed, then 2500 ms of looper time carries the splash past its
        // delay so that it starts LoginActivity.
        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        LoginActivity login = next(splash);
        logInWith(login, EMAIL, PASSWORD);
        assertEquals(login.getString(R.string.error_invalid_credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ApiServer.addAccount("bob@example.com", "secret2", "Bob Ray");
        logInWith(login, "bob@example.com", "secret2");
        // next(login) is the screen the successful login opens. Its total of 0 shows that none of
        // the deleted account's figures carried over.
        assertEquals("0", text(next(login), R.id.totalCampaignCount));
    }
}
