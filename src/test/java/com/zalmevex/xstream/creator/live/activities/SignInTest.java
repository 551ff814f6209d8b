/*
 * Drives the sign-in screens under Robolectric: the landing screen opens login for a result and
 * finishes on success, and the login screen takes a phone number, shows the code screen in
 * login_container, and on the right code stores the number, uid and token in UserPrefs and moves
 * to permissions. The tests never guess codes; they read the one the backend issued. Work posted
 * to the main thread, such as fragment changes, toasts and the resend countdown, runs only when a
 * test idles the main looper or waits with waitFor, so most steps are followed by one of these.
 */
package com.zalmevex.xstream.creator.live.activities;

import static com.zalmevex.xstream.creator.TestSupport.backend;
import static com.zalmevex.xstream.creator.TestSupport.next;
import static com.zalmevex.xstream.creator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.auth.VerifyOtpFragment;
import com.zalmevex.xstream.creator.live.db.UserPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Fresh for every test from setUp; otpFor gives the code issued for a number, or null when no
     * code was ever requested for it.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = backend();
    }

    /**
     * setup() runs the activity through create, start and resume, and idling then runs posted work
     * so the number form is in place before a test types.
     */
    private LoginActivity openLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * Only types and clicks; it never idles, so the caller must idle or wait before checking what
     * the click caused.
     */
    private void sendNumber(LoginActivity login, String number) {
        ((TextView) login.findViewById(R.id.etPhoneNumber)).setText(number);
        login.findViewById(R.id.btnSendOtp).performClick();
    }

    /**
     * Gives the fragment in login_container only when it is the code screen, and null while the
     * number form is still shown; callers also check getView(), because the fragment can be found
     * before its view exists.
     */
    private VerifyOtpFragment codeScreen(LoginActivity login) {
        Fragment fragment = login.getSupportFragmentManager().findFragmentById(R.id.login_container);
        return fragment instanceof VerifyOtpFragment ? (VerifyOtpFragment) fragment : null;
    }

    /**
     * No button is pressed: filling squareField alone starts verification, as the tests then only
     * wait for the activity to finish.
     */
    private void enterCode(LoginActivity login, String code) {
        ((TextView) login.findViewById(R.id.squareField)).setText(code);
    }

    @Test
    public void landingOpensLoginAndClosesOnSuccess() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        CharSequence note = ((TextView) landing.findViewById(R.id.invite_only_txt)).getText();
        assertEquals(landing.getString(R.string.beta_note), note.toString());
        // Exactly one coloured span over the note text, so only part of it is highlighted.
        assertEquals(1, ((Spanned) note).getSpans(0, note.length(), ForegroundColorSpan.class).length);

        landing.findViewById(R.id.btnLoginNow).performClick();
        // Landing must start login for a result with request code 1002, and that result must
        // finish landing.
        ShadowActivity.IntentForResult started = shadowOf(landing).getNextStartedActivityForResult();
        Intent login = started.intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1002, started.requestCode);

        shadowOf(landing).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(landing.isFinishing());
    }

    @Test
    public void numberAndCodeSignInAndOpenPermissions() {
        LoginActivity login = openLogin();
        sendNumber(login, "9876543210");
        // The number goes to the backend off the main thread, so the code screen appears only
        // after some waiting.
        waitFor(() -> codeScreen(login) != null && codeScreen(login).getView() != null);
        String code = backend.otpFor("9876543210");
        assertTrue(((TextView) login.findViewById(R.id.tvOtpSent)).getText().toString().contains("9876543210"));

        enterCode(login, code);
        waitFor(login::isFinishing);
        // The uid the backend returns is "uid-" followed by the number, so "9876543210" is stored
        // as "uid-9876543210".
        assertEquals("9876543210", UserPrefs.instance.getString("key_msisdn"));
        assertEquals("uid-9876543210", UserPrefs.instance.getString("pref_key_uid"));
        assertFalse(UserPrefs.instance.getString("pref_key_token").isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        next(login, PermissionsActivity.class);
    }

    @Test
    public void recreatedLoginKeepsOneCodeScreen() {
        // The controller is kept because recreate() builds a new activity instance, which
        // controller.get() then returns.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        sendNumber(controller.get(), "9000000004");
        waitFor(() -> codeScreen(controller.get()) != null && codeScreen(controller.get()).getView() != null);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(codeScreen(controller.get()) != null);
        // After recreation the restored back stack holds exactly one entry, so the code screen is
        // not pushed a second time.
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void onlyTenCharactersSend() {
        LoginActivity login = openLogin();
        // Nine digits is one too few; the second attempt below uses eleven, one too many, and
        // neither may reach the code screen.
        sendNumber(login, "912345678");
        // One second of looper time lets any posted request run, so the null checks below mean
        // nothing was sent and not merely that nothing had arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(backend.otpFor("912345678"));
        assertNull(codeScreen(login));

        sendNumber(login, "91234567801");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(codeScreen(login));
    }

    @Test
    public void offlineShowsToastAndSendsNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline for the login screen.
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginActivity login = openLogin();
        sendNumber(login, "9000000001");
        // Checked right after the click, before any idling, so the toast comes straight from the
        // click handler.
        assertEquals(login.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(backend.otpFor("9000000001"));
    }

    @Test
    public void wrongCodeShowsErrorAndAtv401Closes() {
        LoginActivity login = openLogin();
        sendNumber(login, "9000000002");
        waitFor(() -> codeScreen(login) != null && codeScreen(login).getView() != null);
        // Picks a code that cannot match the issued one: "0000" unless the backend issued "0000",
        // in which case "1111".
        String wrong = backend.otpFor("9000000002").equals("0000") ? "1111" : "0000";
        enterCode(login, wrong);
        // The backend refuses the wrong code with error ATV401, whose title is shown as a toast,
        // and login then finishes without storing a token.
        waitFor(login::isFinishing);
        assertEquals("That code is not right. Please ask for a new one.", ShadowToast.getTextOfLatestToast());
        assertTrue(UserPrefs.instance.getString("pref_key_token").isEmpty());
    }

    @Test
    public void resendUnlocksAfterTheCountdown() {
        LoginActivity login = openLogin();
        sendNumber(login, "9000000003");
        waitFor(() -> codeScreen(login) != null && codeScreen(login).getView() != null);
        String first = backend.otpFor("9000000003");

        login.findViewById(R.id.btnReSendOtp).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(first, backend.otpFor("9000000003"));
        // Written so that a null value, not only false, also passes while the countdown runs.
        assertFalse(Boolean.TRUE.equals(codeScreen(login).getResendEnabled().getValue()));

        // Sixty more seconds of looper time lets the countdown end and enable resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(Boolean.TRUE, codeScreen(login).getResendEnabled().getValue());
        login.findViewById(R.id.btnReSendOtp).performClick();
        // A second send restarts the countdown, which turns resend off again.
        waitFor(() -> Boolean.FALSE.equals(codeScreen(login).getResendEnabled().getValue()));
        assertEquals(login.getString(R.string.otp_sent), ShadowToast.getTextOfLatestToast());
    }
}
