package com.zalmevex.xstream.creator.auth;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalmevex.xstream.creator.callback.ScreenListener;

/**
 * Base for auth screens; holds the host's ScreenListener, which callers must null-check since it
 * is cleared in onDetach().
 */
public class BaseAuthFragment extends Fragment {
    private ScreenListener listener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that does not implement ScreenListener makes this cast throw
        // ClassCastException.
        listener = (ScreenListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Subclasses that cache views override this; the base itself is never expected to run it
    public void clearViews() {
        throw null;
    }

    protected final ScreenListener getListener() {
        return listener;
    }
}
