/*
 * Checks the permission screen. Each row requests only its own permission. The close button says
 * continue until both are granted, and all set afterwards. Continuing with one missing finishes
 * without opening Home, and with both granted, Home opens. When a rationale is due, the screen
 * shows a toast instead of asking.
 */
package com.zalmevex.xstream.creator.live.activities;

import static com.zalmevex.xstream.creator.TestSupport.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.zalmevex.xstream.creator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    @Test
    public void requestsEachPermissionThenContinuesHome() {
        ActivityController<PermissionsActivity> controller = Robolectric.buildActivity(PermissionsActivity.class).setup();
        PermissionsActivity activity = controller.get();
        TextView close = activity.findViewById(R.id.btnClose);
        assertEquals(activity.getString(R.string.continue_text), close.getText().toString());

        activity.findViewById(R.id.tvMic).performClick();
        // Each row requests its single permission, microphone first, then camera.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.findViewById(R.id.tvCamera).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The permission is granted on the app before the callback, so the screen's own check
        // agrees with the result passed in. The grant result 0 is
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(10002, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertTrue(activity.isMicGranted());
        // Clearing the queue means the next check sees only what the close button starts.
        shadowOf(activity).clearNextStartedActivities();
        close.performClick();
        // The camera permission is still missing, so closing finishes the screen without starting
        // Home.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        ActivityController<PermissionsActivity> again = Robolectric.buildActivity(PermissionsActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming make the screen read permissions again. The microphone grant
        // carries over from the same app, so both are now granted.
        again.pause().resume();
        TextView allSet = again.get().findViewById(R.id.btnClose);
        assertEquals(again.get().getString(R.string.all_set), allSet.getText().toString());
        allSet.performClick();
        // next fails unless the all-set button actually started HomeActivity.
        next(again.get(), HomeActivity.class);
    }

    @Test
    public void deniedBeforeShowsRationaleInsteadOfAsking() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        activity.findViewById(R.id.tvCamera).performClick();
        assertEquals(activity.getString(R.string.required_permission_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
