/*
 * Hosts a WebView that loads a URL handed in through the fragment arguments. The Factory stores
 * the URL under "comment_url". onViewCreated reads it back, finds the WebView in the inflated
 * layout, and either shows an error toast or calls loadWebPage. loadWebPage configures the clients
 * and settings before loading, so the page gets them from its first request. The webView and
 * commentUrl fields are shared between these steps, so loadWebPage only does anything useful after
 * onViewCreated has set them.
 */
package com.zalmevex.xstream.creator.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalmevex.xstream.creator.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewFragment extends BaseAuthFragment {
    /**
     * Single shared Factory through which callers create instances with a URL argument already
     * set.
     */
    public static final Factory factory = new Factory(null);
    private HashMap viewCache;

    private WebView webView;
    /**
     * Set in onViewCreated from the arguments, then passed as-is to loadUrl by loadWebPage.
     */
    private String commentUrl;

    public static final class Factory {
        /**
         * The "comment_url" key written here must match the key read in onViewCreated, or the
         * fragment will see no URL and show the error toast.
         */
        public final WebViewFragment newInstance(String url) {
            WebViewFragment fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("comment_url", url);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Factory() {
        }

        /**
         * Ignores its argument and delegates to the private constructor; the static field passes
         * null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Stays null if the layout has no view with this id, and every use in loadWebPage checks
        // for that.
        webView = view.findViewById(R.id.generic_webview);

        Bundle bundle = getArguments();
        commentUrl = bundle != null ? bundle.getString("comment_url") : null;

        // Null and empty are both treated as missing: a factory call with "" shows the toast
        // exactly as a missing argument would.
        boolean hasUrl = commentUrl != null && commentUrl.length() != 0;
        if (!hasUrl) {
            Toast.makeText(this.getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        } else {
            loadWebPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so the cache is emptied once the view is gone.
        clearViews();
    }

    @Override
    public void clearViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Each step re-checks webView, so a call made before onViewCreated, or with no WebView in the
     * layout, does nothing instead of throwing.
     */
    public final void loadWebPage() {
        if (webView != null) {
            // A plain WebViewClient keeps link navigation inside this WebView rather than handing
            // the URL to another app.
            webView.setWebViewClient(new WebViewClient());
        }
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                // Script and DOM storage are switched on before loadUrl, so the first page load
                // already runs with them.
                settings.setJavaScriptEnabled(true);
            }
        }
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setDomStorageEnabled(true);
            }
        }
        if (webView != null) {
            webView.loadUrl(commentUrl);
        }
    }
}
