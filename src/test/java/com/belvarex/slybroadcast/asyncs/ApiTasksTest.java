/*
 * Runs the app's API tasks against ApiServer and checks how each failure reaches the user.
 * Depending on the case, that is a toast with the reason, the failure callback's value, a retry
 * dialog, or a return to the splash screen when the stored credentials go stale. The shared
 * callback keeps the last success or failure object. run clears both before starting a task, so
 * each assertion sees only that task's outcome.
 */
package com.belvarex.slybroadcast.asyncs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.belvarex.slybroadcast.AppTestBase;
import com.belvarex.slybroadcast.R;
import com.belvarex.slybroadcast.activities.HomeActivity;
import com.belvarex.slybroadcast.activities.LoginActivity;
import com.belvarex.slybroadcast.activities.SplashActivity;
import com.belvarex.slybroadcast.utils.SessionPrefs;
import com.ralridor.asyncs.ProgressAsyncTask;
import com.ralridor.utils.HttpHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The tasks' error branches, on the stand-in's real answers. */
public class ApiTasksTest extends AppTestBase {

    /**
     * Set only by callback; null means that branch was not reached by the last run.
     */
    private Object success, failure;

    private final ProgressAsyncTask.ResultCallback callback = new ProgressAsyncTask.ResultCallback() {
        @Override public void onSuccess(Object s) { success = s; }
        @Override public void onFailure(Object s) { failure = s; }
    };

    private Activity loggedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        logIn(activity);
        return activity;
    }

    private void run(ProgressAsyncTask task) {
        // Both results are reset so that a value left by an earlier run in the same test cannot
        // satisfy an assertion.
        success = failure = null;
        task.start(false, true, false);
        settle();
    }

    @Test
    public void aStaleLogInGoesBackToTheStartUnlessOnLogIn() throws Exception {
        logIn(Robolectric.buildActivity(Activity.class).get());
        // Adding the account again with another password makes the stored one stale, so the first
        // request from HomeActivity is refused.
        ApiServer.addAccount(EMAIL, "changed on the web", "Ann Lee");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertEquals(home.getString(R.string.error_invalid_credentials), ShadowToast.getTextOfLatestToast());
        // The refused session clears the stored username and starts SplashActivity.
        assertEquals("", SessionPrefs.getUsername(home));
        assertTrue(next(home) instanceof SplashActivity);
        // Robolectric records started activities for the whole test, so the SplashActivity start
        // is cleared here and cannot satisfy the later null check for the login screen.
        shadowOf(home).clearNextStartedActivities();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login);
        SessionPrefs.setPassword(login, "old");
        // On LoginActivity the same refusal only fails the task: the username stays and no screen
        // is started.
        run(new GetPhoneListTask(login, callback));
        assertEquals("Error", failure);
        assertEquals(EMAIL, SessionPrefs.getUsername(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private String create(Activity activity, String listId, String audio, String callerId, String start, String end) {
        // The argument after the start time is true exactly when start is null. Each refused
        // campaign is expected to report the empty string as its failure value.
        run(new CreateCampaignTask(activity, listId, audio, callerId, "Promo", end, start, start == null, "0", callback));
        assertEquals("", failure);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refusedCampaignsToastTheReasonAndFail() {
        Activity activity = loggedIn();
        String list = ApiServer.addPhoneList(EMAIL, "Clients", "2015550123");
        String audio = ApiServer.addRecording(EMAIL, "Hello", new byte[] {1});
        // Each call breaks one rule: first an empty list id, then a three-digit caller id, then an
        // end time earlier than the start time.
        assertEquals(activity.getString(R.string.error_phoneBook_id_required), create(activity, "", audio, "2015550123", null, null));
        assertEquals(activity.getString(R.string.error_ivr_callerid_invalid), create(activity, list, audio, "555", null, null));
        assertEquals(activity.getString(R.string.error_endtime_match_audio_lenth),
                create(activity, list, audio, "2015550123", "2030-01-02 10:00:00", "2030-01-02 09:00:00"));
    }

    @Test
    public void anAccountWithoutListsIsTold() {
        Activity activity = loggedIn();
        run(new GetPhoneListTask(activity, callback));
        assertEquals(activity.getString(R.string.error_no_phone_list_found), ShadowToast.getTextOfLatestToast());
        assertEquals("Error", failure);
    }

    @Test
    public void whatIsGoneOnTheServiceIsToldAndFails() {
        Activity activity = loggedIn();
        run(new DeleteAudioTask(activity, "r404", callback));
        assertEquals(activity.getString(R.string.error_audio_file_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals("Error", failure);
        run(new CampaignManageTask(activity, "404", "delete_campaign", callback));
        assertEquals(activity.getString(R.string.error_campaign_not_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("Error", failure);
        // A missing campaign's results end in failure and never set a success value.
        run(new GetCampaignResultTask(activity, "404", callback));
        assertEquals("Error", failure);
        assertNull(success);
    }

    @Test
    public void aDownloadHoldsTheStoredBytes() throws Exception {
        Activity activity = loggedIn();
        // The bytes include zero, newline, carriage return and 0xff, so any text decoding or
        // line-ending change during the download would alter the saved file.
        byte[] audio = {0, '\n', (byte) 0xff, '\r', 'm', 0};
        run(new DownloadAudioTask(activity, ApiServer.addRecording(EMAIL, "Hello", audio), callback));
        assertArrayEquals(audio, Files.readAllBytes(((File) success).toPath()));
    }

    @Test
    public void aHeaderMapServesMoreThanOneRequest() throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "text/html");
        // The same header map goes to both the plain and the https helper. Each must return the
        // form, and the map's entry must be unchanged afterwards.
        assertTrue(HttpHelper.httpGet(null, "https://www.voicemail-app.example/signup.php", headers).contains("<form"));
        assertTrue(HttpHelper.httpsGet(null, "https://www.voicemail-app.example/signup.php", headers, false, true).contains("<form"));
        assertEquals("text/html", headers.get("Accept"));
    }

    @Test
    public void aFailedRequestOffersARetryThatWorks() {
        Activity activity = loggedIn();
        ApiServer.addPhoneList(EMAIL, "Clients", "2015550123");
        ApiServer.stop();
        run(new GetPhoneListTask(activity, callback));
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the server stopped the task shows a retry dialog instead of a result. After the
        // restart, its positive button reruns the request, which returns the one list.
        assertEquals("Please check your internet connection", shadowOf(retry).getMessage().toString());

        ApiServer.start();
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, ((List<?>) success).size());
    }
}
