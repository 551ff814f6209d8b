/*
 * Closing screen that thanks the creator by the name stored in UserPrefs under pref_key_name and
 * shows the viewer count passed in as a string extra. The navigator starts this screen and
 * finishes the caller, and the close button just finishes this screen.
 */
package com.zalmevex.xstream.creator.live.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.ViewIds;
import com.zalmevex.xstream.creator.live.db.UserPrefs;
import com.zalmevex.xstream.creator.live.widgets.MyTextView;

import java.util.HashMap;

public final class ThanksActivity extends BaseActivity {
    public static final ThanksNavigator navigator = new ThanksNavigator();
    private HashMap viewCache;

    public static final class ThanksNavigator {
        private ThanksNavigator() {
        }

        public final void navigate(Activity activity, String viewerCount) {
            Intent intent = new Intent(activity, ThanksActivity.class);
            intent.putExtra("viewer_count", viewerCount);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Caches each lookup by id. Ids with no view are looked up again on later calls.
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
        String viewerCount;
        super.onCreate(bundle);
        setContentView(R.layout.activity_thanks);
        Intent intent = getIntent();
        // A missing intent or missing extra falls back to an empty count, so the message is still
        // built.
        if (intent == null || (viewerCount = intent.getStringExtra("viewer_count")) == null) {
            viewerCount = "";
        }
        TextView textView = (TextView) findCachedViewById(ViewIds.textView7);
        if (textView != null) {
            // The stored name is the first format argument and the viewer count the second. If
            // textView7 is not found, the message is skipped.
            textView.setText(String.format(getString(R.string.awesome_perf), UserPrefs.instance.getString("pref_key_name"), viewerCount));
        }
        ((MyTextView) findCachedViewById(ViewIds.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ThanksActivity.this.finish();
            }
        });
        TextView nameView = (TextView) findCachedViewById(ViewIds.tvName);
        nameView.setText(UserPrefs.instance.getString("pref_key_name"));
    }
}
