package com.zalmevex.xstream.creator.live.activities;

import android.os.Bundle;

import androidx.fragment.app.u;

import com.zalmevex.xstream.creator.R;
import com.zalmevex.xstream.creator.auth.WebViewFragment;

public final class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);
        // Same "comments_url" key that CommentsActivity sets; a null URL is handed to the fragment
        // as is.
        String url = getIntent().getStringExtra("comments_url");
        u myFragmentTransaction = j().b();
        myFragmentTransaction.b(R.id.frame_root, WebViewFragment.Companion.newInstance(url), "WEBVIEW_FRAGMENT_ACT");
        myFragmentTransaction.c();
    }
}
