/*
 * Tests Home against the shared backend. signIn writes uid, token and number straight to prefs,
 * with no OTP flow. setStatus posts event-101's state, and openHome waits until the user data is
 * no longer loading. The CTA label comes from two sources: the backend status and the local
 * key_event_started flag. The rest covers event details, the empty case, the orientation pref,
 * sharing, comments navigation, logout and the connection label.
 */
package com.zalmevex.xstream.creator.live.activities;

import static com.zalmevex.xstream.creator.TestSupport.backend;
import static com.zalmevex.xstream.creator.TestSupport.next;
import static com.zalmevex.xstream.creator.TestSupport.shown;
import static com.zalmevex.xstream.creator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.entity.ContentEntity;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.ServiceProvider;
import com.zalmevex.xstream.creator.network.Status;
import com.zalmevex.xstream.creator.viewmodel.EventStateViewModel;
import com.zalmevex.xstream.creator.viewmodel.HomeViewModel;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String NUMBER = "9876543210";

    @Before
    public void setUp() throws Exception {
        backend();
        // The date and time line is formatted in the default zone, so fixing it to UTC keeps the
        // expected string stable.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        signIn(NUMBER);
    }

    private static void signIn(String number) {
        // The uid is derived from the number, so switching numbers also switches the account.
        UserPrefs.instance.putString("pref_key_uid", "uid-" + number);
        UserPrefs.instance.putString("pref_key_token", "token");
        UserPrefs.instance.putString("key_msisdn", number);
    }

    private static void setStatus(String status) {
        Resource<?>[] result = new Resource<?>[1];
        new EventStateViewModel().updateEventState(status, "event-101").observeForever(resource -> result[0] = resource);
        waitFor(() -> result[0] != null && result[0].getStatus() != Status.LOADING);
    }

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LiveData<Resource<ContentEntity>> userData = new ViewModelProvider(home).get(HomeViewModel.class).getUserData();
        // Any finished status ends the wait, so openHome also works for a number with no event.
        waitFor(() -> userData.getValue() != null && userData.getValue().getStatus() != Status.LOADING);
        return home;
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCreatorsEvent() {
        setStatus("PAUSED");
        HomeActivity home = openHome();
        assertEquals("Sunset Sessions Live", text(home, R.id.eventTitle));
        // The double spaces and the escaped separators are part of the expected format.
        assertEquals("16  December  2026  \u2022  05:30 PM \u2014 07:00 PM", text(home, R.id.dateTime));
        assertEquals("Asha Rao", text(home, R.id.name));
        assertEquals("An hour of acoustic songs, live from the rooftop.", text(home, R.id.desc));
        assertTrue(shown(home, R.id.cta));
        assertFalse(shown(home, R.id.errorMsg));
        assertEquals("Version 1.0.4 (4)", text(home, R.id.version_tag));
        assertTrue(shown(home, R.id.comments_container));
        // Loading the event also stores the creator's name in prefs.
        assertEquals("Asha Rao", UserPrefs.instance.getString("pref_key_name"));
    }

    @Test
    public void ctaFollowsTheEventStatus() {
        signIn("9000000100");
        // For this account, the started flag on its own still gives the broadcast label.
        UserPrefs.instance.putBoolean("key_event_started", true);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.broadcast), text(openHome(), R.id.cta_txt));
        UserPrefs.instance.putBoolean("key_event_started", false);
        signIn(NUMBER);
        setStatus("PAUSED");
        // With the flag cleared, both PAUSED and PUBLISH show the broadcast label.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.broadcast), text(openHome(), R.id.cta_txt));
        setStatus("PUBLISH");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.broadcast), text(openHome(), R.id.cta_txt));
        UserPrefs.instance.putBoolean("key_event_started", true);
        // The label changes to rejoin only when the flag is set and the event is at PUBLISH or
        // PAUSED.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rejoin_event), text(openHome(), R.id.cta_txt));
        setStatus("PAUSED");
        HomeActivity paused = openHome();
        assertEquals(paused.getString(R.string.rejoin_event), text(paused, R.id.cta_txt));
        assertEquals(ContextCompat.getColor(paused, R.color.white), ((TextView) paused.findViewById(R.id.cta_txt)).getCurrentTextColor());

        // The flag is still set here, yet STOPPED takes precedence: the label reads event over,
        // both colours are the disabled ones and a tap starts nothing.
        setStatus("STOPPED");
        HomeActivity over = openHome();
        assertEquals(over.getString(R.string.event_over), text(over, R.id.cta_txt));
        assertEquals(ContextCompat.getColor(over, R.color.disbaled), ((TextView) over.findViewById(R.id.cta_txt)).getCurrentTextColor());
        GradientDrawable background = (GradientDrawable) over.findViewById(R.id.cta).getBackground();
        assertEquals(ContextCompat.getColor(over, R.color.disable_back), background.getColor().getDefaultColor());
        over.findViewById(R.id.cta).performClick();
        assertNull(shadowOf(over).getNextStartedActivity());
    }

    @Test
    public void noEventShowsNoEvents() {
        // The backend has no event for this number, so the error message replaces the CTA, title
        // and orientation toggle.
        signIn("9000000009");
        HomeActivity home = openHome();
        assertEquals(home.getString(R.string.no_events_found), text(home, R.id.errorMsg));
        assertFalse(shown(home, R.id.cta));
        assertFalse(shown(home, R.id.eventTitle));
        assertFalse(shown(home, R.id.orientation_toggle));
    }

    @Test
    public void orientationChoiceSurvivesARestart() {
        HomeActivity home = openHome();
        // The toggle stores LANDSCAPE, and a new Home reads it back, showing the landscape button
        // bold on gray_7. A second tap restores PORTRAIT.
        home.findViewById(R.id.orientation_toggle).performClick();
        assertEquals("LANDSCAPE", UserPrefs.instance.getString("layout_orientation"));
        HomeActivity again = openHome();
        TextView landscape = again.findViewById(R.id.landscape_button);
        assertEquals(Typeface.BOLD, landscape.getTypeface().getStyle());
        assertEquals(ContextCompat.getColor(again, R.color.gray_7), ((ColorDrawable) landscape.getBackground()).getColor());
        again.findViewById(R.id.orientation_toggle).performClick();
        assertEquals("PORTRAIT", UserPrefs.instance.getString("layout_orientation"));
    }

    @Test
    public void shareOffersTheChooserAndInstalledApps() {
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Only this package is installed, so its share icon is shown and the other two are hidden.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
        HomeActivity home = openHome();
        assertFalse(shown(home, R.id.imgFacebook));
        assertFalse(shown(home, R.id.imgInsta));
        assertTrue(shown(home, R.id.imgTwitter));

        home.findViewById(R.id.imgShare).performClick();
        // The share icon opens a chooser whose inner intent carries the event's share link.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example/e/event-101", share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.imgTwitter).performClick();
        // The direct icon targets the installed package with the same link.
        Intent direct = shadowOf(home).getNextStartedActivity();
        assertEquals("com.twitter.android", direct.getPackage());
        assertEquals("https://share.example/e/event-101", direct.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentsOpenTheEventsCommentsInTheWebView() {
        HomeActivity home = openHome();
        home.findViewById(R.id.comments_container).performClick();
        // Two hops are needed: the comments container opens CommentsActivity, and its button opens
        // the web view.
        CommentsActivity comments = next(home, CommentsActivity.class).get();
        comments.findViewById(R.id.btnViewComments).performClick();
        WebViewActivity web = next(comments, WebViewActivity.class).get();
        // Idling runs the web activity's pending load before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = web.findViewById(R.id.generic_webview);
        assertEquals("https://comments.example/event-101", shadowOf(view).getLastLoadedUrl());

        comments.findViewById(R.id.btnBackToStream).performClick();
        // CommentsActivity is still open beneath the web view, and its back button finishes it.
        assertTrue(comments.isFinishing());
    }

    @Test
    public void logoutClearsTheSessionAndGoesBackToSplash() {
        HomeActivity home = openHome();
        home.findViewById(R.id.llLogout).performClick();
        // Logout completes after a delay. peekNextStartedActivity doesn't remove the intent, so
        // next can still take it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        SplashActivity splash = next(home, SplashActivity.class).get();
        assertFalse(ServiceProvider.INSTANCE.isLoggedIn());
        assertEquals("", UserPrefs.instance.getString("key_msisdn"));
        // With the session cleared, the splash screen moves straight on to the landing screen.
        assertTrue(shadowOf(splash).getNextStartedActivity().getComponent().getClassName().endsWith("LandingActivity"));
    }

    @Test
    public void signalLabelFollowsTheConnection() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The label reads DETECTING until the first connectivity broadcast arrives.
        assertEquals("DETECTING", text(home, R.id.netValue));

        NetworkCapabilities fast = ShadowNetworkCapabilities.newInstance();
        // 3000 kbps downstream shows EXCELLENT and 400 kbps shows MODERATE. Each change is sent as
        // a connectivity broadcast, and idling runs the receiver.
        shadowOf(fast).setLinkDownstreamBandwidthKbps(3000);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), fast);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EXCELLENT", text(home, R.id.netValue));

        shadowOf(fast).setLinkDownstreamBandwidthKbps(400);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MODERATE", text(home, R.id.netValue));

        // With no active network info, the label becomes DISCONNECTED.
        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("DISCONNECTED", text(home, R.id.netValue));

        controller.pause();
    }
}
