/*
 * Full-screen WebView that loads the URL passed in EXTRAS_URL.
 */
package com.landalia.pluginmain.commonui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at EXTRAS_URL; links open in the same view.
 */
public class WebViewActivity extends AppCompatActivity {
    public static final String EXTRAS_URL = "extras_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps navigation inside this view instead of handing links to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRAS_URL));
    }
}
