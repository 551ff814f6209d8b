/*
 * Hosts a WebViewFragment built from the comments_url extra that CommentsActivity forwards, and
 * places it in frame_root.
 */
package com.zalmevex.xstream.creator.live.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.auth.WebViewFragment;

public final class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("comments_url");
        FragmentTransaction myFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the fragment be found later with findFragmentByTag. A missing extra passes
        // a null URL to the factory.
        myFragmentTransaction.replace(R.id.frame_root, WebViewFragment.factory.newInstance(url), "WEBVIEW_FRAGMENT_ACT");
        myFragmentTransaction.commit();
    }
}
