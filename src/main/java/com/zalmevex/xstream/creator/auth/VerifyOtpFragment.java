/*
 * Checks the OTP for the phone number passed as the "mobile" argument, and on success stores that
 * number and opens the next activity. onCreate copies the argument into the activity-scoped
 * StreamViewModel, starts a 60-second resend countdown and ties resendEnabled to the resend
 * button's colour. onViewCreated registers the login and OTP observers on the view lifecycle and
 * wires the pin field, close button and resend button. A completed pin goes into the OTP trigger,
 * and its result returns through getLoginData. A resend goes into the msisdn trigger, and its
 * result returns through getOtpData, which restarts the countdown.
 */
package com.zalmevex.xstream.creator.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.ViewIds;
import com.zalmevex.xstream.creator.live.activities.HomeActivity;
import com.zalmevex.xstream.creator.live.activities.PermissionsActivity;
import com.zalmevex.xstream.creator.callback.ScreenListener;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.entity.LoginEntity;
import com.zalmevex.xstream.creator.live.entity.OtpResponseEntity;
import com.zalmevex.xstream.creator.network.AtvError;
import com.zalmevex.xstream.creator.network.ErrorDetails;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.Status;
import com.zalmevex.xstream.creator.viewmodel.StreamViewModel;
import com.zalmevex.xstream.creator.live.widgets.MyTextView;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class VerifyOtpFragment extends BaseAuthFragment {
    public static final Companion Companion = new Companion();

    /**
     * Created once by startTimer from onCreate and then reused. OTP success restarts it, while
     * login success and onDestroy cancel it.
     */
    private CountDownTimer timer;
    /**
     * Host activity captured in onCreate. It is used for toasts, the permission check and
     * launching the next screen, while setResult and finish go through getActivity().
     */
    public Activity activityContext;
    private HashMap<Integer, View> viewCache;

    /**
     * Activity-scoped, so msisdn and the triggers are shared with LoginFragment in the same
     * activity.
     */
    private final Lazy<StreamViewModel> viewModel = LazyKt.lazy(() -> {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        return new ViewModelProvider(activity).get(StreamViewModel.class);
    });

    /**
     * Starts with no value, so the resend click check fails and the observer leaves the layout's
     * background in place. This lasts until the first countdown finishes and sets TRUE.
     */
    private final MutableLiveData<Boolean> resendEnabled = new MutableLiveData<>();

    private StreamViewModel getViewModel() {
        return viewModel.getValue();
    }

    private void startTimer() {
        // 60000 ms in total with a tick every 1000 ms. onFinish enables resend and hides the
        // countdown text.
        timer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                getResendEnabled().setValue(Boolean.TRUE);
                // A null view here, with no view created yet or after it is destroyed, skips the
                // update.
                TextView timerView = (TextView) findCachedViewById(ViewIds.tvTimer);
                if (timerView != null) {
                    timerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                TextView timerView = (TextView) findCachedViewById(ViewIds.tvTimer);
                if (timerView != null) {
                    String format = getString(R.string.resend_otp_in);
                    // Whole seconds left, rounded down: a tick at 59400 ms shows 59.
                    timerView.setText(String.format(format, Long.valueOf(millisUntilFinished / 1000)));
                }
            }
        }.start();
    }

    private void observeViewModel() {
        // Owned by the view lifecycle, so each new view adds fresh observers and the old ones are
        // removed at onDestroyView.
        getViewModel().getLoginData().observe(getViewLifecycleOwner(), new Observer<Resource<LoginEntity>>() {
            @Override
            public void onChanged(Resource<LoginEntity> resource) {
                String errorCode = null;
                // When a listener is attached, LOADING calls onRetry and anything else, including
                // a null resource, calls onClose, the same as the OTP observer below.
                if ((resource != null ? resource.getStatus() : null) == Status.LOADING) {
                    ScreenListener listener = getListener();
                    if (listener != null) {
                        listener.onRetry();
                    }
                } else {
                    ScreenListener listener = getListener();
                    if (listener != null) {
                        listener.onClose();
                    }
                }
                Status status;
                if (resource != null) {
                    status = resource.getStatus();
                } else {
                    status = null;
                }
                if (status != null) {
                    switch (status) {
                        case SUCCESS: {
                            String msisdn = getViewModel().getMsisdn();
                            // A null msisdn is stored as an empty string under key_msisdn.
                            UserPrefs.instance.putString("key_msisdn", msisdn == null ? "" : msisdn);
                            // The resend countdown is cancelled before this screen hands off.
                            timer.cancel();
                            // With media permissions missing the user goes to PermissionsActivity,
                            // and otherwise directly to HomeActivity. Both paths set RESULT_OK on
                            // the host first.
                            if (getViewModel().lacksMediaPermissions(getActivityContext())) {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK);
                                }
                                PermissionsActivity.navigator.navigate(getActivityContext());
                                break;
                            }
                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.setResult(Activity.RESULT_OK);
                            }
                            HomeActivity.Companion.launch(getActivityContext());
                            break;
                        }
                        case ERROR: {
                            Activity activity = getActivityContext();
                            ErrorDetails error = resource.getError();
                            AtvError atvError;
                            String errorTitle;
                            // The title is read only when both the error and its AtvError exist;
                            // otherwise the toast gets null.
                            if (error != null && (atvError = error.getAtvError()) != null) {
                                errorTitle = atvError.getErrorTitle();
                            } else {
                                errorTitle = null;
                            }
                            Toast.makeText(activity, errorTitle, Toast.LENGTH_LONG).show();
                            // The error code is read on its own. Only "ATV401" finishes the host
                            // activity; any other code, or none, leaves this screen open.
                            ErrorDetails codeError = resource.getError();
                            if (codeError != null) {
                                AtvError codeAtvError = codeError.getAtvError();
                                if (codeAtvError != null) {
                                    errorCode = codeAtvError.getErrorCode();
                                }
                            }
                            if ("ATV401".equals(errorCode)) {
                                Activity hostActivity = getActivity();
                                if (hostActivity != null) {
                                    hostActivity.finish();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
        // Results of OTP sends, such as the one the resend button below starts.
        getViewModel().getOtpData().observe(getViewLifecycleOwner(), new Observer<Resource<OtpResponseEntity>>() {
            @Override
            public void onChanged(Resource<OtpResponseEntity> resource) {
                String errorCode = null;
                if ((resource != null ? resource.getStatus() : null) == Status.LOADING) {
                    ScreenListener listener = getListener();
                    if (listener != null) {
                        listener.onRetry();
                    }
                } else {
                    ScreenListener listener = getListener();
                    if (listener != null) {
                        listener.onClose();
                    }
                }
                Status status;
                if (resource != null) {
                    status = resource.getStatus();
                } else {
                    status = null;
                }
                if (status != null) {
                    switch (status) {
                        case SUCCESS: {
                            // Restarts the full 60-second countdown. It also sets resendEnabled to
                            // FALSE, which the observer turns into the greyed colour until the
                            // next onFinish.
                            timer.start();
                            getResendEnabled().setValue(Boolean.FALSE);
                            TextView timerView = (TextView) findCachedViewById(ViewIds.tvTimer);
                            if (timerView != null) {
                                timerView.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getActivityContext(), getString(R.string.otp_sent),
                                    Toast.LENGTH_LONG).show();
                            break;
                        }
                        case ERROR: {
                            Activity activity = getActivityContext();
                            ErrorDetails error = resource.getError();
                            AtvError atvError;
                            String errorTitle;
                            // The toast title comes from the same null-guarded chain as in the
                            // login observer.
                            if (error != null && (atvError = error.getAtvError()) != null) {
                                errorTitle = atvError.getErrorTitle();
                            } else {
                                errorTitle = null;
                            }
                            Toast.makeText(activity, errorTitle, Toast.LENGTH_LONG).show();
                            ErrorDetails codeError = resource.getError();
                            if (codeError != null) {
                                AtvError codeAtvError = codeError.getAtvError();
                                if (codeAtvError != null) {
                                    errorCode = codeAtvError.getErrorCode();
                                }
                            }
                            // An "ATV401" code finishes the host activity here too, the same as
                            // after a failed verify.
                            if ("ATV401".equals(errorCode)) {
                                Activity hostActivity = getActivity();
                                if (hostActivity != null) {
                                    hostActivity.finish();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having run startTimer(); before that, timer is null.
        timer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verify_otp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and not in onCreate, because getViewLifecycleOwner needs a view to
        // exist.
        observeViewModel();
        TextView otpSent = (MyTextView) findCachedViewById(ViewIds.tvOtpSent);
        if (otpSent != null) {
            String format = getString(R.string.enter_otp_sent);
            // msisdn comes from the "mobile" argument set in onCreate.
            otpSent.setText(String.format(format, getViewModel().getMsisdn()));
        }
        SquarePinField squareField = (SquarePinField) findCachedViewById(ViewIds.squareField);
        // Hands the full pin to the view model's OTP trigger.
        squareField.setOnTextCompleteListener(enteredText -> {
            getViewModel().getOtpTrigger().setValue(enteredText);
            return true;
        });
        ((MyTextView) findCachedViewById(ViewIds.btnClose)).setOnClickListener(v -> {
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        ((MyTextView) findCachedViewById(ViewIds.btnReSendOtp)).setOnClickListener(v -> {
            // Boolean.TRUE.equals treats the initial null value as disabled.
            if (Boolean.TRUE.equals(getResendEnabled().getValue())) {
                // Resend reuses msisdn rather than any field, and its outcome arrives through
                // getOtpData.
                getViewModel().getMsisdnTrigger().setValue(getViewModel().getMsisdn());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is resolved here so msisdn is set before onViewCreated reads it for the
        // prompt text.
        StreamViewModel loginViewModel = getViewModel();
        Bundle arguments = getArguments();
        // Read under the key newInstance writes; missing arguments leave msisdn null.
        loginViewModel.setMsisdn(arguments != null ? arguments.getString("mobile", null) : null);
        // The timer starts before any view exists. Ticks that arrive then find no tvTimer and are
        // skipped.
        startTimer();
        // This throws at once when not attached, so activityContext is set for the rest of the
        // fragment's life after onCreate.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        activityContext = activity;
        // The fragment is the owner, so this observer outlives view recreation. With no view,
        // findCachedViewById returns null and the repaint is skipped.
        resendEnabled.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enabled) {
                Context context = getContext();
                if (context != null) {
                    MyTextView button;
                    ColorDrawable drawable;
                    // TRUE paints color_accent_red, and FALSE or null paints black_disabled.
                    if (Boolean.TRUE.equals(enabled)) {
                        button = (MyTextView) findCachedViewById(ViewIds.btnReSendOtp);
                        if (button == null) {
                            return;
                        }
                        drawable = new ColorDrawable(ContextCompat.getColor(context, R.color.color_accent_red));
                    } else {
                        button = (MyTextView) findCachedViewById(ViewIds.btnReSendOtp);
                        if (button == null) {
                            return;
                        }
                        drawable = new ColorDrawable(ContextCompat.getColor(context, R.color.black_disabled));
                    }
                    button.setBackground(drawable);
                }
            }
        });
    }

    // Looks views up once and caches them until the view is destroyed
    public View findCachedViewById(int id) {
        // Same per-view cache as in LoginFragment: a stored null counts as a miss and is looked up
        // again, and clearViews empties the map at onDestroyView.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViews() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final Activity getActivityContext() {
        // Null until onCreate has run.
        return activityContext;
    }

    public final MutableLiveData<Boolean> getResendEnabled() {
        return resendEnabled;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The number given here is the one the prompt shows, resend sends and a successful verify
         * stores under key_msisdn.
         */
        public final VerifyOtpFragment newInstance(String mobile) {
            VerifyOtpFragment fragment = new VerifyOtpFragment();
            Bundle args = new Bundle();
            // Stored under "mobile", the key onCreate reads back.
            args.putString("mobile", mobile);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
