/*
 * Lets the user grant microphone and camera access, showing the state of each permission by icon
 * tint and text color. Tapping a label asks the system for that permission, or shows a toast after
 * an earlier denial. Tapping the close button goes to HomeActivity when both permissions are
 * granted and otherwise backs out. updatePermissionViews refreshes the two granted flags on every
 * resume and after every permission result, and the click handlers read those flags rather than
 * asking the system again.
 */
package com.zalmevex.xstream.creator.live.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.ViewIds;
import com.zalmevex.xstream.creator.live.widgets.MyImageView;
import com.zalmevex.xstream.creator.live.widgets.MyTextView;

import java.util.HashMap;

public final class PermissionsActivity extends AppCompatActivity {
    public static final PermissionsNavigator navigator = new PermissionsNavigator();
    /**
     * Both flags start false and are only ever set to true, by updatePermissionViews. Nothing
     * shown here clears them.
     */
    private boolean cameraGranted;
    private boolean micGranted;
    private HashMap viewCache;

    public static final class PermissionsNavigator {
        private PermissionsNavigator() {
        }

        /**
         * Starting this screen finishes the caller, so Back from here does not return to it.
         */
        public final void navigate(Activity activity) {
            Intent intent = new Intent(activity, PermissionsActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Re-reads both permissions from the system. A granted one gets the perrot tint and text color
     * and sets its flag, while a missing one gets a white icon tint and blue text. The close
     * button turns red and shows the all_set text only when both flags are true.
     */
    private final void updatePermissionViews() {
        int accentColor;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ((MyImageView) findCachedViewById(ViewIds.imgMic)).setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
            ((TextView) findCachedViewById(ViewIds.tvMic)).setTextColor(ContextCompat.getColor(this, R.color.blue));
        } else {
            ((MyImageView) findCachedViewById(ViewIds.imgMic)).setColorFilter(ContextCompat.getColor(this, R.color.perrot), PorterDuff.Mode.MULTIPLY);
            ((TextView) findCachedViewById(ViewIds.tvMic)).setTextColor(ContextCompat.getColor(this, R.color.perrot));
            this.micGranted = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ((MyImageView) findCachedViewById(ViewIds.imgCamera)).setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.MULTIPLY);
            ((MyTextView) findCachedViewById(ViewIds.tvCamera)).setTextColor(ContextCompat.getColor(this, R.color.blue));
        } else {
            ((MyImageView) findCachedViewById(ViewIds.imgCamera)).setColorFilter(ContextCompat.getColor(this, R.color.perrot), PorterDuff.Mode.MULTIPLY);
            ((MyTextView) findCachedViewById(ViewIds.tvCamera)).setTextColor(ContextCompat.getColor(this, R.color.perrot));
            this.cameraGranted = true;
        }
        if (this.cameraGranted && this.micGranted) {
            ((MyTextView) findCachedViewById(ViewIds.btnClose)).setText(getString(R.string.all_set));
            accentColor = R.color.color_accent_red;
        } else {
            accentColor = R.color.color_unselected;
        }
        ((MyTextView) findCachedViewById(ViewIds.btnClose)).setBackgroundColor(ContextCompat.getColor(this, accentColor));
    }

    /**
     * Uses the same lazy cache as the other activities: each id is looked up once, and an id with
     * no view is looked up again on every call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_permissions);
        ((TextView) findCachedViewById(ViewIds.tvMic)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Does nothing once the microphone flag is set.
                if (!PermissionsActivity.this.isMicGranted()) {
                    // after an earlier denial only explain why the permission is needed
                    if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionsActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        Toast.makeText(PermissionsActivity.this, getString(R.string.required_permission_mic), Toast.LENGTH_LONG).show();
                    } else {
                        // The result comes back to onRequestPermissionsResult, which ignores this
                        // code and simply re-reads both permissions.
                        ActivityCompat.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 10002);
                    }
                }
            }
        });
        ((MyTextView) findCachedViewById(ViewIds.tvCamera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Mirrors the microphone handler, using request code 10001 and the camera
                // rationale text.
                if (!PermissionsActivity.this.isCameraGranted()) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionsActivity.this, Manifest.permission.CAMERA)) {
                        Toast.makeText(PermissionsActivity.this, getString(R.string.required_permission_camera), Toast.LENGTH_LONG).show();
                    } else {
                        ActivityCompat.requestPermissions(PermissionsActivity.this, new String[]{Manifest.permission.CAMERA}, 10001);
                    }
                }
            }
        });
        ((MyTextView) findCachedViewById(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Relies on the flags from the last refresh rather than a fresh permission check.
                if (PermissionsActivity.this.isCameraGranted() && PermissionsActivity.this.isMicGranted()) {
                    HomeActivity.Companion.launch(PermissionsActivity.this);
                } else {
                    PermissionsActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code and grant results are not read. The views and flags are rebuilt from
        // the system's current state.
        updatePermissionViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here picks up permissions that changed while the screen was not in front,
        // such as changes made in system settings.
        updatePermissionViews();
    }

    public final boolean isCameraGranted() {
        return this.cameraGranted;
    }

    public final boolean isMicGranted() {
        return this.micGranted;
    }
}
