package com.zalmevex.xstream.creator.live.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.auth.LoginFragment;
import com.zalmevex.xstream.creator.auth.VerifyOtpFragment;
import com.zalmevex.xstream.creator.viewmodel.StreamViewModel;

public final class LoginActivity extends BaseActivity {
    public static final LoginNavigator navigator = new LoginNavigator();
    private StreamViewModel viewModel;

    public static final class LoginNavigator {
        private LoginNavigator() {
        }

        /**
         * Request code 1002 must match the check in LandingActivity.onActivityResult, which closes
         * the landing screen once login succeeds.
         */
        public final void navigate(Activity activity) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1002);
        }
    }

    /**
     * Static accessor so the anonymous observer below can reach the lazily created view model.
     */
    public static final StreamViewModel viewModelOf(LoginActivity loginActivity) {
        return loginActivity.getViewModel();
    }

    private final StreamViewModel getViewModel() {
        // created on first use
        if (this.viewModel == null) {
            this.viewModel = new ViewModelProvider(this).get(StreamViewModel.class);
        }
        return this.viewModel;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        // After a configuration change the fragment manager restores the shown fragments itself.
        if (bundle == null) {
            FragmentTransaction myFragmentTransaction = getSupportFragmentManager().beginTransaction();
            myFragmentTransaction.replace(R.id.login_container, LoginFragment.Companion.create());
            myFragmentTransaction.commit();
        }
        getViewModel().getVerifySignal().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean signal) {
                // A true signal swaps in VerifyOtpFragment for the view model's msisdn and
                // false does nothing. A null value would throw on unboxing. The signal is reset once
                // taken, so a recreated activity does not push the screen again.
                if (signal.booleanValue()) {
                    LoginActivity.viewModelOf(LoginActivity.this).getVerifySignal().setValue(false);
                    FragmentTransaction myFragmentTransaction = LoginActivity.this.getSupportFragmentManager().beginTransaction();
                    myFragmentTransaction.replace(R.id.login_container, VerifyOtpFragment.Companion.newInstance(LoginActivity.viewModelOf(LoginActivity.this).getMsisdn()));
                    myFragmentTransaction.addToBackStack("");
                    myFragmentTransaction.commit();
                }
            }
        });
    }
}
