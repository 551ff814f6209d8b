/*
 * Drives the camera screen against the shared backend. setUp signs in through the OTP request and
 * verify calls, stores the number, and resets event-101 to PAUSED. openCamera goes from Home's
 * button to the camera intent Home started for a result. The tests check the state the backend
 * records, the key_event_started pref, the Firestore live stats shown on screen, and the
 * force-stop path to the thanks screen. Every controller opened is destroyed after each test.
 */
package com.zalmevex.xstream.creator.gocoder.activities;

import static com.zalmevex.xstream.creator.TestSupport.backend;
import static com.zalmevex.xstream.creator.TestSupport.next;
import static com.zalmevex.xstream.creator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.firestore.FirebaseFirestore;
import com.lanteza.gocoder.sdk.api.WowzaGoCoder;
import com.zalmevex.xstream.creator.App;
import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.live.activities.HomeActivity;
import com.zalmevex.xstream.creator.live.activities.ThanksActivity;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.entity.ContentEntity;
import com.zalmevex.xstream.creator.live.entity.EventRequest;
import com.zalmevex.xstream.creator.live.entity.OtpRequestData;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.Status;
import com.zalmevex.xstream.creator.playback.LoginRepository;
import com.zalmevex.xstream.creator.viewmodel.EventStateViewModel;
import com.zalmevex.xstream.creator.viewmodel.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * The backend issues OTPs per number, and the same number is stored as key_msisdn.
     */
    private static final String NUMBER = "9876543210";
    private BackendServer backend;
    /**
     * Every controller openCamera builds is recorded here for tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = backend();
        // A one-slot array lets the observer lambda store the resource, since it can't assign a
        // local variable.
        Resource<?>[] sent = new Resource<?>[1];
        LoginRepository.instance.requestOtp(new OtpRequestData(NUMBER, "{OTP}")).observeForever(r -> sent[0] = r);
        waitFor(() -> sent[0] != null && sent[0].getStatus() == Status.SUCCESS);
        Resource<?>[] verified = new Resource<?>[1];
        // otpFor reads the code the backend issued for this number, so it runs only after the
        // request has succeeded.
        LoginRepository.instance.verifyOtp(new EventRequest(NUMBER, backend.otpFor(NUMBER))).observeForever(r -> verified[0] = r);
        waitFor(() -> verified[0] != null && verified[0].getStatus() == Status.SUCCESS);
        UserPrefs.instance.putString("key_msisdn", NUMBER);
        // The backend is shared by all tests, so the event is reset here in case an earlier test
        // left it at PUBLISH or STOPPED.
        post("PAUSED");
    }

    /**
     * Ends this test's screens, so that none of them still watches the shared live stats.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            // Controllers are taken through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    private static void post(String state) {
        Resource<?>[] result = new Resource<?>[1];
        new EventStateViewModel().updateEventState(state, "event-101").observeForever(r -> result[0] = r);
        // The wait ends on any status other than LOADING, so a failed post also returns; callers
        // check the backend afterwards.
        waitFor(() -> result[0] != null && result[0].getStatus() != Status.LOADING);
    }

    /**
     * Opens Home, taps its broadcast button, and opens the camera screen it asks for.
     */
    private CameraActivity openCamera() {
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(homeController);
        HomeActivity home = homeController.get();
        LiveData<Resource<ContentEntity>> userData = new ViewModelProvider(home).get(HomeViewModel.class).getUserData();
        // The tap must come after the user data loads, because the event_id in the started intent
        // is checked against the loaded event.
        waitFor(() -> userData.getValue() != null && userData.getValue().getStatus() == Status.SUCCESS);
        home.findViewById(R.id.cta).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The same launch also sits in the plain started-activity queue, and taking it out keeps
        // later checks on home from seeing it.
        shadowOf(home).getNextStartedActivity();
        assertEquals(10, started.requestCode);
        assertEquals("event-101", started.intent.getStringExtra("event_id"));
        // The camera is built from Home's own intent, so it receives the event_id extra.
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, started.intent).setup();
        opened.add(camera);
        return camera.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void goingLiveStopsAtTheLicenceCheck() {
        CameraActivity camera = openCamera();
        assertEquals("Sunset Sessions Live", text(camera, R.id.tvTitle));
        camera.findViewById(R.id.btnGoLive).performClick();
        // With no encoder object installed, going live fails at the licence check. The status
        // shows the SDK's last error, the backend stays PAUSED and the started flag stays false.
        waitFor(() -> text(camera, R.id.tvStatus).contains("licence"));
        assertEquals(WowzaGoCoder.getLastError().getErrorDescription(), text(camera, R.id.tvStatus));
        assertEquals("PAUSED", backend.statusOf("event-101"));
        assertFalse(UserPrefs.instance.getBoolean("key_event_started"));
    }

    @Test
    public void liveEventPausesStopsAndThanks() throws Exception {
        // A bare subclass of the encoder class is installed, and with it, going live reaches
        // PUBLISH.
        App.setWowzaGoCoder(new WowzaGoCoder() {
        });
        CameraActivity camera = openCamera();
        camera.findViewById(R.id.btnGoLive).performClick();
        waitFor(() -> "PUBLISH".equals(backend.statusOf("event-101")));
        assertEquals("BROADCASTING", text(camera, R.id.tvStatus));
        assertTrue(UserPrefs.instance.getBoolean("key_event_started"));

        Thread.sleep(1000);
        // The stats are read back with no wait after the update. The expected values follow
        // formatCount: 1520 gives "1.5K", 12 gives "12", and 2,500,000 gives "2.5M".
        FirebaseFirestore.getInstance().collection("event_stats").document("event-101")
                .update("num_active_viewers", 1520L, "num_claps", 12L, "num_hearts", 2500000L);
        assertEquals("1.5K", text(camera, R.id.tvViewers));
        assertEquals("12", text(camera, R.id.tvClaps));
        assertEquals("2.5M", text(camera, R.id.tvHearts));

        camera.findViewById(R.id.btnPause).performClick();
        waitFor(() -> "PAUSED".equals(backend.statusOf("event-101")));
        // Pausing keeps the started flag set, which is what makes Home offer a rejoin.
        assertTrue(UserPrefs.instance.getBoolean("key_event_started"));

        camera.findViewById(R.id.btnStop).performClick();
        waitFor(() -> "STOPPED".equals(backend.statusOf("event-101")));
        // Stopping clears the flag, sets RESULT_OK and starts the thanks screen.
        assertFalse(UserPrefs.instance.getBoolean("key_event_started"));
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        ThanksActivity thanks = next(camera, ThanksActivity.class).get();
        assertEquals("Asha Rao", text(thanks, R.id.tvName));
        // The thanks message reuses the viewer count set above, 1520 shown as "1.5K".
        assertEquals("Awesome performance, Asha Rao! 1.5K viewers watched you live.", text(thanks, R.id.textView7));
        thanks.findViewById(R.id.btnClose).performClick();
        assertTrue(thanks.isFinishing());
        // The encoder object is cleared so the other tests take the licence-failure path again.
        App.setWowzaGoCoder(null);
    }

    @Test
    public void forceStopFromTheDocumentStoreEndsTheEvent() {
        CameraActivity camera = openCamera();
        // Setting force_stop_streaming on the event document makes the camera post STOPPED, start
        // the thanks screen and finish.
        FirebaseFirestore.getInstance().collection("event").document("event-101").update("force_stop_streaming", true);
        waitFor(() -> "STOPPED".equals(backend.statusOf("event-101")));
        Intent thanks = shadowOf(camera).getNextStartedActivity();
        assertEquals(ThanksActivity.class.getName(), thanks.getComponent().getClassName());
        assertTrue(camera.isFinishing());
        Boolean[] reset = new Boolean[1];
        FirebaseFirestore.getInstance().collection("event").document("event-101")
                .addSnapshotListener((snapshot, error) -> reset[0] = (Boolean) snapshot.get("force_stop_streaming"));
        assertEquals(Boolean.FALSE, reset[0]);
    }

    @Test
    public void eachStatePostsToItsEndpoint() {
        post("PUBLISH");
        assertEquals("PUBLISH", backend.statusOf("event-101"));
        post("STOPPED");
        assertEquals("STOPPED", backend.statusOf("event-101"));
        post("PAUSED");
        assertEquals("PAUSED", backend.statusOf("event-101"));
        post("PUBLISH");
        post("Publish");
        // "Publish", sent right after PUBLISH, is not treated as PUBLISH, and the event ends at
        // PAUSED.
        assertEquals("PAUSED", backend.statusOf("event-101"));
    }
}
