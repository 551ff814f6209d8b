/*
 * Shows a comments screen with two throttled buttons. One returns through the normal back
 * handling. The other opens WebViewActivity with the comments_url extra this activity was started
 * with.
 */
package com.zalmevex.xstream.creator.live.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.config.Throttle;

public final class CommentsActivity extends BaseActivity {
    /**
     * Both click handlers share this guard, and each passes its own view id to it as the key.
     */
    private final Throttle clickGuard = new Throttle();

    public final void onBackToStreamClick(View view) {
        // ignores repeated taps within the throttle's default interval
        if (!Throttle.tryAcquireWithDefaults(this.clickGuard, Integer.valueOf(view.getId()), 0L, 2, null)) {
            return;
        }
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_comments);
    }

    public final void onViewCommentsClick(View view) {
        if (!Throttle.tryAcquireWithDefaults(this.clickGuard, Integer.valueOf(view.getId()), 0L, 2, null)) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        // Passes the URL on under the same key that WebViewActivity reads. If this activity got no
        // such extra, null is forwarded.
        intent.putExtra("comments_url", getIntent().getStringExtra("comments_url"));
        startActivity(intent);
    }
}
