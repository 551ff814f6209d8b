/*
 * Collects a phone number, enables sending only at exactly ten characters, and sends it through
 * the activity-scoped StreamViewModel's msisdn trigger. Sending can start from the send button or
 * the keyboard's Go action, and both go through requestOtp, which first checks connectivity and
 * the sendEnabled flag. The result arrives through getOtpData, observed from onCreate. There,
 * LOADING and the other statuses are passed to the host listener, success calls requestVerify, and
 * an error shows its title in a toast. Views are looked up through a per-view cache that is
 * emptied when the view is destroyed.
 */
package com.zalmevex.xstream.creator.auth;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.ViewIds;
import com.zalmevex.xstream.creator.callback.ScreenListener;
import com.zalmevex.xstream.creator.config.DeviceHeader;
import com.zalmevex.xstream.creator.live.entity.OtpResponseEntity;
import com.zalmevex.xstream.creator.network.AtvError;
import com.zalmevex.xstream.creator.network.ErrorDetails;
import com.zalmevex.xstream.creator.network.Resource;
import com.zalmevex.xstream.creator.network.Status;
import com.zalmevex.xstream.creator.viewmodel.StreamViewModel;
import com.zalmevex.xstream.creator.live.widgets.MyTextView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LoginFragment extends BaseAuthFragment {
    public static final Companion Companion = new Companion();

    /**
     * Written only by the text watcher, and true exactly while the phone field holds 10
     * characters. requestOtp checks it, so the button and the Go action send nothing otherwise.
     */
    private boolean sendEnabled;
    /**
     * Maps a view id to the view found under getView(). It is created on first lookup and emptied
     * by clearViews, so views of a destroyed hierarchy are not handed out again.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Resolved on the first getViewModel() call through the host activity's ViewModelProvider, so
     * every fragment in that activity gets the same StreamViewModel. Resolving it while no
     * activity is attached throws NullPointerException.
     */
    private final Lazy<StreamViewModel> viewModel = LazyKt.lazy(() -> {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        return new ViewModelProvider(activity).get(StreamViewModel.class);
    });

    private StreamViewModel getViewModel() {
        return viewModel.getValue();
    }

    private void observeViewModel() {
        // The fragment itself is the owner and this runs from onCreate, so the observer stays
        // through view recreation until the fragment is destroyed.
        getViewModel().getOtpData().observe(this, new Observer<Resource<OtpResponseEntity>>() {
            @Override
            public void onChanged(Resource<OtpResponseEntity> resource) {
                String errorTitle = null;
                // LOADING calls the listener's onRetry, and any other status or a null resource
                // calls onClose. Both are skipped once onDetach has cleared the listener.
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
                        case SUCCESS:
                            // Success only signals the verify screen; no navigation happens
                            // here.
                            getViewModel().requestVerify();
                            break;
                        case ERROR: {
                            // The title is read only when both the error and its AtvError exist;
                            // otherwise errorTitle stays null and is passed to the toast as is.
                            FragmentActivity activity = getActivity();
                            ErrorDetails error = resource.getError();
                            if (error != null) {
                                AtvError atvError = error.getAtvError();
                                if (atvError != null) {
                                    errorTitle = atvError.getErrorTitle();
                                }
                            }
                            Toast.makeText(activity, errorTitle, Toast.LENGTH_LONG).show();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void requestOtp() {
        // The connectivity check comes first, so with no network only the toast appears, even when
        // sendEnabled is true.
        if (!DeviceHeader.INSTANCE.isNetworkConnected()) {
            Toast.makeText(getContext(), getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
        } else if (sendEnabled) {
            MutableLiveData<String> msisdnTrigger = getViewModel().getMsisdnTrigger();
            AppCompatEditText phoneNumber = (TextInputEditText) findCachedViewById(ViewIds.etPhoneNumber);
            // Hands the typed number to the view model's msisdn trigger; String.valueOf turns
            // a null Editable into the text "null".
            msisdnTrigger.setValue(String.valueOf(phoneNumber.getText()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MyTextView) findCachedViewById(ViewIds.btnSendOtp)).setOnClickListener(v -> requestOtp());
        ((MyTextView) findCachedViewById(ViewIds.btnClose)).setOnClickListener(v -> {
            // Close goes through the activity's back handling instead of removing this fragment
            // itself.
            ComponentActivity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        // The cast passes null through, so the check covers a layout without the field.
        EditText phoneNumber = (TextInputEditText) findCachedViewById(ViewIds.etPhoneNumber);
        if (phoneNumber != null) {
            phoneNumber.setOnEditorActionListener((textView, actionId, event) -> {
                // Only IME_ACTION_GO is consumed: it hides the keyboard and takes the same path as
                // the send button. Other actions return false, so the default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    com.google.firebase.crashlytics.internal.common.CommonUtils.hideKeyboard(getContext(), view);
                    requestOtp();
                    return true;
                }
                return false;
            });
        }
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 10 characters enables sending: 9 gives false, the 10th gives true, and
                // an 11th gives false again.
                setSendEnabled(s.length() == 10);
                // The colour change needs a context, so once the fragment is detached only the
                // flag changes.
                Context context = getContext();
                if (context != null) {
                    MyTextView button;
                    ColorDrawable drawable;
                    // When enabled the button is painted color_accent_red, and when disabled
                    // black_disabled. A missing button skips the repaint.
                    if (getSendEnabled()) {
                        button = (MyTextView) findCachedViewById(ViewIds.btnSendOtp);
                        if (button == null) {
                            return;
                        }
                        drawable = new ColorDrawable(ContextCompat.getColor(context, R.color.color_accent_red));
                    } else {
                        button = (MyTextView) findCachedViewById(ViewIds.btnSendOtp);
                        if (button == null) {
                            return;
                        }
                        drawable = new ColorDrawable(ContextCompat.getColor(context, R.color.black_disabled));
                    }
                    button.setBackground(drawable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };
        ((TextInputEditText) findCachedViewById(ViewIds.etPhoneNumber)).addTextChangedListener(textWatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    // Looks views up once and caches them until the view is destroyed
    public View findCachedViewById(int id) {
        // With no root view this returns null and caches nothing. A root without the id stores
        // null, and because a null entry counts as a miss, the next call looks it up again.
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

    public final void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    @Override
    public void clearViews() {
        // The map is only emptied, not dropped, so the next view hierarchy reuses it.
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final boolean getSendEnabled() {
        return sendEnabled;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes no arguments, unlike VerifyOtpFragment's factory, which needs the number.
         */
        public final LoginFragment create() {
            return new LoginFragment();
        }
    }
}
