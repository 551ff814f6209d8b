/*
 * Landing screen shown before sign-in. It colors part of the beta note, and its login button opens
 * LoginActivity for a result. When that result comes back as success under request code 1002, the
 * landing screen finishes itself. Views are looked up once and kept in a lazily built id-to-view
 * cache.
 */
package com.zalmevex.xstream.creator.live.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.ViewIds;
import com.zalmevex.xstream.creator.live.widgets.MyTextView;

import java.util.HashMap;

public final class LandingActivity extends BaseActivity {
    public static final LandingNavigator navigator = new LandingNavigator();
    private HashMap viewCache;

    public static final class LandingNavigator {
        private LandingNavigator() {
        }

        /**
         * Finishing the caller after starting the landing screen keeps the caller off the back
         * stack, so Back from here does not return to it.
         */
        public final void navigate(Activity activity) {
            Intent startIntent = new Intent(activity, LandingActivity.class);
            activity.startActivity(startIntent);
            activity.finish();
        }
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A view that is not found is stored as null, which reads back as a miss, so that id is
        // looked up again on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // the login screen was started with request code 1002 and finished with RESULT_OK
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_landing);
        SpannableString betaSpan = new SpannableString(getString(R.string.beta_note));
        // Colors characters 49 through 59 of the note, since the end index 60 is exclusive. The
        // string must be at least 60 characters long or setSpan throws.
        betaSpan.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.cyan)), 49, 60, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView textView = (TextView) findCachedViewById(ViewIds.invite_only_txt);
        textView.setText(betaSpan);
        ((MyTextView) findCachedViewById(ViewIds.btnLoginNow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LoginActivity.navigator.navigate(LandingActivity.this);
            }
        });
    }
}
