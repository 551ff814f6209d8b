/*
 * Checks where SplashActivity sends the user: with nothing stored it starts LandingActivity and
 * finishes; with a uid and token stored but camera and microphone not granted it starts
 * PermissionsActivity; once both are granted it starts HomeActivity. The three cases run in order
 * in one test because each builds on what the previous one stored or granted.
 */
package com.zalmevex.xstream.creator.live.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.zalmevex.xstream.creator.live.db.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Class name of the activity started during setup; if none was started, getNextStartedActivity
     * gives null and this throws a NullPointerException.
     */
    private String started(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesByLoginAndPermissions() {
        SplashActivity signedOut = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(started(signedOut).endsWith("LandingActivity"));
        assertTrue(signedOut.isFinishing());

        UserPrefs.instance.putString("pref_key_uid", "uid-1");
        UserPrefs.instance.putString("pref_key_token", "token");
        SplashActivity missingPermission = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(started(missingPermission).endsWith("PermissionsActivity"));

        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        SplashActivity granted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(started(granted).endsWith("HomeActivity"));
    }
}
