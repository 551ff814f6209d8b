/*
 * Startup screen that waits for SplashViewModel to publish a start destination and then routes the
 * user. It goes either to LandingActivity or toward HomeActivity, passing through
 * PermissionsActivity first when media permissions are missing.
 */
package com.zalmevex.xstream.creator.live.activities;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.viewmodel.Destination;
import com.zalmevex.xstream.creator.viewmodel.SplashViewModel;

public final class SplashActivity extends BaseActivity {
    private SplashViewModel splashViewModel;

    private final SplashViewModel getSplashViewModel() {
        // created on first use
        if (this.splashViewModel == null) {
            // ViewModelProvider scopes the view model to this activity, so a recreated activity
            // gets the same instance.
            this.splashViewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        }
        return this.splashViewModel;
    }

    public final void handleRoute(Destination destination) {
        if (destination != null) {
            // A null destination and any value other than the two handled below are ignored, which
            // leaves the splash screen showing.
            switch (destination) {
                case LANDING_ACTIVITY:
                    LandingActivity.navigator.navigate(this);
                    return;
                case MAIN_ACTIVITY:
                    if (!getSplashViewModel().hasMediaPermissions(this)) {
                        PermissionsActivity.navigator.navigate(this);
                        return;
                    } else {
                        HomeActivity.Companion.launch(this);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // The activity is the lifecycle owner, so routing happens only while it is at least
        // started.
        getSplashViewModel().getStartDestination().observe(this, new Observer<Destination>() {
            @Override
            public final void onChanged(Destination destination) {
                SplashActivity.this.handleRoute(destination);
            }
        });
    }
}
